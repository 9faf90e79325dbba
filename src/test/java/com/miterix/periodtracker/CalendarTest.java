/*
 * Robolectric tests of the Calendar screen inside MainActivity. They check the month cells that
 * mark period, ovulation, unsafe and symptom days, the year view, the day dialog with its
 * symptoms, and the round trips to AddSymptomsActivity and EditCalActivity. openCalendar() seeds
 * preferences and the database, starts MainActivity through MainActivityTest's helpers and
 * switches to fragment 1. Cells are found with editCell(), and every interaction is followed by
 * settle(). Tests that leave and come back drive the controller through pause/stop and
 * restart/start/resume, so the fragment reloads on return. Months are read from the static
 * MonthAdapter.months list.
 */
package com.miterix.periodtracker;

import static com.miterix.periodtracker.MainActivityTest.day;
import static com.miterix.periodtracker.MainActivityTest.editCell;
import static com.miterix.periodtracker.MainActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import br.com.solsalix.calendarview_intro.adapter.MonthAdapter;
import br.com.solsalix.calendarview_intro.b.MonthInfo;

import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.preferences.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Zero clears the flag before every test, so the Calendar does not refresh in the middle of an
     * assertion.
     */
    @Before
    public void forgetASymptomRefreshOfAnotherTest() {
        // Symptoms logged from Home in another test leave the Calendar's refresh flag set
        GlobalApplication.setSymptomRefresh(0);
    }

    /** A period from 3 days ago (ovulation in 11 days, unsafe from 8), a symptom 2 days ago, then Calendar. */
    private ActivityController<MainActivity> openCalendar() {
        UserPrefs prefs = new UserPrefs(RuntimeEnvironment.getApplication());
        prefs.setChanceOfPregnant(true);
        prefs.setLastRememberDate(true);
        PeriodDbHelper db = new PeriodDbHelper(RuntimeEnvironment.getApplication());
        // The symptom day gets its own period-history row (no flags, empty note), and the symptom
        // row refers to that row's id, cast to int.
        db.insertSymptomHistory((int) db.insertPeriodHistory(day(-2), false, false, false, ""), 1, 1, true);
        // Five period days from day −3 in a 28-day cycle. Ovulation on cycle day 14 falls on day
        // −3 + 14 = 11.
        ActivityController<MainActivity> main = MainActivityTest.startWithPeriodFrom(-3);
        // Fragment index 1 is the Calendar, as the title check in the first test confirms.
        main.get().replaceFragment(1);
        settle(main.get());
        return main;
    }

    /** Whether the month list reaches past today's month before anything scrolls it. */
    private static boolean reachesLaterMonths() {
        MonthInfo last = MonthAdapter.months.get(MonthAdapter.months.size() - 1);
        Calendar today = Calendar.getInstance();
        // Months compare as year * 12 + month. MonthInfo.month counts from 1 while Calendar.MONTH
        // counts from 0, hence the +1, and the strict > asks for a month beyond today's. Today in
        // March of year Y gives 12Y + 3, so a list ending in April of Y (12Y + 4) passes and one
        // ending in March does not.
        return last.year * 12 + last.month > today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH) + 1;
    }

    private static int visibility(View cell, int id) {
        return cell.findViewById(id).getVisibility();
    }

    private static int textColor(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void monthAndYearViewsMarkPeriodOvulationUnsafeAndSymptomDays() {
        MainActivity activity = openCalendar().get();
        assertEquals("Calendar", MainActivityTest.text(activity, R.id.txtTitle));
        // Day −3 opens the period: line shown, orange text.
        View period = editCell(activity, -3);
        assertEquals(View.VISIBLE, visibility(period, R.id.img_Line));
        assertEquals(activity.getColor(R.color.colorOrange), textColor(period, R.id.tv_day));
        // The ring marks only ovulation day 11. In this calendar an unmarked cell hides it with
        // GONE, not INVISIBLE.
        assertEquals(View.VISIBLE, visibility(editCell(activity, 11), R.id.circle_ring));
        assertEquals(View.GONE, visibility(editCell(activity, 10), R.id.circle_ring));
        // Day 8 lies in the unsafe stretch and turns blue; day 5 lies before it and stays grey.
        assertEquals(activity.getColor(R.color.colorBlueRing), textColor(editCell(activity, 8), R.id.tv_day));
        assertEquals(activity.getColor(R.color.colorGray), textColor(editCell(activity, 5), R.id.tv_day));
        // The symptom dot appears only on day −2, which has a logged symptom, and not on the day
        // before the period.
        assertEquals(View.VISIBLE, visibility(editCell(activity, -2), R.id.circle));
        assertEquals(View.GONE, visibility(editCell(activity, -4), R.id.circle));

        // The year view hides the month-only controls (sub-category bar and Edit period).
        activity.findViewById(R.id.tv_year).performClick();
        settle(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.subCategory).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_editPeriod).getVisibility());
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.year_viewCal)).getChildAt(0);
        Calendar today = Calendar.getInstance();
        int month = today.get(Calendar.MONTH);
        // Month / 3 picks the row and month % 3 the column within it.
        ViewGroup monthLayout = (ViewGroup) ((ViewGroup) rows.getChildAt(month / 3)).getChildAt(month % 3);
        // Twelve months at three per row make four rows.
        assertEquals(4, rows.getChildCount());
        // Today is a period day
        View cell = ((GridView) monthLayout.getChildAt(1)).getChildAt(new GregorianCalendar(today.get(Calendar.YEAR), month, 1)
                .get(Calendar.DAY_OF_WEEK) - 2 + today.get(Calendar.DAY_OF_MONTH));
        // The cell index above is the weekday of the 1st − 2 + day of month, the same arithmetic
        // as YearViewTest.cell.
        assertEquals(View.VISIBLE, visibility(cell, R.id.img_Line));
    }

    @Test
    public void rightAfterTheIntroLaterMonthsLoadWithTheirPrediction() {
        // Goes through the intro from a start 3 days ago, then opens the Calendar on a new
        // MainActivity.
        MainActivity activity = IntroActivityTest.introThenMain(-3);
        activity.replaceFragment(1);
        // One second of looper time lets the later months load before the list is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(reachesLaterMonths());
        // The intro's three 28-day cycles from day −3 start on days −3, 25 and 53. Day 53 is the
        // last start, so its line proves the later months were loaded.
        assertEquals(View.VISIBLE, visibility(editCell(activity, 53), R.id.img_Line));
    }

    @Test
    public void aPastDayOpensItsSymptomsOrNoDataAndAFutureDayNothing() {
        ActivityController<MainActivity> main = openCalendar();
        MainActivity activity = main.get();
        // Day −2 has one logged symptom, so its dialog shows the list with one item.
        editCell(activity, -2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.Linear_Recycle).getVisibility());
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.horizontalListView)).getAdapter().getItemCount());
        dialog.findViewById(R.id.linear_imgclose).performClick();
        assertFalse(dialog.isShowing());

        // A future day opens nothing: the latest dialog is still the closed one.
        editCell(activity, 2).performClick();
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Day −1 has no symptoms, so the no-data panel shows. Its button starts
        // AddSymptomsActivity with that day's date.
        editCell(activity, -1).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.Linear_Recycle).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.Linear_NoData).getVisibility());
        dialog.findViewById(R.id.fab).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddSymptomsActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(day(-1), add.getStringExtra("STRDate"));

        // Log the first option; on return the day has its dot and its dialog shows it
        tapFirstSymptomAndReturn(main, add);
        assertEquals(View.VISIBLE, visibility(editCell(activity, -1), R.id.circle));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.horizontalListView)).getAdapter().getItemCount());

        // Taking it off again clears that day's dot while the other day keeps its own
        tapFirstSymptomAndReturn(main, add);
        assertEquals(View.GONE, visibility(editCell(activity, -1), R.id.circle));
        assertEquals(View.VISIBLE, visibility(editCell(activity, -2), R.id.circle));
    }

    /**
     * Pauses and stops MainActivity and builds AddSymptomsActivity from the same intent. It then
     * taps the first option in the list row at adapter position 1, presses back, and restarts
     * MainActivity so the Calendar reloads the day's symptoms. A second call on the same day takes
     * the option off again.
     */
    private static void tapFirstSymptomAndReturn(ActivityController<MainActivity> main, Intent add) {
        main.pause().stop();
        AddSymptomsActivity symptoms = Robolectric.buildActivity(AddSymptomsActivity.class, add).setup().get();
        settle(symptoms);
        RecyclerView options = ((RecyclerView) symptoms.findViewById(R.id.listviewSymptoms))
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.horizontalListView);
        options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Linear_ItemMain).performClick();
        symptoms.onBackPressed();
        main.restart().start().resume();
        settle(main.get());
    }

    @Test
    public void editPeriodOpensEditModeAndTheCalendarShowsTheNewDaysOnReturn() {
        ActivityController<MainActivity> main = openCalendar();
        // With last-remember-date on (set in openCalendar), Edit period starts edit mode and
        // passes the marked days, day −3 among them, as the Event list.
        main.get().findViewById(R.id.tv_editPeriod).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("Is_EDIT", false));
        assertTrue(((ArrayList<?>) intent.getSerializableExtra("Event")).contains(day(-3)));
        main.pause().stop();

        // EditCalActivity is built from the captured intent, because Robolectric only records
        // started activities.
        EditCalActivity edit = Robolectric.buildActivity(EditCalActivity.class, intent).setup().get();
        settle(edit);
        // Tapping day −4 adds it as a period day before back returns to the Calendar.
        editCell(edit, -4).performClick();
        settle(edit);
        edit.onBackPressed();
        main.restart().start().resume();
        // One second of looper time lets the months reload before day −4 and day 53 are checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(reachesLaterMonths());
        assertEquals(View.VISIBLE, visibility(editCell(main.get(), -4), R.id.img_Line));
        assertEquals(View.VISIBLE, visibility(editCell(main.get(), 53), R.id.img_Line));
        // Day taps work again
        Dialog before = ShadowDialog.getLatestDialog();
        editCell(main.get(), -4).performClick();
        // A new dialog shows that day clicks are handled again after the return.
        assertNotSame(before, ShadowDialog.getLatestDialog());

        // With the preference off, Edit period passes today as DateEvent and sets Is_EDIT false.
        // The Calendar is reopened before the click.
        new UserPrefs(main.get()).setLastRememberDate(false);
        main.get().replaceFragment(1);
        settle(main.get());
        main.get().findViewById(R.id.tv_editPeriod).performClick();
        intent = shadowOf(main.get()).getNextStartedActivity();
        assertFalse(intent.getBooleanExtra("Is_EDIT", true));
        assertEquals(day(0), intent.getStringExtra("DateEvent"));
    }
}
