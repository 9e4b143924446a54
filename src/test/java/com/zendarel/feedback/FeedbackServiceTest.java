/*
 * Sends a feedback through IC.feedback() over the app's own connection code to a local
 * BackendServer loaded from stubs/data/backend.json, then reads back what the server stored. Setup
 * points ConnectionPool at the server through a system property, resets the shared Connection and
 * installs a channel provider that opens channels through the pool. Teardown disconnects before
 * stopping the server. The check reads the stored struct by field position rather than by name.
 */
package com.zendarel.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belrebex.protocol.feedback.FeedbackExtraVo;
import com.belrebex.protocol.feedback.FeedbackVo;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Wire;

/**
 * The settings' feedback reaches the backend stand-in with its text and pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackServiceTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // start(0) lets the server pick a free port; address() then reports the one actually
        // bound.
        server = new BackendServer(BackendData.load(new File("stubs/data/backend.json"))).start(0);
        System.setProperty(ConnectionPool.SERVER_SETTING, server.address());
        // Connection is a shared singleton, so it is reset before the provider is swapped and no
        // channel from an earlier server is kept.
        Connection.getInstance().disconnect();
        Connection.getInstance().setChannelProvider(new ChannelProvider() {
            @Override
            public SocketChannel openChannel(boolean force, boolean checkLogin) {
                // force is passed through, checkLogin is not used, and each call gets a fresh
                // BooleanHolder whose value is never read.
                return ConnectionPool.getInstance().connect(force, new BooleanHolder());
            }
        });
    }

    @After
    public void stopServer() {
        Connection.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void aFeedbackIsSentWithItsTextAndPictures() {
        FeedbackVo vo = new FeedbackVo();
        vo.setAppVer("1.0.4");
        vo.setContent("The org tree loads slowly");
        FeedbackExtraVo extra = new FeedbackExtraVo();
        extra.setImgs(new ArrayList<>(Arrays.asList("http://files/1.png")));
        vo.setExtra(extra);
        vo.setType(1);
        vo.setUid("501");

        // blockingAwait waits for the submit to finish and rethrows its error, so the stored
        // record exists before it is read.
        IC.feedback().submit(vo).blockingAwait();

        // The server keeps received calls under "Feedback.Feedback". The first entry's positions
        // are 0 app version, 1 content, 2 the extra struct (its field 0 is the image list) and 5
        // the uid.
        List<Object> kept = server.data().read("Feedback.Feedback");
        assertNotNull(kept);
        Wire.Struct sent = (Wire.Struct) kept.get(0);
        assertEquals("1.0.4", sent.get(0));
        assertEquals("The org tree loads slowly", sent.get(1));
        assertEquals(Arrays.asList("http://files/1.png"), ((Wire.Struct) sent.get(2)).get(0));
        assertEquals("501", sent.get(5));
    }
}
