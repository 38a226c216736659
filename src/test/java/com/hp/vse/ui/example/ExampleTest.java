/*
 * Drives the example application in a browser: filling in and posting the form, and a controller
 * that throws, which must produce the error page.
 */
package com.hp.vse.ui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.GlibTestCase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibController;
import com.hp.vse.ui.glib.GlibSession;
import com.hp.vse.ui.glib.PageG;

import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class ExampleTest extends GlibTestCase {

    @Test
    public void formPostsToResultPage() throws Exception {
        HtmlPage page = open("/glib/app");
        assertEquals("glib example", page.getTitleText());
        page.getHtmlElementById("name").type("Ann");
        ((HtmlCheckBoxInput) page.getHtmlElementById("items.rs.1")).setChecked(true);

        // The checked box, items.rs.1, is the pears row because rows count from 0, so the result
        // lists only [pears]; cells of the result layout come out tab-separated in the normalized
        // text.
        HtmlPage result = page.getHtmlElementById("vse_dialog_ok_button").click();

        assertEquals("glib example: posted", result.getTitleText());
        String posted = result.getHtmlElementById("resultLayout").asNormalizedText();
        assertTrue(posted, posted.contains("Name:\tAnn"));
        assertTrue(posted, posted.contains("Checked rows:\t[pears]"));
    }

    public static class FailingController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            throw new IllegalStateException("broken controller");
        }
    }

    @Test
    public void exceptionShowsErrorPageWithTraceLog() throws Exception {
        // The error page comes with a failing status, which HtmlUnit would otherwise raise as an
        // exception instead of returning the page.
        browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
        HtmlPage page = open(FailingController.class);

        assertEquals("Internal Error", page.getTitleText());
        String report = page.getHtmlElementById("report").getTextContent();
        assertTrue(report, report.contains("broken controller"));
        assertTrue(report, report.matches("(?s).*Z[0-9A-F]+.*"));
        // The report names the request method and path that failed.
        assertTrue(report, report.contains("GET /glib/t/" + FailingController.class.getName()));
    }
}
