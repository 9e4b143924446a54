/*
 * Backs SMS messages up to an in-process stub server through the singleton backup operation, then
 * checks the events it reports and what the server keeps. Each test starts a new stub server,
 * points the config at its address and logs in before any backup runs; tearDown stops the server.
 * The backup callback queues each event with its parameter, and next() takes them in order, so the
 * assertions follow the order in which the operation reports.
 */
package com.huawei.mcs.cloud.msg.operation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackupMsgTest {
    /**
     * The account the login opens, and the one whose stored messages the test counts on the
     * server.
     */
    private static final String ACCOUNT = "13900000000";

    private McloudServer server;

    /**
     * Filled from the callback on whatever thread it runs on, and drained by next(), so the test
     * can wait for events without polling the operation.
     */
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

    private final MsgCallback listener = new MsgCallback() {
        @Override
        public int msgCallback(Object invoker, McsOperation op, McsEvent event, McsParam param, MsgNode[] nodes) {
            // Only the event and its parameter are kept; the node array passed in is not stored,
            // so per-node results are read from the array the test handed to backup().
            events.add(new Object[]{event, param});
            return 0;
        }
    };

    @Before
    public void setUp() throws Exception {
        // A new server for each test keeps one test's stored messages away from the next.
        server = McloudServer.start("key");
        McsConfig.init(RuntimeEnvironment.getApplication());
        // Set after init and before the login, so the login and every later request go to this
        // stub server.
        McsConfig.setString(McsConfig.KEY_SERVER_ADDRESS, server.address());
        final BlockingQueue<McsEvent> login = new LinkedBlockingQueue<McsEvent>();
        new McloudSsoLogin(this, new AuthCallback() {
            @Override
            public int authCallback(Object u, McsOperation o, McsEvent event, McsParam p, AuthNode n) {
                login.add(event);
                return 0;
            }
        }, ACCOUNT, "sso", "key", null, "1", "58", "1.0.0", "4").exec();
        // A failed login fails here, and so does a missing one, because poll returns null after 20
        // seconds and null does not equal success.
        assertEquals(McsEvent.success, login.poll(20, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds an inbox SMS node from the three fields the tests vary; the texts used include & and
     * <.
     */
    private static MsgNode sms(String from, String time, String text) {
        MsgNode n = new MsgNode();
        n.msgType = MsgNode.MsgType.sms;
        n.boxType = MsgNode.BoxType.inbox;
        n.sender = from;
        n.time = time;
        n.content = text;
        return n;
    }

    private Object[] next() throws InterruptedException {
        Object[] e = events.poll(20, TimeUnit.SECONDS);
        assertNotNull("no event", e);
        return e;
    }

    /**
     * Inits and runs the shared backup instance, then returns the same array it was given, so the
     * test can read each node's result after next() has returned the final event.
     */
    private MsgNode[] backup(MsgNode... nodes) {
        BackupMsg op = BackupMsg.getInstance();
        op.init(this, nodes, null, listener);
        op.exec();
        return nodes;
    }

    @Test
    public void messagesGoUpInBatchesAndASecondBackupFindsThemHeld() throws Exception {
        // With a batch size of 2 and three messages, the test expects exactly one progress event
        // before success.
        McsConfig.setString("SmsBackupBatchCount", "2");
        MsgNode[] first = backup(sms("10086", "20260101080000", "a & b"), sms("10010", "20260101090000", "<hi>"),
                sms("10086", "20260102080000", "third"));
        Object[] progress = next();
        assertEquals(McsEvent.progress, progress[0]);
        // The four ints are compared as one array, so a change to their number or order breaks
        // this assertion.
        assertArrayEquals(new int[]{3, 2, 0, 0}, ((McsParam) progress[1]).paramInt);
        assertEquals(McsEvent.success, next()[0]);
        assertEquals(3, server.messagesOf(ACCOUNT).size());
        // The result is set on the nodes the caller passed in, here the third one.
        assertEquals(MsgNode.Result.success, first[2].result);

        // A new node object whose sender, time and text equal a message already held, so any match
        // must be made on content and not on identity.
        MsgNode[] again = backup(sms("10010", "20260101090000", "<hi>"));
        Object[] end = next();
        assertEquals(McsEvent.success, end[0]);
        assertArrayEquals(new int[]{1, 1, 1, 0}, ((McsParam) end[1]).paramInt);
        // The duplicate is reported on its node and is not stored again, so the server still holds
        // three.
        assertEquals(MsgNode.Result.duplication, again[0].result);
        assertEquals(3, server.messagesOf(ACCOUNT).size());
    }
}
