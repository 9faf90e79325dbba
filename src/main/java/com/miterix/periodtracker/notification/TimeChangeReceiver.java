/*
 * On a received broadcast, queues reminder scheduling through Reminder_Service when period or
 * ovulation alerts are on, and starts BackUp_Service when backup is on, the same work
 * ReceiverNotificationPeriod does.
 */
package com.miterix.periodtracker.notification;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.miterix.periodtracker.backup.BackUp_Service;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.Logger;

public class TimeChangeReceiver extends BroadcastReceiver {
    UserPrefs prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logError("TimeChangeReceiver", " on receive calledd...");
        prefs = new UserPrefs(context);
        // The incoming intent is retargeted to each service in turn, so both branches change the
        // same object.
        if(prefs.isPeriodAlert() || prefs.isOvulationAlert()){
            Reminder_Service.enqueue(context, (intent.setComponent(new ComponentName(context.getPackageName(), Reminder_Service.class.getName()))));
        }

        if (prefs.isBackUpOn()) {
            BackUp_Service.start(context, (intent.setComponent(new ComponentName(context.getPackageName(), BackUp_Service.class.getName()))));
        }
    }

}
