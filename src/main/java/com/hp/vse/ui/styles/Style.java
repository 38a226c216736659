/*
 * Gathers style elements and CSS class names and writes them onto a DOM element's style and class
 * attributes. Elements are kept in two maps keyed by element key. Inline elements are rendered.
 * Class elements stand for what the named classes already provide and serve only as defaults that
 * suppress matching inline values. combine lays one Style over others, merging elements that share
 * a key so the later one wins or fills gaps.
 */
package com.hp.vse.ui.styles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class Style {
    
    private List classNames;
    
    /**
     * Never rendered itself; only looked up as defaults in getStyleValue.
     */
    private Map classStyleElements; // key => StyleElement
    
    private Map styleElements; // key => StyleElement
    
    private Style(List classNames, List classStyleElements, List styleElements)
    {
        this.classNames = classNames;
        this.classStyleElements = combineElements(classStyleElements);
        this.styleElements = combineElements(styleElements);
    }
    
    private Map combineElements(List styleElements) {
        Map elementMap = new HashMap();
        for (
            Iterator i = styleElements.iterator();
            i.hasNext();
        ) {
            StyleElement se = (StyleElement) i.next();
            // For a repeated key the later element is merged over the earlier one. Display,
            // WhiteSpace, Border and Padding simply replace it, while a Dimension fills its
            // missing side from it.
            StyleElement prev = (StyleElement) elementMap.remove(se.getKey());
            if (prev != null) {
                se = se.applyDefaults(prev);
            }
            elementMap.put(se.getKey(), se);
        }
        return elementMap;
    }
    
    public void apply(Element el) {
        setAttribute(el, "style", getStyleValue());
        setAttribute(el, "class", getClassValue());
    }
    
    private void setAttribute(Element el, String attr, String value) {
        // Empty values are skipped, leaving any existing attribute on the element unchanged.
        if (value.length() > 0) {
            el.setAttribute(attr, value);
        }
    }
    
    public String getStyleValue() {
        StringBuffer styleValue = new StringBuffer();
        for (
            Iterator i = styleElements.values().iterator();
            i.hasNext();
        ) {
            StyleElement se = (StyleElement) i.next();
            // A null default means no class provides that key, so the element writes all its
            // values.
            StyleElement dflt = (StyleElement)
                classStyleElements.get(se.getKey());
            styleValue.append(se.toStyleString(dflt));
        }
        return styleValue.toString();        
    }
    
    public String getClassValue() {
        StringBuffer classValue = new StringBuffer();
        for (
            Iterator i = classNames.iterator();
            i.hasNext();
        ) {
            String className = (String) i.next();
            if (classValue.length() > 0) {
                classValue.append(" ");
            }
            classValue.append(className);
        }
        return classValue.toString();
    }
    
    /**
     * Defaults come first in each list, so combineElements merges this style's elements over them.
     * Class names are concatenated without removing duplicates.
     */
    public Style combine(Style defaults) {
        ArrayList allElements = new ArrayList();
        allElements.addAll(defaults.styleElements.values());
        allElements.addAll(styleElements.values());
        ArrayList allClassNames = new ArrayList();
        allClassNames.addAll(defaults.classNames);
        allClassNames.addAll(classNames);
        ArrayList allClassElements = new ArrayList();
        allClassElements.addAll(defaults.classStyleElements.values());
        allClassElements.addAll(classStyleElements.values());
        return new Style(allClassNames, allClassElements, allElements);
    }
    
    public Style combine(List defaultStyles) {
        if (defaultStyles.isEmpty()) {
            return this;
        }
        Style prev = (Style) defaultStyles.get(0);
        // Each later list entry is laid over the accumulated result, so for [A, B, C] the result
        // is C over B over A, with this style over that.
        for (int i = 1; i < defaultStyles.size(); ++i) {
            Style next = (Style) defaultStyles.get(i);
            prev = next.combine(prev);
        }
        return combine(prev);
    }
    
    
    public static final Style make(StyleElement[] els) {
        return make(null, els);
    }
    
    static final Style make(String className, StyleElement[] els) {
        List elements = Arrays.asList(els);
        // Without a class name the elements are inline. With one they become that class's elements
        // and the inline list is empty.
        if (className == null) {
            return new Style(
                Collections.EMPTY_LIST, Collections.EMPTY_LIST, elements
            );
        } else {
            return new Style(
                Arrays.asList(new String[] {className}),
                elements,
                Collections.EMPTY_LIST
            );
        }
    }
    
    /**
     * A combined style that includes PANEL writes size, border or padding only where they differ
     * from auto size, zero border or zero padding.
     */
    public static final Style PANEL = make(
        "panelG",
        new StyleElement[] {
            Dimension.make(Length.AUTO, Length.AUTO), Border.ZERO, Padding.ZERO
        }
    );
    
    public static final Style GREY = make("greyPanel", new StyleElement[] {});
    
}
