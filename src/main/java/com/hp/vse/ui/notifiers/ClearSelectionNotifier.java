/*
 * Emits a fixed client-side script call that clears the current selection.
 */
package com.hp.vse.ui.notifiers;

public class ClearSelectionNotifier implements Notifier {

	/* (non-Javadoc)
	 * @see com.hp.vse.ui.notifiers.Notifier#emit()
	 */
	public String emit() {
		return "selectionClear();";
	}

}
