/*
 * Runs the first intro step, where the user picks the start date of their last period on a
 * calendar or marks that they don't know it. onAttach stores the context and builds the
 * preferences, fonts and screen-relative paddings. onCreateView then styles the views and restores
 * any answer already saved, before any click handler can run. Two listeners and the calendar
 * callback share the flags dontKnowSelected, dateSelected, showNextOnLoad and the string
 * selectedDate, which together decide when Next is shown. Next saves either the date or the
 * "is_dontKnow" marker and replaces this step with PeriodDaysFragment.
 */
package com.miterix.periodtracker.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solsalix.calendarview_intro.view.CalendarView;

import android.support.transition.TransitionManager;
import com.miterix.periodtracker.IntroActivity;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;
import com.miterix.periodtracker.util2.Logger;

import java.util.Calendar;
import java.util.Date;

public class PeriodStartFragment extends Fragment {

    String TAG = "PeriodStartFragment";

    private LinearLayout mainLayout;
    private Context context;
    private UserPrefs preferences;
    private Resources resources;
    private int tinyPadX, tinyPadY, padX, padY, largePadY, mediumPadY;

    private android.support.v4.app.FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private TextView headerText, nextButton;
    private LinearLayout selectionLayout, dontKnowLayout;
    private AppCompatImageView iconImage;
    private CalendarView calendarView;
    /**
     * True only while no answer was stored when the view was built; the don't-know toggle uses it
     * to decide whether turning the toggle off should hide Next.
     */
    private boolean showNextOnLoad = false;
    /**
     * dateSelected reflects only calendar taps in this view, so a date restored from preferences
     * leaves it false.
     */
    private boolean dontKnowSelected = false, dateSelected = false;
    /**
     * Holds the chosen date in commonDateFormat, or "" when no date is chosen.
     */
    private String selectedDate = "";
    /**
     * Static, so every instance shares these; newInstance writes them and onAttach overwrites the
     * dimensions and fonts with freshly read values.
     */
    static int displayWidth, displayHeight;
    static Typeface fontRegular, fontMedium, fontItalic, fontSemiBold;


    public static Fragment newInstance(Context context, Resources resources, int displayWidth, int displayHeight, Typeface fontRegular, Typeface fontMedium,
                                Typeface fontItalic, Typeface fontSemiBold) {

        PeriodStartFragment.displayWidth = displayWidth;
        PeriodStartFragment.displayHeight = displayHeight;
        PeriodStartFragment.fontRegular = fontRegular;
        PeriodStartFragment.fontMedium = fontMedium;
        PeriodStartFragment.fontItalic = fontItalic;
        PeriodStartFragment.fontSemiBold = fontSemiBold;

        return new PeriodStartFragment();
    }

    @SuppressWarnings("deprecation")
    private void initDimensions() {
        // The context stored in onAttach is the host activity, which is why the cast is allowed.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();

        // Each padding is a fixed percentage of the screen, truncated by the int cast; on
        // 1080x1920 this gives tinyPadX 3, padX 33, tinyPadY 3, mediumPadY 12, padY 20 and
        // largePadY 39.
        tinyPadX = (int) (displayWidth * 0.3125 / 100.0);
        tinyPadY = (int) (displayHeight * 0.2083 / 100.0);
        mediumPadY = (int) (displayHeight * 0.625 / 100.0);
        padY = (int) (displayHeight * 1.042 / 100.0);
        padX = (int) (displayWidth * 3.125 / 100.0);
        largePadY = (int) (displayHeight * 2.083 / 100.0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_periodstart, container, false);
        // Set before setupViews, which clears it again when a stored answer exists.
        showNextOnLoad = true;

        setupViews(view);

        return view;
    }


    @SuppressLint("SetTextI18n")
    private void setupViews(View view) {
        // These are static widgets of IntroActivity, so they must already exist when this view is
        // built; the back button is hidden because this is the first step.
        IntroActivity.backButton.setVisibility(View.INVISIBLE);
        GlobalApplication.setIntroStep(GlobalApplication.periodStartStep);
        IntroActivity.titleText.setText("Step 1 out of 4");
        IntroActivity.progressBar.setProgress(1.0F);

        mainLayout = view.findViewById(R.id.Linear_main);

        //////////////////////////////////////// setup top layout
        LinearLayout topLayout = view.findViewById(R.id.Linear_Header);
        // On a 1080x1920 screen this gives 33+3*3=42 px on each side and 39+20+2*3=65 px on top.
        topLayout.setPadding(padX + tinyPadX + tinyPadX + tinyPadX, largePadY + padY + tinyPadY + tinyPadY, padX + tinyPadX + tinyPadX + tinyPadX, largePadY);

        //////////////////////////////////////// setup header text
        headerText = view.findViewById(R.id.tv_header);
        headerText.setTypeface(fontMedium);
        headerText.setPadding(0, 0, 0, mediumPadY + largePadY);

        //////////////////////////////////////// setup selection layout
        selectionLayout = view.findViewById(R.id.Linear_selection);
        dontKnowLayout = view.findViewById(R.id.Linear_dontKnow);
        dontKnowLayout.setPadding(padX, padY + tinyPadY + tinyPadY + tinyPadY + tinyPadY,
                padX, padY + tinyPadY + tinyPadY + tinyPadY + tinyPadY);
        dontKnowLayout.setOnClickListener(dontKnowClickListener);

        //////////////////////////////////////// setup icon Image, texts and calendar
        iconImage = view.findViewById(R.id.img);
        // Square icon sized from the horizontal padding, e.g. 33*1.7=56.1 truncated to 56 px.
        iconImage.getLayoutParams().width = (int) (padX * 1.7);
        iconImage.getLayoutParams().height = (int) (padX * 1.7);

        TextView dontRemember = view.findViewById(R.id.tv_dontRemember);
        dontRemember.setTypeface(fontMedium);
        dontRemember.setPadding(padX, 0, 0, 0);

        LinearLayout spacingLayout = view.findViewById(R.id.Linear_Spacing);
        spacingLayout.setPadding(0, 0, 0, largePadY + padY);

        nextButton = view.findViewById(R.id.tv_Next);
        nextButton.setTypeface(fontMedium);
        nextButton.setPadding(padX, padY + tinyPadY + tinyPadY + tinyPadY,
                padX, padY + tinyPadY + tinyPadY + tinyPadY);
        nextButton.setOnClickListener(nextClickListener);

        calendarView = view.findViewById(R.id.calendarView);
        calendarView.setSingleSelection(true);
        calendarView.setDisableNextLoad(false);

        // The stored value is "" when nothing was answered, "is_dontKnow" after a don't-know
        // answer, or otherwise a date in commonDateFormat.
        if (!preferences.getIntroPeriodStart().equals("")) {
            if (preferences.getIntroPeriodStart().equals("is_dontKnow")) {
                //////// dontKnow selected
                dontKnowSelected = true;
                iconImage.setImageResource(R.drawable.icon_take);
                // Clearing the filter first drops any earlier tint; SRC_ATOP then paints orange
                // only over the icon's visible pixels.
                iconImage.setColorFilter(null);
                iconImage.setColorFilter(context.getResources().getColor(R.color.colorOrange), PorterDuff.Mode.SRC_ATOP);
                headerText.setText(resources.getString(R.string.txt_periodStartDontKnow));
                // With don't-know chosen, the calendar section is hidden.
                selectionLayout.setVisibility(View.GONE);
            } else {
                ////////// date selected
                selectedDate = preferences.getIntroPeriodStart();
                dontKnowSelected = false;
                // Each call reformats the stored date down to one field, e.g. "05" for the day,
                // which parseInt turns into 5 for selectDate.
                calendarView.selectDate(
                        Integer.parseInt(CommonUtils.convertDateFormat(preferences.getIntroPeriodStart(), context.getResources().getString(R.string.commonDateFormat), "dd")),
                        Integer.parseInt(CommonUtils.convertDateFormat(preferences.getIntroPeriodStart(), context.getResources().getString(R.string.commonDateFormat), "MM")),
                        Integer.parseInt(CommonUtils.convertDateFormat(preferences.getIntroPeriodStart(), context.getResources().getString(R.string.commonDateFormat), "yyyy")));
                headerText.setText(resources.getString(R.string.txt_periodStartHint));
                selectionLayout.setVisibility(View.VISIBLE);
            }
            // With a stored answer, Next is visible from the start and the load-time hide rule is
            // turned off.
            showNextOnLoad = false;
            nextButton.setVisibility(View.VISIBLE);
        }
        calendarView.setVisibility(View.VISIBLE);
        calendarView.setOnDayClickListener(new CalendarView.OnDayClickListener() {
            @Override
            public void onDayClick(int day, int month, int year, boolean selected) {
                // The date is built without zero padding, so the 5th of month 3 gives "…-3-5".
                // selectedDate is saved zero-padded in commonDateFormat, as EditCalActivity does.
                Date dateObject = CommonUtils.parseDate(year + "-" + month + "-" + day, context.getResources().getString(R.string.commonDateFormat));
                // A tapped day after the current moment changes nothing: no selection, no Next
                // change.
                if (!dateObject.after(Calendar.getInstance().getTime())) {
                    // selected marks a tap on the day already selected. That tap clears the
                    // selection and hides Next.
                    if (selected) {
                        ///////////////// already current selected so now reverse it
                        dateSelected = false;
                        calendarView.deselectDate(day, month, year);
                        // The visibility check keeps a transition from starting when Next is
                        // already hidden.
                        if (nextButton.getVisibility() == View.VISIBLE) {

                            TransitionManager.beginDelayedTransition(mainLayout);
                            nextButton.setVisibility(View.GONE);
                        }
                        selectedDate = "";
                    } else {
                        //////////////// select the current date
                        dateSelected = true;
                        calendarView.selectDate(day, month, year);
                        if (nextButton.getVisibility() == View.GONE) {
                            TransitionManager.beginDelayedTransition(mainLayout);
                            nextButton.setVisibility(View.VISIBLE);
                        }
                        // Using commonDateFormat as both input and output rewrites the unpadded
                        // string into the stored form.
                        selectedDate = CommonUtils.convertDateFormat(year + "-" + month + "-" + day, resources.getString(R.string.commonDateFormat), resources.getString(R.string.commonDateFormat));
                    }
                }
            }
        });
    }

    /**
     * Toggles the don't-know state, swapping the icon, header text and calendar visibility, and
     * shows or hides Next to match.
     */
    View.OnClickListener dontKnowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == dontKnowLayout) {
                if (dontKnowSelected) {
                    iconImage.setColorFilter(null);
                    // Back to the plain ring icon with no tint.
                    iconImage.setImageResource(R.drawable.round_ring_black);
                    dontKnowSelected = false;
                    headerText.setText(resources.getString(R.string.txt_periodStartHint));

                    TransitionManager.beginDelayedTransition(mainLayout);
                    selectionLayout.setVisibility(View.VISIBLE);
                    // No date tapped in this view: Next is hidden if no answer was stored on load,
                    // or if the stored answer is empty or don't-know. A stored date keeps Next
                    // visible, because selectedDate still holds it.
                    if (!dateSelected) {
                        if (showNextOnLoad && nextButton.getVisibility() == View.VISIBLE) {

                            TransitionManager.beginDelayedTransition(mainLayout);
                            nextButton.setVisibility(View.GONE);
                        }
                        if ((preferences.getIntroPeriodStart().equals("") || preferences.getIntroPeriodStart().equals("is_dontKnow")) &&
                                nextButton.getVisibility() == View.VISIBLE) {

                            TransitionManager.beginDelayedTransition(mainLayout);
                            nextButton.setVisibility(View.GONE);
                        }
                    } else {
                        // A tapped date is still chosen, so Next must stay available.
                        if (nextButton.getVisibility() == View.GONE) {

                            TransitionManager.beginDelayedTransition(mainLayout);
                            nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    iconImage.setImageResource(R.drawable.icon_take);
                    iconImage.setColorFilter(null);
                    iconImage.setColorFilter(context.getResources().getColor(R.color.colorOrange), PorterDuff.Mode.SRC_ATOP);
                    dontKnowSelected = true;
                    headerText.setText(resources.getString(R.string.txt_periodStartDontKnow));

                    TransitionManager.beginDelayedTransition(mainLayout);
                    selectionLayout.setVisibility(View.GONE);
                    // Choosing don't-know is a full answer, so Next is always shown.
                    if (nextButton.getVisibility() == View.GONE) {

                        TransitionManager.beginDelayedTransition(mainLayout);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A committed transaction can't be reused, so each click begins a new one; the slide
            // animations must be set before replace.
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            if (view == nextButton) {
                // Anything other than a real chosen date, including a don't-know answer, is saved
                // as "is_dontKnow", and setLastRememberDate records which case applied.
                if (!dontKnowSelected && !selectedDate.equalsIgnoreCase("") && selectedDate != null) {
                    preferences.setIntroPeriodStart(selectedDate);
                    preferences.setLastRememberDate(true);
                } else {
                    preferences.setIntroPeriodStart("is_dontKnow");
                    preferences.setLastRememberDate(false);
                }

                // Passes the shared dimensions and fonts on, so the next step starts with the same
                // values.
                fragmentTransaction.replace(R.id.intro_frame, PeriodDaysFragment.newInstance(context, context.getResources(), displayWidth, displayHeight,
                        fontRegular, fontMedium, fontItalic, fontSemiBold), "PeriodDaysFragment");
                fragmentTransaction.commit();
            }
        }
    };

    private void initDependencies() {
        // getActivity is non-null here because this runs from onAttach after super.onAttach.
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        preferences = new UserPrefs(context);
        // Replaces the fonts passed to newInstance with ones loaded from CommonUtils.
        fontRegular = CommonUtils.loadRegularFont(context);
        fontMedium = CommonUtils.loadBoldFont(context);
        fontItalic = CommonUtils.loadSemiboldFont(context);
        fontSemiBold = CommonUtils.loadLightFont(context);
    }

    @Override
    public void onAttach(Context context) {
        // context and resources are set before initDependencies and initDimensions, which both
        // read them; onCreateView later relies on everything built here.
        super.onAttach(context);
        this.context = context;
        resources = context.getResources();
        initDependencies();
        initDimensions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs each time the fragment resumes.
        Logger.logError("onResumeee", " called----- ");
    }
}
