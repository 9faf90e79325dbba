// Replacement for the top-banner library AdController uses (not served from a package registry):
// a banner with an icon, a title and a text laid over the top of the activity, which goes away by
// itself after a few seconds or on a tap. Only the members AdController calls.
package com.alert.banner;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertBanner {

    private static final long DURATION = 3000;

    private final Activity activity;
    private final LinearLayout banner;
    private final ImageView icon;
    private final TextView title;
    private final TextView text;
    private TextView lastSet;

    private AlertBanner(Activity activity) {
        this.activity = activity;
        banner = new LinearLayout(activity);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        banner.setPadding(pad, pad, pad, pad);
        icon = new ImageView(activity);
        icon.setVisibility(View.GONE);
        banner.addView(icon);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        title = new TextView(activity);
        text = new TextView(activity);
        title.setTextColor(0xFFFFFFFF);
        text.setTextColor(0xFFFFFFFF);
        texts.addView(title);
        texts.addView(text);
        banner.addView(texts);
    }

    public static AlertBanner create(Activity activity) {
        return new AlertBanner(activity);
    }

    public AlertBanner setTitle(String value) {
        title.setText(value);
        lastSet = title;
        return this;
    }

    public AlertBanner setText(String value) {
        text.setText(value);
        lastSet = text;
        return this;
    }

    /** Applies to the title or text set just before. */
    public AlertBanner setFont(Typeface typeface) {
        if (lastSet != null) lastSet.setTypeface(typeface);
        return this;
    }

    public AlertBanner setIcon(int drawableRes) {
        icon.setImageResource(drawableRes);
        icon.setVisibility(View.VISIBLE);
        return this;
    }

    /** Takes a colour resource id. */
    public AlertBanner setBackgroundColor(int colorRes) {
        banner.setBackgroundColor(activity.getResources().getColor(colorRes));
        return this;
    }

    public void show() {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        final Runnable hide = new Runnable() {
            @Override
            public void run() {
                root.removeView(banner);
            }
        };
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide.run();
            }
        });
        banner.postDelayed(hide, DURATION);
    }
}
