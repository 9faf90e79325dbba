/*
 * Plain holder for one menu row, filled by the constructor.
 */
package com.miterix.periodtracker.model;

/**
 * One side-menu row: its title, icon and whether it is the screen shown.
 */
public class Menu {
    String name;
    int image;
    /**
     * Only this field can change after construction, through setIs_select.
     */
    boolean is_select;

    public Menu(String name, int image, boolean is_select) {
        this.name = name;
        this.image = image;
        this.is_select = is_select;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public boolean is_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }
}
