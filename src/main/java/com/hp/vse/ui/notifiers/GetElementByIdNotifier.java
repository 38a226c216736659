package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Gadget;

/**
 * Generates a javascript expression that finds the DOM element with the given
 * id.
 */
public class GetElementByIdNotifier extends InvokeJSMethodNotifier
{
    public GetElementByIdNotifier(String fieldTag)
    {
        this(new StringNotifier(fieldTag));
    }

    public GetElementByIdNotifier(Gadget fieldTag)
    {
        this(new GadgetNameNotifier(fieldTag));
    }

    public GetElementByIdNotifier(Notifier getter)
    {
        // Embedded, so there is no trailing semicolon: the call is an expression that other
        // notifiers' output can contain.
        super("document.getElementById", new Notifier[] {getter}, true);
    }
}
