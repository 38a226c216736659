package com.hp.vse.ui.glib.datamodel;

/**
 * A label for y-axis should be set by setLabel(), so when it is drawn, proper unit can be shown
 * besides the value. For example, when a label is set to "%", the drawn value will look like "30 %". 
 * 
 * Maximum and minimum value can be set by setYAxisMax() and setYAxisMin(). When created, a y-axis can be 
 * set whether it is for the left side of the chart or not by setLeft().
 *
 */
public class YAxis implements Cloneable {


	/** Label used for the YAxis. */
	private String myLabel = "";
	
	/** Short label used for the YAxis in selection sidebar. */
	private String myShortLabel;
	
	/** Minimum value of the axis */
	private double myMinValue;
	
	/** Maximum value of the axis */
	private double myMaxValue;
	
	/** True if the axis is at the left side of the chart, false otherwise */
	private boolean myIsLeft;
	
	/**
	 * Constructor of YAxis, creating an YAxis with default settings.
	 */
	public YAxis(){
		// Max starts as NaN, which compares false against every number, so readers of getYAxisMax
		// must test Double.isNaN. Min starts at 0.
		myLabel = "";
		// A null short label makes getShortLabel fall back to the main label.
		myShortLabel = null;
		myMinValue = 0.0;
		myMaxValue = Double.NaN;
		myIsLeft = true;
	}
	
	/**
	 * Set the label of the YAxis, the label can be showed along with the value when drawn. For
	 * example, when label is set as "%", the value will be showed as 30 %
	 * 
	 * @param label String to show as the unit of the value returned
	 */
	public void setLabel(String label){
		myLabel = label;
	}
	
	/**
	 * Get the label of the YAxis.
	 * 
	 * @return the string showed as the unit of value
	 */
	public String getLabel(){
		return myLabel;
	}
	
	/**
	 * set a short label for this y-axis which will be used in selection table.
	 * 
	 * @param label  a short label for the y-axis
	 */
	public void setShortLabel(String label){
		// Passing null restores the fallback to the main label.
		myShortLabel = label;
	}
	
	/**
	 * Get the short label of the YAxis for selection table in sidebar.  If the short label 
	 * is not set, it will use traditional label instead.
	 * 
	 * @return a short string showed as the unit of value
	 */
	public String getShortLabel(){
		return (myShortLabel == null? myLabel : myShortLabel);
	}
	
	/**
	 * Set the maximum value of the YAxis
	 * 
	 * @param max max value of the axis
	 */
	public void setYAxisMax(double max){
		myMaxValue = max;
	}
	
	/**
	 * Get the maximum value of the YAxis
	 * 
	 * @return  the maximum value of the axis
	 */
	public double getYAxisMax(){
		return myMaxValue;
	}
	
	/**
	 * Set the minimum value of the YAxis
	 * 
	 * @param min in value of the axis
	 */
	public void setYAxisMin(double min){
		myMinValue = min;
	}
	
	/**
	 * Get the minimum value of the YAxis
	 * 
	 * @return  the minimum value of the axis
	 */
	public double getYAxisMin(){
		return myMinValue;
	}
	
	/**
	 * Set this YAxis at the left side of the chart or right side
	 * 
	 * @param isLeft set the boolean value whether the axis is at the left side of the
	 *               chart.
	 */
	public void setLeft(boolean isLeft){
		myIsLeft = isLeft;
	}
	
	/**
	 * Decide whether this YAxis is at the left side of the chart
	 * 
	 * @return boolean value whether this axis is at the left side of the chart
	 */
	public boolean isLeft(){
		return myIsLeft;
	}
	
	/**
	 * Clone method for creating a backup of the object.
	 * 
	 * @return a copy of this object
	 */
	public Object clone() {
		YAxis copy = null;

		try {
			// Every field is a String or a primitive, so the shallow super.clone already gives an
			// independent copy.
			copy = (YAxis) super.clone();
			copy.myLabel = myLabel;
			copy.myShortLabel = myShortLabel;
			copy.myMinValue = myMinValue;
			copy.myMaxValue = myMaxValue;
			copy.myIsLeft = myIsLeft;
		} catch (CloneNotSupportedException cnse) {
			copy = null;
		}

		assert (copy != null) : "clone method in YAxis failed.";
		return copy;
	}

	/**
	 * hashCode
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses only the two labels, matching equals. Axes that differ only in range or side hash
		// and compare equal. Keep both methods in step.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((myLabel == null) ? 0 : myLabel.hashCode());
		result = prime * result + ((myShortLabel == null) ? 0 : myShortLabel.hashCode());
		return result;
	}

	/**
	 * equals, YAxis's with same label and short label are equal
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares classes exactly, so an instance of a subclass never equals a plain YAxis.
		if (getClass() != obj.getClass())
			return false;
		final YAxis other = (YAxis) obj;
		if (myLabel == null) {
			if (other.myLabel != null)
				return false;
		} else if (!myLabel.equals(other.myLabel))
			return false;
		if (myShortLabel == null) {
			if (other.myShortLabel != null)
				return false;
		} else if (!myShortLabel.equals(other.myShortLabel))
			return false;
		return true;
	}

}
