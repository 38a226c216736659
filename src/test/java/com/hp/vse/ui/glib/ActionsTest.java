/*
 * Runs glib's navigation actions through real pages: plain and local go-tos, a compound action,
 * and a call and return that restores the caller's form. It also checks the rejections: a return
 * with no call, a posted action field the server never encoded, a return url to another host, and
 * the bounded set of encoded actions that may be decoded.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.vse.ui.GlibTestCase;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.CallAction;
import com.hp.vse.ui.actions.CompoundAction;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.actions.ReturnAction;
import com.hp.vse.ui.actionviews.ActionView;

import java.util.Locale;

import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class ActionsTest extends GlibTestCase {

    /**
     * Path below the context path: LocalGoToAction takes it as is, while GoToAction and CallAction
     * get it prefixed with context.getContextPath().
     */
    static final String TARGET = "/t/" + TargetController.class.getName();

    /** Counts in the session how often it was performed. */
    public static class CountAction extends Action {
        public void perform(Context context, GlibSession session) {
            // The first run finds no attribute and stores 1; each later run in the same session
            // adds one.
            Integer count = (Integer) session.getAttribute("count");
            session.setAttribute("count", new Integer(count == null ? 1 : count.intValue() + 1));
        }
    }

    public static class CallerController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            String target = context.getContextPath() + TARGET;
            PageG page = page(context,
                    new TextEditG(context, "note", "Note", 20, 20),
                    new LinkG(context, "goTo", new ActionView("GoTo", "", new GoToAction(target))),
                    new LinkG(context, "localGoTo", new ActionView("LocalGoTo", "", new LocalGoToAction(TARGET))),
                    new LinkG(context, "call", new ActionView("Call", "", new CallAction(target))),
                    new LinkG(context, "compound", new ActionView("Compound", "",
                            new CompoundAction(new CountAction(), new LocalGoToAction(TARGET)))));
            page.setBanner1("Caller");
            return page;
        }
    }

    /**
     * Same caller with the banner cleared, so the called page has no banner to name in a go-back
     * link.
     */
    public static class NoBannerCallerController extends CallerController {
        public PageG createPage(Context context, GlibSession session) {
            PageG page = super.createPage(context, session);
            page.setBanner1(null);
            return page;
        }
    }

    public static class TargetController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            GoToAction onward = new GoToAction(context.getContextPath() + TARGET);
            // setReturnURL(true) carries the current way back along, so a page reached from a
            // called page can still return to the original caller.
            onward.setReturnURL(true);
            PageG page = page(context, new StringG(context, null, "count " + session.getAttribute("count")),
                    new CancelButtonG(context), new LinkG(context, "onward", new ActionView("Onward", "", onward)));
            page.setBanner1("Target");
            page.setGoBackLinkEnabled(true);
            return page;
        }
    }

    private HtmlPage click(HtmlPage page, String link) throws Exception {
        return page.getAnchorByText(link).click();
    }

    @Test
    public void goToActionsNavigate() throws Exception {
        // Only the Compound link runs CountAction, and it runs once in this test, so the target
        // shows count 1.
        assertTrue(click(open(CallerController.class), "GoTo").asNormalizedText().contains("Target"));
        assertTrue(click(open(CallerController.class), "LocalGoTo").asNormalizedText().contains("Target"));
        assertTrue(click(open(CallerController.class), "Compound").asNormalizedText().contains("count 1"));
    }

    @Test
    public void callThenReturnRestoresCallerState() throws Exception {
        HtmlPage caller = open(CallerController.class);
        caller.getHtmlElementById("note").type("kept");

        HtmlPage target = click(caller, "Call");
        assertTrue(target.asNormalizedText().contains("Target"));
        // The go-back link names the calling page by its banner.
        assertTrue(target.asNormalizedText().contains("Go back to Caller"));

        // The cancel button of a called page performs the return, which must bring back the caller
        // with what was typed in the note field.
        HtmlPage back = target.getHtmlElementById("vse_dialog_cancel_button").click();
        assertEquals("kept", back.getHtmlElementById("note").getAttribute("value"));

        // The go-back link returns too.
        back = click(click(back, "Call"), "Caller");
        assertEquals("kept", back.getHtmlElementById("note").getAttribute("value"));
    }

    @Test
    public void callAndReturnFromAPageWithoutBanner() throws Exception {
        HtmlPage caller = open(NoBannerCallerController.class);
        caller.getHtmlElementById("note").type("kept");
        HtmlPage target = click(caller, "Call");
        assertTrue(target.asNormalizedText().contains("Target"));
        // Without a caller banner there is no go-back link at all.
        assertFalse(target.asNormalizedText().contains("Go back to"));

        // Going on from the called page keeps the way back.
        target = click(target, "Onward");
        assertTrue(target.asNormalizedText().contains("Target"));
        HtmlPage back = target.getHtmlElementById("vse_dialog_cancel_button").click();
        assertEquals("kept", back.getHtmlElementById("note").getAttribute("value"));
    }

    @Test
    public void returnWithoutCallAndForgedActionAreRejected() throws Exception {
        browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
        HtmlPage target = open(TargetController.class);
        // The target opened directly has no call to return to, so its cancel leads to the error
        // report.
        HtmlPage error = target.getHtmlElementById("vse_dialog_cancel_button").click();
        assertTrue(error.getHtmlElementById("report").getTextContent().contains("ReturnAction invoked without corresponding CallAction"));

        HtmlPage caller = open(CallerController.class);
        // Puts into actionField a value the server never encoded, naming a class, and submits;
        // only actions the server itself encoded may be decoded.
        caller.executeJavaScript("document.getElementById('actionField').value="
                + "'<object class=\"java.lang.ProcessBuilder\"/>';document.mainForm.submit()");
        // The submit was run by script, so the resulting page is read from the browser's current
        // window.
        error = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
        assertTrue(error.getHtmlElementById("report").getTextContent().contains("Attempt to decode disallowed Action"));

        // Deployed at the root, a return goes to no other host.
        Context root = new StaticContentContextImpl(false, "utf-8", Locale.ENGLISH, "", "/tmp") {
            public String getProperty(String name) {
                return "//example.com/app";
            }
        };
        // root is a context at the root context path whose every property is a protocol-relative
        // url to another host; ReturnAction must refuse it with the localized illegal-url message.
        try {
            new ReturnAction().perform(root, null);
            fail("returned to another host");
        } catch (IllegalStateException e) {
            assertEquals(root.getResource("ReturnAction.illegalUrl.msg"), e.getMessage());
        }
    }

    @Test
    public void allowedActionsStayBounded() {
        String first = new LocalGoToAction("/t/0").encode();
        // Encoding 10000 more actions pushes the first one out, so the set of decodable actions
        // holds fewer than 10001 entries.
        for (int i = 1; i <= 10000; i++)
            new LocalGoToAction("/t/" + i).encode();
        try {
            Action.decode(first);
            fail("the oldest action is still allowed");
        } catch (RuntimeException e) {
            assertEquals("Attempt to decode disallowed Action.", e.getMessage());
        }
    }
}
