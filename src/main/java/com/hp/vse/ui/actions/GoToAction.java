package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;
import com.hp.vse.ui.glib.GlibSessionImpl;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.SelectedObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Action which goes to another URL.
 */
public class GoToAction extends Action {
	/** 
	 *  Implicit variable in the URL which is replaced by the primary selection ID
	 */
	public static final String SELECTION = "%f";
	
	/** 
	 * Implicit variable in the URL which is replaced by the implicit secondary
	 * selection ID of a DoubleSelectionExplicitAction.
	 */
	public static final String SECONDARY_SELECTION = "%F";
	
	/**
	 * Parameter carrying the comma-separated names of the parameters whose %f was replaced for a
	 * selection kept in the session.
	 */
	public static final String LARGE_SELECTION_PARAM_NAMES = "SEL_PARAM_NAMES";
	
	/**
	 * perform rewrites this field: parameters are appended and placeholders replaced, and the
	 * changes persist on this instance.
	 */
	private String url;
	
	/** determines whether the current return URLs and previous banner are
	 *  passed on to the target URL.
	 */
	private boolean returnURL = false;
	
	/** 
	 * Creates a new instance of GoToAction.
	 */
	public GoToAction() {
	}
	
	/** 
	 * Creates a new instance of GoToAction.
	 */
	public GoToAction( String _url ) {
		url = _url;
	}
	
	public void setUrl( String _url ) {
		url = _url;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setReturnURL( boolean _returnURL ) {
		returnURL = _returnURL;
	}

	public boolean isReturnURL( ) {
		return returnURL;
	}

	public void appendParameter( String parameter, String value ) {
		url = appendParameter( url, parameter, value );
	}

	public static String appendParameter( String url, String parameter, String value ) {
		return CallReturnStack.appendParameter( url, parameter, value );
	}

	/**
	 * Replaces the page URL with the URL defined for this action.  If this action
	 * is a SelectionAction, then {@code %f}, the Java representation of the 
	 * SELECTION string, will be replaced with the corresponding object identifiers
	 * of the selection, unless the selection is stored as a large selection.
	 * 
	 * @param context the context object
	 * @param session the glib session
	 * @throws IOException  if there was unrecoverable error
	 */
	public void perform(Context context, GlibSession session) throws IOException {
		
		assert url != null;
		
		// The current stack and previous banner are forwarded unchanged. The banner is added only
		// when a stack exists.
		if( returnURL ) {
			String returnUrl = PageG.get( context, CallReturnStack.RETURN_FIELD );
			// add return parameters to the url
			if( returnUrl != null ) {
				url = appendParameter( url, CallReturnStack.RETURN_FIELD, returnUrl );
				// pass on the previous page banner
				String previousBanner = context.getProperty( CallReturnStack.PREVIOUS_BANNER );
				if( previousBanner != null )
					url = appendParameter( url, CallReturnStack.PREVIOUS_BANNER, previousBanner );
			}
		}		

		if ( this instanceof SelectionAction && url.indexOf( SELECTION ) != -1 ) {
			
			Collection selection = session.getSelectionFor( (SelectionAction)this );
			assert ! selection.isEmpty( ) : "Selection should never be empty for a SelectionAction";
				
				// Note that SELECTION uses regular expressions behind the scenes
				
			if (this instanceof LargeSelectionAction
					&& ! ((LargeSelectionAction) this).isLargeSelection()) {
				
				// Reached only for a LargeSelectionAction whose isLargeSelection is false. Every
				// other SelectionAction takes the storeLargeSelection path.
				String selectedIds = SelectedObject.getSelectedObjectIds( selection );
				// URL encoding leaves no '$' or '\' in the ids, which replaceAll would otherwise
				// treat as group references or escapes.
				selectedIds = URLEncoder.encode( selectedIds, "utf-8" );
				url = url.replaceAll( SELECTION, selectedIds );
				
			} else {
				
				storeLargeSelection( session, selection );
				
			}
			
		}
		
		// %F is filled from the single implicit selection of the types returned by
		// getSecondarySelectionTypes.
		if ( this instanceof DoubleSelectionExplicitAction && url.indexOf( SECONDARY_SELECTION ) != -1 ) {
			
			// Insert the implicit secondary selection into the URL.
			
			String name = getImplicitSecondarySelection( session );
			name = URLEncoder.encode( name, "utf-8" );
			url = url.replaceAll( SECONDARY_SELECTION, name );
			
		}
		
		context.redirect( url );
	}

	private void storeLargeSelection( GlibSession session, Collection selection ) {
		// The trailing "&" added below lets a last parameter match. Example: "/p?x=1&ids=%f"
		// matches "&ids=%f&", and group 1 is "ids".
		String pattern = "[\\?\\&]([^\\?\\&=]+)=" + SELECTION + "\\&";
		Pattern p = Pattern.compile( pattern );
		Matcher m = p.matcher( url + "&" );
		List selParamNames = new ArrayList( );
		boolean found = m.find( );
		while ( found ) {
			( (GlibSessionImpl)session ).setActionSelection( selection );
			String paramName = m.group( 1 );
			selParamNames.add( paramName );
			found = m.find( );
		}
		if ( ! selParamNames.isEmpty( ) ) {
			// the selection itself is kept in the session; the URL only names its parameters
			url = url.replaceAll( SELECTION, "x" );
			appendParameter( LARGE_SELECTION_PARAM_NAMES, 
					listToString( selParamNames ) );
		}
		( (GlibSessionImpl)session ).setActionSelection( selection );
	}

	/**
	 * Joins the names with commas, with no leading comma; ["a", "b"] gives "a,b".
	 */
	private String listToString(List selParamNames) {
		StringBuffer result = new StringBuffer( );
		Iterator i = selParamNames.iterator( );
		while ( i.hasNext( ) ) {
			String s = (String)i.next( );
			if ( result.length( ) != 0 )
				result.append( "," );
			result.append( s );
		}
		return result.toString( );
	}

	private String getImplicitSecondarySelection( GlibSession session ) {
		String[] actionSelectionTypes = ((DoubleSelectionExplicitAction)this).getSecondarySelectionTypes( );
		Collection selections = session.getImplicitSelectionOfType( actionSelectionTypes );
		// With assertions off, an empty collection throws NoSuchElementException at next(), and
		// with more than one entry the first in iteration order is used.
		assert selections.size( ) == 1 : "Single implicit secondary selection must exist";
		Iterator iter = selections.iterator( );
		SelectedObject selection = (SelectedObject)iter.next( );
		return selection.getId( );
	}

	
}
