/*
 * Builds the settings screen and drives its backup and restore flows through Google sign-in and a
 * BackupManager. Turning on the backup switch, or confirming a restore while logged out, creates a
 * GoogleApiClient auto-managed on the host activity and launches the sign-in intent.
 * onActivityResult then passes a successful result to handleSignInResult, which creates the
 * manager and either backs up or looks up a backup. The shared restoreRequested flag decides which
 * path runs, and the manager, created with this fragment as listener, reports into onNoBackup and
 * onBackupFound. Native ad requests go through MainActivity's static adManager, with one retry
 * after a failure.
 */
package com.miterix.periodtracker.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.miterix.periodtracker.MainActivity;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.ads.NativeAdListener;
import com.miterix.periodtracker.backup.BackUpBroadcastPeriod;
import com.miterix.periodtracker.backup.BackUp_Service;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.model.UserPeriodDataModel;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;
import com.miterix.periodtracker.util2.ConfirmDialog;
import com.miterix.periodtracker.util2.Logger;
import com.suke.widget.SwitchButton;

import java.io.InputStream;

/**
 * Settings screen with links to the account and theme screens plus backup and restore switches. It
 * also receives the backup callbacks onNoBackup() and onBackupFound(InputStream), and native ad callbacks.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener, com.github.a.a.BackupListener, NativeAdListener {
    /**
     * Package-visible statics shared by all instances. newInstance sets them, and initScreenSizes
     * overwrites them from the display on attach.
     */
    static int screenWidth, screenHeight;
    private static Typeface regularTypeface, boldTypeface, semiboldTypeface, lightTypeface;
    private UserPrefs preferences;
    String tag = "SettingsFragment";
    private AppCompatImageView myAccountIcon, themeIcon;
    private LinearLayout myAccountLayout, themeLayout, nativeAdLayout;
    private SwitchButton backupSwitch, restoreSwitch;
    /**
     * Rebuilt for each sign-in attempt. onPause stops its auto-management and disconnects it.
     */
    private GoogleApiClient googleApiClient;
    private PeriodDbHelper dbHelper;
    private FrameLayout adFrame;
    /**
     * Created only in the restore confirmation. The sign-in, lookup and timeout paths read it to
     * dismiss it, and it may still be null if no restore was started.
     */
    private ProgressDialog progressDialog;
    private com.github.a.a.BackupManager backupManager;
    private int sidePadding, smallPadding, verticalPadding;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Context context;
    private Resources resources;
    /**
     * Set true only when a restore is confirmed and set false when the backup switch is turned on.
     * onActivityResult, handleSignInResult, onNoBackup and onBackupFound read it to pick the
     * restore or backup branch.
     */
    private boolean restoreRequested = false;
    /**
     * Allows exactly one retry. The first onNativeAdFailed clears it, so later failures request
     * nothing.
     */
    private boolean adPending = true;

    /**
     * Stores all arguments except context and resources in the statics and returns a fresh
     * fragment with no arguments bundle. The last call's values therefore apply to every instance.
     */
    public static Fragment newInstance(Context context, Resources resources, int screenWidth, int screenHeight, Typeface regularTypeface, Typeface boldTypeface, Typeface semiboldTypeface, Typeface lightTypeface) {
        //Set Screen Width and Screen Height
        SettingsFragment.screenWidth = screenWidth;
        SettingsFragment.screenHeight = screenHeight;
        SettingsFragment.regularTypeface = regularTypeface;
        SettingsFragment.boldTypeface = boldTypeface;
        SettingsFragment.semiboldTypeface = semiboldTypeface;
        SettingsFragment.lightTypeface = lightTypeface;
        return new SettingsFragment();

    }


    /**
     * Worked example for a 1080x1920 display: small (int)3.999 = 3, side (int)33.75 = 33, vertical
     * (int)39.99 = 39.
     */
    private void initScreenSizes() {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        smallPadding = (int) (screenHeight * 0.2083 / 100.0);
        sidePadding = (int) (screenWidth * 3.125 / 100.0);
        verticalPadding = (int) (screenHeight * 2.083 / 100.0);
    }

    /**
     * Reached only from the restore confirmation, so restoreRequested is already true here. A
     * logged-in user skips sign-in and goes straight to the lookup, while anyone else is sent
     * through sign-in first.
     */
    private void connectGoogleSignIn() {
        if (preferences.isLoggedIn()) {
            // Creating the manager with this fragment as listener routes its results to onNoBackup
            // and onBackupFound. Debug output follows Logger.enabled.
            backupManager = com.github.a.a.BackupManager.create(context, dbHelper, this).setDebug(Logger.enabled);
            backupManager.lookUpBackup();

        } else {
            // Default sign-in options plus the account email.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

            // Client id 0 is auto-managed on the host activity, and only one client per id can be
            // auto-managed there at a time. onPause releases it, and so does a new sign-in.
            if (googleApiClient != null) googleApiClient.stopAutoManage((FragmentActivity) context);
            googleApiClient = new GoogleApiClient.Builder(context).enableAutoManage((FragmentActivity) context, 0, new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult connectionResult) {
                    Log.e("onConnectionFailedddd", " --- ");
                }
            }).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

            // The result comes back through onActivityResult under request code 34.
            launchSignInIntent();
        }
    }

    private void launchSignInIntent() {
        Log.e("signinnnnnnnnn", " --->? ");
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // 34 must match the requestCode check in onActivityResult, or the result falls into the
        // failure branch.
        startActivityForResult(signInIntent, 34);
    }

    /**
     * Needs network, and stores the backup flag as on even on the restore path. restoreRequested
     * chooses between lookUpBackup and backUp. The backup service is started whether or not the
     * network check passed.
     */
    private void handleSignInResult() {
        Log.e(tag, "handleSignInResult -->gheegegegeg " + restoreRequested);
        if (CommonUtils.isNetworkAvailable(context)) {
            preferences.setBackUpOn(true);
            backupManager = com.github.a.a.BackupManager.create(context, dbHelper, this).setDebug(Logger.enabled);
            if (restoreRequested)
                backupManager.lookUpBackup();
            else
                backupManager.backUp();
        } else {
            // Without network, nothing is backed up or looked up, and the progress dialog from a
            // restore attempt is closed.
            CommonUtils.dismissDialog(progressDialog);
            Log.e("handleSignInResult", " Internet not Available");
            Toast.makeText(context, resources.getString(R.string.NoNetwork), Toast.LENGTH_SHORT).show();
        }

        // Intent.setComponent returns the same Intent object, so the host activity's own intent is
        // the one passed to BackUp_Service.start, now aimed at the service class.
        ComponentName componentName = new ComponentName(context.getPackageName(), BackUp_Service.class.getName());
        BackUp_Service.start(context, getActivity().getIntent().setComponent(componentName));

    }

    //Tint Menu Icons
    private void tintIcons() {
        // Clearing first drops any earlier filter. SRC_ATOP then paints the light gray over only
        // the drawable's opaque pixels.
        myAccountIcon.setColorFilter(null);
        myAccountIcon.setColorFilter(resources.getColor(R.color.colorGrayLight), PorterDuff.Mode.SRC_ATOP);
        themeIcon.setColorFilter(null);
        themeIcon.setColorFilter(resources.getColor(R.color.colorGrayLight), PorterDuff.Mode.SRC_ATOP);
    }

    //Initialize Helpers
    private void initHelpers() {
        preferences = new UserPrefs(context);
        dbHelper = new PeriodDbHelper(context);
        // Needs an attached activity, so this runs from onAttach. onClick begins a new transaction
        // before using this field.
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        //Typefaces
        regularTypeface = CommonUtils.loadRegularFont(context);
        boldTypeface = CommonUtils.loadBoldFont(context);
        semiboldTypeface = CommonUtils.loadSemiboldFont(context);
        lightTypeface = CommonUtils.loadLightFont(context);

    }

    /**
     * After a successful restore, copies cycle data from the database into the intro preferences
     * and marks the intro as added. Nothing is copied if born year or cycle days is zero or the
     * date is null.
     */
    private void loadSavedCycleData() {
        UserPeriodDataModel data = dbHelper.getUserPeriodData();
        if (data.getBornYear() != 0 && data.getCycleDays() != 0 && data.getCycleDays() != 0 && data.getDate() != null) {
            preferences.setIntroAdded(true);
            preferences.setIntroBornYear(data.getBornYear());
            preferences.setIntroPeriodDays(data.getPeriodDays());
            preferences.setIntroCycleDays(data.getCycleDays());
            preferences.setIntroPeriodStart(data.getDate());

        }
    }

    /**
     * Ignored unless a restore was requested. It closes the progress dialog, turns the restore
     * switch back off, and shows a notice whose OK button stores restored as false.
     */
    @Override
    public void onNoBackup() {
        if (restoreRequested) {
            CommonUtils.dismissDialog(progressDialog);
            restoreSwitch.setChecked(false);
            new ConfirmDialog(context, 3)
                    .setMessage("No Backup Found!")
                    .setConfirmText("Ok")
                    .setConfirmCallback(new ConfirmDialog.DialogCallback() {
                        @Override
                        public void onAction(ConfirmDialog dialog) {
                            CommonUtils.dismissDialog(progressDialog);
                            preferences.setRestored(false);
                            dialog.dismissWithAnimation();
                        }
                    }).setCancelShown(false).show();
        }
    }

    /**
     * The native ad request is sent after the views exist, and this fragment becomes the ad
     * manager's listener so onNativeAdLoaded and onNativeAdFailed arrive here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        setupViews(rootView);
        MainActivity.adManager.requestNativeAd(getActivity(), "native_medium");
        MainActivity.adManager.nativeAdListener = this;
        return rootView;
    }

    /**
     * Only request code 34 with RESULT_OK continues to handleSignInResult and returns early. Any
     * other outcome turns off whichever switch restoreRequested points to, clears the matching
     * preference, closes the progress dialog and shows the error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(tag, "resultCode --> " + resultCode);

        if (requestCode == 34) {
            if (resultCode == Activity.RESULT_OK) {
                Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult();
                return;
            } else {
                CommonUtils.dismissDialog(progressDialog);
                //Restore Requested
                if (restoreRequested) {
                    restoreSwitch.setChecked(false);
                    preferences.setRestored(false);
                } else {//Back Up Requested
                    backupSwitch.setChecked(false);
                    preferences.setBackUpOn(false);
                }
            }

        } else {
            //Restore Requested
            if (restoreRequested) {
                restoreSwitch.setChecked(false);
                preferences.setRestored(false);
            } else {//Back Up Requested
                backupSwitch.setChecked(false);
                preferences.setBackUpOn(false);
            }
            Log.e(tag, "resultCode -->gheegegegeg " + progressDialog);
            CommonUtils.dismissDialog(progressDialog);
        }
        Toast.makeText(context, resources.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
    }


    //Setup Views
    private void setupViews(View view) {
        // The ad container starts hidden, and only onNativeAdLoaded makes it visible.
        nativeAdLayout = (LinearLayout) view.findViewById(R.id.llNativeAd);
        adFrame = (FrameLayout) view.findViewById(R.id.frame_native);
        //Remove ad
        nativeAdLayout.setVisibility(View.GONE);
        GlobalApplication.setCurrentScreen(GlobalApplication.settingsScreen);

        //Initialize Menu Header Views
        MainActivity.titleText.setText(resources.getString(R.string.txt_settings));
        MainActivity.subTitleText.setVisibility(View.GONE);
        MainActivity.menuFrame.setVisibility(View.GONE);
        MainActivity.backFrame.setVisibility(View.VISIBLE);
        MainActivity.cancelFrame.setVisibility(View.GONE);
        MainActivity.currentDateFrame.setVisibility(View.GONE);


        //Update all menu items is_select set false
        for (int j = 0; j < MainActivity.menuItems.size(); j++) {
            MainActivity.menuItems.get(j).setIs_select(false);
        }
        //Mark the menu item at index 5 as selected
        MainActivity.menuItems.get(5).setIs_select(true);
        MainActivity.menuAdapter.notifyDataSetChanged();


        LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.Linear_main);
        mainLayout.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);

        //My Account Layout
        myAccountLayout = (LinearLayout) view.findViewById(R.id.Linear_MyAcc);
        // Row padding is vertical + 2 x small. With the 1920-pixel example that is 39 + 3 + 3 = 45
        // pixels.
        myAccountLayout.setPadding(0, verticalPadding + smallPadding + smallPadding, 0, verticalPadding + smallPadding + smallPadding);
        myAccountLayout.setOnClickListener(this);

        //My Account Title
        TextView txtMyAccount = (TextView) view.findViewById(R.id.tv_MyAcc);
        txtMyAccount.setTypeface(boldTypeface);

        //My Account Icon
        myAccountIcon = (AppCompatImageView) view.findViewById(R.id.img_MyAcc);
        // Square icons sized at twice the side padding, 66 pixels at a width of 1080.
        myAccountIcon.getLayoutParams().width = sidePadding + sidePadding;
        myAccountIcon.getLayoutParams().height = sidePadding + sidePadding;

        //Theme Layout
        themeLayout = (LinearLayout) view.findViewById(R.id.Linear_theme);
        themeLayout.setPadding(0, verticalPadding + smallPadding + smallPadding, 0, verticalPadding + smallPadding + smallPadding);
        themeLayout.setOnClickListener(this);

        //Theme Title
        TextView themeTitle = (TextView) view.findViewById(R.id.tv_theme);
        themeTitle.setTypeface(boldTypeface);


        //Theme Icon
        themeIcon = (AppCompatImageView) view.findViewById(R.id.img_theme);
        themeIcon.getLayoutParams().width = sidePadding + sidePadding;
        themeIcon.getLayoutParams().height = sidePadding + sidePadding;

        //Back Up Layout
        LinearLayout backupLayout = (LinearLayout) view.findViewById(R.id.Linear_backup);
        backupLayout.setPadding(0, verticalPadding, 0, verticalPadding);

        //Back Up Title
        TextView backupTitle = (TextView) view.findViewById(R.id.tv_backup);
        backupTitle.setTypeface(boldTypeface);

        //Back Up Switch
        backupSwitch = (SwitchButton) view.findViewById(R.id.switch_backup);
        // Switch size comes from the side padding: height 3 x 33 = 99 and width (int)(33 x 4.8) =
        // 158 in the 1080-pixel example.
        backupSwitch.getLayoutParams().height = sidePadding * 3;
        backupSwitch.getLayoutParams().width = (int) ((double) sidePadding * 4.8);
        // The saved state is applied before the listener is attached, so this setChecked does not
        // start a sign-in.
        backupSwitch.setChecked(preferences.isBackUpOn());
        // The new state is saved at once. Turning on clears restoreRequested and starts a backup
        // sign-in, while turning off cancels the backup alarm.
        backupSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                preferences.setBackUpOn(isChecked);
                Log.e("onCheckedddddd", " === " + isChecked);
                if (isChecked) {
                    restoreRequested = false;
                    //Check Internet Connectivity
                    if (CommonUtils.isNetworkAvailable(context)) {
                        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

                        if (googleApiClient != null) googleApiClient.stopAutoManage((FragmentActivity) context);
                        googleApiClient = new GoogleApiClient.Builder(context).enableAutoManage((FragmentActivity) context, 0, new GoogleApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(ConnectionResult connectionResult) {
                                Log.e("sdasjdsakasjdkasda", " faileddddd");
                            }
                        }).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

                        launchSignInIntent();

                    } else {
                        // The preference is reset, then the detach and attach rebuild the view.
                        // setupViews reads the preference again, so the switch shows off.
                        preferences.setBackUpOn(false);
                        getActivity().getSupportFragmentManager().beginTransaction().detach(SettingsFragment.this).attach(SettingsFragment.this).commit();
                        Toast.makeText(context, resources.getString(R.string.NoNetwork), Toast.LENGTH_LONG).show();
                    }

                } else {

                    // AlarmManager.cancel removes alarms whose PendingIntent matches by
                    // Intent.filterEquals. Only an alarm scheduled with an equal broadcast intent
                    // to BackUpBroadcastPeriod is cancelled.
                    Intent intent = new Intent(context, BackUpBroadcastPeriod.class);
                    PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

                    // Get the AlarmManager service
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Log.e("sdkdadhasjkdahda", " alarm cancel " + am);
                    if (am != null) {
                        am.cancel(sender);
                    }

                }
            }
        });

        //Restore Layout
        LinearLayout restoreLayout = (LinearLayout) view.findViewById(R.id.Linear_restore);
        restoreLayout.setPadding(0, verticalPadding, 0, verticalPadding);

        //Restore Title
        TextView restoreTitle = (TextView) view.findViewById(R.id.tv_restore);
        restoreTitle.setTypeface(boldTypeface);

        //Restore Switch
        restoreSwitch = (SwitchButton) view.findViewById(R.id.switch_restore);
        restoreSwitch.getLayoutParams().height = sidePadding * 3;
        restoreSwitch.getLayoutParams().width = (int) ((double) sidePadding * 4.8);
        View restoreDivider = view.findViewById(R.id.view_restore_divider);
        // The switch and the row's visibility both follow the saved restored flag, and the
        // listener is attached only afterwards.
        restoreSwitch.setChecked(preferences.isRestored());

        //Hide Switch Restore Layout if data already restored
        if (preferences.isRestored()) {
            restoreLayout.setVisibility(View.GONE);
            restoreDivider.setVisibility(View.GONE);
        } else {
            restoreLayout.setVisibility(View.VISIBLE);
            restoreDivider.setVisibility(View.VISIBLE);
        }
        // With network, only checking the switch does anything; unchecking it is ignored. Without
        // network, the restored flag is cleared and the view rebuilt, so the switch returns to
        // off.
        restoreSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, final boolean isChecked) {
                if (CommonUtils.isNetworkAvailable(context)) {
                    if (isChecked) {
                        new ConfirmDialog(context, 3)
                                .setMessage("By restoring your old data you might loose your current data. Do you want to continue?")
                                .setConfirmText("Yes")
                                .setConfirmCallback(new ConfirmDialog.DialogCallback() {
                                    @Override
                                    public void onAction(ConfirmDialog dialog) {

                                        // A 30 second timeout on the main thread's handler. If the
                                        // progress dialog is still showing then, it is closed, the
                                        // switch is turned off and a toast is shown. The field is
                                        // read when the timeout fires, so it sees the dialog
                                        // created just below.
                                        new Handler().postDelayed(
                                                new Runnable() {
                                                    public void run() {
                                                        if (progressDialog != null && progressDialog.isShowing()) {
                                                            CommonUtils.dismissDialog(progressDialog);
                                                            restoreSwitch.setChecked(false);
                                                            Toast.makeText(context, "Uable to restore data", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                },
                                                30000);
                                        // The dialog must exist before connectGoogleSignIn so that
                                        // the sign-in, lookup and timeout paths can close it.
                                        progressDialog = CommonUtils.createProgressDialogWithMessage(context, screenWidth, screenHeight, "Restoring your data.....");

                                        // Must be set before connectGoogleSignIn. Both the
                                        // logged-in path and the later sign-in result read it to
                                        // choose restore over backup. Turning the backup switch on
                                        // sets it back to false.
                                        restoreRequested = true;
                                        connectGoogleSignIn();

                                        dialog.dismissWithAnimation();
                                    }
                                }).setCancelCallback(new ConfirmDialog.DialogCallback() {
                            @Override
                            public void onAction(ConfirmDialog dialog) {
                                dialog.dismissWithAnimation();
                            }
                        }).setCancelShown(true).show();
                    }
                } else {
                    //Do Restore There is no data restored
                    preferences.setRestored(false);
                    // The detach and attach recreate the view, and setupViews shows the restore
                    // switch as off because the stored flag is now false.
                    getActivity().getSupportFragmentManager().beginTransaction().detach(SettingsFragment.this).attach(SettingsFragment.this).commit();
                    Toast.makeText(context, resources.getString(R.string.NoNetwork), Toast.LENGTH_LONG).show();
                }
            }
        });

        //Refresh Icon Color Menu Items
        tintIcons();

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Resources are stored before initHelpers, and setupViews and the toasts depend on them.
        resources = context.getResources();
        initHelpers();
        initScreenSizes();
    }

    /**
     * Fills the frame with the ad layout and shows the container hidden in setupViews.
     */
    @Override
    public void onNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd, String uniqueAdId) {
        MainActivity.adManager.populateNativeAd(nativeAd, R.layout.native_ad_layout, adFrame);
        nativeAdLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only on the restore path. A one-element array lets both dialog callbacks write the
     * outcome, since the anonymous classes cannot assign a captured local.
     */
    @Override
    public void onBackupFound(final InputStream stream) {

        if (restoreRequested) {
            final boolean[] restored = new boolean[1];
            CommonUtils.dismissDialog(progressDialog);
            CommonUtils.dismissDialog(progressDialog);
            new ConfirmDialog(context, 0).setMessage("Back Up Found! Do you want to restore?").setConfirmText("Yes").setConfirmCallback(new ConfirmDialog.DialogCallback() {
                @Override
                public void onAction(ConfirmDialog dialog) {
                    // True means the stream was restored. Only then are the cycle preferences
                    // rebuilt, the backup switch turned on and restored set to true; otherwise the
                    // restore switch goes back to off.
                    restored[0] = backupManager.restore(stream);
                    //Restored Data Found
                    if (restored[0]) {
                        loadSavedCycleData();
                        backupSwitch.setChecked(true);
                        preferences.setRestored(true);
                        Toast.makeText(context, " Backup Restored Successfully..", Toast.LENGTH_SHORT).show();
                    } else {
                        restoreSwitch.setChecked(false);
                        Toast.makeText(context, resources.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismissWithAnimation();
                }
            }).setCancelCallback(new ConfirmDialog.DialogCallback() {
                @Override
                public void onAction(ConfirmDialog dialog) {
                    // Declining the restore stores restored as false and turns the backup switch
                    // off.
                    restored[0] = false;
                    preferences.setRestored(false);
                    backupSwitch.setChecked(false);
                    dialog.dismissWithAnimation();
                }
            }).setCancelShown(true).show();
        }
    }

    @Override
    public void onNativeAdFailed(String error) {
        if (adPending) {
            adPending = false;
            // The retry registers this fragment as listener again. Since adPending is already
            // false, a second failure stops the cycle.
            MainActivity.adManager.requestNativeAd(getActivity(), "native_medium");
            MainActivity.adManager.nativeAdListener = this;
        }
    }

    @Override
    public void onClick(View view) {
        Fragment nextFragment;
        String fragmentName = "";

        // A committed transaction cannot be reused, so each click begins a new one with a
        // slide-from-right animation.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);


        if (view == myAccountLayout) {
            nextFragment = MyAccountFragment.newInstance(context, context.getResources(), screenWidth, screenHeight, regularTypeface, boldTypeface, semiboldTypeface, lightTypeface);
            fragmentName = "MyAccountFragment";
            fragmentTransaction.replace(R.id.main_frame, nextFragment, fragmentName);
            // commitAllowingStateLoss lets the replace go through even after the activity has
            // saved its state, and the change may be lost if that state is restored.
            fragmentTransaction.commitAllowingStateLoss();

        } else if (view == themeLayout) {
            nextFragment = ThemeFragment.newInstance(context, context.getResources(), screenWidth, screenHeight, regularTypeface, boldTypeface, semiboldTypeface, lightTypeface);
            fragmentName = "ThemeFragment";
            fragmentTransaction.replace(R.id.main_frame, nextFragment, fragmentName);
            fragmentTransaction.commitAllowingStateLoss();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (googleApiClient != null) {
            googleApiClient.stopAutoManage((FragmentActivity) context);
            googleApiClient.disconnect();
        }

    }
}
