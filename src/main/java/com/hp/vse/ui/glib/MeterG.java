/*
 * Renders a horizontal bar meter as an HTML table for a value within a range. The setters only
 * store range, value, label, size and display flags; emit does all the work. It clamps the value
 * to the minimum, turns it into a percentage of the range and into pixel widths, and picks the bar
 * image from the enabled state, the thresholds and any overflow above max. It then writes the
 * number beside the bar, in a row below it, or on a scale row between the min and max labels. The
 * cell value is kept apart from the meter value and emit never reads it.
 */
package com.hp.vse.ui.glib;

import java.io.IOException;
import java.text.NumberFormat;

/**
 * "Visual expression of value within a range."
 *
 */
public class MeterG extends Gadget implements CellValue {

	public static final String YELLOW_THRESHOLD = "yellow";
	public static final String RED_THRESHOLD = "red";
	public static final String GREEN_THRESHOLD = "green";

	/**
	 * The name also serves as the image base name ("red" becomes red.jpg in emit), and the value
	 * is a percentage of the range.
	 */
	class Threshold {
		String name;
		float value;

		public Threshold(String name, float value) {
			this.name = name;
			this.value = value;
		}
	};

	private float min = 0;
	private float max = 100;
	private float value = 0;
	private String units = "%";
	NumberFormat myNumberFormat;

	private String label = null;
	private int width = 48;
	int height = 10;

	boolean lowerScale = false;
	boolean showValueBelow = false;
	boolean showValue = true;
	boolean showValueAsFloat = false;
	private boolean enabled = true;
	/**
	 * Null unless the three-argument constructor ran; emit takes the first entry, in array order,
	 * whose value is at or below the current percentage.
	 */
	Threshold thresholds[];

	private Comparable myCellValue = null;

	public MeterG(Context context, String gadgetName) {
		super(context, gadgetName);
	}

	/**
	 * Creates a meter whose bar image is chosen by thresholds.
	 *
	 * @param context
	 * @param gadgetName
	 * @param enableThresholds Ignored; this constructor always sets up the thresholds.
	 */
	public MeterG(Context context, String gadgetName, boolean enableThresholds) {
		super(context, gadgetName);
		// Highest cut-off first, because emit stops at the first match: at 80% red (95) fails and
		// yellow (75) matches, giving yellow.jpg; any percentage of 0 or more falls through to
		// green.
		thresholds = new Threshold[3];
		thresholds[0] = new Threshold(RED_THRESHOLD, 95);
		thresholds[1] = new Threshold(YELLOW_THRESHOLD, 75);
		thresholds[2] = new Threshold(GREEN_THRESHOLD, 0);
	}
	
	public void setNumberFormat(NumberFormat theNumberFormat) {
		myNumberFormat = theNumberFormat;
	}

	public NumberFormat getNumberFormat() {
		return myNumberFormat;
	}

	/**
	 * The range is held as float; the int getters truncate it back, so 2.7 reads as 2.
	 */
	public void setMin(int minValue) {
		min = minValue;
	}

	public int getMin() {
		return (int) min;
	}

	public void setMax(int maxValue) {
		max = maxValue;
	}

	public int getMax() {
		return (int) max;
	}

	public void setMin(float minValue) {
		min = minValue;
	}

	public float getMinFloat() {
		return min;
	}

	public void setMax(float maxValue) {
		max = maxValue;
	}

	public float getMaxFloat() {
		return max;
	}

	public void setValue(float currentValue) {
		value = currentValue;
	}

	public float getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String str) {
		label = str;
	}

	public void setLowerScale(boolean bVal) {
		lowerScale = bVal;
	}

	public void setShowValueBelow(boolean bVal) {
		showValueBelow = bVal;
	}

	public void setShowValue(boolean bVal) {
		showValue = bVal;
	}

	public void setShowValueAsFloat(boolean bVal) {
		showValueAsFloat = bVal;
	}

	/**
	 * Finds the entry by name and changes only its value, never the array order, so the first
	 * match in emit still decides; requires the three-argument constructor, since thresholds is
	 * otherwise null.
	 */
	public void setThreshold(String name, float percentage) {
		assert thresholds != null;
		for (int i = 0; i < thresholds.length; i++) {
			if (thresholds[i].name.equals(name)) {
				thresholds[i].value = percentage;
				return;
			}
		}
		assert false;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Sets the appropriate label for the measuring unit.
	 * 
	 * @param strUnits
	 */
	public void setUnits(String strUnits) {
		units = strUnits;
	}
	
	/**
	 * Retrieves the unit label ("%" by default)
	 * 
	 */
	public String getUnits() {
			return units;
	}
	
	/**
	 * Causes the meter bar to be grayed out if enable == false.
	 * 
	 * @param enable
	 */
	public void setEnabled(boolean enable) {
		enabled = enable;
	}

	public void emit(GadgetWriter output) throws IOException {
		String id = getName();
		Context context = getContext();

		assert max>=min;

		boolean isOverMax = false; // set when the value exceeds the maximum
		float calcValue;
		// Values below min are pinned to min; values above max are kept and only flagged, so the
		// percentage can go past 100.
		if (value < min) {
			calcValue = min;
		} else {
			calcValue = value;
		}

		if (calcValue > max) {
			isOverMax = true;
		}

		// With min 0, max 200 and value 50 this gives 25.
		float valuePercent = (calcValue - min) / (max - min) * 100;

		// Whole-number percentage held to 1..100; it only sizes the scale-row gap cells, with
		// rightHalf as the remainder.
		int leftHalf = (int) valuePercent;
		if (leftHalf < 1) {
			// at least 1 percent
			leftHalf = 1;
		}
		if (leftHalf > 100) {
			leftHalf = 100;
		}
		// With width 48 at 25% the bar is 12 pixels and the spacer 36; clamping to width keeps an
		// over-max bar within the meter.
		int leftHalfPixels = (int) (valuePercent * width / 100);
		if (leftHalfPixels < 0) {
			leftHalfPixels = 0;
		}

		if (leftHalfPixels > width) {
			// 100%
			leftHalfPixels = width;
		}

		int rightHalf = 100 - leftHalf;
		int rightHalfPixels = width - leftHalfPixels;

		String meterCoreClass, meterValueClass, meterScaleValueClass;
		String bgImg, barImg;

		if (enabled) {
			meterCoreClass = "meterCore";
			meterValueClass = "meterValue";
			meterScaleValueClass = "meterScaleValue";
			bgImg = IconG.getImagePath(context, "white.jpg");
			barImg = IconG.getImagePath(context, "blue.jpg");
			if (thresholds != null) {
				for (int i = 0; i < thresholds.length; i++) {
					// Compared against the unclamped percentage, so an over-max value still
					// matches the first threshold.
					if (valuePercent >= thresholds[i].value) {
						barImg = IconG.getImagePath(context, thresholds[i].name + ".jpg");
						break;
					}
				}
			}
		} else {
			meterCoreClass = "meterCoreDisabled";
			meterValueClass = "meterValueDisabled";
			meterScaleValueClass = "meterScaleValueDisabled";
			bgImg = IconG.getImagePath(context, "spacer.gif");
			barImg = IconG.getImagePath(context, "grey.jpg");
		}

		output.println("<table class=\"meter\" cellspacing=\"0\">");
		output.println("<tr>");

		if (label != null) {
			output.print("  <th>");
			output.print(label);
			output.println("</th>");
		}

		if (lowerScale && !showValueBelow) {
			// indent
			output.println("  <td></td>");
		}

		// Set whether or not the meter is enabled, so an over-max value shows red.jpg even in
		// place of the grey bar.
		if (isOverMax) {
			// Show the bar in red when the value exceeds the maximum.
			barImg = IconG.getImagePath(context, "red.jpg");
		}

		output.println("  <td>");
		output.println("");
		output.println("    <table class=\"" + meterCoreClass + "\" cellspacing=\"0\">");
		output.println("    <tr>");

		// Meter bar
		output.print("      <td nowrap=\"true\"><img border=\"0\" id=\"" + id +
			"_bar\" width=\"" + leftHalfPixels + "\" height=\"" + height + "\" src=\"" + barImg + "\" />");
		output.println("<img border=\"0\" id=\"" + id + "_space\" width=\"" + rightHalfPixels + "\" height=\"" + height + "\" src=\"" +
			bgImg + "\" /></td>  ");

		output.println("    </tr>");
		output.println("    </table>");
		output.println("  </td>");

		// Draw number
		String valueString;
		String minString;
		String maxString;
		// Created on first emit from the context locale and stored, so later emits reuse it.
		if (myNumberFormat == null) {
			myNumberFormat = NumberFormat.getInstance(context.getLocale());
		}

		if (showValueAsFloat) {
			valueString = myNumberFormat.format(value);
			minString = myNumberFormat.format(min);
			maxString = myNumberFormat.format(max);
		} else {
			// truncate to whole numbers
			valueString = myNumberFormat.format((long) value);
			minString = myNumberFormat.format((long) min);
			maxString = myNumberFormat.format((long) max);
		}

		// With the lower scale the value is shown in the scale row instead, so an empty cell keeps
		// the columns aligned.
		if (lowerScale && !showValueBelow) {
			output.println("  <td></td>");
		} else if (showValue && !showValueBelow) {
			output.println("  <td id=\"" + id + "_valtext\" class=\"" + meterValueClass + "\">" + valueString + units +
				"</td>");
		}

		output.println("</tr>");
		output.println("");

		// When showValueBelow is set the value row is written and the scale row is skipped even if
		// lowerScale is on.
		if (showValueBelow) {
			output.println("<tr>");
			if (label != null) {
				output.println("  <td ></td>");
			}
			output.println("  <td id=\"" + id + "_valtext\" class=\"" + meterValueClass + "\">" + valueString + units +
				"</td>");
			output.println("</tr>");
		} else if (lowerScale) {
			output.println("<tr class=\"meterScale\">");

			if (label != null) {
				output.println("  <td ></td>");
			}

			output.println("  <td class=\"meterScale\" align=\"right\">" + minString + "</td>");
			output.println("  <td class=\"meterScale\">");
			output.println("    <table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");
			output.println("    <tr>");
			// The two gap cells split the width by percentage, placing the value text roughly
			// under the end of the bar.
			output.println("      <td id=\"" + id + "_lgap\" width=\"" + leftHalf + "%\"></td>");
			output.println("      <td id=\"" + id + "_valtext\" class=\"" + meterScaleValueClass +
				"\" align=\"center\">" + valueString + "</td>");
			output.println("      <td id=\"" + id + "_rgap\" width=\"" + rightHalf + "%\"></td>");
			output.println("    </tr>");
			output.println("    </table>");
			output.println("");
			output.println("  </td>");
			output.println("  <td class=\"meterScale\" align=\"left\">" + maxString + "</td>");
			output.println("</tr>");
		}

		output.println("");
		output.println("</table>");
	}

	/**
	 * {@inheritDoc}
	 */
	public void setCellValue(Comparable theValue) {
		// Only stored for the CellValue interface; it has no effect on what emit draws.
		this.myCellValue = theValue;
	}

	/**
	 * {@inheritDoc}
	 */
	public Comparable getCellValue() {
		return myCellValue;
	}

}
