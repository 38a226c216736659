/*
 * CSS length that is a pixel count, a percentage or auto, with shared constants for 100%, zero
 * pixels and auto. parse reads the text forms that toString writes. toStyleString wraps toString
 * as one declaration, as used by the size element.
 */
package com.hp.vse.ui.styles;

import java.util.Locale;

public class Length {
    
    public static final Length MAX =
        new Length(100, true, false);
    
    public static final Length ZERO =
        new Length(0, false, false);
    
    public static final Length AUTO =
        new Length(0, false, true);
    
    
    private int value;
    
    private boolean percent;
    
    private boolean auto;
    
    
    private Length(int value, boolean percent, boolean auto) {
        // Negative values are rejected here only when assertions are enabled.
        assert value >= 0;
        this.value = value;
        this.percent = percent;
        this.auto = auto;
    }
    
    public boolean equals(Object other) {
        Length o = (Length) other;
        return o != null && value == o.value && percent == o.percent && auto == o.auto;
    }
    
    public int hashCode() {
        // Equal lengths have equal values, so they share a hash code.
        return value % 16;
    }
    
    public boolean isPixels() {
        return !auto && !percent;
    }
    
    public boolean isPercent() {
        return percent;
    }
    
    public boolean isAuto() {
        return auto;
    }
    
    public int getValue() {
        return value;
    }
    
    public String toString() {
        if (auto) {
            return "auto";
        } else if (percent) {
            return value + "%";
        } else {
            return value + "px";
        }
    }
    
    
    public static Length pixels(int n) {
        return new Length(n, false, false);
    }
    
    public static Length percent(int n) {
        return new Length(n, true, false);
    }
    
    public static Length parse(String s) {
        String lowerCase = s.toLowerCase(Locale.ENGLISH);
        // Matching uses the lower-cased suffix: "AUTO" gives the shared AUTO constant, "50%" gives
        // percent(50), "12PX" gives pixels(12) and a bare "7" gives pixels(7). A malformed number,
        // including one with surrounding spaces, makes Integer.parseInt throw
        // NumberFormatException.
        if (lowerCase.endsWith("auto")) {
            return AUTO;
        } else if (lowerCase.endsWith("%")) {
            return percent(Integer.parseInt(lowerCase.substring(0, lowerCase.length() - 1)));
        } else if (lowerCase.endsWith("px")) {
            return pixels(Integer.parseInt(lowerCase.substring(0, lowerCase.length() - 2)));
        } else {
            return pixels(Integer.parseInt(lowerCase));
        }
    }
    
    public String toStyleString(String attr) {
        // E.g. percent(50).toStyleString("width") gives "width:50%;".
        return attr + ":" + toString() + ";";
    }
    
}
