/*
 * Renders a StatusIconG with no request in play, through a StaticContentContextImpl whose context
 * path is /ctx, and reads the resulting DOM. The img src is the context path plus the images
 * folder and a file named after the status, and the title names the status.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class StaticContentTest {

    @Test
    public void gadgetRendersOffline() {
        Context context = new StaticContentContextImpl(false, "utf-8", Locale.ENGLISH, "/ctx", "/tmp");
        StatusIconG icon = new StatusIconG(context, "status", StatusIconG.StatusType.CRITICAL);

        Document document = XMLTransform.getInstance().toTestDocument(icon);

        Element img = (Element) document.getElementsByTagName("img").item(0);
        assertEquals("/ctx/images/status_critical_13.gif", img.getAttribute("src"));
        assertEquals("Critical", img.getAttribute("title"));
    }
}
