/*
 * Checks that form gadgets keep what was posted when the page comes back. It also checks that a
 * cleared multi-select posts back empty, that disabled gadgets render disabled, and that notifier
 * buttons and the page scripts getValue and setValue move values in the browser. One controller
 * builds every gadget on each request. The tests find the gadgets by element id: a gadget's name
 * is its id, and grouped buttons get the group name plus a zero-based index, such as radio.1 for
 * the second button.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.GlibTestCase;
import com.hp.vse.ui.notifiers.ChangeAttributeNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;

import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlRadioButtonInput;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextArea;
import org.htmlunit.html.HtmlTextInput;
import org.junit.Test;

public class FormsTest extends GlibTestCase {

    public static class FormController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            TextEditG text = new TextEditG(context, "text", "Text", 20, 20);
            RadioButtonGroupG radio = new RadioButtonGroupG(context, "radio", "Radio", false);
            radio.newButton("A", "a", "");
            radio.newButton("B", "b", "");
            CheckBoxGroupG boxes = new CheckBoxGroupG(context, "boxes", "Boxes", false);
            boxes.newButton("X", "x", "");
            boxes.newButton("Y", "y", "");
            SelectG select = new SelectG(context, "select", "Select", 1);
            select.addOption("One", "1");
            select.addOption("Two", "2");
            // The extra true argument gives a select that keeps more than one choice, since the
            // test below has both options selected after a post.
            SelectG days = new SelectG(context, "days", "Days", 2, true);
            days.addOption("Tue", "tue");
            days.addOption("Thu", "thu");
            TextAreaG locked = new TextAreaG(context, "locked", "Locked", 20, 3);
            locked.setDisabled(true);
            locked.setTitle("Read only");
            RadioButtonGroupG off = new RadioButtonGroupG(context, "off", "Off", false);
            off.newButton("On", "on", "");
            // Disabling the group after its button is added still renders that button, off.0, as
            // disabled.
            off.setDisabled(true);
            return page(context, text, days, locked, off,
                    new TextAreaG(context, "area", "Area", 20, 3),
                    new CheckBoxG(context, "check", "Check"),
                    radio, boxes, select,
                    new HiddenInputG(context, "hidden", "h0"),
                    new StringG(context, null, "hidden is " + Gadget.get(context, "hidden")),
                    new ButtonG(context, "post", ButtonG.Type.GENERIC, "hidden=h1", "Post"),
                    new NotifierButtonG(context, "copy", "Copy",
                            new SetFieldValueNotifier(text, new GetFieldValueNotifier("radio"))),
                    new NotifierButtonG(context, "retitle", "Retitle", new ChangeAttributeNotifier("text", "title", "it's")));
        }
    }

    @Test
    public void inputsKeepWhatWasPosted() throws Exception {
        HtmlPage page = open(FormController.class);
        page.getHtmlElementById("text").type("typed");
        ((HtmlTextArea) page.getHtmlElementById("area")).type("lines");
        page.getHtmlElementById("check").click();
        page.getHtmlElementById("radio.1").click();
        page.getHtmlElementById("boxes.0").click();
        page.getHtmlElementById("boxes.1").click();
        HtmlSelect select = page.getHtmlElementById("select");
        // Chooses the option by its value, so "2" is the one labelled Two.
        select.setSelectedAttribute("2", true);

        page = page.getHtmlElementById("post").click();

        assertTrue(page.asNormalizedText().contains("hidden is h1"));
        assertEquals("h1", page.getHtmlElementById("hidden").getAttribute("value"));
        assertEquals("typed", page.getHtmlElementById("text").getAttribute("value"));
        assertEquals("lines", ((HtmlTextArea) page.getHtmlElementById("area")).getText());
        assertTrue(((HtmlCheckBoxInput) page.getHtmlElementById("check")).isChecked());
        assertTrue(((HtmlRadioButtonInput) page.getHtmlElementById("radio.1")).isChecked());
        assertTrue(((HtmlCheckBoxInput) page.getHtmlElementById("boxes.0")).isChecked());
        assertTrue(((HtmlCheckBoxInput) page.getHtmlElementById("boxes.1")).isChecked());
        assertEquals("2", ((HtmlSelect) page.getHtmlElementById("select")).getSelectedOptions().get(0).getValueAttribute());
        // For a radio group getValue gives the checked button's value: radio.1 holds "b".
        assertEquals("b", page.executeJavaScript("getValue('radio')").getJavaScriptResult());
        // For a checkbox group the checked values are joined with commas in button order.
        assertEquals("x,y", page.executeJavaScript("getValue('boxes')").getJavaScriptResult());
    }

    @Test
    public void clearedMultiSelectReadsBackEmpty() throws Exception {
        HtmlPage page = open(FormController.class);
        HtmlSelect days = page.getHtmlElementById("days");
        days.setSelectedAttribute("tue", true);
        days.setSelectedAttribute("thu", true);
        page = page.getHtmlElementById("post").click();
        days = page.getHtmlElementById("days");
        // After the first post both choices are still selected.
        assertEquals(2, days.getSelectedOptions().size());
        days.setSelectedAttribute("tue", false);
        days.setSelectedAttribute("thu", false);
        page = page.getHtmlElementById("post").click();
        // With nothing selected the post must come back with no selection, not the two choices
        // from before.
        assertEquals(0, ((HtmlSelect) page.getHtmlElementById("days")).getSelectedOptions().size());
    }

    @Test
    public void disabledAreaAndGroupCannotBeChanged() throws Exception {
        HtmlPage page = open(FormController.class);
        HtmlTextArea locked = page.getHtmlElementById("locked");
        assertTrue(locked.isDisabled());
        assertEquals("Read only", locked.getAttribute("title"));
        // off.0 is the group's only button, the one added before the group was disabled.
        assertTrue(((HtmlRadioButtonInput) page.getHtmlElementById("off.0")).isDisabled());
    }

    @Test
    public void notifiersCopyOneFieldToAnother() throws Exception {
        HtmlPage page = open(FormController.class);
        page.getHtmlElementById("radio.0").click();
        page.getHtmlElementById("copy").click();
        assertEquals("a", ((HtmlTextInput) page.getHtmlElementById("text")).getValue());
        page.getHtmlElementById("retitle").click();
        assertEquals("it's", page.getHtmlElementById("text").getAttribute("title"));

        // setValue picks a radio button by its value ("b" is radio.1) and checks a box with true.
        page.executeJavaScript("setValue('radio', 'b'); setValue('check', true)");
        assertTrue(((HtmlRadioButtonInput) page.getHtmlElementById("radio.1")).isChecked());
        assertTrue(((HtmlCheckBoxInput) page.getHtmlElementById("check")).isChecked());
    }
}
