package com.hp.vse.ui.glib;

import java.text.MessageFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Button used to hide/un-hide a tree of children on the tree page. 
 * 
 * Really just an image tag that changes source when tree is hidden/unhidden.
 * This gadget (shown image) is hooked up to a HiddenInputG gadget (stored flag) and
 * HideableG gadget (resultant changes to the page contents).
 *
 *
 */
@SuppressWarnings("nls")
public class HideButtonG extends Gadget {

    /**
     * The hidden state shows the open image, and the shown state shows the close image.
     */
    public static final String DEFAULT_HIDDEN_SRC = "tree_open.gif";
    public static final String DEFAULT_SHOWN_SRC = "tree_close.gif";

    public static final String HIDE_CLASS = "vcm-hidebutton";

    /**
     * Appended to the gadget name to form the id of the inner image.
     */
    public static final String INNER_IMAGE = "_innerImg";
    
    /** Function name for the button-side toggle */
    public static final String CHANGE_STATE_FUNC = "changeHideState";
    
    /** Function to be called to make the Hideable match the button state/ */
    public static final String HIDEABLE_FUNC = "makeHideableMatch";
    
    public static final String BUTTON_FUNC = "makeHideButtonMatch";
    
    private final HideableG toHide;
    
    private final String imgSrcShown;
    private final String imgSrcHidden;
    
    /**
     * Context constructor.
     * @param context for retrieving and storing information.
     * @param name name of this gadget; should not contain SSeparators.
     * @param toHide gadget with content that is going to be hidden.
     */
    public HideButtonG(Context context, String name, HideableG toHide){
    	this(context, name, toHide, 
    			IconG.getImagePath(context, DEFAULT_SHOWN_SRC),
    			IconG.getImagePath(context, DEFAULT_HIDDEN_SRC));
    }
    /**
     * Defaultish constructor.
     * @param context for retrieving and storing information.
     * @param name name of this gadget; should not contain SSeparators.
     * @param toHide gadget with content that is going to be hidden.
     * @param shownImgSrc Image to use when tree is shown
     * @param hiddenImgSrc Image to use when tree is hidden
     */
    public HideButtonG(Context context, String name, 
    		HideableG toHide,
    		String shownImgSrc, String hiddenImgSrc) {
        super(context, name);
        this.toHide = toHide;
        
        this.imgSrcShown = shownImgSrc;
        this.imgSrcHidden = hiddenImgSrc;
    }

    /** @see com.hp.vse.ui.glib.Gadget#getNodeList(org.w3c.dom.Document) */
    @Override
    public NodeList getNodeList(Document document) {
        final Element span = document.createElement("span");
        span.setAttribute("id", getName());
        span.setAttribute("class", HIDE_CLASS);
        span.setAttribute("onclick", createFuncCalls());
        
        final Element image = document.createElement("img");
        image.setAttribute("id", getInnerImageName());
        
        // The first image follows the HideableG's state when this is rendered.
        image.setAttribute("src", toHide.getHideState().isHidden ? 
        		imgSrcHidden : imgSrcShown);
        
        span.appendChild(image);
       
        GNodeList nodes = new GNodeList(document);
        nodes.add(span);

        return nodes;
        
    }
    
    /**
     * Creates the string for the on-click call for this button.
     * <ol><li>'changeHideState' - update to hide/unhide
     * <li>'makeHideableMatch' - make contents match this button
     * <li>'makeHideButtonMatch' - make button match contents
     * </ol>
     * 
     */
    private String createFuncCalls(){    
    	
            // {0} is the state variable, {1} the shown marker, {2} the hidden marker, {3} the
            // hideable's name, {4} the image id, {5} the hidden image and {6} the shown image.
            Object[] args = {toHide.getStateVarName(),	HideableG.HideState.SHOWN.marker, HideableG.HideState.HIDDEN.marker,
            		toHide.getName(), getInnerImageName(),
            		imgSrcHidden, imgSrcShown};

            // MessageFormat turns a doubled '' into one quote. A single ' would start quoted text
            // and leave the placeholders unfilled. The output looks like
            // changeHideState('x_h1','not-hidden','hidden');
            String changeStateFmt = "changeHideState(''{0}'',''{1}'',''{2}'');";
            String updateHideableFmt = "makeHideableMatch(''{3}'',''{0}'');";
            // The markers and the images are given here in hidden-then-shown order.
            String updateButtonFmt = "makeHideButtonMatch(''{4}'',''{0}'',''{2}'',''{1}'',''{5}'',''{6}'');";
            
            // changeHideState runs first, and the two calls after it are passed the same state
            // variable.
            String funcsFormat = changeStateFmt + updateHideableFmt + updateButtonFmt;
            return MessageFormat.format(funcsFormat, args);
    }
    
    private String getInnerImageName(){
    	return getName() + INNER_IMAGE;
    }
}
