// Replacement for HorizontalCalendar, the horizontal week calendar Home uses (not served from a
// package registry), with the members its caller uses and the app's own date lists on the builder:
// a horizontal strip of day cells in a RecyclerView of the layout, a given number of days on
// screen, marking period, ovulation, fertile and logged days. A tap or selectDate selects a day and tells the listener; once built, the strip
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

public class HorizontalCalendar {

    private static final int PERIOD = 0x66FF5239, OVULATION = 0x664FC3F7, FERTILE = 0x6681C784;

    private final Builder config;
    private final RecyclerView view;
    private final ArrayList<Date> days = new ArrayList<>();
    private HorizontalCalendarListener listener;
    private int selected = -1;

    private HorizontalCalendar(Builder config) {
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
                if (listener != null) listener.onDateSelected(selected >= 0 ? days.get(selected) : config.defaultDate, selected);
            }
        });
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        this.listener = listener;
    }

    /** Selects the day, shows it and tells the listener. */
    public void selectDate(Date date, boolean immediate) {
        // immediate is not read: the strip always jumps to the day, where the library scrolls
        // there smoothly when immediate is false.
        select(positionOf(date));
        if (listener != null) listener.onDateSelected(date, selected);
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
                    : config.showFertile && config.fertileDates.contains(key) ? FERTILE : Color.TRANSPARENT;
            cell.setBackgroundColor(isSelected && config.selectedDateBackground != 0 ? config.selectedDateBackground : mark);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (listener != null) listener.onDateSelected(days.get(position), position);
                }
            });
        }
    }

    public static class Builder {
        final View rootView;
        final int viewId;
        Date startDate, endDate, defaultDate = new Date();
        int daysOnScreen = 5, textColor = Color.BLACK, selectedTextColor = Color.BLACK, selectedDateBackground;
        String dayNameFormat = "EEE", dayNumberFormat = "dd", monthFormat = "MMMM";
        boolean showDayName = true, showMonthName = true, showFertile;
        ArrayList<String> periodDates = new ArrayList<>(), ovulationDates = new ArrayList<>(),
                eventDates = new ArrayList<>(), fertileDates = new ArrayList<>();

        public Builder(View rootView, int viewId) {
            this.rootView = rootView;
            this.viewId = viewId;
        }

        public Builder startDate(Date date) { startDate = date; return this; }
        public Builder endDate(Date date) { endDate = date; return this; }
        public Builder defaultSelectedDate(Date date) { defaultDate = date; return this; }
        public Builder datesNumberOnScreen(int count) { daysOnScreen = count; return this; }
        public Builder dayNameFormat(String pattern) { dayNameFormat = pattern; return this; }
        public Builder dayNumberFormat(String pattern) { dayNumberFormat = pattern; return this; }
        public Builder monthFormat(String pattern) { monthFormat = pattern; return this; }
        /** Period days, yyyy-MM-dd. */
        public Builder periodDates(ArrayList<String> dates) { periodDates = dates; return this; }
        /** Ovulation days. */
        public Builder ovulationDates(ArrayList<String> dates) { ovulationDates = dates; return this; }
        /** Days with logged symptoms or a note. */
        public Builder eventDates(ArrayList<String> dates) { eventDates = dates; return this; }
        /** Fertile (low chance) days. */
        public Builder fertileDates(ArrayList<String> dates) { fertileDates = dates; return this; }
        public Builder showDayName(boolean show) { showDayName = show; return this; }
        /** Whether fertile days are marked. */
        public Builder showFertileDates(boolean show) { showFertile = show; return this; }
        public Builder showMonthName(boolean show) { showMonthName = show; return this; }
        public Builder textColor(int normal, int selected) { textColor = normal; selectedTextColor = selected; return this; }
        /** Background colour of the selected day, 0 for none. */
        public Builder selectedDateBackground(int color) { selectedDateBackground = color; return this; }
        public HorizontalCalendar build() { return new HorizontalCalendar(this); }
    }
}
