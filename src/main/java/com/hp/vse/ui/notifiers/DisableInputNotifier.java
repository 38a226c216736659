package com.hp.vse.ui.notifiers;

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
	
	protected boolean getIsDisabled() {
		return true;
	}

	protected String getLabelColor() {
		return "#999999";
	}
}
