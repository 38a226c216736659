package com.hp.vse.ui.glib.datamodel;

import java.awt.Color;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import org.jfree.data.time.Minute;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;

/**
 * 
 * Keeps the data points for one line in a chart.
 *
 */
public class TimeSeriesLine implements Cloneable {

	/** Time axis resolution */
	public final static int SECONDS = 0;

	/** Time axis resolution */
	public final static int MINUTES = 1;
	
	/** Keeps data. We use TimeSeries class in the JFreeChart package */
	private TimeSeries mySeriesData;
	
	/** Label used for the line. */
	private String myLabel=null;
	
	/** Color of the line. */
	private Color myColor=null;
	
	/** Type of the line. */
	private int myLineType;
	
	/** Whether the line is visible. */
	private boolean myIsVisible=true;
	
	/** Keeps a reference to the y-axis the line is plotted on */
	private YAxis myYAxis=null;
	
	/** Resolution for all values. Should be either TimeSeriesLine.SECONDS or TimeSeriesLine.MINUTES */
	private  int myTimeResolution;
	
	/**
	 * Construct a TimeSeriesLine with a specific label and minute resolution.
	 * 
	 * @param sLabel
	 */
	TimeSeriesLine( String sLabel ) {
		// Lines built from a label alone use minute resolution.
		this( sLabel, TimeSeriesLine.MINUTES );
	}

	TimeSeriesLine( String sLabel, int timeResolution ) {
		myTimeResolution = timeResolution;
		myLabel = sLabel;
		// Any value other than MINUTES gets a Second series. addOneValue and getTimeList also
		// treat every non-MINUTES value as seconds, so an unknown resolution behaves like SECONDS
		// throughout.
		switch (timeResolution) {
		case TimeSeriesLine.MINUTES:
			mySeriesData = new TimeSeries( sLabel, Minute.class );
			break;
		case TimeSeriesLine.SECONDS: 
		default:
			mySeriesData = new TimeSeries( sLabel, Second.class );
			break;
		}
		myLineType = 0;
	}
	
	
	/**
	 * Add one value to the time series. Either addOneValue(Calendar, double)
	 * or addOneValue(Calendar, Number) can be used to keep data for each line. 
	 * The values are to be charted.
	 * 
	 * 
	 * @param time data time
	 * @param value data value the time
	 */
	void addOneValue(Calendar time, double value) {
		// Boxing lets both overloads share one path into the series.
		addOneValue(time, Double.valueOf(value));
	}

	/**
	 * Add one value to the time series. Either addOneValue(Calendar, double)
	 * or addOneValue(Calendar, Number) can be used to keep data for each line. 
	 * The values are to be charted.
	 *
	 * @param time data time
	 * @param value data value at the time
	 */
	void addOneValue(Calendar time, Number value) {
		RegularTimePeriod period;
		
		if (myTimeResolution==MINUTES) {
			// Minute truncates to the minute in the default time zone. Values at 10:15:20 and
			// 10:15:50 both land in period 10:15, and the later one replaces the earlier.
			period = new Minute(time.getTime(), TimeZone.getDefault());
		} else {
			period = new Second(time.getTime(), TimeZone.getDefault());
		}
		// addOrUpdate replaces the value of an existing period rather than rejecting a duplicate
		// time.
		mySeriesData.addOrUpdate(period, value);
	}
	
	/**
	 * Add all values of a data set. startTime is the time of values[0] and
	 * {@code interval} is the time interval, in seconds, between values[i] 
	 * and values[i+1].
	 * <p>
	 * A value equal to both its neighbours is not stored.
	 * 
	 * @param values an array of values for a series of time points
	 */
	void addValues(Calendar startTime, int intervals, double values[]) {
		// The interval is in seconds whatever the resolution.
		List times = getTimeList( startTime, intervals, values.length);
		assert(times.size() == values.length);
		
		// NaN never equals anything, so the first value is always stored, and so is every NaN in
		// the data.
		double previousValue = Double.NaN;
		for(int i=0; i<times.size(); i++) {
			// The last-index test must come first: short-circuiting is what keeps values[i+1] in
			// bounds. For 1,2,2,2,3 the stored values are 1, the first 2, the third 2 and 3; only
			// the middle 2 is skipped.
			if (i == times.size()-1 ||
				values[i] != previousValue || values[i] != values[i+1]) { 
				RegularTimePeriod aTime = (RegularTimePeriod) times.get(i);
				mySeriesData.addOrUpdate(aTime, values[i]);
			}
			// The previous value is the raw input, not the last stored value.
			previousValue = values[i];
		}
	}

	/**
	 * Add all values of a data set. startTime is the time of values[0] and
	 * {@code interval} is the time interval, in seconds, between values[i] 
	 * and values[i+1].
	 * <p>
	 * A value equal to both its neighbours is not stored.
	 * 
	 * @param values an array of values for a series of time points
	 */
	void addValues(Calendar startTime, int intervals, float values[]) {
		List times = getTimeList( startTime, intervals, values.length);
		assert(times.size() == values.length);
		
		// Same rule as the double overload: NaN never equals, so the first value is always kept.
		float previousValue = Float.NaN;
		for(int i=0; i<times.size(); i++) {
			if (i == times.size()-1 ||
				values[i] != previousValue || values[i] != values[i+1]) { 
				RegularTimePeriod aTime = (RegularTimePeriod) times.get(i);
				mySeriesData.addOrUpdate(aTime, values[i]);
			}
			previousValue = values[i];
		}
	}

	/**
	 * Add all values of a data set. startTime is the time of values[0] and
	 * {@code interval} is the time interval, in seconds, between values[i] 
	 * and values[i+1].
	 * 
	 * @param values a list of Number values for a series of time points
	 */
	void addValues(Calendar startTime, int intervals, List values) {
		// No values are dropped here, unlike the array overloads. Every element must be a Number,
		// or the cast in the loop throws ClassCastException.
		List<RegularTimePeriod> times = getTimeList( startTime, intervals, values.size());
		assert(times.size() == values.size());
		
		for(int i=0; i<times.size(); i++) {
			RegularTimePeriod aTime = times.get(i);
			mySeriesData.addOrUpdate(aTime, (Number) values.get(i));
		}
	}
	
	/**
	 * With MINUTES and an interval under 60 seconds, several times fall in the same Minute. With
	 * interval 30, 10:00:00 and 10:00:30 both give 10:00, and the second value overwrites the
	 * first.
	 */
	private List<RegularTimePeriod> getTimeList(Calendar startTime, int intervals, int valueSize) {
		List<RegularTimePeriod> timeList =  new Vector<RegularTimePeriod>();
		// The clone keeps the caller's calendar from being advanced.
		Calendar theTime = (Calendar)startTime.clone();
		int intervalSecond = intervals;
		
		// Uses the same default zone as addOneValue, so periods from both paths line up.
		TimeZone timeZone = TimeZone.getDefault();
		
		for(int i=0; i<valueSize; i++){
			if(myTimeResolution==MINUTES){
				Minute theMin = new Minute(theTime.getTime(),  timeZone);
				timeList.add(theMin);
				theTime.add( Calendar.SECOND, intervalSecond);
			}else{
				Second theSecond = new Second(theTime.getTime(),  timeZone);
				timeList.add(theSecond);
				theTime.add( Calendar.SECOND, intervalSecond);				
			}

		}
		return timeList;
	}
	
	/**
	 * Get the number of consecutive values
	 * 
	 * @return return the number of values in this line
	 */
	public int getNumOfValues(){
		return mySeriesData.getItemCount();
	}
	
	/**
	 * Set the line type for a line in this series
	 * 
	 * @param lineType line type for a line in this series
	 */
	void setLineType(int lineType){
		myLineType = lineType;
	}
	
	/**
	 * Get the line type for a line
	 * 
	 * @return the line type of the line
	 */
	public int getLineType(){
		return 	myLineType;
	}
	
	/**
	 * Set the visibility of the line
	 * 
	 * @param isVisible set the visibility of the line
	 */
	void setVisible(boolean isVisible){
		myIsVisible = isVisible;
		
	}
	
	/**
	 * Get visibility of the line
	 * 
	 * @return visibility of the line
	 *
	 */
	public boolean isVisible(){
		return myIsVisible;
	}

	/**
	 * get the label of the line
	 */
	public String getLabel() {
		return myLabel;
	}
	
	/**
	 * set the label of the line
	 */
	void setLabel(String label){
		myLabel = label;
		// Only the description follows the new label; the series key stays the label given at
		// construction.
		mySeriesData.setDescription(label);
	}

	/**
	 * Set the color of this line
	 * 
	 * @param color java.awt.Color to paint the line
	 */
	void setColor(Color color){
		myColor = color;
	}
	
	/**
	 * Get the color of this line
	 * 
	 * @return a java.awt.Color to paint the line
	 */
	public Color getColor(){
		return myColor;
	}

	/**
	 * Set the maximum age, in time periods, of points kept in the line;
	 * older points are discarded.
	 * 
	 * @param periods maximum item age in time periods
	 */
	void setHistoryCount(int periods){
		// Age is counted in the series' own periods. With MINUTES, 60 keeps about an hour of
		// points.
		mySeriesData.setMaximumItemAge(periods);
	}
	
	/**
	 * get the TimeSeries data
	 * 
	 * @return time series data
	 */
	public TimeSeries getSeries(){
		// Returns the live series, so changes made through it change this line.
		return mySeriesData;
	}
	
	/**
	 * Set the yAxis which is associated with this line
	 * 
	 * @param axis the y-axis associated with.
	 */
	void setYAxis(YAxis axis){
		myYAxis = axis;
	}
	
	/**
	 * get the y axis of this line
	 * 
	 * @return y axis associated with this line
	 */
	public YAxis getYAxis(){
		return myYAxis;
	}
	
	/**
	 * Get date of first value
	 * 
	 * @return date of first value
	 */
	public Date getFirstDate() {

		if (mySeriesData.getItemCount() > 0) {
			// Returns null when the line is empty. TimeSeries keeps items in time order, so index
			// 0 is the earliest period.
			return mySeriesData.getTimePeriod(0).getStart();
		} else {
			return null;
		}
	}
	
	/**
	 * Get date of last value
	 * 
	 * @return date of last value
	 */
	public Date getLastDate() {

		if (mySeriesData.getItemCount() > 0) {
			// This is the end of the last period, for example the last millisecond of its minute,
			// not the time that was added.
			return mySeriesData.getTimePeriod(mySeriesData.getItemCount()-1).getEnd();
		} else {
			return null;
		}
	}

	/**
	 * Clone method for creating a backup of the object.
	 * 
	 * @return a copy of this object
	 */
	public Object clone() {
		TimeSeriesLine copy = null;

		try {
			// The line gets its own YAxis and TimeSeries objects, so later edits to one line do
			// not reach the other through these fields. The Color is shared.
			copy = (TimeSeriesLine) super.clone();
			copy.myLabel           = myLabel;
			copy.myTimeResolution  = myTimeResolution;
			copy.myLineType        = myLineType;
			copy.myIsVisible       = myIsVisible;
			copy.setColor(myColor);
			if (myYAxis != null) {
				copy.setYAxis((YAxis)myYAxis.clone());
			}
			copy.mySeriesData      = (TimeSeries)mySeriesData.clone();
			
		} catch (CloneNotSupportedException cnse) {
			// With assertions disabled, a failed clone returns null.
			copy = null;
		}

		assert (copy != null) : "clone method in TimeSeriesLine failed.";
		return copy;
	}

}
