package com.hp.vse.ui.glib;

import com.hp.vse.ui.glib.datamodel.FilenameSequence;
import com.hp.vse.ui.glib.datamodel.TimeSeriesLine;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * DynamicLine is a data driven GADGET. It lets the user provides data for
 * drawing a Graph based on multiple time series data. All conversion from the
 * data to Graph specific parameters happens automatically.
 * 
 * The user needs to provide data collection cs that has data in the from of
 * {@link com.hp.vse.ui.glib.datamodel.TimeSeriesLine}.
 * 
 * The graph parameter is set by {@link com.hp.vse.ui.glib.GraphParameter}.
 */
public class DynamicLineG extends TimeLineGraphG {

	/**
	 * In seconds; converted to milliseconds for the time axis.
	 */
	private int myDefaultTimeLength = 60;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param name
	 */
	public DynamicLineG(Context context, String name) {
		super(context, name);
	}

	/**
	 * Draw Graph and save it to Stream.
	 */
	@Override
	public void emit(OutputStream out) {
		// The populater refills the data on every render, before the chart is built.
		if (myPopulater != null)
			myPopulater.populate(this);
		assert (myData != null);
		// Get the chart using the data collection
		JFreeChart chart = generateJFreeChart();

		// With a null stream the chart is still built, but nothing is written.
		if (out != null) {
			try {
				// myParameter is read only after generateJFreeChart has replaced a null one with
				// defaults.
				ChartUtilities.writeChartAsPNG(out, chart, myParameter
						.getWidth(), myParameter.getHeight());
			} catch (IOException e) {
				// Wrapped because this emit declares no checked exceptions.
				throw new RuntimeException(e);
			}
		}

	}

	@Override
	public NodeList getNodeList(Document document) {
		if (myPopulater != null)
			myPopulater.populate(this);

		assert (myData != null);

		JFreeChart chart = generateJFreeChart();

		ChartRenderingInfo info = new ChartRenderingInfo(
				new StandardEntityCollection());
		// Get a new sequence number for the file name.
		String theFileName = FilenameSequence.getNextFileSequence(getContext()
				.getRealPath("."));

		// Find the tmp directory.
		String dir = null;
		// The directory is relative to the web root; with no directory set, the file goes into the
		// root itself. The icon URL below uses the same directory.
		if (myParameter.getDir() == null)
			dir = getContext().getRealPath(".") + File.separatorChar;
		else
			dir = getContext().getRealPath(myParameter.getDir())
					+ File.separatorChar;

		try {
			File file = new File(dir, theFileName);
			ChartUtilities.saveChartAsPNG(file, chart, myParameter.getWidth(),
					myParameter.getHeight(), info);

		} catch (IOException e) {
			// A failed write only adds a page error; the icon is still returned.
			getContext().addError("Unable to write the following file: " + e.getLocalizedMessage());
		}

		// Create an Icon gadget displaying the saved chart..
		IconG icon = new IconG(getContext(), getName() + "_img", getContext().getContextPath()
				+ (myParameter.getDir() == null ? "" : "/" + myParameter.getDir()) + "/" + theFileName, myParameter.getHeight(), myParameter.getWidth(),
				myParameter.getTitle());

		return icon.getNodeList(document);

	}

	/**
	 * Generate the JFreeChart object
	 * 
	 * @return the chart built from the visible series
	 */
	private JFreeChart generateJFreeChart() {
		JFreeChart chart = null;
		XYPlot plot = null;

		// Defaults are created once and stored, so later calls reuse them.
		if (myParameter == null)
			myParameter = new GraphParameter();

		String yName = null;
		double yMin = 0;
		double yMax = 0;

		// Creates a dataset for all series that will be visible in
		// this chart.
		TimeSeriesCollection showCollections = new TimeSeriesCollection();
		for (int i = 0; i < myData.getSeriesCount(); i++) {
			TimeSeriesLine oneLine = myData.getOneSeries(i);
			TimeSeries series = oneLine.getSeries();
			if (oneLine.isVisible()) {
				showCollections.addSeries(series);

				// Only take care of the first series for now.
				// anything else won't have any effect of the appearance of the
				// plot.
				if (yName == null && oneLine.getYAxis() != null) {
					yName = oneLine.getYAxis().getLabel();
					yMax = oneLine.getYAxis().getYAxisMax();
					yMin = oneLine.getYAxis().getYAxisMin();
				}
			}
		}

		// Legend and tooltips on, URLs off.
		chart = ChartFactory.createTimeSeriesChart(myParameter.getTitle(),
				myParameter.getXAxisLabel(), yName, showCollections, true,
				true, false);

		plot = chart.getXYPlot();

		// 60 seconds becomes 60000 ms; the fixed auto range shows only the latest window of that
		// length.
		int timeLength = getTimeLength() * 1000; // in milliseconds
		ValueAxis axis = plot.getDomainAxis();
		axis.setAutoRange(true);
		// default shows 60 seconds
		axis.setFixedAutoRange(timeLength);

		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();

		setYAxisMinMax(rangeAxis, yMin, yMax);

		// After finish the dataset, it is time to set the renderer.
		int chartIndex = 0;

		XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot
				.getRenderer();

		for (int i = 0; i < myData.getSeriesCount(); i++) {
			TimeSeriesLine oneLine = myData.getOneSeries(i);

			if (oneLine.isVisible()) {

				// Set line shape, type, color based on the information
				setLineTypeColor(renderer, chartIndex, oneLine.getLineType(),
						oneLine.getColor());

				chartIndex++;
			}
		}

		setLineShapeAndLegend(chart);
		return chart;
	}

	/**
	 * @return Returns the timeLength.
	 */
	public int getTimeLength() {
		return myDefaultTimeLength;
	}

	/**
	 * @param timeLength
	 *            The timeLength to set. This is the length of time chart will
	 *            scroll. If not set, the default is 60 seconds.
	 */
	public void setTimeLength(int timeLength) {
		myDefaultTimeLength = timeLength;
	}

}
