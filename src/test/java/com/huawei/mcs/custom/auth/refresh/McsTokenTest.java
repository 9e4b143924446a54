/*
 * Runs login, token refresh and logout against the stub server, and checks both the token saved in
 * the config and the sessions the server holds. Each test logs in first, because refresh and
 * logout act on the token that login saves under user_token. Every operation reports through one
 * callback, and next() returns the events in order, failing after 20 seconds without one.
 */
package com.huawei.mcs.custom.auth.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.chinamobile.mcloud.stub.McloudServer;
import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.custom.operation.OperationFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class McsTokenTest {
    private static final String ACCOUNT = "13800000000";

    private McloudServer server;

    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

    private final AuthCallback listener = new AuthCallback() {
        @Override
        public int authCallback(Object userData, McsOperation opr, McsEvent event, McsParam param, AuthNode node) {
            events.add(new Object[]{event, param});
            return 0;
        }
    };

    @Before
    public void setUp() throws Exception {
        // The same key string is passed to every login in this class.
        server = McloudServer.start("shared-login-key");
        McsConfig.init(RuntimeEnvironment.getApplication());
        McsConfig.setString(McsConfig.KEY_SERVER_ADDRESS, server.address());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object[] next() throws InterruptedException {
        Object[] e = events.poll(20, TimeUnit.SECONDS);
        assertNotNull("no event", e);
        return e;
    }

    /**
     * Logs in with the SSO token and key and waits for success; afterwards the config holds the
     * token and the account.
     */
    private void login() throws InterruptedException {
        new McloudSsoLogin(this, listener, ACCOUNT, "sso-token", "shared-login-key", null, "1", "58", "1.0.0", "4")
                .exec();
        assertEquals(McsEvent.success, next()[0]);
    }

    @Test
    public void loginRefreshAndLogout() throws Exception {
        login();
        String token = McsConfig.get("user_token");
        assertTrue(server.hasSession(token));
        assertEquals(ACCOUNT, McsConfig.get("user_account"));

        OperationFactory.createAuthRefreshOperation(this, listener, true).exec();
        assertEquals(McsEvent.success, next()[0]);
        String refreshed = McsConfig.get("user_token");
        // Refresh replaces the saved token with a new one; the server opens a session for the new
        // token and ends the old one.
        assertNotEquals(token, refreshed);
        assertTrue(server.hasSession(refreshed));
        assertFalse(server.hasSession(token));

        // Logout ends the server session for the refreshed token and removes the saved token, so
        // get returns null.
        OperationFactory.createLogoutOperation(this, listener, false).exec();
        assertEquals(McsEvent.success, next()[0]);
        assertFalse(server.hasSession(refreshed));
        assertNull(McsConfig.get("user_token"));
    }

    @Test
    public void refreshOfUnknownTokenFallsBackToLoginAndReportsItsStage() throws Exception {
        login();
        // Replaces the saved token with one for which the server holds no session, so the refresh
        // cannot succeed with it.
        McsConfig.setString("user_token", "token-the-server-never-issued");
        OperationFactory.createAuthRefreshOperation(this, listener, true).exec();
        Object[] e = next();
        // the saved password login is all the fallback has; with none saved it fails, as stage 1
        assertEquals(McsEvent.error, e[0]);
        // The stage is read from the first int of the error's parameter.
        assertEquals(1, ((McsParam) e[1]).paramInt[0]);
    }
}
