/*
 * Shows a settings screen where the user picks a cycle length and a period length on two wheel
 * pickers and flips two switches, passing each change to UserPrefs setters. The host calls
 * newInstance, then Android runs onAttach, which builds the UserPrefs, loads four fonts and
 * derives pixel units from the display. Only after that does onCreateView inflate the layout and
 * hand it to setupViews. setupViews sizes and pads the rows from those units, updates
 * MainActivity's shared header views, loads stored values into the controls and attaches
 * listeners. Screen size and typefaces live in static fields, so every instance shares them.
 */
package com.miterix.periodtracker.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.periodtracker.MainActivity;
import com.miterix.periodtracker.NumberPicker.NumberPicker;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;
import com.miterix.periodtracker.util2.Logger;
import com.suke.widget.SwitchButton;

/**
 * Keeps no saved state of its own: picker and switch values are read from and written to UserPrefs
 * each time the view is built.
 */
public class CycleOvulationFragment extends Fragment {

    String logTag = "CycleOvalution_Fragment";
    private Context context;
    /**
     * Written first by newInstance and then by updateScreenMetrics; the display values win because
     * onAttach runs after newInstance returns.
     */
    static int screenWidth = 0;
    static int screenHeight = 0;
    /**
     * These four pixel units are set in updateScreenMetrics and stay zero until onAttach has run.
     */
    private int horizontalSmallUnit;
    private int verticalSmallUnit;
    private int horizontalUnit;
    private int verticalUnit;
    /**
     * Created in initDependencies; setupViews and every listener dereference it, so onCreateView
     * must not run before onAttach.
     */
    private UserPrefs cycleSettings = null;

    /**
     * Set by newInstance, then replaced in initDependencies with fonts from CommonUtils, so the
     * typefaces passed to newInstance last only until the fragment attaches.
     */
    static Typeface headingTypeface;
    static Typeface bodyTypeface;
    static Typeface displayTypeface;
    static Typeface accentTypeface;

    /**
     * Copies its arguments into static fields shared by all instances and returns a fresh
     * fragment; context and res are not read here.
     */
    public static Fragment newInstance(Context context, Resources res, int screenWidth, int screenHeight, Typeface heading, Typeface body, Typeface display, Typeface accent) {
        CycleOvulationFragment.screenWidth = screenWidth;
        CycleOvulationFragment.screenHeight = screenHeight;
        headingTypeface = heading;
        bodyTypeface = body;
        displayTypeface = display;
        accentTypeface = accent;

        return new CycleOvulationFragment();
    }

    /**
     * Runs before onCreateView in the fragment lifecycle, which is why the preferences, fonts and
     * units are ready when setupViews needs them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        initDependencies();
        updateScreenMetrics();
    }


    /** Padding units derived from the current screen size. */
    private void updateScreenMetrics() {

        // The cast requires the host context to be an Activity; any other Context throws
        // ClassCastException here.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // 1.5625 percent is one sixty-fourth of the width, and horizontalUnit at 3.125 percent is
        // exactly twice it; the int casts drop fractions, so a 1080-pixel width gives 16 and 33
        // (from 16.875 and 33.75).
        horizontalSmallUnit = (int) ((1.5625 * screenWidth) / 100);
        // Vertical units follow the same pattern from the height: for 1920 pixels, 1.042 percent
        // gives 20, and 2.083 percent gives 39 after truncating 39.9936.
        verticalSmallUnit = (int) ((1.042 * screenHeight) / 100);

        horizontalUnit = (int) ((3.125 * screenWidth) / 100);
        verticalUnit = (int) ((2.083 * screenHeight) / 100);

    }

    /**
     * Must run after updateScreenMetrics and initDependencies, since the paddings and sizes below
     * multiply the units and the stored values come from cycleSettings.
     */
    @SuppressLint("SetTextI18n")
    private void setupViews(View v) {

        // Records this screen and reconfigures the header views held as statics on MainActivity:
        // the back frame shows while the menu, subtitle, cancel and date frames are hidden.
        GlobalApplication.setCurrentScreen(GlobalApplication.cycleOvulationScreen);

        MainActivity.titleText.setText("Cycle & Ovulation");

        MainActivity.subTitleText.setVisibility(View.GONE);
        MainActivity.menuFrame.setVisibility(View.GONE);
        MainActivity.backFrame.setVisibility(View.VISIBLE);
        MainActivity.cancelFrame.setVisibility(View.GONE);
        MainActivity.currentDateFrame.setVisibility(View.GONE);

        LinearLayout mainLinear = (LinearLayout) v.findViewById(R.id.Linear_Main);
        // Side padding for the rows is horizontalUnit plus horizontalSmallUnit, for example 33 +
        // 16 = 49 pixels on a 1080-wide screen.
        mainLinear.setPadding(0, (verticalUnit + verticalSmallUnit), 0, (verticalUnit + verticalSmallUnit));

        LinearLayout cycleLengthLinear = (LinearLayout) v.findViewById(R.id.Linear_CycleLength);
        cycleLengthLinear.setPadding((horizontalUnit + horizontalSmallUnit), (verticalUnit + verticalSmallUnit), (horizontalUnit + horizontalSmallUnit), 0);


        TextView cycleLengthText = (TextView) v.findViewById(R.id.tv_CycleLength);
        cycleLengthText.setTypeface(bodyTypeface);


        NumberPicker cycleLengthPicker = (NumberPicker) v.findViewById(R.id.number_picker);
        // Color.parseColor throws IllegalArgumentException if the stored color code is not a
        // parseable color string.
        cycleLengthPicker.setSelectedTextColor(Color.parseColor(cycleSettings.getColorCode()));
        // The width is 25 horizontal units, about 78 percent of the screen: 25 × 33 = 825 pixels
        // at 1080 wide.
        cycleLengthPicker.getLayoutParams().width = (25 * horizontalUnit);
        cycleLengthPicker.setWheelItemCount(7);
        cycleLengthPicker.setTypeface(bodyTypeface);
        // Each change marks the global cycle settings as changed and stores the new day count as
        // the cycle length.
        cycleLengthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                GlobalApplication.setCycleSettingsChanged(true);
                cycleSettings.setIntroCycleDays(newVal);
            }
        });

        LinearLayout periodLengthLinear = (LinearLayout) v.findViewById(R.id.Linear_PeriodLength);
        periodLengthLinear.setPadding((horizontalUnit + horizontalSmallUnit), 0, (horizontalUnit + horizontalSmallUnit), 0);

        TextView periodLengthText = (TextView) v.findViewById(R.id.tv_PeriodLength);
        periodLengthText.setTypeface(bodyTypeface);


        NumberPicker periodLengthPicker = (NumberPicker) v.findViewById(R.id.number_pickerPeriod);
        periodLengthPicker.setSelectedTextColor(Color.parseColor(cycleSettings.getColorCode()));
        periodLengthPicker.getLayoutParams().width = (25 * horizontalUnit);
        periodLengthPicker.setWheelItemCount(7);
        periodLengthPicker.setTypeface(bodyTypeface);
        // Works like the cycle picker, but the value goes to the period length, and the old and
        // new values are also logged.
        periodLengthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                Logger.logError("onCheckedChanged", " old==== " + oldVal + " new Val " + newVal);
                GlobalApplication.setCycleSettingsChanged(true);

                cycleSettings.setIntroPeriodDays(newVal);
            }
        });


        LinearLayout textHeading1Linear = (LinearLayout) v.findViewById(R.id.Linear_text1);
        textHeading1Linear.setPadding((horizontalUnit + horizontalSmallUnit), 0, (horizontalUnit + horizontalSmallUnit), verticalUnit);

        TextView textHeading1Text = (TextView) v.findViewById(R.id.tv_text1);
        textHeading1Text.setTypeface(headingTypeface);


        LinearLayout chancePregnantLinear = (LinearLayout) v.findViewById(R.id.Linear_ChancePregnant);
        chancePregnantLinear.setPadding((horizontalUnit + horizontalSmallUnit), verticalUnit, (horizontalUnit + horizontalSmallUnit), verticalUnit);

        TextView chancePregnantText = (TextView) v.findViewById(R.id.tv_ChancePregnant);
        chancePregnantText.setTypeface(bodyTypeface);

        final SwitchButton chancePregnantSwitch = (SwitchButton) v.findViewById(R.id.switch_ChancePregnant);
        // Switch size is tied to screen width: with horizontalUnit 33 the height is 99, and the
        // width is 4.8 × 33 = 158.4, truncated to 158 pixels.
        chancePregnantSwitch.getLayoutParams().height = (3 * horizontalUnit);
        chancePregnantSwitch.getLayoutParams().width = (int) (4.8 * horizontalUnit);


        LinearLayout textHeading2Linear = (LinearLayout) v.findViewById(R.id.Linear_text2);
        textHeading2Linear.setPadding(0, verticalUnit, 0, 0);

        TextView textHeading2Text = (TextView) v.findViewById(R.id.tv_text2);
        textHeading2Text.setTypeface(headingTypeface);


        LinearLayout ImprovePredictionLinear = (LinearLayout) v.findViewById(R.id.Linear_ImprovePredi);
        ImprovePredictionLinear.setPadding((horizontalUnit + horizontalSmallUnit), verticalUnit, (horizontalUnit + horizontalSmallUnit), verticalUnit);

        TextView ImprovePredictionText = (TextView) v.findViewById(R.id.tv_ImpPrediction);
        ImprovePredictionText.setTypeface(bodyTypeface);

        final SwitchButton ImprovePredictionSwitch = (SwitchButton) v.findViewById(R.id.switch_ImpPrediction);
        ImprovePredictionSwitch.getLayoutParams().height = (3 * horizontalUnit);
        ImprovePredictionSwitch.getLayoutParams().width = (int) (4.8 * horizontalUnit);


        LinearLayout textHeading3Linear = (LinearLayout) v.findViewById(R.id.Linear_text3);
        textHeading3Linear.setPadding(0, verticalUnit, 0, 0);

        TextView textHeading3Text = (TextView) v.findViewById(R.id.tv_text3);
        textHeading3Text.setTypeface(headingTypeface);


        // The stored states are applied before the listeners below are attached, so loading them
        // does not write back to UserPrefs through those listeners.
        chancePregnantSwitch.setChecked(cycleSettings.isChanceOfPregnant());
        ImprovePredictionSwitch.setChecked(cycleSettings.isImprovePrediction());

        // The switch listeners only write the flag to UserPrefs; unlike the pickers, they do not
        // call setCycleSettingsChanged.
        chancePregnantSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                Logger.logError("onCheckedChanged", " ==== " + isChecked);

                cycleSettings.setChanceOfPregnant(isChecked);
            }
        });

        ImprovePredictionSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                cycleSettings.setImprovePrediction(isChecked);
            }
        });

        // Fall back to default lengths when nothing has been stored yet
        cycleLengthPicker.setValue((cycleSettings.getIntroCycleDays() > 0) ? cycleSettings.getIntroCycleDays() : 28);
        // Any stored value of zero or below counts as unset: a stored 0 shows 5 days, and a stored
        // 6 shows 6.
        periodLengthPicker.setValue((cycleSettings.getIntroPeriodDays() > 0) ? cycleSettings.getIntroPeriodDays() : 5);


    }

    private void initDependencies() {
        // Built from the attached context each time onAttach runs.
        cycleSettings = new UserPrefs(context);

        /** Get Typeface */
        headingTypeface = CommonUtils.loadRegularFont(context);
        // The font roles map heading to regular, body to bold, display to semibold and accent to
        // light; these assignments overwrite whatever newInstance stored in the same static
        // fields.
        bodyTypeface = CommonUtils.loadBoldFont(context);
        displayTypeface = CommonUtils.loadSemiboldFont(context);
        accentTypeface = CommonUtils.loadLightFont(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View v = inflater.inflate(R.layout.fragment_ovalution_cycle, container, false);
        setupViews(v);
        return v;
    }

}
