/*
 * Builds the About screen: it sets the shared toolbar in MainActivity, lays out a fixed
 * description and two share icons sized from the screen width, and shows a native ad once one
 * loads. onAttach must run first, since it creates the preferences and fonts and computes the
 * pixel spacings that setupViews reads from fields. onCreateView then builds the views and
 * requests an ad, registering this fragment as the ad manager's listener, which calls back into
 * onNativeAdLoaded or onNativeAdFailed. Font and screen-size fields are static, so every instance
 * reads whatever was stored last.
 */
package com.miterix.periodtracker.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.widget.Toast;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.miterix.periodtracker.MainActivity;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.ads.NativeAdListener;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;

public class AboutUsFragment extends Fragment implements NativeAdListener {
    public static String TAG = "AboutUsFragment";
    public static Typeface typefaceRegular, typefaceBold, typefaceMedium, typefaceItalic;
    public static int screenWidth, screenHeight;
    private Context context;
    private int smallSpacing, verticalSpacing, horizontalSpacing;
    private UserPrefs settings;
    private AppCompatImageView ivFacebook, ivTwitter;
    private boolean firstLoad = true;
    private LinearLayout llNativeAd;
    private FrameLayout frameLayNative;

    /**
     * Stores the given screen size and fonts in static fields and returns a new fragment; onAttach
     * later reloads the fonts and measures the display again, overwriting those values.
     */
    public static Fragment newInstance(Context context, Resources resources, int screenWidth, int screenHeight, Typeface type_Regular,
                                Typeface type_Bold, Typeface type_Medium, Typeface type_Italic) {
        AboutUsFragment.screenWidth = screenWidth;
        AboutUsFragment.screenHeight = screenHeight;
        AboutUsFragment.typefaceRegular = type_Regular;
        AboutUsFragment.typefaceBold = type_Bold;
        AboutUsFragment.typefaceMedium = type_Medium;
        AboutUsFragment.typefaceItalic = type_Italic;
        return new AboutUsFragment();
    }

    @SuppressLint("SetTextI18n")
    private void setupViews(View view, Context context) {
        //toolbar
        MainActivity.titleText.setText(context.getResources().getString(R.string.menuAbout));
        MainActivity.subTitleText.setVisibility(View.GONE);
        MainActivity.menuFrame.setVisibility(View.VISIBLE);
        MainActivity.backFrame.setVisibility(View.GONE);
        MainActivity.currentDateFrame.setVisibility(View.GONE);

        frameLayNative=(FrameLayout)view.findViewById(R.id.frame_native);

        llNativeAd=(LinearLayout)view.findViewById(R.id.llNativeAd);
        // Kept hidden until onNativeAdLoaded fills frameLayNative, so no empty ad box shows when
        // no ad arrives.
        llNativeAd.setVisibility(View.GONE);




        //*********    SETTING MARGINS 	**************//


        //Main Linear
        LinearLayout main = (LinearLayout) view.findViewById(R.id.Linear_main);
        // Padding comes from computeSpacing; on a 1080 x 1920 display this is 33 px left and right
        // and (int) 39.9936 = 39 px top and bottom.
        main.setPadding(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);

        //TextView for details
        TextView txt = (TextView) view.findViewById(R.id.txt_about);
        txt.setTypeface(typefaceRegular);
        txt.setText("We are Example Studio!, A firm specialising in mobile applications and games. We shape rough ideas into finished products. With our awesome programming skills, client care and love for designs, you can say your idea is in best hands and your life gets easy.\n" +
                "We work with businesses and individuals, from small scale to large scale. We believe in pushing and pursuing the most compelling solutions that are possible in mobile applications and games.");


        //Linear for share us section
        TextView tvShare = (TextView) view.findViewById(R.id.tv_share);
        tvShare.setTypeface(typefaceBold);
        // The stored color code must be a string Color.parseColor accepts, such as "#RRGGBB", or
        // it throws IllegalArgumentException.
        tvShare.setTextColor(Color.parseColor(settings.getColorCode()));

        LinearLayout shareLinear = (LinearLayout) view.findViewById(R.id.Linear_fb);
        shareLinear.setPadding(0, 0, smallSpacing, 0);

        ivFacebook = (AppCompatImageView) view.findViewById(R.id.img_fb);
        // Icons are square at 3.5 times horizontalSpacing; with horizontalSpacing 33 that is (int)
        // 115.5 = 115 px per side.
        ivFacebook.getLayoutParams().height = (int) (horizontalSpacing * 3.5);
        ivFacebook.getLayoutParams().width = (int) (horizontalSpacing * 3.5);
        ivFacebook.setOnClickListener(socialClickListener);

        LinearLayout twitterLinear = (LinearLayout) view.findViewById(R.id.Linear_twitter);
        twitterLinear.setPadding(smallSpacing, 0, 0, 0);

        ivTwitter = (AppCompatImageView) view.findViewById(R.id.img_twitter);
        ivTwitter.getLayoutParams().height = (int) (horizontalSpacing * 3.5);
        ivTwitter.getLayoutParams().width = (int) (horizontalSpacing * 3.5);
        ivTwitter.setOnClickListener(socialClickListener);

        // Runs after both icon fields are assigned, since tintSocialIcons dereferences them.
        tintSocialIcons();
    }

    private void initSettings(Context context) {
        settings = new UserPrefs(context);

        typefaceRegular = CommonUtils.loadRegularFont(context);
        typefaceBold = CommonUtils.loadBoldFont(context);
        typefaceMedium = CommonUtils.loadSemiboldFont(context);
        typefaceItalic = CommonUtils.loadLightFont(context);
    }

    /**
     * Tells the two icons apart by reference; both branches need a network connection and
     * otherwise show a short toast instead of sharing. The shared link is the Play Store page
     * built from this app's package name.
     */
    View.OnClickListener socialClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            if (view == ivFacebook) {
                if (CommonUtils.isNetworkAvailable(context)) {
                    CommonUtils.shareOnFacebook(context, "", "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                } else {
                    Toast.makeText(context, "Internet not available", Toast.LENGTH_SHORT).show();
                }
            } else if (view == ivTwitter) {
                if (CommonUtils.isNetworkAvailable(context)) {
                    CommonUtils.shareOnTwitter(context, "I am using Period Tracker app. app schedule in the times to remind you throughout the day. great app to help you " + "Download app",
                            "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName(), "", "");
                } else {
                    Toast.makeText(context, "Internet not available", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Clears any earlier filter and tints both icons with the user's color using SRC_ATOP, which
     * recolors only the icon's drawn pixels and keeps their transparency.
     */
    private void tintSocialIcons() {
        ivFacebook.setColorFilter(null);
        ivFacebook.setColorFilter(Color.parseColor(settings.getColorCode()), PorterDuff.Mode.SRC_ATOP);
        ivTwitter.setColorFilter(null);
        ivTwitter.setColorFilter(Color.parseColor(settings.getColorCode()), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Converts screen percentages into pixels, truncating toward zero: on a 1080 px wide screen
     * smallSpacing is (int) 16.875 = 16 and horizontalSpacing is (int) 33.75 = 33. The cast to
     * Activity means the attaching context must be an Activity.
     */
    private void computeSpacing(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        smallSpacing = (int) ((screenWidth * 1.5625) / 100);
        horizontalSpacing = (int) ((screenWidth * 3.125) / 100);
        verticalSpacing = (int) ((screenHeight * 2.083) / 100);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aboutus, container, false);
        setupViews(view, context);
        // The manager keeps one listener field, so setting it here replaces whichever screen
        // registered before; its callbacks then update this fragment's views.
        MainActivity.adManager.requestNativeAd(getActivity(), "native_medium");
        MainActivity.adManager.nativeAdListener =this;

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // Settings must exist before onCreateView, because setupViews and tintSocialIcons read the
        // color code from them.
        initSettings(context);
        computeSpacing(context);
    }

    @Override
    public void onNativeAdLoaded(UnifiedNativeAd nativeAd, String code) {
        MainActivity.adManager.populateNativeAd(nativeAd,R.layout.native_ad_layout,frameLayNative);

        llNativeAd.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNativeAdFailed(String code) {
        // firstLoad allows exactly one retry: the first failure requests another ad, a second
        // failure does nothing and the ad area stays hidden.
        if (firstLoad) {
            firstLoad = false;
            MainActivity.adManager.requestNativeAd(getActivity(), "native_medium");
            MainActivity.adManager.nativeAdListener =this;
        }
    }
}
