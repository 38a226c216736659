/*
 * Exercises ColumnTableG, HierTableG and DetailTableG through HtmlUnit. Each nested controller
 * builds one page; the tests click headers, pager links, row check boxes and tree icons, then read
 * the page that comes back. Many steps post the form, so sort order, displayed page, checked rows
 * and collapsed nodes must survive the round trip. The helpers column, header, check and shown
 * read a column's text, return a header cell, click an element by id and test whether a tree row
 * is visible.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.GlibTestCase;
import com.hp.vse.ui.notifiers.SelectedRowColumnTextNotifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.util.Arrays;
import java.util.TreeSet;

import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTable;
import org.htmlunit.html.HtmlTextInput;
import org.junit.Test;

public class TablesTest extends GlibTestCase {

    /**
     * Builds table 'sorted' with a text column, an Integer column and a gadget column, and table
     * 'paged' holding 1 to 25 at 10 rows a page.
     */
    public static class SortController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            ColumnTableG table = new ColumnTableG(context, "sorted", 3);
            table.setTableHeaders(new String[] { "Name", "Size", "Link" });
            // The rows are added as beta, Alpha, gamma but shown as Alpha beta gamma, so the table
            // starts sorted on its first column.
            table.addRow(new Object[] { "beta", new Integer(10), new StringG(context, null, "x") });
            table.addRow(new Object[] { "Alpha", new Integer(2), new StringG(context, null, "y") });
            table.addRow(new Object[] { "gamma", new Integer(7), new StringG(context, null, "z") });
            ColumnTableG paged = new ColumnTableG(context, "paged", 1);
            paged.setTableHeaders(new String[] { "N" });
            paged.setPagination(true);
            paged.setRowsPerPage(10);
            // 25 rows at 10 a page give three pages of 10, 10 and 5 rows.
            for (int i = 1; i <= 25; i++)
                paged.addRow(new Object[] { new Integer(i) });
            return page(context, table, paged);
        }
    }

    /**
     * Starts at row 1 because row 0 holds the headers, and joins each cell's text with single
     * spaces.
     */
    private String column(HtmlPage page, String table, int col) {
        HtmlTable t = page.getHtmlElementById(table);
        StringBuffer text = new StringBuffer();
        for (int r = 1; r < t.getRowCount(); r++)
            text.append(t.getRow(r).getCell(col).asNormalizedText()).append(' ');
        return text.toString().trim();
    }

    /**
     * Row 0 holds the header cells; clicking one posts a new sort order.
     */
    private DomElement header(HtmlPage page, String table, int col) {
        return ((HtmlTable) page.getHtmlElementById(table)).getRow(0).getCell(col);
    }

    @Test
    public void headersSortAndReverse() throws Exception {
        HtmlPage page = open(SortController.class);
        assertEquals("Alpha beta gamma", column(page, "sorted", 0));
        // A column of gadgets is not comparable.
        assertFalse(header(page, "sorted", 2).hasAttribute("sortable"));

        // The Integer column sorts by number, 2 7 10, not by the string order 10 2 7. A second
        // click reverses the order.
        page = header(page, "sorted", 1).click();
        assertEquals("2 7 10", column(page, "sorted", 1));
        page = header(page, "sorted", 1).click();
        assertEquals("10 7 2", column(page, "sorted", 1));
        // The hidden field sorted.sortOrder records column 1 descending as 1;D.
        assertEquals("1;D", page.getHtmlElementById("sorted.sortOrder").getAttribute("value"));
    }

    @Test
    public void paginationMovesBetweenPages() throws Exception {
        HtmlPage page = open(SortController.class);
        // 25 rows at 10 a page: page 1 shows rows 1-10 of three pages.
        assertTrue(page.asNormalizedText().contains("Page 1 of 3 (rows 1-10 of 25)"));
        assertEquals("1 2 3 4 5 6 7 8 9 10", column(page, "paged", 0));
        // Page-number links jump directly to a page; page 3 holds the last 5 rows.
        page = page.getAnchorByText("3").click();
        assertEquals("21 22 23 24 25", column(page, "paged", 0));
        page = page.getAnchorByText("< Previous").click();
        assertTrue(page.asNormalizedText().contains("Page 2 of 3 (rows 11-20 of 25)"));

        // A new sort order starts again at the first page; a page past the end is the last.
        page = header(page, "paged", 0).click();
        // The column was already sorted ascending, so the click reverses it, and the view is back
        // on page 1: 25 down to 16.
        assertEquals("25 24 23 22 21 20 19 18 17 16", column(page, "paged", 0));
        // The submit goes around the links, and the resulting page replaces the one in the current
        // window, so it is read back from there.
        page.executeJavaScript("setValue('paged.displayPage', '9'); document.mainForm.submit()");
        page = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
        assertTrue(page.asNormalizedText().contains("Page 3 of 3 (rows 21-25 of 25)"));
        // Page 3 of the descending order holds 5 down to 1.
        assertEquals("5 4 3 2 1", column(page, "paged", 0));
    }

    /**
     * Table 'first' counts its checked rows and sets the document title when a row is picked.
     * 'first' and 'second' clear each other's checks, and 'submitting' posts when a row is
     * clicked. The posted selections are printed through a TreeSet, so their order is stable.
     */
    public static class SelectController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            ColumnTableG first = table(context, "first", true);
            first.setSelectionCounter(true);
            // The script sees the table element as table, so the title names the table.
            first.addSelectionNotifier(new SimpleNotifier("document.title = 'picked in ' + table.id;"));
            ColumnTableG second = table(context, "second", false);
            ColumnTableG.makeSelectionMutuallyExclusive(new ColumnTableG[] { first, second });
            ColumnTableG submitting = table(context, "submitting", false);
            submitting.setOnClick(true);
            return page(context, first, second, submitting,
                    new StringG(context, null, "posted " + new TreeSet(first.getSelection())
                            + new TreeSet(submitting.getSelection())));
        }

        /**
         * Row i of each table uses name+i as both text and id, 'row' as its type and 'Row i' as
         * its label, so 'first' row 0 serializes as first0;;row;Row 0. Only rows of a table built
         * with modifySelection true reach selectionField.
         */
        private ColumnTableG table(Context context, String name, boolean modifySelection) {
            ColumnTableG table = new ColumnTableG(context, name, 1);
            table.setTableHeaders(new String[] { "Name" });
            table.setCheckboxes(true);
            table.setModifySelection(modifySelection);
            for (int i = 0; i < 3; i++)
                table.addRow(new Object[] { name + i }, name + i, null, Arrays.asList(new String[] { "row" }), "Row " + i);
            return table;
        }
    }

    private void check(HtmlPage page, String id) throws Exception {
        page.getHtmlElementById(id).click();
    }

    @Test
    public void rowSelectorsCountNotifyAndPost() throws Exception {
        HtmlPage page = open(SelectController.class);
        // Check boxes have ids of the form table.rs.rowIndex.
        check(page, "first.rs.0");
        check(page, "first.rs.2");
        assertEquals("2", page.getHtmlElementById("first.selectioncount").asNormalizedText());
        assertEquals("picked in first", page.getTitleText());
        assertEquals("first0;;row;Row 0/first2;;row;Row 2", page.executeJavaScript(
                "document.getElementById('selectionField').value").getJavaScriptResult());

        // Unchecking row 0 removes only its entry.
        check(page, "first.rs.0");
        assertEquals("first2;;row;Row 2", page.executeJavaScript(
                "document.getElementById('selectionField').value").getJavaScriptResult());

        // The header check box selects all rows, then clears them.
        check(page, "first_headerButton");
        assertEquals("3", page.getHtmlElementById("first.selectioncount").asNormalizedText());
        check(page, "first_headerButton");
        assertEquals("0", page.getHtmlElementById("first.selectioncount").asNormalizedText());

        check(page, "first.rs.1");
        // With setOnClick on, this click posts the form. The returned page shows the unposted
        // check first1 as well as submitting2, and row 2 stays checked.
        page = page.getHtmlElementById("submitting.rs.2").click();
        assertTrue(page.asNormalizedText(), page.asNormalizedText().contains("posted [first1][submitting2]"));
        assertTrue(((HtmlCheckBoxInput) page.getHtmlElementById("submitting.rs.2")).isChecked());
    }

    @Test
    public void mutuallyExclusiveTablesClearEachOther() throws Exception {
        HtmlPage page = open(SelectController.class);
        // A check in either table clears the other table's checks.
        check(page, "second.rs.1");
        check(page, "first.rs.0");
        assertFalse(((HtmlCheckBoxInput) page.getHtmlElementById("second.rs.1")).isChecked());
        check(page, "second.rs.2");
        assertFalse(((HtmlCheckBoxInput) page.getHtmlElementById("first.rs.0")).isChecked());
        // Cleared by the other table, the row left the page selection too.
        assertEquals("", page.executeJavaScript("document.getElementById('selectionField').value").getJavaScriptResult());
    }

    /**
     * Seven rows at 3 a page give pages r0-r2, r3-r5 and r6. Preserving the paginated selection
     * keeps checks on pages that are not shown.
     */
    public static class PagedSelectController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            ColumnTableG table = new ColumnTableG(context, "kept", 1);
            table.setTableHeaders(new String[] { "N" });
            table.setCheckboxes(true);
            table.setPagination(true);
            table.setRowsPerPage(3);
            table.setPreservePaginatedSelection(true);
            table.setSelectionCounter(true);
            // Each row's id equals its text, so the posted set lists names such as r0.
            for (int i = 0; i < 7; i++)
                table.addRow(new Object[] { "r" + i }, "r" + i);
            return page(context, table, new StringG(context, null, "posted " + new TreeSet(table.getSelection())));
        }
    }

    @Test
    public void counterCountsRowsCheckedOnOtherPages() throws Exception {
        HtmlPage page = open(PagedSelectController.class);
        check(page, "kept.rs.0");
        check(page, "kept.rs.1");
        // Moving to page 2 posts the checks, and the counter still counts the 2 rows checked on
        // page 1.
        page = page.getAnchorByText("2").click();
        assertEquals("2", page.getHtmlElementById("kept.selectioncount").asNormalizedText());
        // Row indexes run across pages, so r3 on page 2 is kept.rs.3.
        check(page, "kept.rs.3");
        assertEquals("3", page.getHtmlElementById("kept.selectioncount").asNormalizedText());
        page = page.getAnchorByText("3").click();
        assertTrue(page.asNormalizedText().contains("posted [r0, r1, r3]"));

        // A page past the end shows the last one, whose checked row can be cleared.
        check(page, "kept.rs.6");
        page.executeJavaScript("setValue('kept.displayPage', '9'); document.mainForm.submit()");
        page = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
        // Page 9 is shown as page 3, where r6 is unchecked again, so the posted set returns to r0,
        // r1, r3.
        check(page, "kept.rs.6");
        page = page.getAnchorByText("1").click();
        assertTrue(page.asNormalizedText(), page.asNormalizedText().contains("posted [r0, r1, r3]"));
    }

    /**
     * A radio-button table with Name and Owner columns. The Copy button writes column 1 of the
     * selected row into the text field owner.
     */
    public static class RadioController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            ColumnTableG table = new ColumnTableG(context, "radios", 2);
            table.setTableHeaders(new String[] { "Name", "Owner" });
            table.setRadioButtons(true);
            table.addRow(new Object[] { "disk", "ann" });
            table.addRow(new Object[] { "tape", "bob" });
            TextEditG owner = new TextEditG(context, "owner", "Owner", 10, 10);
            return page(context, table, owner, new NotifierButtonG(context, "copy", "Copy",
                    new SetFieldValueNotifier(owner, new SelectedRowColumnTextNotifier(table, 1))));
        }
    }

    @Test
    public void selectedRowCellTextIsRead() throws Exception {
        HtmlPage page = open(RadioController.class);
        page.getHtmlElementById("copy").click();
        // With no row selected, the copied text is empty.
        assertEquals("", ((HtmlTextInput) page.getHtmlElementById("owner")).getValue());
        check(page, "radios.rs.1");
        page.getHtmlElementById("copy").click();
        assertEquals("bob", ((HtmlTextInput) page.getHtmlElementById("owner")).getValue());
    }

    /**
     * Builds a tree of five rows at depths 0, 1, 2, 1, 0 with ids tree.row0 to tree.row4. It also
     * builds a detail table holding a nested table, an empty table inside that, and a populater.
     */
    public static class HierController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            HierTableG tree = new HierTableG(context, "tree", 1);
            tree.setTableHeaders(new String[] { "Name" });
            tree.setCaption("Tree");
            // The first argument is the row's depth; the tests show each row nests under the
            // nearest earlier row one level up, so leaf is under child and sibling is under root.
            tree.addRow(0, new Object[] { "root" });
            tree.addRow(1, new Object[] { "child" });
            tree.addRow(2, new Object[] { "leaf" });
            tree.addRow(1, new Object[] { "sibling" });
            tree.addRow(0, new Object[] { "other" });
            DetailTableG details = new DetailTableG(context, "details");
            details.addRow("Name", "root");
            DetailTableG sub = new DetailTableG(context, "sub");
            // An empty nested table must add no &nbsp; text, as the detail test asserts.
            sub.add(new DetailTableG(context, "empty"));
            sub.addRow("Depth", "0");
            details.add(sub);
            // The populater's row appears in the rendered text although it was never added in
            // createPage.
            details.setPopulate(new Populater() {
                public void populate(Gadget gadget) {
                    ((DetailTableG) gadget).addRow("Filled", "at render");
                }
            });
            return page(context, tree, details, new ButtonG(context, "post", ButtonG.Type.GENERIC, "x=1", "Post"));
        }
    }

    /**
     * True when HtmlUnit considers the tree row with this index displayed.
     */
    private boolean shown(HtmlPage page, int row) {
        return page.getHtmlElementById("tree.row" + row).isDisplayed();
    }

    @Test
    public void treeButtonsExpandAndCollapseRows() throws Exception {
        HtmlPage page = open(HierController.class);
        assertTrue(shown(page, 2));
        // Collapse "child": its leaf hides; then "root": all below it hide.
        ((DomElement) page.getHtmlElementById("tree.row1").getElementsByTagName("img").get(0)).click();
        assertFalse(shown(page, 2));
        assertTrue(shown(page, 3));
        ((DomElement) page.getHtmlElementById("tree.row0").getElementsByTagName("img").get(0)).click();
        assertFalse(shown(page, 1));
        assertFalse(shown(page, 3));
        // Expanding "root" again keeps "child" collapsed.
        ((DomElement) page.getHtmlElementById("tree.row0").getElementsByTagName("img").get(0)).click();
        assertTrue(shown(page, 1));
        assertFalse(shown(page, 2));

        // The post keeps each node's state. child, still collapsed, shows the tree_open.gif image.
        page = page.getHtmlElementById("post").click();
        assertTrue(shown(page, 1));
        assertFalse(shown(page, 2));
        assertTrue(page.getHtmlElementById("tree.row1").getElementsByTagName("img").get(0).getAttribute("src").endsWith("tree_open.gif"));

        // contract_all hides every row below depth 0, while row 4, 'other', stays visible.
        page.getHtmlElementById("contract_all").click();
        assertFalse(shown(page, 1));
        assertTrue(shown(page, 4));
        page.getHtmlElementById("expand_all").click();
        for (int i = 0; i < 5; i++)
            assertTrue(shown(page, i));
    }

    @Test
    public void detailTableRendersNamesValuesAndSubTables() throws Exception {
        // Reads the text of element testLayout, where a tab separates each name from its value.
        String text = open(HierController.class).getHtmlElementById("testLayout").asNormalizedText();
        assertTrue(text, text.contains("Name\troot"));
        assertTrue(text, text.contains("Depth\t0"));
        assertTrue(text, text.contains("Filled\tat render"));
        assertFalse(text, text.contains("&nbsp;"));
    }
}
