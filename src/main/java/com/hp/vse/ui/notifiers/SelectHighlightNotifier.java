/*
 * Builds a call to the browser function updateSelectionHighlight. Its first argument is a
 * SelectedObject built from the container id, guid, type names and label, encoded and put in
 * single quotes. The checkbox and background element ids follow as the second and third arguments.
 * Each of those ids is passed either quoted or as a bare null.
 */
package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.SelectedObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Generates a javascript statement that highlights and/or unhighlights the
 * selected object.
 */
public class SelectHighlightNotifier implements Notifier
{
    private String containerId;

    private String guid;

    private Collection types; // of String

    private String label;

    private String backgroundId;

    private String checkboxId;

    /**
     * Creates a notifier that highlights and/or unhighlights the selected
     * object.
     */
    public SelectHighlightNotifier(String containerId, String guid,
            Collection types, String label, String checkboxId,
            String backgroundId)
    {
        // The container id is checked only when assertions are enabled. The types collection must
        // not be null, since its size is read below.
        assert containerId != null;

        this.containerId = containerId;
        this.guid = guid;
        this.label = label;
        this.backgroundId = backgroundId;
        this.checkboxId = checkboxId;

        // Each type is converted with toString into a fresh list, so later changes to the caller's
        // collection do not affect what is emitted.
        this.types = new ArrayList(types.size());
        Iterator iter = types.iterator();
        while (iter.hasNext())
        {
            Object o = iter.next();
            this.types.add(o.toString());
        }
    }

    /**
     * Creates a notifier that highlights and/or unhighlights the selected
     * object.
     */
    public SelectHighlightNotifier(String containerId, String guid,
            Collection types, String checkboxId, String backgroundId)
    {
        // The label defaults to the container id when no label is given.
        this(containerId, guid, types, containerId, checkboxId, backgroundId);
    }

    /**
     * Returns javascript statements to highlight or unhighlight.
     * 
     * @return javascript statements
     */
    public String emit()
    {
        StringBuffer updateSelection = new StringBuffer();
        updateSelection.append("updateSelectionHighlight('");
        SelectedObject selectedObj =
                new SelectedObject(containerId, guid, types, label);
        String encoded = selectedObj.encode();
        updateSelection.append(encoded);
        updateSelection.append("', ");
        // A null id becomes the unquoted javascript literal null; for example, checkbox id cb1
        // with no background id gives 'cb1', null.
        if (checkboxId != null)
        {
            updateSelection.append("'");
            updateSelection.append(checkboxId);
            updateSelection.append("'");
        } else
        {
            updateSelection.append("null");
        }
        updateSelection.append(", ");
        if (backgroundId != null)
        {
            updateSelection.append("'");
            updateSelection.append(backgroundId);
            updateSelection.append("'");
        } else
        {
            updateSelection.append("null");
        }
        updateSelection.append(");");
        return updateSelection.toString();
    }
}
