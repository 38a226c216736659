/*
 * Holds a named deck of single-column layout cards and renders only the top one. newCard creates
 * and records each card, and the first one becomes the top card; setTopCard switches to another
 * card of this deck. getNodeList emits a div whose id is the deck's name, followed by an
 * end-marker comment, and fills the div with the top card's nodes.
 */
package com.hp.vse.ui.glib;

import java.util.ArrayList;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CardDeckG extends Gadget {
   
   CardG topCard;
   ArrayList cardList = new ArrayList();
   
   public CardDeckG(Context context, String name) {
     super(context, name); 
   }
   
   public CardG newCard(String name) {
     CardG card = new CardG(getContext(), name);
     cardList.add(card);
     // Only the first card becomes the top card automatically; later cards stay unrendered until
     // setTopCard picks one.
     if (cardList.size() == 1) {
       setTopCard(card);
     }
     return card;
   }
   
   public void setTopCard(CardG topCard) {
     // Only cards recorded in cardList, which only newCard fills, are accepted.
     assert(cardList.contains(topCard)) : "Must specify a card in this card deck";
     this.topCard = topCard;
   }
   
   public NodeList getNodeList(Document document) {
      GNodeList nodeList = new GNodeList(document);
      Element deckElement = document.createElement("div");
      deckElement.setAttribute("id", getName());
      nodeList.add(deckElement);
      // The comment is added after the div as a sibling, not as a child, marking where the deck
      // ends.
      Comment comment = document.createComment("End: " + getName());
      nodeList.add(comment);

      // Only the top card is rendered; the other cards contribute no nodes.
      NodeList childNodeList = topCard.getNodeList(document);
      appendChildren(deckElement, childNodeList);

      return nodeList;    
   }
   
   /**
    * Inner class for a card in a card deck
    */
   public class CardG extends LayoutG {
    
     private CardG(Context context, String name) {
       super(context, name, 1);
     }
   }
  
}
