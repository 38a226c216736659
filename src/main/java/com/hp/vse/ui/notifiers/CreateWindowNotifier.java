package com.hp.vse.ui.notifiers;

/**
 * CreateWindowNotifier builds string that calls a javascript function that
 * creates a browser window.
 *
 *
 */
public class CreateWindowNotifier implements Notifier {
	/**
	 * Always passed as the fourth argument to createWindow.
	 */
	public static final String SELECTION = "=SELECTION=";
	private String url;
	private String windowName;
	/**
	 * The constructor always overwrites this default. A null argument appears as 'null'.
	 */
	private String features="";   	/* features is a comma separated string of window settings
									  (e.g., "height=720,width=800,toolbar=no,status=no,scrollbars=no,resizeable=no").
                                    */

	/**
	 * Constructs a CreateWindowNotifier object for producing string that calls a
	 * javascript function that creates a pop-up browser window.
	 * 
	 * @param url String passed to createWindow, indicating page to be given it's own window.
	 * @param windowName String passed to createWindow, indicating the name window-create
	 * @param features String passed to createWindow, specifying window settings given to it.
	 */
	public CreateWindowNotifier(String url, String windowName, String features) {
		this.url = url;
		this.windowName = windowName;
		this.features = features;
	}

	/**
	 * emit builds string that calls the javascript function createWindow()
	 */
	public String emit(){
		// Emits for example createWindow('u', 'w', 'height=720', '=SELECTION=');
		return "createWindow('" + url + "', '" + windowName + "', '" + features + "', '" + SELECTION+"');";
	}
}
