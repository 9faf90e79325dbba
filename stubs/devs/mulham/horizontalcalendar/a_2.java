// Replacement for the horizontal week calendar Home uses (not served from a package registry),
// written from its callers under the names they use: a horizontal strip of day cells in a
// RecyclerView of the layout, a given number of days on screen, marking period, ovulation, fertile
// and logged days. A tap or selectDate selects a day and tells the listener; once built, the strip
// selects its default day and tells the listener of it too.
package devs.mulham.horizontalcalendar;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class a_2 {

    private static final int PERIOD = 0x66FF5239, OVULATION = 0x664FC3F7, FERTILE = 0x6681C784;

    private final a_3 config;
    private final RecyclerView view;
    private final ArrayList<Date> days = new ArrayList<>();
    private c_2 listener;
    private int selected = -1;

    private a_2(a_3 config) {
        this.config = config;
        Calendar day = midnight(config.startDate);
        while (!day.getTime().after(config.endDate)) {
            days.add(day.getTime());
            day.add(Calendar.DATE, 1);
        }
        view = config.rootView.findViewById(config.viewId);
        view.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        view.setAdapter(new DayAdapter());
        select(positionOf(config.defaultDate));
        view.post(new Runnable() {
            @Override
            public void run() {
                // The day selected by then: the default, or one selectDate chose since
                if (listener != null) listener.a(selected >= 0 ? days.get(selected) : config.defaultDate, selected);
            }
        });
    }

    /** setCalendarListener */
    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** selectDate: selects the day, shows it and tells the listener. */
    public void a(Date date, boolean immediate) {
        select(positionOf(date));
        if (listener != null) listener.a(date, selected);
    }

    private void select(int position) {
        selected = position;
        view.getAdapter().notifyDataSetChanged();
        if (position >= 0) {
            ((LinearLayoutManager) view.getLayoutManager())
                    .scrollToPositionWithOffset(Math.max(0, position - config.daysOnScreen / 2), 0);
        }
    }

    private int positionOf(Date date) {
        return days.indexOf(midnight(date).getTime());
    }

    private static Calendar midnight(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return days.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            for (int i = 0; i < 4; i++) {
                TextView text = new TextView(parent.getContext());
                text.setGravity(Gravity.CENTER);
                // One line each: a name longer than the cell shrinks to fit its width
                text.setMaxLines(1);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(text, 6, 14, 1, TypedValue.COMPLEX_UNIT_SP);
                cell.addView(text, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            LinearLayout cell = (LinearLayout) holder.itemView;
            cell.setLayoutParams(new RecyclerView.LayoutParams(
                    view.getMeasuredWidth() / config.daysOnScreen, ViewGroup.LayoutParams.MATCH_PARENT));
            Date date = days.get(position);
            String key = format("yyyy-MM-dd", date);
            String[] texts = {config.showMonthName ? format(config.monthFormat, date) : "",
                    format(config.dayNumberFormat, date),
                    config.showDayName ? format(config.dayNameFormat, date) : "",
                    config.eventDates.contains(key) ? "\u2022" : ""};
            boolean isSelected = position == selected;
            for (int i = 0; i < texts.length; i++) {
                TextView text = (TextView) cell.getChildAt(i);
                text.setText(texts[i]);
                text.setTextColor(isSelected ? config.selectedTextColor : config.textColor);
                text.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
            int mark = config.periodDates.contains(key) ? PERIOD : config.ovulationDates.contains(key) ? OVULATION
                    : config.showFertile && config.lowChanceDates.contains(key) ? FERTILE : Color.TRANSPARENT;
            cell.setBackgroundColor(isSelected && config.selectorColor != 0 ? config.selectorColor : mark);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (listener != null) listener.a(days.get(position), position);
                }
            });
        }
    }

    /** The builder. */
    public static class a_3 {
        final View rootView;
        final int viewId;
        Date startDate, endDate, defaultDate = new Date();
        int daysOnScreen = 5, textColor = Color.BLACK, selectedTextColor = Color.BLACK, selectorColor;
        String dayNameFormat = "EEE", dayNumberFormat = "dd", monthFormat = "MMMM";
        boolean showDayName = true, showMonthName = true, showFertile;
        ArrayList<String> periodDates = new ArrayList<>(), ovulationDates = new ArrayList<>(),
                eventDates = new ArrayList<>(), lowChanceDates = new ArrayList<>();

        public a_3(View rootView, int viewId) {
            this.rootView = rootView;
            this.viewId = viewId;
        }

        /** startDate */
        public a_3 b(Date date) { startDate = date; return this; }
        /** endDate */
        public a_3 c(Date date) { endDate = date; return this; }
        /** defaultSelectedDate */
        public a_3 a(Date date) { defaultDate = date; return this; }
        /** datesNumberOnScreen */
        public a_3 a(int count) { daysOnScreen = count; return this; }
        /** dayNameFormat */
        public a_3 a(String pattern) { dayNameFormat = pattern; return this; }
        /** dayNumberFormat */
        public a_3 b(String pattern) { dayNumberFormat = pattern; return this; }
        /** monthFormat */
        public a_3 c(String pattern) { monthFormat = pattern; return this; }
        /** period days, yyyy-MM-dd */
        public a_3 a(ArrayList<String> dates) { periodDates = dates; return this; }
        /** ovulation days */
        public a_3 b(ArrayList<String> dates) { ovulationDates = dates; return this; }
        /** days with logged symptoms or a note */
        public a_3 c(ArrayList<String> dates) { eventDates = dates; return this; }
        /** fertile (low chance) days */
        public a_3 d(ArrayList<String> dates) { lowChanceDates = dates; return this; }
        /** showDayName */
        public a_3 b(boolean show) { showDayName = show; return this; }
        /** whether fertile days are marked */
        public a_3 a(boolean show) { showFertile = show; return this; }
        /** showMonthName */
        public a_3 c(boolean show) { showMonthName = show; return this; }
        /** textColor (normal, selected) */
        public a_3 a(int normal, int selected) { textColor = normal; selectedTextColor = selected; return this; }
        /** selectorColor, 0 for none */
        public a_3 b(int color) { selectorColor = color; return this; }
        /** build */
        public a_2 a() { return new a_2(this); }
    }
}
