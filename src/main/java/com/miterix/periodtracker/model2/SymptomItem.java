/*
 * Mutable holder for one symptom entry. After construction, its setters cover colour, label,
 * selection, id, type id and image.
 */
package com.miterix.periodtracker.model2;

/**
 * One symptom item of a symptom type: its colour, id, type id, icon, whether it is selected and
 * its label. ovulationDay and notifyOnStart are set only through the constructor and
 * have no accessors here.
 */
public class SymptomItem {
    /**
     * None of these ints is range-checked here; each is stored as passed.
     */
    int bgColor, id, typeId, image, ovulationDay;
    String label;
    /**
     * selected starts with the constructor's value and changes only through setSelected.
     */
    boolean selected, notifyOnStart;

    /**
     * The arguments mix ints, booleans and the label by position, so swapping two int arguments
     * still compiles and silently stores the wrong values.
     */
    public SymptomItem (int bgColor, int id, int typeId, int image,
                      boolean selected, String label, int ovulationDay, boolean notifyOnStart) {
        this.bgColor = bgColor;
        this.id = id;
        this.typeId = typeId;
        this.image = image;
        this.selected = selected;
        this.label = label;
        this.ovulationDay = ovulationDay;
        this.notifyOnStart = notifyOnStart;
    }

    /**
     * Leaves numbers at 0, booleans false and label null until the setters are called.
     */
    public SymptomItem() {}

    public int getBgColor() {
        return bgColor;
    }
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getLabel() {
        return label;
    }
}
