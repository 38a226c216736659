package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.PageG;

/**
 * This Notifier passes the <code>Action</code> to perform by writing its
 * encoded form into the action field and submitting the page form:
 * <pre>
 * document.getElementById('actionField').value='...';
 * </pre>
 * followed by the form submit command of <code>PageG</code>.
 */
public class ActionNotifier implements Notifier {
    private Action action;

    /**
     * Create a <code>Notifier</code> based on an <code>Action</code>.
     * @param action a <code>Action</code>
     */
    public ActionNotifier(Action action) {
        this.action = action;
    }

    /**
     * Generates Javascript code.
     * @return a string to be embedded into resulting DOM
     */
    public String emit() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("document.getElementById('");
        buffer.append(PageG.ACTION_FIELD);
        buffer.append("').value='");
        // The encoded action ends up inside a single-quoted JavaScript string.
        buffer.append(action.encode());
        buffer.append("';");
        // The submit must follow the assignment so the field holds the action when the form is
        // sent.
        buffer.append(PageG.getFormSubmitCommand());
        buffer.append(";");
        return buffer.toString();
    }
}
