/*
 * Draws the value and its neighbours as rows of text and turns them by touch, and the two paths
 * share value and offset. onTouchEvent adds finger movement to offset. Each time offset passes
 * half a row it calls turn, which steps value through valueAt and tells the listener. onDraw
 * places every row from value plus offset, so one redraw shows both the new value and the part-row
 * drag. The range setters all pass through setValue, which keeps value inside minValue..maxValue.
 */
package com.miterix.periodtracker.NumberPicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.miterix.periodtracker.R;

/**
 * A vertical wheel of the values minValue..maxValue. It shows wheelItemCount rows with the
 * selected value in the middle, as displayedValues[value - minValue] when those are set, else as
 * its number. Dragging turns the wheel a row at a time and reports each change; a tap on a row
 * turns the wheel to it. The range can also come from XML (np_min, np_max).
 */
public class NumberPicker extends View {

    public interface OnValueChangedListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private int minValue, maxValue, value;
    /**
     * When set, it must hold at least maxValue - minValue + 1 entries, since onDraw indexes it by
     * v - minValue.
     */
    private String[] displayedValues;
    private int wheelItemCount = 3;
    private boolean wrapSelectorWheel = true;
    private int textColor, selectedTextColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A gesture whose total movement from down to up stays under this many pixels counts as a tap.
     */
    private final int touchSlop;
    private OnValueChangedListener listener;
    // offset is how far the wheel is dragged from its resting place, in pixels
    private float downY, lastY, offset;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
        minValue = a.getInt(R.styleable.NumberPicker_np_min, 0);
        maxValue = a.getInt(R.styleable.NumberPicker_np_max, 0);
        a.recycle();
        value = minValue;
        textColor = context.getResources().getColor(R.color.colorGray);
        selectedTextColor = context.getResources().getColor(R.color.colorOrange);
        paint.setTextAlign(Paint.Align.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMinValue(int minValue) {
        // Re-clamps the current value: with value 3, setMinValue(5) makes it 5.
        this.minValue = minValue;
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    /** Clamped to the range; the listener is not told. */
    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setWheelItemCount(int wheelItemCount) {
        this.wheelItemCount = wheelItemCount;
        invalidate();
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    /** The value rows away from v, wrapped or, past an end without wrapping, null. */
    private Integer valueAt(int v) {
        int count = maxValue - minValue + 1;
        if (wrapSelectorWheel) {
            // Adding count and taking % again turns Java's negative remainders positive. For
            // 1..12, v = 0 gives ((-1 % 12) + 12) % 12 + 1 = 12, and v = 13 gives 1.
            return minValue + ((v - minValue) % count + count) % count;
        }
        // onDraw skips this null, and turn stops on it at an end.
        return v < minValue || v > maxValue ? null : v;
    }

    /** Turns the wheel by rows and tells the listener; false when an end stops it. */
    private boolean turn(int rows) {
        Integer next = valueAt(value + rows);
        if (next == null || rows == 0) {
            return false;
        }
        int old = value;
        value = next;
        if (listener != null) {
            listener.onValueChange(this, old, value);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = getHeight() / (float) wheelItemCount;
        // One extra row is drawn above and below the visible ones, because a drag shifts
        // everything by up to half a row; with 3 rows i runs from -2 to 2.
        for (int i = -wheelItemCount / 2 - 1; i <= wheelItemCount / 2 + 1; i++) {
            Integer v = valueAt(value + i);
            if (v == null) {
                continue;
            }
            paint.setColor(i == 0 ? selectedTextColor : textColor);
            paint.setTextSize(rowHeight * (i == 0 ? 0.55f : 0.45f));
            String text = displayedValues != null ? displayedValues[v - minValue] : String.valueOf(v);
            // The row's centre is the view's middle plus i rows plus offset. Subtracting half of
            // ascent plus descent moves the baseline so the glyphs sit centred there.
            float y = getHeight() / 2f + i * rowHeight + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = getHeight() / (float) wheelItemCount;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging down by half a row brings the value above into the middle.
                offset += event.getY() - lastY;
                // The loops below take a full row off the offset each time a turn succeeds. With
                // 100 pixel rows, a 130 pixel drag turns once and leaves 30; a failed turn at an
                // end stops the loop.
                lastY = event.getY();
                while (offset > rowHeight / 2 && turn(-1)) offset -= rowHeight;
                while (offset < -rowHeight / 2 && turn(1)) offset += rowHeight;
                // Past an end the offset could keep growing, so it is held to half a row either
                // way.
                offset = Math.max(-rowHeight / 2, Math.min(rowHeight / 2, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    // Counts rows from the middle to the tap, rounded. With height 300 and 3 rows,
                    // a tap at y 260 gives (260 - 150) / 100 = 1.1, so the wheel turns to the row
                    // below.
                    turn(Math.round((event.getY() - getHeight() / 2f) / rowHeight));
                }
                // Any drag left under half a row is dropped and the wheel rests again.
                offset = 0;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
