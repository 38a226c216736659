package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A ReturnAction returns to the page identified by the CallAction that was most 
 * recently invoked.  If no CallAction has been invoked, then 
 * ReturnAction throws an exception because the return URL is not defined. 
 */
public class ReturnAction extends GoToAction {

	/** Error message when the stack of return URLs is empty. */
	public static final String ERROR_STACK_EMPTY
			= "ReturnAction invoked without corresponding CallAction";

	/**
	 * Performs a return action by popping the top URL off of the return URLs for the
	 * call/return action calculated from the context, and going to that URL with
	 * the return parameters of the context appended.
	 * 
	 * @param context the context object
	 * @param session the session object
	 * @throws IOException  if there was unrecoverable error
	 */
	public void perform( Context context, GlibSession session ) throws IOException {
		// Fetch the return URL and pop it off the stack.
		String returnUrlField = PageG.get( context, CallReturnStack.RETURN_FIELD );
		// Throws IllegalStateException when the page has no returnUrlField. The popped URL already
		// carries the rest of the stack.
		String returnUrl = popReturnUrl( returnUrlField );
		
		// Verify that the returnUrl is webapp relative: a path under the context path,
		// not a URL of another host ("//host" or "/\\host" when the context path is empty).
		if( ! returnUrl.startsWith( context.getContextPath( ) + "/" )
				|| returnUrl.startsWith( "//" ) || returnUrl.startsWith( "/\\" ) ) {
			// The check runs on the popped URL before any return parameters are added.
			throw new IllegalStateException( context.getResource( "ReturnAction.illegalUrl.msg" ) );
		}
		
		// Add any return parameters to the URL.
		String returnParameters = context.getReturnParameters();
		// Example: "a=1&b=x=y z" becomes "a=1&b=x%3Dy+z". A null value stays null, so no separator
		// is appended.
		returnParameters = encodeParameters( returnParameters );
		if ( returnParameters != null ) {
			// returning to query string requires & instead of ? for parameter separation
			String appendChar = returnUrl.indexOf( "?" ) < 0 ? "?" : "&";
			returnUrl = returnUrl + appendChar + returnParameters;
		}
		
		// Fall back to the base class behavior to set the page to the specified URL.
		setUrl( returnUrl );
		// returnURL is false by default, so the stack is not forwarded a second time.
		super.perform( context, session );
	}
	
	/**
	 * Extracts the first return URL from a delimiter-separated string of return URLs.
	 * @param urlStack the current return URLs
	 * @return the first (top of the stack) URL, carrying the remaining return URLs
	 */
	public static String popReturnUrl( String urlStack ) {
		return CallReturnStack.popUrl( urlStack );
	}
	
	/** Encodes parameter values in the return parameters string.
	 * Equal signs are encoded in the parameter except for the first one in a param=value pair
	 * */
	private static String encodeParameters( String parameters ) {
		if( parameters == null ) return parameters;
		// split drops trailing empty pieces, so "a=1&" yields only "a=1". Pieces without '=' are
		// kept as they are.
		String[] namesValues = parameters.split( "&" );
		StringBuilder builder = new StringBuilder( 200 );
		for ( int i = 0 ; i < namesValues.length ; ++i ) {
			// The limit of 2 keeps every later '=' inside the value.
			String[] nameValue = namesValues[ i ].split( "=", 2 );
			if ( nameValue.length == 2 ) {
				try {
					// Only the value is encoded; the name is appended raw.
					nameValue[ 1 ] = URLEncoder.encode( nameValue[ 1 ], "UTF-8" );
				} catch ( UnsupportedEncodingException e ) {
					// UTF-8 is always supported.
				}
				namesValues[ i ] = nameValue[ 0 ] + "=" + nameValue[ 1 ];
			}
			if ( i > 0 )
				builder.append( '&' );
			builder.append( namesValues[ i ] );
		}
		return builder.toString();
	}
}
