/*
 * Shows months in a vertical RecyclerView driven by a MonthAdapter whose month list is static and
 * shared. The constructor builds the adapter, then attaches it and jumps to the current month on
 * the next main-loop pass. A scroll listener asks the adapter for an earlier or later page
 * whenever the first or last month is in view. The public date and flag methods forward to the
 * adapter, and the two flag setters also retry the next-page load.
 */
package br.com.solsalix.calendarview_intro.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import br.com.solsalix.calendarview_intro.adapter.MonthAdapter;
import br.com.solsalix.calendarview_intro.b.MonthInfo;

import java.util.Calendar;
import java.util.Date;

/**
 * A vertical list of months that opens on today's month. Reaching the first or last month loads
 * another page through the adapter. The date calls and the flag setters forward to the MonthAdapter
 * member of the same name. Day, month (1-based) and year are never zero-padded.
 */
public class CalendarView extends RecyclerView {

    /** A day tap; selected tells that the day was already selected. */
    public interface OnDayClickListener {
        void onDayClick(int day, int month, int year, boolean selected);
    }

    /** A day tap from a month holder to the adapter; the holder always passes isLongClick false. */
    public interface DateClickListener {
        void onDateClick(int date, int month, int year, boolean isLongClick);
    }

    /** What the month holders read: the height of a week row. */
    public static class CalendarConfig {
        public int weekHeight = LayoutParams.WRAP_CONTENT;
    }

    /**
     * Kept as a field so the scroll listener can read the first and last visible positions.
     */
    private final LinearLayoutManager layoutManager;
    private final MonthAdapter adapter;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        adapter = new MonthAdapter(context, new CalendarConfig());
        // The adapter posts the insert notices of its first months. It is set after them, so the
        // list starts from the whole month list.
        new Handler().post(new Runnable() {
            public void run() {
                setAdapter(adapter);
                // This runs in the same posted task, after setAdapter, so the position is looked
                // up only once the adapter is attached.
                scrollToPosition(todayPosition());
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Position 0 is the earliest month held. Every scroll event that leaves it visible
                // asks for an earlier page, so repeated small scrolls call loadPreviousMonths
                // repeatedly.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    adapter.loadPreviousMonths();
                }
                // This check is independent of the one above. When every month fits on screen, one
                // scroll asks for both an earlier and a later page.
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    adapter.loadNextMonths();
                }
            }
        });
    }

    /**
     * Searches the shared month list in order for the entry whose year and 1-based month match
     * today. Calendar.MONTH is 0-based, so in March it reads 2 and the match needs month 3. No
     * match gives 0, the top of the list.
     */
    private int todayPosition() {
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < MonthAdapter.months.size(); i++) {
            MonthInfo month = MonthAdapter.months.get(i);
            if (month.year == today.get(Calendar.YEAR) && month.month == today.get(Calendar.MONTH) + 1) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Turning singleSelection or disableNextLoad off loads the next page that the adapter skipped
     * while a flag was on, once both are off.
     */
    public void setSingleSelection(boolean singleSelection) {
        // The flag is read before the change. The retry runs whenever it was on, including when
        // true is set again.
        boolean wasOn = MonthAdapter.singleSelection;
        adapter.setSingleSelection(singleSelection);
        if (wasOn) adapter.loadNextMonths();
    }

    /**
     * Follows the same pattern as setSingleSelection, keyed on the other static flag.
     */
    public void setDisableNextLoad(boolean disableNextLoad) {
        boolean wasOn = MonthAdapter.disableNextLoad;
        adapter.setDisableNextLoad(disableNextLoad);
        if (wasOn) adapter.loadNextMonths();
    }

    public void setUseBlueRing(boolean useBlueRing) {
        adapter.setUseBlueRing(useBlueRing);
    }

    public void selectDate(int day, int month, int year) {
        adapter.selectDate(day, month, year);
    }

    public void deselectDate(int day, int month, int year) {
        adapter.deselectDate(day, month, year);
    }

    /** A period day. */
    public void highlightDate(int day, int month, int year) {
        adapter.highlightDate(day, month, year);
    }

    /** A day with symptoms. */
    public void addDotDate(int day, int month, int year) {
        adapter.addDotDate(day, month, year);
    }

    public void removeDotDate(int day, int month, int year) {
        adapter.removeDotDate(day, month, year);
    }

    /** An unsafe day. */
    public void addDimmedDate(int day, int month, int year) {
        adapter.addDimmedDate(day, month, year);
    }

    /** An ovulation day. */
    public void setDateColor(int day, int month, int year, int color) {
        adapter.setDateColor(day, month, year, color);
    }

    /** Both ends included. */
    public void setRange(Date start, Date end) {
        adapter.setRange(start, end);
        // Rebinds every month holder, so days inside the range are redrawn in whichever months
        // they fall.
        adapter.notifyDataSetChanged();
    }

    /** Forwards to setColorHex; hex is RRGGBB without '#'. */
    public void setThemeColor(String hex) {
        adapter.setColorHex(hex);
        // Every holder is rebound, so the new colour also reaches the months already on screen.
        adapter.notifyDataSetChanged();
    }

    public void setOnDayClickListener(final OnDayClickListener listener) {
        // The adapter's fourth argument is passed through unchanged as selected. The wrapper calls
        // listener without a null check, so a null listener fails only at the first tap, not here.
        adapter.setDateClickListener(new DateClickListener() {
            @Override
            public void onDateClick(int date, int month, int year, boolean selected) {
                listener.onDayClick(date, month, year, selected);
            }
        });
    }
}
