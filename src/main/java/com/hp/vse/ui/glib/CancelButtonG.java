/*
 * Builds a dialog's generic primary Cancel button labelled from the context's resources; clicking
 * it runs a return action by default, or the given action, through an action notifier.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.ReturnAction;
import com.hp.vse.ui.notifiers.ActionNotifier;

public class CancelButtonG extends ButtonG {

   public CancelButtonG(Context context) {
      super(context, "vse_dialog_cancel_button", ButtonG.Type.GENERIC, null,
            context.getResource("ButtonCancelLabel"), ButtonG.Size.PRIMARY);
      // Because a notifier is now set, ButtonG skips its default formSubmit click handler.
      appendClickNotifier(new ActionNotifier(new ReturnAction()));
   }

   public CancelButtonG(Context context, Action action) {
      super(context, "vse_dialog_cancel_button", ButtonG.Type.GENERIC, null,
            context.getResource("ButtonCancelLabel"), ButtonG.Size.PRIMARY);
      // The caller's action takes the place of the default return action.
      appendClickNotifier(new ActionNotifier(action));      
   }
}
