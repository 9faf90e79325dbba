/*
 * Shows the current menstrual cycle on the home screen as a ring of per-day icons, a horizontal
 * date strip and a text panel that describes the selected day, with that day's symptoms in a
 * horizontal list. onAttach prepares preferences, the database helper, date patterns, typefaces
 * and screen-relative spacing. onCreateView then calls initViews, which styles the views, loads
 * cycle dates through loadCycleData, builds the ring in setupCycleCircle and only then creates the
 * calendar from the resulting date lists. Tapping a ring icon or a calendar date leads to
 * showDate, which picks a label from the period, safe and ovulation lists and then refreshes the
 * symptom list. Many fields are static, so pending start dates, the current PeriodCycle and the
 * day lists are shared with other screens and outlive a single instance.
 */
package com.miterix.periodtracker.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.periodtracker.EditCalActivity;
import com.miterix.periodtracker.MainActivity;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.adapter.SymptomAdapter;
import com.miterix.periodtracker.model2.PeriodCycle;
import com.miterix.periodtracker.model2.SymptomItem;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.model.AlertTime;
import com.miterix.periodtracker.model.CurrentCycle;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;
import com.miterix.periodtracker.util2.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.HorizontalCalendarListener;
import io.github.francoiscampbell.circlelayout.CircleLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The suppression covers the deprecated Display.getWidth/getHeight and
 * Resources.getColor/getDrawable calls used below.
 */
@SuppressWarnings("deprecation")
public class HomeFragment extends Fragment {

    /**
     * Rebuilt on every initViews call; selectDate and the ring click handlers call it, so they
     * only work once a view has been created.
     */
    public static HorizontalCalendar horizontalCalendar;
    public static FrameLayout frameMainText;
    public static ImageView centerImage;
    /**
     * When true while a pending start date is being consumed, loadCycleData discards its locally
     * computed predictions and reloads every list from the database.
     */
    public static boolean isChanged;
    /**
     * Null when no stored cycle covers today or the pending start lies in the future; null hides
     * the ring, the floating button and the main text panel, and limits the calendar listener to
     * the log texts.
     */
    public static PeriodCycle periodCycle;
    /**
     * Written from outside in commonDateFormat and read once by loadCycleData, which resets it to
     * "" afterwards; an empty value selects the database-only path.
     */
    public static String pendingStartDate = "";
    /**
     * Number of period days counted from pendingStartDate; reset to 0 together with
     * pendingStartDate.
     */
    public static int pendingDayCount = 0;
    /**
     * Set by setCurrentCycleData to the first period date met while walking the cycle, in
     * commonDateFormat; left unchanged when the cycle holds no period day.
     */
    public static String firstPeriodDay = "";
    /**
     * A date in "dd MMMM yyyy" form that initViews selects once the calendar exists, then clears.
     */
    public static String pendingDisplayDate = "";
    /**
     * Typefaces are static so they can be passed on to HomeFragment2; initComponents reloads them
     * on each attach.
     */
    static Typeface titleTypeface;
    static Typeface bodyTypeface;
    static Typeface accentTypeface;
    static Typeface numberTypeface;
    /**
     * Screen size in pixels, refreshed by calculateDimensions and passed to the symptom adapter
     * and HomeFragment2.
     */
    static int screenHeight;
    static int screenWidth;
    public static ImageLoader imageLoader;
    public static DisplayImageOptions imageOptions;
    /**
     * One entry per day from cycle start to end, inclusive, with strDate in dateFormat's pattern;
     * filled by setCurrentCycleData and indexed by ring position in the click handlers.
     */
    private static ArrayList<CurrentCycle> cycleDays = new ArrayList<>();
    /**
     * Period days only, each with its running period day number, which showDate prints as "Day N".
     */
    private static ArrayList<CurrentCycle> periodDays = new ArrayList<>();
    /**
     * Holds ovulation days and every day that is neither a period nor a safe day; showDate shows
     * the log panel instead of the main text when this list is empty.
     */
    public static ArrayList<CurrentCycle> ovulationDays = new ArrayList<>();
    /**
     * Safe days with their running safe day number, read by showDate for the "Safe Day:" label.
     */
    private static ArrayList<CurrentCycle> safeDays = new ArrayList<>();
    /**
     * Height-based spacing in pixels, each a percentage of screenHeight computed in
     * calculateDimensions.
     */
    private int heightTiny;
    private int heightSmall;
    private int heightSmallPlus;
    private int heightMedium;
    private int heightLarge;
    private int heightMediumPlus;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private UserPrefs preferences;
    private PeriodDbHelper database;
    private FrameLayout mainLayout;
    private TextView dayNameText;
    private TextView dateText;
    private TextView periodLabelText;
    private TextView numDaysText;
    private TextView statusText;
    private TextView logButton;
    private TextView noteText;
    private TextView logDateButton;
    private TextView logDayText;
    private TextView logDateText;
    private View lineView;
    private LinearLayout mainTextLayout;
    private LinearLayout logDateLayout;
    private LinearLayout ringRecycleLayout;
    private CircleLayout circleLayout;
    private Resources resources;
    private Context context;
    /**
     * Width-based spacing in pixels, each a percentage of screenWidth; mediumSpace also scales the
     * ring, the center image and several text widths.
     */
    private int tinySpace;
    private int smallSpace;
    private int mediumSpace;
    private int largeSpace;
    private int extraLargeSpace;
    private FloatingActionButton floatingButton;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private String commonDateFormat;
    private String currentDateFormat;
    /**
     * Last ovulation date met by setCurrentCycleData; it is not cleared there, so it keeps an
     * earlier value when the current cycle has none.
     */
    private Date ovulationDate;
    /**
     * The ring icon that is currently animated; todayIcon keeps full opacity even after another
     * icon is selected.
     */
    private AppCompatImageView selectedIcon;
    String tag = "HomeFragment";
    /**
     * Backing list of the symptom adapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same list object.
     */
    private ArrayList<SymptomItem> symptomItems = new ArrayList<>();
    /**
     * Date strings in commonDateFormat. The is*Date helpers test them by exact string match, and
     * the same list objects are handed to the calendar builder and to EditCalActivity.
     */
    private ArrayList<String> periodDates = new ArrayList<>();
    private ArrayList<String> ovulationDates = new ArrayList<>();
    private ArrayList<String> eventDates = new ArrayList<>();
    private ArrayList<String> safeDates = new ArrayList<>();
    private ArrayList<String> lowChanceDates = new ArrayList<>();
    private AppCompatImageView todayIcon = null;
    /**
     * Matches the layout of Date.toString() in English; its output is parsed back with
     * currentDateFormat throughout, so that resource must describe the same layout.
     */
    private DateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);

    /*** Calendar Listener ***/
    HorizontalCalendarListener calendarListener = new HorizontalCalendarListener() {
        @Override
        public void onDateSelected(Date date, int position) {
            // The click listeners disable the floating and log buttons before acting, and this is
            // the place that enables them again when a cycle exists.
            if (periodCycle != null) {
                floatingButton.setClickable(true);
                floatingButton.setEnabled(true);
                logButton.setEnabled(true);
                logButton.setClickable(true);
                dayNameText.setText("" + CommonUtils.convertDateFormat(dateFormat.format(date), currentDateFormat, "EEEE"));
                dateText.setText("" + CommonUtils.convertDateFormat(dateFormat.format(date), currentDateFormat, "dd MMMM yyyy"));
                logDayText.setText("" + CommonUtils.convertDateFormat(dateFormat.format(date), currentDateFormat, "EEEE"));
                logDateText.setText("" + CommonUtils.convertDateFormat(dateFormat.format(date), currentDateFormat, "dd MMMM yyyy"));

                // Passing the date through commonDateFormat and back trims it to the fields that
                // pattern holds before showDate compares it with stored dates.
                String dateString = CommonUtils.convertDateFormat(dateFormat.format(date), currentDateFormat,
                        commonDateFormat);
                Logger.logError("Xzczxjckzjxclkzjlc", " hereee 3" + date);
                showDate(CommonUtils.parseDate(dateString, commonDateFormat));
                return;
            }
            // Without a cycle only the log panel is visible, so only its texts are updated.
            logDayText.setText("" + CommonUtils.convertDateFormat(dateFormat.format(date), currentDateFormat, "EEEE"));
            logDateText.setText("" + CommonUtils.convertDateFormat(dateFormat.format(date), currentDateFormat, "dd MMMM yyyy"));
        }
    };

    View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Disabling first keeps a second tap from starting another transaction; the button is
            // enabled again by calendarListener or by a fresh initViews.
            if (view == floatingButton) {
                floatingButton.setClickable(false);
                floatingButton.setEnabled(false);
                // The shown date is compared with today reduced to commonDateFormat; only a
                // strictly later date is rejected, so today itself is accepted.
                if (CommonUtils.stringToDate(dateText.getText().toString(), "dd MMMM yyyy")
                        .after(CommonUtils.stringToDate(CommonUtils.convertDateFormat(CommonUtils.getCurrentDate(),
                                currentDateFormat, commonDateFormat), commonDateFormat))) {
                    Toast.makeText(context, "you can't add future symptoms!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The displayed "dd MMMM yyyy" text is read with a "dd MMM yyyy" pattern and
                // turned into commonDateFormat for the symptom screen.
                String selectedDate = CommonUtils.convertDateFormat(dateText.getText().toString(), "dd MMM yyyy", commonDateFormat);
                Logger.logError("XJKJxZKxjzKZLX", " home activity----- " + selectedDate);
                // The home fragment is replaced in main_frame by HomeFragment2 with the given tag;
                // no addToBackStack call is made here.
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                fragmentTransaction.replace(R.id.main_frame,
                        HomeFragment2.newInstance(context, context.getResources(), screenWidth, screenHeight,
                                titleTypeface, bodyTypeface, accentTypeface, numberTypeface, selectedDate),
                        "SymptomsFragment");
                fragmentTransaction.commit();
            }
        }
    };

    /**
     * Handles the two log buttons: the main panel button edits the existing period dates, while
     * the log panel button starts a new entry for the shown date.
     */
    View.OnClickListener logClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == logButton) {
                logButton.setEnabled(false);
                logButton.setClickable(false);
                // Only a strictly future date is refused; on refusal the button stays disabled
                // until calendarListener or initViews enables it again.
                if (CommonUtils.stringToDate(dateText.getText().toString(), "dd MMMM yyyy")
                        .after(CommonUtils.stringToDate(CommonUtils.convertDateFormat(CommonUtils.getCurrentDate(),
                                currentDateFormat, commonDateFormat), commonDateFormat))) {
                    Toast.makeText(context, "you can't log future period!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The whole periodDates list is sent as a serializable extra, together with an
                // edit flag set to true.
                Intent intent = new Intent(context, EditCalActivity.class);
                intent.putExtra("Is_EDIT", true);
                intent.putExtra("Event", periodDates);
                startActivity(intent);
            } else {
                // Any other view returns here, so no transition is applied for it.
                if (view != logDateButton) {
                    return;
                }
                // The log panel uses logDateText rather than dateText, because that panel is the
                // one visible when no cycle exists.
                if (CommonUtils.stringToDate(logDateText.getText().toString(), "dd MMMM yyyy")
                        .after(CommonUtils.stringToDate(CommonUtils.convertDateFormat(CommonUtils.getCurrentDate(),
                                currentDateFormat, commonDateFormat), commonDateFormat))) {
                    Toast.makeText(context, "you can't log future period!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The selected date is sent to EditCalActivity in commonDateFormat with the edit
                // flag false.
                String selectedDate = CommonUtils.convertDateFormat(logDateText.getText().toString(), "dd MMMM yyyy", commonDateFormat);
                Intent intent = new Intent(context, EditCalActivity.class);
                intent.putExtra("Is_EDIT", false);
                intent.putExtra("DateEvent", selectedDate);
                startActivity(intent);
            }
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    /**
     * Stores the screen size and typefaces in static fields shared by all instances; onAttach
     * later reassigns them through initComponents and calculateDimensions.
     */
    public static Fragment newInstance(Context context, Resources resources, int screenWidth, int screenHeight, Typeface titleTypeface, Typeface bodyTypeface, Typeface accentTypeface, Typeface numberTypeface) {
        HomeFragment.screenWidth = screenWidth;
        HomeFragment.screenHeight = screenHeight;
        HomeFragment.titleTypeface = titleTypeface;
        HomeFragment.bodyTypeface = bodyTypeface;
        HomeFragment.accentTypeface = accentTypeface;
        HomeFragment.numberTypeface = numberTypeface;
        return new HomeFragment();
    }

    /***
     **  Set data in corresponding views for the selected date
     */
    private void showDate(Date date) {
        int i = 0;
        mainTextLayout.setVisibility(View.VISIBLE);
        logDateLayout.setVisibility(View.GONE);
        // Tests run in a fixed order, so a date found in several lists is treated as a period day
        // first, then as a safe day, then as an ovulation day.
        if (isPeriodDate(CommonUtils.convertDateFormat(dateFormat.format(date), currentDateFormat, commonDateFormat))) {
            periodLabelText.setText("Period:");
            for (; i < periodDays.size(); i++) {
                // Stored strDate values and the selected date are both parsed with
                // currentDateFormat so the comparison is between Date values; if no entry matches,
                // numDaysText keeps its previous text.
                if (CommonUtils.stringToDate(periodDays.get(i).getStrDate(), currentDateFormat)
                        .equals(CommonUtils.stringToDate(dateFormat.format(date), currentDateFormat))) {
                    numDaysText.setText("Day " + periodDays.get(i).getCycleDay());
                    break;
                }
            }
            statusText.setText("");
        } else if (isSafeDate(CommonUtils.convertDateFormat(dateFormat.format(date), currentDateFormat, commonDateFormat))) {
            // The index of the selected notification entry sets how many days before the cycle end
            // the safe label gives way to a countdown; 1 is used when none is selected, and the
            // last selected entry wins.
            ArrayList<AlertTime> alertTimes = database.getPeriodNotis();
            int selectedIndex = 1;
            for (int j = 0; j < alertTimes.size(); j++) {
                if (alertTimes.get(j).is_selected()) {
                    selectedIndex = j;
                }
            }
            // With an end date of 28 Mar and index 2 selected, alertStart becomes 29 Mar minus 2
            // days, which is 27 Mar.
            Calendar alertStart = Calendar.getInstance();
            alertStart.setTime(CommonUtils.parseDate(periodCycle.getEndDate(), commonDateFormat));
            alertStart.add(Calendar.DATE, 1);
            alertStart.add(Calendar.DATE, -selectedIndex);
            Logger.logError(tag, " periods will start in--- " + alertStart.getTime() + " selectedd datee--- " + date);
            // Only dates strictly before alertStart show "Safe Day:"; in the example, 27 and 28
            // Mar fall through to the countdown.
            if (!date.after(alertStart.getTime()) && !date.equals(alertStart.getTime())) {
                periodLabelText.setText("Safe Day:");
                for (; i < safeDays.size(); i++) {
                    if (CommonUtils.stringToDate(safeDays.get(i).getStrDate(), currentDateFormat)
                            .equals(CommonUtils.stringToDate(dateFormat.format(date), currentDateFormat))) {
                        Logger.logError("cxkjckzjckzxczxk", " safe daysss---- " + safeDays.get(i).getStrDate()
                                + " nummmm " + safeDays.get(i).getCycleDay());
                        numDaysText.setText("Day " + safeDays.get(i).getCycleDay());
                        break;
                    }
                }
            } else {
                // setTime replaces the whole time, so the earlier add has no lasting effect and
                // cycleEnd holds the stored end date.
                Calendar cycleEnd = Calendar.getInstance();
                cycleEnd.add(Calendar.DATE, 1);
                cycleEnd.setTime(CommonUtils.parseDate(periodCycle.getEndDate(), commonDateFormat));
                long difference = cycleEnd.getTime().getTime() - date.getTime();
                periodLabelText.setText("Period in");
                // Whole days to the end date plus one; an end date of 28 Mar seen from 26 Mar
                // gives 2 + 1 = 3, shown as "3 Days".
                int days = (int) (TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS) + 1L);
                numDaysText.setText("" + days + (days == 1 ? " Day" : " Days"));
            }
            statusText.setText("Low chance of getting pregnant");
        } else if (isOvulationDate(CommonUtils.convertDateFormat(dateFormat.format(date), currentDateFormat, commonDateFormat))) {
            periodLabelText.setText("Prediction: Day of");
            numDaysText.setText("Ovulation");
            statusText.setText("High chance of getting pregnant");
        } else if (ovulationDays.size() == 0) {
            mainTextLayout.setVisibility(View.GONE);
            logDateLayout.setVisibility(View.VISIBLE);
        } else {
            Logger.logError("ZXJxZJXzXJKLxjKZ", " ---------- " + ovulationDate);
            int days;
            // Before the known ovulation date the countdown targets ovulation; on or after it, the
            // countdown targets the day after the cycle end.
            if (ovulationDate != null) {
                if (date.before(ovulationDate)) {
                    String selectedDate = CommonUtils.convertDateFormat(dateFormat.format(date), currentDateFormat, commonDateFormat);
                    Calendar selected = Calendar.getInstance();
                    selected.setTime(CommonUtils.parseDate(selectedDate, commonDateFormat));
                    // The absolute value is taken, so the count is positive whatever order
                    // getDayDifference expects.
                    days = Math.abs((int) CommonUtils.getDayDifference(selected.getTime(), ovulationDate));
                    Logger.logError("xhJXKjxjzKLZLK", "selected date ------ " + selected.getTime() + " day difference " + days);
                    periodLabelText.setText("Ovulation in");
                } else {
                    // Counting to end + 1 day: with an end date of 28 Mar the target is 29 Mar,
                    // and a selected 20 Mar gives 9 days; the millisecond difference is truncated
                    // to whole days.
                    Calendar cycleEnd = Calendar.getInstance();
                    cycleEnd.setTime(CommonUtils.parseDate(periodCycle.getEndDate(), commonDateFormat));
                    cycleEnd.add(Calendar.DATE, 1);
                    String selectedDate = CommonUtils.convertDateFormat(dateFormat.format(date), currentDateFormat, commonDateFormat);
                    Calendar selected = Calendar.getInstance();
                    selected.setTime(CommonUtils.parseDate(selectedDate, commonDateFormat));
                    Logger.logError("xhJXKjxjzKLZLK", "selected date ------ " + selected.getTime()
                            + " cycle start date " + cycleEnd.getTime());
                    long difference = cycleEnd.getTime().getTime() - selected.getTime().getTime();
                    periodLabelText.setText("Period in");
                    days = (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
                    Logger.logError("dusisasijasija", "day diffffer " + days);
                }
            } else {
                Logger.logError("ZXJxZJXzXJKLxjKZ", " day differ---------- 526222");
                // Without an ovulation date the raw selected Date is used as it is, without the
                // commonDateFormat round trip made in the other branch.
                Calendar cycleEnd = Calendar.getInstance();
                cycleEnd.setTime(CommonUtils.parseDate(periodCycle.getEndDate(), commonDateFormat));
                cycleEnd.add(Calendar.DATE, 1);
                Calendar selected = Calendar.getInstance();
                selected.setTime(date);
                long difference = cycleEnd.getTime().getTime() - selected.getTime().getTime();
                periodLabelText.setText("Period in");
                days = (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
            }
            // Exactly 1 gets the singular "Day"; 0 and every other value get "Days".
            numDaysText.setText("" + days + (days == 1 ? " Day" : " Days"));
            statusText.setText("Low chance of getting pregnant");
        }
        // Each path ends by refreshing the symptom list for the same date in commonDateFormat.
        handleSelectedDateSymptoms(CommonUtils.convertDateFormat(dateFormat.format(date), currentDateFormat, commonDateFormat));
    }

    /**
     * Needs context and resources, so it must run after onAttach has set them; the
     * fragmentTransaction begun here is replaced by a new one before the floating button uses it.
     */
    private void initComponents() {
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        preferences = new UserPrefs(context);
        commonDateFormat = resources.getString(R.string.commonDateFormat);
        currentDateFormat = resources.getString(R.string.currentDateFormat);
        database = new PeriodDbHelper(context);
        titleTypeface = CommonUtils.getTitleTypeface(context);
        bodyTypeface = CommonUtils.getBodyTypeface(context);
        accentTypeface = CommonUtils.getAccentTypeface(context);
        numberTypeface = CommonUtils.getNumberTypeface(context);
    }

    /**
     * The same placeholder is shown while loading, on failure and for an empty URI, so the center
     * image never stays blank.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).showImageForEmptyUri(R.mipmap.img_center)
                .showImageOnFail(R.mipmap.img_center).showImageOnLoading(R.mipmap.img_center).build();
    }

    // Spacing values as percentages of the screen size
    private void calculateDimensions() {
        // For a 1080 by 1920 screen: tinySpace 3, smallSpace 16, mediumSpace 33, largeSpace 162
        // and extraLargeSpace 843; heightTiny 3, heightSmall 12, heightSmallPlus 15, heightMedium
        // 20, heightMediumPlus 32 and heightLarge 39, each cast to int by truncation.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        tinySpace = (int) (screenWidth * 0.3125 / 100.0);
        heightTiny = (int) (screenHeight * 0.2083 / 100.0);
        heightSmall = (int) (screenHeight * 0.625 / 100.0);
        heightSmallPlus = (int) (screenHeight * 0.8333 / 100.0);
        smallSpace = (int) (screenWidth * 1.5625 / 100.0);
        heightMedium = (int) (screenHeight * 1.042 / 100.0);
        heightMediumPlus = (int) (screenHeight * 1.6667 / 100.0);
        mediumSpace = (int) (screenWidth * 3.125 / 100.0);
        heightLarge = (int) (screenHeight * 2.083 / 100.0);
        largeSpace = screenWidth * 15 / 100;
        extraLargeSpace = (int) (screenWidth * 78.125 / 100.0);
    }

    /**
     * Fills the date lists and periodCycle either from a pending start date set elsewhere or from
     * the database; setupCycleCircle and the calendar builder in initViews depend on what it
     * leaves behind.
     */
    private void loadCycleData() {
        Logger.logError("ckjzkcvvkjcxjkck", " current datessss " + pendingStartDate + " counttttt--- " + pendingDayCount);
        Calendar calendar = Calendar.getInstance();
        periodCycle = null;
        // pendingDayCount starts at 0, so in practice a non-empty pendingStartDate decides which
        // path runs.
        if (pendingDayCount >= 0 && !pendingStartDate.isEmpty()) {
            calendar.setTime(CommonUtils.parseDate(pendingStartDate, commonDateFormat));
            periodDates.clear();
            ovulationDates.clear();
            lowChanceDates.clear();
            safeDates.clear();
            int cycleDay = 0;
            // After this loop cycleDay equals pendingDayCount, the zero-based index of the first
            // day after the period, so the next loop carries on the same count.
            for (int i = 0; i < pendingDayCount; i++) {
                periodDates.add(CommonUtils.convertDateFormat(dateFormat.format(calendar.getTime()), currentDateFormat, commonDateFormat));
                cycleDay++;
                calendar.add(Calendar.DATE, 1);
            }
            // Ovulation 14 days before the cycle end, fertile window around it, the rest is safe
            for (int day = pendingDayCount; day <= preferences.getIntroCycleDays(); day++) {
                (cycleDay == preferences.getIntroCycleDays() - 14 ? ovulationDates
                        : cycleDay <= preferences.getIntroCycleDays() - 11 && cycleDay >= preferences.getIntroCycleDays() - 17
                        ? lowChanceDates : safeDates)
                        .add(CommonUtils.convertDateFormat(dateFormat.format(calendar.getTime()), currentDateFormat, commonDateFormat));
                // With a 28 day cycle starting 1 Mar, index 14 (15 Mar) goes to ovulationDates
                // because that test comes first, indexes 11 to 13 and 15 to 17 go to
                // lowChanceDates, and the rest, up to index 28, go to safeDates.
                cycleDay++;
                calendar.add(Calendar.DATE, 1);
            }
            // History dates come from the database on both paths, so logged events show even while
            // predictions are computed here.
            eventDates.clear();
            eventDates.addAll(database.getHistoryDates());
            // The pending cycle is handed to the database helper before any stored lists are read
            // back further down.
            database.prepareCycles(pendingStartDate, context, preferences, pendingDayCount);
            // The cycle end is start + cycleLength - 1 days, as PeriodDbHelper stores it. A start of
            // 1 Mar with a 28 day cycle ends on 28 Mar.
            calendar.setTime(CommonUtils.parseDate(pendingStartDate, commonDateFormat));
            calendar.add(Calendar.DATE, preferences.getIntroCycleDays() - 1);
            // A start date later than now leaves periodCycle null, which hides the ring and uses
            // the default calendar range.
            if (!CommonUtils.parseDate(pendingStartDate, commonDateFormat).after(Calendar.getInstance().getTime())) {
                periodCycle = new PeriodCycle();
                periodCycle.setStartDate(pendingStartDate);
                periodCycle.setEndDate(CommonUtils.convertDateFormat(dateFormat.format(calendar.getTime()), currentDateFormat, commonDateFormat));
            }
            // When set, every list and periodCycle are reloaded from the database, replacing the
            // predictions built above.
            if (isChanged) {
                periodCycle = database.getPeriodCycle(CommonUtils.convertDateFormat(CommonUtils.getCurrentDate(),
                        resources.getString(R.string.currentDateFormat),
                        context.getResources().getString(R.string.commonDateFormat)));
                periodDates.clear();
                periodDates.addAll(database.getPeriodDatesBefore(CommonUtils.convertDateFormat(CommonUtils.getCurrentDate(), currentDateFormat, commonDateFormat)));
                ovulationDates.clear();
                ovulationDates.addAll(database.getPeriodRingDates());
                periodCycle = database.getPeriodCycle(CommonUtils.convertDateFormat(CommonUtils.getCurrentDate(),
                        resources.getString(R.string.currentDateFormat),
                        context.getResources().getString(R.string.commonDateFormat)));
                eventDates.clear();
                eventDates.addAll(database.getHistoryDates());
                lowChanceDates.clear();
                lowChanceDates.addAll(database.getUnsafeDayDates());
                safeDates.clear();
                safeDates.addAll(database.getSafeDates(periodCycle));
            }
            Logger.logError("xdkauadiuasdaoisd", " current " + periodCycle);
            // Clearing the pending values makes the next call take the database path, so each
            // pending start is applied once.
            pendingStartDate = "";
            pendingDayCount = 0;
        } else {
            // Database path: every list comes from the stored cycles relative to today.
            periodDates.clear();
            periodDates.addAll(database.getPeriodDatesBefore(CommonUtils.convertDateFormat(CommonUtils.getCurrentDate(), currentDateFormat, commonDateFormat)));
            ovulationDates.clear();
            ovulationDates.addAll(database.getPeriodRingDates());
            periodCycle = database.getPeriodCycle(CommonUtils.convertDateFormat(CommonUtils.getCurrentDate(),
                    resources.getString(R.string.currentDateFormat),
                    context.getResources().getString(R.string.commonDateFormat)));
            eventDates.clear();
            eventDates.addAll(database.getHistoryDates());
            lowChanceDates.clear();
            lowChanceDates.addAll(database.getUnsafeDayDates());
            safeDates.clear();
            safeDates.addAll(database.getSafeDates(periodCycle));
        }
        Logger.logError("sldjaskldjkcjkcjlzx", " period cycle " + periodCycle);
    }

    /**
     * Builds one ring entry per cycle day, styled by its category; it must run after
     * loadCycleData, and its final step rewrites periodDates before the calendar is built.
     */
    private void setupCycleCircle() {
        if (periodCycle == null) {
            circleLayout.setVisibility(View.GONE);
        } else {
            circleLayout.setVisibility(View.VISIBLE);
            setCurrentCycleData();
            // Today in commonDateFormat, used to find the ring icon that gets full opacity and the
            // dashed ring background.
            String today = CommonUtils.convertDateFormat(CommonUtils.getCurrentDate(), currentDateFormat, commonDateFormat);
            for (int i = 0; i < cycleDays.size(); i++) {
                LinearLayout layout = new LinearLayout(context);
                layout.setPadding(smallSpace, smallSpace, smallSpace, smallSpace);
                layout.setGravity(Gravity.CENTER);
                final AppCompatImageView icon = new AppCompatImageView(context);
                icon.setImageResource(cycleDays.get(i).getImg());
                icon.setAlpha(0.4F);
                Logger.logError("hetetetetetetete", " ----- " + cycleDays.get(i).getStrDate());
                // mutate gives this layout its own copy of the drawable state, so the change does
                // not reach other users of the resource.
                if (CommonUtils.convertDateFormat(cycleDays.get(i).getStrDate(), currentDateFormat, commonDateFormat).equals(today)) {
                    icon.setAlpha(1.0F);
                    todayIcon = icon;
                    layout.setBackground(getResources().getDrawable(R.drawable.dashed_ring).mutate());
                }
                Animation animation = null;
                // Period icons are tinted red and given a pulsing zoom; the other two categories
                // spin continuously when selected.
                if (cycleDays.get(i).is_onPeriod()) {
                    icon.setColorFilter(null);
                    icon.setColorFilter(resources.getColor(R.color.colorImgRed), PorterDuff.Mode.SRC_ATOP);
                    icon.setLayoutParams(new ViewGroup.LayoutParams(mediumSpace, mediumSpace));
                    animation = AnimationUtils.loadAnimation(context, R.anim.zoom_anim);
                } else if (cycleDays.get(i).is_nothing()) {
                    // Inside this branch only blue-flower icons are tinted green and enlarged;
                    // other images keep their own look.
                    if (cycleDays.get(i).getImg() == R.drawable.icon_flower_blue) {
                        icon.setColorFilter(null);
                        icon.setColorFilter(resources.getColor(R.color.colorImgGreen), PorterDuff.Mode.SRC_ATOP);
                        icon.setLayoutParams(new ViewGroup.LayoutParams(mediumSpace + smallSpace, mediumSpace + smallSpace));
                    }
                    animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(1000L);
                    animation.setRepeatCount(Animation.INFINITE);
                } else if (cycleDays.get(i).is_firtile()) {
                    ViewGroup.LayoutParams params;
                    // In setCurrentCycleData the green flower marks ovulation days, tinted blue
                    // here; remaining blue flowers get the unsafe tint.
                    if (cycleDays.get(i).getImg() == R.drawable.icon_flower_green) {
                        icon.setColorFilter(null);
                        icon.setColorFilter(resources.getColor(R.color.colorImgBlue), PorterDuff.Mode.SRC_ATOP);
                        params = new ViewGroup.LayoutParams(mediumSpace + smallSpace, mediumSpace + smallSpace);
                    } else {
                        icon.setColorFilter(null);
                        icon.setColorFilter(resources.getColor(R.color.color_unsafe_flower), PorterDuff.Mode.SRC_ATOP);
                        params = new ViewGroup.LayoutParams(mediumSpace + smallSpace, mediumSpace + smallSpace);
                    }
                    icon.setLayoutParams(params);
                    animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(1000L);
                    animation.setRepeatCount(Animation.INFINITE);
                }
                // Tags carry the ring position, "3l" for a layout and "3" for its icon.
                layout.setTag(i + "l");
                icon.setTag("" + i);
                // Final copies are needed because the anonymous click handlers capture them.
                final Animation iconAnimation = animation;
                final int position = i;
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The previously selected icon stops animating and is dimmed again unless
                        // it is today's icon, which stays fully opaque.
                        if (selectedIcon != null) {
                            selectedIcon.clearAnimation();
                            if (selectedIcon != todayIcon) {
                                selectedIcon.setAlpha(0.4F);
                            }
                        }
                        icon.startAnimation(iconAnimation);
                        icon.setAlpha(1.0F);
                        selectedIcon = icon;
                        dayNameText.setText("" + CommonUtils.convertDateFormat(cycleDays.get(position).getStrDate(),
                                resources.getString(R.string.currentDateFormat), "EEEE"));
                        dateText.setText("" + CommonUtils.convertDateFormat(cycleDays.get(position).getStrDate(),
                                currentDateFormat, "dd MMMM yyyy"));
                        // strDate is in dateFormat's layout and parsed with currentDateFormat,
                        // then reformatted for the log panel texts.
                        Date date = CommonUtils.stringToDate(cycleDays.get(position).getStrDate(), currentDateFormat);
                        logDayText.setText("" + CommonUtils.convertDateFormat(dateFormat.format(date), currentDateFormat, "EEEE"));
                        logDateText.setText("" + CommonUtils.convertDateFormat(dateFormat.format(date), currentDateFormat, "dd MMMM yyyy"));
                        Logger.logError("Xzczxjckzjxclkzjlc", " hereee 1" + date);
                        showDate(date);
                        // The calendar is moved to the tapped day so the strip and the ring show
                        // the same date.
                        horizontalCalendar.selectDate(date, true);
                    }
                });
                // The wrapping layout repeats the icon handler, so a tap on the padding around an
                // icon selects it as well.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectedIcon != null) {
                            selectedIcon.clearAnimation();
                            if (selectedIcon != todayIcon) {
                                selectedIcon.setAlpha(0.4F);
                            }
                        }
                        icon.startAnimation(iconAnimation);
                        icon.setAlpha(1.0F);
                        selectedIcon = icon;
                        dayNameText.setText("" + CommonUtils.convertDateFormat(cycleDays.get(position).getStrDate(),
                                currentDateFormat, "EEEE"));
                        dateText.setText("" + CommonUtils.convertDateFormat(cycleDays.get(position).getStrDate(),
                                currentDateFormat, "dd MMMM yyyy"));
                        Date date = CommonUtils.stringToDate(cycleDays.get(position).getStrDate(), currentDateFormat);
                        logDayText.setText("" + CommonUtils.convertDateFormat(dateFormat.format(date), currentDateFormat, "EEEE"));
                        logDateText.setText("" + CommonUtils.convertDateFormat(dateFormat.format(date), currentDateFormat, "dd MMMM yyyy"));
                        Logger.logError("Xzczxjckzjxclkzjlc", " hereee 2" + date);
                        showDate(date);
                        horizontalCalendar.selectDate(date, true);
                    }
                });
                layout.addView(icon);
                // Long cycles need smaller icons to fit on the ring
                if (preferences.getIntroCycleDays() >= 40) {
                    // Cycles of 40 days or more get a taller ring, for example 33 * 24.5 = 808
                    // pixels, with smaller icons and padding so all entries fit.
                    circleLayout.getLayoutParams().height = (int) (mediumSpace * 24.5);
                    if (cycleDays.get(i).is_onPeriod()) {
                        icon.getLayoutParams().height = heightLarge + heightTiny;
                        icon.getLayoutParams().width = mediumSpace;
                    } else {
                        icon.getLayoutParams().height = heightLarge + heightMedium;
                        icon.getLayoutParams().width = mediumSpace + tinySpace + tinySpace + tinySpace;
                    }
                    layout.setPadding(tinySpace + tinySpace + tinySpace, heightTiny, tinySpace + tinySpace + tinySpace, heightTiny);
                }
                // CircleLayout places the added entries around the ring in the order they are
                // added, starting with the cycle's first day.
                circleLayout.addView(layout);
            }
        }
        // Runs after the ring has been built, so predicted future period days still appear as
        // drops on the ring but are removed before the calendar receives the list.
        String today = CommonUtils.convertDateFormat(CommonUtils.getCurrentDate(), currentDateFormat, commonDateFormat);
        // Drop period dates that lie in the future
        for (int i = 0; i < periodDates.size(); i++) {
            Logger.logError("xcjkcjkccxjkczklxcl", periodDates.get(i) + " calendaer " + Calendar.getInstance().getTime());
            if (CommonUtils.parseDate(periodDates.get(i), commonDateFormat).after(Calendar.getInstance().getTime())) {
                periodDates.remove(periodDates.indexOf(periodDates.get(i)));
                // Stepping i back keeps the loop from skipping the element that moved into the
                // removed slot.
                i--;
            }
        }
        // Past period dates from the database are merged in, and the HashSet round trip removes
        // duplicates, with no order kept.
        periodDates.addAll(database.getPeriodDatesBefore(today));
        Set<String> uniqueDates = new HashSet<>();
        uniqueDates.addAll(periodDates);
        periodDates.clear();
        periodDates.addAll(uniqueDates);
        Logger.logError("xZCJKzxkcjxkcjkcxKL", " sjshdshaasjdh " + periodDates);
    }

    /**
     * Walks each day from the cycle start to its end, inclusive, sorting it into period, safe,
     * ovulation or other lists with a running number per category; requires periodCycle to be
     * non-null.
     */
    private void setCurrentCycleData() {
        Logger.logError(tag, " set current cycle data : period start date-> " + periodCycle.getStartDate());
        cycleDays.clear();
        periodDays.clear();
        ovulationDays.clear();
        safeDays.clear();
        Calendar start = Calendar.getInstance();
        start.setTime(CommonUtils.stringToDate(periodCycle.getStartDate(), commonDateFormat));
        Calendar end = Calendar.getInstance();
        end.setTime(CommonUtils.stringToDate(periodCycle.getEndDate(), commonDateFormat));
        Logger.logError("xcjkjzkcjklcjzczkx", " start date " + start.getTime() + " end time " + end.getTime());
        int periodDay = 0;
        int safeDay = 0;
        int fertileDay = 0;
        // The category tests follow the same order as in showDate, so a day in several lists lands
        // in period first, then safe, then ovulation.
        while (start.getTime().getTime() <= end.getTime().getTime()) {
            if (isPeriodDate(CommonUtils.convertDateFormat(dateFormat.format(start.getTime()), currentDateFormat, commonDateFormat))) {
                // A zero period count means this is the first period day met in the walk.
                if (periodDay == 0) {
                    firstPeriodDay = CommonUtils.convertDateFormat(dateFormat.format(start.getTime()), currentDateFormat, commonDateFormat);
                }
                periodDay++;
                cycleDays.add(new CurrentCycle(R.drawable.icon_drop, false, false, true,
                        dateFormat.format(start.getTime()), 0, 0, 0.0, 0.0, 0.0, periodDay));
                periodDays.add(new CurrentCycle(R.drawable.icon_drop, false, false, true,
                        dateFormat.format(start.getTime()), 0, 0, 0.0, 0.0, 0.0, periodDay));
            } else if (isSafeDate(CommonUtils.convertDateFormat(dateFormat.format(start.getTime()), currentDateFormat, commonDateFormat))) {
                Logger.logError(tag, " hassEventSafeDays----- " + safeDay + " Date------ " + start.getTime());
                safeDay++;
                cycleDays.add(new CurrentCycle(R.drawable.icon_flower_blue, false, true, false,
                        dateFormat.format(start.getTime()), 0, 0, 0.0, 0.0, 0.0, safeDay));
                safeDays.add(new CurrentCycle(R.drawable.icon_flower_blue, false, true, false,
                        dateFormat.format(start.getTime()), 0, 0, 0.0, 0.0, 0.0, safeDay));
            } else if (isOvulationDate(CommonUtils.convertDateFormat(dateFormat.format(start.getTime()), currentDateFormat, commonDateFormat))) {
                // Ovulation days carry -1 as their day number, since showDate labels them without
                // a count.
                cycleDays.add(new CurrentCycle(R.drawable.icon_flower_green, true, false, false,
                        dateFormat.format(start.getTime()), 0, 0, 0.0, 0.0, 0.0, -1));
                ovulationDays.add(new CurrentCycle(R.drawable.icon_flower_green, true, false, false,
                        dateFormat.format(start.getTime()), 0, 0, 0.0, 0.0, 0.0, -1));
                // With several ovulation dates in one cycle, the last one met is kept.
                ovulationDate = start.getTime();
            } else {
                // Days in none of the three lists are numbered by fertileDay and added to the ring
                // and to ovulationDays with a blue flower.
                fertileDay++;
                Logger.logError("SXjZKXjlxjzlckjdif", " ovu dayyy is " + fertileDay);
                cycleDays.add(new CurrentCycle(R.drawable.icon_flower_blue, true, false, false,
                        dateFormat.format(start.getTime()), 0, 0, 0.0, 0.0, 0.0, fertileDay));
                ovulationDays.add(new CurrentCycle(R.drawable.icon_flower_blue, true, false, false,
                        dateFormat.format(start.getTime()), 0, 0, 0.0, 0.0, 0.0, fertileDay));
            }
            start.add(Calendar.DATE, 1);
        }
    }

    /**
     * Sets up the shared toolbar, styles and sizes every view from the spacing values, then loads
     * data, builds the ring and creates the calendar; the order matters because the calendar takes
     * its range from periodCycle and its markers from lists that setupCycleCircle rewrites.
     */
    private void initViews(View view) {
        // The toolbar views and menu live as static fields on MainActivity; this marks the first
        // menu entry as the current page.
        MainActivity.titleText.setText(resources.getString(R.string.menuHome));
        MainActivity.backIcon.setVisibility(View.GONE);
        MainActivity.menuIcon.setVisibility(View.VISIBLE);
        MainActivity.saveIcon.setVisibility(View.GONE);
        MainActivity.deleteIcon.setVisibility(View.GONE);
        MainActivity.calendarIcon.setVisibility(View.VISIBLE);
        for (int i = 0; i < MainActivity.menuItems.size(); i++) {
            MainActivity.menuItems.get(i).setIs_select(false);
        }
        MainActivity.menuItems.get(0).setIs_select(true);
        MainActivity.menuAdapter.notifyDataSetChanged();
        MainActivity.menuRecyclerView.smoothScrollToPosition(0);
        mainLayout = (FrameLayout) view.findViewById(R.id.linearMain);
        mainLayout.setPadding(0, heightLarge, 0, 0);
        centerImage = (ImageView) view.findViewById(R.id.Frame_RoundLayout);
        // For mediumSpace 33 the center image is 891 pixels square and the ring 828 pixels, so the
        // ring sits inside the image.
        centerImage.getLayoutParams().width = mediumSpace * 27;
        centerImage.getLayoutParams().height = mediumSpace * 27;
        imageLoader.displayImage("" + preferences.getImageCenter(), centerImage, imageOptions);
        frameMainText = (FrameLayout) view.findViewById(R.id.FrameMainTxt);
        frameMainText.setPadding(0, heightLarge + heightLarge + heightLarge + heightLarge, 0, 0);
        circleLayout = (CircleLayout) view.findViewById(R.id.Circle_Layout);
        circleLayout.getLayoutParams().width = (int) (mediumSpace * 25.1);
        circleLayout.getLayoutParams().height = (int) (mediumSpace * 25.1);
        mainTextLayout = (LinearLayout) view.findViewById(R.id.Linear_mainTxt);
        mainTextLayout.setPadding(0, 0, 0, heightLarge * 4);
        dayNameText = (TextView) view.findViewById(R.id.tvDay);
        dayNameText.setTypeface(titleTypeface);
        dayNameText.setPadding(0, heightMedium, 0, heightTiny + heightTiny);
        dateText = (TextView) view.findViewById(R.id.tvDate);
        dateText.setTypeface(titleTypeface);
        dateText.setPadding(0, 0, 0, heightLarge);
        lineView = view.findViewById(R.id.LineView);
        lineView.getLayoutParams().width = mediumSpace * 12;
        periodLabelText = (TextView) view.findViewById(R.id.tvLabel);
        periodLabelText.getLayoutParams().width = mediumSpace * 18;
        periodLabelText.setTypeface(titleTypeface);
        periodLabelText.setPadding(0, heightLarge, 0, heightMedium);
        numDaysText = (TextView) view.findViewById(R.id.tvNumDays);
        numDaysText.setTypeface(bodyTypeface);
        statusText = (TextView) view.findViewById(R.id.tvTxtLabel);
        statusText.getLayoutParams().width = mediumSpace * 18;
        statusText.setPadding(0, heightMedium, 0, heightLarge + heightSmall);
        statusText.setTypeface(titleTypeface);
        logButton = (TextView) view.findViewById(R.id.tvLog);
        logButton.setClickable(true);
        logButton.setEnabled(true);
        logButton.setTypeface(bodyTypeface);
        logButton.setPadding(mediumSpace + smallSpace, heightMedium, mediumSpace + smallSpace, heightMedium);
        logButton.setOnClickListener(logClickListener);
        ((GradientDrawable) logButton.getBackground()).setColor(Color.parseColor(preferences.getColorCode()));
        logDateLayout = (LinearLayout) view.findViewById(R.id.Linear_LogDate);
        logDateLayout.setPadding(0, 0, 0, heightLarge * 4);
        logDayText = (TextView) view.findViewById(R.id.tvDayLog);
        logDayText.setTypeface(titleTypeface);
        logDayText.setPadding(0, 0, 0, heightTiny + heightTiny);
        logDateText = (TextView) view.findViewById(R.id.tvDateLog);
        logDateText.setTypeface(titleTypeface);
        logDateText.setPadding(0, 0, 0, heightLarge);
        noteText = (TextView) view.findViewById(R.id.tvNote);
        noteText.getLayoutParams().width = mediumSpace * 18;
        noteText.setTypeface(bodyTypeface);
        noteText.setPadding(0, 0, 0, heightLarge + heightMedium);
        logDateButton = (TextView) view.findViewById(R.id.tvLogDate);
        logDateButton.setClickable(true);
        logDateButton.setEnabled(true);
        logDateButton.setTypeface(bodyTypeface);
        logDateButton.setPadding(mediumSpace + smallSpace, heightMedium, mediumSpace + smallSpace, heightMedium);
        logDateButton.setOnClickListener(logClickListener);
        ((GradientDrawable) logDateButton.getBackground()).setColor(Color.parseColor(preferences.getColorCode()));
        floatingButton = (FloatingActionButton) view.findViewById(R.id.fab);
        floatingButton.setEnabled(true);
        floatingButton.setClickable(true);
        floatingButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(preferences.getColorCode())));
        floatingButton.setOnClickListener(addClickListener);
        // Both calls must precede the calendar builder: loadCycleData sets periodCycle and the
        // lists, and setupCycleCircle filters periodDates.
        loadCycleData();
        setupCycleCircle();
        HorizontalCalendar.Builder builder;
        // Without a cycle the calendar shows the previous and current months; for example, on 15
        // Mar the range runs from 1 Feb to 31 Mar.
        if (periodCycle == null) {
            mainTextLayout.setVisibility(View.GONE);
            logDateLayout.setVisibility(View.VISIBLE);
            floatingButton.setVisibility(View.GONE);
            // Calendar range: start of the previous month to the end of this month
            Calendar endDate = Calendar.getInstance();
            endDate.set(Calendar.DATE, endDate.getActualMaximum(Calendar.DATE));
            Calendar startDate = Calendar.getInstance();
            startDate.add(Calendar.MONTH, -1);
            startDate.set(Calendar.DATE, startDate.getActualMinimum(Calendar.DATE));
            Logger.logError(tag, " start of calendarrrrr " + startDate);
            builder = new HorizontalCalendar.Builder(view, R.id.calendarView)
                    .startDate(startDate.getTime()).endDate(endDate.getTime());
        } else {
            mainTextLayout.setVisibility(View.VISIBLE);
            logDateLayout.setVisibility(View.GONE);
            floatingButton.setVisibility(View.VISIBLE);
            // cycleDays has at least one entry here, because the walk covers the start date
            // whenever start is not after end, so the panel opens on the cycle's first day.
            dayNameText.setText("" + CommonUtils.convertDateFormat(cycleDays.get(0).getStrDate(), currentDateFormat, "EEEE"));
            dateText.setText("" + CommonUtils.convertDateFormat(cycleDays.get(0).getStrDate(), currentDateFormat, "dd MMMM yyyy"));
            Logger.logError(tag, " start of calendarrrrr*********** " + CommonUtils.stringToDate(periodCycle.getStartDate(), commonDateFormat));
            builder = new HorizontalCalendar.Builder(view, R.id.calendarView)
                    .startDate(CommonUtils.stringToDate(periodCycle.getStartDate(), commonDateFormat))
                    .endDate(CommonUtils.stringToDate(periodCycle.getEndDate(), commonDateFormat));
        }
        // The lists are passed as objects, and the lowChance dates are shown as fertile only when
        // the user preference enables it; today is selected by default.
        horizontalCalendar = builder.datesNumberOnScreen(7).dayNameFormat("EEE").dayNumberFormat("d").monthFormat("MMMM")
                .periodDates(periodDates).ovulationDates(ovulationDates).eventDates(eventDates)
                .fertileDates(lowChanceDates).showDayName(true).showFertileDates(preferences.isChanceOfPregnant()).showMonthName(true)
                .textColor(resources.getColor(R.color.colorBlack), resources.getColor(R.color.colorBlack)).selectedDateBackground(0)
                .defaultSelectedDate(Calendar.getInstance().getTime()).build();
        // The listener is attached after build, so the default selection made during building does
        // not go through showDate.
        horizontalCalendar.setCalendarListener(calendarListener);
        ringRecycleLayout = (LinearLayout) view.findViewById(R.id.Linear_RingRecycle);
        ((GradientDrawable) ringRecycleLayout.getBackground()).setStroke(tinySpace, Color.parseColor(preferences.getColorCode()));
        recyclerView = (RecyclerView) view.findViewById(R.id.horizontalListView);
        // The symptom list stays hidden until handleSelectedDateSymptoms finds at least one item.
        recyclerView.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SymptomAdapter(context, screenWidth, screenHeight, symptomItems, titleTypeface, bodyTypeface, accentTypeface, numberTypeface);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A date requested by another screen is shown once and then cleared, so a later rebuild
        // opens on the default view.
        if (!pendingDisplayDate.isEmpty()) {
            selectDate(pendingDisplayDate);
            pendingDisplayDate = "";
        }
    }

    /**
     * Takes a date in commonDateFormat; a saved note adds one notes icon after the stored
     * symptoms.
     */
    private void handleSelectedDateSymptoms(String date) {
        symptomItems.clear();
        symptomItems.addAll(database.getSymptomItemsForDate(date));
        if (database.hasNoteForDate(date)) {
            symptomItems.add(new SymptomItem(context.getResources().getColor(R.color.colorBlack), 0, 0,
                    R.drawable.icon_notes, false, "", 0, false));
        }
        if (symptomItems.size() > 0) {
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            int paddingLeft = 0;
            int paddingRight;
            // More than four items gets extra right padding, for example 33 * 3.7 = 122 pixels,
            // with a small left inset; otherwise only a small right inset is used.
            if (symptomItems.size() > 4) {
                paddingLeft = smallSpace;
                paddingRight = (int) (mediumSpace * 3.7);
            } else {
                paddingRight = smallSpace;
            }
            recyclerView.setPadding(paddingLeft, heightLarge, paddingRight, heightLarge);
            return;
        }
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Exact string match, so the argument must be in commonDateFormat like the stored entries.
     */
    private boolean isPeriodDate(String date) {
        return periodDates.contains(date);
    }

    private boolean isOvulationDate(String date) {
        return ovulationDates.contains(date);
    }

    private boolean isSafeDate(String date) {
        return safeDates.contains(date);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        // context and resources must be set before initComponents, and calculateDimensions needs
        // the context to be an Activity for its window manager.
        super.onAttach(context);
        this.context = context;
        resources = context.getResources();
        initComponents();
        initImageLoader();
        calculateDimensions();
    }

    /**
     * Expects a date in "dd MMMM yyyy" form and can only be called after initViews has created the
     * views and the calendar.
     */
    public void selectDate(String date) {
        dayNameText.setText("" + CommonUtils.convertDateFormat(date, "dd MMMM yyyy", "EEEE"));
        dateText.setText(date);
        Date selected = CommonUtils.stringToDate(date, "dd MMMM yyyy");
        logDayText.setText("" + CommonUtils.convertDateFormat(date, "dd MMMM yyyy", "EEEE"));
        logDateText.setText(date);
        showDate(selected);
        Logger.logError("Xzczxjckzjxclkzjlc", " hereee " + selected);
        horizontalCalendar.selectDate(selected, true);
    }

    @Override
    public void onResume() {
        // Reload this fragment when a refresh was requested
        if (GlobalApplication.getPeriodRefresh() == GlobalApplication.periodRefreshRequested) {
            GlobalApplication.setPeriodRefresh(0);
            // Detaching and reattaching destroys and recreates the view, which runs onCreateView
            // and reloads all cycle data.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
        super.onResume();
    }

}
