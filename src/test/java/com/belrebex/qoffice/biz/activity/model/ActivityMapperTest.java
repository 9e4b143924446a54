/*
 * Drives one activity through creation, listing, detail, joining, commenting and cancelling. It
 * runs against a BackendServer loaded from stubs/data/backend.json. Each step sends its request
 * through ActivitySrvClient and checks the answer after ActivityMapper converts between view
 * objects and protocol types. The @Before method points Connection at that server and the @After
 * method disconnects and stops it, so the test talks to a freshly loaded server. Order inside the
 * test matters: the id filled in by createActivity feeds every later call, and each step relies on
 * what the step before left on the server.
 */
package com.belrebex.qoffice.biz.activity.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrebex.base.qoffice.biz.orderroom.model.ActivityMemberVo;
import com.belrebex.protocol.activitysrv.ActivityBriefInfo;
import com.belrebex.protocol.activitysrv.ActivityComment;
import com.belrebex.protocol.activitysrv.ActivityDetail;
import com.belrebex.protocol.activitysrv.ActivitySrvClient;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.zendarel.aace.Connection;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.callback.ChannelProvider;
import com.zendarel.holder.BooleanHolder;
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
import java.util.List;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;

/**
 * Activities as the app's data source sends and reads them (ActivityMapper and ActivitySrvClient)
 * against the backend stand-in: create with a file, list, detail, join, comment, cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMapperTest {
    /**
     * Organisation id sent with the create and list calls; the list only finds the new activity
     * when both use the same value.
     */
    private static final long ORG = 1001L;
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a server freshly loaded from the JSON file, so rows written by an earlier
        // test do not carry over.
        server = new BackendServer(BackendData.load(new File("stubs/data/backend.json"))).start(0);
        // ConnectionPool reads the server address from this system property, so it must be set
        // before the first connect below.
        System.setProperty(ConnectionPool.SERVER_SETTING, server.address());
        Connection connection = Connection.getInstance();
        // Drops any connection held by the Connection singleton from before, so the next call
        // opens a channel to the server started above.
        connection.disconnect();
        connection.setChannelProvider(new ChannelProvider() {
            @Override
            public SocketChannel openChannel(boolean force, boolean checkLogin) {
                // Both flags are ignored apart from force, which is passed on; each channel comes
                // from ConnectionPool with a fresh BooleanHolder.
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
    public void anActivityIsCreatedListedJoinedCommentedAndCancelled() {
        ActivityVO vo = new ActivityVO();
        vo.setTheme("Harbour walk");
        vo.setSponsor(new ActivityMemberVo("501", "Lin Wei"));
        vo.setUplimitCount(30);
        vo.setInformedDepartments(new ArrayList<>(Arrays.asList(11L, 12L)));
        AttachmentVO map = new AttachmentVO();
        map.setSource(2);
        map.setName("route.pdf");
        map.setOriginalUrl("http://files.example/route.pdf");
        map.setFileSize(2048);
        vo.setAttachments(new ArrayList<>(Arrays.asList(map)));
        LongHolder2 id = new LongHolder2();
        ActivitySrvClient client = ActivitySrvClient.get();
        // A return code of 0 means success, and the holder then carries the new activity's id;
        // every later step in this test depends on that id.
        assertEquals(0, client.createActivity(ORG, 1, ActivityMapper.INSTANCE.vo2Ace(vo), id));

        BooleanHolder more = new BooleanHolder();
        ArrayList<ActivityBriefInfo> page = new ArrayList<>();
        // Asks for the first page of up to 20 brief entries with empty filter lists and zero
        // bounds. The flag holder and the page list are filled in place.
        assertEquals(0, client.getActivity(ORG, 0L, 20, new ArrayList<>(), 0L, 0L, new ArrayList<>(), new ArrayList<>(), 0L, more, page));
        List<ActivityVO> listed = ActivityMapper.INSTANCE.ace2Vo(page);
        assertTrue(more.get()); // the flag: this page is the last
        assertEquals(1, listed.size());
        assertEquals(id.get(), listed.get(0).getActivityId());
        assertEquals("Lin Wei", listed.get(0).getSponsor().getName());

        assertEquals(0, client.registerActivity(id.get(), true));
        ActivityDetail detail = new ActivityDetail();
        assertEquals(0, client.getActivityInfo(id.get(), detail));
        // The mapper takes both the detail and its embedded info, so the register state, register
        // count, departments and attachments all come back through one view object.
        ActivityVO shown = ActivityMapper.INSTANCE.ace2Vo(detail, detail.getActivityInfo());
        assertTrue(shown.isRegister());
        // The single registerActivity call above makes the count 1, and the joined flag is set for
        // the calling account.
        assertEquals(1, shown.getRegisterCount());
        assertEquals(Arrays.asList(11L, 12L), shown.getInformedDepartments());
        assertEquals("route.pdf", shown.getAttachments().get(0).getName());
        assertEquals(2048, shown.getAttachments().get(0).getFileSize());

        CommentVO comment = new CommentVO();
        comment.setTaskId(id.get());
        comment.setContent("count me in");
        TaskUserVO from = new TaskUserVO();
        from.setUid("502");
        from.setName("Chen Yu");
        comment.setFromUser(from);
        assertEquals(0, client.createActivityComment(id.get(), ActivityMapper.INSTANCE.commentVoToAce(comment), new LongHolder2()));
        ArrayList<ActivityComment> comments = new ArrayList<>();
        assertEquals(0, client.getActivityComments(id.get(), 0L, 20, false, comments, new BooleanHolder()));
        assertEquals("count me in", comments.get(0).getContent());
        assertEquals("Chen Yu", comments.get(0).getName());
        // With one comment stored, ActivityCommentsVO reports that comment's id as the last one,
        // the paging cursor a follow-up fetch would pass.
        assertEquals(comments.get(0).getCommentId(), new ActivityCommentsVO(comments, true, false).getLastCommentId());

        assertEquals(0, client.cancelActivity(id.get()));
        detail = new ActivityDetail();
        assertEquals(0, client.getActivityInfo(id.get(), detail));
        // After cancelActivity, a freshly fetched detail maps to status 2.
        assertEquals(2, ActivityMapper.INSTANCE.ace2Vo(detail, detail.getActivityInfo()).getStatus());
    }
}
