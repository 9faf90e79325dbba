/*
 * Holds the views for one month in a RecyclerView list: a month label, and a container that
 * addWeekRows fills with weekCount horizontal rows of seven inflated day cells. Each cell's
 * subviews are kept in a DayViewHolder inside dayRows. Pixel sizes are screen fractions computed
 * into static fields on every construction, so all holders share the values from the latest one.
 * Clicking a cell sends its tag as a day number, with the holder's month and year, to the
 * DateClickListener.
 */
package br.com.solsalix.calendarview_intro.c;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solsalix.calendarview_intro.R;
import br.com.solsalix.calendarview_intro.view.CalendarView;

import java.util.ArrayList;

public class MonthViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keeps one day cell's subviews. The circle starts INVISIBLE and still takes up its space,
     * while the line and ring start GONE and take none.
     */
    public class DayViewHolder {
        public View dayView;
        public TextView dayText;
        public Button circle;
        public ImageView lineImage;
        public View ringView;

        public DayViewHolder(View dayView, TextView dayText, Button circle, ImageView lineImage, View ringView) {
            this.dayView = dayView;
            this.dayText = dayText;
            this.circle = circle;
            this.circle.setVisibility(View.INVISIBLE);
            this.lineImage = lineImage;
            lineImage.setVisibility(View.GONE);
            this.ringView = ringView;
            this.ringView.setVisibility(View.GONE);
        }
    }

    public TextView monthLabel;
    public LinearLayout weeksContainer;
    /**
     * One DayViewHolder[7] per week row, in the order the rows were added to weeksContainer.
     */
    public ArrayList<DayViewHolder[]> dayRows;
    public int weekCount, month, year;
    public CalendarView.CalendarConfig config;
    public Context context;
    private CalendarView.DateClickListener listener;
    Display display;
    int screenWidth;
    int screenHeight;
    public static Typeface fontRegular, fontBold, fontSemibold, fontLight;
    // sizes as fractions of the screen, named by their pixel size on a 320x480 screen
    public static int lineGap, labelMargin, dayPaddingBottom, dayUnit, width05, width1, width15, width2, width3, width5, height8,
            height15, width17, width20, height20, height33, width40, height40;

    /**
     * Order matters: context must be set before initDisplay, and initSizes must run before
     * labelMargin is used for the item margin and label padding. The item view must already carry
     * RecyclerView.LayoutParams for the cast; month and year are not set here.
     */
    public MonthViewHolder(View itemView, int weekCount, CalendarView.CalendarConfig config, CalendarView.DateClickListener listener) {
        super(itemView);
        context = itemView.getContext();
        initDisplay();
        initSizes();
        ((RecyclerView.LayoutParams)itemView.getLayoutParams()).setMargins(0, 0, 0, labelMargin);


        this.weekCount = weekCount;
        this.config = config;
        monthLabel = (TextView) itemView.findViewById(R.id.label_month);
        monthLabel.setPadding(0, labelMargin, 0, 0);
        monthLabel.setTypeface(fontBold);

        weeksContainer = (LinearLayout) itemView.findViewById(R.id.weeks_container);
        dayRows = new ArrayList<>();
        this.listener = listener;
    }

    private void initDisplay() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
    }

    /**
     * Loads the four typefaces from assets, by names held in string resources, and reassigns the
     * shared static sizes on each call.
     */
    private void initSizes() {

        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        fontRegular = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_reguler));
        fontBold = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_bold));
        fontSemibold = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_semibold));
        fontLight = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_light));

        // Each size is a percentage of a screen dimension, truncated to int. On a 1080-wide
        // screen, dayUnit is 1080 * 3.125 / 100 = 33.75, stored as 33; on a 320-wide screen,
        // width05 is 0.5, stored as 0.
        width05 = (int) ((screenWidth * .15625) / 100);
        width1 = (int) ((screenWidth * .3125) / 100);
        width15 = (int) ((screenWidth * .46875) / 100);
        width2 = (int) ((screenWidth * .625) / 100);
        dayPaddingBottom = (int) ((screenHeight * .625) / 100);
        width3 = (int) ((screenWidth * .9375) / 100);
        width5 = (int) ((screenWidth * 1.5625) / 100);
        lineGap = (int) ((screenHeight * 1.042) / 100);
        height8 = (int) ((screenHeight * 1.6667) / 100);
        dayUnit = (int) ((screenWidth * 3.125) / 100);
        labelMargin = (int) ((screenHeight * 2.083) / 100);
        height15 = (int) ((screenHeight * 3.125) / 100);
        width17 = (int) ((screenWidth * 5.3125) / 100);
        width20 = (int) ((screenWidth * 6.25) / 100);
        height20 = (int) ((screenHeight * 4.167) / 100);
        height33 = (int) ((screenHeight * 6.875) / 100);
        width40 = (int) ((screenWidth * (double)12.5) / 100);
        height40 = (int) ((screenHeight * 8.333) / 100);

    }

    /**
     * Each call appends weekCount more rows to weeksContainer and dayRows, and nothing here clears
     * earlier ones. Row height comes from config.weekHeight.
     */
    public void addWeekRows() {
        for (int x = 0; x < weekCount; x++) {
            LinearLayout weekRowView = new LinearLayout(context);
            weekRowView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, config.weekHeight));
            weekRowView.setOrientation(LinearLayout.HORIZONTAL);
            weekRowView.setGravity(Gravity.CENTER);
            weekRowView.setPadding(0, 0, 0, dayPaddingBottom);
            addDayViews(weekRowView);
            weeksContainer.addView(weekRowView);
        }
    }

    void addDayViews(LinearLayout weekRowView) {
        DayViewHolder[] weekDays = new DayViewHolder[7];
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int y = 0; y < weekDays.length; y++) {
            // inflate day view from XML
            View dayView = inflater.inflate(R.layout.day_view, weekRowView, false /*attachToRoot*/);
            // tag the view with its column index
            dayView.setTag(y);
            // Passing weekRowView as the parent gives the inflated view LinearLayout layout
            // params, which these lines resize; with dayUnit 33, a cell is 148 by 165 pixels.
            dayView.getLayoutParams().width = (int) ((dayUnit) * 4.5f);
            dayView.getLayoutParams().height = (int) ((dayUnit) * 5);

            ImageView lineImage = (ImageView) dayView.findViewById(R.id.img_Line);
            lineImage.getLayoutParams().width = (int) ((dayUnit) * 4.5f);
            lineImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            View ringView = dayView.findViewById(R.id.circle_ring);
            ringView.getLayoutParams().height = (int) ((dayUnit) * 2.5);
            ringView.getLayoutParams().width = (int) ((dayUnit) * 2.5);
            ringView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            Button dayButton = (Button) dayView.findViewById(R.id.circle);
            dayButton.getLayoutParams().height = (int) ((dayUnit) * 1.1);
            dayButton.getLayoutParams().width = (int) ((dayUnit) * 1.1);


            TextView dayLabel = (TextView) dayView.findViewById(R.id.tv_day);
            dayLabel.getLayoutParams().height = (int) ((dayUnit) * 1.5);
            dayLabel.setTypeface(fontBold);

            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set above is the column index 0 to 6. Whatever the tag holds at
                    // click time is read as a day number, and only positive values are passed on,
                    // with month and year as they stand then.
                    int dayNumber = (int) v.getTag();
                    if (dayNumber > 0) {
                        listener.onDateClick(dayNumber, month, year, false);
                    }
                }
            });
            weekRowView.addView(dayView);

            weekDays[y] = new DayViewHolder(dayView, dayLabel, dayButton, lineImage, ringView);
        }
        dayRows.add(weekDays);
    }
}
