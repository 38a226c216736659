package com.hp.vse.ui.glib;

import com.hp.vse.ui.glib.datamodel.Category;
import com.hp.vse.ui.glib.datamodel.CategoryData;
import com.hp.vse.ui.glib.datamodel.CategorySeries;
import com.hp.vse.ui.glib.datamodel.FilenameSequence;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.MultiplePiePlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.util.TableOrder;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Gadget to show a bar chart or a pie chart.
 */
public class CategoryGraphG extends Gadget {

    /** populater */
    private Populater myPopulater;

    /** bar chart data */
    private CategoryData myData;

    /** bar chart parameter */
    private GraphParameter myParameter;

    /**
     * the file separator use to separate the directory and and the file name.
     * ("/")
     */
    private static final String FILE_SEPERATOR = "/";

    /**
     * Constructor
     * 
     * @param context the context
     * @param name the name
     */
    public CategoryGraphG(Context context, String name) {
        super(context, name);
    }

    /**
     * @see com.hp.vse.ui.glib.Gadget#getNodeList(org.w3c.dom.Document)
     */
    public NodeList getNodeList(Document document) {
        // The populater refills the data before every render. It pairs with setData(null) further
        // down, so data that was populated never carries over to the next request.
        if (myPopulater != null) {
            myPopulater.populate(this);
        }
        // This is checked only when assertions are enabled. Otherwise null data fails later with a
        // NullPointerException while the dataset is being built.
        assert myData != null;
        JFreeChart chart = generateJFreeChart();
        ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());

        // file name
        String theFileName = null;
        // URL parameter
        Calendar currentTime = Calendar.getInstance();
        // The timestamp query string makes each sequence-named image URL distinct. A configured
        // filename is referenced bare, because the query string is cleared in the else branch.
        String urlParam = "?" + currentTime.getTimeInMillis();
        // set the file name and suffix as to parameter
        if (myParameter.getFilename() == null) {
            theFileName = FilenameSequence.getNextFileSequence(getContext().getRealPath("."));
        } else {
            theFileName = myParameter.getFilename();
            urlParam = "";
        }
        // dir hold the actual file
        String dir = null;
        // the path use to reference the image file
        String displayDir = null;
        // set dir
        if (myParameter.getDir() == null) {
            // The file path joins with "/" in the default case and with File.separatorChar for a
            // configured dir. displayDir always uses "/" because it is a URL path under the
            // context path.
            dir = getContext().getRealPath(".") + FILE_SEPERATOR;
            displayDir = getContext().getContextPath() + FILE_SEPERATOR;
        } else {
            dir = getContext().getRealPath(myParameter.getDir()) + File.separatorChar;
            displayDir = getContext().getContextPath() + FILE_SEPERATOR + myParameter.getDir() + FILE_SEPERATOR;
        }
        // Delete old PNG files in the target directory
        TimeLineGraphG.deleteOldPNGFiles(dir);
        // full file path and name
        try {
            File file = new File(dir, theFileName);
            ChartUtilities.saveChartAsPNG(file, chart, myParameter.getWidth(), myParameter.getHeight(), info);
        } catch (IOException e) {
            // A write failure is only recorded on the context. The icon below is still emitted,
            // and its URL points at the file that was not written.
            getContext().addError("Unable to write the following file: " + e.getLocalizedMessage());
        }
        IconG icon =
            new IconG(getContext(), getName() + "_img", displayDir + theFileName + urlParam, myParameter.getHeight(),
                myParameter.getWidth(), myParameter.getTitle());
        // Only populated data is cleared. Data set by the caller through setData stays for later
        // renders.
        if (myPopulater != null) {
            setData(null);
        }
        return icon.getNodeList(document);
    }

    /**
     * Emit the graph as a PNG image.
     * 
     * @param out the destination OutputStream.
     */
    public void emit(OutputStream out) {
        if (myPopulater != null) {
            myPopulater.populate(this);
        }
        assert myData != null;
        JFreeChart chart = generateJFreeChart();
        // With a null stream, the data is still populated and the chart still built, but nothing
        // is written.
        if (out != null) {
            try {
                ChartUtilities.writeChartAsPNG(out, chart, myParameter.getWidth(), myParameter.getHeight());
            } catch (IOException e) {
                // The IOException is rethrown unchecked so that emit keeps a signature without
                // checked exceptions.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * create the jfreechart object.
     * @return a JFreeChart jfree chart object
     */
    private JFreeChart generateJFreeChart() {
        // The default parameter is stored, so getParameter returns it after the first render.
        if (myParameter == null) {
            myParameter = new GraphParameter();
        }
        JFreeChart chart;
        if (myParameter.getGraphType() == GraphParameter.PIE) {
            chart = generatePieChart();
        } else {
            chart = generateBarChart();
        }
        LegendTitle legend = chart.getLegend();
        // Both chart factories are called with legend enabled, so getLegend is not null here.
        legend.setBackgroundPaint(myParameter.getPlotBackgroundColor()); // set legend background color
        return chart;
    }

    /**
     * generate the dataset.
     * 
     * @return a category dataset.
     */
    private DefaultCategoryDataset generateDataset() {
        // Bar dataset: rows are what the renderer colours by index, and columns are the groups on
        // the X axis. By category, with series A,B and categories X,Y, rows are A,B and columns
        // are X,Y. By series, the roles swap. Hidden entries are skipped, but getValue still takes
        // the full, unfiltered index.
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        if (myData.isGroupbyCategory()) {
            // data by category
            for (int j = 0; j < myData.getCategoryCount(); j++) {
                // loop through each category
                String categoryLabel = myData.getOneCategory(j).getLabel();
                for (int i = 0; i < myData.getSeriesCount(); i++) {
                    CategorySeries item = myData.getOneSeries(i);
                    if (item.isVisible()) {
                        if (myParameter.getGraphType() == GraphParameter.PIE) {
                        	        dataset.addValue(item.getValue(j), categoryLabel, item.getLabel());
                        } else {
	                        	dataset.addValue(item.getValue(j), item.getLabel(), categoryLabel);
                        }
                    }
                }
            }
        } else {
            // data by series
            for (int j = 0; j < myData.getSeriesCount(); j++) {
                // loop through each series
                String seriesLabel = myData.getOneSeries(j).getLabel();
                for (int i = 0; i < myData.getCategoryCount(); i++) {
                	Category item = myData.getOneCategory(i);
                	if (item.isVisible()) {
                	   if (myParameter.getGraphType() == GraphParameter.PIE) {
                		    dataset.addValue(myData.getOneSeries(j).getValue(i), seriesLabel, item.getLabel());
                	   } else {
                		    dataset.addValue(myData.getOneSeries(j).getValue(i), item.getLabel(), seriesLabel);
                	   }
                	}
                }
            }
        }
        return dataset;
    }

    /**
     * generate the bar chart.
     * 
     * @return a JFreeChart jfree chart object
     */
    private JFreeChart generateBarChart() {
        JFreeChart chart = null;

        DefaultCategoryDataset dataset = generateDataset();
        String yAxisLabel = null;
        // Only the first Y axis supplies the label. An empty list leaves the axis unlabelled.
        if (myData.getYAxisList().size() >= 1) {
            yAxisLabel = myData.getYAxisList().get(0).getLabel();
        }

        // create a chart...
        chart = ChartFactory.createBarChart(
                myParameter.getTitle(), // chart title
                myParameter.getXAxisLabel(), // the label for the X axis
                yAxisLabel, // the label for the Y axis
                dataset, // the dataset for the chart
                PlotOrientation.VERTICAL, // orientation
                true, // include legend?
                true, // include tooltips?
                false // include URLs?
                );
        
        // set bar color for all series
        int paintSeriesIndex = 0;
        // paintSeriesIndex counts only visible entries, so it matches the dataset row indices,
        // which also skip hidden ones. For example, if series 0 is hidden, series 1 is painted as
        // row 0.
        if(myData.isGroupbyCategory())
        {
            CategoryPlot plot = chart.getCategoryPlot();
            CategoryItemRenderer renderer = plot.getRenderer();
            
            for(int i = 0 ; i < myData.getSeriesCount() ; i++)
            {
                CategorySeries item = myData.getOneSeries(i);
                if (item.isVisible()) {
                	   Color color = item.getColor();
                   if(color != null)
                   {
                       renderer.setSeriesPaint(paintSeriesIndex, color);
                   }
                   paintSeriesIndex++;
                }
                // set Y axis range
                if (item.getYAxis().getYAxisMax()>0){
                	NumberAxis axis = (NumberAxis) plot.getRangeAxis();
                	axis.setUpperBound(item.getYAxis().getYAxisMax());
                	axis.setLowerBound(item.getYAxis().getYAxisMin());
                }
            }
        }
        else
        {
            CategoryPlot plot = chart.getCategoryPlot();
            CategoryItemRenderer renderer = plot.getRenderer();
            
            for(int i = 0 ; i < myData.getCategoryCount() ; i++)
            {
                Category item = myData.getOneCategory(i);
                if (item.isVisible()) {
                	   Color color = item.getColor();
                   if(color != null)
                   {
                       renderer.setSeriesPaint(paintSeriesIndex, color);
                   }
                   paintSeriesIndex++;
                }
            }
        }

        return chart;
    }

    /**
     * generate the pie chart.
     * 
     * @return a JFreeChart jfree chart object
     */
    private JFreeChart generatePieChart() {
        JFreeChart chart = null;

        // With TableOrder.BY_ROW, each row key becomes one pie and the column keys become its
        // sections. By category, that gives one pie per category, with a section per visible
        // series.
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        if (myData.isGroupbyCategory()) {
           // data by category
           for (int j = 0; j < myData.getCategoryCount(); j++) {
               // loop through each category
               String categoryLabel = myData.getOneCategory(j).getLabel();
               for (int i = 0; i < myData.getSeriesCount(); i++) {
                   CategorySeries item = myData.getOneSeries(i);
                   if (item.isVisible()) {
                	       dataset.addValue(item.getValue(j),categoryLabel, item.getLabel());
                   }
               }
           }
        } else {
	        // data by series
            for (int j = 0; j < myData.getSeriesCount(); j++) {
                // loop through each series
                String seriesLabel = myData.getOneSeries(j).getLabel();
                for (int i = 0; i < myData.getCategoryCount(); i++) {
                	Category item = myData.getOneCategory(i);
                	if (item.isVisible()) {
                		    dataset.addValue(myData.getOneSeries(j).getValue(i), seriesLabel, item.getLabel());
                	}
                }
            }
        }
        
        chart =
            ChartFactory.createMultiplePieChart(
                myParameter.getTitle(),
                dataset,
                TableOrder.BY_ROW,
                true,
                true,
                false);
      
        // set color for all series
        if (myData.isGroupbyCategory()) {
           // view of data by category
          MultiplePiePlot plot = (MultiplePiePlot) chart.getPlot();
          // Section paints go on the template pie chart that MultiplePiePlot uses for every pie.
          // They are keyed by label, so hidden entries need no index bookkeeping.
          JFreeChart subChart = plot.getPieChart();
          PiePlot pPlot = (PiePlot)subChart.getPlot();
           int paintSeriesIndex = 0;
           for (int i = 0; i < myData.getSeriesCount(); i++) {
              CategorySeries item = myData.getOneSeries(i);
              if (item.isVisible()) {
                  Color color = item.getColor();
                  if (color != null) {
                     pPlot.setSectionPaint(item.getLabel(), color);
                     paintSeriesIndex++;
                  }
              }
           }
           // Outlines are hidden on the template, so this applies to all pies.
           pPlot.setSectionOutlinesVisible(false);
        } else {
        	   // view of data by series
           MultiplePiePlot plot = (MultiplePiePlot) chart.getPlot();
          JFreeChart subChart = plot.getPieChart();
          PiePlot pPlot = (PiePlot)subChart.getPlot();
           int paintSeriesIndex = 0;
           for (int i = 0; i < myData.getCategoryCount(); i++) {
              Category item = myData.getOneCategory(i);
              if (item.isVisible()) {
                  Color color = item.getColor();
                  if (color != null) {
                     pPlot.setSectionPaint(item.getLabel(), color);
                     paintSeriesIndex++;
                  }
              }
           }
           pPlot.setSectionOutlinesVisible(false);
        }
        return chart;
    }

    /**
     * Set the category data.
     * 
     * @param data
     *            the category data.
     */
    public void setData(CategoryData data) {
        myData = data;
    }

    /**
     * Returns the data set.
     * @return the category data.
     */
    public CategoryData getData() {
        return myData;
    }

    /**
     * Set the category graph parameters.
     * 
     * @param param
     *            the category graph parameters.
     */
    public void setParameter(GraphParameter param) {
        myParameter = param;
    }

    /**
     * Return the category graph parameter.
     * @return the graph parameter
     */
    public GraphParameter getParameter() {
        return myParameter;
    }

    /**
     * Set the populater.
     * 
     * @param pop The populater object.
     */
    public void setPopulate(Populater pop) {
        myPopulater = pop;
    }

}
