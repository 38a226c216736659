package com.hp.vse.ui.glib.datamodel;

import java.util.Calendar;
import java.util.List;

public class DailyBaselineData extends TimeSeriesData {
    private Calendar myDayToUse = Calendar.getInstance();

    public DailyBaselineData() {
        super(TimeSeriesData.DAILY);
        int y = 2004, m = Calendar.JANUARY, d = 1, h = 0, min = 0;
        myDayToUse.set(Calendar.YEAR, y);
        myDayToUse.set(Calendar.MONTH, m);
        myDayToUse.set(Calendar.DATE, d);
        myDayToUse.set(Calendar.HOUR_OF_DAY, h);
        myDayToUse.set(Calendar.MINUTE, min);
        myDayToUse.set(Calendar.SECOND, 0);
        myDayToUse.set(Calendar.MILLISECOND, 0);
    }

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
