/*
 * Builds a dialog's generic primary Apply button, labelled from the context's resources, that runs
 * the given action when clicked.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.notifiers.ActionNotifier;

public class ApplyButtonG extends ButtonG {

   Action action;

   public ApplyButtonG(Context context, Action action) {
      super(context, "vse_dialog_apply_button", ButtonG.Type.GENERIC, null,
            context.getResource("ButtonApplyLabel"), ButtonG.Size.PRIMARY);
      this.action = action;
      // Because a notifier is now set, ButtonG.addFormChangeEvents skips its default formSubmit
      // click handler.
      appendClickNotifier(new ActionNotifier(action));
   }
}
