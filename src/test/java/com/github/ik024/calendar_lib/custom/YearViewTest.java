/*
 * Robolectric tests for YearView and MonthAdapter: which day cells show the period line, the
 * ovulation ring and the blue unsafe-day text, and that today alone uses the semibold face. show()
 * fills the view's lists in the order the calendar screen uses and lays it out in a real activity.
 * cell() then walks the view tree to one day: the container's rows of three months, each month's
 * GridView as its second child. All dates are built on the current year, so cell positions depend
 * on the weekday each month starts on.
 */
package com.github.ik024.calendar_lib.custom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ik024.calendar_lib.R;
import com.github.ik024.calendar_lib.adapter.MonthAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class YearViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The current year is prefixed to the "-MM-dd" suffixes each test passes, so every marked day
     * falls inside the year the view shows.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    /** Fills the view the way CalendarFragment does and lays it out. */
    private YearView show(boolean chanceOfPregnant, String... dates) {
        YearView view = new YearView(activity, null);
        view.setEventListPeriod(new ArrayList<>(Arrays.asList(year + dates[0])));
        if (chanceOfPregnant) {
            // Unsafe days are set only with chanceOfPregnant, so callers passing false may give
            // null as the third date.
            view.setEventUnsafeDay(new ArrayList<>(Arrays.asList(year + dates[2])));
        }
        view.setEventListOvulation(new ArrayList<>(Arrays.asList(year + dates[1])));
        view.setUseBlueRing(chanceOfPregnant);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        return view;
    }

    private View cell(YearView view, int month, int day) {
        // Months sit three to a row, so month 9 is row 3, column 0.
        ViewGroup row = (ViewGroup) ((ViewGroup) view.getChildAt(0)).getChildAt(month / 3);
        GridView grid = (GridView) ((ViewGroup) row.getChildAt(month % 3)).getChildAt(1);
        // Index = weekday of the 1st (Sunday = 1) − 2 + day, because there are weekday − 1 leading
        // blanks and day d follows them at blanks + d − 1. A month starting on a Wednesday (4)
        // puts day 5 at index 4 − 2 + 5 = 7.
        return grid.getChildAt(new GregorianCalendar(year, month, 1).get(Calendar.DAY_OF_WEEK) - 2 + day);
    }

    private int visibility(View cell, int id) {
        return cell.findViewById(id).getVisibility();
    }

    private int textColor(View cell) {
        return ((TextView) cell.findViewById(R.id.row_cm_tv_day)).getCurrentTextColor();
    }

    @Test
    public void marksPeriodRingAndUnsafeDaysInTheirMonthsAndTodayOnce() {
        // Period on January 5, ring on October 14 and an unsafe day on December 20. Each is
        // checked against the same day one month later, so a mark placed in the wrong month would
        // show.
        YearView view = show(true, "-01-05", "-10-14", "-12-20");
        int blue = activity.getColor(R.color.colorBlueRing);

        View period = cell(view, 0, 5);
        assertEquals(View.VISIBLE, visibility(period, R.id.img_Line));
        assertEquals(activity.getColor(R.color.colorOrange), textColor(period));
        assertEquals(View.INVISIBLE, visibility(cell(view, 1, 5), R.id.img_Line));

        View ring = cell(view, 9, 14);
        assertEquals(View.VISIBLE, visibility(ring, R.id.circle_ring));
        assertEquals(blue, textColor(ring));
        assertEquals(View.INVISIBLE, visibility(cell(view, 10, 14), R.id.circle_ring));

        assertEquals(blue, textColor(cell(view, 11, 20)));
        // Day 21 has no mark and falls back to grey; only the listed unsafe day turns blue.
        assertEquals(activity.getColor(R.color.colorGray), textColor(cell(view, 11, 21)));

        // Counting semibold cells over every day of the year catches a today mark repeated in
        // other months.
        int todays = 0;
        for (int month = 0; month < 12; month++) {
            for (int day = 1; day <= new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DATE); day++) {
                if (((TextView) cell(view, month, day).findViewById(R.id.row_cm_tv_day)).getTypeface() == MonthAdapter.fontSemibold) {
                    todays++;
                }
            }
        }
        assertEquals(1, todays);
    }

    @Test
    public void periodBeatsRingAndRingTextIsGreyWithoutChanceOfPregnancy() {
        // Period and ovulation on the same day: the line is shown and the ring stays hidden.
        YearView view = show(false, "-03-10", "-03-10", null);
        View both = cell(view, 2, 10);
        assertEquals(View.VISIBLE, visibility(both, R.id.img_Line));
        assertEquals(View.INVISIBLE, visibility(both, R.id.circle_ring));

        // Without chance of pregnancy, the day after the period day carries the ring and its text
        // stays grey instead of blue.
        view = show(false, "-03-10", "-03-11", null);
        assertEquals(activity.getColor(R.color.colorGray), textColor(cell(view, 2, 11)));
    }

    @Test
    public void monthAdapterTakesCalendarMonthKeysClearsRecycledCellsAndHidesLinesOnRequest() {
        // January, or February when January starts on a Sunday, so the month has a blank first cell
        int month = new GregorianCalendar(year, 0, 1).get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 1 : 0;
        // Number of blank cells before day 1. The month chosen above always has at least one, so
        // position 0 is a blank.
        int blanks = new GregorianCalendar(year, month, 1).get(Calendar.DAY_OF_WEEK) - 1;
        MonthAdapter adapter = new MonthAdapter(activity, year, month, 0);
        // The key uses the calendar month number, month + 1, zero-padded: "-01-05" means the 5th
        // of the first month.
        adapter.setMarkedDays(new ArrayList<>(Arrays.asList(year + "-0" + (month + 1) + "-05")));
        LinearLayout parent = new LinearLayout(activity);

        // Position blanks + 4 is day 5.
        View marked = adapter.getView(blanks + 4, null, parent);
        assertEquals(View.VISIBLE, visibility(marked, R.id.img_Line));
        // The marked view is rebound as blank position 0. Its line must be hidden again, or a
        // recycled cell would keep the previous bind's mark.
        assertEquals(View.INVISIBLE, visibility(adapter.getView(0, marked, parent), R.id.img_Line));

        adapter.setShowLines(false);
        // Once lines are turned off, even the marked day binds with its line invisible.
        assertEquals(View.INVISIBLE, visibility(adapter.getView(blanks + 4, null, parent), R.id.img_Line));
    }
}
