/*
 * Combines a local call with a selection, and perform runs in three steps through the
 * superclasses. LocalCallAction first prefixes a URL starting with "/" with the context path.
 * CallAction then pushes the current page onto the return stack. GoToAction last substitutes the
 * selected IDs for %f, or keeps the selection in the session when largeSelection is true.
 * Selection settings are bean properties with getter/setter pairs, so XMLEncoder in Action.encode
 * can record them.
 */
package com.hp.vse.ui.actions;

/**
 * Corresponds to call action.
 * 
 * @see com.hp.vse.ui.actions.ReturnAction
 * @see com.hp.vse.ui.actions.CallAction
 */
public class LocalCallSelectionAction extends LocalCallAction implements LargeSelectionAction {
	
	String[] selectionTypes;
	boolean multipleSelection;
	boolean disparateSelection;
	
	/**
	 * False by default, which sends the selected IDs inline in the URL rather than storing the
	 * selection in the session.
	 */
	private boolean largeSelection = false;

	/** 
	 * Creates a new instance of LocalCallSelectionAction.
	 */
	public LocalCallSelectionAction() {
	}
	
	/** 
	 * Creates a new instance of LocalCallSelectionAction.
	 * @param _url
	 */
	public LocalCallSelectionAction( String _url, String[] _selectionTypes, 
			boolean _multipleSelection, boolean _disparateSelection ) {
		super( _url );
		setSelectionTypes( _selectionTypes );
		multipleSelection = _multipleSelection;
		disparateSelection = _disparateSelection;
	}
	
	/**
	 * The _pageBanner parameter is ignored.
	 */
	public LocalCallSelectionAction( String _url, String _pageBanner, String[] _selectionTypes, 
			boolean _multipleSelection, boolean _disparateSelection ) {
		this( _url, _selectionTypes, _multipleSelection, _disparateSelection );
	}
	
	public void setSelectionTypes( String[] _selectionTypes ) {
		selectionTypes = _selectionTypes;
	}
	
	public String[] getSelectionTypes( ) {
		return selectionTypes;
	}
	
	public void setMultipleSelection( boolean _multipleSelection ) {
		multipleSelection = _multipleSelection;
	}
	
	public boolean isMultipleSelection( ) {
		return multipleSelection;
	}
	
	public void setDisparateSelection( boolean _disparateSelection ) {
		disparateSelection = _disparateSelection;
	}
	
	public boolean isDisparateSelection( ) {
		return disparateSelection;
	}
	
	public void setLargeSelection( boolean value ) {
		largeSelection = value;
	}

	public boolean isLargeSelection() {
		return largeSelection;
	}
}
