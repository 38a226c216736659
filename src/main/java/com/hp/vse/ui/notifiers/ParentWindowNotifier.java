package com.hp.vse.ui.notifiers;

/**
 * Generates a javascript statement that executes another javascript statement
 * in the context of the parent window.
 */
public class ParentWindowNotifier implements Notifier
{
    /**
     * The wrapped statement runs inside with(window.opener), so the page must have been opened by
     * another window; names resolve against the opener first.
     */
    private Notifier notifier;

    /**
     * Creates a ParentWindowNotifier from a notifier whose emit() will be called
     * in the context of the parent.
     */
    public ParentWindowNotifier(Notifier notifier)
    {
        this.notifier = notifier;
    }

    /**
     * Returns a javascript statement to be evaluated in the global context of
     * the parent window.
     * 
     * @return javascript statements to be evaluated in the global context of
     *         the parent window
     */
    public String emit()
    {
        // enter the parent window to evaluate the javascript
        return "with(window.opener) {" + notifier.emit() + "} ";
    }
}
