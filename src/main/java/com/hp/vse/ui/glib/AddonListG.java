/*
 * A table gadget lets users build a list of rows in the browser: each column's value comes from
 * another input or a notifier, and generated JavaScript calls append it as a row. Add and remove
 * buttons are always built; the five-button mode adds edit, update and reset buttons that copy a
 * selected row back into its inputs. Each cell is mirrored in a hidden input named by row and
 * column, alongside hidden counters for data inputs and columns, so getTableData and the static
 * helpers can rebuild rows from values read back through get. Notifiers wired at construction and
 * page load keep button states in step with the selection and edit mode, and up/down buttons are
 * created lazily on first request.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.DisableButtonNotifier;
import com.hp.vse.ui.notifiers.EnableButtonNotifier;
import com.hp.vse.ui.notifiers.FocusInputNotifier;
import com.hp.vse.ui.notifiers.GadgetNameNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.InvokeJSMethodNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;
import com.hp.vse.ui.notifiers.VariableNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class AddonListG extends ColumnTableG {

	/**
	 * Column definitions; their count fixes how many hidden inputs make up one row, and the
	 * data-input count is divided by it to get the row count.
	 */
	final Col[] cols;
	final ButtonG addButton;
	private Context context;
	/**
	 * MODE_5_BUTTON_NO_ARROWS is accepted only by the constructor, which folds it into
	 * MODE_5_BUTTON with suppressArrows set, so the mode field holds one of the other two values.
	 */
	public static final int MODE_2_BUTTON = 0;
	public static final int MODE_5_BUTTON = 0x1; // 5 buttons, arrows, edit
	public static final int MODE_5_BUTTON_NO_ARROWS = 0x2; // 5 buttons, no arrows

	/**
	 * Holds editModeGadget first, then per-cell inputs, then the count gadget and column-count
	 * gadget; every element added in this class is a HiddenInputG, which addRow relies on when it
	 * casts.
	 */
	private List hiddenInputs = new ArrayList();
	/**
	 * Number of per-cell hidden inputs created so far; addRow derives the 1-based row index from
	 * it, e.g. with 3 columns a value of 6 means two rows exist and the next three cells get row
	 * 3.
	 */
	private int hiddenInputCounter = 0;
	private HiddenInputG numHiddenInputsGadget;
	/**
	 * Holds "EDIT" while a row's values have been copied into the inputs for editing, and an empty
	 * string otherwise; the selection and reset notifiers test it.
	 */
	private HiddenInputG editModeGadget;
	final ButtonG removeButton;
	
	public static final String ADD_LABEL = "AddonList.AddButton.Label";
	public static final String RM_LABEL = "AddonList.RmButton.Label";
	public static final String EDIT_LABEL = "AddonList.EditButton.Label";
	public static final String UPDATE_LABEL = "AddonList.UpdateButton.Label";
	public static final String RESET_LABEL = "AddonList.ResetButton.Label";
	public static final String UP_LABEL = "AddonList.UpButton.Label";
	public static final String DOWN_LABEL = "AddonList.DownButton.Label";
	
	private ButtonG editButton = null;
	private ButtonG updateButton = null;
	private ButtonG resetButton = null;
	private ButtonG upButton = null;
	private ButtonG downButton = null;

	/**
	 * First column source that is a form element, used to return focus after each action; null
	 * when no ColByInput wraps a FormElementG, in which case no focus step is added.
	 */
	private FormElementG firstInput;

	private int mode;

	private boolean suppressArrows = false;

	public AddonListG(Context context, String name, Col[] cols) {
		this(context, name, cols, true);
	}

	public AddonListG(Context context, String name, Col[] cols, boolean reload) {
		this(context, name, cols, reload, MODE_2_BUTTON);
	}

	public AddonListG(Context context, String name, Col[] cols, boolean reload, int mode) {
		this(context, name, cols, reload, 
				context.getResource(ADD_LABEL),
				context.getResource(RM_LABEL), 
				context.getResource(EDIT_LABEL), 
				context.getResource(UPDATE_LABEL),
				context.getResource(RESET_LABEL), 
				mode);
	}

	public AddonListG(Context context, String name, Col[] cols, boolean reload, String addLabel,
			String removeLabel, String editLabel, String updateLabel, String resetLabel, int mode) {
		super(context, name, cols.length);
		setRadioButtons(true);
		setRadioButtonClone(true);
		// Row order is tied to the numbered hidden inputs, so users are not allowed to re-sort the
		// table.
		setDefaultSortOrder(-1);
		setUserCanChangeSortOrder(false);

		// The no-arrows variant behaves like MODE_5_BUTTON in every later check; only the button
		// labels differ.
		if (mode == MODE_5_BUTTON_NO_ARROWS) {
			mode = MODE_5_BUTTON;
			suppressArrows = true;
		}
		this.mode = mode;

		assert cols.length > 0;
		this.cols = cols;
		this.context = context;

		// Created with "0" as its default; when not reloading its value is forced to "0", and
		// prePopulateTableData sets it again anyway.
		numHiddenInputsGadget = new HiddenInputG(context, getName() + "." + NUM_HIDDEN_INPUTS, "0");
		if (!reload) {
			numHiddenInputsGadget.setValue("0");
		}
		editModeGadget = new HiddenInputG(context, getName() + ".editMode", "");
		hiddenInputs.add(editModeGadget);
		String[] newHead = new String[cols.length];
		for (int i = 0; i < cols.length; i++) {
			newHead[i] = cols[i].columnHeader;
		}
		setTableHeaders(newHead);
		int radioColumnWidth = 3; // percent
		// Integer division spreads what the radio column leaves over the data columns, e.g. 4
		// columns give (100-3)/4 = 24% each, leaving 1% unassigned.
		int otherColumnWidth = (100 - radioColumnWidth) / cols.length;
		for (int i = 0; i < cols.length; i++) {
			setColumnWidth(i, otherColumnWidth + "%");
		}

		// Must run before the notifiers below are built, because each of them captures firstInput
		// when it is created.
		firstInput = getFirstInput();

		// The "<< " prefix appears only in five-button mode with arrows, matching the " >>" suffix
		// on the edit button.
		addButton = new ButtonG(context, getName() + "_addBttn", ButtonG.Type.GENERIC, "",
				(mode == MODE_5_BUTTON && !suppressArrows ? "<< " : "") + addLabel,
				ButtonG.Size.SECONDARY);
		removeButton = new ButtonG(context, getName() + "_rmBttn", ButtonG.Type.GENERIC, "",
				removeLabel, ButtonG.Size.SECONDARY);

		if (mode == MODE_5_BUTTON) {
			editButton = new ButtonG(context, getName() + "_editBttn", ButtonG.Type.GENERIC, "",
					editLabel + (suppressArrows ? "" : " >>"), ButtonG.Size.SECONDARY);
			updateButton = new ButtonG(context, getName() + "_updBttn", ButtonG.Type.GENERIC, "",
					updateLabel, ButtonG.Size.SECONDARY);
			resetButton = new ButtonG(context, getName() + "_resetBttn", ButtonG.Type.GENERIC, "",
					resetLabel, ButtonG.Size.SECONDARY);
		}

		addButton.appendClickNotifier(getAddNotifier());
		removeButton.appendClickNotifier(getRmNotifier());
		// Remove starts disabled, as do edit and update below; the selection-change notifier
		// enables them once a row is selected.
		removeButton.setDisabled(true);

		if (mode == MODE_5_BUTTON) {
			editButton.appendClickNotifier(getEditNotifier());
			updateButton.appendClickNotifier(getUpdateNotifier());
			resetButton.appendClickNotifier(getResetNotifier());

			editButton.setDisabled(true);
			updateButton.setDisabled(true);
		}

		// Restores rows from earlier values before the selection notifiers are registered.
		prePopulateTableData(reload);

		// keep the button states in sync with the selected row
		addSelectionNotifier(getSelectionChangeNotifier());
		// Running the same notifier on page load makes the initial button states match a restored
		// selection.
		context.getPageLoadNotifier().addNotifier(getSelectionChangeNotifier());
		setDefaultSelectionToFirstRow(true);
	}

	public int getNumCols() {
		return cols.length;
	}

	public ButtonG getAddButton() {
		return addButton;
	}

	public ButtonG getRemoveButton() {
		return removeButton;
	}

	/**
	 * In any other mode editButton, updateButton and resetButton stay null, so with assertions off
	 * these getters return null.
	 */
	public ButtonG getEditButton() {
		assert mode == MODE_5_BUTTON;
		return editButton;
	}

	public ButtonG getUpdateButton() {
		assert mode == MODE_5_BUTTON;
		return updateButton;
	}

	public ButtonG getResetButton() {
		assert mode == MODE_5_BUTTON;
		return resetButton;
	}

	/**
	 * The null check makes the button and its notifiers get registered once, however often this is
	 * called; the enable notifier runs on each selection change and on page load.
	 */
	public ButtonG getUpButton() {
		if (upButton == null) {
			upButton = new ButtonG(context, getName() + "_upBttn", ButtonG.Type.GENERIC, "",
					context.getResource(UP_LABEL), ButtonG.Size.SECONDARY);
			CompoundNotifier upNotifier = new CompoundNotifier(new Notifier[] {
					new InvokeJSMethodNotifier("addOnlistGUpRow", new Notifier[] {
							new GadgetNameNotifier(this), new SimpleNotifier("" + cols.length) },
							false), new ResetAllFieldsNotifier() });
			if (firstInput != null) {
				upNotifier.addNotifier(new FocusInputNotifier(firstInput));
			}
			upButton.appendClickNotifier(upNotifier);
			Notifier enableUp = new InvokeJSMethodNotifier("addOnlistGEnableUpButton", new Notifier[] {
					new GadgetNameNotifier(this), new GadgetNameNotifier(upButton) }, false);
			addSelectionNotifier(enableUp);
			context.getPageLoadNotifier().addNotifier(enableUp);
		}
		return upButton;
	}

	public ButtonG getDownButton() {
		if (downButton == null) {
			downButton = new ButtonG(context, getName() + "_downBttn", ButtonG.Type.GENERIC, "",
					context.getResource(DOWN_LABEL), ButtonG.Size.SECONDARY);
			CompoundNotifier downNotifier = new CompoundNotifier(new Notifier[] {
					new InvokeJSMethodNotifier("addOnlistGDownRow", new Notifier[] {
							new GadgetNameNotifier(this), new SimpleNotifier("" + cols.length) },
							false), new ResetAllFieldsNotifier() });
			if (firstInput != null) {
				downNotifier.addNotifier(new FocusInputNotifier(firstInput));
			}
			downButton.appendClickNotifier(downNotifier);
			Notifier enableDown = new InvokeJSMethodNotifier("addOnlistGEnableDownButton", new Notifier[] {
					new GadgetNameNotifier(this), new GadgetNameNotifier(downButton) }, false);
			addSelectionNotifier(enableDown);
			context.getPageLoadNotifier().addNotifier(enableDown);
		}
		return downButton;
	}

	/**
	 * Builds a fresh notifier on each call: it emits a call that adds a row from the JavaScript
	 * array of current column values, then clears the updatable inputs and, if one exists, focuses
	 * the first input.
	 */
	public Notifier getAddNotifier() {
		CompoundNotifier result = new CompoundNotifier(new Notifier[] {
				new InvokeJSMethodNotifier("addonListGAddRowByValue", new Notifier[] {
						new GadgetNameNotifier(this),
						new GadgetNameNotifier(getCloneableButton()), new GetColumnValuesNotifier() },
						false), new ResetAllFieldsNotifier() });
		if (firstInput != null) {
			result.addNotifier(new FocusInputNotifier(firstInput));
		}
		return result;
	}

	/**
	 * After removing the selected row the row selector is set to empty, so the selection-change
	 * logic sees no selection.
	 */
	public Notifier getRmNotifier() {
		CompoundNotifier result = new CompoundNotifier(new Notifier[] {
				new InvokeJSMethodNotifier("addOnlistGRmRow", new Notifier[] {
						new GadgetNameNotifier(this), new SimpleNotifier("" + cols.length) }, false),
				new SetFieldValueNotifier(getRowSelectorInput(), "") });
		if (firstInput != null) {
			result.addNotifier(new FocusInputNotifier(firstInput));
		}
		return result;
	}

	/**
	 * Copies the selected row into the inputs and enters edit mode; add, remove and edit are
	 * disabled and update enabled, so only update, reset or a new selection ends the edit.
	 */
	private Notifier getEditNotifier() {
		CompoundNotifier result = new CompoundNotifier(new Notifier[] {
				new UpdateFieldsNotifier(), new SetFieldValueNotifier(editModeGadget, "EDIT"),
				new DisableButtonNotifier(addButton), new DisableButtonNotifier(removeButton),
				new DisableButtonNotifier(editButton), new EnableButtonNotifier(updateButton) });
		if (firstInput != null) {
			result.addNotifier(new FocusInputNotifier(firstInput));
		}
		return result;
	}

	/**
	 * Writes the current column values back into the selected row, clears the inputs and edit
	 * mode, and restores the button states that hold outside an edit.
	 */
	private Notifier getUpdateNotifier() {
		CompoundNotifier result = new CompoundNotifier(new Notifier[] {
				new InvokeJSMethodNotifier("addonListGUpdateRowByValue", new Notifier[] {
						new GadgetNameNotifier(this), new GetColumnValuesNotifier() }
						, false),
				new ResetAllFieldsNotifier(), new SetFieldValueNotifier(editModeGadget, ""),
				new EnableButtonNotifier(addButton), new EnableButtonNotifier(removeButton),
				new EnableButtonNotifier(editButton), new DisableButtonNotifier(updateButton) });
		if (firstInput != null) {
			result.addNotifier(new FocusInputNotifier(firstInput));
		}
		return result;
	}

	/**
	 * Abandons an edit without touching the row; edit and remove are then enabled only if the row
	 * selector holds a non-empty value, i.e. a row is still selected.
	 */
	private Notifier getResetNotifier() {
		CompoundNotifier result = new CompoundNotifier(new Notifier[] {
				new ResetAllFieldsNotifier(), new SetFieldValueNotifier(editModeGadget, ""),
				new EnableButtonNotifier(addButton),
				new ConditionalNotifier(new Equals(new GetFieldValueNotifier(getRowSelectorInput()), ""),
						new CompoundNotifier(new Notifier[] { new DisableButtonNotifier(editButton),
								new DisableButtonNotifier(removeButton) }), new CompoundNotifier(
								new Notifier[] { new EnableButtonNotifier(editButton),
										new EnableButtonNotifier(removeButton) })),
				new DisableButtonNotifier(updateButton) });
		return result;
	}

	/**
	 * In five-button mode, changing selection during an edit cancels it first; then edit and
	 * remove follow whether a row is selected. NoopNotifier fills the edit slots in two-button
	 * mode, where editButton is null.
	 */
	private Notifier getSelectionChangeNotifier() {
		return new CompoundNotifier(new Notifier[] {
				mode == MODE_5_BUTTON ? new ConditionalNotifier(new Equals(new GetFieldValueNotifier(
						editModeGadget), "EDIT"), new CompoundNotifier(new Notifier[] {
						new ResetAllFieldsNotifier(), new SetFieldValueNotifier(editModeGadget, ""),
						new EnableButtonNotifier(addButton), new DisableButtonNotifier(updateButton) }))
						: new NoopNotifier(),
				new ConditionalNotifier(new Equals(new GetFieldValueNotifier(getRowSelectorInput()),
						""), new CompoundNotifier(new Notifier[] {
						mode == MODE_5_BUTTON ? new DisableButtonNotifier(editButton)
								: new NoopNotifier(), new DisableButtonNotifier(removeButton) }),
						new CompoundNotifier(new Notifier[] {
								mode == MODE_5_BUTTON ? new EnableButtonNotifier(editButton)
										: new NoopNotifier(), new EnableButtonNotifier(removeButton) })) });
	}

	/**
	 * Returns null when no count has been stored; otherwise rows = count / columns, e.g. count "6"
	 * with 3 columns reads row_1_col_0 through row_2_col_2. Rows whose cells are all null or empty
	 * are left out, and a non-numeric count throws NumberFormatException.
	 */
	public Collection getTableData() {
		String numHiddenInputs = this.get(NUM_HIDDEN_INPUTS);
		if (null != numHiddenInputs && 0 != cols.length) {
			int numInputFields = Integer.parseInt(numHiddenInputs);
			int numRows = numInputFields / cols.length;
			Collection tableData = new ArrayList();
			for (int i = 1; i <= numRows; i++) {
				String[] row = new String[cols.length];
				boolean haveData = false;
				for (int j = 0; j < cols.length; j++) {
					row[j] = this.get(inputName(i, j));
					if (null != row[j] && 0 < row[j].length())
						haveData = true;
				}
				if (haveData)
					tableData.add(row);
			}
			return tableData;
		}
		return null;
	}

	/**
	 * Column whose value is the JavaScript expression getValue('name'); the name is inserted into
	 * the script as given.
	 */
	public static class ColByName extends Col {
		public final String name;

		public ColByName(String columnHeader, String name) {
			super(columnHeader);
			assert name != null;
			this.name = name;
		}

		public Notifier getNotifier() {
			return new Notifier() {
				public String emit() {
					return "getValue('" + name + "')";
				}
			};
		}

	}

	/**
	 * Rows are 1-based and columns 0-based, e.g. inputName(2, 0) gives "row_2_col_0".
	 */
	private static String inputName(int row, int col) {
		return "row_" + row + "_col_" + col;
	}

	private static final String NUM_COLUMNS = "numColumns";
	private static final String NUM_HIDDEN_INPUTS = "numHiddenDataInputs";

	/**
	 * Re-adds stored rows through super.addRow, creating their hidden inputs here rather than
	 * through this.addRow. Rows are renumbered from 1, so rows skipped by getTableData leave no
	 * gaps: with 3 columns, two kept rows give six inputs and a counter of 6.
	 */
	private void prePopulateTableData(boolean reload) {
		hiddenInputCounter = 0;
		if (reload && null != this.get(NUM_HIDDEN_INPUTS)) {
			Collection data = getTableData();
			Iterator iter = data.iterator();
			int i = 0;
			while (iter.hasNext()) {
				String[] row = (String[]) iter.next();
				super.addRow(row);
				for (int j = 0; j < cols.length; j++) {
					hiddenInputCounter++;
					HiddenInputG tmpHidden = new HiddenInputG(context, getName() + "."
							+ inputName(i + 1, j), row[j]);
					tmpHidden.setValue(row[j]);
					hiddenInputs.add(tmpHidden);
				}
				i++;
			}
		}
		// Without reload the loop above is skipped and the count is 0, matching
		// hiddenInputCounter; both counter gadgets end up after the row inputs.
		numHiddenInputsGadget.setValue(Integer.toString(reload ? hiddenInputCounter : 0));
		hiddenInputs.add(numHiddenInputsGadget);
		HiddenInputG tmpHidden = new HiddenInputG(context, this.getName() + "." + NUM_COLUMNS,
				Integer.toString(cols.length));
		tmpHidden.setValue(Integer.toString(cols.length));
		hiddenInputs.add(tmpHidden);

	}

	/**
	 * Appends the displayed row and one hidden input per cell, then moves the count gadget to the
	 * end of the list with its updated value.
	 */
	public void addRow(String[] row) {
		assert (row.length == cols.length);
		super.addRow(row);
		for (int i = 0; i < cols.length; i++) {
			HiddenInputG tmpHidden = new HiddenInputG(context, getName() + "."
					+ inputName(1 + hiddenInputCounter++ / cols.length, i), row[i]);
			tmpHidden.setValue(row[i]);
			hiddenInputs.add(tmpHidden);
		}
		Iterator iter = hiddenInputs.iterator();
		while (iter.hasNext()) {
			HiddenInputG input = (HiddenInputG) iter.next();
			// Only the first gadget with the count name is removed, so exactly one count gadget
			// remains after re-adding it.
			if (input.getName().equals(getName() + "." + NUM_HIDDEN_INPUTS)) {
				iter.remove();
				break;
			}
		}
		numHiddenInputsGadget.setValue(Integer.toString(hiddenInputCounter));
		hiddenInputs.add(numHiddenInputsGadget);

	}

	public Collection getHiddenInputs() {
		return hiddenInputs;
	}

	/**
	 * Reads a table by name without a gadget instance, using the stored column count; null is
	 * returned when either counter is absent or the column count is 0, which the division turns
	 * into an ArithmeticException.
	 */
	public static Collection getTableData(Context context, String name) {
		String numHiddenInputs = get(context, name, NUM_HIDDEN_INPUTS);
		String numColumnsString = get(context, name, NUM_COLUMNS);
		if (null != numHiddenInputs && null != numColumnsString) {
			int numInputFields = Integer.parseInt(numHiddenInputs);
			int numColumns = Integer.parseInt(numColumnsString);
			int numRows;
			try {
				numRows = numInputFields / numColumns;
			} catch (ArithmeticException ex) {
				return null;
			}
			Collection tableData = new ArrayList();
			for (int i = 0; i < numRows; i++) {
				String[] row = new String[numColumns];
				boolean haveData = false;
				for (int j = 0; j < numColumns; j++) {
					row[j] = get(context, name, inputName(i + 1, j));
					if (null != row[j] && 0 < row[j].length())
						haveData = true;
				}
				if (haveData)
					tableData.add(row);
			}
			return tableData;
		}
		return null;
	}

	/**
	 * Blanks every stored cell value and sets both counters to "0", so a later getTableData
	 * returns an empty collection; nothing happens when either counter is absent or the column
	 * count is 0.
	 */
	public static void clearTableData(Context context, String name) {
		String numHiddenInputs = get(context, name, NUM_HIDDEN_INPUTS);
		String numColumnsString = get(context, name, NUM_COLUMNS);
		if (null != numHiddenInputs && null != numColumnsString) {
			int numInputFields = Integer.parseInt(numHiddenInputs);
			int numColumns = Integer.parseInt(numColumnsString);
			int numRows;
			try {
				numRows = numInputFields / numColumns;
			} catch (ArithmeticException ex) {
				return;
			}
			for (int i = 0; i < numRows; i++) {
				for (int j = 0; j < numColumns; j++) {
					set(context, name + "." + inputName(i + 1, j), "");
				}
			}
			set(context, name, NUM_HIDDEN_INPUTS, "0");
			set(context, name, NUM_COLUMNS, "0");
		}
	}

	/**
	 * The column count is taken from the first row, so every row needs at least that many cells;
	 * an empty array stores both counters as "0".
	 */
	public static void setTableData(Context context, String name, String[][] tableData) {
		assert tableData != null;
		int numRows = tableData.length;
		int numColumns = numRows > 0 ? tableData[0].length : 0;
		int numInputFields = numRows * numColumns;
		for (int i = 0; i < numRows; i++) {
			for (int j = 0; j < numColumns; j++) {
				set(context, name + "." + inputName(i + 1, j), tableData[i][j]);
			}
		}
		set(context, name, NUM_HIDDEN_INPUTS, Integer.toString(numInputFields));
		set(context, name, NUM_COLUMNS, Integer.toString(numColumns));
	}

	/**
	 * Returns the first column that is a ColByInput wrapping a FormElementG, or null when there is
	 * none.
	 */
	private FormElementG getFirstInput() {
		for (int i = 0; i < cols.length; i++) {
			if (cols[i] instanceof ColByInput && ((ColByInput) cols[i]).input instanceof FormElementG) {
				return (FormElementG) ((ColByInput) cols[i]).input;
			}
		}
		return null;
	}

	/**
	 * Base column type: a header plus a notifier emitting the JavaScript expression for the
	 * column's current value.
	 */
	public abstract static class Col {
		public final String columnHeader;

		public abstract Notifier getNotifier();

		public Col(String columnHeader) {
			assert columnHeader != null;
			this.columnHeader = columnHeader;
		}
	}

	/**
	 * Columns whose source can be written from a row cell during an edit and reset afterwards;
	 * only these take part in the update and reset notifiers.
	 */
	public abstract static class UpdatableCol extends Col {

		public UpdatableCol(String columnHeader) {
			super(columnHeader);
		}

		public abstract Notifier getUpdateNotifier();

		public abstract Notifier getResetNotifier();
	}

	public static class ColByInput extends UpdatableCol {

		public final Gadget input;
		private Notifier resetValue;

		public ColByInput(String columnHeader, Gadget input) {
			this(columnHeader, input, "");
		}

		public ColByInput(String columnHeader, Gadget input, Notifier resetValue) {
			super(columnHeader);
			assert input != null;
			this.input = input;
			assert resetValue != null;
			this.resetValue = resetValue;
		}

		public ColByInput(String columnHeader, Gadget input, String resetValue) {
			this(columnHeader, input, new StringNotifier(resetValue));
		}

		public Notifier getNotifier() {
			return new GetFieldValueNotifier(input);
		}

		public Notifier getUpdateNotifier() {
			// Relies on a JavaScript variable named value holding the cell text, which
			// UpdateFieldsNotifier declares and sets just before this statement.
			return new SetFieldValueNotifier(input, new VariableNotifier("value"));
		}

		public Notifier getResetNotifier() {
			return new SetFieldValueNotifier(input, resetValue);
		}

	}

	/**
	 * Joins all cells of all rows with delim and has no separate row marker, e.g.
	 * [["a","b"],["c","d"]] with "|" gives "a|b|c|d".
	 */
	public static String encodeTableData(String data[][], String delim) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			String row[] = data[i];
			for (int j = 0; j < row.length; j++) {
				if (i > 0 || j > 0)
					result.append(delim);
				// strip the delimiter from values so the result can be split again
				String s = row[j].replace(delim, "");
				result.append(s);
			}
		}
		return result.toString();
	}

	/**
	 * The quoted delimiter is matched literally, and limit -1 keeps trailing empty values.
	 * rowCount = values / numCols, so leftovers are dropped: "a|b|c|d|e" with 2 columns gives
	 * [[a,b],[c,d]]. numCols must be positive.
	 */
	public static String[][] decodeTableData(String encoded, int numCols, String delim) {
		List result = new ArrayList();
		String[] splitValues = encoded.split(Pattern.quote(delim), -1);
		int rowCount = splitValues.length / numCols;
		for (int i = 0, idx = 0; i < rowCount && splitValues.length >= (idx + numCols); i++) {
			List rowValues = new ArrayList();
			for (int j = 0; j < numCols; j++) {
				rowValues.add(splitValues[idx++]);
			}
			result.add(rowValues.toArray(new String[rowValues.size()]));
		}
		return (String[][]) result.toArray(new String[result.size()][]);
	}

	/**
	 * Column whose value is the selected row of another table, read through that table's row
	 * selector input.
	 */
	public static class ColByTableSelection extends ColByInput {

		/**
		 * This constructor assumes the table has
		 * {@linkplain ColumnTableG#setRadioButtons} set true
		 */
		public ColByTableSelection(String columnHeader, ColumnTableG table) {
			this(columnHeader, table, "");
		}

		public ColByTableSelection(String columnHeader, ColumnTableG table, String resetValue) {
			super(columnHeader, table.getRowSelectorInput(), resetValue);
			// The check runs after the super call, so the selector input is looked up twice.
			assert table.getRowSelectorInput() instanceof RadioButtonGroupG : "Multiple selection not supported";
		}
	}

	/**
	 * Column holding a whole nested list, encoded into one cell with the given delimiter; update
	 * repopulates that list from the cell text and reset clears it.
	 */
	public static class ColByAddonList extends UpdatableCol {
		private AddonListG src;
		private String delimiter;

		public ColByAddonList(String columnHeader, AddonListG src, String delimiter) {
			super(columnHeader);
			this.src = src;
			this.delimiter = delimiter;
		}

		public Notifier getNotifier() {
			return new InvokeJSMethodNotifier("addOnlistGEncode", new Notifier[] {
					new GadgetNameNotifier(src), new SimpleNotifier("" + src.cols.length),
					new StringNotifier(delimiter) }, true);
		}

		public Notifier getUpdateNotifier() {
			return new InvokeJSMethodNotifier("addOnlistPopulate", new Notifier[] {
					new GadgetNameNotifier(src), new SimpleNotifier("" + src.cols.length),
					new StringNotifier(delimiter), new VariableNotifier("value") }, false);
		}

		public Notifier getResetNotifier() {
			return new InvokeJSMethodNotifier("addOnlistGClear", new Notifier[] {
					new GadgetNameNotifier(src), new SimpleNotifier("" + src.cols.length) }, false);
		}
	}

	/**
	 * Column whose value comes from any notifier; it is not updatable, so edit and reset leave it
	 * unchanged.
	 */
	public static class ColByNotifier extends Col {
		public final Notifier valueNotifier;

		public ColByNotifier(String columnHeader, Notifier valueNotifier) {
			super(columnHeader);
			assert valueNotifier != null;
			this.valueNotifier = valueNotifier;
		}

		public Notifier getNotifier() {
			return valueNotifier;
		}
	}

	/**
	 * Emits a JavaScript array literal of the column value expressions, e.g. "[expr0,expr1]" for
	 * two columns; getNumColumns is the count passed to the superclass, equal to cols.length.
	 */
	private class GetColumnValuesNotifier implements Notifier {

		public String emit() {
			StringBuffer inputs = new StringBuffer("[");
			for (int i = 0; i < getNumColumns(); i++) {
				if (i > 0)
					inputs.append(",");
				inputs.append(cols[i].getNotifier().emit());
			}
			inputs.append("]");
			return inputs.toString();
		}
	};

	/**
	 * Concatenates the reset statements of all updatable columns; other columns contribute
	 * nothing, and no updatable columns yields an empty string.
	 */
	private class ResetAllFieldsNotifier implements Notifier {

		public String emit() {
			StringBuffer result = new StringBuffer();
			for (int i = 0; i < getNumColumns(); i++) {
				if (cols[i] instanceof UpdatableCol) {
					UpdatableCol col = (UpdatableCol) cols[i];
					result.append(col.getResetNotifier().emit());
				}
			}
			return result.toString();
		}
	};

	/**
	 * Emits a block that finds the selected row and runs each updatable column's update with value
	 * set to that cell's first text node, or '' if it has none; nothing runs when no row is
	 * selected (selRow below 0).
	 */
	private class UpdateFieldsNotifier implements Notifier {

		public String emit() {
			StringBuffer result = new StringBuffer();
			result.append("{");
			result.append("var table =  document.getElementById('" + getName() + "');");
			result.append("var rowIndex = findSelectedTableRow(table);");
			result.append("var selRow = getAbsoluteTableRowIndex(rowIndex);");
			result.append("if(selRow >= 0) {");
			result.append("var cell; var text; var value;");
			for (int i = 0; i < cols.length; i++) {
				if (cols[i] instanceof UpdatableCol) {
					UpdatableCol col = (UpdatableCol) cols[i];
					// Cell index i + 1 skips the leading radio-button cell of each row.
					result.append("cell = table.rows[selRow].cells[" + (i + 1) + "];");
					result.append("text = cell.childNodes[0];");
					result.append("value = text ? text.data : '';");
					result.append(col.getUpdateNotifier().emit());
					result.append(";");
				}
			}
			result.append("}};");
			return result.toString();
		}
	};

	/**
	 * Only false is accepted; passing true fails the assertion when assertions are enabled.
	 */
	public void setModifySelection(boolean modifySelection) {
		assert !modifySelection : "method not supported";
	}

	/**
	 * Emits an empty string, filling a notifier slot where no action is wanted.
	 */
	private static class NoopNotifier extends SimpleNotifier {

		public NoopNotifier() {
			super("");
		}
	}
}
