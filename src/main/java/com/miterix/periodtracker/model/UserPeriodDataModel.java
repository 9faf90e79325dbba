/*
 * Mutable holder for the user's period setup: a date string, a birth year, and cycle-days and
 * period-days values.
 */
package com.miterix.periodtracker.model;

public class UserPeriodDataModel {
    String date;
    int bornYear;
    int cycleDays;
    int periodDays;

    /**
     * Leaves date null and the three ints at 0 until the setters run. No setter checks its range.
     */
    public UserPeriodDataModel() {
    }

    public int getBornYear() {
        return bornYear;
    }

    public int getCycleDays() {
        return cycleDays;
    }

    public String getDate() {
        return date;
    }

    public int getPeriodDays() {
        return periodDays;
    }

    public void setBornYear(int bornYear) {
        this.bornYear = bornYear;
    }

    public void setCycleDays(int cycleDays) {
        this.cycleDays = cycleDays;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPeriodDays(int periodDays) {
        this.periodDays = periodDays;
    }
}
