package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Called when an action is performed.
 *
 */
public abstract class Action implements ActionInterface {

	/** Used for conversions between XML-encoded strings and Action instances*/
	private static Object encoderLock = new Object();
	
	/** The most actions remembered as allowed; the one encoded longest ago goes first. */
	private static final int MAX_ALLOWED_ACTIONS = 10000;
	
	/** The set of allowed actions; stored as XML-encoded strings */
	private static Set<String> allowedActions = Collections.synchronizedSet(
			Collections.newSetFromMap( new LinkedHashMap<String, Boolean>( 16, 0.75f, true ) {
				// The map is access-ordered (third argument true), so adding a string that is
				// already present makes it the newest again, while contains() in decode does not.
				// Once there are more than MAX_ALLOWED_ACTIONS entries, the least recently added
				// string is dropped, and decoding it afterwards throws.
				protected boolean removeEldestEntry( Map.Entry<String, Boolean> eldest ) {
					return size( ) > MAX_ALLOWED_ACTIONS;
				}
			} ) );
	
	/**
	 * The text that converts an encoded action into a decodable XML document.  Initialized
	 * on an as-needed.
	 */
	private static volatile String prefix;
	
	/** 
	 * See prefix.  Initialized for you when you initialize prefix.  Never examine or
	 * modify this field when prefix is null.
	 */
	private static String suffix;

	/**
	 * Carries out this action otherwise known as performs an action.
	 * 
	 * @param context the context object
	 * @param session the glib session
	 * @throws IOException  if there was unrecoverable error
	 */
	public abstract void perform(Context context, GlibSession session) 
			throws IOException;
	
	/**
	 * Creates a new instance of Action
	 */
	public Action() {
		Class<? extends Action> myClass = this.getClass( );
		try {
			// getConstructor finds only public constructors, so a subclass without a public
			// no-argument constructor fails here at construction. XMLDecoder and loadAction both
			// create actions through that constructor.
			myClass.getConstructor( );
		} catch( NoSuchMethodException except ) {
			throw new RuntimeException( "Class '" + myClass.getName( )
					+ "' needs a default (no argument) constructor." );
		}
	}
	
	/**
	 * Encodes this object so that it can be embedded in an HTML document.  The object
	 * must be a Java bean to support XML encoding.  Do not use the decode of the generated
	 * string on an untrusted computer because the decoded action will be performed in the
	 * VSE.
	 * 
	 * @return the encoded text that can be embedded in an HTML element attribute
	 */
	public String encode( ) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream( );
		// Encoding and decoding run under the same lock.
		synchronized( encoderLock ) {
			XMLEncoder encoder = new XMLEncoder( byteArrayOutputStream );
			encoder.writeObject( this );
			encoder.close( );
		}
		
		// The XML header and the closing </java> element are the same for every
		// action; they are remembered once in prefix and suffix and stripped from
		// the result, together with the line breaks and surrounding blanks.
		
		String encodedAction;
		try {
			encodedAction = byteArrayOutputStream.toString( "UTF-8" );
		} catch( UnsupportedEncodingException except ) {
			throw new RuntimeException( except );
		}
		// The action body runs from the first "<object" up to the closing "</java>". Everything
		// before start becomes prefix, and everything from end on becomes suffix.
		int start = encodedAction.indexOf( "<object" );
		int end = encodedAction.lastIndexOf( "</java>" );
		if( start == -1 || end == -1 )
			throw new RuntimeException( "Unrecognized form of encoded action: '" 
					+ encodedAction + "'" );
		// prefix and suffix are taken from the first action ever encoded and reused for every
		// later one. decode rebuilds whole documents from them.
		if( prefix == null ) {
			synchronized( encoderLock ) {
				if( prefix == null ) {
					// suffix first: a thread that sees prefix set sees suffix too
					suffix = encodedAction.substring( end );
					prefix = encodedAction.substring( 0, start );
				}
			}
		}
		encodedAction = encodedAction.substring( start, end );
		// Every run of line breaks, together with the blanks on either side, is removed. For
		// example, "<object>\n  <void" becomes "<object><void".
		encodedAction = encodedAction.replaceAll( " *[\r\n]+ *", "" );
		// The stripped form is what gets registered, so decode accepts exactly this string and
		// nothing else.
		allowedActions.add( encodedAction );
		return encodedAction;
	}
	
	/**
	 * Decodes the XML-encoded Action and creates an instance of this class.
	 * 
	 * @param encodedAction the result of encode which is an XML-encoded object,
	 * recognized by XMLDecoder, but without the &lt;java&gt; element as returned by
	 * the encode function.  The Action will be performed when the 
	 * <code>perform( Context, GlibSession )</code> method is called.
	 * @return a reconstructed Action
	 */
	public static Action decode ( String encodedAction ) {
		// Precondition: encode has run at least once in this JVM, so that prefix and suffix are
		// set.
		assert prefix != null && suffix != null;
		// Only strings produced by encode and still held in the bounded set get past this check.
		if( ! allowedActions.contains( encodedAction ) )
			throw new RuntimeException( "Attempt to decode disallowed Action." );
		encodedAction = prefix + encodedAction + suffix;
		Action action;
		synchronized( encoderLock ) {
			XMLDecoder decoder; 
			try {
				decoder = new XMLDecoder( new ByteArrayInputStream( 
						encodedAction.getBytes( "UTF-8" ) ) );
			} catch( UnsupportedEncodingException except ) {
				throw new RuntimeException( except );
			}
			// If the document holds something other than an Action, the cast throws
			// ClassCastException.
			action = (Action) decoder.readObject( );
			decoder.close( );
		}
		return action;
	}
	
	/**
	 * Creates an instance of the Action with the specified class.
	 * @param className the name of the class that is the subclass of Action and has a
	 * default constructor
	 * @return an action of the specified class
	 */
	public static Action loadAction( String className ) {
		try{ 
			// The class must be public, with a public no-argument constructor, and must extend
			// Action; otherwise this throws.
			Class actionClass = Class.forName( className );
			return (Action) actionClass.newInstance( );
		} catch ( ClassNotFoundException except ) {
			throw new RuntimeException( except );
		} catch ( InstantiationException except ) {
			throw new RuntimeException( except );
		} catch ( IllegalAccessException except ) {
			throw new RuntimeException( except );
		}
	}
	
}
