package com.hp.vse.ui.notifiers;

/**
 * Generates a javascript statement that causes the browser to clear the
 * selection specified by the given hidden field.
 */
public class RemoveSelectionIndirectNotifier implements Notifier
{
    String hiddenField;

    /**
     * Creates a notifier that removes a selection specified by a hidden field
     * id.
     */
    public RemoveSelectionIndirectNotifier(String hiddenField)
    {
        this.hiddenField = hiddenField;
    }

    /**
     * Returns javascript statements to remove the given selection.
     * 
     * @return javascript statements
     */
    public String emit()
    {
        // The id is placed in single quotes as given; the browser function reads the selection
        // from that hidden field.
        return "selectionRemoveIndirect('" + this.hiddenField + "');";
    }
}
