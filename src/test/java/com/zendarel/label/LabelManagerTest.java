/*
 * Checks LabelManager's view of one colleague (uid 502) in organisation 1001 against the local
 * backend, wired the same way as the other server-backed tests. The colleague receives one label
 * through updateLabel and others by rows written straight into the server's "user_labels" table.
 * The test then checks per-label counts, the myselfSet flag, the carriers of a label, and the
 * effect of taking the label back.
 */
package com.zendarel.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrebex.qoffice.biz.impression.model.LabelUserVo;
import com.belrebex.qoffice.biz.impression.model.LabelVo;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;

/**
 * Impressions of a colleague against the backend stand-in: the labels with their counts and the
 * viewer's own, giving and taking back a label, and who carries a label.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelManagerTest {
    /**
     * The same organisation is used for the directly inserted rows and for every manager call, so
     * both land in one scope.
     */
    private static final long ORG = 1001L;
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(BackendData.load(new File("stubs/data/backend.json"))).start(0);
        System.setProperty(ConnectionPool.SERVER_SETTING, server.address());
        Connection connection = Connection.getInstance();
        connection.disconnect();
        connection.setChannelProvider(new ChannelProvider() {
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

    /**
     * Bypasses the client and writes a row to the server's table with fromUid 601. That giver is
     * not the caller of updateLabel, so the row adds to the count but leaves myselfSet false.
     */
    private void givenByAnother(String label) {
        Map<String, Object> row = new HashMap<>();
        row.put("orgId", ORG);
        row.put("uid", "502");
        row.put("label", label);
        row.put("fromUid", "601");
        row.put("time", 1000L);
        server.data().table("user_labels").add(row);
    }

    /**
     * Only the name is set; the calls below identify a label by name alone.
     */
    private static LabelVo label(String name) {
        LabelVo vo = new LabelVo();
        vo.name = name;
        return vo;
    }

    @Test
    public void labelsAreCountedGivenTakenBackAndTheirCarriersListed() {
        LabelManager labels = LabelManager.getInstance();
        assertTrue(labels.getUserLabels(ORG, "502").blockingFirst().isEmpty());

        // blockingAwait ensures the caller's own label is stored before the other rows are added.
        labels.updateLabel(true, ORG, "502", label("reliable")).blockingAwait();
        givenByAnother("reliable");
        givenByAnother("careful");

        // Trace: "reliable" has the caller's row plus 601's, so count 2 and myselfSet true;
        // "careful" has only 601's, so count 1 and false. The test expects "reliable" first.
        List<LabelVo> shown = labels.getUserLabels(ORG, "502").blockingFirst();
        assertEquals(2, shown.size());
        assertEquals("reliable", shown.get(0).name);
        assertEquals(2, shown.get(0).count);
        assertTrue(shown.get(0).myselfSet);
        assertEquals("careful", shown.get(1).name);
        assertEquals(1, shown.get(1).count);
        assertFalse(shown.get(1).myselfSet);

        // Two rows give "reliable" to 502, yet one carrier is listed, so carriers are distinct
        // users. The name comes from the server's data file.
        List<LabelUserVo> carriers = labels.getLabelUsers(ORG, "reliable").blockingFirst();
        assertEquals(1, carriers.size());
        assertEquals("502", carriers.get(0).uid);
        assertEquals("Chen Yu", carriers.get(0).name);

        // Taking back removes only the caller's row: "reliable" drops from 2 to 1, loses
        // myselfSet, and stays listed first.
        labels.updateLabel(false, ORG, "502", label("reliable")).blockingAwait();
        shown = labels.getUserLabels(ORG, "502").blockingFirst();
        assertEquals(1, shown.get(0).count);
        assertFalse(shown.get(0).myselfSet);
    }
}
