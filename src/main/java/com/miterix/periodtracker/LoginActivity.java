/*
 * Handles the sign-in screen: it scales every margin and control from the display size, then
 * routes the user along one of three paths. The skip button goes straight to IntroActivity with
 * backup and restore flags off. The sign-in button, when the network is available, builds an
 * auto-managed Google API client and starts the sign-in intent. A successful result shows a
 * progress dialog, marks the user logged in and hands off to a backup lookup whose listener
 * callbacks are in this class. progressDialog is shared across these steps and dismissed at each
 * outcome. The client is released in onPause.
 */
package com.miterix.periodtracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.github.a.a.BackupManager;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;
import com.miterix.periodtracker.util2.ConfirmDialog;
import com.miterix.periodtracker.util2.Logger;
import com.miterix.periodtracker.model.UserPeriodDataModel;

import java.io.InputStream;

/**
 * Sign-in screen. After Google sign-in it looks for a backup through backupManager. The callbacks
 * onNoBackup and onBackupFound(InputStream) then decide whether to restore and whether to go on to MainActivity or
 * IntroActivity.
 */
public class LoginActivity extends AppCompatActivity
        implements View.OnClickListener, com.github.a.a.BackupListener {

    /**
     * Public static like IntroActivity's; set by initScreenSize and reused when sizing the
     * progress dialogs.
     */
    public static int screenWidth, screenHeight;

    public static Typeface typefaceRegular, typefaceBold, typefaceSemibold, typefaceLight;

    /**
     * All derived in initDimensions from the screen size; each is in pixels.
     */
    private int marginTiny, marginMedium, marginSmall, marginLarge, sideInset, buttonWidth;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    private Button signInButton, skipButton;

    private GoogleApiClient googleApiClient;

    private SignInButton googleSignInButton;

    /**
     * Passed to BackupManager.create for the restore and read back by restoreSettings afterwards.
     */
    private PeriodDbHelper dataStore;
    private BackupManager backupManager;

    private UserPrefs preferences;

    /**
     * Created in onActivityResult and again while restoring; several callbacks dismiss it, so
     * whichever path ends the flow closes it.
     */
    private ProgressDialog progressDialog;

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();

        // Same caching as the intro screen, with bg_login as the placeholder for loading, empty
        // URI and failure.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.mipmap.bg_login)
                .showImageForEmptyUri(R.mipmap.bg_login)
                .showImageOnFail(R.mipmap.bg_login)
                .build();
    }

    private void initDependencies() {
        dataStore = new PeriodDbHelper(this) ;
        preferences = new UserPrefs(this);

        typefaceRegular = CommonUtils.loadRegularFont(this);
        typefaceBold = CommonUtils.loadBoldFont(this);
        typefaceSemibold = CommonUtils.loadSemiboldFont(this);
        typefaceLight = CommonUtils.loadLightFont(this);
    }

    private void initScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    // Sizes are percentages of the screen dimensions
    private void initDimensions() {
        // On a 1080x1920 screen, after truncation: marginTiny = 16, marginMedium = 1.042*1920/100
        // = 20.006 → 20, marginSmall = 33.75 → 33, marginLarge = 2.083*1920/100 = 39.99 → 39,
        // sideInset = 162, and buttonWidth = 78.125*1080/100 = 843.75 → 843.
        marginTiny = (int) ((1.5625 * screenWidth) / (float) 100);
        marginMedium = (int) ((1.042 * screenHeight) / (float) 100);
        marginSmall = (int) ((3.125 * screenWidth) / (float) 100);
        marginLarge = (int) ((2.083 * screenHeight) / (float) 100);

        sideInset = (screenWidth * 15) / 100;
        buttonWidth = (int) ((78.125 * screenWidth) / (float) 100);
    }

    private void initViews() {
        ImageView imgBackground = (ImageView) findViewById(R.id.img_Bg);
        imageLoader.displayImage("assets://bg_login.jpg", imgBackground, imageOptions);

        LinearLayout linearMain = (LinearLayout) findViewById(R.id.Linear_Main);
        // For example, 2.5*39 = 97.5 → 97 px of top padding.
        int topPadding = (int) (2.5 * marginLarge);
        linearMain.setPadding(0, topPadding, 0, 0);

        ImageView imgLogin = (ImageView) findViewById(R.id.imgLogin);
        // The logo is a square ten small margins wide, e.g. 330 px.
        imgLogin.getLayoutParams().height = 10 * marginSmall;
        imgLogin.getLayoutParams().width = 10 * marginSmall;
        imgLogin.setPadding(0, 0, 0, 2 * marginLarge);

        LinearLayout linearEdit = (LinearLayout) findViewById(R.id.Linear_edt);
        linearEdit.setPadding(4 * marginSmall, 4 * marginLarge, 4 * marginSmall, 0);

        EditText edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtEmail.setTypeface(typefaceRegular);

        LinearLayout linearEdtPass = (LinearLayout) findViewById(R.id.Linear_edtpassWd);
        // For example, 39 + 20 + 39 = 98 px above the password field.
        linearEdtPass.setPadding(0, marginLarge + marginMedium + marginLarge, 0, 0);

        EditText edtPasswd = (EditText) findViewById(R.id.edtPasswd);
        edtPasswd.setTypeface(typefaceRegular);

        TextView tvForgotPass = (TextView) findViewById(R.id.tv_forgotPd);
        tvForgotPass.setTypeface(typefaceRegular);
        tvForgotPass.setPadding(0, marginLarge, 0, marginLarge);
        tvForgotPass.setOnClickListener(this);

        LinearLayout linearSignIn = (LinearLayout) findViewById(R.id.Linear_signin);
        linearSignIn.setPadding(0, 2 * marginLarge, 0, 0);

        TextView tvSignIn = (TextView) findViewById(R.id.tv_signin);
        tvSignIn.getLayoutParams().height = 4 * marginSmall;
        tvSignIn.setTypeface(typefaceBold);
        tvSignIn.setOnClickListener(this);

        LinearLayout linearSignUp = (LinearLayout) findViewById(R.id.Linear_signup);
        linearSignUp.setPadding(0, marginLarge + marginLarge, 0, 0);

        TextView tvDontAcc = (TextView) findViewById(R.id.tv_dontAcc);
        tvDontAcc.setPadding(0, marginMedium, 0, marginMedium);
        tvDontAcc.setTypeface(typefaceRegular);
        tvDontAcc.setOnClickListener(this);

        TextView tvSignUp = (TextView) findViewById(R.id.tv_signUp);
        tvSignUp.setPadding(marginTiny, marginMedium, 0, marginMedium);
        tvSignUp.setTypeface(typefaceBold);
        tvSignUp.setOnClickListener(this);

        LinearLayout linearGuest = (LinearLayout) findViewById(R.id.Linear_guest);
        linearGuest.setPadding(0, marginLarge + marginLarge, 0, marginMedium);

        TextView tvGuest = (TextView)findViewById(R.id.tv_guest);
        tvGuest.setPadding(0, marginMedium, 0, marginMedium);
        tvGuest.setTypeface(typefaceBold);
        tvGuest.setOnClickListener(this);

        TextView tvName = (TextView)findViewById(R.id.tv_name);
        tvName.setTypeface(typefaceBold);

        LinearLayout linearBtn = (LinearLayout) findViewById(R.id.llBtn);
        linearBtn.setPadding(0, 8 * marginLarge, 0, 0);

        TextView tvSignInText = (TextView)findViewById(R.id.tv_signintxt);
        tvSignInText.setPadding(0, marginLarge + marginMedium, 0, 0);
        tvSignInText.setTypeface(typefaceRegular);

        signInButton = (Button) findViewById(R.id.btn_signin);
        // Both buttons get buttonWidth minus sideInset, e.g. 843 - 162 = 681 px.
        signInButton.getLayoutParams().width = buttonWidth - sideInset;
        signInButton.setTypeface(typefaceSemibold);
        signInButton.setOnClickListener(this);

        skipButton = (Button) findViewById(R.id.btn_skip);
        skipButton.getLayoutParams().width = buttonWidth - sideInset;
        skipButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        skipButton.setTypeface(typefaceSemibold);
        skipButton.setOnClickListener(this);

        // mutate() gives this drawable its own state, so the white filter does not tint other
        // users of btn_signin_bg such as signInButton's background.
        Drawable btnBg = android.support.v4.graphics.drawable.DrawableCompat.wrap(getResources().getDrawable(R.drawable.btn_signin_bg));
        btnBg = btnBg.mutate();
        btnBg.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        skipButton.setBackground(btnBg);

        // No listener is set on this view; onClick only sets its pressed state as feedback when
        // signInButton starts the flow.
        googleSignInButton = (SignInButton) findViewById(R.id.sign_in_button);
    }

    private void startGoogleSignIn() {
        // requestEmail() adds the email address to the default sign-in scope.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connection to this activity's lifecycle under client
        // id 0. A connection failure only dismisses the progress dialog and leaves the user on
        // this screen.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
                        CommonUtils.dismissDialog(progressDialog);
                    }
                })
                .addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();

        launchSignInIntent();
    }

    private void launchSignInIntent() {
        // The result comes back in onActivityResult under REQUEST_CODE_SIGN_IN.
        Intent signInIntent = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, REQUEST_CODE_SIGN_IN);
    }

    /**
     * Runs after a successful sign-in. Network is checked again because the lookup needs it. This
     * activity is passed as the listener, so the result returns through onNoBackup or
     * onBackupFound. Without network the dialog is closed and a toast shown, and nothing moves on.
     */
    private void handleSignInResult() {
        Logger.logError("handlleeeeee", "handleSignInResult:");
        if (CommonUtils.isNetworkAvailable(this)) {
            backupManager = BackupManager.create(this, dataStore, this).setDebug(Logger.enabled);
            backupManager.lookUpBackup();
        } else {
            Logger.logError("handleSignInResult", " Internet not Available");
            CommonUtils.dismissDialog(progressDialog);
            Toast.makeText(LoginActivity.this, getResources().getString(R.string.NoNetwork), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the restored profile into the intro preferences and marks the intro as done, but only
     * when born year and cycle days are nonzero and a date exists. It returns whether the copy
     * happened; for example, born year 0 returns false and leaves preferences untouched. Period
     * days are copied without being checked.
     */
    private boolean restoreSettings() {
        UserPeriodDataModel userPeriodData = dataStore.getUserPeriodData();
        if (userPeriodData.getBornYear() != 0 && userPeriodData.getCycleDays() != 0 && userPeriodData.getCycleDays() != 0 && userPeriodData.getDate() != null) {

            preferences.setIntroAdded(true);
            preferences.setIntroBornYear(userPeriodData.getBornYear());
            preferences.setIntroPeriodDays(userPeriodData.getPeriodDays());
            preferences.setIntroCycleDays(userPeriodData.getCycleDays());
            preferences.setIntroPeriodStart(userPeriodData.getDate());

            return true;
        } else {
            return false;
        }
    }

    /**
     * Links launchSignInIntent to the matching branch in onActivityResult.
     */
    private static final int REQUEST_CODE_SIGN_IN = 34;

    /**
     * Set by onNoBackup and never cleared, so after that, later onBackupFound callbacks show nothing.
     */
    boolean noBackupFound;

    @Override
    public void onNoBackup() {
        noBackupFound = true;
        CommonUtils.dismissDialog(progressDialog);
        // The only button is OK, which turns backup and restored off and sends the user to the
        // intro, since there is nothing to restore.
        new ConfirmDialog(LoginActivity.this, 3)
                .setMessage("No Backup Found!")
                .setConfirmText("Ok")
                .setConfirmCallback(new ConfirmDialog.DialogCallback() {
                    @Override
                    public void onAction(ConfirmDialog dialog) {
                        CommonUtils.dismissDialog(progressDialog);
                        preferences.setBackUpOn(false);
                        preferences.setRestored(false);
                        dialog.dismissWithAnimation();
                        Intent introIntent = new Intent(LoginActivity.this, IntroActivity.class);
                        startActivity(introIntent);
                        finish();

                        // Called right after startActivity so the slide applies to this
                        // transition.
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                })
                .setCancelShown(false)
                .show();
    }

    @Override
    public void onBackupFound(final InputStream is) {
        CommonUtils.dismissDialog(progressDialog);
        if (!noBackupFound) {
            // A one-element array lets the anonymous callbacks write the flag, since captured
            // locals must be effectively final.
            final boolean[] restored = new boolean[1];
            new ConfirmDialog(LoginActivity.this, 3)
                    .setMessage("Back Up Found! Do you want to restore?")
                    .setConfirmText("Yes")
                    .setConfirmCallback(new ConfirmDialog.DialogCallback() {
                        @Override
                        public void onAction(ConfirmDialog dialog) {
                            // The restore finishes before the progress dialog is created, so the
                            // dialog covers only the 500 ms delay below.
                            restored[0] = backupManager.restore(is);
                            dialog.dismissWithAnimation();
                            progressDialog = CommonUtils.createProgressDialogWithMessage(
                                    LoginActivity.this,
                                    screenWidth,
                                    screenHeight,
                                    "Restoring Backup.....");

                            // Reads the stored data after backupManager.restore(is) has returned.
                            final boolean hasData = restoreSettings();

                            // MainActivity is opened only when the restore reported success and
                            // restoreSettings found complete data. For example, a successful
                            // restore with born year 0 still goes to IntroActivity with backup and
                            // restored turned off.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent appIntent;
                                    CommonUtils.dismissDialog(progressDialog);
                                    if (restored[0] && hasData) {
                                        preferences.setBackUpOn(true);
                                        preferences.setRestored(true);
                                        appIntent = new Intent(LoginActivity.this, MainActivity.class);
                                    } else {
                                        preferences.setBackUpOn(false);
                                        preferences.setRestored(false);
                                        appIntent = new Intent(LoginActivity.this, IntroActivity.class);
                                    }
                                    startActivity(appIntent);
                                    finish();

                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }
                            }, 500);
                        }
                    })
                    .setCancelCallback(new ConfirmDialog.DialogCallback() {
                        @Override
                        public void onAction(ConfirmDialog dialog) {
                            // Declining opens the intro without touching the backup or restored
                            // preferences, unlike the no-backup and skip paths.
                            restored[0] = false;
                            dialog.dismissWithAnimation();
                            Intent introIntent = new Intent(LoginActivity.this, IntroActivity.class);
                            startActivity(introIntent);
                            finish();

                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    })
                    .setCancelShown(true)
                    .show();
        }
    }

    /**
     * Three outcomes. A matching request with RESULT_OK shows the dialog, marks the user logged in
     * and starts the lookup, returning before the toast. A matching request with another result
     * marks the user logged out. Any other request code also marks the user logged out and closes
     * the dialog. Both failure cases end with the error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SIGN_IN) {
            if (resultCode == RESULT_OK) {
                progressDialog = CommonUtils.createProgressDialogWithMessage(
                        LoginActivity.this,
                        screenWidth,
                        screenHeight,
                        "Logging You.....");
                preferences.setLoggedIn(true);
                com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult();
                return;
            } else {
                preferences.setLoggedIn(false);
            }
        } else {
            preferences.setLoggedIn(false);
            CommonUtils.dismissDialog(progressDialog);
        }
        Toast.makeText(LoginActivity.this,
                "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Sign-in needs network because the client and the later backup lookup depend on it;
        // without it only a toast is shown.
        if (v == signInButton) {
            if(CommonUtils.isNetworkAvailable(this)){
                googleSignInButton.setPressed(true);
                startGoogleSignIn();
            }else {
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.NoNetwork), Toast.LENGTH_SHORT).show();
            }

        } else if (v == skipButton) {
            // Skipping never signs in, so backup and restored are set off before going to the
            // intro.
            preferences.setBackUpOn(false);
            preferences.setRestored(false);
            Intent introIntent = new Intent(LoginActivity.this, IntroActivity.class);
            startActivity(introIntent);
            finish();

            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Order matters: initDimensions needs initScreenSize, and initViews needs the image
        // loader, fonts and dimensions.
        initImageLoader();

        initScreenSize();

        initDependencies();

        initDimensions();

        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null until sign-in is first started. Stopping auto-management here releases client id 0,
        // so the next startGoogleSignIn can register a new auto-managed client; this also runs
        // when the sign-in screen covers this activity.
        if (googleApiClient != null) {
            googleApiClient.stopAutoManage(this);
            googleApiClient.disconnect();
        }
    }
}
