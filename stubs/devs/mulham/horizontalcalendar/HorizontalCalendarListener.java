// Part of the replacement for the horizontal week calendar Home uses (see HorizontalCalendar): the listener told
// of the selected day.
package devs.mulham.horizontalcalendar;

import java.util.Date;

public abstract class HorizontalCalendarListener {

    /** A day was selected: its date and its position in the strip (-1 when out of range). */
    public abstract void onDateSelected(Date date, int position);
}
