package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A logical gadget: its buttons are rendered inside a single div, and the group has no element of
 * its own.
 */
public class ButtonGroupG extends FormElementG {

/****************************************************************************
 * member vars
 ***************************************************************************/

   private ArrayList buttons = new ArrayList();
   private Alignment align;

   protected static final String BUTTON_SET_CLASS = "buttonSet";
   protected static final String BUTTON_SET_LEFT =
                                            " buttonsAreLeftAligned";

/*****************************************************************************
 * constructor
 * @param context the context
 * @param name the button group's name
 *****************************************************************************/

   public ButtonGroupG(Context context, String name) {
      super(context, name, "");
   }

/*****************************************************************************
 * Set the horizontal alignment of the button set -- may be LEFT,
 * or RIGHT.
 * @param align the desired horizontal alignment.
 * @precondition (align == Gadget.Alignment.LEFT ) || (align == Gadget.Alignment.RIGHT)
 *****************************************************************************/

   public void setAlign(Alignment align) {
      // Only LEFT or RIGHT are accepted. If setAlign is never called, align stays null and the
      // group renders like RIGHT.
      assert ((align == Gadget.Alignment.LEFT) ||
              (align == Gadget.Alignment.RIGHT));
      this.align = align;
   }

/*****************************************************************************
 * get the DOM nodes that represent the contents of this button group
 * <p> --- note that the button group is <em>not</em> actually a DOM node,
 * but rather a convenient fiction for organizing and managing DOM nodes
 * that represent its gadgets.  That is, it's a <i>logical gadget</i>. 
 * @param document the XML document in which these nodes will be inserted;
 *                 this document is not yet well formed, because it 
 *                 currently contains the Nodes that are harvested one by
 *                 one.  Its role is therefore limited to that of providing
 *                 a place to create Node instances.
 * See {@link Gadget} for further semantics.
 *****************************************************************************/

   public NodeList getInputObjectNodeList(Document document) {
      Element divTag = document.createElement("div");
      // For example, LEFT gives the class "buttonSet buttonsAreLeftAligned".
      String alignClass = (align == Gadget.Alignment.LEFT) ?
                          BUTTON_SET_CLASS + BUTTON_SET_LEFT : BUTTON_SET_CLASS;
      divTag.setAttribute("class", alignClass);
      divTag.setAttribute("name", getName());

      // addButton inserts at the front, so the list is in reverse order of adding. Walking it
      // backward renders LEFT groups in the order the buttons were added. Other alignments render
      // the last added button first.
      if (align == Gadget.Alignment.LEFT) {
         for (ListIterator iter = buttons.listIterator(buttons.size());
                           iter.hasPrevious(); ) {
            NodeList nl = ((Gadget) (iter.previous())).getNodeList(document);
            appendChildren(divTag, nl);
         }

      } else {
         for (Iterator iter = buttons.iterator();
            iter.hasNext(); ) {
            NodeList nl = ((Gadget) (iter.next())).getNodeList(document);
            appendChildren(divTag,nl);
         }
      }
      GNodeList toRet = new GNodeList(document);
      toRet.add(divTag);
      return toRet;
   }

/*****************************************************************************
 * a button group adds no events of its own.
 *****************************************************************************/

   protected void addFormChangeEvents() {
   }

/*****************************************************************************
 * add a button to the set.  This method inserts the button at the front
 * of the buttons ArrayList.
 * @param button the button to be added
 * @precondition button != null
 * @see #getInputObjectNodeList(Document)
 *****************************************************************************/

   public void addButton(ButtonG button) {
      assert button != null;
      // Front insertion reverses the add order; the rendering loops above depend on this.
      buttons.add(0,button);
   }

/*****************************************************************************
 * add a popup button to the set.  This method inserts the button at the 
 * front of the buttons ArrayList.
 * @param button the button to be added
 * @precondition button != null
 * @see #getInputObjectNodeList(Document)
 *****************************************************************************/

   public void addButton(PopupContentG button) {
      assert button != null;
      // The same front insertion as for plain buttons, so popups and buttons share one ordering.
      buttons.add(0,button);
   }

}
