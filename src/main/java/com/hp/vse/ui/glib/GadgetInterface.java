package com.hp.vse.ui.glib;

/**
 * Base interface for anything gadget (be it presentation only or application
 * specific (get it?). One of the key functions of a gadget is to render itself
 * to a gadget writer. Other gadgets can then insert themselves into the
 * gadgetwriter in the order they deem appropriate, or decide on the fly to
 * render differently, or ignore the request to render.
 */
public interface GadgetInterface
{
    /**
     * Identifies the gadget. Gadget supplies a generated name when none is given.
     */
    public String getName();
}
