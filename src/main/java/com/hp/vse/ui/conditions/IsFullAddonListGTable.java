package com.hp.vse.ui.conditions;

/*================================================================*/
/** This Javascript Condition is used to test a GTable
* for cannot select more entries.  There are properties of the
* element that allow this check.  GTables are dhtml objects.
*/
public class IsFullAddonListGTable implements Condition
{
   final String tableName;
   final int maxEntries;

   /*================================================================*/
   /** Constructor with supplied table id and maximum number of entries.
    */
   public IsFullAddonListGTable( String tableName, int max )
   {
      this.tableName = tableName;
      this.maxEntries = max;
   }

   public String emit()
   {
      StringBuffer buffer = new StringBuffer();
      // Calls a page-level function, with the name inserted as given.
      buffer.append( "isFullAddonListGTable('" );
      buffer.append( tableName );
      buffer.append( "'," );
      // Example: "t1" with a max of 5 gives isFullAddonListGTable('t1',5).
      buffer.append( maxEntries );
      buffer.append( ")" );
      return buffer.toString();
   }
}
