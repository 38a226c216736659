package com.hp.vse.ui.glib;

/**
 * Represents a hidden field that contains a serialized representation of the selection.
 */
public class SelectionG extends HiddenInputG {
	private final static String SELECTION_FIELD = "selectionField";

	public SelectionG(Context context) {
		super(context, SELECTION_FIELD, "");
	}

	/**
	 * Reads the request parameter under the same name the hidden field is created with.
	 */
	public static String getValue(Context context) {
		return context.getParameter(SELECTION_FIELD);
	}
}
