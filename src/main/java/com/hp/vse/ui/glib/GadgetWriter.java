package com.hp.vse.ui.glib;

import java.io.IOException;

/**
 * This object is passed to the emit() method of gadgets. The gadget
 * should print the XML or HTML to the gadget writer.
 */
public interface GadgetWriter
{

    /**
     * StringGadgetWriter always ends the line with "\n".
     */
    public void println(String s) throws IOException;

    public void print(String s) throws IOException;
}
