/*
 * Drives three side-menu screens inside a running MainActivity: the access-code switch, the About
 * page and the cycle settings. Each test opens a screen with replaceFragment and the screen's
 * number, acts on its views, and then checks the stored UserPrefs, the started intents or the
 * PeriodDbHelper rows. The access-code test also relaunches the splash through launcherOpens to
 * see which screen the stored settings now route to.
 */
package com.miterix.periodtracker;

import static com.miterix.periodtracker.MainActivityTest.day;
import static com.miterix.periodtracker.MainActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.miterix.periodtracker.NumberPicker.NumberPicker;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** Access code, About and Cycle & Ovulation, opened from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    /**
     * Builds a fresh SplashActivity and runs two seconds of the main looper so that its delayed
     * routing runs, then returns the class it started; the answer depends only on what UserPrefs
     * holds at that moment.
     */
    private static String launcherOpens() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void accessCodeSetsTheGateAndOffRemovesIt() {
        ActivityController<MainActivity> main = MainActivityTest.startWithPeriodFrom(-3);
        MainActivity activity = main.get();
        UserPrefs prefs = new UserPrefs(activity);
        // The intro flag must be set, or the splash routes to login and the gate checks later in
        // this test never run.
        prefs.setIntroAdded(true);
        activity.replaceFragment(4);
        settle(activity);
        SwitchButton passCode = activity.findViewById(R.id.switch_PassCode);
        // Turning the switch on starts PassCodeActivity to collect a code; the code is not stored
        // at this point.
        passCode.toggle();
        settle(activity);
        assertEquals(PassCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back without a code: the switch goes off again
        main.pause().resume();
        settle(activity);
        assertFalse(passCode.isChecked());
        assertFalse(prefs.isAccessCodeEnabled());

        passCode.toggle();
        settle(activity);
        // Writing the code straight into prefs does what PassCodeActivity would do, so this resume
        // sees a stored code and keeps the switch on.
        prefs.setPassCode("4071");
        main.pause().resume();
        settle(activity);
        assertTrue(passCode.isChecked());
        assertEquals(ShowPassCodeActivity.class.getName(), launcherOpens());

        // The touch ID switch, on and off again, leaves the pass code gate alone
        SwitchButton touchId = activity.findViewById(R.id.switch_TouchId);
        // Two toggles bring the touch ID switch back to where it started, which isolates any side
        // effect it has on the pass-code flag.
        touchId.toggle();
        touchId.toggle();
        settle(activity);
        assertTrue(prefs.isAccessCodeEnabled());

        // Turning the pass-code switch off must clear the gate, so a new launch goes straight to
        // MainActivity.
        passCode.toggle();
        settle(activity);
        assertEquals(MainActivity.class.getName(), launcherOpens());
    }

    @Test
    public void aboutSharesOnlineAndToastsOffline() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.replaceFragment(6);
        settle(activity);
        assertEquals("About", MainActivity.titleText.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.txt_about)).getText().toString().startsWith("We are"));

        // The share icons start an ACTION_VIEW intent. These checks come first because the shadow
        // ConnectivityManager reports a network until it is cleared below.
        activity.findViewById(R.id.img_fb).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        assertTrue(share.getDataString().startsWith("https://www.facebook.com/sharer"));
        activity.findViewById(R.id.img_twitter).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("play.google.com"));

        // With no active network, the same click must start nothing and show a toast instead.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.img_twitter).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cycleLengthIsStoredAndPredictsTheNextCycle() {
        // The intro's start: a day before the 10th, not in the future
        int start = -Math.max(0, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 9);
        MainActivity activity = IntroActivityTest.introThenMain(start);
        PeriodDbHelper db = new PeriodDbHelper(activity);
        // The intro stores a 28-day cycle, so the cycle covers start through start + 27.
        assertEquals(day(start + 27), db.getPeriodCycle(day(start)).getEndDate());
        activity.replaceFragment(3);
        settle(activity);
        NumberPicker cycle = activity.findViewById(R.id.number_picker);
        assertEquals(28, cycle.getValue());
        assertEquals(5, ((NumberPicker) activity.findViewById(R.id.number_pickerPeriod)).getValue());
        ((SwitchButton) activity.findViewById(R.id.switch_ChancePregnant)).toggle();
        settle(activity);
        assertFalse(new UserPrefs(activity).isChanceOfPregnant());

        // A tap two rows below the middle turns the wheel to 30
        float y = cycle.getHeight() / 2f + 2 * cycle.getHeight() / 7f;
        long now = SystemClock.uptimeMillis();
        // The DOWN and UP events share one timestamp and position, so the picker reads them as a
        // tap, not a fling, and stores the value without a back press.
        cycle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        cycle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(30, new UserPrefs(activity).getIntroCycleDays());

        activity.onBackPressed();
        settle(activity);
        assertEquals("Home", MainActivity.titleText.getText().toString());
        // Leaving the screen recomputes the cycle: with 30 days the end moves two days later, to
        // start + 29.
        assertEquals(day(start + 29), db.getPeriodCycle(day(start)).getEndDate());
        // The checked ring date moves by the same two days, from start + 14 to start + 16.
        assertTrue(db.getPeriodRingDates().contains(day(start + 16)));
        assertFalse(db.getPeriodRingDates().contains(day(start + 14)));
    }
}
