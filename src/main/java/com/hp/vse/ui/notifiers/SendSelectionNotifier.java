package com.hp.vse.ui.notifiers;

/**
 * Generates a javascript statement that sends the selection to the selection
 * tool.
 */
public class SendSelectionNotifier implements Notifier
{
    /**
     * Fixed statement with no state, so one instance can be reused anywhere.
     */
    public String emit()
    {
        return "sendSelection();";
    }
}
