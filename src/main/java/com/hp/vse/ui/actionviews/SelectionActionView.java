package com.hp.vse.ui.actionviews;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.ImplicitSelectionAction;
import com.hp.vse.ui.actions.SelectionAction;
import com.hp.vse.ui.conditions.Condition;
import com.hp.vse.ui.conditions.ObjectsSelected;
import com.hp.vse.ui.conditions.SingleObjectSelected;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.Notifier;

/**
 * A SelectionActionView is a View on a SelectionAction containing support
 * for notifications regarding selection (i.e. containers to be
 * selected), as well as filtering.  The default Condition is 
 * that one and only one container be selected (i.e. "SingleObjectSelected").
 * <p>
 * See Condition hierarchy for more options to the Selection Condition.
 * 
 * This view is typically used for views that are sensitive to a type of
 * <em>selected</em> object (e.g. toolbar view).  It can also host an 
 * {@link com.hp.vse.ui.actions.ActionInterface} model to broadly classify
 * {@link com.hp.vse.ui.actionviews.ActionView} models
 */
public abstract class SelectionActionView extends ActionView 
                                         implements SelectionActionViewInterface
   {

   /*----------------------------------------------------------------*/
   /* fields                                                         */
   /*----------------------------------------------------------------*/

   /*================================================================*/
   /** filter notifier */
   private ConditionalNotifier            selectionNotifier;

   /*================================================================*/
   /** filter on subject container type */
   private String[]                       containerTypes         = new String[0];
   
   /** specify the filter for the selection types */
   private boolean                        implicitSelectionSupported;
   
   
   /*----------------------------------------------------------------*/
   /* constructors                                                   */
   /*----------------------------------------------------------------*/

   /*================================================================*/
   /** Full constructor for view on a Notifier filtering on SingleObjectSelected.
    *  @param context Context
    *  @param label Label
    *  @param description Description 
    *  @param containerTypes Container types
    *  @param notifier Notifier
    */
   public SelectionActionView( Context context,
                               String label, 
                               String description, 
                               Object[] containerTypes,
                               String disabledReason,
                               Notifier notifier )
   {
      // Defaults the enabled condition to exactly one selected object of the same types, with no
      // precondition.
      this( context , label , description , containerTypes ,
            new SingleObjectSelected( containerTypes ), disabledReason ,
            null , notifier );
   }
   
   /*================================================================*/
   /** Full constructor for view on a Action filtering on SingleObjectSelected.
    *  @param context Context
    *  @param label Label
    *  @param description Description 
    *  @param containerTypes Container types
    *  @param action Action
    */
   public SelectionActionView( Context context,
                               String label, 
                               String description, 
                               Object[] containerTypes,
                               String disabledReason,
                               Action action )
   {
      // Same defaults as the notifier variant, but the view also carries the action.
      this( context , label , description , containerTypes ,
            new SingleObjectSelected( containerTypes ), disabledReason ,
            null , action );
   }
   
   
   /*================================================================*/
   /** Full constructor for view on an Action. Supply precondition Condition.
    *  @param context Context
    *  @param label Label
    *  @param description Description 
    *  @param containerTypes Container types
    *  @param action Action
    */
   public SelectionActionView( Context context,
                               String label, 
                               String description, 
                               Object[] containerTypes,
                               String disabledReason,
                               Condition precondition,
                               Action action )
   {
      // The precondition wraps the invocation notifier, while the selection condition is still the
      // SingleObjectSelected default.
      this( context , label , description , containerTypes ,
            new SingleObjectSelected( containerTypes ), disabledReason ,
            precondition , action );
   }
   
   
   /*================================================================*/
   /** Full constructor for view on an Action. Supply enablement Condition.
    *  @param context Context
    *  @param label Label
    *  @param description Description 
    *  @param containerTypes Container types
    *  @param enabledCondition Enabled condition
    *  @param action Action
    */
   public SelectionActionView( Context context,
                               String label, 
                               String description, 
                               Object[] containerTypes,
                               Condition enabledCondition,
                               String disabledReason,
                               Action action )
   {
      // No precondition, so getNotifier returns the ActionNotifier without a wrapper.
      this( context , label , description , containerTypes , enabledCondition ,
            disabledReason , null , action );
   }
   
   
   /*================================================================*/
   /** Full constructor for view on an Action. Supply enablement Condition.
    *  @param context Context
    *  @param label Label
    *  @param description Description 
    *  @param containerTypes Container types
    *  @param enabledCondition Enabled condition
    *  @param action Action
    */
   public SelectionActionView( Context context,
                               String label, 
                               String description, 
                               Object[] containerTypes,
                               Condition enabledCondition,
                               String disabledReason,
                               Condition precondition,
                               Action action )
   {
      // The super constructor has no disabled-reason or type parameters, so those are set
      // afterwards. Types are kept as their toString values.
      super( label, description, action, precondition );
      this.setDisabledReason( disabledReason );
      this.containerTypes = stringify( containerTypes );
      // The selection condition is held apart from the precondition. It is what
      // getEnabledCondition reports, while the precondition only wraps getNotifier.
      this.selectionNotifier = new ConditionalNotifier( enabledCondition );
   }


   /*================================================================*/
   /** Full constructor for view on an SelectionAction.
    * @param label
    * @param description
    * @param disabledReason
    * @param selectionAction
    */
   public SelectionActionView( String label, 
                               String description, 
                               String disabledReason,
                               SelectionAction selectionAction )
   {
      this( label , description , disabledReason , null , selectionAction );
   } 
   
   
   /*================================================================*/
   /** Full constructor for view on an SelectionAction.
    * @param label label
    * @param description description
    * @param disabledReason reason this view is disabled
    * @param precondition initial precondition of ContainerAction (and hence view)
    * @param selectionAction model
    */
   public SelectionActionView( String label, 
                               String description, 
                               String disabledReason,
                               Condition precondition,
                               SelectionAction selectionAction )
   {
      // getEnabledCondition is static because it has to be evaluated before the super call, where
      // no instance method may be used.
      this( label , description , getEnabledCondition( selectionAction ) ,
            disabledReason , precondition , selectionAction );
   } 
   
   
   /*================================================================*/
   /** Full constructor for view on an SelectionAction.
    * @param label label
    * @param description description
    * @param enabledCondition control enablement of node
    * @param disabledReason disabled reason of this view
    * @param precondition initial precondition of ContainerAction (and hence view)
    * @param selectionAction model
    */
   public SelectionActionView( String label, 
                               String description, 
                               Condition enabledCondition,
                               String disabledReason,
                               Condition precondition,
                               SelectionAction selectionAction )
   {
      // The cast fails at run time unless selectionAction is also an Action.
      super( label, description, (Action) selectionAction, precondition );
      this.setDisabledReason( disabledReason );
      // Types are stored as the action returns them, without passing through stringify.
      this.containerTypes = selectionAction.getSelectionTypes();
      this.selectionNotifier = new ConditionalNotifier( enabledCondition );
      
      // Only ever set to true. A view built here for a plain SelectionAction keeps the default
      // false.
      if( selectionAction instanceof ImplicitSelectionAction ) {
         this.implicitSelectionSupported = true;
      }
   }
   
   
   
   /*================================================================*/
   /** Full constructor for view on a Notifier.
    *  @param context Context
    *  @param label Label
    *  @param description Description 
    *  @param containerTypes Container types
    *  @param enabledCondition Enabled condition
    *  @param notifier Notifier
    */
   public SelectionActionView( Context context,
                               String label, 
                               String description, 
                               Object[] containerTypes,
                               Condition enabledCondition,
                               String disabledReason,
                               Condition precondition,
                               Notifier notifier )
   {
      // Notifier-only view, so getAction returns null and the default ellipsis rule gives none.
      super( label, description, notifier, precondition );
   	  setDisabledReason( disabledReason );
      this.containerTypes = stringify( containerTypes );
      this.selectionNotifier = new ConditionalNotifier( enabledCondition );
   }


   /*================================================================*/
   /** Default constructor.
    */
   protected SelectionActionView()
   {
   }


   /*----------------------------------------------------------------*/
   /* SelectionActionView members                                    */
   /*----------------------------------------------------------------*/


   /*================================================================*/
   /** Get SelectionNotifier.
    *  @return SelectionNotifier
    */
   public ConditionalNotifier getSelectionNotifier()
   {
      return selectionNotifier;
   }

   /*================================================================*/
   /** Get Container Types.
    * @return container Type array
    */
   public String[] getContainerTypes()
   {
      return this.containerTypes;
   }
   
   
   /*---------------------------------------------------------------*/
   /**
    * @return ImplicitSupport flag
    */
   public boolean isImplicitSelectionSupported(){
      return this.implicitSelectionSupported;
   }
   
   
   /*----------------------------------------------------------------*/
   /* template methods                                               */
   /*----------------------------------------------------------------*/

   /*================================================================*/
   /** Check verification of a test.
    *  This forms of this method only do simple standard comparison of
    *  object's toString values.
    */
   protected static boolean appliesTo( Object[] containerTypes,
                                       Object[] typesToTest )
   {
      // True if any tested type matches any container type. An empty typesToTest gives false.
      int typesToTestLength = typesToTest.length;
      for ( int i = 0; i < typesToTestLength; i++ )
      {
         if ( appliesTo( containerTypes, typesToTest[i] ) )
         {
            return true;
         }
      }

      return false;
   }

   /*================================================================*/
   /** Check verification of a test.
    *  This forms of this method only do simple standard comparison of
    *  object's toString values.
    */
   protected static boolean appliesTo( Object[] containerTypes,
                                       Object typeToTest )
   {
      int containerTypesLength = containerTypes.length;
      for ( int i = 0; i < containerTypesLength; i++ )
      {
         // Matching compares toString values, so the String "folder" matches any object whose
         // toString is "folder". A null element throws NullPointerException.
         if ( typeToTest.toString().equals( containerTypes[i].toString() ) )
         {
            return true;
         }
      }

      return false;
   }


   private static Condition getEnabledCondition(SelectionAction action) {
      // Disparate selections are allowed by making the condition non-exclusive.
      boolean exclusive = ! action.isDisparateSelection();
      
      // Multiple selection uses the ObjectsSelected default bounds (min 1, max -1). Otherwise the
      // bounds are forced to 1 and 1.
      if( action.isMultipleSelection() ) {
         return new ObjectsSelected
            ( action.getSelectionTypes(), exclusive );
      } else {
         return new SingleObjectSelected
            ( action.getSelectionTypes(), exclusive );
      }
   }
   
   
   public Condition getEnabledCondition(){
      // Throws NullPointerException on a view made by the default constructor until an enabled
      // condition has been set.
      return this.selectionNotifier.getCondition();
   }
   
   
   private static String[] stringify(Object[] objects){
      // An empty array gives an empty array. A null element throws NullPointerException.
      String[] strings = new String[objects.length];
      
      for (int i = 0; i < objects.length; i++) {
         strings[i] =  objects[i].toString();
      }
      
      return strings;
   }

   
   /*----------------------------------------------------------------*/
   /* setters                                                        */
   /*----------------------------------------------------------------*/
   
   protected void setEnabledCondition( Condition enabledCondition ) {
      // Replaces the whole notifier instead of updating its condition, so callers holding the old
      // one keep the old condition.
      setSelectionNotifier( new ConditionalNotifier( enabledCondition ) );
   }
   
   protected void setSelectionAction(SelectionAction selectionAction) {
      //add the controlled action
      super.setAction( (Action) selectionAction );
      //add its selection types
      setContainerTypes( selectionAction.getSelectionTypes() );
      //compute the enablement condition
      setEnabledCondition( getEnabledCondition( selectionAction ) );
      
      if( selectionAction instanceof ImplicitSelectionAction ) {
         this.implicitSelectionSupported = true;
      }
   }
   
   protected void setContainerTypes( Object[] containerTypes ) {
      this.containerTypes = stringify( containerTypes );
      // Side effect: any enabled condition set earlier is discarded in favour of a
      // single-selection one.
      setEnabledCondition( new SingleObjectSelected( containerTypes ));
   }

   
   private void setSelectionNotifier( ConditionalNotifier selectionNotifier ) {
      this.selectionNotifier = selectionNotifier;
   }
}
