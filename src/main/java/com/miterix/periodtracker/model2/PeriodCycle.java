/*
 * Mutable pair of date strings for one cycle, filled through setters after construction.
 */
package com.miterix.periodtracker.model2;

/**
 * Holds the start and end date of one period cycle. id can be set but is not readable from this class.
 */
public class PeriodCycle {
    /**
     * Both start null until set; the date format is whatever the caller stores.
     */
    String startDate, endDate;
    int id;

    public String getEndDate() {
        return endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
