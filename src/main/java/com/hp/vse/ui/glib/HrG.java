/*
 * Renders a horizontal rule: each getNodeList call builds a new HR element and returns it alone in
 * a node list.
 */
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HrG extends Gadget 
{

	public HrG(Context context, String name)
	{
		super(context, name);
	}
	
	/** 
	 * @see com.hp.vse.ui.glib.Gadget#getNodeList(org.w3c.dom.Document)
	 */
	public NodeList getNodeList(Document document)
	{
		// Created through the passed document, so it can be inserted there.
		Element hr = document.createElement("HR");
		GNodeList nodes = new GNodeList(document);
		nodes.add(hr);
		return nodes;
	}	
	
}
