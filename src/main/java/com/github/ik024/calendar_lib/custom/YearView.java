/*
 * Builds a fixed year layout in code: a vertical column of rows, each row holding three
 * equal-width months. Each month is a bold name over a seven-column GridView backed by its own
 * MonthAdapter. The adapters are kept in creation order, and each setter pushes the same date list
 * to every one of them.
 */
package com.github.ik024.calendar_lib.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.ik024.calendar_lib.adapter.MonthAdapter;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The twelve months of the current year, three to a row, each a label over a seven-column grid of
 * days. Dates are given as "yyyy-MM-dd" strings.
 */
public class YearView extends ScrollView {

    /**
     * Holds one adapter per month, January first, in the order the months are built.
     */
    private ArrayList<MonthAdapter> adapters = new ArrayList<>();

    public YearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        // getMonths() is 0-based, matching both the loop's month index and Calendar.MONTH.
        String[] monthNames = new DateFormatSymbols().getMonths();
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
        LinearLayout row = null;
        for (int month = 0; month < 12; month++) {
            // A new row starts at months 0, 3, 6 and 9, so the twelve months fill four rows of
            // three.
            if (month % 3 == 0) {
                row = new LinearLayout(context);
                rows.addView(row);
            }
            // Only the current month gets today's day; the adapter takes any day given as today.
            MonthAdapter adapter = new MonthAdapter(context, today.get(Calendar.YEAR), month,
                    month == today.get(Calendar.MONTH) ? today.get(Calendar.DAY_OF_MONTH) : 0);
            adapters.add(adapter);
            LinearLayout monthLayout = new LinearLayout(context);
            monthLayout.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 splits each row into three equal columns.
            row.addView(monthLayout, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView label = new TextView(context);
            label.setText(monthNames[month]);
            label.setTypeface(MonthAdapter.fontBold);
            label.setGravity(Gravity.CENTER);
            monthLayout.addView(label);
            GridView grid = new GridView(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Full height: the year view scrolls, not each month.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
                }
            };
            // Seven columns, one per weekday.
            grid.setNumColumns(7);
            grid.setAdapter(adapter);
            monthLayout.addView(grid);
        }
    }

    public void setEventListPeriod(ArrayList<String> dates) {
        for (MonthAdapter adapter : adapters) {
            // Each adapter gets its own copy of the list, so later changes to the caller's list,
            // or to one adapter's copy, do not reach the others.
            adapter.setMarkedDays(new ArrayList<>(dates));
        }
    }

    public void setEventListOvulation(ArrayList<String> dates) {
        for (MonthAdapter adapter : adapters) {
            adapter.setRingDays(new ArrayList<>(dates));
        }
    }

    public void setEventUnsafeDay(ArrayList<String> dates) {
        for (MonthAdapter adapter : adapters) {
            adapter.setDotDays(new ArrayList<>(dates));
            // Unlike the two setters above, this one rebinds each grid itself.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Blue text for ovulation and unsafe days when true, grey otherwise.
     */
    public void setUseBlueRing(boolean useBlueRing) {
        for (MonthAdapter adapter : adapters) {
            adapter.setUseBlueRing(useBlueRing);
            adapter.notifyDataSetChanged();
        }
    }
}
