/*
 * Checks glib buttons in the browser: notifier buttons that disable and enable another button, a
 * button that disables itself when clicked yet still posts, and two kinds of help button that open
 * the help window.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.GlibTestCase;
import com.hp.vse.ui.notifiers.DisableButtonNotifier;
import com.hp.vse.ui.notifiers.EnableButtonNotifier;

import org.htmlunit.WebWindow;
import org.htmlunit.html.HtmlButtonInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class ButtonsTest extends GlibTestCase {

    public static class ButtonsController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            // With help application id app, help topics open under /glib/help/app/ as the topic
            // name plus .html.
            context.setHelpApplicationID("app");
            ButtonG target = new ButtonG(context, "target", ButtonG.Type.GENERIC, "x=1", "Target");
            ButtonG once = new ButtonG(context, "once", ButtonG.Type.GENERIC, "x=2", "Once");
            once.setDisableOnClick(true);
            ButtonGroupG group = new ButtonGroupG(context, "group");
            group.addButton(new NotifierButtonG(context, "disable", "Disable", new DisableButtonNotifier(target)));
            group.addButton(new NotifierButtonG(context, "enable", "Enable", new EnableButtonNotifier(target)));
            // Shows the posted x, so the value of each GENERIC button tells which one was pressed:
            // x is 2 after Once.
            return page(context, target, once, new StringG(context, null, "x is " + Gadget.get(context, "x")), group,
                    new HelpButtonG(context, "dialogTopic"),
                    new ButtonG(context, "help", ButtonG.Type.HELP, "pageTopic", null));
        }
    }

    @Test
    public void notifiersEnableAndDisableButtons() throws Exception {
        HtmlPage page = open(ButtonsController.class);
        HtmlButtonInput target = page.getHtmlElementById("target");
        page.getHtmlElementById("disable").click();
        assertTrue(target.isDisabled());
        page.getHtmlElementById("enable").click();
        assertFalse(target.isDisabled());

        // A button that disables itself on click still posts its action.
        HtmlPage posted = page.getHtmlElementById("once").click();
        // The clicked button stays disabled on the earlier page, while the post still carried its
        // x=2.
        assertTrue(((HtmlButtonInput) page.getHtmlElementById("once")).isDisabled());
        assertTrue(posted.asNormalizedText().contains("x is 2"));
    }

    @Test
    public void helpButtonsOpenTheHelpWindow() throws Exception {
        // A failing status for the help url is returned instead of thrown; only the url loaded is
        // checked.
        browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
        HtmlPage page = open(ButtonsController.class);

        page.getHtmlElementById("vse_dialog_help_button").click();
        WebWindow help = browser.getWebWindowByName("glibHelp");
        // The dialog help button opens the window named glibHelp on the dialog topic.
        assertEquals("/glib/help/app/dialogTopic.html", help.getEnclosedPage().getUrl().getPath());

        page.getHtmlElementById("help").click();
        // A HELP-type button takes its topic from its value and loads it into the same window.
        assertEquals("/glib/help/app/pageTopic.html", help.getEnclosedPage().getUrl().getPath());
    }
}
