/*
 * Hosts every screen of the app in main_frame and publishes the shared toolbar views, menu, image
 * loaders and ad controller through static fields that the screens read and set directly. onCreate
 * wires the views, the menu and the ad controller before the first screen is shown. A menu tap
 * goes through the ad controller, and both of its paths end in replaceFragment. Back and the back
 * frame go through goBack, which maps the sub-screen named in GlobalApplication to its parent
 * screen.
 */
package com.miterix.periodtracker;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miterix.periodtracker.adapter.MenuAdapter;
import com.miterix.periodtracker.ads.AdCallback;
import com.miterix.periodtracker.ads.AdController;
import com.miterix.periodtracker.backup.BackUp_Service;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.fragments.AboutUsFragment;
import com.miterix.periodtracker.fragments.AccessCodeFragment;
import com.miterix.periodtracker.fragments.CycleOvulationFragment;
import com.miterix.periodtracker.fragments.NotificationFragment;
import com.miterix.periodtracker.fragments.HomeFragment;
import com.miterix.periodtracker.fragments.CalendarFragment;
import com.miterix.periodtracker.fragments.SettingsFragment;
import com.miterix.periodtracker.fragments.ThemeFragment;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.model.Menu;
import com.miterix.periodtracker.notification.Reminder_Service;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;
import com.miterix.periodtracker.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The main screen: a shared title bar, the screen container main_frame and the side menu. The
 * screens reach the title bar, the menu and the ads through the static fields below, under up to
 * three names for one view.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity implements AdCallback {

    /**
     * These are static, so they outlive this activity and are overwritten each time onCreate runs.
     * Several of the names below end up holding the same view.
     */
    public static FrameLayout titleFrame, menuFrame, backFrame, cancelFrame, currentDateFrame;
    public static TextView titleText, toolbarTitle, subTitleText, profileNameText;
    public static View toolbarLogo, backIcon, menuIcon, toolbarMenu, saveIcon, toolbarBack,
            deleteIcon, toolbarEdit, calendarIcon, toolbarShare;
    /**
     * Rebuilt in onCreate with seven entries. The list index is the menu position that
     * replaceFragment switches on.
     */
    public static ArrayList<Menu> menuItems = new ArrayList<>();
    public static MenuAdapter menuAdapter;
    public static ListView menuRecyclerView;
    public static CircleImageView profileImage;
    public static ImageView backgroundImage, menuBackgroundImage;
    public static ImageLoader bgImageLoader, drawerImageLoader;
    public static DisplayImageOptions bgImageOptions, drawerImageOptions;
    /**
     * Both names hold one AdController, set in onCreate.
     */
    public static AdController adManager, adLoader;

    /** Menu position of the screen shown, or of the one a menu tap asked for. */
    public int currentFragmentIndex;
    private DrawerLayout drawer;
    private UserPrefs prefs;
    private int screenWidth, screenHeight;
    /**
     * Loaded once in onCreate and handed to the menu and to every screen factory.
     */
    private Typeface regularFont, boldFont, semiboldFont, lightFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = new UserPrefs(this);
        // The status bar takes the top colour of the theme gradient, as the title frame does
        // below.
        CommonUtils.setStatusBarColor(this, prefs.getColorCodeUp());
        Display display = getWindowManager().getDefaultDisplay();
        // The screen size feeds the menu adapter and every screen factory.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        regularFont = CommonUtils.loadRegularFont(this);
        boldFont = CommonUtils.loadBoldFont(this);
        semiboldFont = CommonUtils.loadSemiboldFont(this);
        lightFont = CommonUtils.loadLightFont(this);

        // Title bar, under each name the screens use
        titleFrame = findViewById(R.id.frameTitle);
        CommonUtils.setGradientBackground(titleFrame, prefs.getColorCodeUp(), prefs.getColorCodeDown());
        titleText = toolbarTitle = findViewById(R.id.txtTitle);
        titleText.setTypeface(boldFont);
        subTitleText = findViewById(R.id.txtSubTitle);
        // From here on, one view answers to two or three names. toolbarLogo, backIcon and
        // subTitleText are the same TextView, toolbarMenu and menuIcon are the menu frame, and so
        // on, so hiding a view through one name hides it under all of them.
        toolbarLogo = backIcon = subTitleText;
        menuFrame = findViewById(R.id.frame_menu);
        toolbarMenu = menuIcon = menuFrame;
        backFrame = findViewById(R.id.frame_back);
        toolbarBack = saveIcon = backFrame;
        cancelFrame = findViewById(R.id.frame_cancel);
        toolbarEdit = deleteIcon = cancelFrame;
        currentDateFrame = findViewById(R.id.frame_currentDate);
        toolbarShare = calendarIcon = currentDateFrame;

        // Backgrounds of the screen and of the drawer
        bgImageLoader = drawerImageLoader = ImageLoader.getInstance();
        // One options object serves both images: cached in memory and on disk, honouring EXIF
        // orientation, and showing bg_app while loading, on failure or for an empty URI.
        bgImageOptions = drawerImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).showImageForEmptyUri(R.mipmap.bg_app)
                .showImageOnFail(R.mipmap.bg_app).showImageOnLoading(R.mipmap.bg_app).build();
        backgroundImage = findViewById(R.id.img_bg);
        // Prepending "" turns whatever getBgApp returns into the URI string the loader takes.
        bgImageLoader.displayImage("" + prefs.getBgApp(), backgroundImage, bgImageOptions);
        menuBackgroundImage = findViewById(R.id.img_menuBg);
        drawerImageLoader.displayImage("" + prefs.getBgMenu(), menuBackgroundImage, drawerImageOptions);

        // Profile in the drawer
        profileImage = findViewById(R.id.img_profile);
        // getColorCode must return a string Color.parseColor accepts, such as "#RRGGBB"; anything
        // else throws here.
        profileImage.setBorderColor(Color.parseColor(prefs.getColorCode()));
        // With no stored picture, bg_splash is shown. Otherwise the stored Base64 text is decoded
        // into a bitmap.
        if (!prefs.getProImage().equals("")) {
            byte[] decoded = Base64.decode(prefs.getProImage(), Base64.DEFAULT);
            profileImage.setImageBitmap(BitmapFactory.decodeByteArray(decoded, 0, decoded.length));
        } else {
            profileImage.setImageResource(R.mipmap.bg_splash);
        }
        profileNameText = findViewById(R.id.tv_profileName);
        profileNameText.setTypeface(boldFont);
        profileNameText.setText(prefs.getProName());

        // Side menu; positions 0 (Home) and 5 (Settings) are fixed by the screens
        menuItems.clear();
        // Only Home starts selected, matching the screen that replaceFragment(0) shows on a fresh
        // start.
        menuItems.add(new Menu(getString(R.string.menuHome), R.drawable.icon_menu_home, true));
        menuItems.add(new Menu(getString(R.string.menuCalender), R.drawable.icon_menu_calendar, false));
        menuItems.add(new Menu(getString(R.string.menuReminder), R.drawable.icon_menu_reminder, false));
        menuItems.add(new Menu(getString(R.string.menuCycle), R.drawable.icon_menu_cycle, false));
        menuItems.add(new Menu(getString(R.string.txt_accessCode), R.drawable.icon_menu_access, false));
        menuItems.add(new Menu(getString(R.string.txt_settings), R.drawable.icon_menu_settings, false));
        menuItems.add(new Menu(getString(R.string.menuAbout), R.drawable.icon_menu_about, false));
        drawer = findViewById(R.id.drawer_layout);
        menuRecyclerView = findViewById(R.id.list_menu);
        menuAdapter = new MenuAdapter(this, screenWidth, screenHeight, menuItems, regularFont, boldFont, semiboldFont, lightFont);
        menuRecyclerView.setAdapter(menuAdapter);
        menuRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ad controller shows an interstitial, whose closing calls onAdDismissed,
                // or else opens the screen itself.
                currentFragmentIndex = position;
                drawer.closeDrawers();
                adManager.requestAd(true);
            }
        });
        menuFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        currentDateFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home's today button
                Fragment shown = getSupportFragmentManager().findFragmentById(R.id.main_frame);
                // Only Home reacts; on other screens the tap does nothing. Today's date is
                // converted from the currentDateFormat pattern to "dd MMMM yyyy" before it is
                // passed to selectDate.
                if (shown instanceof HomeFragment) {
                    ((HomeFragment) shown).selectDate(CommonUtils.convertDateFormat(CommonUtils.getCurrentDate(),
                            getString(R.string.currentDateFormat), "dd MMMM yyyy"));
                }
            }
        });
        backFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // requestAd needs both interstitials, which the first request makes
        adManager = adLoader = new AdController(this, this, null);
        // Requested once here, before any menu tap can call requestAd.
        adManager.requestInterstitial(true, false);

        // On a recreation the fragment manager restores the screen that was shown, so Home is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            replaceFragment(0);
        }

        // Arms the reminders and the hourly backup, as the boot receiver does
        if (prefs.isPeriodAlert() || prefs.isOvulationAlert()) {
            Reminder_Service.enqueue(this, new Intent(this, Reminder_Service.class));
        }
        if (prefs.isBackUpOn()) {
            BackUp_Service.start(this, new Intent(this, BackUp_Service.class));
        }
    }

    /**
     * Shows the screen of a menu position and marks it in the menu.
     */
    public void replaceFragment(int index) {
        // Stays null for an index outside 0 to 6, and such an index then only closes the drawer.
        Fragment fragment = null;
        // One case for each menu screen
        switch (index) {
            case 0:
                fragment = HomeFragment.newInstance(this, getResources(), screenWidth, screenHeight, regularFont, boldFont, semiboldFont, lightFont);
                break;
            case 1:
                fragment = CalendarFragment.newInstance(this, getResources(), screenWidth, screenHeight, regularFont, boldFont, semiboldFont, lightFont);
                break;
            case 2:
                fragment = NotificationFragment.newInstance(this, getResources(), screenWidth, screenHeight, regularFont, boldFont, semiboldFont, lightFont);
                break;
            case 3:
                fragment = CycleOvulationFragment.newInstance(this, getResources(), screenWidth, screenHeight, regularFont, boldFont, semiboldFont, lightFont);
                break;
            case 4:
                fragment = AccessCodeFragment.newInstance(this, getResources(), screenWidth, screenHeight, regularFont, boldFont, semiboldFont, lightFont);
                break;
            case 5:
                fragment = SettingsFragment.newInstance(this, getResources(), screenWidth, screenHeight, regularFont, boldFont, semiboldFont, lightFont);
                break;
            case 6:
                fragment = AboutUsFragment.newInstance(this, getResources(), screenWidth, screenHeight, regularFont, boldFont, semiboldFont, lightFont);
                break;
        }
        drawer.closeDrawers();
        // An unknown index returns here, leaving the screen, the menu selection and the pending
        // cycle flag unchanged.
        if (fragment == null) {
            return;
        }
        // The flag is cleared only after the cycles are rebuilt, so a failure there leaves it set
        // for the next screen change.
        if (GlobalApplication.isCycleSettingsChanged()) {
            // Cycle & Ovulation changed a length: predict again from the last period start
            PeriodDbHelper database = new PeriodDbHelper(this);
            database.prepareCycles(database.getUserPeriodData().getDate(), this, prefs, prefs.getIntroPeriodDays());
            GlobalApplication.setCycleSettingsChanged(false);
        }
        // Set here as well because replaceFragment is also reached from goBack and onCreate, not
        // only from menu taps.
        currentFragmentIndex = index;
        // Exactly one entry ends up selected, the one at index, and the adapter is then told to
        // redraw.
        for (int i = 0; i < menuItems.size(); i++) {
            menuItems.get(i).setIs_select(i == index);
        }
        menuAdapter.notifyDataSetChanged();
        // The screen's simple class name becomes its tag, which onBackPressed compares with
        // "HomeFragment".
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, fragment, fragment.getClass().getSimpleName()).commit();
    }

    @Override
    public void onAdDismissed() {
        // Opens the screen stored by the last menu tap.
        replaceFragment(currentFragmentIndex);
    }

    /**
     * A sub-screen shows the back frame and names itself in GlobalApplication.currentScreen; Back
     * returns to its parent screen.
     */
    private void goBack() {
        // The cases run from specific to the catch-all. The alert time screen returns to Reminder
        // (2), the account and theme screens return to Settings (5), the set-theme screen returns
        // to the theme list, and anything else returns to Home (0).
        int screen = GlobalApplication.getCurrentScreen();
        if (screen == GlobalApplication.alertTimeScreen) {
            replaceFragment(2);
        } else if (screen == GlobalApplication.myAccountScreen || screen == GlobalApplication.themeScreen) {
            replaceFragment(5);
        } else if (screen == GlobalApplication.setThemeScreen) {
            // Drops the preview of an unset theme
            CommonUtils.setGradientBackground(titleFrame, prefs.getColorCodeUp(), prefs.getColorCodeDown());
            CommonUtils.setStatusBarColor(this, prefs.getColorCodeUp());
            // Goes to ThemeFragment directly, sliding in from the left, rather than through
            // replaceFragment, so the menu selection and currentFragmentIndex stay as they were.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.main_frame, ThemeFragment.newInstance(this, getResources(), screenWidth, screenHeight,
                            regularFont, boldFont, semiboldFont, lightFont), "ThemeFragment").commit();
        } else {
            // The title text at this point is taken as the logged day's date and is handed to Home
            // before Home replaces the log.
            if (screen == GlobalApplication.symptomLogScreen) {
                // From a day's symptoms, Home shows that day (as its Analyze button does)
                HomeFragment.pendingDisplayDate = titleText.getText().toString();
            }
            replaceFragment(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then follows the back frame if it is visible, then
        // sends any other screen to Home. Only Home, or no fragment at all, lets the system handle
        // Back.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
            return;
        }
        if (backFrame.getVisibility() == View.VISIBLE) {
            goBack();
            return;
        }
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.main_frame);
        // A null fragment falls through to the system Back, as Home does.
        if (shown != null && !"HomeFragment".equals(shown.getTag())) {
            replaceFragment(0);
            return;
        }
        super.onBackPressed();
    }
}
