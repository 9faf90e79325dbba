/*
 * Robolectric tests of the reminder screen, opened with MainActivity.replaceFragment(2) and
 * recognised by the static MainActivity.titleText. One test checks that the period switch hides
 * its section and writes UserPrefs, and that the ovulation text dialog refuses blank text. The
 * other test toggles rows and sets a time in the alert-time lists. It checks that period and
 * ovulation rows are kept in separate PeriodDbHelper lists.
 */
package com.miterix.periodtracker.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miterix.periodtracker.MainActivity;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.suke.widget.SwitchButton;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private MainActivity openReminder() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.replaceFragment(2);
        ShadowLooper.idleMainLooper();
        // titleText is static, so it shows whichever screen the last replacement put up.
        assertEquals("Reminder", MainActivity.titleText.getText().toString());
        return activity;
    }

    @Test
    public void switchHidesItsSectionAndAlertTextMustNotBeEmpty() {
        MainActivity activity = openReminder();
        UserPrefs prefs = new UserPrefs(activity);
        View periodSection = activity.findViewById(R.id.Linear_mainPeriod);
        // The section shows while the period switch is on; the single toggle below turns the
        // period alert off and hides it.
        assertEquals(View.VISIBLE, periodSection.getVisibility());
        ((SwitchButton) activity.findViewById(R.id.switch_periodAlert)).toggle();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, periodSection.getVisibility());
        assertFalse(prefs.isPeriodAlert());
        // The ovulation alert stays on: the switch writes only its own preference.
        assertTrue(prefs.isOvulationAlert());

        activity.findViewById(R.id.llOalert).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's text field carries the id edtWeight.
        EditText text = dialog.findViewById(R.id.edtWeight);
        // Whitespace-only text counts as empty: the dialog stays open and the field shows an
        // error.
        text.setText("  ");
        dialog.findViewById(R.id.tv_Ok).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Please enter a reminder text", text.getError().toString());
        text.setText("Ovulation soon");
        dialog.findViewById(R.id.tv_Ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Ovulation soon", prefs.getOvulationAlertText());
        assertEquals("Ovulation soon", ((TextView) activity.findViewById(R.id.tv_OAlert_txt)).getText().toString());
    }

    @Test
    public void alertTimeRowsToggleAndTakeATime() {
        MainActivity activity = openReminder();
        PeriodDbHelper db = new PeriodDbHelper(activity);
        activity.findViewById(R.id.Linear_PAlertTime).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Alert time", MainActivity.titleText.getText().toString());
        ListView list = activity.findViewById(R.id.ListAlertTime);
        // Four rows, matching the four period alert rows seeded at first start.
        assertEquals(4, list.getChildCount());
        View row = list.getChildAt(3);
        assertEquals("3 day before", ((TextView) row.findViewById(R.id.tv_AlertDay)).getText().toString());
        row.findViewById(R.id.llLeft).performClick();
        // Tapping a row's left part selects it in the period list only; the ovulation row at the
        // same index is untouched.
        assertTrue(db.getPeriodNotis().get(3).is_selected());
        assertFalse(db.getOvulationNotis().get(3).is_selected());

        row.findViewById(R.id.tv_alertTime).performClick();
        // Runs the pending show transaction now, so the picker fragment can be found by its tag.
        activity.getFragmentManager().executePendingTransactions();
        TimePickerDialog picker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // Calls the picker's listener directly, as a user's choice would: 13:05 is stored and
        // shown in 12-hour form as 01:05 PM.
        picker.getOnTimeSetListener().onTimeSet(picker, 13, 5, 0);
        assertEquals("01:05 PM", db.getPeriodNotis().get(3).getAlertTime());
        assertEquals("01:05 PM", ((TextView) row.findViewById(R.id.tv_alertTime)).getText().toString());

        // Back returns to the Reminder screen, whose ovulation row lists the ovulation times
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("Reminder", MainActivity.titleText.getText().toString());
        activity.findViewById(R.id.Linear_OAlertTime).performClick();
        ShadowLooper.idleMainLooper();
        list = activity.findViewById(R.id.ListAlertTime);
        list.getChildAt(0).findViewById(R.id.llLeft).performClick();
        // From this list, selection writes the ovulation rows only, mirroring the period check
        // above.
        assertTrue(db.getOvulationNotis().get(0).is_selected());
        assertFalse(db.getPeriodNotis().get(0).is_selected());
    }
}
