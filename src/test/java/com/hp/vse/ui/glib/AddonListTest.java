/*
 * Exercises AddonListG, a table whose rows are built in the browser from input fields, through
 * add, edit, update, remove, up and down buttons and a post to the server. It also covers a list
 * whose column holds a whole nested list, and the separator-joined text that rows are encoded as.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.GlibTestCase;

import java.util.Collection;
import java.util.Iterator;

import org.htmlunit.html.HtmlButtonInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTable;
import org.htmlunit.html.HtmlTextInput;
import org.junit.Test;

public class AddonListTest extends GlibTestCase {

    /**
     * Renders rows of String cells as [a,1][b,2]; an empty cell leaves nothing after its comma, as
     * in [c,].
     */
    static String rows(Collection data) {
        StringBuffer text = new StringBuffer();
        for (Iterator i = data.iterator(); i.hasNext();) {
            String[] row = (String[]) i.next();
            text.append('[').append(String.join(",", row)).append(']');
        }
        return text.toString();
    }

    public static class ListController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            TextEditG name = new TextEditG(context, "name", "Name", 10, 10);
            TextEditG size = new TextEditG(context, "size", "Size", 10, 10);
            AddonListG list = new AddonListG(context, "list", new AddonListG.Col[] {
                    new AddonListG.ColByInput("Name", name), new AddonListG.ColByInput("Size", size) },
                    true, AddonListG.MODE_5_BUTTON);
            TextEditG part = new TextEditG(context, "part", "Part", 10, 10);
            AddonListG parts = new AddonListG(context, "parts", new AddonListG.Col[] {
                    new AddonListG.ColByInput("Part", part) });
            TextEditG owner = new TextEditG(context, "owner", "Owner", 10, 10);
            // The Parts column takes its value from the parts list, joining that list's rows with
            // |, so one owner row holds a whole list of parts.
            AddonListG owners = new AddonListG(context, "owners", new AddonListG.Col[] {
                    new AddonListG.ColByInput("Owner", owner),
                    new AddonListG.ColByAddonList("Parts", parts, "|") }, true, AddonListG.MODE_5_BUTTON);
            PageG page = page(context, name, size, list, list.getAddButton(), list.getRemoveButton(),
                    list.getEditButton(), list.getUpdateButton(), list.getResetButton(), list.getUpButton(),
                    list.getDownButton(), part, parts, parts.getAddButton(), owner, owners, owners.getAddButton(),
                    owners.getEditButton(), owners.getResetButton(),
                    new StringG(context, null, "list " + rows(list.getTableData())),
                    new StringG(context, null, "owners " + rows(owners.getTableData())),
                    new ButtonG(context, "post", ButtonG.Type.GENERIC, "x=1", "Post"));
            // The lists' hidden inputs go into the page's form so that the rows built in the
            // browser are posted with it.
            AddonListG[] lists = { list, parts, owners };
            for (int l = 0; l < lists.length; l++)
                for (Iterator i = lists[l].getHiddenInputs().iterator(); i.hasNext();)
                    page.addHiddenField((HiddenInputG) i.next());
            return page;
        }
    }

    private void type(HtmlPage page, String id, String text) throws Exception {
        ((HtmlTextInput) page.getHtmlElementById(id)).setValue(text);
    }

    private void click(HtmlPage page, String id) throws Exception {
        page.getHtmlElementById(id).click();
    }

    /**
     * Reads a rendered list as text: row 0 is the header and cell 0 holds the row's selection
     * input, so both are skipped; the other cells are joined by tabs and each row ends with ';'.
     */
    private String column(HtmlPage page, String list) {
        HtmlTable table = page.getHtmlElementById(list);
        StringBuffer text = new StringBuffer();
        for (int r = 1; r < table.getRowCount(); r++) {
            for (int c = 1; c < table.getRow(r).getCells().size(); c++)
                text.append(c > 1 ? "\t" : "").append(table.getRow(r).getCell(c).asNormalizedText());
            text.append(';');
        }
        return text.toString();
    }

    @Test
    public void rowsEditedInTheBrowserArePosted() throws Exception {
        HtmlPage page = open(ListController.class);
        type(page, "name", "a");
        type(page, "size", "1");
        click(page, "list_addBttn");
        // Adding a row clears the input fields.
        assertEquals("", ((HtmlTextInput) page.getHtmlElementById("name")).getValue());
        type(page, "name", "b");
        type(page, "size", "2");
        click(page, "list_addBttn");
        type(page, "name", "c");
        click(page, "list_addBttn");
        // Row c was added with the size field still empty from the last add, so its second cell is
        // empty.
        assertEquals("a\t1;b\t2;c\t;", column(page, "list"));

        // Move "b" up, then edit and update it.
        ((HtmlElement) page.getFirstByXPath("//table[@id='list']//tr[3]//input")).click();
        // tr[3] is the second data row, b, because tr[1] is the header; with it selected, Up is
        // enabled.
        assertFalse(((HtmlButtonInput) page.getHtmlElementById("list_upBttn")).isDisabled());
        click(page, "list_upBttn");
        assertEquals("b\t2;a\t1;c\t;", column(page, "list"));
        click(page, "list_editBttn");
        // Edit copies the selected row's cells back into the input fields; Update then writes them
        // into the same row.
        assertEquals("2", ((HtmlTextInput) page.getHtmlElementById("size")).getValue());
        type(page, "size", "3");
        click(page, "list_updBttn");
        assertEquals("b\t3;a\t1;c\t;", column(page, "list"));

        // Down is disabled on "c", the last row; remove "a".
        ((HtmlElement) page.getFirstByXPath("//table[@id='list']//tr[4]//input")).click();
        // With the last row selected, Down is disabled.
        assertTrue(((HtmlButtonInput) page.getHtmlElementById("list_downBttn")).isDisabled());
        ((HtmlElement) page.getFirstByXPath("//table[@id='list']//tr[3]//input")).click();
        click(page, "list_rmBttn");
        // Remove is disabled once the selected row is gone.
        assertTrue(((HtmlButtonInput) page.getHtmlElementById("list_rmBttn")).isDisabled());

        page = page.getHtmlElementById("post").click();
        // The server decodes the posted rows, prints them through rows() and renders them back
        // into the table.
        assertTrue(page.asNormalizedText().contains("list [b,3][c,]"));
        assertEquals("b\t3;c\t;", column(page, "list"));

        // Edit the posted row with the empty cell.
        ((HtmlElement) page.getFirstByXPath("//table[@id='list']//tr[3]//input")).click();
        type(page, "size", "9");
        click(page, "list_editBttn");
        // Edit overwrites what was typed with the row's own empty cell.
        assertEquals("", ((HtmlTextInput) page.getHtmlElementById("size")).getValue());
        assertFalse(((HtmlButtonInput) page.getHtmlElementById("list_updBttn")).isDisabled());
        assertEquals(Boolean.FALSE, page.executeJavaScript("isEmptyAddonListGTable('list')").getJavaScriptResult());
        // After the post the page's script still sees the two rows: the table is not empty, and
        // isFullAddonListGTable reports full for 2.
        assertEquals(Boolean.TRUE, page.executeJavaScript("isFullAddonListGTable('list', 2)").getJavaScriptResult());
    }

    @Test
    public void nestedListIsEncodedIntoOneColumn() throws Exception {
        HtmlPage page = open(ListController.class);
        type(page, "part", "wheel");
        click(page, "parts_addBttn");
        // An empty part is still added as a row, so parts gets two rows.
        type(page, "part", "");
        click(page, "parts_addBttn");
        type(page, "owner", "ann");
        click(page, "owners_addBttn");
        // Adding the owner moves the parts rows into the owner's Parts cell and empties the parts
        // table.
        assertTrue(page.executeJavaScript("isEmptyAddonListGTable('parts')").getJavaScriptResult() == Boolean.TRUE);

        ((HtmlElement) page.getFirstByXPath("//table[@id='owners']//tr[2]//input")).click();
        click(page, "owners_editBttn");
        // Editing the owner row decodes its Parts cell back into two parts rows, the second empty.
        assertEquals("wheel;;", column(page, "parts"));

        page = page.getHtmlElementById("post").click();
        // The nested list is posted as one column: wheel and the empty part joined by |.
        assertTrue(page.asNormalizedText().contains("owners [ann,wheel|]"));
    }

    @Test
    public void encodedTablesDecodeToTheSameRows() {
        String[][] data = { { "a|x", "1" }, { "b", "" } };
        String encoded = AddonListG.encodeTableData(data, "|");
        // A | inside a cell is dropped and all cells are joined row after row, so ax, 1, b and the
        // empty cell give ax|1|b|.
        assertEquals("ax|1|b|", encoded);
        assertArrayEquals(new String[][] { { "ax", "1" }, { "b", "" } }, AddonListG.decodeTableData(encoded, 2, "|"));
        // Three cells decoded with two columns give a single row.
        assertEquals(0, AddonListG.decodeTableData("a|b|c", 2, "|").length - 1);
    }
}
