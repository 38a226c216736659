package com.hp.vse.ui.conditions;

/**
 * Condition that always evaluates to true.
 */
public class True2
   implements Condition
{
   public String emit()
   {
      // Useful as a constant operand to keep a view permanently enabled.
      return "true";
   }
}
