package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Javascript;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/** This class generates the java script code for adding events or objects
 *  to the selection
 */

public class AddSelectionNotifier implements Notifier {
    String id;
    String guid;
    Collection types;
    String label;

    /**
     * Constructor 
     * @param id      The identifier string used by the application
     * @param guid    The guid of the object, or null for generic events
     * @param types   Collection of the types that this object/events
     *                selection is compatible with
     * @param label   The label displayed in the selection bar
     */
    public AddSelectionNotifier(String id, String guid, Collection types,
		                        String label) {
    	// A null collection would throw at types.size() below.
    	assert types != null;
        this.id = id;
    	this.guid = guid;
    	// The types are copied to strings now, so later changes to the caller's collection are not
    	// seen, and emit can cast each element to String. A null element throws here.
    	this.types = new ArrayList(types.size());
    	for (Iterator i = types.iterator(); i.hasNext();) {
			Object o = i.next();
			this.types.add(o.toString());
		}
        this.label = label;
    }

    /**
     * Constructor
	 * @param id             The identifier string used by the application
	 * @param guid           The guid of the object, or null for generic events
     * @param types          Collection of the types that this
     *                       object/events selection is compatible with
     */
	public AddSelectionNotifier(String id, String guid, Collection types) {
		// The label defaults to the id.
		this(id, guid, types, id);
	}


	/* (non-Javadoc)
	 * @see Notifier#emit()
	 */
	public String emit() {
		StringBuffer buffer = new StringBuffer();
		buffer.append( "selectionAdd('");
		buffer.append( Javascript.encode(id));
		buffer.append( "', '");
		// A null guid is emitted as ''.
		if (guid != null)
			buffer.append( guid);
		buffer.append( "', [ ");
		// Emits for example selectionAdd('a', 'g', [ 'T1', 'T2' ], 'L'); an empty collection gives
		// [  ].
		for (Iterator i = types.iterator(); i.hasNext();) {
			String typeName = (String)i.next();
			buffer.append( '\'');
			buffer.append( typeName);
			buffer.append( '\'');
			if (i.hasNext())
				buffer.append( ", ");
		}
		buffer.append( " ], '");
		// A null label is emitted as ''.
		if (label != null)
		    buffer.append( Javascript.encode(label));
		buffer.append( "');");
		return buffer.toString();
	}

}
