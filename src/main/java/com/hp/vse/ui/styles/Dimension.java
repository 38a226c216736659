/*
 * Size style element holding an optional width and height. When Style merges sizes, a missing side
 * is filled from an earlier size. When rendering, any side equal to the default is left out.
 */
package com.hp.vse.ui.styles;

public class Dimension extends StyleElement {
    
    private Length width;
    private Length height;
    
    
    private Dimension(Length w, Length h) {
        super("size");
        assert w != null || h != null;
        this.width = w;
        this.height = h;
    }
    
    
    public StyleElement applyDefaults(StyleElement defaults) {
        Dimension d = (Dimension) defaults;
        // Only a Dimension with both sides set stands alone. Otherwise defaults must be non-null,
        // which holds when Style merges. E.g. width(50%) over make(AUTO, AUTO) becomes make(50%,
        // AUTO).
        if (width != null & height != null) {
            return this;
        }
        return make(
            width != null ? width : d.width,
            height != null ? height : d.height
        );
    }

    public String toStyleString(StyleElement defaults) {
        StringBuffer result = new StringBuffer();
        Dimension d = (Dimension) defaults;
        // A side is written only when it is set and differs from the default, so make(50%, AUTO)
        // against (AUTO, AUTO) gives "width:50%;".
        if (width != null && (d == null || !width.equals(d.width))) {
            result.append(width.toStyleString("width"));
        }
        if (height != null && (d == null || !height.equals(d.height))) {
            result.append(height.toStyleString("height"));
        }
        return result.toString();
    }
    
    
    public static Dimension make(Length w, Length h) {
        return new Dimension(w, h);
    }
    
    public static Dimension width(Length w) {
        return make(w, null);
    }
    
    public static Dimension height(Length h) {
        return make(null, h);
    }

}
