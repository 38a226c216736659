package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.conditions.Condition;
import com.hp.vse.ui.conditions.IdExists;
import com.hp.vse.ui.glib.FormElementG;

/**
 * Generates a javascript statement that disables or enables the input field and
 * changes label color.
 */
public abstract class InputEnablementNotifier implements Notifier
{
    /**
     * Compound notifier that will run all notifiers needed to change the
     * enablement of the input element.
     */
    private final CompoundNotifier notifiers = new CompoundNotifier();

    /* Returns string representation of label color. */
    protected abstract String getLabelColor();

    /* Returns the disable state of input element. */
    protected abstract boolean getIsDisabled();

    /**
     * Creates a notifier that changes the input field's enablement and label
     * color accordingly.
     * 
     * @param inputElementID the ID of the element to be disabled, e.g. a text
     *        field or a button
     */
    public InputEnablementNotifier(String inputElementID)
    {
        // Runs during construction, so getIsDisabled() and getLabelColor() are called before any
        // subclass field is initialized; implementations must not depend on subclass fields.
        notifiers.addNotifier(createInputDisabledNotifier(inputElementID));

        // change label color
        notifiers.addNotifier(createLabelColorNotifier(FormElementG.getFrontLabelId(inputElementID)));
        notifiers.addNotifier(createLabelColorNotifier(FormElementG.getBackLabelId(inputElementID)));
        notifiers.addNotifier(createLabelColorNotifier(FormElementG.getDescriptionId(inputElementID)));
    }

    /**
     * Creates notifier that will change the label color if an element with
     * labelID exists.
     * @param labelID ID of the element whose color we might want to change
     * @return created notifier
     */
    private Notifier createLabelColorNotifier(String labelID)
    {
        // The front label, back label and description may be absent for a given input, so each
        // color change runs only if its id exists in the document.
        Condition idExists = new IdExists(labelID);

        // label color depends if field is disabled
        ChangeStyleNotifier changeColorNotifier =
                new ChangeStyleNotifier(labelID, "color",
                        getLabelColor());

        Notifier colorLabelIfExistsNotifier =
                new ConditionalNotifier(idExists, changeColorNotifier);
        return colorLabelIfExistsNotifier;
    }

    /**
     * Creates notifier that will disable input element specified by
     * <code>inputElementID</code> argument.
     * 
     * @param inputElementID ID of the element
     * @return Notifier that will disable element
     */
    public Notifier createInputDisabledNotifier(String inputElementID)
    {
        // Yields the attribute value "true" or "false".
        String displayValue = Boolean.toString(getIsDisabled());

        // change field enablement
        return new ChangeAttributeNotifier(inputElementID,
                "disabled", displayValue, false);
    }

    /**
     * Returns javascript that disables the field and label.
     * 
     * @return javascript statement(s) to disable the field
     */
    public String emit()
    {
        // The statements were fixed at construction; later changes in subclass state are not
        // reflected here.
        return notifiers.emit();
    }
}
