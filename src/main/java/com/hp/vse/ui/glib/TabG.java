package com.hp.vse.ui.glib;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A component that draws a horizontal tab set. Each tab has an associated
 * Gadget that is emitted as the content when the tab is selected.
 * 
 * <p>
 * Naming conventions: the current selection is kept in the hidden property
 * <code>&lt;tab_group_name&gt;.cur</code>; a newly selected tab is kept in
 * <code>&lt;tab_group_name&gt;.sel</code>.
 */
public class TabG extends Gadget {
    private static final String SELECT = "sel";

    private static final String CURRENT = "cur";

    /**
     * One entry of the tab bar. The name is the key used in the tab's link and in the sel/cur
     * properties, and the label is the visible text. addTab sets hyperLink after construction, and
     * setPane may replace pane later.
     */
    private class Tab {
        public final String name;

        public final String label;

        public final String hoverText;

        /**
         * Name, label and both help IDs must be non-null. Hover text and pane may be null.
         */
        public Tab(String name, String label, String hover, Gadget pane,
                String appID, String topicID) {
            assert name != null;
            assert label != null;
            assert appID != null;
            assert topicID != null;

            this.name = name;
            this.label = label;
            this.hoverText = hover;
            this.pane = pane;
            this.contextHelpTopicID = topicID;
            this.contextHelpApplicationID = appID;
        }

        private String contextHelpApplicationID = "";

        private String contextHelpTopicID = "";

        public Gadget pane;

        public String hyperLink;

        public String getHelpApplicationID() {
            assert contextHelpApplicationID != null;
            return contextHelpApplicationID;
        }

        public String getHelpTopicID() {
            assert contextHelpTopicID != null;
            return contextHelpTopicID;
        }

        /**
         * Renders the selected tab as plain text in a "tabOn" div and every other tab as a link in
         * a "tabOff" div. Rendering the selected tab also copies its help IDs into the context, so
         * the context help follows whichever tab is drawn as selected.
         */
        public NodeList getNodeList(boolean isSelected, Document document) {
            Element tab = document.createElement("div");
            Node text = document.createTextNode(label);

            if (isSelected) {
                getContext().setHelpApplicationID(getHelpApplicationID());
                getContext().setHelpTopicID(getHelpTopicID());
                tab.setAttribute("class", "tabOn");
                tab.appendChild(text);
            } else {
                tab.setAttribute("class", "tabOff");
                Element aTag = document.createElement("a");
                aTag.setAttribute("href", hyperLink);
                // The title attribute is added only when hover text was given, so a null hover
                // produces no tooltip.
                if (hoverText != null) {
                    aTag.setAttribute("title", hoverText);
                }

                aTag.appendChild(text);
                tab.appendChild(aTag);
            }
            GNodeList nodes = new GNodeList(document);
            nodes.add(tab);
            return nodes;
        }
    }

    /**
     * A priority can be attached to each tab to control its appearance.
     * <UL>
     * <LI>PRIMARY: Normal, top level tab bar. Displayed as 'tabs.'
     * <LI>SECONDARY: Used for second row of two row tab sets. Displayed as
     * 'buttons.'
     * </UL>
     */
    public static class Priority {
        // values are the css classes
        private Priority(String cssClass) {
            this.cssClass = cssClass;
        }

        public String toString() {
            return cssClass;
        }

        private final String cssClass;

        public static final Priority PRIMARY = new Priority("tabSet");

        public static final Priority SECONDARY = new Priority("secondaryTabSet");
    }

    private ArrayList tabs = new ArrayList(); // []Tab

    private String selectedTab;

    private String currentTab;

    private Populater populater;

    private final Priority priority;

    private boolean populated = false;

    private boolean emitTabPane = true;

    /**
     * Constructor.
     * 
     * @param context
     *            context
     * @param name
     *            group, associated with any tabs in this tabg, whose properties
     *            identify the currently selected tab that data is captured from
     *            and media is applied to
     */
    public TabG(Context context, String name) {
        this(context, name, Priority.PRIMARY);
    }

    /**
     * Constructor.
     * 
     * @param context
     *            context
     * @param name
     *            group, associated with any tabs in this tabg, whose properties
     *            identify the currently selected tab that data is captured from
     *            and media is applied to
     * @param whatPriority
     *            The priority of the tabG
     */
    public TabG(Context context, String name, Priority whatPriority) {
        super(context, name);
        priority = whatPriority;

        // A newly requested tab (sel) wins over the one drawn last time (cur). For example, cur=a
        // with sel=b selects b, and cur=a alone selects a. With neither property present,
        // selectedTab stays null until getSelTabPos falls back to the first tab.
        selectedTab = get(SELECT);
        currentTab = get(CURRENT);

        if (selectedTab == null) {
            selectedTab = currentTab;
        }
    }

    /**
     * Render the tab bar, the selected tab's pane (if enabled) and a hidden
     * input holding the current selection.
     */
    public NodeList getNodeList(Document document) {
        GNodeList nodes = new GNodeList(document);
        // The populater must run before the bar is drawn so any tabs it adds appear in the bar and
        // in the pane lookup.
        ensurePopulated();

        Element tabBar = emitTabBar(document);
        nodes.add(tabBar);

        if (emitTabPane) {
            // display selected tab's content
            Gadget pane = getSelectedTabPane();
            if (pane != null) {
                nodes.add(pane.getNodeList(document));
            }
        }
        // keep track of current selection
        NodeList hidden = HiddenInputG.getNodeList(document, getName() + "."
                + CURRENT, selectedTab);
        // This is read after emitTabBar, which may have replaced an unknown or null selection with
        // the first tab's name. When the bar has tabs, the cur property therefore names a tab that
        // was actually drawn.
        nodes.add(hidden);

        return nodes;
    }

    private Element emitTabBar(Document document) {
        Element tabBar = document.createElement("div");
        tabBar.setAttribute("class", priority.toString());
        tabBar.setAttribute("style", "margin-top:10px");

        // getSelTabPos falls back to position 0 when the selected name matches no tab.
        int selTabPos = getSelTabPos();
        int numTabs = tabs.size();

        boolean foundSelected = false;
        for (int i = 0; i < numTabs; i++) {
            Tab tab = (Tab) tabs.get(i);
            if (i == selTabPos) {
                foundSelected = true;
            }

            // Exactly one tab gets the selected rendering, the one at selTabPos.
            NodeList nodes = tab.getNodeList((i == selTabPos), document);
            appendChildren(tabBar, nodes);
        }
        // This only holds when at least one tab exists. With no tabs the loop never runs.
        assert foundSelected;

        // emit a line at the bottom of the tabbar
        Element bottomDiv = document.createElement("div");
        bottomDiv.setAttribute("class", "tabBottomLine");
        tabBar.appendChild(bottomDiv);
        return tabBar;
    }

    /**
     * Set the content associated with a tab.
     * 
     * @param tabName
     *            tab to associate pane content with
     * @param pane
     *            content matching any of the tabStrings.
     */
    public void setPane(String tabName, Gadget pane) {
        // Must be called before the first render or pane request. An unknown tab name is ignored.
        assert !populated;
        Tab tab = getTab(tabName);
        if (tab != null) {
            tab.pane = pane;
        }
    }

    /**
     * Set the selected tab.
     * 
     * @param tabName
     *            the tab
     */
    public void setSelected(String tabName) {
        // An unknown tab name leaves the selection unchanged. A known one is also stored in the
        // sel property.
        assert !populated;
        Tab tab = getTab(tabName);
        if (tab != null) {
            selectedTab = tabName;
            set(SELECT, selectedTab);
        }
    }

    /**
     * @return selectedTab
     */
    public String getSelected() {
        return selectedTab;
    }

    /**
     * @param context -
     *            context
     * @param name -
     *            TabG name
     * @return selected tab
     */
    public static String getSelectedTab(Context context, String name) {
        // Reads the cur property, which is the hidden input written when the group was last
        // rendered.
        return context.getProperty(name + "." + TabG.CURRENT);
    }

    /**
     * @param context -
     *            context
     * @param name -
     *            TabG name
     * @return selected tab
     */
    public static String getNewlySelectedTab(Context context, String name) {
        // Prefers a pending sel request and falls back to cur, the same precedence the constructor
        // uses.
        String selected = context.getProperty(name + "." + TabG.SELECT);
        if (selected == null) {
            selected = TabG.getSelectedTab(context, name);
        }
        return selected;
    }

    /**
     * @param context -
     *            context
     * @param name -
     *            tab group name
     * @param tab -
     *            tab to set
     */
    public static void setSelectedTab(Context context, String name, String tab) {
        // Writes sel, so a TabG later constructed with this name in the same context starts on
        // this tab.
        context.setProperty(name + "." + SELECT, tab);
    }

    /**
     * Add a tab to the tab set.
     * 
     * @param tabName
     *            tab name.
     * @param tabLabel
     *            tab label, implicitly havin to do with media/properties.
     * @param hoverText
     *            hover text
     * @param pane
     *            content.
     */
    public void addTab(String tabName, String tabLabel, String hoverText,
            Gadget pane) {
        addTab(tabName, tabLabel, hoverText, pane, "", "");
    }

    /**
     * Add a tab to the tab set.
     * 
     * @param tabName -
     *            tab name.
     * @param tabLabel -
     *            tab label, implicitly having to do with media/properties.
     * @param hoverText -
     *            hover text
     * @param pane -
     *            content.
     * @param appID -
     *            help application id.
     * @param topicID -
     *            help topic id.
     * 
     */
    public void addTab(String tabName, String tabLabel, String hoverText,
            Gadget pane, String appID, String topicID) {
        // Make sure that the tab name doesn't exists in this tab
        // group already
        assert getTab(tabName) == null : "Specified tab name (" + tabName
                + ") already exists";

        // With assertions disabled, a duplicate name is ignored and the first tab with that name
        // is kept.
        if (getTab(tabName) != null) {
            return;
        }
        Tab tab = new Tab(tabName, tabLabel, hoverText, pane, appID, topicID);
        // For a gadget whose getName() is "main", tab "t1" links to
        // javascript:formSubmit('main.sel=t1').
        tab.hyperLink = buildTabLink(tabName);
        tabs.add(tab);
    }

    /**
     * Handle button of the preset tab names.
     * 
     * @param event
     *            event.
     * @return true if this gadget handled the event, else false.
     */
    public boolean handler(String event) {
        // Events look like "sel=<tab>". Only the text before the first '=' is compared, so
        // "sel=t1" selects t1, while "cur=t1" or "sel" return false.
        int equalsIndex = event.indexOf("=");
        if (equalsIndex == -1) {
            return false;
        }
        String cmd = event.substring(0, equalsIndex);
        if (cmd.equals(SELECT)) {
            setSelected(event.substring(equalsIndex + 1, event.length()));
            return true;
        }
        return false;
    }

    /**
     * Set the Populater. It is run once, before the tabs are first rendered
     * or the selected pane is requested, so it can add tabs.
     * 
     * @param populater
     *            populater
     */
    public void setPopulater(Populater populater) {
        assert !populated;
        this.populater = populater;
    }

    /**
     * Get the selected tab position. By default, the first tab position is
     * returned.
     * 
     * @return the selected tab position.
     */
    private int getSelTabPos() {
        // Besides returning a position, this rewrites selectedTab to the first tab's name when the
        // current selection is not found.
        int tabPos = getTabPos(selectedTab);
        if (tabPos >= 0) {
            return tabPos;
        }

        assert tabs.size() > 0;

        if (tabs.size() > 0) {
            Tab tab = (Tab) tabs.get(0);
            selectedTab = tab.name;
        }
        // This returns 0 even when there are no tabs, so callers must range-check the result
        // before indexing.
        return 0;
    }

    /**
     * Get the position of the tab in the tab bar, given a tab name.
     * 
     * @param tbName
     *            tab name.
     * @return the tab position.
     */
    private int getTabPos(String tbName) {
        int numTabs = tabs.size();

        for (int i = 0; i < numTabs; i++) {
            Tab tab = (Tab) tabs.get(i);
            // tab.name is never null, so a null tbName simply matches nothing and yields -1.
            if (tab.name.equals(tbName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Get the tab, given the tab name.
     * 
     * @param tbName
     *            tab name.
     * @return the tab.
     */
    private Tab getTab(String tbName) {
        int numTabs = tabs.size();

        for (int i = 0; i < numTabs; i++) {
            Tab tab = (Tab) tabs.get(i);
            if (tab.name.equals(tbName)) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Build tab link string.
     * 
     * @param tbName
     *            tab name.
     * @return tab link string.
     */
    private String buildTabLink(String tbName) {
        return "javascript:" + "formSubmit('" + this.getName() + "." + SELECT
                + "=" + tbName + "')";
    }

    /**
     * Set to show and hide the selected tab pane on the HTML page.
     * 
     * @param emitTabPane false, if the selected tab pane should not be shown
     */
    public void setEmitTabPane(boolean emitTabPane) {
        this.emitTabPane = emitTabPane;
    }

    /**
     * @return selected tab pane.
     * 
     */
    public Gadget getSelectedTabPane() {
        ensurePopulated();
        int selTabPos = getSelTabPos();
        // The range check covers the empty case where getSelTabPos returns 0 with no tabs. The
        // result is then null, and so is a tab added without a pane.
        if (selTabPos >= 0 && selTabPos < tabs.size()) {
            Tab selTab = (Tab) tabs.get(selTabPos);
            assert selTab != null;
            return selTab.pane;
        }
        return null;
    }

    /**
     * If a populator is defined, and the TabG hasn't been populated yet, run
     * the populator on this instance.
     */
    private void ensurePopulated() {
        // The populater runs at most once per instance. populated is set only after populate
        // returns, so if populate throws, the next render runs it again.
        if (populater != null && !populated) {
            populater.populate(this);
            populated = true;
        }
    }
}
