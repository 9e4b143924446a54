/*
 * Checks that MessageVo turns packed IM bytes and stored database rows into the right message
 * subclass and back again. Each test runs against an account database opened before it and closed
 * after it. A stored message is read back in two steps: getMessageVo(int) builds an empty instance
 * from the row's type, then setSingleFromDb or setGroupFromDb fills it. Merged-forward lists are
 * written with MultiMessageVo.getExtraData and parsed with getList, and revoke text and bad packed
 * input go through static helpers.
 */
package com.belrebex.qoffice.biz.im.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrebex.base.component.aace.packer.PackerUtils;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.zendarel.dp.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageVoTest {

    @Before
    public void openAccountDatabase() {
        // The application context is set first, then the account database keyed "1001" is opened,
        // so each test can get a DAO session from DbManager.
        AppContext.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().open("1001");
    }

    @After
    public void closeDatabase() {
        // The session is cleared and the database closed after each test, so the next test reopens
        // it instead of reusing state.
        SessionManager.getInstance().clear();
        DbManager.getInstance().close();
    }

    /** The job: a received picture message is stored and comes back from the database as a picture. */
    @Test
    public void pushedPictureIsStoredAndRestoredByType() {
        ImMessage im = new ImMessage();
        im.setType(2);
        im.setMessage("http://127.0.0.1/p.png".getBytes());
        im.setExtdata("{\"url\":\"http://127.0.0.1/p.png\",\"width\":40,\"height\":30}".getBytes());
        im.setUserName("Li");
        // getMessageVo(byte[]) unpacks the bytes and picks the subclass from the message type;
        // with type 2 here the result must be an ImageMessageVo.
        MessageVo received = MessageVo.getMessageVo(PackerUtils.pack(im));
        assertTrue(received instanceof ImageMessageVo);
        // Id, conversation and time are set by hand after parsing; the id 501 becomes the row's
        // key, which is why the row is loaded with 501L below.
        received.messageId = 501;
        received.cid = "2002";
        received.sendTime = 1000;

        DaoSession session = DbManager.getInstance().getDaoSession();
        session.getSingleMessageDao().insertOrReplace(received.getSingleFromDb());
        SingleMessage row = session.getSingleMessageDao().load(501L);
        // The row's stored type picks the subclass first; only then can setSingleFromDb fill
        // type-specific fields such as the picture.
        MessageVo restored = MessageVo.getMessageVo(row.getType());
        restored.setSingleFromDb(row);

        ImageMessageVo image = (ImageMessageVo) restored;
        assertEquals("2002", image.cid);
        assertEquals(1000, image.sendTime);
        // Width 40 comes from the extdata JSON, so this shows the picture details were written
        // into the row and parsed back, not only the content.
        assertEquals(40, image.picture.getWidth());
        assertEquals("http://127.0.0.1/p.png", image.getContent());
    }

    /** A group tip keeps its sender-free routing and its read flag through a group row. */
    @Test
    public void systemTipKeepsRoutingFieldsInGroupRow() {
        // The id 9 passed here is the message id, which is why the group row is loaded with key 9
        // below.
        MessageVo tip = MessageVo.getSystemMsg("3003", "tip", 9, 2000);
        // unreadCount is set after construction, so the round trip must carry it apart from the
        // read flag.
        tip.unreadCount = 2;
        DaoSession session = DbManager.getInstance().getDaoSession();
        session.getGroupMessageDao().insertOrReplace(tip.getGroupFromDb());
        GroupMessage row = session.getGroupMessageDao().load(9L);

        MessageVo restored = MessageVo.getMessageVo(row.getType());
        restored.setGroupFromDb(row);
        assertEquals(MessageVo.TYPE_SYSTEM, restored.type);
        assertEquals("tip", restored.content);
        assertEquals(2, restored.unreadCount);
        // The restored tip reads as read while still holding an unread count of 2, so the two
        // fields are stored independently.
        assertTrue(restored.isRead);
        // A system tip has no sender, and the group row must bring that back as null.
        assertNull(restored.sendId);
    }

    @Test
    public void mergedForwardListRoundTripsWithPayloads() {
        TextMessageVo text = new TextMessageVo();
        text.type = 1;
        text.content = "hi";
        text.sendId = "7";
        ImageMessageVo image = new ImageMessageVo();
        image.type = 2;
        image.picture = new PictureVo();
        image.picture.setUrl("u");

        // getExtraData turns the two messages into a string, and getList parses that string back
        // into typed messages in the same order.
        List<MessageVo> list = MultiMessageVo.getList(MultiMessageVo.getExtraData(Arrays.<MessageVo>asList(text, image), false));
        assertEquals(2, list.size());
        assertEquals("hi", list.get(0).content);
        assertEquals("7", list.get(0).sendId);
        // The second entry comes back as an ImageMessageVo with its picture URL, so each element
        // keeps its own subclass and payload.
        assertEquals("u", ((ImageMessageVo) list.get(1)).picture.getUrl());
        // Text that is not a serialised list yields an empty list rather than null or an
        // exception.
        assertTrue(MultiMessageVo.getList("not a list").isEmpty());
    }

    @Test
    public void revokeTipNamesTheMemberOnlyWhenAnotherRevokes() {
        // The first id and name are the member revoking, the last pair the message's sender; when
        // both ids match, the text names only that member.
        String own = MessageVo.getRevokeContent("7", "Li", "7", "Li");
        // When another member revokes, the text starts with the revoker's name and also names the
        // sender.
        String admin = MessageVo.getRevokeContent("8", "Wang", "7", "Li");
        assertTrue(own.startsWith("Li") && !own.contains("Wang"));
        assertTrue(admin.startsWith("Wang") && admin.contains("Li"));
    }

    @Test
    public void unknownPackedBytesGiveNoMessage() {
        // A single stray byte cannot be unpacked into a message, and null input is also answered
        // with null.
        assertNull(MessageVo.getMessageVo(new byte[]{1}));
        assertNull(MessageVo.getMessageVo((byte[]) null));
    }
}
