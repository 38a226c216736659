package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.notifiers.ActionNotifier;

/**
 * The OK button of dialog boxes; clicking it runs the given action.
 *
 */
public class OKButtonG extends ButtonG {

	Action action;

	public OKButtonG(Context context, Action action) {
		// The fixed id means a second OK button on a page repeats it. The label comes from the
		// context resource ButtonOKLabel.
		super(context, "vse_dialog_ok_button", ButtonG.Type.GENERIC, null, context.getResource("ButtonOKLabel"), ButtonG.Size.PRIMARY);
		this.action = action;
		this.appendClickNotifier(new ActionNotifier(action));
	}
}
