/*
 * A generic button with no action of its own that runs the given notifier on each click, with an
 * optional size.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.Notifier;

/**
 * A button that takes a Notifier.
 *
 */
public class NotifierButtonG extends ButtonG {

	public NotifierButtonG(Context context, String id, String label, Notifier notifier) {
		super(context, id, ButtonG.Type.GENERIC, null, label);
		appendClickNotifier(notifier);
	}

	public NotifierButtonG(Context context, String id, String label, Notifier notifier, ButtonG.Size size) {
		super(context, id, ButtonG.Type.GENERIC, null, label, size);
		appendClickNotifier(notifier);
	}
}
