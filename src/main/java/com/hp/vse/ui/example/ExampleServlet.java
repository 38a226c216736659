package com.hp.vse.ui.example;

import com.hp.vse.ui.glib.GlibServlet;

/**
 * The example application's servlet, mapped at /app/*: /app/result shows what
 * the form posted, every other path the form.
 */
public class ExampleServlet extends GlibServlet {

	/**
	 * pathInfo is what follows /app. A null (plain /app) or any other path gives the form, since
	 * equals on the literal accepts null.
	 */
	protected Class getControllerClass(String pathInfo) {
		if ("/result".equals(pathInfo))
			return ResultController.class;
		return ExampleController.class;
	}

	protected String getServletPath() {
		return "/app";
	}
}
