/*
 * Plain JUnit checks of CommonUtils, with no Robolectric runner. Reformatting pads dates and gives
 * English 12-hour times, and currentTimeString round-trips through its pattern. Bad input falls
 * back to an empty string, null, a non-null date or 0.
 */
package com.miterix.periodtracker.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The date rules that the database keys and the reminder times rest on. */
public class CommonUtilsTest {

    @Test
    public void datesBecomePaddedKeysAndEnglishTimes() {
        // Parsing accepts an unpadded month and day; formatting pads them.
        assertEquals("2024-03-05", CommonUtils.convertDateFormat("2024-3-5", "yyyy-MM-dd", "yyyy-MM-dd"));
        String now = CommonUtils.currentTimeString();
        // currentTimeString uses this pattern, so reformatting it into itself returns it
        // unchanged.
        assertEquals(now, CommonUtils.convertDateFormat(now, "EEE MMM dd HH:mm:ss zzz yyyy", "EEE MMM dd HH:mm:ss zzz yyyy"));
        // 20:05 on the 24-hour clock becomes 08:05 PM.
        assertEquals("08:05 PM", CommonUtils.convertDateFormat("Tue Mar 05 20:05:00 UTC 2024",
                "EEE MMM dd HH:mm:ss zzz yyyy", "hh:mm aa"));
    }

    @Test
    public void badInputGivesTheDocumentedFallbacks() {
        assertEquals("", CommonUtils.convertDateFormat(null, "yyyy-MM-dd", "dd"));
        assertEquals("", CommonUtils.convertDateFormat("", "yyyy-MM-dd", "dd"));
        assertNull(CommonUtils.parseDate("x", "yyyy-MM-dd"));
        // An empty string still yields a date, unlike parseDate's null above.
        assertNotNull(CommonUtils.parseDateOrNow("", "yyyy-MM-dd"));
        assertEquals(0, CommonUtils.parseIntSafe("abc"));
        // Surrounding spaces are trimmed before parsing, so " 12 " gives 12.
        assertEquals(12, CommonUtils.parseIntSafe(" 12 "));
    }
}
