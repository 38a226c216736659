package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.actionviews.SelectionActionView;
import com.hp.vse.ui.conditions.And;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.conditions.False2;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.DisableMenuItemNotifier;
import com.hp.vse.ui.notifiers.EnableMenuItemNotifier;
import com.hp.vse.ui.notifiers.LogNotifier;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Selects, orders and instantiates menu items for a page.
 *
 */
public class MenuManager {

	/**
	 * A callback interface for creating ActionViews.
	 */
	public interface ActionViewFactory {
		/**
		 * Returning null skips the item with no error; a RuntimeException is recorded through
		 * Context.addError and the item is skipped as well.
		 */
		public ActionView loadActionView(String classname);
	}

	/**
	 * Each property file names its label bundle under this key. The key is removed before files
	 * are merged and skipped when the menu is built.
	 */
	public static final String RESOURCE_BUNDLE_KEY = "resourcebundle";

	private MenuManager() {
		// static methods only
	}

	/**
	 * Creates a MenuBarG for the given page.
	 *
	 * @param context The Context.
	 * @param propertyFilePath The classpath path of the menu property files.
	 * @param viewTypes The view types for the page.
	 */
	public static MenuBarG create(Context context, String propertyFilePath, Object[] viewTypes) {
		// Each view type is converted with toString, so a null element throws
		// NullPointerException.
		String[] viewTypeStrings = new String[viewTypes.length];
		for (int i = 0; i < viewTypes.length; i++)
			viewTypeStrings[i] = viewTypes[i].toString();
		return create(context, propertyFilePath, viewTypeStrings);
	}

	/**
	 * Creates a MenuBarG for the given page.
	 *
	 * @param context The Context.
	 * @param propertyFilePath The classpath path of the menu property files.
	 * @param viewTypes The view types for the page (the names of
	 *     the containers displayed on the page).
	 * @return The menu.
	 */
	public static MenuBarG create(Context context, String propertyFilePath, String[] viewTypes) {
		Map map = MenuManager.processPropertyFiles(context, propertyFilePath);
		return createImpl(context, "menubar", map, viewTypes, new SimpleActionViewFactory(context));
	}

	/**
	 * Loads a MenuBarG from a set of properties.
	 */
	public static MenuBarG create(Context context, String menuName, Map menuDefinitions,
			ResourceBundle landmarkDictionary, String[] viewTypes, ActionViewFactory factory) {

		// Localization writes into the map, so it works on a copy and leaves the caller's map
		// unchanged.
		menuDefinitions = new HashMap(menuDefinitions);
		localizeMenuDefinitions(menuDefinitions, landmarkDictionary);
		return createImpl(context, menuName, menuDefinitions, viewTypes, factory);
	}

	/**
	 * Creates a menubar with the given name from the supplied menu definitions, filtering
	 * to exclude menu items that should not be displayed for the specified view types.
	 *
	 * @param context The Context.
	 * @param menuName The name of the menubar.
	 * @param menuDefinitions A map of menu definitions.
	 * @param viewTypes The view types to be displayed on the page.
	 * @param factory A callback for creating ActionViews.
	 */
	private static MenuBarG createImpl(Context context, String menuName, Map menuDefinitions,
		String[] viewTypes, ActionViewFactory factory) {

		// This is checked only when assertions are enabled. Otherwise an empty array matches no
		// container type, and every selection item without an implicit selection is dropped.
		assert viewTypes != null && viewTypes.length > 0;

		Set viewTypeSet = new HashSet(Arrays.asList(viewTypes));

		// Keys are split into parts and sorted shortest first, so every parent menu is created
		// before its children. The TreeMap compares arrays by content through its comparator,
		// which lets the parent lookup find an entry by a newly built array.
		SortedMap sorted = sortMap(menuDefinitions);

		MenuBarG menuBar = new MenuBarG(context, menuName);

		// Add the root menu entry; its value is replaced by the menubar gadget below.
		sorted.put(new String[] {"menu"}, "menubar");

		// Each value starts as a label or class name; menu values are replaced by their gadgets
		// during this loop.
		for (Iterator i = sorted.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry) i.next();
			String[] key = (String[]) entry.getKey();
			String value = (String) entry.getValue();
			if (key[0].equals("menu")) {
				// Lookup parent Menu or MenuBarG
				String[] parentKey = new String[key.length - 1];
				System.arraycopy(key, 0, parentKey, 0, parentKey.length);
				// This drops the last key part, so menu.file.open looks up menu.file. The parent
				// must already hold a gadget; if it is missing or is an action entry, the cast or
				// a later call fails. For the root key the parent is null and is never used.
				Gadget parent = (Gadget) sorted.get(parentKey);

				// Values starting with "com." are action view class names, which is also why
				// localization skips them.
				if (value.startsWith("com.")) {
					ActionView actionView;
					try {
						actionView = factory.loadActionView(value);
					} catch (RuntimeException ex) {
						context.addError("MenuManager could not load action view '" + value + "'; exception was '" +
								ex.getMessage() + "'");
						continue;
					}

					if (actionView == null) {
						continue;
					}

					boolean implicitSelectionMenuItem = false;
					if (actionView instanceof SelectionActionView) {
						SelectionActionView selectView = (SelectionActionView) actionView;
						boolean supportsImplicitSelection = selectView.isImplicitSelectionSupported();
						// Beware! supportsImplicitSelection does not determine whether an implicit selection exists.
						String[] types = selectView.getContainerTypes();
						boolean sameViewType = false;
						if (supportsImplicitSelection) {
							// The Context must be a ContextImpl whenever the action supports
							// implicit selection.
							Collection implicitSelections = ((ContextImpl) context).getImplicitSelections();
							for (Iterator sel = implicitSelections.iterator(); sel.hasNext(); ) {
								SelectedObject so = (SelectedObject) sel.next();
								if (so.isOfType(types)) {
									sameViewType = true;
									implicitSelectionMenuItem = true;
									break;
								}
							}
						}
						// Without a matching implicit selection, the item is shown only if one of
						// its container types is among the page's view types.
						if (!sameViewType) {
							for (int j = 0; j < types.length; j++) {
								String type = types[j];
								if (viewTypeSet.contains(type)) {
									sameViewType = true;
									break;
								}
							}
						}
						if (!sameViewType) {
							// Neither an implicit selection nor a displayed view matches the action's container types.
							continue;
						}
					}

					MenuBarG.MenuEntry item = ((MenuBarG.Menu) parent).createItem(actionView);

					// A disabled item is still created and is disabled at page load. It gets no
					// selection wiring, so selection changes never enable it.
					if (!actionView.isEnabled()) {
						assert actionView.getDisabledReason() != null : actionView;
						context.getPageLoadNotifier().addNotifier(new DisableMenuItemNotifier((item.getID()),
							actionView.getDisabledReason()));
						continue;
					}

					// For SelectionActionView ActionViews with no implicit selection (that is, explicit selection
					// required), we need to enable/disable the menu item as the selection changes.
					if (actionView instanceof SelectionActionView && !implicitSelectionMenuItem) {
						SelectionActionView selectView = (SelectionActionView) actionView;
						ConditionalNotifier notifier = selectView.getSelectionNotifier();
						context.getSelectionChangedNotifier().addNotifier(notifier);
						// enable the menu item when the selection condition holds
						notifier.addNotifier(new EnableMenuItemNotifier((item.getID())));
						// otherwise disable it
						notifier.addElseNotifier(new DisableMenuItemNotifier((item.getID()),
							selectView.getDisabledReason()));
					}
				} else if (value.startsWith("TBA")) {
					// Create the menu item, set the name and content
					ActionView action = new ActionView(value + "...", "nyi",
						new GoToAction(""), // nowhere
						new And(new Confirmation("Not implemented yet."), new False2()));
					((MenuBarG.Menu) parent).createItem(action);
				} else {
					// Any other value is a menu label. Length 1 is the root, length 2 is a
					// top-level menu on the bar, and longer keys are submenus.
					Gadget gadget;
					// depending on length:
					// - Root menubar
					if (key.length == 1) {
						gadget = menuBar;
					}
					//	- a submenu of the root menubar
					else if (key.length == 2) {
						gadget = ((MenuBarG) parent).createMenu(value);
					}
					// - something else.
					else {
						gadget = ((MenuBarG.Menu) parent).createMenu(value, false);
					}

					// Children at the next depth find their parent through this gadget. A TreeMap
					// entry allows setValue without disturbing the iteration.
					entry.setValue(gadget);
				}
			} else if (key[0].equals(RESOURCE_BUNDLE_KEY)) {
				// skip the resource bundle name
			} else {
				// Keys must start with "menu" or the bundle key; anything else aborts the whole
				// menu.
				throw new RuntimeException("Unexpected menu property type: '" + key[0] + "'");
			}
		}

		menuBar.pruneEmpties();

		// Logs when the menu item enabled states are updated.
		context.getSelectionChangedNotifier().addNotifier(new LogNotifier("Menu item enabled state updated"));
		return menuBar;
	}

	/**
	 * Loads menu-bar resources.
	 *<p>
	 * All property files found on the classpath under the given path are loaded. The labels of each file are
	 * localized using the resource bundle named by its "resourcebundle" key, and the entries are merged.
	 *<p>
	 * Duplicate menu item definitions across files are reported as exceptions.
	 *
	 * @param context the context
	 * @param propertyFilePath the classpath path of the property files
	 * @return a map from the property key (the dotted path) to the label.
	 */

	public static Map processPropertyFiles(Context context, String propertyFilePath) {
		// ClassLoader resource names have no leading slash; with one, getResources finds nothing.
		assert !propertyFilePath.startsWith("/") : "propertyFilePath should not start with '/'";
		Map masterMap = new HashMap();
		Enumeration enumeration;
		try {
			ClassLoader classLoader = MenuManager.class.getClassLoader();
			// This returns every classpath resource with this path, so several jars can each
			// contribute a file.
			enumeration = classLoader.getResources(propertyFilePath);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		List resourceList = new ArrayList();
		while (enumeration.hasMoreElements()) { // loop through matching resources
			URL url = (URL) enumeration.nextElement();
			resourceList.add(url);
			Properties properties = getProperties(context, url);
			int preSize = masterMap.size();
			masterMap.putAll(properties);
			// A shared key makes the merged map grow by less than the file's size. For example, 10
			// entries plus a file of 4 giving 13 means one duplicate. The bundle key has already
			// been removed, so each file may name its own bundle.
			if (preSize + properties.size() > masterMap.size()) // error: duplicate menu item in list of resources
				throw new RuntimeException("Duplicate menu item from source '" + url.toString() +
					"' in list:" + resourceList.toString());
		}
		return masterMap;
	}

	/*
	 * Creates sorted map.
	 *
	 * <p>The path key is split on dots into its component parts, and the entries are
	 * ordered by MenuComparator.
	 */
	private static SortedMap sortMap(Map masterMap) {
		SortedMap map = new TreeMap(new MenuComparator());
		for (Iterator i = masterMap.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry me = (Map.Entry) i.next();
			String key = (String) me.getKey();
			String label = (String) me.getValue();
			// This splits on a literal dot, so "menu.file.open" becomes three parts; String.split
			// drops trailing empty parts.
			String[] keyArray = key.split("\\.");
			map.put(keyArray, label);
		}
		return map;
	}

	/*
	 * Loads properties from file.
	 *
	 * <p>It specifically handles the special key "resourcebundle" and uses it to look
	 * up any labels that are specified by key.
	 */
	private static Properties getProperties(Context context, URL url) {
		Properties properties = new Properties(); // loading properties file URL
		try {
			InputStream stream = url.openStream();
			try {
				// Properties.load(InputStream) reads the file as ISO 8859-1.
				properties.load(stream);
			} finally {
				stream.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// Each file is localized with its own bundle before merging, because the bundle key is per
		// file.
		localizeMenuDefinitionsUsingResourceBundleKey(properties, context);
		return properties;
	}

	/*
	 * Replaces all labels that correspond to entries in bundle.
	 *
	 * <p>Bundles are used to permit localization of menu labels. Menu property
	 * files specify the "resourcebundle" in which the labels may be found. The
	 * label is effectively a key; if the label doesn't occur in the bundle, it's
	 * left as-is.
	 */
	private static void localizeMenuDefinitionsUsingResourceBundleKey(Properties properties, Context context) {
		// Removing the key keeps it out of the merged map and out of the duplicate check.
		String resourceBundle = (String) properties.remove(RESOURCE_BUNDLE_KEY);
		assert resourceBundle != null;
		ResourceBundle landmarkDictionary = context.getBundle(resourceBundle);
		localizeMenuDefinitions(properties, landmarkDictionary);
	}

	private static void localizeMenuDefinitions(Map properties, ResourceBundle landmarkDictionary) {
		for (Iterator i = properties.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry me = (Map.Entry) i.next();
			String key = (String) me.getKey();
			String label = (String) me.getValue();
			// Class names are not looked up. Any other value is used as a bundle key and kept
			// as-is when the bundle lacks it.
			if (!label.startsWith("com.")) {
				try {
					label = landmarkDictionary.getString(label);
					me.setValue(label);
				} catch (MissingResourceException e) {
					// OK
				}
			}
		}
	}

	private static class SimpleActionViewFactory implements ActionViewFactory {

		private Context context;

		SimpleActionViewFactory(Context context) {
			this.context = context;
		}

		public ActionView loadActionView(String classname) {
			try {
				Class clazz = Class.forName(classname);
				// A class that is not an ActionView yields null, which skips the item without an
				// error.
				if (!ActionView.class.isAssignableFrom(clazz)) {
					return null;
				}
				// The class needs a public constructor taking exactly a Context. Every reflective
				// failure is rethrown as RuntimeException, which createImpl records as a load
				// error.
				Constructor constructor = clazz.getConstructor(new Class[] { Context.class });
				return (ActionView) constructor.newInstance(new Object[] {context});
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException(e);
			} catch (InstantiationException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/*
	 * Compares keys.
	 *
	 * <p>Shorter keys sort first; keys of equal length are compared part by part,
	 * numerically where both parts are numbers and as strings otherwise.
	 */
	private static class MenuComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			String[] a = (String[]) o1;
			String[] b = (String[]) o2;
			if (a.length != b.length) {
				// Shorter keys come first, so menu.file (2 parts) precedes menu.file.open (3
				// parts).
				return a.length - b.length;
			}

			for (int i = 0; i < a.length; i++) {
				if (!a[i].equals(b[i])) {
					// The following statement will cause a NumberFormatException if the
					// key part is not a number
					try {
						int aa = Integer.parseInt(a[i]);
						int bb = Integer.parseInt(b[i]);
						// Numeric parts order by value, so "2" precedes "10", where string order
						// would put "10" first. Parts "1" and "01" compare equal, so two such keys
						// collapse into one map entry.
						return aa - bb;
					} catch (NumberFormatException e) {
						// nonnumbers sort normally
						return a[i].compareTo(b[i]);
					}
				}
			}

			return 0;
		}
	}

}
