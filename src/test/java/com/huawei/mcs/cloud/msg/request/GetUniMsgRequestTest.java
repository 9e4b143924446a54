/*
 * Backs three SMS messages up to the stub server, then reads them back through the list request
 * and the fetch-by-id request. Each request is sent with a callback that queues its event, and
 * send() waits up to 20 seconds for it. The response fields are therefore read only after that
 * event has arrived. The list input's numFlg, bNum and eNum choose between a reply that holds only
 * the count and a page of messages. The test traces the count reply, a page and a range past the
 * end.
 */
package com.huawei.mcs.cloud.msg.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.chinamobile.mcloud.stub.McloudServer;
import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.data.UniMessage;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;
import com.huawei.mcs.cloud.msg.uniMsg.GetUniMsgInput;
import com.huawei.mcs.cloud.msg.uniMsg.GetUniMsgOutput;
import com.huawei.mcs.cloud.msg.uniMsgById.GetUniMsgByIDInput;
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

/** Listing the messages a backup put in the cloud, and fetching one of them by its id. */
@RunWith(RobolectricTestRunner.class)
public class GetUniMsgRequestTest {
    private static final String ACCOUNT = "13900000001";

    private McloudServer server;

    @Before
    public void setUp() throws Exception {
        server = McloudServer.start("key");
        McsConfig.init(RuntimeEnvironment.getApplication());
        McsConfig.setString(McsConfig.KEY_SERVER_ADDRESS, server.address());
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

    /**
     * Builds a list input for this account with ctlg "1,2" and mType 1, sends it, and fails the
     * test unless the send ends in success.
     */
    private GetUniMsgOutput list(int numFlg, int bNum, int eNum) throws InterruptedException {
        GetUniMsgRequest req = new GetUniMsgRequest(this, null);
        GetUniMsgInput in = new GetUniMsgInput();
        in.account = ACCOUNT;
        in.ctlg = "1,2";
        in.numFlg = numFlg;
        in.mType = 1;
        in.bNum = bNum;
        in.eNum = eNum;
        req.getUniMsgReq = in;
        assertEquals(McsEvent.success, send(req));
        // Read from the request after send() has returned, since the response is set on the
        // request object itself.
        return req.getUniMsgRsp;
    }

    /**
     * Inits the request with a callback that queues its event, sends it, and waits 20 seconds for
     * the first event; on a timeout it returns null, which the callers' assertEquals rejects.
     */
    private McsEvent send(McsRequest req) throws InterruptedException {
        final BlockingQueue<McsEvent> done = new LinkedBlockingQueue<McsEvent>();
        req.init(this, new McsCallback() {
            @Override
            public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
                done.add(event);
                return 0;
            }
        });
        req.send();
        return done.poll(20, TimeUnit.SECONDS);
    }

    /**
     * Only builds the request; send() runs it, and the test then reads getUniMsgByIdRsp from the
     * same object.
     */
    private GetUniMsgByIdRequest byId(String id) {
        GetUniMsgByIdRequest req = new GetUniMsgByIdRequest(this, null);
        GetUniMsgByIDInput in = new GetUniMsgByIDInput();
        in.account = ACCOUNT;
        in.msgId = id;
        req.getUniMsgByIdReq = in;
        return req;
    }

    @Test
    public void backedUpMessagesAreCountedAndListedPageByPage() throws Exception {
        String[][] sms = {{"10086", "20260101080000", "a & b"}, {"10010", "20260101090000", "<hi>"},
                {"10086", "20260102080000", "third"}};
        MsgNode[] nodes = new MsgNode[sms.length];
        for (int i = 0; i < sms.length; i++) {
            nodes[i] = new MsgNode();
            nodes[i].msgType = MsgNode.MsgType.sms;
            nodes[i].boxType = MsgNode.BoxType.inbox;
            nodes[i].sender = sms[i][0];
            nodes[i].time = sms[i][1];
            nodes[i].content = sms[i][2];
        }
        // Progress events are left out, so the poll returns the backup's final event.
        final BlockingQueue<McsEvent> backedUp = new LinkedBlockingQueue<McsEvent>();
        BackupMsg backup = BackupMsg.getInstance();
        backup.init(this, nodes, null, new MsgCallback() {
            @Override
            public int msgCallback(Object invoker, McsOperation op, McsEvent event, McsParam param, MsgNode[] n) {
                if (event != McsEvent.progress) {
                    backedUp.add(event);
                }
                return 0;
            }
        });
        backup.exec();
        assertEquals(McsEvent.success, backedUp.poll(20, TimeUnit.SECONDS));

        // numFlg 2 with bNum -1 and eNum 0 gives the count of three and a null message list.
        GetUniMsgOutput count = list(2, -1, 0);
        assertEquals(0, count.resultCode);
        assertEquals(3, count.uniMsgSet.count);
        assertNull(count.uniMsgSet.msgLst);

        // numFlg 0 with bNum 2 and eNum 10 gives two messages, the second and third backed up: the
        // range starts at 1, and an eNum past the end stops at the last message.
        UniMessage[] page = list(0, 2, 10).uniMsgSet.msgLst;
        assertEquals(2, page.length);
        assertEquals("10010", page[0].sender);
        assertEquals("<hi>", page[0].content);
        assertEquals("20260102080000", page[1].time);
        // A range that begins at 4, past the third message, gives an empty array, not null.
        assertEquals(0, list(0, 4, 6).uniMsgSet.msgLst.length);

        // The id taken from the listing fetches that same message's sender and content.
        GetUniMsgByIdRequest one = byId(page[0].id);
        assertEquals(McsEvent.success, send(one));
        UniMessage detail = one.getUniMsgByIdRsp.uniMsgDtlWithAtt.uniMsgDtl.uniMsg;
        assertEquals("10010", detail.sender);
        assertEquals("<hi>", detail.content);
        // An id matching none of the listed messages ends in error and leaves the response field
        // null.
        GetUniMsgByIdRequest none = byId("9");
        assertEquals(McsEvent.error, send(none));
        assertNull(none.getUniMsgByIdRsp);
    }
}
