package com.hp.vse.ui.conditions;

/**
 * Condition to evaluate the negation of a single operand Condition
 */
public class Not implements Condition
{
   /*================================================================*/
   /** Operand.
    */
   private Condition operand;

   /*================================================================*/
   /** Constructor.
    */
   public Not( Condition operand )
   {
      this.operand = operand;
   }

   /*================================================================*/
   /** Get Operand.
    */
   public Condition getOperand()
   {
      return operand;
   }

   /*================================================================*/
   /** Emit condition expression.
    *  @return Executable javascript fragment
    */
   public String emit()
   {
      // The parentheses keep operand precedence. Example: Not around an Or of a and b gives "! (
      // ( a )  ||  ( b )  )". A null operand fails here, not at construction.
      return "! ( " + operand.emit() + " )";
   }
}
