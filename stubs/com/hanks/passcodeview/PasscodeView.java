package com.hanks.passcodeview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for com.hanks.passcodeview.PasscodeView, which no registry serves: a digit keypad that
 * compares the typed digits with the local passcode once the set length is typed. With no local
 * passcode, any full entry counts as a match (that is how a new passcode is set). Views given
 * inside it in a layout stay above the dots and the keys.
 */
public class PasscodeView extends LinearLayout implements View.OnClickListener {

    /** onSuccess runs on a match with the typed digits, onFail on a miss. */
    public interface PasscodeViewListener {
        void onSuccess(String number);

        void onFail();
    }

    private int length = 4;
    private String localPasscode = "";
    private PasscodeViewListener listener;
    private final StringBuilder typed = new StringBuilder();
    private TextView dots;
    private Button deleteKey;

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public PasscodeView setPasscodeLength(int length) {
        this.length = length;
        showDots();
        return this;
    }

    /** Sets the passcode the typed digits are compared with. */
    public PasscodeView setLocalPasscode(String localPasscode) {
        this.localPasscode = localPasscode;
        return this;
    }

    public PasscodeView setListener(PasscodeViewListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dots = new TextView(getContext());
        dots.setTextColor(Color.WHITE);
        dots.setTextSize(32);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        String keys = "123456789 0";
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int i = row * 3; i < row * 3 + 3; i++) {
                Button key = new Button(getContext());
                if (i < keys.length()) {
                    key.setText(keys.substring(i, i + 1));
                } else {
                    key.setText("Del");
                    deleteKey = key;
                }
                key.setVisibility(keys.startsWith(" ", i) ? INVISIBLE : VISIBLE);
                key.setOnClickListener(this);
                line.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        showDots();
    }

    @Override
    public void onClick(View v) {
        if (v == deleteKey) {
            if (typed.length() > 0) typed.setLength(typed.length() - 1);
        } else {
            typed.append(((Button) v).getText());
        }
        if (typed.length() == length) {
            String number = typed.toString();
            typed.setLength(0);
            // An empty local passcode takes the first full entry as it is, with no second entry to
            // confirm it, which the library asks for when a new passcode is set.
            if (localPasscode.isEmpty() || localPasscode.equals(number)) {
                listener.onSuccess(number);
            } else {
                listener.onFail();
            }
        }
        showDots();
    }

    /** One filled dot a typed digit, an open one a digit still to type. */
    private void showDots() {
        if (dots == null) return;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) text.append(i < typed.length() ? '\u25CF' : '\u25CB');
        dots.setText(text);
    }
}
