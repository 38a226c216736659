package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Javascript;

/**
 * Generates a javascript statement that logs the given message.
 */
public class LogNotifier implements Notifier
{
    String message;

    /**
     * Creates a notifier that logs a message; quotes and newlines are removed
     * from it.
     * 
     * @param message is an information string to be logged
     */
    public LogNotifier(String message)
    {
        // Quotes and newlines are stripped, not escaped, so the logged text can differ from the
        // input; a null message throws NullPointerException.
        this.message = message.replaceAll("['\"\n]", "");
    }

    /**
     * Returns javascript for logging the message.
     * 
     * @return javascript statement(s) to log
     */
    public String emit()
    {
        StringBuffer js = new StringBuffer();
        js.append("log('");
        js.append(Javascript.encode(this.message));
        js.append("');");
        return js.toString();
    }
}
