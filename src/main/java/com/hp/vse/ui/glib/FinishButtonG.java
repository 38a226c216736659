package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.notifiers.ActionNotifier;

/**
 * A finish button -- basically, a primary-sized button with "Finish" as the label,
 * which runs the given action when clicked.
 */
public class FinishButtonG extends ButtonG {

    Action action;
    
    public FinishButtonG(Context context, Action action) {
        // The element name is fixed, so every finish button renders with that same name. The label
        // text comes from the "ButtonFinishLabel" resource.
        super(context,"vse_dialog_finish_button", ButtonG.Type.GENERIC, null,context.getResource("ButtonFinishLabel"), ButtonG.Size.PRIMARY);
        this.action = action;
        // The click notifier runs the same action stored in the field.
        this.appendClickNotifier(new ActionNotifier(action));
    }

}
