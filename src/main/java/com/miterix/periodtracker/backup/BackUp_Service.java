/*
 * Starts the hourly backup alarm chain from a background job. start enqueues an intent for this
 * JobIntentService. onHandleWork then schedules an exact alarm that fires BackUpBroadcastPeriod
 * one hour later, but only when backup is switched on in UserPrefs. From then on the receiver
 * re-arms itself each hour.
 */
package com.miterix.periodtracker.backup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.Logger;

import java.util.Calendar;

public class BackUp_Service extends JobIntentService {

    /**
     * Unique job ID for this service.
     */
    private static final int JOB_ID = 71;

    /**
     * This keeps a reference to the Context.
     */
    private static Context sContext;
    UserPrefs prefs;

    /**
     * Convenience method for enqueuing work to this service.
     */
    static public void start(Context context, Intent intent) {
        Logger.logError("BackUp_Service", " enqueueWork calleddd.....");
        sContext = context;
        // JobIntentService requires the same job ID on every enqueueWork call for this class; the
        // intent reaches onHandleWork on a background thread.
        JobIntentService.enqueueWork(context,
                BackUp_Service.class,
                JOB_ID,
                intent);
    }

    private void scheduleAlarm() {

        prefs = new UserPrefs(getApplicationContext());
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, 60);
        // With backup off nothing is scheduled, so a job run does nothing beyond logging.
        if (prefs.isBackUpOn()) {
            AlarmManager alarmMgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(getApplicationContext(), BackUpBroadcastPeriod.class);
            // Matches the PendingIntent built by BackUpBroadcastPeriod, with the same component
            // and request code 0, so setting the alarm here replaces any pending one.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);

            Logger.logError("current--time", cal.getTime().toString());

            if (alarmMgr != null) {

                // Fire the backup receiver in one hour, even in idle mode where supported
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // For a job handled at 10:15 the alarm is set for 11:15 wall-clock time, and
                    // RTC_WAKEUP wakes the device to deliver it.
                    alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);

                } else {
                    alarmMgr.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);
                }
            }
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Logger.logError("BackUp_Service", " onHandleWork calleddd.....");

        // Scheduling is the only work done per job; the intent's contents are not read.
        scheduleAlarm();
    }
}
