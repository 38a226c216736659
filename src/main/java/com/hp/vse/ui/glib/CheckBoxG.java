package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.ChangeAttributeNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.Notifier;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A checkbox form element Gadget.
 */

public class CheckBoxG extends FormElementG {

    /** On-select notifier */
    private CompoundNotifier mySelectNotifier = new CompoundNotifier();

    /** On-deselect notifier */
    private CompoundNotifier myDeselectNotifier = new CompoundNotifier();

    /**
     * HiddenInputG object instance to hold the actual value of the checkbox.
     * The hidden input field is named after this checkbox with the
     * "_hiddenField" suffix.
     */
    private HiddenInputG myHiddenField;

    /** Standard "on" value for checkboxes */
    private static final String CHECKBOX_ON = "on";

    /** Standard "reset" value for checkboxes. */
    private static final String CHECKBOX_RESET = "reset";

    /**
     * Constructor with label.
     * 
     * @param context the context.
     * @param name the name of the checkbox.
     * @param label the label to be displayed for this checkbox.
     */
    public CheckBoxG(Context context, String name, String label) {
        this(context, name, label, false);
    }

    /**
     * Constructor with specified default checked state.
     * 
     * @param context the context
     * @param name the name of the checkbox.
     * @param label the label to be displayed on the checkbox
     * @param defaultState the default state of the checkbox.
     */
    public CheckBoxG(Context context, String name, String label, boolean defaultState) {
        this(context, name, label, defaultState, false);
    }

    /**
     * Constructor with default checked state and label alignment.
     * 
     * @param context the context
     * @param name the name of the checkbox
     * @param label the label text of the checkbox.
     * @param defaultState the default state of the checkbox.
     * @param leftDisplay true to display the label on the left of the checkbox, otherwise
     *                    the label is used as the hint of the checkbox.
     */
    public CheckBoxG(Context context, String name, String label, boolean defaultState, boolean leftDisplay) {
        // The label is rendered beside the box only when leftDisplay is true. Otherwise it becomes
        // the hint below.
        super(context, name, (leftDisplay ? label : ""));

        String hiddenInputName = getHiddenInputName(getName());
        // The real state lives in this hidden field, because HTML forms do not submit unchecked
        // checkboxes. The field always posts either "on" or "reset".
        myHiddenField = new HiddenInputG(getContext(), hiddenInputName, (defaultState ? CHECKBOX_ON : CHECKBOX_RESET));
        if (!leftDisplay && label != null) {
            setHint(label, false);  // Don't append colon to label.
        }

        // Client-side notifiers rewrite the hidden field's value on each click, keeping it in step
        // with the visible box.
        Notifier onSelect = new ChangeAttributeNotifier(hiddenInputName, "value", CHECKBOX_ON);
        addSelectNotifier(onSelect);

        Notifier onDeselect = new ChangeAttributeNotifier(hiddenInputName, "value", CHECKBOX_RESET);
        addDeselectNotifier(onDeselect);
    }

    /**
     * Return the actual name of the hidden input field used to store
     * the value of the real actual value of the checkbox.
     * 
     * @param name the name of the checkbox.
     * @return the name of the hidden field.
     */
    private static String getHiddenInputName(String name) {
        return name + "_hiddenField";
    }

    /**
     * Return the actual value of this checkbox.
     * 
     * @param context the context
     * @param name the name of the checkbox.
     * @return the actual value of the checkbox.
     */
    private static boolean getHiddenValue(Context context, String name) {
        String hiddenName = getHiddenInputName(name);
        String hiddenPost = get(context, hiddenName);

        // A missing hidden value, for example on the first request, reads as unchecked.
        if (hiddenPost == null) {
            return false;
        }

        // The assertion guards the two-value contract. With assertions off, any other value reads
        // as unchecked.
        assert CHECKBOX_ON.equals(hiddenPost) || CHECKBOX_RESET.equals(hiddenPost) : "CheckBox's" + " hidden input "
            + hiddenName + " has the invalid value " + hiddenPost;
        return CHECKBOX_ON.equals(hiddenPost);
    }

    /**
     * Use this method after object has been constructed to select.
     * the checkbox before it is rendered out.
     * 
     * @param isSelected true if the checkbox is selected.
     */
    public void setSelected(boolean isSelected) {
        String value = (isSelected ? CHECKBOX_ON : CHECKBOX_RESET);
        myHiddenField.setValue(value);
    }

    /**
     * Return the status of the checkbox.
     * 
     * @param context the context
     * @param lookupName the name of the checkbox.
     * @return true if the checkbox is selected.
     */
    public static final boolean isSelected(Context context, String lookupName) {
        return getHiddenValue(context, lookupName);
    }

    /**
     * Checkboxes add no form change events; changes are reported through
     * the select and de-select notifiers.
     */
    protected void addFormChangeEvents() {
    }

    /**
     * Add a notifier to the on-select queue.
     * 
     * @param selectNotifier notifier to be added to the selection queue.
     */
    public void addSelectNotifier(Notifier selectNotifier) {
        mySelectNotifier.addNotifier(selectNotifier);
    }

    /**
     * Add a Notifier to the on-deselect queue.
     * 
     * @param deselectNotifier the deselect notifier to be added to the de-selection queue.
     */
    public void addDeselectNotifier(Notifier deselectNotifier) {
        myDeselectNotifier.addNotifier(deselectNotifier);
    }

    /**
     * Check the checkbox state.
     * 
     * @return true if the checkbox is selected
     */
    public boolean getSelected() {
        return CHECKBOX_ON.equals(myHiddenField.getValue());
    }

    /**
     * Return the node list of the form element.
     * @see com.hp.vse.ui.glib.FormElementG#getInputObjectNodeList(org.w3c.dom.Document)
     * 
     * @param document the document
     * @return the input object node list.
     */
    public NodeList getInputObjectNodeList(Document document) {
        GNodeList returnList = new GNodeList(document);

        Element inputTag = document.createElement("input");
        inputTag.setAttribute("type", "checkbox");
        inputTag.setAttribute("name", getName());
        applyCommonInputAttr(inputTag);

        // The onclick handler runs the select or de-select notifiers depending on the checked state.
        assert (newAttributes.get("onclick") == null) : getClass().getName()
            + "s onclick was set and will be overwritten by notifier.";

        // The onclick built below replaces any onclick already on the tag. It runs the select
        // queue when the element with id getName() is checked, and the deselect queue otherwise.
        assert mySelectNotifier != null && myDeselectNotifier != null;

        inputTag.setAttribute("onclick", "{ if ( document.getElementById('" + getName() + "').checked ) " + "  { "
            + mySelectNotifier.emit() + " } " + "  else { " + myDeselectNotifier.emit() + "  } }");

        // The checked attribute follows the hidden field's value, not the posted checkbox
        // parameter.
        boolean selected = getSelected();
        if (selected) {
            inputTag.setAttribute("checked", CHECKBOX_ON);
        }

        returnList.add(inputTag);
        Comment comment = document.createComment("End: " + this.getName());
        returnList.add(comment);

        return returnList;
    }

    /**
     * @see com.hp.vse.ui.glib.FormElementG#getNodeList(org.w3c.dom.Document)
     * 
     * @param document the document
     * @return the node list
     */
    public NodeList getNodeList(Document document) {
        GNodeList list = new GNodeList(document);
        // The hidden field is emitted ahead of the checkbox markup, so both are in the form.
        NodeList hiddenList = myHiddenField.getNodeList(document);
        list.add(hiddenList);
        list.add(super.getNodeList(document));
        return list;
    }

    /**
     * Set the state of the checkbox with the specified value of the specified
     * attribute name with the specified context.
     * 
     * @param context the context
     * @param name the name of the checkbox control.
     * @param selected checkbox selected or not
     */
    public static void setSelected(Context context, String name, boolean selected) {
        // This works on the context by name alone, with no instance, by writing the same hidden
        // field name the constructor uses.
        String hiddenInputName = getHiddenInputName(name);
        set(context, hiddenInputName, (selected ? CHECKBOX_ON : CHECKBOX_RESET));
    }
    
    /**
     * Sets the Default state hidden value to be checked
     * if the current state was never set.
     */
    public void setDefault() {
        // A selection already stored, on or reset, is left untouched. Only an unset value is
        // changed to selected.
        String hiddenValue = myHiddenField.get();
        if (hiddenValue == null) {
            setSelected(true);
        }
    }

    /**
     * Set the select notifier.
     * The select notifier will be triggered when the checkbox is selected.
     * 
     * @param selectNotifier the select notifier
     */
    public void setSelectNotifier(Notifier selectNotifier) {
        // This appends rather than replaces, so the built-in hidden-field notifier still runs.
        addSelectNotifier(selectNotifier);
    }

    /**
     * Set the de-select notifier.
     * The de-select notifier will be triggered when the checkbox is de-selected.
     * 
     * @param deselectNotifier the de-select notifier
     */
    public void setDeselectNotifier(Notifier deselectNotifier) {
        // This appends to the queue, like setSelectNotifier.
        addDeselectNotifier(deselectNotifier);
    }

}
