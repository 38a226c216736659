package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.ColumnTableG;

/**
 * Generates javascript for obtaining column text from selected table row. If
 * there is no selected row "" is returned.
 */
public class SelectedRowColumnTextNotifier implements Notifier
{
    private ColumnTableG table;

    private int column;

    /**
     * Creates a notifier that returns text for given column from selected table
     * row. If there is no row selected "" is returned.
     * 
     * @param table ColumnTableG table to get selected row column text from
     * @param column int zero based column number specifying which column to
     *        return
     */
    public SelectedRowColumnTextNotifier(ColumnTableG table, int column)
    {
        // Checked only when assertions are enabled; the script expects a single-select (radio
        // button) table.
        assert table.isSingleSelect() : "ColumnTableG must have radio buttons set (single select).";
        this.table = table;
        this.column = column;
    }

    /**
     * Returns javascript for executing getSelectedRowCellText().
     * 
     * @return javascript statements
     */
    public String emit()
    {
        // No trailing semicolon, so this is an expression; e.g. table "t" with column 2 gives
        // getSelectedRowCellText('t', 2).
        return "getSelectedRowCellText('" + table.getName() + "', "
                        + Integer.toString(column) + ")";
    }
}
