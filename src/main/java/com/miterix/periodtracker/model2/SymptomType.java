/*
 * Mutable holder for one symptom type and its list of SymptomItem objects, built either by the
 * four-argument constructor or through the setters.
 */
package com.miterix.periodtracker.model2;

import java.util.ArrayList;

/**
 * A symptom type: a named list of symptom items with a note. id is the type's row id, set
 * separately from the items.
 */
public class SymptomType {

    String name;
    String note;
    int id;
    /**
     * Starts as an empty list, so a SymptomType made with the no-arg constructor returns a list
     * from getItems rather than null.
     */
    ArrayList<SymptomItem> items = new ArrayList<SymptomItem>();

    public SymptomType() {}

    public SymptomType(int id, ArrayList<SymptomItem> items, String name, String note) {
        this.id = id;
        // Keeps the caller's list by reference. Later changes on either side show in both, and
        // getItems returns that same live list.
        this.items = items;
        this.name = name;
        this.note = note;
    }
    public String getName() {
        return name;
    }
    /**
     * Like the constructor, keeps the given list itself; a null is stored as it is.
     */
    public void setItems(ArrayList<SymptomItem> items) {
        this.items = items;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<SymptomItem> getItems() {
        return items;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public String getNote() {
        return note;
    }
}
