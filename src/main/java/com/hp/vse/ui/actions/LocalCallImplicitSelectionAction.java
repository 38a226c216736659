package com.hp.vse.ui.actions;

/**
 * Corresponds to call action.
 * 
 * @see com.hp.vse.ui.actions.ReturnAction
 * @see com.hp.vse.ui.actions.CallAction
 */
public class LocalCallImplicitSelectionAction extends LocalCallSelectionAction implements ImplicitSelectionAction {
	
	/** 
	 * Creates a new instance of LocalCallImplicitSelectionAction.
	 */
	public LocalCallImplicitSelectionAction() {
	}
	
	/** 
	 * Creates a new instance of LocalCallImplicitSelectionAction.
	 * @param _url
	 */
	public LocalCallImplicitSelectionAction( String _url, String[] _selectionTypes, 
			boolean _multipleSelection, boolean _disparateSelection ) {
		// The only change is the ImplicitSelectionAction marker. The URL and selection handling
		// come from LocalCallSelectionAction.
		super( _url, _selectionTypes, _multipleSelection, _disparateSelection );
	}
	
}
