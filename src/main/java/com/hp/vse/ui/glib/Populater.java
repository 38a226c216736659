package com.hp.vse.ui.glib;

/** Interface used to populate a gadget
 * when the user requests access to it. */
public interface Populater {
    /** Populate gadget.
     * @param gadget The gadget to populate. */
    public void populate(Gadget gadget);
}
