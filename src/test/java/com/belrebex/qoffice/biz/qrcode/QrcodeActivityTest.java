/*
 * Drives the QR scan screen under Robolectric against a signed-in backend: each test builds the
 * scan activity, sometimes from the screen that starts it, feeds it a generated PNG through the
 * album pick, and then checks which screen starts, which toast or dialog shows, or what the
 * backend's rows hold afterwards. picture renders text as a QR code into the app's cache
 * directory, and pick carries that picture through the album button's GET_CONTENT round trip, so a
 * test calls picture first and hands its Uri to pick on an activity that is already set up. start
 * pins ApiConfig.QRCODE_HOST and signs in, and end restores the host and stops the server.
 */
package com.belrebex.qoffice.biz.qrcode;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.CurrentActivityHolder;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.admin.ui.PCManagerActivity;
import com.belrebex.qoffice.biz.im.AddGroupActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingActivityTest;
import com.belrebex.uban.ApiConfig;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.backend.BackendServer;
import stubs.backend.services.MeetingInviteService;
import stubs.backend.services.WebLoginService;

/**
 * The QR scan as the organisation's computer management opens it, signed in as Lin Wei (501): a picture of the album
 * with the computer's login code logs the computer in once confirmed; a picture without a code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class QrcodeActivityTest {
    /**
     * Started signed in by start and stopped in end; tests seed its tables and some read the same
     * row maps back to see the changes the app's calls made.
     */
    private BackendServer server;
    /**
     * Holds the value ApiConfig.QRCODE_HOST had before start, because that static field outlives
     * the test and end must put it back.
     */
    private String host;

    @Before
    public void start() throws Exception {
        // Paired with OpenScreens.destroy in end, which runs after every test whether it passed or
        // failed.
        OpenScreens.track();
        ButterKnifeTaps.enable();
        // Reuses the settings test's sign-in, so the signed-in user is 501 and the server returned
        // here is the one end stops.
        server = SettingActivityTest.startSignedIn();
        // the app's codes are those of its server's host (no "qoffice.api.url" is set in the tests)
        host = ApiConfig.QRCODE_HOST;
        // Every group, card, meeting and login code below is built on this host; the web-link test
        // uses a different host and gets a web page instead.
        ApiConfig.QRCODE_HOST = "office.example";
    }

    @After
    public void end() {
        OpenScreens.destroy();
        // The host is put back before the server stops, so the static is restored even for tests
        // that set it up to fail.
        ApiConfig.QRCODE_HOST = host;
        CollectionServiceImplTest.stop(server);
    }

    /** A picture holding the text as a QR code (none when text is null). */
    public static Uri picture(String text) throws Exception {
        // The canvas is 300 by 300 and is first filled with the graphics' current colour; only the
        // code's dark modules are then painted as RGB 0.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, 300, 300);
        if (text != null) {
            // The matrix is requested at 300 by 300, the same size as the canvas, so the x and y
            // loops visit every module; when text is null no code is drawn and the picture holds
            // nothing to decode.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    if (code.get(x, y)) image.setRGB(x, y, 0);
                }
            }
        }
        // The file name depends only on whether there is text, so every coded picture overwrites
        // code1.png; each pick hands the scan a Uri to whatever content was written last.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code" + (text == null ? 0 : 1) + ".png");
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /**
     * Taps the album button and requires that it asked for a result with ACTION_GET_CONTENT, then
     * answers that same request with RESULT_OK and the picture's Uri as data, which is what starts
     * the scan's decoding; the activity must already be set up or the view lookup fails.
     */
    public static void pick(QrcodeActivity scan, Uri picture) {
        scan.findViewById(R.id.qrcode_album).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        shadowOf(scan).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void theScanScreensBackShowsItsGlyphAndCloses() {
        // setup runs the create, start and resume steps, so the views and their click listeners
        // exist before they are tapped.
        QrcodeActivity scan = Robolectric.buildActivity(QrcodeActivity.class).setup().get();
        TextView back = scan.findViewById(R.id.back);
        // The back key is a TextView whose text is the base icon font's back glyph string, not an
        // image.
        assertEquals(scan.getString(com.belrebex.base.R.string.base_icon_back), back.getText().toString());
        back.performClick();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aGroupsCodeOpensItsJoinPageWhoseBackShowsItsGlyph() throws Exception {
        QrcodeActivity scan = Robolectric.buildActivity(QrcodeActivity.class).setup().get();
        pick(scan, picture("https://office.example/group_code?groupId=77&userId=502&token=t77"));
        // getNextStartedActivity removes the intent from the shadow's queue, so each test reads
        // every started screen exactly once.
        Intent join = shadowOf(scan).getNextStartedActivity();
        assertEquals(AddGroupActivity.class.getName(), join.getComponent().getClassName());
        // The join page is built from the scan's own intent, so it receives the extras the scan
        // set.
        AddGroupActivity page = Robolectric.buildActivity(AddGroupActivity.class, join).setup().get();
        TextView back = page.findViewById(R.id.back);
        assertEquals(page.getString(com.belrebex.base.R.string.base_icon_back), back.getText().toString());
    }

    /** A saved group code whose corners the general search misses (this one's content) still opens its join page. */
    @Test
    public void aSavedGroupCodeTheCornerSearchMissesOpensItsJoinPage() throws Exception {
        QrcodeActivity scan = Robolectric.buildActivity(QrcodeActivity.class).setup().get();
        pick(scan, picture("https://office.example/group_code?groupId=100083&userId=501&token=token-100083"));
        Intent join = shadowOf(scan).getNextStartedActivity();
        assertEquals(AddGroupActivity.class.getName(), join.getComponent().getClassName());
        // The group id travels as a long extra; 0 is only the default used when the extra is
        // missing.
        assertEquals(100083L, join.getLongExtra("groupId", 0));
    }

    /** On the main screen, the plus menu's scan opens the QR scan; a web link's code opens its page. */
    @Test
    public void theMainScreensScanOpensAWebLinksPage() throws Exception {
        com.belrebex.qoffice.biz.main.MainActivity main = Robolectric.buildActivity(
                com.belrebex.qoffice.biz.main.MainActivity.class).setup().get();
        // The plus key opens a popup window rather than an activity, so the menu is found through
        // the application's latest popup.
        main.findViewById(R.id.plus).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ArrayList<View> scanRow = new ArrayList<>();
        menu.findViewsWithText(scanRow, main.getString(R.string.scan), View.FIND_VIEWS_WITH_TEXT);
        ((View) scanRow.get(0).getParent()).performClick();
        Intent opened;
        // The main screen can start other activities while it sets up, so the loop drops intents
        // until it finds the one for QrcodeActivity.
        while ((opened = shadowOf(main).getNextStartedActivity()) != null
                && !QrcodeActivity.class.getName().equals(opened.getComponent().getClassName())) continue;
        QrcodeActivity scan = Robolectric.buildActivity(QrcodeActivity.class, opened).setup().get();
        // A link whose host is not the QR host is treated as a web link and opens
        // CommonWebViewActivity.
        pick(scan, picture("https://www.example.org/news"));
        Intent page = shadowOf(scan).getNextStartedActivity();
        assertEquals(com.belrebex.core.common.CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
    }

    /** Chen Yu's group 'Dock crew' (700001) on the server, with these members. */
    private void dockCrew(String... members) {
        // A LinkedHashMap keeps the group's fields in the order they are listed.
        Map<String, Object> group = new java.util.LinkedHashMap<>();
        // The array alternates field name and value; the loop below steps by two, so the pairs
        // must stay aligned, for example index 0 "cid" with index 1 700001.
        Object[] fields = {"cid", 700001L, "name", "Dock crew", "groupType", 0L, "orgId", 0L, "creator", "502",
                "members", new ArrayList<Object>(java.util.Arrays.asList(members)), "version", 1L, "token", "token-700001"};
        for (int i = 0; i < fields.length; i += 2) group.put((String) fields[i], fields[i + 1]);
        // The row is stored in the groups table keyed by its cid field.
        server.data().put(stubs.backend.services.ChatService.GROUPS, "cid", group);
    }

    /** A group's join page looked at and left without joining: its code opens the join page again, not a chat. */
    @Test
    public void aGroupsCodeOpensItsJoinPageUntilHeJoins() throws Exception {
        // Only user 502 is a member, so the signed-in user 501 is not yet in the group.
        dockCrew("502");
        QrcodeActivity scan = Robolectric.buildActivity(QrcodeActivity.class).setup().get();
        pick(scan, picture("https://office.example/group_code?groupId=700001&userId=502&token=token-700001"));
        AddGroupActivity page = Robolectric.buildActivity(AddGroupActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
        // Waiting for the group name ensures the page has fetched the group from the server before
        // back is tapped.
        com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor(() ->
                "Dock crew".contentEquals(((TextView) page.findViewById(R.id.group_name)).getText()), 400);
        // Back leaves the join page without joining, so the server's member list stays unchanged.
        page.findViewById(R.id.back).performClick();
        scan = Robolectric.buildActivity(QrcodeActivity.class).setup().get();
        pick(scan, picture("https://office.example/group_code?groupId=700001&userId=502&token=token-700001"));
        // The friend repository keeps the fetched group, so it is cleared here to stop it reaching
        // later tests.
        com.zendarel.repo.RepoProvider.getInstance().getFriendRepo().clearGroups(); // held in memory
        assertEquals(AddGroupActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    /** The code of a group he is in opens its chat. */
    @Test
    public void aJoinedGroupsCodeOpensItsChat() throws Exception {
        // User 501 is listed this time, so the scanned group is one the signed-in user belongs to.
        dockCrew("502", "501");
        // Setting up the main screen makes the app load its groups, and the wait below holds until
        // group 700001 is in the friend repository.
        Robolectric.buildActivity(com.belrebex.qoffice.biz.main.MainActivity.class).setup();
        com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor(() ->
                com.zendarel.repo.RepoProvider.getInstance().getFriendRepo().getGroup(700001L) != null, 400);
        QrcodeActivity scan = Robolectric.buildActivity(QrcodeActivity.class).setup().get();
        pick(scan, picture("https://office.example/group_code?groupId=700001&userId=502&token=token-700001"));
        Intent chat = shadowOf(scan).getNextStartedActivity();
        assertEquals(com.belrebex.qoffice.biz.im.ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        // The chat's id is passed as the string form of the group's cid.
        assertEquals("700001", chat.getStringExtra(com.belrebex.qoffice.biz.im.ChatDetailActivity.EXTRA_CID));
        assertTrue(scan.isFinishing());
        com.zendarel.repo.RepoProvider.getInstance().getFriendRepo().clearGroups(); // held in memory
    }

    /** The sign-in code of a meeting whose sign-in is closed says so and leaves the scan open. */
    @Test
    public void aClosedMeetingsSignCodeSaysSo() throws Exception {
        // The seed differs from the sign-in test only in meeting id and in signModel being 0
        // rather than 1, and that difference leads to the closed-sign-in toast.
        Map<String, Object> meeting = new HashMap<>();
        meeting.put("meetingId", 78L);
        meeting.put("signModel", 0L);
        meeting.put("signCode", "4821");
        Map<String, Object> me = new HashMap<>();
        me.put("uid", "501");
        // The member list holds user 501, so the signed-in user is invited.
        meeting.put("members", new ArrayList<>(Collections.singletonList(me)));
        server.data().table(MeetingInviteService.TABLE).add(meeting);
        QrcodeActivity scan = Robolectric.buildActivity(QrcodeActivity.class).setup().get();
        // The link carries the meeting id and the sign code as MeetRemindHelper.encryptCode gives
        // it for that id.
        pick(scan, picture("https://office.example/?cmd=meetsign&id=78&code=" + MeetRemindHelper.encryptCode("78", "4821")));
        com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor(() -> ShadowToast.getLatestToast() != null, 400);
        assertEquals(scan.getString(R.string.meet_sign_be_closed), ShadowToast.getTextOfLatestToast());
        // After the toast the scan has not finished, so the user can scan again.
        assertTrue(!scan.isFinishing());
    }

    @Test
    public void aComputersLoginCodeFromTheAlbumLogsItInOnceConfirmed() throws Exception {
        Map<String, Object> code = new HashMap<>();
        // The row's sceneId is the token the login link carries below, and its status starts as
        // waiting.
        code.put("sceneId", "pc-7731");
        code.put("status", "waiting");
        server.data().table(WebLoginService.TABLE).add(code);

        PCManagerActivity manager = Robolectric.buildActivity(PCManagerActivity.class).setup().get();
        manager.findViewById(R.id.pc_manager_scan).performClick();
        // The scan is built from the intent the computer management screen started, so it runs in
        // the mode that screen asks for.
        QrcodeActivity scan = Robolectric.buildActivity(QrcodeActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();

        pick(scan, picture(null));
        // A picture without a code gives the not-found toast and leaves the scan open, so the same
        // activity can take the second pick.
        assertEquals(scan.getString(R.string.qrcode_not_found), ShadowToast.getTextOfLatestToast());

        pick(scan, picture("https://office.example/weblogin?token=pc-7731"));
        // Decoding and the server call finish off the main thread, so the test polls until the
        // scan closes itself.
        waitFor(scan::isFinishing);
        Intent confirm = shadowOf(scan).getNextStartedActivity();
        assertEquals(QrcodeLoginActivity.class.getName(), confirm.getComponent().getClassName());
        // The backend changes the same map that was added to its table, so reading code here shows
        // the status it wrote.
        assertEquals("scanned", code.get("status"));

        QrcodeLoginActivity login = Robolectric.buildActivity(QrcodeLoginActivity.class, confirm).setup().get();
        // The tip is the qrcode_login_pc string formatted with the signed-in account's number.
        assertEquals(login.getString(R.string.qrcode_login_pc, "13800000001"),
                ((TextView) login.findViewById(R.id.qrcode_login_tip)).getText().toString());
        login.findViewById(R.id.qrcode_login_confirm).performClick();
        waitFor(login::isFinishing);
        // Confirming on the login page moves the row's status from scanned to confirmed.
        assertTrue("confirmed".equals(code.get("status")));
    }

    /** A computer's login code scanned once already (by a colleague) is refused as an expired QR code. */
    @Test
    public void aComputersLoginCodeNoLongerWaitingSaysTheQrCodeExpired() throws Exception {
        Map<String, Object> code = new HashMap<>();
        code.put("sceneId", "pc-7732");
        // The row has already been scanned, so this scan gets the timeout string rather than a
        // confirm page.
        code.put("status", "scanned");
        server.data().table(WebLoginService.TABLE).add(code);

        PCManagerActivity manager = Robolectric.buildActivity(PCManagerActivity.class).setup().get();
        manager.findViewById(R.id.pc_manager_scan).performClick();
        QrcodeActivity scan = Robolectric.buildActivity(QrcodeActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        pick(scan, picture("https://office.example/weblogin?token=pc-7732"));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(scan.getString(com.belrebex.base.R.string.LOGIN_TWODIMENSIONCODE_TOEKN_TIMEOUT),
                ShadowToast.getTextOfLatestToast());
    }

    /** A code of plain text shows the text with its OK key alone: no 打开链接 (open link) key is offered. */
    @Test
    public void aPlainTextCodeShowsItsTextWithoutAnOpenLinkKey() throws Exception {
        QrcodeActivity scan = Robolectric.buildActivity(QrcodeActivity.class).setup().get();
        pick(scan, picture("Gate 3 at ten"));
        // The dialog appears once decoding finishes, so the test waits for it to be both created
        // and showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view holds the decoded text, which shows the text is displayed once.
        shown.findViewsWithText(found, "Gate 3 at ten", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.clear();
        // A plain text has no open-link key, so no view carries the qrcode_goNet string.
        shown.findViewsWithText(found, scan.getString(R.string.qrcode_goNet), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0, found.size());
        shown.findViewsWithText(found, scan.getString(R.string.confirm), View.FIND_VIEWS_WITH_TEXT);
        // The confirm key closes the dialog.
        found.get(0).performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** A colleague's card code opens his page under his name, which the server gives for the code's uid. */
    @Test
    public void aPersonsCardCodeOpensHisPageUnderHisName() throws Exception {
        QrcodeActivity scan = Robolectric.buildActivity(QrcodeActivity.class).setup().get();
        pick(scan, picture("https://office.example/card?uid=502"));
        // The scan finishes after the server has answered for uid 502, and the NAME extra is the
        // name that answer gave.
        waitFor(scan::isFinishing);
        Intent detail = shadowOf(scan).getNextStartedActivity();
        assertEquals("Chen Yu", detail.getStringExtra("NAME"));
        PersonDetailActivity page = Robolectric.buildActivity(PersonDetailActivity.class, detail).setup().get();
        ArrayList<View> name = new ArrayList<>();
        // The person page shows the text "C**" in exactly one view.
        page.getWindow().getDecorView().findViewsWithText(name, "C**", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, name.size());
    }

    /** A colleague's code as the app shows it (his QR code card) opens his page. */
    @Test
    public void aColleaguesShownCodeOpensHisPage() throws Exception {
        // shareUrlPrefix is a static field, so it is saved here and put back in finally even when
        // an assertion fails.
        String prefix = ApiConfig.shareUrlPrefix;
        ApiConfig.shareUrlPrefix = "https://office.example/share?data=";
        try {
            QrcodeActivity scan = Robolectric.buildActivity(QrcodeActivity.class).setup().get();
            // buildPersonDetailUrl gives the link the app itself puts in a person's QR card, built
            // with the prefix set above.
            pick(scan, picture(com.zendarel.chat.CommonHelper.buildPersonDetailUrl("502", "Chen Yu")));
            Intent detail = shadowOf(scan).getNextStartedActivity();
            assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("Chen Yu", detail.getStringExtra("NAME"));
        } finally {
            ApiConfig.shareUrlPrefix = prefix;
        }
    }

    /**
     * Lin Wei scans the code of a meeting he is invited to, its sign-in by code open, from the screen he was on: the
     * scan closes and that screen tells him he is signed in.
     */
    @Test
    public void aMeetingsSignInCodeSignsHimInAndSaysSo() throws Exception {
        Map<String, Object> meeting = new HashMap<>();
        meeting.put("meetingId", 77L);
        // signModel is 1 and the member list holds user 501, so this sign-in succeeds.
        meeting.put("signModel", 1L);
        meeting.put("signCode", "4821");
        Map<String, Object> me = new HashMap<>();
        me.put("uid", "501");
        meeting.put("members", new ArrayList<>(Collections.singletonList(me)));
        server.data().table(MeetingInviteService.TABLE).add(meeting);

        // A plain activity stands for the screen the user was on; pausing it puts the scan in
        // front, as when a scan is opened on top of it.
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        from.pause();
        // The controller is kept so the test can drive the scan's pause, stop and destroy steps
        // itself.
        ActivityController<QrcodeActivity> scanning = Robolectric.buildActivity(QrcodeActivity.class).setup();
        pick(scanning.get(), picture("https://office.example/?cmd=meetsign&id=77&code="
                + MeetRemindHelper.encryptCode("77", "4821")));
        // the picture's decoding and the sign-in's answer: up to 20 s on a loaded machine
        com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor(scanning.get()::isFinishing, 400);
        // The scan is paused, the earlier screen resumed and only then the scan stopped and
        // destroyed, the order of a real return, so the earlier screen is the resumed one when the
        // message comes.
        scanning.pause();
        from.resume();
        scanning.stop().destroy();

        // The backend writes signTime onto the member map that was seeded, so its being set proves
        // the sign-in reached the server.
        assertTrue(me.get("signTime") != null);
        // the word comes a second after the scan closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_dialog_content) != null);
        TextView words = ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_dialog_content);
        assertEquals(from.get().getString(R.string.meet_sign_done), words.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        from.pause().stop().destroy();
        // Clears the activity CurrentActivityHolder holds, so later tests don't start with this
        // destroyed screen.
        CurrentActivityHolder.getInstance().setActivity(null);
    }
}
