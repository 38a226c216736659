package com.hp.vse.ui.conditions;

/*================================================================*/
/** This Javascript Condition is used to test aGTable for 
* no entries.  There are properties of the element that 
* allow this check.  GTables are dhtml objects.
*/
public class IsEmptyAddonListGTable implements Condition
{
   final String tableName;

   /*================================================================*/
   /** Constructor with supplied table id.
    */
   public IsEmptyAddonListGTable( String tableName )
   {
      this.tableName = tableName;
   }

   public String emit()
   {
      StringBuffer buffer = new StringBuffer();
      // Calls a page-level function, with the table name inserted as given between single quotes.
      buffer.append( "isEmptyAddonListGTable('");
      // Example: "t1" gives isEmptyAddonListGTable('t1').
      buffer.append( tableName);
      buffer.append( "')" );
      return buffer.toString();
   }
}
