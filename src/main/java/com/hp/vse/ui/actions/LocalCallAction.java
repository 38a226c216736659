package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;

import java.io.IOException;

/**
 * An action which goes to another page, and stores the current page (request) URL and
 * banner on the call/return URL stack.  This class prefixes a URL starting with "/"
 * with the context path before processing the call based on the base class behavior.
 */
public class LocalCallAction extends CallAction {


	public LocalCallAction() {
	}


	public LocalCallAction(String url) {
		super(url);
	}
	
	/**
	 * The pageBanner parameter is ignored.
	 */
	public LocalCallAction( String url, String pageBanner ) {
		// pageBanner is dropped; CallAction takes the banner from the context at perform time.
		this( url );
		// no assignment here
	}
	
	public void perform( Context context, GlibSession session ) throws IOException {
		
		// Resolve the relative location.
		String url = getUrl();
		// Only paths starting with "/" get the context path. Example: context path "/app" and
		// "/list" give "/app/list". Relative and full URLs pass through unchanged.
		if ( url.startsWith( "/" ) )
			setUrl( context.getContextPath( ) + url );

		// Fall back to base class behavior.
		super.perform( context, session );
	}
}
