package com.hp.vse.ui.glib.datamodel;

import java.util.Calendar;
import java.util.List;

/**
 * Data class supports methods to add week of data.
 *
 */
public class WeeklyBaselineData extends TimeSeriesData {
	
	private int myFirstDayInWeek;
	private Calendar myCalendarDay=Calendar.getInstance();
	private int myFirstDayInMonth;
	
	/**
	 * Creates a <code>WeeklyBaselineData</code> with Sunday as the first 
	 * day of the week.
	 */
	public WeeklyBaselineData(){
		this(Calendar.SUNDAY);
	}
	
	/**
	 * This constructor provides a way to set the start day of the week
	 * for time helpers that will be called into the WeeklyBaselineData's
	 * methods. 
	 * 
	 * @param firstDayInWeek Should be one of  {@link Calendar#SUNDAY} to {@link Calendar#SATURDAY}
	 */
	public WeeklyBaselineData(int firstDayInWeek){
		super(TimeSeriesData.WEEKLY);
		// Only Sunday, Monday or Saturday pass the assertions, which matches the three cases of
		// the switch below.
		setStartDayOfTheWeek(firstDayInWeek);
		
		// Set the helper calendar day to January 2004, an arbitrary year,
		// at midnight.
		myCalendarDay.set(Calendar.YEAR, 2004);
		myCalendarDay.set(Calendar.MONTH, Calendar.JANUARY);
		myCalendarDay.set(Calendar.HOUR_OF_DAY, 0);
		myCalendarDay.set(Calendar.MINUTE, 0);
		myCalendarDay.set(Calendar.SECOND, 0);
		myCalendarDay.set(Calendar.MILLISECOND, 0);
		
		// Pick the day of January 2004 that falls on the first day of the week.
		switch(firstDayInWeek){
			// These day numbers are the first Monday, Saturday and Sunday of that month, so
			// day-of-month minus the first day gives days into the week.
			case Calendar.MONDAY: myFirstDayInMonth=5;break;
			case Calendar.SATURDAY: myFirstDayInMonth=3;break;
			default:               myFirstDayInMonth=4;break;
		}
		myCalendarDay.set(Calendar.DAY_OF_MONTH, myFirstDayInMonth);
	}

	/**
	 * Add week of data.
	 * 
	 * @param lineIndex
	 * @param minutePastHour
	 * @param hourInDay
	 * @param dayInWeek
	 * @param interval
	 * @param values
	 * 
	 * @see #setStartDayOfTheWeek(int)
	 */
	public void addValues(int lineIndex, int minutePastHour, int hourInDay, int dayInWeek, int interval, double values[]){
		setCalendarDay(minutePastHour, hourInDay, dayInWeek);
		// The same helper calendar is reused and changed by every call.
		addValues(lineIndex, myCalendarDay, interval, values);
	}

	/**
	 * Add week of data.
	 * 
	 * @param lineIndex
	 * @param minutePastHour
	 * @param hourInDay
	 * @param dayInWeek
	 * @param interval
	 * @param values
	 * 
	 * @see #setStartDayOfTheWeek(int)
	 */
	public void addValues(int lineIndex, int minutePastHour, int hourInDay, int dayInWeek, int interval, float values[]){
		setCalendarDay(minutePastHour, hourInDay, dayInWeek);
		addValues(lineIndex, myCalendarDay, interval, values);
	}

	/**
	 * Add week of data.
	 * 
	 * @param lineIndex
	 * @param minutePastHour
	 * @param hourInDay
	 * @param dayInWeek
	 * @param interval
	 * @param values
	 * 
	 * @see #setStartDayOfTheWeek(int)
	 */
	public void addValues(int lineIndex, int minutePastHour, int hourInDay, int dayInWeek, int interval, List values){
		setCalendarDay(minutePastHour, hourInDay, dayInWeek);
		addValues(lineIndex, myCalendarDay, interval, values);
	}

	/**
	 * Add only one value of a line.
	 * 
	 * @param lineIndex
	 * @param minutePastHour
	 * @param hourInDay
	 * @param dayInWeek
	 * @param value
	 * 
	 * @see #setStartDayOfTheWeek(int)
	 */
	public void addOneValue(int lineIndex, int minutePastHour, int hourInDay, int dayInWeek, double value){
		setCalendarDay(minutePastHour, hourInDay, dayInWeek);
		addOneValue(lineIndex, myCalendarDay, value);
	}

	/**
	 * Add only one value of a line.
	 * 
	 * @param lineIndex
	 * @param minutePastHour
	 * @param hourInDay
	 * @param dayInWeek
	 * @param value
	 * 
	 * @see #setStartDayOfTheWeek(int)
	 */
	public void addOneValue(int lineIndex, int minutePastHour, int hourInDay, int dayInWeek, Number value){
		setCalendarDay(minutePastHour, hourInDay, dayInWeek);
		addOneValue(lineIndex, myCalendarDay, value);
	}
	
	/**
	 * Sets the first day of the week.
	 * 
	 * @param startDay
	 */
	public void setStartDayOfTheWeek(int startDay) {
		assert(startDay >= Calendar.SUNDAY);
		assert(startDay <= Calendar.SATURDAY);
		// Tuesday through Friday are excluded because the constructor has no January day for them.
		assert(startDay < Calendar.TUESDAY || startDay > Calendar.FRIDAY);
		this.myFirstDayInWeek = startDay;
	}
	
	/**
	 * 
	 * @return int Indicates the first day of a week for these data
	 */
	public int getStartDayOfTheWeek() {
		return myFirstDayInWeek;
	}

	private void setCalendarDay(int minutePastHour, int hourInDay, int dayInWeek) {
		// days since the first day of the week
		int theDayOfWeek = (dayInWeek-myFirstDayInWeek+7)%7;
		myCalendarDay.set(Calendar.DAY_OF_MONTH, theDayOfWeek+myFirstDayInMonth);
		myCalendarDay.set(Calendar.HOUR_OF_DAY, hourInDay);
		myCalendarDay.set(Calendar.MINUTE, minutePastHour);
	}
	
}
