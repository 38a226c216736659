package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.FormElementG;
import com.hp.vse.ui.glib.TextEditG;

/**
 * Javascript notifier for focusing a particular input field in the browser.
 * <p>
 * The second boolean parameter indicates whether to also select the text in the field.
 * Only a <code>TextEditG</code> may be selected; this is checked by an assertion in the
 * constructor taking a <code>FormElementG</code>.
 *
 */
public class FocusInputNotifier implements Notifier {
    private String name = null;
    private boolean select = false;

	/**
	 * Constructor for an FocusInputNotifier.
	 * 
	 * @param	target an input block to be accessed through JavaScript and given focus.
	 * @param	select indicating whether all the text in the field should be selected as well (must be a TextEditG, with its derivatives)
	 */
	public FocusInputNotifier(FormElementG target, boolean select) {
		// The name is captured now; a null target throws here.
		this.name = target.getName();
		// Selecting text is allowed only for a TextEditG.
		assert !select || target instanceof TextEditG;
		this.select = select;
	}

	/**
	 * Constructor for an FocusInputNotifier.  Does not select text in any case.
	 */
	public FocusInputNotifier(FormElementG target) {
		this( target, false );
	}

	/**
	 * Constructor for an FocusInputNotifier.
	 * 
	 * @param	name the id of the input field
	 * @param	select indicating whether all the text in the field should be selected as well
	 */
	public FocusInputNotifier(String name, boolean select) {
		assert name!=null;
		this.name = name;
		this.select = select;
	}

	/**
	 * Constructor for an FocusInputNotifier.  Does not select text in any case.
	 */
	public FocusInputNotifier(String name) {
		this( name, false );
	}

	/**
	 * Focuses a text block.
	 */
	public String emit() {
		// Selects before focusing. Emits for example
		// {elem=document.getElementById('n');elem.select();elem.focus();};
		if (select)
			return "{elem=document.getElementById('"+ name +"');elem.select();elem.focus();};";
		else
			return "document.getElementById('" + name + "').focus();";
	}

}
