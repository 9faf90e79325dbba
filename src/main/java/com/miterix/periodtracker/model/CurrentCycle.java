/*
 * Serializable value object for one day of a cycle: a drawable id, three status flags, a date
 * string, an x/y position, a single angle plus a start and end angle, and the cycle day number.
 * Every value is stored as given, with no checks on the flags or angles.
 */
package com.miterix.periodtracker.model;

import java.io.Serializable;

public class CurrentCycle implements Serializable {
    /**
     * Fixed serialVersionUID, so serialized copies stay readable after compatible edits to the
     * class. Changing it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 279083238594300095L;
    int img;
    boolean is_firtile;
    boolean is_nothing;
    boolean is_onPeriod;
    int posx;
    int posy;
    double angle;
    String strDate;
    /**
     * Private, unlike the other fields, so other classes in the package reach startAngle and
     * endAngle only through the accessors.
     */
    private double startAngle;
    private double endAngle;
    int cycleDay;

    /**
     * Parameter order differs from field order: strDate comes before posx and posy, and
     * startAngle, endAngle and angle come last. Swapped doubles or ints still compile, so callers
     * must keep this order.
     */
    public CurrentCycle(int img, boolean is_firtile, boolean is_nothing, boolean is_onPeriod, String strDate, int posx, int posy, double startAngle, double endAngle, double angle, int cycleDay) {
        this.endAngle = endAngle;
        this.img = img;
        this.is_firtile = is_firtile;
        this.is_nothing = is_nothing;
        this.is_onPeriod = is_onPeriod;
        this.posx = posx;
        this.posy = posy;
        this.startAngle = startAngle;
        this.strDate = strDate;
        this.angle = angle;
        this.cycleDay = cycleDay;

    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public int getCycleDay() {
        return cycleDay;
    }

    public void setCycleDay(int cycleDay) {
        this.cycleDay = cycleDay;
    }

    public double getEndAngle() {
        return endAngle;
    }

    public int getImg() {
        return img;
    }

    public int getPosx() {
        return posx;
    }

    public int getPosy() {
        return posy;
    }

    public double getStartAngle() {
        return startAngle;
    }

    public String getStrDate() {
        return strDate;
    }

    public boolean is_firtile() {
        return is_firtile;
    }

    public boolean is_nothing() {
        return is_nothing;
    }

    public boolean is_onPeriod() {
        return is_onPeriod;
    }

    public void setEndAngle(double endAngle) {
        this.endAngle = endAngle;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setIs_firtile(boolean is_firtile) {
        this.is_firtile = is_firtile;
    }

    public void setIs_nothing(boolean is_nothing) {
        this.is_nothing = is_nothing;
    }

    public void setIs_onPeriod(boolean is_onPeriod) {
        this.is_onPeriod = is_onPeriod;
    }

    public void setPosx(int posx) {
        this.posx = posx;
    }

    public void setPosy(int posy) {
        this.posy = posy;
    }

    public void setStartAngle(double startAngle) {
        this.startAngle = startAngle;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }
}
