/*
 * Runs on each alarm delivery: it reads settings through UserPrefs, re-arms the alarm, then checks
 * period alerts and then fertility alerts against PeriodDbHelper. For each kind, the database
 * first says whether the current clock time matches the stored alert time. Only then are the
 * stored AlertTime rows loaded, and each selected row's label maps to an offset of 0 to 3 days
 * whose date is looked up as a cycle start or an ovulation date. A hit calls showNotification with
 * a flag that picks the text and icon. The fields are refilled on every delivery and shared with
 * the helper methods.
 */
package com.miterix.periodtracker.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.miterix.periodtracker.MainActivity;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.model.AlertTime;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;
import com.miterix.periodtracker.util2.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Reminder loop. Each delivery re-arms itself for the start of the next minute, then checks
 * whether the current minute is the alert time. If so, it posts a period or fertility notification for each selected
 * offset that hits a stored date.
 */
public class SendReminderBroadcastPeriod extends BroadcastReceiver {

    /**
     * Kept so scheduleAlarm can reach the alarm service; set at the start of each onReceive.
     */
    private Context context;

    PeriodDbHelper alertDb;
    UserPrefs prefs;
    /**
     * Refilled from the database on each delivery; it is cleared first so rows from an earlier
     * delivery on the same instance are not checked twice.
     */
    ArrayList<AlertTime> periodAlerts = new ArrayList<>();
    ArrayList<AlertTime> fertilityAlerts = new ArrayList<>();
    /**
     * Shifted dates are formatted with this pattern and then parsed with currentDateFormat as the
     * source pattern, so the two need to describe the same layout.
     */
    DateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);

    String commonDateFormat, currentDateFormat;
    /**
     * Written before each showNotification call; true selects the period text and icon, false the
     * ovulation ones.
     */
    boolean isPeriodAlert;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        Log.e("SendReminderBroadcast", "onReceive");
        prefs = new UserPrefs(context);

        alertDb = new PeriodDbHelper(context);
        commonDateFormat = context.getResources().getString(R.string.commonDateFormat);
        currentDateFormat = context.getResources().getString(R.string.currentDateFormat);

        // The next alarm is set before any checking, so the chain keeps going even when nothing is
        // due or a later step throws.
        if (prefs.isPeriodAlert() || prefs.isOvulationAlert()) {
            scheduleAlarm();
        }

//       Period Notifications
        if (prefs.isPeriodAlert()) {

            // The current time is turned into the 12-hour hh:mm aa form, so 20:05 becomes 08:05
            // PM, and the database reports whether that equals the stored period alert time.
            // Because deliveries land on the minute, the gate opens only in the delivery for that
            // minute.
            boolean isTime = alertDb.is_PeriodNotiReadyForSend(CommonUtils.convertDateFormat(CommonUtils.currentTimeString(), currentDateFormat, "hh:mm aa"));
            if (isTime) {
                periodAlerts.clear();
                periodAlerts.addAll(alertDb.getPeriodNotis());
                if (periodAlerts.size() > 0) {
                    // Every row is tested against all four labels. Matching is exact and case
                    // sensitive, and rows that are not selected are skipped. Each hit posts under
                    // the same notification id, so several hits in one delivery leave only the
                    // last one showing.
                    for (int i = 0; i < periodAlerts.size(); i++) {
//                             dayAlert
                        if (periodAlerts.get(i).getAlertText().equals("On the day") && periodAlerts.get(i).is_selected()) {
                            // Today's date, converted to commonDateFormat, is checked against the
                            // stored cycle starts.
                            if (alertDb.isCycleStartAvailable(CommonUtils.convertDateFormat(CommonUtils.currentTimeString(), currentDateFormat, commonDateFormat))) {
                                isPeriodAlert = true;
                                showNotification(context, isPeriodAlert);
                            }
                        }
//                                oneDayAlert
                        if (periodAlerts.get(i).getAlertText().equals("1 day before") && periodAlerts.get(i).is_selected()) {
                            Calendar cal = Calendar.getInstance();
                            // Adding days rolls over the month and year: day 31 of a 31-day month
                            // plus 1 gives day 1 of the next month, so the lookup date is right at
                            // month ends.
                            cal.add(Calendar.DAY_OF_MONTH, 1);
                            String date = dateFormat.format(cal.getTime());
                            if (alertDb.isCycleStartAvailable(CommonUtils.convertDateFormat(date, currentDateFormat, commonDateFormat))) {
                                isPeriodAlert = true;
                                showNotification(context, isPeriodAlert);
                            }
                        }
//                                twoDayAlert
                        if (periodAlerts.get(i).getAlertText().equals("2 day before") && periodAlerts.get(i).is_selected()) {
                            Calendar cal = Calendar.getInstance();
                            // Two days ahead: day 30 of a 30-day month becomes day 2 of the next
                            // month.
                            cal.add(Calendar.DAY_OF_MONTH, 2);
                            String date = dateFormat.format(cal.getTime());
                            if (alertDb.isCycleStartAvailable(CommonUtils.convertDateFormat(date, currentDateFormat, commonDateFormat))) {
                                isPeriodAlert = true;
                                showNotification(context, isPeriodAlert);
                            }
                        }
//                                threeDayAlert
                        if (periodAlerts.get(i).getAlertText().equals("3 day before") && periodAlerts.get(i).is_selected()) {
                            Calendar cal = Calendar.getInstance();
                            // Three days ahead, with the same rollover.
                            cal.add(Calendar.DAY_OF_MONTH, 3);
                            String date = dateFormat.format(cal.getTime());
                            if (alertDb.isCycleStartAvailable(CommonUtils.convertDateFormat(date, currentDateFormat, commonDateFormat))) {
                                isPeriodAlert = true;
                                showNotification(context, isPeriodAlert);
                            }
                        }
                    }
                }

            }
        }

//       Fertility Notifications
        if (prefs.isOvulationAlert()) {

            // Same minute gate as for periods, checked against the separately stored ovulation
            // alert time.
            boolean isTime = alertDb.is_OvulationNotiReadyForSend(CommonUtils.convertDateFormat(CommonUtils.currentTimeString(), currentDateFormat, "hh:mm aa"));
            if (isTime) {
                fertilityAlerts.clear();
                // The fertility rows use the same four labels, but each hit is checked against
                // stored ovulation dates instead of cycle starts.
                fertilityAlerts.addAll(alertDb.getOvulationNotis());
                if (fertilityAlerts.size() > 0) {
                    for (int i = 0; i < fertilityAlerts.size(); i++) {
//                             dayAlert
                        if (fertilityAlerts.get(i).getAlertText().equals("On the day") && fertilityAlerts.get(i).is_selected()) {
                            if (alertDb.isOvuDateAvailable(CommonUtils.convertDateFormat(CommonUtils.currentTimeString(), currentDateFormat, commonDateFormat))) {
                                // false makes showNotification use the ovulation text and the
                                // ovulation icon.
                                isPeriodAlert = false;
                                showNotification(context, isPeriodAlert);
                            }
                        }
//                                oneDayAlert
                        if (fertilityAlerts.get(i).getAlertText().equals("1 day before") && fertilityAlerts.get(i).is_selected()) {
                            Calendar cal = Calendar.getInstance();
                            cal.add(Calendar.DAY_OF_MONTH, 1);
                            String date = dateFormat.format(cal.getTime());
                            if (alertDb.isOvuDateAvailable(CommonUtils.convertDateFormat(date, currentDateFormat, commonDateFormat))) {
                                isPeriodAlert = false;
                                showNotification(context, isPeriodAlert);
                            }
                        }
//                                twoDayAlert
                        if (fertilityAlerts.get(i).getAlertText().equals("2 day before") && fertilityAlerts.get(i).is_selected()) {

                            Calendar cal = Calendar.getInstance();
                            cal.add(Calendar.DAY_OF_MONTH, 2);
                            String date = dateFormat.format(cal.getTime());
                            Logger.logError("ckzxcjkljXCLxckl", " ===== "+date);
                            if (alertDb.isOvuDateAvailable(CommonUtils.convertDateFormat(date, currentDateFormat, commonDateFormat))) {
                                isPeriodAlert = false;
                                showNotification(context, isPeriodAlert);
                            }
                        }
//                                threeDayAlert
                        if (fertilityAlerts.get(i).getAlertText().equals("3 day before") && fertilityAlerts.get(i).is_selected()) {
                            Calendar cal = Calendar.getInstance();
                            cal.add(Calendar.DAY_OF_MONTH, 3);
                            String date = dateFormat.format(cal.getTime());
                            if (alertDb.isOvuDateAvailable(CommonUtils.convertDateFormat(date, currentDateFormat, commonDateFormat))) {
                                isPeriodAlert = false;
                                showNotification(context, isPeriodAlert);
                            }
                        }
                    }
                }

            }
        }
    }


    /**
     * Sets the next delivery for the start of the following minute. At 10:15:42 the calendar moves
     * to 10:16:42 and then to 10:16:00. Milliseconds are kept, so the trigger may sit up to 999 ms
     * past the minute.
     */
    private void scheduleAlarm() {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(context, SendReminderBroadcastPeriod.class);
        // Request code 0 with the same receiver intent as Reminder_Service and
        // startReminderServiceRepeat gives an equal PendingIntent, so each call replaces the
        // pending alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 1);
        // On the minute, so a late delivery does not push the next one later.
        calendar.set(Calendar.SECOND, 0);

        if (alarm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and later the exact alarm also fires while the device is idle in Doze;
                // older versions fall back to setExact.
                alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                alarm.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }
    }




    /**
     * isPeriodAlert true means a period alert and false means an ovulation alert. It picks the text
     * and the icon.
     */
    private void showNotification(Context context, boolean isPeriodAlert) {

        // The text comes from the user's saved alert texts in UserPrefs.
        String shortDsc;

        if (isPeriodAlert) {
            shortDsc = prefs.getPeriodAlertText();
        } else {
            shortDsc = prefs.getOvulationAlertText();
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder cBuilder;
        // From Android O a notification must name a channel. The channel is created only on first
        // use, and once it exists its importance and vibration stay as first created, so changing
        // the values below does not affect a channel that is already there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel("PeriodTracker_channel_1");

            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
                notificationChannel = new NotificationChannel("PeriodTracker_channel_1", "PeriodTracker_channel", importance);
                notificationChannel.setDescription("PeriodTracker_first_channel");
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            cBuilder = new NotificationCompat.Builder(context, "PeriodTracker_channel_1");
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Tapping opens MainActivity, reusing an instance already at the top and clearing any
            // activities above it.
            PendingIntent mIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);   //Initializing the PendingIntent


            cBuilder.setContentTitle("Period Tracker")
                    .setSmallIcon(getIconResId(isPeriodAlert))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentText(shortDsc)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(mIntent)
                    .setTicker("Period Tracker")
                    .setWhen(System.currentTimeMillis())
                    .setVibrate(new long[]{1000, 1000});
        } else {

            // Before O there are no channels, so the builder takes no channel id and priority is
            // set on the notification itself.
            cBuilder = new NotificationCompat.Builder(context);
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent mIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);   //Initializing the PendingIntent

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The accent colour applies only from API 21.
                cBuilder.setColor(context.getResources().getColor(R.color.colorOrange));
            }

            cBuilder.setContentTitle("Period Tracker")
                    .setSmallIcon(getIconResId(isPeriodAlert))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentText(shortDsc)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(mIntent)
                    .setTicker("Period Tracker")
                    .setWhen(System.currentTimeMillis())
                    .setVibrate(new long[]{1000, 1000})
                    .setPriority(Notification.PRIORITY_HIGH);

        }
        // The fixed id 1002 means each new alert replaces the one already shown rather than
        // stacking.
        mNotificationManager.notify(1002, cBuilder.build());
    }


    /**
     * From API 21, period and ovulation alerts get separate icons; older versions share one icon
     * for both.
     */
    private int getIconResId(boolean isPeriodAlert) {
        boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        int uniqueIconID = R.mipmap.icon_notification;

        if (isPeriodAlert) {
            return isLollipop ? R.mipmap.icon_notification_1 : uniqueIconID;
        } else {
            return isLollipop ? R.mipmap.icon_notification_2 : uniqueIconID;
        }
    }

}
