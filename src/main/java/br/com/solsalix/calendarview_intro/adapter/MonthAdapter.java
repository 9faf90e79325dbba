/*
 * Feeds a RecyclerView of calendar months. Each item is a MonthInfo from the static months list,
 * bound into a MonthViewHolder whose view type is that month's week count. The constructor seeds
 * today's month and then pages in earlier months in blocks of pageSize. Unless single selection or
 * disableNextLoad is set, it also pages in later months, up to today's month one year ahead, and
 * each page announces only the range it inserted. Callers mark days through unpadded
 * year-month-day string keys held in lists and maps, which bindDays reads to choose each cell's
 * ring, line, dot, tint, range background and text style. Every marking setter calls
 * notifyDataSetChanged, so changes show on the next bind.
 */
package br.com.solsalix.calendarview_intro.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solsalix.calendarview_intro.AppResources;
import br.com.solsalix.calendarview_intro.DateUtils;
import br.com.solsalix.calendarview_intro.b.DayValue;
import br.com.solsalix.calendarview_intro.b.MonthInfo;
import br.com.solsalix.calendarview_intro.c.MonthViewHolder;
import br.com.solsalix.calendarview_intro.view.CalendarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Raw RecyclerView.Adapter. onBindViewHolder casts every holder to MonthViewHolder, so each holder
 * it handles must come from createMonthHolder.
 */
public class MonthAdapter extends RecyclerView.Adapter {


     /**
      * Default display from the window manager, set by initDisplay. initSizesAndFonts reads it, so
      * initDisplay must run first.
      */
     Display display;

     /**
      * Pixel size of the display, read once at construction; it is the base for the
      * percentage-derived sizes below.
      */
     int screenWidth;
     int screenHeight;
     /**
      * Pixel sizes derived as percentages of screen width or height in initSizesAndFonts.
      */
     int spacingSmall;
     int dotSize;
     int cellSize;
     int verticalSpacingSmall;
     int verticalSpacing;
     int verticalSpacingLarge;
    /**
     * Static, so every adapter instance shares one list, and each constructor replaces it. An
     * item's index is its adapter position; loadPreviousMonths inserts at index 0, which shifts
     * every existing position.
     */
    public static ArrayList<MonthInfo> months;
    /**
     * Month names from a string array resource, looked up with month minus one, so the array must
     * hold twelve entries starting from January.
     */
    private final List<String> monthNames;

    private final Context context;

    /**
     * Inclusive range painted behind day cells, set through setRange. bindDays paints it only when
     * both bounds are non-null.
     */
    Date startDate, endDate;
    /**
     * Last holder passed to bindHolder; it is overwritten on every bind.
     */
    private MonthViewHolder currentHolder;
    /**
     * Number of months added per paging call, in either direction.
     */
    private int pageSize = 3;
    /**
     * Today's date captured at construction, with month 1-based (1 to 12). It is not refreshed
     * afterwards.
     */
    private int todayYear, todayMonth, todayDay;
    /**
     * Keys of selected days in year-month-day form. selectDate appends without checking for
     * duplicates, and deselectDate removes one occurrence.
     */
    private ArrayList<String> selectedDates;
    /**
     * Keys of highlighted days. In range mode, bindDays checks this set before every other
     * marking.
     */
    private ArrayList<String> highlightedDates;
    private HashMap<String, Boolean> dateFlags;
    /**
     * Keys marked through setDateColor. bindDays only checks whether a key is present and picks
     * the ring color itself.
     */
    private HashMap<String, Integer> colorDates;
    /**
     * Keys that get a small dot drawn in place of the day button; maintained by addDotDate and
     * removeDotDate.
     */
    private HashMap<String, Boolean> dotDates;
  /**
   * Keys of dimmed days, checked after highlighted and colored days in bindDays.
   */
  private    HashMap<String, Boolean> dimmedDates;
    /**
     * Earliest loaded month and its year. Each loadPreviousMonths call pages backward from here
     * and moves the cursor to the new earliest month.
     */
    private int prevMonthCursor, prevYearCursor;

    /**
     * Latest month and year reached by loadNextMonths; both start at today's month.
     */
    private int nextYearCursor;
    private int nextMonthCursor;

    private CalendarView.CalendarConfig config;
    /**
     * Receives the clicks forwarded by the listener each holder gets in createMonthHolder. It may
     * be null, in which case clicks are dropped.
     */
    private CalendarView.DateClickListener dateClickListener;
    /**
     * Static, so it is shared by all instances and already read by the constructor. When true,
     * selectDate keeps one selection, bindDays takes its single-selection branch, and
     * loadNextMonths adds nothing.
     */
    public static boolean singleSelection;
    /**
     * Static flag read by the constructor and by loadNextMonths. When true, no later months load,
     * and bindDays draws selections instead of highlight, color and dim markings.
     */
    public static boolean disableNextLoad;
    /**
     * When false, colored and dimmed days fall back to black text and dot for today, and gray for
     * other days.
     */
    boolean useBlueRing = true;
    /**
     * Range color as hex digits without the leading '#'. bindDays prefixes it with "#" or "#30"
     * and parses it with Color.parseColor.
     */
    String colorHex = "";
    /**
     * Static fonts loaded from assets by each constructor; they are shared by every instance.
     */
    public static Typeface regularFont;
    public static Typeface boldFont;
    public static Typeface semiboldFont;
    public static Typeface lightFont;

    /**
     * The context must be an Activity, because the paging methods cast it to run on the UI thread.
     * The order of steps matters: context comes first, then initDisplay before initSizesAndFonts,
     * then the collections before the first page load.
     */
    public MonthAdapter(Context context, CalendarView.CalendarConfig config) {
        this.context = context;
        initDisplay();
        initSizesAndFonts();
        this.config = config;
        // Fixed list view over the resource array; bindTitle indexes it with month minus one.
        this.monthNames = Arrays.asList(context.getResources().getStringArray(AppResources.StringArrays.months));

        final Calendar today = Calendar.getInstance();
        todayYear = today.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based. Adding one gives 1 to 12, the form used by MonthInfo, the
        // monthNames lookup and the date keys.
        todayMonth = today.get(Calendar.MONTH) + 1;
        todayDay = today.get(Calendar.DAY_OF_MONTH);

        months = new ArrayList<>();
        selectedDates = new ArrayList<>();
        highlightedDates = new ArrayList<>();
        dateFlags = new HashMap<>();
        colorDates = new HashMap<>();
        dotDates = new HashMap<>();
        dimmedDates = new HashMap<>();

        // All four cursors start at today's month. The first backward page therefore begins with
        // the month before today's, and the first forward page with the month after it.
        prevMonthCursor = todayMonth;
        prevYearCursor = todayYear;
        nextYearCursor = todayYear;
        nextMonthCursor = todayMonth;

        // add current(initial) month
        months.add(new MonthInfo(todayMonth, todayYear));
        // When the constructor runs on the UI thread, runOnUiThread runs the page immediately, so
        // the list already holds the earlier months plus today's month before the first layout.
        loadPreviousMonths();
        // Reads the static flags as they stand now, so they must be set before this adapter is
        // built if the first forward page should be skipped.
        if (!singleSelection && !disableNextLoad)
            loadNextMonths();
    }

    /**
     * Adds the year only when it differs from today's year. For example, month 3 of 2023 viewed in
     * 2024 shows the third name followed by " 2023".
     */
    private void bindTitle(MonthViewHolder holder, MonthInfo mi) {
        // the year display will be added only if displayed year is not current year
        String yearTitle = (mi.year != todayYear) ? (" " + mi.year) : "";
        // display month name and year
        holder.monthLabel.setText(monthNames.get(mi.month - 1) + yearTitle);

        // Font types
        holder.monthLabel.setTypeface(semiboldFont);
    }


    /**
     * Fill given view with day-cells.
     *
     * @param holder  ViewHolder which is used to display the days
     * @param monthInfo MonthInfo
     */
    @SuppressWarnings("ConstantConditions")
    private void bindDays(MonthViewHolder holder, MonthInfo monthInfo) {

        // The holder was created for this view type, which is this month's weeks.length, so holder
        // rows and month weeks line up one to one.
        int weekCount = holder.weekCount;
        for (int i = 0; i < weekCount; i++) {
            // Seven cell holders per row, matched by index to the seven DayValue entries of the
            // same week.
            final MonthViewHolder.DayViewHolder[] dayButtonHolderRow = holder.dayRows.get(i);
            // A day value of 0 marks an empty cell outside the month's days. Such cells get no
            // click, transparent text and no visible button.
            DayValue[] days = monthInfo.weeks[i].days;
            for (int j = 0; j < 7; j++) {
                final View ringView = dayButtonHolderRow[j].ringView;
                final ImageView lineImage = dayButtonHolderRow[j].lineImage;
                final Button dayButton = dayButtonHolderRow[j].circle;
                final View dayView = dayButtonHolderRow[j].dayView;
                final TextView dayLabel = dayButtonHolderRow[j].dayText;

                // set day content
                dayLabel.setText(days[j].value + "");
                // The tag stores the day number, which is 0 for empty cells.
                dayView.setTag(days[j].value);
                // Empty cells are made unclickable; real days become clickable again when a
                // recycled holder is rebound.
                dayView.setClickable(days[j].value != 0);

                // Range painting needs both bounds and a real day. Each check below parses the
                // same year-month-day string again with DateUtils.parseDate.
                if (days[j].value != 0 && startDate != null && endDate != null) {
                    // Inside the inclusive range, the start date gets the start drawable and the
                    // end date the end drawable. Days strictly between get a translucent fill.
                    // When start equals end, the start branch wins.
                    if (!DateUtils.parseDate(monthInfo.year + "-" + monthInfo.month + "-" + days[j].value, "yyyy-MM-dd").before(startDate)
                            && !DateUtils.parseDate(monthInfo.year + "-" + monthInfo.month + "-" + days[j].value, "yyyy-MM-dd").after(endDate)) {
                        if (DateUtils.parseDate(monthInfo.year + "-" + monthInfo.month + "-" + days[j].value, "yyyy-MM-dd").equals(startDate)) {

                            Drawable background = context.getResources().getDrawable(AppResources.Drawables.cycle_start_bg);
                            // mutate gives this cell its own drawable state, so the color filter
                            // does not spread to other users of the same resource drawable.
                            Drawable wrappedDrawable = DrawableCompat.wrap(background).mutate();
                            wrappedDrawable.setColorFilter(Color.parseColor("#" + colorHex), PorterDuff.Mode.SRC_ATOP);
                            dayView.setBackground(wrappedDrawable);

                        } else if (DateUtils.parseDate(monthInfo.year + "-" + monthInfo.month + "-" + days[j].value, "yyyy-MM-dd").equals(endDate)) {

                            Drawable background = context.getResources().getDrawable(AppResources.Drawables.cycle_end_bg);
                            Drawable wrappedDrawable = DrawableCompat.wrap(background).mutate();
                            wrappedDrawable.setColorFilter(Color.parseColor("#" + colorHex), PorterDuff.Mode.SRC_ATOP);
                            dayView.setBackground(wrappedDrawable);

                        } else if (DateUtils.parseDate(monthInfo.year + "-" + monthInfo.month + "-" + days[j].value, "yyyy-MM-dd").after(startDate)
                                && DateUtils.parseDate(monthInfo.year + "-" + monthInfo.month + "-" + days[j].value, "yyyy-MM-dd").before(endDate)) {

                            // With six hex digits in colorHex this builds #30RRGGBB, which is
                            // alpha 0x30 (48 of 255, about 19 percent opacity) over the range
                            // color.
                            dayView.setBackgroundColor(Color.parseColor("#" + "30" + colorHex));

                        }
                    }
                    else {
                        // Holders are recycled, so a cell outside the range must drop any range
                        // background left from an earlier bind.
                        dayView.setBackgroundColor(Color.TRANSPARENT);

                        dayView.setBackground(null);
                    }
                }
                else {
                    dayView.setBackgroundColor(Color.TRANSPARENT);
                    dayView.setBackground(null);
                }

                //set highlighted or not
                Drawable dayButtonDrawable = DrawableCompat.wrap(dayButton.getBackground()).mutate();
                // The button is reset before branching: its filter is cleared and it is hidden,
                // since a recycled holder may carry a dot or tint from earlier. Each branch below
                // shows it again where needed.
                dayButtonDrawable.setColorFilter(null);
                dayButton.setVisibility(View.GONE);
                // Single-selection mode hides the ring and line for every cell. Days after today
                // get no button; today and earlier real days show a button, tinted orange when
                // selected.
                if(singleSelection){

                    lineImage.setVisibility(View.GONE);
                    ringView.setVisibility(View.GONE);

                    // The cell's date and today's date are both rebuilt as strings and parsed so
                    // the two can be compared.
                    Date viewDate= DateUtils.parseDate(new StringBuilder().append(monthInfo.year).append("-").append(monthInfo.month).append("-").append(days[j].value).toString(), "yyyy-MM-dd");
                    Date todayDate=DateUtils.parseDate(new StringBuilder().append(todayYear).append("-").append(todayMonth).append("-").append(todayDay).toString(), "yyyy-MM-dd");
                    // Only days strictly after today are hidden; today counts as not after, so it
                    // keeps its button.
                    if(viewDate.after(todayDate)){
                        dayButton.setVisibility(View.GONE);
                    }else {
                        // Empty cells keep the button hidden, even on or before today.
                        dayButton.setVisibility(days[j].value == 0 ? View.GONE : View.VISIBLE);
                        // set selected or not
                        if (isDateSelected(days[j].value, monthInfo.month, monthInfo.year)) {
                            // if selected then tint the selector drawable
                            dayButton.setSelected(true);
                            Drawable selectableDrawable = DrawableCompat.wrap(dayButton.getBackground()).mutate();
                            DrawableCompat.setTint(selectableDrawable, context.getResources().getColor(AppResources.Colors.colorOrange));
                        } else {
                            // otherwise clear the color filter of the selectable drawable
                            dayButton.setSelected(false);
                            Drawable selectableDrawable = DrawableCompat.wrap(dayButton.getBackground()).mutate();
                            selectableDrawable.setColorFilter(null);
                        }
                    }
                    // configure date text style
                    if (monthInfo.year == todayYear && monthInfo.month == todayMonth && days[j].value == todayDay) {
                        // Today is drawn black, semibold and at fontsize_16. Other days are bold
                        // at fontsize_14 in gray, and empty cells are transparent.
                        dayLabel.setTextColor(Color.BLACK);
                        dayLabel.setTypeface(semiboldFont);
                        dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimens.fontsize_16));
                    } else {
                        dayLabel.setTextColor(days[j].value == 0 ? Color.TRANSPARENT : context.getResources().getColor(AppResources.Colors.colorGray));
                        dayLabel.setTypeface(boldFont);
                        dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimens.fontsize_14));
                    }

                }
                else {
                   // Range mode checks the markings in priority order: highlighted, colored,
                   // dimmed, then plain. A day held in several sets shows only the first that
                   // matches.
                   if(!disableNextLoad){
                       dayButton.setVisibility(View.GONE);

                       // Restores the normal button size of cellSize times 1.1, because a dot from
                       // an earlier bind of this recycled holder shrinks it to dotSize.
                       dayButton.getLayoutParams().height = (int) (cellSize * 1.1);
                       dayButton.getLayoutParams().width = (int) (cellSize * 1.1);


                       // Highlighted days show the line image instead of the ring, and their text
                       // turns orange.
                       if (isHighlighted(days[j].value, monthInfo.month, monthInfo.year)) {


                           //show orange ring and hide blue ring
                           ringView.setVisibility(View.GONE);
                           lineImage.setVisibility(View.VISIBLE);

                           //show text as orange
                           if (monthInfo.year == todayYear && monthInfo.month == todayMonth && days[j].value == todayDay) {
                               // Today keeps the larger semibold style here, but in orange rather
                               // than black.
                               dayLabel.setTextColor(context.getResources().getColor(AppResources.Colors.colorOrange));
                               dayLabel.setTypeface(semiboldFont);
                               dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimens.fontsize_16));
                           } else {
                               dayLabel.setTextColor(days[j].value == 0 ? Color.TRANSPARENT : context.getResources().getColor(AppResources.Colors.colorOrange));
                               dayLabel.setTypeface(boldFont);
                               dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimens.fontsize_14));
                           }
                           if (hasDot(days[j].value, monthInfo.month, monthInfo.year)) {
                               //show dot
                               dayButton.setVisibility(View.VISIBLE);
                               // The dot replaces the button's background drawable and size. Its
                               // tint follows the branch, which is orange here.
                               dayButton.getLayoutParams().height = dotSize;
                               dayButton.getLayoutParams().width = dotSize;
                               dayButton.setBackground(context.getResources().getDrawable(AppResources.Drawables.icon_dot));
                               Drawable dotDrawable = DrawableCompat.wrap(dayButton.getBackground()).mutate();
                               DrawableCompat.setTint(dotDrawable, context.getResources().getColor(AppResources.Colors.colorOrange));
                           }
                       } else if (hasDotColor(days[j].value, monthInfo.month, monthInfo.year)) {

                           //show blue ring and hide orange ring
                           ringView.setVisibility(View.VISIBLE);
                           // Colored days show the ring, and useBlueRing decides the text and dot
                           // color.
                           lineImage.setVisibility(View.GONE);

                           // Dot tint for this branch; every path below sets it before hasDot is
                           // checked.
                           int color = 0;
                           // With the blue ring, every colored day, today included, gets the ring
                           // color. Today still differs in weight and size.
                           if (useBlueRing) {

                               if (monthInfo.year == todayYear && monthInfo.month == todayMonth && days[j].value == todayDay) {
                                   dayLabel.setTextColor(context.getResources().getColor(AppResources.Colors.colorBlueRing));
                                   dayLabel.setTypeface(semiboldFont);
                                   dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimens.fontsize_16));
                               } else {
                                   dayLabel.setTextColor(days[j].value == 0 ? Color.TRANSPARENT : context.getResources().getColor(AppResources.Colors.colorBlueRing));
                                   dayLabel.setTypeface(boldFont);
                                   dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimens.fontsize_14));
                               }
                               color = context.getResources().getColor(AppResources.Colors.colorBlueRing);
                           } else {
                               if (monthInfo.year == todayYear && monthInfo.month == todayMonth && days[j].value == todayDay) {
                                   dayLabel.setTextColor(Color.BLACK);
                                   dayLabel.setTypeface(semiboldFont);
                                   dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimens.fontsize_16));
                                   color = context.getResources().getColor(AppResources.Colors.colorBlack);
                               } else {
                                   dayLabel.setTextColor(days[j].value == 0 ? Color.TRANSPARENT : context.getResources().getColor(AppResources.Colors.colorGray));
                                   dayLabel.setTypeface(boldFont);
                                   dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimens.fontsize_14));
                                   color = context.getResources().getColor(AppResources.Colors.colorGray);
                               }

                           }
                           // The dot is tinted with the same color chosen for the text; for
                           // example, a non-today day without the blue ring gets a gray dot.
                           if (hasDot(days[j].value, monthInfo.month, monthInfo.year)) {
                               //show dot
                               dayButton.setVisibility(View.VISIBLE);
                               dayButton.getLayoutParams().height = dotSize;
                               dayButton.getLayoutParams().width = dotSize;
                               dayButton.setBackground(context.getResources().getDrawable(AppResources.Drawables.icon_dot));
                               Drawable dotDrawable = DrawableCompat.wrap(dayButton.getBackground()).mutate();
                               DrawableCompat.setTint(dotDrawable, color);
                           }

                       } else if (isDimmed(days[j].value, monthInfo.month, monthInfo.year)) {

                           //hide blue ring and hide orange ring
                           ringView.setVisibility(View.GONE);
                           // Dimmed days follow the same text and dot rules as colored days but
                           // show neither ring nor line.
                           lineImage.setVisibility(View.GONE);

                           int color = 0;
                           if (useBlueRing) {

                               if (monthInfo.year == todayYear && monthInfo.month == todayMonth && days[j].value == todayDay) {
                                   dayLabel.setTextColor(context.getResources().getColor(AppResources.Colors.colorBlueRing));
                                   dayLabel.setTypeface(semiboldFont);
                                   dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimens.fontsize_16));
                               } else {
                                   dayLabel.setTextColor(days[j].value == 0 ? Color.TRANSPARENT : context.getResources().getColor(AppResources.Colors.colorBlueRing));
                                   dayLabel.setTypeface(boldFont);
                                   dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimens.fontsize_14));
                               }
                               color = context.getResources().getColor(AppResources.Colors.colorBlueRing);
                           } else {
                               if (monthInfo.year == todayYear && monthInfo.month == todayMonth && days[j].value == todayDay) {
                                   dayLabel.setTextColor(Color.BLACK);
                                   dayLabel.setTypeface(semiboldFont);
                                   dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimens.fontsize_16));
                                   color = context.getResources().getColor(AppResources.Colors.colorBlack);
                               } else {
                                   dayLabel.setTextColor(days[j].value == 0 ? Color.TRANSPARENT : context.getResources().getColor(AppResources.Colors.colorGray));
                                   dayLabel.setTypeface(boldFont);
                                   dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimens.fontsize_14));
                                   color = context.getResources().getColor(AppResources.Colors.colorGray);
                               }

                           }
                           if (hasDot(days[j].value, monthInfo.month, monthInfo.year)) {
                               //show dot
                               dayButton.setVisibility(View.VISIBLE);
                               dayButton.getLayoutParams().height = dotSize;
                               dayButton.getLayoutParams().width = dotSize;
                               dayButton.setBackground(context.getResources().getDrawable(AppResources.Drawables.icon_dot));
                               Drawable dotDrawable = DrawableCompat.wrap(dayButton.getBackground()).mutate();
                               DrawableCompat.setTint(dotDrawable, color);
                           }
                       } else {
                           //hide blue ring and hide orange ring
                           ringView.setVisibility(View.GONE);
                           lineImage.setVisibility(View.GONE);

                           // Plain days are black for today and gray otherwise, and the dot uses
                           // the same color.
                           int color = 0;
                           if (monthInfo.year == todayYear && monthInfo.month == todayMonth && days[j].value == todayDay) {
                               dayLabel.setTextColor(Color.BLACK);
                               dayLabel.setTypeface(semiboldFont);
                               dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimens.fontsize_16));
                               color = context.getResources().getColor(AppResources.Colors.colorBlack);
                           } else {
                               dayLabel.setTextColor(days[j].value == 0 ? Color.TRANSPARENT : context.getResources().getColor(AppResources.Colors.colorGray));
                               dayLabel.setTypeface(boldFont);
                               dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimens.fontsize_14));
                               color = context.getResources().getColor(AppResources.Colors.colorGray);
                           }
                           if (hasDot(days[j].value, monthInfo.month, monthInfo.year)) {
                               //show dot
                               dayButton.setVisibility(View.VISIBLE);
                               dayButton.getLayoutParams().height = dotSize;
                               dayButton.getLayoutParams().width = dotSize;
                               dayButton.setBackground(context.getResources().getDrawable(AppResources.Drawables.icon_dot));
                               Drawable dotDrawable = DrawableCompat.wrap(dayButton.getBackground()).mutate();
                               DrawableCompat.setTint(dotDrawable, color);
                           }
                       }
                   }
                   else {
                       // disableNextLoad mode: after today, only selected days appear, with an
                       // orange tint and the line image. On or before today, every real day shows
                       // its button.
                       Date viewDate= DateUtils.parseDate(new StringBuilder().append(monthInfo.year).append("-").append(monthInfo.month).append("-").append(days[j].value).toString(), "yyyy-MM-dd");
                       Date todayDate=DateUtils.parseDate(new StringBuilder().append(todayYear).append("-").append(todayMonth).append("-").append(todayDay).toString(), "yyyy-MM-dd");
                       if(viewDate.after(todayDate)){
                           ringView.setVisibility(View.GONE);
                           lineImage.setVisibility(View.GONE);
                           // A future selected day shows both the tinted button and the line
                           // image; an unselected future day shows neither.
                           if (isDateSelected(days[j].value, monthInfo.month, monthInfo.year)) {
                               dayButton.setVisibility(View.VISIBLE);
                               dayButton.setSelected(true);
                               Drawable selectableDrawable = DrawableCompat.wrap(dayButton.getBackground()).mutate();
                               DrawableCompat.setTint(selectableDrawable, context.getResources().getColor(AppResources.Colors.colorOrange));

                               lineImage.setVisibility(View.VISIBLE);

                           } else {
                               dayButton.setVisibility(View.GONE);
                           }

                           // Text styling is identical on both sides of the today comparison; only
                           // button visibility differs.
                           if (monthInfo.year == todayYear && monthInfo.month == todayMonth && days[j].value == todayDay) {
                               dayLabel.setTextColor(Color.BLACK);
                               dayLabel.setTypeface(semiboldFont);
                               dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimens.fontsize_16));
                           } else {
                               dayLabel.setTextColor(days[j].value == 0 ? Color.TRANSPARENT : context.getResources().getColor(AppResources.Colors.colorGray));
                               dayLabel.setTypeface(boldFont);
                               dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimens.fontsize_14));
                           }
                       }
                       else {
                           // The ring and line are cleared first, and a selected day then turns
                           // the line image back on.
                           dayButton.setVisibility(days[j].value == 0 ? View.GONE : View.VISIBLE);
                           ringView.setVisibility(View.GONE);
                           lineImage.setVisibility(View.GONE);
                           // set selected or not
                           if (isDateSelected(days[j].value, monthInfo.month, monthInfo.year)) {
                               // if selected then tint the selector drawable
                               dayButton.setSelected(true);
                               // Selected days get an orange tint on the button background through
                               // DrawableCompat.setTint.
                               Drawable selectableDrawable = DrawableCompat.wrap(dayButton.getBackground()).mutate();
                               DrawableCompat.setTint(selectableDrawable, context.getResources().getColor(AppResources.Colors.colorOrange));

                               lineImage.setVisibility(View.VISIBLE);
                           } else {

                               String dateString = monthInfo.year + "-" + (monthInfo.month) + "-" + days[j].value;
                               String[] dateArr = dateString.split("-");
                               int month = Integer.parseInt(dateArr[1]);
                               int day = Integer.parseInt(dateArr[2]);
                               if (month <= 9) {
                                   //if month is single digit then append 0 before month digit inorder to make date pattern output as yyyy-MM-dd
                                   dateArr[1] = 0 + "" + month;
                               }
                               if (day <= 9) {
                                   //if day is single digit then append 0 before day digit inorder to make date pattern output as yyyy-MM-dd
                                   dateArr[2] = 0 + "" + day;
                               }
                               String date = dateArr[0] + "-" + dateArr[1] + "-" + dateArr[2]; // reconstruct date string by concatenating date values from array
                               // otherwise clear the color filter of the selectable drawable
                               dayButton.setSelected(false);
                               Drawable selectableDrawable = DrawableCompat.wrap(dayButton.getBackground()).mutate();
                               // Unselected days have the selected state turned off and the color
                               // filter cleared.
                               selectableDrawable.setColorFilter(null);
                           }

                           // configure date text style
                           if (monthInfo.year == todayYear && monthInfo.month == todayMonth && days[j].value == todayDay) {
                               dayLabel.setTextColor(Color.BLACK);
                               dayLabel.setTypeface(semiboldFont);
                               dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimens.fontsize_16));
                           } else {
                               dayLabel.setTextColor(days[j].value == 0 ? Color.TRANSPARENT : context.getResources().getColor(AppResources.Colors.colorGray));
                               dayLabel.setTypeface(boldFont);
                               dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimens.fontsize_14));
                           }

                       }

                   }
                }


            }
        }
    }

    /**
     * Needs context to be set already, since it fetches the window manager service from it.
     */
    private void initDisplay() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
    }


    /**
     * Checks whether the date is among the selected dates.
     *
     * @param date  day of month
     * @param month month
     * @param year  year
     * @return <code>true</code> if date is selected, <code>false</code> otherwise
     */
    private boolean isDateSelected(int date, int month, int year) {
        // Uses the same %d-%d-%d form as selectDate and deselectDate; for example, (5, 3, 2024)
        // gives "2024-3-5".
        String dateFlag = String.format("%d-%d-%d", year, month, date);
        return selectedDates.contains(dateFlag);
    }

    /**
     * gets display parameters and initiates fonts from assets.
     */
    private void initSizesAndFonts() {
        // Pixel size of the default display, read once here at construction.
        screenWidth = display.getWidth();  // deprecated
        screenHeight = display.getHeight();  // deprecated

        // Fonts
        regularFont = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(AppResources.Strings.font_reguler));
        boldFont = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(AppResources.Strings.font_bold));
        semiboldFont = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(AppResources.Strings.font_semibold));
        lightFont = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(AppResources.Strings.font_light));

        // Dimensions
        spacingSmall = (int) ((screenWidth * 0.3125) / 100);
        // Percentages of screen width, truncated to int. For example, a width of 1080 gives
        // spacingSmall 3 (3.375), dotSize 16 (16.875) and cellSize 33 (33.75), so the day button
        // becomes 36 (33 × 1.1 = 36.3).
        dotSize = (int) ((screenWidth * 1.5625) / 100);
        cellSize = (int) ((screenWidth * 3.125) / 100);
        // Percentages of screen height. For example, 1920 gives verticalSpacingLarge 39 (39.99),
        // verticalSpacingSmall 20 (20.006) and verticalSpacing 32 (32.0006).
        verticalSpacingLarge = (int) ((screenHeight * 2.083) / 100);
        verticalSpacingSmall = (int) ((screenHeight * 1.042) / 100);
        verticalSpacing = (int) ((screenHeight * 1.6667) / 100);


    }

    /**
     * Checks if the given parameters are forms a date which is set as "highlighted"
     *
     * @param date  day of month
     * @param month month
     * @param year  year
     * @return <code>true</code> if given date is marked as "highlighted", <code>false</code> otherwise
     */
    private boolean isHighlighted(int date, int month, int year) {
        // Same unpadded key form as the other sets; for example, December 1 of 2024 gives
        // "2024-12-1".
        String dateFlag = "" + year + "-" + month + "-" + date;
        return highlightedDates.contains(dateFlag);
    }

    /**
     * Checks if the date corresponding to given parameters is marked with a color
     *
     * @param date  day of month
     * @param month month
     * @param year  year
     * @return <code>true</code> if date is marked with a color, <code>false</code> otherwise
     */
    private boolean hasDotColor(int date, int month, int year) {
        // Only membership is checked here; the color value stored by setDateColor is not read.
        String dateFlag = "" + year + "-" + month + "-" + date;
        return colorDates.containsKey(dateFlag);
    }

    /**
     * Checks if the date corresponding to given parameters is marked with a dot
     *
     * @param date  day of month
     * @param month month
     * @param year  year
     * @return <code>true</code> if date is marked with a dot, <code>false</code> otherwise
     */
    private boolean hasDot(int date, int month, int year) {
        String dateFlag = "" + year + "-" + month + "-" + date;
        return dotDates.containsKey(dateFlag);
    }

    private boolean isDimmed(int date, int month, int year) {
        // Uses the same key form; only membership matters.
        String dateFlag = "" + year + "-" + month + "-" + date;
        return dimmedDates.containsKey(dateFlag);
    }


    @Override
    public int getItemCount() {
        // The count grows as pages are added in either direction; no method in this class removes
        // months.
        return months.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the week count, so RecyclerView reuses a holder only for a month with
        // the same number of week rows.
        return months.get(position).weeks.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is passed on as the holder's weekCount.
        return createMonthHolder(parent, viewType);
    }

    /**
     * Selects the date corresponding to given parameters in calendar and adds it to "selectedDates".
     * In single selection mode the previous selections are cleared first.
     *
     * @param date  day of month
     * @param month month
     * @param year  year
     */
    public void selectDate(int date, int month, int year) {
        // In single-selection mode the list is cleared first, so it holds at most one key.
        // Otherwise the key is appended even if it is already present.
        String dateFlag = String.format("%d-%d-%d", year, month, date);
        if (singleSelection) {
            // clear previous selection
            selectedDates.clear();
        }
        selectedDates.add(dateFlag);
        // Rebinds every item, so the new selection is drawn in whichever month view shows that
        // day.
        notifyDataSetChanged();
    }

    public void setDateColor(int date, int month, int year, int color) {
        String dateFlag = "" + year + "-" + month + "-" + date;
        // A later call for the same day replaces its color, since keys are unique in the map.
        colorDates.put(dateFlag, color);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from createMonthHolder.
        bindHolder((MonthViewHolder) holder, position);
    }

    public void bindHolder(MonthViewHolder holder, int position) {
        // The title and days are bound from the MonthInfo at this position, and its month and year
        // are then stored on the holder.
        MonthInfo currentMonth = months.get(position);
        currentHolder = holder;

        bindTitle(holder, currentMonth);
        bindDays(holder, currentMonth);

        holder.month = currentMonth.month;
        holder.year = currentMonth.year;
    }

    public void setDateClickListener(CalendarView.DateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    public void setColorHex(String color) {
        // No rebind is triggered here; bindDays reads the value the next time range backgrounds
        // are painted.
        this.colorHex = color;
    }

    /**
     * No rebind is triggered, so the range appears when months are next bound. Boundary drawables
     * appear only when a parsed cell date equals a bound exactly, down to the millisecond.
     */
    public void setRange(Date start, Date end) {
        this.endDate = end;
        this.startDate = start;
    }

    public void deselectDate(int date, int month, int year) {
        // Removes a single occurrence, so a key that selectDate added twice stays selected after
        // one call. The rebind runs even when nothing was removed.
        String dateFlag = String.format("%d-%d-%d", year, month, date);
        if (selectedDates.contains(dateFlag)) {
            int index = selectedDates.indexOf(dateFlag);
            selectedDates.remove(index);
        }
        notifyDataSetChanged();
    }

    public void setSingleSelection(boolean singleSelection) {
        // Writes the static flag, so the change reaches every adapter instance. Months that are
        // already loaded stay in the list.
        MonthAdapter.singleSelection = singleSelection;
        notifyDataSetChanged();
    }

    /**
     * The view type is the week count, from getItemViewType.
     */
    public MonthViewHolder createMonthHolder(ViewGroup parent, int weekCount) {
        // An inflation failure is only printed, and construction continues with monthViewXML still
        // null.
        View monthViewXML = null;

        try {
            monthViewXML = LayoutInflater.from(context).inflate(AppResources.Layouts.month_view, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The holder's listener forwards to dateClickListener. It replaces the incoming
        // isLongClick with whether that day is currently selected.
        MonthViewHolder holder = new MonthViewHolder(monthViewXML, weekCount, config, new CalendarView.DateClickListener() {
            @Override
            public void onDateClick(int date, int month, int year, boolean isLongClick) {
                if (dateClickListener != null)
                    dateClickListener.onDateClick(date, month, year, isDateSelected(date, month, year));
            }
        });

        // Rows are added after construction, using the weekCount given to the holder.
        holder.addWeekRows();

        return holder;
    }

    public void highlightDate(int date, int month, int year) {

        String dayString = "" + year + "-" + month + "-" + date;
        // Duplicates are appended; bindDays only checks membership.
        highlightedDates.add(dayString);
        notifyDataSetChanged();
    }

    public void setDisableNextLoad(boolean disableNextLoad) {
        // Static flag that affects later loadNextMonths calls and the bind branch. Months already
        // appended remain in the list.
        MonthAdapter.disableNextLoad = disableNextLoad;
        notifyDataSetChanged();
    }

    public void addDotDate(int date, int month, int year) {

        String dayString = "" + year + "-" + month + "-" + date;
        // Keyed by the day string, so adding the same day twice keeps a single entry.
        dotDates.put(dayString, true);
        notifyDataSetChanged();
    }

    public void setUseBlueRing(boolean useBlueRing) {
        // Switches colored and dimmed days between the ring color and black or gray.
        this.useBlueRing = useBlueRing;
        notifyDataSetChanged();
    }

    /**
     * Prepends pageSize months before the earliest loaded one and announces them at position 0.
     * There is no lower bound; each call moves further back.
     */
    public void loadPreviousMonths() {

        Log.e("Calenderrrtest", " get previous months");

        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                // Wrap case, when the page crosses January. With prevMonthCursor 2 and pageSize 3:
                // month 1 is prepended, the cursor becomes 12 - (3 - 2) = 11, the year drops, then
                // 12 and 11 are prepended. The list starts 11, 12, 1, 2, three new months in all.
                if (prevMonthCursor <= pageSize) {
                    for (int i = prevMonthCursor - 1; i > 0; i--)
                        months.add(0, new MonthInfo(i, prevYearCursor));
                    // For cursor 1, the first loop adds nothing and the cursor becomes 10, so
                    // months 12, 11 and 10 of the previous year fill the page.
                    prevMonthCursor = 12 - (pageSize - prevMonthCursor);
                    prevYearCursor--;
                    // The loop runs downward, so each insert at index 0 leaves the months in
                    // ascending order.
                    for (int i = 12; i >= prevMonthCursor; i--)
                        months.add(0, new MonthInfo(i, prevYearCursor));

                } else {
                    // Non-wrap case: for example, cursor 7 prepends 6, 5 and 4 one by one at index
                    // 0, leaving 4, 5, 6, 7, and the cursor becomes 4.
                    for (int i = prevMonthCursor - 1; i >= (prevMonthCursor - pageSize); i--)
                        months.add(0, new MonthInfo(i, prevYearCursor));
                    prevMonthCursor = (prevMonthCursor - pageSize);
                }

                // A Handler created on the UI thread posts to its looper, so the insert
                // notification runs as a later message after this runnable returns.
                new Handler().post(new Runnable() {
                    public void run() {
                        // Both branches add exactly pageSize months. The wrap case adds cursor
                        // minus one, then pageSize minus cursor plus one, so range 0 to pageSize
                        // matches what was inserted.
                        notifyItemRangeInserted(0, pageSize);
                    }
                });
            }
        });
    }

    /**
     * Same key form as addDotDate; each call rebinds every item.
     */
    public void addDimmedDate(int date, int month, int year) {

        String dayString = "" + year + "-" + month + "-" + date;
        dimmedDates.put(dayString, true);
        notifyDataSetChanged();
    }

    /**
     * Appends up to pageSize later months and stops at today's month in the following year.
     * Nothing happens in single-selection or disableNextLoad mode.
     */
    public void loadNextMonths() {

        Log.e("Calenderrrtest", " get next months");

        if (!singleSelection && !disableNextLoad) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    // The old last index is captured before any append, so the notification can
                    // start just after it.
                    final int lastPos = months.size() - 1;
                    // Wrap case, when the page crosses December. With today in October and cursor
                    // 10: months 11 and 12 are appended, the cursor becomes 10 + 3 - 12 = 1, the
                    // year advances, and month 1 is appended.
                    if(nextMonthCursor > 12 - pageSize) {
                        for(int i = nextMonthCursor + 1; i <= 12; i++) {
                            // In the year after today's, months past today's month are skipped,
                            // which caps loading at today's month one year ahead.
                            if(nextYearCursor == todayYear + 1) {
                                if(i > todayMonth) continue;
                                months.add(new MonthInfo(i, nextYearCursor));
                            }
                            else months.add(new MonthInfo(i, nextYearCursor));
                        }
                        // The cursor advances by a full page even when the cap skipped months.
                        nextMonthCursor = nextMonthCursor + pageSize - 12;
                        nextYearCursor++;
                        // Keeps the wrap from appending months of any year after todayYear + 1.
                        // With today in June, the cursor moves past 6 in the next year while
                        // adding nothing, wraps to the year after, and then this check and the one
                        // in the else branch stop all further appends.
                        if(nextYearCursor <= todayYear+1) {
                            for(int i = 1; i <= nextMonthCursor; i++) {
                                if(nextYearCursor == todayYear + 1) {
                                    if(i > todayMonth) continue;
                                    months.add(new MonthInfo(i, nextYearCursor));
                                }
                                else months.add(new MonthInfo(i, nextYearCursor));

                            }
                        }
                    }
                    else {
                        // For example, with today in June and cursor 6 in the current year, months
                        // 7, 8 and 9 are appended and the cursor becomes 9.
                        if(nextYearCursor <= todayYear + 1) {
                            for(int i = nextMonthCursor + 1; i <= nextMonthCursor + pageSize; i++) {
                                if(nextYearCursor == todayYear + 1) {
                                    if(i > todayMonth) continue;
                                    months.add(new MonthInfo(i, nextYearCursor));
                                }
                                else months.add(new MonthInfo(i, nextYearCursor));
                            }
                            // Advances even when the cap skipped every month, so later calls keep
                            // moving until the year check stops them.
                            nextMonthCursor = nextMonthCursor + pageSize;
                        }
                    }
                    // Only the months added here are announced, from the old size on. A page can
                    // add fewer than pageSize, or none past today's month one year ahead.
                    final int added = months.size() - (lastPos + 1);
                    // When the cap leaves nothing to append, no notification is posted.
                    if(added > 0) {

                        new Handler().post(new Runnable() {
                            public void run() {
                                notifyItemRangeInserted(lastPos + 1, added);
                            }
                        });
                    }

                }
            });
        }
    }

    /**
     * Removing an absent key leaves the map unchanged, but the rebind still runs.
     */
    public void removeDotDate(int date, int month, int year) {
        String dayString = "" + year + "-" + month + "-" + date;
        dotDates.remove(dayString);
        notifyDataSetChanged();
    }
}
