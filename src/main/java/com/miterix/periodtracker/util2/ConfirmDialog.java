/*
 * A modal confirmation dialog with a title, a message, a confirm button and an optional cancel
 * button, configured through chained setters. Each setter stores its value and applies it to the
 * view if onCreate has already bound the views. onCreate replays the stored values, so setters
 * work before or after show. An animated close goes through animateOut: the content plays
 * modal_out while the window alpha fades, and the real Dialog cancel or dismiss runs only
 * afterwards. onStart restores visibility and alpha and plays modal_in, so the dialog can be shown
 * again.
 */
package com.miterix.periodtracker.util2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.periodtracker.R;
import com.miterix.periodtracker.preferences.UserPrefs;

import java.util.List;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Button handler. Once set, it replaces the default animated close, so it must close the
     * dialog itself, for example by calling dismissWithAnimation.
     */
    public interface DialogCallback {
        public void onAction(ConfirmDialog dialog);
    }

    private AnimationSet showAnimation, hideAnimation, alphaSet;
    private Animation fadeOut;

    private ImageView imageView;
    private View contentView;
    private TextView titleView, messageView;
    private Button confirmButton, cancelButton;

    private String confirmText, cancelText, title, message;
    private DialogCallback confirmCallback, cancelCallback;
    /**
     * dismissing tells the hide animation's end handler whether to finish with cancel (true) or
     * dismiss (false).
     */
    private boolean cancelShown, messageShown, dismissing;
    private int style;

    UserPrefs prefs;
    Context context;

    public ConfirmDialog (Context context, int style) {
        // Cancelable and canceled on outside touch; Dialog handles back presses and outside
        // touches by calling cancel, which is overridden here to animate out first.
        super(context, R.style.alert_dialog);

        setCancelable(true);
        this.context = context;
        setCanceledOnTouchOutside(true);
        prefs = new UserPrefs(context);

        this.style = style;

        if(Build.VERSION.SDK_INT <= 10){
            List<Animation> animations = alphaSet.getAnimations();
            int i = 0;
            while (i < animations.size()) {
                if (animations.get(i) instanceof AlphaAnimation) break;
                i++;
            }

            if (i < animations.size()) animations.remove(i);
        }

        showAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_in);
        hideAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_out);
        // When modal_out ends, the content is hidden and the real close is posted to the content
        // view's queue, so it runs after the animation callback returns.
        hideAnimation.setAnimationListener(new AnimationSet.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.setVisibility(View.GONE);
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(dismissing) {
                            // ConfirmDialog.super bypasses the overridden cancel, which would
                            // otherwise start the hide animation again.
                            ConfirmDialog.super.cancel();
                        } else {
                            ConfirmDialog.super.dismiss();
                        }
                    }
                });
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {}
            @Override
            public void onAnimationStart(Animation arg0) {}
        });

        // Drives window alpha from 1 to 0 over 120 ms in applyTransformation. It needs a view to
        // run on, so animateOut starts it on the confirm button.
        fadeOut = new Animation() {
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(lp);
            }
        };
        fadeOut.setDuration(120);
    }

    private void prepareAnimations() {

    }

    private void applyStyle(int style, boolean applyText) {
    }

    private void animateOut(boolean cancel) {
        // Recorded before the animations start, so the end handler picks cancel or dismiss
        // correctly.
        dismissing = cancel;
        confirmButton.startAnimation(fadeOut);
        contentView.startAnimation(hideAnimation);
    }

    public ConfirmDialog setCancelCallback(DialogCallback callback) {
        cancelCallback = callback;
        return this;
    }

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        // A null title leaves the view unchanged; before onCreate only the field is stored.
        if(titleView != null && this.title != null) {
            titleView.setText(this.title);
        }
        return this;
    }

    public ConfirmDialog setCancelShown(boolean show) {
        cancelShown = show;
        if(cancelButton != null) {
            cancelButton.setVisibility(this.cancelShown ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public boolean isCancelShown() {
        return cancelShown;
    }

    public ConfirmDialog setConfirmCallback(DialogCallback callback) {
        this.confirmCallback = callback;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        if(messageView != null && this.message != null) {
            // A non-null message forces the message view visible; a null message leaves its
            // visibility as it was.
            setMessageShown(true);
            messageView.setText(this.message);
        }
        return this;
    }
    public ConfirmDialog setMessageShown(boolean show) {
        this.messageShown = show;
        if(messageView != null) {
            messageView.setVisibility(this.messageShown ? View.VISIBLE : View.GONE);
        }
        return this;
    }
    public void dismissWithAnimation() {
        animateOut(false);
    }

    public ConfirmDialog setCancelText(String text) {
        this.cancelText = text;
        if(cancelButton != null && this.cancelText != null) {
            // Setting cancel text also shows the cancel button.
            setCancelShown(true);
            cancelButton.setText(this.cancelText);
        }
        return this;
    }

    @Override
    public void cancel() {
        animateOut(true);
    }

    public ConfirmDialog setConfirmText(String text) {
        this.confirmText = text;
        if(confirmButton != null && this.confirmText != null) {
            confirmButton.setText(this.confirmText);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Without a callback, each button closes through the dismiss path rather than cancel, so
        // no cancel notification is sent.
        if(v.getId() == R.id.cancel_button) {
            if(cancelCallback != null) {
                cancelCallback.onAction(this);
            } else {
                dismissWithAnimation();
            }
        } else if(v.getId() == R.id.confirm_button) {
            if(confirmCallback != null) {
                confirmCallback.onAction(this);
            } else {
                dismissWithAnimation();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        // The window's content frame, which both the show and hide animations target.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        titleView = (TextView) findViewById(R.id.title_text);
        messageView = (TextView) findViewById(R.id.content_text);
        imageView = (ImageView) findViewById(R.id.custom_image);

        confirmButton = (Button) findViewById(R.id.confirm_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);

        // Applies a cancelShown value set before creation; setCancelText below can turn the button
        // on again.
        cancelButton.setVisibility(isCancelShown() ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Replays values set before show, since the views did not exist when those setters ran.
        setTitle(title);
        setMessage(message);
        setCancelText(cancelText);
        setConfirmText(confirmText);
        applyStyle(this.style, true);

        // mutate gives each button its own drawable, so tinting does not change other views
        // sharing that background. Color.parseColor throws IllegalArgumentException if the stored
        // color code is not a valid color string.
        Drawable background = DrawableCompat.wrap(confirmButton.getBackground()).mutate();
        DrawableCompat.setTint(background, Color.parseColor(prefs.getColorCodeDown()));

        background = DrawableCompat.wrap(cancelButton.getBackground()).mutate();
        DrawableCompat.setTint(background, context.getResources().getColor(R.color.colorImgGray));
    }

    @Override
    protected void onStart() {
        // The show animation runs every time the dialog starts, from the content and window alpha
        // that an earlier animated close left hidden.
        contentView.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1;
        getWindow().setAttributes(lp);
        contentView.startAnimation(showAnimation);
        prepareAnimations();
    }

}
