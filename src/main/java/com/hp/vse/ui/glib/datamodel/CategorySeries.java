package com.hp.vse.ui.glib.datamodel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 *         CategorySeries
 * This class is constructed by ArrayList. Its elements
 * are Numbers. Its value can be set discretionarily by index.
 *
 */

public class CategorySeries {
    /**
     * One Number per category index. Gaps created by setting past the end hold NaN.
     */
    private ArrayList myValues;
    private String myLabel;
    private Color myColor = null;
    private YAxis myYAxis = null;
    private boolean myIsVisible = true;

    /**
     *       Constructor: 
     *       the constructor also can transfer the name of CategorySeries.
     *        
     * @param label
     *        name.    
     */
    CategorySeries(String label) {
        myValues = new ArrayList();
        myLabel = label;
    }

    void setLabel(String label) {
        myLabel = label;
    }

    public String getLabel() {
        return myLabel;
    }

    /**
     *       set the value at one index; missing values before it
     *       are filled with NaN.
     *        
     * @param categoryIndex
     *        index to set value.
     * @param value
     *        double.    
     */
    void setValue(int categoryIndex, double value) {
        // An index below the size replaces that slot. A larger index pads with NaN first: with
        // size 2, setValue(5, x) adds NaN at 2, 3 and 4, then x at 5. A negative index makes set
        // throw.
        if (categoryIndex < myValues.size()) {
            myValues.set(categoryIndex, new Double(value));
        } else {
            for (int i = myValues.size(); i < categoryIndex; i++) {
                myValues.add(new Double(Double.NaN));
            }
            myValues.add(new Double(value));
        }
    }

    /**
     *       add one value at the tail of the series.
     *        
     * @param value
     *        double.    
     */
    void addValue(double value) {
        myValues.add(new Double(value));
    }

    /**
     *       add one value at the tail of the series.
     *        
     * @param value
     *        Number.    
     */
    void addValue(Number value) {
        // The Number is stored as given, null included, and getValue then returns that null.
        myValues.add(value);
    }

    /**
     *       set the value at one index; missing values before it
     *       are filled with NaN.
     *        
     * @param categoryIndex
     *        index to set value.
     * @param value
     *        Number.    
     */
    void setValue(int categoryIndex, Number value) {
        if (categoryIndex < myValues.size()) {
            myValues.set(categoryIndex, value);
        } else {
            for (int i = myValues.size(); i < categoryIndex; i++) {
                myValues.add(new Double(Double.NaN));
            }
            myValues.add(value);
        }
    }

    /**
     *       set a double[] value from one index on
     *        
     * @param startCategory
     *        the index starts to set.
     * @param values
     *        double[].    
     */
    void setValues(int startCategory, double[] values) {
        // values[0] goes to startCategory. Start 3 with two values fills 3 and 4, padding with NaN
        // if the series is shorter.
        for (int i = 0; i < values.length; i++) {
            setValue(i + startCategory, values[i]);
        }
    }

    /**
     *       set a float[] value from one index on
     *        
     * @param startCategory
     *        the index starts to set.
     * @param values
     *        float[].    
     */
    void setValues(int startCategory, float[] values) {
        for (int i = 0; i < values.length; i++) {
            // Each float widens to double through setValue(int, double).
            setValue(i + startCategory, values[i]);
        }
    }

    /**
     *       add a float[] value at the tail of this list.
     *        
     * @param values
     *        float[].    
     */
    void addValues(float[] values) {
        for (int i = 0; i < values.length; i++) {
            addValue(values[i]);
        }
    }

    /**
     *       add a double[] value at the tail of this list.
     *        
     * @param values
     *        double[].    
     */
    void addValues(double[] values) {
        for (int i = 0; i < values.length; i++) {
            addValue(values[i]);
        }
    }

    /**
     *       set a List of Numbers from one index on
     *        
     * @param values
     *        List of Numbers.
     * @param startCategory
     *        the index starts to set.
     */
    void setValues(int startCategory, List values) {
        for (int i = 0; i < values.size(); i++) {
            // Every element must be a Number, otherwise the cast throws ClassCastException.
            setValue(i + startCategory, (Number) values.get(i));
        }
    }

    /**
     *       add some values at the tail of this list.
     *        
     * @param values
     *        List of Numbers.
     */
    void addValues(List values) {
        for (int i = 0; i < values.size(); i++) {
            addValue((Number) values.get(i));
        }
    }

    public int getValueSize() {
        return (myValues.size());
    }

    public Number getValue(int index) {
        // Reading past the end yields NaN instead of throwing, so a series shorter than the
        // category count reads as gaps.
        if (index < myValues.size()) {
            return ((Number) myValues.get(index));
        }
        return (new Double(Double.NaN));
    }

    void setYAxis(YAxis axis) {
        myYAxis = axis;
    }

    public YAxis getYAxis() {
        return myYAxis;
    }

    void setVisible(boolean isVisible) {
        myIsVisible = isVisible;
    }

    public boolean isVisible() {
        return myIsVisible;
    }

    void setColor(Color col) {
        myColor = col;
    }

    public Color getColor() {
        return (myColor);
    }
}
