package com.hp.vse.ui.actionviews;

import com.hp.vse.ui.actions.ActionInterface;
import com.hp.vse.ui.conditions.Condition;
import com.hp.vse.ui.notifiers.Notifier;

/**
 * A View on the state of an Action (the model).
 * <p>
 * Can be used by consumer of a Action object in order to retrieve View information contained therein.
 */
public interface ActionViewInterface
{
   /*================================================================*/
   /** Get Label.
    *  @return Label
    */
   public String getLabel();

   /*================================================================*/
   /** Get Description.
    *  @return Description
    */
   public String getDescription();

   /*================================================================*/
   /** Get Action.
    *  @return Action
    */
   public ActionInterface getAction();


   /*================================================================*/
   /** Get Notifier. This would allow the consumer of the View to invoke 
    *  the Action without knowing the Action explicitly. The Notifier is 
    *  thus a way to encapsulate an Action so that the view can be supplied 
    *  with ability to perform an associated action targeted to their associated 
    *  target. Null can be returned in the case where the Controller does not 
    *  consider giving more access to the View target (i.e. direct 
    *  ownership of Notifier by the controller) and will do so by means of 
    *  some other clients.
    *  @return Notifier
    */
   public Notifier getNotifier();
   
   /*================================================================*/
   /** Get Label ellipsis.
    *  Indicates that the action will need to ask the user for more parameters.
    *  @return Label ellipsis string
    */
   public String getLabelEllipsis();
   
   /*****************************************************************/
   /** Check if the corresponding menu item should be enabled or not.
    * If the menu item is disabled, the item is displayed but the user
    * cannot click the item.
    * @return TRUE (if item is enabled, FALSE otherwise)
    */
   public boolean isEnabled();
   
   
   /*****************************************************************/
   /** check if there should be space reserved above this
    * item
    * @return flag
    */
   public boolean isSpaceAbove();
   
   /*****************************************************************/
   /** Returns the reason why the item is disabled.
    * @return disabledReason (if item currently disabled, NULL else)
    */
   public String getDisabledReason();
   
   /*================================================================*/
   /** Get Precondition.
    *  The cited Precondition is the same as the instance passed via the Action.
    *  @return ActionPrecondition
    */
   public Condition getPrecondition();
}
