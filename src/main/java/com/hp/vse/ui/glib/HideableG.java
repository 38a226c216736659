package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Applies CSS classes based on the hidden status of the
 * contained gadget.  Tracks the hidden status of the contained gadget.
 */
@SuppressWarnings("nls")
public class HideableG extends Gadget {

	/** Appended to this gadget's name to make the state variable name. */
	public static final String SECRET_ENDING = "_h1";
	
	private final Gadget contained;
	
	private HideState hideState;
	
	/** The HideState holds the CSS class and marker value for a hidden or shown state.
	 *  It does not provide any immutable data about this particular HideableG. */
	static public class HideState {
		public final String cssClass;
		public final String marker;
		public final boolean isHidden;
		private HideState(String cssClass, String marker, boolean isHidden){
			this.cssClass = cssClass;
			this.marker = marker;
			this.isHidden = isHidden;
		}
		
		/**
		 * These are the only two instances, since the constructor is private.
		 */
		public static final HideState HIDDEN = new HideState("vcm-hide", "hidden", true);
		public static final HideState SHOWN = new HideState("vcm-show", "not-hidden", false);
	}
	
	/**
	 * Context constructor.
	 * @param context for retrieving and storing information.
	 * @param name name of this gadget; should not contain SSeparators.
	 * @param contained gadget whose content is shown or hidden.
	 */
	public HideableG(Context context, String name, Gadget contained){
		super(context, name);
		this.contained = contained;
		
		// Any value other than "hidden", including none, gives SHOWN.
		String marker = getContext().getProperty(getStateVarName());
		hideState = (null == marker 
						|| !marker.equals(HideState.HIDDEN.marker)) ? 
								HideState.SHOWN 
								: HideState.HIDDEN;
	}
	
	/**
	 * A gadget named "tree1" uses "tree1_h1", and HideButtonG uses the same name.
	 */
	public String getStateVarName(){
		return getName() + SECRET_ENDING;
	}
	
	/**
	 * Changes only the class and marker written on the next render.
	 */
	public void setHideState(HideState hideState){
		this.hideState = hideState;
	}
	
	public HideState getHideState(){
		return this.hideState;
	}
		
    /** @see com.hp.vse.ui.glib.Gadget#getNodeList(org.w3c.dom.Document) */
    @Override
	public NodeList getNodeList(Document document) {

    	final Element span = document.createElement("span");
        span.setAttribute("id", getName());
        span.setAttribute("class", hideState.cssClass);
        
        NodeList innerNodes = contained.getNodeList(document);
        appendChildren(span, innerNodes);
        
        // Puts the current marker on the page under the name the constructor reads.
        NodeList stateVarNodes = HiddenInputG.getNodeList(document, getStateVarName(), hideState.marker);
        appendChildren(span, stateVarNodes); 
        
        GNodeList nodes = new GNodeList(document);
        nodes.add(span);

        return nodes;


    }
}
