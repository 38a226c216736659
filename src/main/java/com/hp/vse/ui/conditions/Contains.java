package com.hp.vse.ui.conditions;

import com.hp.vse.ui.notifiers.Notifier;

/**
 * Condition to evaluate whether the value of a Notifier matches a regular
 * expression.
 */
public class Contains
   implements Condition
{
   private Notifier operand;
   private String regex;

   
   /*================================================================*/
   /** Constructor.
    */
   public Contains
   (
      Notifier operand, 
      String regex
   )
   {
      this.operand = operand;
      this.regex = regex;
   }


   public String emit()
   {
      // The regex is emitted as given, so it must already be a JavaScript regex expression.
      // Example: "/abc/" gives /abc/.test(x).
      return regex + ".test(" + operand.emit() + ")";
   }
}
