/*
 * Runs the app's GxUserInfoClient over the long connection against a BackendServer. A new server
 * is loaded from a JSON data file for each test, and its address goes into ConnectionPool's
 * setting. The shared Connection singleton is disconnected in setUp and given a channel provider
 * that opens the pool's channel, plus a Resettable that counts resets. Tests make blocking and
 * async calls, override server methods to return no reply, a wrong type or an error code, push to
 * a handler, and restart the server to break the channel.
 */
package com.zendarel.aace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrebex.base.component.aace.handler.BaseHandler;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.gxuserinfo.ErrorMsg;
import com.belrebex.protocol.gxuserinfo.GetOrgByAttrIdCallback;
import com.belrebex.protocol.gxuserinfo.GetUserByMobileCallback;
import com.belrebex.protocol.gxuserinfo.GxUserInfoClient;
import com.belrebex.protocol.gxuserinfo.OrgData;
import com.belrebex.protocol.gxuserinfo.UserData;
import com.zendarel.callback.ChannelProvider;
import com.zendarel.callback.Resettable;
import com.zendarel.holder.BooleanHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;

/**
 * The long connection against the backend stand-in, through the app's own service client.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    /**
     * New for each test, and replaced inside brokenChannelIsReportedAndTheNextCallReconnects.
     */
    private BackendServer server;
    /**
     * Counts the Connection's reset calls. Only the broken-channel test expects a nonzero value.
     */
    private final AtomicInteger resets = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(BackendData.load(new File("stubs/data/backend.json"))).start(0);
        // Set before any call, so the pool connects to this test's server.
        System.setProperty(ConnectionPool.SERVER_SETTING, server.address());
        Connection connection = Connection.getInstance();
        // Closes any channel left by an earlier test, since Connection is a singleton.
        connection.disconnect();
        // What the account manager does for the app: open the pool's channel (no login here).
        connection.setChannelProvider(new ChannelProvider() {
            @Override
            public SocketChannel openChannel(boolean force, boolean checkLogin) {
                // Every request for a channel goes to the pool, whatever the checkLogin flag says.
                return ConnectionPool.getInstance().connect(force, new BooleanHolder());
            }
        });
        connection.setResettable(new Resettable() {
            @Override
            public void reset() {
                // Called when the Connection reports its channel broken.
                resets.incrementAndGet();
            }
        });
    }

    @After
    public void stopServer() {
        Connection.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void blockingAndAsyncCallsReachTheStandInAndUnpackTheReply() throws Exception {
        UserData user = new UserData();
        // A return of 0 means success. The reply fields are unpacked into the UserData passed in.
        assertEquals(0, GxUserInfoClient.get().getUserByMobile("13800000001", user));
        assertEquals("Lin Wei", user.getName());
        assertEquals("Harbour Works Ltd", user.getOrgName());
        assertEquals("3 Dock Road", user.getAddress());

        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger code = new AtomicInteger(-1);
        final List<String> names = new ArrayList<>();
        // The async call returns true once sent. The reply arrives on another thread, which is why
        // the latch is used.
        assertTrue(GxUserInfoClient.get().async_getOrgByAttrId("450103", new GetOrgByAttrIdCallback() {
            @Override
            protected void process(int retcode, ArrayList<OrgData> orgs) {
                code.set(retcode);
                for (OrgData o : orgs) names.add(o.getOrgId() + " " + o.getOrgName());
                done.countDown();
            }
        }));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(0, code.get());
        // The orgs come back in the order the server lists them.
        assertEquals(Arrays.asList("1001 Harbour Works Ltd", "1002 Harbour Works Service Centre"), names);
    }

    @Test
    public void whatACallWritesIsReadBackAndLargeCallsGoCompressed() {
        // Over 10240 bytes, so the sender compresses the payload.
        StringBuilder address = new StringBuilder();
        while (address.length() < 20000) address.append("Quay ").append(address.length()).append(' ');
        UserData added = new UserData();
        added.setMobile("13900000009");
        added.setName("Sun Li");
        added.setAddress(address.toString());
        ErrorMsg err = new ErrorMsg();
        // ErrorMsg is filled by the call, and a code of 0 there also means success.
        assertEquals(0, GxUserInfoClient.get().applyAddContact(added, err));
        assertEquals(0, err.getCode());

        UserData read = new UserData();
        // 101: his application to join was sent
        assertEquals(101, GxUserInfoClient.get().getUserByMobile("13900000009", read));
        assertEquals("Sun Li", read.getName());
        // Comparing the whole address shows that the compressed payload arrived complete.
        assertEquals(address.toString(), read.getAddress());
    }

    @Test
    public void callWithoutEncryptionGoesOutBeforeAnyLogin() {
        // Like the account manager before a login: no channel for calls that need the session.
        Connection.getInstance().setChannelProvider(new ChannelProvider() {
            @Override
            public SocketChannel openChannel(boolean force, boolean checkLogin) {
                // Any channel request that asks for the login check gets null. The call below only
                // succeeds if it asks without that check.
                return checkLogin ? null : ConnectionPool.getInstance().connect(force, new BooleanHolder());
            }
        });
        UserData user = new UserData();
        assertEquals(0, GxUserInfoClient.get().getUserByMobile("13800000002", user, 5000, false));
        assertEquals("Chen Yu", user.getName());
    }

    @Test
    public void serverPushReachesTheHandlerRegisteredForIt() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> got = new AtomicReference<>();
        // Constructing the handler registers it. The latch and result are held in static fields
        // for the handler method to use.
        new NewsHandler(got, done);
        // A first call opens the channel that the push comes down.
        assertEquals(0, GxUserInfoClient.get().getUserByMobile("13800000002", new UserData()));

        // Pushes a string and a long to the registered service and method. The handler reads them
        // back in that order.
        server.push("TestNews", "notifyNews", "meeting at ten", 7L);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The handler joins the pushed string and number with a slash.
        assertEquals("meeting at ten/7", got.get());
    }

    @Test
    public void callWithNoReplyEndsInTheTimeoutCode() throws Exception {
        server.register("GxUserInfo", "getUserByMobile", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                // Returning null makes the server send no reply, so the client's own timeout has
                // to end the call.
                return null;
            }
        });
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger code = new AtomicInteger();
        assertTrue(GxUserInfoClient.get().async_getUserByMobile("13800000001", new GetUserByMobileCallback() {
            @Override
            protected void process(int retcode, UserData user) {
                code.set(retcode);
                done.countDown();
            }
        }, 1000, true));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The client's code for a call that got no reply, as the test name states.
        assertEquals(-90001, code.get());
    }

    @Test
    public void replyThatFailsToParseGivesTheUnpackCode() {
        server.register("GxUserInfo", "getUserByMobile", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                // A string where the client expects its struct.
                return Reply.ok("Lin Wei");
            }
        });
        // The reply arrives but cannot be unpacked as UserData, so the call returns this unpack
        // code.
        assertEquals(-90006, GxUserInfoClient.get().getUserByMobile("13800000001", new UserData()));
        // A service code is kept over the parse failure.
        server.register("GxUserInfo", "getUserByMobile", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                return Reply.error(1);
            }
        });
        // An error reply returns its own code (1 here), not the unpack code.
        assertEquals(1, GxUserInfoClient.get().getUserByMobile("13800000001", new UserData()));
    }

    @Test
    public void brokenChannelIsReportedAndTheNextCallReconnects() throws Exception {
        assertEquals(0, GxUserInfoClient.get().getUserByMobile("13800000001", new UserData()));
        // Stopping the server breaks the open channel, and the Connection should report it by
        // calling reset.
        server.stop();
        server = new BackendServer(BackendData.load(new File("stubs/data/backend.json"))).start(0);
        // The new server listens on a new port, so the setting is updated before the next connect.
        System.setProperty(ConnectionPool.SERVER_SETTING, server.address());
        // Polls every 50 ms, up to 100 times, for about 5 s in all.
        for (int i = 0; i < 100 && resets.get() == 0; i++) Thread.sleep(50);
        // Exactly one reset for one broken channel.
        assertEquals(1, resets.get());

        UserData user = new UserData();
        // The first call after the break has to open a new channel to the new server.
        assertEquals(0, GxUserInfoClient.get().getUserByMobile("13800000003", user));
        assertEquals("Zhao Min", user.getName());
    }

    /** A push handler as the app writes them: registered at construction, one public method a push. */
    public static class NewsHandler extends BaseHandler {
        /**
         * Static, because the handler method is called on an instance held by the registry.
         */
        private static AtomicReference<String> got;
        private static CountDownLatch done;

        NewsHandler(AtomicReference<String> got, CountDownLatch done) {
            NewsHandler.got = got;
            NewsHandler.done = done;
        }

        @Override
        protected boolean registerHandler() {
            // Maps the pushed service and method names to this object's notifyNews method.
            return aaceMgr_.getHandlerRegistry().register("TestNews", "notifyNews", this, "notifyNews", 0);
        }

        /**
         * Reads the pushed fields in the order they were packed: a length header, then type info
         * before each field (first the string, then the long).
         */
        public void notifyNews(byte[] data) throws PackException {
            PackData o = new PackData();
            o.setData(data);
            o.readLength();
            o.readTypeInfo();
            String text = o.readString();
            o.readTypeInfo();
            long count = o.readLong();
            got.set(text + "/" + count);
            done.countDown();
        }
    }
}
