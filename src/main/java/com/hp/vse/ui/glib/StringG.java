package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class StringG extends Gadget implements CellValue {
	/**
	 * Appended strings equal to these markers become br or wbr elements rather than text. The str
	 * field is never checked against them, so str "<BR>" renders as literal text.
	 */
	private final static String WBR = "<WBR>";
	private final static String BR = "<BR>";
	private String str;
	private ArrayList content;
	private Populater populater;
	private boolean isBold = false;
	private boolean isItalic = false;
	private boolean isError = false;
	private boolean isIDShown = false;
	private boolean isDisabled = false;
	private Comparable cellValue = null;
	private String tooltip = null;
	private String color = null;

	/**
	 * Constructs a string
	 * @param
	 * context the context
	 * @param
	 * name label name
	 * @param
	 * str text string
	 */
	public StringG(Context context, String name, String str) {
		super(context, name);
		this.str = str;
	}

	/**
	 * Constructs a string
	 * @param
	 * context the context
	 * @param
	 * name label name
	 * @param
	 * gadget contained within this StringG
	 */
	public StringG(Context context, String name, Gadget gadget) {
		super(context, name);
		append(gadget);
	}

	/**
	 * Constructs a string with a populater
	 * @param
	 * context the context
	 * @param
	 * name label name
	 * @param
	 * populater a populater of the string
	 */
	public StringG(Context context, String name, Populater populater) {
		super(context, name);
		this.populater = populater;
	}

	/**
	 * set the string
	 * @param
	 * str the string
	 */
	public void setStr(String str) {
		this.str = str;
		// Drops everything appended so far, so the new string replaces all earlier content.
		this.content = null;
	}

	/**
	 * set bold
	 * @param
	 * isBold true if font is displayed in bold.
	 */
	public void setBold(boolean isBold) {
		this.isBold = isBold;
	}

	/**
	 * set indication of italics
	 * @param
	 * isItalic
	 */
	public void setItalic(boolean isItalic) {
		this.isItalic = isItalic;
	}

	/**
	 * @param
	 * isIDShown if true, the resulting span gets an id.
	 */
	public void setIDShown(boolean isIDShown) {
		this.isIDShown = isIDShown;
        }

	public boolean getIDShown() {
		return isIDShown;
        }

	public void setDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}

	public boolean getDisabled() {
		return isDisabled;
	}

	/**
	 * set the indicator of error
	 * @param
	 * isError indicates if the text is in error form
	 */
	public void setError(boolean isError) {
		this.isError = isError;
	}

	/**
	 * append a gadget
	 * @param
	 * gadget to be appended
	 */
	public void append(Gadget gadget) {
		if (gadget != null) {
			if (content == null) {
				content = new ArrayList();
			}
			content.add(gadget);
		}
	}

	/**
	 * append a string
	 * @param
	 * str string to be appended
	 */
	public void append(String str) {
		if (str != null) {
			if (content == null) {
				content = new ArrayList();
			}
			content.add(str);
		}
	}

	/**
	 * Adds a line break
	 */
	public void addLineBreak() {
		append(BR);
	}

	/**
	 * add a word break
	 */
	public void addWordBreak() {
		append(WBR);
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public NodeList getNodeList(Document document) {
		GNodeList nodeList = new GNodeList(document);

		if (populater != null) {
			// Runs on every render, before str and content are read. If it appends rather than
			// calling setStr, each render adds its output again.
			populater.populate(this);
		}
		// str is rendered first, followed by appended content in insertion order.
		if (str != null) {
			Text tn = document.createTextNode(str);
			nodeList.add(tn);
		}
		if (content != null) {
			for (Iterator i = content.iterator(); i.hasNext();) {
				Object o = i.next();

				if (o instanceof Gadget) {
					nodeList.add(((Gadget) o).getNodeList(document));
				} else {
					String s = o.toString();

					if (BR.equals(s)) {
						nodeList.add(document.createElement("br"));
					} else if (WBR.equals(s)) {
						nodeList.add(document.createElement("wbr"));
					} else {
						Text tn = document.createTextNode(s);
						nodeList.add(tn);
					}
				}
			}
		}
		// Wrappers nest with span innermost, then b, then i, then p outermost. For example, bold
		// plus error gives <p class="errorTextBold"><b>text</b></p>.
		if (isBold || isItalic || isError || isIDShown || tooltip != null || isDisabled || color != null) {
			GNodeList old = nodeList;
			nodeList = null;
			if (tooltip != null || isIDShown || isDisabled || color != null) {
				Element span = document.createElement("span");
				if (tooltip != null) {
					span.setAttribute("title", this.tooltip);
				}
                if (isIDShown) {
                // The id is the gadget name, so two shown ids with the same name collide in the
                // page.
                span.setAttribute("id", getName());
            	}
				// The disabled style takes precedence over color. The two are never combined.
				if (isDisabled) { 
					span.setAttribute("style", getDisabledColorStyle());
				} else if (color != null) {
					span.setAttribute("style", "color:" + color + ";");
				}
				appendChildren(span, old);
				old = new GNodeList(document);
				old.add(span);
			}
			if (isBold) {
				Element b = document.createElement("b");
				appendChildren(b, old);
				old = new GNodeList(document);
				old.add(b);
			}
			if (isItalic) {
				Element i = document.createElement("i");
				appendChildren(i, old);
				old = new GNodeList(document);
				old.add(i);
			}
			if (isError) {
				Element div = document.createElement("p");
				if (isBold) {
					div.setAttribute("class","errorTextBold");
				} else {
					div.setAttribute("class","errorText");
				}
				appendChildren(div, old);
				old = new GNodeList(document);
				old.add(div);
			}
			nodeList = old;
		}  
		return nodeList;
	}

	private String getDisabledColorStyle() {
		return COLOR_STYLE + ":" + DISABLED_COLOR;
	}

	/**
	 * Separate from the displayed text, and null unless setCellValue was called.
	 */
	public Comparable getCellValue() {
		return cellValue;
	}

	public void setCellValue(Comparable cellValue) {
		this.cellValue = cellValue;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

}
