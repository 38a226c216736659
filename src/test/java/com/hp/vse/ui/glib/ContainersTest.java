/*
 * Renders glib's containers (tabs, a panel, a card deck, a flow layout and a scrolling region in a
 * content pane) and checks the text and style they produce. The last test checks Style directly:
 * which elements reach the style string and which are left out as class defaults.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.GlibTestCase;
import com.hp.vse.ui.styles.Border;
import com.hp.vse.ui.styles.Dimension;
import com.hp.vse.ui.styles.Display;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;
import com.hp.vse.ui.styles.Style;
import com.hp.vse.ui.styles.StyleElement;
import com.hp.vse.ui.styles.WhiteSpace;

import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class ContainersTest extends GlibTestCase {

    public static class TabsController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            TabG tabs = new TabG(context, "tabs");
            tabs.addTab("a", "Alpha", "First", new StringG(context, null, "pane alpha"));
            tabs.addTab("b", "Beta", "Second", new StringG(context, null, "pane beta"));
            return page(context, tabs);
        }
    }

    @Test
    public void clickedTabShowsItsPane() throws Exception {
        HtmlPage page = open(TabsController.class);
        assertTrue(page.asNormalizedText().contains("pane alpha"));
        // Clicking a tab posts the page back: only the chosen pane is rendered, and the hidden
        // field tabs.cur holds its key.
        page = page.getAnchorByText("Beta").click();
        assertTrue(page.asNormalizedText().contains("pane beta"));
        assertFalse(page.asNormalizedText().contains("pane alpha"));
        assertEquals("b", page.getHtmlElementById("tabs.cur").getAttribute("value"));
    }

    public static class ContainersController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            // The padding, width and extra style elements must all end up in the panel's style
            // attribute, beside its class panelG.
            PanelG panel = new PanelG(context, "panel", new StringG(context, null, "in panel"));
            panel.setPadding(Insets.even(10));
            panel.setWidth("200px");
            panel.addStyle(Style.make(new StyleElement[] { Display.BLOCK, WhiteSpace.NOWRAP }));
            CardDeckG deck = new CardDeckG(context, "deck");
            deck.newCard("first").setCell(0, 0, new StringG(context, null, "first card"));
            CardDeckG.CardG second = deck.newCard("second");
            second.setCell(0, 0, new StringG(context, null, "second card"));
            // Only the top card is rendered, so the first card's text must be absent.
            deck.setTopCard(second);
            FlowLayoutG flow = new FlowLayoutG(context, "flow");
            flow.addChild(new StringG(context, null, "flow one"));
            flow.addChild(new StringG(context, null, "flow two"));
            ContentPaneG pane = new ContentPaneG(context, "pane");
            pane.setContents(new ScrollableRegionG(context, "scroll", new StringG(context, null, "scrolled"), 50));
            return page(context, panel, deck, flow, pane);
        }
    }

    @Test
    public void containersRenderTheirContents() throws Exception {
        HtmlPage page = open(ContainersController.class);
        String text = page.asNormalizedText();
        assertTrue(text.contains("in panel"));
        assertTrue(text.contains("second card"));
        assertFalse(text.contains("first card"));
        assertTrue(text.contains("flow one"));
        assertTrue(text.contains("scrolled"));

        // The checks use contains, so the order of the properties in the attribute does not
        // matter.
        String style = page.getHtmlElementById("panel").getAttribute("style");
        assertTrue(style, style.contains("width:200px"));
        assertTrue(style, style.contains("padding"));
        assertTrue(style, style.contains("display:block;"));
        assertTrue(style, style.contains("white-space:nowrap;"));
        assertEquals("panelG", page.getHtmlElementById("panel").getAttribute("class"));
    }

    @Test
    public void classDefaultsAreLeftOutOfTheStyle() {
        // A style with nothing beyond the panel class defaults writes an empty style string but
        // still gives the class.
        Style panelOnly = Style.make(new StyleElement[] {}).combine(Style.PANEL);
        assertEquals("", panelOnly.getStyleValue());
        assertEquals("panelG", panelOnly.getClassValue());
        // Of two elements with the same key the later one stands, so only display:block is
        // written.
        Style inline = Style.make(new StyleElement[] { Display.INLINE, Display.BLOCK });
        assertEquals("display:block;", inline.getStyleValue());
        // An even border keeps its style; a height is written where the default has none.
        assertEquals("border-width:2px;", Style.make(new StyleElement[] { Border.make(Insets.even(2)) }).getStyleValue());
        // Insets.even(2) is written as one border-width value; for the dimension, the width equals
        // the class default Length.MAX and is left out, so only the 5px height is written.
        assertEquals("height:5px;", Dimension.make(Length.MAX, Length.pixels(5)).toStyleString(Dimension.width(Length.MAX)));
    }
}
