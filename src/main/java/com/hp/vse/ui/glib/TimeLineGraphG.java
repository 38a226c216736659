/*
 * Renders time series data as a PNG chart with JFreeChart, either saved into a web-served
 * directory and wrapped in an image node by getNodeList, or written to a stream by emit. Both
 * paths first let an optional populater fill the data, then call generateJFreeChart. That method
 * picks a multi-axis or a single-axis builder by the number of visible y axes, then applies
 * colors, markers, the view time range and a date format chosen by profile type. A GraphControlG
 * holds the view start and end; for linear profiles that window sets the date axis range, and it
 * can also stretch the shaded mark interval. Mark times and added markers are kept on the gadget
 * and applied to every chart it builds; when a populater is set, the data is cleared after each
 * render, so the populater refills it on the next one.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.glib.datamodel.FilenameSequence;
import com.hp.vse.ui.glib.datamodel.LineType;
import com.hp.vse.ui.glib.datamodel.TimeSeriesData;
import com.hp.vse.ui.glib.datamodel.TimeSeriesLine;
import com.hp.vse.ui.glib.datamodel.YAxis;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class TimeLineGraphG extends Gadget {
	/**
	 * Series to plot, set through setData or by the populater; it is reset to null after each
	 * populated render.
	 */
	protected TimeSeriesData	myData;
	/**
	 * Start of the shaded background interval; null turns the interval off. The setters store
	 * their own Calendar, so caller objects are never kept.
	 */
	private Calendar			myMarkTimeStart;
	/**
	 * End of the shaded interval; when null, the interval runs to the axis upper bound instead.
	 */
	private Calendar			myMarkTimeEnd;
	/**
	 * Point markers from addDomainMarker, replayed onto each generated chart; nothing in this
	 * class removes them, so each one appears on every later chart.
	 */
	private List<Marker>		myValueMarkers;
	/**
	 * Interval markers from addDomainMarker, drawn in the background layer of each generated
	 * chart; nothing in this class removes them.
	 */
	private List<Marker>		myIntervalMarkers;
	/**
	 * When true, a red vertical line is drawn at the mark start, but only if that time lies after
	 * the axis lower bound.
	 */
	private boolean             myHasSeperateLine;

	/**
	 * Field initializers run after super(context, name), so getContext() and getName() already
	 * hold the constructor's values here. The control holds the view window and is emitted below
	 * the image when control is on.
	 */
	protected GraphControlG		myControl	= new GraphControlG(getContext(), getName() + "_ctrl");
	/**
	 * Size, title, file name, directory, graph type and colors; generateJFreeChart replaces a null
	 * with a default GraphParameter.
	 */
	protected GraphParameter	myParameter;
	/**
	 * Largest item count among the visible series; the builders here only ever raise it, so it
	 * carries over from one render to the next.
	 */
	protected int				myMaxPoints	= 0;
	/**
	 * Used for URL paths and for the default directory; a user-given directory ends with
	 * File.separatorChar instead.
	 */
	private static final String FILE_SEPERATOR = "/";

	/**
	 * Starts with no mark interval, no separator line and empty Vector marker lists.
	 */
	public TimeLineGraphG(Context context, String name) {
		super(context, name);
		myMarkTimeStart = null;
		myMarkTimeEnd = null;
		myHasSeperateLine = false;
		myValueMarkers = new Vector<Marker>();
		myIntervalMarkers = new Vector<Marker>();
	}

	public void setData(TimeSeriesData data) {
		myData = data;
	}

	public TimeSeriesData getData() {
		return myData;
	}

	public void setParameter(GraphParameter param) {
		myParameter = param;
	}

	public GraphParameter getParameter() {
		return myParameter;
	}

	/**
	 * Builds the chart, writes it to a PNG file, then returns an icon node that points at that
	 * file's URL, followed by the control node when control is on.
	 */
	@Override
	public NodeList getNodeList(Document document) {
		if (myPopulater != null) {
			myPopulater.populate(this);
		}
		assert (myData != null);

		// A null parameter simply means no control, so this check doesn't need myParameter to be
		// set.
		boolean controlOn = myParameter != null && myParameter.isControlOn();
		if (controlOn) {
			// The view may move within the time range of the visible lines.
			List<Date> range = myData.getStartEndDate();
			// A non-empty range is read as start at index 0 and end at index 1; an empty range
			// leaves the control's available range as it was.
			if (!range.isEmpty()) {
				myControl.setAvailable(range.get(0), range.get(1));
			}
			myControl.update();
		}
		// generateJFreeChart replaces a null myParameter with defaults, so the myParameter calls
		// below rely on this step coming first.
		JFreeChart chart = generateJFreeChart();
		ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
		// Use the file name set by user if it exists.
		// Otherwise, generate a file name for it
		String theFileName = null;

		Calendar currentTime = Calendar.getInstance();
		// Append the current time in milliseconds to the image url so that a
		// browser refresh fetches the latest graph instead of a cached one.
		String urlParam = "?" + currentTime.getTimeInMillis();

		// Without a user file name, the next name comes from FilenameSequence, given the context
		// root's real path. The timestamp query string stays, so each render's URL differs.
		if (myParameter.getFilename() == null) {
			theFileName = FilenameSequence.getNextFileSequence(getContext().getRealPath("."));
		} else {
			theFileName = myParameter.getFilename();

			// There is no need to use URL parameter if file name is given by user.
			urlParam = "";
		}

		// Calculate the image file's web server path based on the user inputs
		// Assume all files are in its own webserver's directory by default.
		// This means 'dir' is webserver relative path portion.
		String dir = null;
		String displayDir = null;
		// dir is the file system path the PNG is written to; displayDir is the URL path used in
		// the image tag. For example, context path "/app" and dir "charts" give "/app/charts/" as
		// displayDir.
		if (myParameter.getDir() == null) {
			dir = getContext().getRealPath(".") + FILE_SEPERATOR;
			displayDir = getContext().getContextPath() + FILE_SEPERATOR;
		} else {
			dir = getContext().getRealPath(myParameter.getDir()) + File.separatorChar;
			displayDir = getContext().getContextPath() + FILE_SEPERATOR + myParameter.getDir() + FILE_SEPERATOR;
		}

		// Delete the old graph base file before generating more.
		deleteOldPNGFiles(dir);

		try {
			// On IOException the error is added to the context and rendering carries on, so the
			// icon still points at the intended path.
			File file = new File(dir, theFileName);
			ChartUtilities.saveChartAsPNG(file, chart, myParameter.getWidth(), myParameter.getHeight(), info);
		} catch (IOException e) {
			getContext().addError("Unable to write the following file: " + e.getLocalizedMessage());
		}

		// The icon takes height before width in this call, followed by the title.
		IconG icon = new IconG(getContext(), getName() + "_img", displayDir + theFileName + urlParam, myParameter.getHeight(), myParameter.getWidth(), myParameter.getTitle());

		// Final delete of myData object of populated data to ease memory use.
		if (myPopulater != null) {
			setData(null);
		}
		// The image node comes first, then the control node.
		GNodeList nodes = new GNodeList(document);
		nodes.add(icon.getNodeList(document));
		if (controlOn) {
			nodes.add(myControl.getNodeList(document));
		}
		return nodes;
	}

	/**
	 * Deletes files whose names start with "graphchart" and end with "png" when their
	 * last-modified time differs from now by more than 60000 ms in either direction. For example,
	 * a file written 90 s ago gives 90000 and is deleted; one written 30 s ago is kept.
	 */
	public static void deleteOldPNGFiles(String dir) {
		Calendar currentTime = Calendar.getInstance();
		try {
			File fileDir = new File(dir);
			// File.list returns null when dir is not a directory; the resulting exception is
			// swallowed along with any other.
			String[] fileNames = fileDir.list();
			// Milliseconds since the epoch, the same unit as lastModified.
			long currentTimeSecond = currentTime.getTimeInMillis();
			for (int i = 0; i < fileNames.length; i++) {
				String currentName = fileNames[i];
				// Only delete the file that we generate when the time was
				// more than a minute ago and when the file ends with extension .png

				if (currentName.startsWith("graphchart") && currentName.endsWith("png")) {
					File currentFile = new File(dir, currentName);
					long timeDiff = currentTimeSecond - currentFile.lastModified();

					if (Math.abs(timeDiff) > 60000) {
						currentFile.delete();
					}
				}
			}
		} catch (Exception e) {
			// Do nothing. Not important if the old files are not deleted.
		}
	}

	/**
	 * When set, populate is called at the start of each render to fill myData, and the data is
	 * dropped afterwards.
	 */
	protected Populater	myPopulater;

	public void setPopulate(Populater pop) {
		myPopulater = pop;
	}

	/**
	 * Streams the chart as PNG with no file or node output. A null stream still runs the populater
	 * and builds the chart, but writes nothing; an IOException is rethrown unchecked.
	 */
	public void emit(OutputStream out) {
		if (myPopulater != null) {
			myPopulater.populate(this);
		}

		assert (myData != null);

		JFreeChart chart = generateJFreeChart();
		if (out != null) {
			try {
				// Width and height are read after generateJFreeChart, so a default parameter is
				// already in place.
				ChartUtilities.writeChartAsPNG(out, chart, myParameter.getWidth(), myParameter.getHeight());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		// Final delete of myData object of populated data to ease memory use.
		if (myPopulater != null) {
			setData(null);
		}
	}

	/**
	 * Order matters: default the parameter, build the plot, then add colors and markers, apply the
	 * view range for linear profiles, add subtitles, and finally set the date format of the domain
	 * axis.
	 */
	private JFreeChart generateJFreeChart() {
		JFreeChart chart = null;
		XYPlot plot = null;
		List<YAxis> visibleYAxes = myData.getVisibleYAxes();

		if (myParameter == null) {
			// Default of XY line chart is used if not defined by user
			myParameter = new GraphParameter();
		}
		// More than one visible y axis selects the multi-axis builder; one or none uses the
		// single-axis builder.
		if (visibleYAxes.size() > 1) {
			chart = generateMultipleYAxes(visibleYAxes);
		} else {
			chart = generateSingleYAxis();
		}
		plot = chart.getXYPlot();
		// Markers and backgrounds are applied after the builder, so they land on the final plot.
		setLineShapeAndLegend(chart);
		// Time display range adjustment is done for the linear profile type.
		if (myData.getProfileType() == TimeSeriesData.TIME_LINEAR) {
			setTimeRange(plot);
		}

		// Add the subtitles to the graph provided
		List<String> subTitles = myParameter.getSubTitles();
		for (int i = 0; i < subTitles.size(); i++) {
			TextTitle subTitle = new TextTitle(subTitles.get(i));
			chart.addSubtitle(subTitle);
		}

		Locale locale = getContext().getLocale();
		// Both builders leave a DateAxis on the domain; the area chart path replaces its default
		// axis for this reason.
		DateAxis axis = (DateAxis) plot.getDomainAxis();

		// Provide different axis format to the daily and weekly profile types
		if (myData.getProfileType() == TimeSeriesData.DAILY) {
			// Only display hour of the day for hourly profile.
			axis.setDateFormatOverride(new SimpleDateFormat("HH", locale));
		} else if (myData.getProfileType() == TimeSeriesData.WEEKLY) {
			// Weekly profiles show only the abbreviated day name in the context locale.
			axis.setDateFormatOverride(new SimpleDateFormat("EEE", locale));
		} else {
			// Every other profile gets the tick units and formats from the resource bundle, in the
			// context time zone.
			TimeZone zone = getContext().getTimeZone();
			setTickUnitsDateFormat(axis, locale, zone);
		}
		return chart;
	}

	/**
	 * Gives each visible line its own dataset index. The first visible line creates the chart at
	 * dataset 0 with the default axis at index 0. Each later line gets a new renderer, plus either
	 * a new axis at its dataset index when its YAxis is still in visibleYAxes, or a mapping to the
	 * axis where that YAxis was first placed. For example, lines A(axis X), B(axis Y) and C(axis
	 * X) become dataset 0 on axis 0, dataset 1 on axis 1, and dataset 2 mapped to axis 0.
	 */
	private JFreeChart generateMultipleYAxes(List<YAxis> visibleYAxes) {
		JFreeChart chart = null;
		XYPlot plot = null;
		List<YAxis> markedYAxis = new ArrayList<YAxis>();
		List<Integer> markedAxisIndexes = new ArrayList<Integer>();

		int dataSetID = 0;
		int axisID = 0;

		for (int i = 0; i < myData.getSeriesCount(); i++) {
			TimeSeriesLine oneLine = myData.getOneSeries(i);
			TimeSeries series = oneLine.getSeries();
			// Add the series to the graph only when the graph is visible
			if (oneLine.isVisible() == true) {
				double yMin = Double.NaN;
				double yMax = Double.NaN;
				String yAxisLabel = null;

				// Tracks the largest series seen across all renders.
				if (series.getItemCount() > myMaxPoints) {
					myMaxPoints = series.getItemCount();
				}

				TimeSeriesCollection oneSeries = new TimeSeriesCollection();

				oneSeries.addSeries(series);

				if (oneLine.getYAxis() != null) {
					yAxisLabel = oneLine.getYAxis().getLabel();
					yMax = oneLine.getYAxis().getYAxisMax();
					yMin = oneLine.getYAxis().getYAxisMin();

					// With multiple axes, the range description shows the line
					// label and the short label of the axis to distinguish them
					String shortLabel = oneLine.getYAxis().getShortLabel();
					// An empty short label leaves the range description unchanged; label "CPU"
					// with short label "%" gives "CPU(%)".
					if (shortLabel.length() != 0) {
						series.setRangeDescription(oneLine.getLabel() + "(" + shortLabel + ")");
					}
				}

				// Only the first visible line finds chart null; the increment makes the next line
				// use dataset 1.
				if (chart == null) {
					dataSetID++;
					chart = ChartFactory.createTimeSeriesChart(myParameter.getTitle(), myParameter.getXAxisLabel(), yAxisLabel, oneSeries, true, false, false);
					plot = chart.getXYPlot();
					XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();

					// Automatically display a big blob when there is one point.
					// This indicates that there is only one data point in the
					// graph
					if (oneLine.getNumOfValues() == 1) {
						renderer.setBaseShapesVisible(true);
						renderer.setBaseShapesFilled(true);
					}
					// Series index 0, because each dataset here holds exactly one series. The
					// point visibility of this first renderer for isLinePointVisible is set later
					// by setLineShapeAndLegend.
					setLineTypeColor(renderer, 0, oneLine.getLineType(), oneLine.getColor());

					// Default axis is already set up – need to change the range of axis for the graph
					NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
					setYAxisMinMax(rangeAxis, yMin, yMax);

					markedYAxis.add(oneLine.getYAxis());
					markedAxisIndexes.add(0);
					// Removing the axis from the passed list marks it as placed, so later lines on
					// the same axis take the reuse branch.
					visibleYAxes.remove(oneLine.getYAxis());
					axisID++;
				} else {
					if (plot == null) {
						plot = chart.getXYPlot();
					}
					XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();

					// These renderers are new and setLineShapeAndLegend touches only renderer 0,
					// so point visibility is set here, shown also for single-value lines.
					if (myParameter.isLinePointVisible() ||  oneLine.getNumOfValues() == 1 ) {
						renderer.setBaseShapesVisible(true);
						renderer.setBaseShapesFilled(true);
					} else {	
						// Hide the point shapes
						renderer.setBaseShapesVisible(false);
						renderer.setBaseShapesFilled(false);
					}

					setLineTypeColor(renderer, 0, oneLine.getLineType(), oneLine.getColor());
					plot.setDataset(dataSetID, oneSeries);

					if (visibleYAxes.contains(oneLine.getYAxis())) {
						NumberAxis rangeAxis = new NumberAxis(yAxisLabel);
		
						// The new axis shares its index with the dataset, and that index is
						// recorded for later lines to reuse.
						plot.setRangeAxis(dataSetID, rangeAxis);
						// By default, all dataset is added on the left side axis
						if (oneLine.getYAxis().isLeft() != true) {
							plot.setRangeAxisLocation(dataSetID, AxisLocation.BOTTOM_OR_RIGHT);
						}
						markedYAxis.add(oneLine.getYAxis());
						markedAxisIndexes.add(dataSetID);
						visibleYAxes.remove(oneLine.getYAxis());
						plot.mapDatasetToRangeAxis(dataSetID, dataSetID);
						// Bound the axis once its data is mapped to it, so that an open maximum fits the data
						setYAxisMinMax(rangeAxis, yMin, yMax);
						axisID++;
					} else {
						// When the axis is not found, no mapping is set for this dataset.
						int usedYIndex = markedYAxis.indexOf(oneLine.getYAxis());
	
						if (usedYIndex >= 0) {
							// Use the existing y-axis that the current series line
							// can piggy back on instead
							plot.mapDatasetToRangeAxis(dataSetID, markedAxisIndexes.get(usedYIndex));
						}
					}
					plot.setRenderer(dataSetID, renderer);
					dataSetID++;
				}
			}
		}
		// The view range is applied here, and generateJFreeChart applies it again for linear
		// profiles.
		setTimeRange(plot);

		return chart;
	}

	/**
	 * Lines of type 4 go into a scatter collection drawn as dataset 1; all other visible lines go
	 * into dataset 0. The y label and bounds come from the first visible line that has a YAxis. A
	 * second pass styles the series in the same order they were added, with one counter per
	 * collection, so renderer indices match collection indices. For example, lines [solid, type 4,
	 * dashed] style main series 0 and 1 and scatter series 0.
	 */
	private JFreeChart generateSingleYAxis() {
		JFreeChart chart = null;
		XYPlot plot;
		String yLabel = null;
		double yMin = Double.NaN;
		double yMax = Double.NaN;
		long totalPoints = 0;

		TimeSeriesCollection showCollections = new TimeSeriesCollection();
		TimeSeriesCollection showScatteredCollections = new TimeSeriesCollection();

		for (int i = 0; i < myData.getSeriesCount(); i++) {
			TimeSeriesLine oneLine = myData.getOneSeries(i);
			TimeSeries series = oneLine.getSeries();

			// Add the series to the graph only when the graph is visible
			if (oneLine.isVisible() == true) {
				totalPoints += oneLine.getNumOfValues();

				if (oneLine.getLineType() == 4) {
					showScatteredCollections.addSeries(series);
				} else {
					showCollections.addSeries(series);
				}

				if (series.getItemCount() > myMaxPoints) {
					myMaxPoints = series.getItemCount();
				}

				if (yLabel == null && oneLine.getYAxis() != null) {
					yLabel = oneLine.getYAxis().getLabel();
					yMax = oneLine.getYAxis().getYAxisMax();
					yMin = oneLine.getYAxis().getYAxisMin();
				}
			}
		}

		// With no points and no given maximum, the upper bound defaults to 1 so the axis still has
		// a range.
		if (totalPoints == 0 && Double.isNaN(yMax)) {
			// Default the upper bound to 1 if no points and no range
			yMax = 1;
		}
		if (myParameter.getGraphType() == GraphParameter.LINE) {
			chart = ChartFactory.createTimeSeriesChart(
				    myParameter.getTitle(), myParameter.getXAxisLabel(),
					yLabel, showCollections, true, false, false);
			plot = chart.getXYPlot();
			NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
			setYAxisMinMax(rangeAxis, yMin, yMax);
		} else {
			// The area chart is built with tooltips on, and they are removed again below.
			chart = ChartFactory.createXYAreaChart(
					myParameter.getTitle(), myParameter.getXAxisLabel(), yLabel,
					showCollections, PlotOrientation.VERTICAL, true, true, false);
			plot = chart.getXYPlot();
			// createXYAreaChart uses a number axis for x, so it is replaced with a DateAxis in the
			// context time zone; the later DateAxis casts depend on this.
			DateAxis domainAxis = new DateAxis(myParameter.getXAxisLabel());
			domainAxis.setTimeZone(getContext().getTimeZone());
			setYAxisMinMax((NumberAxis) plot.getRangeAxis(), yMin, yMax);
			plot.setDomainAxis(domainAxis);

			// Partly transparent areas, so overlapping series remain visible.
			plot.setForegroundAlpha(0.65f);
		}
		// The scattered lines are drawn as points over either graph type
		if (showScatteredCollections.getSeriesCount() > 0) {
			// Scatter points are drawn as filled shapes with lines hidden, on top of either chart
			// type.
			plot.setDataset(1, showScatteredCollections);
			XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();

			renderer.setBaseShapesFilled(true);
			renderer.setBaseShapesVisible(true);
			renderer.setBaseLinesVisible(false);
			plot.setRenderer(1, renderer);
		}

		int chartIndex = 0;
		int scatterIndex = 0;

		XYItemRenderer renderer = plot.getRenderer(0);
		// Removes tooltips from the main renderer for both chart types.
		renderer.setBaseToolTipGenerator(null);

		XYItemRenderer scatterRenderer = null;
		
		if (showScatteredCollections.getSeriesCount() > 0) {
			scatterRenderer = plot.getRenderer(1);
		}

		for (int i = 0; i < myData.getSeriesCount(); i++) {
			TimeSeriesLine oneLine = myData.getOneSeries(i);

			// Add the series to the graph only when the graph is visible
			if (oneLine.isVisible() == true) {
				// Only type 4 lines were placed in the scatter collection, so only they advance
				// scatterIndex.
				if (scatterRenderer != null && oneLine.getLineType() == 4) {
					setLineTypeColor(scatterRenderer, scatterIndex, oneLine.getLineType(), oneLine.getColor());
					scatterIndex++;
				} else {
					setLineTypeColor(renderer, chartIndex, oneLine.getLineType(), oneLine.getColor());
					chartIndex++;
				}
			}
		}

		return chart;
	}

	/**
	 * For line graphs, turns on point shapes of renderer 0 when requested, applies the background
	 * colors, then adds the mark interval, the optional separator line and the stored markers.
	 */
	protected void setLineShapeAndLegend(JFreeChart chart) {
		XYPlot plot = chart.getXYPlot();
		if (myParameter.getGraphType() == GraphParameter.LINE) {
			XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();

			if (myParameter.isLinePointVisible() == true) {
				renderer.setBaseShapesVisible(true);
				renderer.setBaseShapesFilled(true);
			}
		}

		LegendTitle legend = chart.getLegend();
		legend.setBackgroundPaint(myParameter.getPlotBackgroundColor());
		chart.setBackgroundPaint(myParameter.getBackgroundColor());
		plot.setBackgroundPaint(myParameter.getPlotBackgroundColor());

		if (myMarkTimeStart != null) {
			DateAxis axis = (DateAxis) plot.getDomainAxis();
			// The axis time zone is set to the context zone before its bounds are read.
			axis.setTimeZone(getContext().getTimeZone());

			double timeInDouble = myMarkTimeStart.getTimeInMillis();
			// Without a mark end, the interval runs to the axis upper bound as it is now; in the
			// single-axis path the view range isn't applied yet, so this is the bound taken from
			// the data.
			double timeEndInDouble = axis.getUpperBound();
			// If a end time is also provided, we will use it to
			// set the background color interval
			if (myMarkTimeEnd != null) {
				timeEndInDouble = myMarkTimeEnd.getTimeInMillis();
			}

			// The interval is stretched to the view end when that is later. For example, mark
			// 10:00 to 11:00 with view end 12:00 shades 10:00 to 12:00.
			Calendar viewEndTime = getViewEndTimeCal();
			if (viewEndTime != null) {
				double viewEndInDouble = viewEndTime.getTimeInMillis();
				if (viewEndInDouble > timeEndInDouble) {
					timeEndInDouble = viewEndInDouble;
				}
			}
			IntervalMarker mrkr = new IntervalMarker(timeInDouble, timeEndInDouble);
			// Set the mark background color to something more transparent
			Color markColor = myParameter.getMarkPlotBackgroundColor();
			// Same color with alpha 20 out of 255, so the shading stays faint behind the lines.
			Color newColor = new Color(markColor.getRed(), markColor.getGreen(), markColor.getBlue(), 20);

			mrkr.setPaint(newColor);
			plot.addDomainMarker(mrkr, Layer.BACKGROUND);

			if (myHasSeperateLine == true && timeInDouble > axis.getLowerBound()) {
				// Red, width 1, with alpha 180/255 (about 0.71).
				ValueMarker lineMarker = new ValueMarker(timeInDouble, Color.RED, new BasicStroke(1), Color.RED, null, 180 / 255f);
				plot.addDomainMarker(lineMarker);
			}
		}

		// Point markers go in the default foreground layer, and interval markers go behind the
		// data.
		for (int i = 0; i < myValueMarkers.size(); i++) {
			plot.addDomainMarker(myValueMarkers.get(i));
		}
		for (int i = 0; i < myIntervalMarkers.size(); i++) {
			plot.addDomainMarker(myIntervalMarkers.get(i), Layer.BACKGROUND);
		}
	}

	/**
	 * Codes 1 to 3 pick a dash stroke and 4 picks scattered points; any other code keeps the
	 * renderer's default stroke. A null color keeps the default paint.
	 */
	protected void setLineTypeColor(XYItemRenderer renderer, int renderIndex, int lineType, Color color) {
		switch (lineType) {
		case 1:
			renderer.setSeriesStroke(renderIndex, LineType.SHORT_DASH);
			break;

		case 2:
			renderer.setSeriesStroke(renderIndex, LineType.MEDIUM_DASH);
			break;

		case 3:
			renderer.setSeriesStroke(renderIndex, LineType.LONG_DASH);
			break;

		case 4:
			// A 6 by 6 circle centered on the data point, from -3 to +3 on each axis.
			renderer.setSeriesShape(renderIndex, new Ellipse2D.Double(-3.0,
					-3.0, 6.0, 6.0));
			renderer.setSeriesStroke(renderIndex, LineType.SCATTERED);
			if (renderer instanceof XYLineAndShapeRenderer) {
				// Its points only, whichever renderer draws it
				XYLineAndShapeRenderer shapes = (XYLineAndShapeRenderer) renderer;
				shapes.setSeriesShapesVisible(renderIndex, true);
				shapes.setSeriesShapesFilled(renderIndex, true);
				shapes.setSeriesLinesVisible(renderIndex, false);
			}
			break;

		default:
			// nothing to do here for the default case.
			break;
		}
		if (color != null) {
			renderer.setSeriesPaint(renderIndex, color);
		}
	}

	/**
	 * NaN leaves that bound on auto range. For example, yMax 100 and yMin NaN fix the top at 100
	 * and leave the bottom alone.
	 */
	protected void setYAxisMinMax(NumberAxis axis, double yMin, double yMax) {
		if (Double.isNaN(yMax) == false) {
			axis.setUpperBound(yMax);
		}
		if (Double.isNaN(yMin) == false) {
			axis.setLowerBound(yMin);
		}
	}

	/**
	 * Only linear profiles are adjusted. Tick units are always replaced, but the range is set only
	 * when both view ends exist and the end is strictly later than the start; otherwise the axis
	 * keeps its auto range.
	 */
	private void setTimeRange(XYPlot plot) {
		if (myData.getProfileType() == TimeSeriesData.TIME_LINEAR) {
			DateAxis axis = (DateAxis) plot.getDomainAxis();

			Calendar viewStart = myControl.getViewStartCal();
			Calendar viewEnd = myControl.getViewEndCal();
			TimeZone zone = getContext().getTimeZone();
			Locale locale = getContext().getLocale();

			// Override the default tick units with our own date formats.
			setTickUnitsDateFormat(axis, locale, zone);

			if (viewStart != null && viewEnd != null) {
				// Only set the range when the end is after the start
				if (viewEnd.after(viewStart)) {
					axis.setRange(viewStart.getTime(), viewEnd.getTime());
				}
			}
		}
	}

	// Builds the standard date tick units of the axis, each range using a
	// date format taken from the resource bundle.
	private void setTickUnitsDateFormat(DateAxis axis, Locale locale, TimeZone zone) {
		TickUnits units = new TickUnits();
		// ResourceBundle.getString throws MissingResourceException when a key is absent, so all
		// seven keys must be in the bundle.
		ResourceBundle bndl = getContext().getBundle();

		DateFormat oneTo500Ms = new SimpleDateFormat(bndl.getString(
				"TimeLineGraphG.One.Ms.To.500.Ms.Date.Format"), locale);

		DateFormat oneSecTo30Sec = new SimpleDateFormat(bndl.getString(
				"TimeLineGraphG.One.Sec.To.30.Sec.Date.Format"), locale);

		DateFormat oneMinTo6Hrs = new SimpleDateFormat(bndl.getString(
				"TimeLineGraphG.One.Min.To.6.Hours.Date.Format"), locale);
		DateFormat twelveHours = new SimpleDateFormat(bndl.getString(
				"TimeLineGraphG.Twelve.Hours.Date.Format"), locale);
		DateFormat oneDayTo15Days = new SimpleDateFormat(bndl.getString(
				"TimeLineGraphG.One.Day.To.15.Days.Date.Format"), locale);
		DateFormat oneMonthTo6Months = new SimpleDateFormat(bndl.getString(
				"TimeLineGraphG.One.Month.To.6.Months.Date.Format"), locale);
		DateFormat oneYearTo100Years = new SimpleDateFormat(bndl.getString(
				"TimeLineGraphG.One.Year.To.100.Years.Date.Format"), locale);

		// Each format uses the context time zone, so tick labels match the zone set on the axis.
		oneTo500Ms.setTimeZone(zone);
		oneSecTo30Sec.setTimeZone(zone);
		oneMinTo6Hrs.setTimeZone(zone);
		twelveHours.setTimeZone(zone);
		oneDayTo15Days.setTimeZone(zone);
		oneMonthTo6Months.setTimeZone(zone);
		oneYearTo100Years.setTimeZone(zone);

		// milliseconds
		units.add(new DateTickUnit(DateTickUnit.MILLISECOND, 1, oneTo500Ms));
		// With auto tick selection on, the axis picks one unit from this list to suit the visible
		// range.
		units.add(new DateTickUnit(DateTickUnit.MILLISECOND, 5, DateTickUnit.MILLISECOND, 1, oneTo500Ms));
		units.add(new DateTickUnit(DateTickUnit.MILLISECOND, 10, DateTickUnit.MILLISECOND, 1, oneTo500Ms));
		units.add(new DateTickUnit(DateTickUnit.MILLISECOND, 25, DateTickUnit.MILLISECOND, 5, oneTo500Ms));
		units.add(new DateTickUnit(DateTickUnit.MILLISECOND, 50, DateTickUnit.MILLISECOND, 10, oneTo500Ms));
		units.add(new DateTickUnit(DateTickUnit.MILLISECOND, 100, DateTickUnit.MILLISECOND, 10, oneTo500Ms));
		units.add(new DateTickUnit(DateTickUnit.MILLISECOND, 250, DateTickUnit.MILLISECOND, 10, oneTo500Ms));
		units.add(new DateTickUnit(DateTickUnit.MILLISECOND, 500, DateTickUnit.MILLISECOND, 50, oneTo500Ms));

		// seconds
		units.add(new DateTickUnit(DateTickUnit.SECOND, 1, DateTickUnit.MILLISECOND, 50, oneSecTo30Sec));
		units.add(new DateTickUnit(DateTickUnit.SECOND, 5, DateTickUnit.SECOND, 1, oneSecTo30Sec));
		units.add(new DateTickUnit(DateTickUnit.SECOND, 10, DateTickUnit.SECOND, 1, oneSecTo30Sec));
		units.add(new DateTickUnit(DateTickUnit.SECOND, 30, DateTickUnit.SECOND, 5, oneSecTo30Sec));

		// minutes
		units.add(new DateTickUnit(DateTickUnit.MINUTE, 1, DateTickUnit.SECOND, 5, oneMinTo6Hrs));
		units.add(new DateTickUnit(DateTickUnit.MINUTE, 2, DateTickUnit.SECOND, 10, oneMinTo6Hrs));
		units.add(new DateTickUnit(DateTickUnit.MINUTE, 5, DateTickUnit.MINUTE, 1, oneMinTo6Hrs));
		units.add(new DateTickUnit(DateTickUnit.MINUTE, 10, DateTickUnit.MINUTE, 1, oneMinTo6Hrs));
		units.add(new DateTickUnit(DateTickUnit.MINUTE, 15, DateTickUnit.MINUTE, 5, oneMinTo6Hrs));
		units.add(new DateTickUnit(DateTickUnit.MINUTE, 20, DateTickUnit.MINUTE, 5, oneMinTo6Hrs));
		units.add(new DateTickUnit(DateTickUnit.MINUTE, 30, DateTickUnit.MINUTE, 5, oneMinTo6Hrs));

		// hours
		units.add(new DateTickUnit(DateTickUnit.HOUR, 1, DateTickUnit.MINUTE, 5, oneMinTo6Hrs));
		units.add(new DateTickUnit(DateTickUnit.HOUR, 2, DateTickUnit.MINUTE, 10, oneMinTo6Hrs));
		units.add(new DateTickUnit(DateTickUnit.HOUR, 4, DateTickUnit.MINUTE, 30, oneMinTo6Hrs));
		units.add(new DateTickUnit(DateTickUnit.HOUR, 6, DateTickUnit.HOUR, 1, oneMinTo6Hrs));
		// Twelve-hour steps use their own format; ranges from 1 minute to 6 hours share one.
		units.add(new DateTickUnit(DateTickUnit.HOUR, 12, DateTickUnit.HOUR, 1, twelveHours));

		// Days
		units.add(new DateTickUnit(DateTickUnit.DAY, 1, DateTickUnit.HOUR, 1, oneDayTo15Days));
		units.add(new DateTickUnit(DateTickUnit.DAY, 2, DateTickUnit.HOUR, 1, oneDayTo15Days));
		units.add(new DateTickUnit(DateTickUnit.DAY, 7, DateTickUnit.DAY, 1, oneDayTo15Days));
		units.add(new DateTickUnit(DateTickUnit.DAY, 15, DateTickUnit.DAY, 1, oneDayTo15Days));

		// Months
		units.add(new DateTickUnit(DateTickUnit.MONTH, 1, DateTickUnit.DAY, 1, oneMonthTo6Months));
		units.add(new DateTickUnit(DateTickUnit.MONTH, 2, DateTickUnit.DAY, 1, oneMonthTo6Months));
		units.add(new DateTickUnit(DateTickUnit.MONTH, 3, DateTickUnit.MONTH, 1, oneMonthTo6Months));
		units.add(new DateTickUnit(DateTickUnit.MONTH, 4, DateTickUnit.MONTH, 1, oneMonthTo6Months));
		units.add(new DateTickUnit(DateTickUnit.MONTH, 6, DateTickUnit.MONTH, 1, oneMonthTo6Months));

		// Years
		units.add(new DateTickUnit(DateTickUnit.YEAR, 1, DateTickUnit.MONTH, 1, oneYearTo100Years));
		units.add(new DateTickUnit(DateTickUnit.YEAR, 2, DateTickUnit.MONTH, 3, oneYearTo100Years));
		units.add(new DateTickUnit(DateTickUnit.YEAR, 5, DateTickUnit.YEAR, 1, oneYearTo100Years));
		units.add(new DateTickUnit(DateTickUnit.YEAR, 10, DateTickUnit.YEAR, 1, oneYearTo100Years));
		units.add(new DateTickUnit(DateTickUnit.YEAR, 25, DateTickUnit.YEAR, 5, oneYearTo100Years));
		units.add(new DateTickUnit(DateTickUnit.YEAR, 50, DateTickUnit.YEAR, 10, oneYearTo100Years));
		units.add(new DateTickUnit(DateTickUnit.YEAR, 100, DateTickUnit.YEAR, 20, oneYearTo100Years));

		// Replaces the axis's standard units with this set.
		axis.setStandardTickUnits(units);
	}

	/**
	 * The asserts run only with assertions enabled; otherwise null values reach the control
	 * unchecked.
	 */
	public void setViewTime(Date startTime, Date endTime) {
		assert(startTime != null);
		assert(endTime != null);
		myControl.setViewStart(startTime);
		myControl.setViewEnd(endTime);
	}

	/**
	 * Both getters read straight from the control, which holds the view window.
	 */
	public Date getViewStartTime() {
		return myControl.getViewStart();
	}

	public Date getViewEndTime() {
		return myControl.getViewEnd();
	}

	/**
	 * Copies the date into a new Calendar in the default zone; null clears the mark.
	 */
	public void setMarkTimeStart(Date markTime) {
		if (markTime == null) {
			myMarkTimeStart = null;
		} else {
			myMarkTimeStart = Calendar.getInstance();
			myMarkTimeStart.setTime(markTime);
		}
	}

	/**
	 * Returns a new Date each time, or null when no mark is set.
	 */
	public Date getMarkTimeStart() {
		Date retval = null;
		if (myMarkTimeStart != null) {
			retval = myMarkTimeStart.getTime();
		}
		return retval;
	}

	public void setMarkTimeEnd(Date markTime) {
		if (markTime == null) {
			myMarkTimeEnd = null;
		} else {
			myMarkTimeEnd = Calendar.getInstance();
			myMarkTimeEnd.setTime(markTime);
		}
	}

	public Date getMarkTimeEnd() {
		Date retval = null;
		if (myMarkTimeEnd != null) {
			retval = myMarkTimeEnd.getTime();
		}
		return retval;
	}

	/**
	 * Ignored unless both ends are non-null. The label is centered in the interval, and the marker
	 * is drawn in the background layer of each later chart.
	 */
	public void addDomainMarker(Date startTime, Date endTime, Color color, String label) {
		if (startTime != null && endTime != null) {
			Marker oneMarker = new IntervalMarker(startTime.getTime(), endTime.getTime());

			oneMarker.setPaint(color);
			oneMarker.setLabel(label);
			oneMarker.setLabelAnchor(RectangleAnchor.CENTER);
			oneMarker.setLabelTextAnchor(TextAnchor.CENTER);
			myIntervalMarkers.add(oneMarker);
		}
	}

	/**
	 * Ignored when markTime is null. Draws a 2-pixel line with its label to the right of the
	 * marker.
	 */
	public void addDomainMarker(Date markTime, Color color, String label) {
		if (markTime != null) {
			Marker oneMarker = new ValueMarker(markTime.getTime());

			oneMarker.setPaint(color);
			oneMarker.setStroke(new BasicStroke(2.0f));
			oneMarker.setLabel(label);
			oneMarker.setLabelAnchor(RectangleAnchor.RIGHT);
			oneMarker.setLabelTextAnchor(TextAnchor.CENTER_LEFT);
			myValueMarkers.add(oneMarker);
		}
	}

	/**
	 * Same as the Date version, but hands the Calendars straight to the control.
	 */
	public void setViewTime(Calendar startTime, Calendar endTime) {
		assert(startTime != null);
		assert(endTime != null);
		myControl.setViewStart(startTime);
		myControl.setViewEnd(endTime);
	}

	public Calendar getViewStartTimeCal() {
		return myControl.getViewStartCal();
	}

	public Calendar getViewEndTimeCal() {
		return myControl.getViewEndCal();
	}

	/**
	 * Clones the Calendar, so later changes by the caller don't move the mark.
	 */
	public void setMarkTimeStart(Calendar markTime) {
		if (markTime == null) {
			myMarkTimeStart = null;
		} else {
			myMarkTimeStart = (Calendar)markTime.clone();
		}
	}

	/**
	 * Returns a clone, so callers can't change the stored mark.
	 */
	public Calendar getMarkTimeStartCal() {
		Calendar retval = null;
		if (myMarkTimeStart != null) {
			retval = (Calendar)myMarkTimeStart.clone();
		}
		return retval;
	}

	public void setMarkTimeEnd(Calendar markTime) {
		if (markTime == null) {
			myMarkTimeEnd = null;
		} else {
			myMarkTimeEnd = (Calendar)markTime.clone();
		}
	}

	public Calendar getMarkTimeEndCal() {
		Calendar retval = null;
		if (myMarkTimeEnd != null) {
			retval = (Calendar)myMarkTimeEnd.clone();
		}
		return retval;
	}

	/**
	 * Same as the Date interval version, using the Calendars' millisecond times.
	 */
	public void addDomainMarker(Calendar startTime, Calendar endTime, Color color, String label) {
		if (startTime != null && endTime != null) {
			Marker oneMarker = new IntervalMarker(startTime.getTimeInMillis(), endTime.getTimeInMillis());

			oneMarker.setPaint(color);
			oneMarker.setLabel(label);
			oneMarker.setLabelAnchor(RectangleAnchor.CENTER);
			oneMarker.setLabelTextAnchor(TextAnchor.CENTER);
			myIntervalMarkers.add(oneMarker);
		}
	}

	/**
	 * Same as the Date point version, using the Calendar's millisecond time.
	 */
	public void addDomainMarker(Calendar markTime, Color color, String label) {
		if (markTime != null) {
			Marker oneMarker = new ValueMarker(markTime.getTimeInMillis());

			oneMarker.setPaint(color);
			oneMarker.setStroke(new BasicStroke(2.0f));
			oneMarker.setLabel(label);
			oneMarker.setLabelAnchor(RectangleAnchor.RIGHT);
			oneMarker.setLabelTextAnchor(TextAnchor.CENTER_LEFT);
			myValueMarkers.add(oneMarker);
		}
	}

	/**
	 * Takes effect only when a mark start is set.
	 */
	public void setHasSeperateLine(boolean hasLine) {
		myHasSeperateLine = hasLine;
	}

	public boolean hasSeperateLine() {
		return myHasSeperateLine;
	}
}
