/*
 * Builds the DOM for an HTML data table whose rows can be sorted by column, split into pages and
 * selected through a radio-button or checkbox column. Callers choose the selection mode, configure
 * columns and then add rows; getNodeList first calls prepare, which works out the sort order from
 * a hidden field or the default, sorts the rows in place and records which row values are
 * selected. It then emits hidden inputs, an optional info line, the table tag, the header row and
 * the body rows. State that must survive a form submit is kept in hidden inputs named from the
 * gadget name plus a suffix: sort order, last sort order, current page, off-page selection and
 * off-page row values. Setters that change rows, selection or default sort clear the prepared
 * flag, so the next read or render redoes that work.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.GadgetNameNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;
import com.hp.vse.ui.notifiers.SubmitFormNotifier;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Comment;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Rows are kept as TableRow objects in one list, and per-column settings are kept as TableColumn
 * objects in a fixed-size array. Both are read by the emit methods during a single getNodeList
 * call.
 */
public class ColumnTableG extends Gadget {

    /**
     * Four non-breaking spaces, appended after the header content of the column whose index equals
     * sortOrder.column and of no other column.
     */
    private static final String SORT_ARROW_SPACE = "\u00a0\u00a0\u00a0\u00a0"; // Make space for the arrow

    /**
     * Each of these suffixes is appended to getName() to form a form field or element id; for a
     * table named "t" the sort field is "t.sortOrder".
     */
    private static final String SORT_ORDER_FIELD = ".sortOrder";

    /**
     * Holds the 1-based page number that the page links write and getViewableRowRange reads back.
     */
    private static final String PAGINATION_FIELD = ".displayPage";

    /**
     * Holds the space-separated values of selected rows that are not on the current page.
     */
    private static final String PAGINATION_SELECTION = ".paginatedSelection";

    /**
     * The id suffix of the div that holds the selected-count number, so client script can find it.
     */
    private static final String SELECTIONCOUNT_FIELD_ID = ".selectioncount";

    /**
     * Holds the space-separated values of rows that are not on the current page.
     */
    private static final String HIDDEN_ITEM_NAMES = ".hiddenItemNames";

    /**
     * Length fixed by the constructor; every row passed to addRow must supply exactly this many
     * cells, as the TableRow constructor asserts.
     */
    private TableColumn[] columns;

    private String caption;

    /**
     * Raw list of TableRow. prepare sorts it in place, so any index into it (getTableRow,
     * setCellBackgroundColor, row ids) refers to the current order, which may change once the
     * table is rendered.
     */
    private List rows = new ArrayList();

    /**
     * Shown in the single row emitted for an empty table and also written to the hidden
     * "_emptyLabel" input.
     */
    private String emptyStr = "\u00a0"; // nbsp

    /**
     * Set by setRadioButtons or setCheckboxes; when true, tableRBG and preparedSelection are
     * expected to be non-null wherever selection is read.
     */
    private boolean rowSelector = false;

    /**
     * setCheckboxes sets this to true and setRadioButtons sets it to false; it decides whether a
     * toggle-all checkbox appears in the header.
     */
    private boolean multipleSelection = false;

    /**
     * When true, the table tag gets submitOnClick="true".
     */
    private boolean includeOnClick = false;

    /**
     * When true, the table tag gets modifySelection="true", and rows added afterwards give their
     * buttons guid, type and label attributes.
     */
    private boolean modifySelection = false;

    /**
     * When true, the table is wrapped in a div whose height comes from scrollHeight, and the body
     * starts with a dummy sizing row.
     */
    private boolean scrollable = false;

    /**
     * Pixel count kept as a string and written as "height:NNpx;".
     */
    private String scrollHeight;

    private boolean liquidWidth = true;

    /**
     * Chooses the table class: "printableDataTable" instead of "dataTable".
     */
    private boolean printable = false;

    /**
     * The button group that owns every row's selector button: a RadioButtonGroupG or a
     * CheckBoxGroupG, and null until a selection mode is enabled.
     */
    private OptionGroupG tableRBG = null;

    /**
     * Collects the scripts from setOnclickJS, addSelectionNotifier and
     * makeSelectionMutuallyExclusive; it is emitted as the table's selectionNotifier attribute
     * only when not empty.
     */
    private CompoundNotifier selectionNotifier = new CompoundNotifier();

    /**
     * Used when no saved sort field is present or the user may not change the order; column 0,
     * ascending.
     */
    private SortOrder defaultSortOrder = new SortOrder(0, false); // sort on first column not descending

    /**
     * Null until the first prepare. getNodeList and the emit methods read it after calling
     * prepare, which always assigns it.
     */
    private SortOrder sortOrder = null;

    /**
     * Also controls whether headers are marked sortable, so turning it off removes the clickable
     * sort headers as well as ignoring the saved order.
     */
    private boolean userCanChangeSortOrder = true;
    
    //when set to true defaultSelectionToFirstRow will cause the first row to be selected
    //if no other row is selected.
    private boolean defaultSelectionToFirstRow = false;

    // Hidden clone of the row-selector button, emitted in the header row.
    private OptionGroupG.RButtonG cloneableButton = null;

    /**
     * Cache flag for prepare. addRow, setSelection, setDefaultSelection, setPersistentSelection,
     * setDefaultSortOrder and a changed setDefaultSelectionToFirstRow reset it.
     */
    private boolean prepared = false;

    /**
     * Values of selected rows as found by prepare, possibly with one default value or off-page
     * values added later; stays null when there is no row selector.
     */
    private List preparedSelection = null;

    /**
     * When true, rows at even list positions and the empty-table row get the class "altRowColor".
     */
    private boolean alternateRowColors = true;

    /**
     * When true, only one page of rowsPerPage rows is emitted, and page controls plus hidden
     * paging fields are added.
     */
    private boolean pagination = false;

    /**
     * When true with pagination, selections on pages not shown are carried in a hidden field, so
     * they survive page changes.
     */
    private boolean paginationPreserveSelection = false;
    
    /**
     * Shows an "n of total selected" line; it only takes effect when a row selector is also
     * enabled.
     */
    private boolean selectionCounter = false;

    /**
     * Must be positive: emitPagination, getViewableRowRange and createHoverText divide or multiply
     * by it to find page bounds.
     */
    private int rowsPerPage = 200;

    /**
     * Each column starts with a null header, so setTableHeaders must be called before rendering or
     * before setHeaderColspan, both of which read columns[i].header.
     */
    public ColumnTableG(Context context, String name, int numColumns) {
        super(context, name);
        assert numColumns > 0;
        // Create column objects.
        columns = new TableColumn[numColumns];
        for(int i = 0; i < numColumns; i++) {
            columns[i] = new TableColumn();
        }
    }

    /**
     *
     * @param col number of column to apply colspan to. Will be column 0 if rowSelector is true because it will be first column with rowSelector
     * @param colspanVal the number of columns to span (must be >= 2)
     */
    public void setHeaderColspan(int col, int colspanVal) {
        // The colspan is stored on the column's header cell; emitHeader then emits a th with that
        // colspan and skips the next colspanVal-1 columns. For example, column 1 with span 3 gives
        // one th covering columns 1 to 3 and no th for columns 2 or 3.
        assert col < columns.length + colspanVal - 1;
        assert colspanVal > 1;
        CellData currentHeader = columns[col].header;
        currentHeader.setColspan(colspanVal);
    }

    /**
     * rowVal 0 addresses the header of column colVal; rowVal n addresses rows.get(n-1) in the
     * current list order. The color must be '#' followed by six hex digits, such as "#A0B0C0", as
     * the asserts require.
     */
    public void setCellBackgroundColor(int rowVal, int colVal, String bgColorVal) {
        assert rowVal >= 0;
        assert colVal >= 0;
        assert colVal < columns.length;
        assert rowVal <= rows.size();
        assert bgColorVal != null;
        assert bgColorVal.length() == 7 && bgColorVal.matches("#[0-9a-fA-F]*");
        // Row indices are shifted by one because index 0 is taken by the header.
        if (rowVal < 1) { //this is a header row
            CellData currentHeader = columns[colVal].header;
            currentHeader.setBackgroundColor(bgColorVal);
        } else {
            TableRow currRow = (TableRow)rows.get(rowVal -1);
            CellData currCell = currRow.cellData[colVal];
            currCell.setBackgroundColor(bgColorVal);
        }
    }

    /**
     * Wraps the script text in a SimpleNotifier and adds it to the same compound notifier as every
     * other selection notifier.
     */
    public void setOnclickJS(String js) {
        addSelectionNotifier(new SimpleNotifier(js));
    }

    /**
     * Returns the row selector group; it is null when no selection mode was enabled.
     */
    FormElementG getRowSelectorInput() {
        return tableRBG;
    }

    public NodeList getNodeList(Document document) {
        // Must run first: it sets sortOrder and preparedSelection, which the hidden fields, the
        // selection counter and the row buttons below all read.
        prepare();

        GNodeList returnList = new GNodeList(document);

        if(pagination) {
            // The page field is created with "1" as its value passed in; emitPagination and
            // getViewableRowRange read the page through HiddenInputG.get.
            HiddenInputG currentPage = new HiddenInputG(getContext(), getPaginationFieldName(), "1");
            returnList.add(currentPage.getNodeList(document));
            // Runs before the info line is built, so a sort change has already reset the page to 1
            // when emitPagination reads it.
            returnList.add(changePageIfSortChanged(document));

            // Building the off-page selection also adds selected values found anywhere in the rows
            // to preparedSelection, so this has to happen before tableRBG.setValues below.
            if(paginationPreserveSelection) {
                HiddenInputG paginatedSelection = createPaginatedSelectionHiddenGadget();
                returnList.add(paginatedSelection.getNodeList(document));
                HiddenInputG hiddenItemNames = createItemNamesHiddenGadget();
                returnList.add(hiddenItemNames.getNodeList(document));
             }
        }
        
        // Null when neither pagination nor the selection counter is enabled, in which case nothing
        // is added.
        Element tableInfoLine = emitTableSelectionCounterAndPaginationRow(document);
        if (tableInfoLine != null) returnList.add(tableInfoLine);
        
        // Always write the current selection to the table.
        if(rowSelector) {
            // Pushes the prepared selection, including any first-row default or values added from
            // other pages, into the group so the matching buttons render as selected.
            tableRBG.setValues(preparedSelection);
        }

        // Save the current sort order so that a click on a header row can
        // be handled based on it.
        NodeList hidden = HiddenInputG.getNodeList(document, getSortOrderFieldName(), sortOrder.encode());
        returnList.add(hidden);

        Element columnTableTag = emitTableTag(document);
        // In scrolling mode the table sits inside a fixed-height div, and only the div goes into
        // the returned list.
        if(scrollable) {
            Element scrollingTableDiv = emitScrollingTableDiv(document);
            scrollingTableDiv.appendChild(columnTableTag);
            returnList.add(scrollingTableDiv);
        }
        else {
            returnList.add(columnTableTag);
        }

        // The caption is appended before the header row, so it comes first inside the table
        // element.
        if(caption != null) {
            Element tableCaptionTag = emitCaption(document);
            columnTableTag.appendChild(tableCaptionTag);
        }
        // Must run before emitHeader and emitTableBody, because both read each column's hidden
        // flag to add "display: none".
        hideColumnsWithoutValidData();
        Element headerRowTrElement = emitHeader(document);
        columnTableTag.appendChild(headerRowTrElement);
        NodeList rowElements = emitTableBody(document);
        Gadget.appendChildren(columnTableTag, rowElements);
	// Store the empty label
        Element emptyLabelField = document.createElement("input");
        emptyLabelField.setAttribute("type", "hidden");
        emptyLabelField.setAttribute("id", this.getName() + "_emptyLabel");
        emptyLabelField.setAttribute("value", emptyStr);
        returnList.add(emptyLabelField);

        // Marks the end of this table's output in the page source.
        Comment comment = document.createComment("End: " + getName());
        returnList.add(comment);
        return returnList;
    }

    /**
     * A visible column that has an invalidValue is hidden when every row's cell equals that value.
     * For example, with invalidValue "N/A", rows "N/A","N/A" hide the column, while "N/A","5" keep
     * it visible. Columns already hidden are left alone, and with no rows nothing changes.
     */
    private void hideColumnsWithoutValidData() {
        if ((rows != null) && (!rows.isEmpty())) {
            for (int i = 0; i < columns.length; i++) {
                TableColumn tc = columns[i];
                // Hides first and then unhides on the first cell that differs; the flag stays set
                // on the column for later renders too.
                if ((tc.hidden==false) && (tc.invalidValue != null)) {
                    tc.hidden = true;
                    for (Iterator j = rows.iterator(); j.hasNext();) {
                        TableRow tr = (TableRow) j.next();
                        assert tr.cellData.length == columns.length;
                        // getData returns the cell's gadget when it has one, so a gadget cell is
                        // compared with equals against invalidValue rather than its displayed
                        // text.
                        if (!tc.invalidValue.equals(tr.cellData[i].getData())) {
                            tc.hidden = false;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Works out which selected values belong to rows on other pages. It takes the full selection
     * (prepared plus the hidden field), drops values that match no row, merges the rest into
     * preparedSelection, and then removes the values on the current page. For example, with rows a
     * to e, page 1 showing a and b, and selection {b, d, z}: z is dropped, d is merged, and the
     * field becomes "d".
     */
    private HiddenInputG createPaginatedSelectionHiddenGadget() {
        Collection selected = getSelection();
        Collection toRemove = new HashSet();
        // getSelection returns a fresh HashSet, so removing from it here does not touch
        // preparedSelection.
        for (String item : (Collection<String>)selected) {
            if(findRow(item) == null) {
                toRemove.add(item);
            }
        }
        selected.removeAll(toRemove);
        // Merging here is what keeps off-page selections counted by the selection counter and
        // included in what tableRBG is given.
        addItemsToCurrentSelection(selected);
        Collection currentViewList  = getCurrentViewList();
        // Values shown on this page are sent by their own buttons, so only off-page values go into
        // the hidden field.
        selected.removeAll(currentViewList);
        
        // The resulting order follows HashSet iteration and is not stable.
        String hiddenSelectionToEmit = convertPaginationSelectionListToString(selected);
        HiddenInputG paginatedSelection = new HiddenInputG(getContext(), getPaginationSelectionName(getName()), hiddenSelectionToEmit);
        paginatedSelection.setValue(hiddenSelectionToEmit);
        return paginatedSelection;
    }

    /**
     * Joins, in current row order with single spaces, the values of rows that are not on the
     * current page; for example, rows a, b and c with two rows per page on page 1 give "c".
     */
    private HiddenInputG createItemNamesHiddenGadget() {
        Collection viewableItems = getCurrentViewList();
        String names = "";
        for (Iterator i=rows.iterator(); i.hasNext();) {
            TableRow row = (TableRow)i.next();
            if (viewableItems.contains(row.value)) {
                continue;
            }
            names = names + " "+row.value;
        }
        // Removes the leading space that comes before the first appended value.
        names = names.trim();
        HiddenInputG itemNamesGadget = new HiddenInputG(getContext(), getHiddenItemsName(), names);
        itemNamesGadget.setValue(names);
        return itemNamesGadget;
    }

    /**
     * Add selection that is currently visible in this table to the preparedSelection list.
     */
    private void addItemsToCurrentSelection(Collection allSelected) {
        // Copying and then removing the values already present keeps preparedSelection free of
        // duplicates while adding the new ones.
        Collection currentSelectedInView = new HashSet(allSelected); //copy allSelected
        currentSelectedInView.removeAll(preparedSelection);
        preparedSelection.addAll(currentSelectedInView);
    }
    

    /**
     *
     * @return the values of the rows shown on the current page
     */
    private Collection getCurrentViewList() {
        // Returns the values of rows in the half-open range [min, max) that getViewableRowRange
        // reports; without pagination, that is every row.
        Collection retval = new HashSet();
        int[] pageRange = getViewableRowRange();
        int min = pageRange[0];
        int max = pageRange[1];
        // max is exclusive, so a range of [200, 400) covers rows 200 to 399.
        for (int currentRow = min; currentRow < max; currentRow++) {
             TableRow currRow = (TableRow)rows.get(currentRow);
             String rowId = currRow.value;
             retval.add(rowId);
        }
        return retval;
    }

    private String readHiddenPaginationSelection() {
        return readHiddenPaginationSelection(getContext(), getName());
    }

    /**
     * Static so that the static getSelection can read off-page selections without a table
     * instance.
     */
    private static String readHiddenPaginationSelection(Context context, String name) {
        return HiddenInputG.get(context, getPaginationSelectionName(name));
    }

    /**
     * Row values are joined and split with this single space, so a value that contains a space
     * would not survive the round trip.
     */
    private static final String PAGINATED_SELECTION_DELIMITER = " ";
    
    /**
     * Null gives an empty list, and so does a blank string: splitting "" yields [""], which the
     * length check rejects. "a b" gives [a, b].
     */
    private static Collection convertPaginationSelectionStringToCollection(String spaceSeperatedListOfRowId) {
        Collection retval = new ArrayList();

        if (spaceSeperatedListOfRowId != null) {
            String[] ids = spaceSeperatedListOfRowId.trim().split(PAGINATED_SELECTION_DELIMITER);
            if (ids.length > 0 && ids[0].length() > 0) {
                retval.addAll(Arrays.asList(ids));
            }
        }
        return retval;
    }

    /**
     * Joins the non-null, non-empty strings with a space, then trims the trailing delimiter; {a,
     * b} gives "a b", while null or an empty collection gives "".
     */
    private String convertPaginationSelectionListToString(Collection allSelectedFromOtherPages) {
        String retval = "";
        if (allSelectedFromOtherPages != null) {
            Iterator iter = allSelectedFromOtherPages.iterator();
            while(iter.hasNext()) {
                String selection = (String)iter.next();
                if (selection != null && selection.length() > 0) {
                    retval = retval +selection+PAGINATED_SELECTION_DELIMITER;
                }
            }
            retval = retval.trim();
        }
        return retval;
    }

    /**
     * Builds the bare table element with the gadget name as its id, fixed zero border, padding and
     * spacing, and flag attributes for client script.
     */
    private Element emitTableTag(Document document) throws DOMException {
        Element columnTableTag;

        columnTableTag = document.createElement("table");
        columnTableTag.setAttribute("id", getName());
        String tableClass;
        if(printable) {
            tableClass = "printableDataTable";
        }
        else {
            tableClass = "dataTable";
        }
        columnTableTag.setAttribute("class", tableClass);
        columnTableTag.setAttribute("border", "0");
        columnTableTag.setAttribute("cellpadding", "0");
        columnTableTag.setAttribute("cellspacing", "0");
        // The compound notifier's emitted script becomes an attribute value that client code runs
        // when the selection changes.
        if(!selectionNotifier.isEmpty()) {
            columnTableTag.setAttribute("selectionNotifier", selectionNotifier.emit());
        }
        if(includeOnClick) {
            columnTableTag.setAttribute("submitOnClick", "true");
        }
        if(modifySelection) {
            columnTableTag.setAttribute("modifySelection", "true");
        }
        return columnTableTag;
    }

    private String getPaginationFieldName() {
        return getName() + PAGINATION_FIELD;
    }

    private static String getPaginationSelectionName(String name) {
        return name+PAGINATION_SELECTION;
    }

    private String getHiddenItemsName() {
        return getName()+ HIDDEN_ITEM_NAMES;
    }

    /**
     * For a table named "t" this gives "t.sortOrder.last", which holds the order used in the
     * previous render.
     */
    private String getLastSortOrderFieldName() {
        return getSortOrderFieldName() + ".last";
    }

    /**
     * The base for the sort field name; the field value format is defined by SortOrder.encode.
     */
    private String getSortOrderFieldName() {
        return getName() + SORT_ORDER_FIELD;
    }

    /**
     * Works out the sort order, sorts the rows and records the selection once, until a setter
     * clears prepared.
     */
    private void prepare() {
        // Repeated calls within one render, for example from getSelection, reuse the first result.
        if (prepared) return;

        // Determine whether to use the user's last choice of sort order for
        // this table. We use the previous choice if user choices are enabled
        // and there's a choice active. Otherwise, we revert to the default
        // order specified by the page designer.
        String fieldValue = HiddenInputG.get(getContext(), getSortOrderFieldName());
        // A saved value is only honored when user choices are allowed; otherwise the default
        // applies on every request.
        if(fieldValue != null && userCanChangeSortOrder) {
            sortOrder = new SortOrder(fieldValue);
        }
        else {
            // Use default order.
            sortOrder = defaultSortOrder;
        }

        // The table may have changed since the order was saved, so the
        // saved choice may not be valid: the column it specified might not be
        // there any more, or the column now at that position might not be
        // comparable. Verify the column specification.
        if (sortOrder.column >= 0 &&
            (sortOrder.column >= columns.length ||
             !isColumnSortable(sortOrder.column)))
        {
            // Column -1 means unsorted: rows keep insertion order, no header is marked sorted and
            // compare is never called.
            sortOrder.column = -1;
        }

        if (sortOrder.column >= 0) {
            // Collections.sort is stable, so rows with equal keys keep their insertion order.
            Collections.sort(rows, sortOrder);
        }

        // Records the values of rows that the group reports as selected. Values given to the group
        // that match no row are dropped here.
        if(rowSelector) {
            preparedSelection = new ArrayList();
            for (Iterator i=rows.iterator(); i.hasNext();) {
                TableRow row = (TableRow)i.next();
                if(tableRBG.isSelected(row.value))
                    preparedSelection.add(row.value);
            }

            // The first row is taken after sorting, so the default is the top row as displayed,
            // not the first row added.
            if (defaultSelectionToFirstRow &&
                preparedSelection.isEmpty() &&
                !rows.isEmpty())
            {
                preparedSelection.add(((TableRow)rows.get(0)).value);
            }
        }

        // Set only after the sort and the selection snapshot, so an exception above leaves the
        // table unprepared and the work is retried on the next call.
        prepared=true;
    }
    
    /**
     * Builds a full-width one-row table whose left cell holds the page controls and whose right
     * cell holds the selection counter; either cell may stay empty.
     */
    private Element emitTableSelectionCounterAndPaginationRow(Document document) throws DOMException {
        if (!pagination && !selectionCounter) return null;
        Element infoTableElement = document.createElement("table");
        infoTableElement.setAttribute("width", "100%");
        Element infoRowElement = document.createElement("tr");
        Element infoPaginationDataElement = document.createElement("td");
        Element infoSelectionDataElement = document.createElement("td");                
        
        infoTableElement.appendChild(infoRowElement);
        infoRowElement.appendChild(infoPaginationDataElement);
        infoRowElement.appendChild(infoSelectionDataElement);
        
        if (pagination) {
            Element paginationElement = emitPagination(document);
            infoPaginationDataElement.appendChild(paginationElement);
        }
        // Without a row selector there is no selection to count, so the counter cell is left
        // empty.
        if (selectionCounter && rowSelector) { //selectionCounter only meaningful when rowSelector is true
            Element counterElement = emitSelectionCounter(document);
            infoSelectionDataElement.appendChild(counterElement);
            counterElement.setAttribute("align", "right");
        }
        return infoTableElement;
    }

    /**
     * Builds a three-cell table of prefix text, count and suffix text, so the count sits in its
     * own div that client script can update by id.
     */
    private Element emitSelectionCounter(Document document) throws DOMException {
        Element counterTableElement = document.createElement("table");
        Element counterRowElement = document.createElement("tr");
        Element counterPreStringElement = document.createElement("td");
        Element counterValueElement = document.createElement("td");
        Element counterPostStringElement = document.createElement("td");

        counterTableElement.appendChild(counterRowElement);
        counterRowElement.appendChild(counterPreStringElement);
        counterRowElement.appendChild(counterValueElement);
        counterRowElement.appendChild(counterPostStringElement);

        // Literal marker put into the message where the count goes, then used to cut the message
        // in two.
        String splitToken = "@div@";
        int selectedItemCount = getSelection().size();
        int totalItemCount = rows.size();

        // The resource pattern gets {0} = the marker and {1} = the total row count. The pattern
        // must contain {0}, or the split yields one part and reading splitMsg[1] fails.
        Object[] args = {splitToken, totalItemCount};
        String tokenMsg = MessageFormat.format(getContext().getResource("ColumnTable.selectionInfo"), args);
        // For the pattern "{0} of {1} selected" and 12 rows, the result is "@div@ of 12 selected",
        // which splits into "" and " of 12 selected".
        String[] splitMsg = tokenMsg.split(splitToken, 2);//should be two entries

        String msgPre = splitMsg[0];
        StringG msgPreG = new StringG(getContext(), getName() + "_selectionInfoPre", msgPre);
        Gadget.appendChildren(counterPreStringElement, msgPreG.getNodeList(document));


        // The count comes from getSelection, so with preserved pagination it includes selections
        // on other pages.
        Element selectionCounterTag = document.createElement("div");
        selectionCounterTag.setAttribute("id", getName() + SELECTIONCOUNT_FIELD_ID);
        StringG msgCounterG = new StringG(getContext(), getName() + "_selectionInfoCounter", "" + selectedItemCount);
        Gadget.appendChildren(selectionCounterTag, msgCounterG.getNodeList(document));
        counterValueElement.appendChild(selectionCounterTag);

        String msgPost = splitMsg[1];
        StringG msgPostG = new StringG(getContext(), getName() + "_selectionInfoPost", msgPost);
        Gadget.appendChildren(counterPostStringElement, msgPostG.getNodeList(document));
        
        return counterTableElement;
    }

    /**
     * Compares the order used in the previous render with the current one; when they differ, the
     * page is set back to 1, because the old page number would point at different rows under the
     * new order.
     */
    private NodeList changePageIfSortChanged(Document document) {
        HiddenInputG oldSort = new HiddenInputG(getContext(), getLastSortOrderFieldName(), sortOrder.encode());
        // The field's stored value is compared as text with the current encoding, for example
        // "1;A" against "1;D".
        if(!oldSort.get().equals(sortOrder.encode())) {
            // Change page to 1 in Glib session as the sort change occured. 
            set(getContext(), getPaginationFieldName(), "1");
        }
        // Stores the current order so the next request compares against it.
        oldSort.setValue(sortOrder.encode());
        return oldSort.getNodeList(document);
    }

    /**
     * Builds the page controls: summary text, an optional Previous link, up to ten page numbers
     * with the current one in bold, and an optional Next link.
     */
    private Element emitPagination(Document document) throws DOMException {
        Element paginationTag = document.createElement("div");
        // Ceiling division: 450 rows at 200 per page gives (450 + 199) / 200 = 3 pages; 0 rows
        // gives 0 pages.
        int pages = (rows.size() + rowsPerPage - 1) / rowsPerPage;
        int page;
        try {
            page = Integer.valueOf(HiddenInputG.get(getContext(), getPaginationFieldName()));
            // A page past the end is clamped to the last page and written back, so later reads of
            // the field see the clamped value.
            if (page > pages) {
                page = pages;
                HiddenInputG.set(getContext(), getPaginationFieldName(), Integer.toString(page));
            }
            // Applied after the upper clamp, so zero pages still ends with page 1.
            if (page < 1) page = 1;
        } catch(NumberFormatException e) {
            // A missing or non-numeric page field falls back to the first page.
            page = 1;
        }

        // With one page or none, an empty div is returned and no controls are shown.
        if(pages <= 1) {
            return paginationTag;
        }

        // The resource pattern gets current page, page count, first row, last row and total row
        // count, all 1-based. For page 3 of 450 rows at 200 per page, that is 3, 3, 401, 450, 450.
        String controlText = createPaginationText(page, pages,
            (rowsPerPage * (page - 1)) + 1,
            Math.min(rows.size(), rowsPerPage * page),
            rows.size());

        StringG pageControls = new StringG(getContext(), getName() + "_pageControls", controlText);

        // Each page link gets hover text built from the first and last row of its target page.
        if(page > 1) {
            pageControls.append(createPageLink(page-1,
                getContext().getResource("ColumnTable.previous"),
                createHoverText(page-1)));
            pageControls.append("\u00a0");
        }

        // First page on this set:
        int startPage = page - (page - 1) % 10;
        // Last page on the set: either startPage+9 or pages, whicever is less.
        int endPage = Math.min(startPage + 9, pages);

        // Page numbers are shown in blocks of ten: page 13 gives startPage 13 - (12 % 10) = 11 and
        // endPage min(20, pages).
        for(int i=startPage; i <= endPage; i++) {
            if(i == page) {
                StringG displayedPage = new StringG(getContext(),
                    getName() + "_pageControls_cp",
                    Integer.toString(i));
                displayedPage.setBold(true);
                pageControls.append(displayedPage);
            }
            else {
                pageControls.append(createPageLink(i, Integer.toString(i),
                    createHoverText(i)));
            }
            // Separators go only between numbers, never after the last one, and each gets a name
            // made unique by i.
            if(i < endPage) {
                StringG pipe = new StringG(getContext(),
                    getName() + "_pageControls_pipe" + i,
                    "\u00a0|\u00a0");
                pipe.setDisabled(true);
                pageControls.append(pipe);
            }
        }

        // Next appears only when a later page exists.
        if(page < pages) {
            pageControls.append("\u00a0");
            pageControls.append(createPageLink(page+1,
                getContext().getResource("ColumnTable.next"),
                createHoverText(page+1)));
        }

        // The whole control set is emitted as one StringG with appended gadgets inside the div.
        appendChildren(paginationTag, pageControls.getNodeList(document));
        return paginationTag;
    }

    /**
     * Formats "ColumnTable.pageInfo" with the five values as arguments {0} to {4}, in the order of
     * the parameters.
     */
    private String createPaginationText(int currentPage, int totalPages,
                                        int startRow, int endRow, int totalRows)
    {
        Object[] args = {currentPage, totalPages, startRow, endRow, totalRows};
        return MessageFormat.format(getContext().getResource("ColumnTable.pageInfo"),
                                    args);
    }

    /**
     * The hover text uses the rows at the first and last index of the page. For page 3 of 450 rows
     * at 200 per page, those are indices 400 and min(449, 599) = 449.
     */
    private String createHoverText(int page) {
        // First and last row of the page; their hover text may be null.
        TableRow startRow = (TableRow)rows.get((page - 1) * rowsPerPage);
        TableRow endRow = (TableRow)rows.get(Math.min(rows.size() - 1,
                                                      page * rowsPerPage - 1));
        // Both rows must carry hover text; otherwise the link gets an empty string.
        if(startRow.pageHoverText != null && endRow.pageHoverText != null) {
            Object[] args = {startRow.pageHoverText, endRow.pageHoverText};
            return MessageFormat.format(
                                getContext().getResource("ColumnTable.pageHoverText"),
                                args);
        } else {
            return "";
        }
    }

    /**
     * A page link is a script that writes the target number into the page field and then submits
     * the form, so the next request renders that page.
     */
    private LinkG createPageLink(int page, String text, String hoverText) {
        CompoundNotifier pageLinkNotifier = new CompoundNotifier();
        pageLinkNotifier.addNotifier(new SetFieldValueNotifier(getPaginationFieldName(),
                                                               Integer.toString(page)));
        pageLinkNotifier.addNotifier(new SubmitFormNotifier());
        ActionView actionView = new ActionView(text, hoverText, pageLinkNotifier, null);
        // The link text is part of the gadget name, which keeps Previous, Next and each number
        // distinct.
        return new LinkG(getContext(), getName() + "_pageLink_" + text, actionView);
    }

    /**
     * Wraps the caption text in a caption element that uses the same class as the selector cells.
     */
    private Element emitCaption(Document document) throws DOMException {
        Element tableCaptionTag;

        tableCaptionTag = document.createElement("caption");
        tableCaptionTag.setAttribute("class", "checkboxCell");
        Text captionText = document.createTextNode(caption);
        tableCaptionTag.appendChild(captionText);
        return tableCaptionTag;
    }

    /**
     * Builds a div copy of the header: an outer and an inner div holding one div per column, plus
     * a leading selector column when a row selector exists.
     */
    private Element emitScrollableHeader(Document document) throws DOMException {
        Element outsideColumnLabels;

        outsideColumnLabels = document.createElement("div");
        outsideColumnLabels.setAttribute("class", "headerDivOuter");
        outsideColumnLabels.setAttribute("id", getName() + "_" + "headerDiv");

        Element innerColumnLabels = document.createElement("div");
        innerColumnLabels.setAttribute("class", "headerDivInner");

        // The selector column either gets the toggle-all checkbox or a single space as filler.
        if(rowSelector) {
            Element colHeader = document.createElement("div");
            colHeader.setAttribute("class", "visualColumnHeader");
            // The selector column is given a fixed 10px width whenever column 0 has a width set.
            if (columns[0].width != null) {
                colHeader.setAttribute("width", "10px");
            }
            Element paddedHeader = document.createElement("div");
            paddedHeader.setAttribute("class", "pad0x5");

            if(rowSelector && multipleSelection) {
                appendChildren(paddedHeader, createToggleAllCheckBox().getNodeList(document));
            }
            else {
                Text columnHeaderText = document.createTextNode(" ");
                paddedHeader.appendChild(columnHeaderText);
            }
            colHeader.appendChild(paddedHeader);
            innerColumnLabels.appendChild(colHeader);
        }

        // Unlike emitHeader, this loop emits every column and applies no colspan skipping.
        for(int currentColumn = 0; currentColumn < columns.length; currentColumn++) {
            Element colHeader = document.createElement("div");
            colHeader.setAttribute("class", "visualColumnHeader");
            if (columns[currentColumn].width != null) {
                colHeader.setAttribute("width", columns[currentColumn].width);
            }
            Element paddedHeader = document.createElement("div");
            paddedHeader.setAttribute("class", "pad0x5");
            CellData currentHeader = columns[currentColumn].header;
            Gadget.appendChildren(paddedHeader, currentHeader.getNodeList(document));
            colHeader.appendChild(paddedHeader);
            innerColumnLabels.appendChild(colHeader);
        }
        outsideColumnLabels.appendChild(innerColumnLabels);
        return outsideColumnLabels;
    }

    /**
     * Creates the fixed-height wrapper for scrolling mode; its id lets client script find it.
     */
    private Element emitScrollingTableDiv(Document document) throws DOMException {
        Element scrollingTableDiv;

        scrollingTableDiv = document.createElement("div");
        scrollingTableDiv.setAttribute("class", "scrollingTableDiv");
        scrollingTableDiv.setAttribute("id", getName() + "_" + "scrollingTableDiv");
        // scrollHeight is a pixel count, so the setting 300 gives "height:300px;".
        scrollingTableDiv.setAttribute("style", "height:" + scrollHeight + "px;");
        return scrollingTableDiv;
    }

    /**
     * Emits the header row: an optional selector cell and then one th per column, honoring
     * colspan, width, wrap, hide, alignment, background and the sort marker.
     */
    private Element emitHeader(Document document) throws DOMException {
        Element headerRowTrElement = document.createElement("tr");
        headerRowTrElement.setAttribute("class", "captionRow");

        // The selector cell holds the toggle-all checkbox (multiple selection only), the group's
        // hidden option and, if set, the hidden clone button.
        if(rowSelector) {
            Element checkboxThElement = document.createElement("th");
            checkboxThElement.setAttribute("class", "checkboxCell");
            if(multipleSelection) {
                appendChildren(checkboxThElement, createToggleAllCheckBox().getNodeList(document));
            }
            // tableRBG is non-null here because rowSelector is true.
            appendChildren(checkboxThElement, tableRBG.getHiddenOption().getNodeList(document));
            if(cloneableButton != null) {
                appendChildren(checkboxThElement, cloneableButton.getNodeList(document));
            }
            headerRowTrElement.appendChild(checkboxThElement);
        }

        // Counts how many following columns are covered by the previous header's colspan and so
        // must emit no th.
        int emitTH = 0;
        for(int currentColumn = 0; currentColumn < columns.length; currentColumn++) {
            // A skipped column's own settings, such as hidden or width, are not applied.
            if (emitTH > 0) {
                emitTH--;
                continue;
            }
            Element currentColumnThElement = document.createElement("th");
            String className = "";
            String style = "";
            // colIndex carries the model column index, which can differ from the cell position
            // once colspan or the selector column shifts cells.
            currentColumnThElement.setAttribute("colIndex", Integer.toString(currentColumn));

            // Decide whether the column is sortable.
            if(userCanChangeSortOrder && isColumnSortable(currentColumn)) {
                // A column is sortable only when user changes are allowed and every row's cell has
                // a Comparable.
                currentColumnThElement.setAttribute("sortable", Boolean.TRUE.toString());
                className += "sortable";
            }
            if (columns[currentColumn].width != null) {
                currentColumnThElement.setAttribute("width", columns[currentColumn].width);
            }
            if (columns[currentColumn].noWrap) {
                style += "white-space:nowrap;";
            }
            // Hidden columns still get a th, only styled invisible, so cell positions stay aligned
            // with the body.
            if(columns[currentColumn].hidden) {
                style += "display: none;";
            }
            if (columns[currentColumn].align != null) {
                currentColumnThElement.setAttribute("align", columns[currentColumn].align.toString());
            }
            CellData currentHeader = columns[currentColumn].header;
            // Default colspan is 0, so emitTH stays 0 and no column is skipped. With a colspan of
            // 3, one is taken off here for the current column, leaving 2 columns to skip.
            emitTH = currentHeader.getColspan();
            if (emitTH > 1) {
                currentColumnThElement.setAttribute("colspan", Integer.toString(emitTH));
                emitTH--;
            }
            // The header background is added to the same style string as nowrap and hidden.
            if (currentHeader.getBackgroundColor() != null) {
                style += "background-color:"+currentHeader.getBackgroundColor()+";";
            }

            Gadget.appendChildren(currentColumnThElement, currentHeader.getNodeList(document));

            // The sorted column's class gets "sorted" plus a direction class, for example
            // "sortable sorted sortedAscending".
            if(currentColumn == sortOrder.column) {
                className += " sorted" + (sortOrder.descending ? " sortedDescending" : " sortedAscending");
                currentColumnThElement.appendChild(document.createTextNode(SORT_ARROW_SPACE));
            }
            // The style and class attributes are only written when they are not empty.
            if (style.length() > 0)
                currentColumnThElement.setAttribute("style", style);
            if (className.length() > 0)
                currentColumnThElement.setAttribute("class", className);
            headerRowTrElement.appendChild(currentColumnThElement);
        }
        return headerRowTrElement;
    }

    /**
     * Builds a row of empty cells carrying the column widths and hidden flags; in scrolling mode
     * it becomes the first body row.
     */
    private Element emitDummyRow(Document document) throws DOMException
    {
        Element headerRowdummyElement = document.createElement("tr");
        headerRowdummyElement.setAttribute("class", "dummyRow");
        headerRowdummyElement.setAttribute("id", getName() + "_" + "dummyRow");

        // Matches the selector column of the header, including its 10px width rule.
        if(rowSelector) {
            Element currentColumndummyElement = document.createElement("td");
            currentColumndummyElement.setAttribute("class", "checkboxCell");
            headerRowdummyElement.appendChild(currentColumndummyElement);

            Element currentEmptyDiv = document.createElement("div");
            if (columns[0].width != null) {
                currentEmptyDiv.setAttribute("width", "10px");
            }
            currentColumndummyElement.appendChild(currentEmptyDiv);
        }

        // Unlike the header, every column gets a cell here, since no colspan is applied.
        for(int currentColumn = 0; currentColumn < columns.length; currentColumn++) {
            Element currentColumndummyElement = document.createElement("td");

            if (columns[currentColumn].width != null) {
                currentColumndummyElement.setAttribute("width", columns[currentColumn].width);
            }
            if(columns[currentColumn].hidden) {
                currentColumndummyElement.setAttribute("style", "display: none;");
            }

            Element currentEmptyDiv = document.createElement("div");
            currentColumndummyElement.appendChild(currentEmptyDiv);
            headerRowdummyElement.appendChild(currentColumndummyElement);
        }
        return headerRowdummyElement;
    }

    /**
     * Returns the body rows: an optional dummy row, then either one empty-table row or the rows of
     * the current page.
     */
    private NodeList emitTableBody(Document document) {
        GNodeList columnTableTag = new GNodeList(document);

        /* Scrolling table: Add hidden row */
        if(scrollable) {
            // The dummy row is added before the data rows, so it is the first body row.
            Element headerRowdummyElement = emitDummyRow(document);
            columnTableTag.add(headerRowdummyElement);
        }

        // An empty table gets one cell spanning all columns, plus one more when a selector column
        // exists.
        if(this.isTableEmpty()) {
            int colspanWidth = columns.length;
            if(rowSelector) {
                colspanWidth += 1;
            }

            Element emptyRowTrElement = document.createElement("tr");
            Element emptyRowTdElement = document.createElement("td");
            if(alternateRowColors) {
                emptyRowTrElement.setAttribute("class", "altRowColor");
            }
            Text emptyStringText = document.createTextNode(emptyStr);
            emptyRowTdElement.appendChild(emptyStringText);
            emptyRowTdElement.setAttribute("colspan", Integer.toString(colspanWidth));
            emptyRowTrElement.appendChild(emptyRowTdElement);
            columnTableTag.add(emptyRowTrElement);
        }
        else {
            // Emits only the rows in the page range; without pagination that is every row.
            int[] pageRange = getViewableRowRange();
            int min = pageRange[0];
            int max  = pageRange[1];
            for(int currentRow=min; currentRow < max; currentRow++) {
                Element currentRowTrElement = emitTableRow(document, currentRow);
                columnTableTag.add(currentRowTrElement);
            }
        }
        return columnTableTag;
    }

    /**
     * Returns [min, max) row indices for the current page. Without pagination, that is [0, size].
     */
    private int[] getViewableRowRange() {
        int min = 0;
        int max = rows.size();
        if (pagination) {
            int page;
            try {
                // Reads the page field directly rather than using emitPagination's result, but
                // applies the same floor of 1.
                page = Integer.valueOf(HiddenInputG.get(getContext(), getPaginationFieldName()));
                if (page < 1) page = 1;
            } catch (NumberFormatException e) {
                page = 1;
            }
            // Page 2 at 200 per page gives [200, 400).
            min = (page - 1) * rowsPerPage;
            max = page * rowsPerPage;
            // Past the end, the range moves to the start of the last page: 450 rows, page 5 gives
            // max 450 and min (449 / 200) * 200 = 400. With no rows, max 0 gives min (-1 / 200) *
            // 200 = 0, because integer division truncates toward zero.
            if (max > rows.size()) { //go to the last page
                max = rows.size();
                min = (max - 1) / rowsPerPage * rowsPerPage;
            }
        }
        int[] retval = new int[2];
        retval[0] = min;
        retval[1] = max;
        return retval;
    }

    /**
     * Builds the same single spanning row that emitTableBody creates inline for an empty table.
     */
    private Element emitEmptyRow(Document document) throws DOMException {
        Element emptyRowTrElement;
        Element emptyRowTdElement;
        Text emptyStringText;
        int colspanWidth = columns.length;

        if(rowSelector) {
            colspanWidth += 1;
        }

        emptyRowTrElement = document.createElement("tr");
        emptyRowTdElement = document.createElement("td");
        if(alternateRowColors) {
            emptyRowTrElement.setAttribute("class", "altRowColor");
        }
        emptyStringText = document.createTextNode(emptyStr);
        emptyRowTdElement.appendChild(emptyStringText);
        emptyRowTdElement.setAttribute("colspan", Integer.toString(colspanWidth));
        emptyRowTrElement.appendChild(emptyRowTdElement);
        return emptyRowTrElement;
    }

    /**
     * The checkbox's name is derived from the table name, and its tableid attribute ties it to
     * this table so client script can toggle all row buttons.
     */
    private CheckBoxG createToggleAllCheckBox() {
        CheckBoxG headerButton = new CheckBoxG(getContext(), getName() + "_headerButton", null);
        headerButton.addAttribute("tableid", getName());
        return headerButton;
    }

    /**
     * Emits one data row: an optional selector cell holding the row's own button, then one td per
     * column.
     */
    private Element emitTableRow(Document document, int currentRow) {
        TableRow row = (TableRow)rows.get(currentRow);
        Element currentRowTrElement = document.createElement("tr");
        // The row id uses the row's position in the sorted list, for example "t.row5", so ids are
        // only meaningful within one render.
        String currentRowName = getName() + ".row" + currentRow;
        currentRowTrElement.setAttribute("id", currentRowName);
        // Coloring follows absolute list position, so a page starting at index 200 also starts
        // with a colored row.
        if((currentRow % 2) == 0 && alternateRowColors) {
            currentRowTrElement.setAttribute("class", "altRowColor");
        }
        if(rowSelector) {
            Element rowSelectorColumnTdElement;
            String currentButtonValue;

            rowSelectorColumnTdElement = document.createElement("td");
            rowSelectorColumnTdElement.setAttribute("class", "checkboxCell");
            currentButtonValue = row.value;
            if(currentButtonValue == null) {
                currentButtonValue = Integer.toString(currentRow);
            }
            // The button was created in the TableRow constructor, with the row value as its value.
            appendChildren(rowSelectorColumnTdElement, row.button.getNodeList(document));
            currentRowTrElement.appendChild(rowSelectorColumnTdElement);
        }

        CellData[] currentRowData = row.cellData;

        for(int currentColumn = 0; currentColumn < columns.length; currentColumn++) {
            Element currentColumnTdElement;

            currentColumnTdElement = document.createElement("td");
            // The sorted column's cells get the class "sorted" to match the header marker.
            if(currentColumn == sortOrder.column) {
                currentColumnTdElement.setAttribute("class", "sorted");
            }
            if(columns[currentColumn].hidden) {
                currentColumnTdElement.setAttribute("style", "display: none");
            }
            if (columns[currentColumn].align != null) {
                currentColumnTdElement.setAttribute("align", columns[currentColumn].align.toString());
            }
            CellData currentItem = currentRowData[currentColumn];
            // This replaces any earlier style attribute, which is why the hidden style is repeated
            // in the new value.
            if (currentItem.getBackgroundColor() != null) {
                // Keep a hidden column hidden when it also has a background color.
                currentColumnTdElement.setAttribute("style", (columns[currentColumn].hidden ? "display: none;" : "")
                        + "background-color:" + currentItem.getBackgroundColor());
            }
            // Gadget cells render their own nodes, plain cells render their toString text, and a
            // null cell renders nothing.
            appendChildren(currentColumnTdElement, currentItem.getNodeList(document));
            currentRowTrElement.appendChild(currentColumnTdElement);
        }
        return currentRowTrElement;
    }

    /** Helper to convert list to separated string */
    private static String listToString(Collection l, String delim) {
        // Puts delim between the string forms of the items: [a, b] with "," gives "a,b"; an empty
        // collection gives "".
        StringBuffer result = new StringBuffer();
        for (Iterator i = l.iterator(); i.hasNext();) {
            if (result.length() > 0) {
                result.append(delim);
            }
            result.append(i.next());
        }
        return result.toString();
    }

    // public methods

    public void setTableHeaders(String[] headers) {
        // Each call replaces every header CellData, which drops any colspan or header background
        // set earlier, so those must be applied afterwards.
        assert headers.length == columns.length;
        for(int i = 0; i < headers.length; i++) {
            this.columns[i].header = new CellData(headers[i]);
        }
    }

    /**
     * One value per column; a null entry means that column is never auto-hidden by
     * hideColumnsWithoutValidData.
     */
    public void setTableColumnInvalidValues(Object[] invalidValues) {
        assert invalidValues.length == columns.length;
        for(int i = 0; i < invalidValues.length; i++) {
            this.columns[i].invalidValue = invalidValues[i];
        }
    }

    /**
     * Gadget headers are rendered through the gadget; anything else is rendered through toString.
     * getColumnsHeader returns null for gadget headers, since it reads only the plain object.
     */
    public void setTableHeaders(Object[] headers) {
        assert headers.length == columns.length;
        for(int i = 0; i < headers.length; i++) {
            if(headers[i] instanceof Gadget) {
                this.columns[i].header = new CellData((Gadget)headers[i]);
            }
            else {
                this.columns[i].header = new CellData(headers[i]);
            }
        }
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * The width string is written as is into width attributes of the header and dummy cells.
     */
    public void setColumnWidth(int columnNumber, String columnWidth) {
        columns[columnNumber].width = columnWidth;
    }

    /**
     * The alignment's toString is written to the align attribute of the header and of every body
     * cell in the column.
     */
    public void setColumnAlign(int columnNumber, Alignment align) {
        columns[columnNumber].align = align;
    }

    /**
     * Adds white-space:nowrap to the header cell only.
     */
    public void setColumnNoWrap(int columnNumber) {
        columns[columnNumber].noWrap = true;
    }

    /**
     * Hidden columns are still emitted, styled with display none, so client script can still read
     * their cells.
     */
    public void hideColumn(int columnNumber) {
        columns[columnNumber].hidden = true;
    }
    //sets the string displayed when the table size is 0
    public void setEmptyStr(String str) {
        // Used both for the empty-table row text and for the hidden empty-label input.
        this.emptyStr = str;
    }

    public boolean isTableEmpty() {
        return rows.size() == 0;
    }

    public int getTableSize() {
        return rows.size();
    }

    /**
     * Must be called before any addRow, because each row creates its button from tableRBG when it
     * is constructed. Passing false turns the selector off without replacing an existing group.
     */
    public void setRadioButtons(boolean radioButtonsValue) {
        assert(rows.isEmpty()) : "This method must be called before addRow()";
        rowSelector = radioButtonsValue;
        if(rowSelector) {
            multipleSelection = false;
            // The group's name is the table name plus ".rs", the same field name the static
            // selection helpers read and write.
            String rsName = getRowSelectorName(getName());
            tableRBG = new RadioButtonGroupG(getContext(), rsName);
        }
    }

    /**
     * True only for radio-button mode.
     */
    public boolean isSingleSelect() {
        return rowSelector && !multipleSelection;
    }

    /**
     * True only for checkbox mode.
     */
    public boolean isMultipleSelect() {
        return rowSelector && multipleSelection;
    }

    /**
     * Only sets the attribute; client script decides what a click does with it.
     */
    public void setOnClick(boolean isOnClick) {
        includeOnClick = isOnClick;
    }

    /**
     * Specifies whether a hidden clone of the row-selector button should be
     * emitted in the header row.
     */
    protected void setRadioButtonClone(boolean insert) {
        // Must also come before addRow, and selection must already be enabled, since the clone is
        // created from tableRBG.
        assert(rows.isEmpty()) : "This method must be called before addRow()";

        // Passing false does nothing; an existing clone is not removed.
        if(insert) {
            assert(rowSelector) : "Table must have selection enabled";
            assert(cloneableButton == null);
            // The clone has empty value, name and label and is styled invisible; emitHeader places
            // it in the selector header cell.
            cloneableButton = tableRBG.newButton("", "", "");
            cloneableButton.addAttribute("style", "display:none");
        }
    }

    /**
     * Returns the cloneable radio button created by setRadioButtonClone(true),
     * or null if there isn't one.
     */
    protected OptionGroupG.RButtonG getCloneableButton() {
        // Returns null unless setRadioButtonClone(true) was called.
        return cloneableButton;
    }

    /**
     * Same rules as setRadioButtons, but creates a checkbox group and turns on multiple selection
     * and the toggle-all checkbox.
     */
    public void setCheckboxes(boolean checkboxValue) {
        assert(rows.isEmpty()) : "This method must be called before addRow()";
        rowSelector = checkboxValue;
        if(rowSelector) {
            multipleSelection = true;
            String rsName = getRowSelectorName(getName());
            tableRBG = new CheckBoxGroupG(getContext(), rsName);
        }
    }

    /**
     * Indicates whether changes to this table's selection can cause updates to
     * the Glib session.
     */
    public void setModifySelection(boolean modifySelection) {
        // Set this before adding rows: rows read it when built, to decide on guid, type and label
        // attributes, and each row must then supply at least one type.
        this.modifySelection = modifySelection;
        // Each call with true registers one more synchronizing notifier on the context, so
        // repeated calls add duplicates.
        if (modifySelection)
            getContext().getSelectionChangedNotifier().addNotifier(new UpdateTableSelectionNotifier());
    }

    /**
     * The default value is the row count before adding, so the first row is "0" and the second
     * "1".
     */
    public void addRow(Object[] data) {
        addRow(data, "" + rows.size());
    }

    /**
     * No guid and an empty type list; with modifySelection on, this fails the TableRow assert that
     * requires types.
     */
    public void addRow(Object[] data, String value) {
        addRow(data, value, null, Collections.EMPTY_LIST);
    }

    public void addRow(Object[] data, String value, Collection types) {
        addRow(data, value, null, types);
    }
    public void addRow(Object[] data, String value, String guid, Collection types) {
        addRow(data, value, guid, types, "");
    }

    public void addRow(Object[] data, String value, String guid, Collection types, String label) {
        addRow(data, value, guid, types, label, null);
    }

    /**
     * Most detailed overload; every other addRow ends here.
     */
    public void addRow(Object[] data, String value, String guid, Collection types, String label, String pageHoverText) {
        // A null value gets the same row-count default, which keeps findRow and isSelected working
        // since they compare values.
        if(value == null) {
            value = String.valueOf(rows.size());
        }
        TableRow tr = new TableRow(data, value, guid, types, label, pageHoverText);
        rows.add(tr);
        // A new row can change both the sort and which rows are selected, so prepare must run
        // again.
        prepared=false; // because something new was added
    }

    /**
     * Returns the values in the current list order, which is the sorted order only after prepare
     * has run.
     */
    public Collection<String> getTableValues() {
        if (rows == null || rows.isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        Collection<String> values = new ArrayList<String>(rows.size());
        for (Object obj : rows) {
            TableRow tr = (ColumnTableG.TableRow)obj;
            if (tr.value != null) {
                values.add(tr.value);
            }
        }
        return values;
    }

    /** Get information on all selected rows */
    public Collection getSelectedObjects() {
        // Returns a SelectedObject for each row whose value is in preparedSelection, in the
        // current row order.
        assert(rowSelector) : "Table must have selection enabled";
        prepare();
        List result = new ArrayList();
        for (Iterator i=rows.iterator(); i.hasNext();) {
            TableRow row = (TableRow)i.next();
            if(row.isSelected())
                result.add(row.getSelectedObject());
        }
        return result;
    }

    /**
     * Requires a row selector, since otherwise preparedSelection stays null after prepare. A new
     * set is returned on each call, so callers may change it.
     */
    public Collection getSelection() {

        // The prepared selection only covers rows of this table that the group reported as
        // selected.
        prepare();
        //the preparedSelection contains the items currently displayed in the table
        Collection retval = new HashSet(preparedSelection);
        // Off-page values are added from the hidden field sent with the form, so they count as
        // selected even though their buttons were not on the page.
        if (paginationPreserveSelection) {
            Collection hiddenSelection = getHiddenPaginationSelection(getContext(), getName());//contains ids that could not be paged
            //the prepared selection only contains ids found in this page
            retval.addAll(hiddenSelection);
        }
        return retval;
    }

    /**
     * Convenience method to get a table selection from the context
     * without having an instance of the ColumnTable.
     * With an instance, use instance.getSelection(), which also prepares the table.
     *
     * @param context
     * @param name
     * @return the selected row values
     */
    public static Collection getSelection(Context context, String name) {
        // Reads the submitted button values directly from the context under "<name>.rs"; a missing
        // property gives no on-page selection.
        String[] selection = context.getPropertyValues(getRowSelectorName(name));
        Collection tempSelection = selection==null ? Collections.EMPTY_LIST : Arrays.asList(selection);
        Collection retval = new HashSet(tempSelection);        
        // The hidden off-page values are always added here, whether or not the table uses
        // pagination.
        Collection hiddenSelection = getHiddenPaginationSelection(context, name);//contains ids that could not be paged
        retval.addAll(hiddenSelection);
        return retval;
    }


    /**
     * Retrieves the members of the selection that pertain to rows hidden by pagination.
     * @param context
     * @param name
     * @return the hidden selected row values
     */
    private static Collection getHiddenPaginationSelection(Context context, String name) {
        // A missing field gives an empty collection, so callers need no null check.
        String spaceSeperatedListOfRowId = readHiddenPaginationSelection(context,name);
        return convertPaginationSelectionStringToCollection(spaceSeperatedListOfRowId);
    }


    /**
     * Only the table's class changes.
     */
    public void setPrintableTable(boolean printable) {
        this.printable = printable;
    }

    /**
     * Defaults the third argument to true.
     */
    public void setScrolling(boolean scrollingValue, int sHeight) {
        setScrolling(scrollingValue, sHeight, true);
    }

    /**
     * The height is stored as a decimal string of pixels.
     */
    public void setScrolling(boolean scrollingValue, int sHeight, boolean in100Table) {
        scrollable = scrollingValue;
        scrollHeight = Integer.toString(sHeight);
        liquidWidth = in100Table;
    }

    protected int getNumColumns() {
        return columns.length;
    }

    /**
     * Counts every row, including rows on other pages.
     */
    protected int getNumRows() {
        return rows.size();
    }

    /**
     * Returns the data of one row: for each cell the Gadget if one was set,
     * otherwise the plain object.
     * @param rowIndex the index of the row to get
     */
    public Object[] getTableRow(int rowIndex) {
        // The index is into the current list order, which prepare may have sorted.
        TableRow tableRow = (TableRow) rows.get(rowIndex);
        CellData[] cellDatas = tableRow.cellData;
        CellData cd = null;
        Object[] datas = new Object[cellDatas.length];

        for (int i = 0; i < datas.length; i++) {
            cd = cellDatas[i];
            // For a gadget cell the gadget is returned even when it also carries a cell value.
            if (cd.g != null) {
                datas[i] = cd.g;
            } else {
                datas[i] = cd.o;
            }
        }

        return datas;
    }

    /**
     * Returns each header's plain object; gadget headers give null, and a column whose header was
     * never set fails here.
     */
    public Object[] getColumnsHeader() {
        Object[] headers = new Object[columns.length];
        for (int i = 0; i < headers.length; i++) {
            headers[i] = columns[i].header.o;
        }
        return headers;
    }

    /**
     * True means the column is shown; this reflects hideColumn and any auto-hiding done during the
     * last render.
     */
    public boolean[] getColumnsVisibility() {
        boolean[] visibleColumns = new boolean[columns.length];
        for (int i = 0; i < visibleColumns.length; i++) {
            visibleColumns[i] = !columns[i].hidden;
        }
        return visibleColumns;
    }

    /**
     *
     * @return the row selector's name, or null if the table has no row selector
     */
    public String getTableRBGName() {
        // The name is the same ".rs" field that holds the submitted selection.
        return rowSelector?getRowSelectorName(getName()):null;
    }

    /**
     * Writes the selection array into the context under the same field the row selector reads, for
     * use without a table instance.
     */
    public static void setCheckBoxSelection(Context context, String name, Collection selection) {
        context.setProperties(getRowSelectorName(name), //the same name is used for both checkboxes and radio buttons
        (String[])selection.toArray(new String[selection.size()])
        );
    }

    /**
     * Wraps the single value in a one-element list.
     */
    public void setRadioButtonSelection(String selection) {
        setSelection(Arrays.asList(new String[] {selection}));
    }

    /**
     * Array form of setSelection.
     */
    public void setSelection(String[] selection) {
        setSelection(Arrays.asList(selection));
    }

    /**
     * Replaces the group's values and clears prepared, so the next prepare keeps only values that
     * match a row.
     */
    public void setSelection(Collection selection) {
        assert(rowSelector) : "Table must have selection enabled";
        tableRBG.setValues(selection);
        // Without this, a render already prepared would keep showing the old selection.
        prepared=false;
    }

    /**
     * How defaults combine with submitted values is up to the group; prepare reads the result
     * through isSelected.
     */
    public void setDefaultSelection(Collection selection) {
        assert(rowSelector) : "Table must have selection enabled";
        tableRBG.setDefaultValues(selection);
        prepared=false;
    }

    /**
     * Clearing prepared only on a real change avoids recomputing when the same value is set again.
     */
    public void setDefaultSelectionToFirstRow(boolean value){
        if (defaultSelectionToFirstRow!=value){
            defaultSelectionToFirstRow=value;
            prepared=false;
        }
    }

    /**
     * Takes the objects of the session's typed selection that belong to rows of
     * this table and matching types, and sets them as persistent values of the
     * row selector. Use in conjunction with setModifySelection(true).
     * @param session
     */
    public void setPersistentSelection(GlibSession session) {
        // Requires a row selector and modifySelection, as the asserts check.
        assert(rowSelector) : "Table must have selection enabled";
        assert(modifySelection) : "Table must have modifySelection = true";
        
        // Collects the values of rows whose value equals a session object's id and whose type
        // names that object accepts.
        List values = new ArrayList();
        for (Iterator i = session.getTypedSelection().iterator(); i.hasNext();) {
            SelectedObject so = (SelectedObject)i.next();
            TableRow row = findRow(so.getId());
            if (row != null) {
                // The row's types are the string forms copied in the TableRow constructor.
                if(so.isOfType((String[])row.types.toArray(new String[row.types.size()]))) {
                    values.add(row.value);
                }
            }
        }
        // Persistent values go to the group, and prepared is cleared so the next prepare picks
        // them up.
        tableRBG.setPersistentValues(values);
        prepared=false;
    }

    /**
     * Linear search in list order; with duplicate values the first row wins, and an unknown id
     * gives null.
     */
    private TableRow findRow(String id) {
        for (Iterator i = rows.iterator(); i.hasNext();) {
            TableRow tr = (TableRow)i.next();
            if (tr.value.equals(id)) {
                return tr;
            }
        }
        return null;
    }

    /**
     * Static helper for single selection; writes one value under "<name>.rs".
     */
    public static void setRadioButtonSelection(Context context, String name, String selection) {
        context.setProperty(getRowSelectorName(name), selection);
    }
    /**
     * For example, "users" gives "users.rs".
     */
    protected static String getRowSelectorName(String tableName) {
        return tableName+".rs";
    }

    /**
     * Emits a script that asks the client table manager to sync this table's selection; the table
     * element is looked up by the gadget name.
     */
    private class UpdateTableSelectionNotifier implements Notifier {
        /**
         * GadgetNameNotifier supplies the script expression for this table's name.
         */
        public String emit() {
            return "ourTableManager.synchronizeSelection(document.getElementById(" +
            new GadgetNameNotifier(ColumnTableG.this).emit() +
            "));";
        }
    }

    /**
     * Notifiers are emitted together, in the order added, into the table's selectionNotifier
     * attribute.
     */
    public void addSelectionNotifier(Notifier n) {
        selectionNotifier.addNotifier(n);
    }

    /**
     * Gives each table a notifier that lists every other table, so selecting in any one clears the
     * rest.
     */
    public static void makeSelectionMutuallyExclusive(ColumnTableG[] tables) {
        for (int i=0; i<tables.length; i++) {
            tables[i].addSelectionNotifier(
                new MutuallyExclusiveSelectionNotifier(tables, tables[i])
            );
        }
    }

    /**
     * Ascending by default.
     */
    public void setDefaultSortOrder(int column) {
        setDefaultSortOrder(column, false);
    }
    
    /**
     * A column that is out of range or not sortable is turned into "unsorted" by prepare, not
     * rejected here.
     */
    public void setDefaultSortOrder(int column, boolean descending) {
        defaultSortOrder = new SortOrder(column, descending);
        prepared=false;
    }

    /**
     * If this setting is false, have the default sort
     order specified in setDefaultSortOrder always be
     used when the page is refreshed, and don't allow
     the user to change it.
    */

    public void setUserCanChangeSortOrder(boolean canChange) {
        // When false, headers also lose their sortable attribute and class, so the user has
        // nothing to click.
        userCanChangeSortOrder = canChange;
    }

     /*
     * Checks whether a column in the table is sortable. The sortability
     * depends on the contents: every cell must provide a Comparable.
     */
    private boolean isColumnSortable(int column) {
        // With no rows this returns true; any single cell without a Comparable, such as a gadget
        // without a cell value, makes the column unsortable.
        for (Iterator i = rows.iterator(); i.hasNext();) {
            TableRow tr = (TableRow)i.next();
            CellData cd = tr.cellData[column];
            // Non-null only when the cell's plain or cell-value object implements Comparable.
            if (cd.getComparable() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Defaults to true.
     */
    public boolean isAlternateRowColors() {
        return alternateRowColors;
    }

    /**
     * Specifies whether we use alternate row colors. Defaults to true.
     */
    public void setAlternateRowColors(boolean alternateRowColors) {
        // Affects the data rows and the empty-table row.
        this.alternateRowColors = alternateRowColors;
    }
        
    /**
     * Set whether pagination should apply to the table.
     * @param pagination
     */
    public void setPagination(boolean pagination) {
        // Takes effect at the next render; it does not clear prepared.
        this.pagination = pagination;
    }

    /**
     * Only read when pagination is also on.
     */
    public void setPreservePaginatedSelection(boolean preservedPaginationSelection) {
        this.paginationPreserveSelection = preservedPaginationSelection;
    }
    /**
     * Only shown when a row selector is also enabled.
     */
    public void setSelectionCounter(boolean selectionCounter) {
        this.selectionCounter = selectionCounter;
    }

    /**
     * Must be positive, as described for the field.
     */
    public void setRowsPerPage(int rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }

    /**
     * Implements mutual exclusion: when this table's selection is not empty,
     * clear the selection in all other tables.
     */
    private static class MutuallyExclusiveSelectionNotifier implements Notifier {
        /**
         * The shared array of all tables in the group; thisTable is compared against it by
         * identity.
         */
        private ColumnTableG[] tables;
        private ColumnTableG thisTable;

        /**
         * One instance is made per table by makeSelectionMutuallyExclusive.
         */
        MutuallyExclusiveSelectionNotifier(ColumnTableG[] tables,
                                           ColumnTableG thisTable) {
            this.tables = tables;
            this.thisTable = thisTable;
        }

        /**
         * Builds a script like "if(!ourTableManager.isSelectionEmpty(table)) {...}" with one
         * clearSelection call per other table; "table" must already be defined in the client scope
         * where the script runs.
         */
        public String emit() {
            StringBuffer result = new StringBuffer();
            result.append("if(!ourTableManager.isSelectionEmpty(table)) {");
            for (int i=0; i<tables.length; i++) {
                // Reference comparison skips only this exact table object.
                if (tables[i] != thisTable) {
                    result.append("ourTableManager.clearSelection(document.getElementById(");
                    result.append(new GadgetNameNotifier(tables[i]).emit());
                    result.append("), false);");
                }
            }
            result.append("}");
            return result.toString();
        }
    }

    /**
     * Inner class, so it reads the outer table's rowSelector, modifySelection and tableRBG at the
     * moment the row is built.
     */
    private class TableRow {
        CellData[] cellData;
        String guid;
        Collection types; //type names of the row's object
        String value;
        String label;
        OptionGroupG.RButtonG button;
        String pageHoverText;

        public TableRow(Object[] data, String value, String guid, Collection types, String label, String pageHoverText) {

            // The array size comes from data, and the assert ties it to the column count.
            this.cellData = new CellData[data.length];
            assert(data.length == columns.length);
            // With modifySelection on, every row needs at least one type name.
            assert(!modifySelection || types.size() > 0);
            for (int i=0; i<data.length; i++) {
                Object o = data[i];
                // Gadgets that also implement CellValue supply a separate value for sorting and
                // invalid-value checks; other gadgets get no comparable.
                if(o instanceof Gadget) {
                    if(o instanceof CellValue) {
                        this.cellData[i] = new CellData((Gadget)o, ((CellValue)o).getCellValue());
                    }
                    else {
                        this.cellData[i] = new CellData((Gadget)o);
                    }
                }
                else {
                    this.cellData[i] = new CellData(o);
                }
            }
            this.value = value;
            this.guid = guid;
            // Types are copied as their toString forms, so later changes to the caller's
            // collection do not affect the row.
            this.types = new ArrayList();
            for (Iterator i = types.iterator(); i.hasNext();) {
                this.types.add(i.next().toString());
            }
            this.label = label;
            // Each row gets its own button from the shared group, with the row value as its value,
            // so selection is tracked by value.
            if (rowSelector) {
                this.button = tableRBG.newButton("", value, "");
                button.addAttribute("rowselector", "yes");
                if(modifySelection) {
                    // The guid attribute falls back to "" when no guid was given.
                    button.addAttribute("guid", guid!=null ? guid : "");
                    String typeString = listToString(types, ",");
                    button.addAttribute("selTypes", typeString);
                    button.addAttribute("selLabel", label);
                }
            }
            this.pageHoverText = pageHoverText;
        }


        /**
         * Valid only after prepare, since it reads preparedSelection.
         */
        public boolean isSelected() {
            assert(prepared);
            return preparedSelection.contains(value);
        }


        /**
         * Packs the row's value, guid and type names.
         */
        public SelectedObject getSelectedObject() {
            return new SelectedObject(value, guid, types);
        }


    }
    /**
     * A cell is either a gadget (g), a plain object (o) or both; c is o when o is Comparable, and
     * it drives sorting.
     */
    private class CellData {
        private Gadget g;
        private Object o;
        private Comparable c;
        private int colspan;
        private String backgroundColor;

	/**
	 * Used for gadgets that carry a CellValue, keeping the gadget for display and o for
	 * comparison.
	 */
	public CellData(Gadget gadget, Object o) {
	    this.g = gadget;
	    this.o = o;
	    // A gadget-only cell has o null and so no comparable, which makes its column unsortable.
	    this.c = (o instanceof Comparable ? (Comparable)o : null);
	    // Zero means no span; setColspan only accepts values above 1.
	    this.colspan = 0;
	}

	/**
	 * Gadget-only cell.
	 */
	public CellData(Gadget gadget) {
	    this(gadget, null);
	}

	/**
	 * Plain-object cell.
	 */
	public CellData(Object o) {
	    this(null, o);
	}

	/**
	 * A gadget is rendered by itself; otherwise the object's toString becomes a text node, and a
	 * null object gives an empty list.
	 */
	public NodeList getNodeList(Document document) {
	    if(g != null) {
		return g.getNodeList(document);
	    }
	    GNodeList result = new GNodeList(document);
	    if(o != null) {
		Text currentColumnText = document.createTextNode(o.toString());
		result.add(currentColumnText);
	    }
	    return result;
	}

	// Return the gadget or the object
	public Object getData() {
	    // The gadget takes priority, which matters for invalid-value comparison.
	    if(g != null) {
		return g;
	    }
	    return o;
        }

      /**
       * Null when the cell cannot be sorted.
       */
      public Comparable getComparable() {
        return c;
      }

      /**
       * Only values above 1 are accepted, so 0 keeps meaning "no span".
       */
      public void setColspan(int val) {
        assert val > 1;
        colspan = val;
      }

      public int getColspan() {
        return colspan;
      }

      public String getBackgroundColor() {
        return backgroundColor;
      }

      public void setBackgroundColor(String backgroundColor) {
          this.backgroundColor = backgroundColor;
      }

    } // class CellData

    /**
     * Per-column settings: header cell, width string, nowrap, hidden flag, alignment and the value
     * that marks a cell as having no data.
     */
    private class TableColumn {
        CellData header;
        String width;
        boolean noWrap = false;
        boolean hidden = false;
        Alignment align;
        /**
         * Null disables automatic hiding for this column.
         */
        Object invalidValue;
    }


    /**
     * Serves both as the comparator for Collections.sort and as the value stored in the sort
     * hidden field.
     */
    private class SortOrder implements Comparator {

      /**
       * Index of the sorted column, or -1 for unsorted.
       */
      private int column;

      /**
       * True flips every comparison result.
       */
      private boolean descending;


      /**
       * Takes the values as given; prepare validates the column.
       */
      SortOrder(int column, boolean descending) {
        this.column = column;
        this.descending = descending;
      }


      /**
       * Parses "column;A|D". "3;D" gives column 3 descending; "3;x" gives column 3 ascending,
       * since anything other than "D" is ascending; "abc;D" gives column -1; "3" gives column -1
       * and ascending.
       */
      SortOrder(String fieldValue) {
        String[] parts = fieldValue.split(";");
        // Anything other than exactly two parts is treated as unsorted.
        if (parts.length != 2) {
          // Bad value.
          column = -1;
        }
        else {
          try {
            column = Integer.parseInt(parts[0]);
          }
          catch (NumberFormatException ex) {
            // Bad column number.
            column = -1;
          }
          // Only an exact "D" means descending.
          descending = parts[1].equals("D");
        }
      }


      /**
       * (2, true) encodes to "2;D" and (-1, false) to "-1;A"; the string constructor parses both
       * back.
       */
      public String encode() {
        return "" + column + ";" + (descending ? "D" : "A");
      }

      /*
       * Null comparables sort before non-null ones; strings are compared
       * ignoring case.
       */
      public int compare(Object first, Object second) {
        // Only called with a valid column, since prepare sorts only when the column is 0 or more.
        assert column >= 0;
        int n;
        TableRow tr1 = (TableRow)first;
        TableRow tr2 = (TableRow)second;
        CellData cd1 = tr1.cellData[column];
        CellData cd2 = tr2.cellData[column];
        Comparable c1 = cd1.getComparable();
        Comparable c2 = cd2.getComparable();
        // Both null compare equal; a null comes first in ascending order and last once descending
        // flips the sign. prepare only sorts columns where every cell has a comparable.
        if (c1 == null || c2 == null) {
          n = c1 == c2 ? 0 : (c1 == null ? -1 : 1);
        }
        else if (c1 instanceof String && c2 instanceof String) {
          // Strings are compared ignoring case, so "apple" comes before "Banana".
          n = ((String)c1).compareToIgnoreCase((String)c2);
        }
        else {
          n = c1.compareTo(c2);
        }
        // Negation turns ascending into descending; n is -1, 0 or 1 here or a compareTo result, so
        // negation cannot overflow in practice.
        return descending ? -n : n;
      }

    }

}
