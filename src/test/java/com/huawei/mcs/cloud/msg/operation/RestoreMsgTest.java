/*
 * Backs messages up to the stub server, then restores them into an in-memory SMS content provider
 * and checks the final event's counts and the rows written. setUp sets a batch size of 2, empties
 * the row list and registers the provider, all before login, so each test starts with an empty
 * device store. The callback drops progress events, so next() yields only the end of each backup
 * or restore. Each test waits for the backup's success before it starts a restore.
 */
package com.huawei.mcs.cloud.msg.operation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.chinamobile.mcloud.stub.McloudServer;
import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.custom.auth.refresh.McloudSsoLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Restoring the cloud's messages into the device's SMS store. */
@RunWith(RobolectricTestRunner.class)
public class RestoreMsgTest {
    private static final String ACCOUNT = "13900000002";

    /** The device's SMS store, in memory; a query matches address, body and date. */
    public static class DeviceSmsStore extends ContentProvider {
        /**
         * Static, so the test can read the rows held by the provider instance Robolectric creates;
         * setUp clears it so rows from an earlier test cannot count.
         */
        static final List<ContentValues> ROWS = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            // Stores the given values object itself, so the test reads back exactly the columns
            // the restore wrote.
            ROWS.add(values);
            // The returned id is the row's 1-based position, the same _id that query reports for
            // it; for example, the third insert returns the uri with /3 appended.
            return Uri.withAppendedPath(uri, String.valueOf(ROWS.size()));
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only an _id column comes back, so a caller learns how many rows matched and their
            // ids, not their fields.
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            for (int i = 0; i < ROWS.size(); i++) {
                ContentValues row = ROWS.get(i);
                // A null argument array matches every row. Otherwise the first three arguments are
                // compared with address, body and date in that order, and the selection string is
                // ignored. A row lacking one of those columns gives null from getAsString, so
                // equals is false and the row is skipped.
                if (args == null || (args[0].equals(row.getAsString("address")) && args[1].equals(row.getAsString("body"))
                        && args[2].equals(row.getAsString("date")))) {
                    // i + 1 keeps the id equal to the one insert returned for this row.
                    c.addRow(new Object[]{i + 1});
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private McloudServer server;

    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

    private final MsgCallback listener = new MsgCallback() {
        @Override
        public int msgCallback(Object invoker, McsOperation op, McsEvent event, McsParam param, MsgNode[] nodes) {
            // Progress events are dropped, so next() returns only the final event of each backup
            // or restore.
            if (event != McsEvent.progress) {
                events.add(new Object[]{event, param});
            }
            return 0;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = McloudServer.start("key");
        McsConfig.init(RuntimeEnvironment.getApplication());
        McsConfig.setString(McsConfig.KEY_SERVER_ADDRESS, server.address());
        // Set before any backup, so the backups in both tests run in batches of two.
        McsConfig.setString("SmsBackupBatchCount", "2");
        // Cleared before the provider is registered, so each test starts with an empty store.
        DeviceSmsStore.ROWS.clear();
        // Registers the provider under the sms authority, so content URIs with that authority
        // reach this in-memory store.
        Robolectric.setupContentProvider(DeviceSmsStore.class, "sms");
        final BlockingQueue<McsEvent> login = new LinkedBlockingQueue<McsEvent>();
        new McloudSsoLogin(this, new AuthCallback() {
            @Override
            public int authCallback(Object u, McsOperation o, McsEvent event, McsParam p, AuthNode n) {
                login.add(event);
                return 0;
            }
        }, ACCOUNT, "sso", "key", null, "1", "58", "1.0.0", "4").exec();
        assertEquals(McsEvent.success, login.poll(20, TimeUnit.SECONDS));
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
     * Turns sender, time and text triples into inbox SMS nodes, backs them up and waits for
     * success, so the cloud holds these messages before any restore runs.
     */
    private void backUp(String[][] sms) throws InterruptedException {
        MsgNode[] nodes = new MsgNode[sms.length];
        for (int i = 0; i < sms.length; i++) {
            nodes[i] = new MsgNode();
            nodes[i].msgType = MsgNode.MsgType.sms;
            nodes[i].boxType = MsgNode.BoxType.inbox;
            nodes[i].sender = sms[i][0];
            nodes[i].time = sms[i][1];
            nodes[i].content = sms[i][2];
        }
        BackupMsg backup = BackupMsg.getInstance();
        backup.init(this, nodes, null, listener);
        backup.exec();
        assertEquals(McsEvent.success, next()[0]);
    }

    @Test
    public void allBackedUpMessagesComeBackPageByPageIntoTheDeviceStore() throws Exception {
        String[][] sms = {{"10086", "20260101080000", "a & b"}, {"10010", "20260101090000", "<hi>"},
                {"10086", "20260102080000", "third"}};
        backUp(sms);

        RestoreMsg restore = RestoreMsg.getInstance();
        // Null for both the nodes and the contact list; this run is expected to restore all three
        // messages.
        restore.init(this, null, null, listener);
        restore.exec();
        Object[] done = next();
        assertEquals(McsEvent.success, done[0]);
        // total, finished, failed, skipped (held already), repeated, written, taken from the cloud
        assertArrayEquals(new int[]{3, 3, 0, 0, 0, 3, 3}, ((McsParam) done[1]).paramInt);
        assertEquals(3, DeviceSmsStore.ROWS.size());
        // Row 1 is the second one inserted, so rows are written in backup order, and the < and >
        // in the text come back unchanged.
        assertEquals("10010", DeviceSmsStore.ROWS.get(1).getAsString("address"));
        assertEquals("<hi>", DeviceSmsStore.ROWS.get(1).getAsString("body"));

        // restored again: the device holds them all, and the counts are this restore's own
        restore.init(this, null, null, listener);
        restore.exec();
        done = next();
        assertEquals(McsEvent.success, done[0]);
        // Against the first array, skipped rises from 0 to 3 and written falls from 3 to 0, while
        // total, finished and taken stay at 3.
        assertArrayEquals(new int[]{3, 3, 0, 3, 0, 0, 3}, ((McsParam) done[1]).paramInt);
    }

    @Test
    public void aPickedContactsMessagesComeBackBeforeTheContactCountsAreKnown() throws Exception {
        String[][] sms = {{"10086", "20260101080000", "one"}, {"10010", "20260101090000", "two"},
                {"10086", "20260102080000", "three"}};
        backUp(sms);

        // restored by contact while no contact's count is known yet: his messages only
        RestoreMsg restore = RestoreMsg.getInstance();
        // The third argument lists the contacts to restore; only the two messages from 10086 of
        // the three should come back.
        restore.init(this, null, new String[]{"10086"}, listener);
        restore.exec();
        assertEquals(McsEvent.success, next()[0]);
        assertEquals(2, DeviceSmsStore.ROWS.size());
        // Row 1 holds the later of that sender's two messages, so they are written in backup
        // order.
        assertEquals("three", DeviceSmsStore.ROWS.get(1).getAsString("body"));
    }
}
