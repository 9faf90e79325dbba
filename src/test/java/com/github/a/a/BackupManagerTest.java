/*
 * Robolectric tests that write a backup of the app's database with BackupManager, look it up
 * through a BackupListener and restore it. lookUp() starts the lookup, idles the main looper so
 * the listener gets its answer, and checks that exactly one callback fired. The restore test
 * therefore needs its own backUp() to be idled first, so the backup exists before it is looked up.
 * The same PeriodDbHelper is used to seed rows, to wipe tables and to read the restored values.
 */
package com.github.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miterix.periodtracker.data.store.PeriodDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class BackupManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PeriodDbHelper db = new PeriodDbHelper(context);

    /** Runs a lookup and returns the backup it finds, or null when it answers onNoBackup(). */
    private InputStream lookUp() {
        // Single-element arrays let the anonymous listener hand results back, because locals it
        // captures must be effectively final.
        final InputStream[] found = new InputStream[1];
        final int[] answers = new int[1];
        BackupManager.create(context, db, new BackupListener() {
            @Override
            public void onNoBackup() {
                answers[0]++;
            }

            @Override
            public void onBackupFound(InputStream inputStream) {
                answers[0]++;
                found[0] = inputStream;
            }
        }).lookUpBackup();
        // Callbacks arrive only once queued main-looper work runs. A count of exactly 1 rules out
        // both callbacks firing, or one firing twice.
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers[0]);
        return found[0];
    }

    @Test
    public void restoreReplacesEveryTableAndKeepsTheIds() {
        long historyId = db.insertPeriodHistory("2024-03-02", true, false, false, "note");
        db.insertSymptomHistory((int) historyId, 1, 2, true);
        BackupManager.create(context, db, null).backUp();
        ShadowLooper.idleMainLooper();

        // Both history tables are emptied and a reminder selection is turned off, so each value
        // the restore brings back can be seen.
        db.getWritableDatabase().delete("tbl_periodHistory", null, null);
        db.getWritableDatabase().delete("tbl_symptomsHistory", null, null);
        db.updatePeriodNotiSelection(2, false);
        BackupManager manager = BackupManager.create(context, db, null);

        assertTrue(manager.restore(lookUp()));
        // The period row must come back under its old id, because the symptom row refers to that
        // id (cast to int) and must still match it.
        assertEquals(historyId, db.getPeriodHistoryId("2024-03-02"));
        assertTrue(db.hasSymptomHistory((int) historyId, 1, 2));
        // All four reminder rows survive and row 1 reads selected again after the update above
        // turned a selection off, so the restore replaced the rows rather than adding to them.
        assertEquals(4, db.getPeriodNotis().size());
        assertTrue(db.getPeriodNotis().get(1).is_selected());
    }

    @Test
    public void noBackupAnswersOnceAndABrokenOneChangesNothing() {
        assertEquals(null, lookUp());
        // A JSON object holding only an empty symptom-type table is refused with false. The six
        // symptom types still present show that nothing was half-replaced.
        assertFalse(BackupManager.create(context, db, null).restore(new ByteArrayInputStream("{\"tbl_symptomsType\":[]}".getBytes())));
        assertEquals(6, db.getSymptomsTypes().size());
    }
}
