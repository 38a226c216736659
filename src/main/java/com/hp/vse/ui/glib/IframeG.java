package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class IframeG extends Gadget
{
    // Inner class to impose the enum pattern
    public static final class ScrollType
    {
        /**
         * The constructor is private, so AUTO, ALWAYS and NEVER are the only instances. toString
         * gives the value written to the scrolling attribute.
         */
        private final String representation;
        private ScrollType(String inRep)
        {
            representation = inRep;
        }
        public String toString()
        {
            return representation;
        }
        /**
         * This object represents the automatic scroll, that lets the
         * browser decide when to scroll.
         */
        public static final ScrollType AUTO = new ScrollType("auto");
        /**
         * This object represents the always scroll, that always displays
         * scroll bars.
         */
        public static final ScrollType ALWAYS = new ScrollType("yes");
        /**
         * This object represents the never scroll, that never displays
         * scroll bars.
         */
        public static final ScrollType NEVER  = new ScrollType("no");
    }
    
    private String height;
    private String width;
    /**
     * height, width and src are written exactly as given, so values such as "100%" pass through
     * unchanged.
     */
    private String src;
    private Alignment align;
    /**
     * The default is false, which renders frameborder="0".
     */
    private boolean frameBorder;
    private ScrollType scroll;

    /**
     * create a new IframeG
     * 
     * @param context the global context for this object
     * @param sName the identifier for this gadget
     * @param height The height of the &lt;iframe&gt;
     * @param width The width of the &lt;iframe&gt;
     * @param src The source &lt;url&gt;/&lt;file&gt; to display in the &lt;iframe&gt;
     */
    public IframeG(Context context, String sName, String height, String width, String src)
    {
        super(context, sName);
        
        this.height = height;
        this.width = width;
        this.src = src;
        
        // Assign the defaults of the iframe
        scroll = ScrollType.AUTO; 
        align = Alignment.LEFT;
    }

    /**
     * Set whether a frame border should be displayed in the &lt;iframe&gt;
     * 
     * @param fBorder true if a frame border should be displayed, false otherwise
     */
    public void setFrameBorder(boolean fBorder)
    {
        frameBorder = fBorder;
    }

    /**
     * 
     * @param align
     */
    public void setAlign(Alignment align)
    {
        this.align = align;
    }

    /**
     * 
     * @param sType
     */
    public void setScrollType(ScrollType sType)
    {
        scroll = sType;
    }

    /**
     * @see com.hp.vse.ui.glib.Gadget#getNodeList(org.w3c.dom.Document)
     */
    public NodeList getNodeList(Document document)
    {
        // Create all the necessary elements
        Element iframeTag = document.createElement("iframe");
        
        // Set all of the attributes.
        iframeTag.setAttribute("height", height);
        iframeTag.setAttribute("width", width);
        // scroll and align have toString called on them here, so neither may be null at render
        // time. The constructor's defaults cover the case where no setter is called.
        iframeTag.setAttribute("scrolling", scroll.toString());
        iframeTag.setAttribute("frameborder", frameBorder ? "1" : "0");
        iframeTag.setAttribute("align", align.toString());
        iframeTag.setAttribute("src", src);

        GNodeList toRet = new GNodeList(document);
        toRet.add(iframeTag);
        
        return toRet;
    }
}
