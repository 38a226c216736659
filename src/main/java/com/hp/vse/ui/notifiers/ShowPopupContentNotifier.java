package com.hp.vse.ui.notifiers;

/**
 * Generates a javascript statement that positions the popup content correctly.
 */
public class ShowPopupContentNotifier extends InvokeJSMethodNotifier
{
    private static final String POSITION_POPUP_CONTENT_METHOD_NAME =
            "positionPopupContent";

    /**
     * Creates a notifier that positions correctly the popup content on the page.
     * Must be called each time the layout gets recalculated because of the
     * weird behaviors of div styled with position:absolute and overflow:visible
     * 
     * @param popupControlID is the id of the tag this popup is attached to.
     * @param popupContentID is the id of the hidden tag containing the popup
     * content
     */
    public ShowPopupContentNotifier(String popupControlID, String popupContentID)
    {
        // Embedded, so there is no trailing semicolon; both ids pass through StringNotifier as
        // arguments. Rerun after each layout recalculation.
        super(POSITION_POPUP_CONTENT_METHOD_NAME, new Notifier[] {
            new StringNotifier(popupControlID),
            new StringNotifier(popupContentID)
        }, true);
    }
}
