/*
 * Checks the application class under Robolectric: a start with a saved user id, token and phone in
 * the preference cache restores the session and opens that account's database, while a saved user
 * without a token stays logged out. A third test loads every activity, service and receiver the
 * package manager reports for the app. A shared reset runs around each test so the singleton
 * session, the database and the cached login keys carry nothing from one test to the next.
 */
package com.belrebex.qoffice;

import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.zendarel.dp.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YbApplicationTest {

    /**
     * Runs both before and after each test, so neither a login left by another test nor the one
     * this test saves survives it.
     */
    @Before
    @After
    public void clearSession() {
        DbManager.getInstance().close();
        SessionManager.getInstance().clear();
        // commit() writes the cache synchronously, so the keys are gone before the next onCreate
        // reads them.
        PreferenceUtils.getCache().edit().remove("userid").remove("token").remove("phone").commit();
    }

    /** A later start with a saved login takes back the user, phone and token and opens that account's database. */
    @Test
    public void startTakesBackTheSavedLogin() {
        YbApplication app = (YbApplication) RuntimeEnvironment.getApplication();
        // The Robolectric application is the same object the app's singletons hand out, so what
        // onCreate sets up is what the rest of the code sees.
        assertSame(app, YbApplication.getInstance());
        assertSame(app, AppContext.application());

        // The phone is stored Base64-encoded while the id and token are plain; the session is
        // expected to give the phone back decoded.
        PreferenceUtils.getCache().edit().putString("userid", "10086").putString("token", "tk-1")
                .putString("phone", new String(Base64.encode("13800001111".getBytes(), Base64.DEFAULT))).commit();
        // Calling onCreate again reruns the startup path, now with the login in the cache.
        app.onCreate();

        SessionManager session = SessionManager.getInstance();
        assertTrue(session.isSessionValid());
        assertEquals("10086", session.getUserId());
        assertEquals("13800001111", session.getPhone());
        assertEquals("tk-1", session.getAuthKey());
        assertNotNull(AppContext.getInstance().getDaoSession());

        // logging out (the session is cleared, then the services released) closes the account's database
        session.clear();
        AppContext.getInstance().reset();
        assertNull(AppContext.getInstance().getDaoSession());
    }

    /** A login without its token (logged out, or never logged in) is not taken back. */
    @Test
    public void startWithoutTokenStaysLoggedOut() {
        YbApplication app = (YbApplication) RuntimeEnvironment.getApplication();
        PreferenceUtils.getCache().edit().putString("userid", "10086").remove("token").commit();
        app.onCreate();

        assertFalse(SessionManager.getInstance().isSessionValid());
        assertNull(AppContext.getInstance().getDaoSession());
    }

    /** Every screen, service and receiver that the manifest names is a class of the build. */
    @Test
    public void everyComponentOfTheManifestIsInTheBuild() throws Exception {
        YbApplication app = (YbApplication) RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES
                | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS);
        List<ComponentInfo> components = new ArrayList<>(Arrays.asList(info.activities));
        components.addAll(Arrays.asList(info.services));
        components.addAll(Arrays.asList(info.receivers));
        List<String> missing = new ArrayList<>();
        for (ComponentInfo component : components) {
            try {
                // With initialize set to false, each class is loaded without running its static
                // initializers, so only its presence is checked.
                Class.forName(component.name, false, app.getClassLoader());
            } catch (ClassNotFoundException e) {
                missing.add(component.name);
            }
        }
        // A floor on the count keeps the test from passing when the package info lists few or no
        // components.
        assertTrue(components.size() > 300);
        // Comparing with the text of an empty list makes a failure print the missing class names.
        assertEquals("[]", missing.toString());
    }
}
