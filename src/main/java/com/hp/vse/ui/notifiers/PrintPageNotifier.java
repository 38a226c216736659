/*
 * Emits a fixed statement that opens the browser's print dialog for the current window.
 */
package com.hp.vse.ui.notifiers;

public class PrintPageNotifier implements Notifier
{
    public PrintPageNotifier()
    {}

    public String emit()
    {
        return "window.print();";
    }
}
