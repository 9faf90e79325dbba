/*
 * Mutable description of one selectable theme: an id, a selected flag, a name and seven strings
 * for images and colors (image path, three color codes, splash background, center image and menu
 * background). All values are kept as the raw strings given, and nothing here parses colors or
 * checks paths.
 */
package com.miterix.periodtracker.model;

public class ThemeModel {
    int id;
    /**
     * Only a stored flag. Nothing here clears it on other instances, so keeping one theme selected
     * at a time is up to callers.
     */
    boolean is_Selected;
    String themeName;
    String img_path;
    /**
     * colorCode, colorCodeUp and colorCodeDown are three independent strings, and no code here
     * keeps them consistent.
     */
    String colorCode;
    String colorCodeUp;
    String colorCodeDown;
    String bgSplash;
    String img_center;
    String bgMenu;

    /**
     * Takes ten arguments, the last eight of them Strings, in the order themeName, img_path,
     * colorCode, colorCodeUp, colorCodeDown, bgSplash, img_center, bgMenu. A swap among them still
     * compiles, so callers must keep this order.
     */
    public ThemeModel(int id, boolean is_Selected, String themeName, String img_path, String colorCode, String colorCodeUp, String colorCodeDown, String bgSplash, String img_center, String bgMenu) {
        this.id = id;
        this.is_Selected = is_Selected;
        this.themeName = themeName;
        this.img_path = img_path;
        this.colorCode = colorCode;
        this.colorCodeUp = colorCodeUp;
        this.colorCodeDown = colorCodeDown;
        this.bgSplash = bgSplash;
        this.img_center = img_center;
        this.bgMenu = bgMenu;
    }

    public String getBgMenu() {
        return bgMenu;
    }

    public String getBgSplash() {
        return bgSplash;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getColorCodeDown() {
        return colorCodeDown;
    }

    public String getColorCodeUp() {
        return colorCodeUp;
    }

    public int getId() {
        return id;
    }

    public String getImg_center() {
        return img_center;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getThemeName() {
        return themeName;
    }

    public boolean is_Selected() {
        return is_Selected;
    }

    public void setBgMenu(String bgMenu) {
        this.bgMenu = bgMenu;
    }

    public void setBgSplash(String bgSplash) {
        this.bgSplash = bgSplash;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setColorCodeDown(String colorCodeDown) {
        this.colorCodeDown = colorCodeDown;
    }

    public void setColorCodeUp(String colorCodeUp) {
        this.colorCodeUp = colorCodeUp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg_center(String img_center) {
        this.img_center = img_center;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public void setIs_Selected(boolean is_Selected) {
        this.is_Selected = is_Selected;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
