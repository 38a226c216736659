package com.hp.vse.ui.conditions;

import com.hp.vse.ui.glib.Javascript;

/*****************************************************************/
/** Javascript Condition is used to test a <b>disabled</b> menu item
*/
public class MenuItemEnabled implements Condition
{
   /*================================================================*/
   /** value to test */
   String id;

   /*================================================================*/
   /** Constructor.
    */
   public MenuItemEnabled( String id )
   {
      this.id = id;
   }

   /*****************************************************************/
   /** Emit condition expression.
    *  @return Executable javascript fragment
    */
   public String emit()
   {
      // Enabled means the class attribute is not exactly 'disabled', so a value such as "item
      // disabled" still counts as enabled.
      return "document.getElementById('" + Javascript.encode( id ) + "').className != 'disabled'";
   }
}
