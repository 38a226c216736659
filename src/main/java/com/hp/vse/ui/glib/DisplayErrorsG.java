package com.hp.vse.ui.glib;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Formats error messages collected in the context and return them in div tag.
 */
public class DisplayErrorsG extends Gadget {
	public DisplayErrorsG(Context context, String name) {
		super(context, name);
	}

	@Override
	public NodeList getNodeList(Document document) {
		List errorList = getContext().getErrors();
		Gadget.GNodeList result = new Gadget.GNodeList(document);
		// With no errors nothing is emitted, not even an empty div with id pageErrorList.
		if (errorList.isEmpty()) {
			return result; // empty nodelist
		}
		Element errDivTag = document.createElement("div");
		errDivTag.setAttribute("id", "pageErrorList");

		for (Iterator iterator = errorList.iterator(); iterator.hasNext();) {
			String errorMessage = (String) iterator.next();
			// Null and empty messages are skipped; if every message is skipped, the div is still
			// emitted, with no children.
			if (errorMessage != null && errorMessage.length() != 0) {
				Element errorTag = document.createElement("p");
				errorTag.setAttribute("class", "errorTextBold");
				errDivTag.appendChild(errorTag);

				// StringTokenizer skips the empty lines between consecutive
				// newlines; each remaining line is separated by a <br>.
				StringTokenizer parser = new StringTokenizer(errorMessage, "\n");
				while (parser.hasMoreTokens()) {
					String line = parser.nextToken();
					Text errorText = document.createTextNode(line);
					errorTag.appendChild(errorText);
					// Stop after the last line so br only separates lines: "a\nb" gives a, br, b
					// with no trailing br.
					if (!parser.hasMoreElements()) {
						break;
					}
					Element brTag = document.createElement("br");
					errorTag.appendChild(brTag);
				}

			}
		}
		result.add(errDivTag);
		return result;
	}
}
