package com.hp.vse.ui.glib;

/**
 * Interface to get the appropriate cell comparable value.
 */
public interface CellValue {

    /**
     * Returns a cells comparable value.
     * @return The value that will be used to sort all of this cells column.
     */
    public Comparable getCellValue();
}
