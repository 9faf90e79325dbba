/*
 * Holds one grid cell's day of month; 0 marks a blank cell.
 */
package br.com.solsalix.calendarview_intro.b;

public class DayValue {
    public int value;
    public DayValue(int value) {
        this.value = value;
    }
}
