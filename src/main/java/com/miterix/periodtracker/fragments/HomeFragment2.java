/*
 * Shows the symptom log screen for one date and lets the user return to the home screen through
 * the analyze button. newInstance stores screen size, typefaces and the date in static fields, and
 * onAttach then reloads the helpers, typefaces and screen-based paddings before onCreateView runs
 * setupViews. setupViews rewrites the header views that MainActivity holds in static fields and
 * loads symptom entries from PeriodDbHelper into one list. That list feeds both a column of
 * hand-built rows and the RecyclerView adapter. Because the fields are static, the last
 * newInstance call decides the date and sizes that every instance uses.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.miterix.periodtracker.MainActivity;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.adapter.SymptomGroupAdapter;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.model2.SymptomType;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;

import java.util.ArrayList;

public class HomeFragment2 extends Fragment {

    /**
     * Static, so all instances share one pair. newInstance sets them, and initScreenSizes
     * overwrites them from the display when the fragment attaches.
     */
    private static int screenHeight, screenWidth;
    private static UserPrefs preferences;

    private static Typeface regularTypeface, lightTypeface, semiboldTypeface, boldTypeface;
    /**
     * The selected date, used as the database key for symptom lookups and as the source of the
     * header title. It is set only by newInstance here and is public, so other classes can read
     * the same value.
     */
    public static String selectedDate;

    private int smallPadding, mediumPadding, largePadding, sidePadding;


    private ArrayList<SymptomType> symptomTypes = new ArrayList<>();

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Context context;
    String tag = "HomeFragment";
    private PeriodDbHelper dbHelper;
    private TextView analyzeButton;
    public static RecyclerView symptomsList;

    /**
     * Hides the keyboard first, then only reacts to the analyze button. It swaps this screen for a
     * new HomeFragment, built from the static sizes and typefaces, with a slide-from-left
     * animation.
     */
    View.OnClickListener analyzeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CommonUtils.hideKeyboard((Activity) context);
            if (view == analyzeButton) {
                // Stores the current header text in a HomeFragment static before the replace.
                // setupViews put the formatted selected date there, so the next screen can read
                // it.
                HomeFragment.pendingDisplayDate = MainActivity.titleText.getText().toString();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                fragmentTransaction.replace(R.id.main_frame, HomeFragment.newInstance(context, context.getResources(), screenWidth, screenHeight, regularTypeface, boldTypeface, semiboldTypeface, lightTypeface), "HomeFragment");
                fragmentTransaction.commit();
            }
        }
    };


    /**
     * Writes every argument except context and resources into the static fields, then returns a
     * new fragment with no arguments bundle. Nothing survives on the instance itself.
     */
    public static Fragment newInstance(Context context, Resources resources, int screenWidth, int screenHeight, Typeface regularTypeface, Typeface boldTypeface, Typeface semiboldTypeface, Typeface lightTypeface, String selectedDate) {
        //Set Screen Width and Screen Height
        HomeFragment2.screenWidth = screenWidth;
        HomeFragment2.screenHeight = screenHeight;
        HomeFragment2.regularTypeface = regularTypeface;
        HomeFragment2.boldTypeface = boldTypeface;
        HomeFragment2.semiboldTypeface = semiboldTypeface;
        HomeFragment2.lightTypeface = lightTypeface;
        HomeFragment2.selectedDate = selectedDate;

        return new HomeFragment2();

    }

    //Initialize Helpers
    private void initHelpers() {
        // Needs an attached activity, which is why this runs from onAttach. The transaction begun
        // here is replaced in the click listener before any use.
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        preferences = new UserPrefs(context);
        dbHelper = new PeriodDbHelper(context);
        // Replaces the typefaces handed to newInstance with fonts loaded through CommonUtils.
        regularTypeface = CommonUtils.loadRegularFont(context);
        boldTypeface = CommonUtils.loadBoldFont(context);
        semiboldTypeface = CommonUtils.loadSemiboldFont(context);
        lightTypeface = CommonUtils.loadLightFont(context);
    }

    /**
     * Paddings are fixed percentages of the display. On a 1080x1920 display: small (int)3.999 = 3,
     * medium 12, large (int)20.006 = 20, side (int)33.75 = 33.
     */
    private void initScreenSizes() {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        smallPadding = (int) (screenHeight * 0.2083 / 100.0);
        mediumPadding = (int) (screenHeight * 0.625 / 100.0);
        largePadding = (int) (screenHeight * 1.042 / 100.0);
        sidePadding = (int) (screenWidth * 3.125 / 100.0);
    }

    // Symptoms saved for the selected date if any, else the list of all symptom types
    private void loadSymptomItems() {
        // Cleared first so that a second onCreateView on the same instance does not append a
        // duplicate set of entries.
        symptomTypes.clear();
        // A history id above zero counts as a saved record for the date. Zero or a negative id
        // falls back to the full type list.
        if (dbHelper.getPeriodHistoryId(selectedDate) > 0) {
            symptomTypes.addAll(dbHelper.getSymptomsForDate(selectedDate));
        } else {
            symptomTypes.addAll(dbHelper.getSymptomsTypes());
        }
    }

    /**
     * The header title is converted from the app's common date format to day, full month name and
     * four-digit year before the other header frames are toggled.
     */
    @SuppressLint("SetTextI18n")
    private void setupViews(View view) {

        //Update Header title
        MainActivity.titleText.setText("" + CommonUtils.convertDateFormat(selectedDate, context.getResources().getString(R.string.commonDateFormat), "dd MMMM yyyy"));
        MainActivity.subTitleText.setVisibility(View.VISIBLE);

        //Menu Frame visibility
        MainActivity.menuFrame.setVisibility(View.GONE);
        MainActivity.backFrame.setVisibility(View.VISIBLE);
        MainActivity.cancelFrame.setVisibility(View.GONE);
        MainActivity.currentDateFrame.setVisibility(View.GONE);

        // Records this as the symptom log screen in the global current-screen state.
        GlobalApplication.setCurrentScreen(GlobalApplication.symptomLogScreen);



        LinearLayout symptomsLayout = (LinearLayout) view.findViewById(R.id.Linear_List);
        symptomsLayout.setPadding(sidePadding, 0, sidePadding, 0);

        loadSymptomItems();

        // Adds one horizontal scroll row per entry, each holding an empty horizontal LinearLayout.
        // The row is added before its title, so every title sits below its row.
        for (int i = 0; i < symptomTypes.size(); i++) {
            TextView symptomTitle = new TextView(context);
            symptomTitle.setText(symptomTypes.get(i).getName());
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            symptomTitle.setLayoutParams(textParams);


            HorizontalScrollView gridRow = new HorizontalScrollView(context);
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            gridRow.setLayoutParams(rowLayoutParams);

            LinearLayout rowLayout = new LinearLayout(context);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(rowParams);
            gridRow.addView(rowLayout);
            symptomsLayout.addView(gridRow);

            symptomsLayout.addView(symptomTitle);

        }


        symptomsList = (RecyclerView) view.findViewById(R.id.listviewSymptoms);

        symptomsList.setPadding(0, 0, 0, 0);
        // One span, so the sticky-header grid lays items out as a single column.
        final StickyHeaderGridLayoutManager stickyHeaderGridLayoutManager = new StickyHeaderGridLayoutManager(1);
        // Add animations are cut short. dispatchAddFinished tells the RecyclerView that the add is
        // done, and returning false means no pending animation needs to run.
        symptomsList.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean animateAdd(RecyclerView.ViewHolder viewHolder) {
                dispatchAddFinished(viewHolder);

                return false;
            }
        });
        symptomsList.setLayoutManager(stickyHeaderGridLayoutManager);
        // The adapter receives the same list object that loadSymptomItems filled, along with the
        // date and typefaces.
        symptomsList.setAdapter(new SymptomGroupAdapter(context, screenWidth, screenHeight, symptomTypes, regularTypeface, boldTypeface, semiboldTypeface, lightTypeface, selectedDate));

        //Analyze TextView
        analyzeButton = (TextView) view.findViewById(R.id.tv_analyze);
        analyzeButton.setTypeface(boldTypeface);
        // Vertical padding is large + medium - small. With the 1920-pixel example that is 20 + 12
        // - 3 = 29 pixels on top and bottom.
        analyzeButton.setPadding(0, largePadding + mediumPadding - smallPadding, 0, largePadding + mediumPadding - smallPadding);
        // Color.parseColor throws IllegalArgumentException if the stored code is not a valid color
        // string such as #RRGGBB.
        analyzeButton.setBackgroundColor(Color.parseColor(preferences.getColorCode()));
        analyzeButton.setOnClickListener(analyzeClickListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_symptoms, container, false);
        setupViews(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        initHelpers();
        initScreenSizes();
    }


}
