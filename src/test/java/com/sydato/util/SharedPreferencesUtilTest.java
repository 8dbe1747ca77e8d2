/*
 * Checks that SharedPreferencesUtil writes to a named preference file kept apart from the default
 * file that it reads booleans from.
 */
package com.sydato.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {

    @Test
    public void defaultFileIsReadBackAndNamedFileIsSeparate() {
        Context context = RuntimeEnvironment.getApplication();
        // A key that was never written reads as false.
        assertFalse(SharedPreferencesUtil.getBooleanPreference(context, "shown"));

        SharedPreferencesUtil.setPreference(context, "splash", "shown", true, SharedPreferencesUtil.PREF_TYPE.BOOLEAN);
        // Writing to the splash file leaves the default file unchanged; the next check reads
        // splash directly to show that the value did land.
        assertFalse(SharedPreferencesUtil.getBooleanPreference(context, "shown"));
        assertTrue(context.getSharedPreferences("splash", Context.MODE_PRIVATE).getBoolean("shown", false));

        SharedPreferencesUtil.setPreference(context, "shown", true, SharedPreferencesUtil.PREF_TYPE.BOOLEAN);
        assertTrue(SharedPreferencesUtil.getBooleanPreference(context, "shown"));
    }
}
