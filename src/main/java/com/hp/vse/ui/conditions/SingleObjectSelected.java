package com.hp.vse.ui.conditions;

/**
 * Condition requiring exactly one object of the given types to be selected.
 */
public class SingleObjectSelected
   extends ObjectsSelected
{

   /*================================================================*/
   /** Constructor with an array of objectTypes.
    */
   public SingleObjectSelected
      ( Object[] objectTypes )
   {
      super( objectTypes );
      // The bounds are forced after the super call, so isSingleSelection is always true for this
      // class.
      this.min = 1;
      this.max = 1;
   }

   /*================================================================*/
   /** Constructor with an single objectType.
    */
   public SingleObjectSelected
      ( Object objectType )
   {
      super( objectType );
      this.min = 1;
      this.max = 1;
   }

   /*================================================================*/
   /** Constructor with an array of objectTypes.
    */
   public SingleObjectSelected
      ( Object[] objectTypes, boolean exclusive )
   {
      // exclusive passes through unchanged. Example emit: isSelectionOfType( ['x'], 1, 1, false ).
      super( objectTypes, exclusive );
      this.min = 1;
      this.max = 1;
   }

   /*================================================================*/
   /** Constructor with an single objectType.
    */
   public SingleObjectSelected
      ( Object objectType, boolean exclusive )
   {
     // Same forcing of both bounds to 1 as in the other constructors.
     super( objectType, exclusive );
     this.min = 1;
     this.max = 1;
   }
}
