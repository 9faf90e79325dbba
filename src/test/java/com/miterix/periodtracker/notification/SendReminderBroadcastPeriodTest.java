/*
 * Robolectric tests that call SendReminderBroadcastPeriod.onReceive directly and read notification
 * 1002. setUp stores both alert texts and sets every period and ovulation alert row to the current
 * minute, so the receiver finds an alert due now. Each test then adds a cycle start or an
 * ovulation day one or two days ahead. A cycle starting tomorrow posts the period text with its
 * icon and opens MainActivity; an ovulation day tomorrow posts the ovulation text with another
 * icon; neither posts nothing.
 */
package com.miterix.periodtracker.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.miterix.periodtracker.MainActivity;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.model.AlertTime;
import com.miterix.periodtracker.model2.CalendarDay;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The reminder broadcast, fired at the stored alert time of the seeded "1 day before" rows. */
@RunWith(RobolectricTestRunner.class)
public class SendReminderBroadcastPeriodTest {

    private Application app;
    private PeriodDbHelper db;
    private UserPrefs prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        db = new PeriodDbHelper(app);
        prefs = new UserPrefs(app);
        prefs.setPeriodAlertText("Period tomorrow");
        prefs.setOvulationAlertText("Ovulation tomorrow");
        // Keep setup and the broadcast inside one minute.
        if (Calendar.getInstance().get(Calendar.SECOND) >= 58) Thread.sleep(2500);
        // At 12:00:58, for example, the wait above ends at 12:01:00.5, so the stored minute and
        // the receiver's clock agree. The current time is read in currentDateFormat and rewritten
        // in the stored alert form, e.g. 01:05 PM.
        String now = CommonUtils.convertDateFormat(CommonUtils.currentTimeString(),
                app.getString(R.string.currentDateFormat), "hh:mm aa");
        // Every row gets the time, so whichever row the receiver checks is due this minute.
        for (AlertTime alert : db.getPeriodNotis()) db.updatePeriodNotiTime(alert.getId(), now);
        for (AlertTime alert : db.getOvulationNotis()) db.updateOvulationNotiTime(alert.getId(), now);
    }

    private static String daysAhead(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, days);
        // An English locale keeps the key in ASCII digits under any default locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(cal.getTime());
    }

    private Notification fire() {
        new SendReminderBroadcastPeriod().onReceive(app, new Intent(app, SendReminderBroadcastPeriod.class));
        // Null when the receiver posted nothing under 1002.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1002);
    }

    @Test
    public void periodReminderPostsTheDayBeforeACycleStartAndOpensMain() {
        // The cycle starts tomorrow; the end date only completes the cycle row.
        db.insertPeriodCycle(daysAhead(1), daysAhead(28));

        Notification notification = fire();
        assertNotNull(notification);
        assertEquals("Period tomorrow", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.icon_notification_1, notification.getSmallIcon().getResId());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The chain re-arms itself for the next whole minute, so late deliveries do not add up.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(SendReminderBroadcastPeriod.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
        // Dividing by 1000 drops the milliseconds, so this checks only that the next trigger falls
        // on second 0 of a minute.
        assertEquals(0, next.getTriggerAtMs() / 1000 % 60);
    }

    @Test
    public void ovulationReminderPostsTheDayBeforeAnOvulationDay() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar months count from 0, hence the +1.
        db.insertPeriodOvuDate(new CalendarDay(0, day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.YEAR), daysAhead(1), false, false, 1));

        Notification notification = fire();
        assertNotNull(notification);
        assertEquals("Ovulation tomorrow", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.icon_notification_2, notification.getSmallIcon().getResId());
    }

    @Test
    public void nothingIsPostedWhenTomorrowIsNeitherCycleStartNorOvulation() {
        db.insertPeriodCycle(daysAhead(2), daysAhead(29));
        // The cycle start and the ovulation key both lie two days ahead, so tomorrow is neither.
        db.insertPeriodOvuDate(new CalendarDay(0, 1, 1, 2000, daysAhead(2), false, false, 1));

        assertNull(fire());
    }
}
