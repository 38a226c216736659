/*
 * Builds a script call that disables a menu item and passes a reason.
 */
package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Javascript;

public class DisableMenuItemNotifier implements Notifier {

	private String id;
	private String reason;
	
	public DisableMenuItemNotifier(String id, String reason) {
		this.id = id;
		// The reason is encoded once here, while the id is emitted as given.
		this.reason = Javascript.encode(reason);
	}

	public String emit() {
		return "disableMenuItem('" + id + "', '" + reason + "');";
	}

}
