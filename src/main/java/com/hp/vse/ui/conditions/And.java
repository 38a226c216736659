package com.hp.vse.ui.conditions;

/**
 * Condition to evaluate the AND of a list of operands, which are themselves
 * Conditions.
 */
public class And extends BinaryOperator
{
   /*================================================================*/
   /** Javascript operator for ANDing. 
    */
   private static final String OPERATOR = "&&";

   /*================================================================*/
   /** Constructor.
    */
   public And()
   {
      // Operands are added later through addOperand. emit asserts that there are at least two.
      super( OPERATOR );
   }

   /*================================================================*/
   /** Constructor with operands.
    */
   public And( Condition operand1, Condition operand2 )
   {
      // Neither operand is checked for null here, unlike addOperand.
      super( OPERATOR, operand1, operand2 );
   }
}
