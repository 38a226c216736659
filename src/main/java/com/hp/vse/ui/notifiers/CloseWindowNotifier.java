package com.hp.vse.ui.notifiers;

/**
 * This notifier generates code for having the popup window
 * close itself.
 */
public class CloseWindowNotifier implements Notifier {

	public String emit() {
		// Has no state; the output is the same constant on every call.
		return "window.close();";
	}
}
