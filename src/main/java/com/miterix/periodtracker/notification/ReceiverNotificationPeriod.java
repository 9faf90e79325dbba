/*
 * Reacts to a received broadcast by restarting the app's background work from saved settings.
 * Reminder scheduling is queued through Reminder_Service when period or ovulation alerts are on,
 * and BackUp_Service is started when backup is on.
 */
package com.miterix.periodtracker.notification;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.miterix.periodtracker.backup.BackUp_Service;
import com.miterix.periodtracker.preferences.UserPrefs;

public class ReceiverNotificationPeriod extends BroadcastReceiver {
    public static String TAG = "ReceiverNotificationPeriod";
    UserPrefs prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = new UserPrefs(context);
        Log.e("asdasdhgasjdhas", " ---- device restarted...");

        if(prefs.isPeriodAlert() || prefs.isOvulationAlert()){
            // The received intent itself is retargeted with setComponent and handed on, and the
            // backup branch below retargets that same object again.
            Reminder_Service.enqueue(context, (intent.setComponent(new ComponentName(context.getPackageName(), Reminder_Service.class.getName()))));
        }

        if (prefs.isBackUpOn()) {
            BackUp_Service.start(context, (intent.setComponent(new ComponentName(context.getPackageName(), BackUp_Service.class.getName()))));
        }

    }

}
