/*
 * White-space style element with normal, nowrap and pre instances, where a later one replaces an
 * earlier one and it writes "white-space:" plus its value.
 */
package com.hp.vse.ui.styles;

public class WhiteSpace extends StyleElement {
    
    private String value;
    
    
    public static final WhiteSpace NORMAL = new WhiteSpace("normal");
    public static final WhiteSpace NOWRAP = new WhiteSpace("nowrap");
    public static final WhiteSpace PRESERVED = new WhiteSpace("pre");
    
    private WhiteSpace(String value) {
        super("white-space");
        this.value = value;
    }

    public StyleElement applyDefaults(StyleElement defaults) {
        return this;
    }

    public String toStyleString(StyleElement defaults) {
        // The private constructor limits instances to the three constants, so the identity check
        // is enough to skip a value equal to the default.
        if (defaults == this) {
            return "";
        }
        return "white-space:" + value + ";";
    }

}
