/*
 * Tests the date-select gadget through a page that holds the picker (starting on 15 January 2026),
 * a line echoing the posted date and a post button. The browser tests type into the picker's text
 * box, post, and read the echoed line back. A third test builds the gadget without a browser to
 * check that the start time loses its time of day.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.GlibTestCase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTextInput;
import org.junit.Test;

public class DateSelectTest extends GlibTestCase {

    public static class DateController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            // Stays "none" on a GET and whenever no time can be read, so a rejected date prints
            // "picked none".
            String picked = "none";
            if (!context.isGetRequest()) {
                Calendar time = DateSelectG.getUserSelectedTime(context, "date");
                if (time != null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    // Without this the formatter would use the JVM's default zone, and a midnight
                    // in another zone could print as the day before or after.
                    format.setTimeZone(time.getTimeZone());
                    picked = format.format(time.getTime());
                }
            }
            Calendar start = Calendar.getInstance();
            // This set call keeps the current time of day; the gadget is expected to cut it away,
            // as the test below shows.
            start.set(2026, Calendar.JANUARY, 15);
            return page(context, new DateSelectG(context, "date", "Date", start),
                    new StringG(context, null, "picked " + picked),
                    new ButtonG(context, "post", ButtonG.Type.GENERIC, "x=1", "Post"));
        }
    }

    private HtmlPage post(String date) throws Exception {
        HtmlPage page = open(DateController.class);
        HtmlTextInput box = page.getHtmlElementById("date_dateTextBox");
        // The box first shows the start date in month/day/year order; startsWith allows any text
        // that follows it.
        assertTrue(box.getValue().startsWith("01/15/2026"));
        box.setValue(date);
        return page.getHtmlElementById("post").click();
    }

    @Test
    public void typedDateComesBack() throws Exception {
        HtmlPage page = post("12/24/2026");
        assertTrue(page.asNormalizedText().contains("picked 2026-12-24"));
    }

    @Test
    public void defaultTimeIsCutToTheGranularity() {
        // A context made without a server is enough to construct the gadget and read its time.
        Context context = new StaticContentContextImpl(false, "utf-8", Locale.ENGLISH, "", "/tmp");
        Calendar start = Calendar.getInstance();
        // Traced: 15 Jan 2026 13:45 comes back as 15 Jan 2026 00:00.
        start.set(2026, Calendar.JANUARY, 15, 13, 45);
        Calendar selected = new DateSelectG(context, "date", "Date", start).getSelectedTime();
        assertEquals(0, selected.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, selected.get(Calendar.MINUTE));
        assertEquals(15, selected.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void malformedDateIsAPageError() throws Exception {
        HtmlPage page = post("tomorrow");
        assertTrue(page.asNormalizedText().contains("The date is not valid: tomorrow"));
        // "picked 20" would match any year from 2000 on, so its absence shows that no date got
        // through.
        assertFalse(page.asNormalizedText().contains("picked 20"));
    }
}
