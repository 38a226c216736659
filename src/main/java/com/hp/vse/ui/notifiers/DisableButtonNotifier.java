package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.ButtonG;

/**
 * DisableButtonNotifier generates a Javascript call to disable a <code>ButtonG</code>
 * by its name through the client-side button manager.
 *
 */
public class DisableButtonNotifier implements Notifier {
    /** The button to be disabled*/
	private ButtonG button;

	/**
	 * Constructor for an DisableButtonNotifier, which disables a button.
	 * 
	 * @param	button      a <code>Button</code>
	 */
	public DisableButtonNotifier(ButtonG button) {
		assert(button != null);
		this.button = button;
	}
	
	/**
	 * Generates code for disabling the button by its name.
	 */
	public String emit() {
		// The button name is read at emit time, so a change of name after construction is picked
		// up.
		return "ourButtonManager.disableButtonById('" + button.getName() + "');";
	}
}
