/*
 * Builds the reminder settings screen, with two alert sections: one for period alerts and one for
 * ovulation alerts. Each section has a switch that saves its on/off flag in UserPrefs and shows or
 * hides that section's time row. Tapping a time row replaces main_frame with AlertTimeFragment,
 * and tapping a text row opens a dialog that edits and saves the reminder message. onAttach must
 * run before onCreateView, because it sets the context, preferences, fonts and size units that the
 * view setup reads. The screen also asks MainActivity.adLoader for a medium native ad, shows its
 * container once the ad loads, and retries one time after a failure.
 */
package com.miterix.periodtracker.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.transition.TransitionManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.miterix.periodtracker.MainActivity;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.ads.NativeAdListener;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;
import com.suke.widget.SwitchButton;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * Implements NativeAdListener so that MainActivity.adLoader can report the ad result back through
 * onNativeAdLoaded or onNativeAdFailed once this fragment is registered as its listener.
 */
public class NotificationFragment extends Fragment implements NativeAdListener {
    // Common UI Keys for all screens
    static Typeface typefaceRegular, typefaceBold, typefaceMedium, typefaceLight;
    /**
     * Static, so every instance shares the same values; newInstance writes them, computeDimensions
     * overwrites them with the display size, and they are passed on to AlertTimeFragment.
     */
    static int screenWidth, screenHeight;
    String tag = "NotificationFragment";
    private Context context;
    private Resources resources;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Pixel units derived as percentages of the screen size in computeDimensions; they stay zero
     * until onAttach has run.
     */
    private int spacingTiny, spacingSmall, widthUnit, smallHeightUnit, mediumHeightUnit, largeHeightUnit;
    private UserPrefs preferences;
    // Layout and Component on this Screen
    private LinearLayout mainLayout, periodTimeLayout, periodAlertTimeLayout, ovulationTimeLayout, ovulationAlertTimeLayout, nativeAdLayout, periodAlertLayout, ovulationAlertLayout;
    private TextView periodAlertText, ovulationAlertText;
    private AppCompatImageView periodTimeIcon, periodAlertIcon, ovulationTimeIcon, ovulationAlertIcon;
    /**
     * Starts true and is cleared by the first ad failure, which limits this instance to one retry.
     */
    private boolean nativeAdPending = true;
    private FrameLayout nativeAdFrame;
    /**
     * The framework recreates fragments through this no-argument constructor; the static fonts and
     * screen size keep whatever values they last had.
     */
    public NotificationFragment() {
        // Required empty public constructor
    }

    // Creating an instance of the fragment and receiving device dimensions and fonts from the caller
    public static Fragment newInstance(Context context,
                                Resources resources,
                                int screenWidth,
                                int screenHeight,
                                Typeface typefaceRegular,
                                Typeface typefaceBold,
                                Typeface typefaceMedium,
                                Typeface typefaceLight) {

        // Stored in static fields rather than an arguments bundle, so every instance sees the
        // values from the most recent call.
        NotificationFragment.screenWidth = screenWidth;
        NotificationFragment.screenHeight = screenHeight;
        NotificationFragment.typefaceRegular = typefaceRegular;
        NotificationFragment.typefaceBold = typefaceBold;
        NotificationFragment.typefaceMedium = typefaceMedium;
        NotificationFragment.typefaceLight = typefaceLight;

        // The fonts stored above are replaced again in initState when the fragment attaches.
        return new NotificationFragment();
    }

    // Creating View for the screen
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        // initViews reads the size units and preferences, so it depends on onAttach having run
        // first, which the fragment lifecycle guarantees.
        initViews(rootView);
        MainActivity.adLoader.requestNativeAd(getActivity(), "native_medium");
        // nativeAdListener is a single shared field on the loader, so whichever screen registered
        // last receives the callback.
        MainActivity.adLoader.nativeAdListener = this;
        return rootView;
    }

    // Collecting place holders for various UI States
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        resources = this.context.getResources();
        // Both calls need the context stored above; computeDimensions casts it to Activity, so the
        // host must be an Activity.
        initState();
        computeDimensions();
    }

    // Click listener opening the alert time screen for the period or ovulation alert
    View.OnClickListener alertTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes any open keyboard before the screen is replaced.
            CommonUtils.hideKeyboard((Activity) context);
            fragmentTransaction = fragmentManager.beginTransaction();
            // setCustomAnimations only applies to operations added after it, so it has to come
            // before the replace(...) calls.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            if (v == periodAlertTimeLayout) {
                // The final true argument opens AlertTimeFragment for the period alert; the
                // ovulation branch below passes false and uses the same "AlertTimeFragment" tag.
                fragmentTransaction.replace(R.id.main_frame, AlertTimeFragment.newInstance(context, resources,
                        screenWidth, screenHeight, typefaceRegular, typefaceBold, typefaceMedium, typefaceLight, true), "AlertTimeFragment");
            } else if (v == ovulationAlertTimeLayout) {
                fragmentTransaction.replace(R.id.main_frame, AlertTimeFragment.newInstance(context, resources,
                        screenWidth, screenHeight, typefaceRegular, typefaceBold, typefaceMedium, typefaceLight, false), "AlertTimeFragment");
            } else {
                // Any other view returns before commit(), leaving this transaction unused.
                return;
            }
            // commit schedules the replacement to run asynchronously on the main thread rather
            // than performing it immediately.
            fragmentTransaction.commit();
        }
    };
    View.OnClickListener alertToggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommonUtils.hideKeyboard((Activity) context);
            // These rows open the message dialog; turning alerts on and off is handled only by the
            // switch listeners in initViews.
            if (v == periodAlertLayout) {
                showReminderTextDialog(true);
            } else if (v == ovulationAlertLayout) {
                showReminderTextDialog(false);
            } else {
                return;
            }
        }
    };

    // Dialog for editing the reminder text
    @SuppressLint("SetTextI18n")
    private void showReminderTextDialog(final boolean isPeriod) {
        // A new dialog is built on each tap and is not kept after it is dismissed.
        final Dialog reminderTextDialog = new Dialog(context);
        // Removing the Dialog Title
        reminderTextDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Setting Dialog for layout
        reminderTextDialog.setContentView(R.layout.dialog_alerttext);
        // Wrapping the Dialog to its content
        reminderTextDialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Keeps the keyboard closed when the dialog opens and resizes the window when the keyboard
        // does appear.
        reminderTextDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Setting some Dialog Animation
        reminderTextDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // The holder gives the anonymous OK listener access to the dialog's views through one
        // final reference.
        final DialogViews views = new DialogViews();
        views.mainLayout = reminderTextDialog.findViewById(R.id.Linear_main);
        // For example, a width of 720 gives widthUnit = (int)(720 * 3.125 / 100) = 22, so the
        // dialog is 29 * 22 = 638 px wide.
        views.mainLayout.getLayoutParams().width = widthUnit * 29;
        // Vertical padding is 2 * medium + small; at a height of 1280, that is 2 * 26 + 13 = 65
        // px.
        views.mainLayout.setPadding(0, mediumHeightUnit + mediumHeightUnit + smallHeightUnit, 0, mediumHeightUnit + mediumHeightUnit + smallHeightUnit);
        views.editLayout = reminderTextDialog.findViewById(R.id.Linear_edtText);
        views.editLayout.getLayoutParams().width = widthUnit * 20;
        views.editLayout.setPadding(0, mediumHeightUnit + mediumHeightUnit + smallHeightUnit, 0, mediumHeightUnit + mediumHeightUnit + smallHeightUnit);
        views.editText = reminderTextDialog.findViewById(R.id.edtWeight);
        views.editText.setTypeface(typefaceBold);
        // Starts with the message currently shown on the matching label, trimmed.
        views.editText.setText("" + (isPeriod ? periodAlertText.getText().toString().trim() : ovulationAlertText.getText().toString().trim()));
        views.okButton = reminderTextDialog.findViewById(R.id.tv_Ok);
        views.okButton.setPadding(widthUnit * 5, largeHeightUnit, widthUnit * 5, largeHeightUnit);
        views.okButton.setTypeface(typefaceBold);
        ((GradientDrawable) views.okButton.getBackground()).setColor(Color.parseColor(preferences.getColorCode()));
        views.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard((Activity) context);
                // When the text is empty, the dialog stays open with an error on the field and
                // nothing is saved.
                if (showErrorIfEmpty(views.editText)) {
                    return;
                }
                if (isPeriod) {
                    // The trimmed text is saved first, and the label is then refilled from
                    // preferences so it shows exactly the stored value.
                    preferences.setPeriodAlertText("" + views.editText.getText().toString().trim());
                    periodAlertText.setText(preferences.getPeriodAlertText());
                } else {
                    preferences.setOvulationAlertText("" + views.editText.getText().toString().trim());
                    ovulationAlertText.setText(preferences.getOvulationAlertText());
                }
                reminderTextDialog.dismiss();
            }
        });
        // Hides the keyboard however the dialog closes, whether through OK or by being cancelled.
        reminderTextDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CommonUtils.hideKeyboard((Activity) context);
            }
        });
        reminderTextDialog.show();
    }

    // Validating user inputted Reminder Message; returns true when it is empty
    private boolean showErrorIfEmpty(EditText edtText) {
        // Text made only of whitespace counts as empty because it is trimmed before the
        // comparison.
        if (edtText.getText().toString().trim().equals("")) {
            edtText.setError(resources.getString(R.string.txt_ReminderTextNull));
            return true;
        }
        return false;
    }

    // Computing dimensions
    private void computeDimensions() {
        // Reads the default display, replacing any screen size given to newInstance.
        final WindowManager windowManager = ((Activity) context).getWindowManager();
        final Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // Widths use fixed percentages and truncate through the int cast; at a width of 720, tiny
        // = (int)2.25 = 2, small = (int)11.25 = 11 and widthUnit = 22.
        spacingTiny = (int) (screenWidth * 0.3125 / 100.0);
        spacingSmall = (int) (screenWidth * 1.5625 / 100.0);
        // At a height of 1280, small = (int)13.34 = 13, large = (int)21.33 = 21 and medium =
        // (int)26.66 = 26.
        smallHeightUnit = (int) (screenHeight * 1.042 / 100.0);
        largeHeightUnit = (int) (screenHeight * 1.6667 / 100.0);
        widthUnit = (int) (screenWidth * 3.125 / 100.0);
        mediumHeightUnit = (int) (screenHeight * 2.083 / 100.0);
    }

    /**
     * Clears each icon's filter, then tints it gray with SRC_ATOP so the icon keeps its shape and
     * takes the gray colour.
     */
    private void tintIcons() {
        periodTimeIcon.setColorFilter(null);
        periodTimeIcon.setColorFilter(resources.getColor(R.color.colorGray), PorterDuff.Mode.SRC_ATOP);

        periodAlertIcon.setColorFilter(null);
        periodAlertIcon.setColorFilter(resources.getColor(R.color.colorGray), PorterDuff.Mode.SRC_ATOP);

        ovulationTimeIcon.setColorFilter(null);
        ovulationTimeIcon.setColorFilter(resources.getColor(R.color.colorGray), PorterDuff.Mode.SRC_ATOP);

        ovulationAlertIcon.setColorFilter(null);
        ovulationAlertIcon.setColorFilter(resources.getColor(R.color.colorGray), PorterDuff.Mode.SRC_ATOP);
    }

    // Initializing the views
    private void initViews(View rootView) {
        // Records this screen as the current one in the application-wide state.
        GlobalApplication.setCurrentScreen(GlobalApplication.reminderScreen);


        nativeAdFrame = rootView.findViewById(R.id.frame_native);


        nativeAdLayout = rootView.findViewById(R.id.llNativeAd);
        // The ad container stays hidden until onNativeAdLoaded fills it.
        nativeAdLayout.setVisibility(View.GONE);

        // The toolbar views are static fields on MainActivity; on this screen only the title and
        // the back button remain visible.
        MainActivity.toolbarTitle.setText(resources.getString(R.string.menuReminder));
        MainActivity.toolbarLogo.setVisibility(GONE);
        MainActivity.toolbarMenu.setVisibility(GONE);
        MainActivity.toolbarBack.setVisibility(VISIBLE);
        MainActivity.toolbarEdit.setVisibility(GONE);
        MainActivity.toolbarShare.setVisibility(GONE);

        mainLayout = rootView.findViewById(R.id.Linear_main);
        mainLayout.setPadding(widthUnit + spacingSmall, mediumHeightUnit + smallHeightUnit, widthUnit + spacingSmall, mediumHeightUnit + smallHeightUnit);

        LinearLayout periodAlertHeaderLayout = rootView.findViewById(R.id.Linear_periodAlert);
        periodAlertHeaderLayout.setPadding(widthUnit, smallHeightUnit, widthUnit, smallHeightUnit);
        TextView periodAlertlabel = rootView.findViewById(R.id.tv_periodAlert);
        periodAlertlabel.setTypeface(typefaceBold);
        final SwitchButton periodSwitch = rootView.findViewById(R.id.switch_periodAlert);
        // Switch size is 3 units tall and 4.8 units wide; with widthUnit 22, that is 66 px by
        // (int)105.6 = 105 px.
        periodSwitch.getLayoutParams().height = widthUnit * 3;
        periodSwitch.getLayoutParams().width = (int) (widthUnit * 4.8);
        periodTimeLayout = rootView.findViewById(R.id.Linear_mainPeriod);
        LinearLayout fragmentNotificationPeriodLayout = rootView.findViewById(R.id.Linear_txtP);
        fragmentNotificationPeriodLayout.setPadding(widthUnit, 0, widthUnit, 0);
        periodAlertTimeLayout = rootView.findViewById(R.id.Linear_PAlertTime);
        periodAlertTimeLayout.setPadding(0, smallHeightUnit + smallHeightUnit, 0, smallHeightUnit + smallHeightUnit);
        periodAlertTimeLayout.setOnClickListener(alertTimeClickListener);
        TextView periodTimeLabel = rootView.findViewById(R.id.tv_PAlertTime);
        periodTimeLabel.setTypeface(typefaceBold);
        periodTimeIcon = rootView.findViewById(R.id.img_PAlertTime);
        // Each icon side is widthUnit + spacingSmall + 3 * spacingTiny; at a width of 720, that is
        // 22 + 11 + 6 = 39 px.
        periodTimeIcon.getLayoutParams().width = widthUnit + spacingSmall + spacingTiny + spacingTiny + spacingTiny;
        periodTimeIcon.getLayoutParams().height = widthUnit + spacingSmall + spacingTiny + spacingTiny + spacingTiny;

        LinearLayout Linear_PAlertText = rootView.findViewById(R.id.Linear_PAlertText);
        Linear_PAlertText.setPadding(0, smallHeightUnit + smallHeightUnit, 0, 0);
        periodAlertLayout = rootView.findViewById(R.id.llPAlert);
        ovulationAlertLayout = rootView.findViewById(R.id.llOalert);
        periodAlertLayout.setOnClickListener(alertToggleClickListener);
        ovulationAlertLayout.setOnClickListener(alertToggleClickListener);
        TextView periodAlertTiming = rootView.findViewById(R.id.tv_PAlertText);
        periodAlertTiming.setTypeface(typefaceBold);

        periodAlertIcon = rootView.findViewById(R.id.img_PAlertText);
        periodAlertIcon.getLayoutParams().width = widthUnit + spacingSmall + spacingTiny + spacingTiny + spacingTiny;
        periodAlertIcon.getLayoutParams().height = widthUnit + spacingSmall + spacingTiny + spacingTiny + spacingTiny;

        periodAlertText = rootView.findViewById(R.id.tv_PAlert_txt);
        periodAlertText.setTypeface(typefaceBold);
        periodAlertText.setPadding(0, 0, widthUnit + spacingSmall, smallHeightUnit);

        LinearLayout fragmentNotificationSpacingLayout = rootView.findViewById(R.id.Linear_Spacing);
        fragmentNotificationSpacingLayout.getLayoutParams().height = widthUnit + spacingSmall;
        LinearLayout fragmentNotificationOvulationAlertLayout = rootView.findViewById(R.id.Linear_ovalutionAlert);
        fragmentNotificationOvulationAlertLayout.setPadding(widthUnit, smallHeightUnit, widthUnit, smallHeightUnit);
        TextView ovulationAlertLabel = rootView.findViewById(R.id.tv_ovalutionAlert);
        ovulationAlertLabel.setTypeface(typefaceBold);

        final SwitchButton ovulationSwitch = rootView.findViewById(R.id.switch_ovalutionAlert);
        ovulationSwitch.getLayoutParams().height = widthUnit * 3;
        ovulationSwitch.getLayoutParams().width = (int) (widthUnit * 4.8);
        ovulationTimeLayout = rootView.findViewById(R.id.Linear_mainOvalution);
        LinearLayout fragmentNotificationOvulationAlertTextLayout = rootView.findViewById(R.id.Linear_txtO);
        fragmentNotificationOvulationAlertTextLayout.setPadding(widthUnit, 0, widthUnit, 0);
        ovulationAlertTimeLayout = rootView.findViewById(R.id.Linear_OAlertTime);
        ovulationAlertTimeLayout.setPadding(0, smallHeightUnit + smallHeightUnit, 0, smallHeightUnit + smallHeightUnit);
        ovulationAlertTimeLayout.setOnClickListener(alertTimeClickListener);
        TextView ovulationTimeLabel = rootView.findViewById(R.id.tv_OAlertTime);
        ovulationTimeLabel.setTypeface(typefaceBold);

        ovulationTimeIcon = rootView.findViewById(R.id.img_OAlertTime);
        ovulationTimeIcon.getLayoutParams().width = widthUnit + spacingSmall + spacingTiny + spacingTiny + spacingTiny;
        ovulationTimeIcon.getLayoutParams().height = widthUnit + spacingSmall + spacingTiny + spacingTiny + spacingTiny;
        LinearLayout Linear_OAlertText = rootView.findViewById(R.id.Linear_OAlertText);
        Linear_OAlertText.setPadding(0, smallHeightUnit + smallHeightUnit, 0, 0);
        TextView ovulationAlertTiming = rootView.findViewById(R.id.tv_OAlertText);
        ovulationAlertTiming.setTypeface(typefaceBold);

        ovulationAlertIcon = rootView.findViewById(R.id.img_OAlertText);
        ovulationAlertIcon.getLayoutParams().width = widthUnit + spacingSmall + spacingTiny + spacingTiny + spacingTiny;
        ovulationAlertIcon.getLayoutParams().height = widthUnit + spacingSmall + spacingTiny + spacingTiny + spacingTiny;

        ovulationAlertText = rootView.findViewById(R.id.tv_OAlert_txt);
        ovulationAlertText.setTypeface(typefaceBold);
        ovulationAlertText.setPadding(0, 0, widthUnit + spacingSmall, smallHeightUnit);

        tintIcons();

        // These values are applied before the change listeners below are attached, so the initial
        // setChecked calls never reach them.
        periodAlertText.setText(preferences.getPeriodAlertText());
        ovulationAlertText.setText(preferences.getOvulationAlertText());
        periodSwitch.setChecked(preferences.isPeriodAlert());
        ovulationSwitch.setChecked(preferences.isOvulationAlert());
        // The time row is shown only while its alert flag is saved as on.
        if (preferences.isPeriodAlert()) {
            periodTimeLayout.setVisibility(VISIBLE);
        } else {
            periodTimeLayout.setVisibility(GONE);
        }
        if (preferences.isOvulationAlert()) {
            ovulationTimeLayout.setVisibility(VISIBLE);
        } else {
            ovulationTimeLayout.setVisibility(GONE);
        }
        periodSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                preferences.setPeriodAlert(isChecked);
                // Starting the transition before the visibility change animates the row appearing
                // or collapsing inside mainLayout.
                TransitionManager.beginDelayedTransition(mainLayout);
                periodTimeLayout.setVisibility(isChecked ? VISIBLE : GONE);
            }
        });
        ovulationSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                preferences.setOvulationAlert(isChecked);
                TransitionManager.beginDelayedTransition(mainLayout);
                ovulationTimeLayout.setVisibility(isChecked ? VISIBLE : GONE);
            }
        });
    }

    // Intializing state for the Screen
    private void initState() {
        // getActivity is available here because onAttach has already called super.onAttach.
        fragmentManager = getActivity().getSupportFragmentManager();

        fragmentTransaction = fragmentManager.beginTransaction();
        // A new UserPrefs wrapper is created each time the fragment attaches.
        preferences = new UserPrefs(context);

        // Setting up Fonts
        NotificationFragment.typefaceRegular = CommonUtils.loadRegularFont(context);
        NotificationFragment.typefaceBold = CommonUtils.loadBoldFont(context);
        NotificationFragment.typefaceMedium = CommonUtils.loadSemiboldFont(context);
        NotificationFragment.typefaceLight = CommonUtils.loadLightFont(context);

    }

    @Override
    public void onNativeAdLoaded(UnifiedNativeAd ad, String size) {
        // The ad is placed into the frame first, and the container is revealed only after that.
        MainActivity.adLoader.populateNativeAd(ad, R.layout.native_ad_layout, nativeAdFrame);
        nativeAdLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNativeAdFailed(String size) {
        // Retrying the medium native ad once
        if (nativeAdPending) {
            nativeAdPending = false;
            MainActivity.adLoader.requestNativeAd(getActivity(), "native_medium");
            MainActivity.adLoader.nativeAdListener = this;
        }
    }


    /**
     * A non-static inner class whose package-private fields are filled in one by one inside
     * showReminderTextDialog.
     */
    public class DialogViews {
        EditText editText;
        TextView okButton;
        LinearLayout mainLayout, editLayout;
    }
}
