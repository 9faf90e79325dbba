package com.miterix.periodtracker.model2;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so any change to its fields alters the computed
 * id and breaks reading copies serialized earlier.
 */
public class CycleRecord implements Serializable {

    int day, month, year, id, length;
    String note;
    boolean flagged, marked;

    /**
     * The parameter order (id, day, length, month, note, flagged, marked, year) differs from the
     * field order, and callers must follow it.
     */
    public CycleRecord(int id, int day, int length, int month, String note,
                       boolean flagged, boolean marked, int year) {
        this.day = day;
        this.id = id;
        this.flagged = flagged;
        this.length = length;
        this.note = note;
        this.month = month;
        this.marked = marked;
        this.year = year;
    }

    public CycleRecord() {
    }

    public int getDay() {
        return day;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public int getLength() {
        return length;
    }

    public String getNote() {
        return note;
    }

    public int getMonth() {
        return month;
    }

    public boolean isMarked() {
        return marked;
    }

    public int getYear() {
        return year;
    }
}
