package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Parameters;
import com.hp.vse.ui.notifiers.CompoundNotifier;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Context for generating static content; most request related methods are stubs.
 */
public class StaticContentContextImpl implements Context {

	private boolean myIsIE;
	private String myEncoding;
	private Locale myLocale;
	private String myContextPath;
	private String myRealPath;
	private List errors;
	private ResourceBundle myBundle;

	/** The Resource Bundle containing the glib resources */
	private static final String BUNDLE = "com.hp.vse.ui.glib.GadgetResources";

	/* Help system additions */
	private String myAppID;
	private String myTopicID;
	private String myHelpBundle = null;

    private CompoundNotifier selectionChangedNotifier =
            new CompoundNotifier();

	/**
	 * isBrowserIE should be true if the browser is Internet Explorer.
	 */   
	public StaticContentContextImpl(boolean isBrowserIE, String encoding,
			Locale locale, String contextPath, String realPath) {
		myIsIE = isBrowserIE;
		myEncoding = encoding;
		myLocale = locale;
		myContextPath = contextPath;
		myRealPath = realPath;
		// The bundle is loaded once, here, with the given locale. A null locale or a missing
		// bundle makes ResourceBundle.getBundle throw, so construction fails.
		myBundle = this.getBundle(BUNDLE);
		this.errors = new ArrayList();
	}

	/**
	 * Versions are fixed: the current one is always 0 and the next is always 1.
	 */
	public int getVersion() {
		return 0;
	}

	public int getNextVersion() {
		return 1;
	}

	public void setProperty(String name, String value) {
	}

	public void setProperties(String name, String[] values) {
	}

	public String getProperty(String name) {
		return null;
	}

	public String[] getPropertyValues(String name) {
		return null;
	}

	/**
	 * Request getters return null because there is no request. For example, SelectionG.getValue
	 * yields null under this context.
	 */
	public String getParameter(String name) {
		return null;
	}

	public String[] getParameterValues(String name) {
		return null;
	}

	public Enumeration getParameterNames() {
		return null;
	}

	public String getAction() {
		return null;
	}

	public void setActionParameters(Parameters params) {
	}

	public Parameters getActionParameters() {
		return null;
	}

	public void addImplicitSelection(SelectedObject e) {
	}

    /**
     * return true if the browser is Internet Explorer
     *
     *  @return
     */
	public boolean isBrowserMSIE() {
		return myIsIE;
	}

	/**
	 * Returns the name of the character encoding, "iso-8859-1" if none was given.
	 * 
	 * @return the name of the character encoding
	 */
	public String getCharset() {
		return (myEncoding != null) ? myEncoding : "iso-8859-1";
	}

	/**
	 * Returns the locale given to this context.
	 * @return
	 * 			The application locale
	 */
	public Locale getLocale() {
		return myLocale;
	}

	public ResourceBundle getBundle(String baseName) {
		return ResourceBundle.getBundle(baseName, myLocale);
	}

	/**
	 * Returns the glib resource bundle.
	 * @return
	 */
	public ResourceBundle getBundle() {
		// Looks the bundle up again on each call instead of reusing myBundle. ResourceBundle
		// caches loaded bundles.
		return ResourceBundle.getBundle(BUNDLE, myLocale);
	}

	public String getResource(String key) {
		// Throws MissingResourceException for a key absent from the glib resources.
		return myBundle.getString(key);
	}

	public String getScriptName() {
		return null;
	}

	public GadgetWriter getOut() {
		return null;
	}

	public void addError(String errorID) {
		// Errors are only collected here. getErrors returns this same list, so callers see later
		// additions and can modify it.
		this.errors.add(errorID);
	}

	public List getErrors() {
		return errors;
	}

	public void setReturnParameters(String parameters) {
	}

	public String getReturnParameters() {
		return null;
	}

	public void redirect(String location) throws IOException {
	}

	public boolean isRedirected() {
		return false;
	}

	public GadgetInterface findGadget(String name) {
		return null;
	}

	public void addGadget(GadgetInterface g) {
	}

	public boolean handleEvent(String s) {
		return false;
	}

    /**
     * Returns the file system path of the given path within the application.
     *
     * @param
     * String path
     * @return
     * the file system path
     */
	public String getRealPath(String path) {
		// "." maps to the root itself. Any other path is joined with the platform separator, e.g.
		// root "/app" and "img" give "/app/img" on Unix. A null path throws NullPointerException.
		return path.equals(".") ? myRealPath : myRealPath + File.separator
				+ path;
	}

    /**
     * Returns the context path for the application.
     *
     * @return
     * the context path
     */
	public String getContextPath() {
		return myContextPath;
	}

	public String database2Html() {
		return null;
	}

    public CompoundNotifier getSelectionChangedNotifier() {
        return selectionChangedNotifier;
    }

	public TimeZone getTimeZone() {
	    // The server's default zone, not a client's.
	    return TimeZone.getDefault();
	}

    /**
     * Return true if a SIM is available.
     */
	public boolean isSimPresent() {
	    return false;
	}

    /* Help System Additions */
	public void setHelpApplicationID(String id) {
		myAppID = id;
	}

	public void setHelpTopicID(String id) {
		myTopicID = id;
	}

	public void setHelpBundle(String bundle) {
		myHelpBundle = bundle;
	}
	
	public String getHelpApplicationID() {
		return myAppID;
	}
	
	public String getHelpTopicID() {
		return myTopicID;
	}

	public ResourceBundle getHelpBundle() {
		// Stays null until setHelpBundle is given a name.
		if (myHelpBundle == null) {
			return null;
		}
		return ResourceBundle.getBundle(myHelpBundle, myLocale);
	}

    private CompoundNotifier pageLoadNotifier =
        new CompoundNotifier();
	
	public CompoundNotifier getPageLoadNotifier() {
		return pageLoadNotifier;
	}

    private CompoundNotifier pageUnloadNotifier =
        new CompoundNotifier();
	
	public CompoundNotifier getPageUnloadNotifier() {
		return pageUnloadNotifier;
	}
    
    public void clearPropertiesFor(String basename) {
    }

                                                                                
    public void setPersistentSelection(boolean persistent) {
    }

                                                                                
    public boolean isPersistentSelection() {
        return false;
    }


	public void setParameterValues(String name, String[] values) {
	}

	public int getNextVersion(int currentVersion) {
		return 0;
	}

	public String getPageBanner1() {
		return null;
	}

	public void setPageBanner1(String banner1) {
	}

	public String getRequestURL() {
		return null;
	}

	public boolean isGetRequest() {
		// Always true, since there is no real request to inspect.
		return true;
	}
}
