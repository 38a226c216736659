package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;

import java.io.IOException;

/**
 * Action which goes to another page.  This class prefixes a URL starting with "/"
 * with the context path before processing based on the base class behavior.
 * 
 */
public class LocalGoToAction extends GoToAction {


	/** 
	 * Creates a new instance of LocalGoToAction.
	 */
	public LocalGoToAction() {
	}
	
	/** 
	 * Creates a new instance of LocalGoToAction.
	 */
	public LocalGoToAction( String _url ) {
		super( _url );
	}
	
	public void perform( Context context, GlibSession session ) throws IOException {
		
		// Resolve the relative location.
		String url = getUrl();
		// Only paths starting with "/" get the context path. Example: context path "/app" and
		// "/home" give "/app/home". Other URLs stay as given.
		if ( url.startsWith( "/" ) )
			setUrl( context.getContextPath( ) + url );
		
		// Fall back to base class behavior.
		super.perform( context, session );
	}
}
