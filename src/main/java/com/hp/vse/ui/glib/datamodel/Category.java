/*
 * Holds one category's label, color and visibility; the setters are package-private, so callers
 * outside this package can only read them.
 */
package com.hp.vse.ui.glib.datamodel;

import java.awt.Color;

public class Category {
    private String myLabel;
    /**
     * Stays null until setColor is called.
     */
    private Color myColor = null;
    /**
     * New categories start visible.
     */
    private boolean myIsVisible = true;

    Category(String label) {
        setLabel(label);
    }

    void setLabel(String label) {
        myLabel = label;
    }

    public String getLabel() {
        return myLabel;
    }

    void setVisible(boolean isVisible) {
        myIsVisible = isVisible;
    }

    public boolean isVisible() {
        return myIsVisible;
    }

    void setColor(Color col) {
        myColor = col;
    }

    public Color getColor() {
        return myColor;
    }
}
