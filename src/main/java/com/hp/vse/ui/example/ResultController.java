/*
 * Builds the page that shows what the example form posted, reading the session attributes that
 * ExampleController's submit action stores under the same keys. A two-column layout puts each
 * label beside its value, with a link back to the form in the last row.
 */
package com.hp.vse.ui.example;

import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibController;
import com.hp.vse.ui.glib.GlibSession;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.LinkG;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.notifiers.ActionNotifier;

import java.io.IOException;

/**
 * Shows what the example form posted.
 */
public class ResultController extends GlibController {

	public PageG createPage(Context context, GlibSession session) throws IOException {
		PageG page = new PageG(context, "resultPage", "glib example: posted");
		page.makeForm();
		page.setBanner1("Posted");

		LayoutG layout = new LayoutG(context, "resultLayout", 2);
		layout.setCell(0, 0, new StringG(context, null, "Name:"));
		// String.valueOf prints a missing attribute as null, so the page still renders when opened
		// without a prior post; the checked rows print as a list such as [pears].
		layout.setCell(0, 1, new StringG(context, null,
				String.valueOf(session.getAttribute(ExampleController.NAME_FIELD))));
		layout.setCell(1, 0, new StringG(context, null, "Checked rows:"));
		layout.setCell(1, 1, new StringG(context, null,
				String.valueOf(session.getAttribute(ExampleController.TABLE))));
		ActionView back = new ActionView("Back", "Back to the form",
				new ActionNotifier(new LocalGoToAction("/app")), null);
		layout.setCell(2, 0, new LinkG(context, "back", back));
		page.setContents(layout);
		return page;
	}
}
