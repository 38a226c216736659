package com.hp.vse.ui.actionviews;

import com.hp.vse.ui.conditions.Condition;

/**
 * A view of an ActionView that is locally dependent upon
 * some change in the selection mechanism of some portal context.  Identifies the
 * broad type of object selected within a context (i.e. folders), but also lends 
 * itself to support a more finite ActionView of a specific ActionInterface model to
 * classify by {@link com.hp.vse.ui.actionviews.ActionView ActionView}
 */
public interface SelectionActionViewInterface
{
   
   /*================================================================*/
   /** Get Condition on selection.
    *  The condition is the same as that used to seed the ConditionNotifier
    *  on the ActionView side.
    *  @return ContextSelectCondition
    */
   public Condition getEnabledCondition();
   
   
   /*================================================================*/
   /** Get supported selection types <em>for this action</em>.
    * @return container Type array
    */
   public String[] getContainerTypes();
}
