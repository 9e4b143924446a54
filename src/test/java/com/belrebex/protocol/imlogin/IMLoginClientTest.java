/*
 * Exercises the login client against a local BackendServer. The setup points the connection pool
 * at that server and makes the shared Connection open its sockets through the pool. A password
 * login then runs asynchronously, and its callback hands the result back across threads. The token
 * from that login drives two blocking token logins. Because the Connection is a singleton shared
 * by every test, it is disconnected before the wiring and again after each test, so no socket
 * stays bound to an earlier server.
 */
package com.belrebex.protocol.imlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendarel.aace.Connection;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.callback.ChannelProvider;
import com.zendarel.holder.BooleanHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;

/**
 * The login calls as the app makes them: the request (arguments and the device struct) is packed by
 * IMLoginClient, the backend stand-in answers, and the reply is unpacked into a LoginStruct.
 */
@RunWith(RobolectricTestRunner.class)
public class IMLoginClientTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed and the real address is read back from the server afterwards. The data
        // file path is relative, so it resolves against the working directory.
        server = new BackendServer(BackendData.load(new File("stubs/data/backend.json"))).start(0);
        // Set before the provider below is wired, so the next connection the pool opens goes to
        // this server.
        System.setProperty(ConnectionPool.SERVER_SETTING, server.address());
        // Drops any channel a previous test left on the singleton, so the next call must
        // reconnect.
        Connection.getInstance().disconnect();
        // Each channel comes from the pool: force is passed on, checkLogin is ignored, and a fresh
        // BooleanHolder takes the pool's out flag.
        Connection.getInstance().setChannelProvider(new ChannelProvider() {
            @Override
            public SocketChannel openChannel(boolean force, boolean checkLogin) {
                return ConnectionPool.getInstance().connect(force, new BooleanHolder());
            }
        });
    }

    @After
    public void stopServer() {
        // Disconnecting before stopping the server means the next test starts with no channel to a
        // closed port.
        Connection.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void passwordLoginThenTokenLoginUnpackTheLoginStruct() throws Exception {
        GuardDevice device = new GuardDevice();
        device.setModel("robolectric");
        // The callback may run on another thread, so a latch and atomics carry the result back;
        // the -1 shows that no callback ran.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger code = new AtomicInteger(-1);
        final AtomicReference<LoginStruct> result = new AtomicReference<>();
        // The true return only means the request went out; the outcome arrives through process.
        assertTrue(IMLoginClient.get().async_newPasswdLogin("13800000001", "lin-pass-1", "1.0.4", device, false, 1,
                "client", new NewPasswdLoginCallback() {
                    @Override
                    protected void process(int retcode, LoginStruct loginStruct) {
                        code.set(retcode);
                        result.set(loginStruct);
                        done.countDown();
                    }
                }));
        // False here means no callback arrived within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(0, code.get());
        LoginStruct login = result.get();
        assertEquals("501", login.getUserId());
        assertEquals("Lin Wei", login.getUserName());
        assertEquals("0755", login.getAreaCode());
        assertEquals(Arrays.asList(1001L), login.getOrgIds());
        assertEquals(1001L, login.getOrgStructs().get(0).getOrgId());
        assertEquals("company", login.getOrgStructs().get(0).getEnterpriseType());
        assertTrue(login.getIsFirstLogin());

        // The token the first login handed out logs in again (blocking form); a wrong one is refused.
        LoginStruct again = new LoginStruct();
        // The blocking form returns the retcode directly and fills the given LoginStruct in place.
        assertEquals(0, IMLoginClient.get().newTokenLogin("13800000001", login.getLoginToken(), "1.0.4", "", 1,
                "device", again));
        assertEquals("501", again.getUserId());
        // The same user logging in a second time is no longer reported as a first login.
        assertFalse(again.getIsFirstLogin());
        // A token that was not issued for this mobile gives retcode 309 rather than an exception;
        // the fresh struct is not inspected.
        assertEquals(309, IMLoginClient.get().newTokenLogin("13800000001", "not-the-token", "1.0.4", "", 1,
                "device", new LoginStruct()));
    }
}
