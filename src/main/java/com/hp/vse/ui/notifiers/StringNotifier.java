package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Javascript;

/**
 * Emits a string constant as a single-quoted javascript string literal.
 */
public class StringNotifier implements Notifier
{
    private String string;

    /**
     * For subclasses that supply the string later through setString. Until then emit gives ''.
     */
    protected StringNotifier()
    {
    }

    public StringNotifier(String string)
    {
        this.string = string;
    }

    protected void setString(String string)
    {
        this.string = string;
    }

    /**
     * Returns the string as a javascript string literal; null gives ''.
     *
     * @return the quoted, encoded string
     */
    public String emit()
    {
        return "'" + (string == null ? "" : Javascript.encode(string)) + "'";
    }
}
