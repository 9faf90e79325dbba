/*
 * Mutable holder for one symptom choice: background color, id, drawable id, selected flag, name
 * and an int Symptoms value. It has the same fields and constructor order as SymptomsItem but no
 * link to it, so moving data between them means copying each field.
 */
package com.miterix.periodtracker.model;

public class SelectedSymptoms {
    int img;
    boolean is_selected;
    String name;
    int id;
    int bgColor;
    int Symptoms;

    public SelectedSymptoms(int bgColor, int id, int img, boolean is_selected, String name, int symptoms) {
        this.bgColor = bgColor;
        this.id = id;
        this.img = img;
        this.is_selected = is_selected;
        this.name = name;
        // No this. is needed: the parameter is the lowercase symptoms, so Symptoms can only mean
        // the field.
        Symptoms = symptoms;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getId() {
        return id;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public int getSymptoms() {
        return Symptoms;
    }

    public boolean is_selected() {
        return is_selected;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSymptoms(int symptoms) {
        Symptoms = symptoms;
    }
}
