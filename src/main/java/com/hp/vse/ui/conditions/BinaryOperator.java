package com.hp.vse.ui.conditions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Condition to evaluate a binary operation (e.g. AND or OR) over a list of
 * operands, which are themselves Conditions.
 * <p>
 * The operator is applied between each of the operands, each operand being
 * wrapped in parentheses.
 */
public abstract class BinaryOperator implements Condition
{
   /*================================================================*/
   /** Operator (e.g. "&&" or "||")
    */
   private final String operator;

   /*================================================================*/
   /** Operands.
    */
   final List operands = new ArrayList();

   /*================================================================*/
   /** Constructor with only operator.
    */
   public BinaryOperator( String operator )
   {
      // The padding gives separate tokens, so "&&" is stored as " && ".
      this.operator = " " + operator + " ";
   }

   /*================================================================*/
   /** Constructor with operands.
    */
   public BinaryOperator( String operator, Condition operand1, Condition operand2 )
   {
      this( operator );
      // These adds skip the null assertion that addOperand makes.
      operands.add( operand1 );
      operands.add( operand2 );
   }

   /*================================================================*/
   /** Add Operand.
    */
   public void addOperand( Condition operand )
   {
      assert operand != null;

      operands.add( operand );
   }

   /*================================================================*/
   /** Get List of operands (Conditions).
    *  @return List of operands
    */
   public List getOperands()
   {
      // Returns the live list, so changes to it alter what emit produces.
      return operands;
   }

   /*================================================================*/
   /** Emit javascript the operation (usually a fragment of similar operations).
    *  Adds implicit parentheses.
    *  @return Javascript
    */
   public String emit()
   {
      // With assertions off, a single operand emits " ( x ) " and no operands emit an empty
      // string.
      assert operands.size() > 1;
      StringBuffer buffer = new StringBuffer( 100 );
      Iterator iterator = operands.iterator();
      while ( iterator.hasNext() )
      {
         // The buffer is empty only before the first operand, so the operator goes only between
         // operands. Example: operands a and b give " ( a )  &&  ( b ) ".
         if ( buffer.length() != 0 )
         {
            buffer.append( operator );
         }
         Condition condition = (Condition) iterator.next();
         String operand = condition.emit();
         buffer.append( " ( " );
         buffer.append( operand );
         buffer.append( " ) " );
      }

      return buffer.toString();
   }
}
