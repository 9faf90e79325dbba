/*
 * Gates entry to MainActivity behind a four-digit passcode. After dropping a duplicate launcher
 * start, it colors the status bar and the passcode view with the stored color string and loads the
 * stored passcode into the view. It opens MainActivity and closes itself when the entry matches.
 */
package com.miterix.periodtracker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.hanks.passcodeview.PasscodeView;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;

public class ShowPassCodeActivity extends AppCompatActivity {
    PasscodeView passcodeView;
    UserPrefs preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launched again from the launcher while the task already exists: drop this duplicate
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_show_pass_code);
        preferences = new UserPrefs(ShowPassCodeActivity.this);
        // Both colors come from the same preference string; Color.parseColor throws
        // IllegalArgumentException if the string is not a color it recognizes.
        CommonUtils.setStatusBarColor(ShowPassCodeActivity.this, preferences.getColorCodeUp());
        passcodeView = (PasscodeView) findViewById(R.id.passcodeView);
        passcodeView.setBackgroundColor(Color.parseColor(preferences.getColorCodeUp()));
        // Appending "" turns the stored passcode into the String the view compares against, e.g.
        // 1234 becomes "1234", checked against a four-digit entry.
        passcodeView.setPasscodeLength(4)
                .setLocalPasscode(preferences.getPassCode()+"")
                .setListener(new PasscodeView.PasscodeViewListener() {
                    @Override
                    public void onSuccess(String number) {
                        Intent intent = new Intent(ShowPassCodeActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    @Override
                    public void onFail() {
                    }
                });
    }
}
