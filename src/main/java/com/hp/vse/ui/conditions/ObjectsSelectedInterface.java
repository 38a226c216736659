package com.hp.vse.ui.conditions;

/**
 * Supplies all information about the ObjectsSelected condition (class) that is available to 
 * a ScopeActionView  
 */
public interface ObjectsSelectedInterface extends Condition
{

   /*================================================================*/
   /** Check if single selection criteria.
    * @return flag
    */
   public boolean isSingleSelection();

   /*================================================================*/
   /** Check if exclusive selection criteria.
    *  An exclusive criteria is one that does not accept anything other
    *  than the container types.  If false, then the selector treats the 
    *  legal container types as (at least) wrapping container-plus-optional-
    *  other-classes.
    * @return flag
    */
   public boolean isExclusive();

   
   /*================================================================*/
   /** Get Container Types.
    * @return container Type array
    */
   public String[] getContainerTypes();

}
