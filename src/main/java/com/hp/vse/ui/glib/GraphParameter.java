package com.hp.vse.ui.glib;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

/**
 * This class focus on hold all information related to the GraphBuilder class.
 * 
 * The graph builder will have all the information it needs to build a graph.
 */
@SuppressWarnings("nls")
public class GraphParameter implements Cloneable {
	/**
	 * No type uses 2, and setGraphType() stores any int without checking it.
	 */
	public static final int LINE = 0;
	public static final int AREA = 1;
	public static final int BAR = 3;
	public static final int PIE = 4;

	private int myGraphType;
	private Color myBackground;
	private Color myPlotBackground;
	private Color myPlotMarkBackground;
	private boolean myIsPointVisible;
	private boolean myIsControlOn;
	/**
	 * The default title is a single space, not an empty string.
	 */
	private String myTitle = " ";
	private String myFilename;
	private String myXAxisLabel = "Time";

	/**
	 * getSubTitles() hands out this list itself, so a caller's changes show up here.
	 */
	private List<String> mySubTitles = new Vector<String>();

	private String myDir;

	/**
	 * At the default size of 400 by 300, getMaxDataPoints() gives (400 - 80) / 2 = 160.
	 */
	private int myHeight = 300;
	private int myWidth = 400;

	/**
	 * Constructor
	 */
	public GraphParameter() {
		myBackground = Color.GRAY;
		myPlotBackground = Color.WHITE;
		myPlotMarkBackground = Color.BLUE;

		myDir = null;
		myFilename = null;

		myIsPointVisible = false;

		myGraphType = LINE;
		myIsControlOn = false;

	}

	/**
	 * Set the title of the graph
	 * 
	 * @param title The title
	 */
	public void setTitle(String title) {
		myTitle = title;
	}

	/**
	 * Get the title.
	 * 
	 * @return The title
	 */
	public String getTitle() {
		return myTitle;
	}

	/**
	 * Adds to the list a subtitle
	 * 
	 * @param subTitle The subtitle to add
	 */
	public void addSubTitle(String subTitle) {
		if (subTitle != null) {
			mySubTitles.add(subTitle);
		}
	}

	/**
	 * Clears all SubTitles
	 */
	public void clearSubTitles() {
		mySubTitles.clear();
	}

	/**
	 * Sets the control option. If enabled the Gui will display the control
	 * buttons.
	 * 
	 * @param isOn if turned on the control buttons are displayed.
	 */
	public void setControlOn(boolean isOn) {
		myIsControlOn = isOn;
	}

	/**
	 * Returns if the control option is on or not
	 * 
	 * @return True if it's control option is set, otherwise false.
	 */
	public boolean isControlOn() {
		return myIsControlOn;
	}

	/**
	 * Set the directory of the run time graph free space.
	 * 
	 * @param dir set the directory location for the graph image
	 */
	public void setDir(String dir) {
		myDir = dir;
	}

	/**
	 * Get the directory of the run time graph free space.
	 * 
	 * @return the directory location for the graph image
	 */
	public String getDir() {
		return myDir;
	}

	/**
	 * Set the filename of the graph image.
	 * 
	 * @param name set the name of the graph image
	 */
	public void setFilename(String name) {
		myFilename = name;
	}

	/**
	 * Gets the filename of the graph image.
	 * 
	 * @return the name of the graph image
	 */
	public String getFilename() {
		return myFilename;
	}

	/**
	 * Get the list of subtitles
	 * 
	 * @return list of subtitles
	 */
	public List<String> getSubTitles() {
		return mySubTitles;
	}

	/**
	 * Set the width and height this will be displayed.
	 * 
	 * @param width the width to display this
	 * @param height the height to display this
	 */
	public void setSize(int width, int height) {
		// Both limits must be exceeded or neither value changes, and nothing reports it. For
		// example, setSize(80, 300) keeps the old size.
		if (height > 50 && width > 80) {
			myHeight = height;
			myWidth = width;
		}
	}

	/**
	 * Gets the width of this to be displayed
	 * 
	 * @return the width set for this
	 */
	public int getWidth() {
		return myWidth;
	}

	/**
	 * Gets the height of this to be displayed
	 * 
	 * @return the height set for this
	 */
	public int getHeight() {
		return myHeight;
	}

	/**
	 * Set the label of the X axis
	 * 
	 * @param xLabel The label of the X axis
	 */
	public void setXAxisLabel(String xLabel) {
		myXAxisLabel = xLabel;
	}

	/**
	 * Gets the label of the X axis
	 * 
	 * @return The label of the X axis
	 */
	public String getXAxisLabel() {
		return myXAxisLabel;
	}

	/**
	 * Sets the border color of this
	 * 
	 * @param color Standard java.awt.Color
	 */
	public void setBackgroundColor(Color color) {
		myBackground = color;
	}

	/**
	 * Gets the border color.
	 * 
	 * @return Standard java.awt.Color
	 */
	public Color getBackgroundColor() {
		return myBackground;
	}

	/**
	 * Sets the background color of the plot
	 * 
	 * @param color Standard java.awt.Color
	 */
	public void setPlotBackgroundColor(Color color) {
		myPlotBackground = color;
	}

	/**
	 * Gets the background color of the plot
	 * 
	 * @return Standard java.awt.Color
	 */
	public Color getPlotBackgroundColor() {
		return myPlotBackground;
	}

	/**
	 * Sets the marking color of this
	 * 
	 * @param color Standard java.awt.Color
	 */
	public void setMarkPlotBackgroundColor(Color color) {
		myPlotMarkBackground = color;
	}

	/**
	 * Gets the marking color
	 * 
	 * @return Standard java.awt.Color
	 */
	public Color getMarkPlotBackgroundColor() {
		return myPlotMarkBackground;
	}

	/**
	 * Sets if the line point to visible for this.
	 * 
	 * @param isOn it will display the line point if true.
	 */
	public void setLinePointVisible(boolean isOn) {
		myIsPointVisible = isOn;
	}

	/**
	 * Gets if the line point to visible for this.
	 * 
	 * @return True if line point is visibile otherwise false.
	 */
	public boolean isLinePointVisible() {
		return myIsPointVisible;
	}

	/**
	 * Gets the graph type
	 * 
	 * @return The graph type
	 */
	public int getGraphType() {
		return myGraphType;
	}

	/**
	 * Sets the graphType.
	 * 
	 * @param graphType The enum of the graph type.
	 */
	public void setGraphType(int graphType) {
		myGraphType = graphType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		// If super.clone() fails, this object itself is returned.
		GraphParameter para = this;
		try {
			para = (GraphParameter) super.clone();
			para.setTitle(getTitle());
			// super.clone() copies fields shallowly. Without a new Vector, the copy and the
			// original would share one subtitle list.
			para.mySubTitles = new Vector<String>();
			para.clearSubTitles();
			for (int i = 0; i < mySubTitles.size(); i++) {
				para.addSubTitle(mySubTitles.get(i));
			}
			para.setBackgroundColor(myBackground);
			para.setPlotBackgroundColor(myPlotBackground);
			para.setSize(myWidth, myHeight);
			para.setGraphType(myGraphType);
		} catch (CloneNotSupportedException ex) {
			/* Ignore Nothing should happen */
		}
		return para;
	}

	/**
	 * It will take the current width of the graph and determine how many data
	 * points it can take.
	 * 
	 * 
	 * @return points to displayed within the width of the graph
	 */
	public int getMaxDataPoints() {
		// 80 pixels are kept for the axes, and each point takes 4 pixels when points are visible,
		// otherwise 2. At width 400 that gives 80 or 160 points. The smallest width setSize()
		// allows, 81, gives 0.
		int step = 0;
		int startXCoor = 0;
		int width = myWidth;
		/* subtract pixels used for x and y axis. */
		width = width - (startXCoor + 80);
		if (myIsPointVisible) {
			step = 4;
		} else {
			step = 2;
		}
		return width / step;
	}
}
