package com.hp.vse.ui.actions;

/**
 * Implemented by selection actions whose selection may be kept in the session rather than written
 * into the URL.
 */
public interface LargeSelectionAction extends SelectionAction {
	
	/** if this action is a "large" selection, the selection is kept in the
	 * session instead of the URL, and the URL carries the names of the
	 * selection parameters.
	 */
	boolean isLargeSelection();

}
