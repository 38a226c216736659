package com.hp.vse.ui.actions;

/** 
 * Interface that presents implicit selection
 */
public interface ImplicitSelectionAction extends SelectionAction {
}
