/*
 * Shows a four-digit PasscodeView tinted with the colour from getColorCodeUp. Its success callback
 * saves the typed digits through UserPrefs and closes with a slide animation; Back closes the same
 * way without saving.
 */
package com.miterix.periodtracker;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.hanks.passcodeview.PasscodeView;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;

/**
 * Sets the pass code that ShowPassCodeActivity asks for. Leaving without one keeps it empty.
 */
public class PassCodeActivity extends AppCompatActivity {
    PasscodeView passcodeView;
    UserPrefs preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_code);
        preferences = new UserPrefs(PassCodeActivity.this);
        CommonUtils.setStatusBarColor(PassCodeActivity.this, preferences.getColorCodeUp());
        passcodeView = (PasscodeView) findViewById(R.id.passcodeView);
        // Color.parseColor throws IllegalArgumentException for text it can't read, so the stored
        // colour must be in a form such as #RRGGBB.
        passcodeView.setBackgroundColor(Color.parseColor(preferences.getColorCodeUp()));
        // No local pass code is given, so the first 4 digits typed are taken as the new one.
        passcodeView.setPasscodeLength(4)
                .setListener(new PasscodeView.PasscodeViewListener() {
                    @Override
                    public void onSuccess(String number) {
                        preferences.setPassCode(number);
                        finish();
                        // Called right after finish so the closing uses the slide animation
                        // instead of the default one.
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }

                    // Nothing is saved and the screen stays open.
                    @Override
                    public void onFail() {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Leaves without calling setPassCode, so the stored code stays as it was.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
