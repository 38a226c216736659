package com.hp.vse.ui.glib.datamodel;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

/**
 * Categories and series are kept in insertion order, and the index an add method returns is the
 * item's position. The Y axes are registered in GraphData. The inherited clone copies only the Y
 * axes, so a clone shares both lists with the original.
 */
public class CategoryData extends GraphData {
    private List myCategorySeries;
    private List myCategoryItems;
    private boolean myIsGroupByCategory = true;

    public CategoryData() {
        myCategorySeries = new Vector();
        myCategoryItems = new Vector();
    }

    /**
     *         set all Series' Visible on/off
     *        
     * @param isOn on/off.
     */
    public void setAllSeriesVisible(boolean isOn) {
        for (int i = 0; i < myCategorySeries.size(); i++) {
            CategorySeries item = (CategorySeries) myCategorySeries.get(i);
            item.setVisible(isOn);
        }
    }

    /**
     *         set all Categories' Visible on/off
     *        
     * @param isOn on/off.
     */
    public void setAllCategoryVisible(boolean isOn) {
        for (int i = 0; i < myCategoryItems.size(); i++) {
            Category item = (Category) myCategoryItems.get(i);
            item.setVisible(isOn);
        }
    }

    /**
     *         add one Category
     *        
     * @param label
     *        Category Name.
     * @return int
     *        Category index.
     */
    public int addCategory(String label) {
        // The size is read before the add, so it equals the new item's position: the third
        // category added gets 2. Duplicate labels are accepted.
        int indexVal = myCategoryItems.size();
        Category item = new Category(label);
        myCategoryItems.add(item);
        return (indexVal);
    }

    /**
     *         add one CategorySeries.
     *        
     * @param seriesLabel
     *        data series Name.
     * @param yAxis
     *        Y axis
     * @return int
     *        Series index.
     */
    public int addSeries(String seriesLabel, YAxis yAxis) {
        int indexVal = myCategorySeries.size();
        CategorySeries item = new CategorySeries(seriesLabel);
        // addYAxis skips null and axes already registered, so series sharing one axis register it
        // once. The series keeps the axis even when it is null.
        addYAxis(yAxis);
        item.setYAxis(yAxis);
        myCategorySeries.add(item);
        return (indexVal);
    }

    /**
     *         get one Category index
     *        
     * @param label
     *        Category Name
     * @return int
     *        the Category index
     */
    public int getCategoryIndex(String label) {
        // Returns -1 for a null label or no match. With duplicate labels the first one wins.
        int indexVal = -1;
        if (label == null)
            return (indexVal);
        for (int i = 0; i < myCategoryItems.size(); i++) {
            Category cateItem = (Category) myCategoryItems.get(i);
            if (label.equals(cateItem.getLabel())) {
                indexVal = i;
                break;
            }
        }
        return (indexVal);
    }

    /**
     *          set one Series one Category Value.
     *        
     * @param seriesIndex
     *        series index.
     * @param categoryIndex
     *        Category index
     * @param value
     *        the new value of this Category.
     */
    public void setOneValue(int seriesIndex, int categoryIndex, double value) {
        // An index at or past the series count is silently ignored. A category index past the
        // series' current length pads the gap with NaN.
        CategorySeries item = getOneSeries(seriesIndex);
        if (item != null)
            item.setValue(categoryIndex, value);
    }

    /**
     *          set one Series one Category Value.
     *        
     * @param seriesIndex
     *        series index.
     * @param categoryIndex
     *        Category index
     * @param value
     *        the new value of this Category.
     */
    public void setOneValue(int seriesIndex, int categoryIndex, Number value) {
        CategorySeries item = getOneSeries(seriesIndex);
        if (item != null)
            item.setValue(categoryIndex, value);
    }

    /**
     *          add one Series Value.
     *        
     * @param seriesIndex
     *        series index.
     * @param value
     *        the new Value.
     */
    public void addOneValue(int seriesIndex, double value) {
        CategorySeries item = getOneSeries(seriesIndex);
        if (item != null)
            item.addValue(value);
    }

    /**
     *          add one Series Value.
     *        
     * @param seriesIndex
     *        series index.
     * @param value
     *        the new Value.
     */
    public void addOneValue(int seriesIndex, Number value) {
        CategorySeries item = getOneSeries(seriesIndex);
        if (item != null)
            item.addValue(value);
    }

    /**
     *        set one Category's Visible on
     *        
     * @param categoryIndex
     *        Category index.
     * @param isOn
     *        on/off.
     */
    public void setCategoryVisible(int categoryIndex, boolean isOn) {
        Category item = getOneCategory(categoryIndex);
        if (item != null) {
            // Changing one category's visibility switches grouping to by-series. setSeriesVisible
            // switches it back.
            setGroupbyCategory(false);
            item.setVisible(isOn);
        }
    }

    public void setSeriesColor(int index, Color color) {
        CategorySeries item = getOneSeries(index);
        if (item != null)
            item.setColor(color);
    }

    public void setCategoryColor(int categoryIndex, Color color) {
        Category item = getOneCategory(categoryIndex);
        if (item != null)
            item.setColor(color);
    }

    /**
     *        set one Series's Visible on
     *        
     * @param seriesIndex
     *        Series index.
     * @param isOn
     *        on/off.
     */
    public void setSeriesVisible(int seriesIndex, boolean isOn) {
        CategorySeries item = getOneSeries(seriesIndex);
        if (item != null) {
            // Changing one series' visibility switches grouping to by-category.
            setGroupbyCategory(true);
            item.setVisible(isOn);
        }
    }

    /**
     *        add some Values at the tail of one Series
     *        
     * @param seriesIndex
     *        the Series index.
     * @param values
     *        the values.
     */
    public void addSeriesValues(int seriesIndex, double[] values) {
        // This assert runs only with assertions enabled. Otherwise a negative index reaches
        // getOneSeries.
        assert seriesIndex >= 0;
        CategorySeries item = getOneSeries(seriesIndex);
        if (item != null)
            item.addValues(values);
    }

    /**
     *        add some Values at the tail of one Series
     *        
     * @param seriesIndex
     *        the Series index.
     * @param values
     *        the values.
     */
    public void addSeriesValues(int seriesIndex, float[] values) {
        assert seriesIndex >= 0;
        CategorySeries item = getOneSeries(seriesIndex);
        if (item != null)
            item.addValues(values);
    }

    /**
     *        set some Values of one Series from one Category on
     *        
     * @param seriesIndex
     *        the Series index.
     * @param startCategory
     *        the start Category index.
     * @param values
     *        the values.
     */
    public void setSeriesValues(int seriesIndex, int startCategory,
            double[] values) {
        assert seriesIndex >= 0;
        CategorySeries item = getOneSeries(seriesIndex);
        if (item != null)
            item.setValues(startCategory, values);
    }

    /**
     *        set some Values of one Series from one Category on
     *        
     * @param seriesIndex
     *        the Series index.
     * @param startCategory
     *        the start Category index.
     * @param values
     *        the values.
     */
    public void setSeriesValues(int seriesIndex, int startCategory,
            float[] values) {
        assert seriesIndex >= 0;
        CategorySeries item = getOneSeries(seriesIndex);
        if (item != null)
            item.setValues(startCategory, values);
    }

    /**
     *        set some Values of one Series from one Category on
     *        
     * @param seriesIndex
     *        the Series index.
     * @param startCategory
     *        the start Category index.
     * @param values
     *        the values.
     */
    public void setSeriesValues(int seriesIndex, int startCategory,
            List values) {
        assert seriesIndex >= 0;
        CategorySeries item = getOneSeries(seriesIndex);
        if (item != null)
            item.setValues(startCategory, values);
    }

    /**
     *        add some Values at the tail of one Series
     *        
     * @param seriesIndex
     *        the Series index.
     * @param values
     *        the values.
     */
    public void addSeriesValues(int seriesIndex, List values) {
        assert seriesIndex >= 0;
        CategorySeries item = getOneSeries(seriesIndex);
        if (item != null)
            item.addValues(values);
    }

    /**
     *        get one Series index
     *        
     * @param label
     *        Series Name
     * @return int
     *        the Series index
     */
    public int getSeriesIndex(String label) {
        int returnVal = -1;
        if (label == null)
            return (returnVal);
        for (int i = 0; i < myCategorySeries.size(); i++) {
            CategorySeries sItem = (CategorySeries) myCategorySeries.get(i);
            if (label.equals(sItem.getLabel())) {
                returnVal = i;
                break;
            }
        }
        return (returnVal);
    }

    public void setGroupbyCategory(boolean isTrue) {
        myIsGroupByCategory = isTrue;
    }

    public boolean isGroupbyCategory() {
        return (myIsGroupByCategory);
    }

    public int getCategoryCount() {
        return (myCategoryItems.size());
    }

    /**
     * A negative index fails the assert. With assertions off it reaches the list's get and throws.
     * An index at or past the count returns null.
     */
    public Category getOneCategory(int oneIndex) {
        assert oneIndex >= 0;
        if (oneIndex < myCategoryItems.size()) {
            return ((Category) myCategoryItems.get(oneIndex));
        }
        return (null);
    }

    public int getSeriesCount() {
        return (myCategorySeries.size());
    }

    /**
     * Same index rules as getOneCategory: negative throws, past the end gives null.
     */
    public CategorySeries getOneSeries(int oneIndex) {
        assert oneIndex >= 0;
        if (oneIndex < myCategorySeries.size()) {
            return ((CategorySeries) myCategorySeries.get(oneIndex));
        }
        return (null);
    }
}
