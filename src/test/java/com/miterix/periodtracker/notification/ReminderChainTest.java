/*
 * Robolectric tests of the reminder chain against this application's JobScheduler and
 * AlarmManager. Broadcasts must enqueue Reminder_Service as job 70 unless both alerts are off. The
 * service, run directly, must schedule the periodic, persisted job 2318 for
 * startReminderServiceRepeat and an alarm for SendReminderBroadcastPeriod. That repeat job must
 * set the backup alarm without moving one already pending. Each test first clears
 * JobIntentService's static enqueuer map, so work reaches the current application's scheduler.
 */
package com.miterix.periodtracker.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.miterix.periodtracker.backup.BackUpBroadcastPeriod;
import com.miterix.periodtracker.preferences.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** Boot and time-change broadcasts re-arm the reminder chain through Reminder_Service. */
@RunWith(RobolectricTestRunner.class)
public class ReminderChainTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test gets a new application and so a new scheduler, held here for the whole test.
     */
    private final JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);

    @Before
    public void forgetTheSchedulerOfEarlierTests() throws Exception {
        // JobIntentService keeps the job scheduler of the first test's application
        java.lang.reflect.Field enqueuers = android.support.v4.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
    }

    private JobInfo afterBroadcast(String action) {
        // Clearing first keeps a job left by an earlier broadcast from passing the check for this
        // one.
        jobs.cancelAll();
        app.sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
        // 70 is the id the broadcast's work is enqueued under, as the check on its service shows;
        // null means nothing was enqueued.
        return jobs.getPendingJob(70);
    }

    @Test
    public void bootAndTimeChangeEnqueueTheReminderServiceWhileAnAlertIsOn() {
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED}) {
            // The action is the assertion message, naming the broadcast that failed.
            assertEquals(action, Reminder_Service.class.getName(), afterBroadcast(action).getService().getClassName());
        }
        UserPrefs prefs = new UserPrefs(app);
        prefs.setPeriodAlert(false);
        prefs.setOvulationAlert(false);
        // With both alerts off the same boot broadcast enqueues nothing, which also shows an alert
        // was on by default.
        assertNull(afterBroadcast(Intent.ACTION_BOOT_COMPLETED));
    }

    @Test
    public void reminderServiceSchedulesTheRepeatJobAndTheReminderAlarm() {
        Reminder_Service service = Robolectric.buildService(Reminder_Service.class).create().get();
        // Called directly, so the work runs at once on this thread rather than through the job
        // queue.
        service.onHandleWork(new Intent());

        JobInfo repeat = jobs.getPendingJob(2318);
        assertEquals(startReminderServiceRepeat.class.getName(), repeat.getService().getClassName());
        assertTrue(repeat.isPeriodic() && repeat.isPersisted());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // getNextScheduledAlarm also removes the alarm it returns from the shadow's list.
        assertEquals(SendReminderBroadcastPeriod.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm()
                .operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theRepeatJobStartsTheHourlyBackupAlarmButLeavesAPendingOneInPlace() throws Exception {
        UserPrefs prefs = new UserPrefs(app);
        prefs.setPeriodAlert(false);
        prefs.setOvulationAlert(false);
        prefs.setBackUpOn(true);
        startReminderServiceRepeat job = Robolectric.buildService(startReminderServiceRepeat.class).create().get();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Both alerts are off, so no reminder alarm is expected ahead of the backup alarm.
        job.onStartJob(null);
        // peek leaves the alarm in place for the second call to find.
        long backupAt = shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs();
        // Had the second call set the alarm again from the current time, its trigger would move by
        // about 20 ms; an equal time shows the pending one was kept.
        Thread.sleep(20);
        job.onStartJob(null);
        ShadowAlarmManager.ScheduledAlarm backup = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(BackUpBroadcastPeriod.class.getName(), shadowOf(backup.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(backupAt, backup.getTriggerAtMs());
    }
}
