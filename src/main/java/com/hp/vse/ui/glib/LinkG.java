package com.hp.vse.ui.glib;

import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.notifiers.Notifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Renders a single a element whose text or wrapped gadget sits inside an inline div, so the link
 * stays on one line.
 */
public class LinkG extends Gadget implements CellValue
{
	// The page we want to go to.
	private String href;

	// The text for the link.
	private String text;

	// The name of the new window to open
	private String target;

	// The mouseover text
	private String title;

	// The HTML class
	private Appear htmlClass;

	// The ActionView attached to this Link
	private ActionView actionView;

	// The Gadget specifying all text.  This is mutually exclusive
	// with "text", above.
	private Gadget wrappedGadget;

	// An onclick action, if necessary
	private String onclickAction = null;

	// The value of this cell, if sortable
	private Comparable<?> cellValue = null;

	// Is this text supposed to be bold?
	private boolean bold;

	/**
	 * The constructor is private, so NORMAL and WHITE are the only instances.
	 */
	public static class Appear
	{
		private final String whatClass;

		private Appear (String whatClass)
		{
			this.whatClass = whatClass;
		}

		@Override
		public String toString ()
		{
			return whatClass;
		}

		// HTML class names used for links
		//
		public static final Appear NORMAL = new Appear ("vcm-link");
		public static final Appear WHITE = new Appear ("vcm-link-white");
	}
	
	public LinkG (Context context,
				  String name,
				  String href,
				  Gadget gadgetToWrap)
	{
		this (context, name, href, gadgetToWrap, Appear.NORMAL);
	}

	public LinkG (Context context,
				  String name,
				  String href,
				  String linkText)
	{
		this (context, name, href, linkText, Appear.NORMAL);
	}

	public LinkG (Context context,
				  String name,
				  String href,
				  String linkText, Appear htmlClass)
	{
		super (context, name);
		this.href = href;
		this.htmlClass = htmlClass;
		this.text = linkText;
		wrappedGadget = null;
	}

	public LinkG (Context context,
				  String name,
				  String href,
				  Gadget gadgetToWrap, Appear htmlClass)
	{
		super (context, name);
		this.href = href;
		this.htmlClass = htmlClass;
		this.text = null;
		wrappedGadget = gadgetToWrap;
	}

	/**
	 * Creates a new LinkG, which executes a particular ActionView.
	 *
	 * @param context User context.
	 * @param name ElementID.
	 * @param actionView Action to execute.
	 */
	public LinkG (Context context, String name, ActionView actionView)
	{
		// href, text and htmlClass stay null. The label, title and onclick come from the action
		// view at render time.
		super (context, name);
		assert actionView != null;
		this.actionView = actionView;
	}

	/**
	 * Creates a new LinkG, which executes an ActionView
	 * wrapping an arbitrary Gadget.
	 *
	 * @param context User context.
	 * @param name ElementID.
	 * @param actionView Action to execute.
	 * @param wrappedGadget Gadget to wrap in this link.
	 */
	public LinkG (Context context, String name, ActionView actionView,
	              Gadget wrappedGadget)
	{
		this (context, name, actionView);
		assert wrappedGadget != null;
		this.wrappedGadget = wrappedGadget;
	}

	@Override
	public NodeList getNodeList (Document document)
	{
		Element aTag = document.createElement ("a");
		Element divTag = document.createElement ("div");
		divTag.setAttribute ("style", "display:inline");

		Node textNode = null;
		NodeList nodeList = null;

		aTag.setAttribute ("id", getName ());

		// On the action view path, target, title, htmlClass and onclickAction are ignored, and the
		// class is always NORMAL.
		if (actionView != null)
		{
			final Notifier notifier = actionView.getNotifier ();
			aTag.setAttribute ("onclick", notifier.emit ());
			aTag.setAttribute ("title", actionView.getDescription ());
			aTag.setAttribute ("class", Appear.NORMAL.toString ());

			if (wrappedGadget != null)
				nodeList = wrappedGadget.getNodeList (document);
			else
				textNode = document.createTextNode (actionView.getLabel ());
		}
		else
		{
			aTag.setAttribute ("href", href);

			if (target != null)
				aTag.setAttribute ("target", target);

			if (title != null)
				aTag.setAttribute ("title", title);

			if (htmlClass != null)
				aTag.setAttribute ("class", htmlClass.toString ());

			if (onclickAction != null)
				aTag.setAttribute ("onclick", onclickAction);

			// If there is neither a wrapped gadget nor text, nodeList stays null and the assert
			// below fails.
			if (wrappedGadget != null)
				nodeList = wrappedGadget.getNodeList (document);
			else if (text != null)
				textNode = document.createTextNode (text);
		}

		if (textNode != null)
			divTag.appendChild (textNode);
		else
		{
			assert nodeList != null;
			appendChildren (divTag, nodeList);
		}

		// The b element goes between the a and the div, so the bold style covers all of the link
		// content.
		if (isBold ())
		{
			Element boldTag = document.createElement ("b");
			boldTag.appendChild (divTag);
			divTag = boldTag;
		}

		aTag.appendChild (divTag);

		GNodeList nodes = new GNodeList (document);
		nodes.add (aTag);
		return nodes;
	}

	public void setTitle (String newTitle)
	{
		title = newTitle;
	}

	public void setTarget (String newTarget)
	{
		target = newTarget;
	}

	public void setClass (Appear newAppear)
	{
		// Only used when the link was built with an href, not an action view.
		assert null != newAppear;
		htmlClass = newAppear;
	}

	public void setOnclick (String action)
	{
		// Only emitted when the link was built with an href. Action view links take their onclick
		// from the notifier.
		assert null != action;
		onclickAction = action;
	}

	public Comparable<?> getCellValue ()
	{
		return cellValue;
	}

	/**
	 * Stored for sorting only. It is never rendered.
	 */
	public void setCellValue (Comparable<?> cellValue)
	{
		this.cellValue = cellValue;
	}

	public boolean isBold ()
	{
		return bold;
	}

	public void setBold (boolean bold)
	{
		this.bold = bold;
	}
}
