/*
 * Checks RedDotHelper's new and hot marks. After markRead, a freshly created helper still hides
 * app-1's dot, so the read state is stored rather than held in the instance. AppCenterManager
 * reports the same state: app-1 can no longer show new, but can still show hot. The session and
 * preferences are set up and cleared around the test.
 */
package com.zendarel.reddot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.zendarel.appcenter.AppCenterManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RedDotHelperTest {

    @Before
    public void signIn() {
        AppContext.init(RuntimeEnvironment.getApplication());
        SessionManager.getInstance().setUserId("1001");
    }

    @After
    public void signOut() {
        PreferenceUtils.getInstance().clear();
        SessionManager.getInstance().clear();
    }

    /** The job: opening an app marked new takes its dot away for good; another app's hot mark still shows. */
    @Test
    public void openingAnAppClearsItsMarkOnly() {
        RedDotHelper helper = new RedDotHelper();
        View dot = new View(RuntimeEnvironment.getApplication());
        View otherDot = new View(RuntimeEnvironment.getApplication());

        // The second argument marks the app new and the third hot; a new, unread app shows its
        // dot.
        helper.bindDot("app-1", true, false, dot);
        assertEquals(View.VISIBLE, dot.getVisibility());

        helper.markRead("app-1", true, false, dot);
        assertEquals(View.GONE, dot.getVisibility());

        // A fresh helper and a fresh AppCenterManager carry no state from the earlier instances,
        // so the hidden dot must come from what markRead stored.
        RedDotHelper later = new RedDotHelper();
        later.bindDot("app-1", true, false, dot);
        later.bindDot("app-2", false, true, otherDot);
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(View.VISIBLE, otherDot.getVisibility());
        assertFalse(new AppCenterManager().canShowNew("app-1"));
        // markRead cleared only the new mark; the hot mark for the same app stays allowed.
        assertTrue(new AppCenterManager().canShowHot("app-1"));
    }
}
