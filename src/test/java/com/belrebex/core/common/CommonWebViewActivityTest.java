package com.belrebex.core.common;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.comment.activity.AddCommentActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.autograph.AutographActivity;
import com.belrebex.qoffice.biz.autograph.AutographActivityTest;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.navigation.PositionLookActivity;
import com.belrebex.qoffice.biz.recording.RecordingActivity;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
import com.belrebex.qoffice.biz.workbench.newcalendar.CreateOrEditCalendarActivity;
import com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;

/**
 * The web-view screen as its callers open it (CommonWebViewActivity.start with the page's address): the web view
 * is pointed at the page, and a bridge call of the page (native://getversion with a callback id) is answered
 * into the page through JSBridge.onSuccess; a screen a bridge call started for a result answers the page when it
 * returns. (Robolectric's WebView fetches no page and runs no script.)
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree
     * holds none.
     */
    public static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The screen most recently opened; each open replaces it, and tests read the screens it
     * started from it.
     */
    private static CommonWebViewActivity web;

    /**
     * start records an intent on the application, and that same intent builds the activity, so
     * whatever start puts in the intent is what the screen reads.
     */
    private static WebView open(String page) {
        CommonWebViewActivity.start(RuntimeEnvironment.getApplication(), page);
        web = Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        return webView(web.getWindow().getDecorView());
    }

    @Test
    public void loadsThePageAndAnswersABridgeCall() {
        String page = "http://127.0.0.1:8080/help.html";
        WebView view = open(page);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());

        // The query gives the callback id and URL-encoded empty JSON as data; the answer wraps
        // code 200 and the data under that id.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "native://getversion?callback=cb7&data=%7B%7D");
        // The answer is posted to the main looper, so it shows up only after idling.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:window.JSBridge.onSuccess('cb7',{\"code\":200,\"data\":{\"version\":\"1.0.4\"}})",
                shadowOf(view).getLastLoadedUrl());
    }

    /** The page's "don't remind again" (closesignalert) is what its later iscoverremind asks. */
    @Test
    public void aClosedSignAlertStaysClosed() {
        // The app context and a user id are set before the page opens; preferences and the session
        // are cleared in finally so the stored flag doesn't reach other tests.
        AppContext.init(RuntimeEnvironment.getApplication());
        SessionManager.getInstance().setUserId("1001");
        try {
            WebView view = open("http://127.0.0.1:8080/sign.html");
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "native://closesignalert?callback=c1&data=%7B%7D");
            // Only the second call's answer is checked: the last loaded URL keeps just the latest
            // one, and data 0 is what follows the close.
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "native://iscoverremind?callback=c2&data=%7B%7D");
            ShadowLooper.idleMainLooper();
            assertEquals("javascript:window.JSBridge.onSuccess('c2',{\"code\":200,\"data\":0})",
                    shadowOf(view).getLastLoadedUrl());
        } finally {
            PreferenceUtils.getInstance().clear();
            SessionManager.getInstance().clear();
        }
    }

    /** A page's createcalendar opens the calendar editor; the saved event (RESULT_OK, no data) answers the page "{}". */
    @Test
    public void aScreenStartedByThePageAnswersItWhenDone() throws Exception {
        BackendServer server = WorkbenchSignIn.start();
        try {
            WebView view = open("http://127.0.0.1:8080/calendar.html");
            // The data gives the content and begin and end millis one hour apart, 3600000 ms.
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "native://createcalendar?callback=k1&data="
                    + Uri.encode("{\"content\":\"Launch\",\"beginTime\":1900000000000,\"endTime\":1900003600000}"));
            ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
            // A RESULT_CANCELED return writes no answer, so the last loaded URL is still the
            // page's own address.
            shadowOf(web).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
            ShadowLooper.idleMainLooper();
            assertEquals("http://127.0.0.1:8080/calendar.html", shadowOf(view).getLastLoadedUrl());

            // The real editor is built from the same intent, saved through the bar's right view,
            // and waited on until it finishes against the stub backend.
            CreateOrEditCalendarActivity editor = Robolectric.buildActivity(CreateOrEditCalendarActivity.class,
                    started.intent).setup().get();
            editor.findViewById(R.id.right_tv).performClick();
            waitFor(editor::isFinishing);
            // The editor's own result code and intent go back; RESULT_OK with no data is answered
            // as "{}".
            shadowOf(web).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
            ShadowLooper.idleMainLooper();
            assertEquals("javascript:window.JSBridge.onSuccess('k1',{\"code\":200,\"data\":{}})",
                    shadowOf(view).getLastLoadedUrl());
        } finally {
            WorkbenchSignIn.stop(server);
        }
    }

    /** A page's commenttool opens the comment editor with its placeholder; the comment sent goes back to the page. */
    @Test
    public void aCommentWrittenForThePageGoesToThePage() throws Exception {
        WebView view = open("http://127.0.0.1:8080/notice.html");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "native://commenttool?callback=m1&data="
                + Uri.encode("{\"placeholder\":\"Say something\",\"content\":\"\"}"));
        // The placeholder from the call's data reaches the editor as the input's hint.
        Intent intent = shadowOf(web).getNextStartedActivityForResult().intent;
        AddCommentActivity editor = Robolectric.buildActivity(AddCommentActivity.class, intent).setup().get();
        EditText input = editor.findViewById(R.id.add_comment_input);
        assertEquals("Say something", input.getHint().toString());
        input.setText("Count me in");
        editor.findViewById(R.id.add_comment_send).performClick();
        // Sending finishes the editor at once, so no wait is needed before reading its result.
        assertTrue(editor.isFinishing());

        shadowOf(web).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        ShadowLooper.idleMainLooper();
        String answer = shadowOf(view).getLastLoadedUrl();
        // Pieces are checked instead of the whole string, since the answer's data object may hold
        // more fields than these two.
        assertTrue(answer, answer.startsWith("javascript:window.JSBridge.onSuccess('m1',{\"code\":200,\"data\":{")
                && answer.contains("\"content\":\"Count me in\"") && answer.contains("\"sendComment\":true"));
    }

    /** Opens the schedule page and calls its schedule with callback id: the reminder form it opens. */
    private static CreateOrEditNewRemindActivity scheduleForm(String callback) {
        // The form is built from the intent the schedule call started for a result, so returning
        // its result answers this callback id.
        WebView view = open("http://127.0.0.1:8080/schedule.html");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "native://schedule?callback=" + callback
                + "&data=" + Uri.encode("{\"content\":\"Call the printer\",\"time\":1900000000000}"));
        return Robolectric.buildActivity(CreateOrEditNewRemindActivity.class,
                shadowOf(web).getNextStartedActivityForResult().intent).setup().get();
    }

    /** A page's schedule opens the reminder form; the saved reminder answers the page that it was built. */
    @Test
    public void aScheduleSavedFromThePageAnswersItBuilt() throws Exception {
        BackendServer server = WorkbenchSignIn.start();
        try {
            CreateOrEditNewRemindActivity form = scheduleForm("s1");
            // Saving posts to the stub backend, so the form's finish is awaited; a saved form
            // answers built 1.
            form.findViewById(R.id.right_tv).performClick();
            waitFor(form::isFinishing);
            shadowOf(web).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            ShadowLooper.idleMainLooper();
            assertEquals("javascript:window.JSBridge.onSuccess('s1',{\"code\":200,\"data\":{\"built\":1}})",
                    shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
        } finally {
            WorkbenchSignIn.stop(server);
        }
    }

    /** A page's schedule whose reminder form is left with back, unsaved, answers the page that none was built. */
    @Test
    public void aScheduleLeftUnsavedAnswersThePageNotBuilt() throws Exception {
        BackendServer server = WorkbenchSignIn.start();
        try {
            CreateOrEditNewRemindActivity form = scheduleForm("s2");
            // Back without saving finishes the form at once; its result is answered as built 0.
            form.onBackPressed();
            assertTrue(form.isFinishing());
            shadowOf(web).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            ShadowLooper.idleMainLooper();
            assertEquals("javascript:window.JSBridge.onSuccess('s2',{\"code\":200,\"data\":{\"built\":0}})",
                    shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
        } finally {
            WorkbenchSignIn.stop(server);
        }
    }

    /** A page's selectalluser opens the person picker for its organisation; the colleague picked goes to the page. */
    @Test
    public void thePersonPickedInThePickerGoesToThePage() throws Exception {
        // The contacts must be synced before the picker can list departments; the taps are
        // re-armed because its buttons are debounced.
        BackendServer server = OrgStructActivityTest.startSignedInAndSynced();
        ButterKnifeTaps.enable();
        try {
            WebView view = open("http://127.0.0.1:8080/members.html");
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                    "native://selectalluser?callback=p1&data=%7B%22orgid%22%3A1001%2C%22count%22%3A10%7D");
            Intent intent = shadowOf(web).getNextStartedActivityForResult().intent;
            SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, intent).setup().get();
            ListView top = picker.findViewById(com.belrebex.base.R.id.listview);
            // The department list loads asynchronously, so the test polls until the department's
            // row appears.
            waitFor(() -> row(top, "Sales") >= 0);
            // Tapping the row's next view opens the department, which shows a new ListView; the
            // wait checks for a different instance that holds the colleague's row.
            top.getAdapter().getView(row(top, "Sales"), null, top).findViewById(R.id.department_next).performClick();
            waitFor(() -> {
                ListView list = picker.findViewById(com.belrebex.base.R.id.listview);
                return list != top && list != null && row(list, "Chen Yu") >= 0;
            });
            ListView sales = picker.findViewById(com.belrebex.base.R.id.listview);
            ButterKnifeTaps.enable();
            // getView builds the colleague's row and clicks it, with the taps re-armed before it
            // and before the confirm.
            sales.getAdapter().getView(row(sales, "Chen Yu"), null, sales).performClick();
            ButterKnifeTaps.enable();
            picker.findViewById(R.id.btn_confirm).performClick();

            shadowOf(web).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            ShadowLooper.idleMainLooper();
            String answer = shadowOf(view).getLastLoadedUrl();
            // The answer must be a data array holding the picked colleague's name and the id from
            // the stub data.
            assertTrue(answer, answer.startsWith("javascript:window.JSBridge.onSuccess('p1',{\"code\":200,\"data\":[{")
                    && answer.contains("Chen Yu") && answer.contains("502"));
        } finally {
            // the contacts sync's check a minute on (its timer) would fire in a later test: stopped as the sign-out does
            com.zendarel.repo.RepoProvider.getInstance().getContactGroupRepo().reset();
            CollectionServiceImplTest.stop(server);
        }
    }

    /** A place a page shows (openmap): its route starts where the phone is, not at 0,0, when the phone knows no position. */
    @Test
    public void aPlaceThePageShowsIsRoutedFromWhereThePhoneIs() {
        WebView view = open("http://127.0.0.1:8080/place.html");
        // The data gives a latitude of 22.81 and a longitude of 108.32, along with a name and an
        // address.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "native://openmap?callback=m1&data="
                + Uri.encode("{\"lat\":22.81,\"lng\":108.32,\"name\":\"North Quay\",\"address\":\"1 Harbour Rd\"}"));
        PositionLookActivity place = Robolectric.buildActivity(PositionLookActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        place.findViewById(R.id.position_navigate).performClick();
        Uri route = shadowOf(place).getNextStartedActivity().getData();
        // The route's "to" value is longitude first, then latitude: "108.32,22.81".
        assertEquals("108.32,22.81", route.getQueryParameter("to"));
        // With no position known, the route carries no "from" parameter at all, rather than a 0,0
        // start.
        assertNull(route.toString(), route.getQueryParameter("from"));
    }

    /** A page's audiorecord opens the recording screen; the clip recorded goes to the page with the address it gave. */
    @Test
    public void aVoiceClipRecordedForThePageGoesToThePage() throws Exception {
        WebView view = open("http://127.0.0.1:8080/report.html");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "native://audiorecord?callback=r1&data="
                + Uri.encode("{\"url\":\"http://127.0.0.1:8080/up\"}"));
        Intent intent = shadowOf(web).getNextStartedActivityForResult().intent;
        RecordingActivity recording = Robolectric.buildActivity(RecordingActivity.class, intent).setup().get();
        // The first tap starts recording and the second stops it, which finishes the screen.
        recording.findViewById(R.id.recording_button).performClick();
        recording.findViewById(R.id.recording_button).performClick();
        assertTrue(recording.isFinishing());

        shadowOf(web).receiveResult(intent, shadowOf(recording).getResultCode(), shadowOf(recording).getResultIntent());
        ShadowLooper.idleMainLooper();
        String answer = shadowOf(view).getLastLoadedUrl();
        // The answer holds the upload address the page gave and a path to the recorded .m4a clip.
        assertTrue(answer, answer.startsWith("javascript:window.JSBridge.onSuccess('r1',{\"code\":200,\"data\":{")
                && answer.contains("\"url\":\"http://127.0.0.1:8080/up\"") && answer.contains(".m4a"));
    }

    /** A page's autograph opens the signature pad; the signature saved goes to the page. */
    @Test
    public void aSignatureSavedForThePageGoesToThePage() throws Exception {
        WebView view = open("http://127.0.0.1:8080/approve.html");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "native://autograph?callback=g1&data=%7B%7D");
        Intent intent = shadowOf(web).getNextStartedActivityForResult().intent;
        AutographActivity signing = Robolectric.buildActivity(AutographActivity.class, intent).setup().get();
        // The pad is the container's first child; the layout gives it a 400 by 300 size so the
        // stroke lands inside it.
        View pad = ((ViewGroup) signing.findViewById(R.id.autograph_pad)).getChildAt(0);
        pad.layout(0, 0, 400, 300);
        AutographActivityTest.stroke(pad, 20, 40, 300, 60);
        signing.findViewById(R.id.autograph_save).performClick();
        // The recorded strokes are cleared right after saving so they don't carry into later
        // tests.
        com.zendarel.registry.StrokeRegistry.strokes.clear();
        assertTrue(signing.isFinishing());

        shadowOf(web).receiveResult(intent, shadowOf(signing).getResultCode(), shadowOf(signing).getResultIntent());
        ShadowLooper.idleMainLooper();
        String answer = shadowOf(view).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:window.JSBridge.onSuccess('g1',{\"code\":200,\"data\":{\"path\":\"")
                && answer.contains(".png"));
    }

    /** A page opened with a title (the card scan's tips) reads that title on the screen's bar before the page gives one. */
    @Test
    public void aPageOpenedWithATitleShowsItOnTheBar() {
        // The three-argument start passes a title, which the bar shows before the page sets one.
        CommonWebViewActivity.start(RuntimeEnvironment.getApplication(), "file:///android_asset/index.html", "Tips for scanning");
        web = Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("Tips for scanning", ((TextView) web.findViewById(R.id.base_web_title)).getText().toString());
    }

    /** A video the page put full screen leaves full screen on back, on the page it was shown on. */
    @Test
    public void backFromAPagesFullScreenVideoReturnsToThePage() {
        WebView view = open("http://127.0.0.1:8080/news.html");
        // Two history entries mean the page could go back; the zero goBack count below shows that
        // back leaves full screen instead of moving through history.
        shadowOf(view).pushEntryToHistory("http://127.0.0.1:8080/news.html");
        shadowOf(view).pushEntryToHistory("http://127.0.0.1:8080/video.html");
        ViewGroup page = (ViewGroup) view.getParent();
        View video = new View(web);
        boolean[] hidden = {false};
        // The video is added to the page's container, and the callback records when the screen
        // asks the page to hide it.
        shadowOf(view).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(page, video.getParent());

        // Back removes the video, keeps the web view in place and runs the hide callback.
        web.onBackPressed();
        assertNull(video.getParent());
        assertEquals(page, view.getParent());
        assertTrue(hidden[0]);
        assertEquals(0, shadowOf(view).getGoBackInvocations());
    }

    /** A second full-screen video while one is shown is turned down; back still returns to the page. */
    @Test
    public void aSecondFullScreenVideoIsTurnedDownAndBackReturnsToThePage() {
        WebView view = open("http://127.0.0.1:8080/video.html");
        ViewGroup page = (ViewGroup) view.getParent();
        View first = new View(web);
        View second = new View(web);
        boolean[] hidden = {false, false};
        shadowOf(view).getWebChromeClient().onShowCustomView(first, () -> hidden[0] = true);
        // A second video while one is showing is refused at once: its hide callback fires and it
        // is never attached, while the first stays.
        shadowOf(view).getWebChromeClient().onShowCustomView(second, () -> hidden[1] = true);
        assertTrue(hidden[1]);
        assertFalse(hidden[0]);
        assertEquals(page, first.getParent());
        assertNull(second.getParent());

        // Back then removes the first video and runs its hide callback.
        web.onBackPressed();
        assertNull(first.getParent());
        assertEquals(page, view.getParent());
        assertTrue(hidden[0]);
    }

    /**
     * Returns the index of the first row whose department or person name equals name, or -1 when
     * none does; each OrgViewItem is checked for a branch and for a user.
     */
    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            OrgViewItem item = (OrgViewItem) list.getAdapter().getItem(i);
            if (item.branchVo != null && name.equals(item.branchVo.name)) return i;
            if (item.userVo != null && name.equals(item.userVo.name)) return i;
        }
        return -1;
    }
}
