package com.hp.vse.ui.notifiers;

/**
 * Javascript notifier for changing an HTML tag's class name, and consequently its look.
 * Specifically, this notifies javascript, document.getElementById(id).className=className
 *
 */
public class ChangeClassNotifier extends ChangeAttributeNotifier {
    /**
     * Constructs a ChangeClassNotifier object for producing Javascript that changes
     * the class of an HTML element.
     * @param id The identifying label of the focused element.
     * @param className The className that will be applied to the HTML element (by means of its id)
     */
    public ChangeClassNotifier(String id, String className){
        // The class name is quoted and encoded, giving
        // document.getElementById(id).className='name';
        super(id, "className", className);
    }
}
