/*
 * Builds a script call that enables the menu item with the given id.
 */
package com.hp.vse.ui.notifiers;

public class EnableMenuItemNotifier implements Notifier {

	private String id;
	
	public EnableMenuItemNotifier(String id) {
		this.id = id;
	}
	
	public String emit() {
		return "enableMenuItem('" + id + "');";
	}

}
