package com.hp.vse.ui.glib;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Lay out nodes in a table.
 */
public class LayoutG extends Gadget
{
	/**
	 * One table cell. The content may be null, which renders an empty td, and the attributes apply
	 * to whatever element wraps the cell.
	 */
	class CellAttr
	{
		public Gadget content;
		public AttributeMap attrs = new AttributeMap();
	}

	// Dynamic cell contents which can be expanded via
	// setCell.
	private ArrayList cellContents = new ArrayList();

	// These are fixed in the constructor
	//
	protected int numCols;
	/**
	 * One map per column, indexed 0 to numCols-1 and sized once in the constructor.
	 */
	private AttributeMap[] colAttr;
	/**
	 * Kept at least as long as cellContents by findOrCreateCell, because getNodeList looks up an
	 * entry for every row.
	 */
	private ArrayList rowAttr; // Dynamic -- rows of AttributeMap

	// Attributes applied to the table element.
	//
	private final AttributeMap newTableAttr =
			new AttributeMap();

	// If set, wrap the table in a fieldset; the label, if not null,
	// becomes its legend
	private boolean useFieldSet;
	private String fieldSetLabel;

	// If true, stick a div wrapper around this table
	private boolean useDiv;
	private boolean makeHidden;


	/**
	 * Constructor.
	 * @param context User context.
	 * @param name Element name.
	 * @param nCols Number of columns.
	 */
	public LayoutG (Context context, String name, int nCols)
	{
		this (context, name, nCols, true);
	}
	
	/**
	 * Constructor.
	 * @param context User context.
	 * @param name Element name.
	 * @param nCols Number of columns.
	 * @param defaultAttrs true to specify default attributes.
	 */
	public LayoutG (Context context,
					String name,
					int nCols, boolean defaultAttrs)
	{
		super (context, name);
		assert context != null;
		assert nCols > 0;

		numCols = nCols;

		// Set up attribute maps
		// Create initial arrays and set default values
		//
		colAttr = new AttributeMap[nCols];
		for (int i = 0; i < nCols; i++)
		{
			colAttr[i] = new AttributeMap ();
		}

		rowAttr = new ArrayList (5);

		if (defaultAttrs)
		{
			// Only set when defaultAttrs is true. addTableAttr can later replace any of these
			// keys.
			newTableAttr.put ("width", "100%");
			newTableAttr.put ("cellspacing", "0");
			newTableAttr.put ("cellpadding", "0");
			newTableAttr.put ("border", "0");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public NodeList getNodeList (Document document)
	{
		Element topNode = null;

		Element table = document.createElement ("table");
		table.setAttribute ("id", getName ());

		newTableAttr.apply (table);

		// For each row (which is an ArrayList of CellAttr objects).
		for (int row = 0, maxRow = cellContents.size (); row < maxRow; row++)
		{
			Element trTag = document.createElement ("tr");
			((AttributeMap) rowAttr.get (row)).apply (trTag);
			ArrayList aRow = (ArrayList) cellContents.get (row);

			for (int col = 0, maxCol = aRow.size (); col < maxCol; col++)
			{
				CellAttr data = (CellAttr) aRow.get (col);

				// If our content tells us that
				// we have cell wrappers, then let's
				// assume we've got one nodelist of all
				// the cells and hence can skip this td.
				// If not, generate our cell wrapper and apply it.
				//
				boolean hasCellWrappers = (data.content == null) ? false :
						data.content.hasCellWrappers ();

				// With cell wrappers, the content goes straight into the tr, and the cell
				// attributes below are applied to the tr.
				Element dataWrapperTag = trTag;

				if (!hasCellWrappers)
				{
					dataWrapperTag = document.createElement ("td");
					trTag.appendChild (dataWrapperTag);
					colAttr[col].apply (dataWrapperTag);
				}

				if (data.content != null)
				{
					// Get the node list for inner data
					// and stick it into the cell wrapper or
					// row if we have cell wrappers.
					//
					NodeList dataNodes = data.content.getNodeList (document);
					appendChildren (dataWrapperTag, dataNodes);
				}

				// Cell attributes are applied after the column attributes of the same td.
				data.attrs.apply (dataWrapperTag);

				// Content that supplies its own cell wrappers takes two columns, so the next cell
				// is skipped. For example, with wrappers in column 0, column 1's content and
				// attributes are never rendered, and the loop resumes at column 2.
				if (hasCellWrappers)
					col++;
			}

			table.appendChild (trTag);
		}

		topNode = table;

		if (useFieldSet)
		{
			Element possibleFieldset = document.createElement ("fieldset");

			if (fieldSetLabel != null)
			{
				Element possibleLegend = document.createElement ("legend");
				Node fieldSetText = document.createTextNode (fieldSetLabel);
				possibleLegend.appendChild (fieldSetText);

				possibleFieldset.appendChild (possibleLegend);
			}

			possibleFieldset.appendChild (topNode);
			topNode = possibleFieldset;
		}
		// A label is only set by makeFieldSet, which also sets useFieldSet.
		assert useFieldSet || fieldSetLabel == null;

		// Wrapping order is table, then fieldset, then div. The div therefore encloses the
		// fieldset when both are requested.
		if (useDiv)
		{
			// Wrap the table in a div whose display style
			// reflects whether it starts out hidden.
			//
			Element possibleDiv = document.createElement ("div");
			possibleDiv.setAttribute ("id", getDivName ());
			possibleDiv.setAttribute ("style", "display:"
					+ (makeHidden ? "none" : "inline"));
			possibleDiv.appendChild (topNode);

			topNode = possibleDiv;
		}

		GNodeList nodes = new GNodeList (document);
		nodes.add (topNode);
		return nodes;
	}

	/**
	 * Sets the gadget that resides in a particular cell of the table.
	 *
	 * @param row Row index.
	 * @param col Cell index.
	 * @param contents Cell contents.
	 */
	public void setCell (int row, int col, Gadget contents)
	{
		CellAttr cell = findOrCreateCell (row, col);
		cell.content = contents;
	}

	/**
	 * Returns a reference to a cell in the table, creating the
	 * cell if it doesn't already exist.
	 *
	 * @param row Row index.
	 * @param col Cell index.
	 * @return Cell
	 */
	private CellAttr findOrCreateCell (int row, int col)
	{
		// Expand as necessary.
		while (row >= cellContents.size ())
		{
			// Every new row gets numCols non-null cells. A col at or beyond numCols, or a negative
			// row or col, makes the get below throw IndexOutOfBoundsException.
			ArrayList newRow = new ArrayList (numCols);
			for (int i = 0; i < numCols; i++) newRow.add (new CellAttr ());
			cellContents.add (newRow);

			// Grows rowAttr to row+1 entries, the same length as cellContents.
			while (row >= rowAttr.size ())
				rowAttr.add (new AttributeMap ());
		}

		// Get the row
		ArrayList cellList = (ArrayList) cellContents.get (row);

		// Get the column
		CellAttr cell = (CellAttr) cellList.get (col);
		if (cell == null)
		{
			cell = new CellAttr ();
			cellList.set (col, cell);
		}

		return cell;
	}

	/**
	 * Sets an entire row from an array of content elements.
	 *
	 * @param row Row index.
	 * @param rowData Row contents.
	 */
	public void setRow (int row, Gadget[] rowData)
	{
		// rowData longer than numCols throws. A shorter array leaves the remaining cells
		// unchanged.
		for (int col = 0; col < rowData.length; col++)
		{
			setCell (row, col, rowData[col]);
		}
	}

	/**
	 * Adds an attribute/value pair for the entire table.
	 *
	 * @param key Attribute.
	 * @param value Value.
	 */
	public void addTableAttr (String key, String value)
	{
		newTableAttr.put (key, value);
	}

	/**
	 * Adds an attribute/value pair for the entire column.
	 *
	 * @param colNum Column.
	 * @param attName Attribute.
	 * @param attValue Value.
	 */
	public void addColAttr (int colNum,
	                        String attName,
	                        String attValue)
	{
		// colNum must be 0 to numCols-1, or ArrayIndexOutOfBoundsException is thrown.
		colAttr[colNum].put (attName, attValue);
	}

	/**
	 * Adds an attribute/value pair for the entire row.
	 *
	 * @param rowNum Row.
	 * @param attName Attribute.
	 * @param attValue Value.
	 */
	public void addRowAttr (int rowNum,
	                        String attName,
	                        String attValue)
	{
		// Force creation
		findOrCreateCell (rowNum, 0);

		// findOrCreateCell has grown rowAttr to at least rowNum+1 entries.
		assert (rowAttr.size () > rowNum);
		AttributeMap attributes = (AttributeMap) rowAttr.get (rowNum);
		attributes.put (attName, attValue);
	}

	/**
	 * Adds an attribute/value pair for a specific cell.
	 *
	 * @param row Row.
	 * @param col Cell index.
	 * @param key Attribute.
	 * @param value Value.
	 */
	public void addCellAttr (int row, int col,
	                         String key,
	                         String value)
	{
		CellAttr data = findOrCreateCell (row, col);
		data.attrs.put (key, value);
	}

	/**
	 * Wraps this table in a fieldset.
	 *
	 * @param label Fieldset label. If null, no legend
	 * is created.
	 */
	public void makeFieldSet (String label)
	{
		fieldSetLabel = label;
		useFieldSet = true;
	}

	/**
	 * Wrap this table in a div that can be shown or hidden.
	 *
	 * @param setHidden Initial state
	 */
	public void addDiv (boolean setHidden)
	{
		useDiv = true;
		makeHidden = setHidden;
	}

	/**
	 * Gets the id of the wrapping div, for use with
	 * document.getElementById
	 * @return HTML name of div.
	 */
	public String getDivName ()
	{
		// For example, a table named "tbl" gives the div id "tbl_div".
		return getName () + "_div";
	}
}
