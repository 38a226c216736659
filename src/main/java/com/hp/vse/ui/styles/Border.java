/*
 * Border style element holding an Insets of border widths, written through Insets with a "border"
 * prefix and a "width" postfix.
 */
package com.hp.vse.ui.styles;

public class Border extends StyleElement {
    
    private Insets insets;
    
    public static final Border ZERO =
        new Border(Insets.NONE);
    
    
    private Border(Insets insets) {
        super("border");
        assert insets != null;
        this.insets = insets;
    }
    
    
    public StyleElement applyDefaults(StyleElement defaults) {
        // A later border fully replaces an earlier one under the same key, with no merging of
        // sides.
        return this;
    }

    public String toStyleString(StyleElement defaults) {
        // Defaults may be null, and then every side is written, e.g. even(2) gives
        // "border-width:2px;".
        Border b = (Border) defaults;
        return insets.toStyleString(
            "border", "width", b != null ? b.insets : null
        );
    }
    
    
    public static Border make(Insets insets) {
        return new Border(insets);
    }
    
}
