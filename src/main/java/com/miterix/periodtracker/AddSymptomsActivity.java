/*
 * Shows a full-screen list of symptoms for the single date passed in the launching intent, styled
 * from the user's saved colours and background image. onCreate runs the setup steps in a fixed
 * order: settings before the status bar colour, screen size before the derived spacings, and the
 * date before the views that display it. setupViews fills the symptom list from the database, then
 * hands that same list, the fonts, the screen size and the date to a sticky-header adapter. The
 * cancel button, the analyze button and Back all close the screen with the same slide-out
 * animation.
 */
package com.miterix.periodtracker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.miterix.periodtracker.adapter.SymptomGroupAdapter;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.model2.SymptomType;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AddSymptomsActivity extends AppCompatActivity {
    public static String TAG = "AddSymptomsActivity";
    /**
     * Static, so they keep whatever values the most recently created instance assigned.
     */
    public static Typeface subTitleFont, titleFont, bodyFont, accentFont;
    public static int screenWidth, screenHeight;
    public RecyclerView symptomList;
    /**
     * Overwritten on each creation by readDateFromIntent, and null if the intent carries no
     * "STRDate" extra.
     */
    public static String selectedDate = "";
    private UserPrefs settings;
    private PeriodDbHelper symptomDao;
    private ArrayList<SymptomType> symptoms = new ArrayList<SymptomType>();
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private FrameLayout titleFrame, cancelFrame;
    private TextView analyzeButton;
    private int sidePadding, cancelSize, spacingSmall, spacingMedium, spacingLarge;
    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts only when the click comes from cancelFrame, so attaching this listener to
            // another view does nothing.
            if (v == cancelFrame) {
                finish();
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
        }
    };

    View.OnClickListener analyzeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden before the identity check, so it happens for any view using
            // this listener.
            CommonUtils.hideKeyboard(AddSymptomsActivity.this);
            if (v == analyzeButton) {
                finish();
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launched again from the launcher over an existing task: just close this instance
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            // Returning here skips setContentView and every init step, so no field below is set
            // for this instance.
            finish();
            return;
        }
        setContentView(R.layout.activity_add_symptoms);
        // Must run first, because the next line reads colours from settings and the adapter later
        // needs the fonts.
        initServicesAndFonts();
        CommonUtils.setStatusBarColor(AddSymptomsActivity.this, settings.getColorCodeUp());
        initImageLoader();
        readScreenSize();
        // Depends on readScreenSize having run; otherwise every spacing would come out as zero.
        computeDimensions();
        readDateFromIntent();
        setupViews();
    }

    private void readDateFromIntent() {
        selectedDate = getIntent().getStringExtra("STRDate");
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // The same bg_app image is shown while loading, on failure and for an empty URI, so the
        // background is never blank.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .showImageForEmptyUri(R.mipmap.bg_app).showImageOnFail(R.mipmap.bg_app)
                .showImageOnLoading(R.mipmap.bg_app).build();
    }

    private void initServicesAndFonts() {
        settings = new UserPrefs(this);
        symptomDao = new PeriodDbHelper(this);
        subTitleFont = CommonUtils.loadRegularFont(AddSymptomsActivity.this);
        titleFont = CommonUtils.loadBoldFont(AddSymptomsActivity.this);
        bodyFont = CommonUtils.loadSemiboldFont(AddSymptomsActivity.this);
        accentFont = CommonUtils.loadLightFont(AddSymptomsActivity.this);
    }

    private void readScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        // Pixel size of the default display, used as the base for every proportional size below.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    private void computeDimensions() {
        // Sizes are percentages of the screen, truncated to int. For a 1080×1920 screen: small 3,
        // medium 12, large 20, sidePadding 33 and cancelSize 162.
        spacingSmall = (int) (screenHeight * 0.2083 / 100);
        spacingMedium = (int) (screenHeight * 0.625 / 100);
        spacingLarge = (int) (screenHeight * 1.042 / 100);
        sidePadding = (int) (screenWidth * 3.125 / 100);
        cancelSize = screenWidth * 15 / 100;
    }

    @SuppressLint("SetTextI18n")
    private void setupViews() {
        // Asks the Calendar to reload its symptom days every time the views are built.
        GlobalApplication.setSymptomRefresh(GlobalApplication.symptomRefreshRequested);
        ImageView imgBg = findViewById(R.id.img_bg);
        // The empty-string prefix turns the stored value into a string; a null value becomes the
        // text "null".
        imageLoader.displayImage("" + settings.getBgApp(), imgBg, imageOptions);
        titleFrame = findViewById(R.id.frameTitle);
        final Handler handler = new Handler();
        // The Handler is created on the main thread, so the gradient is applied there 300 ms after
        // setup.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.setGradientBackground(titleFrame, settings.getColorCodeUp(),
                        settings.getColorCodeDown());
            }
        }, 300);

        cancelFrame = findViewById(R.id.frame_cancel);
        cancelFrame.setVisibility(View.VISIBLE);
        cancelFrame.getLayoutParams().height = cancelSize;
        cancelFrame.getLayoutParams().width = cancelSize;
        cancelFrame.setOnClickListener(cancelListener);

        AppCompatImageView imgCancel = findViewById(R.id.imgcancel);
        // The icon is 1.5 × sidePadding square, for example 49 px when sidePadding is 33.
        imgCancel.getLayoutParams().width = (int) (sidePadding * 1.5);
        imgCancel.getLayoutParams().height = (int) (sidePadding * 1.5);

        // Clears any earlier filter, then tints the icon white over its own shape with SRC_ATOP.
        imgCancel.setColorFilter(null);
        imgCancel.setColorFilter(getResources().getColor(R.color.colorWhite),
                PorterDuff.Mode.SRC_ATOP);

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setTypeface(titleFont);
        TextView txtSubTitle = findViewById(R.id.txtSubTitle);
        txtSubTitle.setTypeface(subTitleFont);

        // Re-formats selectedDate from the app's common pattern into a form such as "05 March
        // 2024" for the title.
        txtTitle.setText("" + CommonUtils.convertDateFormat(selectedDate,
                getResources().getString(R.string.commonDateFormat),
                "dd MMMM yyyy"));
        txtSubTitle.setVisibility(View.VISIBLE);
        LinearLayout linearListHome = findViewById(R.id.Linear_List);
        linearListHome.setPadding(sidePadding, 0, sidePadding, 0);

        // Must fill symptoms before the adapter below is built, since the adapter receives this
        // same list.
        loadSymptoms();

        symptomList = findViewById(R.id.listviewSymptoms);
        symptomList.setPadding(0, 0, 0, 0);
        StickyHeaderGridLayoutManager stickyHeaderGridLayoutManager;
        // A span count of 1 lays out the items in a single column under their sticky headers.
        stickyHeaderGridLayoutManager = new StickyHeaderGridLayoutManager(1);

        symptomList.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean animateAdd(RecyclerView.ViewHolder holder) {
                dispatchAddFinished(holder);
                return false;
            }
        });
        symptomList.setLayoutManager(stickyHeaderGridLayoutManager);
        symptomList.setAdapter(new SymptomGroupAdapter(this, screenWidth, screenHeight, this.symptoms, subTitleFont,
                titleFont, bodyFont, accentFont, selectedDate));

        analyzeButton = findViewById(R.id.tv_analyze);
        analyzeButton.setTypeface(titleFont);
        // Top and bottom padding are large + medium − small, which gives 20 + 12 − 3 = 29 px on a
        // 1920 px-tall screen.
        analyzeButton.setPadding(0, spacingLarge + spacingMedium - spacingSmall, 0, spacingLarge + spacingMedium
                - spacingSmall);
        analyzeButton.setOnClickListener(analyzeListener);
        analyzeButton.setBackgroundColor(Color.parseColor(settings.getColorCode()));
    }

    private void loadSymptoms() {
        symptoms.clear();
        // A positive history id for the date loads the symptoms stored for that date; otherwise
        // the list holds every symptom type.
        if (symptomDao.getPeriodHistoryId(selectedDate) > 0) {
            symptoms.addAll(symptomDao.getSymptomsForDate(selectedDate));
        } else {
            symptoms.addAll(symptomDao.getSymptomsTypes());
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen with the same slide animation as the cancel button.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
