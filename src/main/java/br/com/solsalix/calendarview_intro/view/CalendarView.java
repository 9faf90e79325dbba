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
 * another page through the adapter. The app calls it by short names; each one forwards to the
 * MonthAdapter member named beside it. Day, month (1-based) and year are never zero-padded.
 */
public class CalendarView extends RecyclerView {

    /** A day tap; selected tells that the day was already selected. */
    public interface b_2 {
        void a(int day, int month, int year, boolean selected);
    }

    public interface DateClickListener {
        void onDateClick(int date, int month, int year, boolean isLongClick);
    }

    /** What the month holders read: the height of a week row. */
    public static class CalendarCallback {
        public int weekHeight = LayoutParams.WRAP_CONTENT;
    }

    private final LinearLayoutManager layoutManager;
    private final MonthAdapter adapter;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        adapter = new MonthAdapter(context, new CalendarCallback());
        // The adapter posts the insert notices of its first months. It is set after them, so the
        // list starts from the whole month list.
        new Handler().post(new Runnable() {
            public void run() {
                setAdapter(adapter);
                scrollToPosition(todayPosition());
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    adapter.loadPreviousMonths();
                }
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    adapter.loadNextMonths();
                }
            }
        });
    }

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
     * setSingleSelection. Turning it or disableNextLoad off loads the next page that the adapter
     * skipped while a flag was on, once both are off.
     */
    public void a(boolean singleSelection) {
        boolean wasOn = MonthAdapter.singleSelection;
        adapter.setSingleSelection(singleSelection);
        if (wasOn) adapter.loadNextMonths();
    }

    /** setDisableNextLoad */
    public void b(boolean disableNextLoad) {
        boolean wasOn = MonthAdapter.disableNextLoad;
        adapter.setDisableNextLoad(disableNextLoad);
        if (wasOn) adapter.loadNextMonths();
    }

    /** setUseBlueRing */
    public void c(boolean useBlueRing) {
        adapter.setUseBlueRing(useBlueRing);
    }

    /** selectDate */
    public void a(int day, int month, int year) {
        adapter.selectDate(day, month, year);
    }

    /** deselectDate */
    public void b(int day, int month, int year) {
        adapter.deselectDate(day, month, year);
    }

    /** highlightDate: a period day */
    public void c(int day, int month, int year) {
        adapter.highlightDate(day, month, year);
    }

    /** addDotDate: a day with symptoms */
    public void d(int day, int month, int year) {
        adapter.addDotDate(day, month, year);
    }

    /** removeDotDate */
    public void e(int day, int month, int year) {
        adapter.removeDotDate(day, month, year);
    }

    /** addDimmedDate: an unsafe day */
    public void f(int day, int month, int year) {
        adapter.addDimmedDate(day, month, year);
    }

    /** setDateColor: an ovulation day */
    public void a(int day, int month, int year, int color) {
        adapter.setDateColor(day, month, year, color);
    }

    /** setRange, both ends included */
    public void a(Date start, Date end) {
        adapter.setRange(start, end);
        adapter.notifyDataSetChanged();
    }

    /** setColorHex; hex is RRGGBB without '#' */
    public void setThemeColor(String hex) {
        adapter.setColorHex(hex);
        adapter.notifyDataSetChanged();
    }

    public void setOnDayClickListener(final b_2 listener) {
        adapter.setDateClickListener(new DateClickListener() {
            @Override
            public void onDateClick(int date, int month, int year, boolean selected) {
                listener.a(date, month, year, selected);
            }
        });
    }
}
