package com.hp.vse.ui.conditions;

import com.hp.vse.ui.actionviews.SelectionActionView;
import com.hp.vse.ui.glib.Javascript;

import java.text.MessageFormat;

/**
 *Condition that causes a confirmation of an action to be obtained before
 *continuing execution
 */
public class Confirmation implements Condition
{
   /*================================================================*/
   /** Label.
    */
   String message;

   /*================================================================*/
   /** selection wildcard
    */
   public static final String SELECTION = "%S";

   /*================================================================*/
   /** Constructor with args
    */
   public Confirmation( String message )
   {
      // The message is later emitted between single quotes. This check only runs with assertions
      // enabled.
      assert message.indexOf("\"") == -1 :
                     "Double quotes (\") not allowed in Confirmation message";
      
      this.message = message;
   }

   /*================================================================*/
   /** fIll in the item names not ready at configuration time
    * but will be present by run-time in the Javascript.

    * Constructor with args
    */
   public Confirmation( String message, Object[] arguments )
   {
      // With null arguments the message is used as given and is not run through MessageFormat, so
      // its quote and brace rules do not apply.
      if ( arguments != null )
      {
       
         // setting the arguments is tricky, due tothe way the Javascript
         // is represented
         String[] encodedArguments = new String[arguments.length];
         for ( int i = 0; i < arguments.length; i++ )
         {
            // Only the arguments are encoded, not the template. Example: "Delete {0}?" with "a"
            // gives "Delete a?".
            encodedArguments[i] = Javascript.encode( arguments[i].toString() );
         }
         this.message = MessageFormat.format( message, 
                                              (Object[]) encodedArguments );
      }
      else{
         this.message = message;
      }
   }

   
   /*================================================================*/
   /** fill in the "selection" wildcard for the supplied
    * action
    * @param message message conttaining substitutable "%S"
    * @param action action for which it is to be enabled
    */
   public Confirmation( String message, 
                        SelectionActionView action,
                        boolean isImplicit )
   {
      // No format arguments, so only the %S replacement is done.
      this( message, (Object[])null, action, isImplicit );
   }

   
   /*================================================================*/
   /** fIll in the item names not ready at configuration time
    * but will be present by run-time in the Javascript.
    * message constructor
    * @param message constructor
    * @param arguments
    */
   public Confirmation( String message, 
                        Object[] arguments,
                        SelectionActionView action,
                        boolean isImplicit )
   {
      this( message, arguments );
      
      // the last thing to do remains to replace the %S wildcard
      // with the correct parameterized list of selection field types
      // of the supplied action:
      StringBuffer types = new StringBuffer();
      
      // Empty container types produce getSelections([],...).
      String[] containerTypes = action.getContainerTypes();
      
      for (int i = 0; i < containerTypes.length; i++) {
         if ( types.length() > 0 ){
            types.append( ",");
         }
         types.append("'" + containerTypes[i] + "'");
      }
      
      // Only the first %S is replaced. Example: types folder and item with isImplicit false give
      // '+getSelections(['folder','item'],false)+', which closes the quoted string, adds the
      // runtime result and reopens it.
      this.message = this.message.replaceFirst( SELECTION, "'+getSelections(["
            + types.toString() + "]," + Boolean.toString( isImplicit ) + ")+'" );
   }

   
   /*================================================================*/
   /** Emit condition expression.
    *  @return Executable javascript fragment
    */
   public String emit()
   {
      // Evaluates to the boolean returned by the browser's confirm dialog.
      return "confirm('" + message + "')";
   }

}
