/*
 * Job run by JobScheduler about every 20 minutes, as Reminder_Service sets it up, to keep the
 * reminder and backup alarm chains alive. When alerts are on, it sets the reminder alarm for the
 * current moment, which fires SendReminderBroadcastPeriod at once and restarts its minute chain.
 * When backup is on and no backup alarm is pending, it sets one an hour ahead. All of this work is
 * done inside onStartJob.
 */
package com.miterix.periodtracker.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.miterix.periodtracker.backup.BackUpBroadcastPeriod;
import com.miterix.periodtracker.preferences.UserPrefs;

import java.util.Calendar;

public class startReminderServiceRepeat extends JobService {

    UserPrefs prefs;
    /**
     * Written by Reminder_Service before it schedules the job; not read in this class.
     */
    public static Intent lastIntent;

    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.e("jobschedulerepeat", "onReceive");
        prefs = new UserPrefs(getApplicationContext());

        if(prefs.isPeriodAlert() || prefs.isOvulationAlert()){
            Calendar cal = Calendar.getInstance();
            AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            Intent intentNew = new Intent(getApplicationContext(), SendReminderBroadcastPeriod.class);
            // Same request code and intent as the receiver's own alarm, so this replaces the
            // pending next-minute alarm rather than adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intentNew, 0);
            if (am != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
                } else {
                    am.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
                }
            }
        }


        // A pending backup alarm is left alone; this only starts the hourly chain when it has none.
        if (prefs.isBackUpOn() && PendingIntent.getBroadcast(getApplicationContext(), 0,
                new Intent(getApplicationContext(), BackUpBroadcastPeriod.class), PendingIntent.FLAG_NO_CREATE) == null) {
            Calendar calendar = Calendar.getInstance();
            // Now plus 60 minutes: 14:10 gives 15:10.
            calendar.add(Calendar.MINUTE, 60);

            AlarmManager alarm = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(getApplicationContext(), BackUpBroadcastPeriod.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);

            if (alarm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else {
                    alarm.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
            }
        }

        // false tells the system the job finished synchronously, so no jobFinished call is needed.
        return false;
    }


    @Override
    public boolean onStopJob(final JobParameters params) {
        // true asks the system to reschedule the job if it is stopped early.
        return true;
    }
}
