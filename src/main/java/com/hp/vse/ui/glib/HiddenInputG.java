package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Provides a gadget that remembers.
 *
 *
 */
@SuppressWarnings("nls")
public class HiddenInputG extends Gadget {

        private String value;
        
  	/**
	 * HiddenInput Constructor
	 * @param context
	 * @param name
  	 * @param defaultValue Initial value if not on context already.
	 */
	public HiddenInputG(Context context, String name, String defaultValue) {
		super(context, name);
                
                // The assertion runs only with -ea.
                assert(defaultValue != null);

                // A value already on the context wins over the default. The default is stored
                // back, so it is on the context from then on.
                String tmpValue = get();
                if (tmpValue == null) {
                    value = defaultValue;
                    this.set(value);
                } else value = tmpValue;
                
	}

        /** @return The value for this gadget */
        public String getValue() {
            return value;
        }
        
	/**
	 * Keeps the field and the context value in step.
	 */
	public void setValue(String value){
            this.value = value;
            this.set(value);
	}
        
        
        /** For other gadgets which may need to emit a hiddenInput tag.
         * 
         * @param document used to create nodes
         * @param name injected name attribute
         * @param value injected value attribute
         * @return Node gadget represents
         */
         public static NodeList getNodeList(Document document, String name, String value){
             // Static, so other gadgets such as HideableG can write a hidden input without an
             // instance. The name is used for both id and name.
             final GNodeList nl = new GNodeList(document);

             final Element input = document.createElement("input");
             input.setAttribute("type", "hidden");
             input.setAttribute("value", value);
             input.setAttribute("id", name);
             input.setAttribute("name", name);

             nl.add(input);

             return nl;
         }
         
        /** @see Gadget#getNodeList(org.w3c.dom.Document)  */
        @Override
        public NodeList getNodeList(Document document){
           return getNodeList(document,getName(),value);    
        }
}
