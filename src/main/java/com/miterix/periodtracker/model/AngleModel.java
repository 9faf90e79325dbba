/*
 * Plain holder for an angle-related position, filled in one of two ways: with start and end
 * coordinates, or with an index and a string value.
 */
package com.miterix.periodtracker.model;

public class AngleModel {


    int startX;
    int endY;
    double position;
    String val;
    int index;

    /**
     * Sets startX, endY and position, leaving index at 0 and val null. The boxed Double is
     * unboxed, so passing null throws NullPointerException.
     */
    public AngleModel(int startX, int endY, Double position) {
        this.startX = startX;
        this.endY = endY;
        this.position = position;
    }

    /**
     * Sets position, index and val, leaving startX and endY at 0. A null angle throws
     * NullPointerException on unboxing.
     */
    public AngleModel(Double angle, int i, String s) {

        this.position = angle;
        this.index = i;
        this.val = s;
    }

    public int getEndY() {
        return endY;


    }

    public int getIndex() {
        return index;
    }

    public double getPosition() {
        return position;
    }

    public int getStartX() {
        return startX;
    }

    public String getVal() {
        return val;
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
