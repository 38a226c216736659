package com.hp.vse.ui.glib;

import com.hp.vse.ui.styles.Dimension;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;
import com.hp.vse.ui.styles.Style;
import com.hp.vse.ui.styles.StyleElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * A container with a caption above a grey panel holding its contents. When
 * collapsable, the caption carries an expand/contract button that hides or
 * shows the contents.
 */
public class TrayContainerG extends Gadget {
    private Gadget contents;

    private String label;

    private boolean collapsable;

    private boolean defaultExpanded;

    private Length width;

    /**
     * Constructor. Default: collapsable, default expanded.
     * 
     * @param context -
     *            context
     * @param name -
     *            name
     * @param label -
     *            caption contains this text
     * @param contents -
     *            the Gadget to occupy the tray
     */
    public TrayContainerG(Context context, String name, String label,
            Gadget contents) {
        this(context, name, label, contents, true, true);
    }

    /**
     * Constructor with collapsable boolean. Default: default expanded.
     * 
     * @param context -
     *            context
     * @param name -
     *            name
     * @param label -
     *            caption contains this text
     * @param contents -
     *            the Gadget to occupy the tray
     * @param collapsable -
     *            the tray can be collapsed
     */
    public TrayContainerG(Context context, String name, String label,
            Gadget contents, boolean collapsable) {
        this(context, name, label, contents, collapsable, true);
    }

    /**
     * Constructor.
     * 
     * @param context -
     *            context
     * @param name -
     *            name
     * @param label -
     *            caption contains this text
     * @param contents -
     *            the Gadget to occupy the tray
     * @param collapsable -
     *            the tray can be collapsed
     * @param defaultExpanded -
     *            the tray is initially expanded
     */
    public TrayContainerG(Context context, String name, String label,
            Gadget contents, boolean collapsable, boolean defaultExpanded) {
        super(context, name);
        this.label = label;
        this.contents = contents;
        this.collapsable = collapsable;
        this.defaultExpanded = defaultExpanded;
        // The width defaults to Length.MAX until setWidth is called.
        this.width = Length.MAX;
    }

    /**
     * Set the width of this tray.
     * 
     * @param width
     *            width
     */
    public void setWidth(String width) {
        // Accepts whatever textual forms Length.parse supports.
        this.width = Length.parse(width);
    }

    /**
     * Set the width of this tray.
     * 
     * @param width
     *            width
     */
    public void setWidth(Length width) {
        this.width = width;
    }

    /**
     * Get the DOM nodes for the collapsable tray.
     * 
     */
    public NodeList getNodeList(Document document) {
        // Create outer, box container
        Element outerDiv = document.createElement("div");

        // Apply the tray width to the outer container
        Style st = Style.make(new StyleElement[] { Dimension.make(width, null) });
        // Only the width is set, since the height passed to Dimension.make is null.
        st.apply(outerDiv);

        // Create the caption node
        Element caption = document.createElement("h3");
        caption.setAttribute("class", "subTitle");
        outerDiv.appendChild(caption);

        // Create a bottom edge node below the caption
        Element captionBottomLine = document.createElement("div");
        captionBottomLine.setAttribute("class", "subTitleBottomEdge");
        outerDiv.appendChild(captionBottomLine);

        // Create inner panel for contents
        PanelG panel = new PanelG(getContext(), getName() + ".panel");
        // Child gadget names derive from the tray name ("<name>.panel", "<name>.h", "<name>.b").
        // Two trays in one context need distinct names to keep separate expand state.
        panel.setContents(contents);
        panel.setGrey(true);
        Insets insets = Insets.even(10);
        panel.setPadding(insets);

        // Wrap contents panel in hideable
        HideableG hideable = new HideableG(getContext(), getName() + ".h",
                panel);
        // defaultExpanded applies only when the context holds no state for the hideable yet. Once
        // the user has toggled it, the stored state wins on later requests.
        if (getContext().getProperty(hideable.getStateVarName()) == null)
            hideable
                .setHideState(defaultExpanded ? HideableG.HideState.SHOWN : HideableG.HideState.HIDDEN);

        // If collapsable, add a button to the caption that toggles the hideable
        if (collapsable) {
            Element buttonDiv = document.createElement("div");
            buttonDiv.setAttribute("class", "subTitleIcon");

            // The button toggles the hideable between its expand and contract icons. Without
            // collapsable there is no button, so the tray stays in its initial state.
            HideButtonG button = new HideButtonG(getContext(), getName() + ".b",
                    hideable, IconG.getImagePath(getContext(),
            "icon_tray_expand_d.gif"), IconG.getImagePath(getContext(),
            "icon_tray_contract_u.gif"));
            appendChildren(buttonDiv, button.getNodeList(document));
            // The button is appended before the label text, so it precedes the label inside the
            // h3.
            caption.appendChild(buttonDiv);
        }

        // Add label to the caption
        Text captionText = document.createTextNode(label);
        caption.appendChild(captionText);

        // Finish off the outer container with the hideable's contents
        appendChildren(outerDiv, hideable.getNodeList(document));

        // Push the outer container to result list
        GNodeList result = new GNodeList(document);
        result.add(outerDiv);
        return result;
    }

}
