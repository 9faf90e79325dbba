/*
 * Robolectric tests of LoginActivity's skip, sign-in and no-network paths. signIn() clicks Sign
 * in, answers the recorded sign-in intent with RESULT_OK and idles the looper, so the backup
 * lookup finishes and shows its dialog. The dialog's text then tells which way the flow goes, and
 * its confirm button opens the intro or restores and opens MainActivity. Backup contents come from
 * the app database, written with BackupManager before signing in.
 */
package com.miterix.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.github.a.a.BackupManager;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.preferences.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;
    private UserPrefs prefs;

    @Before
    public void start() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        prefs = new UserPrefs(login);
    }

    private String started() {
        return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
    }

    /** Clicks Sign in, answers the sign-in screen with OK and returns the dialog the backup lookup shows. */
    private Dialog signIn() {
        login.findViewById(R.id.btn_signin).performClick();
        // Replies to the recorded sign-in activity with an empty OK result, as if the user
        // finished signing in.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.content_text)).getText().toString();
    }

    @Test
    public void skipClearsTheBackupFlagsAndOpensTheIntro() {
        // The flag is set first, so clearing it on skip can be seen.
        prefs.setBackUpOn(true);
        login.findViewById(R.id.btn_skip).performClick();
        assertEquals(IntroActivity.class.getName(), started());
        assertFalse(prefs.isBackUpOn());
    }

    @Test
    public void signInWithNoBackupLeadsToTheIntro() {
        Dialog dialog = signIn();
        // With nothing backed up the dialog says so, yet the user is already counted as logged in.
        assertEquals("No Backup Found!", message(dialog));
        assertTrue(prefs.isLoggedIn());
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals(IntroActivity.class.getName(), started());
    }

    @Test
    public void signInRestoresABackupAndOpensTheMainScreen() {
        PeriodDbHelper db = new PeriodDbHelper(login);
        db.saveUserPeriodData(5, 30, "2024-03-01", 1995);
        BackupManager.create(login, db, null).backUp();
        ShadowLooper.idleMainLooper();
        // The user row is deleted after the backup, so finding born year 1995 again after
        // confirming proves that it was restored.
        db.getWritableDatabase().delete("tbl_User_Period_Data", null, null);

        Dialog dialog = signIn();
        assertEquals("Back Up Found! Do you want to restore?", message(dialog));
        assertEquals("No", ((TextView) dialog.findViewById(R.id.cancel_button)).getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();
        // One second of looper time lets the restore finish and MainActivity start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(MainActivity.class.getName(), started());
        assertEquals(1995, db.getUserPeriodData().getBornYear());
        assertTrue(prefs.isIntroAdded() && prefs.isRestored());
    }

    @Test
    public void signInWithoutNetworkOnlyTellsSo() {
        // Without an active network, Sign in only shows a toast and starts no activity.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login.findViewById(R.id.btn_signin).performClick();
        assertEquals(login.getString(R.string.NoNetwork), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
