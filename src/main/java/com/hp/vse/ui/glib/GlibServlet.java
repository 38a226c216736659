package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.GoToAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Base servlet that dispatches each request to a controller. Controllers
 * are created on demand and kept in the http session.
 */

public abstract class GlibServlet extends HttpServlet implements SingleThreadModel {

	/**
	 * Key of the GlibSessionImpl in the http session.
	 */
	public static final String SESSION_ATTRIBUTE = "VsSession";

	static {
		// important to check the properties for a null - "os.name" may be null
		String osName = System.getProperty("os.name");
		// Runs once per class load. It sets headless mode only when os.name starts with one of the
		// two listed prefixes.
		if (osName != null)
			if (osName.startsWith("HP-UX") || osName.startsWith("Linux"))
				System.setProperty("java.awt.headless", "true");
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException
	{
		processRequest(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException
	{
		processRequest(request, response);
	}

	protected void processRequest(HttpServletRequest request,
			HttpServletResponse response)
	throws ServletException, IOException
	{
		try {
			// The encoding must be set before any parameter is read, including by logRequest, or
			// parameters are decoded with the container default.
			request.setCharacterEncoding("utf-8");
			response.setHeader("content-type", "text/html; charset=utf-8");
			logRequest(request);
			assert request.getServletPath().startsWith(getServletPath()) : request.getServletPath();
			// A null session means nothing further is done and no output is written for this
			// request.
			GlibSessionImpl session = getAuthenticatedSession(request, response);
			// Perform the requested action.
			if (session != null) {
				session.update(request);
				response.setHeader("cache-control", "no-store");
				HttpSession httpSession = request.getSession();

				String pathInfo = request.getPathInfo();

				Class controllerClass = getControllerClass(pathInfo);
				
				// Locate the controller. Controllers are stored in
				// session under the controller class name.
				GlibController controller =
					getController(httpSession, controllerClass);
				
				// Now create a context. The context keeps track of the
				// request/response and the controller.
				Context context = session.createContext(request, response, controller);
				context.setProperty(Context.HTTP_SESSION_ID, httpSession.getId());

				// If an action is being performed, the current selection
				// of a context may vary from that stored in the session,
				// as selections in action dialogues are to be preserved.
				
				restoreActionSelection(request, context, session);
				if (controller instanceof PersistentSelection)
					context.setPersistentSelection(true);
				
				// This will dispatch the action by invoking the
				// appropriate method handling the request and finally
				// emitting the page to the context's response.
				controller.process(context, session);
			}
		}

		catch (IOException ioex) {
			// IOException is rethrown to the container without an exception page. AssertionError
			// is caught before Error, so it is shown and swallowed. Any other Error is shown and
			// then rethrown.
			throw ioex;
		}
		catch (Exception ex) {
			displayExceptionPage(request, response, ex);
		}
		catch (AssertionError aerr) {
			displayExceptionPage(request, response, aerr);
		}
		catch (Error error) {
			displayExceptionPage(request, response, error);
			throw error;
		}
	}

	private void restoreActionSelection(HttpServletRequest request,
			Context context, GlibSessionImpl session) 
	{
		String selParam = request.getParameter(GoToAction.LARGE_SELECTION_PARAM_NAMES);
		// SEL_PARAM_NAMES is a comma-separated list of paramter names that
		// contain selections.
		if (selParam != null) {
			// Names are split on commas only and are not trimmed.
			String[] selParamNames = selParam.split(",");
			Collection actionSelection = session.getActionSelection();
			for (int i = 0; i < selParamNames.length; i++) {
				String name = selParamNames[i];
				if (actionSelection != null) {
					String selectedObjectIds
						= SelectedObject.getSelectedObjectIds(actionSelection);
					// All ids of the stored action selection go into a single value.
					context.setParameterValues(name, new String[]{selectedObjectIds});
				} else
					// No stored action selection: clear the parameter
					context.setParameterValues(name, new String[0]);
			}
		}
	}
	

	private void logRequest(HttpServletRequest request)
	{
		// Build request string by hand: method, URI and the
		// request parameters.
		StringBuffer sb = new StringBuffer();
		sb.append(request.getMethod());
		sb.append(" ");
		sb.append(request.getRequestURI());
		sb.append(";");
		logRequestParameters(request, sb);
		getTraceLog(request).log(sb.toString());
	}
	
	private void logRequestParameters(HttpServletRequest request, 
            StringBuffer sb)
	{
		// Sort request parameters so the logged order is consistent
		List paramNames = new ArrayList();
		Enumeration e = request.getParameterNames();
		while (e.hasMoreElements()) {
			String paramName = (String) e.nextElement();
			paramNames.add(paramName);
		}
		// Sorting keeps the logged parameter order stable across requests.
		Collections.sort(paramNames);
		Iterator i = paramNames.iterator();
		while (i.hasNext()) {
			String paramName = (String) i.next();
			logRequestParameter(request, sb, paramName);
		}
	}
	
	private void logRequestParameter(HttpServletRequest request, 
            StringBuffer sb, String paramName)
	{
		String[] values = request.getParameterValues(paramName);
		sb.append(paramName);
		sb.append("=");
		if (values == null)
			sb.append("null");
		else
			sb.append(Arrays.asList(values).toString());
		sb.append(";");
	}
	
	protected void displayExceptionPage(HttpServletRequest request,
            HttpServletResponse response, Throwable ex)
    	throws IOException
     {
		// The page includes the session's recent trace messages, at most ten.
		ExceptionPage ep =
			new ExceptionPage(
					request,
					getProductInfo(),
					ex,
					getTraceLog(request).getMessages());
		ep.write(response.getWriter());
		response.flushBuffer();
		ex.printStackTrace();
	}
	
	protected ProductInfo getProductInfo() {
		return new ProductInfo();
	}

	/**
     * Class modelizing the trace log.
     */
    protected class TraceLog
    {
        /**
         * Default empty constructor.
         */
        private TraceLog()
        {
        };

        /**
         * List of message stored in trace log.
         */
        private List messages = new LinkedList();

        /**
         * Maximum number of stored message.
         */
        private static final int MAX_SIZE = 10;

        /**
         * Add a message to the trace log.
         * @param message the message text
         */
        public synchronized void log (String message)
        {
            // Keeps only the last MAX_SIZE messages. Adding an eleventh drops the oldest.
            while (messages.size() >= MAX_SIZE)
            {
                // Delete first entry to stay just below maximum size.
                messages.remove(0);
            }
            messages.add(message);
        };

        /**
         * Get current list of messages in trace log.
         * @return list of messages
         */
        public synchronized List getMessages()
        {
            // Returns a copy, so callers can iterate it without holding the lock.
            return new LinkedList(messages);
        };
    }

    /**
     * Get request-based trace log; each http session has its own
     * trace log.
     * This trace log is intended to be used for support purposes.
     *
     * @param request the request that holds the session the trace log is
     * associated to
     */
    private TraceLog getTraceLog (HttpServletRequest request)
    {
        String TRACE_LOG_ATTRIBUTE = "traceLog";
        // getSession() creates an http session if none exists, so logging always has a trace log.
        HttpSession session = request .getSession();
        TraceLog log = (TraceLog) session.getAttribute(TRACE_LOG_ATTRIBUTE);
        if (log == null)
        {
            log = new TraceLog();
            session.setAttribute(TRACE_LOG_ATTRIBUTE, log);
        }
        return log;
    }


	/**
	 * Return the controller class for this servlet. Subclasses may override
	 * this to pick a controller based on the info passed in at pathInfo.
	 *
	 * The default implementation simply calls getControllerClass().
	 *
	 * @param pathInfo context information from the request.
	 * @return the controller class
	 */
	protected Class getControllerClass(String pathInfo)
	{
		return getControllerClass();
	}

	/**
	 * Return the controller class for this servlet. Used when
	 * getControllerClass(String pathInfo) is not overridden.
     *
     * @return the controller class
     */
    protected Class getControllerClass()
    {
        // A subclass must override either form of getControllerClass, or every request ends on the
        // exception page.
        throw new RuntimeException("Must override one form of getControllerClass()");
    }

    /**
     * Overload this abstract method to define the servlet path in web.xml
     */
    protected abstract String getServletPath();

    /**
     * Get the authenticated session object. If this is the first
     * request, login and create a session object. Subclasses should
     * override this method.
     *
     * @param request the request.
     * @param response the response.
     */
    protected GlibSessionImpl getAuthenticatedSession(
            HttpServletRequest request,
            HttpServletResponse response)
    {
        HttpSession httpSession = request.getSession();
        GlibSessionImpl session =
                (GlibSessionImpl) httpSession.getAttribute(SESSION_ATTRIBUTE);
        if (session == null)
        {
            // createSession may return null. Nothing is stored then, and the next request tries
            // again.
            session = createSession(request, response);
            if (session != null)
            {
                httpSession.setAttribute(SESSION_ATTRIBUTE, session);
                // keep a reference to the http session in the session
                session.setAttribute("HttpSession", httpSession);
            }
        }
        return session;
    }

    /**
     * Login and create session object. Subclasses should override this method.
     *
     * @param request the request.
     * @param response the response.
     */
    protected GlibSessionImpl createSession(
            HttpServletRequest request,
            HttpServletResponse response)
    {
        return new GlibSessionImpl(request.getLocale());
    }
    
    /**
     * Return the appropriate controller instance. Controllers
     * are stored in the http session in an attribute
     * with the class name of the controller as name.
     *
     * @param httpSession the http session holding the controllers
     * @param controllerClass class of the controller to be retrieved or created.
     * @return the desired controller
     */
    public GlibController getController(
            HttpSession httpSession,
            Class controllerClass)
    {
        // Controllers share the http session namespace with other attributes, keyed by fully
        // qualified class name.
        String className = controllerClass.getName();
        GlibController controller = (GlibController) httpSession.getAttribute(className);
        if (controller == null)
        {
            try
            {
                // The controller class needs an accessible no-argument constructor. Failures
                // become RuntimeException, which processRequest turns into the exception page.
                controller = (GlibController) controllerClass.newInstance();
            }
            catch (InstantiationException except)
            {
                throw new RuntimeException(except);
            }
            catch (IllegalAccessException except)
            {
                throw new RuntimeException(except);
            }
            httpSession.setAttribute(className, controller);
        }
        return controller;
    }
}
