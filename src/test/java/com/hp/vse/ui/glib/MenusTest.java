/*
 * Tests menus built from a properties resource. MenuManager turns the file into a menu bar whose
 * items come from the action views declared here, and a target controller echoes its ids parameter
 * so that navigation can be checked. The tests cover items enabled by the selection, opening and
 * closing a menu, the order of items and submenus, and rejection of a key defined twice.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.vse.ui.GlibTestCase;
import com.hp.vse.ui.actions.GoToSelectionAction;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.actionviews.SelectionActionView;
import com.hp.vse.ui.conditions.SingleObjectSelected;
import com.hp.vse.ui.notifiers.AddSelectionNotifier;

import java.util.Arrays;
import java.util.Locale;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class MenusTest extends GlibTestCase {

    /**
     * Path of the echo page, built from its controller's class name; the selection view prefixes
     * the context path, while the local actions use the path as it stands.
     */
    static final String TARGET = "/t/" + TargetController.class.getName();

    /** Enabled while exactly one node is selected; goes to the target with its id. */
    public static class OpenNodeView extends SelectionActionView {
        public OpenNodeView(Context context) {
            // The test expects the selected node id, n1, to arrive in the ids parameter through
            // the %f in this target.
            super(context, "Open node", "Opens the node", new Object[] { "node" },
                    new SingleObjectSelected(new Object[] { "node" }), "Select one node", null,
                    new GoToSelectionAction(context.getContextPath() + TARGET + "?ids=%f",
                            new String[] { "node" }, false, false));
        }
    }

    public static class AlwaysView extends ActionView {
        public AlwaysView(Context context) {
            super("Always", "", new LocalGoToAction(TARGET + "?ids=always"));
        }
    }

    public static class LastView extends ActionView {
        public LastView(Context context) {
            super("Last", "", new LocalGoToAction(TARGET + "?ids=last"));
        }
    }

    public static class MenuController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            return page(context, MenuManager.create(context, "com/hp/vse/ui/glib/menus.properties", new String[] { "node" }),
                    new NotifierButtonG(context, "select", "Select",
                            new AddSelectionNotifier("n1", null, Arrays.asList(new String[] { "node" }))));
        }
    }

    public static class TargetController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            return page(context, new StringG(context, null, "ids " + context.getParameter("ids")));
        }
    }

    @Test
    public void menuItemsFollowTheSelection() throws Exception {
        HtmlPage page = open(MenuController.class);
        HtmlElement trigger = page.getHtmlElementById("menubar00_trigger");
        assertTrue(trigger.asNormalizedText().startsWith("Tools"));
        // menubar0000 is the first item of the first menu; it stays disabled until exactly one
        // node is selected.
        assertEquals("disabled", page.getHtmlElementById("menubar0000").getAttribute("class"));

        trigger.click();
        assertTrue(page.getHtmlElementById("menubar00").isDisplayed());
        trigger.click();
        assertTrue(!page.getHtmlElementById("menubar00").isDisplayed());

        // A disabled item does nothing.
        trigger.click();
        // Clicking a disabled item returns the same page, so no navigation took place.
        assertEquals(page, page.getHtmlElementById("menubar0000_aTag").click());

        page.getHtmlElementById("select").click();
        // The class is cleared in the browser once n1 is selected, with no page load.
        assertEquals("", page.getHtmlElementById("menubar0000").getAttribute("class"));
        trigger.click();
        assertTrue(page.getHtmlElementById("menubar00").isDisplayed());
        page = page.getHtmlElementById("menubar0000_aTag").click();
        assertTrue(page.asNormalizedText().contains("ids n1"));
    }

    @Test
    public void menuKeysOrderNumerically() throws Exception {
        HtmlPage page = open(MenuController.class);
        String menu = page.getHtmlElementById("menubar00").getTextContent();
        // (?s) lets .* cross line breaks. The submenu's items are part of the menu's text content,
        // so its Always comes after More.
        assertTrue(menu, menu.matches("(?s)Open node.*Always.*More.*Always.*Last.*"));
        page.getHtmlElementById("menubar00_trigger").click();
        // menubar0002 is the third item; hovering its trigger shows the submenu.
        page.getHtmlElementById("menubar0002_trigger").mouseOver();
        assertTrue(page.getHtmlElementById("menubar0002").isDisplayed());
    }

    @Test
    public void aMenuKeyInTwoFilesIsRejected() {
        Context context = new StaticContentContextImpl(false, "utf-8", Locale.ENGLISH, "", "/tmp");
        try {
            // The resource defines menu.1 twice, which must throw before any menu is built.
            MenuManager.processPropertyFiles(context, "com/hp/vse/ui/glib/dupmenus.properties");
            fail("menu.1 is defined twice");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Duplicate menu item"));
        }
    }
}
