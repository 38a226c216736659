/*
 * Time series data with a linear time profile; the no-argument constructor uses the parent's
 * default time resolution of 1.
 */
package com.hp.vse.ui.glib.datamodel;

public class RegularTimeData extends TimeSeriesData {

    // -------------------------------------------------------
    // Public interface
    // -------------------------------------------------------

    public RegularTimeData() {
        super(TimeSeriesData.TIME_LINEAR);
    }

    public RegularTimeData(int timeResolution) {
        super(TimeSeriesData.TIME_LINEAR, timeResolution);
    }

}
