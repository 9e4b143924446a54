package com.belrebex.qoffice.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.protocol.gxuserinfo.GxUserInfoClient;
import com.belrebex.protocol.gxuserinfo.UserData;
import com.belrebex.qoffice.biz.setting.activity.SettingActivityTest;
import com.zendarel.aace.Connection;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/**
 * The boot receiver as the system reaches it (the manifest's boot and connectivity broadcasts): for a
 * signed-in user it opens the long connection again; signed out, it leaves it closed.
 */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = SettingActivityTest.startSignedIn();
    }

    @After
    public void end() {
        CollectionServiceImplTest.stop(server);
    }

    private static void broadcast(String action) throws InterruptedException {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 60 && !ConnectionPool.getInstance().isConnected(); i++) {
            Thread.sleep(50);
        }
        // The channel is open before the sender is done with the heartbeat, which opens it once more as it
        // ends: a disconnect in between was undone. The sender takes its queue in order, so a call queued
        // behind the heartbeat being answered means the heartbeat is done.
        if (ConnectionPool.getInstance().isConnected()) {
            assertEquals(0, GxUserInfoClient.get().getUserByMobile("13800000001", new UserData()));
        }
    }

    @Test
    public void aBootOrANetworkChangeReopensTheConnectionOfASignedInUser() throws Exception {
        Connection.getInstance().disconnect();
        assertFalse(ConnectionPool.getInstance().isConnected());
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertTrue(ConnectionPool.getInstance().isConnected());

        Connection.getInstance().disconnect();
        broadcast("android.net.conn.CONNECTIVITY_CHANGE");
        assertTrue(ConnectionPool.getInstance().isConnected());

        // signed out: nothing is opened
        Connection.getInstance().disconnect();
        SessionManager.getInstance().clear();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertFalse(ConnectionPool.getInstance().isConnected());
    }
}
