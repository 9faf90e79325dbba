/*
 * Registers itself with the root's ViewTreeObserver when built and remembers the last state, so
 * the listener hears only changes.
 */
package com.miterix.periodtracker.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Tells when the soft keyboard shows or hides: on each layout of the window it compares the visible
 * part of the window with the window's height. A keyboard hides more than a quarter of it.
 */
public class KeyboardDetector implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardHidden();

        void onKeyboardShown();
    }

    private final View root;
    private final InputMethodManager inputMethodManager;
    private final Rect visible = new Rect();
    private KeyboardListener listener;
    /**
     * Starts false, so a keyboard already open at the first layout is reported as shown.
     */
    private boolean shown;

    public KeyboardDetector(View root, InputMethodManager inputMethodManager) {
        this.root = root;
        this.inputMethodManager = inputMethodManager;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        View window = root.getRootView();
        window.getWindowVisibleDisplayFrame(visible);
        // A window 1920 high with 1000 visible hides 920, over 1920 / 4 = 480, so the keyboard
        // counts as shown; isActive must also be true.
        boolean nowShown = inputMethodManager.isActive()
                && window.getHeight() - visible.height() > window.getHeight() / 4;
        if (nowShown != shown && listener != null) {
            if (nowShown) {
                listener.onKeyboardShown();
            } else {
                listener.onKeyboardHidden();
            }
        }
        // Updated even with no listener, so a listener set later is not told the current state.
        shown = nowShown;
    }
}
