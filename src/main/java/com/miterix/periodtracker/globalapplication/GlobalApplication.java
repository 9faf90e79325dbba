/*
 * Android Application subclass that prepares process-wide services and default data before any
 * screen runs, and keeps app-wide navigation and refresh state in public static fields.
 * attachBaseContext installs MultiDex first. onCreate then enables AppCompat vector resources,
 * creates the PeriodDbHelper, configures the Universal Image Loader singleton and seeds default
 * rows. Seeding checks each group of tables separately, so it inserts only where the database has
 * no rows yet and adds nothing on later starts. The static fields are shared by all code in the
 * process and go back to their initializers whenever the process is recreated.
 */
package com.miterix.periodtracker.globalapplication;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.model2.SymptomItem;
import com.miterix.periodtracker.model2.SymptomType;
import com.miterix.periodtracker.model.AlertTime;

import java.util.ArrayList;

public class GlobalApplication extends Application {
    /**
     * Marker value stored into periodRefresh to request a reload. periodRefresh starts at 0, so no
     * request is pending on a fresh process. The field is not final, so any code can reassign the
     * marker.
     */
    public static int periodRefreshRequested = 1;
    /**
     * The sub-screen MainActivity shows (one of the ...Screen values below), which its Back leaves.
     * Starts at 0 until setCurrentScreen is called.
     */
    public static int currentScreen;

    /**
     * The screen and step fields are plain ints with no range check, so two of them can
     * end up with the same value.
     */
    public static int settingsScreen = 1;
    public static int reminderScreen = 2;
    public static int accessCodeScreen = 3;
    public static int alertTimeScreen = 4;
    public static int myAccountScreen = 5;
    public static int themeScreen = 6;
    public static int setThemeScreen = 7;
    public static int cycleOvulationScreen = 8;
    public static int symptomLogScreen = 9;


    /**
     * The intro step shown (one of the ...Step values below), which IntroActivity's back button
     * leaves. introStep, periodRefresh and symptomRefresh start at 0 and hold whatever their
     * setters were last given.
     */
    public static int introStep;


    /**
     * The step ids run from 1 to 4, so introStep's initial 0 matches none of them until
     * setIntroStep is called.
     */
    public static int periodStartStep = 1;
    public static int periodDaysStep = 2;
    public static int cycleLengthStep = 3;
    public static int bornYearStep = 4;

    /** periodRefreshRequested once Edit period ran: Home and the Calendar reload on resume. */
    public static int periodRefresh;
    /** symptomRefreshRequested once a symptom log opened: the Calendar reloads its symptom days. */
    public static int symptomRefresh;
    /**
     * Same 1-means-requested marker as periodRefreshRequested, paired with symptomRefresh.
     */
    public static int symptomRefreshRequested = 1;

    public static int maxDaysLimit = 11;


    /**
     * Set when Cycle & Ovulation changes the cycle or period length, so MainActivity predicts again.
     * Package-private and false on every new process, so callers must set it again after the
     * process is recreated.
     */
    static boolean cycleSettingsChanged = false;


    public static int getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Stores any int without checking it against the ...Screen values, so 0 or an unknown id is
     * kept as it is.
     */
    public static void setCurrentScreen(int currentScreen) {
        GlobalApplication.currentScreen = currentScreen;
    }

    /**
     * Set to this Application in onCreate and null before that. Being the Application context, it
     * lives as long as the process.
     */
    Context appContext;


    /**
     * Created in onCreate before seedDefaultAlerts runs and reads it. It is null until then.
     */
    PeriodDbHelper alertDatabase;


    /**
     * Filled by seedSymptomGroups only when the symptom tables are empty, so on later starts it
     * stays empty.
     */
    ArrayList<SymptomType> symptomGroups = new ArrayList<>();

    /**
     * Working list that seedSymptomGroups replaces for each group. After seeding it refers to the
     * empty list given to the Note group.
     */
    ArrayList<SymptomItem> symptomItems = new ArrayList<>();

    /**
     * Process-wide flag, false on each start until setDebugMode is called.
     */
    public static boolean debugMode = false;


    public static int getIntroStep() {
        return introStep;
    }

    public static void setIntroStep(int introStep) {
        GlobalApplication.introStep = introStep;
    }

    /**
     * Public way for code outside this package to set cycleSettingsChanged, which is
     * package-private. isCycleSettingsChanged is the matching reader.
     */
    public static void setCycleSettingsChanged(boolean cycleSettingsChanged) {
        GlobalApplication.cycleSettingsChanged = cycleSettingsChanged;
    }


    /**
     * Configures the global ImageLoader singleton once per process. Images default to memory and
     * disk caching, are scaled to the exact target size and fade in over 300 ms. Disk cache files
     * are named by the MD5 of the image URI, so names have a fixed length and are valid file names
     * whatever the URL contains.
     */
    private static void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        // The disk cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes (100 MiB).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024)
                .build();
        // init must run before any ImageLoader display call. onCreate does this before any
        // activity is created.
        ImageLoader.getInstance().init(config);
    }

    public static void setDebugMode(boolean debugMode) {
        GlobalApplication.debugMode = debugMode;
    }


    public static int getPeriodRefresh() {
        return periodRefresh;
    }


    public static void setPeriodRefresh(int periodRefresh) {
        GlobalApplication.periodRefresh = periodRefresh;
    }

    public static int getSymptomRefresh() {
        return symptomRefresh;
    }

    public static void setSymptomRefresh(int symptomRefresh) {
        GlobalApplication.symptomRefresh = symptomRefresh;
    }

    public static boolean isCycleSettingsChanged() {
        return cycleSettingsChanged;
    }

    /**
     * Runs before onCreate. MultiDex.install must follow super.attachBaseContext, which gives the
     * app its context, and must come before any class from a secondary dex file is loaded, or that
     * load fails.
     */
    @Override
    protected void attachBaseContext(Context switchContext) {
        super.attachBaseContext(switchContext);
        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();


        // Lets AppCompat load vector drawables from resources on platform versions without native
        // vector support. It is set here so it is in place before any view inflates one.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        appContext = this;
        alertDatabase = new PeriodDbHelper(appContext);
        GlobalApplication.initImageLoader(appContext);
        // Runs on every start but only inserts into empty tables, so restarts add no duplicates.
        seedDefaultAlerts();
    }

    // Fills the database with default reminders and symptom categories when they are missing
    private void seedDefaultAlerts() {
        // Each of the three checks stands alone, so a database that has reminders but no symptom
        // types gets only the symptom rows. Four ovulation reminders are added: the day itself and
        // 1, 2 and 3 days before, all at 08:00 AM. Only the 1-day-before one starts selected, and
        // id 0 is passed for each.
        if (!alertDatabase.hasOvulationNotis()) {
            alertDatabase.insertOvulationNoti(new AlertTime(0, "On the day", "08:00 AM", false));

            alertDatabase.insertOvulationNoti(new AlertTime(0, "1 day before", "08:00 AM", true));
            alertDatabase.insertOvulationNoti(new AlertTime(0, "2 day before", "08:00 AM", false));
            alertDatabase.insertOvulationNoti(new AlertTime(0, "3 day before", "08:00 AM", false));
        }


        // Same four rows for the period reminders, again with only the 1-day-before one selected.
        if (!alertDatabase.hasPeriodNotis()) {
            alertDatabase.insertPeriodNoti(new AlertTime(0, "On the day", "08:00 AM", false));

            alertDatabase.insertPeriodNoti(new AlertTime(0, "1 day before", "08:00 AM", true));
            alertDatabase.insertPeriodNoti(new AlertTime(0, "2 day before", "08:00 AM", false));
            alertDatabase.insertPeriodNoti(new AlertTime(0, "3 day before", "08:00 AM", false));
        }

        // Inserts each group row first and then its items, because each item needs the group's row
        // id.
        if (!alertDatabase.hasSymptomTypes()) {
            seedSymptomGroups();
            for (int i = 0; i < symptomGroups.size(); i++) {
                long group_id = alertDatabase.insertSymptomsType(symptomGroups.get(i).getName());

                // A group with no items, such as Note, inserts only its group row.
                for (int j = 0; j < symptomGroups.get(i).getItems().size(); j++) {
                    // The long row id is cast to int and stored in each item's typeId before
                    // the insert, so the item row carries its group's id. Ids above
                    // Integer.MAX_VALUE would be truncated by the cast.
                    symptomGroups.get(i).getItems().get(j).setTypeId((int) group_id);

                    alertDatabase.insertSymptomsItem(symptomGroups.get(i).getItems().get(j));
                }
            }

        }


    }


    /**
     * Rebuilds symptomGroups from scratch, calling clear() first so a second call does not
     * duplicate groups. It adds six groups in a fixed order with 5, 7, 13, 7, 4 and 0 items, 36
     * items in all. Each group's items share one color resource, start unselected and carry zeros
     * in the numeric fields. Every group is given 1 as its first argument. The type ids that end
     * up on the items come from the inserts in seedDefaultAlerts.
     */
    private void seedSymptomGroups() {
        symptomGroups.clear();

        // Makes a new list for each group instead of calling clear(), so a list already handed to
        // an earlier SymptomType is never emptied or reused.
        symptomItems = new ArrayList<>();

        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympPink), 0, 0, R.drawable.icon_didn_t_have_sex, false, "Didn't have Sex", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympPink), 0, 0, R.drawable.icon_protected_sex, false, "Protected Sex", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympPink), 0, 0, R.drawable.icon_unprotected_sex, false, "Unprotected Sex", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympPink), 0, 0, R.drawable.icon_high_sex_drive, false, "High Sex Drive", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympPink), 0, 0, R.drawable.icon_masturbation, false, "Masturbation", 0, false));
        symptomGroups.add(new SymptomType(1, symptomItems, "Sex and Sex Drive", ""));


        symptomItems = new ArrayList<>();

        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympYellow), 0, 0, R.drawable.icon_mood_normal, false, "Normal", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympYellow), 0, 0, R.drawable.icon_mood_happy, false, "Happy", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympYellow), 0, 0, R.drawable.icon_mood_frisky, false, "Frisky", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympYellow), 0, 0, R.drawable.icon_mood_swings, false, "Mood Swings", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympYellow), 0, 0, R.drawable.icon_angry, false, "Angry", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympYellow), 0, 0, R.drawable.icon_sad, false, "Sad", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympYellow), 0, 0, R.drawable.icon_panicky, false, "Panicky", 0, false));
        symptomGroups.add(new SymptomType(1, symptomItems, "How are you?", ""));


        symptomItems = new ArrayList<>();

        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympPurpal), 0, 0, R.drawable.icon_everything_is_fine, false, "Everything is fine", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympPurpal), 0, 0, R.drawable.icon_cramps, false, "Cramps", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympPurpal), 0, 0, R.drawable.icon_tender_breasts, false, "Tender breasts", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympPurpal), 0, 0, R.drawable.icon_headache, false, "Headache", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympPurpal), 0, 0, R.drawable.icon_acne, false, "Acne", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympPurpal), 0, 0, R.drawable.icon_backache, false, "Backache", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympPurpal), 0, 0, R.drawable.icon_nausea, false, "Nausea", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympPurpal), 0, 0, R.drawable.icon_fatigue, false, "Fatigue", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympPurpal), 0, 0, R.drawable.icon_bloating, false, "Bloating", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympPurpal), 0, 0, R.drawable.icon_cravings, false, "Cravings", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympPurpal), 0, 0, R.drawable.icon_insomnia, false, "Insomnia", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympPurpal), 0, 0, R.drawable.icon_constipation, false, "Constipation", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympPurpal), 0, 0, R.drawable.icon_diarrhea, false, "Diarrhea", 0, false));
        symptomGroups.add(new SymptomType(1, symptomItems, "Log symptoms", ""));


        symptomItems = new ArrayList<>();

        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympBlue), 0, 0, R.drawable.icon_no_discharge, false, "No discharge", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympBlue), 0, 0, R.drawable.icon_spotting, false, "Spotting", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympBlue), 0, 0, R.drawable.icon_sticky, false, "Sticky", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympBlue), 0, 0, R.drawable.icon_creamy, false, "Creamy", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympBlue), 0, 0, R.drawable.icon_eggwhite, false, "Eggwhite", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympBlue), 0, 0, R.drawable.icon_watery, false, "Watery", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympBlue), 0, 0, R.drawable.icon_unusual, false, "Unusual", 0, false));
        symptomGroups.add(new SymptomType(1, symptomItems, "Log vaginal discharge", ""));


        symptomItems = new ArrayList<>();

        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympGreenLight), 0, 0, R.drawable.icon_travel, false, "Travel", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympGreenLight), 0, 0, R.drawable.icon_stress, false, "Stress", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympGreenLight), 0, 0, R.drawable.icon_disease_or_injury, false, "Disease or Injury", 0, false));
        symptomItems.add(new SymptomItem(getResources().getColor(R.color.colorSympGreenLight), 0, 0, R.drawable.icon_alcohol, false, "Alcohol", 0, false));
        symptomGroups.add(new SymptomType(1, symptomItems, "Other", ""));


        symptomItems = new ArrayList<>();
        // Note gets an empty item list, so only its group row is stored.
        symptomGroups.add(new SymptomType(1, symptomItems, "Note", ""));

    }
}
