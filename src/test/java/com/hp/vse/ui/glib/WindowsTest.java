/*
 * Checks notifiers that open, answer and close browser windows, and gadgets that hide, fold or pop
 * up content, all through HtmlUnit. The opener passes its selection to a child window by putting
 * CreateWindowNotifier.SELECTION in the URL, which arrives as the selected ids n1,n2. The child's
 * Answer button combines four notifiers, the last of which closes the window. The hiding page
 * pairs a HideableG with its HideButtonG, a tray and a popup, and a post button shows their state
 * survives a round trip.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.GlibTestCase;
import com.hp.vse.ui.notifiers.CloseWindowNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;
import com.hp.vse.ui.notifiers.FocusWindowNotifier;
import com.hp.vse.ui.notifiers.ParentWindowNotifier;
import com.hp.vse.ui.notifiers.PrintPageNotifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;

import org.htmlunit.WebWindow;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTextInput;
import org.junit.Test;

public class WindowsTest extends GlibTestCase {

    public static class OpenerController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            // The SELECTION token after ids= is replaced by the comma-joined selected ids when the
            // window opens.
            String child = context.getContextPath() + "/t/" + ChildController.class.getName() + "?ids=" + CreateWindowNotifier.SELECTION;
            return page(context, new TextEditG(context, "text", "Text", 20, 20),
                    new NotifierButtonG(context, "open", "Open", new CreateWindowNotifier(child, "child", "width=300")));
        }
    }

    public static class ChildController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            // CloseWindowNotifier is added last, after the opener's field has been set through
            // ParentWindowNotifier.
            CompoundNotifier answer = new CompoundNotifier();
            answer.addNotifier(new FocusWindowNotifier());
            answer.addNotifier(new PrintPageNotifier());
            // ParentWindowNotifier applies the wrapped notifier in the opener window, so the
            // opener's field 'text' gets 'from child'.
            answer.addNotifier(new ParentWindowNotifier(new SetFieldValueNotifier("text", "from child")));
            answer.addNotifier(new CloseWindowNotifier());
            // Printing the ids parameter shows which ids arrived in the URL.
            return page(context, new StringG(context, null, "ids " + context.getParameter("ids")),
                    new NotifierButtonG(context, "answer", "Answer", answer));
        }
    }

    @Test
    public void childWindowOpensWithSelectionAndAnswersItsOpener() throws Exception {
        HtmlPage opener = open(OpenerController.class);
        opener.executeJavaScript("selectionAdd('n1', '', ['node'], 'Node 1'); selectionAdd('n2', '', ['node'], 'Node 2')");
        opener.getHtmlElementById("open").click();

        WebWindow child = browser.getWebWindowByName("child");
        HtmlPage childPage = (HtmlPage) child.getEnclosedPage();
        assertTrue(childPage.asNormalizedText().contains("ids n1,n2"));

        childPage.getHtmlElementById("answer").click();
        // The opener page object sees the child's write because both windows live in the same
        // browser.
        assertEquals("from child", ((HtmlTextInput) opener.getHtmlElementById("text")).getValue());
        assertTrue(child.isClosed());
    }

    public static class HidingController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            HideableG hideable = new HideableG(context, "hideable", new StringG(context, null, "hideable text"));
            PopupContentG popup = new PopupContentG(context, "popup",
                    new StringG(context, null, "hover me"), new StringG(context, null, "popup text"));
            return page(context, hideable, new HideButtonG(context, "hideButton", hideable), popup,
                    new TrayContainerG(context, "tray", "Tray", new StringG(context, null, "tray text")),
                    new ButtonG(context, "post", ButtonG.Type.GENERIC, "x=1", "Post"));
        }
    }

    @Test
    public void hideablesAndTraysStayAsTheUserLeftThem() throws Exception {
        HtmlPage page = open(HidingController.class);
        // The classes vcm-show and vcm-hide mark whether the hideable is visible.
        assertEquals("vcm-show", page.getHtmlElementById("hideable").getAttribute("class"));
        page.getHtmlElementById("hideButton").click();
        assertEquals("vcm-hide", page.getHtmlElementById("hideable").getAttribute("class"));
        // Once the hideable is hidden, the button image switches to tree_open.gif.
        assertTrue(page.getHtmlElementById("hideButton_innerImg").getAttribute("src").endsWith("tree_open.gif"));
        // tray.b is the tray's button and tray.h is its body.
        page.getHtmlElementById("tray.b").click();
        assertEquals("vcm-hide", page.getHtmlElementById("tray.h").getAttribute("class"));

        // After the post, both stay hidden and the tray image reads icon_tray_contract_u.gif, so
        // the state travelled with the form.
        page = page.getHtmlElementById("post").click();
        assertEquals("vcm-hide", page.getHtmlElementById("hideable").getAttribute("class"));
        assertEquals("vcm-hide", page.getHtmlElementById("tray.h").getAttribute("class"));
        assertTrue(page.getHtmlElementById("tray.b_innerImg").getAttribute("src").endsWith("icon_tray_contract_u.gif"));
        assertFalse(page.getHtmlElementById("hideable").isDisplayed());
    }

    @Test
    public void popupContentShowsOnHover() throws Exception {
        HtmlPage page = open(HidingController.class);
        // popup.hidden holds the popup text and is only displayed while the mouse is over popup.
        assertFalse(page.getHtmlElementById("popup.hidden").isDisplayed());
        page.getHtmlElementById("popup").mouseOver();
        assertTrue(page.getHtmlElementById("popup.hidden").isDisplayed());
        page.getHtmlElementById("popup").mouseOut();
        assertFalse(page.getHtmlElementById("popup.hidden").isDisplayed());
    }
}
