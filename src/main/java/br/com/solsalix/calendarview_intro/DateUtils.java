/*
 * Parses date text with a caller-supplied SimpleDateFormat pattern in the English locale, so month
 * and day names are read in English; on a parse failure it prints the stack trace and returns
 * null.
 */
package br.com.solsalix.calendarview_intro;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static Date parseDate(String dateString, String format) {
        DateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
        try {
            return formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

}
