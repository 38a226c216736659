package com.hp.vse.ui;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.GlibServlet;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PageG;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.webapp.WebAppContext;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.After;
import org.junit.Before;

/**
 * Serves src/main/webapp (the example application and the js/ files) at
 * /glib in embedded Jetty, with TestServlet at /glib/t/, and gives each test
 * a browser.
 */
public abstract class GlibTestCase {

    /**
     * base() sets this once, under its lock, and every test in the JVM shares it.
     */
    private static String base;

    protected WebClient browser;

    /** Serves /t/&lt;controller class name&gt; with that controller. */
    public static class TestServlet extends GlibServlet {
        protected Class getControllerClass(String pathInfo) {
            try {
                // Drops the leading slash of pathInfo, so /t/a.b.C loads class a.b.C. An unknown
                // name fails the request.
                return Class.forName(pathInfo.substring(1));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        protected String getServletPath() {
            return "/t";
        }
    }

    /** The server's url, started once for all tests. */
    protected static synchronized String base() throws Exception {
        if (base == null) {
            // /glib is the prefix of every path the tests open.
            WebAppContext webapp = new WebAppContext("src/main/webapp", "/glib");
            // Parent-first loading takes the servlet and the test controllers from the tests' own
            // class loader, so Class.forName finds them.
            webapp.setParentLoaderPriority(true);
            webapp.addServlet(TestServlet.class, "/t/*");
            // The stand-in of the SIM portal's script, used when its marker class is present.
            ResourceHandler portal = new ResourceHandler();
            portal.setResourceBase("stubs/mxportal");
            ContextHandler portalContext = new ContextHandler("/mxportal");
            portalContext.setHandler(portal);
            // Port 0 lets the system pick a free port.
            Server server = new Server(0);
            server.setHandler(new ContextHandlerCollection(webapp, portalContext));
            server.start();
            // The chosen port is known only after start().
            base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        }
        return base;
    }

    @Before
    public void openBrowser() {
        browser = new WebClient();
        // Drops the browser's notices about incorrect markup, which would only add noise to the
        // output.
        browser.setIncorrectnessListener((message, origin) -> { });
    }

    @After
    public void closeBrowser() {
        // Frees the browser after each test, so no state carries over to the next.
        browser.close();
    }

    /** Opens a path of the server, such as /glib/app. */
    protected HtmlPage open(String path) throws Exception {
        return browser.getPage(base() + path);
    }

    /** Opens the page of a test controller. */
    protected HtmlPage open(Class controller) throws Exception {
        // The full class name, dots included, is what TestServlet loads from the path.
        return open("/glib/t/" + controller.getName());
    }

    /** A page with a form that holds the gadgets one under the other. */
    public static PageG page(Context context, Gadget... gadgets) {
        PageG page = new PageG(context, "testPage", "test");
        page.makeForm();
        LayoutG layout = new LayoutG(context, "testLayout", 1);
        // Row i of a one-column layout, so the gadgets appear in argument order.
        for (int i = 0; i < gadgets.length; i++) {
            layout.setCell(i, 0, gadgets[i]);
        }
        page.setContents(layout);
        return page;
    }
}
