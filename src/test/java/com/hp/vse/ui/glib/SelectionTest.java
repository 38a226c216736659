/*
 * Drives the page's client-side selection script through HtmlUnit. Each test opens the page built
 * by PersistentController and calls selection functions through js. It then reads back the hidden
 * selectionField, the selectionChangedHint variable or a condition function. The serialized
 * selection is a slash-separated list of entries of the form id;group;types;label, kept in the
 * order first added, with each entry's types merged and sorted. Two links run GoToSelectionAction
 * against MenusTest.TargetController, and the last test checks how each one hands on the selected
 * ids.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.GlibTestCase;
import com.hp.vse.ui.actions.GoToSelectionAction;
import com.hp.vse.ui.actionviews.ActionView;

import java.util.Collection;

import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class SelectionTest extends GlibTestCase {

    /**
     * Builds the page used by every test here. The hidden input 'indirect' holds one serialized
     * entry, so selectionRemoveIndirect can remove that entry by field id.
     */
    public static class PersistentController extends GlibController implements PersistentSelection {
        public PageG createPage(Context context, GlibSession session) {
            String target = context.getContextPath() + "/t/" + MenusTest.TargetController.class.getName();
            // The target's %f is filled with the selected ids, joined by commas: for n1 and n2 the
            // query becomes ids=n1%2Cn2.
            GoToSelectionAction large = new GoToSelectionAction(target + "?ids=%f", new String[] { "node" }, true, false);
            // In large-selection mode the link puts ids=x and SEL_PARAM_NAMES=ids in the query
            // instead of the ids, as the last test checks.
            large.setLargeSelection(true);
            PageG page = page(context,
                    new HiddenInputG(context, "indirect", "n2;;node;Node 2"),
                    new LinkG(context, "inUrl", new ActionView("In url", "",
                            new GoToSelectionAction(target + "?ids=%f", new String[] { "node" }, true, false))),
                    new LinkG(context, "inSession", new ActionView("In session", "", large)));
            return page;
        }

        public Collection validateSelection(Context context, GlibSession session) {
            return null;
        }
    }

    /**
     * Runs the script in the page and returns its result as HtmlUnit converts it, for example a
     * Boolean for a JavaScript boolean.
     */
    private Object js(HtmlPage page, String script) {
        return page.executeJavaScript(script).getJavaScriptResult();
    }

    @Test
    public void selectionFieldFollowsTheChanges() throws Exception {
        HtmlPage page = open(PersistentController.class);
        // The hint holds the id of the entry that just changed.
        js(page, "selectionAdd('n1', 'g1', ['node', 'disk'], 'Node 1')");
        assertEquals("n1", js(page, "selectionChangedHint"));
        // Re-adding n1 with only 'node' keeps n1 in first place and keeps its earlier 'disk' type.
        // n2 has an empty group, so it serializes as n2;;node;Node 2.
        js(page, "selectionAdd('n2', '', ['node'], 'Node 2'); selectionAdd('n1', 'g1', ['node'], 'Node 1')");
        assertEquals("n1;g1;disk,node;Node 1/n2;;node;Node 2", js(page, "document.getElementById('selectionField').value"));

        // Removes the entry whose serialized form is the value of the hidden input 'indirect',
        // here n2.
        js(page, "selectionRemoveIndirect('indirect')");
        assertEquals("n1;g1;disk,node;Node 1", js(page, "document.getElementById('selectionField').value"));
        // Naming only the 'node' type is enough to remove n1, even though it also carries 'disk'.
        js(page, "selectionRemove('n1', 'g1', ['node'], 'Node 1')");
        assertEquals(Boolean.TRUE, js(page, "isSelectionEmpty()"));

        // Inside a bulk update, selectionClear does not touch the hint, so the value set just
        // before survives.
        js(page, "selectionSet('a;;node;A/b;;disk;B'); selectionChangedHint = 'unchanged'; selectionBeginBulkUpdates(); selectionClear()");
        assertEquals("unchanged", js(page, "selectionChangedHint"));
        // Ending the bulk update resets the hint to null and empties the field.
        js(page, "selectionEndBulkUpdates()");
        assertEquals(null, js(page, "selectionChangedHint"));
        assertEquals("", js(page, "document.getElementById('selectionField').value"));
    }

    @Test
    public void conditionsAnswerFromTheSelection() throws Exception {
        HtmlPage page = open(PersistentController.class);
        // Three entries: a and b of type node, c of type disk.
        js(page, "selectionSet('a;;node;A/b;;node;B/c;;disk;C')");
        assertEquals(Boolean.TRUE, js(page, "isSelected('b', '', ['node'], 'B')"));
        assertEquals(Boolean.FALSE, js(page, "isSelected('z', '', ['node'], 'Z')"));
        // With exclusive false, the check passes when the number of node entries lies between min
        // and max: there are 2, so 2..2 passes and 1..1 fails.
        assertEquals(Boolean.TRUE, js(page, "isSelectionOfType(['node'], 2, 2, false)"));
        assertEquals(Boolean.FALSE, js(page, "isSelectionOfType(['node'], 1, 1, false)"));
        // A max of -1 means no upper bound, so 1..-1 passes, but 3..-1 fails with only 2 node
        // entries.
        assertEquals(Boolean.TRUE, js(page, "isSelectionOfType(['node'], 1, -1, false)"));
        assertEquals(Boolean.FALSE, js(page, "isSelectionOfType(['node'], 3, -1, false)"));
        // With the last flag true, every entry must match the types, so the disk entry c makes
        // this false. Adding 'disk' lets all 3 entries match.
        assertEquals(Boolean.FALSE, js(page, "isSelectionOfType(['node'], 1, -1, true)"));
        assertEquals(Boolean.TRUE, js(page, "isSelectionOfType(['node', 'disk'], 3, 3, true)"));
        // Joins the labels of the matching entries with a comma and a space.
        assertEquals("A, B", js(page, "getSelections(['node'], false)"));
    }

    @Test
    public void sentSelectionPersistsAcrossPages() throws Exception {
        HtmlPage page = open(PersistentController.class);
        // sendSelection posts in the background, so the wait lets the request finish before a new
        // page is opened.
        js(page, "selectionAdd('n1', '', ['node'], 'Node 1'); sendSelection()");
        browser.waitForBackgroundJavaScript(5000);

        // A freshly opened page fills selectionField from the selection that was sent earlier.
        page = open(PersistentController.class);
        assertEquals("n1;;node;Node 1", js(page, "document.getElementById('selectionField').value"));
    }

    @Test
    public void selectionActionsHandOnTheSelectedIds() throws Exception {
        HtmlPage page = open(PersistentController.class);
        js(page, "selectionAdd('n1', '', ['node'], 'N1'); selectionAdd('n2', '', ['node'], 'N2')");
        // The plain action puts the comma-joined ids straight into the query, with the comma
        // URL-encoded as %2C.
        HtmlPage target = page.getAnchorByText("In url").click();
        assertTrue(target.asNormalizedText().contains("ids n1,n2"));
        assertTrue(target.getUrl().getQuery().contains("ids=n1%2Cn2"));

        page = open(PersistentController.class);
        js(page, "selectionAdd('n1', '', ['node'], 'N1'); selectionAdd('n2', '', ['node'], 'N2')");
        target = page.getAnchorByText("In session").click();
        assertTrue(target.asNormalizedText().contains("ids n1,n2"));
        // The target still shows n1,n2, although the query carries only x for ids.
        assertTrue(target.getUrl().getQuery().startsWith("ids=x&SEL_PARAM_NAMES=ids"));
    }
}
