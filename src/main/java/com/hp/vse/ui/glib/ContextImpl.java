package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Parameters;
import com.hp.vse.ui.notifiers.CompoundNotifier;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * A Context is an object that is invisibly passed to all Gadgets through
 * a common base class, Gadget. A Context holds all data for a specific
 * page including a set of Gadgets and the values of all their inputs
 * at last write out to the client. These values may be different from
 * the values submitted with the last HTTP posting as Gadgets may change
 * state as a result of a submit from a client. A cycle of submits from
 * a client is: 1. Client fills out a form 2. Client submits the value
 * of the form to the server 3. The system creates a new context and reads
 * the submitted values from the HTTP Request Object form.
 *
 */
public class ContextImpl implements Context
{
  private int version = 0;
  protected HttpServletRequest request;
  protected HttpServletResponse response;
  private GlibController controller;
  protected ServletContext servletCon;

  private HashMap gadgets = new HashMap();
  private boolean printEmit;

  private ResourceBundle bundle;
  private String helpBundle = null;
  private String helpApplicationID = "";
  private String helpTopicID = "";

  private List errors = new ArrayList();

  private String returnParameters;

  private CompoundNotifier selectionChangedNotifier =
        new CompoundNotifier();
  private CompoundNotifier pageLoadNotifier = new CompoundNotifier();
  private CompoundNotifier pageUnloadNotifier = new CompoundNotifier();

  private boolean redirected = false;

  private String action;

  private Parameters parameters;

  private boolean persistentSelection;

  private boolean getNextVersionCalled;

  static final String IGNORE_VALUE = "#IGNORE#";

  private List implicitSelections = new ArrayList();

  private boolean simPresent;

  protected GadgetWriter out;

  protected String scriptName;

  protected Locale locale;
  protected String encoding;
  protected boolean isIE;

  protected VersionedNameValueDB db;
  protected NameValueMap data;

  private Map overridenPropertyValues = new HashMap();

  private TimeZone timeZone;

  private String pageBanner1;

  /**
   * Creates a context from the request and response of the given page
   * context.
   */
  public ContextImpl(PageContext pageContext, GlibController controller,
                     VersionedNameValueDB db) {
    this((HttpServletRequest)pageContext.getRequest(),
         (HttpServletResponse)pageContext.getResponse(), controller, db);
  }

  public ContextImpl(HttpServletRequest request,
                     HttpServletResponse response,
                     GlibController controller,
                     VersionedNameValueDB db)
  {
    this.request = request;
    this.response = response;
    this.controller = controller;
    this.db = db;

    // Determine if the HP Systems Insight Manager classes are present.

    try {
      Class.forName("com.hp.mx.soap.v5_0.server.MxpiMain");
      simPresent = true;
    } catch (ClassNotFoundException except) {
      simPresent = false;
    }

    PrintWriter myWriter;
    try {
      myWriter = response.getWriter();
    } catch (IOException except) {
      // An unavailable writer fails construction instead of leaving out without a target.
      throw new RuntimeException(except);
    }
    final PrintWriter printWriter = myWriter;
    out = new GadgetWriter()
          {
            public void println(String s) throws IOException {
              printWriter.println(s);
            }
            public void print(String s) throws IOException {
              printWriter.print(s);
            }
          };

    servletCon = request.getSession().getServletContext();
    // scriptName must be set before the version lookup, since the database keys versions and
    // name-values by it.
    scriptName = getContextPath() + request.getServletPath();

    // Append the extra path info, if any.
    String pathInfo = request.getPathInfo();
    if (pathInfo != null)
      scriptName = scriptName + pathInfo;

    // Use the version number submitted by the page, or a new version if
    // the page did not submit one.

    String versionStr = request.getParameter(VERSION_PARAM);
    // A non-numeric version parameter makes Integer.parseInt throw NumberFormatException, failing
    // construction.
    if (versionStr != null) {
      version = Integer.parseInt(versionStr);
    }
    else {
      version = db.getNextVersion(scriptName);
    }

    // Request values are merged into this version's data only after it is loaded.
    data = db.getNameValues(scriptName, version);

    updateNameValues(data);

    // locale must be set before getBundle, which loads the bundle for it.
    locale = request.getLocale();
    bundle = getBundle("com.hp.vse.ui.glib.GadgetResources");

    encoding = response.getCharacterEncoding();

    String browser = request.getHeader("user-agent");
    if (browser != null && browser.indexOf("MSIE") != -1)
      isIE = true;

    // Used to inform Gadgets what action to invoke (if any)
    action = getParameter(PageG.ACTION_FIELD);
    // An empty action field is treated the same as no action.
    if (action != null && action.length() == 0)
      action = null;

    // Default time zone, overridden by the time zone cookie if present

    timeZone = TimeZone.getDefault();
    String tzName = "mx-time-zone";
    Cookie[] cookies = request.getCookies();
    if ( cookies != null ) {
      for ( int ii = 0; ii < cookies.length; ii++ ) {
        Cookie cookie = cookies[ii];
        String cookieName = cookie.getName();
        // If the cookie appears more than once the last one wins; TimeZone.getTimeZone gives GMT
        // for an ID it does not recognise.
        if (cookieName.equals(tzName)) {
          String cookieValue = cookie.getValue();
          timeZone = TimeZone.getTimeZone(cookieValue);
        }
      }
    }
  }

  // ATTENTION!
  // Unlike the previous constructor, this constructor does not initialize
  // some of the data members: out, servletCon , and isIE.

  public ContextImpl() {
    // request and response stay null as well, so every method that reads them throws
    // NullPointerException on a context built this way.
    this.db = new VersionedNameValueDB();
    scriptName = "scriptName";
    data = db.getNameValues(scriptName, version);
    locale = Locale.getDefault();
    timeZone = TimeZone.getDefault();
    bundle = getBundle("com.hp.vse.ui.glib.GadgetResources");
  }

  public int getVersion() {
    return version;
  }

  private int getNextVersion() {
    if (getNextVersionCalled)
      throw new RuntimeException(
        "getNextVersion() already called; may only be called once per page request");
    getNextVersionCalled = true;
    return db.getNextVersion(scriptName);
  }

  /**
   * Shares its flag with the private overload: only the first call in a request succeeds, and any
   * later one throws.
   */
  public int getNextVersion(int previous) {
    if (getNextVersionCalled)
      throw new RuntimeException(
        "getNextVersion() already called; may only be called once per page request");
    getNextVersionCalled = true;
    return db.getNextVersion(scriptName, previous);
  }

  public void setProperty(String name, String value) {
    data.set(name, value);
  }

  public void setProperties(String name, String[] values) {
    data.set(name, values);
  }

  public String getProperty(String name) {
    return data.get(name);
  }

  public String[] getPropertyValues(String name) {
    return data.getValues(name);
  }

  /**
   * For basename "tab" this removes "tab", "tab.x" and "tab_1", but not "table".
   */
  public void clearPropertiesFor(String basename) {
    String[] names = data.getNames();
    for (int ii = 0; ii < names.length; ii++) {
      String name = names[ii];
      if (name.startsWith(basename + "."))
        data.remove(name);
      else if (name.startsWith(basename + "_"))
        data.remove(name);
      else if (name.equals(basename))
        data.remove(name);
    }
  }

  public String getParameter(String name) {
    String[] overriden = (String[])overridenPropertyValues.get(name);
    // An override takes precedence; an empty override array falls back to the request value here,
    // while getParameterValues returns the empty array.
    if (overriden != null && overriden.length > 0)
      return overriden[0];
    return request.getParameter(name);
  }

  public String[] getParameterValues(String name) {
    String[] overriden = (String[])overridenPropertyValues.get(name);
    if (overriden != null)
      return overriden;
    return request.getParameterValues(name);
  }

  public Enumeration getParameterNames() {
    // Union of request and overridden names, each once, in no particular order.
    Set allParamNames = new HashSet();
    allParamNames.addAll(request.getParameterMap().keySet());
    allParamNames.addAll(overridenPropertyValues.keySet());
    return new Vector(allParamNames).elements();
  }

  /**
   * Stores the values both as an override of the request parameter and as a property in the
   * name-value data.
   */
  public void setParameterValues(String paramName, String[] values) {
    overridenPropertyValues.put(paramName, values);
    data.set(paramName, values);
  }

  /**
   * One-shot: the first call returns the action and clears it, so later calls return null.
   */
  public String getAction() {
    String actionReturn = action;

    // Nullify the action field after returning its value once.
    action = null;

    return actionReturn;
  }

  public void setActionParameters(Parameters parameters) {
    this.parameters = parameters;
  }

  public Parameters getActionParameters() {
    return this.parameters;
  }

  public void addImplicitSelection(SelectedObject implicitSelection) {
    // Duplicates, as judged by equals, are skipped; insertion order is kept.
    if (!implicitSelections.contains(implicitSelection))
      implicitSelections.add(implicitSelection);
  }

  public Collection getImplicitSelections() {
    // A read-only view, so later additions show through it.
    return Collections.unmodifiableCollection(implicitSelections);
  }

  public boolean isBrowserMSIE() {
    return isIE;
  }

  public String getCharset() {
    // Falls back to iso-8859-1 when the response reports no encoding.
    return encoding != null ? encoding : "iso-8859-1";
  }

  public Locale getLocale() {
    return locale;
  }

  /**
   * Create and return a resource bundle for the named resource bundle
   * file.
   */
  public ResourceBundle getBundle(String bundleName) {
    return ResourceBundle.getBundle(bundleName, locale);
  }

  /**
   * Return this context's page resource bundle.
   */
  public ResourceBundle getBundle() {
    return bundle;
  }

  public String getResource(String key) {
    return bundle.getString(key);
  }

  /**
   * The name of the current script. Not the physical path. Suitable for inclusion
   * as the action attribute of a form.
   */
  public String getScriptName() {
    return scriptName;
  }

  /**
   * Used by Gadgets to write HTML output to the client
   */
  public GadgetWriter getOut() { return out; }

  public void addError(String error) {
    errors.add(error);
  }

  public List getErrors() {
    // Returns the list itself, not a copy, so callers see later errors.
    return errors;
  }

  public void setReturnParameters(String returnParameters) {
    // A null argument throws NullPointerException whether or not assertions are enabled.
    assert !returnParameters.equals("");
    this.returnParameters = returnParameters;
  }

  public String getReturnParameters()
  { return returnParameters; }

  public void redirect(String url)throws IOException {
    response.sendRedirect(url);
    redirected = true;
  }

  public boolean isRedirected() {
    return redirected;
  }

  public GadgetInterface findGadget(String name) {
    return (GadgetInterface) gadgets.get(name);
  }

  public void addGadget(GadgetInterface g) {
    // A duplicate name is reported as a page error, and the new gadget still replaces the one
    // registered before.
    if (gadgets.containsKey(g.getName())) {
      // Report the duplicate gadget name as a page error
      ResourceBundle bundle = getBundle();
      String fmt =
        bundle.getString("Gadget.duplicateGadget.msg");
      String[] args = new String[] { g.getName() };
      String msg = MessageFormat.format(fmt, args);
      addError(msg);
    }
    gadgets.put(g.getName(), g);
  }

  /**
   * Invokes an event handler from objects stored in this
   * context object. The event has the form gadgetName.command.
   * Returns true if the event was dispatched to an object, false if not.
   */
  public boolean handleEvent(String s) {
    // Splits at the first dot: "grid.sort.up" dispatches command "sort.up" to gadget "grid". No
    // dot, a leading dot or a trailing dot means no dispatch.
    int dot = s.indexOf(".");
    if ( dot == -1 || dot == 0 || dot == s.length() - 1 )
      return false;
    String name = s.substring(0, dot);

    // The registered object must be a Gadget, or this cast throws ClassCastException.
    Gadget victim = (Gadget)findGadget(name);
    if ( victim == null )
      return false;

    String cmd = s.substring(dot+1);

    return victim.handler(cmd);
  }

  /**
   * The current printEmit mode.
   */
  protected boolean getPrintEmit()
  { return printEmit; }

  /**
   * Set the current print emit mode.
   */
  protected void setPrintEmit(boolean printEmit)
  { this.printEmit = printEmit; }

  /**
   * Translate from a web app relative file path to an absolute file path
   * suitable for use as String read by FileInputStream or as a sole
   * argument in the File constructor.
   */
  public String getRealPath(String path) {
    return servletCon.getRealPath(path);
  }

  /**
   * Returns the web app's context path; i.e. the part of request URL's path
   * that is the context path for the web app. The context path
   *
   * <table border='1'>
   *   <tr><th>Request line</th><th>Context Path</th></tr>
   *   <tr><td>http://www.example.com/myaddressbook/login.jsp</td><td>/myaddressbook</td></tr>
   *   <tr><td>http://www.example.com/login.jsp</td><td></td></tr>
   *   <tr><td>http://www.example.com:8080/myaddressbook/login.jsp</td><td>/myaddressbook</td></tr>
   *   <tr><td>http://www.example.com:8080/login.jsp</td><td></td></tr>
   * </table>
   *
   * For example, the path for url
   * http://127.0.0.1:7070/MxServlet102/xsl/mxp.xsl could be /MxServlet102
   */
  public String getContextPath()
  { return request.getContextPath(); }

  protected void updateNameValues(NameValueMap map) {
    Map parameterMap = request.getParameterMap();
    Iterator iterator = parameterMap.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      String name = (String)entry.getKey();
      String[] value = (String[])entry.getValue();
      map.set(name, removeIgnoredValue(value));
    }

    // Find out if we have a gadget form command. If we do, extract name = value from
    // the command and store the pair in the property set.

    String cmd = getParameter(FORMCMD_PARAM);
    // Splits at the first equals sign: "sel=3" stores sel = 3, "sel=" stores an empty value,
    // "a=b=c" stores a = b=c. A command with no sign, or nothing before it, is ignored. This runs
    // after the request parameters, so it overwrites one of the same name.
    if ( cmd != null ) {
      int equalsIndex = cmd.indexOf("=");
      if ( equalsIndex > 0 ) {
        String name = cmd.substring(0, equalsIndex);
        String value = equalsIndex + 1 < cmd.length() ? cmd.substring(equalsIndex + 1) : "";
        map.set(name, value);
      }
    }
  }

  /**
   * Drops every occurrence of the ignore marker and keeps the order of the rest; for example ["a",
   * "#IGNORE#", "b"] becomes ["a", "b"]. An array without the marker, or an empty one, is returned
   * as is.
   */
  private String[] removeIgnoredValue(String[] value) {
    // Remove the ignore marker from the array.
    for (int ii = 0; ii < value.length; ii++) {
      if (value[ii].equals(IGNORE_VALUE)) {
        String[] newValue = new String[value.length -1];
        for (int jj = 0; jj < ii; jj++) {
          newValue[jj] = value[jj];
        }
        for (int jj = ii; jj < value.length - 1; jj++) {
          newValue[jj] = value[jj+ 1];
        }
        value = newValue;
        // Without this step the value shifted into index ii would be skipped, so two markers in a
        // row would leave one behind.
        ii--; // the next value has moved into this place
      }
    }
    return value;
  }

  /**
   * Current state as HTML, useful for debugging
   */
  public String database2Html() {
    // Lists every stored version for this script, one row per name, with names and values escaped.
    int[] versions = db.getVersions(scriptName);
    StringBuffer b = new StringBuffer();
    b.append("<table border='0' cellpadding='0' cellspacing='0' class='dataTable'>\n");
    b.append("<caption>Glib Database</caption>\n");
    b.append("<tr class='captionRow'><th>Version</th><th>Name</th><th>Value</th></tr>\n");

    for (int ii = 0; ii < versions.length; ii++) {
      int ver = versions[ii];
      NameValueMap valueMap = db.getNameValues(scriptName, ver);
      String[] names = valueMap.getNames();
      for (int jj = 0; jj < names.length; jj++) {
        String name = names[jj];
        String value = valueMap.get(name);
        b.append("<tr><td>");
        b.append(Integer.toString(ver));
        b.append("</td><td>");
        b.append(escapeHtml(name));
        b.append("</td><td>");
        b.append(escapeHtml(value));
        b.append("</td></tr>\n");
      }
    }

    b.append("</table>\n");
    return b.toString();
  }

  /**
   * Escapes HTML special characters; null is returned unchanged.
   */
  private static String escapeHtml(String s) {
    if (s == null)
      return s;
    StringBuffer escaped = new StringBuffer(s.length());
    for (int ii = 0; ii < s.length(); ii++) {
      char c = s.charAt(ii);
      switch (c) {
        case '&': escaped.append("&amp;"); break;
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        case '"': escaped.append("&quot;"); break;
        case '\'': escaped.append("&#39;"); break;
        default: escaped.append(c);
      }
    }
    return escaped.toString();
  }

  /**
   * The SelectionChangedNotifier for the page. An entity that wishes to
   * invoke some behaviour when the selection changes should register itself
   * using this method.
   */
  public CompoundNotifier getSelectionChangedNotifier()
  { return selectionChangedNotifier; }

  /**
   * The PageLoadNotifier for the page. An entity that wishes to invoke
   * some behaviour when the page load event occurs should register itself
   * using the method.
   */
  public CompoundNotifier getPageLoadNotifier()
  { return pageLoadNotifier; }

  /**
   * The PageUnloadNotifier for the page. An entity that wishes to invoke
   * some behaviour when the page unload event occurs should register itself
   * using the method.
   */
  public CompoundNotifier getPageUnloadNotifier()
  { return pageUnloadNotifier; }

  public boolean isSimPresent()
  { return simPresent; }

  public void setHelpApplicationID(String appID) {
    assert appID != null;
    helpApplicationID = appID;
  }

  public void setHelpTopicID(String topicID) {
    assert topicID != null;
    helpTopicID = topicID;
  }

  public void setHelpBundle(String bundleName) {
    helpBundle = bundleName;
  }

  public String getHelpApplicationID() {
    return helpApplicationID;
  }

  public String getHelpTopicID() {
    return helpTopicID;
  }

  public ResourceBundle getHelpBundle() {
    // Null when no help bundle name has been set; otherwise the bundle is looked up for the
    // current locale on each call.
    if (helpBundle == null)
      return null;
    return ResourceBundle.getBundle(helpBundle, locale);
  }

  public void setPersistentSelection(boolean persistentSelection) {
    this.persistentSelection = persistentSelection;
  }

  public void setPageBanner1(String pageBanner1) {
    this.pageBanner1 = pageBanner1;
  }

  public boolean isPersistentSelection() {
    return persistentSelection;
  }

  public TimeZone getTimeZone()
  { return timeZone; }

  public String getRequestURL() {
    StringBuffer url = request.getRequestURL();
    String queryString = request.getQueryString();
    if (queryString != null) {
      // For example a request URL ending in /page with query a=1 yields /page?a=1.
      url.append("?");
      url.append(queryString);
    }
    return url.toString();
  }

  public String getPageBanner1() {
    return pageBanner1;
  }


  public boolean isGetRequest() {
    // The method name is compared exactly, so only upper-case GET matches.
    return request.getMethod().equals("GET");
  }

  public GlibController getController() {
    return controller;
  }

}
