package com.hp.vse.ui.conditions;

import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.StringNotifier;

/**
 * Condition to evaluate "c == c2"
 * <p>
 * Note: == is used for equals operator
 */
public class Equals
   implements Condition
{
   private Notifier op1;
   private Notifier op2;

   
   /*================================================================*/
   /** Constructor.
    */
   public Equals( Notifier op1, Notifier op2 )
   {
      this.op1 = op1;
      this.op2 = op2;
   }

   
   /*================================================================*/
   /** Constructor with a string value to compare to.
    * @param op1 notifier for comparison
    * @param value2 string value to compare to
    */
   public Equals( Notifier op1, String value2 )
   {
      this.op1 = op1;
      // The plain string is wrapped so that both sides emit through a Notifier.
      this.op2 = new StringNotifier( value2 );
   }

   public String emit()
   {
      // JavaScript == compares loosely, with type coercion. The parentheses keep it whole when
      // embedded in larger expressions.
      return "(" + op1.emit() + "==" + op2.emit() + ")";
   }
}
