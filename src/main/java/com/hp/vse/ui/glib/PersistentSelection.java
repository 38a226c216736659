package com.hp.vse.ui.glib;

import java.util.Collection;

/**
 * Interface used for gadgets that contain some element of data selection where an attributes name
 * is stored in the GlibSession.  It is important that as any gadget objects are stored either directly
 * or indirectly within a page through views, queries and gadgets that in the process of constructing 
 * these objects that if any semantic information  is lost, such as when the data gets transformed 
 * information, that at least some mechanism be created on the page to allow this semantic information to 
 * be recovered.
 */
public interface PersistentSelection {
	
    /**
     * Calculate the set of objects that is a subset of the given that still
     * exists in the current valid selection context, either restored from the 
     * session or currently constructed within the new selection context. If the
     * selection context has become too ambiguous to choose a valid selection
     * then a valid set of default objects should be constructed and used instead.
     * @param gadgetContext Context of the gadget
     * @param session GlibSession which stores old context information.  At the 
     * end of the rendering process for a gadget this object is used to store
     * new information about the selection.
     */
    public Collection validateSelection(Context gadgetContext, GlibSession session);
}
