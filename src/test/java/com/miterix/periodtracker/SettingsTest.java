/*
 * Walks the Settings screen and the screens it leads to: My Account, Themes, backup and restore,
 * and the photo-source dialog. Every test starts from openSettings, changes something through
 * clicks, switch turns or shadowed activity results, and then idles the main looper. It then
 * checks the shown fragment through shown, the stored UserPrefs, or the database and alarms. The
 * backup test depends on its step order, because each restore reads whatever the steps before it
 * left in the backup.
 */
package com.miterix.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.a.a.BackupListener;
import com.github.a.a.BackupManager;
import com.miterix.periodtracker.backup.BackUpBroadcastPeriod;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.fragments.MyAccountFragment;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.suke.widget.SwitchButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity openSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment 5 is Settings; the two-second idle lets the fragment transaction and any posted
        // UI work finish before checks run.
        activity.replaceFragment(5);
        idle();
        return activity;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * Joins the fragment's tag and the title bar text, so one string pins both, as in
     * "SettingsFragment Settings".
     */
    private static String shown(MainActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        return fragment.getTag() + " " + MainActivity.titleText.getText();
    }

    private static void back(MainActivity activity) {
        activity.findViewById(R.id.frame_back).performClick();
        idle();
    }

    @Test
    public void settingsRowsOpenMyAccountAndThemesAndBackReturnsToSettings() {
        MainActivity activity = openSettings();
        assertEquals("SettingsFragment Settings", shown(activity));
        // The drawer row at index 5 must be marked as selected while Settings is shown.
        assertTrue(MainActivity.menuItems.get(5).is_select());
        assertTrue(activity.findViewById(R.id.switch_backup).isShown());
        assertTrue(activity.findViewById(R.id.switch_restore).isShown());

        activity.findViewById(R.id.Linear_MyAcc).performClick();
        idle();
        assertEquals("MyAccountFragment My Account", shown(activity));
        back(activity);
        assertEquals("SettingsFragment Settings", shown(activity));

        activity.findViewById(R.id.Linear_theme).performClick();
        idle();
        assertEquals("ThemeFragment Themes", shown(activity));
        back(activity);
        assertEquals("SettingsFragment Settings", shown(activity));
        // A second back press from Settings itself goes to Home, not to an earlier screen.
        back(activity);
        assertEquals("HomeFragment Home", shown(activity));
    }

    @Test
    public void myAccountShowsTheNameInTheDrawerSavesItAndTakesACameraPicture() {
        Application app = RuntimeEnvironment.getApplication();
        UserPrefs prefs = new UserPrefs(app);
        // The name is stored before the screen opens, to check that opening My Account shows it in
        // the drawer.
        prefs.setProName("Ann");
        MainActivity activity = openSettings();
        activity.findViewById(R.id.Linear_MyAcc).performClick();
        idle();
        // Opening the screen keeps the stored name in the drawer
        assertEquals("Ann", MainActivity.profileNameText.getText().toString());

        ((EditText) activity.findViewById(R.id.edtName)).setText("Beth ");
        // The drawer name follows the field as it is typed, trailing space included; only saving
        // trims it.
        assertEquals("Beth ", MainActivity.profileNameText.getText().toString());
        ((EditText) activity.findViewById(R.id.edtWeight)).setText("58");
        activity.findViewById(R.id.Linear_birthDate).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog2");
        // The month argument is zero-based, as with Calendar, so 4 shows as the fifth month in the
        // label.
        picker.getOnDateSetListener().onDateSet(picker, 1990, 4, 2);
        assertEquals("May 02, 1990", ((TextView) activity.findViewById(R.id.tv_edtBirthDate)).getText().toString());
        // AsyncTasks run inline from here on, so the save's background work finishes before the
        // prefs are read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.tv_Save).performClick();
        idle();
        assertEquals("Beth", prefs.getProName());
        assertEquals("58", prefs.getProWeight());
        assertEquals("May 02, 1990", prefs.getProBirthDate());
        // The year part of the saved birth date is also stored as the intro born year.
        assertEquals(1990, prefs.getIntroBornYear());
        assertEquals("Beth", MainActivity.profileNameText.getText().toString());
        assertEquals("SettingsFragment Settings", shown(activity));

        // Profile picture from the camera, once the storage permissions are granted
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.Linear_MyAcc).performClick();
        idle();
        activity.findViewById(R.id.img_Profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.relCamera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Hands back an 8×8 bitmap in the "data" extra, the way a camera capture returns a
        // thumbnail. Both the stored image and the drawer picture must then change.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertNotEquals("", prefs.getProImage());
        assertEquals(8, ((BitmapDrawable) MainActivity.profileImage.getDrawable()).getBitmap().getWidth());

        // A gallery pick that the media store does not list changes nothing
        String picture = prefs.getProImage();
        activity.findViewById(R.id.img_Profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.relGallery).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // This content URI is not listed in the shadow media store, so the stored image must stay
        // unchanged.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(picture, prefs.getProImage());
    }

    @Test
    public void themesPreviewThenSetStoresTheColoursAndBackDropsAPreview() {
        MainActivity activity = openSettings();
        activity.findViewById(R.id.Linear_theme).performClick();
        idle();
        ListView list = activity.findViewById(R.id.listView_theme);
        assertEquals(8, list.getAdapter().getCount());

        // Position 1 opens a preview: the title bar gradient and the status bar switch to the
        // theme's colour before anything is stored.
        list.performItemClick(null, 1, 1);
        idle();
        assertEquals("SetThemeFragment Deep Sky Blue", shown(activity));
        int[] bar = ((GradientDrawable) MainActivity.titleFrame.getBackground()).getColors();
        assertEquals(Color.parseColor("#00dbde"), bar[0]);
        assertEquals(Color.parseColor("#00dbde"), activity.getWindow().getStatusBarColor());
        // Back from the preview without setting the theme restores the status bar to the stored
        // colour.
        back(activity);
        assertEquals("ThemeFragment Themes", shown(activity));
        UserPrefs prefs = new UserPrefs(activity);
        assertEquals(Color.parseColor(prefs.getColorCodeUp()), activity.getWindow().getStatusBarColor());

        // The list is looked up again because the Themes fragment was recreated after the back
        // press.
        list = activity.findViewById(R.id.listView_theme);
        list.performItemClick(null, 1, 1);
        idle();
        activity.findViewById(R.id.tv_setTheme).performClick();
        idle();
        assertEquals("ThemeFragment Themes", shown(activity));
        // The stored main colour differs from the status-bar colour checked below; the test pins
        // both values for this theme.
        assertEquals("#1485c0", prefs.getColorCode());
        assertEquals("assets://bg_app2.jpg", prefs.getBgApp());
        assertEquals("assets://drawer_img_2.jpg", prefs.getBgMenu());
        assertEquals(Color.parseColor("#00dbde"), activity.getWindow().getStatusBarColor());
    }

    /** Turns a switch and lets its animation end, which calls its listener. */
    private static void turn(MainActivity activity, int id, boolean on) {
        ((SwitchButton) activity.findViewById(id)).setChecked(on);
        idle();
    }

    /**
     * Answers the sign-in activity the flow started for a result with RESULT_OK and an empty
     * intent, then idles so the backup callbacks run.
     */
    private static void answerSignIn(MainActivity activity) {
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        idle();
    }

    /**
     * Reads the message of the app's confirm-style dialog from its content_text view.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.content_text)).getText().toString();
    }

    @Test
    public void backupOnWritesABackupAndArmsTheHourlyAlarmAndRestoreFindsIt() throws Exception {
        MainActivity activity = openSettings();
        PeriodDbHelper db = new PeriodDbHelper(activity);
        UserPrefs prefs = new UserPrefs(activity);
        // Restore with nothing stored: confirm, sign in, and the lookup must report no backup.
        turn(activity, R.id.switch_restore, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        answerSignIn(activity);
        Dialog none = ShadowDialog.getLatestDialog();
        assertEquals("No Backup Found!", message(none));
        none.findViewById(R.id.confirm_button).performClick();

        // A backup that can't be read is not reported as restored
        File folder = new File(activity.getFilesDir(), "drive_appfolder");
        folder.mkdirs();
        // Writes a file that the backup lookup then finds, but whose content ("{}") holds no data
        // to restore.
        Files.write(new File(folder, "periodtracker_backup.json").toPath(), "{}".getBytes());
        turn(activity, R.id.switch_restore, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        answerSignIn(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idle();
        assertEquals(activity.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.isRestored());
        // A failed restore turns the switch back off and leaves the restored flag false.
        assertFalse(((SwitchButton) activity.findViewById(R.id.switch_restore)).isChecked());

        // Backup on writes a backup (and starts the service that arms the hourly alarm)
        db.saveUserPeriodData(5, 30, "2024-03-01", 1995);
        turn(activity, R.id.switch_backup, true);
        answerSignIn(activity);
        assertTrue(prefs.isBackUpOn());

        // Clearing the table means the born year can only come back through the restore.
        db.getWritableDatabase().delete("tbl_User_Period_Data", null, null);
        turn(activity, R.id.switch_restore, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        answerSignIn(activity);
        Dialog found = ShadowDialog.getLatestDialog();
        assertEquals("Back Up Found! Do you want to restore?", message(found));
        found.findViewById(R.id.confirm_button).performClick();
        idle();
        assertEquals(1995, db.getUserPeriodData().getBornYear());
        // Restoring also copies the born year into the prefs.
        assertEquals(1995, prefs.getIntroBornYear());
        assertTrue(prefs.isRestored());

        // Each time the alarm fires, its receiver writes the backup again and re-arms itself
        db.saveUserPeriodData(5, 30, "2024-03-01", 1990);
        activity.sendBroadcast(new Intent(activity, BackUpBroadcastPeriod.class));
        idle();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm's PendingIntent must target the same receiver; that is the
        // re-arming.
        assertEquals(BackUpBroadcastPeriod.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        final InputStream[] backup = new InputStream[1];
        // Looks up the backup directly and keeps the stream its listener receives, to read what
        // the receiver wrote.
        BackupManager.create(activity, db, new BackupListener() {
            public void onNoBackup() {
            }

            public void onBackupFound(InputStream in) {
                backup[0] = in;
            }
        }).lookUpBackup();
        idle();
        db.getWritableDatabase().delete("tbl_User_Period_Data", null, null);
        // Restore is called with a null listener; it must succeed and bring back 1990, which
        // proves the receiver wrote a new backup.
        assertTrue(BackupManager.create(activity, db, null).restore(backup[0]));
        assertEquals(1990, db.getUserPeriodData().getBornYear());

        turn(activity, R.id.switch_backup, false);
        // Turning backup off must cancel the alarm, leaving nothing scheduled.
        assertEquals(null, shadowOf(alarms).getNextScheduledAlarm());
    }

    /**
     * Starts ImageDialog as its own activity and clicks one option, returning the activity so the
     * caller can check that it finished.
     */
    private static ImageDialog tapInImageDialog(int id) {
        ImageDialog dialog = Robolectric.buildActivity(ImageDialog.class).setup().get();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    @Test
    public void imageDialogHandsBackTakePhotoOrGalleryAndCancelKeepsTheChoice() {
        assertTrue(tapInImageDialog(R.id.txt_take_photo).isFinishing());
        // Each option writes its source to the static MyAccountFragment.photoSource: 2 for the
        // camera and 1 for the gallery.
        assertEquals(2, MyAccountFragment.photoSource);
        assertTrue(tapInImageDialog(R.id.txt_gallery).isFinishing());
        assertEquals(1, MyAccountFragment.photoSource);
        // Cancel leaves the value as it was. The check expects 1 only because the gallery tap just
        // before set it, so the order of these steps matters.
        assertTrue(tapInImageDialog(R.id.txt_cancel).isFinishing());
        assertEquals(1, MyAccountFragment.photoSource);
    }
}
