/*
 * Supplies the cells of a month grid to a list-style view: each item is a day-of-month string,
 * with blank strings before day 1 so it falls under its weekday column. The constructor builds the
 * days, reads the default display size, and derives the pixel sizes and typefaces that the view
 * holder and getView use. Setters replace the month or the marked, ring and dot lists, and most of
 * them call notifyDataSetChanged so getView redraws. getView recycles cells through
 * MonthViewHolder and styles each day by looking up a year-MM-dd key in the marked, then ring,
 * then dot list. "Today" is the constructor's day within the constructor's year and month.
 */
package com.github.ik024.calendar_lib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageView;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.ik024.calendar_lib.R;
import com.github.ik024.calendar_lib.custom.AutoResizeTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MonthAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * The constructor replaces this with the real day list; getCount, getItem and getView all read
     * it, so it must hold one entry per grid cell.
     */
    List<String> days = Collections.EMPTY_LIST;
    MonthViewHolder holder;
    List<Date> dates = Collections.EMPTY_LIST;
    int selectedIndex;
    Display display;
    /*Current Month*/
    int currentMonth;
    /**
     * The month is 0-based as for Calendar and GregorianCalendar (0 is January); getView adds 1
     * when it builds keys.
     */
    int currentYear;
    /*Today's month*/
    int todayMonth;
    /**
     * todayMonth, todayYear and todayDayOfMonth are set only in the constructor, and setYearMonth
     * leaves them alone, so today's styling shows only while the displayed month is the one passed
     * to the constructor.
     */
    int todayYear;
    int todayDayOfMonth;
    /*Screen Width and Height*/
    int screenWidth;
    int screenHeight;
    int highlightDay;
    int extraDay;
    /*Dot*/
    int dotDay;
    Context context;
    boolean showLines = true;
    /**
     * Each list holds keys in the form year-MM-dd with zero-padded month and day, as getView
     * builds them; a key in any other form never matches.
     */
    private ArrayList<String> markedDays = new ArrayList<>();
    private ArrayList<String> ringDays = new ArrayList<>();
    private ArrayList<String> dotDays = new ArrayList<>();
    /*Ring*/
    boolean useBlueRing = true;

    /**
     * The given year and month serve both as the shown month and as today's month. initDisplay
     * must run before initSizes, which reads the display, and both must finish before any getView,
     * because the holder sizes its views from the static fields set there.
     */
    public MonthAdapter(
            Context context,
            int selectedYear,
            int selectedMonth,
            int currentDayOfMonth) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        days = new ArrayList<>();
        days = buildDays(new GregorianCalendar(selectedYear, selectedMonth, 1));
        todayDayOfMonth = currentDayOfMonth;
        currentMonth = selectedMonth;
        todayMonth = selectedMonth;
        currentYear = selectedYear;
        todayYear = selectedYear;
        initDisplay();
        initSizes();
    }

    /*Build Days*/
    private List<String> buildDays(Calendar cal) {
        List<String> days = new ArrayList<>();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so after the decrement firstDay is the number of
        // blank leading cells for weeks that start on Sunday. For a 30-day month starting on a
        // Wednesday (4): firstDay becomes 3 and maxNumOfCells is 33, giving three empty strings,
        // then "1" to "30".
        int firstDay = cal.get(Calendar.DAY_OF_WEEK);
        int maxday = cal.getActualMaximum(Calendar.DATE);
        if (firstDay > 0) {
            firstDay--;
        }
        // The end is not padded, so the last week may be short and the cell count ranges from 28
        // (28 days, no offset) to 37 (31 days, offset 6).
        int maxNumOfCells = maxday + firstDay;
        int counter = 1;
        for (int i = 0; i < maxNumOfCells; i++) {
            if (i >= firstDay) {
                days.add("" + counter);
                counter++;
            } else {
                days.add("");
            }
        }
        return days;
    }

    /**
     * Check if given date is marked
     */
    private boolean isMarked(
            String day,
            String month,
            String year) {
        // The caller must pass a zero-padded month and day, giving for May the 7th a key of the
        // year followed by "-05-07".
        String date = year + "-" + month + "-" + day;
        if (markedDays.contains(date)) {
            return true;
        }
        return false;
    }

    /**
     * Check if given date has dot
     */
    private boolean isDotMarked(
            String day,
            String month,
            String year) {
        String date = year + "-" + month + "-" + day;
        return dotDays.contains(date);
    }

    @SuppressWarnings("deprecation")
    private void initDisplay() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

    }

    /**
     * Check if given date has ring
     */
    private boolean isRingMarked(
            String day,
            String month,
            String year) {
        String date = year + "-" + month + "-" + day;
        if (ringDays.contains(date)) {
            return true;
        }
        return false;
    }

    /**
     * Initiate sizes
     */
    private void initSizes() {
        // All sizes below are the display's pixel width or height times a percentage, truncated to
        // int. With a 1080-pixel width, widthLarge is (int) 33.75 = 33 and spacingSmall is (int)
        // 3.375 = 3.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // The font file names come from string resources and are loaded from the app's assets. The
        // targets are static fields, so a later adapter overwrites the fonts and sizes that every
        // instance uses.
        fontSemibold = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_semibold));
        fontRegular = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_reguler));
        fontBold = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_bold));
        fontLight = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_light));
        spacingTiny = (int) (screenWidth * 0.15625 / 100.0);
        spacingSmall = (int) (screenWidth * 0.3125 / 100.0);
        spacingMedium = (int) (screenWidth * 0.46875 / 100.0);
        spacingLarge = (int) (screenWidth * 0.625 / 100.0);
        spacingXLarge = (int) (screenWidth * 0.9375 / 100.0);

        widthMedium = (int) (screenWidth * 1.5625 / 100.0);
        widthLarge = (int) (screenWidth * 3.125 / 100.0);
        widthXLarge = (int) (screenWidth * 5.3125 / 100.0);
        widthXXLarge = (int) (screenWidth * 6.25 / 100.0);
        widthGiant = (int) (screenWidth * 12.5 / 100.0);

        heightSmall = (int) (screenHeight * 0.625 / 100.0);
        heightMedium = (int) (screenHeight * 1.042 / 100.0);
        heightLarge = (int) (screenHeight * 1.6667 / 100.0);
        heightXLarge = (int) (screenHeight * 2.083 / 100.0);
        heightXXLarge = (int) (screenHeight * 3.125 / 100.0);
        heightHuge = (int) (screenHeight * 4.167 / 100.0);
        heightGiant = (int) (screenHeight * 6.875 / 100.0);
        heightMax = (int) (screenHeight * 8.333 / 100.0);
    }

    public List<String> getDays() {
        return days;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the grid for a new 0-based month but leaves today's fields and the marked, ring and
     * dot lists as they are, so keys for the new month must already be in those lists to show.
     */
    public void setYearMonth(
            int year,
            int month) {
        currentMonth = month;
        currentYear = year;
        days = buildDays(new GregorianCalendar(year, month, 1));
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, so the caller's later changes to it appear on the next
     * refresh.
     */
    public void setMarkedDays(ArrayList<String> markedDays) {
        this.markedDays = markedDays;
        notifyDataSetChanged();
    }

    public void setDates(List<Date> dates) {
        this.dates = dates;
        notifyDataSetChanged();
    }

    /**
     * Refreshes only when lines are turned off; turning them on shows them at the next redraw,
     * because getView reads this field on every bind.
     */
    public void setShowLines(boolean showLines) {
        this.showLines = showLines;
        if (!showLines) {
            notifyDataSetChanged();
        }
    }

    public void setHighlightDay(int day) {
        highlightDay = day;
        notifyDataSetChanged();
    }

    public void setRingDays(ArrayList<String> ringDays) {
        this.ringDays = ringDays;
        notifyDataSetChanged();
    }

    /**
     * No refresh here, so a new ring colour scheme appears only when the cells are next drawn.
     */
    public void setUseBlueRing(boolean useBlueRing) {
        this.useBlueRing = useBlueRing;
    }

    public void setDotDay(int dotDay) {
        this.dotDay = dotDay;
        notifyDataSetChanged();
    }


    /**
     * The unsafe days, drawn in the dot branch. Stored without a refresh.
     */
    public void setDotDays(ArrayList<String> dotDays) {
        this.dotDays = dotDays;
    }


    public void setExtraDay(int day) {
        extraDay = day;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One item per grid cell, including the blank leading cells.
        return days.size();
    }

    @Override
    public Object getItem(int i) {
        return days.get(i);
    }

    @Override
    public long getItemId(int i) {
        // A cell's id is its position, so ids change when setYearMonth rebuilds the grid.
        return i;
    }

    @Override
    public View getView(
            int position,
            View convertView,
            ViewGroup viewGroup) {
        // A null convertView means a new cell, which gets a fresh holder as its tag; otherwise the
        // holder comes back from the tag, so any recycled view must have been created here.
        if (convertView == null) {
            try {
                convertView = inflater.inflate(R.layout.row_calendar_month, viewGroup, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder = new MonthViewHolder(convertView, showLines);
            convertView.setTag(holder);
        } else {
            holder = (MonthViewHolder) convertView.getTag();
        }
        /*Day*/
        String day = days.get(position);
        holder.dayText.setVisibility(View.GONE);
        holder.dayText.setVisibility(View.VISIBLE);
        holder.dayText.setText(days.get(position));
        // A recycled cell may still show the ring or line of the day it held before.
        holder.ringView.setVisibility(View.INVISIBLE);
        holder.lineImage.setVisibility(View.INVISIBLE);

        /*Check if day is possible*/
        if (!day.isEmpty() && !day.equals("")) {
            /*Check Marked Date*/
            String paddedMonth;
            // Only values 1 to 9 get a leading zero. For example, May (currentMonth 4, as passed to
            // GregorianCalendar) and day 7 become "05" and "07".
            if (currentMonth + 1 <= 9) {
                paddedMonth = "0" + (currentMonth + 1);
            } else {
                paddedMonth = "" + (currentMonth + 1);
            }
            String paddedDay;
            // Days from buildDays always run from 1 to 31, so "7" becomes "07" and "12" stays
            // "12".
            if (Integer.parseInt(day) <= 9 && Integer.parseInt(day) > 0) {
                paddedDay = "0" + Integer.parseInt(day);
            } else {
                paddedDay = "" + Integer.parseInt(day);
            }
            // Marked takes priority: a day that is in both markedDays and ringDays shows only the
            // line, never the ring.
            if (isMarked(paddedDay, paddedMonth, "" + currentYear)) {
                holder.ringView.setVisibility(View.INVISIBLE);
                holder.lineImage.setVisibility(showLines ? View.VISIBLE : View.INVISIBLE);
                /**
                 * Check if current date is set
                 */
                if (todayDayOfMonth == Integer.parseInt(day) && currentMonth == todayMonth && currentYear == todayYear) {
                    holder.dayText.setTextColor(context.getResources().getColor(R.color
                            .colorOrange));
                } else {
                    holder.dayText.setTextColor(context.getResources().getColor(R.color
                            .colorOrange));
                }
            } else if (isRingMarked(paddedDay, paddedMonth, "" + currentYear)) {
                // Reached only for days that are not marked; the ring stays visible until a later
                // bind of this cell hides it again.
                holder.ringView.setVisibility(View.VISIBLE);
                holder.lineImage.setVisibility(View.INVISIBLE);

                /**
                 * Check if current date is set
                 */
                if (!useBlueRing) {
                    // With useBlueRing off, ring days use the same black (today) and gray colours
                    // as plain days, so only the ring sets them apart.
                    if (todayDayOfMonth == Integer.parseInt(day) && currentMonth == todayMonth && currentYear == todayYear) {
                        holder.dayText.setTextColor(Color.BLACK);
                    } else {
                        holder.dayText.setTextColor(context.getResources().getColor(R.color.colorGray));
                    }
                } else {
                    if (todayDayOfMonth == Integer.parseInt(day) && currentMonth == todayMonth && currentYear == todayYear) {
                        holder.dayText.setTextColor(context.getResources().getColor(R.color.colorBlueRing));
                    } else {
                        holder.dayText.setTextColor(context.getResources().getColor(R.color.colorBlueRing));
                    }
                }
            } else if (isDotMarked(paddedDay, paddedMonth, "" + currentYear)) {
                // The dot branch uses the same colours as the ring branch but shows no ring or
                // line.
                if (!useBlueRing) {
                    /**
                     * Check if current date is set
                     */
                    if (todayDayOfMonth == Integer.parseInt(day) && currentMonth == todayMonth && currentYear == todayYear) {
                        holder.dayText.setTextColor(Color.BLACK);
                    } else {
                        holder.dayText.setTextColor(context.getResources().getColor(R.color.colorGray));
                    }
                } else {
                    /**
                     * Check if current date is set
                     */
                    if (todayDayOfMonth == Integer.parseInt(day) && currentMonth == todayMonth && currentYear == todayYear) {
                        holder.dayText.setTextColor(context.getResources().getColor(R.color.colorBlueRing));
                    } else {
                        holder.dayText.setTextColor(context.getResources().getColor(R.color.colorBlueRing));
                    }
                }
            } else {
                // Plain day: black for today, gray for every other day.
                holder.ringView.setVisibility(View.INVISIBLE);
                holder.lineImage.setVisibility(View.INVISIBLE);
                /**
                 * Check if current date is set
                 */
                if (todayDayOfMonth == Integer.parseInt(day) && currentMonth == todayMonth && currentYear == todayYear) {
                    holder.dayText.setTextColor(Color.BLACK);
                } else {
                    holder.dayText.setTextColor(context.getResources().getColor(R.color.colorGray));
                }
            }
            /*Today's date uses the semibold font and a larger size*/
            if (todayDayOfMonth == Integer.parseInt(day) && currentMonth == todayMonth && currentYear == todayYear) {
                // Dimension resources are already in pixels, hence COMPLEX_UNIT_PX. This step runs
                // for every non-blank cell after the colour branches, so a recycled cell never
                // keeps the previous day's font or size.
                holder.dayText.setTypeface(fontSemibold);
                holder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                        .getDimension(R.dimen.fontsize_16));
            } else {
                holder.dayText.setTypeface(fontRegular);
                holder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                        .getDimension(R.dimen.fontsize_14));
            }
        }
        return convertView;
    }

    /**
     * Holds the views of one cell and sizes them once, when the cell is created, from the static
     * values set in initSizes; recycled cells keep those sizes.
     */
    class MonthViewHolder {
        LinearLayout linearMain;
        FrameLayout dayContainer;
        AutoResizeTextView dayText;
        ImageView lineImage;
        View ringView;
        AppCompatImageView circleImage;

        public MonthViewHolder(
                View view,
                boolean showLines) {
            linearMain = (LinearLayout) view.findViewById(R.id.Linear_main);
            // The cell height is twice widthLarge, about 6.25% of screen width: 66 pixels on a
            // 1080-pixel-wide display.
            linearMain.getLayoutParams().height = widthLarge * 2;
            dayText = (AutoResizeTextView) view.findViewById(R.id.row_cm_tv_day);
            dayText.setTypeface(fontRegular);
            // With a 1920-pixel height, heightMedium is (int) 20.0064 = 20 and heightSmall is 12,
            // so the text area is 32 pixels tall.
            dayText.getLayoutParams().height = heightMedium + heightSmall;
            dayText.setMinTextSize(context.getResources().getDimension(R.dimen.fontsize_9));
            dayContainer = (FrameLayout) view.findViewById(R.id.tv_day_container);
            /*Ring*/
            ringView = view.findViewById(R.id.circle_ring);
            // The ring is a square 1.4 times widthLarge, truncated: (int) 46.2 = 46 pixels on a
            // 1080-pixel width.
            ringView.getLayoutParams().height = (int) (widthLarge * 1.4);
            ringView.getLayoutParams().width = (int) (widthLarge * 1.4);
            ringView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // getView switches this between INVISIBLE and VISIBLE on every bind of a day, so after
            // the first bind a hidden ring still takes up its space.
            ringView.setVisibility(View.GONE);
            /*Line*/
            lineImage = (ImageView) view.findViewById(R.id.img_Line);
            lineImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            lineImage.setVisibility(View.GONE);
            /*Circle*/
            circleImage = (AppCompatImageView) view.findViewById(R.id.circle);
            // Twice spacingSmall, 6 pixels on a 1080-pixel width; getView never touches this view,
            // so it stays GONE.
            circleImage.getLayoutParams().height = spacingSmall * 2;
            circleImage.getLayoutParams().width = spacingSmall * 2;
            circleImage.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so every MonthAdapter shares these and the most recent initSizes call sets them; the
     * holder reads them when each new cell is built.
     */
    public static int spacingTiny;
    public static int spacingSmall;
    public static int spacingMedium;
    public static int spacingLarge;
    public static int spacingXLarge;

    public static int heightSmall;
    public static int heightMedium;
    public static int heightLarge;
    public static int heightXLarge;
    public static int heightXXLarge;
    public static int heightHuge;
    public static int heightGiant;
    public static int heightMax;

    public static int widthMedium;
    public static int widthLarge;
    public static int widthXLarge;
    public static int widthXXLarge;
    public static int widthGiant;

    /**
     * Also static and set in initSizes; getView applies fontSemibold to today and fontRegular to
     * every other day.
     */
    public static Typeface fontBold;
    public static Typeface fontRegular;
    public static Typeface fontSemibold;
    public static Typeface fontLight;
}
