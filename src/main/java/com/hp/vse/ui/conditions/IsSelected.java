package com.hp.vse.ui.conditions;

import com.hp.vse.ui.glib.Javascript;

import java.util.Collection;
import java.util.Iterator;

/*================================================================*/
/** This Javascript Condition is used to test an item in the Value Sets
* tree as being currently selected or not.
*/
public class IsSelected implements Condition
{
   final String id;
   final String guid;
   final Collection types;
   final String label;

   /*================================================================*/
   /** Constructor with supplied field types.
    */
   public IsSelected( String id, String guid, Collection types, String label )
   {
      this.id = id;
      this.guid = guid;
      this.types = types;
      this.label = label;
   }

   /*================================================================*/
   /** Constructor without a label.
    */
   public IsSelected( String id, String guid, Collection types )
   {
      this.id = id;
      this.guid = guid;
      this.types = types;
      this.label = id; // Labeled the same as the item.
   }

   public String emit()
   {
      StringBuffer buffer = new StringBuffer();
      buffer.append( "isSelected('" );
      buffer.append( Javascript.encode( id ));
      buffer.append( "', '" );
      // A null guid emits an empty string literal ''.
      if ( guid != null )
      {
         buffer.append( guid );
      }
      buffer.append( "', [ " );
      Iterator iterator = types.iterator();
      while ( iterator.hasNext() )
      {
         // Every element must be a String, otherwise this cast throws ClassCastException. An empty
         // collection emits [  ].
         String type = (String)iterator.next();
         buffer.append( "'" );
         buffer.append( type );
         buffer.append( "'" );
         if ( iterator.hasNext() )
         {
            buffer.append( ", " );
         }
      }
      buffer.append( " ], '" );
      // A null label emits ''. Example: "n1", a null guid and types a and b give isSelected('n1',
      // '', [ 'a', 'b' ], 'n1').
      if ( label != null )
      {
         buffer.append( Javascript.encode( label ));
      }
      buffer.append( "')" );
      return buffer.toString();
   }
}
