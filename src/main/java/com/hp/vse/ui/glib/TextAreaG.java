/*
 * Renders a multi-line textarea form field whose text comes from the request property named after
 * the gadget. The constructor reads that property once, with CRLF pairs turned into LF. At render
 * time getText() picks that text, or the default text when it is null, and writes it as the
 * textarea's child text node.
 */
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextAreaG extends FormElementG {
    private static final String DISPLAY_ONLY_CLASS = "textArea-displayOnly";

    private String onChangeJS = "";

    private int cols;

    private int rows;

    private boolean displayOnly;

    private String text;

    private String defaultText;

    public TextAreaG(Context context, String name, String label, int cols,
            int rows) {
        super(context, name, label);
        assert cols > 0;
        this.cols = cols;
        assert rows > 0;
        this.rows = rows;

        // Null when nothing was posted under this name, which leaves getText() to fall back to
        // defaultText.
        this.text = getText(context, name);
    }
    public void setDefaultText(String s) {
        defaultText = s;
    }
    
    public String getText() {
        // An empty string counts as set text, so the default only shows while text is null.
        return text != null ? text : this.defaultText;
    }
    
    public void setText(String s) {
        text = s;
    }

    public void setDisplayOnly(boolean displayOnly) {
        this.displayOnly = displayOnly;
    }

    public static String getText(Context context, String name) {
        String text = context.getProperty(name);
        if (text != null) {
            // Convert \r\n to \n
            text = text.replaceAll("\r\n", "\n");
        }
        return text;
    }

    public NodeList getInputObjectNodeList(Document document) {
        GNodeList returnList = new GNodeList(document);

        Element textArea = document.createElement("textarea");

        textArea.setAttribute("name", getName());
        applyCommonInputAttr(textArea);
        textArea.setAttribute("cols", Integer.toString(cols));
        textArea.setAttribute("rows", Integer.toString(rows));

        if (displayOnly) {
            textArea.setAttribute("readonly", null);
            textArea.setAttribute("class", DISPLAY_ONLY_CLASS);
        }

        if (onChangeJS.length() > 0) {
            textArea.setAttribute("onchange", onChangeJS);
        }

        String value = getText();
        // Both text and defaultText can be null; "" still gives the textarea an empty child text
        // node.
        if (value == null) {
            value = "";
        }

        Node textNode = document.createTextNode(value);
        textArea.appendChild(textNode);

        returnList.add(textArea);
        return returnList;
    }

    /**
     * Reads onChangeJS when called, so a later setOnchangeJS call is not seen here.
     */
    protected void addFormChangeEvents() {
        addAttribute("onchange", onChangeJS);
    }

    protected AttributeMap getFormChangeEvents() {
        AttributeMap handlers = new AttributeMap();
        handlers.put("onchange", onChangeJS);
        return handlers;
    }

    public void setOnchangeJS(String js) {
        this.onChangeJS = js;
    }
}
