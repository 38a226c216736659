package com.hp.vse.ui.actions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A stack consisting of return URLs for CallAction/ReturnAction.  The return URLs, if
 * non-empty, are saved in the page field {@code returnUrlField} as a
 * delimiter-separated list, with the top of the stack nearest to the beginning
 * of the {@code returnUrlField} string.
 */
public class CallReturnStack {

	/** Field for storing the previous page banner. */
	public static final String PREVIOUS_BANNER = "_previousBanner";
	
	/** Field for retrieving the current page banner. */
	public static final String CURRENT_BANNER = "_currentBanner";
	
	/** Call-return field, holding a delimiter-separated list of return URLs. */
	public static final String RETURN_FIELD = "returnUrlField";
	
	/** Delimiter used to separate items in the return URLs. */
	public static final String DELIMITER = "\177";
	
	/** Error message for calling a ReturnAction without a preceding CallAction. */
	public static final String ERROR_STACK_EMPTY
			= "ReturnAction invoked without corresponding CallAction";
	
	/**
	 * Pushes the specified {@code currentUrl} and {@code currentBanner} onto the return
	 * URLs taken from the {@link #RETURN_FIELD} request parameter.
	 * @param url URL to which to push the current script and banner
	 * @param currentUrl URL prior on the stack which should pop from the resulting URL
	 * @param currentBanner banner at the current URL
	 * @param parameterMap a map of request parameters
	 * @return the URL to call next
	 */
	public static String pushUrl( String url, String currentUrl, String currentBanner, Map parameterMap ) {
		// Only the first value of the returnUrlField parameter is used.
		String returnUrlStack = getReturnUrlField( parameterMap );
		return pushUrl( url, currentUrl, currentBanner, returnUrlStack );
	}
	
	/**
	 * Pushes the specified {@code currentUrl} and {@code currentBanner} onto the return
	 * URLs parameter defined by {@link #RETURN_FIELD}, returning the resulting URL
	 * with caller-return stack parameters added.  If the value of {@code currentBanner}
	 * is non-null, add at as the value of {@link #PREVIOUS_BANNER}.
	 * @param url URL to which to push the current script and banner
	 * @param currentUrl URL prior on the stack which should pop from the resulting URL
	 * @param currentBanner banner at the current URL, which should pop from the 
	 * resulting URL
	 * @param returnUrlStack the current return-URL stack
	 * @return the URL to call next
	 */
	public static String pushUrl( String url, String currentUrl, String currentBanner, String returnUrlStack ) {
		// The current page's banner becomes the previous banner of the called page.
		if( currentBanner != null )
			url = appendParameter( url, PREVIOUS_BANNER, currentBanner );
	
		// Prepend the current script to become the new window's return URL.
		if( returnUrlStack != null )
			returnUrlStack = currentUrl + DELIMITER + returnUrlStack;
		else
			returnUrlStack = currentUrl;
		// Example: url "/app/b", currentUrl "/app/a", banner "Home", stack "/app/x" gives
		// "/app/b?_previousBanner=Home&returnUrlField=%2Fapp%2Fa%7F%2Fapp%2Fx". The delimiter \177
		// encodes as %7F.
		return appendParameter( url, RETURN_FIELD, returnUrlStack );
	}
	
	/**
	 * Pops the return URLs and returns the top-most element; this removes the 
	 * return URL on the top of the stack from the stack.
	 * @param parameterMap a map of request parameters 
	 * @return the URL popped from the return URLs parameter
	 */
	public static String popUrl( Map parameterMap ) {
		String returnUrlField = getReturnUrlField( parameterMap );
		// An absent field means no CallAction came before this one.
		if( returnUrlField == null )
			throw new IllegalStateException( ERROR_STACK_EMPTY );
		return popUrl( returnUrlField );
	}
	
	/**
	 * Pops the return URLs and returns the top-most element.
	 * @param returnUrlField the current return URLs string to pop
	 * @return the URL popped from the return URLs parameter
	 */
	public static String popUrl( String returnUrlField ) {
		if ( returnUrlField == null )
			throw new IllegalStateException( ERROR_STACK_EMPTY );
		
		String returnUrl;
		// The string is split only at the first delimiter. The top entry comes before it, and the
		// rest travels with the popped URL as that URL's own returnUrlField.
		int delimiter = returnUrlField.indexOf( DELIMITER );
		if( delimiter >= 0 ) {
			// Pop the last called URL from the parameter string, and store it in the
			// output parameter.
			returnUrl = returnUrlField.substring( 0, delimiter );
			String stackedUrls = returnUrlField.substring( delimiter + DELIMITER.length() );
			// Example: "/app/a\177/app/x" pops to "/app/a?returnUrlField=%2Fapp%2Fx", so the next
			// return pops "/app/x".
			returnUrl = appendParameter( returnUrl, RETURN_FIELD, stackedUrls );
		} else {
			// There are no further return-values in the parameter string.
			returnUrl = returnUrlField;
		}
		// A single entry is returned without any field, so a further pop on that page throws
		// ERROR_STACK_EMPTY.
		return returnUrl;
	}
	
	// Utilities for building request parameter strings
	
	/**
	 * Adds a parameter to the specified URL. Does not perform any escaping needed to put
	 * a query string into HTML or XML.
	 * 
	 * @param url the url (or HTML query string) to which to append the parameter
	 * @param parameter the name of the parameter
	 * @param value the parameter value
	 */
	public static String appendParameter( String url, String parameter, String value ) {
		// The asserts act only with -ea. Without them, a null url fails with NullPointerException
		// at indexOf.
		assert url != null;
		assert parameter != null;
		assert value != null;
		
		// Start the query string with '?' unless the URL already has one.
		String delimiter = url.indexOf( "?" ) < 0 ? "?" : "&";
		try {
			// Only the value is encoded; the parameter name goes in raw. Example: ("/p?a=1", "b",
			// "x y") gives "/p?a=1&b=x+y".
			url += delimiter + parameter + "=" + URLEncoder.encode( value, "utf-8" );
		} catch (UnsupportedEncodingException except) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new RuntimeException( except );
		}
		return url;
	}

	/**
	 * Extracts the value of {@link #RETURN_FIELD} from the specified request
	 * parameter map.
	 * @param parameterMap the request parameter map
	 * @return the value of {@link #RETURN_FIELD} or null if not found
	 */
	private static String getReturnUrlField( Map parameterMap ) {
		// Servlet-style map: each value is a String[], of which only the first element is used.
		// Any other value type throws ClassCastException.
		String[] returnUrlFields = (String[])parameterMap.get( RETURN_FIELD );
		return returnUrlFields == null ? null : returnUrlFields[0];
	}
}
