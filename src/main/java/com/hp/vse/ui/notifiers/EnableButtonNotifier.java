package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.ButtonG;

/**
 * Enables a toolbar button.
 */
public class EnableButtonNotifier implements Notifier {
	
    /** The button to be enabled*/
    private ButtonG button;
	
	/**
	 * Constructor for an EnableButtonNotifier, which enables a button.
	 * 
	 * @param	button      a <code>Button</code>
	 */
	public EnableButtonNotifier(ButtonG button) {
		assert(button != null);
		this.button = button;
	}

	/* (non-Javadoc)
	 * @see com.hp.vse.ui.notifiers.Notifier#emit()
	 */
	public String emit() {
		// The name is read at emit time, not at construction.
		return "ourButtonManager.enableButtonById('" + button.getName() + "');";
	}

}
