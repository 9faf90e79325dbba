/*
 * Builds the month's week rows on construction and records the last row's last non-blank day as
 * the month's final day.
 */
package br.com.solsalix.calendarview_intro.b;

public class MonthInfo {
    public WeekRow[] weeks;
    public int year, month;
    public int lastDayOfMonth;

    public MonthInfo(int month, int year) {
        this.year = year;
        this.month = month;
        weeks = CalendarUtils.buildWeeks(month, year);
        lastDayOfMonth = weeks[weeks.length-1].getLastDay();
    }
}
