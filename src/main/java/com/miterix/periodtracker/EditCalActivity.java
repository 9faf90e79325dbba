/*
 * Shows a calendar for marking period days and, on close, passes the result back through
 * HomeFragment's static fields. The intent extra Is_EDIT picks the mode. Edit mode loads day
 * strings into selectedDates, allows several selections, and checks each tap against spacing rules
 * before marking or unmarking days and writing them through PeriodDbHelper. The other mode picks
 * one start day and saves it to UserPrefs at once. onCreate runs initPreferences, initDisplay,
 * computeDimensions and readIntent before setupViews, which reads the formats, sizes and mode they
 * set. The cancel button and the back key share the same exit logic.
 */
package com.miterix.periodtracker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solsalix.calendarview_intro.view.CalendarView;

import com.miterix.periodtracker.model2.PeriodCycle;
import com.miterix.periodtracker.model2.CalendarDay;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;
import com.miterix.periodtracker.util2.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

public class EditCalActivity extends AppCompatActivity {

    /**
     * Assigned from the CommonUtils font loaders in initPreferences on each onCreate; fontTitle is
     * applied to the screen title in setupViews.
     */
    public static Typeface fontLight;
    public static Typeface fontTitle;
    public static Typeface fontBody;
    /**
     * Static, so the list outlives this activity. Edit mode replaces it from the intent, and the
     * other mode clears it, so hasEventNear there sees no days from an earlier edit session.
     */
    public static ArrayList<String> selectedDates = new ArrayList<String>();
    public static FragmentManager supportManager;
    public static FragmentTransaction supportFragment;
    public static String TAG = "EditCalActivity";
    /**
     * Pixel size of the default display, stored by initDisplay and scaled by computeDimensions;
     * static, so each new instance overwrites it.
     */
    public static int screenHeight;
    public static Typeface fontSymbol;
    public static int screenWidth;
    /**
     * Found in setupViews; every mark and unmark reaches this view first, before selectedDates and
     * the database are changed.
     */
    private CalendarView calendarView;
    /**
     * Created in initPreferences; saveEvent and deleteEvent write day rows through it, and
     * highlightSelectedDates reads the current cycle from it.
     */
    private PeriodDbHelper eventStore;
    private UserPrefs settings;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private FrameLayout cancelButton;
    private FrameLayout titleFrame;
    /**
     * Pixel sizes from computeDimensions, applied to the layout in setupViews.
     */
    private int topMargin;
    private int iconSize;
    private int cancelSize;
    /**
     * Selected days from eight days before currentEvent's start through its end, rebuilt by the
     * exit logic.
     */
    private ArrayList<String> tappedDates = new ArrayList<>();
    Display display;
    private boolean isEdit = false;
    /**
     * Cycle found for today in highlightSelectedDates, which runs only in edit mode; while it is
     * null, the edit-mode exit logic does nothing.
     */
    private PeriodCycle currentEvent;
    /**
     * Date pattern of the strings in selectedDates and of the day text passed to the database,
     * read from resources in initPreferences.
     */
    private String commonFormat;
    /**
     * Pattern used to read dateFormat's output in CommonUtils.convertDateFormat; together they
     * turn a Date into commonFormat text, as in isSelected.
     */
    private String currentFormat;
    /**
     * Set by any tap in edit mode; until it is true, the exit logic leaves HomeFragment's start
     * day and count alone.
     */
    private boolean dateTapped;
    /**
     * Start day chosen in the other mode, in commonFormat; empty when none is chosen or after the
     * day is deselected.
     */
    private String startDate = "";
    /**
     * Pattern matching Date.toString() in English; its output is the text that currentFormat is
     * used to read.
     */
    DateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
    /**
     * Handles only the cancel button; its body matches onBackPressed, so a change to the exit
     * logic belongs in both places.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == cancelButton) {
                if (!isEdit) {

                    // Passed as it is, so an empty string reaches HomeFragment when no day was
                    // picked.
                    com.miterix.periodtracker.fragments.HomeFragment.pendingStartDate = startDate;
                    // Any period or cycle length that is zero or negative is replaced by a stored
                    // default: 5 days, and 28 days with cycle index 8.
                    if (settings.getIntroPeriodDays() <= 0) {
                        settings.setIntroPeriodDays(5);
                    }
                    if (settings.getIntroCycleDays() <= 0) {
                        settings.setIntroCycleDays(28);
                        settings.setIntroCycleDaysIndex(8);
                    }

                    // In this mode the day count is the period length setting, not a count of
                    // marked days.
                    com.miterix.periodtracker.fragments.HomeFragment.pendingDayCount = settings.getIntroPeriodDays();
                    com.miterix.periodtracker.fragments.HomeFragment.isChanged = true;


                } else {
                    // Runs only after a tap in edit mode and when a cycle covering today was
                    // found.
                    if ((currentEvent != null) && (dateTapped == true)) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(CommonUtils.parseDate(currentEvent.getStartDate(), commonFormat));
                        // The window runs from 8 days before currentEvent.getStartDate() through
                        // currentEvent.getEndDate(), both ends inclusive.
                        calendar.add(Calendar.DATE, -8);

                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.setTime(CommonUtils.parseDate(currentEvent.getEndDate(), commonFormat));
                Logger.logError("hetetetetetete", " ---- "+calendar.getTime()+" second "+calendar2.getTime());
                        // Each end is turned into commonFormat text through dateFormat and
                        // currentFormat before the inclusive filter.
                        tappedDates = getSelectedDatesBetween(CommonUtils.convertDateFormat(dateFormat.format(calendar.getTime()), currentFormat, commonFormat), CommonUtils.convertDateFormat(dateFormat.format(calendar2.getTime()), currentFormat, commonFormat));


                        // Scans forward from currentEvent.getStartDate() + 15, one day per pass, for at most
                        // tappedDates.size() days. With 3 dates in the window it checks +15, +16
                        // and +17.
                        calendar.setTime(CommonUtils.parseDate(currentEvent.getStartDate(), commonFormat));
                        calendar.add(Calendar.DATE, +15);
                        String startDte = "";
                        for (int i = 0; i < tappedDates.size(); i++) {

                            if (tappedDates.contains(CommonUtils.convertDateFormat(dateFormat.format(calendar.getTime()), currentFormat, commonFormat))) {
                                startDte = CommonUtils.convertDateFormat(dateFormat.format(calendar.getTime()), currentFormat, commonFormat);
                                break;
                            } else {


                                calendar.add(Calendar.DATE, +1);
                            }
                        }
                        // An empty window leaves pendingStartDate and pendingDayCount as they
                        // were, though isChanged is still set below.
                        if (tappedDates.size() > 0) {
                            if (startDte.isEmpty()) {
                                // Collections.min compares the strings, so it gives the earliest
                                // day only when commonFormat sorts in date order.
                                com.miterix.periodtracker.fragments.HomeFragment.pendingStartDate = Collections.min(tappedDates);
                                // The count is the number of selected days within eight days on
                                // either side of the chosen start, not the length of a run from
                                // that start.
                                com.miterix.periodtracker.fragments.HomeFragment.pendingDayCount = countSelectedNear(Collections.min(tappedDates));
                            } else {
                                com.miterix.periodtracker.fragments.HomeFragment.pendingStartDate = startDte;
                                com.miterix.periodtracker.fragments.HomeFragment.pendingDayCount = countSelectedNear(startDte);
                            }


                        }
                        // Edit mode reports isChanged false; the other mode reports true.
                        com.miterix.periodtracker.fragments.HomeFragment.isChanged = false;
                    }


                }
                // overridePendingTransition after finish sets the slide used for closing.
                EditCalActivity.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    };

    /**
     * Counts selectedDates entries across the 17 days from eight days before date to eight days
     * after, both ends included. It walks day by day and converts each day to commonFormat text
     * for an exact string match. Example: with the 10th to the 14th selected and date the 12th,
     * days 4 to 20 are checked and the count is 5. The add path refuses a tap once this reaches 8.
     */
    private int countSelectedNear(String date) {

        Date center = CommonUtils.parseDate(date, commonFormat);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(center);
        calendar2.add(Calendar.DATE, +8);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(center);
        calendar.add(Calendar.DATE, -8);

        int count = 0;
        // Both calendars keep center's time of day, so comparing millis with <= includes the last
        // day.
        while (calendar.getTime().getTime() <= calendar2.getTime().getTime()) {

            String dayText = CommonUtils.convertDateFormat(dateFormat.format(calendar.getTime()), currentFormat, commonFormat);
            if (selectedDates.contains(dayText)) {
                ++count;
            }
            calendar.add(Calendar.DATE, +1);
        }
        return count;
    }

    /**
     * Returns the entries of selectedDates whose parsed date lies between start and end, ends
     * included, in list order and with any duplicates kept.
     */
    private ArrayList<String> getSelectedDatesBetween(String startText, String endText) {
        Logger.logError("getAllSelectedDateof", " --- "+startText+" --- "+endText);
        Date start = CommonUtils.parseDate(startText, commonFormat);
        Date end = CommonUtils.parseDate(endText, commonFormat);
        ArrayList<String> selected = new ArrayList<>();
        for (int i = 0; i < selectedDates.size(); i++) {
            // after and before leave out the ends, so the equals checks add them back.
            if ((CommonUtils.parseDate(selectedDates.get(i), commonFormat).after(start) && CommonUtils.parseDate(selectedDates.get(i), commonFormat).before(end)) || CommonUtils.parseDate(selectedDates.get(i), commonFormat).equals(start) || CommonUtils.parseDate(selectedDates.get(i), commonFormat).equals(end)) {
                selected.add(selectedDates.get(i));
            }

        }

        return selected;
    }

    /**
     * Moves date by the given number of calendar days and keeps the time of day; a null date gives
     * null.
     */
    private Date shiftDate(int days, Date date) {
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, days);
            return calendar.getTime();
        }

        return null;
    }

    /**
     * Both paths write a record with the flags true, true. updatePeriodOvuDate is used only when
     * the day has a row that is not a period day.
     */
    private void saveEvent(String date, int day, int month, int year) {

        if (!eventStore.isPeriodDateAvailable(date)) {
            eventStore.insertPeriodOvuDate(new CalendarDay(0, day, month, year, date, true, true, 0));
        } else {
            if (!eventStore.isPeriodDatePresent(date)) {
                eventStore.updatePeriodOvuDate(new CalendarDay(0, day, month, year, date, true, true, 0), date);
            }
        }
    }

    /**
     * Marks or unmarks the day in calendarView at once, then queues the change to selectedDates
     * and the database on a Handler for the calling thread.
     */
    private void updateDayMark(final String date, final boolean isRemove, final int day, final int month, final int year) {

        if (isRemove) {
            calendarView.deselectDate(day, month, year);

        } else {
            calendarView.selectDate(day, month, year);

        }

        // Even a zero delay defers the runnable until the current message is done. Callers that
        // mark several days in one pass, such as the fill loop and removeDatesFrom, therefore see
        // selectedDates unchanged until they return.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRemove) {
                    // Only the first matching entry is removed.
                    if (selectedDates.contains("" + date)) {
                        selectedDates.remove(selectedDates.indexOf("" + date));
                    }
                    deleteEvent(date, day, month, year);
                } else {
                    saveEvent(date, day, month, year);
                    // Added with no duplicate check.
                    selectedDates.add(date);
                }
            }
        }, 0);

    }

    /**
     * Returns true when any selected day falls within 15 days of selectedDate in either direction,
     * 31 days in all counting selectedDate itself. Example: a selected day 10 days earlier is
     * found by the back scan, while one 16 days later is not.
     */
    private boolean hasEventNear(Date selectedDate) // This method check if any selected day available between  -15 and +15 days from given day.
    {
        boolean hasEvent = false;
        Date dateAheadTarget = shiftDate(15, selectedDate);
        Date dateBackTarget = shiftDate(-15, selectedDate);
        Date dateAhead = null;
        Date dateBack = null;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);

        //search ahead
        while (calendar.getTime().getTime() <= dateAheadTarget.getTime()) {
            // The forward scan stops at the first selected day from selectedDate through 15 days
            // ahead.
            if (isSelected(calendar.getTime())) {
                dateAhead = calendar.getTime();
                break;
            }
            calendar.add(Calendar.DATE, 1);
        }

        //search back
        calendar.setTime(selectedDate);
        // The back scan walks dateBackTarget up to selectedDate without stopping early; only
        // whether dateBack ends up null matters.
        while (dateBackTarget.getTime() <= calendar.getTime().getTime()) {
            if (isSelected(dateBackTarget)) {
                dateBack = dateBackTarget;
            }
            dateBackTarget = shiftDate(1, dateBackTarget);
        }

        if (dateBack != null || dateAhead != null) {
            hasEvent = true;
        }

        return hasEvent;
    }


    /**
     * Unmarks every selected day on or after startText. selectedDates is first deduplicated, which
     * loses its order, and a copy is kept in temp. Each match goes to updateDayMark, whose
     * removals run only after this method returns.
     */
    private void removeDatesFrom(String startText) {
        ArrayList<String> temp = new ArrayList<>();

        HashSet<String> hs = new HashSet<>();
        hs.addAll(selectedDates);
        selectedDates.clear();
        selectedDates.addAll(hs);
        temp.addAll(selectedDates);
        String startDate = startText;
        for (int i = 0; i < selectedDates.size(); i++) {

            Logger.logError("asdjzczxcjxzkczl", selectedDates.get(i));
            // Day, month and year are read from the commonFormat text for the calendar view.
            int date = Integer.parseInt(CommonUtils.convertDateFormat(selectedDates.get(i), commonFormat, "dd"));
            int month = Integer.parseInt(CommonUtils.convertDateFormat(selectedDates.get(i), commonFormat, "MM"));
            int year = Integer.parseInt(CommonUtils.convertDateFormat(selectedDates.get(i), commonFormat, "yyyy"));

            // Entries and startDate are parsed with the pattern yyyy-MM-dd; a day on or after
            // startDate is a match.
            if (CommonUtils.parseDateOrNow(selectedDates.get(i), "yyyy-MM-dd").after(CommonUtils.parseDateOrNow(startDate, "yyyy-MM-dd")) || CommonUtils.parseDateOrNow(selectedDates.get(i), "yyyy-MM-dd").equals(CommonUtils.parseDateOrNow(startDate, "yyyy-MM-dd"))) {

                updateDayMark(selectedDates.get(i), true, date, month, year);

            }


        }
        // The list is restored from temp, so the loop above saw no removals; the queued runnables
        // then remove the matched days from this restored list and from the database.
        selectedDates.clear();
        selectedDates.addAll(temp);
    }

    /**
     * Writes the record with the first flag false, and only when the day is a period day.
     */
    private void deleteEvent(String date, int day, int month, int year) {

        if (eventStore.isPeriodDatePresent(date)) {
            eventStore.updatePeriodOvuDate(new CalendarDay(0, day, month, year, date, false, true, 0), date);
        }
    }

    /**
     * Compares formatted strings, so the time of day in date has no effect.
     */
    private boolean isSelected(Date date) {

        String dayText = CommonUtils.convertDateFormat(dateFormat.format(date), currentFormat, commonFormat);
        return selectedDates.contains(dayText);
    }

    /**
     * Sets isEdit from Is_EDIT. Edit mode replaces the static selectedDates with the intent's
     * Event list; the other mode empties it and takes DateEvent as startDate.
     */
    private void readIntent() {
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("Is_EDIT", false);
        if (isEdit) {
            // clear empties the list held before, and the next line swaps in the intent's list
            // object.
            selectedDates.clear();

            selectedDates = (ArrayList<String>) intent.getSerializableExtra("Event");


        } else {
            selectedDates.clear();
            String date = intent.getStringExtra("DateEvent");
            Log.e("sdjaskdhasjdhjdsa"," ===="+date);
            startDate = date;
        }

    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageForEmptyUri(R.mipmap.bg_app)
                .showImageOnFail(R.mipmap.bg_app)
                .showImageOnLoading(R.mipmap.bg_app)
                .build();
    }

    /**
     * Reads both date patterns from resources and creates the database and preference helpers; the
     * later steps of onCreate need all of these.
     */
    private void initPreferences() {
        commonFormat = getResources().getString(R.string.commonDateFormat);
        currentFormat = getResources().getString(R.string.currentDateFormat);
        EditCalActivity.supportManager = getSupportFragmentManager();
        EditCalActivity.supportFragment = EditCalActivity.supportManager.beginTransaction();
        eventStore = new PeriodDbHelper(this);
        settings = new UserPrefs(this);
        EditCalActivity.fontLight = CommonUtils.loadRegularFont(this);
        EditCalActivity.fontTitle = CommonUtils.loadBoldFont(this);
        EditCalActivity.fontBody = CommonUtils.loadSemiboldFont(this);
        EditCalActivity.fontSymbol = CommonUtils.loadLightFont(this);

    }

    private void initDisplay() {
        this.display = this.getWindowManager().getDefaultDisplay();
        EditCalActivity.screenWidth = this.display.getWidth();
        EditCalActivity.screenHeight = this.display.getHeight();
    }

    private void computeDimensions() {
        // Each size is a share of the screen, truncated to whole pixels. Example: a width of 1080
        // gives iconSize 33 and cancelSize 162, and a height of 1920 gives topMargin 39.
        this.iconSize = (int) (((double) EditCalActivity.screenWidth) * 3.125 / 100.0);
        this.topMargin = (int) (((double) EditCalActivity.screenHeight) * 2.083 / 100.0);
        this.cancelSize = (EditCalActivity.screenWidth * 15) / 100;
    }

    @SuppressLint(value = {"SetTextI18n"})
    private void setupViews() {
        ImageView imageView = (ImageView) this.findViewById(R.id.img_bg);
        imageLoader.displayImage("" + settings.getBgApp(), imageView, displayOptions);
        this.titleFrame = (FrameLayout) this.findViewById(R.id.frameTitle);
        // The title gradient is applied 300 ms later through a Handler, using the two theme colors
        // from UserPrefs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.setGradientBackground(titleFrame, settings.getColorCodeUp(), settings.getColorCodeDown());
            }
        }, 300);
        this.cancelButton = (FrameLayout) this.findViewById(R.id.frame_cancel);
        this.cancelButton.setVisibility(View.VISIBLE);
        // The cancel frame is a square of cancelSize pixels, and its icon is a square of twice
        // iconSize.
        this.cancelButton.getLayoutParams().height = cancelSize;
        this.cancelButton.getLayoutParams().width = cancelSize;
        this.cancelButton.setOnClickListener(cancelClickListener);
        AppCompatImageView cancelImageView = (AppCompatImageView) this.findViewById(R.id.imgcancel);
        cancelImageView.getLayoutParams().width = 2 * this.iconSize;
        cancelImageView.getLayoutParams().height = 2 * this.iconSize;
        cancelImageView.setColorFilter(null);
        cancelImageView.setColorFilter(this.getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        TextView textView = (TextView) this.findViewById(R.id.txtTitle);
        textView.setTypeface(fontTitle);
        textView.setText("Log Period");
        LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.Linear_Main);
        linearLayout.setPadding(0, this.topMargin, 0, 0);
        calendarView = (CalendarView) findViewById(R.id.calendarView1);
        // Edit mode: several days can be selected, the view's next-load option is disabled, stored
        // days are highlighted, and taps go through the rules below.
        if (isEdit) {
            calendarView.setSingleSelection(false);
            calendarView.setDisableNextLoad(true);
            highlightSelectedDates();
            calendarView.setOnDayClickListener(new CalendarView.OnDayClickListener() {
                @Override
                public void onDayClick(int day, int month, int year,boolean selected) {
                    // Records that the calendar was touched, which turns on the edit-mode exit
                    // logic.
                    dateTapped = true;
                    // The tap is parsed from day-month-year text; selectedStrDate is the same day
                    // in commonFormat, used for list lookups and storage.
                    Date selectedDate = CommonUtils.parseDateOrNow(day + "-" + month + "-" + year, "dd-MM-yyyy");
                    String selectedStrDate = CommonUtils.convertDateFormat(day + "-" + month + "-" + year, "dd-MM-yyyy", commonFormat);
                    Date dayBefore = shiftDate(-1, selectedDate);
                    Date dayAfter = shiftDate(1, selectedDate);
                    // At most one message is set per tap, and it is shown once at the end.
                    String msg = null;
                    {

                        // a tap adds days, a long press removes them
                        if (!selected) {

                            // Adding is refused for any day after the current moment.
                            if (!selectedDate.after(Calendar.getInstance().getTime())) {
                                // Adding is refused once 8 or more days are selected within eight
                                // days of the tapped day.
                                if (countSelectedNear(selectedStrDate) < 8) {
                                // A day next to a selected day is added alone, which extends that
                                // run by one.
                                if (isSelected(dayBefore) || isSelected(dayAfter)) {
                                    if (isSelected(dayAfter)) {
                                        // When the day after is selected, the day 15 days back
                                        // must be free; otherwise the message is shown and nothing
                                        // changes.
                                        Date previousDate = shiftDate(-15, selectedDate);
                                        if (isSelected(previousDate)) {
                                            msg = getResources().getString(R.string.after_days_txt);
                                        } else {
                                            updateDayMark(selectedStrDate, false, day, month, year);
                                        }
                                    } else if (isSelected(dayBefore)) {
                                        // When only the day before is selected, the day 15 days
                                        // ahead must be free instead.
                                        Date nextDate = shiftDate(15, selectedDate);
                                        if (isSelected(nextDate)) {
                                            msg = getResources().getString(R.string.after_days_txt);
                                        } else {
                                            updateDayMark(selectedStrDate, false, day, month, year);
                                        }
                                    }
                                } else {
                                    // A gap of exactly one day from a selected day gives a message
                                    // instead of a fill.
                                    Date nextTargetDate = shiftDate(2, selectedDate);
                                    Date previousTargetDate = shiftDate(-2, selectedDate);
                                    if (isSelected(nextTargetDate) || isSelected(previousTargetDate)) {
                                        msg = getResources().getString(R.string.select_from_trail_txt);
                                    } else {
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(selectedDate);
                                        Calendar targetCalendar = Calendar.getInstance();
                                        targetCalendar.setTime(selectedDate);
                                        // An isolated tap fills getIntroPeriodDays days starting
                                        // at the tapped day. Example: with a setting of 5, a tap
                                        // on the 3rd marks the 3rd through the 7th.
                                        targetCalendar.add(Calendar.DATE, settings.getIntroPeriodDays());
                                        // The fill runs only when no selected day lies within 15
                                        // days; otherwise the message is shown.
                                        if (!hasEventNear(selectedDate)) {
                                            // Each pass first checks the day 15 days after the day
                                            // about to be marked; only the tapped day was checked
                                            // against the current moment and the 8-day cap.
                                            while (calendar.getTime().getTime() < targetCalendar.getTime().getTime()) {
                                                previousTargetDate.setTime(calendar.getTime().getTime());
                                                previousTargetDate = shiftDate(15, previousTargetDate);
                                                if (isSelected(previousTargetDate)) {
                                                    // Returning stops the fill with no message; days
                                                    // already marked in this pass stay marked, and their
                                                    // writes are still queued.
                                                    return;
                                                } else {
                                                    // Day, month and year are taken from the formatted
                                                    // date for the view.
                                                    int date = Integer.parseInt(CommonUtils.convertDateFormat(dateFormat.format(calendar.getTime()), currentFormat, "dd"));
                                                    int month1 = Integer.parseInt(CommonUtils.convertDateFormat(dateFormat.format(calendar.getTime()), currentFormat, "MM"));
                                                    int year1 = Integer.parseInt(CommonUtils.convertDateFormat(dateFormat.format(calendar.getTime()), currentFormat, "yyyy"));
                                                    updateDayMark(CommonUtils.convertDateFormat(dateFormat.format(calendar.getTime()), currentFormat, commonFormat), false, date, month1, year1);
                                                    calendar.add(Calendar.DATE, 1);
                                                }
                                            }

                                        } else {
                                            msg = getResources().getString(R.string.after_days_txt);

                                        }
                                    }
                                }
                                } else {
                                    msg = getResources().getString(R.string.more_than_txt);

                                }

                            } else {
                                msg = getResources().getString(R.string.cannot_add_future_date_txt);
                            }
                        } else {
                            // Removing: a day with selected days on both sides gives a message, so
                            // runs can be shortened only from an end.
                            if (isSelected(dayAfter) && isSelected(dayBefore)) {
                                msg = getResources().getString(R.string.delete_from_trail_txt);
                            } else {
                                // Unmarking today also unmarks every later selected day through
                                // removeDatesFrom.
                                if (selectedStrDate.equals(CommonUtils.convertDateFormat(CommonUtils.currentTimeString(), currentFormat, commonFormat))) {
                                    removeDatesFrom(selectedStrDate);

                                } else {
                                    updateDayMark(selectedStrDate, true, day, month, year);

                                }
                            }
                        }
                        if (msg != null) {
                            CommonUtils.showMessageDialog(msg,EditCalActivity.this);
                        }
                    }
                }
            });
        }else {
           // Other mode: one day at a time, with today selected at the start, and each pick saved
           // straight to UserPrefs.
           calendarView.setSingleSelection( true);
           calendarView.setDisableNextLoad( false);
            int date = CommonUtils.parseIntSafe(CommonUtils.convertDateFormat(CommonUtils.currentTimeString(), getResources().getString(R.string.currentDateFormat), "dd"));
            int month1 = CommonUtils.parseIntSafe(CommonUtils.convertDateFormat(CommonUtils.currentTimeString(), getResources().getString(R.string.currentDateFormat), "MM"));
            int year1 = CommonUtils.parseIntSafe(CommonUtils.convertDateFormat(CommonUtils.currentTimeString(), getResources().getString(R.string.currentDateFormat), "yyyy"));
            calendarView.selectDate(date,month1,year1);

            calendarView.setOnDayClickListener(new CalendarView.OnDayClickListener() {
                @Override
                public void onDayClick(int day, int month, int year, boolean selected) {

                    // This listener builds year-month-day text and parses it with commonFormat.
                    Date selectedDate = CommonUtils.parseDateOrNow(year + "-" + month + "-" + day, commonFormat);
                    // Days after the current moment are ignored, with no message.
                    if (!selectedDate.after(Calendar.getInstance().getTime())) {
                        //ignore the date is later than the current date

                        if (selected) {
                          // Deselecting clears startDate and stores is_dontKnow as the intro
                          // start.
                          calendarView.deselectDate( day, month, year);
                            startDate = "";
                            settings.setIntroPeriodStart("is_dontKnow");
                            settings.setLastRememberDate(false);

                        } else {
                            // A new day is accepted only when hasEventNear finds no selected day
                            // within 15 days of it.
                            if (!hasEventNear(CommonUtils.parseDateOrNow(year + "-" + month + "-" + day, commonFormat))) {
                              calendarView.selectDate(day, month, year);
                                // Stored zero-padded, as the database compares date strings.
                                startDate = CommonUtils.convertDateFormat(year + "-" + month + "-" + day, commonFormat, commonFormat);
                                settings.setIntroPeriodStart(startDate);
                                settings.setLastRememberDate(true);

                            } else {
                                CommonUtils.showMessageDialog(EditCalActivity.this.getResources().getString(R.string.after_days_txt), EditCalActivity.this);

                            }
                        }
                    }
                }
            });

        }

    }

    /**
     * Selects each stored day in the view, looks up the cycle holding today into currentEvent,
     * passes its start and end to setRange, and applies the theme color.
     */
    private void highlightSelectedDates() { // highlight days which have events


        for (int i = 0; i < selectedDates.size(); i++) {
            String selected = selectedDates.get(i);
            String format = this.getResources().getString(R.string.commonDateFormat);
            {
                int date = CommonUtils.parseIntSafe(CommonUtils.convertDateFormat(selected, format, "dd"));
                int month = CommonUtils.parseIntSafe(CommonUtils.convertDateFormat(selected, format, "MM"));
                int year = CommonUtils.parseIntSafe(CommonUtils.convertDateFormat(selected, format, "yyyy"));
                calendarView.selectDate(date, month, year);
            }
        }

        DateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.commonDateFormat), Locale.ENGLISH);
        Date curDate = new Date();

        // Today is formatted in commonFormat for the lookup.
        currentEvent = eventStore.getPeriodCycle(dateFormat.format(curDate));

        // No stored cycle may hold today
        if (currentEvent != null) {
            calendarView.setRange(CommonUtils.parseDateOrNow(currentEvent.getStartDate(), commonFormat),CommonUtils.parseDateOrNow(currentEvent.getEndDate(), commonFormat));
        }

        // The view takes the top theme color without its leading #.
        this.calendarView.setThemeColor(settings.getColorCodeUp().replace("#", ""));
}

    /**
     * Runs the same exit logic as cancelClickListener for the back key, then closes with the same
     * slide.
     */
    @Override
    public void onBackPressed() {
        Log.e("sdcjxhdjasghdjZ"," isEdittttt "+isEdit+" start date "+startDate);
        if (!isEdit) {

            com.miterix.periodtracker.fragments.HomeFragment.pendingStartDate = startDate;
            if (settings.getIntroPeriodDays() <= 0) {
                settings.setIntroPeriodDays(5);
            }
            if (settings.getIntroCycleDays() <= 0) {
                settings.setIntroCycleDays(28);
                settings.setIntroCycleDaysIndex(8);
            }

            com.miterix.periodtracker.fragments.HomeFragment.pendingDayCount = settings.getIntroPeriodDays();
            com.miterix.periodtracker.fragments.HomeFragment.isChanged = true;


        }else {
            if ((currentEvent != null) && (dateTapped == true)) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(CommonUtils.parseDate(currentEvent.getStartDate(), commonFormat));
                calendar.add(Calendar.DATE, -8);

                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(CommonUtils.parseDate(currentEvent.getEndDate(), commonFormat));

                tappedDates = getSelectedDatesBetween(CommonUtils.convertDateFormat(dateFormat.format(calendar.getTime()), currentFormat, commonFormat), CommonUtils.convertDateFormat(dateFormat.format(calendar2.getTime()), currentFormat, commonFormat));


                calendar.setTime(CommonUtils.parseDate(currentEvent.getStartDate(), commonFormat));
                calendar.add(Calendar.DATE, +15);
                String startDte = "";
                for (int i = 0; i < tappedDates.size(); i++) {

                    if (tappedDates.contains(CommonUtils.convertDateFormat(dateFormat.format(calendar.getTime()), currentFormat, commonFormat))) {
                        startDte = CommonUtils.convertDateFormat(dateFormat.format(calendar.getTime()), currentFormat, commonFormat);
                        break;
                    } else {


                        calendar.add(Calendar.DATE, +1);
                    }
                }
                if (tappedDates.size() > 0) {
                    if (startDte.isEmpty()) {
                        com.miterix.periodtracker.fragments.HomeFragment.pendingStartDate = Collections.min(tappedDates);
                        com.miterix.periodtracker.fragments.HomeFragment.pendingDayCount = countSelectedNear(Collections.min(tappedDates));
                    } else {
                        com.miterix.periodtracker.fragments.HomeFragment.pendingStartDate = startDte;
                        com.miterix.periodtracker.fragments.HomeFragment.pendingDayCount = countSelectedNear(startDte);
                    }


                }
                com.miterix.periodtracker.fragments.HomeFragment.isChanged = false;
            }

        }
        EditCalActivity.this.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_edit_cal);
        // When launched from the launcher into a task that already holds other activities, the
        // activity finishes at once and skips all setup.
        if ((!this.isTaskRoot()) && (this.getIntent().hasCategory("android.intent.category.LAUNCHER")) && this.getIntent().getAction() != null && this.getIntent().getAction().equals("android.intent.action.MAIN")) {
            this.finish();
            return;
        }
        // Order matters: settings must exist before the status bar color is read, the screen size
        // before computeDimensions, and isEdit before setupViews.
        initPreferences();
        CommonUtils.setStatusBarColor(this, settings.getColorCodeUp());
        GlobalApplication.setPeriodRefresh(GlobalApplication.periodRefreshRequested);
        initImageLoader();
        initDisplay();
        computeDimensions();
        readIntent();
        setupViews();
    }

}
