package com.hp.vse.ui.notifiers;

/**
 * Generates a javascript statement that shows the given element.
 */
public class ShowNotifier extends ChangeStyleNotifier
{
    /**
     * Creates a notifier that shows the specified tag.
     * 
     * @param tag is the tag of the element to show; must not be null
     */
    public ShowNotifier(String tag)
    {
        // constructor with setInline = true
        this(tag, true);
    }
    
    /**
     * Creates a notifier that shows the specified tag.
     * 
     * @param tag is the tag of the element to show; must not be null
     * @param setInline true to set the display style to inline, false for no
     *        display style
     */
    public ShowNotifier(String tag, boolean setInline)
    {
        // With setInline false, display is cleared to "", letting the element fall back to its
        // stylesheet or default display value.
        super(tag, "display", setInline ? "inline" : "");
    }
}
