/*
 * Robolectric tests of MainActivity's Home screen: status text, week strip and 28-cell ring, side
 * menu, Log button and edit calendar. The file also holds static helpers that CalendarTest and
 * IntroActivityTest share. startWithPeriodFrom() writes the cycles the intro would leave and
 * starts the activity. settle() must follow every start and click, so posted work, layout and
 * drawing happen before views are read. day() turns an offset from today into the stored
 * yyyy-MM-dd string, and editCell() turns it into that day's cell in the month calendar.
 */
package com.miterix.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solsalix.calendarview_intro.adapter.MonthAdapter;
import br.com.solsalix.calendarview_intro.c.MonthViewHolder;
import br.com.solsalix.calendarview_intro.view.CalendarView;

import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.preferences.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Runs the main loop, lays out and draws (which also moves the drawer). */
    static void settle(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Five rounds of 200 ms, because work posted by one layout or draw pass runs only in the
        // next round, and the drawer needs several draws to finish sliding.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            root.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        }
    }

    static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        // Locale.ENGLISH keeps the digits ASCII whatever the default locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
    }

    /** What the intro leaves: a 28-day cycle with 5 period days from the given day on. */
    static ActivityController<MainActivity> startWithPeriodFrom(int offset) {
        UserPrefs prefs = new UserPrefs(RuntimeEnvironment.getApplication());
        prefs.setIntroPeriodDays(5);
        prefs.setIntroCycleDays(28);
        new PeriodDbHelper(RuntimeEnvironment.getApplication())
                .insertCycles(day(offset), RuntimeEnvironment.getApplication(), prefs, 2, 0, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(controller.get());
        return controller;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void tapWeekDay(MainActivity activity, int position) {
        RecyclerView week = activity.findViewById(R.id.calendarView);
        // Scrolling and settling first makes sure a holder exists at that position before it is
        // clicked.
        week.scrollToPosition(position);
        settle(activity);
        week.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle(activity);
    }

    @Test
    public void homeShowsTodayAndTheMenuOfSevenAndBackLeaves() throws Exception {
        // JobIntentService keeps the job scheduler of the first test's application: forget it
        java.lang.reflect.Field enqueuers = android.support.v4.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
        MainActivity activity = startWithPeriodFrom(-3).get();
        assertEquals("Home", text(activity, R.id.txtTitle));
        assertEquals("Period:", text(activity, R.id.tvLabel));
        // The period started 3 days ago, so today is its day 4.
        assertEquals("Day 4", text(activity, R.id.tvNumDays));
        // The start arms the reminders, as the boot receiver does
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE);
        // The pending job with id 70 runs Reminder_Service, which shows that the start scheduled
        // it.
        assertEquals(com.miterix.periodtracker.notification.Reminder_Service.class.getName(), jobs.getPendingJob(70).getService().getClassName());

        activity.findViewById(R.id.frame_menu).performClick();
        settle(activity);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ListView menu = activity.findViewById(R.id.list_menu);
        String[] names = {"Home", "Calendar", "Reminder", "Cycle & Ovulation", "Access code", "Settings", "About"};
        assertEquals(names.length, menu.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            TextView row = menu.getAdapter().getView(i, null, menu).findViewById(R.id.txtMenu);
            assertEquals(names[i], row.getText().toString());
        }
        // Home goes through the ad controller, which has no ad and opens Home again
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Day 4", text(activity, R.id.tvNumDays));

        // With the drawer closed, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weekCalendarAndRingShowEachDaysStatus() {
        // Cycle from 3 days ago: period days 0-4, fertile 11-17 around ovulation on day 14
        MainActivity activity = startWithPeriodFrom(-3).get();
        // Position 5 lands on day +2, cycle day 5, the first day after the five period days, hence
        // Safe Day 1.
        tapWeekDay(activity, 5);
        assertEquals("Safe Day:", text(activity, R.id.tvLabel));
        assertEquals("Day 1", text(activity, R.id.tvNumDays));
        assertEquals("Low chance of getting pregnant", text(activity, R.id.tvTxtLabel));

        ViewGroup ring = activity.findViewById(R.id.Circle_Layout);
        // Ring children are indexed by cycle day from 0. Child 11 is 14 − 11 = 3 days before
        // ovulation, child 16 leaves 28 − 16 = 12 days to the next period, and child 27 leaves 1.
        String[][] expected = {{"11", "Ovulation in", "3 Days"}, {"14", "Prediction: Day of", "Ovulation"},
                {"16", "Period in", "12 Days"}, {"27", "Period in", "1 Day"}};
        for (String[] day : expected) {
            ring.getChildAt(Integer.parseInt(day[0])).performClick();
            settle(activity);
            assertEquals(day[1], text(activity, R.id.tvLabel));
            assertEquals(day[2], text(activity, R.id.tvNumDays));
        }
    }

    @Test
    public void logOpensEditPeriodButRefusesAFutureDay() {
        MainActivity activity = startWithPeriodFrom(-3).get();
        tapWeekDay(activity, 5);
        activity.findViewById(R.id.tvLog).performClick();
        assertEquals("you can't log future period!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Position 3 is two days earlier, today, so Log opens EditCalActivity in edit mode.
        tapWeekDay(activity, 3);
        activity.findViewById(R.id.tvLog).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditCalActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("Is_EDIT", false));
    }

    /** The edit calendar's cell of the day offset days from today. */
    static View editCell(android.app.Activity activity, int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        CalendarView calendar = activity.findViewById(R.id.calendarView1);
        int position = 0;
        // Precondition: the day's month must be in MonthAdapter.months, or get() runs past the end
        // and throws.
        while (MonthAdapter.months.get(position).month != day.get(Calendar.MONTH) + 1
                || MonthAdapter.months.get(position).year != day.get(Calendar.YEAR)) {
            position++;
        }
        calendar.scrollToPosition(position);
        settle(activity);
        MonthViewHolder holder = (MonthViewHolder) calendar.findViewHolderForAdapterPosition(position);
        for (MonthViewHolder.DayViewHolder[] week : holder.dayRows) {
            for (MonthViewHolder.DayViewHolder cell : week) {
                // Cells are tagged with their day of month, compared by value with the boxed day.
                if (cell.dayView.getTag().equals(day.get(Calendar.DAY_OF_MONTH))) return cell.dayView;
            }
        }
        throw new AssertionError("no cell for " + day.getTime());
    }

    @Test
    public void editPeriodWritesEachTapAndHomePredictsFromTheNewStart() {
        ActivityController<MainActivity> main = startWithPeriodFrom(-10);
        // Period days −10 to −6 are followed by safe days from −5, so today is safe day 6.
        assertEquals("Day 6", text(main.get(), R.id.tvNumDays));
        main.get().findViewById(R.id.tvLog).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();

        EditCalActivity edit = Robolectric.buildActivity(EditCalActivity.class, intent).setup().get();
        settle(edit);
        PeriodDbHelper db = new PeriodDbHelper(edit);
        // Each tap is written at once: the first adds day −5, the second removes it, and the third
        // adds it back. That leaves six period days, −10 to −5.
        editCell(edit, -5).performClick();
        settle(edit);
        assertTrue(db.isPeriodDatePresent(day(-5)));
        editCell(edit, -5).performClick();
        settle(edit);
        assertFalse(db.isPeriodDatePresent(day(-5)));
        editCell(edit, -5).performClick();
        settle(edit);
        edit.onBackPressed();
        assertTrue(edit.isFinishing());

        // Six period days now: today is the fifth safe day, not the sixth
        main.restart().start().resume();
        settle(main.get());
        assertEquals("Safe Day:", text(main.get(), R.id.tvLabel));
        assertEquals("Day 5", text(main.get(), R.id.tvNumDays));
        // The ring keeps one cell per day of the 28-day cycle after the edit.
        assertEquals(28, ((ViewGroup) main.get().findViewById(R.id.Circle_Layout)).getChildCount());
        assertTrue(db.getPeriodDates().contains(day(-5)));
    }
}
