/*
 * Runs the first-time intro, where each question is a fragment swapped into R.id.intro_frame with
 * slide animations. onCreate first checks for a duplicate launch. It then loads fonts and the
 * fragment manager, measures the display, derives pixel sizes from it, and sizes the shared header
 * views. Screen size and fonts go into every fragment through newInstance. They also sit in public
 * static fields, along with the manager, back button, title and progress bar, so other classes can
 * reach them. Back navigation has two routes: the header back button follows
 * GlobalApplication.getIntroStep(), while the system back key follows whichever tagged fragment is
 * currently in the frame.
 */
package com.miterix.periodtracker;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miterix.periodtracker.fragments.PeriodCycleFragment;
import com.miterix.periodtracker.fragments.PeriodDaysFragment;
import com.miterix.periodtracker.fragments.PeriodStartFragment;
import com.miterix.periodtracker.util2.CommonUtils;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.preferences.UserPrefs;

public class IntroActivity extends AppCompatActivity {

    public static String TAG = IntroActivity.class.getSimpleName();

    /**
     * Display pixel size stored statically; overwritten on each onCreate by initScreenSize and
     * passed to every intro fragment's newInstance.
     */
    public static int screenWidth, screenHeight;

    /**
     * Loaded once per onCreate in initDependencies and handed to every fragment, so they must be
     * set before any fragment transaction in this class is built.
     */
    public static Typeface typefaceHeading, typefaceTitle, typefaceBody, typefaceButton;

    private void initImageLoader() {
        // ImageLoader.getInstance() returns the library's shared singleton, so this holds a
        // reference rather than creating a loader.
        imageLoader = ImageLoader.getInstance();

        // Caching in memory and on disk avoids decoding the background again on recreation, and
        // the bundled bg_app mipmap covers the loading, empty-URI and failure cases.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .showImageOnLoading(R.mipmap.bg_app)
                .showImageForEmptyUri(R.mipmap.bg_app)
                .showImageOnFail(R.mipmap.bg_app)
                .build();
    }

    private void initDependencies() {
        preferences = new UserPrefs(this);
        // The manager is kept in a static field because the back handlers and onCreate all start
        // their own transactions from it.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // Fonts must be loaded before initViews, which applies typefaceTitle to titleText.
        typefaceHeading = CommonUtils.loadRegularFont(this);
        typefaceTitle = CommonUtils.loadBoldFont(this);
        typefaceBody = CommonUtils.loadSemiboldFont(this);
        typefaceButton = CommonUtils.loadLightFont(this);
    }

    private void initScreenSize() {
        // Must run before initDimensions, which derives every size from screenWidth and
        // screenHeight.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    // Sizes are percentages of the screen dimensions
    private void initDimensions() {
        // Casts truncate toward zero. On a 1080x1920 screen: paddingSmall = 0.2083*1920/100 =
        // 3.999 → 3; paddingLarge = 62.5*1920/10000 = 12 (0.625% of height); marginSide =
        // 3.125*1080/100 = 33.75 → 33; backButtonSize = 1080*15/100 = 162 using integer math.
        paddingSmall =(int) ((0.2083*screenHeight)/(float) 100);
        paddingLarge =(int) ((62.5*screenHeight)/10000);
        marginSide =(int) ((3.125*screenWidth)/(float) 100);
        backButtonSize = (screenWidth * 15) / 100;
    }

    private void initViews() {
        ImageView imgBackground = (ImageView) findViewById(R.id.imgBG);
        imageLoader.displayImage("assets://bg_app.jpg", imgBackground, imageOptions);

        backButton = (FrameLayout) findViewById(R.id.frame_back);
        // The back button starts hidden and is forced square at backButtonSize; because the field
        // is public static, its visibility can be changed from outside this class.
        backButton.setVisibility(View.INVISIBLE);
        backButton.getLayoutParams().height = backButtonSize;
        backButton.getLayoutParams().width = backButtonSize;
        backButton.setOnClickListener(backClickListener);

        AppCompatImageView imgbackButton = (AppCompatImageView) findViewById(R.id.imgback);
        // The arrow icon is 2.6 times marginSide on each side, e.g. 33*2.6 = 85.8 → 85 px.
        imgbackButton.getLayoutParams().width = (int)(marginSide* 2.6);
        imgbackButton.getLayoutParams().height =(int)(marginSide* 2.6);
        // Clearing first drops any earlier filter; SRC_ATOP then paints white only over the icon's
        // opaque pixels.
        imgbackButton.setColorFilter(null);
        imgbackButton.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);

        titleText = (TextView) findViewById(R.id.txtTitle);
        titleText.setTypeface(typefaceTitle);
        // Bottom padding combines both paddings, e.g. 12 + 3 = 15 px at 1920 px height.
        titleText.setPadding(0,0,0,paddingLarge+paddingSmall);

        progressBar = (RoundCornerProgressBar) findViewById(R.id.progressBar);
        // Width is fifteen side margins, e.g. 33*15 = 495 px, just under half of a 1080 px screen.
        progressBar.getLayoutParams().width = marginSide * 15;
    }

    /**
     * The previous screen depends on the intro step. periodDaysStep, cycleLengthStep and
     * bornYearStep lead to the start, days and cycle screens, and any other step closes the activity.
     * fragmentTransaction is reassigned on every click.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A FragmentTransaction can be committed only once, so each click starts a fresh one
            // instead of reusing the static field's old value.
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            // The listener is attached only to backButton in initViews, so this check holds for
            // its clicks.
            if (v == backButton) {
                if (GlobalApplication.getIntroStep() == GlobalApplication.periodDaysStep) {
                    fragmentTransaction.replace(R.id.intro_frame, PeriodStartFragment.newInstance(IntroActivity.this, getResources(), screenWidth, screenHeight, typefaceHeading, typefaceTitle, typefaceBody, typefaceButton), "PeriodStartFragment");
                } else if (GlobalApplication.getIntroStep() == GlobalApplication.cycleLengthStep) {
                    fragmentTransaction.replace(R.id.intro_frame, PeriodDaysFragment.newInstance(IntroActivity.this, getResources(), screenWidth, screenHeight, typefaceHeading, typefaceTitle, typefaceBody, typefaceButton), "PeriodDaysFragment");
                } else if (GlobalApplication.getIntroStep() == GlobalApplication.bornYearStep) {
                    fragmentTransaction.replace(R.id.intro_frame, PeriodCycleFragment.newInstance(IntroActivity.this, getResources(), screenWidth, screenHeight, typefaceHeading, typefaceTitle, typefaceBody, typefaceButton), "PeriodCycleFragment");
                } else {
                    // Returns before the commit() call, so the transaction prepared above is dropped.
                    finish();
                    return;
                }
                fragmentTransaction.commit();
            }
        }
    };

    /**
     * Set in initImageLoader, which must run before initViews uses it.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    public static FragmentTransaction fragmentTransaction;
    public static FragmentManager fragmentManager;

    public static FrameLayout backButton;

    private int backButtonSize;
    private int marginSide;
    private int paddingSmall;
    private int paddingLarge;

    public static TextView titleText;
    public static RoundCornerProgressBar progressBar;

    /**
     * Used only by onBackPressed to clear the stored intro answers when leaving from the first
     * step.
     */
    UserPrefs preferences;

    /**
     * The step is found by identity: the fragment occupying intro_frame is compared with the one
     * registered under each tag, so the tags given in replace() calls must match these strings
     * exactly.
     */
    @Override
    public void onBackPressed() {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        // For example, with the days fragment showing, the first comparison matches, so the start
        // fragment replaces it using the same slide animation as the header button.
        if (fragmentManager.findFragmentById(R.id.intro_frame) == fragmentManager.findFragmentByTag("PeriodDaysFragment")) {
            fragmentTransaction.replace(R.id.intro_frame, PeriodStartFragment.newInstance(IntroActivity.this, getResources(), screenWidth, screenHeight, typefaceHeading, typefaceTitle, typefaceBody, typefaceButton), "PeriodStartFragment");
        } else if (fragmentManager.findFragmentById(R.id.intro_frame) == fragmentManager.findFragmentByTag("PeriodCycleFragment")) {
            fragmentTransaction.replace(R.id.intro_frame, PeriodDaysFragment.newInstance(IntroActivity.this, getResources(), screenWidth, screenHeight, typefaceHeading, typefaceTitle, typefaceBody, typefaceButton), "PeriodDaysFragment");
        } else if (fragmentManager.findFragmentById(R.id.intro_frame) == fragmentManager.findFragmentByTag("BornYearFragment")) {
            fragmentTransaction.replace(R.id.intro_frame, PeriodCycleFragment.newInstance(IntroActivity.this, getResources(), screenWidth, screenHeight, typefaceHeading, typefaceTitle, typefaceBody, typefaceButton), "PeriodCycleFragment");
        } else if (fragmentManager.findFragmentById(R.id.intro_frame) == fragmentManager.findFragmentByTag("PeriodStartFragment")) {
            // Leaving from the first step clears every intro answer in preferences (start, period
            // days, cycle days and its index, born year and its index) before closing the
            // activity.
            preferences.setIntroPeriodStart("");
            preferences.setIntroPeriodDays(0);
            preferences.setIntroCycleDays(0);
            preferences.setIntroCycleDaysIndex(0);
            preferences.setIntroBornYear(0);
            preferences.setIntroBornYearIndex(0);
            finish();
            return;
        } else {
            // When no known fragment is showing, the method returns without calling
            // super.onBackPressed(), so the back key is consumed and nothing happens.
            return;
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        // Launched again from the launcher while the task already exists: drop this duplicate
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }

        // Order matters: fonts and fragmentManager come first, initDimensions needs
        // initScreenSize, and initViews needs the image loader, fonts and dimensions.
        initDependencies();

        initImageLoader();

        initScreenSize();

        initDimensions();

        initViews();

        // The intro opens on PeriodStartFragment; a recreated one keeps the step it restored.
        if (savedInstanceState == null) {
            // This is the only commit that does not set custom animations, so the first step
            // appears without a slide.
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.intro_frame, PeriodStartFragment.newInstance(IntroActivity.this, getResources(), screenWidth, screenHeight, typefaceHeading, typefaceTitle, typefaceBody, typefaceButton), "PeriodStartFragment");
            fragmentTransaction.commit();
        }
    }
}
