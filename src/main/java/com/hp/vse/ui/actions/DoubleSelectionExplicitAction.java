package com.hp.vse.ui.actions;

/**
 * Supports double selection.  A DoubleSelectionAction requires that two selective types
 * be selected by the user, these are called the primary and secondary selections.
 * This interface provides a convenience for properties that identify the secondary
 * selection.
 * @see DoubleSelectionAction
 */
public interface DoubleSelectionExplicitAction {

	/**
	 * Returns the type names of the implicit secondary selection.
	 * 
	 * @return the secondary selection types
	 */
	String[] getSecondarySelectionTypes( );

}
