package com.hp.vse.ui.glib.datamodel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 *         TimeSeriesData
 *  There are some style for TimeSeriesData, e.g.
 *                RegularTimeData,
 *                  DailyBaselineData,
 * 
 */

public abstract class TimeSeriesData extends GraphData {
    // profile type
    public static final int TIME_LINEAR = 0;
    /**
     * Profile types are stored as given and returned by getProfileType. They are not validated.
     */
    public static final int DAILY = 1;
    public static final int WEEKLY = 2;
    public static final int REALTIME = 3;
    // -----------------------------------------
    // Private variables
    // -----------------------------------------

    private List<TimeSeriesLine> mySeriesData;
    /**
     * Passed to each TimeSeriesLine when it is created in addSeries. Series already added keep the
     * value they received.
     */
    private int myTimeResolution = 1;

    protected int myProfileType = TIME_LINEAR; // baseline(daily, weekly) or common

    // time series data. type = 0 linear

    TimeSeriesData(int type) {
        this(type, 1);
    }

    TimeSeriesData(int type, int timeResolution) {
        myProfileType = type;
        myTimeResolution = timeResolution;
        mySeriesData = new Vector<TimeSeriesLine>();
    }

    // -----------------------------------------
    // Public interface
    // -----------------------------------------

    /**
     *        add one series.
     * @param label
     *        the series name.
     * @param yaxis
     *        the Y Axis this series connects.
     * @return int
     *        the index of this series.
     */
    public int addSeries(String label, YAxis yaxis) {
        TimeSeriesLine oneSeries = new TimeSeriesLine(label, myTimeResolution);
        mySeriesData.add(oneSeries);
        // The index is always in range here, so the axis is registered and set. A null axis is set
        // on the series but not registered.
        setSeriesYAxis(mySeriesData.size() - 1, yaxis);
        return (mySeriesData.size() - 1);
    }

    public void setLineType(int index, int lineType) {
        assert index >= 0;
        if (index < mySeriesData.size()) {
            TimeSeriesLine series = mySeriesData.get(index);
            series.setLineType(lineType);
        }
    }

    /**
     *        get one Series data.
     * @param index
     *        series index.
     * @return TimeSeriesLine
     *        one Series data.
     */
    public TimeSeriesLine getOneSeries(int index) {
        assert index >= 0;
        if (index < mySeriesData.size()) {
            TimeSeriesLine series = mySeriesData.get(index);
            return (series);
        }
        return (null);
    }

    /**
     *        get the Series's number.
     * @return int
     *        Series's number.
     */
    public int getSeriesCount() {
        return (mySeriesData.size());
    }

    /**
     *        set one Series's color.
     * @param index
     *        series index.
     * @param color
     *        Color object.
     */
    public void setSeriesColor(int index, Color color) {
        assert index >= 0;
        if (index < mySeriesData.size()) {
            TimeSeriesLine series = mySeriesData.get(index);
            series.setColor(color);
        }
    }

    /**
     *        set one Series's label.
     * @param index
     *        series index.
     * @param label
     *        String object.
     */
    public void setSeriesLabel(int index, String label) {
        assert index >= 0;
        if (index < mySeriesData.size()) {
            TimeSeriesLine series = mySeriesData.get(index);
            series.setLabel(label);
        }
    }

    /**
     *         set all Series's maiximum number of data.
     * @param periods
     *        the number of data.
     */
    public void setAllSeriesHistoryCount(int periods) {
        // Affects only series that exist now. Series added later keep their own default.
        for (int index = 0; index < mySeriesData.size(); index++) {
            TimeSeriesLine oneLine = mySeriesData.get(index);
            oneLine.setHistoryCount(periods);
        }
    }

    /**
     *         set one Series's maiximum number of data.
     * @param index
     *         index of Series.
     * @param periods
     *         the number of data.
     */
    public void setSeriesHistoryCount(int index, int periods) {
        assert index >= 0;
        if (index < mySeriesData.size()) {
            TimeSeriesLine series = mySeriesData.get(index);
            series.setHistoryCount(periods);
        }
    }

    /**
     *        set one Series's Visible on
     *        
     * @param index
     *        index of Series.
     * @param isVisible
     *        Visible on/off.
     */
    public void setSeriesVisible(int index, boolean isVisible) {
        assert index >= 0;
        if (index < mySeriesData.size()) {
            TimeSeriesLine series = mySeriesData.get(index);
            series.setVisible(isVisible);
        }
    }

    /**
     *        set one Series's Y axis
     *        
     * @param index
     *        index of Series.
     * @param axis
     *        Y axis.
     */
    public void setSeriesYAxis(int index, YAxis axis) {
        assert index >= 0;
        if (index < mySeriesData.size()) {
            addYAxis(axis);
            TimeSeriesLine series = mySeriesData.get(index);
            series.setYAxis(axis);
        }
    }

    /**
     *        add one value
     *        
     * @param index
     *         one Series index.
     * @param time
     *        Calendar class.
     * @param value
     *        added value.
     */
    public void addOneValue(int index, Calendar time, double value) {
        assert index >= 0;
        // There is no range check, unlike the setters: an index past the end makes the Vector
        // throw.
        TimeSeriesLine series = mySeriesData.get(index);
        series.addOneValue(time, value);
    }

    /**
     *        add one value
     *        
     * @param index
     *         one Series index.
     * @param time
     *        Calendar class.
     * @param value
     *        Number class.
     */
    public void addOneValue(int index, Calendar time, Number value) {
        assert index >= 0;
        TimeSeriesLine series = mySeriesData.get(index);
        series.addOneValue(time, value);
    }

    /**
     *        add interval value
     *        
     * @param seriesIndex
     *         one Series index.
     * @param startTime
     *        start timeobject.
     * @param interval_mm
     *        interval in minutes.
     * @param values
     *        double series.
     */
    public void addValues(int seriesIndex, Calendar startTime, int interval_mm,
            double[] values) {
        assert seriesIndex >= 0;
        // getOneSeries returns null past the end, so the next line then throws
        // NullPointerException.
        TimeSeriesLine seriesLine = getOneSeries(seriesIndex);
        // Minutes are converted to seconds here: an interval of 15 passes 900.
        seriesLine.addValues(startTime, interval_mm * 60, values);
    }

    /**
     *        add interval value
     *        
     * @param seriesIndex
     *         one Series index.
     * @param startTime
     *        start timeobject.
     * @param interval_mm
     *        interval in minutes.
     * @param values
     *        float series.
     */
    public void addValues(int seriesIndex, Calendar startTime, int interval_mm,
            float[] values) {
        assert seriesIndex >= 0;
        TimeSeriesLine seriesLine = getOneSeries(seriesIndex);
        seriesLine.addValues(startTime, interval_mm * 60, values);
    }

    /**
     *        add interval value
     *        
     * @param seriesIndex
     *         one Series index.
     * @param startTime
     *        start timeobject.
     * @param interval_mm
     *        interval in minutes.
     * @param values
     *        values List.
     */
    public void addValues(int seriesIndex, Calendar startTime, int interval_mm,
            List values) {
        assert seriesIndex >= 0;
        TimeSeriesLine seriesLine = getOneSeries(seriesIndex);
        seriesLine.addValues(startTime, interval_mm * 60, values);
    }

    /**
     *        get one Series's index.
     *        
     * @param label
     *        dataseries's name.
     * @return int
     *         the accord index.
     */
    public int getSeriesIndex(String label) {
        int returnIndex = -1;
        for (int i = 0; i < mySeriesData.size(); i++) {
            // A series with a null label throws NullPointerException here. A null argument simply
            // finds no match. The first match wins.
            String curLable = getOneSeries(i).getLabel();
            if (curLable.equals(label)) {
                returnIndex = i;
                break;
            }
        }
        return (returnIndex);
    }

    /**
     *        get profile type.
     * @return int
     *       Profile type.
     */
    public int getProfileType() {
        return myProfileType;
    }

    /**
     *         set all Series' Visible on/off
     *        
     * @param isOn
     *         on/off.
     *
     */
    public void setAllSeriesVisible(boolean isOn) {
        for (int index = 0; index < mySeriesData.size(); index++) {
            TimeSeriesLine oneLine = mySeriesData.get(index);
            oneLine.setVisible(isOn);
        }
    }

    /**
     *         get the list of Y axes used by visible series.
     * @return List[YAxis]
     */
    public List<YAxis> getVisibleYAxes() {
        // Axes are listed in the order of the first visible series using each one, with duplicates
        // dropped by equals. Axes used only by hidden series are left out, unlike getYAxisList.
        Vector<YAxis> usedYAxis = new Vector<YAxis>();

        for (int index = 0; index < mySeriesData.size(); index++) {
            TimeSeriesLine oneLine = mySeriesData.get(index);
            if (oneLine.isVisible()) {
                YAxis axis = oneLine.getYAxis();
                if (axis != null && !usedYAxis.contains(axis)) {
                    usedYAxis.add(axis);
                }
            }
        }
        return usedYAxis;
    }

    /**
     *         get the first and last date of the visible series
     * @return List with start and end date, or empty
     */
    public List<Date> getStartEndDate() {
        // The earliest start and the latest end can come from different visible series.
        List<Date> startEnd = new ArrayList<Date>();

        Date dataStartTime = null;
        Date dataEndTime = null;
        for (int i = 0; i < mySeriesData.size(); i++) {
            TimeSeriesLine oneLine = getOneSeries(i);
            if (oneLine.isVisible()) {
                Date startDate = oneLine.getFirstDate();
                Date endDate = oneLine.getLastDate();
                if (startDate != null) {
                    if (dataStartTime == null
                            || dataStartTime.getTime() > startDate.getTime()) {
                        dataStartTime = startDate;
                    }
                }
                if (endDate != null) {
                    if (dataEndTime == null
                            || dataEndTime.getTime() < endDate.getTime()) {
                        dataEndTime = endDate;
                    }
                }
            }
        }
        // The list is empty unless both ends were found; otherwise it holds exactly start then
        // end.
        if (dataStartTime != null && dataEndTime != null) {
            startEnd.add(dataStartTime);
            startEnd.add(dataEndTime);
        }

        return startEnd;
    }

    /**
     *         get one data clone
     * @return Object
     */
    public Object clone() {
        // GraphData.clone already copied the Y axes. Each series line is cloned here too, so
        // adding or removing series in the copy leaves the original's list unchanged.
        TimeSeriesData copy = (TimeSeriesData) super.clone();
        copy.myProfileType = myProfileType;
        copy.myTimeResolution = myTimeResolution;
        copy.mySeriesData = new Vector<TimeSeriesLine>();
        for (int index = 0; index < mySeriesData.size(); index++) {
            TimeSeriesLine oneSeries = mySeriesData.get(index);
            copy.mySeriesData.add((TimeSeriesLine) oneSeries.clone());
        }
        return copy; // this is the clone.
    }

}
