/*
 * Exercises the chart and meter gadgets. A controller page holds a time-line graph with pan and
 * zoom buttons, daily and weekly baseline graphs, bar and pie category graphs, a dynamic line,
 * four meters and a dynamic icon. The browser tests fetch the images the page links to and check
 * their content type, size, colours or file names, and they drive the view window with the control
 * buttons. The other tests build gadgets without a server and call the private chart builder by
 * reflection to inspect the JFreeChart plot. The helpers lines, categories and hour supply the
 * shared data and fixed times.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.GlibTestCase;
import com.hp.vse.ui.glib.datamodel.CategoryData;
import com.hp.vse.ui.glib.datamodel.DailyBaselineData;
import com.hp.vse.ui.glib.datamodel.LineType;
import com.hp.vse.ui.glib.datamodel.RegularTimeData;
import com.hp.vse.ui.glib.datamodel.TimeSeriesData;
import com.hp.vse.ui.glib.datamodel.TimeSeriesLine;
import com.hp.vse.ui.glib.datamodel.WeeklyBaselineData;
import com.hp.vse.ui.glib.datamodel.YAxis;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.htmlunit.Page;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlPage;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.Test;

public class GraphsTest extends GlibTestCase {

    /**
     * The pie test counts pixels of exactly this RGB value in the rendered image.
     */
    static final Color PIE_COLOR = new Color(255, 0, 255);

    static Calendar hour(int h) {
        // Fixing UTC and clearing the other fields makes each time a whole hour that doesn't
        // depend on the JVM's zone, so hour(8) prints as 8:00 in the UTC view label.
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        time.clear();
        time.set(2026, Calendar.JANUARY, 1, h, 0);
        return time;
    }

    /** Lines of every type on two Y axes; lines 1 and 4 reuse the first, line 3 the second. */
    static TimeSeriesData lines() {
        // Builds five lines, types 0 to 4, each with eleven hourly points.
        TimeSeriesData data = new RegularTimeData(TimeSeriesLine.MINUTES);
        YAxis cpu = new YAxis();
        cpu.setLabel("CPU");
        YAxis memory = new YAxis();
        memory.setLabel("Memory");
        memory.setLeft(false);
        for (int type = 0; type <= 4; type++) {
            int line = data.addSeries("line" + type, type == 2 || type == 3 ? memory : cpu);
            data.setLineType(line, type);
            // Line n gets h*(n+1) at hour h; for type 2 that is 0, 3, ..., 30, the bound the axis
            // test checks.
            for (int h = 0; h <= 10; h++)
                data.addOneValue(line, hour(h), h * (type + 1));
        }
        return data;
    }

    public static class GraphsController extends GlibController {
        public PageG createPage(Context context, GlibSession session) {
            final TimeLineGraphG timeline = new TimeLineGraphG(context, "timeline");
            timeline.setData(lines());
            GraphParameter parameter = new GraphParameter();
            parameter.setSize(400, 300);
            // Adds the pan and zoom buttons whose ids start with timeline_ctrl_, used by the
            // control test.
            parameter.setControlOn(true);
            timeline.setParameter(parameter);
            // None of these settings is asserted by the tests, which only need the timeline image
            // to still render and no "Unable to write" text on the page.
            timeline.setMarkTimeStart(hour(8));
            timeline.setHasSeperateLine(true);
            timeline.addDomainMarker(hour(2), hour(3), Color.YELLOW, "maintenance");

            TimeLineGraphG daily = new TimeLineGraphG(context, "daily");
            DailyBaselineData dailyData = new DailyBaselineData();
            // One value is enough for a baseline graph to produce its image.
            dailyData.addOneValue(dailyData.addSeries("daily", new YAxis()), 0, 1, 5.0);
            daily.setData(dailyData);
            TimeLineGraphG weekly = new TimeLineGraphG(context, "weekly");
            WeeklyBaselineData weeklyData = new WeeklyBaselineData();
            weeklyData.addOneValue(weeklyData.addSeries("weekly", new YAxis()), 0, 1, Calendar.MONDAY, 5.0);
            weekly.setData(weeklyData);

            CategoryGraphG bars = new CategoryGraphG(context, "bars");
            bars.setData(categories(false));
            CategoryGraphG pies = new CategoryGraphG(context, "pies");
            pies.setData(categories(true));
            GraphParameter pie = new GraphParameter();
            // Graph type 4 with data grouped by category; the test expects more than 100 PIE_COLOR
            // pixels in this image.
            pie.setGraphType(4);
            pies.setParameter(pie);

            DynamicLineG dynamic = new DynamicLineG(context, "dynamic");
            dynamic.setData(lines());

            MeterG meter = new MeterG(context, "meter");
            meter.setValue(40);
            MeterG warm = new MeterG(context, "warm", true);
            warm.setValue(80);
            MeterG hot = new MeterG(context, "hot", true);
            hot.setValue(96);
            DoubleMeterG doubleMeter = new DoubleMeterG(context, "doubleMeter");
            doubleMeter.setValue(30);
            doubleMeter.setSecondValue(60);

            // The populater reads the timeline's view window. The test expects the label to follow
            // the control buttons, 0:00-10:00 at first and 2:30-7:30 after one zoom in.
            return page(context, timeline, new StringG(context, "view", new Populater() {
                public void populate(Gadget gadget) {
                    SimpleDateFormat format = new SimpleDateFormat("H:mm");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    ((StringG) gadget).append("view " + format.format(timeline.getViewStartTime())
                            + "-" + format.format(timeline.getViewEndTime()));
                }
            }), daily, weekly, bars, pies, dynamic, meter, warm, hot, doubleMeter, new IconSourceG(context));
        }
    }

    /**
     * Builds two series over categories a and b, first = {1, 2} and second = {3, 4}, with only the
     * first series given a colour.
     */
    static CategoryData categories(boolean byCategory) {
        CategoryData data = new CategoryData();
        data.setGroupbyCategory(byCategory);
        int first = data.addSeries("first", new YAxis());
        int second = data.addSeries("second", new YAxis());
        data.addCategory("a");
        data.addCategory("b");
        data.addSeriesValues(first, new double[] { 1, 2 });
        data.addSeriesValues(second, new double[] { 3, 4 });
        data.setSeriesColor(first, PIE_COLOR);
        return data;
    }

    /** Draws a square of the asked size in the session's colour. */
    public static class SquareSource implements DynamicIconSource {
        /**
         * The session and parameters are not read; the image is encoded as PNG without drawing on
         * it, so its pixels keep their initial value and only its size is checked.
         */
        public byte[] create(GlibSession session, int width, int height, Map parameters) {
            try {
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return out.toByteArray();
            } catch (java.io.IOException e) {
                // An IOException from the in-memory write is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }

    public static class IconSourceG extends DynamicIconG {
        static {
            // Registers the source when this class is first loaded, before any icon is
            // constructed, keyed by the class name of the same class the constructor passes on.
            DynamicIconSource.REGISTRY.put(SquareSource.class.getName(), new SquareSource());
        }

        public IconSourceG(Context context) {
            // The 24 and 16 come back as the PNG's width and height in the image test.
            super(context, "square", "Square", SquareSource.class, 24, 16, null);
        }
    }

    /**
     * Fetches an img element's source through the test browser and decodes it. The source must be
     * a /glib/ path and the response must be a PNG.
     */
    private BufferedImage image(HtmlPage page, String imgId) throws Exception {
        String src = page.getHtmlElementById(imgId).getAttribute("src");
        assertTrue(src, src.startsWith("/glib/"));
        Page png = browser.getPage(base() + src);
        assertEquals("image/png", png.getWebResponse().getContentType());
        return ImageIO.read(png.getWebResponse().getContentAsStream());
    }

    /**
     * Counts pixels of exactly this colour; getRGB values include alpha, so only fully opaque
     * pixels of that RGB value match.
     */
    private int count(BufferedImage image, Color color) {
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (image.getRGB(x, y) == color.getRGB())
                    n++;
        return n;
    }

    @Test
    public void graphsAndMetersShowTheirImages() throws Exception {
        HtmlPage page = open(GraphsController.class);
        assertFalse(page.asNormalizedText(), page.asNormalizedText().contains("Unable to write"));
        BufferedImage timeline = image(page, "timeline_img");
        assertEquals(400, timeline.getWidth());
        assertEquals(300, timeline.getHeight());
        image(page, "daily_img");
        image(page, "weekly_img");
        image(page, "bars_img");
        assertTrue(count(image(page, "pies_img"), PIE_COLOR) > 100);
        image(page, "dynamic_img");
        BufferedImage square = image(page, "square");
        assertEquals(24, square.getWidth());
        assertEquals(16, square.getHeight());

        // Meter parts are drawn from .jpg images and spacer.gif, and each of these links must load
        // with status 200.
        List images = page.getByXPath("//img[contains(@src, '.jpg') or contains(@src, 'spacer.gif')]");
        assertTrue(images.size() >= 2);
        for (Object img : images)
            assertEquals(200, browser.getPage(base() + ((DomElement) img).getAttribute("src")).getWebResponse().getStatusCode());
        // A meter's bar stands out from the rest of its scale.
        assertTrue(pixel(page, "meter_bar") != pixel(page, "meter_space"));
        // A meter with thresholds is yellow from 75 %, red from 95 %.
        assertTrue(page.getHtmlElementById("warm_bar").getAttribute("src").endsWith("/yellow.jpg"));
        assertTrue(page.getHtmlElementById("hot_bar").getAttribute("src").endsWith("/red.jpg"));
    }

    /**
     * Returns the top-left pixel of an img element's image, which is enough to tell two meter
     * images apart.
     */
    private int pixel(HtmlPage page, String imgId) throws Exception {
        Page jpg = browser.getPage(base() + page.getHtmlElementById(imgId).getAttribute("src"));
        return ImageIO.read(jpg.getWebResponse().getContentAsStream()).getRGB(0, 0);
    }

    @Test
    public void controlPansAndZoomsInsideTheData() throws Exception {
        HtmlPage page = open(GraphsController.class);
        // The first view spans all the data; at full extent the left and zoom-out buttons are
        // disabled.
        assertTrue(page.asNormalizedText().contains("view 0:00-10:00"));
        assertTrue(((DomElement) page.getHtmlElementById("timeline_ctrl_leftB")).hasAttribute("disabled"));
        assertTrue(((DomElement) page.getHtmlElementById("timeline_ctrl_zoomOutB")).hasAttribute("disabled"));

        // Zoom in halves the span around its centre: 10 h centred on 5:00 becomes 2:30-7:30.
        page = page.getHtmlElementById("timeline_ctrl_zoomInB").click();
        assertTrue(page.asNormalizedText(), page.asNormalizedText().contains("view 2:30-7:30"));
        // The expected windows fit a pan by one whole span kept inside the data: 2:30-7:30 moved
        // right by 5 h would end at 12:30, so it stops at 5:00-10:00, and the right button is then
        // disabled.
        page = page.getHtmlElementById("timeline_ctrl_rightB").click();
        assertTrue(page.asNormalizedText().contains("view 5:00-10:00"));
        assertTrue(((DomElement) page.getHtmlElementById("timeline_ctrl_rightB")).hasAttribute("disabled"));
        page = page.getHtmlElementById("timeline_ctrl_leftB").click();
        assertTrue(page.asNormalizedText().contains("view 0:00-5:00"));
        // Traced from 0:00-5:00, the expected 0:00-7:30 is a span grown by half and held at the
        // start of the data.
        page = page.getHtmlElementById("timeline_ctrl_zoomOutB").click();
        assertTrue(page.asNormalizedText().contains("view 0:00-7:30"));
    }

    @Test
    public void barsGroupedBySeriesShowEachCategoryInItsColour() throws Exception {
        // Three categories on one series grouped by series; only Mon and Wed get colours.
        Context context = new StaticContentContextImpl(false, "utf-8", Locale.ENGLISH, "", "/tmp");
        CategoryData data = new CategoryData();
        data.setGroupbyCategory(false);
        data.addSeriesValues(data.addSeries("load", new YAxis()), new double[] { 1, 2, 3 });
        data.setCategoryColor(data.addCategory("Mon"), Color.RED);
        data.addCategory("Tue");
        data.setCategoryColor(data.addCategory("Wed"), Color.BLUE);
        CategoryGraphG bars = new CategoryGraphG(context, "days");
        bars.setData(data);
        // The chart builder isn't called from outside, so it is reached by reflection with access
        // checks lifted, and no page has to render.
        Method generate = CategoryGraphG.class.getDeclaredMethod("generateJFreeChart");
        generate.setAccessible(true);
        CategoryPlot plot = ((JFreeChart) generate.invoke(bars)).getCategoryPlot();

        // With grouping by series each category becomes a row of the dataset.
        assertEquals(3, plot.getDataset().getRowCount());
        assertEquals(Color.RED, plot.getRenderer().getSeriesPaint(0));
        // Tue has no colour set, so the renderer holds no paint for row 1.
        assertEquals(null, plot.getRenderer().getSeriesPaint(1));
        assertEquals(Color.BLUE, plot.getRenderer().getSeriesPaint(2));
    }

    /** The plot of the chart the graph draws. */
    private XYPlot plot(TimeLineGraphG graph) throws Exception {
        Method generate = TimeLineGraphG.class.getDeclaredMethod("generateJFreeChart");
        generate.setAccessible(true);
        return ((JFreeChart) generate.invoke(graph)).getXYPlot();
    }

    @Test
    public void seriesOnASharedAxisIsDrawnAgainstIt() throws Exception {
        Context context = new StaticContentContextImpl(false, "utf-8", Locale.ENGLISH, "", "/tmp");
        TimeLineGraphG graph = new TimeLineGraphG(context, "axes");
        graph.setData(lines());
        XYPlot plot = plot(graph);

        assertEquals(2, plot.getRangeAxisCount());
        assertEquals("CPU", plot.getRangeAxisForDataset(0).getLabel());
        assertSame(plot.getRangeAxis(0), plot.getRangeAxisForDataset(1));
        assertEquals("Memory", plot.getRangeAxisForDataset(2).getLabel());
        assertSame(plot.getRangeAxisForDataset(2), plot.getRangeAxisForDataset(3));
        assertSame(plot.getRangeAxis(0), plot.getRangeAxisForDataset(4));
        // Line type 4 is drawn as points, with no line between them.
        XYLineAndShapeRenderer scattered = (XYLineAndShapeRenderer) plot.getRenderer(4);
        assertTrue(scattered.getItemShapeVisible(0, 0));
        assertFalse(scattered.getItemLineVisible(0, 0));
        // Without a maximum, the second axis fits the line it was made for (up to 30).
        assertEquals(0, plot.getRangeAxisForDataset(2).getLowerBound(), 0);
        assertTrue(plot.getRangeAxisForDataset(2).getUpperBound() >= 30);
    }

    @Test
    public void areaGraphDrawsScatteredLinesAndBoundsItsYAxis() throws Exception {
        Context context = new StaticContentContextImpl(false, "utf-8", Locale.ENGLISH, "", "/tmp");
        TimeSeriesData data = new RegularTimeData(TimeSeriesLine.MINUTES);
        YAxis axis = new YAxis();
        axis.setYAxisMax(50);
        // A scattered line then a plain one, both on one axis capped at 50; values 0 to 10 stay
        // well under that cap.
        int[] types = { 4, 1 };
        for (int type : types) {
            int line = data.addSeries("line" + type, axis);
            data.setLineType(line, type);
            for (int h = 0; h <= 10; h++)
                data.addOneValue(line, hour(h), h);
        }
        TimeLineGraphG graph = new TimeLineGraphG(context, "area");
        graph.setData(data);
        GraphParameter area = new GraphParameter();
        // Graph type 1 is the one this test's name calls an area graph.
        area.setGraphType(1);
        graph.setParameter(area);
        XYPlot plot = plot(graph);

        // The scattered line is drawn as points; the next line keeps the first stroke.
        assertEquals("line4", ((TimeSeriesCollection) plot.getDataset(1)).getSeries(0).getKey());
        assertSame(LineType.SHORT_DASH, plot.getRenderer(0).getSeriesStroke(0));
        // The Y axis maximum bounds the values, not the time axis.
        assertEquals(50, plot.getRangeAxis().getUpperBound(), 0);
        // A one-hour tolerance, in milliseconds, leaves room for axis margins, but the time axis
        // must still end near 10:00.
        assertEquals(hour(10).getTimeInMillis(), plot.getDomainAxis().getUpperBound(), 3600000);
    }
}
