package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;

import java.io.IOException;

/**
 * Called when an action is performed.
 *
 */
public interface ActionInterface {

	/**
	 * Carries out this action otherwise known as performs an action.
	 * 
	 * @param context the context object
	 * @param session the glib session
	 * @throws IOException  if there was unrecoverable error
	 */
	public void perform(Context context, GlibSession session) throws IOException;
	
}
