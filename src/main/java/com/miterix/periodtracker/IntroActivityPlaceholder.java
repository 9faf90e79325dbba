package com.miterix.periodtracker;

import android.support.v7.app.AppCompatActivity;

/**
 * Placeholder: LoginActivity starts IntroActivity, whose file stays out of the build until the
 * intro part brings it in. Delete this file then.
 */
class IntroActivity extends AppCompatActivity {
}
