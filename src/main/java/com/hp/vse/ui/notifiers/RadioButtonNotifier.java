package com.hp.vse.ui.notifiers;

/**
 * Generates a javascript statement that selects the given radio button.
 */
public class RadioButtonNotifier extends ChangeAttributeNotifier
{
    /**
     * Creates a notifier that sets the checked attribute of a radio button tag
     * (true for checked).
     */
    public RadioButtonNotifier(String radiobuttonTag)
    {
        // This notifier only ever checks the button; it cannot clear it.
        super(radiobuttonTag, "checked", "true", false);
    }
}
