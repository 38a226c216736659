package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents an action which is composed of actions.
 *
 */
public class CompoundAction extends Action {
	
	/**
	 * When true, perform stops after the first child that leaves errors in the context.
	 */
	private boolean stopOnError;
	
	/**
	 * The elements must be Actions. The getter and setter pair makes this a bean property, so
	 * XMLEncoder writes the child actions too.
	 */
	private List actionList;

	/**
	 * Creates a new instance of CompoundAction.  Does not stop proessing
	 * on error.
	 */
	public CompoundAction( ) {
		actionList = new ArrayList( );
	}
	
	public CompoundAction( boolean _stopOnError ) {
		setStopOnError( _stopOnError );
		actionList = new ArrayList( );
	}
	
	public CompoundAction( Action action1, Action action2 ) {
		actionList = new ArrayList( );
		addAction( action1 );
		addAction( action2 );
	}
	
	/**
	 * Adds another action to this action.
	 * 
	 * @param action a child action
	 */
	public void addAction( Action action ) {
		actionList.add( action );
	}
	
	public void setStopOnError( boolean _stopOnError ) {
		stopOnError = _stopOnError;
	}
	
	public boolean isStopOnError( ) {
		return stopOnError;
	}
	
	public List getActionList() {
		return actionList;
	}
	
	public void setActionList( List _actionList ) {
		actionList = _actionList;
	}
	
	public void perform( Context context, GlibSession session ) throws IOException {
		Iterator iter = actionList.iterator( );
		while ( iter.hasNext( ) ) {
			Action action = (Action)iter.next( );
			action.perform( context, session );
			// Errors are checked after each child has run. Errors already present before perform
			// therefore also stop the loop after the first child.
			if ( stopOnError && ! context.getErrors( ).isEmpty( ) )
				return;
		}
	}

}
