/*
 * Checks that the SharedPrefsHelper singleton, bound to the Robolectric test application, gives
 * back a stored object and a string list as written, and that absent or emptied keys read as
 * nothing. setUp calls init before each test, so every put and get works on a helper that is
 * already bound.
 */
package com.dradetix.baseproject.util;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefsHelperTest {
    /**
     * A plain holder written with putObject and read back with getObject by its class; the check
     * reads only mobile.
     */
    static class SavedUser {
        String id;
        String mobile;
    }

    /**
     * getInstance gives the shared helper, so both tests use the same object.
     */
    private final SharedPrefsHelper prefs = SharedPrefsHelper.getInstance();

    @Before
    public void setUp() {
        prefs.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keepsTheSavedUserAndPermissionsThatLoginStores() {
        SavedUser user = new SavedUser();
        user.id = "u1";
        user.mobile = "13800000001";
        prefs.putObject("sp_user_info", user);
        prefs.putList("permission_list", Arrays.asList("app_produce_scan_in", "app_user_mgr"));

        SavedUser read = prefs.getObject("sp_user_info", SavedUser.class);
        assertEquals("13800000001", read.mobile);
        // The lists are compared with equals, so both the order and the contents of the two
        // permissions must come back unchanged.
        assertEquals(Arrays.asList("app_produce_scan_in", "app_user_mgr"), prefs.getList("permission_list", String.class));
    }

    @Test
    public void missingAndEmptiedKeysReadAsNothing() {
        assertNull(prefs.getObject("sp_company_info", SavedUser.class));
        // A version_code that was never written is expected to read as -1.
        assertEquals(-1, prefs.getInt("version_code"));
        prefs.putList("permission_list", Collections.singletonList("x"));
        // This empty list must replace the earlier ["x"]. The read below must then give an empty
        // list rather than null, since isEmpty on null would throw.
        prefs.putList("permission_list", Collections.<String>emptyList());
        assertTrue(prefs.getList("permission_list", String.class).isEmpty());
    }
}
