package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.PageG;

/**
 * Generates a javascript statement that submits the page past basic input field
 * validation.
 */
public class SubmitFormNotifier implements Notifier
{
    public SubmitFormNotifier()
    {}

    public String emit()
    {
        // The submit command comes from PageG and is looked up on each emit().
        return PageG.getFormSubmitCommand();
    }
}
