package com.hp.vse.ui.conditions;

/**
 * client-side condition to be evaluated using a javascript expression.
 */
public interface Condition
{
   /*================================================================*/
   /** Emit condition expression.
    *  This is Javascript, aimed at evaluating to <U>true</U> or <U>false</U>
    *  under all conditions.
    *  @return Executable javascript fragment
    */
   public String emit();
}
