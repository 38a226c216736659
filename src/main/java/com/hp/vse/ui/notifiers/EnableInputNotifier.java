/*
 * Supplies the inherited enablement hooks: not disabled, and an empty label color.
 */
package com.hp.vse.ui.notifiers;

public class EnableInputNotifier extends InputEnablementNotifier {

	public EnableInputNotifier(String id) {
		super(id);
	}
	
	protected boolean getIsDisabled() {
		return false;
	}

	protected String getLabelColor() {
		return "";
	}
}
