/*
 * Robolectric tests of IntroActivity's four steps: start day, period days, cycle days and birth
 * year. They check what the steps write to UserPrefs and the database, back navigation,
 * recreation, and which start days can be tapped. startIntro() makes AsyncTasks run inline and
 * lays out the activity. Every click() is followed by idle(), so the next fragment is attached and
 * measured before shown() and view() look it up. introThenMain() reuses these helpers from other
 * test classes to reach MainActivity the way a user would.
 */
package com.miterix.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import br.com.solsalix.calendarview_intro.adapter.MonthAdapter;
import br.com.solsalix.calendarview_intro.c.MonthViewHolder;
import br.com.solsalix.calendarview_intro.view.CalendarView;

import com.miterix.periodtracker.NumberPicker.NumberPicker;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.fragments.BornYearFragment;
import com.miterix.periodtracker.fragments.PeriodCycleFragment;
import com.miterix.periodtracker.fragments.PeriodDaysFragment;
import com.miterix.periodtracker.fragments.PeriodStartFragment;
import com.miterix.periodtracker.preferences.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private ActivityController<IntroActivity> controller;
    private IntroActivity activity;
    private UserPrefs prefs;

    @Before
    public void startIntro() {
        // AsyncTasks run inline on the calling thread, so work a step starts has finished before
        // the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        controller = Robolectric.buildActivity(IntroActivity.class).setup();
        activity = controller.get();
        idle();
        prefs = new UserPrefs(activity);
    }

    private void idle() {
        // The looper is idled, the window is laid out at a fixed 1080×1920, and the looper is
        // idled again, so work posted during layout also runs. Without a real size the calendar
        // and number picker have nothing to draw into.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        // This is whichever step fragment currently fills the intro frame.
        return activity.getSupportFragmentManager().findFragmentById(R.id.intro_frame);
    }

    private View view(int id) {
        return shown().getView().findViewById(id);
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    /** The start step's calendar cell of the day offset days from today; null if its month is not listed. */
    private View dayCell(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        CalendarView calendar = (CalendarView) view(R.id.calendarView);
        int position = 0;
        // MonthInfo.month counts from 1, hence the +1 on Calendar.MONTH.
        while (MonthAdapter.months.get(position).month != day.get(Calendar.MONTH) + 1
                || MonthAdapter.months.get(position).year != day.get(Calendar.YEAR)) {
            // Reaching the end of the list means the day's month is not shown, so null is returned
            // instead of throwing.
            if (++position == MonthAdapter.months.size()) return null;
        }
        // Scrolling and idling binds the month's holder, which findViewHolderForAdapterPosition
        // needs.
        calendar.scrollToPosition(position);
        idle();
        MonthViewHolder holder = (MonthViewHolder) calendar.findViewHolderForAdapterPosition(position);
        for (MonthViewHolder.DayViewHolder[] week : holder.dayRows) {
            for (MonthViewHolder.DayViewHolder cell : week) {
                // Cells are tagged with their day of month; equals compares it with the boxed
                // Integer by value.
                if (cell.dayView.getTag().equals(day.get(Calendar.DAY_OF_MONTH))) return cell.dayView;
            }
        }
        throw new AssertionError("no cell for " + day.getTime());
    }

    /** The intro as a user passes it, starting offset days from today, then the screen it opens. */
    static MainActivity introThenMain(int offset) {
        // A plain instance with its @Before method called by hand lets other test classes drive
        // the intro without JUnit.
        IntroActivityTest intro = new IntroActivityTest();
        intro.startIntro();
        // Picks the start day, then four Nexts pass the start, days, cycle and year steps, keeping
        // the default answers on the last three.
        intro.click(intro.dayCell(offset));
        for (int step = 0; step < 4; step++) intro.click(intro.view(R.id.tv_Next));
        // MainActivity is built here because under Robolectric the intro's startActivity only
        // records the intent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.settle(activity);
        return activity;
    }

    private static String dayString(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
    }

    @Test
    public void fourStepsWriteCyclesAndOpenMain() {
        click(dayCell(-10));
        click(view(R.id.tv_Next));
        assertTrue(shown() instanceof PeriodDaysFragment);

        // Dragging the wheel up by one row turns 5 days into 6.
        NumberPicker days = (NumberPicker) view(R.id.number_picker);
        // A seventh of the wheel's height is taken as one row. Dragging up by that much moves the
        // value from 5 to 6.
        float x = days.getWidth() / 2f, y = days.getHeight() / 2f, row = days.getHeight() / 7f;
        long t = SystemClock.uptimeMillis();
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - row, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - row, 0));
        click(view(R.id.tv_Next));
        assertTrue(shown() instanceof PeriodCycleFragment);
        click(view(R.id.tv_Next));
        assertTrue(shown() instanceof BornYearFragment);
        click(view(R.id.tv_Next));

        // The dragged 6 is stored. The untouched steps keep their defaults: a 28-day cycle and a
        // birth year 23 years back.
        assertEquals(6, prefs.getIntroPeriodDays());
        assertEquals(28, prefs.getIntroCycleDays());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 23, prefs.getIntroBornYear());
        assertTrue(prefs.isIntroAdded());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Three cycles of 28 days from the picked day, six period days each.
        PeriodDbHelper db = new PeriodDbHelper(activity);
        // Starts fall 28 days apart: −10, −10 + 28 = 18 and 18 + 28 = 46. Three cycles of 6 days
        // give the 18 period dates.
        assertTrue(db.isCycleStartAvailable(dayString(-10)));
        assertTrue(db.isCycleStartAvailable(dayString(18)));
        assertTrue(db.isCycleStartAvailable(dayString(46)));
        assertEquals(18, db.getPeriodDates().size());
        // A cycle's days stop before the next cycle's first day
        assertEquals(1, DatabaseUtils.longForQuery(db.getReadableDatabase(),
                "SELECT count(*) FROM tbl_Period_OvuDate WHERE period_OvuDate_date = ?", new String[]{dayString(18)}));
    }

    @Test
    public void recreatedOnTheCycleStepItStaysThereWithItsPicker() throws Exception {
        click(dayCell(-1));
        click(view(R.id.tv_Next));
        click(view(R.id.tv_Next));
        // After a process death the screen size that newInstance handed over is gone
        for (String size : new String[]{"screenWidth", "screenHeight"}) {
            // The static screen-size fields are set to 0 before recreating, so the fragment has to
            // size its picker without them.
            Field field = PeriodCycleFragment.class.getDeclaredField(size);
            field.setAccessible(true);
            field.setInt(null, 0);
        }
        activity = controller.recreate().get();
        idle();
        assertTrue(shown() instanceof PeriodCycleFragment);
        // A positive picker height shows that the recreated fragment sized it again.
        assertTrue(view(R.id.number_picker).getLayoutParams().height > 0);
    }

    @Test
    public void startDayTapSelectsRetapClearsAndFutureIsRefused() {
        // Next belongs to the start step and stays the same view while that step is shown.
        View next = view(R.id.tv_Next);
        click(dayCell(-1));
        assertEquals(View.VISIBLE, next.getVisibility());
        // A second tap on the selected day clears the choice and hides Next again.
        click(dayCell(-1));
        assertEquals(View.GONE, next.getVisibility());
        // Tomorrow's month may be missing from the list. Then there is nothing to tap, and Next
        // must still be hidden.
        View future = dayCell(1);
        if (future != null) click(future);
        assertEquals(View.GONE, next.getVisibility());
    }

    @Test
    public void backStepsBackAndBackOnStepOneClearsAnswers() {
        // "Don't know" hides the date selection and lets Next store "is_dontKnow" as the start.
        click(view(R.id.Linear_dontKnow));
        assertEquals(View.GONE, view(R.id.Linear_selection).getVisibility());
        click(view(R.id.tv_Next));
        assertEquals("is_dontKnow", prefs.getIntroPeriodStart());
        // backButton and titleText are static fields of IntroActivity, not views of the shown
        // fragment.
        click(IntroActivity.backButton);
        assertTrue(shown() instanceof PeriodStartFragment);
        click(view(R.id.tv_Next));
        click(view(R.id.tv_Next));
        click(view(R.id.tv_Next));
        // Three Nexts from step 1 reach step 4, where the back button shows.
        assertEquals("Step 4 out of 4", IntroActivity.titleText.getText().toString());
        assertEquals(View.VISIBLE, IntroActivity.backButton.getVisibility());
        click(IntroActivity.backButton);
        assertTrue(shown() instanceof PeriodCycleFragment);
        click(IntroActivity.backButton);
        assertTrue(shown() instanceof PeriodDaysFragment);
        // The system back from step 2 returns to step 1 just like the header button.
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof PeriodStartFragment);
        // Back on step 1 clears the stored answers (empty start, zero days) and finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("", prefs.getIntroPeriodStart());
        assertEquals(0, prefs.getIntroPeriodDays());
        assertEquals(0, prefs.getIntroCycleDays());
        assertTrue(activity.isFinishing());
    }
}
