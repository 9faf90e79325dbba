/*
 * Calendar arithmetic for a Sunday-first month grid: weekday of a date, Gregorian leap years, days
 * per month, and rows per month, which buildWeeks uses to fill WeekRow objects.
 */
package br.com.solsalix.calendarview_intro.b;

public class CalendarUtils {

    /**
     * Returns 1 for Sunday through 7 for Saturday, with January and February treated as months 13
     * and 14 of the previous year. Example: 1 Jan 2023 becomes month 13 of 2022, the sum is 2549,
     * and 2549 mod 7 is 1, which is Sunday.
     */
    public static int dayOfWeek(int day, int month, int year) {
        int remainder;
        if (month == 1) {
            month = 13;
            year--;
        }
        if (month == 2) {
            month = 14;
            year--;
        }
        remainder = day + 2 * month + 3 * (month + 1) / 5 + year + year / 4 - year / 100 + year / 400 + 2;
        remainder = remainder - remainder / 7 * 7; // modulo
        return remainder == 0 ? 7 : remainder;
    }

    private static boolean isLeapYear(int year) {
        if (year % 4 > 0) {
            return false;
        } else if (year % 100 > 0) {
            return true;
        } else if (year % 400 > 0) {
            return false;
        }
        return true;
    }

    public static WeekRow[] buildWeeks(int month, int year) {
        int firstDay = 1;
        WeekRow[] weeksArr = new WeekRow[weeksInMonth(month, year)];
        int weekDay = dayOfWeek(1, month, year);
        int daysInCurrentMonth = daysInMonth(month, year);
        System.out.println("weekMaxDay = " + daysInCurrentMonth);
        for (int weekCount = 0; weekCount < weeksArr.length; weekCount++) {

            weeksArr[weekCount] = new WeekRow(firstDay, weekDay, daysInCurrentMonth);
            // Only the first row is offset by the weekday of the 1st; each later row starts in
            // column 1 with the day after the previous row's last.
            firstDay = weeksArr[weekCount].getLastDay() + 1;
            weekDay = 1;
        }
        return weeksArr;
    }

    /**
     * Six rows are needed when leading blanks plus days exceed 35: a 30-day month starting
     * Saturday, or a 31-day month starting Friday or Saturday. A non-leap February fits in 4 rows
     * only when it starts on Sunday.
     */
    public static int weeksInMonth(int month, int year) {
        int firstWeekDay = dayOfWeek(1, month, year);
        if (month == 4 || month == 6 || month == 9 || month == 11) {
            return firstWeekDay == 7 ? 6 : 5;
        } else {
            if (month == 2) {
                return isLeapYear(year) ? 5 : (firstWeekDay > 1 ? 5 : 4);
            }
            return firstWeekDay > 5 ? 6 : 5;
        }
    }

    public static int daysInMonth(int month, int year) {
        if (month == 4 || month == 6 || month == 9 || month == 11)
            return 30;
        else if (month == 2) {
            return isLeapYear(year) ? 29 : 28;
        }
        return 31;
    }

}
