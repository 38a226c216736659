package com.hp.vse.ui.conditions;

import com.hp.vse.ui.notifiers.GetElementByIdNotifier;

/**
 * Condition to evaluate the presence of an HTML element
 * matching a specific id
 */
public class IdExists implements Condition
{
   private final String id;

   /*================================================================*/
   /** Constructor with ID.
    *  @param id ID
    */
   public IdExists( String id )
   {
      this.id = id;
   }

   public String emit()
   {
      // A new notifier is built on each emit, and its lookup expression serves as the condition.
      GetElementByIdNotifier notifier = new GetElementByIdNotifier( id );
      return notifier.emit();
   }
}
