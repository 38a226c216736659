package com.hp.vse.ui.glib;

import org.w3c.dom.Element;

/**
 * Represents a group of checkboxes.
 */
public class CheckBoxGroupG extends OptionGroupG {

    /**
     * Constructor.
     * 
     * @param context
     *            the context
     * @param name
     *            the name of the control.
     * @param label
     *            the label of the group.
     * @param vertical
     *            true to lay out the checkboxes vertically.
     */
    public CheckBoxGroupG(Context context, String name, String label, boolean vertical) {
        super(context, name, label, vertical);
    }

    /**
     * If there is no label, constructor.
     * 
     * @param context
     *            the context
     * @param sName
     *            the name of the control.
     */
    public CheckBoxGroupG(Context context, String sName) {
        super(context, sName);
    }

    /**
     * The subclass of RButtonG in which the type of input element is altered.
     */
    public class CBoxG extends RButtonG {

        /**
         * Constructor for optional checks
         * 
         * @param context
         *            the context
         * @param id
         *            the id
         * @param value
         *            the value
         * @param valueString
         *            the string to display to the user
         * @param hintString
         *            tooltip if no label is present
         */
        private CBoxG(Context context, String id, String value, String valueString, String hintString) {
            super(context, id, value, valueString, hintString);
        }

        /**
         * Initialize the input tag as a checkbox, not a radio button.
         * 
         * @param inputTag
         *            The dom element to initialize
         */
        protected void initInputTag(Element inputTag) {
            // Only the input type differs from RButtonG. All other option rendering is inherited.
            inputTag.setAttribute("type", "checkbox");
        }
    }

    /**
     * Creates a checkbox option button.
     * 
     * @param name
     *            the name of the control
     * @param value
     *            the value
     * @param valueString
     *            the string to display to the user
     * @param hintString
     *            tooltip if no label is present
     * @return a new checkbox button
     */
    protected RButtonG createOptionButton(String name, String value, String valueString, String hintString) {
        // Overriding the option factory makes every option this group creates a checkbox instead
        // of a radio button.
        return new CBoxG(getContext(), name, value, valueString, hintString);
    }

}
