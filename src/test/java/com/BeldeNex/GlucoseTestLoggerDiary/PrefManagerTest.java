/*
 * Checks that PrefManager reports a first launch until setFirstTimeLaunch(false) is called, and
 * that a new PrefManager on the same context then reads false.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefManagerTest {

    @Test
    public void firstTimeLaunchUntilClearedAndKeptAcrossInstances() {
        Context context = RuntimeEnvironment.getApplication();
        PrefManager prefs = new PrefManager(context);
        assertTrue(prefs.isFirstTimeLaunch());

        prefs.setFirstTimeLaunch(false);
        // A second instance sees the change, so the flag is stored and not just held in the
        // object.
        assertFalse(new PrefManager(context).isFirstTimeLaunch());
    }
}
