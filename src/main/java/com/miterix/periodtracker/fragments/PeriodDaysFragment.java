/*
 * Runs the second intro step, where the user picks a period length from 1 to 8 days on a wheel
 * picker or marks it as unknown, then moves on to the cycle-length step. onAttach loads the
 * preferences and fonts and turns the measured display size into padding fields. onCreateView's
 * setupViews then applies those paddings while building the views and restoring any earlier
 * answer. A dontKnowSelected flag decides whether the next button stores the picked day count or
 * -1 in UserPrefs; setupViews sets it from a stored -1 and the don't-know row toggles it.
 */
package com.miterix.periodtracker.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.periodtracker.IntroActivity;
import com.miterix.periodtracker.NumberPicker.NumberPicker;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;
import com.miterix.periodtracker.util2.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PeriodDaysFragment extends android.support.v4.app.Fragment {

    String tag = "PeriodDaysFragment";
    /**
     * Static and shared by all instances: newInstance sets them, onAttach overwrites both the size
     * and the fonts before the views are built, and onNextClick forwards them to
     * PeriodCycleFragment.
     */
    static int screenWidth, screenHeight;
    static Typeface titleTypeface, bodyTypeface, numberTypeface, accentTypeface;
    private Resources resources;
    private Context context;
    private android.support.v4.app.FragmentManager fragmentManager;
    private android.support.v4.app.FragmentTransaction fragmentTransaction;

    private TextView headerText, nextButton;
    private View dividerLine;
    private LinearLayout mainLayout, selectionLayout, dontKnowLayout;
    private NumberPicker numberPicker;
    private AppCompatImageView statusImage;

    private int smallPadW, largePadW, smallPadH, largePadH, mediumPadH;

    private UserPrefs periodPreferences;

    /**
     * Picker value v shows dayOptions[v - 1], which is the number v itself, so the picker value is
     * directly the number of days.
     */
    private String[] dayOptions = {"1", "2", "3", "4", "5", "6", "7", "8"};

    /**
     * Mirrors a stored -1 on restore; onDontKnowClick flips it and onNextClick reads it.
     */
    private boolean dontKnowSelected = false;

    /**
     * Passes its settings through static fields rather than arguments; the context and resources
     * parameters are not used.
     */
    public static android.support.v4.app.Fragment newInstance(Context context, Resources resources, int screenWidth, int screenHeight,
                                                       Typeface titleTypeface, Typeface bodyTypeface,
                                                       Typeface numberTypeface, Typeface accentTypeface) {

        PeriodDaysFragment.screenWidth = screenWidth;
        PeriodDaysFragment.screenHeight = screenHeight;
        PeriodDaysFragment.titleTypeface = titleTypeface;
        PeriodDaysFragment.bodyTypeface = bodyTypeface;
        PeriodDaysFragment.numberTypeface = numberTypeface;
        PeriodDaysFragment.accentTypeface = accentTypeface;

        return new PeriodDaysFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_perioddays, container, false);

        setupViews(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        this.resources = context.getResources();

        // Runs before onCreateView, so setupViews finds the preferences, fonts and padding fields
        // ready.
        loadDependencies();
        calculateSizes();
    }

    private void loadDependencies() {

        fragmentManager = getActivity().getSupportFragmentManager();
        // This transaction is never committed; onNextClick begins its own.
        fragmentTransaction = fragmentManager.beginTransaction();

        periodPreferences = new UserPrefs(context);

        titleTypeface = CommonUtils.loadRegularFont(context);
        bodyTypeface = CommonUtils.loadBoldFont(context);
        numberTypeface = CommonUtils.loadSemiboldFont(context);
        accentTypeface = CommonUtils.loadLightFont(context);
    }

    // paddings as a percentage of the screen size
    private void calculateSizes() {

        // Overwrites the static size with the current display size, so the paddings do not depend
        // on what newInstance received.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Truncation to int can reduce a padding to zero on narrow displays: a 240-wide display
        // gives smallPadW = 240 * 0.3125 / 100 = 0.75 -> 0.
        smallPadW = (int) ((screenWidth * 0.3125) / 100);
        smallPadH = (int) ((screenHeight * 0.2083) / 100);

        largePadH = (int) ((screenHeight * 1.042) / 100);
        largePadW = (int) ((screenWidth * 3.125) / 100);
        mediumPadH = (int) ((screenHeight * 2.083) / 100);

    }

    @SuppressLint("SetTextI18n")
    private void setupViews(View view) {

        // Depends on IntroActivity's static back button, title and progress bar existing when this
        // view is created.
        IntroActivity.backButton.setVisibility(View.VISIBLE);

        GlobalApplication.setIntroStep(GlobalApplication.periodDaysStep);

        // The title and the progress bar both mark this as step 2 of 4.
        IntroActivity.titleText.setText("Step 2 out of 4");
        IntroActivity.progressBar.setProgress(2.0f);

        mainLayout = (LinearLayout) view.findViewById(R.id.Linear_main);

        LinearLayout headLinear = (LinearLayout) view.findViewById(R.id.Linear_Header);
        headLinear.setPadding(largePadW + (3 * smallPadW), 2 * mediumPadH, largePadW + (3 * smallPadW), 0);

        headerText = (TextView) view.findViewById(R.id.tv_header);
        headerText.setTypeface(bodyTypeface);
        headerText.setPadding(0, 0, 0, 2 * mediumPadH);

        dividerLine = (View) view.findViewById(R.id.view_Line);

        selectionLayout = (LinearLayout) view.findViewById(R.id.Linear_selection);

        numberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        numberPicker.getLayoutParams().height = mediumPadH * 20;
        numberPicker.setWheelItemCount(7);
        numberPicker.setMinValue(1);
        // Values 1..8 cover all eight labels; the default 5 shows "5".
        numberPicker.setMaxValue(dayOptions.length);
        numberPicker.setDisplayedValues(dayOptions);
        numberPicker.setValue(5);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setTypeface(numberTypeface);

        /** dont know layout **/
        dontKnowLayout = (LinearLayout) view.findViewById(R.id.Linear_dontKnow);
        dontKnowLayout.setPadding(largePadW, largePadH + (4 * smallPadH), largePadW, largePadH + (4 * smallPadH));
        dontKnowLayout.setOnClickListener(onDontKnowClick);

        statusImage = (AppCompatImageView) view.findViewById(R.id.img);
        statusImage.getLayoutParams().width = (int) (largePadW * 1.7);
        statusImage.getLayoutParams().height = (int) (largePadW * 1.7);

        TextView dontKnowIdea = (TextView) view.findViewById(R.id.tv_dontRemember);
        dontKnowIdea.setTypeface(bodyTypeface);
        dontKnowIdea.setPadding(largePadW, 0, 0, 0);

        LinearLayout SpacingLinear = (LinearLayout) view.findViewById(R.id.Linear_Spacing);
        SpacingLinear.setPadding(0, 0, 0, mediumPadH + largePadH);

        nextButton = (TextView) view.findViewById(R.id.tv_Next);
        nextButton.setTypeface(bodyTypeface);
        nextButton.setPadding(largePadW, largePadH + (3 * smallPadH), largePadW, largePadH + (3 * smallPadH));
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(onNextClick);

        // Restores an earlier answer only when the stored value is positive or -1; otherwise the
        // picker stays on 5.
        if (periodPreferences.getIntroPeriodDays() > 0
                || periodPreferences.getIntroPeriodDays() == -1) {

            if (periodPreferences.getIntroPeriodDays() == -1) {

                dontKnowSelected = true;

                // A restored unknown gets the same tinted check, header and hidden picker as
                // selecting unknown by click.
                statusImage.setImageResource(R.drawable.icon_take);
                statusImage.setColorFilter(null);
                statusImage.setColorFilter(context.getResources().getColor(R.color.colorOrange), android.graphics.PorterDuff.Mode.SRC_ATOP);

                headerText.setText(resources.getString(R.string.txt_PeriodDaysDontKnow));
                selectionLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            } else {
                dontKnowSelected = false;

                List<String> listOfDays = new ArrayList<>(Arrays.asList(dayOptions));
                dayOptions = listOfDays.toArray(new String[0]);

                numberPicker.setMaxValue(dayOptions.length);
                numberPicker.setDisplayedValues(dayOptions);
                numberPicker.setWrapSelectorWheel(false);
                // Stored days equal the picker value, so 5 days puts the wheel back on value 5.
                numberPicker.setValue(periodPreferences.getIntroPeriodDays());

                headerText.setText(resources.getString(R.string.txt_periodDaysHint));
                selectionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    View.OnClickListener onDontKnowClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int visibility = View.VISIBLE;

            if (v == dontKnowLayout) {

                // Switches between the unknown state, with a tinted check and the picker and
                // divider hidden, and the picking state, with a plain ring and both shown.
                if (dontKnowSelected) {
                    statusImage.setColorFilter(null);
                    statusImage.setImageResource(R.drawable.round_ring_black);

                    dontKnowSelected = false;

                    headerText.setText(resources.getString(R.string.txt_periodDaysHint));

                    visibility = View.VISIBLE;

                    dividerLine.setVisibility(visibility);

                } else {

                    statusImage.setImageResource(R.drawable.icon_take);
                    statusImage.setColorFilter(null);
                    statusImage.setColorFilter(context.getResources().getColor(R.color.colorOrange), android.graphics.PorterDuff.Mode.SRC_ATOP);

                    dontKnowSelected = true;

                    headerText.setText(resources.getString(R.string.txt_PeriodDaysDontKnow));

                    visibility = View.GONE;
                    dividerLine.setVisibility(visibility);
                }

                // Capturing the layout before the visibility change lets the support transition
                // animate the picker collapsing or expanding.
                android.support.transition.TransitionManager.beginDelayedTransition(mainLayout);
                selectionLayout.setVisibility(visibility);
            }
        }
    };

    View.OnClickListener onNextClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // A new transaction is begun on each click, since a transaction can be committed only
            // once.
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

            if (v == nextButton) {

                // The picker value is stored as-is, e.g. value 5 saves 5 days; unknown saves -1.
                if (!dontKnowSelected) {
                    Logger.logError("ashahsjhhhhhhh", " days => " + numberPicker.getValue());

                    periodPreferences.setIntroPeriodDays(numberPicker.getValue());
                }
                else {
                    periodPreferences.setIntroPeriodDays(-1);
                }

                // Replaces this step in intro_frame with the cycle-length step, sliding in from
                // the right; this transaction makes no addToBackStack call.
                fragmentTransaction.replace(R.id.intro_frame, PeriodCycleFragment.newInstance(context, context.getResources(), screenWidth, screenHeight,
                        titleTypeface, bodyTypeface, numberTypeface, accentTypeface), "PeriodCycleFragment");
                fragmentTransaction.commit();

            }
        }
    };
}
