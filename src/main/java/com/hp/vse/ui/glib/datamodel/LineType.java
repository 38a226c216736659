package com.hp.vse.ui.glib.datamodel;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * The strokes of the line types of a TimeSeriesLine: 0 is the default solid
 * line, 1 to 3 are dashed, 4 is drawn as points.
 */
public final class LineType {

	/**
	 * Each dash has a fixed 4-unit gap: SHORT_DASH draws 2 on, 4 off.
	 */
	public static final Stroke SHORT_DASH = dashed(2.0f);

	public static final Stroke MEDIUM_DASH = dashed(6.0f);

	public static final Stroke LONG_DASH = dashed(12.0f);

	/** No line between the points: only the series shapes are drawn. */
	public static final Stroke SCATTERED = new BasicStroke(0.0f);

	private LineType() {
	}

	private static Stroke dashed(float dash) {
		// Width 1, miter join and limit 10 are as in a default BasicStroke. Butt caps keep each
		// dash exactly its length.
		return new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
				10.0f, new float[] { dash, 4.0f }, 0.0f);
	}
}
