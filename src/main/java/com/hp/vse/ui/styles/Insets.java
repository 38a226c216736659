/*
 * Holds four pixel values in left, top, right, bottom order, shared by the border and padding
 * elements. toStyleString turns them into CSS declarations. It writes nothing when they equal the
 * defaults, a single shorthand when all sides match, and otherwise one declaration for each side
 * that differs from the defaults.
 */
package com.hp.vse.ui.styles;

import java.util.Arrays;

public class Insets {
    
    public static final int LEFT = 0;
    
    public static final int TOP = 1;
    
    public static final int RIGHT = 2;
    
    public static final int BOTTOM = 3;

    /**
     * Indexed by the LEFT, TOP, RIGHT and BOTTOM constants, which also index sideNames.
     */
    private int[] insets;
    
    
    private static final String[] sideNames =
        { "left", "top", "right", "bottom" };
    
    
    private Insets(int[] insets, boolean inherited) {
        assert insets.length == 4;
        this.insets = insets;
    }
    
    public int getLeft() {
        return insets[LEFT];
    }
    
    public int getRight() {
        return insets[RIGHT];
    }
    
    public int getTop() {
        return insets[TOP];
    }
    
    public int getBottom() {
        return insets[BOTTOM];
    }
    
    public boolean equals(Object other) {
        Insets o = (Insets) other;
        return Arrays.equals(insets, o.insets);
    }
    
    public int hashCode() {
        return (insets[LEFT] + insets[TOP]) % 16;
    }
    
    /**
     * Returns a copy, so callers cannot change the stored sides.
     */
    public int[] toArray() {
        return insets.clone();
    }
    
    public boolean isEqualSides() {
        for (int i = 1; i < 4; ++i) {
            if (insets[i] != insets[0]) {
                return false;
            }
        }
        return true;
    }
    
    public String toStyleString(
        String prefix, String postfix, Insets defaults)
    {
        if (defaults != null && equals(defaults)) {
            return "";
        }
        // The shorthand is written whatever the defaults are, e.g. even(3) with prefix "padding"
        // and no postfix gives "padding:3px;".
        if (isEqualSides()) {
            return prefix + (postfix != null ? "-" + postfix : "") + ":" + getLeft() + "px;";
        }
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < 4; ++i) {
            // E.g. insets(1, 0, 1, 0) against NONE with prefix "border" and postfix "width" gives
            // "border-left-width:1px;border-right-width:1px;".
            if (defaults == null || insets[i] != defaults.insets[i]) {
                result.append(
                    prefix + "-" + sideNames[i] +
                    (postfix != null ? "-" + postfix : "") + ":" +
                    insets[i] + "px;"
                );
            }
        }
        return result.toString();
    }
    
    
    public static final Insets NONE = Insets.even(0);
    
    public static final Insets INHERITED = new Insets(new int[4], true);
    
    public static final Insets insets(int left, int top, int right, int bottom)
    {
        return new Insets(new int[] { left, top, right, bottom }, false);
    }
    
    public static final Insets even(int a) {
        return Insets.insets(a, a, a, a);
    }
    
}
