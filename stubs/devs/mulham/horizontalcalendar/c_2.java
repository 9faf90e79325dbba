// Part of the replacement for the horizontal week calendar Home uses (see a_2): the listener told
// of the selected day.
package devs.mulham.horizontalcalendar;

import java.util.Date;

public abstract class c_2 {

    /** A day was selected: its date and its position in the strip (-1 when out of range). */
    public abstract void a(Date date, int position);
}
