/*
 * Checks where SplashActivity sends the user after its delay, for different stored settings.
 * routeWith writes all three settings each time, so the result of one call never depends on the
 * call before it. It builds the splash, runs two seconds of the main looper, requires that the
 * splash finished, and returns the class it started.
 */
package com.miterix.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.miterix.periodtracker.preferences.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String routeWith(boolean introAdded, String passCode) {
        UserPrefs prefs = new UserPrefs(RuntimeEnvironment.getApplication());
        prefs.setIntroAdded(introAdded);
        // The access-code flag is always on here, so only the intro flag and the stored code vary
        // between cases.
        prefs.setAccessCodeEnabled(true);
        prefs.setPassCode(passCode);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newUserGoesToLogin() {
        // Without the intro, the user goes to login even though a code is stored.
        assertEquals(LoginActivity.class.getName(), routeWith(false, "1234"));
    }

    @Test
    public void afterTheIntroAPasscodeGatesTheMainScreen() {
        // The class is given by name as a string, and it must match the started class exactly.
        assertEquals("com.miterix.periodtracker.ShowPassCodeActivity", routeWith(true, "1234"));
        // With the access-code flag on but no digits stored, the splash skips the gate and opens
        // MainActivity.
        assertEquals(MainActivity.class.getName(), routeWith(true, ""));
    }
}
