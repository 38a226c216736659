/*
 * Checks how page banners and help links reach the portal strip, depending on whether the class
 * com.hp.mx.soap.v5_0.server.MxpiMain loads. Each test is skipped through Assume when its case
 * does not hold, so exactly one of the two runs on a given classpath. PortalController sets a help
 * application, a help topic and two banners, which both tests look for.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.GlibTestCase;

import org.htmlunit.html.HtmlPage;
import org.junit.Assume;
import org.junit.Test;

/**
 * Runs twice: without the SIM stand-in of stubs/ and, in the Surefire
 * execution with-sim-stand-in, with it on the classpath.
 */
public class SimTest extends GlibTestCase {

    /**
     * Loading the class by name decides the case; a ClassNotFoundException means it is absent.
     */
    private static boolean standInPresent() {
        try {
            Class.forName("com.hp.mx.soap.v5_0.server.MxpiMain");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static class PortalController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            context.setHelpApplicationID("app");
            context.setHelpTopicID("pageTopic");
            PageG page = page(context, new StringG(context, null, "content"));
            page.setBanner1("Portal title");
            page.setBanner2("Portal subtitle");
            return page;
        }
    }

    @Test
    public void bannersReachThePortalStrip() throws Exception {
        Assume.assumeTrue(standInPresent());
        // A failing status on a loaded resource, such as the help page, then does not abort the
        // test; only the help URL is checked below.
        browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
        HtmlPage page = open(PortalController.class);
        assertEquals("Portal title", page.getHtmlElementById("mxPortalTitle").asNormalizedText());
        assertEquals("Portal subtitle", page.getHtmlElementById("mxPortalSubtitle").asNormalizedText());
        // The historical marker ends with the name of the controller class that drew the page.
        assertTrue(page.executeJavaScript("mxPortalHistoricalMarker").getJavaScriptResult().toString()
                .endsWith(PortalController.class.getName()));

        page.getHtmlElementById("mxPortalHelp").click();
        // Help opens in window glibHelp at /glib/help/application/topic.html, built from the IDs
        // set in createPage.
        assertEquals("/glib/help/app/pageTopic.html",
                browser.getWebWindowByName("glibHelp").getEnclosedPage().getUrl().getPath());
    }

    @Test
    public void withoutTheStandInSimIsOff() throws Exception {
        Assume.assumeFalse(standInPresent());
        HtmlPage page = open(PortalController.class);
        // When the class is absent, the portal script is not included and the banner text lands in
        // element _banner instead.
        assertFalse(page.asXml().contains("MxPortalApi.js"));
        assertTrue(page.getHtmlElementById("_banner").asNormalizedText().contains("Portal title"));
    }
}
