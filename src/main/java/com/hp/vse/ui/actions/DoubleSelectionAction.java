package com.hp.vse.ui.actions;

/**
 * Supports double selection.  A DoubleSelectionAction requires that two selective types
 * be selected by the user, these are called the primary and secondary selections.
 * The primary selection must be selected by the user, but the secondary selection
 * may be selected implicitly.
 *<p>
 * An action may specify secondary selection types by implementing this interface and 
 * calling the getSecondarySelectionTypes() method at runtime to fetch the array of
 * type name strings.</p>
 */
public interface DoubleSelectionAction extends DoubleSelectionExplicitAction, ImplicitSelectionAction {
}
