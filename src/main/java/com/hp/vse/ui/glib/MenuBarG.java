/*
 * Builds a menu bar as DOM nodes: a one-row table whose grey cell holds one trigger element per
 * top-level menu, each containing the menu's label text and a dropdown ul of its entries. Menus,
 * submenus and items are made only through factory methods, which name each entry after its
 * parent's name plus a two-digit position suffix, so ids nest, such as bar name, then "00", then
 * "01". A submenu renders as an li trigger inside its parent's ul, so getNodeList recurses down
 * the tree. pruneEmpties, run before rendering, drops menus left with no entries, deepest first.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.CallAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.conditions.Condition;
import com.hp.vse.ui.conditions.MenuItemEnabled;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.Notifier;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class MenuBarG extends Gadget
{
	/**
	 * Inline style given to any entry created with spaceAbove set.
	 */
	private static final String SPACE_ABOVE = "margin-top:9px";

	/**
	 * Appended to a menu's id for its trigger element, so the trigger and the ul it wraps carry
	 * distinct ids.
	 */
	private static final String TRIGGER_END = "_trigger";
	private static final String DROPDOWN_MENU_CLASS = "dropdownMenu";

	/**
	 * Top-level Menu objects in creation order; each one's position at creation fixed its id
	 * suffix.
	 */
	private final ArrayList menus = new ArrayList ();
	
	/**
	 * Constructor.
	 *
	 * @param context User context.
	 * @param name Element name.
	 */
	public MenuBarG (Context context, String name)
	{
		super (context, name);
	}
	
	public Menu createMenu (String label)
	{
		// Size is read before the add, so the first menu gets suffix "00", the second "01".
		int index = menus.size ();
		String tail = getIDTail (index);
		Menu toAdd = new Menu (getName () + tail, label, false);
		menus.add (toAdd);
		assert (index == menus.indexOf (toAdd));
		return toAdd;
	}
	
	/**
	 * Pads to two digits by prefixing "0" and keeping the last two characters: 7 gives "07" from
	 * "07", 42 gives "42" from "042". The asserts keep num in 0..99, since a third digit would be
	 * cut off.
	 */
	private static String getIDTail (int num)
	{
		assert (num >= 0);
		assert (num < 100);
		String tmp = "0" + num;
		return tmp.substring (tmp.length () - 2);
	}

	private NodeList getMainMenusNodeList (Document document)
	{
		GNodeList toReturn = new GNodeList (document);
		for (int count = 0; count < menus.size (); count++)
		{
			MenuEntry item = (MenuEntry) menus.get (count);
			// createMenu always passes false for spaceAbove, so top-level menus never carry the
			// margin.
			assert !item.isSpaceAbove () : "Menus in the menu bar can't have space above them";

			NodeList entries = item.getNodeList (document);
			toReturn.add (entries);
		}
		return toReturn;
	}

	public void pruneEmpties ()
	{
		// Removal goes through the iterator so the list can shrink while it is being walked; each
		// menu prunes its own children first, which may leave it empty.
		for (Iterator iterator = menus.iterator (); iterator.hasNext ();)
		{
			Menu menu = (Menu) iterator.next ();
			menu.pruneEmpties ();
			if (menu.isEmpty ())
				iterator.remove ();
		}
	}


	public boolean isEmpty ()
	{
		return menus.isEmpty ();
	}

	@Override
	public NodeList getNodeList (Document document)
	{
		GNodeList nl = new GNodeList (document);

		Element menuBarTag = document.createElement ("table");
		menuBarTag.setAttribute ("id", getName ());

		menuBarTag.setAttribute ("border", "0");
		menuBarTag.setAttribute ("cellpadding", "0");
		menuBarTag.setAttribute ("cellspacing", "0");
		menuBarTag.setAttribute ("width", "100%");

		Element onlyTr = document.createElement ("tr");
		Element onlyTrsTd = document.createElement ("td");
		onlyTrsTd.setAttribute ("class", "greyPanel");

		// The menus go into the cell first; the clearFloats div is appended after them.
		appendChildren (onlyTrsTd, getMainMenusNodeList (document));

		Element onlyTrsDiv = document.createElement ("div");
		onlyTrsDiv.setAttribute ("class", "clearFloats");
		onlyTrsTd.appendChild (onlyTrsDiv);
		onlyTr.appendChild (onlyTrsTd);
		menuBarTag.appendChild (onlyTr);

		nl.add (menuBarTag);


		return nl;
	}
	/**
	 * Common base for items and menus; being an inner class, it takes its context from the
	 * enclosing menu bar.
	 */
	public abstract class MenuEntry extends Gadget
	{
		protected final String label;
		protected final boolean spaceAbove;

		public MenuEntry (String name, String label, boolean spaceAbove)
		{
			super (MenuBarG.this.getContext (), name);
			assert (label != null);
			this.label = label;
			this.spaceAbove = spaceAbove;
		}

		protected boolean isSpaceAbove ()
		{
			return spaceAbove;
		}

		public String getID ()
		{
			return getName ();
		}
	}

	private class SingleEntry extends MenuEntry
	{
		private final Notifier notifier;
		private final String description;
		/**
		 * Not final because the createItem overload taking linkTo sets it after construction.
		 */
		private boolean disabled;

		public SingleEntry (String name, String label,
		                    Notifier notifier,
		                    String description,
		                    boolean spaceAbove)
		{
			super (name, label, spaceAbove);
			this.notifier = notifier;
			this.description = description;
		}

		@Override
		public NodeList getNodeList (Document document)
		{
			GNodeList nodeList = new GNodeList (document);

			Element liTag = document.createElement ("li");

			liTag.setAttribute ("id", getID ());
			if (spaceAbove) liTag.setAttribute ("style", SPACE_ABOVE);
			if (disabled) liTag.setAttribute ("class", "disabled");

			Element aTag = document.createElement ("a");
			aTag.setAttribute ("id", getID () + "_aTag");
			// The description is passed through Javascript.encode before being placed inside the
			// single-quoted status string.
			if (description != null)
			{
				aTag.setAttribute ("onmouseover",
						"window.status='" + Javascript.encode (description) + "'");
				aTag.setAttribute ("onmouseout", "window.status=''");
			}

			// The click only fires while the menu item is enabled
			final Condition condition = new MenuItemEnabled (getID ());
			// The item's own id is given to MenuItemEnabled, so the emitted onclick script is tied
			// to this li.
			final ConditionalNotifier conditionalNotifier = new ConditionalNotifier (condition, notifier);
			String js = conditionalNotifier.emit ();
			aTag.setAttribute ("onclick", js);

			// Generate the menu item with the link
			Text itemName = document.createTextNode (label);
			aTag.appendChild (itemName);

			liTag.appendChild (aTag);

			nodeList.add (liTag);

			return nodeList;
		}
	}

	// Root of the sub-menu tree.
	public class Menu extends MenuEntry
	{
		private final ArrayList menuItems = new ArrayList ();

		protected Menu (String name, String label,
		                boolean spaceAbove)
		{
			super (name, label, spaceAbove);
		}

		public Menu createMenu (String label, boolean spaceAbove)
		{
			// Submenus and items share one index sequence in menuItems, so their suffixes never
			// collide within a menu.
			int index = menuItems.size ();
			String tail = getIDTail (index);

			SubMenu toAdd = new SubMenu (getName () + tail, label, spaceAbove);
			menuItems.add (toAdd);
			assert (index == menuItems.indexOf (toAdd));
			return toAdd;
		}

		public MenuEntry createItem (ActionView actionView)
		{
			// The spacing flag comes from the ActionView itself.
			return createItem (actionView, actionView.isSpaceAbove ());
		}

		public MenuEntry createItem (ActionView actionView, boolean spaceAbove)
		{
			return createItem (actionView.getLabelEllipsis (),
					actionView.getNotifier (),
					spaceAbove,
					actionView.getDescription ());
		}

		public MenuEntry createItem (String label, String linkTo)
		{
			return createItem (label, linkTo, null);
		}

		public MenuEntry createItem (String label, String linkTo,
		                             String description)
		{
			return createItem (label, linkTo, false, false,
					description);
		}

		public MenuEntry createItem (String label, String linkTo,
		                             boolean spaceAbove,
		                             boolean disabled,
		                             String description)
		{
			// linkTo becomes a CallAction wrapped in an ActionNotifier; the cast holds because the
			// four-argument overload always builds a SingleEntry.
			CallAction redirectAction = new CallAction (linkTo);
			Notifier notifier = new ActionNotifier (redirectAction);
			SingleEntry item = (SingleEntry) createItem (label, notifier, spaceAbove, description);
			item.disabled = disabled;
			return item;
		}

		public MenuEntry createItem (String label,
		                             Notifier notifier,
		                             boolean spaceAbove,
		                             String description)
		{
			int index = menuItems.size ();
			String tail = getIDTail (index);
			MenuEntry toAdd = new SingleEntry (getName () + tail, label,
					notifier, description, spaceAbove);
			menuItems.add (toAdd);
			assert (index == menuItems.indexOf (toAdd));
			return toAdd;
		}

		/**
		 * Returns the label text node followed by the ul; each child's nodes are appended in
		 * creation order, and a child that is a SubMenu adds its own nested trigger and ul.
		 */
		protected NodeList getMenuInternal (Document document)
		{
			GNodeList toRet = new GNodeList (document);
		
			// First set the menu text
			Text menuName = document.createTextNode (label);
			toRet.add (menuName);

			Element ulTag = document.createElement ("ul");
			ulTag.setAttribute ("class", DROPDOWN_MENU_CLASS);
			ulTag.setAttribute ("id", getID ());
			ulTag.setAttribute ("isdropdownmenu", "yes");
			for (int count = 0; count < menuItems.size (); count++)
			{
				MenuEntry item = (MenuEntry) menuItems.get (count);
				NodeList entries = item.getNodeList (document);

				appendChildren (ulTag, entries);
			}
			toRet.add (ulTag);
			return toRet;
		}

		@Override
		public NodeList getNodeList (Document document)
		{
			GNodeList nodeList = new GNodeList (document);

			// A top-level Menu uses a div and a SubMenu an li; with a menu id of "bar00", the
			// trigger gets "bar00_trigger" and its ul gets "bar00".
			Element menuOuterTag = document.createElement (menuTagType ());
			if (spaceAbove)
			{
				menuOuterTag.setAttribute ("style", SPACE_ABOVE);
				assert (this instanceof SubMenu) : "Only SubMenus can have space above.";
			}			
			menuOuterTag.setAttribute ("id", getID () + TRIGGER_END);
			menuOuterTag.setAttribute ("class", menuClassType ());

			appendChildren (menuOuterTag, getMenuInternal (document));

			nodeList.add (menuOuterTag);


			return nodeList;
		}

		protected String menuTagType ()
		{
			return "div";
		}


		protected String menuClassType ()
		{
			return "localNavTrigger";
		}

		/**
		 * Only Menu children are examined; a SingleEntry is never removed. A submenu is pruned
		 * before its emptiness is tested, so a chain of empty submenus collapses bottom-up.
		 */
		public void pruneEmpties ()
		{
			for (Iterator iterator = menuItems.iterator (); iterator.hasNext ();)
			{
				MenuEntry menuEntry = (MenuEntry) iterator.next ();
				if (menuEntry instanceof Menu)
				{
					Menu menu = (Menu) menuEntry;
					menu.pruneEmpties ();
					if (menu.isEmpty ())
					{
						iterator.remove ();
					}
				}
			}
		}

		public boolean isEmpty ()
		{
			return menuItems.isEmpty ();
		}
	}

	/**
	 * Differs from Menu only in its trigger tag and class, which is how nested menus render as
	 * list items.
	 */
	private class SubMenu extends Menu
	{
		public SubMenu (String name, String label, boolean spaceAbove)
		{
			super (name, label, spaceAbove);
		}

		@Override
		protected String menuTagType ()
		{
			return "li";
		}

		@Override
		protected String menuClassType ()
		{
			return "subMenuTrigger";
		}
	}
}
