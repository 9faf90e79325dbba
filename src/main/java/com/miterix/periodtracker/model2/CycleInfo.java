package com.miterix.periodtracker.model2;

/**
 * Settings for one cycle. ovulationDay and notifyOnStart are set only through the constructor and
 * have no accessors here.
 */
public class CycleInfo {
    int cycleLength, periodLength, lutealLength, startDay, ovulationDay;
    String label;
    boolean reminderEnabled, notifyOnStart;

    /**
     * The arguments mix ints, booleans and the label by position, so swapping two int arguments
     * still compiles and silently stores the wrong values.
     */
    public CycleInfo (int cycleLength, int periodLength, int lutealLength, int startDay,
                      boolean reminderEnabled, String label, int ovulationDay, boolean notifyOnStart) {
        this.cycleLength = cycleLength;
        this.periodLength = periodLength;
        this.lutealLength = lutealLength;
        this.startDay = startDay;
        this.reminderEnabled = reminderEnabled;
        this.label = label;
        this.ovulationDay = ovulationDay;
        this.notifyOnStart = notifyOnStart;
    }

    /**
     * Leaves numbers at 0, booleans false and label null until the setters are called.
     */
    public CycleInfo() {}

    public int getCycleLength() {
        return cycleLength;
    }
    public void setCycleLength(int cycleLength) {
        this.cycleLength = cycleLength;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void setReminderEnabled(boolean reminderEnabled) {
        this.reminderEnabled = reminderEnabled;
    }

    public int getPeriodLength() {
        return periodLength;
    }

    public void setPeriodLength(int periodLength) {
        this.periodLength = periodLength;
    }

    public int getLutealLength() {
        return lutealLength;
    }

    public void setLutealLength(int lutealLength) {
        this.lutealLength = lutealLength;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public boolean isReminderEnabled() {
        return reminderEnabled;
    }

    public String getLabel() {
        return label;
    }
}
