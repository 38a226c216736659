package com.hp.vse.ui.glib;

import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet that does the real work associated with
 * {@link com.hp.vse.ui.glib.DynamicIconG}.
 */
public class DynamicIconServlet extends HttpServlet {

	// Run AWT headless on HP-UX and Linux
	static {
		// Runs once at class load, so the headless setting is in place before any image is drawn
		// through AWT in this JVM.
		String osName = System.getProperty("os.name");
		if (osName != null
				&& (osName.startsWith("HP-UX") || osName.startsWith("Linux"))) {
			System.setProperty("java.awt.headless", "true");
		}
	}

	/**
	 * The url path to the servlet
	 */
	public static final String PATH = "/dynicon";

	/**
	 * The name of the resource to be generated.
	 */
	public static final String NAME = "name";

	/**
	 * The source class that will be doing the actual graphic creation
	 */
	public static final String SOURCE = "source";

	/**
	 * The width of the graphic
	 */
	public static final String WIDTH = "width";

	/**
	 * The height of the graphic
	 */
	public static final String HEIGHT = "height";

	public DynamicIconServlet() {
		super();
	}

	/*
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		assert PATH.startsWith(request.getServletPath());
		HttpSession httpSession = request.getSession();
		// May be null if no glib session was stored; it is passed on to the source as is.
		GlibSession session = (GlibSession) httpSession
				.getAttribute(GlibServlet.SESSION_ATTRIBUTE);
		String widthString = request.getParameter(WIDTH);
		// A missing or non-numeric width or height throws NumberFormatException and fails the
		// request.
		int width = Integer.parseInt(widthString);
		String heightString = request.getParameter(HEIGHT);
		int height = Integer.parseInt(heightString);
		String sourceClassName = request.getParameter(SOURCE);
		// The source must already be in REGISTRY under its fully qualified class name, the same
		// string DynamicIconG puts in the URL.
		DynamicIconSource source = (DynamicIconSource) DynamicIconSource.REGISTRY
				.get(sourceClassName);
		byte[] pngImage = source.create(session, width, height, request
				.getParameterMap());
		response.setContentType("image/png");

		// no-store makes every display fetch a freshly generated image.
		response.setHeader("cache-control", "no-store");
		OutputStream outputStream = response.getOutputStream();
		// Only IIOException is ignored; any other IOException from the write propagates.
		try {
			outputStream.write(pngImage);
		} catch (IIOException except) {
			// write failures are ignored
		}
		outputStream.close();
	}
}
