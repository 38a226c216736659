package com.hp.vse.ui.actionviews;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.ActionInterface;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.actions.ReturnAction;
import com.hp.vse.ui.conditions.Condition;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.Notifier;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * A specific view on an Action (the model).
 * <p>
 * Enables an Action to control static features of the view, such as label and
 * description, but also to define a dynamic precondition that controls the
 * appearance, or enabled-ness of the view (depending on application).
 */
public class ActionView implements ActionViewInterface
{
   /*----------------------------------------------------------------*/
   /* fields                                                         */
   /*----------------------------------------------------------------*/

   /*================================================================*/
   /** description */
   private String description;

   /*================================================================*/
   /** label */
   private String label;

   /*================================================================*/
   /** action to perform */
   private Action action;
   
   /*================================================================*/
   /** specification of an enablement Condition */
   private Condition precondition;
    
   /*================================================================*/
   /** control the ellipsis to be set for the action label */
   private Boolean ellipsisNeeded;

   /*================================================================*/
   /** flag to state whether the action is enabled **/
   private boolean enabled = true; 
   
   /** reason why the menu item is disabled */
   private String disabledReason;

   /*================================================================*/
   /** notifier to event the action */
   private Notifier notifier;

   /*----------------------------------------------------------------*/
   /* constructors                                                   */
   /*----------------------------------------------------------------*/

   /*================================================================*/
   /** Full constructor.
    *  In case an ActionView subclass does not provide an action
    * parameter but a notifier param, then ellipsis should be explicitly false.
    *  @param label Label
    *  @param description Description 
    *  @param action Action to invoke
    *  @param precondition Condition on whether action available
    */
   public ActionView( String label, String description, 
                      Action action, Condition precondition )
   {
      // Runs the no-argument constructor first, so the field defaults (enabled true, ellipsis
      // automatic) are in place before the setters run.
      this();
      setLabel( label );
      setDescription( description );
      // setAction also builds an ActionNotifier around the action, so on this path the notifier is
      // never left null.
      setAction( action );
      setPrecondition( precondition );
   }

   /*================================================================*/
   /** Full constructor.
    *  In case an ActionView subclass does not provide an action
    * parameter but a notifier param, then ellipsis should be explicitly false.
    *  @param label Label
    *  @param description Description 
    *  @param notifier Notifier to event action
    *  @param precondition Condition on whether action available
    */
   public ActionView( String label, String description, 
                      Notifier notifier, Condition precondition )
   {
      this();
      setLabel( label );
      setDescription( description );
      // setNotifier clears the action, so getAction returns null and the automatic ellipsis rule
      // gives no ellipsis for this view.
      setNotifier( notifier );
      setPrecondition( precondition );
   }

   /*================================================================*/
   /** Partial constructor.
    *  @param label Label
    *  @param description Description 
    *  @param action Action to invoke
    */
   public ActionView( String label, String description, Action action )
   {
      // A null precondition makes getNotifier return the stored notifier without a
      // ConditionalNotifier around it.
      this( label, description, action, null );
   }


   /*================================================================*/
   /** Default constructor.
    */
   protected ActionView()
   {
   }

   /*----------------------------------------------------------------*/
   /* ActionViewInterface                                            */
   /*----------------------------------------------------------------*/

   /*================================================================*/
   /** Get Label.
    *  @return Label
    */
   public String getLabel()
   {
      return label;
   }

   /*================================================================*/
   /** Get Label ellipsis.
    *  Indicates that the action will need to ask the user for more parameters.
    *  @return Label ellipsis string
    */
   public String getLabelEllipsis()
   {
      boolean needEllipsis;
      
      // An explicit setEllipsisNeeded value always wins. Only null falls back to deriving the
      // ellipsis from the action type.
      if ( ellipsisNeeded != null ) {
         needEllipsis = ellipsisNeeded.booleanValue();
      } else {
         // Only a GoToAction that is not a ReturnAction gets an ellipsis. A null action fails
         // instanceof, so notifier-only views get none. Example: label "Open" with a GoToAction
         // gives "Open...".
         needEllipsis = action instanceof GoToAction && 
                        ! (action instanceof ReturnAction);
      }
      
      if ( needEllipsis ) {
         return label + "...";
      } else {
         return label;
      }
   }

   /*================================================================*/
   /** Set the Precondition to be wrapped around the Action upon retrieval
    *  @param precondition 
    */
   public void setPrecondition( Condition precondition )
   {
      this.precondition = precondition;
   }

   /*================================================================*/
   /** Get Description.
    *  @return Description
    */
   public String getDescription()
   {
      return description;
   }

   /*================================================================*/
   /** Get Notifier.
    *  The notifier will be wrapped with Precondition, if specified.
    *  @return Notifier
    */
   public Notifier getNotifier()
   {
      Notifier effectiveNotifier = notifier;
      
      // The wrapper is built on each call and the stored notifier is left unchanged, so a later
      // setPrecondition affects the next call.
      if ( precondition != null )
      {
         effectiveNotifier = new ConditionalNotifier
                                    ( precondition, effectiveNotifier );
      }

      return effectiveNotifier;
   }

   /*================================================================*/
   /** Get Action.
    *  @return Action (null if Notifier specified)
    */
   public ActionInterface getAction()
   {
      return action;
   }

   /*================================================================*/
   /** Get Precondition.
    *  The cited Precondition is the same as the instance passed via the Action.
    *  @return ActionPrecondition
    */
   public Condition getPrecondition()
   {
      return precondition;
   }

   /*----------------------------------------------------------------*/
   /* static methods                                                 */
   /*----------------------------------------------------------------*/

   /*================================================================*/
   /** Return an instance of an ActionView, by reflection.
    *  @param context Context in which to find view
    *  @param typeName Type name of ActionView
    *  @return ActionView
    *  @exception RuntimeException on occurance of Java reflection errors
    */
   public static ActionView loadActionView( Context context,
                                            String typeName )
   {
      try
      {
         // get class type
         Class actionViewClass = Class.forName( typeName );

         // get constructor
         Constructor constructor 
            = actionViewClass.getConstructor(new Class[] {Context.class});

         // invoke constructor to get instance of ActionView
         ActionView actionView
            = (ActionView) constructor.newInstance(new Object[] {context});
         
         return actionView;
      }
      catch (ClassNotFoundException except)
      {
         // Each reflection failure is rethrown unchecked with the original exception kept as the
         // cause.
         throw new RuntimeException(except);
      }
      catch (NoSuchMethodException except)
      {
         throw new RuntimeException(except);
      }
      catch (InstantiationException except)
      {
         throw new RuntimeException(except);
      }
      catch (IllegalAccessException except)
      {
         throw new RuntimeException(except);
      }
      catch (InvocationTargetException except)
      {
         throw new RuntimeException(except);
      }
   }

   /*----------------------------------------------------------------*/
   /* set methods                                                    */
   /*----------------------------------------------------------------*/

   /*================================================================*/
   /** Set Label.
    *  @param label Label
    */
   protected void setLabel( String label )
   {
      // The assert only runs when assertions are enabled. Without it, a null label is stored and
      // later prints as "null" in getLabelEllipsis.
      assert label != null;

      this.label = label;
   }

   /*================================================================*/
   /** Set Description.
    *  @param description Description
    */
   protected void setDescription( String description )
   {
      assert description != null;

      this.description = description;
   }

   /*================================================================*/
   /** Set Action.
    *  @param action Action
    */
   protected void setAction( Action action )
   {
      assert action != null;

      this.action = action;
      // Any notifier set earlier is replaced. Action and notifier are kept in step so that
      // getNotifier invokes this action.
      this.notifier = new ActionNotifier( action );
   }

   /*================================================================*/
   /** Set Notifier.
    *  Use this variant with ActionView subclasses that do not support 
    *  the general concept of an Action being associated with a View (e.g.
    *  PopupActionView).  In which case you should probably override the
    *  display method to remove ellipsis.
    *  @param notifier Notifier
    */
   protected void setNotifier( Notifier notifier )
   {
      assert notifier != null;

      // Action and notifier are exclusive here, and the last setter called decides which one the
      // view carries.
      this.action = null;
      this.notifier = notifier;
   }
   
   /*****************************************************************/
   /** Check if the corresponding menu item should be enabled or not.
    * If the menu item is disabled, the item is displayed but the user
    * cannot click the item.
    * @return TRUE (if item is enabled, FALSE otherwise)
    */
   public boolean isEnabled(){
      // This flag is independent of the precondition. Nothing in this class derives one from the
      // other.
      return this.enabled;
   }
   
   /*****************************************************************/
   /** Set the enablement state of the associated menu item.
    * @param enabled
    */
   public void setEnabled( boolean enabled){
      this.enabled = enabled;
   }
   

   /*****************************************************************/
   /** Returns the reason why the item is disabled.
    * @return reason (if item currently disabled, NULL otherwise)
    */
   public String getDisabledReason(){
      // Not cleared by setEnabled(true). Callers reset it themselves.
      return this.disabledReason;
   }

   
   /*****************************************************************/
   /** Returns the control mode requested from the runtime for ellipsis.
    * @return controlMode - control ellipsis display
    */
   public Boolean isEllipsisNeeded(){
      // Three states: TRUE or FALSE force the choice, and null lets getLabelEllipsis decide from
      // the action type.
      return this.ellipsisNeeded;
   }  
   
   
   /*****************************************************************/
   /** Set the disabled reason for this menu item
    * @param disabledReason reason why this item is disabled
    */
   public void setDisabledReason( String disabledReason ){
      this.disabledReason = disabledReason;
   }
   
   /*****************************************************************/
   /** Set the control mode of the ellipsis behavior
    * @param ellipsisNeeded control ellipsis behavior
    */
   public void setEllipsisNeeded( Boolean ellipsisNeeded ){
      this.ellipsisNeeded = ellipsisNeeded;
   }
   
   /*****************************************************************/
   /** check if there should be space reserved above this
    * item.  Override in sublasses to return TRUE.
    * @return by default always FALSE.
    */
   public boolean isSpaceAbove() {
      return false;
   }
   
}
