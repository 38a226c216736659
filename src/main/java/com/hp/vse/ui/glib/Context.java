package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Parameters;
import com.hp.vse.ui.notifiers.CompoundNotifier;

import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * The context for the Gadget library. Used to maintain the state for all
 * Gadgets on the page.
 */
public interface Context {
  /**
   * Request parameter carrying the page version; ContextImpl parses it as an integer and allocates
   * a new version when it is absent.
   */
  public static final String VERSION_PARAM = "pgVer";

  /**
   * Request parameter whose value has the form name=value; ContextImpl stores that pair as a
   * property.
   */
  public static final String FORMCMD_PARAM = "formCommand";

  public static final String HTTP_SESSION_ID = "HTTP_SESSION_ID_FOR_PAGEG";

  public int getVersion();

  /**
   * At most one call per page request; in ContextImpl a second call, to either overload, throws a
   * RuntimeException.
   */
  public int getNextVersion(int previous);

  /**
   * Sets a value for an arbitrary named property. If the set property only
   * gets one value associated with it, use this version of the method.
   */
  public void setProperty(String name, String value);

  /**
   * Sets a value for an arbitrary named property. If the set property gets
   * more than one value associated with it, use this version of the method.
   */
  public void setProperties(String name, String[] values);

  /**
   * Returns the value of an arbitrarilly named property. If the property is
   * expected to only have one value associated with it, use this version of
   * the method.
   */
  public String getProperty(String name);

  /**
   * Returns the value of an arbitrarilly named property. If the property is
   * expected to have more than one value associated with it, use this
   * version of the method.
   */
  public String[] getPropertyValues(String name);

  /**
   * Removes all properties named basename or whose name starts with
   * basename + "." or basename + "_".
   */
  public void clearPropertiesFor(String basename);

  /**
   * Values set through setParameterValues take precedence over the request's own values.
   */
  public String getParameter(String name);

  public String[] getParameterValues(String name);

  /**
   * Overrides the values of the given parameter and stores them as
   * properties. Should be used with the greatest reluctance by the gadgets.
   */
  public void setParameterValues(String paramName, String[] values);

  /**
   * Return all parameter names, including parameter values set as default by
   * {@link #setParameterValues(String, String[]) setParameterValues(String,
   * String[])}.
  */
  public Enumeration getParameterNames();

  /**
   * Returns the name of the current action specified in the form's
   * "actionField" field or null if no action is specified.
   */
  public String getAction();
  /**
   * Sets the parameters for the currently dispatched action.
   */
  public void setActionParameters(Parameters parameters);

  /**
   * The parameters for the currently dispatched action.
   */
  public Parameters getActionParameters();

  /**
   * ContextImpl skips a selection it already holds, as judged by equals.
   */
  public void addImplicitSelection(SelectedObject implicitSelection);



  /**
   * Whether the client browser is MSIE.
   */
  public boolean isBrowserMSIE();

  public String getCharset();

  public Locale getLocale();

  /**
   * Create and return a resource bundle for the named resource bundle
   * file.
   */
  public ResourceBundle getBundle(String bundleName);

  /**
   * Return this context's page resource bundle.
   */
  public ResourceBundle getBundle();

  /**
   * Looks the key up in the page bundle; in ContextImpl a missing key throws
   * MissingResourceException.
   */
  public String getResource(String key);

  /**
   * The name of the current script. Not the physical path. Suitable for
   * inclusion as the action attribute of a form.
   */
  public String getScriptName();

  /**
   * Used by Gadgets to write HTML output to the client
   */
  public GadgetWriter getOut() ;

  /**
   * A non-empty error list makes ContentPaneG show the errors above its center gadget.
   */
  public void addError(String error);

  public List getErrors();

  public void setReturnParameters(String returnParameters);

  /**
   * Null until setReturnParameters is called.
   */
  public String getReturnParameters();

  /**
   * Sends a redirect to the specified URL. Should be used by gadgets only
   * for special circumstances where a redirect is required.
   */
  public void redirect(String url) throws IOException;

  /**
   * Returns <code>true</code> if a redirect has been sent.
   */
  public boolean isRedirected();

  /**
   * Returns null when no gadget with that name was added.
   */
  public GadgetInterface findGadget(String name);

  /**
   * Gadget names should be unique per page; ContextImpl reports a duplicate as an error, and the
   * later gadget replaces the earlier one.
   */
  public void addGadget(GadgetInterface g);

  /**
   * Invokes an event handler from objects stored in this
   * context object. Returns true if the event was dispatched to an object,
   * false if not.
   */
  public boolean handleEvent(String s);

  /**
   * Translate from a web app relative file path to an absolute file path
   * suitable for use as String read by FileInputStream or as a sole
   * argument in the File constructor.
   */
  public String getRealPath(String path);
  /**
   * Returns the web app's context path; i.e. the part of request URL's path
   * that is the context path for the web app. For example, the path for
   * url http://127.0.0.1:7070/MxServlet102/xsl/mxp.xsl could be
   * /MxServlet102
   */
  public String getContextPath();
  /**
   * Current state as HTML, useful for debugging
   */
  public String database2Html();
  /**
   * The SelectionChangedNotifier for the page. An entity that wishes to
   * invoke some behaviour when the selection changes should register itself
   * using this method.
   */
  public CompoundNotifier getSelectionChangedNotifier();

  /**
   * The PageLoadNotifier for the page. An entity that wishes to invoke some
   * behaviour when the page load event occurs should register itself using
   * the method.
   */
  public CompoundNotifier getPageLoadNotifier();

  /**
   * The PageUnloadNotifier for the page. An entity that wishes to invoke
   * some behaviour when the page unload event occurs should register itself
   * using the method.
   */
  public CompoundNotifier getPageUnloadNotifier();

  public boolean isSimPresent();

  public void setHelpApplicationID(String appID);

  public void setHelpTopicID(String topicID);

  public void setHelpBundle(String bundleName);

  public String getHelpApplicationID();

  public String getHelpTopicID();

  public ResourceBundle getHelpBundle();

  public void setPersistentSelection(boolean persistentSelection);

  public boolean isPersistentSelection();

  public TimeZone getTimeZone();

  public String getPageBanner1();

  public void setPageBanner1(String pageBanner1);

  public String getRequestURL();

  public boolean isGetRequest();
}
