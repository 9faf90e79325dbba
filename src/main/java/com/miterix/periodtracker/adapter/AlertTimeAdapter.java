/*
 * Shows reminder-time rows and writes each edit straight back to storage. getView inflates
 * row_alert_time only when no recycled view is offered, sizes and styles it once in initViews, and
 * keeps the holder in the view tag. bindRow then runs on every call, repainting the icon and
 * attaching fresh listeners bound to that row's AlertTime. A toggle or a picked time changes the
 * AlertTime inside the adapter's list and then calls the PeriodDbHelper update method chosen by
 * isPeriod, keyed by getId. The time travels as a 12-hour "hh:mm AM/PM" string in both directions.
 */
package com.miterix.periodtracker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.periodtracker.R;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.model.AlertTime;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * List adapter for reminder-time rows. Tapping a row's container toggles its selection, and
 * tapping the time opens a picker. Both changes are written to the store at once: to the period
 * notification entries when isPeriod is true, otherwise to the ovulation ones.
 */
public class AlertTimeAdapter extends BaseAdapter {

    Context context;
    /**
     * Holds the constructor's list by reference, so toggles and picked times change its AlertTime
     * objects in place and the caller's list sees the same changes.
     */
    ArrayList<AlertTime> alertTimes;
    /**
     * Chooses where every update goes: the period notification entries when true, the ovulation
     * ones when false.
     */
    boolean isPeriod = false;
    int smallWidthUnit, largeWidthUnit, mediumWidthUnit;
    int smallHeightUnit, mediumHeightUnit, largeHeightUnit, mediumLargeHeightUnit, xlHeightUnit, xxlHeightUnit;
    Typeface dayFont, timeFont, semiboldFont, lightFont;
    UserPrefs settingsStore;
    /**
     * Created once per adapter from the constructor's context and shared by all rows for their
     * selection and time updates.
     */
    PeriodDbHelper alertTimeStore;
    int horizontalMargin;
    int screenWidth, screenHeight;

    public AlertTimeAdapter(Context context, int screenWidth, int screenHeight, ArrayList<AlertTime> alertTimes, Typeface dayFont, Typeface timeFont, Typeface semiboldFont, Typeface lightFont, boolean isPeriod) {
        this.context = context;
        this.alertTimes = alertTimes;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.dayFont = dayFont;
        this.timeFont = timeFont;
        this.semiboldFont = semiboldFont;
        this.lightFont = lightFont;
        this.isPeriod = isPeriod;
        alertTimeStore = new PeriodDbHelper(context);
        settingsStore = new UserPrefs(context);
        // Must run after screenWidth and screenHeight are assigned, since every size unit is a
        // fraction of them.
        computeSizes();
    }

    /**
     * Compute screen width and height into our dimens
     */
    private void computeSizes() {
        // Each unit is a percentage of the screen truncated toward zero; on a 1080-wide screen
        // largeWidthUnit is 1080 × 3.125 / 100 = 33.75, stored as 33.
        smallWidthUnit = (int) ((screenWidth * 0.3125) / 100);
        smallHeightUnit = (int) ((screenHeight * 0.2083) / 100);
        mediumHeightUnit = (int) ((screenHeight * 0.625) / 100);
        largeHeightUnit = (int) ((screenHeight * 0.8333) / 100);
        mediumWidthUnit = (int) ((screenWidth * 1.5625) / 100);
        mediumLargeHeightUnit = (int) ((screenHeight * 1.042) / 100);
        xxlHeightUnit = (int) ((screenHeight * 1.6667) / 100);
        largeWidthUnit = (int) ((screenWidth * 3.125) / 100);
        xlHeightUnit = (int) ((screenHeight * 2.083) / 100);
        // Uses integer arithmetic only, so 1080 × 15 / 100 gives 162 with any remainder dropped.
        horizontalMargin = (screenWidth * 15) / 100;
    }

    /**
     * Initialize views
     *
     * @param holder
     *            Holder
     *
     * @param convertView
     *            Convert Views
     */
    private void initViews(AlertTimeViewHolder holder, View convertView) {
        holder.container = (LinearLayout) convertView.findViewById(R.id.llLeft);
        holder.alertIcon = (AppCompatImageView) convertView.findViewById(R.id.img);
        // Icons are square at 1.7 large width units; with largeWidthUnit 33 that is 56.1, cast to
        // 56 pixels.
        holder.alertIcon.getLayoutParams().height = (int)(largeWidthUnit * 1.7);
        holder.alertIcon.getLayoutParams().width = (int)(largeWidthUnit * 1.7);

        holder.dayText = (TextView) convertView.findViewById(R.id.tv_AlertDay);
        holder.dayText.setTypeface(dayFont);
        holder.timeText = (TextView) convertView.findViewById(R.id.tv_alertTime);
        holder.timeText.setTypeface(timeFont);
        // Top and bottom padding is mediumHeightUnit, 12 on a 1920-high screen (1920 × 0.625 /
        // 100).
        holder.timeText.setPadding(largeWidthUnit, mediumHeightUnit, 0, mediumHeightUnit);
    }

    /**
     * Binding views
     *
     * @param holder
     *            Holder
     *
     * @param alertTime
     *            AlarmTime
     * @param position
     *            Position of selected item
     */
    private void bindRow(final AlertTimeViewHolder holder, final AlertTime alertTime, final int position) {
        // Both branches set the drawable and either clear or set the tint, because a recycled row
        // still carries the previous item's icon state.
        if (alertTime.is_selected()) {
            holder.alertIcon.setImageResource(R.drawable.icon_selection);
            holder.alertIcon.setColorFilter(null);
            holder.alertIcon.setColorFilter(context.getResources().getColor(R.color.colorAlertGreen),
                    android.graphics.PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.alertIcon.setColorFilter(null);
            holder.alertIcon.setImageResource(R.drawable.round_ring_grey);
        }
        // Concatenating with an empty string turns a null value into the text "null" instead of
        // throwing.
        holder.dayText.setText("" + alertTime.getAlertText());
        holder.timeText.setText("" + alertTime.getAlertTime());
        // Listeners are replaced on every bind so each click acts on the AlertTime this row now
        // shows, not one from an earlier position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the model flag first and redraws the icon to match, so the value persisted
                // below is the new state.
                if (alertTime.is_selected()) {
                    holder.alertIcon.setColorFilter(null);
                    alertTime.setIs_selected(false);
                    holder.alertIcon.setImageResource(R.drawable.round_ring_grey);
                } else {
                    alertTime.setIs_selected(true);
                    holder.alertIcon.setImageResource(R.drawable.icon_selection);
                    holder.alertIcon.setColorFilter(null);
                    holder.alertIcon.setColorFilter(context.getResources().getColor(R.color.colorAlertGreen),
                            android.graphics.PorterDuff.Mode.SRC_ATOP);
                }
                // The store is written on every tap; the item's id picks the entry to change.
                if(isPeriod) {
                    alertTimeStore.updatePeriodNotiSelection(alertTime.getId(), alertTime.is_selected());
                } else {
                    alertTimeStore.updateOvulationNotiSelection(alertTime.getId(), alertTime.is_selected());
                }
            }
        });
        holder.timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(holder, alertTime, position);
            }
        });
    }

    /**
     * Show Time Picker
     *
     * @param holder
     *            Holder
     * @param alertTime
     *            Alarm time
     */
    private void showTimePicker(final AlertTimeViewHolder holder, final AlertTime alertTime, int position) {
        Calendar now = Calendar.getInstance();
        // Parses the stored text with the same 12-hour pattern that onTimeSet produces, then seeds
        // the Calendar so the picker opens at that hour and minute.
        Date date= CommonUtils.parseDateOrNow(alertTime.getAlertTime(), "hh:mm aa");
        now.setTime(date);
        TimePickerDialog timePickerDialog;
        timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                // Convert the 24-hour value into a 12-hour "hh:mm AM/PM" string
                String AM_PM;
                // Worked cases: 15:05 becomes "03:05 PM", 0:07 becomes "12:07 AM", 12:30 stays
                // "12:30 PM", and 9:00 stays "09:00 AM".
                if (hourOfDay <= 12) {
                    if (hourOfDay == 0) {
                        hourOfDay = hourOfDay + 12;
                        AM_PM = "AM";
                    } else if (hourOfDay == 12) {
                        AM_PM = "PM";
                    } else {
                        AM_PM = "AM";
                    }
                } else {
                    hourOfDay = hourOfDay - 12;
                    AM_PM = "PM";
                }
                // Zero-pads both parts to two digits so the string keeps the "hh:mm" shape that is
                // parsed when the picker reopens.
                String minuteString = minute < 10 ? "0" + minute : "" + minute;
                String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
                String clockTime = hourString + ":" + minuteString;
                String timeText = clockTime + " " + AM_PM;
                // The label, the model and the store all get the same string, so the row still
                // shows the new time after it is rebound.
                holder.timeText.setText("" + timeText);
                alertTime.setAlertTime("" + timeText);
                if(isPeriod) {
                    alertTimeStore.updatePeriodNotiTime(alertTime.getId(), alertTime.getAlertTime());
                } else {
                    alertTimeStore.updateOvulationNotiTime(alertTime.getId(), alertTime.getAlertTime());
                }
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
        timePickerDialog.dismissOnPause(true);
        timePickerDialog.setVersion(TimePickerDialog.Version.VERSION_2);
        // Color.parseColor throws IllegalArgumentException unless the stored colour code is a form
        // it accepts, such as "#RRGGBB".
        timePickerDialog.setAccentColor(Color.parseColor(settingsStore.getColorCodeUp()));

        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        // Requires the adapter's context to be an Activity; any other Context makes this cast
        // throw ClassCastException.
        timePickerDialog.show(((Activity) context).getFragmentManager(), "Timepickerdialog");
        timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    @Override
    public int getCount() {
        return alertTimes.size();
    }

    @Override
    public Object getItem(int position) {
        return alertTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list's order or length changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This fresh holder is kept only for a newly inflated view; for a recycled view it is
        // replaced by the one stored in the tag.
        AlertTimeViewHolder holder = new AlertTimeViewHolder();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_alert_time, null);
            initViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (AlertTimeViewHolder) convertView.getTag();
        }
        AlertTime time = (AlertTime) getItem(position);
        bindRow(holder, time, position);
        return convertView;
    }

    public class AlertTimeViewHolder {
        LinearLayout container;
        TextView dayText, timeText;
AppCompatImageView alertIcon;

    }
}
