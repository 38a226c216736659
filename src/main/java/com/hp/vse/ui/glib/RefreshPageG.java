package com.hp.vse.ui.glib;

import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SubmitFormNotifier;

import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * RefreshPageG is a gadget that displays a link to refresh the page with the current values.
 * You specify a notifier whose job it will be to perform the action - a Submit by default.
 */

public class RefreshPageG extends LayoutG {

    private Date lastRefresh = null;
    private String linkLabel = null;

    private Notifier notifier;

    /**
     * The constructor sets up the page refresh gadget. The default action is
     * to submit the form.
     * @param context
     * @param sName The name of the gadget, for both internal and external purposes.
     */
    public RefreshPageG(Context context, String sName) {
        super (context, sName, 3, false);
        addTableAttr("cellspacing", "0");
        addTableAttr("cellpadding", "0");
        addTableAttr("border", "0");
        // The default action submits the form; setNotifier replaces it.
        this.notifier = new SubmitFormNotifier();
   }

    /**
     * Set a nonstandard action for this link.
     * @param notifier
     */
    public void setNotifier(Notifier notifier) {
        // Null is caught only when assertions are enabled.
        assert notifier != null;
        this.notifier = notifier;
    }


    /**
     * Set the last date/time that the display was refreshed.
     * If this is not set, it will not be shown.
     */
    public void setLastRefresh (Date lastRefresh) {
         this.lastRefresh = lastRefresh;
    }


    /** Set label for refresh link.
     * By default is the "Refresh.button.label" string from the bundle.
     * @param sLabel */
    public void setLabel(String sLabel) {
        linkLabel = sLabel;
    }
    /**Set the label for the refresh link; same as setLabel. */
    public void setButtonLabel( String sButtonLabel )
    {
        setLabel(sButtonLabel);
    }

    /* (non-Javadoc)
     * @see com.hp.vse.ui.glib.Gadget#getNodeList(org.w3c.dom.Document)
     */
    public NodeList getNodeList(Document document) {
        // Has two output shapes. With lastRefresh set, it renders a one-row table of label,
        // timestamp and link. Without it, it renders only the link.
        Context ctx = getContext();
        int col = 0;

        ResourceBundle bundle = ctx.getBundle();

        // Refresh link.
        if (linkLabel == null) linkLabel = bundle.getString("Refresh.button.label");

        ActionView actionView = new ActionView(linkLabel, linkLabel, notifier, null);
        // The id comes from getLinkId, so a gadget named "refresh" gets the link id
        // "refresh_link".
        LinkG linkG = new LinkG(ctx, getLinkId(getName()), actionView);

        if (lastRefresh != null) {
            // Uses a MEDIUM date and a LONG time, formatted in the context's locale.
            DateFormat updateTimeFormat =
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, ctx.getLocale());

            // label
            StringG lbl = new StringG (ctx, getName() + "_lbl", bundle.getString("Refresh.lastUpdate.label"));
            lbl.setBold(true);
            setCell (0, col, lbl);
            addCellAttr(0, col, "nowrap", "nowrap");
            addCellAttr(0, col, "valign", "top");
            addCellAttr(0, col, "style", "padding: 2px 5px 0px 5px");
            col++;

            // timestamp
            setCell (0, col, new StringG (ctx, getName() + "_updateTime", updateTimeFormat.format(lastRefresh)));
            addCellAttr(0, col, "nowrap", "nowrap");
            addCellAttr(0, col, "valign", "top");   // add top align to locate this elements in top of it's cell
            addCellAttr(0, col, "style", "padding: 2px 0px 0px 0px");
            col++;

            setCell (0, col, linkG);
            addCellAttr(0, col, "nowrap", "nowrap");
            addCellAttr(0, col, "style", "padding: 2px 2px 2px 5px");
            col++;
            return super.getNodeList(document);
        }
        // Without a last-refresh time the layout table is skipped entirely.
        return linkG.getNodeList(document);
    }


    /** @return ID of element that performs the refresh action. */
    static String getLinkId(String name) { return name + "_link"; }
}
