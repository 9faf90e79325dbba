package com.miterix.periodtracker;

import android.support.v7.app.AppCompatActivity;

/**
 * The main screen. Its layout, side menu, title bar and screens come with the main-screen part.
 */
public class MainActivity extends AppCompatActivity {
}
