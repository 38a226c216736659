package com.hp.vse.ui.notifiers;

/**
 * Javascript notifier for changing the dynamic value of whether a CheckBox element is
 * checked or not.
 *
 */
public class CheckBoxNotifier extends ChangeAttributeNotifier {
    public CheckBoxNotifier(String checkboxTag, boolean state) {
        // Unquoted, so the checkbox gets a boolean; the string 'false' would be truthy.
        super(checkboxTag, "checked", (state?"true":"false"), false);
    }
}
