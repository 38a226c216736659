package com.hp.vse.ui.glib;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TextEditG extends FormElementG implements CellValue {
    private static final String DISPLAY_ONLY_CLASS = "textEdit-displayOnly";

    private String onChangeJS = "";

    private String onBlurJS = "";

    private boolean obfuscateText = false;

    private int size;

    private int maxLength;

    private boolean displayOnly = false;

    protected String desc = null;

    private Comparable cellValue = null;

    public TextEditG(Context context, String name, String label, int size,
            int maxLength) {
        super(context, name, label);
        assert size > 0;
        this.size = size;
        this.maxLength = maxLength;
        // get() delegates to the superclass; when nothing was posted, setValue is skipped and the
        // value keeps whatever the superclass set.
        String postValue = get();
        if (null != postValue) {
            setValue(postValue);
        }
    }

    public void setDisplayOnly(boolean displayOnly) {
        this.displayOnly = displayOnly;
    }

    protected void addFormChangeEvents() {
        addAttribute("onchange", onChangeJS);
        addAttribute("onblur", onBlurJS);
    }

    protected AttributeMap getFormChangeEvents() {
        AttributeMap handlers = new AttributeMap();
        handlers.put("onchange", onChangeJS);
        handlers.put("onblur", onBlurJS);
        return handlers;
    }

    public NodeList getInputObjectNodeList(Document document) {
        GNodeList returnList = new GNodeList(document);
        Element inputTag = document.createElement("input");

        // Disable the browser's auto complete dropdown
        inputTag.setAttribute("autocomplete", "off");

        if (obfuscateText) {
            // A password-type input shows the typed characters masked in the browser.
            inputTag.setAttribute("type", "password");
        } else {
            inputTag.setAttribute("type", "text");
        }

        inputTag.setAttribute("name", getName());
        applyCommonInputAttr(inputTag);

        // The handlers default to "", and an empty handler is left out rather than written as an
        // empty attribute.
        if (0 < onBlurJS.length()) {
            inputTag.setAttribute("onblur", onBlurJS);
        }

        if (0 < onChangeJS.length()) {
            inputTag.setAttribute("onchange", onChangeJS);
        }

        inputTag.setAttribute("size", Integer.toString(size));
        // Unlike size, maxLength is not asserted positive; for example (…, 20, 50) gives size="20"
        // maxlength="50".
        inputTag.setAttribute("maxlength", Integer.toString(maxLength));

        String value = getValue();
        // A null or empty value leaves out the value attribute, so the field renders empty.
        if (value != null && value.length() > 0) {
            inputTag.setAttribute("value", value);
        }

        if (displayOnly) {
            inputTag.setAttribute("readonly", null);
            inputTag.setAttribute("class", DISPLAY_ONLY_CLASS);
        }

        returnList.add(inputTag);
        // The returned list holds two nodes: the input, then a comment such as "End: user.name".
        Comment comment = document.createComment("End: " + getName());
        returnList.add(comment);
        return returnList;
    }

    public String get() {
        return super.get();
    }

    /**
     * @param js
     *            set the onChange javascript for this TextEditG
     */
    public void setOnchangeJS(String js) {
        onChangeJS = js;
    }

    /**
     * @param js
     *            set the onBlur javascript for this TextEditG
     */
    public void setOnblurJS(String js) {
        onBlurJS = js;
    }

    /**
     * Sets if the text should be obfuscated behind *'s or not.
     * 
     * @param obfuscate
     *            when true then the text is obfuscated behind *'s.
     */
    public void setObfuscateText(boolean obfuscate) {
        obfuscateText = obfuscate;
    }

    /**
     * @see com.hp.vse.ui.glib.CellValue#getCellValue()
     */
    public Comparable getCellValue() {
        // Null until setCellValue is called; it is never derived from the input's text.
        return cellValue;
    }

    /**
     * @see com.hp.vse.ui.glib.CellValue#setCellValue(java.lang.Comparable)
     */
    public void setCellValue(Comparable cellValue) {
        this.cellValue = cellValue;
    }
}
