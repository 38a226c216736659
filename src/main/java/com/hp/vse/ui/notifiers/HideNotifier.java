package com.hp.vse.ui.notifiers;

/**
 * Generates a javascript statement that hides the given element.
 */
public class HideNotifier extends ChangeStyleNotifier
{
    /**
     * Creates a notifier that hides the specified tag.
     * 
     * @param id is the id of the tag to hide; must not be null
     */
    public HideNotifier(String id)
    {
        // Sets display to none; ShowNotifier reverses this with inline or an empty display value.
        super(id, "display", "none");
    }
}
