package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.ReturnAction;
import com.hp.vse.ui.notifiers.ActionNotifier;

/**
 * Specialized close button. By default it runs the return action when clicked.
 */
public class CloseButtonG extends ButtonG {

    /**
     * Constructor for primary button.
     * <p>
     * @param context The context for the page we are building for
     * @param name to make the button unique within the context.
     */
    public CloseButtonG(Context context, String name) {
        // Only this constructor adds the "_closeButton" suffix. The action constructor uses name
        // unchanged, so the two produce different ids for the same name.
        super(context, name + "_closeButton", ButtonG.Type.GENERIC, null, context.getResource("ButtonCloseLabel"),
            ButtonG.Size.PRIMARY);
        appendClickNotifier(new ActionNotifier(new ReturnAction()));
    }

    /**
     * Constructor for primary button with a custom action.
     * <p>
     * @param context The context for the page we are building for
     * @param name to make the button unique within the context.
     * @param action the action to run when the button is clicked.
     */
    public CloseButtonG(Context context, String name, Action action) {
        super(context, name, ButtonG.Type.GENERIC, null, context.getResource("ButtonCloseLabel"), ButtonG.Size.PRIMARY);
        // The given action takes the place of the default ReturnAction. It is not added alongside
        // it.
        appendClickNotifier(new ActionNotifier(action));
    }
}
