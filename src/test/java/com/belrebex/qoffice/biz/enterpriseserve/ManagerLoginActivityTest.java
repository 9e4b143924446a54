/*
 * Drives ManagerLoginActivity against a local ManageServer holding one manager account, whose
 * login address replaces ApiConfig.MANAGER_LOGIN_URL while a test runs. A test types the account
 * and password, submits, and waits for the code field to appear. It then types the code the server
 * recorded and submits again. await keeps running the main looper so network callbacks reach the
 * UI. Success is read from the stored manager token and mode flag, refusal from the latest toast.
 * end restores the URL and clears preferences and the session, so no test inherits a login.
 */
package com.belrebex.qoffice.biz.enterpriseserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.uban.ApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.manage.ManageServer;

/** The manager login (a signed-in user keeps the manager's token) against the managers' login stand-in (stubs.manage.ManageServer). */
@RunWith(RobolectricTestRunner.class)
public class ManagerLoginActivityTest {
    private ManageServer server;
    /**
     * Saves the configured static URL so end can put it back; otherwise the local address would
     * leak into later tests.
     */
    private String loginUrl;
    private ActivityController<ManagerLoginActivity> screen;

    @Before
    public void start() throws Exception {
        ButterKnifeTaps.enable();
        AppContext.init(RuntimeEnvironment.getApplication());
        SessionManager.getInstance().setUserId("1001");
        // Port 0 lets the system pick a free port, and url() then reports the real address.
        server = new ManageServer().start(0);
        // Registers the one account both tests log in with.
        server.addManager("harbour-admin", "admin-pass", true);
        loginUrl = ApiConfig.MANAGER_LOGIN_URL;
        // Manager login requests built from this static field now go to the local server.
        ApiConfig.MANAGER_LOGIN_URL = server.url() + "manage/login";
    }

    @After
    public void end() {
        // the code's countdown ticks every second until the screen is destroyed
        if (screen != null) screen.pause().stop().destroy();
        // Restored before the server stops. Preferences hold the manager token and mode, and the
        // session holds the user id set in start.
        ApiConfig.MANAGER_LOGIN_URL = loginUrl;
        server.stop();
        PreferenceUtils.getInstance().clear();
        SessionManager.getInstance().clear();
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 seconds), idling the main looper after each
     * sleep so posted callbacks run. The final assertTrue fails the test if the condition never
     * held.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    private static void type(ManagerLoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void submit(ManagerLoginActivity activity) {
        ButterKnifeTaps.enable();
        // The same button first asks for the code and, once a code is typed, logs in.
        activity.findViewById(R.id.cb_submit).performClick();
    }

    /** The job: the account asks for the code sent by SMS; with it the manager is logged in and the screen closes. */
    @Test
    public void aManagerLogsInWithTheCodeSent() throws Exception {
        screen = Robolectric.buildActivity(ManagerLoginActivity.class).setup();
        ManagerLoginActivity activity = screen.get();
        // With empty fields the submit button starts disabled.
        assertFalse(activity.findViewById(R.id.cb_submit).isEnabled());
        type(activity, R.id.et_number, "harbour-admin");
        type(activity, R.id.et_password, "admin-pass");
        submit(activity);
        // The code layout shows only after the server accepts the account and password and sends a
        // code.
        await(() -> activity.findViewById(R.id.code_layout).getVisibility() == View.VISIBLE);

        assertNotNull(server.codeSentTo("harbour-admin"));
        // codeSentTo returns the code the server issued for this account, so the real code is
        // typed.
        type(activity, R.id.et_code, server.codeSentTo("harbour-admin"));
        submit(activity);
        await(activity::isFinishing);
        // The stored token must equal the one the server issued for this manager.
        assertEquals(server.tokenOf("harbour-admin"), PreferenceUtils.getInstance().getString("manager_token"));
        assertTrue(PreferenceUtils.getInstance().getBoolean("manager_mode"));
    }

    /** A wrong code is refused with the server's message and nobody is logged in. */
    @Test
    public void aWrongCodeIsRefused() throws Exception {
        screen = Robolectric.buildActivity(ManagerLoginActivity.class).setup();
        ManagerLoginActivity activity = screen.get();
        type(activity, R.id.et_number, "harbour-admin");
        type(activity, R.id.et_password, "admin-pass");
        submit(activity);
        await(() -> activity.findViewById(R.id.code_layout).getVisibility() == View.VISIBLE);
        type(activity, R.id.et_code, "not-the-code");
        submit(activity);
        await(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code keeps the screen open, and the server has issued no token.
        assertFalse(activity.isFinishing());
        assertEquals(null, server.tokenOf("harbour-admin"));

        // with no server at the address the attempt ends in the network message
        java.net.ServerSocket freed = new java.net.ServerSocket(0);
        // Binding port 0 and then closing the socket leaves a port that was just free, so the
        // connection is refused and the network-error toast is expected.
        ApiConfig.MANAGER_LOGIN_URL = "http://127.0.0.1:" + freed.getLocalPort() + "/manage/login";
        freed.close();
        submit(activity);
        await(() -> activity.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
