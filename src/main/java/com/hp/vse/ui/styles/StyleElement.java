package com.hp.vse.ui.styles;

/**
 * One property of a Style, such as its border or padding. Elements of the
 * same key combine; a class default is left out of the style string.
 */
public abstract class StyleElement {
    
    /**
     * Elements with equal keys combine. ContainersTest makes Display.INLINE and Display.BLOCK
     * yield only display:block;.
     */
    private String key;
    
    protected StyleElement(String key) {
        this.key = key;
    }
    
    public String getKey() {
        return key;
    }
    
    /**
     * Returns this element completed by the values of an earlier element
     * of the same key.
     */
    public abstract StyleElement applyDefaults(StyleElement defaults);
    
    /**
     * Returns the css text of this element; what equals the class default
     * (may be null) is left out.
     */
    public abstract String toStyleString(StyleElement classDefault);
    
}
