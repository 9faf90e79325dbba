/*
 * Formats the current time and converts date strings between two SimpleDateFormat patterns. Both
 * methods use an English locale, so month and weekday names do not follow the device locale.
 */
package com.github.ik024.calendar_lib;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {

    /**
     * Get current date time
     */
    public static String getCurrentTimestamp() {
        // The pattern follows the layout of Date.toString, in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());
    }

    /**
     * Convert String date format to another format
     */
    public static String convertDate(
            String date,
            String inputFormat,
            String outputFormat) {
        DateFormat originalFormat = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
        DateFormat targetFormat = new SimpleDateFormat(outputFormat, Locale.ENGLISH);

        try {
            return targetFormat.format(originalFormat.parse(date));
        } catch (ParseException exception) {
            exception.printStackTrace();
            // Input that does not fit inputFormat prints a stack trace and yields "", so callers
            // must treat an empty result as failure.
            return "";
        }
    }
}
