package com.hp.vse.ui.glib;

import java.util.HashMap;
import java.util.Map;

/**
 * Code that implements the creation of a dynamic icon.
 */
public interface DynamicIconSource {

	/**
	 * Maps subclass names to an instance of the class itself
	 */
	public static final Map REGISTRY = new HashMap();

	/**
	 * Creates a dynamic icon
	 */
	public abstract byte[] create(GlibSession session, int width, int height,
			Map parameters);
}
