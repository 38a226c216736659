package com.hp.vse.ui.example;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.GlibController;
import com.hp.vse.ui.glib.GlibSession;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.OKButtonG;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.TextEditG;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The example form: a text field, a table with check-box rows and an OK
 * button whose action posts back and leads to the result page.
 */
public class ExampleController extends GlibController {

	/**
	 * The field name is also the session key SubmitAction stores the posted name under, and
	 * ResultController reads it back by that key.
	 */
	static final String NAME_FIELD = "name";
	/**
	 * The table name is likewise the session key for the checked rows.
	 */
	static final String TABLE = "items";

	public PageG createPage(Context context, GlibSession session) throws IOException {
		PageG page = new PageG(context, "examplePage", "glib example");
		page.makeForm();
		page.setBanner1("glib example");
		page.setBanner2("Type a name, check some rows and press OK.");

		TextEditG name = new TextEditG(context, NAME_FIELD, "Name:", 30, 60);

		// Two columns, matching the two headers and the two cells of each row.
		ColumnTableG table = new ColumnTableG(context, TABLE, 2);
		table.setTableHeaders(new String[] { "Item", "Count" });
		table.setCheckboxes(true);
		// The last argument is what a checked row posts. Rows count from 0, so ExampleTest checks
		// items.rs.1 and gets [pears].
		table.addRow(new Object[] { "apples", new Integer(3) }, "apples");
		table.addRow(new Object[] { "pears", new Integer(5) }, "pears");
		table.addRow(new Object[] { "plums", new Integer(7) }, "plums");

		// One column, so the name, the table and the button stack in rows 0 to 2.
		LayoutG layout = new LayoutG(context, "exampleLayout", 1);
		layout.setCell(0, 0, name);
		layout.setCell(1, 0, table);
		layout.setCell(2, 0, new OKButtonG(context, new SubmitAction()));
		page.setContents(layout);
		return page;
	}

	/**
	 * Keeps what the form posted in the session and goes to the result page.
	 */
	public static class SubmitAction extends Action {

		public void perform(Context context, GlibSession session) throws IOException {
			session.setAttribute(NAME_FIELD, Gadget.get(context, NAME_FIELD));
			// The selection is copied into a new ArrayList, whose toString gives the [pears] that
			// ResultController shows.
			session.setAttribute(TABLE, new ArrayList(ColumnTableG.getSelection(context, TABLE)));
			// The servlet path plus /result is what ExampleServlet maps to ResultController.
			context.redirect(context.getContextPath() + "/app/result");
		}
	}
}
