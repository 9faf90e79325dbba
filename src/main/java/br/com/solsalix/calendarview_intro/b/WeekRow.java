/*
 * One seven-column week: cells before the start column and after maxDay hold 0, and the rest count
 * up from monthDay. Example: monthDay 29, weekDay 1 and maxDay 30 give 29, 30 and then five zeros,
 * so getLastDay returns 30.
 */
package br.com.solsalix.calendarview_intro.b;

public class WeekRow {
    public DayValue[] days;

    public WeekRow(int monthDay, int weekDay, int maxDay) {
        days = new DayValue[7];
        int monthDayCopy = 0;
        boolean add = false;
        for(int dayCount = 1; dayCount <= 7; dayCount++) {
            if(dayCount == weekDay) {
                monthDayCopy = monthDay;
                add = true;
            }
            days[dayCount-1] = new DayValue(monthDayCopy);
            if(monthDayCopy == maxDay) {
                add = false;
                monthDayCopy = 0;
            }
            monthDayCopy += add? 1:0;
        }
    }

    public int getLastDay(){
        int last = 6;
        while(days[last].value == 0) {
            last--;
        }
        return days[last].value;
    }
}
