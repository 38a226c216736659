package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.HideNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.ShowNotifier;
import com.hp.vse.ui.notifiers.ShowPopupContentNotifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Renders two sibling nodes. The first is a span holding the control, which shows the hidden div
 * on mouseover and hides it on mouseout. The second is the hidden div holding the content.
 */
public class PopupContentG extends Gadget implements CellValue {

    /** Control object for this popup object. **/
    private Gadget control;

    /** Hidden content to display when user requests. **/
    private Gadget content;

    /** Should hidden content element be a static width? **/
    private boolean hasStaticWidth  = true;
    
    /** Should the element display inline or over a cover layer? **/
    private boolean displayInline = true;
    
    /** Width of hidden content when a static width is used. **/
    private int width = 300;

    /** Cell Value to be associated with this object. **/
    private Comparable cellValue = null;
    
    private Gadget header = null;
    private String headerClassName = "popup-content-header";
    private String bodyClassName = "popup-content-body";
    
    /**
     * Create a popup whose content is not available yet.
     * It must be supplied before getNodeList() is called - see setHiddenContent().
     * @param context
     * @param sName
     */
    protected PopupContentG (Context context, String sName) {
        // Control and content stay null here. Both setters must be called before getNodeList,
        // which dereferences both.
        super (context, sName);
    }

    /**
     * Create a popup whose content is available.
     * @param context
     * @param sName
     * @param control the object that brings up the popup on mouseover
     * @param hiddenContent the content to display
     */
    public PopupContentG (Context context, String sName, Gadget control, Gadget hiddenContent) {
        super (context, sName);

        setControlGadget (control);
        setHiddenContent (hiddenContent);
    }


    protected void setControlGadget(Gadget control){
        // Rejecting null here is what lets getNodeList use control without a check.
        if (control == null) {
            throw new RuntimeException("A visible page element must be specifed for mouseover popup content events.");
        }
        this.control = control;
    }

    protected void setHiddenContent(Gadget content){
        if (content == null) {
            throw new RuntimeException("A hidden content page element must be specifed for mouseover popup content events.");
        }
        // The table class is added once, at set time, to the caller's own LayoutG object.
        if (content instanceof LayoutG){
            ((LayoutG)content).addTableAttr("class", "popup-content-table");
        }        
        this.content = content;
    }

    public int getWidth() {
        return this.width;
    }
    
  
    /**
     * Set the width of the pop-up.
     * @param width Width of this pop-up.
     */
    public void setWidth(int width) {
        this.width = width;
    }
    
    /**
     * Set the width of the pop-up to be static or dynamic.
     * @param isStatic True if it will be a static width.
     */
    public void setStaticWidth(boolean isStatic) {
        this.hasStaticWidth = isStatic;
    }



    /**
     * Set a header object and style names to be applied to the header content.
     * @param header Content of the header.
     * @param headerClassName Class name to be applied to the header div.
     * @param bodyClassName Class name to be applied to the contents of the body div.
     */
    public void setHiddenContentHeader(Gadget header, String headerClassName, String bodyClassName) {
        setHiddenContentHeader(header);
        this.headerClassName = headerClassName; 
        this.bodyClassName = bodyClassName;        
    }
    
    /**
     * Set a header object and style names to be applied to the header and body divs.
     * @param header Content of the header.
     */
    public void setHiddenContentHeader(Gadget header) {
        // Keeps the current class names, which are the defaults unless the three-argument form set
        // them earlier.
        this.header = header;
    }
    
    /**
     * This method sets the state of whether the element will display inline or
     * be displayed in a seperate environment overlayed on the screen.
     * @param displayInline
     */
    public void setDisplayInline(boolean displayInline){
        this.displayInline=displayInline;
    }
    
    
    // Methods from CellValue interface.
    /**
     * Set value of cell.
     * @param value Cell normalized value.
     */
    public void setCellValue(Comparable value){
        cellValue = value;
    }
    /**
     * Get value of cell.
     * @return Cell normalized value.
     */
    public Comparable getCellValue(){
        return cellValue;
    }

    public NodeList getNodeList(Document document) {

        // Controls to execute Show and Hide methods for object.
        String hiddenDivID = this.getName() + ".hidden";
        Notifier show;
        // The inline form needs only the hidden div id. The overlay form also receives the span's
        // id.
        if (this.displayInline) {
            show = new ShowNotifier( hiddenDivID);
        } else {
            show = new ShowPopupContentNotifier(this.getName(), hiddenDivID);
        }
        HideNotifier hide = new HideNotifier( hiddenDivID);

        // Creating the span element that is both the actual clickable element
        // and the element that needs an ID.
        Element span = document.createElement ("span");
        span.setAttribute("id", getName());


        // Show the hidden content on mouseover.
        span.setAttribute("onmouseover", show.emit());

        // Hide the hidden content on mouseout.
        span.setAttribute("onmouseout", hide.emit());
        
        span.setAttribute("style", "cursor: default;");
        
        // Including contents
        NodeList controlGadgetNodes = control.getNodeList(document);
        appendChildren(span, controlGadgetNodes);

        
        
        // Create hidden div.
        Element hidden = document.createElement ("div");
        hidden.setAttribute("id", hiddenDivID);
        //Setting class/initial style.
        hidden.setAttribute("class", "popup-content");

        String styleValue = "overflow:hidden;";
        // Only a static width is written out. With the default 300 the style is
        // "overflow:hidden;width:300px;".
        if (hasStaticWidth) {
            styleValue += "width:" + width + "px;";
        }
        
        hidden.setAttribute("style", styleValue);

        
        // Including hidden content.
        NodeList innerNodes = content.getNodeList(document);
        
        // In IE, place an iframe behind the popup layer to hide the select
        // elements underneath it.
        if(this.getContext().isBrowserMSIE()){

            // The iframe is appended before any content or header, so it is always the div's first
            // child. Its negative z-index places it behind the popup.
            Element iframe = document.createElement("iframe");

            iframe.setAttribute("src", "JavaScript:false;");

            iframe.setAttribute("style", "display:block;position:absolute;left:0px;top:0px;z-index:-1;" +
                                "width:1600px;height:1600px;filter:mask();");

            //Append the element to the page before loading anything in the innerHTML of the div.          
            hidden.appendChild(iframe);          
	    }

        // Add header and body to div.
        if (header != null) { 
            
            //Add this layout div to adjust the footer and body layout.
            Element layoutDiv = document.createElement ("div");
            layoutDiv.setAttribute("id", hiddenDivID + "Layout");
            layoutDiv.setAttribute("class", "poup-content-layout");
            
            //Adding class header.
            Element headerElement = document.createElement ("div");
            headerElement.setAttribute("id", hiddenDivID + "Header");
            headerElement.setAttribute("class", headerClassName);
            
            NodeList headerNodes = header.getNodeList(document);
            appendChildren(headerElement, headerNodes);
            
            //Adding class body.
            Element bodyElement = document.createElement ("div");
            bodyElement.setAttribute("id", hiddenDivID + "Body");
            bodyElement.setAttribute("class", bodyClassName);

            // With a header, the content goes into the body div rather than directly into the
            // hidden div.
            appendChildren(bodyElement, innerNodes);            
            
            layoutDiv.appendChild(headerElement);
            layoutDiv.appendChild(bodyElement);
            
            hidden.appendChild(layoutDiv);
        }else{
            appendChildren(hidden, innerNodes);
        }

        // The span and the hidden div are returned as siblings; the hidden div is not nested
        // inside the span.
        GNodeList nodes = new GNodeList(document);
        nodes.add(span);
        nodes.add(hidden);
        
        return nodes;
    }
}
