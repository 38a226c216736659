/*
 * Builds a complete HTML error page for one failure and keeps it as a DOM document that write()
 * later prints. The constructor stores its inputs and derives a short error id from a CRC32 of the
 * exception text. It then builds the page tree from html through head and body down to a read-only
 * textarea. That textarea holds a plain-text report made of header lines, product fields, stack
 * traces and log messages. The id and the request must be set before the tree is built, because
 * the report text and the stylesheet links read them.
 */
package com.hp.vse.ui.glib;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.zip.CRC32;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Encapsulates a dump of all the exception information available for display to 
 * the user. 
 */
public class ExceptionPage {
	/**
	 * Created and filled once in the constructor; every create method adds its nodes to it.
	 */
	private Document document;
	private Throwable error;
	private HttpServletRequest request;
	private ProductInfo productInfo;
	private List logMessages;
	/**
	 * Built as "Z" plus the checksum in uppercase hex without leading zeros, so a checksum of
	 * 0x00AB12CD becomes "ZAB12CD".
	 */
	private String errorId;
	
	/**
	 * Shown both in the head title and in the h1 of the title bar.
	 */
	static final String TITLE = "Internal Error";
	/**
	 * Used as both the name and the id of the report textarea.
	 */
	static final String REPORT_AREA_ID = "report";

	/**
	 * Creates a dump of all the exception information available for display to the user,
	 * given an error, the logged messages, a servlet request and product info. 
	 */
	public ExceptionPage(
		HttpServletRequest httpRequest, 
		ProductInfo productInfo, 
		Throwable error,
		List logMessages) {
		this.request = httpRequest;
		this.error = error;
		this.productInfo = productInfo;
		this.logMessages = logMessages;
		
		// This must run before the document is built, since writeProductInfo prints errorId into
		// the report text.
		this.errorId = "Z" + Long.toHexString(calculateChecksum()).toUpperCase();

		// The field is assigned before createHtml runs, because every create method calls
		// document.createElement on it.
		document = XMLTransform.getInstance().newDocument();
		document.appendChild(createHtml());
	}
	
	/**
	 * Calculate a 32-bit checksum based on the exception stack trace.
	 * 
	 * This is a short identifier that differentiates between errors; it is
	 * shown in the report as the error id.
	 * 
	 * @return a 32-bit checksum that identifies a specific exception  
	 */
	private long calculateChecksum() {
		// Only the Error Information section is hashed, meaning its heading and the stack traces.
		// Product details and log messages do not change the id.
		StringWriter stringWriter = new StringWriter();
		PrintWriter w = new PrintWriter(stringWriter);
		writeException(w);
		
		// The bytes come from the platform default charset and keep the platform line separators,
		// unlike the report text, which has CRLF turned into LF.
		byte[] bytes = stringWriter.toString().getBytes();
		
		CRC32 crc = new CRC32();
		crc.update(bytes);
		// getValue holds the unsigned 32-bit result in a long, so the value is never negative and
		// gives at most 8 hex digits.
		return crc.getValue();
	}
	
	/**
	 * Write the error information to the PrintWriter.
	 */
	public void write(PrintWriter writer) {
		final String DOC_TYPE =
			 "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">";

		// The doctype is printed as its own line before the serialized tree.
		writer.println(DOC_TYPE);
		writer.println(XMLTransform.getInstance().toString(document));
	}

	private Node createHtml() {
		Element htmlTag = document.createElement("html");

		htmlTag.appendChild(createHead());
		htmlTag.appendChild(createBody());

		return htmlTag;
	}

	private Node createHead() {
		Element headTag = document.createElement("head");

		headTag.appendChild(createMetaTag());
		headTag.appendChild(createTitle());
		headTag.appendChild(createCSS("/css/default.css"));
		headTag.appendChild(createCSS("/css/blue_theme.css"));

		return headTag;
	}

	private Node createTitle() throws DOMException {
		Element titleTag = document.createElement("title");

		Node titleText = document.createTextNode(TITLE);

		titleTag.appendChild(titleText);

		return titleTag;
	}

	private Node createMetaTag() throws DOMException {
		Element httpEquivMetaTag = document.createElement("meta");
		httpEquivMetaTag.setAttribute("http-equiv", "Content-Type");
		httpEquivMetaTag.setAttribute("content", "text/html; charset=utf-8");

		return httpEquivMetaTag;
	}

	private Node createCSS(String file) {
		Element linkTag = document.createElement("link");
		linkTag.setAttribute("type", "text/css");
		linkTag.setAttribute("rel", "stylesheet");
		// Prefixing the context path keeps the link valid under any deployment path, so "/app" and
		// "/css/default.css" give "/app/css/default.css".
		linkTag.setAttribute("href", request.getContextPath() + file);

		return linkTag;
	}

	private Node createBody() {
		Element bodyTag = document.createElement("body");

		bodyTag.setAttribute("bgcolor", "white");
		bodyTag.setAttribute("marginheight", "0");
		bodyTag.setAttribute("topmargin", "0");
		bodyTag.setAttribute("marginwidth", "0");
		bodyTag.setAttribute("leftmargin", "0");

		bodyTag.appendChild(createTitleBar());
		bodyTag.appendChild(createContentPane());

		return bodyTag;
	}

	private Node createTitleBar() {
		Element table = document.createElement("table");
		table.setAttribute("width", "100%");
		table.setAttribute("class", "greyPanel pageTitle");

		Element tr = document.createElement("tr");
		tr.setAttribute("valign", "top");
		table.appendChild(tr);

		Element td = document.createElement("td");
		td.setAttribute("align", "left");
		td.setAttribute("valign", "bottom");
		tr.appendChild(td);

		Element h1 = document.createElement("h1");
		h1.setAttribute("class", "pageTitle");
		td.appendChild(h1);

		Text titleText = document.createTextNode(TITLE);
		h1.appendChild(titleText);

		return table;
	}

	private Node createContentPane() {
		// The grey outer panel places sp7 spans and line breaks above and below a padded inner
		// div, and createInnerContentPane repeats this layout on white.
		Element panelDiv = document.createElement("div");
		panelDiv.setAttribute("class", "greyPanel");
		panelDiv.setAttribute("style", "width:100%; height: 100%;");

		Element span = document.createElement("span");
		span.setAttribute("class", "sp7");
		panelDiv.appendChild(span);
		panelDiv.appendChild(document.createElement("br"));

		Element innerDiv = document.createElement("div");
		innerDiv.setAttribute("class", "pad0x10");
		innerDiv.appendChild(createInnerContentPane());
		panelDiv.appendChild(innerDiv);

		Element closingSpan = document.createElement("span");
		closingSpan.setAttribute("class", "sp7");
		panelDiv.appendChild(closingSpan);
		panelDiv.appendChild(document.createElement("br"));

		return panelDiv;

	}

	private Node createInnerContentPane() {
		Element panelDiv = document.createElement("div");

		panelDiv.setAttribute("style", "background-color: white; width:100%; height: 100%;");

		Element span = document.createElement("span");
		span.setAttribute("class", "sp7");
		panelDiv.appendChild(span);
		panelDiv.appendChild(document.createElement("br"));

		Element innerDiv = document.createElement("div");
		innerDiv.setAttribute("class", "pad0x10");
		innerDiv.appendChild(createContents());
		panelDiv.appendChild(innerDiv);

		Element closingSpan = document.createElement("span");
		closingSpan.setAttribute("class", "sp7");
		panelDiv.appendChild(closingSpan);
		panelDiv.appendChild(document.createElement("br"));

		return panelDiv;
	}

	private Node createContents() {
		Element divTag = document.createElement("div");
		divTag.setAttribute("style", "background-color: #FFFFFF;");
		
		divTag.appendChild(createInstructions());
		divTag.appendChild(createTextArea());
		
		return divTag;
	}
	
	private Node createInstructions() {
		Element messageTag = document.createElement("p");
		final String MESSAGE = 
			"An unexpected error has occurred. " +
			"Please copy the contents of the window below and e-mail it to Examplesoft support. " +
			"Then close this browser window.";
		messageTag.appendChild(document.createTextNode(MESSAGE));
		return messageTag;
	}

	private Node createTextArea() {
		Element form = document.createElement("form");

		Element textArea = document.createElement("textarea");
		textArea.setAttribute("name",REPORT_AREA_ID);
		textArea.setAttribute("id", REPORT_AREA_ID);
		textArea.setAttribute("cols",Integer.toString(80));
		textArea.setAttribute("rows",Integer.toString(25));

		textArea.setAttribute("readonly", null);
		textArea.appendChild(createErrorReport());
		form.appendChild(textArea);

		return form;
	}
	
	/**
	 * The sections are written into one buffer in report order, with the header, product info,
	 * traces, log messages and footer each starting with a "---" marker line.
	 */
	private Node createErrorReport() {
		StringWriter stringWriter = new StringWriter();
		PrintWriter w = new PrintWriter(stringWriter);
		
		writeReportHeader(w);
		writeProductInfo(w);
		writeException(w);
		writeLogMessages(w);
		writeReportFooter(w);
		
		// println and printStackTrace use the platform line separator, so CRLF is turned into LF
		// to keep the textarea text uniform.
		String text = stringWriter.toString().replaceAll("\r\n","\n");
		return document.createTextNode(text);
	}

	private void writeReportHeader(PrintWriter w) {
		w.println("--- Error Report Begin ---");
		w.println("This error report was automatically generated by Examplesoft software.");
		
		// A null array skips the extra header lines, but productInfo itself must not be null.
		String [] headerLines = productInfo.getHeaderLines();
		if (headerLines != null) {
			for (int i = 0; i < headerLines.length; ++i) {
				w.println(headerLines[i]);
			}
		}
	}
	
	private void writeProductInfo(PrintWriter w) {
		w.println("--- Product Information ---");
		
		// Each product field gets a line only when it is non-null, while the Error Id line is
		// always written.
		if (productInfo.getProductName() != null) {
			w.println("Product Name: " + productInfo.getProductName());
		}
		if (productInfo.getProductNumber() != null) {
			w.println("Examplesoft Product Number: " + productInfo.getProductNumber());
		}
		if (productInfo.getVersion() != null) {
			w.println("Version: " + productInfo.getVersion());
		}
		if (productInfo.getBuildId() != null) {
			w.println("Build Id: " + productInfo.getBuildId());
		}
		if (productInfo.getOperatingSystem() != null) {
			w.println("Operating System: " + productInfo.getOperatingSystem());
		}
		
		w.println("Error Id: " + errorId);
	}
	
	private void writeException(PrintWriter w) {
		w.println("--- Error Information ---");
		writeException(w,error,0);
	}
	
	/**
	 * Recursing on the cause before printing writes the deepest cause first. For A caused by B
	 * caused by C, the output is C's trace, "Cause Of", B's trace, "Cause Of", then A's trace.
	 * printStackTrace also lists each throwable's own causes, so deeper traces show up again
	 * inside the outer ones.
	 */
	private void writeException(PrintWriter w,Throwable e,int depth) {
		// A null throwable ends the chain. Depths 0 to 5 are printed, so at most six throwables
		// get their own block.
		if (e == null || depth > 5) {
			return;
		}
	
		writeException(w,e.getCause(),depth + 1);
		
		e.printStackTrace(w);
		// The outermost error at depth 0 gets no marker, so the marker only follows traces that
		// were the cause of the next trace printed.
		if (depth > 0) {
			w.println("  *** Cause Of ***");
		}
	}
	
	private void writeLogMessages(PrintWriter w) {
		w.println("--- Log Messages ---");
		// logMessages must not be null, and each element is printed through its toString on its
		// own line.
		Iterator i = logMessages.iterator();
		while (i.hasNext()) {
			w.println(i.next().toString());
		}
	}
	
	private void writeReportFooter(PrintWriter w) {
		w.println("--- Error Report End ---");
	}
}
