/*
 * Shows the saved alert times for either period or ovulation reminders in a wrapping list, with a
 * native ad area that appears once an ad loads. setupViews builds the adapter over the alertTimes
 * list and reloadAlertTimes fills it from PeriodDbHelper, choosing the query by the static
 * isPeriod flag. Because isPeriod and the fonts are static, the most recent newInstance call
 * decides which list an instance loads when its views are built.
 */
package com.miterix.periodtracker.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.miterix.periodtracker.MainActivity;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.ads.NativeAdListener;
import com.miterix.periodtracker.adapter.AlertTimeAdapter;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.model.AlertTime;
import com.miterix.periodtracker.util2.CommonUtils;
import com.miterix.periodtracker.widget.WrappingListView;

import java.util.ArrayList;

/**
 * Lists alert times for either period or ovulation notifications, chosen by isPeriod.
 * Context, resources, the database helper and spacing are filled in onAttach before onCreateView.
 */
public class AlertTimeFragment extends Fragment implements NativeAdListener {
    String TAG = "AlertTimeFragment";
    static Typeface typefaceRegular, typefaceBold, typefaceMedium, typefaceItalic;
    static int screenWidth, screenHeight;
    static boolean isPeriod;
    private Context context;
    private int smallSpacing, mediumSpacing, mediumVerticalSpacing, smallVerticalSpacing;
    private PeriodDbHelper alertTimeStore;
    private ArrayList<AlertTime> alertTimes = new ArrayList<AlertTime>();
    private AlertTimeAdapter adapter;
    private boolean firstLoad=true;
    private LinearLayout llNativeAd;
    private FrameLayout frameLayNative;
    private Resources resources;

    /**
     * Only screen size, fonts and isPeriod are kept; onAttach later overwrites the fonts and
     * screen size, so isPeriod is the value that survives.
     */
    public static Fragment newInstance(Context context, Resources resources, int screenWidth, int screenHeight, Typeface type_Regular,
                                Typeface type_Bold, Typeface type_Medium, Typeface type_Italic, boolean isPeriod) {
        AlertTimeFragment.screenWidth = screenWidth;
        AlertTimeFragment.screenHeight = screenHeight;
        AlertTimeFragment.typefaceRegular = type_Regular;
        AlertTimeFragment.typefaceBold = type_Bold;
        AlertTimeFragment.typefaceMedium = type_Medium;
        AlertTimeFragment.typefaceItalic = type_Italic;
        AlertTimeFragment.isPeriod = isPeriod;
        return new AlertTimeFragment();
    }


    /**
     * Same percentage scheme as the other settings screens: a 1080 x 1920 display gives
     * smallSpacing 16, mediumSpacing 33, smallVerticalSpacing 20 and mediumVerticalSpacing 39 px.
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
     * Refills the same list object in place rather than replacing it, so the adapter built in
     * setupViews keeps seeing current data; adapter must already exist, which is why setupViews
     * calls this only after creating it.
     */
    private void reloadAlertTimes() {
        alertTimes.clear();
        if (isPeriod) { //add actual period notis
            alertTimes.addAll(alertTimeStore.getPeriodNotis());
        } else { //add ovulation period notis
            alertTimes.addAll(alertTimeStore.getOvulationNotis());
        }
        adapter.notifyDataSetChanged();
    }

    private void setupViews(View view) {
        GlobalApplication.setCurrentScreen(GlobalApplication.alertTimeScreen);

        frameLayNative=(FrameLayout)view.findViewById(R.id.frame_native);

        llNativeAd=(LinearLayout)view.findViewById(R.id.llNativeAd);
        llNativeAd.setVisibility(View.GONE);

        MainActivity.titleText.setText(resources.getString(R.string.txt_alertTime));
        MainActivity.subTitleText.setVisibility(View.GONE);
        MainActivity.menuFrame.setVisibility(View.GONE);
        MainActivity.backFrame.setVisibility(View.VISIBLE);
        // This screen also hides MainActivity's cancel button, leaving back as the only toolbar
        // action.
        MainActivity.cancelFrame.setVisibility(View.GONE);
        MainActivity.currentDateFrame.setVisibility(View.GONE);


        //******		Setting Spacing  	********//

        //Main Layout
        LinearLayout main = (LinearLayout) view.findViewById(R.id.Lienar_AlertTime);
        // Outer padding of mediumSpacing + smallSpacing on the sides gives 49 px on a 1080 px wide
        // screen, with 59 px on top and 20 px at the bottom on a 1920 px tall one.
        main.setPadding(mediumSpacing + smallSpacing, mediumVerticalSpacing + smallVerticalSpacing, mediumSpacing + smallSpacing, smallVerticalSpacing);


        //********		Main ListView	*********//
        WrappingListView actualListView = (WrappingListView) view.findViewById(R.id.ListAlertTime);
        actualListView.setPadding(mediumSpacing, 0, mediumSpacing, 0);

        // The adapter receives the measured screen size, fonts and isPeriod along with the shared
        // list, which is still empty at this point.
        adapter = new AlertTimeAdapter(context, screenWidth, screenHeight, alertTimes, typefaceRegular, typefaceBold,
                typefaceMedium, typefaceItalic, isPeriod);
        actualListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        //********		load alert times  ***************//

        reloadAlertTimes();

    }


    private void initServices() {
        // The database helper must exist before setupViews runs, since reloadAlertTimes queries
        // it.
        alertTimeStore = new PeriodDbHelper(context);
        typefaceRegular = CommonUtils.loadRegularFont(context);
        typefaceBold = CommonUtils.loadBoldFont(context);
        typefaceMedium = CommonUtils.loadSemiboldFont(context);
        typefaceItalic = CommonUtils.loadLightFont(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alerttime, container, false);
        setupViews(view);
        // The ad request follows view setup, and the fragment then registers as the manager's
        // listener, replacing any earlier one.
        MainActivity.adManager.requestNativeAd(getActivity(), "native_medium");
        MainActivity.adManager.nativeAdListener =this;
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        resources = context.getResources();
        initServices();
        computeSpacing();
    }

    @Override
    public void onNativeAdLoaded(UnifiedNativeAd mNativeAd, String code) {
        MainActivity.adManager.populateNativeAd(mNativeAd,R.layout.native_ad_layout,frameLayNative);
        // Shows the container that setupViews hid, now holding the ad placed in frameLayNative.
        llNativeAd.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNativeAdFailed(String code) {
        // One retry only: the first failure asks for another ad and later failures leave the ad
        // area hidden.
        if(firstLoad) {
            firstLoad = false;
            MainActivity.adManager.requestNativeAd(getActivity(), "native_medium");
            MainActivity.adManager.nativeAdListener =this;
        }
    }
}
