package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Wraps a set of gadgets with unordered list tags.
 */
public class UnorderedListG extends Gadget implements CellValue {
    private ArrayList listElements = new ArrayList();

    private Gadget myListTitle;

    private Comparable myCellValue = null;

    private Populater populater;

    public UnorderedListG(Context context, String name, Gadget listTitle) {
        super(context, name);
        myListTitle = listTitle;
        // Set the CellValue of the Gadget, if applicable
        if (listTitle instanceof CellValue) {
            // The cell value is copied from the title once, here. Calling setListTitle later does
            // not change it.
            myCellValue = ((CellValue) listTitle).getCellValue();
        }
    }

    /**
     * Create a UnorderedListG with provided <code>listTitle</code> as the
     * title of this <code>UnorderedListG</code>, wrapped in a
     * <code>StringG</code>.
     * 
     * @param context -
     *            context
     * @param name -
     *            name
     * @param listTitle -
     *            the title of this <code>UnorderedListG</code>
     */
    public UnorderedListG(Context context, String name, String listTitle) {
        // The title gadget is named "<name>_listTitle".
        this(context, name, new StringG(context, name + "_listTitle", listTitle));
    }

    /**
     * Append <code>listElementGadget</code> to this list.
     * 
     * @param listElementGadget -
     *            the element to append
     */
    public void appendListElement(Gadget listElementGadget) {
        assert listElementGadget != null;
        int index = listElements.size();
        // Adding at index size() is a plain append, so elements render in call order.
        listElements.add(index, listElementGadget);
    }

    /**
     * Append <code>listElement</code> to this list. This is a convenience
     * method that wraps <code>listElement</code> in a StringG.
     * 
     * @param listElement
     */
    public void appendListElement(String listElement) {
        assert listElement != null;
        int index = listElements.size();
        // The wrapper is named by its position at append time. For example, the third element of
        // "menu" becomes "menu_element2".
        StringG stringG = new StringG(getContext(), getName() + "_element"
                + index, listElement);
        listElements.add(index, stringG);
    }

    /**
     * Get the DOM nodelist for this gadget.
     */
    public NodeList getNodeList(Document document) {
        // if there's a populater, call back it.
        if (populater != null) {
            populater.populate(this);
        }

        Element ULTag = document.createElement("ul");

        Iterator iter = listElements.iterator();
        while (iter.hasNext()) {
            // Each element gets its own li. With no elements, an empty ul is still emitted.
            Element LITag = document.createElement("li");
            NodeList innerNodes = ((Gadget) iter.next()).getNodeList(document);
            appendChildren(LITag, innerNodes);
            // Add this list item <li> to the unordered list <ul>
            ULTag.appendChild(LITag);
        } // Iterate through the listItem NodeList

        // Make a NodeList and add the title and this <ul> element
        GNodeList returnNodeList = new GNodeList(document);
        // The title comes before the list and must be non-null. The String constructor always
        // supplies one.
        returnNodeList.add(myListTitle.getNodeList(document));
        returnNodeList.add(ULTag);
        return returnNodeList;
    }

    public void setListTitle(Gadget listTitle) {
        myListTitle = listTitle;
    }

    /**
     * @param cellValue -
     *            sets the cell value for this <code>UnorderedListG</code>
     */
    public void setCellValue(Comparable cellValue) {
        myCellValue = cellValue;
    }

    /**
     * @return this <code>UnorderedListG</code>'s cell value
     */
    public Comparable getCellValue() {
        return myCellValue;
    }
}
