package com.miterix.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Runs the main loop and draws, which moves the drawer. */
    static void settle(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void menuButtonOpensTheDrawerWithSevenEntries() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.frame_menu).performClick();
        settle(activity);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ListView menu = activity.findViewById(R.id.list_menu);
        String[] names = {"Home", "Calendar", "Reminder", "Cycle & Ovulation", "Access code", "Settings", "About"};
        assertEquals(names.length, menu.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            TextView row = menu.getAdapter().getView(i, null, menu).findViewById(R.id.txtMenu);
            assertEquals(names[i], row.getText().toString());
        }
    }
}
