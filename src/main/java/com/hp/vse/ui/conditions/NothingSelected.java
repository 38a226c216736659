package com.hp.vse.ui.conditions;

/*================================================================*/
/** This Javascript Condition is used to test whether or not there
* is anything selected in the folder tree.
*/
public class NothingSelected implements Condition
{
   /*================================================================*/
   /** emit expression.
    */
   public String emit()
   {
      // Takes no types, so it tests the whole selection regardless of object type.
      return "isSelectionEmpty()";
   }
}
