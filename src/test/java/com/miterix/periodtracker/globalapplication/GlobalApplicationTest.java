/*
 * Checks what the application's first start writes: four period and four ovulation alert rows, and
 * six symptom groups holding 36 options in all, led by Sex and Sex Drive and its Didn't have Sex.
 */
package com.miterix.periodtracker.globalapplication;

import static org.junit.Assert.assertEquals;

import com.miterix.periodtracker.data.store.PeriodDbHelper;
import com.miterix.periodtracker.model2.SymptomType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {

    @Test
    public void firstStartSeedsRemindersAndSymptomGroupsOnce() {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        // Robolectric has already run onCreate once while making the application, so this second
        // call shows seeding does not add rows again.
        app.onCreate();
        PeriodDbHelper db = new PeriodDbHelper(app);
        assertEquals(4, db.getPeriodNotis().size());
        assertEquals(4, db.getOvulationNotis().size());
        ArrayList<SymptomType> groups = db.getSymptomsTypes();
        assertEquals(6, groups.size());
        int items = 0;
        for (SymptomType group : groups) {
            // A group whose item list is null adds nothing to the count.
            if (group.getItems() != null) items += group.getItems().size();
        }
        assertEquals(36, items);
        assertEquals("Sex and Sex Drive", groups.get(0).getName());
        assertEquals("Didn't have Sex", groups.get(0).getItems().get(0).getLabel());
    }
}
