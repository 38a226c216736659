package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds a client side select input part.
 */
public class SelectG extends FormElementG {
    /**
     * CSS class for the drop down list.
     */
    private static final String SELECT_CLASS = "select";

    /**
     * Built once and shared by every option's string form.
     */
    private static final String SELECTED = createKeyValuePair("selected");

    private int size;
    private ArrayList options = new ArrayList(); // holds OptionDescription objects.
    private final boolean multiSelect;

    private String onChangeJS;

    private ResourceBundle bundle;

    /**
     * This is an inner class, so selection is judged at render time from the enclosing select's
     * multiSelect, valuestring and posted values.
     */
    private class OptionDescription {
        public final String value;
        public final String uservalue;

        public OptionDescription(String val, String user) {
            assert val != null;
            assert user != null;
            this.value = val;
            this.uservalue = user;
        }

		/**
		 * String form of the same tag that toNodeList builds.
		 */
		public String toString() {
			return
			  "<option" +
			  createKeyValuePair("value", value) +
			  (isSelectedInPost()?SELECTED:"") +
			  ">" +
			  uservalue +
			  "</option>";
		}

        public NodeList toNodeList(Document document) {
            // <option value="yyy">uuu</option>
            Element optionTag = document.createElement("option");
            optionTag.setAttribute("value", value);
            if (isSelectedInPost()) {
                optionTag.setAttribute("selected", "selected");
            }

            Node txt = document.createTextNode(uservalue);
            optionTag.appendChild(txt);

            GNodeList toRet = new GNodeList(document);
            toRet.add(optionTag);

            return toRet;
        }

        /**
         * A multi-select matches any posted value for this name. A single select compares only
         * against valuestring.
         */
        private boolean isSelectedInPost() {
            if (multiSelect) {
                String[] selections = getSelection();
                for (int i=0; i<selections.length; i++) {
                    if (selections[i].equals(value)) {
                        return true;
                    }
                }
                return false;
            } else {
                // Because valuestring is never null, an empty valuestring marks an option with
                // value "" as selected.
                return valuestring.equals(value);
            }
        }
    }

    /**
     * Constructor for single selection.
     *
     * @param context     a context
     * @param sName       a name of the select
     * @param sLabel      a label behind the select
     * @param sSize       a size of the control showing when opened
     */
    public SelectG(Context context, String sName, String sLabel, int sSize) {
        this(context, sName, sLabel, sSize, false);
    }

    /**
     * Constructor.
     *
     * @param context     a context
     * @param sName       a name of the select
     * @param sLabel      a label behind the select
     * @param sSize       a size of the control showing when opened
     * @param multi       allow multiple selections
     */
    public SelectG(Context context, String sName, String sLabel, int sSize, boolean multi) {
        super(context, sName, sLabel);
        // Size must be positive; this is checked only with assertions enabled.
        assert sSize > 0;
        this.size=sSize;
        bundle = context.getBundle();

        // The assertion that follows requires this value to equal the context's property for the
        // same name, including both being null.
        String postValue = get();
        assert getContext().getProperty(sName) == null ?
            postValue == null :
            postValue.equals(getContext().getProperty(sName)) :
			"Results of New implementation don't match old implementation for getting post value.";
		
        // Null becomes "" so the equals calls in isSelectedInPost and the indexOf check below
        // cannot throw.
        this.valuestring=postValue==null?"":postValue;
        this.multiSelect=multi;

        // A posted value containing a comma is accepted only by a multi-select.
        assert multi || valuestring.indexOf(',') == -1
			: "Post had multi select, but instance wasn't constructed to support multi select";

        // A multi-select needs a size of at least 2.
        assert sSize > 1 || !multi : "Size must be > 1 for multi-select";
    }

    /**
     * @param value option value to look for
     * @return index of the option with the given value, or -1 if none
     */
    private int findOption(String value) {
        // Linear scan by value, returning the first match.
        for (int i=0; i<options.size(); i++) {
            if (((OptionDescription)options.get(i)).value.equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Determine if there are no options in the select control.
     * @return true if no options have been added
     */
    public boolean isOptionsListEmpty() {
        return options.size() == 0;
    }

    protected void addFormChangeEvents() {
        // Reads onChangeJS at the moment it runs, so setOnchangeJS must be called before this for
        // the handler to appear.
        this.addAttribute("onchange", onChangeJS);
    }

    protected NodeList getInputObjectNodeList(Document document) {
        // <select class="select" style="width: 420px;" size="3">
        Element selectTag = document.createElement("select");

        selectTag.setAttribute("name", getName());
        selectTag.setAttribute("size", Integer.toString(size));
        selectTag.setAttribute("class", SELECT_CLASS);
        if (multiSelect) {
            selectTag.setAttribute("multiple", "multiple");
        }    

        applyCommonInputAttr( selectTag);

        //  OPTIONS
        if ( options.size() > 0) {
            Iterator iter = options.iterator();
            while (iter.hasNext()) {
                OptionDescription optDes = (OptionDescription)iter.next();
                NodeList innerNodes = optDes.toNodeList( document );
                appendChildren(selectTag, innerNodes);
            }
        } else {
            // Empty option list is always created with initial "Empty" item
            NodeList innerNode =
              new OptionDescription("", bundle.getString( "Empty.List.label" )).toNodeList( document );
            appendChildren(selectTag, innerNode);

            // Add disabled attribute
            selectTag.setAttribute( "disabled", "disabled");
        }

        GNodeList toRet = new GNodeList(document);
        toRet.add(selectTag);
        if (multiSelect) {
            // A multi-select with nothing chosen posts nothing: this input
            // posts its name, so that it reads back empty (see OptionGroupG)
            Element ignoreTag = document.createElement("input");
            ignoreTag.setAttribute("type", "hidden");
            ignoreTag.setAttribute("name", getName());
            ignoreTag.setAttribute("value", ContextImpl.IGNORE_VALUE);
            // Mirrors the disabled state so a disabled select and its hidden input are both kept
            // out of the post.
            if (isDisabled()) {
                ignoreTag.setAttribute("disabled", "disabled");
            }
            toRet.add(ignoreTag);
        }

        return toRet;
    }


    /**
     * Adds new option to the select control
     *
     * @param displayStr   string that is displayed to the user
     * @param valueStr     string placed in the &lt;option value="xxx"&gt;
     */
    public void addOption(String displayStr, String valueStr) {
        // Duplicate values are rejected only with assertions enabled. Without them both copies are
        // added, and both match the same selection.
        assert findOption(valueStr) < 0;

        // The argument order is reversed here: the value comes first and the display text second.
        options.add(new OptionDescription(valueStr, displayStr));
    }

    /**
     * Support adding javascript events hooks for onchange events.
     *
     * @param js code will execute in response to an onchange event.
     */
    public void setOnchangeJS(String js) {
        this.onChangeJS=js;
    }

    /**
     * Select an option by value.
     * @param valueStr default value to be selected.
     */
    public void setDefaultValue(String valueStr) {
        // A default applies only when the current value is null or empty, so a posted value always
        // wins.
        String currentValue = getValue();
        if(currentValue == null || currentValue.equals("")) {
            // A single select takes a default only without a comma, while a multi-select also
            // accepts one such as "a,b". With assertions disabled, a comma default on a single
            // select is silently dropped.
            if(!multiSelect && valueStr.indexOf(',')==-1) {
                setValue(valueStr);
            } else if(multiSelect) {
                setValue(valueStr);
            } else {
                assert false: "Attempting to set multiple defaults for SelectG which isn't set for multiple selection.";
            }
        }
    }

    /**
     * @return What was selected on client side
     */
    public String[] getSelection() {
        return getSelection( getContext(), getName() );
    }

    /**
     * Get the values submitted in the form for the named select field.
     * 
     * @param context the Context to get the property from
     * @param name the name of the select
     * @return previously submitted selected value(s)
     */
    public static String[] getSelection(Context context, String name) {
        String selection[] = context.getPropertyValues( name );
        // Returns an empty array when the name was not posted, so callers never receive null.
        return selection != null ? selection : new String[0];
    }
}
