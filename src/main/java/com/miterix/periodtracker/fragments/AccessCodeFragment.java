/*
 * Builds the access code settings screen: two switches, one for touch ID and one for the pass
 * code, each revealing its own section, plus a native ad area below. onAttach stores the context,
 * creates the preferences and fonts and computes pixel spacings, which setupViews then applies to
 * the inflated layout. The pass code switch is the only control here that writes preferences;
 * together with PassCodeActivity and onResume it keeps the access-code flag from staying on
 * without a saved pass code. Font and screen-size fields are static and shared by all instances.
 */
package com.miterix.periodtracker.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.miterix.periodtracker.MainActivity;
import com.miterix.periodtracker.PassCodeActivity;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.ads.NativeAdListener;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;
import com.suke.widget.SwitchButton;
import android.support.transition.TransitionManager;

public class AccessCodeFragment extends Fragment implements NativeAdListener {
    static Typeface typefaceRegular, typefaceBold, typefaceMedium, typefaceItalic;
    static int screenWidth, screenHeight;
    Resources resources;
    Context context;
    String TAG = "AccessCodeFragment";
    private int smallSpacing, mediumSpacing, mediumVerticalSpacing, smallVerticalSpacing;
    private UserPrefs settings;
    private SwitchButton passCodeSB;
    private LinearLayout main, mainManageLl, mainSetPassCodeLl;
    private AppCompatImageView setPassCodeIv, manageTouchIv;
    private boolean firstLoad=true;
    private LinearLayout llNativeAd;
    private FrameLayout frameLayNative;

    /**
     * Saves the passed screen size and fonts statically before creating the fragment; onAttach
     * then reloads the fonts and remeasures the display, replacing them.
     */
    public static Fragment newInstance(Context context, Resources resources, int screenWidth, int screenHeight, Typeface type_Regular,
                                Typeface type_Bold, Typeface type_Medium, Typeface type_Italic) {
        AccessCodeFragment.screenWidth = screenWidth;
        AccessCodeFragment.screenHeight = screenHeight;
        AccessCodeFragment.typefaceRegular = type_Regular;
        AccessCodeFragment.typefaceBold = type_Bold;
        AccessCodeFragment.typefaceMedium = type_Medium;
        AccessCodeFragment.typefaceItalic = type_Italic;
        return new AccessCodeFragment();
    }

    /**
     * Turns screen percentages into truncated pixel sizes. On a 1080 x 1920 display: smallSpacing
     * 16, mediumSpacing 33, smallVerticalSpacing (int) 20.0064 = 20 and mediumVerticalSpacing
     * (int) 39.9936 = 39. The cast requires context to be an Activity.
     */
    private void computeSpacing() {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        smallSpacing = (int) ((screenWidth * 1.5625) / 100);
        smallVerticalSpacing = (int) ((screenHeight * 1.042) / 100);
        mediumSpacing = (int) ((screenWidth * 3.125) / 100);
        mediumVerticalSpacing = (int) ((screenHeight * 2.083) / 100);
    }

    /**
     * Clears and re-applies a SRC_ATOP tint so the touch ID icon draws in light gray and the pass
     * code icon in black while keeping each icon's shape.
     */
    private void tintIcons() {
        manageTouchIv.setColorFilter(null);
        manageTouchIv.setColorFilter(resources.getColor(R.color.colorGrayLight), PorterDuff.Mode.SRC_ATOP);
        setPassCodeIv.setColorFilter(null);
        setPassCodeIv.setColorFilter(resources.getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
    }

    private void setupViews(View view) {
        // Records this screen with GlobalApplication and sets MainActivity's shared toolbar for a
        // sub-screen: back button visible, menu, subtitle and date hidden.
        GlobalApplication.setCurrentScreen(GlobalApplication.accessCodeScreen);
        MainActivity.titleText.setText(resources.getString(R.string.txt_accessCode));
        MainActivity.subTitleText.setVisibility(View.GONE);
        MainActivity.menuFrame.setVisibility(View.GONE);
        MainActivity.backFrame.setVisibility(View.VISIBLE);
        MainActivity.currentDateFrame.setVisibility(View.GONE);

        frameLayNative=(FrameLayout)view.findViewById(R.id.frame_native);

        llNativeAd=(LinearLayout)view.findViewById(R.id.llNativeAd);
        llNativeAd.setVisibility(View.GONE);
        main = (LinearLayout) view.findViewById(R.id.Linear_main);
        // With the sizes above this gives 49 px left and right, 59 px on top and 20 px on the
        // bottom.
        main.setPadding(mediumSpacing + smallSpacing, mediumVerticalSpacing + smallVerticalSpacing, mediumSpacing + smallSpacing, smallVerticalSpacing);


        //*****			Manage Touch Id			******//

        //TouchId Layout
        LinearLayout touchIdLayout = (LinearLayout) view.findViewById(R.id.Linear_TouchId);
        touchIdLayout.setPadding(mediumSpacing, smallVerticalSpacing, mediumSpacing, smallVerticalSpacing);

        //TouchId Title
        TextView touchIdTV = (TextView) view.findViewById(R.id.tv_TouchId);
        touchIdTV.setTypeface(typefaceBold);

        //Switch for touchId
        SwitchButton touchIdSB = (SwitchButton) view.findViewById(R.id.switch_TouchId);
        // Switch size scales with mediumSpacing: 33 gives a height of (int) 72.6 = 72 px and a
        // width of (int) 112.2 = 112 px.
        touchIdSB.getLayoutParams().height = (int) (mediumSpacing * 2.2);
        touchIdSB.getLayoutParams().width = (int) (mediumSpacing * 3.4);


        //Main Layout
        mainManageLl = (LinearLayout) view.findViewById(R.id.Linear_mainManageTouch);

        //ManageTouch Text Layout
        LinearLayout manageTouchLayout = (LinearLayout) view.findViewById(R.id.Linear_txtTouch);
        manageTouchLayout.setPadding(mediumSpacing, 0, mediumSpacing, 0);

        //ManageTouch Main Layout
        LinearLayout manageTouchIdLayout = (LinearLayout) view.findViewById(R.id.Linear_TouchManage);
        manageTouchIdLayout.setPadding(0, smallVerticalSpacing + smallVerticalSpacing, 0, smallVerticalSpacing + smallVerticalSpacing);

        //Text
        TextView manageTouchTV = (TextView) view.findViewById(R.id.tv_TouchManage);
        manageTouchTV.setTypeface(typefaceBold);

        //Icon
        manageTouchIv = (AppCompatImageView) view.findViewById(R.id.img_TouchManage);
        manageTouchIv.getLayoutParams().width = mediumSpacing + smallSpacing;
        manageTouchIv.getLayoutParams().height = mediumSpacing + smallSpacing;

        //Spacing
        LinearLayout spacingLayout = (LinearLayout) view.findViewById(R.id.Linear_Spacing);
        spacingLayout.getLayoutParams().height = mediumSpacing + smallSpacing;


        //**************			SetPasCode	  		*****************///

        //SetPassCode LAyout
        LinearLayout setPassCodeLayout = (LinearLayout) view.findViewById(R.id.Linear_PassCode);
        setPassCodeLayout.setPadding(mediumSpacing, smallVerticalSpacing, mediumSpacing, smallVerticalSpacing);

        //SetPasscode Title
        TextView setPassCodeTV = (TextView) view.findViewById(R.id.tv_PassCode);
        setPassCodeTV.setTypeface(typefaceBold);

        //Switch for pass Code
        passCodeSB = (SwitchButton) view.findViewById(R.id.switch_PassCode);
        // The pass code switch is larger than the touch ID switch: with mediumSpacing 33 it is 99
        // px high and (int) 158.4 = 158 px wide.
        passCodeSB.getLayoutParams().height = mediumSpacing * 3;
        passCodeSB.getLayoutParams().width = (int) (mediumSpacing * 4.8);

        //MainLayout
        mainSetPassCodeLl = (LinearLayout) view.findViewById(R.id.Linear_mainSetPassCode);
        LinearLayout setPassCodeTextLayout = (LinearLayout) view.findViewById(R.id.Linear_txtPassCode);
        setPassCodeTextLayout.setPadding(mediumSpacing, 0, mediumSpacing, 0);

        //open pass code screen
        setPassCodeTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), PassCodeActivity.class);
                // The overridePendingTransition call that follows must come right after
                // startActivity for the slide to apply to this launch.
                startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        LinearLayout setPassCodeLayoutIn = (LinearLayout) view.findViewById(R.id.Linear_SetPassCode);
        setPassCodeLayoutIn.setPadding(0, smallVerticalSpacing + smallVerticalSpacing, 0, smallVerticalSpacing + smallVerticalSpacing);

        //Text
        TextView setPassCodeInTV = (TextView) view.findViewById(R.id.tv_SetPassCode);
        setPassCodeInTV.setTypeface(typefaceBold);

        //icon
        setPassCodeIv = (AppCompatImageView) view.findViewById(R.id.img_SetPassCode);
        // Both section icons use the same square size, mediumSpacing + smallSpacing, which is 49
        // px on a 1080 px wide screen.
        setPassCodeIv.getLayoutParams().width = mediumSpacing + smallSpacing;
        setPassCodeIv.getLayoutParams().height = mediumSpacing + smallSpacing;


        //********			Text				*****************//

        //Text Layout
        LinearLayout txtLayout = (LinearLayout) view.findViewById(R.id.Linear_txt);
        txtLayout.setPadding(mediumSpacing, mediumVerticalSpacing, mediumSpacing, mediumVerticalSpacing);

        //Text
        TextView txtTV = (TextView) view.findViewById(R.id.tv_text);
        txtTV.setTypeface(typefaceRegular);


        //*******************		calling methods 	*************//
        tintIcons();


        //*******************		perform listeners 	**************//

        //initial pass code state
        passCodeSB.setChecked(settings.isAccessCodeEnabled());
        // The switch state is restored above before any change listener is attached, so restoring
        // it neither clears the pass code nor launches PassCodeActivity; the pass code section is
        // shown only when the flag is on.
        mainSetPassCodeLl.setVisibility(settings.isAccessCodeEnabled() ? View.VISIBLE : View.GONE);

        // Only the pass code switch writes the access-code flag through setAccessCodeEnabled, which
        // the pass code switch reads on the next setup and onResume() checks. The touch ID switch
        // shows or hides its own section.
        touchIdSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // beginDelayedTransition is called before the visibility change so that showing or
                // removing the section animates within main.
                TransitionManager.beginDelayedTransition(main);
                mainManageLl.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        //set check listener on PassCode
        passCodeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The flag is saved first, so it is already on when PassCodeActivity opens; if no
                // pass code gets saved there, onResume turns the switch back off.
                settings.setAccessCodeEnabled(isChecked);
                TransitionManager.beginDelayedTransition(main);
                mainSetPassCodeLl.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if(isChecked){
                    // Turning the switch on clears the stored pass code first. It stays empty
                    // until the pass code screen saves a new one, and onResume() treats an empty pass
                    // code as not set.
                    settings.setPassCode("");
                    // Launched every time the switch turns on, with the same slide animation as
                    // tapping the row.
                    Intent intent=new Intent(getActivity(),PassCodeActivity.class);
                startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }
            }
        });
    }

    /**
     * Expects the context field to be set already; onAttach assigns it before calling this.
     */
    private void initSettings() {
        settings = new UserPrefs(context);
        resources = context.getResources();

        typefaceRegular = CommonUtils.loadRegularFont(context);
        typefaceBold = CommonUtils.loadBoldFont(context);
        typefaceMedium = CommonUtils.loadSemiboldFont(context);
        typefaceItalic = CommonUtils.loadLightFont(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accesscode, container, false);
        setupViews(view);
        // Requests a native ad once the views exist, then makes this fragment the manager's single
        // listener, replacing the previous screen's.
        MainActivity.adManager.requestNativeAd(getActivity(), "native_medium");
        MainActivity.adManager.nativeAdListener =this;
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // resources is needed by setupViews and tintIcons; initSettings assigns it again from the
        // same context.
        resources = context.getResources();
        initSettings();
        computeSpacing();
    }

    @Override
    public void onNativeAdLoaded(UnifiedNativeAd mNativeAd, String code) {
        MainActivity.adManager.populateNativeAd(mNativeAd,R.layout.native_ad_layout,frameLayNative);
        // The ad container hidden in setupViews is shown only once the ad has been placed into
        // frameLayNative.
        llNativeAd.setVisibility(View.VISIBLE);
    }



    @Override
    public void onNativeAdFailed(String code) {
        // Only the first failure triggers a second request; after that the ad area stays hidden.
        if(firstLoad) {
            firstLoad = false;
            MainActivity.adManager.requestNativeAd(getActivity(), "native_medium");
            MainActivity.adManager.nativeAdListener =this;
        }
    }

    @Override
    public void onResume() {
        //if access code is enabled and no pass code set then disable access code option
		if (settings.isAccessCodeEnabled() && settings.getPassCode().equals("")) {
            // Runs on first display and again on returning from PassCodeActivity; an empty stored
            // pass code here means none was saved after the switch turned on, so the switch is set
            // back to off.
            passCodeSB.setChecked(false);

        }
        super.onResume();
    }

}
