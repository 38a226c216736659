package com.hp.vse.ui.glib;

/**
 * The product details shown on the exception page. An application overrides
 * GlibServlet.getProductInfo() with a subclass; a null value leaves its line out.
 */
public class ProductInfo {

	/** Lines shown above the report, or null. */
	public String[] getHeaderLines() {
		// null leaves the header lines out; a subclass returns its own.
		return null;
	}

	public String getProductName() {
		return null;
	}

	public String getProductNumber() {
		return null;
	}

	public String getVersion() {
		return null;
	}

	public String getBuildId() {
		return null;
	}

	public String getOperatingSystem() {
		// This is the only detail with a default. For os.name "Linux" and os.version "6.1" it
		// reads "Linux 6.1".
		return System.getProperty("os.name") + " " + System.getProperty("os.version");
	}
}
