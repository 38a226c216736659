package com.hp.vse.ui.glib;

import org.w3c.dom.Element;

/**
 * A RadioButtonGroupG object is a gadget for a HTML set of radio buttons.
 * It is a subclass of OptionGroupG, and most of the features and behaviour are
 * inherited from OptionGroupG.
 */
public class RadioButtonGroupG extends OptionGroupG {

    /**
     * CSS class for the radio buttons.
     */
    private static final String RADIO_BUTTON_CLASS = "radio";

    /**
     * Constructs a new RadioButtonGroupG object with the specified context, name,
     * and label. The radio buttons in this instance of the radio button group are
     * arranged in a vertical column if vertical is set to true; otherwise, they
     * are arranged horizontally.
     *
     * @param context Glib context
     * @param sName Internal name or title of the radio button group
     * @param sLabel Label of the radio button group
     * @param vertical Specify all radio buttons are to be aligned vertically
     */
    public RadioButtonGroupG(
	    Context context,
	    String sName,
	    String sLabel,
        boolean vertical) {
        super(context, sName, sLabel, vertical);
    }

    /**
     * Constructor to set context, and name.
     * All other fields are to beset later.
     * @param context
     * @param sName
     */
    public RadioButtonGroupG(
	    Context context,
	    String sName) {
	super(context,sName);
    }


    /**
     * RBtnG is a specialized type of RButtonG class that displays as a radio button.
     * See OptionGroupG.RButtonG for the class hierarchy.
     */
    public class RBtnG extends OptionGroupG.RButtonG {
           /**
            * Private, so only the enclosing group can create these buttons. Being a non-static
            * inner class, each button is tied to its group instance.
            */
           private RBtnG(
        	   Context context,
        	   String id,
        	   String value,
        	   String displayString,
        	   String hintString ) {
               super(context, id, value, displayString, hintString);
           }

           /**
            * Setting type "radio" is what makes this option render as a radio button rather than
            * another input kind.
            */
           protected void initInputTag(Element inputTag) {
               inputTag.setAttribute("type", "radio");
               inputTag.setAttribute("class", RADIO_BUTTON_CLASS);
           }
    }

    // Creates a radio button option for this group.
    protected RButtonG createOptionButton(String id, String value, String valueString, String hint) {
        // Overridden so every option this group builds is an RBtnG rather than the base button
        // type.
        return new RBtnG(getContext(), id, value, valueString, hint);
    }
}
