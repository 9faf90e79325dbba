/*
 * Queues reminder work and, when it runs, sets up two triggers for SendReminderBroadcastPeriod.
 * One is a persisted periodic job that runs startReminderServiceRepeat. The other is an alarm set
 * for the current moment, so the receiver runs at once and starts its minute-by-minute chain.
 */
package com.miterix.periodtracker.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.JobIntentService;

import com.miterix.periodtracker.util2.Logger;

import java.util.Calendar;

public class Reminder_Service extends JobIntentService {
    private static Context appContext;


    public static void enqueue(Context context, Intent work) {
        Logger.logError("Reminder_Service", " enqueueWork calleddd.....");
        appContext = context;
        // 70 is the job id for this work; every enqueue for this service needs to pass the same
        // id.
        enqueueWork(context, Reminder_Service.class, 70, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Logger.logError("Reminder_Service", " onHandleWork calleddd.....");
        scheduleReminder(intent);
    }

    private void scheduleReminder(Intent intent) {
        ComponentName serviceComponent = new ComponentName(getApplicationContext(), startReminderServiceRepeat.class);
        // Static handoff of the work intent to the job class; that class does not read it.
        startReminderServiceRepeat.lastIntent = intent;
        JobInfo.Builder builder = new JobInfo.Builder(2318, serviceComponent);
        // 20 * 60 * 1000 = 1,200,000 ms, so the job repeats about every 20 minutes. Scheduling
        // again under id 2318 replaces the earlier job instead of adding one.
        builder.setPeriodic(20 * 60 * 1000);
        builder.setPersisted(true);
        JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
        }
        Calendar cal = Calendar.getInstance();
        AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intentNew = new Intent(getApplicationContext(), SendReminderBroadcastPeriod.class);
        // Request code 0 and a plain intent for the receiver are the same pair the other two
        // classes build, so this alarm replaces any pending one instead of adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intentNew, 0);


        if (am != null) {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);

            } else {
                am.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            }
        }

    }


}
