package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Gadget;

/**
 * Generates a javascript statement that sets the value of the given field.
 */
public class SetFieldValueNotifier implements Notifier
{
    private Notifier fieldNotifier;

    private Notifier valueNotifier;

    /**
     * Creates a notifier that sets the value of a field from a source notifier.
     * 
     * @param fieldGetter emits the field to set
     * @param valueGetter emits the value to use
     */
    public SetFieldValueNotifier(Notifier fieldGetter, Notifier valueGetter)
    {
        this.fieldNotifier = fieldGetter;
        this.valueNotifier = valueGetter;
    }

    /**
     * Creates a notifier that sets value of a field with a fixed value.
     * 
     * @param fieldTag is the tag of the field to set
     * @param value is string constant whose value to use
     */
    public SetFieldValueNotifier(String fieldTag, String value)
    {
        this.fieldNotifier = new StringNotifier(fieldTag);
        this.valueNotifier = new StringNotifier(value);
    }

    /**
     * Creates a notifier that sets value of a field with a fixed value.
     * 
     * @param fieldTag is the Gadget of the field to set
     * @param value is string constant whose value to use
     */
    public SetFieldValueNotifier(Gadget fieldTag, String value)
    {
        this.fieldNotifier = new GadgetNameNotifier(fieldTag);
        this.valueNotifier = new StringNotifier(value);
    }

    /**
     * Creates a notifier that sets the value of a field from a source notifier.
     * 
     * @param fieldTag is the Gadget of the field to set
     * @param valueGetter emits the value to use
     */
    public SetFieldValueNotifier(Gadget fieldTag, Notifier valueGetter)
    {
        // The Gadget overloads use GadgetNameNotifier, so the field is identified by the gadget's
        // name.
        this.fieldNotifier = new GadgetNameNotifier(fieldTag);
        this.valueNotifier = valueGetter;
    }

    /**
     * Returns javascript for setting the field with the emitted value.
     * 
     * @return javascript statement(s) to set field value
     */
    public String emit()
    {
        // Both parts are emitted on each call; e.g. a GetFieldValueNotifier value gives
        // setValue(<field>, getValue(<other>)), read when the statement runs.
        return ("setValue(" + fieldNotifier.emit() + ", " + valueNotifier.emit() + ");");
    }
}
