package com.hp.vse.ui.glib;

/**
 * Dynamically generated graphics. Since they are dynamic, the G object is an
 * {@link com.hp.vse.ui.glib.IconG} that refers to a URL that returns the real
 * graphic.
 * 
 * The source of the dynamic graphic is specified with a string which represents
 * the class implementing {@link com.hp.vse.ui.glib.DynamicIconSource}.
 */
public abstract class DynamicIconG extends IconG {

	/**
	 * @param context
	 * @param name
	 * @param tooltip
	 * @param sourceClass
	 *            Should be a class implementing {@link DynamicIconSource}
	 * @param width
	 *            The width of the resulting icon
	 * @param height
	 *            The height of the resulting icon
	 * @param parameters
	 *            a set of parameters in name=value form to be embedded in the
	 *            URL; can be null
	 */

	protected DynamicIconG(Context context, String name, String tooltip,
			Class sourceClass, int width, int height, String parameters) {
		// Example: context "/app", name "cpu", source class p.Src, width 40, height 20 gives
		// "/app/dynicon?name=cpu&source=p.Src&width=40&height=20". Extra parameters are appended
		// verbatim after "&". IconG takes height before width.
		super(context, name, context.getContextPath() + DynamicIconServlet.PATH
				+ "?" + DynamicIconServlet.NAME + "=" + name + "&"
				+ DynamicIconServlet.SOURCE + "=" + sourceClass.getName() + "&"
				+ DynamicIconServlet.WIDTH + "=" + width + "&"
				+ DynamicIconServlet.HEIGHT + "=" + height
				+ (parameters != null ? ("&" + parameters) : ""), height,
				width, tooltip);
		// Checked only when assertions are enabled; the servlet looks the source up by this class
		// name.
		assert DynamicIconSource.class.isAssignableFrom(sourceClass);
	}

}
