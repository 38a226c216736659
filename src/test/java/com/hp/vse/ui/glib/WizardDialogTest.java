/*
 * Runs WizardG and DialogG pages through HtmlUnit. RecordAction stores its name under the session
 * attribute 'performed', so the next page can print which action ran. The wizard's first step has
 * a validator that blocks Next until the field 'name' has text, and finishing runs the wizard's
 * own action. The dialog tests press OK, Apply, Cancel and Help, the last using a
 * ListResourceBundle that gives the help base and the topic's page.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.GlibTestCase;
import com.hp.vse.ui.actions.Action;

import java.util.ArrayList;
import java.util.ListResourceBundle;

import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class WizardDialogTest extends GlibTestCase {

    /** Records its name in the session. */
    public static class RecordAction extends Action {
        /**
         * The only state; perform copies it into the session.
         */
        private String name;

        public RecordAction() {
        }

        public RecordAction(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Each call overwrites the attribute, so the page shows only the most recent action.
         */
        public void perform(Context context, GlibSession session) {
            session.setAttribute("performed", name);
        }
    }

    public static class WizardController extends GlibController {
        public PageG createPage(final Context context, GlibSession session) {
            // The finish action is RecordAction 'finish', seen on the next page as 'performed
            // finish'.
            WizardG wizard = new WizardG(context, "wiz", "Wizard", "Two steps", new RecordAction("finish"));
            wizard.makeForm();
            WizardG.StepG first = wizard.newStep("first", "Name it", new TextEditG(context, "name", "Name", 20, 20));
            first.setValidator(new WizardStepValidator() {
                // An empty list lets the wizard move on. A non-empty list keeps it on this step
                // and shows the messages, as the test sees 'A name is needed' with Step 1 of 2
                // still shown.
                public ArrayList getValidationErrors() {
                    ArrayList errors = new ArrayList();
                    // Reads the posted value of 'name' through the context captured as final.
                    String name = Gadget.get(context, "name");
                    if (name == null || name.length() == 0)
                        errors.add("A name is needed");
                    return errors;
                }
            });
            wizard.newStep("second", "Check it", new StringG(context, null,
                    "performed " + session.getAttribute("performed")));
            return wizard;
        }
    }

    @Test
    public void wizardStepsValidateAndFinish() throws Exception {
        HtmlPage page = open(WizardController.class);
        assertTrue(page.asNormalizedText().contains("Step 1 of 2: Name it"));

        // Next with an empty name fails validation.
        page = page.getHtmlElementById("wiz_next").click();
        assertTrue(page.asNormalizedText().contains("A name is needed"));
        assertTrue(page.asNormalizedText().contains("Step 1 of 2"));

        page.getHtmlElementById("name").type("Bo");
        page = page.getHtmlElementById("wiz_next").click();
        assertTrue(page.asNormalizedText().contains("Step 2 of 2: Check it"));

        // Going back to step 1 keeps the typed value.
        page = page.getHtmlElementById("wiz_previous").click();
        assertEquals("Bo", page.getHtmlElementById("name").getAttribute("value"));
        page = page.getHtmlElementById("wiz_next").click();

        page = page.getHtmlElementById("vse_dialog_finish_button").click();
        assertTrue(page.asNormalizedText().contains("performed finish"));

        // A step name that is no longer there starts at the first step.
        page = open("/glib/t/" + WizardController.class.getName() + "?wiz.step=gone");
        assertTrue(page.asNormalizedText().contains("Step 1 of 2: Name it"));
    }

    public static class DialogController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            // The apply and OK buttons run these actions in that order of arguments, recording
            // 'apply' and 'ok'; dialogTopic is the help topic id.
            DialogG dialog = new DialogG(context, "dialog", "Dialog",
                    new RecordAction("apply"), new RecordAction("ok"), "dialogTopic");
            dialog.setContents(new StringG(context, null, "performed " + session.getAttribute("performed")));
            return dialog;
        }
    }

    /** A help bundle: the base of the help pages and their topics. */
    public static class Help extends ListResourceBundle {
        protected Object[][] getContents() {
            return new Object[][] { { "base", "/glib/help/" }, { "dialogTopic", "dialog.html" } };
        }
    }

    /**
     * Sets the help application, bundle and topic on the context, then lets DialogController build
     * the dialog.
     */
    public static class HelpedDialogController extends DialogController {
        public PageG createPage(Context context, GlibSession session) {
            context.setHelpApplicationID("app");
            context.setHelpBundle(Help.class.getName());
            context.setHelpTopicID("dialogTopic");
            return super.createPage(context, session);
        }
    }

    @Test
    public void dialogWithAHelpBundleOpensItsTopic() throws Exception {
        // A failing status on the help page does not abort the test; only its path is checked.
        browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
        HtmlPage page = open(HelpedDialogController.class);
        page.getHtmlElementById("vse_dialog_help_button").click();
        // The path joins the bundle's base /glib/help/, the application app and the topic's page
        // dialog.html.
        assertEquals("/glib/help/app/dialogTopic.html",
                browser.getWebWindowByName("glibHelp").getEnclosedPage().getUrl().getPath());
    }

    @Test
    public void dialogButtonsPerformTheirActions() throws Exception {
        HtmlPage page = open(DialogController.class);
        // No button has been pressed yet, so the attribute is still null.
        assertTrue(page.asNormalizedText().contains("performed null"));
        page = page.getHtmlElementById("vse_dialog_ok_button").click();
        assertTrue(page.asNormalizedText().contains("performed ok"));
        page = page.getHtmlElementById("vse_dialog_apply_button").click();
        assertTrue(page.asNormalizedText().contains("performed apply"));

        // From here on, failing statuses do not throw, so whatever page Cancel leads to is
        // returned for inspection.
        browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
        page = page.getHtmlElementById("vse_dialog_cancel_button").click();
        // Cancel returns to the caller; this dialog was not called.
        assertFalse(page.asNormalizedText().contains("performed"));
    }
}
