/*
 * Shows a month calendar and a year calendar marking period, ovulation, unsafe and symptom dates
 * read from PeriodDbHelper, and opens a bottom dialog listing the symptoms of a tapped day.
 * onAttach loads preferences, the repository, fonts and pixel spacing; onCreateView calls
 * initViews, which fills the date lists, sets up the year view at once and sets up the month
 * CalendarView 450 ms later. onResume checks two GlobalApplication flags: a symptom refresh
 * re-dots dates and reopens the dialog for selectedDate, and a period refresh rebuilds the views
 * by detaching and re-attaching the fragment. The edit-period button opens EditCalActivity, and
 * the dialog's button opens AddSymptomsActivity.
 */
package com.miterix.periodtracker.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solsalix.calendarview_intro.view.CalendarView;

import com.github.ik024.calendar_lib.custom.YearView;
import com.miterix.periodtracker.AddSymptomsActivity;
import com.miterix.periodtracker.EditCalActivity;
import com.miterix.periodtracker.MainActivity;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.adapter.SymptomAdapter;
import com.miterix.periodtracker.model2.SymptomItem;
import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;
import com.miterix.periodtracker.util2.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarFragment extends android.support.v4.app.Fragment {

	/**
	 * Tag passed to Logger.logError for every log line in this class.
	 */
	String logTag = CalendarFragment.class.getSimpleName();

	private Context context;
	private Resources resources;
	private UserPrefs preferences;

	private PeriodDbHelper eventRepository;

	/**
	 * dateFormat is the pattern that every stored date string from the repository is parsed with;
	 * currentDateFormat is only used to read CommonUtils.currentTimeString() before converting it
	 * to dateFormat.
	 */
	private String dateFormat, currentDateFormat;

	/**
	 * Pixel sizes set in computeSpacing as percentages of screen height or width; computeSpacing
	 * runs in onAttach so they are ready before initViews uses them.
	 */
	private int tinySpacing;
	private int smallSpacing;
	private int smallWidthSpacing;
	private int mediumSpacing;
	private int wideSpacing;
	private int largeSpacing;

	/**
	 * Read from preferences.isLastRememberDate() in initViews; the edit-period click uses it to
	 * choose between editing existing period dates and starting from today.
	 */
	boolean hasPeriodData = false;

	private LinearLayout mainLayout, headerLayout, saveCancelLayout;
	private TextView monthTab, yearTab, editPeriodButton;

	private ProgressDialog loadingDialog;

	/**
	 * Date strings in dateFormat, refilled from the repository by loadEventLists; the edit-period
	 * click replaces periodDates with the period dates before today.
	 */
	private ArrayList<String> periodDates = new ArrayList<>();
	private ArrayList<String> ovulationDates = new ArrayList<>();
	private ArrayList<String> symptomDates = new ArrayList<>();

	/**
	 * Backing list for every SymptomAdapter built in showSymptomDialog; updateSymptomSection
	 * refills it in place so notifyDataSetChanged on the current adapter shows the new items.
	 */
	private ArrayList<SymptomItem> symptomList = new ArrayList<>();
	private ArrayList<String> unsafeDates = new ArrayList<>();

	private View monthContainer, yearContainer;
	private CalendarView calendarView;

	/**
	 * Public static lists shared by all instances; initViews clears both on each view rebuild.
	 */
	public static ArrayList<String> cachedEntries = new ArrayList<>();
	public static ArrayList<String> cachedLabels = new ArrayList<>();

	/**
	 * Set false by the edit-period click; onAttach and the rebuild after Edit period set it back.
	 */
	private boolean dayClickEnabled = true;
	/**
	 * Last tapped day in dateFormat, written by the day-click listener in both the past and future
	 * cases and read by onResume to reopen the dialog for that day.
	 */
	private String selectedDate = "";
	private boolean futureDateSelected;
	private RecyclerView.Adapter symptomAdapter;
	/**
	 * These are static and shared by every instance. newInstance sets them, but onAttach later
	 * overwrites the typefaces in initPreferences and the screen size in computeSpacing.
	 */
	static Typeface typefaceMonth, typefaceBody, typefaceTitle, typefaceSymptom;
	static int screenWidth, screenHeight;

	/**
	 * Writes the size and fonts into static fields before constructing the fragment, so every
	 * instance shares them.
	 */
	public static android.support.v4.app.Fragment newInstance(Context context, Resources resources, int width, int height, Typeface typefaceMonth,
													   Typeface typefaceBody, Typeface typefaceTitle, Typeface typefaceSymptom) {
		screenWidth = width;
		screenHeight = height;
		CalendarFragment.typefaceMonth = typefaceMonth;
		CalendarFragment.typefaceBody = typefaceBody;
		CalendarFragment.typefaceTitle = typefaceTitle;
		CalendarFragment.typefaceSymptom = typefaceSymptom;
		return new CalendarFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		resources = context.getResources();
		initPreferences();
		dayClickEnabled = true;
		computeSpacing();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		// The flag is set back to 0 first, so this branch runs once for each refresh request.
		if (GlobalApplication.getSymptomRefresh() == GlobalApplication.symptomRefreshRequested) {
			Logger.logError(logTag, "onResume Refresh Frag");
			GlobalApplication.setSymptomRefresh(0);
			symptomDates.clear();
			// Symptom dates are re-read because a symptom may have been added or removed while
			// AddSymptomsActivity was open.
			symptomDates.addAll(eventRepository.getHistoryDates());
			if (symptomDates.size() != 0) {
				Logger.logError(logTag, "arrListSymptomDate size ---> " + symptomDates.size());
				for (int index = 0; index < symptomDates.size(); index++) {
					Logger.logError(logTag, "arrListSymptomDate strDate --> " + symptomDates.get(index));
					// Each stored date is split into day, month and year by reformatting it with
					// one pattern at a time; a day part of 07 becomes 7.
					int date = CommonUtils.parseIntSafe(CommonUtils.convertDateFormat(symptomDates.get(index), dateFormat, "dd"));
					int month = CommonUtils.parseIntSafe(CommonUtils.convertDateFormat(symptomDates.get(index), dateFormat, "MM"));
					int year = CommonUtils.parseIntSafe(CommonUtils.convertDateFormat(symptomDates.get(index), dateFormat, "yyyy"));
					calendarView.addDotDate(date, month, year);
				}
			}
			if (!symptomDates.contains(selectedDate)) {
				// The date last tapped (selectedDate) loses its dot when it has no symptoms left.
				int date = CommonUtils.parseIntSafe(CommonUtils.convertDateFormat(selectedDate, dateFormat, "dd"));
				int month = CommonUtils.parseIntSafe(CommonUtils.convertDateFormat(selectedDate, dateFormat, "MM"));
				int year = CommonUtils.parseIntSafe(CommonUtils.convertDateFormat(selectedDate, dateFormat, "yyyy"));
				calendarView.removeDotDate(date, month, year);
			}
			// Reopens the dialog with the stored future flag, so after returning from
			// AddSymptomsActivity the user sees the updated list for the same day.
			showSymptomDialog(futureDateSelected, selectedDate);
		} else if (GlobalApplication.getPeriodRefresh() == GlobalApplication.periodRefreshRequested) {
			GlobalApplication.setPeriodRefresh(0);
			// Re-enables the day clicks that the edit-period click turned off.
			dayClickEnabled = true;
			// Detach and re-attach to rebuild the fragment's views
			getFragmentManager().beginTransaction().detach(this).attach(this).commit();
		}
		super.onResume();
	}

	/**
	 * Creates a new UserPrefs and PeriodDbHelper on each attach; the two date patterns come from
	 * string resources, so changing those resources changes how all stored dates are parsed.
	 */
	private void initPreferences() {
		preferences = new UserPrefs(context);
		eventRepository = new PeriodDbHelper(context);
		dateFormat = context.getResources().getString(R.string.commonDateFormat);
		currentDateFormat = context.getResources().getString(R.string.currentDateFormat);

		typefaceMonth = CommonUtils.loadRegularFont(context);
		typefaceBody = CommonUtils.loadBoldFont(context);
		typefaceTitle = CommonUtils.loadSemiboldFont(context);
		typefaceSymptom = CommonUtils.loadLightFont(context);
	}

	/**
	 * Casts the context to Activity, so the fragment must be attached to an Activity. Casting to
	 * int truncates: with a height of 1920 px, smallSpacing = (int)(0.625*1920/100) = 12 and
	 * largeSpacing = (int)(39.99) = 39; with a width of 1080 px, wideSpacing = (int)(33.75) = 33.
	 */
	private void computeSpacing() {
		Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
		screenWidth = defaultDisplay.getWidth();
		screenHeight = defaultDisplay.getHeight();
		tinySpacing = (int) (0.2083 * screenHeight / 100);
		smallSpacing = (int) (0.625 * screenHeight / 100);
		smallWidthSpacing = (int) (1.5625 * screenWidth / 100);
		mediumSpacing = (int) (1.042 * screenHeight / 100);
		wideSpacing = (int) (3.125 * screenWidth / 100);
		largeSpacing = (int) (2.083 * screenHeight / 100);
	}

	private void initViews(View rootView) {
		hasPeriodData = preferences.isLastRememberDate();
		// Dismissed at the end of the delayed runnable through dismissDialogSafely.
		loadingDialog = CommonUtils.createProgressDialog(context, screenWidth, screenHeight);

		// Writes into static toolbar views of MainActivity, which must be set before this
		// fragment's view is created.
		MainActivity.titleText.setText(resources.getString(R.string.menuCalender));
		MainActivity.subTitleText.setVisibility(View.GONE);
		MainActivity.menuFrame.setVisibility(View.VISIBLE);
		MainActivity.backFrame.setVisibility(View.GONE);
		MainActivity.currentDateFrame.setVisibility(View.GONE);

		mainLayout = (LinearLayout) rootView.findViewById(R.id.Linear_main);
		headerLayout = (LinearLayout) rootView.findViewById(R.id.Linear_header);
		// Header padding for the normal view; the edit-period click replaces it with top padding
		// only.
		headerLayout.setPadding(0, smallSpacing + largeSpacing, 0, largeSpacing + largeSpacing + mediumSpacing);

		monthTab = (TextView) rootView.findViewById(R.id.tv_month);
		monthTab.setTypeface(typefaceMonth);
		// Each tab is seven wideSpacing units wide, e.g. 7 * 33 = 231 px on a 1080 px wide screen.
		monthTab.getLayoutParams().width = 7 * wideSpacing;
		monthTab.setPadding(0, mediumSpacing, 0, mediumSpacing);
		monthTab.setOnClickListener(tabClickListener);

		yearTab = (TextView) rootView.findViewById(R.id.tv_year);
		yearTab.setTypeface(typefaceMonth);
		yearTab.getLayoutParams().width = 7 * wideSpacing;
		yearTab.setPadding(0, mediumSpacing, 0, mediumSpacing);
		yearTab.setOnClickListener(tabClickListener);

		// Must run before the year view receives the lists and before the delayed runnable reads
		// them.
		loadEventLists();

		monthContainer = rootView.findViewById(R.id.subCategory);
		yearContainer = rootView.findViewById(R.id.subCategoryYear);

		YearView yearViewCal = (YearView) yearContainer.findViewById(R.id.year_viewCal);
		yearViewCal.setEventListPeriod(periodDates);
		// The year view gets unsafe days only when the chance-of-pregnancy preference is on; the
		// same preference turns its blue ring on or off.
		if (preferences.isChanceOfPregnant()) {
			yearViewCal.setEventUnsafeDay(unsafeDates);
		}
		yearViewCal.setEventListOvulation(ovulationDates);
		yearViewCal.setUseBlueRing(preferences.isChanceOfPregnant());

		cachedLabels.clear();
		cachedEntries.clear();

		// calendarView stays null until this runnable runs, 450 ms after initViews. Anything that
		// uses it, including the symptom-refresh branch of onResume(), must not run before then.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Looked up inside the runnable; until then calendarView is null.
				calendarView = (CalendarView) monthContainer.findViewById(R.id.calendarView1);
				monthContainer.setVisibility(View.VISIBLE);
				calendarView.setSingleSelection(false);
				calendarView.setDisableNextLoad(false);
				calendarView.setUseBlueRing(preferences.isChanceOfPregnant());
				Calendar calTarget = Calendar.getInstance();
				calTarget.add(Calendar.DATE, -preferences.getIntroCycleDays());
				// These loops use Integer.parseInt, which throws NumberFormatException if a
				// converted part is not a number, while the symptom loop below uses parseIntSafe.
				if (periodDates.size() != 0) {
					for (int index = 0; index < periodDates.size(); index++) {
						int date = Integer.parseInt(CommonUtils.convertDateFormat(periodDates.get(index), dateFormat, "dd"));
						int month = Integer.parseInt(CommonUtils.convertDateFormat(periodDates.get(index), dateFormat, "MM"));
						int year = Integer.parseInt(CommonUtils.convertDateFormat(periodDates.get(index), dateFormat, "yyyy"));
						calendarView.highlightDate(date, month, year);
					}
				}

				if (ovulationDates.size() != 0) {
					for (int index = 0; index < ovulationDates.size(); index++) {
						int date = Integer.parseInt(CommonUtils.convertDateFormat(ovulationDates.get(index), dateFormat, "dd"));
						int month = Integer.parseInt(CommonUtils.convertDateFormat(ovulationDates.get(index), dateFormat, "MM"));
						int year = Integer.parseInt(CommonUtils.convertDateFormat(ovulationDates.get(index), dateFormat, "yyyy"));
						calendarView.setDateColor(date, month, year, 1);
					}
				}
				if (unsafeDates.size() != 0) {
					for (int index = 0; index < unsafeDates.size(); index++) {
						int date = Integer.parseInt(CommonUtils.convertDateFormat(unsafeDates.get(index), dateFormat, "dd"));
						int month = Integer.parseInt(CommonUtils.convertDateFormat(unsafeDates.get(index), dateFormat, "MM"));
						int year = Integer.parseInt(CommonUtils.convertDateFormat(unsafeDates.get(index), dateFormat, "yyyy"));
						calendarView.addDimmedDate(date, month, year);
					}
				}

				if (symptomDates.size() != 0) {
					Logger.logError(logTag, "arrListSymptomDate size ---> " + symptomDates.size());
					for (int index = 0; index < symptomDates.size(); index++) {
						Logger.logError(logTag, "arrListSymptomDate strDate --> " + symptomDates.get(index));
						int date = CommonUtils.parseIntSafe(CommonUtils.convertDateFormat(symptomDates.get(index), dateFormat, "dd"));
						int month = CommonUtils.parseIntSafe(CommonUtils.convertDateFormat(symptomDates.get(index), dateFormat, "MM"));
						int year = CommonUtils.parseIntSafe(CommonUtils.convertDateFormat(symptomDates.get(index), dateFormat, "yyyy"));
						calendarView.addDotDate(date, month, year);
					}
				}

				// The listener is set once per view build; dayClickEnabled is checked on each tap,
				// so taps stay ignored after an edit-period click until the flag is set back.
				calendarView.setOnDayClickListener(new CalendarView.OnDayClickListener() {
					@Override
					public void onDayClick(int dayOfMonth, int month, int year, boolean selected) {
						if (dayClickEnabled) {
							// Builds the date as day-month-year without zero padding, e.g. 7, 3
							// and the year become "7-3-" plus the year, which the dd-MM-yyyy
							// pattern still parses; the same string is converted to dateFormat for
							// storage and lookups.
							Date dateSelected = CommonUtils.parseDateOrNow(dayOfMonth + "-" + month + "-" + year, "dd-MM-yyyy");
							String dateVal = CommonUtils.convertDateFormat(dayOfMonth + "-" + month + "-" + year, "dd-MM-yyyy",
									context.getResources().getString(R.string.commonDateFormat));

							// For a future date no dialog opens, but selectedDate and
							// futureDateSelected are still stored so onResume() can reopen the dialog for
							// that date.
							boolean dateAfter = dateSelected.after(Calendar.getInstance().getTime());
							// A date parsed from dd-MM-yyyy has no time of day, so a tap on today
							// is usually earlier than the current time and opens the dialog like a
							// past day.
							if (!dateAfter) {
								futureDateSelected = false;
								showSymptomDialog(false, dateVal);
							} else {
								futureDateSelected = true;
							}
							selectedDate = dateVal;
						}
					}
				});
				// Dismissed only after all markers and the listener are in place.
				CommonUtils.dismissDialogSafely(loadingDialog);
			}
		}, 450);


		editPeriodButton = (TextView) rootView.findViewById(R.id.tv_editPeriod);
		editPeriodButton.setTypeface(typefaceBody);
		// Vertical padding is mediumSpacing plus three tinySpacing, e.g. 20 + 3 * 3 = 29 px on a
		// 1920 px tall screen.
		editPeriodButton.setPadding(wideSpacing, mediumSpacing + tinySpacing + tinySpacing + tinySpacing,
				wideSpacing, mediumSpacing + tinySpacing + tinySpacing + tinySpacing);
		// Color.parseColor throws IllegalArgumentException if the stored color code is not a valid
		// color string.
		editPeriodButton.setBackgroundColor(Color.parseColor(preferences.getColorCode()));
		editPeriodButton.setOnClickListener(editPeriodClickListener);

		// Starts with the month tab selected, matching the month container that the delayed
		// runnable makes visible.
		resetTabColors();
		monthTab.setBackground(resources.getDrawable(R.drawable.linear_selection_caltype));
		((GradientDrawable) monthTab.getBackground()).setColor(Color.parseColor(preferences.getColorCode()));
		monthTab.setTextColor(resources.getColor(R.color.colorWhite));
		saveCancelLayout = (LinearLayout) rootView.findViewById(R.id.Linear_SaveCancel);
	}

	/**
	 * Each list is cleared before it is filled, so calling this again replaces the data instead of
	 * appending duplicates.
	 */
	private void loadEventLists() {
		periodDates.clear();
		periodDates.addAll(eventRepository.getPeriodDates());

		ovulationDates.clear();
		ovulationDates.addAll(eventRepository.getPeriodRingDates());

		symptomDates.clear();
		symptomDates.addAll(eventRepository.getHistoryDates());

		unsafeDates.clear();
		unsafeDates.addAll(eventRepository.getUnsafeDayDates());
	}

	/**
	 * Puts both tabs in the unselected state so that the click handler only has to highlight the
	 * tapped one.
	 */
	private void resetTabColors() {
		monthTab.setBackgroundColor(Color.TRANSPARENT);
		monthTab.setTextColor(resources.getColor(R.color.colorGray));
		yearTab.setBackgroundColor(Color.TRANSPARENT);
		yearTab.setTextColor(resources.getColor(R.color.colorGray));
	}

	/**
	 * The month tab shows the month container and the edit-period button; the year tab hides both
	 * and shows the year container; either tab hides saveCancelLayout.
	 */
	View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			resetTabColors();
			if (v == monthTab) {
				monthTab.setBackground(resources.getDrawable(R.drawable.linear_selection_caltype));
				((GradientDrawable) monthTab.getBackground()).setColor(Color.parseColor(preferences.getColorCode()));
				monthTab.setTextColor(resources.getColor(R.color.colorWhite));
				android.support.transition.TransitionManager.beginDelayedTransition(mainLayout);
				monthContainer.setVisibility(View.VISIBLE);
				yearContainer.setVisibility(View.GONE);
				android.support.transition.TransitionManager.beginDelayedTransition(mainLayout);
				saveCancelLayout.setVisibility(View.GONE);
				editPeriodButton.setVisibility(View.VISIBLE);
			} else if (v == yearTab) {
				yearTab.setBackground(resources.getDrawable(R.drawable.linear_selection_caltype));
				((GradientDrawable) yearTab.getBackground()).setColor(Color.parseColor(preferences.getColorCode()));
				yearTab.setTextColor(resources.getColor(R.color.colorWhite));
				monthContainer.setVisibility(View.GONE);
				android.support.transition.TransitionManager.beginDelayedTransition(mainLayout);
				yearContainer.setVisibility(View.VISIBLE);
				saveCancelLayout.setVisibility(View.GONE);
				android.support.transition.TransitionManager.beginDelayedTransition(mainLayout);
				editPeriodButton.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Day clicks are turned off before the button check and come back only through onAttach or the
	 * period-refresh branch of onResume.
	 */
	View.OnClickListener editPeriodClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			headerLayout.setPadding(0, largeSpacing + smallSpacing, 0, 0);
			dayClickEnabled = false;
			if (v == editPeriodButton) {
				if (hasPeriodData) {
					// Today's date is brought into dateFormat so the repository can return only
					// the period dates before it.
					String strCurrentDate = CommonUtils.convertDateFormat(CommonUtils.currentTimeString(), currentDateFormat, dateFormat);
					periodDates.clear();
					periodDates.addAll(eventRepository.getPeriodDatesBefore(strCurrentDate));
					Intent intent = new Intent(context, EditCalActivity.class);
					intent.putExtra("Is_EDIT", true);
					intent.putExtra("Event", periodDates);
					// Passes the ovulation days from a static field of HomeFragment, so that field
					// holds whatever HomeFragment last stored.
					intent.putExtra("OvuDateCurrentCycle", HomeFragment.ovulationDays);
					startActivity(intent);
				} else {
					// With no remembered period data, the editor is opened for a new entry
					// starting at today's date instead of for a list of dates.
					String strDateEvent = CommonUtils.convertDateFormat(CommonUtils.currentTimeString(), currentDateFormat, dateFormat);
					Log.e("dasudhasdgssda", " ==== " + strDateEvent);
					Intent intent = new Intent(context, EditCalActivity.class);
					intent.putExtra("Is_EDIT", false);
					intent.putExtra("DateEvent", strDateEvent);
					startActivity(intent);
				}
				((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		}
	};

	/**
	 * Queries the symptoms for one date into symptomList, then shows either the list or the
	 * no-data view. With more than 4 items the list gets 6 * wideSpacing of right padding, e.g.
	 * 198 px on a 1080 px wide screen.
	 */
	private void updateSymptomSection(String selectedDate, DialogViews dialogViews) {
		symptomList.clear();
		symptomList.addAll(eventRepository.getSymptomItemsForDate(selectedDate));

		Logger.logError(logTag, "arrList_Symptoms size --> " + symptomList.size());

		if (symptomList.size() > 0) {
			symptomAdapter.notifyDataSetChanged();
			android.support.transition.TransitionManager.beginDelayedTransition(dialogViews.addSymptomsContainer);
			dialogViews.recycleContainer.setVisibility(View.VISIBLE);
			dialogViews.noDataContainer.setVisibility(View.GONE);
			if (symptomList.size() > 4) {
				dialogViews.symptomsList.setPadding(0, 0, 6 * wideSpacing, largeSpacing + largeSpacing);
			} else {
				dialogViews.symptomsList.setPadding(0, 0, 0, largeSpacing + largeSpacing);
			}
		} else {
			android.support.transition.TransitionManager.beginDelayedTransition(dialogViews.addSymptomsContainer);
			dialogViews.recycleContainer.setVisibility(View.GONE);
			dialogViews.recycleContainer.setVisibility(View.GONE);
			dialogViews.noDataContainer.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("SetTextI18n")
	public void showSymptomDialog(boolean isFutureDateSelected, final String selectedDate) {
		final Dialog dialog = new Dialog(context, R.style.FullHeightDialogAnim);
		dialog.setContentView(R.layout.dialog_add_symptoms);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		final DialogViews dialogViews = new DialogViews();

		dialogViews.dialogRoot = (LinearLayout) dialog.findViewById(R.id.Linear_Dialog);

		dialogViews.mainContainer = (LinearLayout) dialog.findViewById(R.id.Linear_Main);
		dialogViews.mainContainer.setBackgroundColor(context.getResources().getColor(R.color.colorCream));

		dialogViews.headerContainer = (LinearLayout) dialog.findViewById(R.id.Linear_Header);
		dialogViews.headerContainer.setPadding(wideSpacing + smallWidthSpacing, 0, wideSpacing, 0);

		dialogViews.headerText = (TextView) dialog.findViewById(R.id.tv_header);
		dialogViews.headerText.setTypeface(typefaceTitle);
		// The header shows the date reformatted from dateFormat into a day, full month name and
		// year.
		dialogViews.headerText.setText("" + CommonUtils.convertDateFormat(selectedDate, dateFormat, "dd MMMM yyyy"));

		dialogViews.closeContainer = (LinearLayout) dialog.findViewById(R.id.linear_imgclose);
		dialogViews.closeContainer.setPadding(wideSpacing, wideSpacing + smallWidthSpacing, wideSpacing, wideSpacing + smallWidthSpacing);
		dialogViews.closeContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialogViews.closeImage = (AppCompatImageView) dialog.findViewById(R.id.img_close);
		// The close icon is 1.5 wideSpacing square, truncated, e.g. (int)(33 * 1.5) = 49 px.
		dialogViews.closeImage.getLayoutParams().width = (int) (CalendarFragment.this.wideSpacing * 1.5);
		dialogViews.closeImage.getLayoutParams().height = (int) (CalendarFragment.this.wideSpacing * 1.5);
		dialogViews.closeImage.setColorFilter(null);
		dialogViews.closeImage.setColorFilter(resources.getColor(R.color.colorBlack), android.graphics.PorterDuff.Mode.SRC_ATOP);

		dialogViews.addSymptomsContainer = (LinearLayout) dialog.findViewById(R.id.Linear_addSymptoms);
		dialogViews.addSymptomsContainer.setPadding(wideSpacing, 0, 0, mediumSpacing);

		dialogViews.lineContainer = (LinearLayout) dialog.findViewById(R.id.Linear_Line);
		dialogViews.lineContainer.setPadding(0, 0, wideSpacing, 0);

		dialogViews.symptomsFrame = (FrameLayout) dialog.findViewById(R.id.frame_symptoms);
		dialogViews.recycleContainer = (LinearLayout) dialog.findViewById(R.id.Linear_Recycle);
		dialogViews.recycleContainer.setPadding(wideSpacing, 0, wideSpacing, 0);
		// The list starts hidden and the no-data view visible; updateSymptomSection switches them
		// for past days, and for a future day they stay this way.
		dialogViews.recycleContainer.setVisibility(View.GONE);

		dialogViews.symptomsList = (RecyclerView) dialog.findViewById(R.id.horizontalListView);
		dialogViews.symptomsList.setHasFixedSize(true);
		LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
		dialogViews.symptomsList.setLayoutManager(horizontalLayoutManager);
		// The adapter must be created before updateSymptomSection runs, because that method calls
		// notifyDataSetChanged() on symptomAdapter. Each dialog replaces the field with a new adapter over the same
		// symptomList.
		symptomAdapter = new SymptomAdapter(context, screenWidth, screenHeight, symptomList, CalendarFragment.typefaceMonth, CalendarFragment.typefaceBody,
				CalendarFragment.typefaceTitle, CalendarFragment.typefaceSymptom);
		dialogViews.symptomsList.setAdapter(symptomAdapter);
		symptomAdapter.notifyDataSetChanged();

		dialogViews.noDataContainer = (LinearLayout) dialog.findViewById(R.id.Linear_NoData);
		dialogViews.noDataContainer.setPadding(wideSpacing, largeSpacing, wideSpacing + wideSpacing + wideSpacing, largeSpacing + largeSpacing);
		dialogViews.noDataContainer.setVisibility(View.VISIBLE);

		dialogViews.addSymptomsText = (TextView) dialog.findViewById(R.id.txt_addSymptoms);
		dialogViews.addSymptomsText.setTypeface(typefaceBody);
		dialogViews.addSymptomsText.setPadding(wideSpacing, largeSpacing, wideSpacing + smallWidthSpacing, largeSpacing);

		dialogViews.arrowImage = (AppCompatImageView) dialog.findViewById(R.id.img_arrow);
		dialogViews.arrowImage.setColorFilter(null);
		dialogViews.arrowImage.setColorFilter(resources.getColor(R.color.colorGray), android.graphics.PorterDuff.Mode.SRC_ATOP);

		dialogViews.addFab = (FloatingActionButton) dialog.findViewById(R.id.fab);
		// The button is tinted with the user's chosen color, the same code used for the edit
		// button and the selected tab.
		dialogViews.addFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(preferences.getColorCode())));

		if (isFutureDateSelected) {
			dialogViews.addSymptomsContainer.setVisibility(View.GONE);
		} else {
			dialogViews.addSymptomsContainer.setVisibility(View.VISIBLE);
			updateSymptomSection(selectedDate, dialogViews);
		}

		// Closes the dialog and passes the date as "STRDate"; after returning, onResume reopens
		// the dialog for selectedDate when a symptom refresh is requested.
		dialogViews.addFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(context, AddSymptomsActivity.class);
				intent.putExtra("STRDate", selectedDate);
				startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		// Bottom gravity, together with MATCH_PARENT width and WRAP_CONTENT height, anchors the
		// dialog to the bottom edge of the screen.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	/**
	 * Holds the views of one dialog so updateSymptomSection can change that dialog's list and
	 * no-data sections; it is an inner class, so each holder belongs to a fragment instance.
	 */
	public class DialogViews {
		LinearLayout dialogRoot, mainContainer, headerContainer, closeContainer, addSymptomsContainer, recycleContainer, noDataContainer, lineContainer;
		FrameLayout symptomsFrame;
		TextView headerText, addSymptomsText;
		AppCompatImageView closeImage, arrowImage;
		RecyclerView symptomsList;
		FloatingActionButton addFab;
	}
}
