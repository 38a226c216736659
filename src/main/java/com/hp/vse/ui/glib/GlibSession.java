package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.SelectionAction;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

/**
 * Per-user state kept across requests: the live, implicit and action-specific selections, and
 * named attributes.
 */
public interface GlibSession {
    /**
     * Get the live selection for a select action.
     *
     * @return selection the selected IDs as a Collection
     */
    public Collection getSelection();

    /**
     * Get the live selection for a select action.
     *
     * @return selection the selected objects as a Collection
     */
    public Collection getTypedSelection();

    /**
     * Get all implicit selection for a select action.
     *
     * @return selection the selected ids as a Collection
     */
    public Collection getImplicitSelections();

    /**
     * Get the selection relevant to the selection action, filtered by its
     * selection types.
     *
     * @param selectionAction a SelectionAction
     * @return selection the selected objects as a Collection of the
     *         corresponding types
     */
    public Collection getSelectionFor(SelectionAction selectionAction);

    /**
     * Get implicit selection for a select action. Returns null if no implicit
     * selection
     *
     * @return selection the selected ids as a Collection of the corresponding
     *         types.
     */
    public Collection getImplicitSelectionOfType(String[] actionSelectionTypes);


    // These methods let an application store arbitrary named
	// attributes in the session.
	//
	// Used by Context.

    public Locale getLocale();

	/**
	 * GlibServlet stores the servlet HttpSession here under the name "HttpSession".
	 */
	public Object getAttribute(String name);

	public Iterator getAttributeNames();

	public void removeAttribute(String name);

    /**
     * Set attribute with object in some map.
     *
     * @param name the name of the attribute
     * @param object the object to be stored
     */
    public void setAttribute(String name, Object object);
}
