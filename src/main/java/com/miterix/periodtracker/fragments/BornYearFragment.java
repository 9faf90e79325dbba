/*
 * Runs the last intro step, where the user picks a birth year from a wheel of 78 years and then
 * moves on to the main screen. onAttach must run before onCreateView, because setupViews reads the
 * preferences, resources and size units that onAttach sets up. Tapping Next saves the chosen year
 * to UserPrefs and starts SaveBornYearTask. That task inserts predicted cycles off the UI thread,
 * then opens MainActivity and finishes the host activity. The screen size and font fields are
 * static, so every instance shares them.
 */
package com.miterix.periodtracker.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.periodtracker.IntroActivity;
import com.miterix.periodtracker.MainActivity;
import com.miterix.periodtracker.NumberPicker.NumberPicker;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class BornYearFragment extends Fragment {
	String tag = "BornYearFragment";

	/**
	 * Seeded by newInstance, then overwritten by computeSizes with the real display size once the
	 * fragment attaches.
	 */
	static int screenWidth;
	static int screenHeight;
	/**
	 * Padding units are fixed percentages of the screen. On a 1080-pixel-wide display,
	 * smallWidthUnit is (int)(1080 * 0.3125 / 100) = 3 and largeWidthUnit is (int)(33.75) = 33.
	 */
	private int smallWidthUnit;
	private int smallHeightUnit;
	private int mediumHeightUnit;
	private int largeWidthUnit;
	private int largeHeightUnit;

	private ProgressDialog progressDialog;
	private Context context;
	private Resources resources;
	private UserPrefs userPrefs;
	private PeriodDbHelper cycleDataSaver;

	static Typeface bodyFont;
	static Typeface headerFont;
	static Typeface hintFont;
	static Typeface pickerFont;

	private NumberPicker yearPicker;
	private TextView nextButton;
	/**
	 * Picker values run from 1 to 78, so picker value v shows the label at index v - 1.
	 */
	private String[] years = new String[78];
	/**
	 * When false, Next saves the chosen year and starts the save task. When true, Next stores -1
	 * and index 0 and starts no task.
	 */
	private boolean unknownYear = false;

	/**
	 * Hands the values over through static fields rather than fragment arguments. initHelpers and
	 * computeSizes later replace them.
	 */
	public static Fragment newInstance(Context context, Resources resources,
							   int screenWidth, int screenHeight, Typeface hintFont, Typeface headerFont,
							   Typeface pickerFont, Typeface bodyFont) {
		BornYearFragment.screenWidth = screenWidth;
		BornYearFragment.screenHeight = screenHeight;
		BornYearFragment.hintFont = hintFont;
		BornYearFragment.headerFont = headerFont;
		BornYearFragment.pickerFont = pickerFont;
		BornYearFragment.bodyFont = bodyFont;

		return new BornYearFragment();
	}

	/**
	 * Casts context to Activity, so the fragment must be attached to an Activity.
	 */
	private void computeSizes() {
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		smallWidthUnit = (int) (screenWidth * (0.3125) / 100);
		smallHeightUnit = (int) (screenHeight * (0.2083) / 100);
		mediumHeightUnit = (int) (screenHeight * (1.042) / 100);

		largeWidthUnit = (int) (screenWidth * (3.125) / 100);
		largeHeightUnit = (int) (screenHeight * (2.083) / 100);
	}

	@SuppressLint("SetTextI18n")
	private void setupViews(View view) {
		IntroActivity.backButton.setVisibility(View.VISIBLE);
		GlobalApplication.setIntroStep(GlobalApplication.bornYearStep);
		IntroActivity.titleText.setText("Step 4 out of 4");
		IntroActivity.progressBar.setProgress(4.0F);

		LinearLayout linearHeader = (LinearLayout) view.findViewById(R.id.Linear_Header);
		linearHeader.setPadding(largeWidthUnit + smallWidthUnit + smallWidthUnit + smallWidthUnit, largeHeightUnit * 2, largeWidthUnit + smallWidthUnit + smallWidthUnit + smallWidthUnit, 0);

		TextView header = (TextView) view.findViewById(R.id.tv_header);
		header.setTypeface(headerFont);
		header.setPadding(0, 0, 0, largeHeightUnit * 2);

		TextView hint = (TextView) view.findViewById(R.id.tv_Hint);
		hint.setTypeface(hintFont);

		// 78 selectable years, starting 90 years before the current one
		int startDateYear = CommonUtils.parseIntSafe(CommonUtils.convertDateFormat(
				CommonUtils.currentTimeString(),
				resources.getString(R.string.currentDateFormat),
				"yyyy")) - 90;
		// If the current year parses as Y, the labels run from Y-90 up to Y-90+77 = Y-13.
		years[0] = "" + startDateYear;

		for (int i = 1; i < 78; i++) {
			startDateYear++;
			years[i] = "" + startDateYear;
		}

		yearPicker = (NumberPicker) view.findViewById(R.id.number_picker);
		yearPicker.getLayoutParams().height = largeHeightUnit * 20;
		yearPicker.setWheelItemCount(7);
		yearPicker.setMinValue(1);
		yearPicker.setMaxValue(years.length);
		yearPicker.setDisplayedValues(years);
		// Value 68 maps to index 67, which preselects the year Y-23.
		yearPicker.setValue(68);
		yearPicker.setWrapSelectorWheel(false);
		yearPicker.setTypeface(pickerFont);

		nextButton = (TextView) view.findViewById(R.id.tv_Next);
		nextButton.setTypeface(headerFont);
		nextButton.setPadding(largeWidthUnit, mediumHeightUnit + smallHeightUnit + smallHeightUnit + smallHeightUnit, largeWidthUnit, mediumHeightUnit + smallHeightUnit + smallHeightUnit + smallHeightUnit);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setEnabled(true);
		nextButton.setClickable(true);
		nextButton.setOnClickListener(nextClickListener);

		// A saved year other than 0 means this step was completed before. The list copy keeps the
		// same 78 labels, and the saved 1-based picker index is restored.
		if (userPrefs.getIntroBornYear() != 0) {
			unknownYear = false;
			ArrayList<String> result = new ArrayList(Arrays.asList(years));
			years = result.toArray(new String[result.size()]);

			yearPicker.setMaxValue(years.length);
			yearPicker.setDisplayedValues(years);
			yearPicker.setWrapSelectorWheel(false);

			yearPicker.setValue(userPrefs.getIntroBornYearIndex());
		}
	}

	private void initHelpers() {
		userPrefs = new UserPrefs(context);
		cycleDataSaver = new PeriodDbHelper(context);
		hintFont = CommonUtils.loadRegularFont(context);
		headerFont = CommonUtils.loadBoldFont(context);
		pickerFont = CommonUtils.loadSemiboldFont(context);
		bodyFont = CommonUtils.loadLightFont(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bornyear, container, false);
		setupViews(view);
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		this.context = context;
		this.resources = context.getResources();

		initHelpers();
		computeSizes();
	}

	View.OnClickListener nextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view == nextButton) {
				// Disabling the button first stops repeated taps from starting several save tasks.
				nextButton.setClickable(false);
				nextButton.setEnabled(false);

				if (unknownYear == false) {
					// The picker value is 1-based, so it is shifted down by one to index years.
					userPrefs.setIntroBornYear(CommonUtils.parseIntSafe(years[yearPicker.getValue() - 1]));
					userPrefs.setIntroBornYearIndex(yearPicker.getValue());
					new SaveBornYearTask().execute();
				} else {
					userPrefs.setIntroBornYear(-1);
					userPrefs.setIntroBornYearIndex(0);
				}
			}
		}
	};

	private class SaveBornYearTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Created on the UI thread before doInBackground runs, and dismissed in onPostExecute.
			progressDialog = CommonUtils.createProgressDialogWithMessage(getActivity(),
					screenWidth, screenHeight, "Predicting your cycles...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Inserts no cycles when the intro recorded the period start as "is_dontKnow". The
			// intro is still marked complete afterwards.
			if (!userPrefs.getIntroPeriodStart().equalsIgnoreCase("is_dontKnow")) {
				cycleDataSaver.insertCycles(userPrefs.getIntroPeriodStart(), context, userPrefs, 2, 0, false);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Marks the intro as done before leaving. Then the dialog is dismissed, MainActivity
			// starts, and the intro activity finishes with a slide transition.
			userPrefs.setIntroAdded(true);
			CommonUtils.dismissDialog(progressDialog);

			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);

			((Activity) context).finish();
			((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
}
