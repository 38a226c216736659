package com.hp.vse.ui.conditions;

/**
 * Condition to evaluate the OR of a list of operands, which are themselves
 * Conditions.
 */
public class Or extends BinaryOperator
{
   /*================================================================*/
   /** Javascript operator for ORing.
    */
   private static final String OPERATOR = "||";

   /*================================================================*/
   /** Constructor.
    */
   public Or()
   {
      // Operands are added later through addOperand. emit asserts that there are at least two.
      super( OPERATOR );
   }

   /*================================================================*/
   /** Constructor with operands.
    */
   public Or( Condition operand1, Condition operand2 )
   {
      // Same layout as And. Example: " ( a )  ||  ( b ) ".
      super( OPERATOR, operand1, operand2 );
   }
}
