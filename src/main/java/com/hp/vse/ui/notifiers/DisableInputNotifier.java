package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Gadget;

/**
 * Disables and gray out a formElement.
 */
public class DisableInputNotifier extends InputEnablementNotifier {

	/**
	 * Constructor
	 * 
	 * @param id  the id of the input element.
	 */
	public DisableInputNotifier(String id) {
		super(id);
	}
	
	/**
	 * Disabled variant: always true, paired with Gadget.DISABLED_COLOR.
	 */
	protected boolean getIsDisabled() {
		return true;
	}

	protected String getLabelColor() {
		return Gadget.DISABLED_COLOR;
	}
}
