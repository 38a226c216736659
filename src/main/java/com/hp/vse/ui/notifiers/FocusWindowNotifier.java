package com.hp.vse.ui.notifiers;

/**
 * This notifier generates code for having the popup window
 * get focus.
 */

public class FocusWindowNotifier implements Notifier {

	public FocusWindowNotifier(){}

	public String emit() {
		// Has no state; always emits window.focus();
		return "window.focus();";
	}
}
