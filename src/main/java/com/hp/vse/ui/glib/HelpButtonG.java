package com.hp.vse.ui.glib;

/**
 * {@link ButtonG} derivative for buttons that fire off help tasks.
 *  
 */
public class HelpButtonG extends ButtonG {
	private final String myHelpTag;
        private final String myApplicationID;
	/**
	 * HelpButton constructor
	 * 
	 * @param context
	 *            Context for this button
	 * @param helpTag
	 *            Name of the help tag that info for this button is under
	 */
        public HelpButtonG(Context context,String helpTag) {
            // Every help button gets this same gadget name, and the help tag also serves as its
            // action.
            super(context, "vse_dialog_help_button",
			ButtonG.Type.HELP, helpTag, null);
            myApplicationID = context.getHelpApplicationID();
            myHelpTag = helpTag;
	}

	@Override
	@SuppressWarnings("nls")
	protected void addFormChangeEvents() {
		// Replaces the base click handling with a call to showOnlineHelp, passing the application
		// ID and the help tag.
		final String js = "showOnlineHelp('"+myApplicationID+"', '" + myHelpTag + "');";
		addAttribute("onclick", js);
	}

}
