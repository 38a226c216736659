package com.hp.vse.ui.conditions;

import com.hp.vse.ui.glib.Javascript;

/*================================================================*/
/** Condition is used to test a checkbox in the browser is selected/checked.
*/
public class IsCheckBoxChecked implements Condition
{
   String checkboxName = null;

   /*================================================================*/
   /** Constructor to check the supplied checkbox
    *  @param checkboxName name of the checkbox checked on the page
    */
   public IsCheckBoxChecked( final String checkboxName )
   {
      this.checkboxName = checkboxName;
   }

   /*================================================================*/
   /** Emit Javascript that fetches the checked state of the element
    * with the given id.
    */
   public String emit()
   {
      // The name is looked up as an element id, not a name attribute. If no element has that id,
      // reading checked on null throws in the browser.
      return "document.getElementById('" + Javascript.encode( checkboxName ) + "').checked";
   }
}
