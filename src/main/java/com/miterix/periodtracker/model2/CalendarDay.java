/*
 * Read-only holder for one calendar day: the eight-argument constructor sets every field, and only
 * getters follow.
 */
package com.miterix.periodtracker.model2;

import java.io.Serializable;

/**
 * One predicted day as stored in tbl_Period_OvuDate: its date, whether it is a period day or a
 * safe day, and showRing (1 on the ovulation day).
 * Serializable with no declared serialVersionUID, so any change to its fields alters the computed
 * id and breaks reading copies serialized earlier.
 */
public class CalendarDay implements Serializable {

    /**
     * id is stored but has no getter here.
     */
    int day, year, showRing, id, month;
    /**
     * The date text is kept as given; its format is set by whoever builds the object.
     */
    String date;
    boolean isPeriod, isSafeDay;

    /**
     * The parameter order (id, day, month, year, date, isPeriod, isSafeDay, showRing) differs from
     * the field order, and callers must follow it.
     */
    public CalendarDay(int id, int day, int month, int year, String date,
                       boolean isPeriod, boolean isSafeDay, int showRing) {
        this.day = day;
        this.id = id;
        this.isPeriod = isPeriod;
        this.month = month;
        this.date = date;
        this.year = year;
        this.isSafeDay = isSafeDay;
        this.showRing = showRing;
    }

    /**
     * Leaves numbers at 0, flags false and date null, and nothing here can set them later.
     */
    public CalendarDay() {
    }

    public int getDay() {
        return day;
    }

    public boolean isPeriod() {
        return isPeriod;
    }

    public int getMonth() {
        return month;
    }

    public String getDate() {
        return date;
    }

    public int getYear() {
        return year;
    }

    public boolean isSafeDay() {
        return isSafeDay;
    }

    public int getShowRing() {
        return showRing;
    }
}
