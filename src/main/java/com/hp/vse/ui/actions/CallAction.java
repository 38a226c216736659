package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 * <p>
 * An action which goes to another url, and stores the current location on the call/
 * return url stack ({@code returnUrlField}), so that 
 * {@link com.hp.vse.ui.actions.ReturnAction} can return to the current location later.
 * </p>
 */
public class CallAction extends GoToAction {


	/**
	 * A public no-argument constructor is required by Action's constructor check and by XML
	 * decoding.
	 */
	public CallAction() {
	}


	public CallAction(String url) {
		super(url);
	}
	
	/**
	 * The pageBanner parameter is ignored.
	 */
	public CallAction( String url, String pageBanner ) {
		// The banner is not stored. perform reads it from the context instead.
		super( url );
		// no assignment here
	}
	
	/**
	 * Replaces the call-action's current url with the current page url and 
	 * page banner, followed by the current set of stored return URLs.
	 */
	public void perform( Context context, GlibSession session ) throws IOException {

		// Obtain the current script.
		String currentUrl = context.getScriptName();
		
		// Append page version (optimistic concurrency control).
		currentUrl = appendParameter( currentUrl, Context.VERSION_PARAM,
				String.valueOf( context.getVersion() ) );
		
		// Fetch the current return URLs.
		String returnUrlStack = PageG.get( context, CallReturnStack.RETURN_FIELD );
		
		// Add the current script to the return URL's.
		// If _currentBanner is non-null, add it as the previous banner.
		String currentBanner = context.getProperty( CallReturnStack.CURRENT_BANNER );
		// The call target receives the current banner as _previousBanner, and its returnUrlField
		// gets the current page as the top entry.
		String url = CallReturnStack.pushUrl( getUrl(), currentUrl, currentBanner, 
				returnUrlStack );
		// perform replaces this action's stored URL with the pushed one before GoToAction
		// redirects to it.
		setUrl( url );
		
		// Fall back to base class behavior.
		super.perform( context, session );
	}
}
