/*
 * Mutable record for one reminder option: an id, a label such as "1 day before", a time string
 * such as "08:00 AM" and whether the option is selected. Both strings are kept as given, with no
 * parsing or checks.
 */
package com.miterix.periodtracker.model;

public class AlertTime {

    int id ;
    String AlertText;
    /**
     * Shares its name with the class. Inside this class, AlertTime used as a value means this
     * String field.
     */
    String AlertTime;
    boolean is_selected;

    public AlertTime() {
    }

    public AlertTime(int id, String alertText, String alertTime, boolean is_selected) {
        AlertText = alertText;
        AlertTime = alertTime;
        this.is_selected = is_selected;
        this.id = id;
    }

    public String getAlertText() {
        return AlertText;
    }

    public String getAlertTime() {
        return AlertTime;
    }

    public int getId() {
        return id;
    }

    public boolean is_selected() {
        return is_selected;
    }

    public void setAlertText(String alertText) {
        AlertText = alertText;
    }

    public void setAlertTime(String alertTime) {
        AlertTime = alertTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
