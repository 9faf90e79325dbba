/*
 * Runs each time its alarm fires. If backup is switched on in UserPrefs, it first re-arms the same
 * alarm for one hour later. Then, if the network is up, it starts a BackupManager backup over the
 * PeriodDbHelper database, with itself as listener. Each firing schedules the next, so the chain
 * keeps itself alive for as long as the backup flag stays true.
 */
package com.miterix.periodtracker.backup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.github.a.a.BackupListener;
import com.github.a.a.BackupManager;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;
import com.miterix.periodtracker.util2.Logger;

import java.io.InputStream;
import java.util.Calendar;

/**
 * Keeps context, prefs and the helpers in fields because scheduleAlarm and the listener callbacks
 * run after onReceive has set them.
 */
public class BackUpBroadcastPeriod extends BroadcastReceiver implements BackupListener {
    private Context context;
    UserPrefs prefs;
    //cloud Backup
    PeriodDbHelper dbHelper;
    BackupManager backupTask;


    @Override
    public void onReceive(Context context, Intent intent) {

        dbHelper = new PeriodDbHelper(context);
        Log.e("BackUpBroadcastPeriod", "Network not Available");

        // Must be assigned before scheduleAlarm runs two lines later, since scheduleAlarm reads
        // this field rather than taking the context as an argument.
        this.context = context;
        prefs = new UserPrefs(context);
        // The alarm is scheduled before the network check, so the next attempt is armed even when
        // this run skips the backup for lack of network.
        if (prefs.isBackUpOn())
            scheduleAlarm();

        if (CommonUtils.isNetworkAvailable(context)) {
            // Passing this registers the listener methods below; setDebug follows the app-wide
            // Logger switch.
            backupTask = BackupManager.create(context, dbHelper, this).setDebug(Logger.enabled);
            backupTask.backUp();
        } else {

            Logger.logError("BackUpBroadcastPeriod", "Network not Available");
        }
    }

    private void scheduleAlarm() {
        prefs = new UserPrefs(context);
        Calendar cal = Calendar.getInstance();
        // RTC_WAKEUP below takes wall-clock time, so a receive at 10:15 sets the next alarm for
        // 11:15.
        cal.add(Calendar.MINUTE, 60);


        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, BackUpBroadcastPeriod.class);
        // Request code 0 and an explicit intent for this class produce the same PendingIntent that
        // BackUp_Service builds, so each new alarm replaces the pending one instead of adding a
        // second.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        if (alarmMgr != null) {

            // Fire this receiver again in one hour, even in idle mode where supported
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);

            }else{
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);
            }
        }
    }

    @Override
    public void onNoBackup() {

    }

    @Override
    public void onBackupFound(InputStream inputStream) {

    }

}
