package com.hp.vse.ui.glib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Class describes thread-safe structure that keeps values of attributes of Gadget subclasses
 * in correspondence with their names (highly recommended final constant
 * being used as attribute names).
 *
 */

public class NameValueMap implements Cloneable {
	/**
	 * Values are either String or String[]; get and getValues convert between the two.
	 */
	private HashMap map;

	/**
	 * Constructs the empty structure.
	 */
	public NameValueMap() {
		map = new HashMap();
	}

	/**
	 * Constructs the initialized structure with specified initial map.
	 *
	 * @param initialMap The initialization map.
	 */
	public NameValueMap(NameValueMap initialMap) {
		if (initialMap != null) {
			// The source is locked while copying, since its own methods lock on itself.
			synchronized (initialMap) {
				map = new HashMap(initialMap.map);
			}
		}
		else {
			map = new HashMap();
		}
	}

	/**
	 * Sets particular value with specified name.
	 * Only Strings and String arrays should be used here as values
	 */
	public synchronized void set(String name, String value) {
		map.put(name, value);
	}

	public synchronized void set(String name, String[] values) {
		map.put(name, values);
	}

	/**
	 * Returns particular value by specified name.
	 *
	 * @param name The name.
	 */
	public synchronized String get(String name) {
		Object val = map.get(name);
		if (val != null && val instanceof String[]) {
			// An array yields its first element, or null when it is empty.
			return ((String[])val).length > 0 ? ((String[])val)[0] : null;
		}
		else {
			return (String)val;
		}
	}

	public synchronized String[] getValues(String name) {
		Object val = map.get(name);
		if (val != null && val instanceof String) {
			return new String[] { (String)val };
		}
		else {
			// This returns the stored array itself, so changes to it alter the map. It returns
			// null when the name is absent.
			return (String[])val;
		}
	}

	/**
	 * Removes particular value with specified name.
	 *
	 * @param name The name.
	 * @return Previous value or null.
	 */

	public synchronized Object remove(String name) {
		return map.remove(name);
	}

	/**
	 * Returns string representation of this object.
	 *
	 * @return The string representation.
	 */
	public synchronized String toString() {
		StringBuffer b = new StringBuffer();
		Set entries = map.entrySet();

		Iterator iter = entries.iterator();
		while (iter.hasNext()) {
			Map.Entry nameValue = (Map.Entry)iter.next();
			b.append(nameValue.getKey().toString());
			b.append("=");
			b.append(nameValue.getValue());
			// Every entry, including the last, is followed by ", ", and an empty map gives "".
			// Array values print through Object.toString, not their elements.
			b.append(", ");
		}
		return b.toString();
	}

	public synchronized String[] getNames() {
		String[] keys = new String[map.size()];
		// The names are copied under the lock, so the result is a snapshot.
		keys = (String[])map.keySet().toArray(keys);
		return keys;
	}

}
