package com.hp.vse.ui.conditions;

/**
 * Class that encapsulates a query for selection of a sufficiently singular 
 * resultant object, to which some action must be provisioned to.
 * <p>
 */
public class ObjectsSelected implements Condition, ObjectsSelectedInterface
{

   /*================================================================*/
   /** object types (must be Javascript-convertible)
    */
   private Object[] objectTypes;
   
   
   /*================================================================*/
   /** control the definition of the set of selection 
    *  types implicit */
   private boolean exclusive = true;
   
      
   /** minimum number of selected objects */
   protected int min = 1;
   
   
   /** maximum number of selected objects */
   protected int max = -1;


   /*================================================================*/
   /** Constructor with an array of objectTypes. Classic ObjectsSelected Condition.
    */
   public ObjectsSelected
      ( Object[] objectTypes )
   {
      // Keeps the array reference as passed. exclusive stays true and the bounds stay at min 1,
      // max -1.
      this.objectTypes = objectTypes;
   }
   
   
   /*================================================================*/
   /** Constructor with an array of objectTypes and min, max bounds. More flexible
    *  ObjectsSelected Condition.
    */
   public ObjectsSelected
   ( Object[] objectTypes, int min, int max )
   {
      this(objectTypes);
      this.min = min;
      // The bounds are not checked against each other. They are emitted unchanged to
      // isSelectionOfType.
      this.max = max;
   }
   
   /*================================================================*/
   /** Constructor with an array of objectTypes and min, max bounds. More flexible
    *  ObjectsSelected Condition.
    */
   public ObjectsSelected
   ( Object[] objectTypes, int min, int max, boolean exclusive )
   {
      // Delegates to the exclusive constructor so that the flag is set before the bounds.
      this(objectTypes, exclusive);
      this.min = min;
      this.max = max;
   }


   /*================================================================*/
   /** Constructor with an array of objectTypes. Classic ObjectsSelected Condition.
    */
   public ObjectsSelected
   ( Object[] objectTypes, boolean exclusive )
   {
      this.objectTypes = objectTypes;
      this.exclusive = exclusive;
   }

   /*================================================================*/
   /** Constructor with an single objectType. Classic ObjectsSelected Condition.
    */
   public ObjectsSelected
      ( Object objectType )
   {
      this( new Object[]{ objectType } );
   }

   
   /*================================================================*/
   /** Constructor with an single objectType. Classic ObjectsSelected Condition.
    */
   public ObjectsSelected
   ( Object objectType, boolean exclusive )
   {
      this( new Object[]{ objectType }, exclusive );
   }

   /*================================================================*/
   /** Check if single selection criteria.
    * @return flag
    */
   public boolean isSingleSelection(){
      // True only when both bounds are 1, so ObjectsSelected(types, 1, 1) also counts as single.
      return (min == 1 && max == 1);
   }
   
   /*================================================================*/
   /** Check if exclusive selection criteria.
    * @return flag
    */
   public boolean isExclusive(){
      return exclusive;
   }
   
   
   /*================================================================*/
   /** Get Container Types.
    * @return container Type array
    */
   public String[] getContainerTypes()
   {
      String[] stringTypes = new String[this.objectTypes.length];
      
      for (int i = 0; i < objectTypes.length; i++) {
         // Uses each type's toString. A null element throws NullPointerException.
         stringTypes[i] = objectTypes[i].toString();
      }
      
      return stringTypes;
   }


   /*================================================================*/
   /** Emit javascript to query over states of one or more containers in
    *  one or more a scope.
    */
   public String emit()
   {
      StringBuffer buffer = new StringBuffer();

      buffer.append( "isSelectionOfType( [" );
      for ( int i = 0; i < objectTypes.length; i++)
      {
         if ( i > 0 )
         {
            buffer.append( ", " );
         }
         
         buffer.append( "'" );
         // Type names go in as given between single quotes.
         buffer.append( objectTypes[i] );
         buffer.append( "'" );
      }
      buffer.append( "], " );
      buffer.append( min );
      buffer.append( ", " );
      buffer.append( max );
      buffer.append( ", " );
      // Example: ObjectsSelected(["folder"]) emits isSelectionOfType( ['folder'], 1, -1, true ).
      buffer.append( exclusive ? "true" : "false" );
      buffer.append( " )" );

      return buffer.toString();
   }
}
