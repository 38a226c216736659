/*
 * Renders a horizontal meter as HTML tables: a blue image sized to the first value, a green image
 * for the span from the first to the second value, and a filler. The filler is white, or a broken
 * green end when the second value runs past the top of the range. Setters store the second value
 * and the flags. emit reads them along with MeterG's range, width and display options, then prints
 * the bar, an optional limit marker, and the value text beside the bar, below it or on a scale.
 */
package com.hp.vse.ui.glib;

import java.io.IOException;
import java.text.NumberFormat;

public class DoubleMeterG extends MeterG {
	// If the second value is less than the first value then the second value
	// will NOT be displayed i.e. It does NOT cause the first value to be scaled

	private float mySecondValue = 0;
	private static final String DAGGER = "\u2020";
	/**
	 * When true, emit forces the maximum to 100 and switches to fractional display before any
	 * width is computed.
	 */
	private boolean showPercent;

	private boolean limitExceeded = false;

	/**
	 * @param context
	 * @param name
	 */
	public DoubleMeterG(Context context, String name) {
		super(context, name);
	}

	/**
	 * @param showPercent
	 */
	public void setShowPercent(boolean showPercent) {
		this.showPercent = showPercent;
	}

	/**
	 * @param value
	 *            The value to set.
	 */
	public void setSecondValue(float value) {
		// NaN becomes 0, so the arithmetic in emit never carries NaN from the second value.
		if (!Float.isNaN(value)) {
			mySecondValue = value;
		} else {
			mySecondValue = 0;
		}
	}

	/**
	 * @return Returns the secondvalue.
	 */
	public float getSecondValue() {
		return mySecondValue;
	}

	public void setLimitExceeded(boolean limitExceeded) {
		this.limitExceeded = limitExceeded;
	}

	public boolean getLimitExceeded() {
		return this.limitExceeded;
	}

	@Override
	public void emit(GadgetWriter out) throws IOException {
		String id = getName();

		assert getMaxFloat() >= getMinFloat();
		if (showPercent) {
			setMax(100);
			showValueAsFloat = true;
		}
		float calcValue = Math.min(getValue(), getMaxFloat());
		calcValue = Math.max(calcValue, getMinFloat());

		float calcValue2 = Math.min(mySecondValue, getMaxFloat());
		// The second value is capped at the maximum and then raised to at least the clamped first
		// value, so the green span is never negative: with range 0 to 100, first 40 and second 30,
		// calcValue2 is 40 and the span is 0%.
		calcValue2 = Math.max(calcValue, calcValue2);

		float valuePercent = ((calcValue - getMinFloat()) / (getMaxFloat() - getMinFloat()) * 100);
		float valuePercent2 = ((calcValue2 - calcValue) / (getMaxFloat() - getMinFloat()) * 100);
		// Uses the unclamped second value, so it may exceed the range: range 0 to 100, first 60
		// and second 150 give 60 + 90 = 150, which exceeds 100 at the check below and selects the
		// broken end.
		float realValuePercent2 = ((mySecondValue - calcValue) / (getMaxFloat() - getMinFloat()) * 100);

		int leftHalf = (int) valuePercent; // width of leftpanel in percent
		int middleHalf = (int) valuePercent2;

		// keep the values within the range
		if (leftHalf < 1)
			leftHalf = 1;
		// The percent is scaled to pixels and held within 0 to width: a 200-pixel meter at 40%
		// gives 80 pixels.
		int leftHalfPixels = (int) (valuePercent * getWidth() / 100);

		if (leftHalfPixels < 0)
			leftHalfPixels = 0;
		if (leftHalfPixels > getWidth())
			leftHalfPixels = getWidth();

		middleHalf = Math.max(middleHalf, 1);
		int middleHalfPixels = (int) (valuePercent2 * getWidth() / 100);

		// Kept at 1 pixel or more even when the span is zero.
		middleHalfPixels = Math.max(1, middleHalfPixels);

		if (middleHalfPixels > getWidth())
			middleHalfPixels = getWidth();

		int rightHalf = 100 - leftHalf - middleHalf;
		// The white filler takes the remaining pixels, e.g. 200 - 80 - 40 = 80; it is floored at
		// 1.
		int rightHalfPixels = getWidth() - middleHalfPixels - leftHalfPixels;

		rightHalfPixels = Math.max(1, rightHalfPixels);
		rightHalf = Math.max(0, rightHalf);

		String barImg = getContext().getContextPath() + "/images/blue.jpg";
		String barImg2 = getContext().getContextPath() + "/images/green.jpg";

		String barbroken = getContext().getContextPath()
				+ "/images/green_broken.jpg";

		out.println("<table class=\"meter\" cellspacing=\"0\">");
		out.println("<tr>");
		// label
		if (getLabel() != null) {
			out.print("  <th>");
			out.print(getLabel());
			out.println("</th>");
		}
		if (lowerScale && !showValueBelow) {
			out.println("  <td></td>"); // pad
		}
		// Bar

		out.println("  <td>");
		out.println("");
		out.println("    <table class=\"meterCore\" cellspacing=\"0\">");
		out.println("    <tr>");
		out.print("      <td nowrap=\"true\"><img border=\"0\" id=\"" + id
				+ "_bar\" width=\"" + leftHalfPixels + "\" height=\"" + height
				+ "\" src=\"" + barImg + "\" />");
		out.print("<img border=\"0\" id=\"" + id + "_bar2\" width=\""
				+ middleHalfPixels + "\" height=\"" + height + "\" src=\""
				+ barImg2 + "\" />");

		if ((valuePercent + realValuePercent2) > 100) {

			// End with a broken bar
			rightHalfPixels = 12;
			out.println("<img border=\"0\" id=\"" + id + "_space\" width=\""
					+ rightHalfPixels + "\" height=\"" + height + "\" src=\""
					+ barbroken + "\" /></td>  ");

		} else {
			// Normal end to the bar
			out.println("<img border=\"0\" id=\"" + id + "_space\" width=\""
					+ rightHalfPixels + "\" height=\"" + height + "\" src=\""
					+ getContext().getContextPath()
					+ "/images/white.jpg\" /></td>  ");

		}

		out.println("    </tr>");
		out.println("    </table>");
		out.println("  </td>"); // Bar

		if (myNumberFormat == null) { // default if none set
			myNumberFormat = NumberFormat.getInstance(getContext().getLocale());
		}
		String displayValue;
		// Shows first/second; the integer branch truncates both to long before formatting, so 12.7
		// and 30.2 print as 12/30 in the locale's format.
		if (showValueAsFloat) {
			displayValue = myNumberFormat.format(getValue()) + "/"
					+ myNumberFormat.format(mySecondValue);
		} else {
			displayValue = myNumberFormat.format((long) getValue()) + "/"
					+ myNumberFormat.format((long) mySecondValue);
		}

		if (limitExceeded) {

			out.println("  <td id=\"" + id + "_limitexceeded\" class=\""
					+ "meterValue" + "\">" + DAGGER + "</td>");

		}

		// label equiv
		if (lowerScale && !showValueBelow) {
			// Matches the pad cell before the bar, keeping rows aligned when the lower scale holds
			// the value text.
			out.println("  <td></td>"); // padding
		} else if (showValue && !showValueBelow) {
			out.println("  <td id=\"" + id + "_valtext\" class=\"" + "meterValue"
					+ "\">" + displayValue + getUnits() + "</td>");
		}
		out.println("</tr>");

		// (optional) Scale

		out.println("");
		if (showValueBelow) {
			out.println("<tr>");
			if (getLabel() != null) {
				out.println("  <td ></td>");
			}
			out.println("  <td id=\"" + id + "_valtext\" class=\"" + "meterValue"
					+ "\">" + displayValue + getUnits() + "</td>");
			out.println("</tr>");
		} else if (lowerScale) {
			out.println("<tr class=\"meterScale\">");
			if (getLabel() != null) {
				out.println("  <td ></td>");
			}
			// label equiv
			out.println("  <td class=\"meterScale\" align=\"right\">"
					+ getMinFloat() + "</td>");
			out.println("  <td class=\"meterScale\">");
			out.println("    <table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");
			out.println("    <tr>");
			// The left gap's percent width places the value text near the end of the blue bar,
			// with rightHalf filling the rest.
			out.println("      <td id=\"" + id + "_lgap\" width=\"" + leftHalf
					+ "%\"></td>");
			out.println("      <td id=\"" + id + "_valtext\" class=\""
					+ "meterScaleValue" + "\" align=\"center\">" + displayValue
					+ "</td>");
			out.println("      <td id=\"" + id + "_rgap\" width=\""
					+ rightHalf + "%\"></td>");
			out.println("    </tr>");
			out.println("    </table>");
			out.println("");
			out.println("  </td>");
			out.println("  <td class=\"meterScale\" align=\"left\">"
					+ getMaxFloat() + "</td>");
			out.println("</tr>");
		}
		out.println("");
		out.println("</table>");
	}

}
