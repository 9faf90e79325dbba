/*
 * Runs the third intro step, where the user picks a cycle length from 21 to 45 days on a wheel
 * picker or marks it as unknown, then moves on to the birth-year step. onAttach loads the
 * preferences and fonts and turns the display size into padding fields; after that, onCreateView
 * calls setupViews to build the views and restore any earlier answer. A shared dontKnowSelected
 * flag links the code: setupViews sets it from a stored -1, the don't-know row toggles it, and the
 * next button reads it. If it is clear, the next button stores the picked day count and picker
 * index in UserPrefs; if set, it stores -1 and 0.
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

public class PeriodCycleFragment extends android.support.v4.app.Fragment {

    String tag = "PeriodCycleFragment";
    /**
     * Static, so every instance shares these values: newInstance sets them, onAttach then
     * overwrites them with the measured display size, and onNextClick forwards them to the next
     * step.
     */
    static int screenWidth, screenHeight;
    /**
     * loadDependencies reloads these on each attach, so the typefaces passed to newInstance are
     * replaced before setupViews uses them.
     */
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
     * Labels for picker values 1 to 25: picker value v shows dayOptions[v - 1], which is v + 20
     * days, so value 8 shows "28".
     */
    private String[] dayOptions = new String[25];

    /**
     * Set from a stored -1 in setupViews, flipped by onDontKnowClick, and read by onNextClick to
     * choose what to save.
     */
    private boolean dontKnowSelected = false;

    /**
     * Passes its settings through static fields rather than a Bundle; the context and resources
     * parameters are not kept.
     */
    public static android.support.v4.app.Fragment newInstance(Context context, Resources resources, int screenWidth, int screenHeight,
                                                       Typeface titleTypeface, Typeface bodyTypeface,
                                                       Typeface numberTypeface, Typeface accentTypeface) {

        PeriodCycleFragment.screenWidth = screenWidth;
        PeriodCycleFragment.screenHeight = screenHeight;
        PeriodCycleFragment.titleTypeface = titleTypeface;
        PeriodCycleFragment.bodyTypeface = bodyTypeface;
        PeriodCycleFragment.numberTypeface = numberTypeface;
        PeriodCycleFragment.accentTypeface = accentTypeface;

        return new PeriodCycleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_periodcycle, container, false);

        setupViews(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept because calculateSizes casts it to Activity and the click listeners use it to look
        // up resources.
        this.context = context;
        this.resources = context.getResources();

        loadDependencies();
        // setupViews reads the padding fields, so calculateSizes has to run before the view is
        // built.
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

        // The measured size replaces the static one, which is 0 in a restored fragment.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Paddings scale with the display and are truncated to whole pixels; on a 1080 x 1920
        // display, smallPadW = 1080 * 0.3125 / 100 = 3.375 -> 3 and smallPadH = 1920 * 0.2083 /
        // 100 = 3.99936 -> 3.
        smallPadW = (int) ((screenWidth * 0.3125) / 100);
        smallPadH = (int) ((screenHeight * 0.2083) / 100);

        // On the same display, largePadH = 20, largePadW = 33 (33.75 truncated) and mediumPadH =
        // 39 (39.99 truncated).
        largePadH = (int) ((screenHeight * 1.042) / 100);
        largePadW = (int) ((screenWidth * 3.125) / 100);
        mediumPadH = (int) ((screenHeight * 2.083) / 100);

    }

    @SuppressLint("SetTextI18n")
    private void setupViews(View view) {

        // Writes to IntroActivity's static back button, title and progress bar, so those must
        // already exist when this view is built.
        IntroActivity.backButton.setVisibility(View.VISIBLE);

        GlobalApplication.setIntroStep(GlobalApplication.cycleLengthStep);

        // The title and the progress bar both report step 3 of the four intro steps.
        IntroActivity.titleText.setText("Step 3 out of 4");
        IntroActivity.progressBar.setProgress(3.0f);

        mainLayout = (LinearLayout) view.findViewById(R.id.Linear_main);

        LinearLayout headLinear = (LinearLayout) view.findViewById(R.id.Linear_Header);
        // The horizontal inset is largePadW plus three smallPadW, e.g. 33 + 9 = 42 px on a
        // 1080-wide display.
        headLinear.setPadding(largePadW + (3 * smallPadW), 2 * mediumPadH, largePadW + (3 * smallPadW), 0);

        headerText = (TextView) view.findViewById(R.id.tv_header);
        headerText.setTypeface(bodyTypeface);
        headerText.setPadding(0, 0, 0, 2 * mediumPadH);

        dividerLine = (View) view.findViewById(R.id.view_Line);

        selectionLayout = (LinearLayout) view.findViewById(R.id.Linear_selection);

        // Entries 0 to 8 hold "21" to "29"; the loop below fills the rest.
        dayOptions[0] = "21";
        dayOptions[1] = "22";
        dayOptions[2] = "23";
        dayOptions[3] = "24";
        dayOptions[4] = "25";
        dayOptions[5] = "26";
        dayOptions[6] = "27";
        dayOptions[7] = "28";
        dayOptions[8] = "29";

        // remaining entries: 30 to 45 days
        int cycleDay = 29;
        // cycleDay is incremented before use, so index 9 gets 30 and index 24 gets 45, which fills
        // all 25 slots.
        for (int i = 9; i < 25; i++) {
            cycleDay++;
            dayOptions[i] = cycleDay + "";
        }

        numberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        // The picker is twenty medium paddings tall, e.g. 39 * 20 = 780 px on a 1920-high display.
        numberPicker.getLayoutParams().height = mediumPadH * 20;
        numberPicker.setWheelItemCount(7);
        // Picker values are 1-based and index dayOptions one below, so 1..25 covers every label;
        // the default value 8 shows "28".
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(dayOptions.length);
        numberPicker.setDisplayedValues(dayOptions);
        numberPicker.setValue(8);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setTypeface(numberTypeface);

        /** dont know layout **/
        dontKnowLayout = (LinearLayout) view.findViewById(R.id.Linear_dontKnow);
        dontKnowLayout.setPadding(largePadW, largePadH + (4 * smallPadH), largePadW, largePadH + (4 * smallPadH));
        dontKnowLayout.setOnClickListener(onDontKnowClick);

        statusImage = (AppCompatImageView) view.findViewById(R.id.img);
        // The status image is a square 1.7 times largePadW, e.g. (int) (33 * 1.7) = 56 px.
        statusImage.getLayoutParams().width = (int) (largePadW * 1.7);
        statusImage.getLayoutParams().height = (int) (largePadW * 1.7);

        TextView dontKnowIdea = (TextView) view.findViewById(R.id.tv_dontRemember);
        dontKnowIdea.setTypeface(bodyTypeface);
        dontKnowIdea.setPadding(largePadW, 0, 0, 0);

        LinearLayout SpacingLinear = (LinearLayout) view.findViewById(R.id.Linear_Spacing);
        SpacingLinear.setPadding(0, 0, 0, mediumPadH + largePadH);

        nextButton = (TextView) view.findViewById(R.id.tv_Next);
        nextButton.setTypeface(bodyTypeface);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setPadding(largePadW, largePadH + (3 * smallPadH), largePadW, largePadH + (3 * smallPadH));
        nextButton.setOnClickListener(onNextClick);

        // Restores an earlier answer only when the stored value is positive or -1; any other value
        // leaves the picker on 8 and the header text as inflated.
        if (periodPreferences.getIntroCycleDays() > 0
                || periodPreferences.getIntroCycleDays() == -1) {

            if (periodPreferences.getIntroCycleDays() == -1) {

                dontKnowSelected = true;

                // Shows the same tinted check, header and hidden picker that selecting unknown by
                // click produces, so a restored -1 looks the same as a fresh choice.
                statusImage.setImageResource(R.drawable.icon_take);
                statusImage.setColorFilter(null);
                statusImage.setColorFilter(context.getResources().getColor(R.color.colorOrange), android.graphics.PorterDuff.Mode.SRC_ATOP);

                headerText.setText(resources.getString(R.string.txt_periodCycleDonyKnow));
                selectionLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            } else {
                dontKnowSelected = false;

                List<String> listOfDays = new ArrayList<>(Arrays.asList(dayOptions));
                dayOptions = listOfDays.toArray(new String[0]);

                numberPicker.setMaxValue(dayOptions.length);
                numberPicker.setDisplayedValues(dayOptions);
                numberPicker.setWrapSelectorWheel(false);
                // The stored index is the raw picker value saved by onNextClick, not the day
                // count; e.g. 28 days was saved as index 8.
                numberPicker.setValue(periodPreferences.getIntroCycleDaysIndex());

                headerText.setText(resources.getString(R.string.txt_periodCycleHint));
                selectionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    View.OnClickListener onDontKnowClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int visibility = View.VISIBLE;

            if (v == dontKnowLayout) {

                // Toggles the state. When unknown is already selected, it goes back to the plain
                // ring and shows the picker again; otherwise it shows the orange check and hides
                // the picker.
                if (dontKnowSelected) {
                    statusImage.setColorFilter(null);
                    statusImage.setImageResource(R.drawable.round_ring_black);

                    dontKnowSelected = false;

                    headerText.setText(resources.getString(R.string.txt_periodCycleHint));

                    visibility = View.VISIBLE;

                    dividerLine.setVisibility(visibility);

                } else {

                    statusImage.setImageResource(R.drawable.icon_take);
                    // Clears any earlier filter, then tints with SRC_ATOP, which recolours only
                    // the drawable's opaque pixels.
                    statusImage.setColorFilter(null);
                    statusImage.setColorFilter(context.getResources().getColor(R.color.colorOrange), android.graphics.PorterDuff.Mode.SRC_ATOP);

                    dontKnowSelected = true;

                    headerText.setText(resources.getString(R.string.txt_periodCycleDonyKnow));

                    visibility = View.GONE;
                    dividerLine.setVisibility(visibility);
                }

                // Starting the delayed transition before changing selectionLayout's visibility
                // lets the framework animate the picker collapsing or expanding inside mainLayout.
                android.support.transition.TransitionManager.beginDelayedTransition(mainLayout);
                selectionLayout.setVisibility(visibility);
            }
        }
    };

    View.OnClickListener onNextClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // A transaction can be committed only once, so each click begins a new one.
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

            if (v == nextButton) {

                if (!dontKnowSelected) {
                    // Logs the value stored below: picker value 8 reads dayOptions[7], which
                    // parses to 28.
                    Logger.logError("ashahsjhhhhhhh", " cycle => " + Integer.parseInt(dayOptions[numberPicker.getValue()-1]));

                    // The picker index is kept so setupViews can put the wheel back, and the
                    // parsed day count is kept as the answer.
                    periodPreferences.setIntroCycleDaysIndex(numberPicker.getValue());
                    periodPreferences.setIntroCycleDays(Integer.parseInt(dayOptions[numberPicker.getValue()-1]));
                }
                else  {
                    periodPreferences.setIntroCycleDays(-1);
                    periodPreferences.setIntroCycleDaysIndex(0);
                }

                // Hands the shared static size and fonts to the birth-year step, sliding in from
                // the right; the tag lets the fragment manager find that step by name.
                fragmentTransaction.replace(R.id.intro_frame, BornYearFragment.newInstance(context, context.getResources(), screenWidth, screenHeight,
                        titleTypeface, bodyTypeface, numberTypeface, accentTypeface), "BornYearFragment");
                fragmentTransaction.commit();

            }
        }
    };
}
