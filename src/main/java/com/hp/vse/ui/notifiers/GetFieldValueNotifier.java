/*
 * Builds a javascript expression getValue(...) whose argument is whatever the wrapped field
 * notifier emits; it has no trailing semicolon, so it can sit inside larger expressions such as a
 * setValue call.
 */
package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Gadget;

public class GetFieldValueNotifier implements Notifier
{
    private Notifier fieldNotifier;

    public GetFieldValueNotifier(Notifier getter)
    {
        fieldNotifier = getter;
    }

    public GetFieldValueNotifier(String fieldId)
    {
        fieldNotifier = new StringNotifier(fieldId);
    }

    public GetFieldValueNotifier(Gadget fieldTag)
    {
        fieldNotifier = new GadgetNameNotifier(fieldTag);
    }

    public String emit()
    {
        return "getValue(" + fieldNotifier.emit() + ")";
    }
}
