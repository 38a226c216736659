/*
 * Passes a fixed string through unchanged as the emitted javascript, adding no quoting or
 * semicolon.
 */
package com.hp.vse.ui.notifiers;

public class SimpleNotifier implements Notifier
{
    private String text;

    public SimpleNotifier(String text)
    {
        this.text = text;
    }

    public String emit()
    {
        return text;
    }
}
