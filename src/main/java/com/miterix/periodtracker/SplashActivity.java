/*
 * Shows a full-screen image for 1.5 seconds, then picks the next screen from UserPrefs and closes
 * itself.
 */
package com.miterix.periodtracker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.miterix.periodtracker.preferences.UserPrefs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Launcher: shows the splash image of the theme, then opens the intro's Login screen for a new
 * user, the passcode gate when a passcode is set, or else the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final UserPrefs preferences = new UserPrefs(this);
        ImageView splash = new ImageView(this);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(splash);
        // Loads the image named by getBgSplash and keeps it in the memory cache; the bundled
        // bg_splash shows while it loads and if it fails.
        ImageLoader.getInstance().displayImage(preferences.getBgSplash(), splash, new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.mipmap.bg_splash)
                .showImageOnFail(R.mipmap.bg_splash)
                .build());

        // The Handler is built on the main thread, so run executes there after 1500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent next;
                // Checked first, so a user for whom isIntroAdded is false reaches LoginActivity
                // even with a passcode set.
                if (!preferences.isIntroAdded()) {
                    next = new Intent(SplashActivity.this, LoginActivity.class);
                } else if (preferences.isAccessCodeEnabled() && !preferences.getPassCode().isEmpty()) {
                    // Reached only when the access-code switch is on and the stored code is
                    // non-empty.
                    next = new Intent(SplashActivity.this, ShowPassCodeActivity.class);
                } else {
                    next = new Intent(SplashActivity.this, MainActivity.class);
                }
                startActivity(next);
                // finish takes the splash off the back stack, so Back from the next screen doesn't
                // return here.
                finish();
            }
        }, 1500);
    }
}
