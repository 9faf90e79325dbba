/*
 * Named group of SymptomsItem entries with an id.
 */
package com.miterix.periodtracker.model;

import java.util.ArrayList;

public class SymptomsType {
    int id;


    ArrayList<SymptomsItem> itemArrayList = new ArrayList<>();
    String Type;


    public SymptomsType(int id, ArrayList<SymptomsItem> itemArrayList, String type) {
        this.id = id;
        // Replaces the initial empty list with the caller's list, so a null argument leaves it
        // null. getItemArrayList returns that same list, so edits through either reference show in
        // both.
        this.itemArrayList = itemArrayList;
        Type = type;
    }

    public int getId() {
        return id;
    }

    public ArrayList<SymptomsItem> getItemArrayList() {
        return itemArrayList;
    }

    public String getType() {
        return Type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemArrayList(ArrayList<SymptomsItem> itemArrayList) {
        this.itemArrayList = itemArrayList;
    }

    public void setType(String type) {
        Type = type;
    }
}
