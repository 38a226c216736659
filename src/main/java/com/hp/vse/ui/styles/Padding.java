/*
 * Padding style element over an Insets, where a later padding replaces an earlier one and
 * rendering is delegated to Insets with a "padding" prefix.
 */
package com.hp.vse.ui.styles;

public class Padding extends StyleElement {
    
    private Insets insets;
    
    public static final Padding ZERO =
        new Padding(Insets.NONE);
    
    private Padding(Insets insets) {
        super("padding");
        assert insets != null;
        this.insets = insets;
    }

    public StyleElement applyDefaults(StyleElement defaults) {
        return this;
    }

    public String toStyleString(StyleElement defaults) {
        Padding p = (Padding) defaults;
        // With a null postfix, equal sides give "padding:3px;" and unequal sides give per-side
        // declarations such as "padding-top:3px;".
        return insets.toStyleString(
            "padding", null, p != null ? p.insets : null
        );
    }
    
    public static Padding make(Insets insets) {
        return new Padding(insets);
    }

}
