package com.hp.vse.ui.glib;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * A widget for picking a date.
 */
public class DateSelectG extends FormElementG {

	/** Text box for entering the date */
	private TextEditG myDateTextBox;

	/** This constant is the name of the text box inside this widget. */
	public static final String DATE_TEXTBOX_NAME = "_dateTextBox";

	/**  String denoting the granularity field */
	public static final String DISPLAY_GRANULARITY_STRING = "_displayG";

	/**  String for on form submit */
	private static final String FORM_SUBMIT_JS = PageG
			.getFormSubmitCommand();

	/**  String denoting the Hour dropdown field */
	public static final String HOUR_SELECT_NAME = "_hourSelect";

	/** Number of hours per day */
	public static final int HOURS_PER_DAY = 24;

	/** String denoting the Minute dropdown field */
	public static final String MINUTE_SELECT_NAME = "_minuteSelect";

	/** Number of minutes per hour */
	public static final int MINUTES_PER_HOUR = 60;

	/**  String denoting the Second dropdown field */
	public static final String SECOND_SELECT_NAME = "_secondSelect";

	/** Number of seconds in a day */
	public static final int SECONDS_PER_DAY = 24 * 60 * 60;

	/** Number of seconds in an hour */
	public static final int SECONDS_PER_HOUR = 60 * 60;

	/** Numberof seconds in a minute */
	public static final int SECONDS_PER_MINUTE = 60;

	/**
	 * Property suffix and value marking that the last entered date could not
	 * be parsed.
	 */
	private static final String FORMAT_ERROR = "formatError";

	/** The resource bundle for this object */
	private ResourceBundle myBundle;

	/** The layout gadget for this panel */
	private LayoutG myDateLayout;

	/** The label for the component. */
	private String myLabel;

	/** The default selected time. */
	private Calendar myDefaultSelectedTime;

	/**
	 * Granularity to be displayed to the user, in seconds.
	 */
	private int myDisplayGranularity;

	/** Calendar tool for the hour selection. */
	private SelectG myHourSelect;

	/** Calendar tool for the minute selection. */
	private SelectG myMinuteSelect;

	/** Calendar tool for the second selection */
	private SelectG mySecondSelect;

	/** Timezone string */
	private StringG myTimeZoneG;

	/** The timezone to use for this object, default is context timezone */
	private TimeZone myTimeZone;

	/** Contains the users last selected time. */
	private Calendar mySelectedTime;

	/**
	 * To get the type-in information from the date-time construction.
	 * 
	 * 
	 * @param context
	 *            The context of the page data in the HTTP session
	 * @param id
	 *            Name of the date select gadget
	 * @return calendar
	 */
	public static Calendar getUserSelectedTime(Context context, String id) {
		return getUserSelectedTime(context, id, null);
	}

	/**
	 * To get the type-in information from the date-time construction.
	 * 
	 * 
	 * @param context
	 *            The context of the page data in the HTTP session
	 * @param id
	 *            Name of the date select gadget
	 * @param timeZone
	 *            timezone for the date selected, if null, context timezone will
	 *            be used.
	 * @return calendar
	 */
	public static Calendar getUserSelectedTime(Context context, String id,
			TimeZone timeZone) {
		if (timeZone == null) {
			timeZone = context.getTimeZone();
		}
		String displayGranularityString = Gadget.get(context, id
				+ DISPLAY_GRANULARITY_STRING);
		// Clear the error flag first, so a failure from an earlier call does not stop
		// populateDateTextBox from showing the date.
		context.setProperty(id + FORMAT_ERROR, "");
		String sDate = null;
		// If we don't have a granularity, return null.
		if (displayGranularityString != null) {
			try {
				int displayGranularity = Integer
						.parseInt(displayGranularityString);

				// Selected date from text box
				sDate = Gadget.get(context, id + DATE_TEXTBOX_NAME);
				Calendar userSelectedDate = null;
				ResourceBundle bundle = context.getBundle();
				// build the date pattern from the localized format.
				String formatString = bundle
						.getString("DateSelectG.date.format");
				MessageFormat form = new MessageFormat(formatString);
				Object[] args = { "yyyy", "MM", "dd" };
				// The localized pattern orders the placeholders and this fills in SimpleDateFormat
				// letters. A bundle value of "{1}/{2}/{0}" would give "MM/dd/yyyy". The same
				// pattern is built in setSelectedTime and populateDateTextBox, so the written and
				// parsed text agree.
				String simpleDateFormatString = form.format(args);

				// Configure the format the user entered (as above):
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						simpleDateFormatString, context.getLocale());
				dateFormat.setTimeZone(timeZone);
				// Strict parsing rejects impossible dates such as day 31 of a 30-day month instead
				// of rolling them into the next month.
				dateFormat.setLenient(false);

				ParsePosition parsePos = new ParsePosition(0);

				Date selectedDate = dateFormat.parse(sDate, parsePos);

				// With a ParsePosition, parse reports failure by returning null rather than
				// throwing. An index short of the end means trailing text, so input with extra
				// characters after the date is rejected.
				if (selectedDate == null || parsePos.getIndex() < sDate.length()) {
					ResourceBundle theBundle = context.getBundle();
					String errMsg = theBundle
							.getString("DateSelectG.date.Error.Label") + sDate;

					// The flag makes the next populateDateTextBox skip writing the stored date
					// into the text box.
					context.setProperty(id + FORMAT_ERROR, FORMAT_ERROR);
					// This runs more than once per request (the constructors and setSelectedTime
					// each call determineSelectedTime), so the check keeps the same message from
					// being listed twice.
					if (!context.getErrors().contains(errMsg)) {
						context.addError(errMsg);
					}
					return null;
				}

				// The user selected Date from the text box
				userSelectedDate = Calendar.getInstance();
				userSelectedDate.clear();
				// The zone is set before any field is changed, so the hour and minute from the
				// dropdowns are taken in the gadget's zone.
				userSelectedDate.setTimeZone(timeZone);
				userSelectedDate.setTime(selectedDate);

				// Only the dropdowns rendered for this granularity are read, with the same nesting
				// as setSelectedTime. For example, 300 (five minutes) reads hour and minute, and
				// seconds stay 0 from the date-only parse. A missing dropdown value makes parseInt
				// throw NumberFormatException, handled below.
				if (displayGranularity < SECONDS_PER_DAY) {
					// Take the hour/minute/second from the dropdowns that are
					// shown for this granularity.
					userSelectedDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(Gadget
							.get(context, id + HOUR_SELECT_NAME)));

					if (displayGranularity < SECONDS_PER_HOUR) {
						userSelectedDate.set(Calendar.MINUTE, Integer
								.parseInt(Gadget.get(context, id
										+ MINUTE_SELECT_NAME)));
						if (displayGranularity < SECONDS_PER_MINUTE) {
							userSelectedDate.set(Calendar.SECOND, Integer
									.parseInt(Gadget.get(context, id
											+ SECOND_SELECT_NAME)));
						}
					}
				}

				return (Calendar) userSelectedDate.clone();
			} catch (NumberFormatException ex) {

				ResourceBundle theBundle = context.getBundle();
				String errMsg = theBundle
						.getString("DateSelectG.date.Error.Label") + sDate;
				context.setProperty(id + FORMAT_ERROR, FORMAT_ERROR);
				if (!context.getErrors().contains(errMsg)) {
					context.addError(errMsg);
				}
				return null;
			} catch (NullPointerException ex) {

				ResourceBundle theBundle = context.getBundle();
				String errMsg = theBundle
						.getString("DateSelectG.date.Error.Label") + sDate;
				context.setProperty(id + FORMAT_ERROR, FORMAT_ERROR);
				if (!context.getErrors().contains(errMsg)) {
					context.addError(errMsg);
				}
				return null;
			}

		} else {
			// The granularity value is written by setSelectedTime and by the hidden input in
			// getInputObjectNodeList. Without it there is nothing to read, and the caller falls
			// back to its default.
			return null;
		}
	}

	/**
	 * Sets the date in the hidden controls.
	 * 
	 * @param context
	 *            The context of the page data in the HTTP session
	 * @param id
	 *            Name of the date select gadget
	 * @param selectedDate
	 *            The date to display to the user
	 * @param displayGranularity
	 *            The granularity to display to the user, in seconds.
	 */
	public static void setSelectedTime(Context context, String id,
			Calendar selectedDate, int displayGranularity) {
		setSelectedTime(context, id, selectedDate, displayGranularity, null);
	}

	/**
	 * Sets the date in the hidden controls.
	 * 
	 * @param context
	 *            The context of the page data in the HTTP session
	 * @param id
	 *            Name of the date select gadget
	 * @param selectedDate
	 *            The date to display to the user
	 * @param displayGranularity
	 *            The granularity to display to the user, in seconds.
	 * @param timeZone
	 *            timezone for the date selected, if null, context timezone will
	 *            be used.
	 */
	public static void setSelectedTime(Context context, String id,
			Calendar selectedDate, int displayGranularity, TimeZone timeZone) {
		assert displayGranularity > 0;
		assert selectedDate != null;
		if (timeZone == null) {
			timeZone = context.getTimeZone();
		}
		// This changes the zone of the caller's Calendar. The instant stays the same, but the
		// fields read below are recomputed in this zone.
		selectedDate.setTimeZone(timeZone);

		set(context, id + DISPLAY_GRANULARITY_STRING, Integer
				.toString(displayGranularity));
		// render the selected date in the text box
		ResourceBundle bundle = context.getBundle();
		// build the date pattern from the localized format.
		String formatString = bundle.getString("DateSelectG.date.format");
		// The granularity written just above is what getUserSelectedTime reads back to decide
		// which dropdown values to parse.
		MessageFormat form = new MessageFormat(formatString);
		Object[] args = { "yyyy", "MM", "dd" };
		String simpleDateFormatString = form.format(args);

		// Configure the format the user entered (as above):
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				simpleDateFormatString, context.getLocale());
		dateFormat.setTimeZone(timeZone);
		String dateString = dateFormat.format(selectedDate.getTime());
		set(context, id + DATE_TEXTBOX_NAME, dateString);

		// if granularity < day
		if (displayGranularity < SECONDS_PER_DAY) {
			set(context, id + HOUR_SELECT_NAME, Integer.toString(selectedDate
					.get(Calendar.HOUR_OF_DAY)));
			// Only fields coarser than the granularity are written, matching the dropdowns that
			// are rendered and read back.
			if (displayGranularity < SECONDS_PER_HOUR) {
				set(context, id + MINUTE_SELECT_NAME, Integer
						.toString(selectedDate.get(Calendar.MINUTE)));
				if (displayGranularity < SECONDS_PER_MINUTE) {
					set(context, id + SECOND_SELECT_NAME, Integer
							.toString(selectedDate.get(Calendar.SECOND)));
				}
			}
		}

	}

	/** Are we showing the user hours? */
	private boolean myShowToHours = false;

	/** Are we showing the user minutes? */
	private boolean myShowToMinutes = false;

	/** If true, the form is submitted when the date text box loses focus. */
	private boolean mySubmitOnBlur = false;

	/** If true, the form is submitted when the date or time is changed. */
	private boolean mySubmitOnChange = true;

	/** Are we showing the user seconds? */
	private boolean myShowToSeconds = false;

	/** Do we have a valid last selection from the user? */
	private boolean myUserSelected = false;

	/** If true, the date text box and the dropdowns are disabled. */
	private boolean myIsDisabled = false;

	/**
	 * Create a date select gadget with the context timezone and a display
	 * granularity of a day. When in a form, changing the date submits the
	 * form.
	 * 
	 * @param context
	 *            The context of the page data in the HTTP session
	 * @param nameIn
	 *            Name of this element
	 * @param sLabelIn
	 *            The label to display
	 * @param selectedTimeIn
	 *            the default selected time.
	 */
	public DateSelectG(Context context, String nameIn, String sLabelIn,
			Calendar selectedTimeIn) {
		// A granularity of one day shows only the date text box, with no time dropdowns.
		this(context, nameIn, sLabelIn, selectedTimeIn, SECONDS_PER_DAY);
	}

	/**
	 * Create a date select gadget with the context timezone. When in a form,
	 * changing the date submits the form.
	 * 
	 * @param context
	 *            The context of the page data in the HTTP session
	 * @param nameIn
	 *            Name of this element
	 * @param sLabelIn
	 *            The label to display
	 * @param selectedTimeIn
	 *            the default selected time.
	 * @param displayGranularityIn
	 *            Granularity of the calendar to display, in seconds. 60 means
	 *            that we are displaying to the minute. Needs to divide into
	 *            the next larger unit, else the selectable values won't be
	 *            even (5 goes into 60, 7 doesn't). Cannot be zero.
	 */
	public DateSelectG(Context context, String nameIn, String sLabelIn,
			Calendar selectedTimeIn, int displayGranularityIn) {
		this(context, nameIn, sLabelIn, selectedTimeIn, displayGranularityIn,
				null);
	}

	/**
	 * Create a date select gadget. When in a form, changing the date submits
	 * the form.
	 * 
	 * @param context
	 *            The context of the page data in the HTTP session
	 * @param nameIn
	 *            Name of this element
	 * @param sLabelIn
	 *            The label to display
	 * @param selectedTimeIn
	 *            the default selected time.
	 * @param displayGranularityIn
	 *            Granularity of the calendar to display, in seconds. 60 means
	 *            that we are displaying to the minute. Needs to divide into
	 *            the next larger unit, else the selectable values won't be
	 *            even (5 goes into 60, 7 doesn't). Cannot be zero.
	 * @param timeZoneIn
	 *            Timezone for the date selected, if null, context timezone will
	 *            be used.
	 */
	public DateSelectG(Context context, String nameIn, String sLabelIn,
			Calendar selectedTimeIn, int displayGranularityIn, TimeZone timeZoneIn) {
		// The delegated constructor has already taken the current time as default and read any
		// submitted value. This replaces the default with the given time and reads the submitted
		// value again. A value the user entered stays, because myUserSelected is already true.
		this(context, nameIn, sLabelIn, displayGranularityIn, timeZoneIn);
		assert selectedTimeIn != null;
		setSelectedTimeDefault(selectedTimeIn);
		determineSelectedTime();

	}

	/**
	 * set if this gadget is disabled.
	 * 
	 * @param isDisabled
	 *            - boolean value
	 */
	@Override
	public void setDisabled(boolean isDisabled) {
		super.setDisabled(isDisabled);
		// A local copy is kept because the text box and dropdowns are built later, at render, and
		// read this flag.
		myIsDisabled = isDisabled;
	}

	/**
	 * Create a date select gadget with the context timezone. When in a form,
	 * changing the date submits the form. Default time is the current time.
	 * 
	 * @param context
	 *            The context of the page data in the HTTP session
	 * @param nameIn
	 *            Name of this element
	 * @param sLabelIn
	 *            The label to display
	 * @param displayGranularityIn
	 *            Granularity of the calendar to display, in seconds. 60 means
	 *            that we are displaying to the minute. Needs to divide into
	 *            the next larger unit, else the selectable values won't be
	 *            even (5 goes into 60, 7 doesn't). Cannot be zero.
	 */
	public DateSelectG(Context context, String nameIn, String sLabelIn,
			int displayGranularityIn) {
		this(context, nameIn, sLabelIn, displayGranularityIn, null);

	}

	/**
	 * Create a date select gadget. When in a form, changing the date submits
	 * the form. Default time is the current time.
	 * 
	 * @param context
	 *            The context of the page data in the HTTP session
	 * @param nameIn
	 *            Name of this element
	 * @param sLabelIn
	 *            The label to display
	 * @param displayGranularityIn
	 *            Granularity of the calendar to display, in seconds. 60 means
	 *            that we are displaying to the minute. Needs to divide into
	 *            the next larger unit, else the selectable values won't be
	 *            even (5 goes into 60, 7 doesn't). Cannot be zero.
	 * @param timeZoneIn
	 *            timezone for the date selected, if null, context timezone will
	 *            be used.
	 */
	public DateSelectG(Context context, String nameIn, String sLabelIn,
			int displayGranularityIn, TimeZone timeZoneIn) {
		super(context, nameIn, "");

		assert context != null;
		assert nameIn != null;
		assert sLabelIn != null;
		assert displayGranularityIn > 0;

		// The zone is fixed here and used for the default, display and the time-zone label.
		myTimeZone = (timeZoneIn != null) ? timeZoneIn : context.getTimeZone();
		myBundle = context.getBundle();

		myDisplayGranularity = displayGranularityIn;
		myLabel = sLabelIn;

		// The current time becomes the default, truncated by setSelectedTimeDefault. A submitted
		// value read next replaces it.
		setSelectedTimeDefault((Calendar) Calendar.getInstance().clone());
		determineSelectedTime();
	}

	/**
	 * Overridden so that no onchange/onblur events are added on the top
	 * level; the inner gadgets carry them.
	 */
	@Override
	protected void addFormChangeEvents() {

	}

	/**
	 * Create the date text box. Only used before populating or getting the node
	 * list. Creates a hint and a hover over statement.
	 */
	private void createDateTextBox() {

		// build the hint from the localized format.
		String formatString = myBundle.getString("DateSelectG.date.format");
		String yearString = myBundle
				.getString("DateSelectG.date.year.hint");
		String monthString = myBundle
				.getString("DateSelectG.date.month.hint");
		String dayString = myBundle.getString("DateSelectG.date.day.hint");

		// The hint uses the same localized pattern as parsing, so the year, month and day hints
		// appear in the order the user must type them.
		MessageFormat form = new MessageFormat(formatString);
		Object[] args = { yearString, monthString, dayString };
		String hintString = form.format(args);

		myDateTextBox = new TextEditG(getContext(), getName()
				+ DATE_TEXTBOX_NAME, myLabel, 10, 10);
		myDateTextBox.setHint(hintString, true);
		form = new MessageFormat(
				myBundle.getString("DateSelectG.date.hover.format"));
		args = new Object[] { hintString };
		myDateTextBox.setTitle(form.format(args));
		myDateTextBox.setRequired(true);

		// The submit flags are read only here, when the text box is built at render, so
		// setSubmitOnBlur and setSubmitOnChange must be called before rendering.
		if (mySubmitOnBlur) {
			setOnblurJS(FORM_SUBMIT_JS);
		}
		if (mySubmitOnChange) {
			setOnchangeJS(FORM_SUBMIT_JS);
		}

		if (myIsDisabled) {
			myDateTextBox.setDisplayOnly(myIsDisabled);
			myDateTextBox.setDisabled(myIsDisabled);
		}
	}

	/**
	 * Create the selection gadgets: text box, hour, minute, second. Calls
	 * createDateTextBox.
	 */
	private void createSelectionGadgets() {
		createDateTextBox();
		// Create the hour, minute, & second dropdowns.
		String tz = myTimeZone.getDisplayName(false, TimeZone.SHORT);

		// The abbreviation is taken at the selected instant, so it follows daylight saving for
		// that date. The getDisplayName call above always gives the standard-time name.
		if (mySelectedTime != null) {
			mySelectedTime.setTimeZone(myTimeZone);
			SimpleDateFormat dateFormat = new SimpleDateFormat("z");
			dateFormat.setTimeZone(myTimeZone);
			tz = dateFormat.format(mySelectedTime.getTime());
		}
		// Each finer level also creates every coarser dropdown. The asserts require the
		// granularity to divide the unit evenly, e.g. 15 into 60 or 7200 into 86400. A day or more
		// creates no dropdowns and leaves every show flag false.
		if (myDisplayGranularity < SECONDS_PER_MINUTE) {
			assert (SECONDS_PER_MINUTE % myDisplayGranularity == 0);
			myShowToSeconds = true;
			mySecondSelect = new SelectG(getContext(), getName()
					+ SECOND_SELECT_NAME, "", 1);
			myMinuteSelect = new SelectG(getContext(), getName()
					+ MINUTE_SELECT_NAME, "", 1);
			myHourSelect = new SelectG(getContext(), getName()
					+ HOUR_SELECT_NAME, "", 1);
			myTimeZoneG = new StringG(getContext(), getName() + "_tzDis", tz);
		} else if (myDisplayGranularity < SECONDS_PER_HOUR) {
			assert (SECONDS_PER_HOUR % myDisplayGranularity == 0);
			myShowToMinutes = true;
			myMinuteSelect = new SelectG(getContext(), getName()
					+ MINUTE_SELECT_NAME, "", 1);
			myHourSelect = new SelectG(getContext(), getName()
					+ HOUR_SELECT_NAME, "", 1);
			myTimeZoneG = new StringG(getContext(), getName() + "_tzDis", tz);
		} else if (myDisplayGranularity < SECONDS_PER_DAY) {
			assert (SECONDS_PER_DAY % myDisplayGranularity == 0);
			myShowToHours = true;
			myHourSelect = new SelectG(getContext(), getName()
					+ HOUR_SELECT_NAME, "", 1);
			myTimeZoneG = new StringG(getContext(), getName() + "_tzDis", tz);
		}
	}

	/**
	 * Set the myUserSelected and mySelectedTime. If a valid value was
	 * previously inputted into this widget, set the date to that value. If not,
	 * return to the default.
	 */
	private void determineSelectedTime() {
		// A valid submitted value wins; otherwise the selection is reset from the default.
		Calendar selectedTime = getUserSelectedTime(getContext(), getName());
		if (selectedTime != null) {
			mySelectedTime = selectedTime;
			myUserSelected = true;
		} else {
			myUserSelected = false;
			setSelectedTimeDefault(myDefaultSelectedTime);
		}

	}

	/**
	 * Get the Elements to display. Called by getInputObjectNodeList. Calls
	 * populate date text box.
	 * 
	 * @return ArrayList of the display elements
	 */
	private ArrayList<Gadget> getDisplayElements() {
		int displayCol = 0;
		ArrayList<Gadget> displayList = new ArrayList<Gadget>();

		displayList.add(displayCol++, myDateTextBox);
		populateDateTextBox();

		// The cell order is text box, space, hour, then colon and minute, then colon and second,
		// then zone. Granularity 60 gives six cells.
		if (myShowToHours || myShowToMinutes || myShowToSeconds) {
			StringG space = new StringG(getContext(), getName() + "_space", "\u00A0");
			displayList.add(displayCol++, space);

			if (myIsDisabled) {
				myHourSelect.setDisabled(true);
			}
			displayList.add(displayCol++, myHourSelect);
			populateHourSelect();

			if (myShowToMinutes || myShowToSeconds) {
				StringG colon = new StringG(getContext(), getName() + "_colon", ":");
				displayList.add(displayCol++, colon);
				displayList.add(displayCol++, myMinuteSelect);
				populateMinuteSelect();
				if (myShowToSeconds) {
					StringG colon2 = new StringG(getContext(), getName() + "_colon2",
							":");
					displayList.add(displayCol++, colon2);
					displayList.add(displayCol++, mySecondSelect);
					populateSecondSelect();
				}
			}
			displayList.add(displayCol++, myTimeZoneG);
			myTimeZoneG.setDisabled(myIsDisabled);
		}

		if (!isValidSelection()) {
			setInvalid(true);
		} else {
			setInvalid(false);
		}

		return displayList;
	}

	/**
	 * Populate the date text box. Called by getDisplayElements. Calls
	 * isValidSelection.
	 */
	private void populateDateTextBox() {

		// build the date pattern from the localized format.
		String formatString = myBundle.getString("DateSelectG.date.format");
		MessageFormat form = new MessageFormat(formatString);
		Object[] args = { "yyyy", "MM", "dd" };
		String simpleDateFormatString = form.format(args);

		// Configure the format the user entered (as above):
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				simpleDateFormatString, getContext().getLocale());
		dateFormat.setTimeZone(myTimeZone);

		if (mySelectedTime != null) {
			String formatError = getContext().getProperty(getName()
					+ FORMAT_ERROR);

			// The flag is cleared on read, so only one render leaves the stored date out of the
			// text box.
			if (FORMAT_ERROR.equals(formatError)) {
				getContext().setProperty(getName() + FORMAT_ERROR, "");
				// do not display the original value after a format error.
			} else {
				String dateString = dateFormat.format(mySelectedTime.getTime());

				myDateTextBox.setValue(dateString);
			}
		}
		myDateTextBox.setInvalid(!isValidSelection());
	}

	/**
	 * @return always true.
	 */
	private boolean isValidSelection() {
		return true;
	}

	/**
	 * Set the mySubmitOnBlur.
	 * 
	 * @param selectIn
	 *            the new mySubmitOnBlur
	 */
	public void setSubmitOnBlur(boolean selectIn) {
		mySubmitOnBlur = selectIn;
	}

	/**
	 * get the data.
	 * 
	 * @return true if you should submit the form to get all of the data and
	 *         false otherwise.
	 */
	public boolean isSubmitOnBlur() {
		return mySubmitOnBlur;
	}

	/**
	 * Set the mySubmitOnChange.
	 * 
	 * @param selectIn
	 *            the new mySubmitOnChange
	 */
	public void setSubmitOnChange(boolean selectIn) {
		mySubmitOnChange = selectIn;
	}

	/**
	 * Get the data.
	 * 
	 * @return true if you should submit the form to get all of the data and
	 *         false otherwise.
	 */
	public boolean isSubmitOnChange() {
		return mySubmitOnChange;
	}

	/**
	 * Called by FormG to get the HTML child nodes for the input control.
	 * 
	 * @param document
	 *            document that will used to create the HTML elements.
	 * @return A nodelist of elements that define this widget.
	 */
	@Override
	public NodeList getInputObjectNodeList(Document document) {
		GNodeList returnList = new GNodeList(document);

		// The child gadgets are rebuilt on every call, and myDateLayout is set there before it is
		// used below.
		populateDateSelect();

		// Add the granularity hidden element
		HiddenInputG displayG = new HiddenInputG(getContext(), getName()
				+ DISPLAY_GRANULARITY_STRING, Integer
				.toString(myDisplayGranularity));
		// This hidden value tells getUserSelectedTime on the next submit which dropdowns exist.
		displayG.setValue(Integer.toString(myDisplayGranularity));

		NodeList hiddenNode = displayG.getNodeList(document);

		returnList.add(hiddenNode);

		// The date text box, add the table of the displays

		NodeList dateLayoutNode = myDateLayout.getNodeList(document);
		returnList.add(dateLayoutNode);

		return returnList;
	}

	/**
	 * Get the last selected (or default) time. setSelectedTime can be used to
	 * set the value, or if a value has been entered in the text boxes it will
	 * override this value.
	 * 
	 * @return the last selected time.
	 */
	public Calendar getSelectedTime() {
		// A copy is returned so callers cannot change the stored selection.
		return (Calendar) mySelectedTime.clone();
	}

	/**
	 * Call to populate the date select and create the text box. Calls
	 * GetDisplayElements.
	 */
	private void populateDateSelect() {
		// The gadgets must exist before getDisplayElements adds and fills them. The layout is one
		// row with one column per element.
		createSelectionGadgets();

		ArrayList<Gadget> displayElements = getDisplayElements();
		myDateLayout = new LayoutG(getContext(), getName()
				+ "_dateLayout",
				displayElements.size(), false);
		myDateLayout.addTableAttr("border", "0");
		myDateLayout.addTableAttr("cellspacing", "1");
		myDateLayout.addTableAttr("cellpadding", "1");

		for (int i = 0; i < displayElements.size(); i++) {
			myDateLayout.setCell(0, i, displayElements.get(i));
		}
	}

	/**
	 * Set the JavaScript that should be invoked when the user moves focus away
	 * from the date text box. This can be used in conjunction with
	 * setSubmitOnBlur(). Calls setOnblurJS of TextEditG.
	 * 
	 * @param jsString
	 *            the JavaScript to invoke when the value changes
	 */
	public void setOnblurJS(String jsString) {
		// myDateTextBox is assigned only in createDateTextBox, so this affects the box built for
		// the current render.
		myDateTextBox.setOnblurJS(jsString);
	}

	/**
	 * Set the JavaScript that should be invoked when the date text box value
	 * changes. This can be used in conjunction with setSubmitOnChange(). Calls
	 * setOnchangeJS of TextEditG.
	 * 
	 * @param jsString
	 *            the JavaScript to invoke when the value changes
	 */
	public void setOnchangeJS(String jsString) {
		myDateTextBox.setOnchangeJS(jsString);
	}

	/**
	 * Populate the hour dropdown. Call after creation. Adds the options to the
	 * hour select gadget.
	 */
	private void populateHourSelect() {
		if (mySelectedTime != null) {

			// The value is the unpadded number, matching the option values below. Only the labels
			// are zero-padded.
			myHourSelect.setValue(Integer.toString(mySelectedTime
					.get(Calendar.HOUR_OF_DAY)));
		}
		// The step is coarsened only when hours are the finest unit shown. For example, 10800
		// gives 00, 03, … 21; with minutes shown, all 24 hours are listed.
		int inc = 1;
		if (myShowToHours) {
			inc = myDisplayGranularity / SECONDS_PER_HOUR;
		}
		// Two-digit numbers in the default locale.
		NumberFormat formatter = NumberFormat.getIntegerInstance();
		formatter.setMinimumIntegerDigits(2);

		for (int i = 0; i < HOURS_PER_DAY; i += inc) {
			myHourSelect.addOption(formatter.format(i), Integer.toString(i));
		}

		if (myIsDisabled) {
			myHourSelect.setDisabled(true);
		} else {
			// Dropdowns submit if either flag is set. The text box uses separate blur and change
			// handlers.
			if (mySubmitOnBlur || mySubmitOnChange) {
				myHourSelect.setOnchangeJS(FORM_SUBMIT_JS);
			}
		}
	}

	/**
	 * Populate the minute dropdown. Call after creation. Adds the options to
	 * the minute select gadget.
	 */
	private void populateMinuteSelect() {
		if (mySelectedTime != null) {

			myMinuteSelect.setValue(Integer.toString(mySelectedTime
					.get(Calendar.MINUTE)));
		}

		int inc = 1;
		// When minutes are finest, 900 gives a step of 15: 00, 15, 30, 45.
		if (myShowToMinutes) {
			inc = myDisplayGranularity / SECONDS_PER_MINUTE;
		}
		// Two-digit numbers in the default locale.
		NumberFormat formatter = NumberFormat.getIntegerInstance();
		formatter.setMinimumIntegerDigits(2);

		for (int i = 0; i < MINUTES_PER_HOUR; i += inc) {
			myMinuteSelect.addOption(formatter.format(i), Integer.toString(i));
		}

		if (myIsDisabled) {
			myMinuteSelect.setDisabled(true);
		} else {
			if (mySubmitOnBlur || mySubmitOnChange) {
				myMinuteSelect.setOnchangeJS(FORM_SUBMIT_JS);
			}
		}
	}

	/**
	 * Populate the second dropdown. Adds the options to the second select
	 * gadget. Call after creation.
	 */
	private void populateSecondSelect() {
		int firstSecond = 0;
		int lastSecond = SECONDS_PER_MINUTE;

		if (mySelectedTime != null) {

			mySecondSelect.setValue(Integer.toString(mySelectedTime
					.get(Calendar.SECOND)));
		}

		// Two-digit numbers in the default locale.
		NumberFormat formatter = NumberFormat.getIntegerInstance();
		formatter.setMinimumIntegerDigits(2);

		// Below a minute the granularity itself is the step, so 10 gives 00, 10, … 50.
		for (int i = firstSecond; i < lastSecond; i += myDisplayGranularity) {
			mySecondSelect.addOption(formatter.format(i), Integer.toString(i));
		}

		if (myIsDisabled) {
			mySecondSelect.setDisabled(true);
		} else {
			if (mySubmitOnBlur || mySubmitOnChange) {
				mySecondSelect.setOnchangeJS(FORM_SUBMIT_JS);
			}
		}
	}

	/**
	 * Sets the date in the hidden text box. Calls static setSelectedTime
	 * method.
	 * 
	 * @param selectedDate
	 *            the date to set the box to.
	 */
	public void setSelectedTime(Calendar selectedDate) {
		// The value goes into the context and is then parsed back. mySelectedTime therefore holds
		// only the fields the control shows, and myUserSelected becomes true.
		setSelectedTime(getContext(), getName(), selectedDate,
				myDisplayGranularity);
		determineSelectedTime();

	}

	/**
	 * Set the default selected time (the time if the user has not modified the
	 * value). All fields finer than the granularity are set to zero. Ex: if
	 * granularity is day, hour, minute and second will be set to zero.
	 * 
	 * @param selectedTime
	 *            Where the control should be set the first time, if the user
	 *            has not yet picked a date.
	 */
	public void setSelectedTimeDefault(Calendar selectedTime) {
		assert selectedTime != null;

		myDefaultSelectedTime = (Calendar) selectedTime.clone();
		// The zone is set before truncation, so a cleared hour means midnight in the gadget's
		// zone.
		myDefaultSelectedTime.setTimeZone(myTimeZone);
		// A value the user entered takes precedence. Only the stored default changes while it is
		// valid.
		if (!myUserSelected) {
			mySelectedTime = (Calendar) myDefaultSelectedTime.clone();
			mySelectedTime.set(Calendar.MILLISECOND, 0);
			// Fields finer than the granularity are zeroed. For example, 3600 keeps the hour and
			// clears minute, second and millisecond; a day or more also clears the hour.
			if (myDisplayGranularity >= DateSelectG.SECONDS_PER_DAY) {
				mySelectedTime.set(Calendar.HOUR_OF_DAY, 0);
			}
			if (myDisplayGranularity >= DateSelectG.SECONDS_PER_HOUR) {
				mySelectedTime.set(Calendar.MINUTE, 0);
			}
			if (myDisplayGranularity >= DateSelectG.SECONDS_PER_MINUTE) {
				mySelectedTime.set(Calendar.SECOND, 0);
			}
		}
	}
}
