package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Gadget;

/**
 * This Notifier returns a gadget's name
 */
public class GadgetNameNotifier extends StringNotifier {

    public GadgetNameNotifier(Gadget gadget) {
        // The gadget's name is captured at construction; later renames are not seen.
        super.setString(gadget.getName());
    }

}
