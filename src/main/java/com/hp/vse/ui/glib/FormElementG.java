package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * All gadgets which are used to edit values should descend from FormElementG.
 * The FormElementG class provides some common features, such as the label,
 * trailing hints, an optional description and the required, invalid and
 * disabled states.
 */
public abstract class FormElementG extends Gadget {

	private static final String LABEL_CLASS = "label";

	private static final String INVALID_CLASS = "invalid-field";

	private static final String REQUIRED_MARKER = "*";

	/**
	 * For a gadget with id "city", the front label is "city_l1", the back label "city_l2" and the
	 * description cell "city_d1".
	 */
	private static final String FRONT_LABEL_TAIL = "_l1";

	private static final String BACK_LABEL_TAIL = "_l2";

	protected static final String DESCRIPTION_CLASS ="textEdit-desc";
	
	protected String valuestring;

	private static class Hint {

		public final String text;
		public final boolean parens;

		public Hint(String text, boolean parens) {
			assert text != null;
			this.text = text;
			this.parens = parens;
		}
	}

	private Collection trailingHints = new ArrayList();

	protected String id;

	private boolean required;

	private boolean invalid;

	private boolean disabled;

	private boolean indent;

	private boolean useCellWrappers;

	// Extra attributes for the input element; the id is managed by this class.
	protected AttributeMap newAttributes = new AttributeMap();

	private String label;
	
	/** optional description shown below the form element */
	protected String desc = null;

	public FormElementG(Context context, String name, String sLabel) {
		super(context,name);
		// The label must not be null. An empty label means no label element is rendered.
		assert sLabel != null;
		label = sLabel;
		valuestring = "";
		// Labels and the description derive their ids from id, while applyCommonInputAttr sets the
		// input's id from getName(). They match only while id equals name.
		id = name;
	}
	
	protected boolean hasLabel() {
		return (label.length() > 0);
	}

	protected abstract NodeList getInputObjectNodeList(Document p_doc);

	public NodeList innerGetNodeList(Document p_doc) {

		GNodeList nodes = new GNodeList(p_doc);

		NodeList labelList = this.getLabelNodeList(p_doc);

		// Events are added before the input is built, so anything they register is in place when
		// the input element is created.
		addFormChangeEvents();
		NodeList inputList = getInputObjectNodeList(p_doc);

		NodeList clickableLabelList = getClickableLabelNodeList(p_doc);

		// With cell wrappers the result is two td cells, the label and then the input with its
		// hints, so the caller must place them inside a tr. Without them the nodes are returned
		// flat.
		if (useCellWrappers) {
			Element firstTd = p_doc.createElement("td");
			firstTd.setAttribute("valign", "top");
			firstTd.setAttribute("nowrap","nowrap");
			appendChildren(firstTd, labelList);
			nodes.add(firstTd);

			Element secondTd = p_doc.createElement("td");
			appendChildren(secondTd, inputList);
			appendChildren(secondTd, clickableLabelList);
			nodes.add(secondTd);
		} else {
			nodes.add(labelList);
			nodes.add(inputList);
			nodes.add(clickableLabelList);
		}

		return nodes;
	}

	public NodeList getNodeList(Document p_doc) {
		if (this.desc == null) {
			return this.innerGetNodeList(p_doc);
		}

		// Add description below form element
		GNodeList returnList = new GNodeList(p_doc);

		// This is the outer table that brackets the gadget we're
		// wrapping.
		Element tableTag = p_doc.createElement("table");
		String tableId = this.getName() + "_table";
		tableTag.setAttribute("id", tableId);
		tableTag.setAttribute("border", "0");
		tableTag.setAttribute("cellpadding","0");
		tableTag.setAttribute("cellspacing","0");

		Element trTag = p_doc.createElement("tr");
		tableTag.appendChild(trTag);

		// Wrapping with a table gets us back into "cell wrapper" sort of mode.
		this.setCellWrappers(true);
		// 1st row holds the form element itself

		NodeList derivedNodeList = this.innerGetNodeList(p_doc);
		// Cell wrappers were just forced on, so the inner list is two cells that fill this row.
		// The flag stays on after rendering.
		appendChildren(trTag, derivedNodeList);

		// 2nd row
		trTag = p_doc.createElement("tr");
		tableTag.appendChild(trTag);

		// 2nd row, 1st column is empty so the description lines up
		// under the input rather than the label.
		Element tdTag = p_doc.createElement("td");

		trTag.appendChild(tdTag);

		// 2nd row, 2nd column is the description
		String descClass = DESCRIPTION_CLASS;

		tdTag = p_doc.createElement("td");
		tdTag.setAttribute("class", descClass);

		// Add id to the <td>
		String descTDId = getDescriptionId(this.id);
		tdTag.setAttribute("id", descTDId);

		if (this.disabled) {
			tdTag.setAttribute("style", getDisabledColorStyle());
		}
		trTag.appendChild(tdTag);

		Text descText = p_doc.createTextNode(this.desc);
		tdTag.appendChild(descText);

		returnList.add(tableTag);
		// The end marker follows the table as a sibling in the returned list.
		Comment comment = p_doc.createComment("End: " + tableId);
		returnList.add(comment);

		return returnList;
	}

	public void setInvalid(boolean invalid) {
		this.invalid = invalid;
	}

	/**
	 * Sets whether the form element is disabled. A non-empty value is set
	 * again so that the new state is applied to it.
	 */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;

		// Only a non-null, non-empty value is passed to set again.
		if ((this.valuestring != null) && (this.valuestring.length() > 0)) {
			this.set(this.valuestring);
		}
	}

	/**
	 * Returns whether the form element is disabled.
	 */
	public boolean isDisabled() {
		return this.disabled;
	}

	public void setHint(String hint) {
		setHint(hint, true);
	}

	/**
	 * Add hint text (enclosed in parens if wrapParens is true) to the right
	 * of the corresponding form element.
	 */
	public void setHint(String hint, boolean wrapParens) {
		// The hint must be non-empty, and a null hint fails on length() even with assertions off.
		assert 0 != hint.length();
		addTrailingHint(hint, wrapParens);
	}

	/**
	 * Sets the title attribute of the input element.
	 */
	public void setTitle(String title) {
		// The title is stored with the extra attributes and reaches the input element through
		// applyCommonInputAttr.
		addAttribute("title", title);
	}
	
	public boolean hasCellWrappers() {
        return useCellWrappers;
    }

	public void setCellWrappers(boolean use) {
		this.useCellWrappers = use;
	}

	// If disabled, the value is also set directly.
	public void setValue(String value) {
		this.valuestring = value;
		
		// When enabled, the value is only stored.
		if (this.isDisabled()) {
			this.set(this.valuestring);
		}
	}

	/**
	 * Returns the text the user has edited in the form element.
	 */
	public String getValue() {
		return this.valuestring;
	}

	/**
	 * Add new attributes to the pool of attributes that should be applied to
	 * the input element when it is rendered. The key must not be empty, and
	 * must not be "id", which this class manages.
	 */
	public void addAttribute(String key, String value) {
		// An "id" key is not refused here; it is caught by the assertion in applyCommonInputAttr
		// at render time.
		assert key.length() > 0;
		newAttributes.put(key, value);
	}

	/**
	 * Indents the form element by placing a spacer image before its label.
	 */
	public void setIndent() {
		indent = true;
	}

	/**
	 * Adds the submit id of this form element to the given list, which must
	 * be empty.
	 */
	public void getObjectIds(List objectIdList) {
		// The list must be empty, and exactly one id is added.
		assert 0 == objectIdList.size();
		objectIdList.add(id);
	}

	protected NodeList getClickableLabelNodeList(Document p_doc) {
		GNodeList toRet = new GNodeList(p_doc);
		// Without hints the list is empty and no back label is created.
		if (trailingHints.size() > 0) {
			Element labelTag = p_doc.createElement("label");

			labelTag.setAttribute("for", id);

			String labelId = getBackLabelId(this.id);
			labelTag.setAttribute("id", labelId);
			if (this.disabled) {
				labelTag.setAttribute("style", getDisabledColorStyle());
			}

			NodeList trailing = getTrailingNodeList(p_doc);

			appendChildren(labelTag, trailing);
			toRet.add(labelTag);
		}

		return toRet;
	}

	protected NodeList getTrailingNodeList(Document p_doc) {
		GNodeList toRet = new GNodeList(p_doc);
		for (Iterator hintIter = this.trailingHints.iterator(); hintIter.hasNext();) {
			Hint thisHint = (Hint) hintIter.next();
			if (thisHint.parens) {
				Element spanTag = p_doc.createElement("span");
				spanTag.setAttribute("class", "hint-text");

				final char nbsp = (char) 0xa0;
				// Non-breaking spaces keep the wrapped hint on one line. The hint "optional"
				// becomes nbsp ( nbsp optional nbsp ).
				Node text = p_doc.createTextNode(nbsp + "(" + nbsp + thisHint.text + nbsp
						+ ")");
				spanTag.appendChild(text);
				toRet.add(spanTag);
			} else {
				Node text = p_doc.createTextNode(thisHint.text);
				toRet.add(text);
			}
		}
		// Each hint yields exactly one node, either a span or a text node, so the counts must
		// match.
		assert trailingHints.size() == toRet.getLength();
		return toRet;
	}

	private void addTrailingHint(String text, boolean parens) {
		Hint thisHint = new Hint(text, parens);
		trailingHints.add(thisHint);

	}

	/**
	 * utility function to apply common attributes to the main input elements (input,
	 * select, textarea)
	 */
	protected void applyCommonInputAttr(Element elem) {
		// id is refused among the extra attributes because it is always set from getName().
		assert !newAttributes.containsKey("id") : "id has value " + newAttributes.get("id");
		assert elem.getTagName().equals("input")
				|| elem.getTagName().equals("select")
				|| elem.getTagName().equals("textarea");

		// ID is special -- it is managed by base class, not derived classes.
		elem.setAttribute("id", getName());

		if (disabled) {
			elem.setAttribute("disabled", "disabled");
		}

		// Extra attributes are applied after id and disabled.
		this.newAttributes.apply(elem);

	}

	/**
	 * Add onClick or onChange or onBlur events.
	 */
	protected abstract void addFormChangeEvents();

	/*
	 * if this is a required field, this will set the 'required' flag to true
	 */
	public void setRequired(boolean required) {
		this.required = required;
	}

	/**
	 * if this FormElementG instance is required, return the superscript star
	 * indicator followed by a non-breaking space, else return an empty list
	 */
	private NodeList getRequiredNodeList(Document p_doc) {
		GNodeList toRet = new GNodeList(p_doc);
		// A required field gets a superscript star followed by a non-breaking space; otherwise the
		// list stays empty.
		if (this.required) {

			Element spanTag = p_doc.createElement("span");
			spanTag.setAttribute("class", "required-text");
			Element supTag = p_doc.createElement("sup");
			supTag.appendChild(p_doc.createTextNode(REQUIRED_MARKER));
			spanTag.appendChild(supTag);
			toRet.add(spanTag);
			final char nbsp = (char) 0xa0;
			toRet.add(p_doc.createTextNode("" + nbsp));
		}
		return toRet;
	}

	/**
	 * label for form elements
	 */
	private NodeList getLabelNodeList(Document p_doc) {
		GNodeList toRet = new GNodeList(p_doc);

		if (indent) {

			Gadget spacer = new IconG(getContext(), getName() + "_labelspacer",
					getContext().getContextPath() + "/images/spacer.gif",
					2, 20, " ");
			toRet.add(spacer.getNodeList(p_doc));
		}

		if (0 != label.length()) {

			Element labelTag = p_doc.createElement("label");
			String labelId = getFrontLabelId(this.id);
			labelTag.setAttribute("id", labelId);
			labelTag.setAttribute("for", id);

			labelTag.setAttribute("class", invalid ? INVALID_CLASS
					: LABEL_CLASS);

			if (disabled) {
				labelTag.setAttribute("style", getDisabledColorStyle());
			}

			final char nbsp = (char) 0xa0;
			// The label is followed by a non-breaking space, so "Name" renders as "Name" plus
			// nbsp, keeping a gap before the input.
			Node labelText = p_doc.createTextNode(label + nbsp);
			labelTag.appendChild(labelText);
			toRet.add(labelTag);

			// The required marker goes inside the label element, after its text. The label is
			// already in the list, so appending to it still shows up in the output.
			appendChildren(labelTag, getRequiredNodeList(p_doc));
		}
		return toRet;
	}

	public void setDescription(String desc) {
		this.desc = desc;
	}

	public static String getFrontLabelId(String id) {
		return id + FRONT_LABEL_TAIL;
	}

	public static String getBackLabelId(String id) {
		return id + BACK_LABEL_TAIL;
	}

	private String getDisabledColorStyle() {
		return COLOR_STYLE + ":" + DISABLED_COLOR;
	}

	public static String getDescriptionId(String id) {
		return id + "_d1";
	}

}
