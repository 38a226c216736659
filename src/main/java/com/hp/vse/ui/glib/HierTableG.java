package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Subclass of a ColumnTableG, that allows rows to be structured hierarchically.
 * This class adds the hierarchical (tree-view) behavior to the column table.
 * <p>All of the ColumnTableG configuration and enhancement functionalities are
 * available to HierTableG, except for the ability to change the sort order.
 * Rows must be added in the order you want them to appear with addRow().
 * 
 * @see ColumnTableG
 */
public class HierTableG extends ColumnTableG
{
    // This string is not NLS'ed because it is a unique identifier used within javascript
    private static final String GADGET = "";

    /**
     * The image paths are per instance because they are built from this context's path when the
     * table is constructed.
     */
    private final String PLUS_IMAGE;
    private final String MINUS_IMAGE;
    private final String LEAF_IMAGE;
    private final String PLUSPLUS_IMAGE;
    private final String MINUSMINUS_IMAGE;
    private static final int HIER_BUTTON_WIDTH = 12; // 12 is the appropriate width for the nested table for images
    private final String HIER_TABLE_ID;  // Name of the table inserted into the cell

    private final String IS_CONTRACTED_;
    private static final String HIER_FORMAT_DONE = "hier_format_done";
    /**
     * Every row carries two hidden leading cells, depth and state, so user column i is stored at
     * column i + 2.
     */
    private static final int PRIVATE_COLUMNS     = 2;
    private static final int DEPTH_COLUMN        = 0;
    private static final int STATE_COLUMN        = 1;
    
    /**
     * This is a user column index, with PRIVATE_COLUMNS added only when the cell is located. The
     * default 0 is the first visible column.
     */
    private int hierColumn = DEPTH_COLUMN;
    private boolean isTableContracted = false;

    // The strings STATE_CONTRACTED and STATE_EXPANDED are not NLS'ed because
    // they are used internally and in javascript.  Translating them could prevent
    // successful operation.
    private static final String STATE_CONTRACTED = "1";
    private static final String STATE_EXPANDED   = "0";

    private boolean isExpandAllButtons = true;

    public static final int SELECTOR_NORMAL = 1;
    public static final int SELECTOR_DISABLED = 2;
    public static final int SELECTOR_HIDDEN = 3;
    
    private Context context = null;
    private Document document = null;
    private String tableName = null;
    private boolean isCaptionSet = false;
    private boolean isRowAdded = false;
    private int minorRowSelectorMode = SELECTOR_NORMAL;
    
    public HierTableG(Context context, String parentName, int numColumns)
    {
        // The two hidden depth and state columns are added on top of the caller's column count.
        super(context, parentName + GADGET, numColumns + PRIVATE_COLUMNS);
        // Sorting is turned off because the hierarchy comes only from insertion order. A reorder
        // would separate children from the parent row above them.
        super.setDefaultSortOrder(-1);
        super.setUserCanChangeSortOrder(false);
        
        tableName = parentName + GADGET;
        this.context = context;

        PLUS_IMAGE       = IconG.getImagePath(getContext(), "tree_open.gif");
        MINUS_IMAGE      = IconG.getImagePath(getContext(), "tree_close.gif");
        LEAF_IMAGE       = IconG.getImagePath(getContext(), "spacer.gif");
        PLUSPLUS_IMAGE   = IconG.getImagePath(getContext(), "tree_open_all.gif");
        MINUSMINUS_IMAGE = IconG.getImagePath(getContext(), "tree_close_all.gif");

        IS_CONTRACTED_ = getName() + "_isContracted_";
        HIER_TABLE_ID = getName() + "_HIER_TABLE_ID";
    }
    
    /**
     * setTableHeaders override for HierTable.  The only difference is
     * it increases all the column indices to account for the hidden columns.
     *
     * @param headers names for each header
     */
    public void setTableHeaders(String[] headers)
    {
        // The caller's headers shift right by two so that they line up with the data cells built
        // in addRow.
        String[] cols = new String[headers.length + PRIVATE_COLUMNS];
        cols[DEPTH_COLUMN] = "#depth";  // This 'column' with internal id #depth is used to determine how many levels deep/nested this row is
        cols[STATE_COLUMN] = "#state";  // This 'column' with internal id #state is used to determine if the row is contracted/expanded.
        for (int i = 0; i < headers.length; i++)
        {
            cols[i + PRIVATE_COLUMNS] = headers[i];
        }        
        super.setTableHeaders(cols);
    }

    /**
     * setTableHeaders override for HierTable.  The only difference is
     * it increases all the column indices to account for the hidden columns.
     *
     * @param headers gadgets for each header
     */
    public void setTableHeaders(Object[] headers)
    {
        Object[] cols = new Object[headers.length + PRIVATE_COLUMNS];
        cols[DEPTH_COLUMN] = "#depth";  // This 'column' with internal id #depth is used to determine how many levels deep/nested this row is
        cols[STATE_COLUMN] = "#state";  // This 'column' with internal id #state is used to determine if the row is contracted/expanded.
        for (int i = 0; i < headers.length; i++)
        {
            cols[i + PRIVATE_COLUMNS] = headers[i];
        }        
        super.setTableHeaders(cols);
    }
    
    /**
     * addRow for HierTable.  Does not allow passing row classes or tooltips.
     * @param depth number for this row where 0 is the top level.
     * @param columns for this row.
     */
    public void addRow(int depth, Object[] columns)
    {
        // The default key is the index this row is about to take, for example "0" for the first
        // row.
        this.addRow(depth, columns, ""+super.getTableSize ());
    }
    
    /**
     * addRow for HierTable.  Does not allow passing row classes or tooltips.
     * @param depth number for this row where 0 is the top level.
     * @param columns for this row.
     * @param keys sorting and selection key for this row.
     */
    public void addRow(int depth, Object[] columns, String keys)
    {
        this.addRow(depth, columns, keys, null, Collections.EMPTY_LIST);
    }
    
    /**
     * addRow for HierTable.  Does not allow passing tooltips.
     * @param depth number for this row where 0 is the top level.
     * @param columns for this row.
     * @param keys sorting and selection key for this row.
     * @param rowClasses associated with this row.
     */
    public void addRow(int depth, Object[] columns, String keys, Collection rowClasses)
    {
        this.addRow(depth, columns, keys, null, rowClasses);
    }

    /**
     * addRow for HierTable.  Does not allow passing tooltips.
     * @param depth number for this row.
     * @param columns for this row.
     * @param keys sorting and selection key for this row.
     * @param guid to use when using keys in javascript
     * @param rowClasses associated with this row.
     */
    public void addRow(int depth, Object[] columns, String keys, String guid, Collection rowClasses)
    {
        this.addRow(depth, columns, keys, guid, rowClasses, "");
    }
    
    /**
     * addRow override for HierTable.  The only difference is it inserts the depth and state data
     * and increases all the column indices to account for the hidden columns.
     * 
     * @param depth to make this row at.
     * @param columns to add to this row.
     * @param keys to use as the selector for this row.
     * @param guid to use to identify this row.
     * @param rowClasses to apply to this row.
     * @param tooltip to apply to this row.
     */
    public void addRow(int depth, Object[] columns, String keys, String guid, Collection rowClasses, String tooltip)
    {
        // Append to front of columns the depth and contraction state data
        Object[] data = new Object[columns.length + PRIVATE_COLUMNS];
        data[DEPTH_COLUMN] = "" + depth;
        // This is read before super.addRow, so it is the new row's own index. isRowContracted
        // reads the hidden input back under the same index, which only holds if the rendered rows
        // keep addRow order.
        String tableIndex  = "" + (super.getTableSize ());
        data[STATE_COLUMN] = createIsRowContracted (tableIndex);
        for (int i = 0; i < columns.length; i++)
        {
            data[i + PRIVATE_COLUMNS] = columns[i];
        }        
        super.addRow (data, keys, guid, rowClasses, tooltip);
        // getNodeList checks this flag so that no rows are configured when addRow was never
        // called.
        isRowAdded = true;
    }
    
    /**
     * Allows the setting of columns widths based on the non-hidden column number (ie. ignoring the two hidden hier columns)
     * @param index Column index minus PRIVATE_COLUMNS
     * @param width String columnWidth for specified column
     */
    public void setColumnWidth (int index, String width)
    {
        // The index counts visible columns only. 0 addresses the first user column, stored at 2.
        super.setColumnWidth (index + PRIVATE_COLUMNS, width);
    }
    
    /**
     * Hides the column based on the non-hidden column number (ie. ignoring the two hidden hier columns)
     * @param index Column index minus PRIVATE_COLUMNS
     */
    public void hideColumn (int index)
    {
        super.hideColumn (index + PRIVATE_COLUMNS);
    }

    /**
     * @param isClosed The isClosed to set.
     * This call must be prior to any calls to addRow()
     */
    public void setTableContracted (boolean isClosed)
    {
        // The contraction default is copied into each row's hidden input inside addRow. Changing
        // it afterwards would leave earlier rows with the old state. The check runs only when
        // assertions are enabled.
        assert (super.getTableSize () == 0) : "This method must be called before addRow()";
        this.isTableContracted = isClosed;
    }

    /**
     * @return Returns the isContracted.
     */
    public boolean isTableContracted ()
    {
        return isTableContracted;
    }
    
    public void setExpandAllButtons(boolean isExpandAllButtons)
    {
        this.isExpandAllButtons = isExpandAllButtons;
    }
    
    /**
     * Sets the caption for this table
     * 
     * @param caption for this table
     */
    public void setCaption(String caption)
    {
        isCaptionSet = true;
        super.setCaption(caption);
    }
    
    public int getMinorRowSelectorMode()
    {
        return this.minorRowSelectorMode;
    }
    
    public void setMinorRowSelectorMode(int minorRowSelectorMode)
    {
        // This check runs only when assertions are enabled.
        assert (minorRowSelectorMode == SELECTOR_NORMAL || minorRowSelectorMode == SELECTOR_DISABLED || minorRowSelectorMode == SELECTOR_HIDDEN) : "minorRowSelectorMode must be SELECTOR_NORMAL or SELECTOR_DISABLED or SELECTOR_HIDDEN";
        
        this.minorRowSelectorMode = minorRowSelectorMode;
    }
    
    /**
     * Sets the column number (since there may be user columns on
     * each side of the table) where the 'button' for the hierarchical
     * portion of the table is drawn.
     * 
     * @param columnNumber column number for the button
     */
    public void setHierColumn (int columnNumber)
    {
        // columnNumber counts user columns, so the check adds PRIVATE_COLUMNS before comparing it
        // with the total column count.
        assert (columnNumber + PRIVATE_COLUMNS < getNumColumns()) : "columnNumber is too large a number for this table.";
        assert (columnNumber > -1) : "columnNumber must be larger than -1";
        this.hierColumn = columnNumber;
    }
    
    public int getHierColumn()
    {
        return this.hierColumn;
    }

    /**
     * This overrides the implementation in ColumnTableG to make a table
     * with hierarchy buttons on each row.
     * @param document 
     */
    public NodeList getNodeList(Document document)
    {
        // The document is kept because setAttribute, hideRow and formatHierCell create their nodes
        // from it. It must be set before any of them runs.
        this.document = document;
        
        // Hide the private depth and state columns
        super.hideColumn (DEPTH_COLUMN);
        super.hideColumn (STATE_COLUMN);
        
        NodeList returnList = super.getNodeList (document);  // Want to make the <thead>/<tbody> and so forth
        
        // true drops the leading header row. The indices in this list must match the indices used
        // when the hidden state inputs were named in addRow.
        ArrayList rows = getRows (returnList, true);
        int len = isRowAdded ? rows.size () : 0;
        for (int i = 0; i < len; i++)
        {
            // Rows already reached through an ancestor's recursion are visited again here with
            // hide = false. hideRow only ever adds the hiding style, so this visit does not make
            // them visible again.
            configureRow (rows, i, false);
        }
        
        addExpandAllButtons(document, returnList);
        
        // This runs after configureRow so that it sees the final rows. It reads each row's depth
        // cell.
        applyMinorSelectorMode(document, rows);

        return returnList;
    }
    
    private HiddenInputG createIsRowContracted (String tableIndex)
    {
        // The value is only the initial state. Once a value has been posted, isRowContracted takes
        // it in preference to the table default.
        return new HiddenInputG(context, IS_CONTRACTED_ + tableIndex, (isTableContracted ()) ? STATE_CONTRACTED : STATE_EXPANDED);
    }
    
    /**
     * Gets the cell for a column number of a row (indexed at zero).
     * Handles the checkbox/radio columns automatically.
     * @param n indicates the column number to get (base 0)
     * @return Node the cell of the column
     */
    private Node getRowCell(Node row, int n)
    {
        assertRow(row, "getRowCell requires a 'tr' Node"); //$NON-NLS-1$
        NodeList list = row.getChildNodes ();
        int len = list.getLength();
        assert (len > 0) : "Length of row is <= 0";
        assert (len > n) : "Cannot get cell at index " + n + " from row of " + len + " cells."; 
        
        Node td = list.item (0);
        assert (td.getNodeName ().equals ("td")) : "Row does not contain 'td'"; //$NON-NLS-1$ 
        // A radio or checkbox column occupies cell 0, so every logical index moves right by one.
        // For example, the depth cell 0 becomes cell 1 and hier column 0 (stored at 2) becomes
        // cell 3.
        if (isSingleSelect () || isMultipleSelect ())
        {
            n++; // Skip the first column in the row with radio button or checkbox
            assert (len > n) : "Cannot get cell " + n + " from row of " + len + " cells (after skipping radio/check in first column)."; 
        }
        td = list.item (n);
        return td;
    }

    /**
     * Gets the text of the column number for the row (indexed at zero).
     * Handles the checkbox/radio columns automatically.
     * @param n indicates the column number to get (base 0)
     * @return String text of that column
     */
    private String getRowCellText(Node row, int n)
    {
        // Get the text of the depth
        // Doesn't have anything else inside this td element
        Node td = getRowCell(row, n);
        Node grandkid = td.getFirstChild ();
        // The cell's first child must be a text node, and only that node is read. This holds for
        // the depth cell because it stores the plain string set in addRow.
        if (grandkid.getNodeName ().equals ("#text"))
        {
            return grandkid.getNodeValue ();
        }
        else
        {
            assert (false) : "Unable to get the text from column " + n + " of row.";
        }
        return "not reached";
    }
            
    /**
     * Gets the text of the depth column for the row (indexed at zero).
     * @return int that represents the depth (string converted to integer).
     */
    private int getRowDepth(Node row)
    {
        // A null row means the end of the table was passed. Returning 0 stops configureRow's child
        // loop, since no row is shallower than depth 0.
        if (row == null)
            return 0;
        String value = getRowCellText(row, DEPTH_COLUMN);
        
        int depth = -1;
        try
        {
            // When assertions are disabled, unparsable text gives a depth of -1.
            depth = Integer.parseInt(value);  
        }
        catch (NumberFormatException dummy)
        {
            assert (false) : "Depth column of row contained invalid depth (non-integer): " + value;
        }
        return depth;
    }

    private boolean isRowContracted (int index)
    {
        boolean isContracted = false;
        // The value is the one posted for this row's hidden input. When it is missing or empty, as
        // on a first render, the table-wide default is used. Any value other than "1" counts as
        // expanded.
        String state = HiddenInputG.get(context, IS_CONTRACTED_ + index);
        if (state == null || state.equals(""))
            isContracted = isTableContracted ();
        else
            isContracted = state.equals (STATE_CONTRACTED);
            
        return isContracted;
    }
    
    /**
     * Set an attribute value on a node.
     * @param node to set attribute
     * @param name of attribute
     * @param value of attribute
     */
    private void setAttribute (Node node, String name, String value)
    {
        NamedNodeMap map = node.getAttributes ();
        // Nodes that are not elements, such as text nodes, have no attribute map, and the call
        // does nothing for them.
        if (map == null) return;
        Node attr = document.createAttribute (name);
        attr.setNodeValue (value);
        map.setNamedItem (attr);        
    }
    
    /**
     * Determine if a node has an attribute set to a value
     * @param node to check
     * @param name of attribute
     * @param value of attribute
     * @return true if attrbute is set to same value or false if either not set or another value
     */
    private boolean hasAttribute (Node node, String name, String value)
    {
        assert (node != null) : "node must not be null"; //$NON-NLS-1$
        assert (name != null) : "name must not be null"; //$NON-NLS-1$
        assert (value != null) : "value must not be null"; //$NON-NLS-1$
        
        NamedNodeMap map = node.getAttributes ();
        assert (map != null) : "map of attributes must not be null"; //$NON-NLS-1$
        
        // The null test in the loop keeps this safe from a null map when assertions are disabled.
        for (int i = 0; map != null && i < map.getLength (); i++)
        {
            Node attr = map.item (i);
            assert (attr != null) : "attr from map must not be null"; //$NON-NLS-1$
            String attrName = attr.getNodeName ();
            assert (attrName != null) : "attrName from map must not be null"; //$NON-NLS-1$
            String attrValue = attr.getNodeValue ();
            assert (attrValue != null) : "attrValue from map must not be null"; //$NON-NLS-1$
            
            if (attrName.equals (name) && attrValue.equals (value))
                return true;
        }
        
        return false;
    }

    /**
     * Hides a row node
     * @param row 
     */
    private void hideRow (Node row)
    {
        assertRow(row, "hideRow requires a 'tr' Node"); //$NON-NLS-1$
        NamedNodeMap map = row.getAttributes ();
        // setNamedItem replaces any style the row already had with display:none.
        if (row.getNodeType () == Node.ELEMENT_NODE)
        {
            Node attr = document.createAttribute ("style");
            attr.setNodeValue ("display:none");
            map.setNamedItem (attr);
        }
    }
    
    /**
     * Returns the row following the given index
     * @param rows list of rows (Nodes) of current table
     * @param i current row we are pointing to
     * @return next row or null if there is no next row
     */
    private Node getNextRow(ArrayList rows, int i)
    {
        int maxIndex = rows.size () - 1;
        int nextIndex = i + 1;
        Node nextRow = null;
        // Past the last row this returns null, which getRowDepth treats as depth 0.
        if (nextIndex <= maxIndex)
        {
            nextRow = (Node) rows.get (nextIndex);
            assertRow (nextRow, "getNextRow requires a 'tr' nextRow"); //$NON-NLS-1$
        }
        return nextRow;
    }
    
    /**
     * This function examines the next rows and if they are at a deeper
     * depth then they are amoung the 'children' of this row
     * 
     * @param rows - list of rows (Nodes) of current table
     * @param index - the table index of row that we will determine if deeper
     * @param hide - determines if the current row should be hidden or not
     */
    private void configureRow (ArrayList rows, int index, boolean hide)
    {
        // The state is looked up by list index, so it only matches the row's hidden input if the
        // list is in addRow order.
        boolean isContracted = isRowContracted (index);
        int nextIndex = index + 1;
        int rowIndex = index;
        Node currRow = (Node) rows.get (rowIndex);   // Use rowIndex cuz we don't want to inc in loop
        Node nextRow = getNextRow (rows, rowIndex);
        assertRow (currRow, "setRowHierarchyButton requires a 'tr' currRow"); //$NON-NLS-1$ 
        int currDepth = getRowDepth (currRow);
        int nextDepth = getRowDepth (nextRow);
        String gif = null; 
        
        // Loop until the depth is equal to this depth
        while (nextDepth > currDepth)
        {
            configureRow (rows, nextIndex, isContracted);
            
            if (isContracted)
                gif = PLUS_IMAGE;
            else
                gif = MINUS_IMAGE;
            
            nextRow = getNextRow (rows, nextIndex++);  // Note that we inc nextIndex here
            nextDepth = getRowDepth (nextRow);
        }
        
        // A row with no deeper row directly after it is a leaf, and it gets the spacer image
        // instead of a toggle.
        if (gif == null)
            gif = LEAF_IMAGE;
        
        setRowHierarchyButtonImage (currRow, currDepth, gif);
        
        // Rows under a contracted parent are hidden
        if (hide)
        {
            hideRow (currRow);
        }
    }
    
    /**
     * Set up button on this table row with this gif
     * 
     * @param row - row that gets button
     * @param depth - depth of row in a hierarchy
     * @param gif - image for the button (plus, minus)
     */
    private void setRowHierarchyButtonImage (Node row, int depth, String gif)
    {
        // Get the first column of this row where there exists an empty TDElement
        // for us to use
        int buttonColumn = PRIVATE_COLUMNS + getHierColumn();
        Node td = getRowCell(row, buttonColumn);
        formatHierCell (td, depth, gif);
    }

    /**
     * This function is for a given cell 'nested' a table inside the cell
     * specifically to 'layout' the image button and table contents as needed.
     * 
     * The button cell is indented according to the depth.
     * @param depth
     * @param gif
     */
    private void formatHierCell (Node td, int depth, String gif)
    {
        // configureRow reaches a row once per ancestor and once from getNodeList. This flag stops
        // the cell from being wrapped again, so the first call's image is the one kept. The flag
        // is also written out into the markup.
        if (hasAttribute (td, HIER_FORMAT_DONE, "true"))
            return;
        setAttribute (td, HIER_FORMAT_DONE, "true");
        
        // Want to insert the following into this cell:
        // <table><tr><td><img src="toggle"></td><td>text...should exist already</td></tr></table>
        Node child = td.getFirstChild ();
        
        // First make all the pieces        
        // Left padding indents the button by depth, plus 2px.
        String style = "border:none; margin:0px; padding:0px; "; // Set border, margin and padding to all 0s.
        // The indent is the depth times the button width, plus 2px. For example, depth 2 gives 2 *
        // 12 + 2 = 26px.
        String styleP = style + "padding-right:5px; padding-left:" + ((depth * HIER_BUTTON_WIDTH) + 2) + "px; ";

        Element table = document.createElement ("table");
        table.setAttribute ("id", HIER_TABLE_ID);
        table.setAttribute ("padding", "0");
        table.setAttribute ("cellspacing", "0");
        table.setAttribute ("style", style);

        Element tr = document.createElement ("tr");
        
        Element buttonTd = document.createElement ("td");
        
        Element contentTd = document.createElement ("td");
        
        Element button = document.createElement ("img");   // Make the button/image
        button.setAttribute ("id", "hier_button");
        button.setAttribute ("src", gif);
        button.setAttribute ("width", HIER_BUTTON_WIDTH + "");
        button.setAttribute ("onClick", "toggleVisibilityRows(this);");

        buttonTd.setAttribute ("style", styleP);
        contentTd.setAttribute ("style", style);
        
        // Then put them all together
        table.appendChild (tr);
        tr.appendChild (buttonTd);
        tr.appendChild (contentTd);
        buttonTd.appendChild (button);
        contentTd.appendChild (child);
        td.appendChild (table);
    }
    
    /**
     * The row is a header row if any child element is a th.
     */
    private boolean isHeaderRow (Node row)
    {
        NodeList nodeList = row.getChildNodes ();
        for (int i = 0; nodeList != null && i < nodeList.getLength (); i++)
        {
            Node node = nodeList.item (i);
            if (node.getNodeType () == Node.ELEMENT_NODE && node.getNodeName ().equals ("th"))
                return true;
        }
        
        return false;
    }
    
    /**
     * This collects tr elements at this level and descends only into table and div elements.
     */
    private ArrayList getRows (NodeList nodeList, ArrayList rows)
    {
        // Depending on if there is a thead element, then the children
        // will be in a table element at the top level; otherwise, they
        // are at the table element top level
        for (int i = 0; nodeList != null && i < nodeList.getLength (); i++)
        {
            Node node = nodeList.item (i);
            String nodeName = node.getNodeName ();
            if (nodeName.equals ("tr")) //$NON-NLS-1$
            {
                rows.add (node);
            }
            // There is a <div/table/tbody loop in order to get the <tr> tags
            // regardless of wether they are wrapped in a <thead and <tbody>
            else if (nodeName.equals ("table") || nodeName.equals ("div")) //$NON-NLS-1$
            {
                NodeList childList = node.getChildNodes ();
                getRows (childList, rows);
            }
        }
        
        return rows;
    }

    /**
     * Get all the &lt;tr&gt; elements that are in the passed
     * NodeList 
     * 
     * @param nodeList to get &lt;tr&gt; nodes out of.
     * @param tdOnly true to drop a leading header row.
     * @return ArrayList of the &lt;tr&gt; Nodes found in the arg
     */
    private ArrayList getRows (NodeList nodeList, boolean tdOnly)
    {
        ArrayList rows = new ArrayList();
        rows = getRows (nodeList, rows);

        // Only want to return the data rows (with <td> elements not <th> elements)
        Node row = (Node) rows.get (0);
        if (tdOnly && isHeaderRow (row))
            rows.remove (0);
        
        row = (Node) rows.get (0);
        String name = ((Element) row).getAttribute("class");
        // The placeholder row marked dummyRow is removed so that list indices match the addRow
        // indices.
        if (name.equals("dummyRow")) {
            rows.remove(0);      // get rid of the dummy row
        }
        
        return rows;
    }
    
    /**
     * Get the caption found in the passed NodeList
     * @param nodeList with caption amoung its elements.
     * @return caption node if found or null if not found
     */
    private Node getCaption (NodeList nodeList)
    {
        // Depending on if there is a thead element, then the children
        // will be in a table element at the top level; otherwise, they
        // are at the table element top level
        for (int i = 0; nodeList != null && i < nodeList.getLength (); i++)
        {
            Node node = nodeList.item (i);
            String nodeName = node.getNodeName ();
            if (nodeName.equals ("caption")) //$NON-NLS-1$
            {
                return node;
            }
            else if (nodeName.equals ("table") || nodeName.equals ("div")) //$NON-NLS-1$
            {
                NodeList childList = node.getChildNodes ();
                // The search returns from the first table or div found and does not check later
                // siblings.
                return getCaption (childList);
            }
        }
        
        return null;
    }

    /**
     * Assert that o is a tr node, using msg as the location in the
     * assertion message
     * @param o - object to test
     * @param msg - message that contains location where error occurred
     */
    private static void assertRow (Object o, String msg)
    {
        assert (o!=null) : "assertRow, obj is null in " + msg;
        // The cast happens even when assertions are disabled, so a value that is not a Node throws
        // here.
        Node node = (Node) o;
        assert (node.getNodeName ().equals ("tr")) : msg; //$NON-NLS-1$
    }
    
    /**
     * If selection table, then make the subordinate selection checkboxes/radios
     * either disabled or hidden --- only applies to rows below the top level.     
     */
    private void applyMinorSelectorMode (Document document, ArrayList rows)
    {
        int mode = getMinorRowSelectorMode();
        if (mode == SELECTOR_NORMAL)
        {
            // Just leave them normal
            return;
        }
        
        if (!isSingleSelect() && !isMultipleSelect())
        {
            // Only punt with subordinate selectors if we have a select column at all.
            return;
        }
        
        int len = rows.size ();
        for (int i = 0; i < len; i++)
        {
            Node row = (Node) rows.get (i);
            int depth = getRowDepth (row);
            // Top-level rows keep their normal selector. Only nested rows are changed.
            if (depth > 0)
            {
                // Going to get first <td> element then the selector element in it
                Node td = row.getFirstChild ();
                Node input = td.getFirstChild ();
                if (mode == SELECTOR_DISABLED)
                    setAttribute (input, "disabled", "true");
                else if (mode == SELECTOR_HIDDEN)
                    setAttribute (input, "style", "display:none");
                
                // Set up attribute so that table selection code will not apply new behavior
                setAttribute (row, "noselect", "true");
            }
        }
    }

    /**
     * Adds buttons for expanding or contracting all rows in this table.  Will only
     * add the buttons if the caption is set first.
     * 
     * @param document
     * @param returnList
     */
    private void addExpandAllButtons(Document document, NodeList returnList)
    {
        // The buttons need the caption node, so nothing is added unless setCaption was called.
        if (!isCaptionSet || !isExpandAllButtons)
            return;
        
        // Generate span
        Element span = document.createElement("span");                  //$NON-NLS-1$
        span.setAttribute("id", getName() + ".span");                  //$NON-NLS-1$ //$NON-NLS-2$

        // Locate caption node
        Node caption = getCaption(returnList);
        assert (caption != null) : "ExpandAllButtons cannot be added if there is no caption for the table.";
        // Only this first child moves into the left span. appendChild removes it from the caption
        // first.
        Node text = caption.getFirstChild();  // Text of the caption should be first node
        
        // Add text float:left
        Element spanL = document.createElement("span");                  //$NON-NLS-1$
        spanL.setAttribute("id", getName() + ".spanL");                  //$NON-NLS-1$ //$NON-NLS-2$
        spanL.setAttribute("style", "float:left;");                      //$NON-NLS-1$ //$NON-NLS-2$
        spanL.appendChild(text);
        
        // Add image with the onclick float:right
        Element spanR = document.createElement("span");                  //$NON-NLS-1$
        spanR.setAttribute("id", getName() + ".spanR");                  //$NON-NLS-1$ //$NON-NLS-2$
        spanR.setAttribute("style", "float:right;");                     //$NON-NLS-1$ //$NON-NLS-2$
        Element expandAllImage = document.createElement("img");                 //$NON-NLS-1$
        expandAllImage.setAttribute("id", "expand_all");                   //$NON-NLS-1$ //$NON-NLS-2$
        expandAllImage.setAttribute("src", PLUSPLUS_IMAGE);        //$NON-NLS-1$
        expandAllImage.setAttribute("onclick", "expandAllRows(\"" + tableName + "\")");                   //$NON-NLS-1$ //$NON-NLS-2$
        spanR.appendChild(expandAllImage);
        Element contractAllImage = document.createElement("img");                 //$NON-NLS-1$
        contractAllImage.setAttribute("id", "contract_all");                   //$NON-NLS-1$ //$NON-NLS-2$
        contractAllImage.setAttribute("src", MINUSMINUS_IMAGE);        //$NON-NLS-1$
        contractAllImage.setAttribute("onclick", "contractAllRows(\"" + tableName + "\")");                   //$NON-NLS-1$ //$NON-NLS-2$
        spanR.appendChild(contractAllImage);
        
        // Add spans 
        span.appendChild(spanL);
        span.appendChild(spanR);
        
        // Now add the new content to the caption
        Gadget.GNodeList nodes = new Gadget.GNodeList(document);
        nodes.add(span);
        appendChildren(caption, nodes);

    }
    
}
