package com.hp.vse.ui.glib.datamodel;

import java.util.List;
import java.util.Vector;

/**
 * Base for chart data. Holds the Y axes, each registered once as decided by equals.
 */
public abstract class GraphData implements Cloneable {
    private boolean myIsControlOn = false;
    private List<YAxis> myYAxes = new Vector<YAxis>();

    GraphData() {
    }

    public abstract void setAllSeriesVisible(boolean isOn);

    public void setControl(boolean isOn) {
        myIsControlOn = isOn;
    }

    public boolean isControlOn() {
        return myIsControlOn;
    }

    /**
     *       get List, which constructs Yaxis.
     * @return List of Y axes
     */
    public List<YAxis> getYAxisList() {
        // Returns the live list, so changes made by a caller change this data.
        return myYAxes;
    }

    /**
     *         determine whether the Y axis is in the List or not.
     * @param axis
     *        Y axis.
     * @return boolean
     */
    public boolean isYAxisIn(YAxis axis) {
        for (int i = 0; i < myYAxes.size(); i++) {
            YAxis oneY = myYAxes.get(i);
            // Membership uses YAxis.equals, so duplicates depend on how that method is defined.
            if (oneY.equals(axis)) {
                return true;
            }
        }
        return false;
    }

    /**
     *            Add a Y axis to datamodel.
     * @param axis
     *        Y axis.
     */
    public void addYAxis(YAxis axis) {
        if (axis != null && !isYAxisIn(axis)) {
            myYAxes.add(axis);
        }
    }

    /**
     *           clone this data, including its Y axes.
     * @return Object
     */
    public Object clone() {
        GraphData copy = null;
        try {
            copy = (GraphData) super.clone();
            copy.myIsControlOn = myIsControlOn;
            // The copy gets a new list of cloned axes, so editing its axes leaves the original's
            // unchanged.
            copy.myYAxes = new Vector<YAxis>();
            for (int index = 0; index < myYAxes.size(); index++) {
                YAxis axis = myYAxes.get(index);
                copy.myYAxes.add((YAxis) axis.clone());
            }
        } catch (CloneNotSupportedException e) {
            // With assertions off, a failed clone returns null instead of failing.
            copy = null;
        }
        assert copy != null : "clone method in GraphData failed.";
        return copy; // this is the clone.
    }
}
