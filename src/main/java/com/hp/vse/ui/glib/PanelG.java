/*
 * Wraps one content gadget in a styled div whose id is the gadget name. getNodeList merges a
 * custom style, built from the width, height, border and padding fields, with PANEL, optional GREY
 * and any added styles. The content goes in an inner div of maximum width.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.styles.Border;
import com.hp.vse.ui.styles.Dimension;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;
import com.hp.vse.ui.styles.Padding;
import com.hp.vse.ui.styles.Style;
import com.hp.vse.ui.styles.StyleElement;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PanelG extends Gadget {
    
    private Gadget contents;
    /**
     * Raw list of Style objects, kept in the order addStyle was called; only read through a copy
     * at render time.
     */
    private List styles;
    private boolean grey;
    /**
     * Defaults mean getNodeList works with no setter calls: automatic size, no border and no
     * padding.
     */
    private Length width = Length.AUTO;
    private Length height = Length.AUTO;
    private Insets border = Insets.NONE;
    private Insets padding = Insets.NONE;
    
    public PanelG(Context context, String sName) {
        super (context, sName);
        grey = false;
        styles = new ArrayList();
    }
    
    public PanelG (Context context, String sName, Gadget contents) {
        this (context, sName);
        setContents(contents);
    }
    
    public void setContents (Gadget contents) {
        this.contents = contents;
    }
    
    public void addStyle (Style style) {
        styles.add(style);
    }
    
    public void setWidth (Length width) { assert(width != null); this.width = width; }
    public void setHeight (Length height) { assert(height != null); this.height = height; }
    /**
     * The string is parsed by Length.parse and then passes through the same non-null assertion.
     */
    public void setWidth (String width) { setWidth(Length.parse(width)); }
    public void setHeight (String height) { setHeight(Length.parse(height)); }
    public void setPadding (Insets padding) { this.padding = padding; }
    public void setBorder (Insets border) { this.border = border; }
        
    public void setGrey (boolean value) {
        grey = value;
    }
    
    public NodeList getNodeList(Document document) {
        GNodeList result = new GNodeList(document);
        Element panelDiv = document.createElement ("div");
        panelDiv.setAttribute("id", getName());
        
        // Copying keeps the inserted PANEL and GREY entries out of the stored list, so repeated
        // renders don't stack them.
        List allStyles = new ArrayList(styles);
        if (grey) allStyles.add(0, Style.GREY);
        // Both inserts go at index 0, so with grey on and one added style S the list becomes
        // [PANEL, GREY, S].
        allStyles.add(0, Style.PANEL);
        
        Style customStyle = Style.make(new StyleElement[]{Dimension.make(width, height), Border.make(border), Padding.make(padding)});
        Style s = customStyle.combine(allStyles);
        s.apply(panelDiv);
        
        // With no contents the outer div is still emitted, styled but empty.
        if (contents != null) {
            Element innerDiv = document.createElement ("div");
            Style.make (new StyleElement[]{Dimension.width(Length.MAX)}).apply(innerDiv);
            appendChildren(innerDiv, contents.getNodeList(document));
            panelDiv.appendChild(innerDiv);
        }
        
        result.add(panelDiv);
        return result;
    }

}
