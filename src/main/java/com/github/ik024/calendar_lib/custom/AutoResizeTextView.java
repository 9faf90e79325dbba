/*
 * Fits one line of text into the view by lowering its size one pixel at a time after each layout.
 * Each step checks the font's line spacing against the inner height and the measured text width
 * against the inner width.
 */
package com.github.ik024.calendar_lib.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A one-line TextView that shrinks its text until it fits its width and height, but never below
 * the minimum size.
 */
public class AutoResizeTextView extends AppCompatTextView {

    /**
     * The floor is in pixels. It is zero until setMinTextSize is called, so by default the loop
     * can shrink the text all the way to zero.
     */
    private float minTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The inner box, without padding or compound drawables.
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        TextPaint paint = new TextPaint(getPaint());
        float size = getTextSize();
        while (size > minTextSize
                && (paint.getFontSpacing() > height || paint.measureText(getText().toString()) > width)) {
            // Each step lowers the size by one pixel, clamped at the floor. From 16 with a floor
            // of 14.5, the sizes tried are 15 and then 14.5, and the loop stops there whether or
            // not the text fits.
            size = Math.max(minTextSize, size - 1);
            paint.setTextSize(size);
        }
        // Setting the same size again does nothing, so this stops once the text fits.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
