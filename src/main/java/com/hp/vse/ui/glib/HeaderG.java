package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Html header gadget.
 *
 *
 */
@SuppressWarnings("nls")
public class HeaderG extends Gadget {

    private String headerText;
    private int headerSize;

    private boolean breakBefore = false;

    /**
     * Sets up a html header.
     * @param context The context for this tag
     * @param name The name of the tag (but don't put it to the table)
     * @param text The 'something' between the <H? and </H?> which will be visible
     * @param size From 1 to 6
     */
    public HeaderG(Context context, String name, String text, int size) {
        super(context, name);
        // Assertions run only with -ea. Otherwise size is unchecked and goes straight into the tag
        // name.
        assert (size > 0 && size < 7);
        assert (text != null);

        headerText = text;
        headerSize = size;

    }

    /**
     * @see com.hp.vse.ui.glib.Gadget#getNodeList(org.w3c.dom.Document)
     */
    @Override
    public NodeList getNodeList(Document document) {
        final GNodeList nodeList = new GNodeList(document);

        // A size of 2 gives an "h2" element.
        final Element header = document.createElement("h" + headerSize);

        // Forces a page break before the header when printed.
        if (breakBefore) header.setAttribute("STYLE",
                "page-break-before:always");

        // The text goes in as a text node, so markup in it is shown as text, not parsed.
        final Text headerTextValue = document.createTextNode(headerText);
        header.appendChild(headerTextValue);

        nodeList.add(header);

        return nodeList;
    }

    public void setBreakBefore(boolean breakBefore) {
        this.breakBefore = breakBefore;
    }

}
