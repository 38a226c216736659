package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Javascript;

/**
 * Javascript notifier for changing the dynamic value of a DOM element attribute.
 * Specifically, this notifies javascript, 
 *   "document.getElementById('" + id + "')." + attributeName + "=" + value
 */
public class ChangeAttributeNotifier implements Notifier {
    private String id;
    private String attributeName;
    private String value;
    
    /* Whether the value is wrapped in single quotes. */
    private boolean quoted;
   
    /**
     * Constructor; the value will be wrapped in single quotes.
     * @param id The identifying label of the focused element.
     * @param attributeName The label name of the attribute.
     * @param value The value of the attribute.
     */
    public ChangeAttributeNotifier(String id, String attributeName, String value){
        // Quoted by default, which also sends the value through Javascript.encode.
        this(id, attributeName, value, true);
    }
    
    /**
     * This builds a ChangeAttributeNotifier which may avoid the wrapping of the
     * value in quotes when forming the client-side javascript to be run.
     * 
     * @param id
     * @param attributeName
     * @param value
     * @param quoted
     */
    public ChangeAttributeNotifier(String id, String attributeName, String value, boolean quoted){
        this.id = id;
        this.attributeName = attributeName;
        this.value = value;
        this.quoted = quoted;
    }

    public String emit() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("document.getElementById('");
        buffer.append(id);
        buffer.append("').");
        buffer.append(attributeName);
        buffer.append("=");
        // Unquoted values are written raw, so they can be expressions or literals such as true. A
        // null unquoted value appears as null.
        if (quoted) {
            buffer.append("'");
        }
        // For example: document.getElementById('x').value='a';
        buffer.append(quoted ? Javascript.encode(value) : value);
        if (quoted) {
            buffer.append("'");
        }
        buffer.append(";");
        
        return buffer.toString();
    }
}
