/*
 * Icon gadget drawing the spacer.gif image at the given height and width.
 */
package com.hp.vse.ui.glib;

public class SpacerG extends IconG {
	private static final String SPACER_IMAGE = "spacer.gif";

	public SpacerG(Context context, String name, int height, int width) {
		super(context, name, getImagePath(context, SPACER_IMAGE), height, width);
	}
}
