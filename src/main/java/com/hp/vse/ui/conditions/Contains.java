package com.hp.vse.ui.conditions;

import com.hp.vse.ui.notifiers.Notifier;

/**
 * Condition to evaluate whether the value of a Notifier matches a regular
 * expression.
 */
public class Contains
   implements Condition
{
   private Notifier op1;
   private String regex;

   
   /*================================================================*/
   /** Constructor.
    */
   public Contains
   (
      Notifier op1, 
      String regex
   )
   {
      this.op1 = op1;
      this.regex = regex;
   }


   public String emit()
   {
      return regex + ".test(" + op1.emit() + ")";
   }
}
