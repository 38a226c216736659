/*
 * Checks a page with refresh turned on. The first load must finish its script log with the page
 * parse and keep the busy indicator hidden, and both the script refresh and the Refresh link must
 * make a new request.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.GlibTestCase;

import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class PageTest extends GlibTestCase {

    public static class RefreshController extends GlibController {
        /**
         * The test expects 1, 2 and 3 across its loads, which holds only while one controller
         * instance serves them all.
         */
        int requests;

        public PageG createPage(Context context, GlibSession session) {
            requests++;
            PageG page = page(context, new StringG(context, null, "request " + requests),
                    new RefreshPageG(context, "refresh"));
            page.setBanner1("Refreshing");
            page.setPageRefresh(true);
            return page;
        }
    }

    @Test
    public void pageLoadsAndRefreshes() throws Exception {
        HtmlPage page = open(RefreshController.class);
        assertTrue(page.asNormalizedText().contains("request 1"));
        assertTrue(page.executeJavaScript("glibLog.join()").getJavaScriptResult().toString().endsWith("End Page parse"));
        assertEquals("none", page.getHtmlElementById("busydiv").getStyleElement("display").getValue());

        page.executeJavaScript("doPageRefresh(true)");
        // The refresh replaces the window's page, so the old page object no longer shows the new
        // request.
        page = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
        assertTrue(page.asNormalizedText().contains("request 2"));

        // The refresh link posts the page again.
        page = page.getAnchorByText("Refresh").click();
        assertTrue(page.asNormalizedText().contains("request 3"));
    }
}
