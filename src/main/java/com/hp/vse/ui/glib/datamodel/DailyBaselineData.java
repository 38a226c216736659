/*
 * Records values against times of day on one fixed calendar day, so a daily baseline is keyed only
 * by hour and minute. Each method writes the given hour and minute into one shared Calendar and
 * passes it to the matching add method inherited from TimeSeriesData. The constructor marks the
 * data as DAILY.
 */
package com.hp.vse.ui.glib.datamodel;

import java.util.Calendar;
import java.util.List;

public class DailyBaselineData extends TimeSeriesData {
    private Calendar myDayToUse = Calendar.getInstance();

    public DailyBaselineData() {
        super(TimeSeriesData.DAILY);
        myDayToUse.set(Calendar.YEAR, 2004);
        myDayToUse.set(Calendar.MONTH, Calendar.JANUARY);
        myDayToUse.set(Calendar.DATE, 1);
        myDayToUse.set(Calendar.HOUR_OF_DAY, 0);
        myDayToUse.set(Calendar.MINUTE, 0);
        myDayToUse.set(Calendar.SECOND, 0);
        myDayToUse.set(Calendar.MILLISECOND, 0);
    }

    /**
     * The parameter order is minute, then hour. A lenient Calendar rolls an out-of-range minute,
     * such as 75, into the next hour.
     */
    public void addOneValue(int seriesIndex, int min, int hourInDay,
            double value) {
        myDayToUse.set(Calendar.HOUR_OF_DAY, hourInDay);
        myDayToUse.set(Calendar.MINUTE, min);
        addOneValue(seriesIndex, myDayToUse, value);
    }

    public void addOneValue(int seriesIndex, int min, int hourInDay, Number value) {
        myDayToUse.set(Calendar.HOUR_OF_DAY, hourInDay);
        myDayToUse.set(Calendar.MINUTE, min);
        addOneValue(seriesIndex, myDayToUse, value);
    }

    /**
     * intervalMin is in minutes; the inherited addValues multiplies it by 60 before passing it to
     * the series line.
     */
    public void addValues(int seriesIndex, int min, int hourInDay,
            int intervalMin, float[] values) {
        myDayToUse.set(Calendar.HOUR_OF_DAY, hourInDay);
        myDayToUse.set(Calendar.MINUTE, min);
        addValues(seriesIndex, myDayToUse, intervalMin, values);
    }

    public void addValues(int seriesIndex, int min, int hourInDay,
            int intervalMin, double[] values) {
        myDayToUse.set(Calendar.HOUR_OF_DAY, hourInDay);
        myDayToUse.set(Calendar.MINUTE, min);
        addValues(seriesIndex, myDayToUse, intervalMin, values);
    }

    public void addValues(int seriesIndex, int min, int hourInDay,
            int intervalMin, List values) {
        myDayToUse.set(Calendar.HOUR_OF_DAY, hourInDay);
        myDayToUse.set(Calendar.MINUTE, min);
        addValues(seriesIndex, myDayToUse, intervalMin, values);
    }
}
