package com.hp.vse.ui.glib;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class for displaying detailed information in a table. 
 *
 */
public class DetailTableG extends Gadget {
	/** number of columns */
	private final int ncols;
	
	/** data - array-list of rows (arrays of length ncols) and sub tables */
	private ArrayList data= new ArrayList(); 
	
	/** string if data empty */
	private String emptystr="\u00a0"; // nbsp
	
	/** additional attributes for each columns */
	private AttributeMap[] colattr;
	
	/** caption */
	private String caption;

	/** populate callback function */
	private Populater populate;

    public static final String TABLE_CLASS = "detailTable";

	/**
	 * Constructor for a detailTable with default 2 columns
	 * 
	 * @param context context
	 * @param name name of grid element
	 */
	public DetailTableG(Context context, String name) {
	    this(context, name, 2);
	}

	/**
	 * Constructor for a detailTable with given number of columns
	 * @param context context
	 * @param name name of grid element
	 * @param numcols number of columns
	 */
	public DetailTableG(Context context, String name, int numcols) {
		super(context, name);
		assert numcols > 0;
		ncols = numcols;
		colattr = new AttributeMap[numcols];
		for(int i = 0; i < numcols ; i++) {
			colattr[i] = new AttributeMap();
		}
		
	}
	
	/**
	 * @param caption caption
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	/**
     * Get the nodes directly.
     * @param document document to use to create new nodes
	 * @return a list containing the UI nodes
	 */
    @Override
    public NodeList getNodeList(Document document)
    {
        Element table = document.createElement("table");
        table.setAttribute("class", TABLE_CLASS);
        render(document, table, false, true);
        
        GNodeList nodes = new GNodeList(document);
        nodes.add(table);
        return nodes;
    }
    
    /**
     * A subtable writes its rows into the parent's table instead of nesting a table. Its caption
     * becomes a heading row spanning every column, preceded by a blank spacer row unless the
     * subtable is the first entry.
     */
    private void render(Document document, Element table, boolean subtable, boolean firstRow) {
    	assert emptystr != null;
		// The callback runs on every render, before data is read.
		if (populate != null) {
			populate.populate(this);
		}
		if (caption != null) {
			if (subtable) {
				if (!firstRow) {
					Element emptyTr = document.createElement("tr");
					Element emptyTd = document.createElement("td");
					emptyTd.setAttribute("colspan", Integer.toString(ncols));
					// Add non-breaking space
					emptyTd.appendChild(document.createTextNode("\u00A0"));
					emptyTr.appendChild(emptyTd);
					table.appendChild(emptyTr);					
				}

				Element captionTr = document.createElement("tr");
                captionTr.setAttribute("class", "detailTableSubHeading");
				Element captionTd = document.createElement("th");
				captionTd.setAttribute("colspan", Integer.toString(ncols));
				captionTd.appendChild(document.createTextNode(caption));
				captionTr.appendChild(captionTd);
				table.appendChild(captionTr);
			} else {
				Element captionElement = document.createElement("caption");
				captionElement.appendChild(document.createTextNode(caption));
				table.appendChild(captionElement);
			}
		}
		
		// With no rows, a single cell spanning all columns shows emptystr.
		if (data.size() == 0) {
			Element emptyTr = document.createElement("tr");
			Element emptyTd = document.createElement("td");
			emptyTd.setAttribute("colspan", Integer.toString(ncols));
			Node text = document.createTextNode(emptystr);
			emptyTd.appendChild(text);
			emptyTr.appendChild(emptyTd);
			table.appendChild(emptyTr);
		} else {
			for(int nextRow = 0; nextRow < data.size(); nextRow++) {
				Object aRow = data.get(nextRow);
				// data holds two kinds of entries: subtables and Object[] rows.
				if (aRow instanceof DetailTableG) {
					((DetailTableG)aRow).render(document, table, true, (0 == nextRow));
				} else {
					renderRow(document,
							  table,
							  (Object[])aRow);
				}
			}				
		}
    }
    
	private void renderRow(final Document document,
                           final Element table,
                           final Object[] rowValues) {
		Element rowTr = document.createElement("tr");
		for(int eachCol = 0; eachCol < ncols; eachCol++) {
			// The first column is a header cell, so each row reads as name and value.
			final String tag = eachCol == 0 ? "th" : "td";
			final Element cell = document.createElement(tag);
            colattr[eachCol].apply(cell);
          final Object value = rowValues[eachCol];
			if (value instanceof Gadget) {
				final NodeList contained = ((Gadget)value).getNodeList(document);
                appendChildren(cell,contained);
			} else if (value != null) {
				final String valueStr = value.toString();
				// An empty string becomes a non-breaking space so the cell is not empty. A null
				// value leaves the cell with no content.
				Node text = document.createTextNode(valueStr.length() > 0 ? valueStr
						: "\u00A0"); // Non-breaking space
				cell.appendChild(text);
			}
			rowTr.appendChild(cell);
		}
		table.appendChild(rowTr);
	}
	
	/**
	 * @param emptyStr string to use if no data
	 */
	public void setEmptyStr(String emptyStr) {
		this.emptystr = emptyStr;
	}
	
	/**
	 * add row to table
	 * 
	 * @param rowData an object which is an array of length ncols
	 */
	public void addRow(final Object[] rowData) {
		// renderRow reads exactly ncols values from each row.
		assert rowData.length == ncols;
		data.add(rowData);
	}

    /**
	 * add row to table for two column table
	 * 
     * @param nameObj a Gadget or String to give within name column 
     * @param valueObj a Gadget or String to give with value column 
     * @see #addRow(Object[]) */
    public void addRow(final Object nameObj, Object valueObj) {
        assert ncols == 2;
        addRow(new Object[] {nameObj, valueObj});
    }

    /**
	 * add a sub table
	 * 
	 * @param subTable DetailTableG
	 */
	public void add(DetailTableG subTable) {
		// Subtable rows share the parent's table, so the column counts must match.
		assert subTable.ncols == ncols;
		data.add(subTable);		
	}

	/**
	 * @param colNum column number
     * @param attName Attribute name
	 * @param attValue Attribute value
	 */
	public void addColAttr(final int colNum,
                           final String attName,
                           final String attValue) {
		// colNum is zero-based and must be below ncols.
		colattr[colNum].put(attName,attValue);
	}
	
	/**
    * @param func populate callback
    */
   public void setPopulate(Populater func) {
       // Only one populator may be assigned.
       assert populate == null : "Assigning populator more than once";
	   populate = func;
   }
   
}
