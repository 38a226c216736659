package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This layout is designed to lay out components in a horizontal flow, allowing
 * them to break into multiple lines, if the browser window is too narrow.
 * This effect is achieved by wrapping each component in an inline table.
 *
 * @see Gadget
 */
public class FlowLayoutG extends Gadget {

    /**
     * Gadgets are rendered in the order they were added.
     */
    private ArrayList contents = new ArrayList();

    /**
     * Put together a new layout object, for the indicated gadget object.
     */
    public FlowLayoutG(Context context, String name) {
        super(context,name);
    }

    /**
     * Adds a gadget as the next item to be flowed.
     */
    public void addChild(Gadget gadget) {
        // With assertions off, a null child is accepted here and fails later when getNodeList is
        // called on it.
        assert null != gadget;
        contents.add(gadget);
    }

    public NodeList getNodeList(Document document) {

        GNodeList nodeList = new GNodeList(document);

        Element divElement = document.createElement("div");
        divElement.setAttribute("id", getName());
        divElement.setAttribute("style","width:100%");
        nodeList.add(divElement);
        // The end marker is a sibling after the div in the returned list, not a child of it.
        Comment comment = document.createComment("End: " + getName());
        nodeList.add(comment);

        int i = 0;
        for (Iterator iter = contents.iterator(); iter.hasNext();) {

            Gadget child = (Gadget) iter.next();
            // Item numbering starts at 1. For a layout named "bar", the items are "bar_item1",
            // "bar_item2", and so on.
            i++;

            // Each child sits in its own inline table so the items flow
            // side by side and wrap when space runs out.

            String itemId = getName() + "_item" + i;

            Element tableElement = document.createElement("table");

            tableElement.setAttribute("id", itemId);
            tableElement.setAttribute("class", "flowLayoutTable");
            tableElement.setAttribute("cellpadding","0");
            tableElement.setAttribute("cellspacing","0");
            // The inline display is what lets the tables sit side by side and wrap.
            tableElement.setAttribute("style","display:inline");
            divElement.appendChild(tableElement);
            Comment itemComment = document.createComment("End: " + itemId);
            divElement.appendChild(itemComment);

            Element trElement = document.createElement("tr");
            tableElement.appendChild(trElement);
            
            Element tdElement = document.createElement("td");
            trElement.appendChild(tdElement);

            NodeList childNodeList = child.getNodeList(document);
            appendChildren(tdElement,childNodeList);
        }

        return nodeList;
    }
}
