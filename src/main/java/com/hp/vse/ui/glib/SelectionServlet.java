/*
 * Servlet answering at "/setselection" whose controller builds a page that writes no output, and
 * whose session factory returns null. SelectionController also declares itself PersistentSelection
 * and returns null from validateSelection.
 */
package com.hp.vse.ui.glib;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for setting the selection. Its page emits no content.
 */
public class SelectionServlet extends GlibServlet {
	public static final String PATH = "/setselection";

	/**
	 * Created once when the class loads; getControllerClass names the same type.
	 */
	private final static GlibController controller = new SelectionController();

	public String getServletPath() {
		return PATH;
	}

	public Class getControllerClass() {
		return SelectionController.class;
	}

	public static class SelectionController extends GlibController implements
			PersistentSelection {
		public PageG createPage(Context context, GlibSession session) {
			return new SelectionPage(context);
		}

		public Collection validateSelection(Context context, GlibSession session) {
			return null;
		}
	}

	protected GlibSessionImpl createSession(HttpServletRequest request, HttpServletResponse response) {
		return null;
	}

	
	private static class SelectionPage extends PageG {
		public SelectionPage(Context context) {
			super(context, "unused name", "unused title");
		}

		public void emit(GadgetWriter out) {
		}
	}
}
