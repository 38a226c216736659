/*
 * Adds selection settings to a redirect: a GoToAction whose selection types, multiple and
 * disparate flags and large-selection flag are bean properties with getter/setter pairs, so
 * XMLEncoder in Action.encode can record them. Because this class is a LargeSelectionAction,
 * GoToAction.perform replaces %f in the URL with the URL-encoded selected IDs while largeSelection
 * is false, and otherwise keeps the selection in the session.
 */
package com.hp.vse.ui.actions;

/**
 *  Action which goes to another URL and operates on the selected objects.
 */
public class GoToSelectionAction extends GoToAction implements LargeSelectionAction {
	
	String[] selectionTypes;
	boolean multipleSelection;
	boolean disparateSelection;
	
	/**
	 * False by default, so %f is replaced inline unless setLargeSelection(true) is called.
	 */
	private boolean largeSelection = false;

	/** 
	 * Creates a new instance of GoToSelectionAction.
	 */
	public GoToSelectionAction() {
	}
	
	/** 
	 * Creates a new instance of GoToSelectionAction.
	 */
	public GoToSelectionAction( String _url, String[] _selectionTypes, 
			boolean _multipleSelection, boolean _disparateSelection ) {
		super( _url );
		setSelectionTypes( _selectionTypes );
		multipleSelection = _multipleSelection;
		disparateSelection = _disparateSelection;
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
