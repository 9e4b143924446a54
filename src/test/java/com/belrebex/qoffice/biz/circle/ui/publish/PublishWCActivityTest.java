/*
 * Drives PublishWCActivity under Robolectric as the feed starts it for a result, with a FileServer
 * running next to the signed-in BackendServer so picture uploads land in FileServer.STORE. start
 * starts the file server before its url is handed to both the system property and
 * ApiConfig.ApiUrl, keeping the old ApiUrl. end stops the servers, then clears the property and
 * puts the old ApiUrl back. The album's and the member picker's answers are fed in by calling
 * onActivityResult directly. The published talk is read from TALKS, and the reminder is read from
 * MESSAGES.
 */
package com.belrebex.qoffice.biz.circle.ui.publish;

import static com.belrebex.qoffice.biz.circle.WorkCircleActivityTest.tap;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.uban.ApiConfig;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.circle.RelationMembersActivity;
import com.belrebex.qoffice.biz.circle.WorkCircleActivity;
import com.belrebex.qoffice.biz.circle.WorkCircleActivityTest;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;
import stubs.backend.Wire;
import stubs.backend.services.WorkCircleService;

/**
 * Publishing a post as the feed's add button opens it (PublishWCActivity.start for request 1001): an empty post
 * is refused; a text with a picture and a colleague reminded is sent once the picture is uploaded to the file stand-in; a text for some
 * colleagues only is published, shows in the feed on the screen's result, and its
 * author opens who it is for (RelationMembersActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class PublishWCActivityTest {
    private BackendServer server;

    /**
     * A new FileServer is made for each test in start and stopped in end.
     */
    private FileServer files;
    /**
     * Holds ApiConfig.ApiUrl as it was before start, so end can put it back.
     */
    private String apiUrl;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        files = new FileServer().start(0);
        // FileServer.SETTING is cleared in end, so no later test sees this test's address.
        System.setProperty(FileServer.SETTING, files.url());
        // the upload address is read once per process; point it at this test's file stand-in
        apiUrl = ApiConfig.ApiUrl;
        ApiConfig.ApiUrl = files.url();
        server = WorkCircleActivityTest.startSignedIn();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
        files.stop();
        System.clearProperty(FileServer.SETTING);
        // Restoring the field matters because ApiUrl is static and outlives this test instance.
        ApiConfig.ApiUrl = apiUrl;
    }

    private static WorkCircleActivity openFeed() {
        return Robolectric.buildActivity(WorkCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkCircleActivity.class)).setup().get();
    }

    @Test
    public void anEmptyPostIsRefused() throws Exception {
        WorkCircleActivity feed = openFeed();
        tap(feed.findViewById(R.id.add_circle));
        // The feed starts the publish screen for a result. The same intent is later handed to
        // receiveResult, so it is kept here.
        Intent intent = shadowOf(feed).getNextStartedActivityForResult().intent;
        PublishWCActivity publish = Robolectric.buildActivity(PublishWCActivity.class, intent).setup().get();

        ((EditText) publish.findViewById(R.id.content_et)).setText("");
        tap(publish.findViewById(R.id.right_tv));
        // The toast is only checked after the main looper has run what the tap posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(publish.getString(com.belrebex.base.R.string.can_not_be_empty), ShadowToast.getTextOfLatestToast());
        // After 300 ms no talk may exist and the screen must still be open.
        Thread.sleep(300);
        assertTrue(server.data().table(WorkCircleService.TALKS).isEmpty());
        assertTrue(!publish.isFinishing());
    }

    @Test
    public void publishesTextWithAPictureUploadedFirstAndAReminder() throws Exception {
        File picture = File.createTempFile("harbour", ".png");
        // A real 40×30 PNG is written to a temp file, so the upload has a readable image file.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WorkCircleActivity feed = openFeed();
        tap(feed.findViewById(R.id.add_circle));
        Intent intent = shadowOf(feed).getNextStartedActivityForResult().intent;
        PublishWCActivity publish = Robolectric.buildActivity(PublishWCActivity.class, intent).setup().get();

        ((EditText) publish.findViewById(R.id.content_et)).setText("harbour at dawn");
        // the pictures as the album hands them back
        Intent picked = new Intent();
        // The album's answer is a "bitmapUrls" array of file paths, handed to request 10001 as the
        // existing comment describes.
        picked.putExtra("bitmapUrls", new String[]{picture.getAbsolutePath()});
        publish.onActivityResult(10001, Activity.RESULT_OK, picked);
        RecyclerView pictures = publish.findViewById(R.id.pic_recycler_view);
        // the picture and the add tile
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);
        // Chen Yu reminded, as the member picker hands him back
        Intent reminded = new Intent();
        IntentWrapper.putExtra(reminded, "userList", new ArrayList<>(Arrays.asList(new UserVo(502L, "Chen Yu"))));
        publish.onActivityResult(20002, Activity.RESULT_OK, reminded);
        // STORE is counted before the send. Growth by exactly one, plus an image entry that is not
        // the local path, shows the picture was uploaded and its stored address used.
        int stored = FileServer.STORE.size();
        tap(publish.findViewById(R.id.right_tv));

        waitFor(() -> server.data().table(WorkCircleService.TALKS).size() == 1);
        // The content is a Wire.Struct read by index: 4 holds the text, 5 the image list and 9 the
        // reminded user ids.
        Wire.Struct content = (Wire.Struct) server.data().table(WorkCircleService.TALKS).get(0).get("content");
        assertEquals("harbour at dawn", content.get(4));
        List<?> images = (List<?>) content.get(5);
        assertEquals(1, images.size());
        assertEquals(stored + 1, FileServer.STORE.size());
        assertTrue(!String.valueOf(images.get(0)).contains(picture.getAbsolutePath()));
        assertEquals(Arrays.asList("502"), content.get(9));
        // the reminder is a message for Chen Yu
        assertEquals(1, server.data().find(WorkCircleService.MESSAGES, "toUid", "502").size());
        waitFor(publish::isFinishing);
    }

    @Test
    public void publishesForSomeColleaguesAndTheFeedShowsIt() throws Exception {
        WorkCircleActivity feed = openFeed();
        RecyclerView list = feed.findViewById(R.id.rv_list);
        // the header and the empty row
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        tap(feed.findViewById(R.id.add_circle));
        Intent intent = shadowOf(feed).getNextStartedActivityForResult().intent;
        PublishWCActivity publish = Robolectric.buildActivity(PublishWCActivity.class, intent).setup().get();

        ((EditText) publish.findViewById(R.id.content_et)).setText("team lunch on Friday");
        // who may see it, as the member picker hands it back
        Intent picked = new Intent();
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(new UserVo(502L, "Chen Yu"))));
        // Request 20003 carries who may see the post. The stored row must show uid 501 as author
        // and ["502"] under "scan".
        publish.onActivityResult(20003, Activity.RESULT_OK, picked);
        tap(publish.findViewById(R.id.right_tv));

        waitFor(() -> server.data().table(WorkCircleService.TALKS).size() == 1);
        Map<String, Object> row = server.data().table(WorkCircleService.TALKS).get(0);
        assertEquals("501", row.get("uid"));
        assertEquals(Arrays.asList("502"), row.get("scan"));
        waitFor(publish::isFinishing);
        // The screen must finish with RESULT_OK, which is what the feed reacts to.
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

        // the feed refreshes on the result
        shadowOf(feed).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        View post = WorkCircleActivityTest.item(list, 1);
        assertEquals("team lunch on Friday", ((TextView) post.findViewById(R.id.tv_content)).getText().toString());
        View relation = post.findViewById(R.id.fi_relation);
        // A post limited to some colleagues shows the fi_relation entry on its author's feed.
        assertEquals(View.VISIBLE, relation.getVisibility());

        tap(relation);
        Intent membersIntent = shadowOf(feed).getNextStartedActivity();
        assertEquals(RelationMembersActivity.class.getName(), membersIntent.getComponent().getClassName());
        RelationMembersActivity members = Robolectric.buildActivity(RelationMembersActivity.class, membersIntent).setup().get();
        RecyclerView rows = members.findViewById(R.id.rv_list);
        // The members screen opened from that entry must list just the one colleague chosen, uid
        // 502.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals("Chen Yu", ((TextView) WorkCircleActivityTest.item(rows, 0)
                .findViewById(com.belrebex.base.R.id.tv_name)).getText().toString());
    }
}
