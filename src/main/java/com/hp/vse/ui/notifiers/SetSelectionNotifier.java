package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.SelectedObject;

import java.util.Collection;

/**
 * Generates a javascript statement that causes the browser to set the selection
 * to the specified selection object.
 */
public class SetSelectionNotifier implements Notifier
{
    Collection selection; // of SelectedObjects

    /**
     * Creates a notifier that sets the selection to the given selection.
     */
    public SetSelectionNotifier(Collection selection)
    {
        // The collection is kept by reference, so changes made before emit() appear in the output.
        this.selection = selection;
    }

    /**
     * Returns javascript statements to set the selection to the given
     * selection.
     * 
     * @return javascript statements
     */
    public String emit()
    {
        StringBuffer selectionSet = new StringBuffer();
        selectionSet.append("selectionSet('");
        // The encoded selection goes inside single quotes as one string argument.
        selectionSet.append(SelectedObject.encode(this.selection));
        selectionSet.append("');");
        return selectionSet.toString();
    }
}
