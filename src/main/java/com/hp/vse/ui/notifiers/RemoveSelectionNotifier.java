package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Javascript;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Generates a javascript statement that causes the browser to clear the
 * selection specified by the given id, guid, and types.
 */
public class RemoveSelectionNotifier implements Notifier
{
    String id;

    String guid;

    Collection types;

    String label;

    /**
     * Creates a notifier that removes a selection consisting of an id, guid,
     * and types list.
     * 
     * @param id is the target instance topo object container id
     * @param guid is the target instance GUID
     * @param types is a list of target concrete object types
     * @param label is the label to display in the UI
     */
    public RemoveSelectionNotifier(String id, String guid, Collection types,
            String label)
    {
        this.id = id;
        this.guid = guid;
        // Types are copied as strings now, so later changes to the caller's collection do not
        // affect emit(); a null collection or element throws NullPointerException.
        this.types = new ArrayList(types.size());
        Iterator iter = types.iterator();
        while (iter.hasNext())
        {
            Object o = iter.next();
            this.types.add(o.toString());
        }
        this.label = label;
    }

    /**
     * Creates a notifier that removes a selection consisting of an id, guid,
     * and types list.
     * 
     * @param id is the target instance topo object container id
     * @param guid is the target instance GUID
     * @param types is a list of target concrete object types
     */
    public RemoveSelectionNotifier(String id, String guid, Collection types)
    {
        // Without a label, the id is used as the label.
        this(id, guid, types, id);
    }

    /**
     * Returns javascript statements to remove the given selection.
     * 
     * @return javascript statements
     */
    public String emit()
    {
        // Output shape: selectionRemove('<id>', '<guid>', [ 'T1', 'T2' ], '<label>'); a null guid
        // or label becomes an empty string, and no types gives [  ].
        StringBuffer selectionRemove = new StringBuffer();
        selectionRemove.append("selectionRemove('");
        selectionRemove.append(Javascript.encode(this.id));
        selectionRemove.append("', '");
        if (this.guid != null)
            selectionRemove.append(this.guid);
        selectionRemove.append("', [ ");
        for (Iterator iter = this.types.iterator(); iter.hasNext();)
        {
            // Every element is a String, since the constructor stored only toString() results.
            String type = (String) iter.next();
            selectionRemove.append("'");
            selectionRemove.append(type);
            selectionRemove.append("'");
            if (iter.hasNext())
                selectionRemove.append(", ");
        }
        selectionRemove.append(" ], '");
        if (label != null)
            selectionRemove.append(Javascript.encode(this.label));
        selectionRemove.append("');");
        return selectionRemove.toString();
    }
}
