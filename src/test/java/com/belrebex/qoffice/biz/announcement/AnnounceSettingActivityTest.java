/*
 * Drives the announcement setting screen as the editor opens it, against a signed-in backend and a
 * local file server started for each test. Order matters in setup: the file server's address goes
 * into a system property and into ApiConfig.ApiUrl before signing in. Teardown puts back the saved
 * ApiUrl and clears the property, so later tests do not post to a stopped server. Each test
 * launches the screen through AnnounceSettingActivity.start from a host activity and rebuilds it
 * from the recorded for-result intent. It then checks the draft fields, the preview screen it
 * starts, or the record the backend stored on publish.
 */
package com.belrebex.qoffice.biz.announcement;

import static com.belrebex.qoffice.biz.circle.WorkCircleActivityTest.tap;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.uban.ApiConfig;
import com.belrebex.qoffice.biz.circle.WorkCircleActivityTest;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;
import stubs.backend.services.OrgAnnouService;

/**
 * An announcement's last step as the editor opens it (AnnounceSettingActivity.start for a result): the draft, its
 * preview with the attached file, and publishing: the file goes to the file stand-in first, then the
 * announcement with the file's id goes to the backend stand-in and the screen gives RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnounceSettingActivityTest {
    /**
     * Backend started already signed in; it receives the published announcement, which is read
     * back from its OrgAnnouService table.
     */
    private BackendServer server;
    /**
     * Receives the attachment uploads, which land in the static FileServer.STORE.
     */
    private FileServer files;
    /**
     * ApiConfig.ApiUrl as it was before this test, restored in end().
     */
    private String apiUrl;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        // The server's address is only known once it has started, so the property and ApiUrl below
        // are both taken from files.url().
        files = new FileServer().start(0);
        System.setProperty(FileServer.SETTING, files.url());
        // the upload address is read once per process; point it at this test's file stand-in
        apiUrl = ApiConfig.ApiUrl;
        ApiConfig.ApiUrl = files.url();
        // Signing in comes after the addresses are redirected, so the session is set up with them
        // in place.
        server = WorkCircleActivityTest.startSignedIn();
    }

    @After
    public void end() {
        // Screens tracked since OpenScreens.track() in start() are destroyed before the servers
        // they talk to are stopped.
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
        files.stop();
        System.clearProperty(FileServer.SETTING);
        ApiConfig.ApiUrl = apiUrl;
    }

    @Test
    public void previewsAndPublishesWithTheFileUploaded() throws Exception {
        // The attachment is a real temp file with known text, so the upload can be recognised by
        // its bytes in FileServer.STORE further down.
        File local = File.createTempFile("agenda", ".txt");
        Files.write(local.toPath(), "agenda of the week".getBytes(StandardCharsets.UTF_8));
        AttachmentVO file = new AttachmentVO();
        file.setSource(1);
        file.setName("agenda.txt");
        file.setLocalPath(local.getAbsolutePath());
        // The size is taken from the file itself, so it matches the bytes that will be uploaded.
        file.setFileSize(local.length());

        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        AnnounceSettingActivity.start(editor, null, "Office move", "We move on Monday.",
                new ArrayList<>(Arrays.asList(file)), 7);
        // start() launches for a result, so the intent is read from
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        AnnounceSettingActivity setting = Robolectric.buildActivity(AnnounceSettingActivity.class, intent).setup().get();
        assertEquals("Office move", ((TextView) setting.findViewById(R.id.write_announce_title)).getText().toString());
        // No members were chosen, so the count label shows the all_member string; this matches the
        // empty uids the backend receives on publish.
        assertEquals(setting.getString(com.belrebex.base.R.string.all_member),
                ((TextView) setting.findViewById(R.id.members_count_tv)).getText().toString());

        tap(setting.findViewById(R.id.preview_btn));
        Intent previewIntent = shadowOf(setting).getNextStartedActivity();
        AnnouncePreviewActivity preview = Robolectric.buildActivity(AnnouncePreviewActivity.class, previewIntent).setup().get();
        assertEquals("We move on Monday.", ((TextView) preview.findViewById(R.id.content)).getText().toString());
        // The attachment row is the last child of attach_file_layout, and its title view carries
        // the file name.
        android.view.ViewGroup attached = preview.findViewById(R.id.attach_file_layout);
        assertEquals(View.VISIBLE, attached.getVisibility());
        assertEquals("agenda.txt", ((TextView) attached.getChildAt(attached.getChildCount() - 1)
                .findViewById(com.belrebex.base.R.id.tv_title)).getText().toString());

        tap(setting.findViewById(R.id.submit_btn));
        // Publishing uploads the file and then posts the announcement, so waitFor polls until the
        // screen finishes before its result is read.
        waitFor(setting::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        boolean uploaded = false;
        // The upload's key in STORE is assigned by the server, so every stored upload is scanned
        // for the test file's text.
        for (byte[] content : FileServer.STORE.values()) {
            uploaded |= "agenda of the week".equals(new String(content, StandardCharsets.UTF_8));
        }
        assertTrue(uploaded);
        // the announcement as the backend got it: organisation, title, text, all members, the uploaded file
        Map<String, Object> sent = server.data().table(OrgAnnouService.TABLE).get(0);
        assertEquals(WorkCircleActivityTest.ORG, ((Number) sent.get("orgId")).longValue());
        assertEquals("Office move", sent.get("title"));
        assertEquals("We move on Monday.", sent.get("content"));
        assertTrue(((List<?>) sent.get("uids")).isEmpty());
        assertEquals(Arrays.asList("agenda.txt"), sent.get("annexNames"));
        // The file's id is whatever the upload returned, so only its presence as a non-empty
        // string is checked.
        assertTrue(String.valueOf(((List<?>) sent.get("annexIds")).get(0)).length() > 0);
    }

    /** A cover picture whose size was not recorded is previewed in a square box the page's width. */
    @Test
    public void aCoverOfUnknownSizeIsPreviewed() throws Exception {
        PictureVo cover = new PictureVo();
        // The temp file is empty and no width or height is set on the cover, which forces the
        // preview's unknown-size branch.
        cover.setPath(File.createTempFile("cover", ".jpg").getAbsolutePath());
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        AnnounceSettingActivity.start(editor, cover, "Office move", "We move on Monday.", new ArrayList<>(), 7);
        AnnounceSettingActivity setting = Robolectric.buildActivity(AnnounceSettingActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        tap(setting.findViewById(R.id.preview_btn));
        AnnouncePreviewActivity preview = Robolectric.buildActivity(AnnouncePreviewActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        View shown = preview.findViewById(R.id.cover_image);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertTrue(shown.getLayoutParams().width > 0);
        // Equal positive width and height is what makes the box square.
        assertEquals(shown.getLayoutParams().width, shown.getLayoutParams().height);
    }

    /** Each of the publishing switches (watermark, message to the members) says what it switches. */
    @Test
    public void itsSwitchesSayWhatTheySwitch() {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        AnnounceSettingActivity.start(editor, null, "Office move", "We move on Monday.", new ArrayList<>(), 7);
        AnnounceSettingActivity setting = Robolectric.buildActivity(AnnounceSettingActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        // Each pair holds a switch view id and the label string expected beside it.
        for (int[] pair : new int[][] {{R.id.switch_btn_water, R.string.label_announce_watermark},
                {R.id.switch_btn_msg_alert, R.string.label_announce_msg_alert}}) {
            // The label is taken as the first child of the row that holds the switch.
            android.view.ViewGroup row = (android.view.ViewGroup) setting.findViewById(pair[0]).getParent();
            assertEquals(setting.getString(pair[1]), ((TextView) row.getChildAt(0)).getText().toString());
        }
    }
}
