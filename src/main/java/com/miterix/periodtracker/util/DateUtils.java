/*
 * Static helpers that format and parse dates with SimpleDateFormat in the English locale, so month
 * and weekday names don't follow the device language. Parse failures are printed, and the helpers
 * return an empty string or null instead of throwing.
 */
package com.miterix.periodtracker.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Current time in the default time zone as weekday, month, day, 24-hour time, zone name and
     * year.
     */
    public static String now() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",
                Locale.ENGLISH);
        String c_date = "" + dateFormat.format(Calendar.getInstance().getTime());
        return c_date;
    }


    /**
     * Parses value with pattern from and reformats it with pattern to; returns "" if parsing
     * fails. A new formatter on each call avoids sharing SimpleDateFormat, which is not
     * thread-safe.
     */
    public static String convertDate(String value, String from, String to) {
        String result = "";
        DateFormat formatter = new SimpleDateFormat(from, Locale.ENGLISH);
        DateFormat dest = new SimpleDateFormat(to, Locale.ENGLISH);
        Date dateTemp = null;
        try {
            dateTemp = formatter.parse(value);
            result = dest.format(dateTemp);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null when value does not match from, so callers must check the result.
     */
    public static Date parseDate(String value, String from) {
        DateFormat formatter = new SimpleDateFormat(from, Locale.ENGLISH);
        Date dateTemp = null;
        try {
            dateTemp = formatter.parse(value);
            return dateTemp;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
