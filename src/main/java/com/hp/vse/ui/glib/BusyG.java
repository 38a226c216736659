package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A pane that fills its container with a centered busy image. It starts with display:none and
 * stays hidden until its style is changed.
 */
public class BusyG extends Gadget {

   /**
    * These ids are public so other code can find the div and the image in the page.
    */
   public static final String DIV_ID = "busydiv";
   public static final String IMAGE_ID = "busyimage";

   public BusyG(Context context) {
      super(context, "busypane");
   }


/****************************************************************************
 * get the DOM nodes that represent the contents of this gadget
 * @param document the XML document in which these nodes will be inserted;
 *                 this document is not yet well formed, because it 
 *                 currently contains the Nodes that are harvested one by
 *                 one.  Its role is therefore limited to that of providing
 *                 a place to create Node instances.
 * See {@link com.hp.vse.ui.glib.Gadget#getNodeList} for further semantics.
 ***************************************************************************/

   public NodeList getNodeList(Document document) {
      GNodeList nodeList = new GNodeList(document);

      Element busyDiv = document.createElement("div");
      // <div id="busydiv" style="display:none;">
      busyDiv.setAttribute("id",DIV_ID);
      busyDiv.setAttribute("style","display:none;");
      // Only the outer div goes in the returned list; the table, cell and image are nested inside
      // it.
      nodeList.add(busyDiv);

      Element tableElement = document.createElement("table");
      tableElement.setAttribute("id","busytable");
      tableElement.setAttribute("border","0");
      tableElement.setAttribute("cellspacing","0");
      tableElement.setAttribute("cellpadding","0");
      // The table fills the div so that its single cell can center the image in the whole pane.
      tableElement.setAttribute("width","100%");
      tableElement.setAttribute("height","100%");
      busyDiv.appendChild(tableElement);

      Element trElement = document.createElement("tr");
      trElement.setAttribute("height","100%");
      tableElement.appendChild(trElement);

      Element tdElement = document.createElement("td");
      tdElement.setAttribute("id","busytd");
      tdElement.setAttribute("align","center");
      tdElement.setAttribute("vAlign","middle");
      tdElement.setAttribute("style","font-size:24pt;");
      tdElement.setAttribute("height","100%");
      trElement.appendChild(tdElement);

      Element busyImage = document.createElement("img");
      busyImage.setAttribute("id",IMAGE_ID);
      // The context path is put in front so the image resolves under the application root.
      busyImage.setAttribute("src",getContext().getContextPath() +
                                   "/images/busy.gif");
      tdElement.appendChild(busyImage);

      return nodeList;
   }
}
