/*
 * Shows a fixed list of eight color themes and, on a tap, replaces the main container with a
 * SetThemeFragment for the chosen ThemeModel. Screen size and typefaces sit in static fields:
 * newInstance stores the caller's values, onAttach overwrites them from the attached activity, and
 * onItemClick passes them on. onCreateView builds the views in setupViews, which also reconfigures
 * MainActivity's shared title bar and fills the list, and then asks the shared ad manager for a
 * native ad. The ad callbacks reveal the hidden ad container on success, or retry the request once
 * on failure.
 */
package com.miterix.periodtracker.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.miterix.periodtracker.MainActivity;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.adapter.ThemeAdapter;
import com.miterix.periodtracker.ads.NativeAdListener;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.model.ThemeModel;
import com.miterix.periodtracker.util2.CommonUtils;

import java.util.ArrayList;

public class ThemeFragment extends Fragment implements AdapterView.OnItemClickListener, NativeAdListener {
    String tag = "ThemeFragment";
    private Context context;
    private Resources resources;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Static, so every instance and each newInstance call share and overwrite these values;
     * onAttach reassigns them from the attached activity.
     */
    private static Typeface regularTypeface, boldTypeface, semiboldTypeface, lightTypeface;
    private static int screenWidth, screenHeight;
    /**
     * Derived from screen width in readDisplaySize. They stay 0 until onAttach runs, which the
     * fragment lifecycle does before onCreateView calls setupViews.
     */
    private int smallPadding, largePadding;

    /**
     * loadThemes clears and refills this same list after it has been handed to the adapter, then
     * notifies the adapter.
     */
    private ArrayList<ThemeModel> themes = new ArrayList<>();
    private ThemeAdapter themeAdapter;
    /**
     * True until the first failed native ad load, allowing one retry per fragment instance.
     */
    private boolean adRetryPending = true;
    private FrameLayout nativeAdFrame;
    private LinearLayout nativeAdLayout;

    /**
     * Stores its arguments in static fields rather than in a Bundle; the Context and Resources
     * arguments are not kept, and the returned fragment holds no state of its own.
     */
    public static Fragment newInstance(Context context, Resources resources, int screenWidth1,
                                      int screenHeight1, Typeface regularTypeface1, Typeface boldTypeface1,
                                      Typeface semiboldTypeface1, Typeface lightTypeface1) {
        screenWidth = screenWidth1;
        screenHeight = screenHeight1;

        regularTypeface = regularTypeface1;
        boldTypeface = boldTypeface1;
        semiboldTypeface = semiboldTypeface1;
        lightTypeface = lightTypeface1;

        Fragment fragment = new ThemeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_theme, container, false);
        setupViews(view);

        // Requested after setupViews, so nativeAdFrame and nativeAdLayout exist before
        // onNativeAdLoaded uses them. The listener is a single field on the shared adManager, so
        // assigning this fragment replaces any earlier listener.
        MainActivity.adManager.requestNativeAd(getActivity(), "native_medium");
        MainActivity.adManager.nativeAdListener = this;

        return view;
    }

    @Override
    public void onAttach(Context context1) {
        super.onAttach(context1);

        // onAttach runs before onCreateView, so context, resources, fonts and paddings are ready
        // when setupViews needs them.
        context = context1;
        resources = context1.getResources();
        loadTypefaces();
        readDisplaySize();
    }

    @Override
    public void onNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd ad, String adUnitID) {
        // Fills nativeAdFrame with the ad inflated from native_ad_layout, then shows the wrapper
        // that setupViews hid.
        MainActivity.adManager.populateNativeAd(ad, R.layout.native_ad_layout, nativeAdFrame);
        nativeAdLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNativeAdFailed(String errorCode) {
        // retry loading the native ad only once
        if (adRetryPending) {
            // Cleared before the new request, so a second failure falls through without another
            // retry.
            adRetryPending = false;
            MainActivity.adManager.requestNativeAd(getActivity(), "native_medium");
            MainActivity.adManager.nativeAdListener = this;
        }
    }


    private void setupViews(View view) {

        nativeAdFrame = (FrameLayout) view.findViewById(R.id.frame_native);
        nativeAdLayout = (LinearLayout) view.findViewById(R.id.llNativeAd);
        // Kept hidden until an ad arrives, so no empty ad area shows while loading or after both
        // attempts fail.
        nativeAdLayout.setVisibility(View.GONE);

        // Marks the theme screen as current and sets up the title bar owned by MainActivity: back
        // is shown, and menu, subtitle, cancel and date frames are hidden.
        GlobalApplication.setCurrentScreen(GlobalApplication.themeScreen);

        MainActivity.titleText.setText(resources.getString(R.string.txt_theme));
        MainActivity.subTitleText.setVisibility(View.GONE);
        MainActivity.menuFrame.setVisibility(View.GONE);
        MainActivity.backFrame.setVisibility(View.VISIBLE);
        MainActivity.cancelFrame.setVisibility(View.GONE);
        MainActivity.currentDateFrame.setVisibility(View.GONE);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.Linear_theme);
        // Horizontal padding is small plus large; for example, a width of 1080 gives 16 + 33 = 49
        // px on each side.
        layout.setPadding(largePadding + smallPadding, 0, largePadding + smallPadding, 0);

        ListView themeListView = (ListView) view.findViewById(R.id.listView_theme);
        themeListView.setOnItemClickListener(this);

        // The adapter is built over the still-empty list; loadThemes fills the list afterwards and
        // notifies again.
        themeAdapter = new ThemeAdapter(context, screenWidth, screenHeight, themes,
                regularTypeface, boldTypeface, semiboldTypeface, lightTypeface);
        themeListView.setAdapter(themeAdapter);
        themeAdapter.notifyDataSetChanged();

        loadThemes();
    }

    private void loadThemes() {
        themes.clear();
        themes.add(new ThemeModel(1, false, "Cherry", "assets://bg_app.jpg", "#FF5239", "#FF4E3C",
                "#ff4242", "assets://bg_splash.jpg", "assets://img_center.png", "assets://drawer_img_1.jpg"));
        themes.add(new ThemeModel(2, false, "Deep Sky Blue", "assets://bg_app2.jpg", "#1485c0", "#00dbde",
                "#1485c0", "assets://bg_splash2.jpg", "assets://img_center_2.png", "assets://drawer_img_2.jpg"));
        themes.add(new ThemeModel(3, false, "Marine Green", "assets://bg_app3.jpg", "#24b5a9", "#2cdbcd",
                "#24b5a9", "assets://bg_splash3.jpg", "assets://img_center_3.png", "assets://drawer_img_3.jpg"));
        themes.add(new ThemeModel(4, false, "Sunshine Florist", "assets://bg_app4.jpg", "#ff9126", "#ffbd59",
                "#ff9126", "assets://bg_splash4.jpg", "assets://img_center_4.png", "assets://drawer_img_4.jpg"));
        themes.add(new ThemeModel(5, false, "Pink Sky", "assets://bg_app5.jpg", "#f37183", "#ffaeb8",
                "#f37183", "assets://bg_splash5.jpg", "assets://img_center_5.png", "assets://drawer_img_5.jpg"));
        themes.add(new ThemeModel(6, false, "Blue Sky", "assets://bg_app6.jpg", "#0084ff", "#00c6ff",
                "#0084ff", "assets://bg_splash6.jpg", "assets://img_center_6.png", "assets://drawer_img_6.jpg"));
        themes.add(new ThemeModel(7, false, "Deep Night", "assets://bg_app7.jpg", "#232526", "#414345",
                "#232526", "assets://bg_splash7.jpg", "assets://img_center_7.png", "assets://drawer_img_7.jpg"));
        themes.add(new ThemeModel(8, false, "Green Florist", "assets://bg_app8.jpg", "#02aab0", "#00cdac",
                "#02aab0", "assets://bg_splash8.jpg", "assets://img_center_8.png", "assets://drawer_img_8.jpg"));

        // Tells the adapter the list changed after it was attached.
        themeAdapter.notifyDataSetChanged();
    }

    private void loadTypefaces() {
        // Also takes the activity's support FragmentManager, which onItemClick needs; getActivity
        // is available here because onAttach calls this after super.onAttach. The transaction
        // begun here is replaced in onItemClick before it is ever used.
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        //create fonts
        regularTypeface = CommonUtils.loadRegularFont(context);
        boldTypeface = CommonUtils.loadBoldFont(context);
        semiboldTypeface = CommonUtils.loadSemiboldFont(context);
        lightTypeface = CommonUtils.loadLightFont(context);
    }

    private void readDisplaySize() {
        // Requires the context to be an Activity, or the cast fails; getWidth and getHeight give
        // pixel sizes.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Percentages of width, truncated to int: 1.5625 % and 3.125 %. For example, a width of
        // 720 gives 11.25 → 11 and 22.5 → 22.
        smallPadding = (int) (1.5625 * screenWidth / 100);
        largePadding = (int) (3.125 * screenWidth / 100);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new transaction for each tap, since a committed transaction cannot be reused.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        // position indexes themes directly, because the adapter is built over this list and no
        // header views are added.
        ThemeModel themeModel = themes.get(position);
        fragmentTransaction.replace(R.id.main_frame, SetThemeFragment.newInstance(context, context.getResources(), screenWidth,
                screenHeight, regularTypeface, boldTypeface, semiboldTypeface, lightTypeface, themeModel), "SetThemeFragment");
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, and that change can be lost if the state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
