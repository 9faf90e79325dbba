/*
 * Sees Back before the keyboard handles it and hands it to an optional listener without stopping
 * the key.
 */
package com.miterix.periodtracker.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * EditText that tells its listener when Back closes the keyboard over it.
 */
public class BackAwareEditText extends AppCompatEditText {

    /**
     * Null until set; Back then goes only to the default handling.
     */
    private BackPressedListener backPressedListener;

    public BackAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackPressedListener(BackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    // Back reaches the focused field before the keyboard, which takes it to close itself
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up counts, so one press gives one call rather than two.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && backPressedListener != null) {
            backPressedListener.onBackPressed(this);
        }
        // The event goes on to the default handling; the listener can't consume it.
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Gets the field itself, so one listener can serve several fields.
     */
    public interface BackPressedListener {
        void onBackPressed(BackAwareEditText editText);
    }
}
