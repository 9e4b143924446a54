/*
 * Drives the work circle client against a local BackendServer, reached through the shared
 * Connection, which the setup reroutes via the ConnectionPool. The first test publishes posts
 * through a helper, then pages them newest first, likes, comments, replies, deletes, and pulls
 * incremental updates keyed by a version. The second test keeps the admin lists: filter words,
 * gagged users and restrictions. Both tests use org 1001. The update pull depends on call order:
 * the version saved from the first pull is what limits the second pull to later changes.
 */
package com.belrebex.protocol.workcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldDeptInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldUserInfo;
import com.belrebex.protocol.workcirclestruct.WorkCircleComment;
import com.belrebex.protocol.workcirclestruct.WorkCircleContent;
import com.belrebex.protocol.workcirclestruct.WorkCircleInfo;
import com.belrebex.protocol.workcirclestruct.WorkCircleNewMessage;
import com.zendarel.aace.Connection;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.callback.ChannelProvider;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder;
import com.zendarel.holder.LongHolder2;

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
 * The work circle's calls (the ones CircleRepository makes) through the app's client against the
 * backend stand-in: publish, page, like, comment and reply, delete one's own, the update pull, and the
 * admin lists.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkCircleClientTest {
    /**
     * Org id passed to every client call in both tests.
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
     * Publishes a type 1 post with the given image URLs and returns its talk id. It asserts
     * retcode 0, so a failed publish stops the test right here.
     */
    private long publish(String text, String... images) {
        WorkCircleContent speak = new WorkCircleContent();
        speak.setUid("u1");
        speak.setName("Lin Wei");
        speak.setType(1);
        speak.setContent(text);
        // With no images this is an empty list rather than null.
        speak.setImages(new ArrayList<>(Arrays.asList(images)));
        LongHolder2 id = new LongHolder2();
        assertEquals(0, WorkCircleClient.get().addTalk(ORG, speak, new ArrayList<>(), id));
        return id.get();
    }

    @Test
    public void aPostIsPublishedPagedLikedCommentedAndDeleted() {
        long first = publish("first");
        long second = publish("with pictures", "http://files.example/a.png", "http://files.example/b.png");

        BooleanHolder over = new BooleanHolder();
        ArrayList<WorkCircleInfo> page = new ArrayList<>();
        // Cursor 0 with a page size of 1: the newest post, the second one, comes first, and over
        // stays false because another post remains.
        assertEquals(0, WorkCircleClient.get().getOrg(ORG, 0L, 0, 1, over, page));
        assertFalse(over.get());
        assertEquals(1, page.size());
        // The talk id matches what the helper returned, so the page is ordered newest first.
        assertEquals(second, page.get(0).getContent().getTalkId());
        assertEquals(Arrays.asList("http://files.example/a.png", "http://files.example/b.png"),
                page.get(0).getContent().getImages());
        page.clear();
        // Using the second post's id as the cursor returns the posts after it; the first post is
        // the last one, so over turns true.
        assertEquals(0, WorkCircleClient.get().getOrg(ORG, second, 0, 20, over, page));
        assertTrue(over.get());
        assertEquals("first", page.get(0).getContent().getContent());

        // true sets the like; the name given here is the one listed in thumbupNames below.
        assertEquals(0, WorkCircleClient.get().setTalkThumbup(ORG, first, true, "Chen Yu"));
        LongHolder cid = new LongHolder();
        // Empty reply-to fields make a top-level comment; cid keeps its id for the delete below.
        assertEquals(0, WorkCircleClient.get().addTalkComment(ORG, first, "nice", "", "Chen Yu", "", cid));
        LongHolder reply = new LongHolder();
        // Giving a replied-to uid and name makes this a reply; that name reads back as rname.
        assertEquals(0, WorkCircleClient.get().addTalkComment(ORG, first, "thanks", "u2", "Lin Wei", "Chen Yu", reply));

        WorkCircleInfo info = new WorkCircleInfo();
        // Reads the like and comment totals together with their lists; the reply is second in
        // comment order.
        assertEquals(0, WorkCircleClient.get().getOrgTalkData(ORG, first, 50, 50, info));
        assertEquals(1, info.getThumbupNum());
        assertEquals(Arrays.asList("Chen Yu"), info.getThumbupNames());
        assertEquals(2, info.getCommentNum());
        WorkCircleComment answer = info.getComments().get(1);
        assertEquals("thanks", answer.getContent());
        assertEquals("Chen Yu", answer.getRname());

        // Deleting the top-level comment leaves only the reply, which is checked by its id.
        assertEquals(0, WorkCircleClient.get().delTalkComment(ORG, first, (int) cid.get()));
        ArrayList<WorkCircleComment> comments = new ArrayList<>();
        assertEquals(0, WorkCircleClient.get().getOrgTalkComment(ORG, first, 0, 50, comments));
        assertEquals(1, comments.size());
        assertEquals(reply.get(), comments.get(0).getCid());

        LongHolder2 version = new LongHolder2();
        ArrayList<Long> deleted = new ArrayList<>();
        ArrayList<WorkCircleInfo> changed = new ArrayList<>();
        // -1 asks for everything, so both posts come back as changed, and version records this
        // point.
        assertEquals(0, WorkCircleClient.get().getOrgUpdate(ORG, -1L, 20, version, deleted, changed,
                new LongHolder(), new WorkCircleNewMessage()));
        assertEquals(2, changed.size());
        // Saved so the next pull reports only what came after it.
        long seen = version.get();

        assertEquals(0, WorkCircleClient.get().delTalk(ORG, second));
        changed.clear();
        // deleted is not cleared, so the equality check below relies on the first pull adding
        // nothing to it.
        assertEquals(0, WorkCircleClient.get().getOrgUpdate(ORG, seen, 20, version, deleted, changed,
                new LongHolder(), new WorkCircleNewMessage()));
        assertEquals(Arrays.asList(second), deleted);
        // The remaining post is still reported as changed, while the deleted one appears only in
        // deleted.
        assertEquals(1, changed.size());
        assertEquals(first, changed.get(0).getContent().getTalkId());
        // A deleted post is gone for its detail too (the code the screens read as "deleted").
        assertEquals(1026, WorkCircleClient.get().getOrgTalkData(ORG, second, 50, 50, new WorkCircleInfo()));
    }

    @Test
    public void adminListsOfFilterWordsForbiddenUsersAndRestrictionsAreKept() {
        WorkCircleClient client = WorkCircleClient.get();
        // Two words are added and one removed, so exactly the other word remains.
        assertEquals(0, client.addOrgSensitive(ORG, new ArrayList<>(Arrays.asList("spam", "scam"))));
        assertEquals(0, client.delOrgSensitive(ORG, "spam"));
        ArrayList<String> words = new ArrayList<>();
        assertEquals(0, client.getOrgSensitive(ORG, words));
        assertEquals(Arrays.asList("scam"), words);

        // -1 as the end time reads back unchanged from the list; the name checked below comes from
        // the server's user record, not from this call.
        assertEquals(0, client.setOrgUserGag(ORG, "502", "flooding", -1L));
        ArrayList<WQGagUserInfo> gags = new ArrayList<>();
        assertEquals(0, client.getOrgGagList(ORG, gags));
        assertEquals(1, gags.size());
        assertEquals("Chen Yu", gags.get(0).getName());
        assertEquals(-1L, gags.get(0).getEndTime());
        // Lifting the gag leaves the list empty.
        assertEquals(0, client.delOrgUserGag(ORG, "502"));
        gags.clear();
        assertEquals(0, client.getOrgGagList(ORG, gags));
        assertTrue(gags.isEmpty());

        // Restricts department 12 and user 501; the list returns each of them with a name the
        // server resolved.
        assertEquals(0, client.setOrgShield(ORG, new ArrayList<>(Arrays.asList(12L)), new ArrayList<>(Arrays.asList("501"))));
        ArrayList<WQShieldUserInfo> users = new ArrayList<>();
        ArrayList<WQShieldDeptInfo> depts = new ArrayList<>();
        assertEquals(0, client.getOrgShieldList(ORG, users, depts));
        assertEquals("Lin Wei", users.get(0).getName());
        assertEquals("Sales", depts.get(0).getName());
    }
}
