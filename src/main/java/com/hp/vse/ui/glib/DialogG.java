/*
 * Builds a page wrapped in a form whose content is followed by a right-aligned row of help, OK and
 * cancel buttons. An apply button is added when the six-argument constructor is used. Each
 * constructor creates the buttons and their one-row layout up front. getContents later stacks the
 * page's own contents above that row.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;

public class DialogG extends PageG {

	protected static final String OK_BUTTON_NAME = "vse_dialog_ok_button";

	protected static final String HELP_BUTTON_NAME = "vse_dialog_help_button";

	/**
	 * Stays null under the five-argument constructor; only the six-argument one creates an apply
	 * button.
	 */
	protected ButtonG applyButton = null;

	protected ButtonG okButton = null;

	protected ButtonG cancelButton = null;

	protected ButtonG helpButton = null;

	protected LayoutG buttonLayout = null;

	public DialogG(Context context, String dialogName, String pageTitleBarText,
			Action action, String helpTag) {

		super(context, dialogName, pageTitleBarText);
		makeForm();

		addStyleSheet(context.getContextPath() + "/css/vcmNew.css");
		this.helpButton = new HelpButtonG(context, helpTag);
		this.okButton = new OKButtonG(context, action);
		this.cancelButton = new CancelButtonG(context);
		// Three columns, one per button: help, OK and cancel fill row 0, columns 0 to 2, in that
		// order.
		this.buttonLayout = new LayoutG(context, dialogName + "_button_layout",
				3, false);

		this.buttonLayout.addTableAttr("border", "0");
		this.buttonLayout.addTableAttr("cellspacing", "2");
		this.buttonLayout.addTableAttr("cellpadding", "2");
		this.buttonLayout.addTableAttr("align", "right");
		this.buttonLayout.setCell(0, 0, this.helpButton);
		this.buttonLayout.setCell(0, 1, this.okButton);
		this.buttonLayout.setCell(0, 2, this.cancelButton);
	}

	public DialogG(Context context, String dialogName, String pageTitleBarText,
			Action applyAction, Action action, String helpTag) {

		super(context, dialogName, pageTitleBarText);
		makeForm();

		addStyleSheet(context.getContextPath() + "/css/vcmNew.css");
		this.helpButton = new HelpButtonG(context, helpTag);
		this.applyButton = new ApplyButtonG(context, applyAction);
		this.okButton = new OKButtonG(context, action);
		this.cancelButton = new CancelButtonG(context);
		// Four columns here, so the apply button lands in column 3, to the right of cancel.
		this.buttonLayout = new LayoutG(context, dialogName + "_button_layout",
				4, false);

		this.buttonLayout.addTableAttr("border", "0");
		this.buttonLayout.addTableAttr("cellspacing", "2");
		this.buttonLayout.addTableAttr("cellpadding", "2");
		this.buttonLayout.addTableAttr("align", "right");
		this.buttonLayout.setCell(0, 0, this.helpButton);
		this.buttonLayout.setCell(0, 1, this.okButton);
		this.buttonLayout.setCell(0, 2, this.cancelButton);
		this.buttonLayout.setCell(0, 3, this.applyButton);
	}

	/**
	 * The dialog's contents with its buttons under them.
	 */
	protected Gadget getContents() {
		// A single-column stack: when the page has contents they take row 0 and the buttons take
		// row 1; when super.getContents() returns null, the buttons move up to row 0.
		LayoutG layout = new LayoutG(getContext(), getName() + "_dialog_layout", 1);
		int row = 0;
		if (super.getContents() != null)
			layout.setCell(row++, 0, super.getContents());
		layout.setCell(row, 0, this.buttonLayout);
		return layout;
	}
}
