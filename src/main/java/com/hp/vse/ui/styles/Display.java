/*
 * Display style element with inline and block instances, where a later display replaces an earlier
 * one.
 */
package com.hp.vse.ui.styles;

public class Display extends StyleElement {
    
    private String value;
    
    
    public static final Display INLINE = new Display("inline");
    public static final Display BLOCK = new Display("block");
    
    private Display(String value) {
        super("display");
        this.value = value;
    }

    public StyleElement applyDefaults(StyleElement defaults) {
        return this;
    }

    public String toStyleString(StyleElement defaults) {
        // The private constructor limits instances to the two constants, so the identity check
        // matches equal values.
        if (defaults == this) {
            return "";
        }
        return "display:" + value + ";";
    }

}
