/*
 * Drives TeamRepository.dissolveTeam over a real connection to a local BackendServer loaded from
 * stubs/data/backend.json. setUp points the ConnectionPool at that server and routes every channel
 * through the pool. The test signs in with a password first, and afterwards reads the server's
 * orgs table directly. A wrong password must leave the organisation in place; the right one
 * removes it and no other organisation.
 */
package com.zendarel.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.protocol.imlogin.NewPasswdLoginCallback;
import com.zendarel.aace.Connection;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.callback.ChannelProvider;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.utils.FileNameUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.channels.SocketChannel;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;

/**
 * Dissolving an organisation (the admin page's and the pages' "cancel team") against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamRepositoryTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick any free port, and its address then goes into the pool's
        // setting.
        server = new BackendServer(BackendData.load(new File("stubs/data/backend.json"))).start(0);
        System.setProperty(ConnectionPool.SERVER_SETTING, server.address());
        // Any earlier connection is dropped, so the next request opens a new one through the
        // provider below and reaches this server.
        Connection.getInstance().disconnect();
        Connection.getInstance().setChannelProvider(new ChannelProvider() {
            @Override
            public SocketChannel openChannel(boolean force, boolean checkLogin) {
                return ConnectionPool.getInstance().connect(force, new BooleanHolder());
            }
        });
    }

    @After
    public void stopServer() {
        // The connection is dropped before the server stops, so no connection to this server
        // outlives it.
        Connection.getInstance().disconnect();
        server.stop();
    }

    private void login(String mobile, String password) throws Exception {
        GuardDevice device = new GuardDevice();
        device.setModel("robolectric");
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger code = new AtomicInteger(-1);
        // The call only queues the login. The callback records the return code and releases the
        // latch.
        assertTrue(IMLoginClient.get().async_newPasswdLogin(mobile, password, "1.0.4", device, false, 1,
                "client", new NewPasswdLoginCallback() {
                    @Override
                    protected void process(int retcode, LoginStruct loginStruct) {
                        code.set(retcode);
                        done.countDown();
                    }
                }));
        // Waits at most ten seconds for the callback, then requires return code 0.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(0, code.get());
    }

    @Test
    public void aMemberDissolvesTheOrganisationWithThePasswordAndAWrongOneIsRefused() throws Exception {
        login("13800000001", "lin-pass-1");
        TeamRepository repository = new TeamRepository(TeamService.getInstance());
        try {
            // blockingFirst surfaces the server's refusal as an AceException, which the catch
            // below expects.
            repository.dissolveTeam(1001L, FileNameUtils.encode("not-the-password")).blockingFirst();
            fail("a wrong password dissolves nothing");
        } catch (AceException e) {
            assertEquals(308, e.getCode());
        }
        // The refusal, with error code 308, must not have touched organisation 1001.
        assertNotNull(server.data().first("orgs", "orgId", "1001"));

        // With the right password, the stream emits the dissolved organisation's id. Only 1001
        // leaves the table.
        assertEquals(Long.valueOf(1001L),
                repository.dissolveTeam(1001L, FileNameUtils.encode("lin-pass-1")).blockingFirst());
        assertNull(server.data().first("orgs", "orgId", "1001"));
        assertNotNull(server.data().first("orgs", "orgId", "1002"));
    }
}
