package com.miterix.periodtracker;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.k;
import android.support.v4.app.p;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.d.a.b.c_2;
import com.d.a.b.d_2;
import com.miterix.periodtracker.fragments.PeriodCycleFragment;
import com.miterix.periodtracker.fragments.PeriodDaysFragment;
import com.miterix.periodtracker.fragments.PeriodStartFragment;
import com.miterix.periodtracker.util2.CommonUtils;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.preferences.UserPrefs;

/**
 * Intro screens hosted in intro_frame. Back picks the previous screen from the fragment shown now,
 * and leaving the first screen clears the intro answers.
 */
public class IntroActivity extends AppCompatActivity {

    public static String TAG = IntroActivity.class.getSimpleName();

    /**
     * These are static, so every instance shares them. Each onCreate overwrites them before
     * fragments are created with them.
     */
    public static int screenWidth, screenHeight;

    public static Typeface typefaceHeading, typefaceTitle, typefaceBody, typefaceButton;

    /**
     * Must run before initViews, which loads the background with imageLoader and imageOptions.
     */
    private void initImageLoader() {
        imageLoader = d_2.a();

        imageOptions = new c_2.a_2()
                .b(true)
                .c(true)
                .a(true)
                .b(R.mipmap.bg_app)
                .c(R.mipmap.bg_app)
                .a(R.mipmap.bg_app)
                .a();
    }

    private void initDependencies() {
        preferences = new UserPrefs(this);
        fragmentManager = f();
        fragmentTransaction = fragmentManager.a();

        typefaceHeading = CommonUtils.loadRegularFont(this);
        typefaceTitle = CommonUtils.loadBoldFont(this);
        typefaceBody = CommonUtils.loadSemiboldFont(this);
        typefaceButton = CommonUtils.loadLightFont(this);
    }

    private void initScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    // Sizes are percentages of the screen dimensions
    private void initDimensions() {
        // The casts truncate. With screenHeight 1920, paddingSmall is 0.2083*1920/100 = 3.99,
        // stored as 3, and paddingLarge is 62.5*1920/10000 = 12.
        paddingSmall =(int) ((0.2083*screenHeight)/(float) 100);
        paddingLarge =(int) ((62.5*screenHeight)/10000);
        // With screenWidth 1080, marginSide is 33.75, stored as 33. backButtonSize is 1080*15/100
        // = 162 in integer arithmetic.
        marginSide =(int) ((3.125*screenWidth)/(float) 100);
        backButtonSize = (screenWidth * 15) / 100;
    }

    private void initViews() {
        ImageView imgBackground = (ImageView) findViewById(R.id.imgBG);
        imageLoader.a("assets://bg_app.jpg", imgBackground, imageOptions);

        backButton = (FrameLayout) findViewById(R.id.frame_back);
        // The button starts invisible but still takes its space, and it is sized square from
        // backButtonSize.
        backButton.setVisibility(View.INVISIBLE);
        backButton.getLayoutParams().height = backButtonSize;
        backButton.getLayoutParams().width = backButtonSize;
        backButton.setOnClickListener(backClickListener);

        AppCompatImageView imgbackButton = (AppCompatImageView) findViewById(R.id.imgback);
        // For example, 33*2.6 = 85.8, truncated to 85 px.
        imgbackButton.getLayoutParams().width = (int)(marginSide* 2.6);
        imgbackButton.getLayoutParams().height =(int)(marginSide* 2.6);
        // Clears any earlier filter, then tints the icon white.
        imgbackButton.setColorFilter(null);
        imgbackButton.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);

        titleText = (TextView) findViewById(R.id.txtTitle);
        titleText.setTypeface(typefaceTitle);
        titleText.setPadding(0,0,0,paddingLarge+paddingSmall);

        progressBar = (RoundCornerProgressBar) findViewById(R.id.progressBar);
        // Fifteen side margins, for example 33*15 = 495 px.
        progressBar.getLayoutParams().width = marginSide * 15;
    }

    /**
     * The previous screen depends on the period-duration state. stateTwo, stateThree and stateFour
     * lead to the start, days and cycle screens, and any other state closes the activity.
     * fragmentTransaction is reassigned on every click.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            fragmentTransaction = fragmentManager.a();
            fragmentTransaction.a(R.anim.slide_in_left, R.anim.slide_out_right);
            if (v == backButton) {
                if (GlobalApplication.getPeriodDuration() == GlobalApplication.stateTwo) {
                    fragmentTransaction.a(R.id.intro_frame, PeriodStartFragment.newInstance(IntroActivity.this, getResources(), screenWidth, screenHeight, typefaceHeading, typefaceTitle, typefaceBody, typefaceButton), "PeriodStartFragment");
                } else if (GlobalApplication.getPeriodDuration() == GlobalApplication.stateThree) {
                    fragmentTransaction.a(R.id.intro_frame, PeriodDaysFragment.newInstance(IntroActivity.this, getResources(), screenWidth, screenHeight, typefaceHeading, typefaceTitle, typefaceBody, typefaceButton), "PeriodDaysFragment");
                } else if (GlobalApplication.getPeriodDuration() == GlobalApplication.stateFour) {
                    fragmentTransaction.a(R.id.intro_frame, PeriodCycleFragment.newInstance(IntroActivity.this, getResources(), screenWidth, screenHeight, typefaceHeading, typefaceTitle, typefaceBody, typefaceButton), "PeriodCycleFragment");
                } else {
                    // Returns before the b() call, so the transaction prepared above is dropped.
                    finish();
                    return;
                }
                fragmentTransaction.b();
            }
        }
    };

    private d_2 imageLoader;
    private c_2 imageOptions;

    public static p fragmentTransaction;
    public static k fragmentManager;

    public static FrameLayout backButton;

    private int backButtonSize;
    private int marginSide;
    private int paddingSmall;
    private int paddingLarge;

    public static TextView titleText;
    public static RoundCornerProgressBar progressBar;

    UserPrefs preferences;

    /**
     * Back goes one screen earlier: days to start, cycle to days, and BornYearFragment to cycle.
     */
    @Override
    public void onBackPressed() {
        fragmentTransaction = fragmentManager.a();
        fragmentTransaction.a(R.anim.slide_in_left, R.anim.slide_out_right);
        if (fragmentManager.a(R.id.intro_frame) == fragmentManager.a("PeriodDaysFragment")) {
            fragmentTransaction.a(R.id.intro_frame, PeriodStartFragment.newInstance(IntroActivity.this, getResources(), screenWidth, screenHeight, typefaceHeading, typefaceTitle, typefaceBody, typefaceButton), "PeriodStartFragment");
        } else if (fragmentManager.a(R.id.intro_frame) == fragmentManager.a("PeriodCycleFragment")) {
            fragmentTransaction.a(R.id.intro_frame, PeriodDaysFragment.newInstance(IntroActivity.this, getResources(), screenWidth, screenHeight, typefaceHeading, typefaceTitle, typefaceBody, typefaceButton), "PeriodDaysFragment");
        } else if (fragmentManager.a(R.id.intro_frame) == fragmentManager.a("BornYearFragment")) {
            fragmentTransaction.a(R.id.intro_frame, PeriodCycleFragment.newInstance(IntroActivity.this, getResources(), screenWidth, screenHeight, typefaceHeading, typefaceTitle, typefaceBody, typefaceButton), "PeriodCycleFragment");
        } else if (fragmentManager.a(R.id.intro_frame) == fragmentManager.a("PeriodStartFragment")) {
            // Leaving from the start screen resets every intro answer to empty or zero before
            // closing, so the next run starts blank.
            preferences.setIntroPeriodStart("");
            preferences.setIntroPeriodDays(0);
            preferences.setIntroCycleDays(0);
            preferences.setIntroCycleDaysIndex(0);
            preferences.setIntroBornYear(0);
            preferences.setIntroBornYearIndex(0);
            finish();
            return;
        } else {
            // For any other fragment, Back is consumed and nothing happens, because
            // super.onBackPressed is never called here.
            return;
        }
        fragmentTransaction.b();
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

        // Order matters. First fonts and the fragment manager, then the image loader and screen
        // size, then dimensions derived from the screen size, then views that use all of them.
        initDependencies();

        initImageLoader();

        initScreenSize();

        initDimensions();

        initViews();

        // The intro always opens on PeriodStartFragment.
        fragmentTransaction = fragmentManager.a();
        fragmentTransaction.a(R.id.intro_frame, PeriodStartFragment.newInstance(IntroActivity.this, getResources(), screenWidth, screenHeight, typefaceHeading, typefaceTitle, typefaceBody, typefaceButton), "PeriodStartFragment");
        fragmentTransaction.b();
    }
}
