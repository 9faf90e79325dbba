/*
 * Keeps a period tracker's data in one local SQLite database and exposes it through query, insert,
 * update and delete methods. The symptom catalogue of types and their items is joined to per-date
 * history rows through link rows keyed by history, type and item id. getSymptomsForDate and
 * getSymptomItemsForDate rebuild a day's selection from those link rows. prepareCycles and
 * insertCycles turn a start date and the cycle preferences into cycle ranges plus one classified
 * row per day, and the date lookups read these back as strings. Each method that touches the
 * database opens a writable connection and closes it again, so no connection is kept between
 * calls.
 */
package com.miterix.periodtracker.data.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.miterix.periodtracker.R;
import com.miterix.periodtracker.util.DateUtils;
import com.miterix.periodtracker.model2.CalendarDay;
import com.miterix.periodtracker.model2.PeriodCycle;
import com.miterix.periodtracker.model2.SymptomItem;
import com.miterix.periodtracker.model2.SymptomType;
import com.miterix.periodtracker.model.AlertTime;
import com.miterix.periodtracker.model.UserPeriodDataModel;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PeriodDbHelper extends SQLiteOpenHelper {

    /**
     * Public and non-final, so other code can reassign this tag. Most log calls here use it, but
     * some pass their own literal tags instead.
     */
    public static String logTag = "statistics_Lib";
    /**
     * Shared handle reused by the insert and update methods. Each assigns it from
     * getWritableDatabase and closes it before returning, so between calls it refers to a closed
     * database.
     */
    SQLiteDatabase database;
    /**
     * Used for the date-format resource lookups in getPeriodDatesBefore; prepareCycles and
     * insertCycles take their own context argument instead.
     */
    private Context context;
    /**
     * Table and column names of the user settings table. onCreate builds its SQL from them and the
     * readers look columns up by them, so renaming one changes both the schema and the lookups.
     */
    private static String userPeriodTable = "tbl_User_Period_Data";
    private static String userPeriodIdColumn = "User_Period_Dataid";
    private static String periodDaysColumn = "User_Period_Data_PeriodDays";
    private static String cycleDaysColumn = "User_Period_Data_CycleDays";
    private static String startDateColumn = "User_Period_Data_PeriodStartDate";
    private static String bornYearColumn = "User_Period_Data_BornYear";

    /**
     * Opens the database file named periodtracker_db at schema version 1. A fresh install runs
     * onCreate, and raising this number makes the platform run onUpgrade on devices still holding
     * version 1.
     */
    public PeriodDbHelper(Context context) {
        super(context, "periodtracker_db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Built here but run last, after the other eight tables. IF NOT EXISTS on every statement
        // makes each one a no-op for a table that is already there.
        String CREATE_USER_PERIOD_DATA_TABLE = "CREATE Table If NOT EXISTS " + userPeriodTable +
                " ( " + userPeriodIdColumn + " integer primary key AUTOINCREMENT, "
                + cycleDaysColumn + " int, " + periodDaysColumn + " int, " + startDateColumn + " date, "
                + bornYearColumn + " int)";
        // Symptom categories. Each item in tbl_symptomsItem points at one of them through
        // symptomsType_id, which getSymptomsTypes and getSymptomsForDate use to group items under
        // their type. No foreign key is declared, so deleting a type leaves its items in place.
        database.execSQL("CREATE Table If NOT EXISTS tbl_symptomsType " +
                "( symptomsType_id integer primary key AUTOINCREMENT, symptomsType_Name varchar(50))");
        // The int(1) flags here and in the tables below hold 1 or 0, and the readers turn them
        // back into booleans by comparing with 1.
        database.execSQL("CREATE Table If NOT EXISTS tbl_symptomsItem " +
                "( symptomsItem_id integer primary key AUTOINCREMENT, symptomsType_id int, " +
                "symptomsItem_Name varchar(50), symptomsItem_IsSelected int(1), symptomsItem_Img int, " +
                "symptomsItem_BgColor int )");
        // Each row holds a day the user annotated. The lookups match periodHistory_Date by plain
        // string equality, and the three flags and the note describe that day.
        database.execSQL("CREATE Table If NOT EXISTS tbl_periodHistory " +
                "( periodHistory_id integer primary key AUTOINCREMENT, periodHistory_Date date, " +
                "periodHistory_SymptomsNote text, periodHistory_InsertDate date, " +
                "periodHistory_UpdateDate date, periodHistory_IsPeriod int(1), periodHistory_IsOvulation int(1), " +
                "periodHistory_IsNothing int(1))");
        // Link table joining a history row, a symptom type and a symptom item. hasSymptomHistory
        // and deleteSymptomHistory address a link by all three ids together.
        database.execSQL("CREATE Table If NOT EXISTS tbl_symptomsHistory " +
                "( symptomsHistory_id integer primary key AUTOINCREMENT, periodHistory_id int, " +
                "symptomsType_id int, symptomsItem_id int, symptomsHistoryIs_selected int(1))");
        // Period and ovulation reminders use two tables of identical shape. The time column is
        // text and is matched exactly in is_PeriodNotiReadyForSend and
        // is_OvulationNotiReadyForSend.
        database.execSQL("CREATE Table If NOT EXISTS tbl_periodNoti " +
                "( periodNoti_id integer primary key AUTOINCREMENT, periodNoti_Time varchar(50), " +
                "periodNoti_Text varchar, " + "periodNoti_isSelected int(1))");
        database.execSQL("CREATE Table If NOT EXISTS tbl_ovulationNoti " +
                "( ovulationNoti_id integer primary key AUTOINCREMENT, ovulationNoti_Time varchar(50), " +
                "ovulationNoti_Text varchar, " + "ovulationNoti_isSelected int(1))");
        // Forecast day rows written by insertCycles, one per generated day. A date column gets
        // numeric affinity in SQLite, but date strings that do not read as numbers stay text.
        // Every <=, >= and ORDER BY on period_OvuDate_date in this class therefore compares text.
        database.execSQL("CREATE Table If NOT EXISTS tbl_Period_OvuDate " +
                "( period_OvuDate_id integer primary key AUTOINCREMENT, period_OvuDate_day int, " +
                "period_OvuDate_month int, period_OvuDate_year int, period_OvuDate_date date, " +
                "period_OvuDate_isPeriod int(1), period_OvuDate_showRing int(1), "
                + "period_OvuDate_isSafeDay int(1) )");
        // Cycle ranges written by insertCycles, with both start and end inclusive. getPeriodCycle
        // finds the range containing a date, and deleteCyclesAfterDate removes ranges ending on or
        // after a date.
        database.execSQL("CREATE Table If NOT EXISTS tbl_period_Cycle " +
                "( period_Cycle_id integer primary key AUTOINCREMENT, period_Cycle_StartDate date, " +
                "period_Cycle_EndDate date)");
        database.execSQL(CREATE_USER_PERIOD_DATA_TABLE);
    }

    /**
     * Runs only when the version given to the constructor is higher than the one stored on the
     * device. Every table is dropped together with its data and created again empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // No table declares a foreign key, so the drops can run in this order; onCreate then
        // rebuilds the same nine tables.
        database.execSQL("Drop table IF EXISTS " + "tbl_symptomsType");
        database.execSQL("Drop table IF EXISTS " + "tbl_symptomsItem");
        database.execSQL("Drop table IF EXISTS " + "tbl_periodHistory");
        database.execSQL("Drop table IF EXISTS " + "tbl_symptomsHistory");
        database.execSQL("Drop table IF EXISTS " + "tbl_periodNoti");
        database.execSQL("Drop table IF EXISTS " + "tbl_ovulationNoti");
        database.execSQL("Drop table IF EXISTS " + "tbl_Period_OvuDate");
        database.execSQL("Drop table IF EXISTS " + "tbl_period_Cycle");
        database.execSQL("Drop table IF EXISTS " + userPeriodTable);
        onCreate(database);
    }

    /**
     * Reports whether the symptom catalogue holds any type. count(*) returns one row even for an
     * empty table, so moveToFirst succeeds and getInt(0) yields 0 there.
     */
    public boolean hasSymptomTypes() {
        boolean is_data = false;


        Cursor cursor = this.getWritableDatabase().rawQuery("SELECT count(*) FROM tbl_symptomsType", null);
        try {
            cursor.moveToFirst();
            if (cursor.getInt(0) > 0) {
                is_data = true;
                Logger.logError("in db", " is_DataAvailableInSymptomsType Available");
            } else {
                Logger.logError("in db", " no is_DataAvailableInSymptomsType not Available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            // getWritableDatabase hands back the same open instance the query used, so this closes
            // that connection; the next call reopens it.
            this.getWritableDatabase().close();
        }
        return is_data;
    }

    /**
     * Returns the new row id, or -1 when SQLite's insert fails. A caller can use this id as the
     * symptomsType_id of the items it then inserts with insertSymptomsItem.
     */
    public long insertSymptomsType(String strName) {
        long SymptomsType_id = 0;

        database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("symptomsType_Name", strName);
        SymptomsType_id = database.insert("tbl_symptomsType", null, values);
        database.close();

        if (SymptomsType_id > 0) {
            Logger.logError(logTag, "insertSymptomsType --> " + SymptomsType_id);
        } else {
            Logger.logError(logTag, "not insertSymptomsType --> " + SymptomsType_id);
        }

        return SymptomsType_id;
    }

    /**
     * Copies the item's fields into one new row and reports success as a boolean. The new id is
     * not returned; it can be read back through getSymptomsTypes.
     */
    public boolean insertSymptomsItem(SymptomItem objSymptomsItem) {
        long symptomsItem_id = 0;

        database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("symptomsType_id", objSymptomsItem.getTypeId());
        values.put("symptomsItem_Name", objSymptomsItem.getLabel());
        // ContentValues stores a Boolean as 1 or 0, which matches the == 1 test in
        // getSymptomsTypes.
        values.put("symptomsItem_IsSelected", objSymptomsItem.isSelected());
        values.put("symptomsItem_Img", objSymptomsItem.getImage());
        values.put("symptomsItem_BgColor", objSymptomsItem.getBgColor());
        symptomsItem_id = database.insert("tbl_symptomsItem", null, values);
        database.close();

        if (symptomsItem_id > 0) {
            Logger.logError(logTag, "insertSymptomsItem --> " + symptomsItem_id);
            return true;
        } else {
            Logger.logError(logTag, "not insertSymptomsItem --> " + symptomsItem_id);
            return false;
        }
    }

    /**
     * Loads every symptom type with its items, running one extra query per type. setItems is
     * reached only when a type has at least one item, so a type with none keeps whatever item list
     * SymptomType starts with.
     */
    public ArrayList<SymptomType> getSymptomsTypes() {

        ArrayList<SymptomType> arySymptomsType = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM tbl_symptomsType", null);
        // looping through all rows and adding to list
        try {
            if (c.moveToFirst()) {
                do {
                    SymptomType symptomsType = new SymptomType();
                    symptomsType.setName(c.getString(c.getColumnIndex("symptomsType_Name")));
                    symptomsType.setId(c.getInt(c.getColumnIndex("symptomsType_id")));
                    ArrayList<SymptomItem> arySymptoms = new ArrayList<>();

                    // The type id is an int read back from the database, so concatenating it into
                    // the SQL needs no quoting or binding.
                    Cursor cItem = db.rawQuery("SELECT * FROM tbl_symptomsItem where symptomsType_id = " + c.getInt(c.getColumnIndex("symptomsType_id")), null);
                    if (cItem.moveToFirst()) {
                        do {
                            SymptomItem symptoms = new SymptomItem();
                            symptoms.setTypeId(cItem.getInt(cItem.getColumnIndex("symptomsType_id")));
                            symptoms.setId(cItem.getInt(cItem.getColumnIndex("symptomsItem_id")));
                            symptoms.setBgColor(cItem.getInt(cItem.getColumnIndex("symptomsItem_BgColor")));
                            symptoms.setSelected((cItem.getInt(cItem.getColumnIndex("symptomsItem_IsSelected")) == 1));
                            symptoms.setImage(cItem.getInt(cItem.getColumnIndex("symptomsItem_Img")));
                            symptoms.setLabel(cItem.getString(cItem.getColumnIndex("symptomsItem_Name")));
                            arySymptoms.add(symptoms);
                            // Called after each added item with the same list object, so the type
                            // ends up holding all of its items and only the last call matters.
                            symptomsType.setItems(arySymptoms);
                        } while (cItem.moveToNext());
                    }
                    // Closing the inner cursor after each type keeps at most one item cursor open
                    // at a time.
                    cItem.close();
                    arySymptomsType.add(symptomsType);

                } while (c.moveToNext());
            }

        } catch (Exception e) {
            // Any failure while reading ends both loops, and the types gathered up to that point
            // are returned.
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }

        return arySymptomsType;
    }

    /**
     * Creates a history row for one date and returns its id, or -1 on failure. Nothing checks for
     * an existing row with the same date, so calling it twice for a date stores two rows, and
     * getPeriodHistoryId then returns the first one it reads.
     */
    public long insertPeriodHistory(String periodHistory_Date, boolean is_period, boolean is_ovulation, boolean is_nothing, String strSymptomsNote) {
        long periodHistory_id = 0;

        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("periodHistory_Date", periodHistory_Date);
        values.put("periodHistory_SymptomsNote", strSymptomsNote);
        // The insert and update dates are both set to today, converted from the pattern given here
        // to yyyy-MM-dd. The conversion relies on DateUtils.now() producing text in that pattern.
        values.put("periodHistory_InsertDate", DateUtils.convertDate(DateUtils.now(), "EEE MMM dd HH:mm:ss zzz yyyy", "yyyy-MM-dd"));
        values.put("periodHistory_UpdateDate", DateUtils.convertDate(DateUtils.now(), "EEE MMM dd HH:mm:ss zzz yyyy", "yyyy-MM-dd"));
        values.put("periodHistory_IsPeriod", is_period);
        values.put("periodHistory_IsOvulation", is_ovulation);
        values.put("periodHistory_IsNothing", is_nothing);
        periodHistory_id = database.insert("tbl_periodHistory", null, values);
        database.close();

        if (periodHistory_id > 0) {
            Logger.logError(logTag, "insertPeriodHistory --> " + periodHistory_id);
        } else {
            Logger.logError(logTag, "not insertPeriodHistory --> " + periodHistory_id);
        }

        return periodHistory_id;
    }

    /**
     * Rewrites the date, the note and the three flags of the row with the given id, and refreshes
     * its update date; the insert date keeps its first value. Returns true only when a row with
     * that id existed.
     */
    public boolean updatePeriodHistory(String periodHistory_Date, boolean is_period, boolean is_ovulation, boolean is_nothing, int periodHistory_id, String strSymptomsNote) {

        database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("periodHistory_Date", periodHistory_Date);
        values.put("periodHistory_SymptomsNote", strSymptomsNote);
        values.put("periodHistory_UpdateDate", DateUtils.convertDate(DateUtils.now(), "", "yyyy-MM-dd"));
        values.put("periodHistory_IsPeriod", is_period);
        values.put("periodHistory_IsOvulation", is_ovulation);
        values.put("periodHistory_IsNothing", is_nothing);

        // update returns the number of changed rows. periodHistory_id is the primary key, so at
        // most one row matches.
        long i = database.update("tbl_periodHistory", values, "periodHistory_id = ? ", new String[]{String.valueOf(periodHistory_id)});
        database.close();

        if (i > 0) {
            Logger.logError(logTag, "UpdatePeriodHistory --> " + i);
            return true;
        } else {
            Logger.logError(logTag, "not UpdatePeriodHistory --> " + i);
            return false;
        }
    }

    /**
     * Removes every link row for this history, type and item triple, and returns true when at
     * least one was deleted. Duplicate links created by repeated inserts all go together.
     */
    public boolean deleteSymptomHistory(int periodHistory_id, int symptomsType_id, int symptomsItem_id, boolean is_selected) {

        SQLiteDatabase db = this.getWritableDatabase();
        long is_deleted = 0;

        is_deleted = db.delete("tbl_symptomsHistory", "periodHistory_id = ? AND symptomsType_id = ? AND symptomsItem_id = ? ", new String[]{String.valueOf(periodHistory_id), String.valueOf(symptomsType_id), String.valueOf(symptomsItem_id)});

        db.close();
        if (is_deleted > 0) {
            Logger.logError(logTag, "deleteSymptomsHistory ");
            return true;
        } else {
            Logger.logError(logTag, "not deleteSymptomsHistory");
            return false;
        }

    }

    /**
     * Counts link rows for the triple and returns true when at least one exists. It pairs with
     * insertSymptomHistory, which does not check for an existing link itself. The three ids are
     * ints, so concatenating them into the SQL needs no binding.
     */
    public boolean hasSymptomHistory(int periodHistory_id, int symptomsType_id, int symptomsItem_id) {
        boolean is_SymptomHistoryAvailable = false;

        String query = "SELECT count(*) FROM tbl_symptomsHistory WHERE " +
                "periodHistory_id = " + periodHistory_id +
                " AND symptomsItem_id = " + symptomsItem_id +
                " AND symptomsType_id = " + symptomsType_id;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(query, null);
        try {
            cursor.moveToFirst();
            if (cursor.getInt(0) > 0) {
                is_SymptomHistoryAvailable = true;
                Logger.logError("in db", " is_SymptomHistoryAvailable Available");
            } else {
                Logger.logError("in db", " no is_SymptomHistoryAvailable not Available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }


        return is_SymptomHistoryAvailable;
    }


    /**
     * Adds one link row without checking for an existing one, so two calls with the same triple
     * store two rows.
     */
    public boolean insertSymptomHistory(int periodHistory_id, int symptomsType_id, int symptomsItem_id, boolean is_selected) {
        long symptomsType_History_id = 0;

        database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("periodHistory_id", periodHistory_id);
        values.put("symptomsType_id", symptomsType_id);
        values.put("symptomsItem_id", symptomsItem_id);
        values.put("symptomsHistoryIs_selected", is_selected);
        symptomsType_History_id = database.insert("tbl_symptomsHistory", null, values);
        database.close();

        if (symptomsType_History_id > 0) {
            Logger.logError(logTag, "insertSymptomsHistory --> " + symptomsType_History_id);
            return true;
        } else {
            Logger.logError(logTag, "not insertSymptomsHistory --> " + symptomsType_History_id);
            return false;
        }


    }

    /**
     * Keeps the settings table at one row by deleting any existing rows first and then inserting a
     * new one. Returns true when the insert yields a row id.
     */
    public boolean saveUserPeriodData(int periodDays, int cycleDays, String startDate, int bornYear) {

        String countQuery = "SELECT * FROM " + userPeriodTable;
        SQLiteDatabase previousData = this.getWritableDatabase();

        Cursor cursor = previousData.rawQuery(countQuery, null);
        // The row count only decides whether the delete runs; an empty table skips it.
        int cnt = cursor.getCount();
        cursor.close();
        if (cnt > 0) {
            previousData.delete(userPeriodTable, null, null);
        }

        // Returns the same open connection as previousData, which is closed only after the insert.
        SQLiteDatabase db = this.getWritableDatabase();

        long data_id = 0;
        ContentValues values = new ContentValues();
        Logger.logError("bornYear ", "=== " + bornYear);
        values.put(periodDaysColumn, periodDays);
        values.put(cycleDaysColumn, cycleDays);
        values.put(startDateColumn, startDate);
        values.put(bornYearColumn, bornYear);
        data_id = db.insert(userPeriodTable, null, values);
        db.close();

        if (data_id > 0) {
            Logger.logError(logTag, "insertSymptomsType --> " + data_id);
            return true;
        } else {
            Logger.logError(logTag, "not insertSymptomsType --> " + data_id);
            return false;
        }
    }

    /**
     * Returns a model filled from the settings row. With several rows the last one read wins, and
     * with none the model keeps its initial values.
     */
    public UserPeriodDataModel getUserPeriodData() {
        UserPeriodDataModel userPeriodModel = new UserPeriodDataModel();
        String query = "SELECT * FROM " + userPeriodTable;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    userPeriodModel.setDate(cursor.getString(cursor.getColumnIndex(startDateColumn)));
                    userPeriodModel.setCycleDays(cursor.getInt(cursor.getColumnIndex(cycleDaysColumn)));
                    userPeriodModel.setPeriodDays(cursor.getInt(cursor.getColumnIndex(periodDaysColumn)));
                    userPeriodModel.setBornYear(cursor.getInt(cursor.getColumnIndex(bornYearColumn)));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return userPeriodModel;
    }

    /**
     * Lists the date of each history row that has something recorded. A row with a non-empty note
     * adds its date once, and a row with an empty note adds its date once per linked symptom row.
     * A row with neither adds nothing. Dates can therefore repeat: an empty-note day with three
     * linked symptoms appears three times.
     */
    public ArrayList<String> getHistoryDates() {

        ArrayList<String> aryHistoryDate = new ArrayList<String>();

        String strDate = "";
        String query = "SELECT periodHistory_Date , periodHistory_SymptomsNote , periodHistory_id FROM tbl_periodHistory";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, null);

        try {
            if (c.moveToFirst()) {
                do {

                    // equals is called on the stored value, so this branch expects the note column
                    // to hold text, even if that text is empty.
                    if (c.getString(c.getColumnIndex("periodHistory_SymptomsNote")).equals("")) {
                        // The id comes from the row itself, so the concatenated SQL holds only a
                        // number. Only the number of rows matters here, and the inner cursor's
                        // columns are not read.
                        Cursor item_Cursor = db.rawQuery("SELECT * FROM tbl_symptomsHistory WHERE periodHistory_id = " + c.getInt(c.getColumnIndex("periodHistory_id")), null);
                        if (item_Cursor.moveToFirst()) {
                            do {
                                strDate = c.getString(c.getColumnIndex("periodHistory_Date"));
                                Logger.logError(logTag, " If strDate --> " + strDate);
                                aryHistoryDate.add(strDate);
                            } while (item_Cursor.moveToNext());
                        }
                    } else {
                        strDate = c.getString(c.getColumnIndex("periodHistory_Date"));
                        Logger.logError(logTag, " Else strDate --> " + strDate);
                        aryHistoryDate.add(strDate);
                    }
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }


        if (aryHistoryDate == null)
            return new ArrayList<String>();
        else
            return aryHistoryDate;

    }

    /**
     * Returns true when any history row for the date carries a non-empty note. The date is bound
     * as a parameter and must equal the stored string exactly.
     */
    public boolean hasNoteForDate(String strSelectedMonthDate) {
        boolean is_dataAvailable = false;
        String query = "SELECT periodHistory_SymptomsNote FROM tbl_periodHistory WHERE periodHistory_Date = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{strSelectedMonthDate});
        // looping through all rows and adding to list
        try {
            if (c.moveToFirst()) {
                do {
                    String note = "" + c.getString(c.getColumnIndex("periodHistory_SymptomsNote"));

                    if (!note.equals("")) {
                        is_dataAvailable = true;
                    }
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }

        c.close();
        db.close();

        return is_dataAvailable;
    }

    // --------------------------- < periodNoti table> ---------------------------
    public boolean insertPeriodNoti(AlertTime strPeriodNoti) {

        // Stores one period reminder's time, text and selection flag and reports success. The
        // generated id is not returned; getPeriodNotis reads it back.
        long period_id = 0;
        database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("periodNoti_Time", strPeriodNoti.getAlertTime());
        values.put("periodNoti_Text", strPeriodNoti.getAlertText());
        values.put("periodNoti_isSelected", strPeriodNoti.is_selected());
        period_id = database.insert("tbl_periodNoti", null, values);
        database.close();

        if (period_id > 0) {
            Logger.logError(logTag, "insertPeriodNoti --> " + period_id);
            return true;
        } else {
            Logger.logError(logTag, "not insertPeriodNoti --> " + period_id);
            return false;
        }

    }

    /**
     * Changes only the time of the reminder with this id, leaving its text and selection as they
     * are. Returns false when no row has that id.
     */
    public boolean updatePeriodNotiTime(int period_id, String strPeriodNoti_Time) {

        database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("periodNoti_Time", strPeriodNoti_Time);

        long i = database.update("tbl_periodNoti", values, "periodNoti_id = ? ", new String[]{String.valueOf(period_id)});
        database.close();

        if (i > 0) {
            Logger.logError(logTag, "updatePeriodNotiTime --> " + i);
            return true;
        } else {
            Logger.logError(logTag, "not updatePeriodNotiTime --> " + i);
            return false;
        }

    }

    /**
     * Switches the reminder on or off. is_PeriodNotiReadyForSend counts only rows whose flag is 1.
     */
    public boolean updatePeriodNotiSelection(int period_id, boolean is_selected) {

        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("periodNoti_isSelected", is_selected);

        long i = database.update("tbl_periodNoti", values, "periodNoti_id = ? ", new String[]{String.valueOf(period_id)});
        database.close();
        if (i > 0) {
            Logger.logError(logTag, "updatePeriodNotiSelection --> " + i);
            return true;
        } else {
            Logger.logError(logTag, "not updatePeriodNotiSelection --> " + i);
            return false;
        }

    }

    /**
     * Reads every period reminder in table order and turns the stored flag back into a boolean by
     * comparing it with 1.
     */
    public ArrayList<AlertTime> getPeriodNotis() {
        ArrayList<AlertTime> aryPeriodNoti = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM tbl_periodNoti", null);
        // looping through all rows and adding to list
        try {
            if (c.moveToFirst()) {
                do {
                    AlertTime strPeriodNoti = new AlertTime();
                    strPeriodNoti.setId(c.getInt(c.getColumnIndex("periodNoti_id")));
                    strPeriodNoti.setIs_selected((c.getInt(c.getColumnIndex("periodNoti_isSelected")) == 1));
                    strPeriodNoti.setAlertText(c.getString(c.getColumnIndex("periodNoti_Text")));
                    strPeriodNoti.setAlertTime(c.getString(c.getColumnIndex("periodNoti_Time")));
                    aryPeriodNoti.add(strPeriodNoti);
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }
        return aryPeriodNoti;
    }

    /**
     * Returns true once at least one period reminder exists. count(*) yields a single row even for
     * an empty table.
     */
    public boolean hasPeriodNotis() {
        boolean is_DataAvailableInPeriodNoti = false;

        String query = "SELECT count(*) FROM tbl_periodNoti";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, null);
        try {
            c.moveToFirst();
            if (c.getInt(0) > 0) {
                is_DataAvailableInPeriodNoti = true;
                Logger.logError("in db", " is_DataAvailableInPeriodNoti Available");
            } else {
                Logger.logError("in db", " no is_DataAvailableInPeriodNoti  not Available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }
        return is_DataAvailableInPeriodNoti;
    }

    // ------------------------ < ovulationNoti table> ------------------------
    public boolean insertOvulationNoti(AlertTime strOvulationNoti) {

        // Does for the ovulation reminder table what insertPeriodNoti does for period reminders:
        // it inserts one row and reports success as a boolean.
        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("ovulationNoti_Time", strOvulationNoti.getAlertTime());
        values.put("ovulationNoti_Text", strOvulationNoti.getAlertText());
        values.put("ovulationNoti_isSelected", strOvulationNoti.is_selected());

        long period_id = database.insert("tbl_ovulationNoti", null, values);
        database.close();

        if (period_id > 0) {
            Logger.logError(logTag, "insertOvulation --> " + period_id);
            return true;
        } else {
            Logger.logError(logTag, "not insertOvulation --> " + period_id);
            return false;
        }
    }

    /**
     * Ovulation counterpart of updatePeriodNotiTime. It changes only the time and returns false
     * when the id matches no row.
     */
    public boolean updateOvulationNotiTime(int ovulationNoti_id, String ovulationNoti_Time) {

        database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("ovulationNoti_Time", ovulationNoti_Time);

        long i = database.update("tbl_ovulationNoti", values, "ovulationNoti_id = ? ", new String[]{String.valueOf(ovulationNoti_id)});
        database.close();

        if (i > 0) {
            Logger.logError(logTag, "updateOvulationNotiTime --> " + i);
            return true;
        } else {
            Logger.logError(logTag, "not updateOvulationNotiTime --> " + i);
            return false;
        }
    }

    /**
     * Ovulation counterpart of updatePeriodNotiSelection. is_OvulationNotiReadyForSend later
     * checks the flag written here.
     */
    public boolean updateOvulationNotiSelection(int ovulationNoti_id, boolean is_selected) {

        database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("ovulationNoti_isSelected", is_selected);

        long i = database.update("tbl_ovulationNoti", values, "ovulationNoti_id = ? ", new String[]{String.valueOf(ovulationNoti_id)});
        database.close();

        if (i > 0) {
            Logger.logError(logTag, "updateOvulationNotiSelection --> " + i);
            return true;
        } else {
            Logger.logError(logTag, "not updateOvulationNotiSelection --> " + i);
            return false;
        }
    }

    /**
     * Ovulation counterpart of getPeriodNotis, with the same column-to-field mapping and the same
     * == 1 flag conversion.
     */
    public ArrayList<AlertTime> getOvulationNotis() {
        ArrayList<AlertTime> aryOvulationNoti = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM tbl_ovulationNoti", null);
        // looping through all rows and adding to list
        try {
            if (c.moveToFirst()) {
                do {
                    AlertTime strOvulationNoti = new AlertTime();
                    strOvulationNoti.setId(c.getInt(c.getColumnIndex("ovulationNoti_id")));
                    strOvulationNoti.setIs_selected((c.getInt(c.getColumnIndex("ovulationNoti_isSelected")) == 1));
                    strOvulationNoti.setAlertText(c.getString(c.getColumnIndex("ovulationNoti_Text")));
                    strOvulationNoti.setAlertTime(c.getString(c.getColumnIndex("ovulationNoti_Time")));
                    aryOvulationNoti.add(strOvulationNoti);
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }
        return aryOvulationNoti;
    }

    /**
     * Returns true once at least one ovulation reminder exists, using the same one-row count as
     * hasPeriodNotis.
     */
    public boolean hasOvulationNotis() {
        boolean is_DataAvailableInOvulationNoti = false;

        String query = "SELECT count(*) FROM tbl_ovulationNoti";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, null);
        try {
            c.moveToFirst();
            if (c.getInt(0) > 0) {
                is_DataAvailableInOvulationNoti = true;
                Logger.logError("in db", " is_DataAvailableInOvulationNoti Available");
            } else {
                Logger.logError("in db", " no is_DataAvailableInOvulationNoti  not Available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }


        return is_DataAvailableInOvulationNoti;
    }

    // --------------------------- < period Days table> ---------------------------

    public boolean insertPeriodOvuDate(CalendarDay objDate) {

        // Writes one forecast day row from a CalendarDay; insertCycles calls it once per generated
        // day. Nothing prevents two rows for the same date, and the lookups then see both.
        long period_ovuDate_id = 0;

        database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        Logger.logError("hzcjjckzhcjkzhczjcjkzxc", " date is " + objDate.getDate());
        values.put("period_OvuDate_day", objDate.getDay());
        values.put("period_OvuDate_month", objDate.getMonth());
        values.put("period_OvuDate_year", objDate.getYear());
        values.put("period_OvuDate_date", objDate.getDate());
        values.put("period_OvuDate_isPeriod", objDate.isPeriod());
        values.put("period_OvuDate_isSafeDay", objDate.isSafeDay());
        values.put("period_OvuDate_showRing", objDate.getShowRing());
        period_ovuDate_id = database.insert("tbl_Period_OvuDate", null, values);
        database.close();

        if (period_ovuDate_id > 0) {
            Logger.logError(logTag, "insertPeriod_OvuDate_tbl --> " + period_ovuDate_id);
            return true;
        } else {
            Logger.logError(logTag, "not insertPeriod_OvuDate_tbl --> " + period_ovuDate_id);
            return false;
        }

    }

    /**
     * Overwrites every day row whose stored date equals strDate with the values of objDate,
     * including its date, so a row can be moved to another date. Returns true when at least one
     * row matched.
     */
    public boolean updatePeriodOvuDate(CalendarDay objDate, String strDate) {

        database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        Logger.logError(logTag, " updatePeriod_OvuDate_tbl --> " + strDate);

        values.put("period_OvuDate_day", objDate.getDay());
        values.put("period_OvuDate_month", objDate.getMonth());
        values.put("period_OvuDate_year", objDate.getYear());
        values.put("period_OvuDate_date", objDate.getDate());
        values.put("period_OvuDate_isPeriod", objDate.isPeriod());
        values.put("period_OvuDate_isSafeDay", objDate.isSafeDay());
        values.put("period_OvuDate_showRing", objDate.getShowRing());

        long i = database.update("tbl_Period_OvuDate", values, "period_OvuDate_date = ? ", new String[]{strDate});
        database.close();

        if (i > 0) {
            Logger.logError(logTag, "updatePeriod_OvuDate_tbl --> " + i);
            return true;
        } else {
            Logger.logError(logTag, "not updatePeriod_OvuDate_tbl --> " + i);
            return false;
        }

    }

    /**
     * Returns the dates of all period day rows in table order, with no date limit.
     */
    public ArrayList<String> getPeriodDates() {
        ArrayList<String> aryPeriodDates = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM tbl_Period_OvuDate WHERE period_OvuDate_isPeriod = 1", null);
        // looping through all rows and adding to list
        try {
            if (c.moveToFirst()) {
                do {
                    String strDate = c.getString(c.getColumnIndex("period_OvuDate_date"));
                    aryPeriodDates.add(strDate);
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }
        return aryPeriodDates;
    }

    /**
     * Returns the period day dates up to currentDate. When currentDate is itself a period day, the
     * list is built again with the limit moved eight days later. For example, with a period from
     * the 10th to the 14th queried on the 12th, the second query returns every period date up to
     * the 20th, including the 13th and 14th.
     */
    public ArrayList<String> getPeriodDatesBefore(String currentDate) {

        ArrayList<String> aryPeriodDates = new ArrayList<>();

        // The <= compares date strings as text. This follows calendar order only when the stored
        // format runs year, month and day in fixed-width fields.
        String select_query = "SELECT * FROM tbl_Period_OvuDate WHERE period_OvuDate_isPeriod = 1 " +
                "AND period_OvuDate_date <= ?";
        Logger.logError("Xkzjckdfisdfuaidfs", " current date " + select_query);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery(select_query, new String[]{currentDate});
        // looping through all rows and adding to list
        try {
            if (c.moveToFirst()) {
                do {
                    String strDate = c.getString(c.getColumnIndex("period_OvuDate_date"));
                    aryPeriodDates.add(strDate);
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }

        DateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        // contains needs an exact string match, so the second query runs only when currentDate is
        // written in the same format as the stored dates.
        if (aryPeriodDates.contains(currentDate)) {
            Calendar calendar = Calendar.getInstance();
            // The date is parsed with commonDateFormat, formatted with df, and read back with
            // currentDateFormat. This works only when currentDateFormat matches df's pattern.
            calendar.setTime(DateUtils.parseDate(currentDate, context.getResources().getString(R.string.commonDateFormat)));
            calendar.add(Calendar.DATE, 8);
            String date = df.format(calendar.getTime());
            date = DateUtils.convertDate(date, context.getResources().getString(R.string.currentDateFormat),
                    context.getResources().getString(R.string.commonDateFormat));
            select_query = "SELECT * FROM tbl_Period_OvuDate WHERE period_OvuDate_isPeriod = 1 " +
                    "AND period_OvuDate_date <= ?";
            Logger.logError("Xkzjckdfisdfuaidfs", " current date2222 " + select_query);
            // The first connection was closed in the finally above, so a fresh one is opened for
            // the second query.
            db = this.getWritableDatabase();

            c = db.rawQuery(select_query, new String[]{date});
            // The first query's list is discarded, so the result holds only the second query's
            // dates.
            aryPeriodDates = new ArrayList<>();
            // looping through all rows and adding to list
            try {
                if (c.moveToFirst()) {
                    do {
                        String strDate = c.getString(c.getColumnIndex("period_OvuDate_date"));
                        aryPeriodDates.add(strDate);
                    } while (c.moveToNext());
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close(); // Close the opened cursor
                db.close();
            }
        }

        Logger.logError("xJCkcjxzhjZhZJKX", " ----->>> " + aryPeriodDates);

        return aryPeriodDates;
    }

    /**
     * Returns the dates of day rows whose safe-day flag and ring flag are both 0. The query does
     * not filter on the period flag, so any row meeting both conditions is included.
     */
    public ArrayList<String> getUnsafeDayDates() {

        ArrayList<String> aryPeriodDates = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM tbl_Period_OvuDate WHERE period_OvuDate_isSafeDay = 0 AND period_OvuDate_showRing = 0", null);
        Logger.logError(logTag, " selectQueryyyyyy-- SELECT * FROM tbl_Period_OvuDate WHERE period_OvuDate_isSafeDay = 0 AND period_OvuDate_showRing = 0 cursor count " + c.getCount());
        // looping through all rows and adding to list
        try {
            if (c.moveToFirst()) {
                do {
                    String strDate = c.getString(c.getColumnIndex("period_OvuDate_date"));
                    aryPeriodDates.add(strDate);
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }
        Logger.logError("DKJXkxjklxjxkXZL", "safe day array list--------> " + aryPeriodDates);
        return aryPeriodDates;

    }

    /**
     * Returns the dates of every day row whose safe-day flag is 1, across all generated cycles.
     */
    public ArrayList<String> getSafeDates(PeriodCycle objPeriodCycle) {

        ArrayList<String> aryPeriodDates = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM tbl_Period_OvuDate WHERE period_OvuDate_isSafeDay = 1", null);
        Logger.logError(logTag, " selectQueryyyyyy-- SELECT * FROM tbl_Period_OvuDate WHERE period_OvuDate_isSafeDay = 1 cursor count " + c.getCount());
        // looping through all rows and adding to list
        try {
            if (c.moveToFirst()) {
                do {
                    String strDate = c.getString(c.getColumnIndex("period_OvuDate_date"));
                    aryPeriodDates.add(strDate);
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }

        return aryPeriodDates;

    }

    /**
     * Returns the dates of day rows whose ring flag is 1, in table order.
     */
    public ArrayList<String> getPeriodRingDates() {

        ArrayList<String> aryPeriodRingDates = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM tbl_Period_OvuDate WHERE period_OvuDate_showRing = 1", null);
        // looping through all rows and adding to list
        try {
            if (c.moveToFirst()) {
                do {
                    String strDate = c.getString(c.getColumnIndex("period_OvuDate_date"));
                    aryPeriodRingDates.add(strDate);
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }

        return aryPeriodRingDates;

    }

    /**
     * Builds the whole symptom catalogue for one date. Each type gets its items, and each item's
     * selected state comes from that date's link rows. The type named exactly Note also receives
     * the date's note. One query runs per type and another per item, so the cost grows with the
     * catalogue size.
     */
    public ArrayList<SymptomType> getSymptomsForDate(String strSelectedMonthDate) {
        ArrayList<SymptomType> aryResult = new ArrayList<SymptomType>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor d_Cursor = db.rawQuery("SELECT * FROM tbl_symptomsType", null);
        // looping through all rows and adding to list
        try {
            if (d_Cursor.moveToFirst()) {
                do {
                    Logger.logError(logTag, "symptomsType_Name ---> " + d_Cursor.getString(d_Cursor.getColumnIndex("symptomsType_Name")));
                    SymptomType objSymptomsType = new SymptomType();
                    objSymptomsType.setName(d_Cursor.getString(d_Cursor.getColumnIndex("symptomsType_Name")));
                    objSymptomsType.setId(d_Cursor.getInt(d_Cursor.getColumnIndex("symptomsType_id")));
                    // The name is compared with equals, so it must match Note exactly, including
                    // case; other types never receive a note.
                    if (objSymptomsType.getName().equals("Note")) {
                        Cursor noteCursor = db.rawQuery("SELECT periodHistory_SymptomsNote FROM tbl_periodHistory WHERE periodHistory_Date = ?", new String[]{strSelectedMonthDate});
                        if (noteCursor.moveToFirst()) {
                            do {
                                String note = "" + noteCursor.getString(noteCursor.getColumnIndex("periodHistory_SymptomsNote"));

                                // Only non-empty notes are applied. With several history rows on
                                // the date, the last non-empty note read wins.
                                if (!note.equals("")) {
                                    objSymptomsType.setNote(note);
                                }
                            } while (noteCursor.moveToNext());
                        }
                        noteCursor.close();
                    }

                    ArrayList<SymptomItem> aryItems = new ArrayList<>();

                    Cursor cursor = db.rawQuery("SELECT * FROM tbl_symptomsItem where symptomsType_id = " + d_Cursor.getInt(d_Cursor.getColumnIndex("symptomsType_id")), null);
                    if (cursor.moveToFirst()) {
                        do {
                            Logger.logError(logTag, "symptomsItem_Name ---> " + cursor.getString(cursor.getColumnIndex("symptomsItem_Name")));
                            SymptomItem objSymptomsItem = new SymptomItem();
                            objSymptomsItem.setTypeId(cursor.getInt(cursor.getColumnIndex("symptomsType_id")));
                            objSymptomsItem.setId(cursor.getInt(cursor.getColumnIndex("symptomsItem_id")));
                            objSymptomsItem.setBgColor(cursor.getInt(cursor.getColumnIndex("symptomsItem_BgColor")));
                            objSymptomsItem.setImage(cursor.getInt(cursor.getColumnIndex("symptomsItem_Img")));
                            objSymptomsItem.setLabel(cursor.getString(cursor.getColumnIndex("symptomsItem_Name")));

                            // The subquery matches link rows of every history row on the date and
                            // filters them by item id but not by type id. The item id is
                            // concatenated as a number, and the date is bound.
                            Cursor symptom_Cursor = db.rawQuery("SELECT symptomsHistoryIs_selected FROM tbl_symptomsHistory WHERE periodHistory_id IN " +
                                    "( SELECT periodHistory_id FROM tbl_periodHistory " +
                                    "WHERE periodHistory_Date = ? ) " +
                                    " AND symptomsItem_id = " + cursor.getInt(cursor.getColumnIndex("symptomsItem_id")), new String[]{strSelectedMonthDate});
                            if (symptom_Cursor.moveToFirst()) {
                                do {
                                    // With several link rows the last one read decides the
                                    // selection; with none, the item stays unselected.
                                    objSymptomsItem.setSelected(symptom_Cursor.getInt(symptom_Cursor.getColumnIndex("symptomsHistoryIs_selected")) == 1);
                                } while (symptom_Cursor.moveToNext());
                            } else {
                                objSymptomsItem.setSelected(false);
                            }
                            symptom_Cursor.close();

                            aryItems.add(objSymptomsItem);
                            objSymptomsType.setItems(aryItems);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    aryResult.add(objSymptomsType);
                } while (d_Cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            d_Cursor.close(); // Close the opened cursor
            db.close();
        }

        return aryResult;
    }

    /**
     * Returns true when some day row on this date is not a period day and has its ring flag set.
     */
    public boolean isOvuDateAvailable(String strDate) {
        boolean is_OvuDateAvailable = false;

        String query = "SELECT count(*) FROM tbl_Period_OvuDate " +
                "WHERE period_OvuDate_isPeriod = 0  AND period_OvuDate_date = ? " +
                "AND period_OvuDate_showRing = 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{strDate});
        try {
            c.moveToFirst();
            if (c.getInt(0) > 0) {
                is_OvuDateAvailable = true;
                Logger.logError(logTag, " is_OvuDateAvailable Available");
            } else {
                Logger.logError(logTag, " no is_OvuDateAvailable not Available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }

        return is_OvuDateAvailable;
    }

    /**
     * Returns true when any day row exists for the date, whatever its flags.
     */
    public boolean isPeriodDateAvailable(String strDate) {
        boolean is_DateAvailable = false;
        Logger.logError(logTag, " strDate --> " + strDate);

        String query = "SELECT count(*) FROM tbl_Period_OvuDate WHERE period_OvuDate_date = ?";
        Logger.logError(logTag, "is_PeriodDateAvailable " + query);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{strDate});
        try {
            c.moveToFirst();
            int i = c.getInt(0);
            if (i > 0) {
                is_DateAvailable = true;
                Logger.logError(logTag, " is_PeriodDateAvailable Available --> " + i);
            } else {
                Logger.logError(logTag, " no is_PeriodDateAvailable not Available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }

        return is_DateAvailable;
    }

    /**
     * Returns true only when a day row on this date has its period flag at 1.
     */
    public boolean isPeriodDatePresent(String strDate) {
        boolean is_DatePeriodAvailable = false;
        Logger.logError(logTag, " is_DatePeriodAvailable --> " + strDate);

        String query = "SELECT count(*) FROM tbl_Period_OvuDate WHERE period_OvuDate_date = ? " +
                "AND period_OvuDate_isPeriod = 1";
        Logger.logError(logTag, " is_DatePeriodAvailable Query--> " + query);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{strDate});
        try {
            c.moveToFirst();
            int i = c.getInt(0);
            if (i > 0) {
                is_DatePeriodAvailable = true;
                Logger.logError(logTag, " is_DatePeriodAvailable Available --> " + strDate);
            } else {
                is_DatePeriodAvailable = false;
                Logger.logError(logTag, " no is_DatePeriodAvailable not Available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }

        return is_DatePeriodAvailable;
    }

    // --------------------------- < period Cycle table> ---------------------------
    public boolean insertPeriodCycle(String strStartDate, String strEndDate) {
        // Stores one cycle range. insertCycles calls it once per generated cycle, with start and
        // end already in commonDateFormat.
        long period_Cycle_id = 0;

        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        Logger.logError("hahhahhahahah", " start date === " + strStartDate + " end Date === " + strEndDate);
        values.put("period_Cycle_StartDate", strStartDate);
        values.put("period_Cycle_EndDate", strEndDate);
        period_Cycle_id = database.insert("tbl_period_Cycle", null, values);
        database.close();

        if (period_Cycle_id > 0) {
            Logger.logError(logTag, "insertPeriodCycle --> " + period_Cycle_id);
            return true;
        } else {
            Logger.logError(logTag, "not insertPeriodCycle --> " + period_Cycle_id);
            return false;
        }

    }

    /**
     * Returns true when a stored cycle starts on exactly this date string.
     */
    public boolean isCycleStartAvailable(String strDate) {
        boolean is_periodCycleStarts = false;

        String query = "SELECT count(*) FROM tbl_period_Cycle WHERE period_Cycle_StartDate = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{strDate});
        Logger.logError("xcjzckxjckjcklzkckzx", " queryyyy " + query + " cursorrr " + c);
        try {
            c.moveToFirst();
            if (c.getInt(0) > 0) {
                is_periodCycleStarts = true;
                Logger.logError("in db", " is_periodCycleStarts Available");
            } else {
                Logger.logError("in db", " no is_periodCycleStarts  not Available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }

        return is_periodCycleStarts;
    }

    /**
     * Removes the cycles whose end date is on or after the given date, which includes the cycle
     * that contains it. For example, a cycle stored from the 1st to the 28th of a month is deleted
     * for a date of the 15th, because the 28th is not before the 15th. The dates are compared as
     * text.
     */
    public void deleteCyclesAfterDate(String strStartDate) {
        Logger.logError(logTag, " deleteAllCyclesAfterDate date --> " + strStartDate);
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tbl_period_Cycle", "period_Cycle_EndDate >= ? ", new String[]{strStartDate});
        db.close();
    }

    /**
     * Removes every day row of any kind dated on or after the given date, inclusive; earlier rows
     * are kept.
     */
    public void deleteOvulationDaysAfterDate(String strStartDate) {
        Logger.logError(logTag, " deleteAllOvulationDaysAfterDate date --> " + strStartDate);
        SQLiteDatabase db = this.getWritableDatabase();
        int i = db.delete("tbl_Period_OvuDate", "period_OvuDate_date >= ? ", new String[]{strStartDate});
        Logger.logError("XZkckxjklXklZKLxzkl", " ----- " + i);
        db.close();
    }

    /**
     * Regenerates the forecast from a start date. Missing settings get defaults, and stored cycles
     * and day rows from that date onward are removed. insertCycles then writes two months of
     * cycles, the first with duration period days.
     */
    public void prepareCycles(String periodStartDate, Context context, UserPrefs prefs, int duration) {

        // A null or empty start date falls back to today, converted from currentDateFormat to
        // commonDateFormat, the format insertCycles parses.
        if (periodStartDate == null || periodStartDate.isEmpty()) {
            periodStartDate = DateUtils.convertDate(DateUtils.now(),
                    context.getResources().getString(R.string.currentDateFormat),
                    context.getResources().getString(R.string.commonDateFormat));
        }

        // Defaults are 5 period days and a 28-day cycle. The cycle index 8 is set in the same step
        // as the 28-day length.
        if (prefs.getIntroPeriodDays() <= 0) {
            prefs.setIntroPeriodDays(5);
        }

        if (prefs.getIntroCycleDays() <= 0) {
            prefs.setIntroCycleDays(28);
            prefs.setIntroCycleDaysIndex(8);
        }

        // The deletes run before the insert because insertPeriodOvuDate does not check for
        // existing dates; otherwise the regenerated days would sit beside the old rows for the
        // same dates.
        deleteCyclesAfterDate(periodStartDate);
        deleteOvulationDaysAfterDate(periodStartDate);
        insertCycles(periodStartDate, context, prefs, 2, duration, true);
    }

    /**
     * Generates cycles from periodStartDate until monthsToAdd months later. Each pass stores one
     * cycle range and then one day row per day of that cycle. It also overwrites the settings row
     * with the current preferences and this start date. A null start, or one that
     * DateUtils.parseDate turns into null, returns without writing anything.
     */
    public void insertCycles(String periodStartDate, Context context, UserPrefs prefs, int monthsToAdd, int duration,
                             boolean isRecalculate) {

        if (periodStartDate == null) {
            return;
        }

        // df's pattern is the text form Date.toString produces. Every date below is formatted with
        // it and read back with currentDateFormat, so that resource has to hold the same pattern
        // for the conversions to work.
        DateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",
                Locale.ENGLISH);

        String currentDateFormat = context.getResources().getString(R.string.currentDateFormat);
        String commonDateFormat = context.getResources().getString(R.string.commonDateFormat);
        Date startDate1 = DateUtils.parseDate(periodStartDate, commonDateFormat);

        if (startDate1 == null) {
            return;
        }

        // Same defaults as in prepareCycles, repeated because insertCycles is public and can be
        // called directly.
        if (prefs.getIntroPeriodDays() <= 0) {
            prefs.setIntroPeriodDays(5);
        }

        if (prefs.getIntroCycleDays() <= 0) {
            prefs.setIntroCycleDays(28);
            prefs.setIntroCycleDaysIndex(8);
        }
        // This runs before any cycle is written, so the settings row changes even when the loop
        // writes nothing.
        saveUserPeriodData(prefs.getIntroPeriodDays(), prefs.getIntroCycleDays(), periodStartDate, prefs.getIntroBornYear());

        Logger.logError(logTag, " period start dayyy " + startDate1);

        Calendar periodStartCal = Calendar.getInstance();
        periodStartCal.setTime(startDate1);
        String strPeriodStart = DateUtils.convertDate(df.format(periodStartCal.getTime()), currentDateFormat, commonDateFormat);

        Calendar periodEndDate = Calendar.getInstance();
        periodEndDate.setTime(periodStartCal.getTime());
        // The end is start plus cycleDays minus one, with both ends inclusive. With 28 cycle days,
        // a cycle starting on the 1st ends on the 28th.
        periodEndDate.add(Calendar.DATE, prefs.getIntroCycleDays() - 1);
        String strPeriodEndDate = DateUtils.convertDate(df.format(periodEndDate.getTime()), currentDateFormat, commonDateFormat);

        Calendar calNext = Calendar.getInstance();
        calNext.setTime(startDate1);
        // A cycle is written while its start is not later than this limit. From 1 January in a
        // non-leap year, with monthsToAdd 2 and 28 cycle days, starts at offsets 0, 28 and 56 fall
        // on or before 1 March (offset 59), so three cycles are written. Offset 84 ends the loop.
        calNext.add(Calendar.MONTH, monthsToAdd);

        Logger.logError(logTag, "periodStartDate --> " + strPeriodStart);
        // Both calendars come from startDate1 and move by whole days or months, so they keep its
        // time of day and the millisecond comparison acts as a date comparison.
        while (periodStartCal.getTime().getTime() <= calNext.getTime().getTime()) {
            Logger.logError("xckjZKlZKXlXJKZ", " insert cycle " + strPeriodStart + "->" + strPeriodEndDate);

            insertPeriodCycle(strPeriodStart, strPeriodEndDate); // insert current cycle

            // cal walks through the cycle day by day, leaving periodStartCal at the cycle start
            // for the step to the next cycle.
            Calendar cal = Calendar.getInstance();

            cal.setTime(periodStartCal.getTime());

            Logger.logError("xklJzjczklcjzlk", " cal now --------" + cal.getTime());

            int j;

            if (isRecalculate) {
                /*
                 * only the first generated cycle uses the given duration as its number
                 * of period days; all following cycles use the stored period days.
                 */
                j = duration;
                isRecalculate = false;
            } else {
                j = prefs.getIntroPeriodDays();
            }

            Logger.logError("XjkJxkxjzXjk", " is recalculate " + j);

            // countt is the day's offset within the cycle, 0 on the first period day. After the
            // period loop it equals j, the same offset the next loop starts its own index at.
            int countt = 0;
            // Writes j period rows starting at the cycle start. If j exceeds the cycle days, these
            // rows run past the cycle end, and the next cycle then writes its own rows for the
            // same dates.
            for (int i_d = 0; i_d < j; i_d++) {

                // Day, month and year are each obtained by converting the formatted date into a
                // one-field pattern and parsing the result as an integer.
                int date = Integer.parseInt(DateUtils.convertDate(df.format(cal.getTime()), currentDateFormat, "dd"));
                int month = Integer.parseInt(DateUtils.convertDate(df.format(cal.getTime()), currentDateFormat, "MM"));
                int year = Integer.parseInt(DateUtils.convertDate(df.format(cal.getTime()), currentDateFormat, "yyyy"));

                String currentDate = DateUtils.convertDate(df.format(cal.getTime()), currentDateFormat, commonDateFormat);
                Logger.logError("djxkjxkJxlKXx", " period days---------------- " + currentDate);
                // Period day row. The kinds of day rows written here differ only in the last three
                // constructor arguments.
                CalendarDay objDate = new CalendarDay(0, date, month, year, currentDate, true, false, 0);
                insertPeriodOvuDate(objDate);
                countt = countt + 1;

                cal.add(Calendar.DATE, 1);
            }

            // Worked values: 28 cycle days give an ovulation offset of 14, with offsets 11 to 17
            // other than 14 unsafe and the remaining non-period offsets safe. 30 cycle days give
            // ovulation at 16 and unsafe offsets 13 to 19.
            int cycles = prefs.getIntroCycleDays();
            int ovuSafeDays = prefs.getIntroCycleDays() - 14; // exact ovulation day
            int unSafeDayBegin = prefs.getIntroCycleDays() - 11; // upper bound of the unsafe days
            int unSafeDayEnd = prefs.getIntroCycleDays() - 17; // lower bound of the unsafe days

            // This loop starts at offset j, so period days are never reclassified. If the
            // ovulation offset falls inside the period, that cycle gets no ovulation row: for
            // example, 18 cycle days and 5 period days give offset 4. It stops before offset
            // cycles, the next cycle's first day, and writes nothing if j is at least cycles.
            for (int i_d = j; i_d < cycles; i_d++) {

                int date = Integer.parseInt(DateUtils.convertDate(df.format(cal.getTime()), currentDateFormat, "dd"));
                int month = Integer.parseInt(DateUtils.convertDate(df.format(cal.getTime()), currentDateFormat, "MM"));
                int year = Integer.parseInt(DateUtils.convertDate(df.format(cal.getTime()), currentDateFormat, "yyyy"));

                String currentDate = DateUtils.convertDate(df.format(cal.getTime()), currentDateFormat, commonDateFormat);
                CalendarDay objDate;
                // The ovulation test comes first, so offset ovuSafeDays, which lies inside the
                // unsafe window, gets the ovulation row rather than an unsafe one.
                if (countt == ovuSafeDays) {
                    Logger.logError("djxkjxkJxlKXx", " ovulation days---------------- " + currentDate);
                    objDate = new CalendarDay(0, date, month, year, currentDate, false, false, 1);
                } else if (countt <= unSafeDayBegin && countt >= unSafeDayEnd) {
                    Logger.logError("djxkjxkJxlKXx", " unsafee days---------------- " + currentDate);
                    objDate = new CalendarDay(0, date, month, year, currentDate, false, false, 0);
                } else {
                    Logger.logError("djxkjxkJxlKXx", " safe days---------------- " + currentDate);
                    objDate = new CalendarDay(0, date, month, year, currentDate, false, true, 0);
                }
                insertPeriodOvuDate(objDate);
                countt = countt + 1;
                cal.add(Calendar.DATE, 1);
            }

            // The next cycle starts the day after the end date stored for this one. periodEndDate
            // then moves forward by cycleDays, so every cycle is cycleDays long.
            periodStartCal.setTime(periodEndDate.getTime());
            periodStartCal.add(Calendar.DATE, 1);
            strPeriodStart = DateUtils.convertDate(df.format(periodStartCal.getTime()), currentDateFormat, commonDateFormat);

            periodEndDate.add(Calendar.DATE, prefs.getIntroCycleDays());
            strPeriodEndDate = DateUtils.convertDate(df.format(periodEndDate.getTime()), currentDateFormat, commonDateFormat);
        }

    }

    /**
     * Returns the cycle whose start and end enclose date, the last one read if several match, or
     * null when none does. The comparison is on strings, as described at getLastDate.
     */
    public PeriodCycle getPeriodCycle(String date) {
        PeriodCycle objPeriodCycle = null;

        String query = "SELECT * FROM tbl_period_Cycle WHERE period_Cycle_StartDate <= ? " +
                "AND period_Cycle_EndDate >= ?";
        Logger.logError(logTag, " select period cycle: " + query);
        SQLiteDatabase db = this.getWritableDatabase();

        // The same date is bound to both placeholders, start <= date and end >= date, so a cycle
        // also matches on its own first and last day.
        Cursor c = db.rawQuery(query, new String[]{date, date});
        try {
            if (c.moveToFirst()) {
                objPeriodCycle = new PeriodCycle();
                do {
                    objPeriodCycle.setId(c.getInt(c.getColumnIndex("period_Cycle_id")));
                    objPeriodCycle.setStartDate(c.getString(c.getColumnIndex("period_Cycle_StartDate")));
                    objPeriodCycle.setEndDate(c.getString(c.getColumnIndex("period_Cycle_EndDate")));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }

        return objPeriodCycle;
    }

    /**
     * Returns the greatest stored day date, or null when the table is empty. ORDER BY sorts this
     * text column character by character, so the greatest string is the latest date only when the
     * format runs year, month and day in fixed-width fields. The same holds for the <= and >=
     * tests elsewhere in this class.
     */
    public String getLastDate() {
        String strDate = null;
        String selectQuery = "SELECT * FROM tbl_Period_OvuDate ORDER BY period_OvuDate_date desc limit 1";
        Logger.logError("getLastDateeeeee", " ====> " + selectQuery);

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        try {
            if (c.moveToFirst()) {
                do {
                    strDate = c.getString(c.getColumnIndex("period_OvuDate_date"));
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }

        return strDate;
    }

    /**
     * Returns true when an active period reminder is stored with exactly this time string; the
     * parameter is compared with the stored time as text.
     */
    public boolean is_PeriodNotiReadyForSend(String strOldDate) {
        boolean is_PeriodNotiReadyForSend = false;

        String query = "SELECT count(*) FROM tbl_periodNoti WHERE periodNoti_Time = ? AND " +
                "periodNoti_isSelected = 1";
        Logger.logError("is_PeriodNotiReadyForSend", " ====" + query);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{strOldDate});
        try {
            c.moveToFirst();
            if (c.getInt(0) > 0) {
                is_PeriodNotiReadyForSend = true;
                Logger.logError(logTag, " is_PeriodNotiReadyForSend Available");
            } else {
                Logger.logError(logTag, " no is_PeriodNotiReadyForSend not Available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }
        return is_PeriodNotiReadyForSend;
    }

    /**
     * Ovulation counterpart of is_PeriodNotiReadyForSend, with the same exact text match and the
     * same selected-flag condition.
     */
    public boolean is_OvulationNotiReadyForSend(String strOldDate) {
        boolean is_OvulationNotiReadyForSend = false;
        String query = "SELECT count(*) FROM tbl_ovulationNoti WHERE ovulationNoti_Time = ? AND " +
                "ovulationNoti_isSelected = 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{strOldDate});
        try {
            c.moveToFirst();
            if (c.getInt(0) > 0) {
                is_OvulationNotiReadyForSend = true;
                Logger.logError(logTag, " is_OvulationNotiReadyForSend Available");
            } else {
                Logger.logError(logTag, " no is_OvulationNotiReadyForSend not Available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close(); // Close the opened cursor
            db.close();
        }
        return is_OvulationNotiReadyForSend;
    }

    /**
     * Returns the id of the first history row read for the date, or 0 when none exists. Column 0
     * is periodHistory_id itself, so the > 0 test checks the id. With no rows, getInt throws, the
     * catch absorbs it, and 0 is returned.
     */
    public int getPeriodHistoryId(String strSelectedMonthDate) {
        int tempId = 0;
        Logger.logError(logTag, "Date ---> " + strSelectedMonthDate);
        String query = "SELECT periodHistory_id FROM tbl_periodHistory where periodHistory_Date = ?";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor noteCursor = db.rawQuery(query, new String[]{strSelectedMonthDate});
        try {
            noteCursor.moveToFirst();
            if (noteCursor.getInt(0) > 0) {
                tempId = noteCursor.getInt(noteCursor.getColumnIndex("periodHistory_id"));
                Logger.logError("in db", " PeriodHistroy Available");
            } else {
                Logger.logError("in db", " no PeriodHistroy not Available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            noteCursor.close(); // Close the opened cursor
            db.close();
        }

        return tempId;
    }

    /**
     * Returns every item linked to any history row of the date, each marked selected. Being linked
     * is enough: the stored symptomsHistoryIs_selected value is not read. An item linked twice
     * still appears once, because IN matches each item row once.
     */
    public ArrayList<SymptomItem> getSymptomItemsForDate(String strSelectedMonthDate) {
        ArrayList<SymptomItem> aryItems = new ArrayList<>();
        String query = "SELECT * FROM tbl_symptomsItem WHERE symptomsItem_id IN ( SELECT symptomsItem_id " +
                "FROM tbl_symptomsHistory WHERE periodHistory_id IN " +
                "(SELECT periodHistory_id FROM tbl_periodHistory " +
                "WHERE periodHistory_Date = ? ) " + " ) ";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{strSelectedMonthDate});
        try {
            if (cursor.moveToFirst()) {
                do {
                    SymptomItem objSymptomsItem = new SymptomItem();
                    objSymptomsItem.setTypeId(cursor.getInt(cursor.getColumnIndex("symptomsType_id")));
                    objSymptomsItem.setId(cursor.getInt(cursor.getColumnIndex("symptomsItem_id")));
                    objSymptomsItem.setBgColor(cursor.getInt(cursor.getColumnIndex("symptomsItem_BgColor")));
                    objSymptomsItem.setSelected(true);
                    objSymptomsItem.setImage(cursor.getInt(cursor.getColumnIndex("symptomsItem_Img")));
                    objSymptomsItem.setLabel(cursor.getString(cursor.getColumnIndex("symptomsItem_Name")));
                    aryItems.add(objSymptomsItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close(); // Close the opened cursor
            db.close();
        }

        return aryItems;
    }
}
