/*
 * Checks the two pass-code screens by tapping their digit keys. PassCodeActivity stores whatever
 * four digits are typed and then finishes. ShowPassCodeActivity compares the typed digits with the
 * stored code and opens MainActivity only on a match. The helpers find each key by its label, so
 * the tests do not depend on view ids for the digits.
 */
package com.miterix.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.miterix.periodtracker.preferences.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PassCodeTest {

    @Test
    public void setScreenStoresTheTypedCodeAndCloses() {
        Activity activity = Robolectric.buildActivity(PassCodeActivity.class).setup().get();
        type(activity, "4071");
        assertEquals("4071", new UserPrefs(activity).getPassCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gateStaysOnAWrongCodeAndOpensMainOnTheRightOne() {
        // The code is stored on the application context before the gate is built, so the activity
        // already has it when it is created.
        new UserPrefs(RuntimeEnvironment.getApplication()).setPassCode("4071");
        Activity activity = Robolectric.buildActivity(ShowPassCodeActivity.class).setup().get();
        // The wrong attempt uses the same digits in a different order, so a match has to depend on
        // order. Because the right code is typed next, the test also needs the entry to start over
        // after four wrong digits.
        type(activity, "4017");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        type(activity, "4071");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Clicks one key for each character, in order. A missing label makes key return null, and the
     * click then throws and fails the test.
     */
    private static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            key(activity.findViewById(R.id.passcodeView), String.valueOf(digit)).performClick();
        }
    }

    /**
     * A depth-first search of the tree below view that returns the first Button whose text equals
     * the label, or null if no Button matches.
     */
    private static Button key(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button key = key(((ViewGroup) view).getChildAt(i), text);
                if (key != null) return key;
            }
        }
        return null;
    }
}
