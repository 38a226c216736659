/*
 * Renders a page heading as a single DOM table whose id is the gadget name. The title goes in an
 * h1 cell with an optional help-button cell beside it, and the description goes in an h5 row. The
 * go-back link and controls each get a two-column row below. The setters only store gadgets, which
 * are rendered into the table when getNodeList runs. Only the four- and five-argument constructors
 * create the help button.
 */
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class PageTitleG extends Gadget {

    private String title;
    private String description;
    private Gadget controls = null;
    private ButtonG helpButton = null;
    private Gadget goBackLink;

    /**
     * Leaves description and helpButton null, so the title row has just one cell and no
     * description row is built.
     */
    public PageTitleG(Context context, String sName, String sTitle) {
        super(context, sName);

        this.title = sTitle;
        this.description = null;
        
    }


    public PageTitleG(Context context, String sName, String sTitle, String description) {
        // The help topic defaults to the one held by the context.
        this(context, sName, sTitle, description, context.getHelpTopicID());
    }

    /**
     * The help button is built here for any title, but getNodeList only renders it when title is
     * non-null.
     */
    public PageTitleG(Context context, String sName, String sTitle, String description, String helpTopicID) {
        super(context, sName);

        this.title = sTitle;
        this.description = description;
        
        // The help button is given the help topic ID rather than a URL.
        this.helpButton = new ButtonG(context, sName + "_helpbutton",ButtonG.Type.MINI_HELP, helpTopicID, null, ButtonG.Size.PRIMARY);
        this.helpButton.addAttribute("disableminimumwidth","true");
    }

    public void setControls(Gadget controls) {
        this.controls = controls;
    }

    public void setGoBackLink (Gadget goBackLink) {
        this.goBackLink = goBackLink;
    }

    public NodeList getNodeList(Document document) {
        // Enclose everything in a table:
        GNodeList nodeList = new GNodeList(document);

        Element table = document.createElement("table");
        table.setAttribute("id", getName());
        table.setAttribute("width", "100%");
        table.setAttribute("class", "greyPanel pageTitle");
        // Only the table is added to the result; every later row is nested inside it, so the
        // returned list always holds exactly one node.
        nodeList.add(table);

        // The title goes in an H1 element and the description in H5:
        if (title != null) {
            // Title row:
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

            Text titleText = document.createTextNode(title);
            h1.appendChild(titleText);

            // Adding this second cell is why the go-back and controls rows use colspan 2: they
            // then span both the title and the help cells.
            if (helpButton != null) {
                Element helpTd = document.createElement("td");
                helpTd.setAttribute("align", "right");
                helpTd.setAttribute("valign", "bottom");
                tr.appendChild(helpTd);

                Element helpSpan = document.createElement("span");
                helpSpan.setAttribute("style", "font-size:larger");
                appendChildren(helpSpan, helpButton.getNodeList(document));
                helpTd.appendChild(helpSpan);
            }
        }

        if (description != null) {
            Element tr = document.createElement("tr");
            tr.setAttribute("valign", "top");
            table.appendChild(tr);
            Element td = document.createElement("td");
            td.setAttribute("width", "100%");
            tr.appendChild(td);
            Element h5 = document.createElement("h5");
            h5.setAttribute("class", "pageTitle");
            td.appendChild(h5);

            // A single space is prepended to the description, so "Lists hosts" is emitted as "
            // Lists hosts".
            Text descriptionText = document.createTextNode(" " + description);
            h5.appendChild(descriptionText);
        }

        // Rows follow a fixed order: title, description, go-back link, then controls, whatever
        // order the setters were called in.
        if (goBackLink != null) {
            Element tr = document.createElement("tr");
            table.appendChild(tr);
            Element td = document.createElement("td");
            td.setAttribute("colspan","2");
            td.setAttribute("width","100%");
            tr.appendChild(td);
            appendChildren(td, goBackLink.getNodeList(document));
        }

        if (controls != null) {
            Element tr = document.createElement("tr");
            table.appendChild(tr);
            Element td = document.createElement("td");
            td.setAttribute("colspan","2");
            td.setAttribute("width","100%");
            tr.appendChild(td);
            // The controls gadget renders into the same document, so its nodes can be appended
            // directly.
            appendChildren(td, controls.getNodeList(document));
        }
        return nodeList;
    }


}
