package com.hp.vse.ui.actions;

/** 
 * Interface that presents Action that is SelectionAction, in the sense that 
 * is always performed on selected objects (objects selected by the user).
 */
public interface SelectionAction {
	
	/** 
	 * returns one or more types names that the actions operates on
	 */
	public String[] getSelectionTypes();
	
	/** 
	 * Returns true if it is allowed to select several objects of the selection type
	 */
	public boolean isMultipleSelection();
	
	/** 
	 * Returns true if it is allowed to select several objects of disparate selection types.
	 */
	public boolean isDisparateSelection();
}
