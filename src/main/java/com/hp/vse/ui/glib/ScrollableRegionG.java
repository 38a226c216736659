package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * ScrollableRegionG is a wrapper surrounding any Gadget that adds a 
 * scroll bar to only the Gadget. 
 */

public class ScrollableRegionG extends Gadget {
    
    /**
     * The width used when the caller gives none.
     */
    static private final String EXTERNAL_WIDTH = "98%";
        
    private final Gadget contained;
    private final int    height;
    private final String width;
    private boolean border = false;
    

    
    /**
     * Constructor which create a 98% width scrolled region.
     * @param context
     * @param sName
     * @param contained Gadget created outside of this object, but this is the 
     *        object to add the scrollbar to.
     * @param height Height of the scroll bar.
     */
    public ScrollableRegionG(
            Context context, 
            String sName,
            Gadget  contained,
            int     height) {
            
        this (context,sName,contained,height,EXTERNAL_WIDTH);       
    }
    
    
    /**
     * Constructor.
     * @param context
     * @param sName
     * @param contained Gadget created outside of this object, but this is the 
     *        object to add the scrollbar to.
     * @param height Height of the scroll bar.
     * @param width Width of the scroll bar.
     */
    public ScrollableRegionG(
            Context context, 
            String sName,
            Gadget  contained,
            int     height,
            String  width) {
            
        // contained must not be null, because getNodeList renders it without a check.
        super (context, sName);
                
        // Height is always in pixels, while width is a CSS length used verbatim. For height 200
        // and width "98%" the style begins "overflow: auto;  width: 98%; height: 200px;".
        this.height = height;
        this.width  = width;
        this.contained = contained;
    }
    
    /** Specify whether the scrolled region should have a border - Default is false */
    public void setBorder(boolean isBorder) { this.border=isBorder; }


    public NodeList getNodeList(Document document) {
        final StringBuilder style = new StringBuilder();
        style.append("overflow: auto; ");
        style.append(" width: " + this.width + "; ");
        style.append("height: " + this.height + "px; ");
        style.append(" margin:3px; padding:3px;");
        
        // The border style is appended only when setBorder(true) was called.
        if(border) style.append("border-color: #999999; border-style: solid; border-width: 1px 1px 1px 1px;");

        // The outer div tag for the client area.
        Element divTag = document.createElement("div");
        divTag.setAttribute("id", getName());
        divTag.setAttribute("style", style.toString());
        divTag.setAttribute("align", Alignment.LEFT.toString());
        
        appendChildren(divTag, contained.getNodeList(document));

        GNodeList nodes = new GNodeList(document);
        nodes.add(divTag);
        return nodes;
    }
}
