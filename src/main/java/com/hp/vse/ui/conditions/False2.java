package com.hp.vse.ui.conditions;

/**
 * Condition that always evaluates to false.
 */
public class False2
   implements Condition
{
   public String emit()
   {
      // Useful as a constant operand to keep a view permanently disabled.
      return "false";
   }
}
