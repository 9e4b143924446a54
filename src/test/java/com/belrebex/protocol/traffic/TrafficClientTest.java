/*
 * Checks the traffic client's give, read and claim calls against a local BackendServer, using the
 * same Connection routing as the other client tests. One give to two mobiles creates detail rows
 * on the server. The give call returns only the give id, so the test reads the second mobile's
 * detail id straight from the server's data. It then reads that detail, claims it, and claims it
 * again.
 */
package com.belrebex.protocol.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendarel.aace.Connection;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.callback.ChannelProvider;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;

/**
 * The bonus (data volume) as the chat box hands it out: given to members by mobile, read for the box,
 * claimed once with an activation month (a second claim is refused with 701, as the box screen tells it).
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficClientTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(BackendData.load(new File("stubs/data/backend.json"))).start(0);
        System.setProperty(ConnectionPool.SERVER_SETTING, server.address());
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
        Connection.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void bonusIsGivenReadAndClaimedOnce() {
        LongHolder giveId = new LongHolder();
        // 500 is the amount, which reads back as the string "500". The list is copied into a
        // java.util.ArrayList because Arrays.asList returns a different, fixed-size list type.
        assertEquals(0, TrafficClient.get().giveTraffic("Happy new year", 500, 9L,
                new ArrayList<>(Arrays.asList("13800000001", "13800000002")), giveId));
        assertTrue(giveId.getValue() > 0);

        // Cast to Number and then longValue, so this works whether the stored value comes back as
        // an Integer or a Long.
        long detailId = ((Number) server.data().first("traffic_gives", "mobile", "13800000002").get("trafficGiveDetailId")).longValue();
        GiveDetail detail = new GiveDetail();
        assertEquals(0, TrafficClient.get().getGiveDetail(detailId, detail));
        assertEquals("Happy new year", detail.getTitle());
        assertEquals("500", detail.getTrafficCount());
        assertFalse(detail.getIsReceive());

        BooleanHolder received = new BooleanHolder();
        // 2 is the activation month argument; received reports whether the claim took effect.
        assertEquals(0, TrafficClient.get().receiveTraffic(detailId, 2, received));
        assertTrue(received.getValue());
        // The same detail object is refilled, so the checks below see the second read.
        assertEquals(0, TrafficClient.get().getGiveDetail(detailId, detail));
        assertTrue(detail.getIsReceive());
        // With 2 months, the activation date lies more than 20 days past now (20 * 24 * 3600 *
        // 1000 = 1,728,000,000 ms); the L suffix keeps the product in long arithmetic.
        assertTrue(detail.getActivationDate() > System.currentTimeMillis() + 20L * 24 * 3600 * 1000);

        // A second claim on the same detail is refused with 701 even with a different month.
        assertEquals(701, TrafficClient.get().receiveTraffic(detailId, 1, received));
    }
}
