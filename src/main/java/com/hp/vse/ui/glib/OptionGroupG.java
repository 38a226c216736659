/*
 * Renders a group of option inputs and a hidden companion input as DOM nodes, and decides which
 * options are checked. Buttons are created through newButton, which delegates to the subclass's
 * createOptionButton, and are kept in insertion order. Each button asks the enclosing group
 * whether its post value is selected. The group resolves that selection on each call with a fixed
 * priority: explicit values first, then persistent values, then values previously submitted under
 * the group name (filtered to existing buttons and cached), then defaults.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.Notifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Radio button group css html gadget
 *
 */
public abstract class OptionGroupG extends FormElementG {

    /**
     * Hidden input that shares the group's name and carries a fixed placeholder value, so the
     * group's name still appears in the submitted form when no visible option supplies a value.
     */
    public class HiddenOptionG extends FormElementG {

        protected HiddenOptionG(Context context, String id) {
            super(context, id, "");
        }

        protected void addFormChangeEvents() {
            // do not modify event model of the parent option group
        }

        public NodeList getInputObjectNodeList(Document document) {
            Gadget.GNodeList toRet = new Gadget.GNodeList(document);

            Element inputTag = document.createElement("input");
            applyCommonInputAttr(inputTag);
            // Follows the group's disabled state; under HTML form rules a disabled input is not
            // submitted, so the placeholder is then left out along with the options.
            if (OptionGroupG.this.isDisabled()) {
                inputTag.setAttribute("disabled", "disabled");
            }
            inputTag.setAttribute("name", OptionGroupG.this.getName());
            inputTag.setAttribute("type", "hidden");
            inputTag.setAttribute("style", "display:none");
            // hack to make radio button group to submit empty value
            // as for radio button groups firing option is always selected
            inputTag.setAttribute("value", "#IGNORE#");

            toRet.add(inputTag);

            return toRet;
        }
    }


    /**
     * One option of the enclosing group; it shares the group's name and derives its checked state
     * from the group rather than holding its own.
     */
    public abstract class RButtonG extends FormElementG
    {
        private final String postValue;
        private final String displayString;
        private final String hintString;
        /**
         * Collects notifiers whose combined output becomes the input's onclick handler when the
         * button is rendered.
         */
        private CompoundNotifier selectNotifier = new CompoundNotifier();


        protected RButtonG(Context context, String id, String value, String displayString, String hintString) {
            super(context, id, "");
            assert id != null;
            assert value != null;
            assert displayString != null;
            assert hintString != null;
            this.postValue = value;
            this.displayString = displayString;
            this.hintString = hintString;
        }

        protected void addFormChangeEvents() {
            // do not modify event model of the parent option group
        }

        public NodeList getInputObjectNodeList(Document document) {
            // An onclick attribute is added only when at least one notifier was registered; this
            // happens on every render.
            if (!selectNotifier.isEmpty()) {
                addAttribute("onclick", selectNotifier.emit());
            }
            Gadget.GNodeList toRet = new Gadget.GNodeList(document);
            Element inputTag = document.createElement("input");
            initInputTag(inputTag);
            // Runs after initInputTag, so any name the subclass sets there is replaced by the
            // group's name.
            inputTag.setAttribute("name", OptionGroupG.this.getName());
            applyCommonInputAttr(inputTag);
            if (OptionGroupG.this.isDisabled()) {
                inputTag.setAttribute("disabled", "disabled");
            }
            inputTag.setAttribute("value", postValue);

            // Asks the group each time, so the checked state reflects setValue or setDefault calls
            // made before rendering.
            if (isSelected()) {
                inputTag.setAttribute("checked", "true");
            }

            toRet.add(inputTag);

            if (displayString.length() > 0)
            {
                // The display text gets a trailing non-breaking space; if both display and hint
                // strings are non-empty, setHint is called twice, display text first.
                setHint(displayString + "\u00A0", false);
            }

            if (hintString.length() > 0)
            {
                setHint(hintString);
            }

            return toRet;
        }

        protected abstract void initInputTag(Element inputTag);

        /**
         * Add a notifier that will be called when the option is selected
         */
        public void addSelectNotifier(Notifier selectNotifier)
        {
            this.selectNotifier.addNotifier(selectNotifier);
        }

        public String getPostValue()
        {
            return postValue;
        }

        public boolean isSelected() {
            Collection sel = OptionGroupG.this.chooseSelection();
            return sel.contains(postValue);
        }
    }

    private List options = new ArrayList();
    private boolean vertical;
    private boolean separateOpts;
    /**
     * Values submitted earlier under the group name; it stays null when the context returned none.
     */
    private Set/*String*/ prevSelection = null;
    /**
     * Lazily filtered copy of prevSelection that keeps only values matching current buttons;
     * newButton resets it to null.
     */
    private Set/*String*/ verifiedPrevSelection = null;
    private Set/*String*/ explicitSelection = null;
    private Set/*String*/ defaultSelection = null;
    private Set/*String*/ persistentSelection = null;
    private HiddenOptionG hiddenOption;

    public OptionGroupG(com.hp.vse.ui.glib.Context context, String name, String label, boolean vertical) {
        this(context, name, label, vertical, false);
    }

    public OptionGroupG(com.hp.vse.ui.glib.Context context, String name) {
        this(context, name, "", false, true);
    }

    public OptionGroupG(com.hp.vse.ui.glib.Context context, String name, String label, boolean vertical, boolean separateOpts) {
        super(context, name, label);
        // A null label is allowed only when options are rendered separately.
        assert separateOpts || label != null;
        this.vertical = vertical;
        this.separateOpts = separateOpts;
        final String[] prevSelected = context.getPropertyValues(name);
        if (prevSelected != null) {

            prevSelection = new HashSet(Arrays.asList(prevSelected));

        }
        // The hidden input's id is the group name plus ".h", for example "color.h".
        hiddenOption = new HiddenOptionG(context, name + ".h");
    }

    /**
     * Returns hidden option for this option group.
     */
    public Gadget getHiddenOption() {
        return hiddenOption;
    }

    /**
     * Linear scan by post value; returns null when no button matches.
     */
    private RButtonG findOption(String value) {
        for (Iterator i = options.iterator(); i.hasNext();) {
            RButtonG option = (RButtonG) i.next();
            if (option.postValue.equals(value)) {
                return option;
            }
        }
        return null;
    }

    protected void addFormChangeEvents() {
    }

    public void getObjectIds(List list) {
        // Expects an empty list and appends the button names in the order the buttons were added.
        assert list.size() == 0;
        for (Iterator iter = options.iterator(); iter.hasNext();) {
            list.add(((Gadget) iter.next()).getName());
        }
    }

    /**
     * Returns an empty string when no button has that post value; the value itself must not be
     * null.
     */
    public String getButtonIdByValue(String value) {
        for (Iterator iter = options.iterator(); iter.hasNext();) {
            final RButtonG g = (RButtonG) iter.next();
            if (value.equals(g.getPostValue())) {
                return g.getName();
            }
        }
        return "";
    }

    /**
     * Vertical layout wraps each button in its own div; horizontal layout puts a non-breaking
     * space between buttons, so three buttons give b1, space, b2, space, b3. The hidden input is
     * appended last in both layouts.
     */
    protected NodeList getInputObjectNodeList(Document document) {
        assert separateOpts == false : "OptionG.emit() shouldn't be called if separateOpts is specified";

        Gadget.GNodeList toRet = new Gadget.GNodeList(document);
        boolean first = true;
        for (Iterator iter = options.iterator(); iter.hasNext(); ) {
            RButtonG opt = (RButtonG) iter.next();
            NodeList button = opt.getNodeList(document);
            if (vertical) {
                Element divTag = document.createElement("div");
                appendChildren(divTag, button);
                toRet.add(divTag);
            } else {
                if (!first) {
                    Node space = document.createTextNode("\u00A0");
                    toRet.add(space); // non-break space
                }
                toRet.add(button);
            }
            first = false;
        }
        toRet.add(hiddenOption.getNodeList(document));
        return toRet;
    }

    /**
     * The id is the group name plus the current button count, so the third button of group "color"
     * becomes "color.2". Buttons cannot be added once persistent values are set.
     */
    public RButtonG newButton(String valueString, String value, String hint) {
        assert value != null;
        assert findOption(value) == null : "Button already exists with value '" + value + "'";
        assert persistentSelection == null;
        RButtonG newOpt = createOptionButton(getName() + "." + options.size(), value, valueString, hint);
        options.add(newOpt);
        // A new button may match a previously submitted value, so the cached filtered selection
        // must be rebuilt.
        verifiedPrevSelection = null; // force re-verification
        return newOpt;
    }

    protected abstract RButtonG createOptionButton(String id, String value, String valueString, String hint);

    public void setDefault(String value) {
        setDefaultValues(value == null ? (String[]) null : new String[]{value});
    }

    public void setDefaultValues(String[] values) {
        setDefaultValues(values == null ? null : Arrays.asList(values));
    }

    /**
     * With assertions enabled, every value must already name a button, so defaults must be set
     * after the buttons exist; the values are copied into a new set.
     */
    public void setDefaultValues(Collection values) {
        if (values != null) {
            checkSelection(values);
            defaultSelection = new HashSet(values);
        } else {
            defaultSelection = null;
        }
    }

    /**
     * Persistent values outrank both submitted and default values in chooseSelection.
     */
    void setPersistentValues(Collection values) {
        if (values != null) {
            checkSelection(values);
            persistentSelection = new HashSet(values);
        } else {
            persistentSelection = null;
        }
    }


    private void checkSelection(Collection values) {
        for (Iterator i = values.iterator(); i.hasNext();) {
            String s = (String) i.next();
            assert findOption(s) != null : "Invalid selected option: " + s + " in " + getName();
        }
    }

    /**
     * Drops values with no matching button instead of failing: submitted {"a","x"} with only
     * button "a" gives {"a"}.
     */
    private Set verifySelection(Collection values) {
        Set result = new HashSet();
        for (Iterator i = values.iterator(); i.hasNext();) {
            String s = (String) i.next();
            if (findOption(s) != null) {
                result.add(s);
            }
        }
        return result;
    }

    /**
     * Stores the default without checking it against existing buttons, so it may be set before
     * they are added.
     */
    public void setDefaultNoCheck(String value) {
        defaultSelection = value == null ? null : new HashSet(Arrays.asList(new String[]{value}));
    }

    public void setValue(String value) {
        setValues(value == null ? (String[]) null : new String[]{value});
    }

    public void setValues(String[] values) {
        setValues(values == null ? null : Arrays.asList(values));
    }

    public void setValues(Collection values) {
        if (values != null) {
            checkSelection(values);
            explicitSelection = new HashSet(values);
        } else {
            explicitSelection = null;
        }
    }

    /**
     * Returns null for no selection and the bare value for one. Several values come back as the
     * list's string form, such as "[a, b]", in the set's iteration order.
     */
    public String getValue() {
        String[] values = getValues();
        if (values == null || values.length == 0) {
            return null;
        }
        else {
            if (values.length == 1) {
                return values[0];
            }
            else {
                return Arrays.asList(values).toString();
            }
        }
    }

    /**
     * The first non-null source wins, so an explicitly set empty collection yields no selection
     * even when defaults exist. The internal set itself is returned, not a copy.
     */
    private Set chooseSelection() {
        if (explicitSelection != null) {
            return explicitSelection;
        }
        if (persistentSelection != null) {
            return persistentSelection;
        }
        if (prevSelection != null) {
            if (verifiedPrevSelection == null) {
                verifiedPrevSelection = verifySelection(prevSelection);
            }
            return verifiedPrevSelection;
        }
        if (defaultSelection != null) {
            return defaultSelection;
        }
        return Collections.EMPTY_SET;
    }

    /**
     * Copies the resolved selection into an array; the element order follows the set's iteration
     * order.
     */
    public String[] getValues() {
        Collection sel = chooseSelection();
        return (String[]) sel.toArray(new String[sel.size()]);
    }

    /** Returns true if given postValue is selected */
    public boolean isSelected(String option) {
        // Uses the same priority as the buttons, so this agrees with each button's checked state.
        Collection sel = chooseSelection();
        return sel.contains(option);
    }

}
