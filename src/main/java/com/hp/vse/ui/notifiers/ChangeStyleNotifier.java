package com.hp.vse.ui.notifiers;

/**
 * Javascript notifier for changing a style property of a DOM element.
 * Specifically, this notifies javascript,
 *   document.getElementById(id).style.property='value'
 */
public class ChangeStyleNotifier extends ChangeAttributeNotifier {
    /**
     * @param id The identifying label of the focused element.
     * @param property The style property, such as display or color.
     * @param value The value of the property; '' clears it.
     */
    public ChangeStyleNotifier(String id, String property, String value){
        // The prefix turns a property such as display into the attribute path style.display, so
        // the javascript assigns element.style.display.
        super(id, "style." + property, value);
    }
}
