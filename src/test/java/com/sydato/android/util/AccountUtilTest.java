/*
 * Checks that AccountUtil.isCurrentUser compares a user against the one stored in
 * GlobalsUtil.CURRENT_USER, matching by the first constructor value even when the names differ.
 */
package com.sydato.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sydato.models.User;
import com.sydato.persistence.util.GlobalsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilTest {

    /**
     * Resets the static signed-in user after each test so it cannot leak into other tests.
     */
    @After
    public void signOut() {
        GlobalsUtil.CURRENT_USER = null;
    }

    @Test
    public void matchesTheSignedInUserByLegacyId() {
        User other = new User("7", "Bo", "Li", null, null);
        assertFalse(AccountUtil.isCurrentUser(RuntimeEnvironment.getApplication(), other));

        GlobalsUtil.CURRENT_USER = new User("42", "Ann", "Lee", null, null);
        // The same id "42" with other names is still expected to match.
        assertTrue(AccountUtil.isCurrentUser(RuntimeEnvironment.getApplication(), new User("42", "A", "L", null, null)));
        assertFalse(AccountUtil.isCurrentUser(RuntimeEnvironment.getApplication(), other));
        assertFalse(AccountUtil.isCurrentUser(RuntimeEnvironment.getApplication(), null));
    }
}
