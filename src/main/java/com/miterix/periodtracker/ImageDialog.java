/*
 * Shows a title-less, portrait dialog at the bottom of the screen with camera, gallery and cancel
 * rows, and records which row was tapped in a static field. onCreate calls readScreenSize,
 * computeMargins and bindViews in that order, since each one uses the fields set by the one
 * before. Taking a photo stores 2, and choosing the gallery stores 1.
 */
package com.miterix.periodtracker;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.periodtracker.fragments.MyAccountFragment;
import com.miterix.periodtracker.preferences.UserPrefs;

/**
 * Bottom sheet for choosing a photo source. The choice is handed back through
 * MyAccountFragment.photoSource.
 */
public class ImageDialog extends Activity implements View.OnClickListener {

    Display display;
    int screenWidth;
    int screenHeight;
    LinearLayout mainLayout;

    TextView takePhotoText;
    TextView galleryText;
    TextView placeholderText1;
    TextView placeholderText2;
    TextView placeholderText3;
    TextView placeholderText4;
    TextView cancelText;

    int horizontalPadding;
    int buttonWidth;
    int verticalPadding;
    int bottomPadding;

    Typeface typeface;
    UserPrefs settings;

    /**
     * Reads the default display's size in pixels for computeMargins.
     */
    public void readScreenSize() {
        this.display = this.getWindowManager().getDefaultDisplay();
        this.screenWidth = this.display.getWidth();
        this.screenHeight = this.display.getHeight();
    }

    /**
     * Paddings and row width as shares of the screen, truncated to whole pixels. Example: a width
     * of 1080 gives horizontalPadding 67 and buttonWidth 945, and a height of 1920 gives
     * verticalPadding 39 and bottomPadding 24.
     */
    public void computeMargins() {
        this.horizontalPadding = (int) (((double) screenWidth) * 6.25 / 100.0);
        this.buttonWidth = (int) (((double) screenWidth) * 87.5 / 100.0);
        this.verticalPadding = (int) (((double) screenHeight) * 2.083 / 100.0);
        this.bottomPadding = (int) (((double) screenHeight) * 1.25 / 100.0);
    }

    /**
     * Applies the computed sizes to each row; the three action rows also get the font and this
     * class as click listener, while the four placeholder rows only get their width.
     */
    public void bindViews() {
        this.mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        this.mainLayout.setPadding(this.horizontalPadding, 0, this.horizontalPadding, this.verticalPadding);

        this.galleryText = (TextView) findViewById(R.id.txt_gallery);
        this.galleryText.setPadding(0, this.verticalPadding, 0, this.verticalPadding);
        this.galleryText.getLayoutParams().width = this.buttonWidth;
        this.galleryText.setTypeface(this.typeface);
        this.galleryText.setOnClickListener(this);

        this.takePhotoText = (TextView) findViewById(R.id.txt_take_photo);
        this.takePhotoText.setPadding(0, this.verticalPadding, 0, this.verticalPadding);
        this.takePhotoText.getLayoutParams().width = this.buttonWidth;
        this.takePhotoText.setTypeface(this.typeface);
        this.takePhotoText.setOnClickListener(this);

        this.cancelText = (TextView) findViewById(R.id.txt_cancel);
        this.cancelText.setPadding(0, this.verticalPadding, 0, this.verticalPadding);
        this.cancelText.getLayoutParams().width = this.buttonWidth;
        this.cancelText.setTypeface(this.typeface);
        // Color.parseColor throws IllegalArgumentException when the stored color text is not a
        // valid color.
        this.cancelText.setTextColor(Color.parseColor(this.settings.getColorCode()));
        this.cancelText.setOnClickListener(this);

        this.placeholderText1 = (TextView) findViewById(R.id.txt1);
        this.placeholderText1.getLayoutParams().width = this.buttonWidth;

        this.placeholderText2 = (TextView) findViewById(R.id.txt2);
        this.placeholderText2.getLayoutParams().width = this.buttonWidth;

        this.placeholderText3 = (TextView) findViewById(R.id.txt3);
        this.placeholderText3.getLayoutParams().width = this.buttonWidth;

        this.placeholderText4 = (TextView) findViewById(R.id.txt4);
        this.placeholderText4.getLayoutParams().width = this.buttonWidth;
        // The last placeholder's height is set to bottomPadding.
        this.placeholderText4.getLayoutParams().height = this.bottomPadding;
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes and leaves photoSource as it was. Taps on other views are ignored
        // without closing.
        if (v != cancelText) {
            if (v == takePhotoText)
                MyAccountFragment.photoSource = 2;
            else if (v == galleryText)
                MyAccountFragment.photoSource = 1;
            else
                return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which Android enforces at runtime.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.image_dialog);
        // Anchors the dialog window to the bottom edge of the screen.
        this.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        // settings and typeface are set before bindViews, which reads both.
        this.settings = new UserPrefs(this);
        this.typeface = Typeface.createFromAsset(this.getAssets(), this.getResources().getString(R.string.font_semibold));
        this.readScreenSize();
        this.computeMargins();
        this.bindViews();
    }
}
