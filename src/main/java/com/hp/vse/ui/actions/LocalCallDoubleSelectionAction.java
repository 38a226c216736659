package com.hp.vse.ui.actions;

/**
 * Corresponds to call action.
 * 
 * @see com.hp.vse.ui.actions.ReturnAction
 * @see com.hp.vse.ui.actions.CallAction
 */
public class LocalCallDoubleSelectionAction extends LocalCallImplicitSelectionAction implements DoubleSelectionAction {
	
	/**
	 * GoToAction reads these through getSecondarySelectionTypes to resolve %F from the single
	 * implicit selection of these types.
	 */
	String[] secondarySelectionTypes;

	/** 
	 * Creates a new instance of LocalCallDoubleSelectionAction.
	 */
	public LocalCallDoubleSelectionAction() {
	}
	
	/** 
	 * Creates a new instance of LocalCallDoubleSelectionAction.
	 * @param _url
	 * @param _selectionTypes
	 * @param _secondarySelectionTypes
	 */
	public LocalCallDoubleSelectionAction( String _url, String[] _selectionTypes, 
			String[] _secondarySelectionTypes,
			boolean _multipleSelection, boolean _disparateSelection ) {
		// The selection arguments go to the primary selection; the secondary types are kept
		// separately.
		super( _url, _selectionTypes, _multipleSelection, _disparateSelection );
		setSecondarySelectionTypes( _secondarySelectionTypes );
	}
	
	public void setSecondarySelectionTypes( String[] _secondarySelectionTypes ) {
		secondarySelectionTypes = _secondarySelectionTypes;
	}
	
	public String[] getSecondarySelectionTypes( ) {
		return secondarySelectionTypes;
	}
}
