package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.DisableButtonNotifier;
import com.hp.vse.ui.notifiers.InvokeJSMethodNotifier;
import com.hp.vse.ui.notifiers.Notifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ButtonG extends FormElementG {

/****************************************************************************
 * button labels
 ***************************************************************************/

   public final String MINI_HELP_LABEL = "\u00A0?\u00A0";
   /**
    * These initializers run right after the super constructor returns, so getContext() must
    * already work by then. The labels are read from each button's own context.
    */
   public final String HELP_LABEL =
                                    getContext().getResource("ButtonHelpLabel");
   public final String CANCEL_LABEL =
                                    getContext().getResource("ButtonCancelLabel");
   public final String OK_LABEL =
                                    getContext().getResource("ButtonOKLabel");
   public final String CONTINUE_LABEL =
                                    getContext().getResource("ButtonContinueLabel");
   public final String YES_LABEL =
                                    getContext().getResource("ButtonYesLabel");
   public final String NO_LABEL =
                                    getContext().getResource("ButtonNoLabel");
   public final String PREVIEW_LABEL =
                                    getContext().getResource("ButtonPreviewLabel");
   public final String PREVIOUS_LABEL =
                                    getContext().getResource("ButtonPreviousLabel");
   public final String NEXT_LABEL =
                                    getContext().getResource("ButtonNextLabel");

   public static final String BUTTON_NAME = "submitAction";
   protected static final String ACTION_BUTTON_CSS = "action-button";
   public static final String EMPHASIZED = "bEmphasized";
   public static final String BUTTON_WRAP = "bWrapperUp";

/****************************************************************************
 * types of button supported
 ***************************************************************************/

   public static final class Type {
      /**
       * name is what toString returns; rep becomes the HTML input type attribute.
       */
      private final String name;
      private final String rep;

      private Type(String inName, String inRep) {
         name = inName;
         rep = inRep;
      }

      public String toString() {
         return name;
      }

      /**
       * CANCEL and PREVIEW render as submit inputs, like SUBMIT; only HELP, MINI_HELP and GENERIC
       * are plain buttons.
       */
      public static final Type SUBMIT = new Type("submit","submit");
      public static final Type HELP = new Type("help","button");
      public static final Type CANCEL = new Type("cancel","submit");
      public static final Type IMAGE = new Type("image","image");
      public static final Type PREVIEW = new Type("preview","submit");
      public static final Type GENERIC = new Type("generic","button"); 
      /**
       * MINI_HELP has the same name and rep as HELP, so the two can only be told apart by
       * reference.
       */
      public static final Type MINI_HELP = new Type("help","button");
   }


/****************************************************************************
 * size of button
 ***************************************************************************/

   public static class Size {
      private final String txt;
      private Size(String in) { txt = in; }
      public String toString() { return txt; }

      /**
       * The text of a Size is written as the CSS class of the input element.
       */
      public static final Size PRIMARY = new Size("hpButton");
      public static final Size SECONDARY = new Size("hpButtonSmall");
      public static final Size TERTIARY = new Size("hpButtonVerySmall");

   }

/****************************************************************************
 * member variables
 ***************************************************************************/

   private boolean disableOnClick = false;
   private boolean emphasized;

   private final Type type;
   private final Size size;
   private final String imageWidth;
   private final String imageHeight;
   private final String action;
   private final String applicationID;
   private final String topicID;
   private final boolean isSimPresent;
   private CompoundNotifier clickNotifier;

/****************************************************************************
 * constructor for buttons on the three colors
 * @param context the context
 * @param name the button's name
 * @param type the type of button; any type except IMAGE.
 * @param action the action, or the help topic for help buttons
 * @param value the button's value
 * @precondition type != IMAGE
 * @precondition value == null exactly when type is HELP, MINI_HELP, CANCEL
 *               or PREVIEW
 ***************************************************************************/

   public ButtonG(Context context, String name, Type type, String action,
                  String value) {
      this(context, name, type, action, value, Size.PRIMARY);
   }

/****************************************************************************
 * constructor for buttons on the three colors
 * @param context the context
 * @param name the button's name
 * @param type the type of button; any type except IMAGE.
 * @param action the action, or the help topic for help buttons
 * @param value the button's value
 * @param size the button's size
 * @precondition type != IMAGE
 * @precondition value == null exactly when type is HELP, MINI_HELP, CANCEL
 *               or PREVIEW
 ***************************************************************************/

   public ButtonG(Context context, String name, Type type, String action,
                  String value, Size size) {
      super(context, name, "");
      assert type != Type.IMAGE;
      // The whole || chain is the condition. Those four types take their labels from resources, so
      // they must get a null value, while every other type needs one.
      assert (type == Type.HELP) || (type == Type.MINI_HELP)
                   || (type == Type.CANCEL) ||
            (type == Type.PREVIEW) ? (value == null) : (value != null);
      imageWidth = null;
      imageHeight = null;
      isSimPresent = context.isSimPresent();
      applicationID = context.getHelpApplicationID();
      // The raw action is kept as the help topic before help buttons turn it into a URL below.
      topicID = action;
      this.action = ((type == Type.HELP) || (type == Type.MINI_HELP)) ?
                                          getHelpURL(action) : action;
      this.type = type;
      this.size = size;
      if (type == Type.HELP) valuestring = HELP_LABEL;
      else if (type == Type.MINI_HELP) valuestring = MINI_HELP_LABEL;
      else if (type == Type.CANCEL) valuestring = CANCEL_LABEL;
      else if (type == Type.PREVIEW)  {
         valuestring = PREVIEW_LABEL;
         // Every preview button gets this same element id.
         id = "previewButton";
      } else {
         assert value != null;
         valuestring = value;
      }
   }

/****************************************************************************
 * constructor for image buttons
 * @param context the context
 * @param name the button's name
 * @param action the action isPerformed if the button is pushed
 * @param imgFile the name of the image file
 * @param width  the width of the image
 * @param height the height of the image
 * @precondition imgFile.length() != 0
 ***************************************************************************/

   public ButtonG(Context context, String name, String action,
      String imgFile, String width, String height) {
      super(context, name, "");

      // The image file becomes the src of the input; image buttons have no help topic, so the help
      // ids are empty.
      assert (imgFile.length() != 0);
      size = Size.PRIMARY;
      isSimPresent = context.isSimPresent();
      applicationID = "";
      topicID = "";
      this.action = action;
      this.imageWidth = width;
      this.imageHeight = height;
      valuestring = imgFile;
      type = Type.IMAGE;
   }
   
   public void setEmphasized(boolean b) {
	   emphasized = b;
   }

   public void setDisableOnClick(boolean b) {
      disableOnClick = b;
   }

   protected NodeList getInputObjectNodeList(Document document) {
      Element inmostTag = null; 

      Element topDiv = document.createElement("div");
      // For example, an emphasized button gets the class "bWrapperUp bEmphasized".
      String emphasisClass = BUTTON_WRAP + (emphasized ? " " + EMPHASIZED : "");
      topDiv.setAttribute("class", emphasisClass);
      inmostTag = topDiv;
      
      Element midDiv = document.createElement("div");
      inmostTag.appendChild(midDiv);
      inmostTag = midDiv;
           
      // TERTIARY buttons get two wrapper divs; every other size gets three. Size does not override
      // equals, so this compares by reference.
      if (!ButtonG.Size.TERTIARY.equals(size)) {
          Element botDiv = document.createElement("div");
          inmostTag.appendChild(botDiv);
          inmostTag = botDiv;
      } 
      
      Element inputTag = document.createElement("input");
      inputTag.setAttribute("name", getName());  
      inputTag.setAttribute("type",type.rep);
      if (type == Type.IMAGE) {
         inputTag.setAttribute("src", valuestring);
         inputTag.setAttribute("width", imageWidth);
         inputTag.setAttribute("height", imageHeight);
      } else {
         inputTag.setAttribute("value", valuestring);
         // The size class is set only on non-image inputs.
         inputTag.setAttribute("class", size.toString());         
      }
      applyCommonInputAttr(inputTag);
      inmostTag.appendChild(inputTag);
      inmostTag = inputTag;
      
      GNodeList toRet = new GNodeList(document);

      // Only the outer div is returned; the wrappers and the input are nested inside it.
      toRet.add(topDiv);
      return toRet;
   } 


/****************************************************************************
 * build the click notifiers for this button and add them as its onclick
 * attribute; buttons without any notifier submit the form with their action.
 ***************************************************************************/

   protected void addFormChangeEvents()
   {
      // Each step prepends, so the last one added runs first. The disable notifier runs before the
      // help or submit call, and both run before any appended notifiers.
      if ((type == Type.HELP) || (type == Type.MINI_HELP)) {
         if (isSimPresent) {
            prependClickNotifier(new InvokeJSMethodNotifier(
                "showOnlineHelp('" + applicationID + "','" + topicID + "')"));
         } else {
           prependClickNotifier(new InvokeJSMethodNotifier(
                                      "showHelp(" + action + ")"));
         }
      } 
      // Help buttons already have a notifier by this point, so they never submit the form; other
      // buttons submit only when nothing else was registered.
      if(clickNotifier == null){
        prependClickNotifier(new InvokeJSMethodNotifier(
                                "formSubmit('" + action + "')"));
      }
      if ((type == Type.GENERIC) && disableOnClick) {
         prependClickNotifier(new DisableButtonNotifier(this));
      }
      // clickNotifier is never null here because the check above always supplies one.
      addAttribute("onclick", clickNotifier.emit());
   }

   /**
    * Add a notifier to the end of a list of existing notifiers which should be invoked
    * when the button is clicked.
    * 
    * @param newNotifier The notifier to invoke when the button is clicked
    */
   public void appendClickNotifier(Notifier newNotifier) {
      assert (newNotifier != null);
      // The compound is created on the first notifier added.
      if (clickNotifier == null) {
         clickNotifier = new CompoundNotifier();
      }
      clickNotifier.addNotifier(newNotifier);
   }


   /**
    * Put a notifier at the beginning of invocation list on notifiers which should be called 
    * when the button is clicked.
    * 
    * @param newAction The notifier to invoke first when the button is clicked
    */
   public void prependClickNotifier(Notifier newAction) {
      assert (newAction != null);
      // The existing compound is nested as one child after the new notifier. Repeated prepends
      // therefore nest, and the newest one runs first.
      CompoundNotifier newNotifier = new CompoundNotifier(newAction);
      if (clickNotifier != null) {
         newNotifier.addNotifier(clickNotifier);
      }
      clickNotifier = newNotifier;
   }
}
