/*
 * Holds one selected UI object and turns lists of them into a single string and back. Each object
 * has an id, an optional guid, its types kept sorted, and a label. The instance encode writes
 * id;guid;types;label, with the types joined by commas, and the static encode joins records with
 * "/". decode splits a string on the same three separators to rebuild the objects. equals and
 * hashCode let instances serve as set members or map keys.
 */
package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Represents an object selected in the UI, with its id, guid, types and label.
 * Can be encoded to and decoded from a string.
 */
public class SelectedObject {
	private static final String RS = "/"; // record separator
	private static final String ES = ";"; // element separator
	private static final String IS = ","; // item separator

	private final String id; // id of the object
	private final String guid;
	private final String[] types; // sorted list of types
	private final String label; // label to display in the UI

	public SelectedObject(String id, String guid, String[] types, String label) {
		assert id != null && id.length() > 0;
		assert guid == null || guid.length() > 0;
		assert types.length > 0 && types[0].length() > 0;

		this.id = id;
		this.guid = guid;
		this.types = types;
		this.label = label;
		// Sorts the caller's array in place, because the field holds that same array; equals
		// compares types by position and relies on this order.
		Arrays.sort(types);
	}

	public SelectedObject(String id, String guid, String[] types) {
		// With no label given, the id doubles as the label.
		this(id, guid, types, id);
	}

	public SelectedObject(String id, String guid, Object[] types) {
		// Each type object becomes its toString text; a null element throws NullPointerException.
		this(id, guid, stringify(types));
	}

	public SelectedObject(String id, String guid, Object[] types, String label) {
		this(id, guid, stringify(types), label);
	}

	public SelectedObject(String id, String guid, Collection types) {
		this(id, guid, types.toArray());
	}

	public SelectedObject(String id, String guid, Collection types, String label) {
		this(id, guid, types.toArray(), label);
	}

	public String getId() {
		return this.id;
	}

	public String getGuid() {
		return this.guid;
	}

	public String[] getTypes() {
		return this.types;
	}

	public String getLabel() {
		return this.label;
	}

	public int hashCode() {
		// Hashes only the id, which stays consistent with equals because equal objects must have
		// equal ids.
		return this.id.hashCode();
	}

	public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		SelectedObject that = (SelectedObject) o;
		if (!that.id.equals(this.id)) {
			return false;
		}
		// Two null guids count as equal; a null and a non-null guid do not.
		if (that.guid == null) {
			if (this.guid != null) {
				return false;
			}
		} else if (!that.guid.equals(this.guid)) {
			return false;
		}
		if (that.types.length != this.types.length) {
			return false;
		}

		for (int i = 0; i < this.types.length; i++) {
			if (!that.types[i].equals(this.types[i])) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns true as soon as any own type matches any given type; an empty argument array gives
	 * false.
	 */
	public boolean isOfType(String[] types) {
		for (int i = 0; i < this.types.length; i++) {
			for (int j = 0; j < types.length; j++) {
				if (this.types[i].equals(types[j])) {
					return true;
				}
			}
		}
		return false;
	}

	public String encode() {
		StringBuffer buf = new StringBuffer();
		buf.append(Javascript.encode(this.id));
		buf.append(ES);
		// A null guid leaves this element empty, so two ';' separators sit side by side, and
		// decode maps that empty element back to null.
		if (this.guid != null) {
			buf.append(this.guid);
		}
		buf.append(ES);
		String[] tmpTypes = new String[this.types.length];
		System.arraycopy(this.types, 0, tmpTypes, 0, this.types.length);
		// Types are written in ascending order, e.g. types "y" and "x" become "x,y".
		Arrays.sort(tmpTypes);
		for (int i = 0; i < tmpTypes.length; i++) {
			if (i != 0) {
				buf.append(IS);
			}
			buf.append(tmpTypes[i]);
		}
		buf.append(ES);
		buf.append(Javascript.encode(this.label));
		return buf.toString();
	}

	public static String encode(Collection selectedObjects) {
		StringBuffer buf = new StringBuffer();
		for (Iterator it = selectedObjects.iterator(); it.hasNext();) {
			SelectedObject selectedObject = (SelectedObject) it.next();
			// The separator goes before every record but the first, so an empty collection gives
			// an empty string.
			if (buf.length() != 0) {
				buf.append(RS);
			}
			buf.append(selectedObject.encode());
		}

		return buf.toString();
	}

	public static SelectedObject[] decode(String s) {
		String[] recs = s.split(RS);
		List selectedObjects = new ArrayList(recs.length);

		for (int i = 0; i < recs.length; i++) {
			String[] elems = recs[i].split(ES);
			// Records with fewer than three elements are skipped, such as the single empty element
			// from splitting an empty string. String.split drops trailing empty elements, so a
			// record ending in an empty label yields only three.
			if (elems.length < 3) {
				continue;
			}

			String id = elems[0];
			String guid = (elems[1].length() > 0) ? elems[1] : null;
			String[] types = elems[2].split(IS);
			// A missing fourth element gives an empty label, not the id that the three-argument
			// constructor would use.
			String label = (elems.length < 4) ? "" : elems[3];

			SelectedObject entity = new SelectedObject(id, guid, types, label);

			selectedObjects.add(entity);
		}

		return (SelectedObject[]) selectedObjects.toArray(new SelectedObject[selectedObjects.size()]);
	}

	private static String[] stringify(Object[] types) {
		String[] strings = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			strings[i] = types[i].toString();
		}
		return strings;
	}

	public static String getSelectedObjectIds(Collection selection) {
		final String SEPARATOR = ",";
		StringBuffer selectedIds = new StringBuffer();
		Iterator i = selection.iterator();
		while (i.hasNext()) {
			SelectedObject selectedObject = (SelectedObject) i.next();
			String selectedObjectId = selectedObject.getId();
			selectedIds.append(selectedObjectId);

			// Appends a comma only when more elements follow, e.g. ids a and b give "a,b".
			if (i.hasNext()) {
				selectedIds.append(SEPARATOR);
			}
		}
		return selectedIds.toString();
	}
}
