/*
 * Robolectric tests of symptom logging, opened either from the main screen's add button on a
 * tapped week day or by starting AddSymptomsActivity with an STRDate extra. The helpers scroll the
 * screen's list to a group's row and reach into that row's nested horizontal option list. They
 * click options and read an option's mark from its Linear_Select overlay. The tests then check
 * what fresh PeriodDbHelper instances read from the tables the screens write.
 */
package com.miterix.periodtracker;

import static com.miterix.periodtracker.MainActivityTest.day;
import static com.miterix.periodtracker.MainActivityTest.startWithPeriodFrom;
import static com.miterix.periodtracker.MainActivityTest.tapWeekDay;
import static com.miterix.periodtracker.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.model2.SymptomItem;
import com.miterix.periodtracker.util2.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SymptomsTest {

    /** Runs the main loop, which lays the window out at its own size. */
    static void idle() {
        // Tasks posted with a delay beyond 200 ms stay queued.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /** The row under a group's header on the symptom list: its options or the note field. */
    static View row(Activity activity, int group) {
        RecyclerView list = activity.findViewById(R.id.listviewSymptoms);
        // Group g's row sits right after its header at 2g, so group 5, the note, is position 11.
        // Scrolling and idling first makes the list bind that holder, since
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        list.scrollToPosition(2 * group + 1);
        idle();
        return list.findViewHolderForAdapterPosition(2 * group + 1).itemView;
    }

    static View option(Activity activity, int group, int index) {
        // index is the adapter position within the row's own horizontal option list, whose holder
        // must also be laid out.
        RecyclerView options = row(activity, group).findViewById(R.id.horizontalListView);
        return options.findViewHolderForAdapterPosition(index).itemView;
    }

    static void tap(Activity activity, int group, int... indexes) {
        for (int index : indexes) {
            // The option is looked up again for each index because the previous click and idle may
            // have rebound the list.
            option(activity, group, index).findViewById(R.id.Linear_ItemMain).performClick();
            idle();
        }
    }

    static boolean marked(Activity activity, int group, int index) {
        // A cleared option keeps its view but hides this overlay.
        return option(activity, group, index).findViewById(R.id.Linear_Select).getVisibility() == View.VISIBLE;
    }

    static List<String> stored(String date) {
        List<String> names = new ArrayList<>();
        // Labels come back in the order getSymptomItemsForDate returns them, which the list
        // assertions below depend on.
        for (SymptomItem item : new PeriodDbHelper(RuntimeEnvironment.getApplication()).getSymptomItemsForDate(date)) {
            names.add(item.getLabel());
        }
        return names;
    }

    static long historyRows() {
        // Counts history rows for every date, not just one day.
        return DatabaseUtils.longForQuery(new PeriodDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase(),
                "SELECT count(*) FROM tbl_symptomsHistory", null);
    }

    static String title(String date) {
        // Turns a yyyy-MM-dd key into the header form, e.g. 2024-03-05 becomes 05 March 2024 under
        // an English locale.
        return CommonUtils.convertDateFormat(date, "yyyy-MM-dd", "dd MMMM yyyy");
    }

    @Test
    public void plusLogsADayWithTheExclusiveGroupsAndHomeAndReopeningShowIt() {
        MainActivity activity = startWithPeriodFrom(-3).get();
        String yesterday = day(-1);
        // Week day 4 lies after today, so the add button only shows a toast. Week day 2 is
        // yesterday, as the title check below proves.
        tapWeekDay(activity, 4);
        activity.findViewById(R.id.fab).performClick();
        assertEquals("you can't add future symptoms!", ShadowToast.getTextOfLatestToast());
        tapWeekDay(activity, 2);
        activity.findViewById(R.id.fab).performClick();
        idle();
        assertEquals(title(yesterday), text(activity, R.id.txtTitle));
        // Six groups, each a header and one row; the last row is the note field
        assertEquals(12, ((RecyclerView) activity.findViewById(R.id.listviewSymptoms)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(activity, 5).findViewById(R.id.edtNote).getVisibility());

        // Protected Sex, stored once, then Didn't have Sex clears and fades it
        tap(activity, 0, 1);
        assertEquals(1, historyRows());
        tap(activity, 0, 0);
        assertFalse(marked(activity, 0, 1));
        // Besides unmarking the other option in its group, the exclusive choice dims it to alpha
        // 0.3.
        assertEquals(0.3f, option(activity, 0, 1).findViewById(R.id.Linear_Item).getAlpha(), 0);
        // Cramps and Headache, then Everything is fine clears them
        tap(activity, 2, 1, 3, 0);
        assertFalse(marked(activity, 2, 3));
        // Spotting, No discharge (clears it), then Sticky (clears No discharge)
        tap(activity, 3, 1, 0, 2);
        assertTrue(marked(activity, 3, 2));
        assertFalse(marked(activity, 3, 0));
        // Only options still marked stay stored, one per group touched, since each clearing option
        // deleted the earlier ones.
        assertEquals(Arrays.asList("Didn't have Sex", "Everything is fine", "Sticky"), stored(yesterday));
        assertEquals(3, historyRows());
        // Tapped again, an option is unmarked and deleted
        tap(activity, 2, 0);
        assertEquals(Arrays.asList("Didn't have Sex", "Sticky"), stored(yesterday));

        EditText note = row(activity, 5).findViewById(R.id.edtNote);
        note.setText("Slept badly");
        // The Done action commits the typed note, which the reopened screen shows at the end.
        note.onEditorAction(EditorInfo.IME_ACTION_DONE);

        activity.findViewById(R.id.tv_analyze).performClick();
        idle();
        assertEquals(title(yesterday), text(activity, R.id.tvDate));
        RecyclerView icons = activity.findViewById(R.id.horizontalListView);
        assertEquals(View.VISIBLE, icons.getVisibility());
        assertEquals(3, icons.getAdapter().getItemCount());

        // Reopening the same day reloads marks and note from the database.
        activity.findViewById(R.id.fab).performClick();
        idle();
        assertTrue(marked(activity, 0, 0));
        assertFalse(marked(activity, 0, 1));
        assertTrue(marked(activity, 3, 2));
        assertEquals("Slept badly", ((EditText) row(activity, 5).findViewById(R.id.edtNote)).getText().toString());
    }

    @Test
    public void addSymptomsActivityLogsItsDateAndANoteClosedWithBack() {
        String date = day(-10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSymptomsActivity.class).putExtra("STRDate", date);
        AddSymptomsActivity activity = Robolectric.buildActivity(AddSymptomsActivity.class, intent).setup().get();
        idle();
        assertEquals(title(date), text(activity, R.id.txtTitle));
        // Starting the activity sets the global symptom refresh flag to the requested value.
        assertEquals(GlobalApplication.symptomRefreshRequested, GlobalApplication.getSymptomRefresh());

        // The note comes first, so it makes the day's record, which the option then joins
        EditText note = row(activity, 5).findViewById(R.id.edtNote);
        note.setText("Headache");
        // A back key seen before the keyboard ends note editing and saves the note without any
        // Done action.
        note.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        tap(activity, 1, 1); // Happy
        assertTrue(marked(activity, 1, 1));
        assertEquals(Arrays.asList("Happy"), stored(date));
        // Index 5 of the day's symptom records is the sixth group, the note field.
        assertEquals("Headache", new PeriodDbHelper(activity).getSymptomsForDate(date).get(5).getNote());

        activity.findViewById(R.id.frame_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}

