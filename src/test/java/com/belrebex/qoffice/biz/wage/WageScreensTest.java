/*
 * Runs the wage screens under Robolectric against a BackendServer that
 * WorkFragmentTest.startSignedIn starts, with OpenScreens tracking before each test and both torn
 * down after it. A flow is walked one activity at a time: a static starter is called on a plain
 * host activity, the intent it queued is read from the caller's shadow, and the next activity is
 * built from that intent. Password pads are driven by setting digits into their input field.
 * Results are read from the server's tables (PASSWORDS, NOTES, the sms table) or from the next
 * started intent. Server replies arrive asynchronously, so the tests poll with waitFor. The note
 * and openMarchNote helpers seed the password and notes that several tests share.
 */
package com.belrebex.qoffice.biz.wage;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.wage.passward.ForgetPasswordActivity;
import com.belrebex.qoffice.biz.wage.passward.InputPasswardActivity;
import com.belrebex.qoffice.biz.wage.passward.SettingActivity;
import com.belrebex.qoffice.biz.wage.wagedetail.WageDetailActivity;
import com.belrebex.qoffice.biz.wage.wagelist.WageListActivity;
import com.belrebex.qoffice.biz.work.WorkFragmentTest;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import stubs.backend.BackendServer;
import stubs.backend.Reply;
import stubs.backend.services.CmssKfSrvService;
import stubs.backend.services.SalaryNoteService;

/**
 * The wages: the password set on the password pad (typed twice) is kept by the backend stand-in; a wage note
 * opened with it (InputPasswardActivity.startWageDetail) shows the note the stand-in has for that organisation
 * and id, with its money sets and lines; the wage list (as the wage app opens it) shows the user's notes, newest first, and a tapped one asks
 * for the password to open it; the wage settings reset a forgotten password with the code sent by SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class WageScreensTest {
    /**
     * Made anew in start for each test and handed to CollectionServiceImplTest.stop in end.
     */
    private BackendServer server;
    /**
     * A bare activity used only as the caller of the static starters, so the intents they queue
     * can be read from its shadow.
     */
    private Activity host;

    @Before
    public void start() throws Exception {
        // Tracking starts before the server and host exist, and end destroys the tracked screens
        // before it stops the server.
        OpenScreens.track();
        server = WorkFragmentTest.startSignedIn();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    /**
     * Only the field's text is set and no keys are sent. The first test reads the next pad's
     * intent straight after this call, so the pad acts on the text change itself.
     */
    private static void type(Activity pad, String digits) {
        ((EditText) pad.findViewById(R.id.input_number)).setText(digits);
    }

    @Test
    public void setsThePasswordByTypingItTwice() throws Exception {
        // Type 1 with no old password is the first entry. Six digits typed there queue a repeat
        // pad with type 2, the confirming step that other tests start directly with the digits to
        // match.
        InputPasswardActivity.startPasswordInput(host, 1, "", 1001);
        InputPasswardActivity first = Robolectric.buildActivity(InputPasswardActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        type(first, "246810");
        Intent again = shadowOf(first).getNextStartedActivity();
        assertEquals(2, again.getIntExtra("type", 0));

        InputPasswardActivity second = Robolectric.buildActivity(InputPasswardActivity.class, again).setup().get();
        // A repeat that differs from the first entry must leave PASSWORDS with no row for uid
        // "501".
        type(second, "135790");
        // a second entry that differs is refused
        assertNull(server.data().first(SalaryNoteService.PASSWORDS, "uid", "501"));
        type(second, "246810");
        // The matching repeat is saved through the server, so the test waits for the pad to finish
        // before it checks RESULT_OK and the saved row.
        waitFor(second::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        assertNotNull(server.data().first(SalaryNoteService.PASSWORDS, "uid", "501"));
    }

    @Test
    public void opensAWageNoteWithThePassword() throws Exception {
        // The password is set through the confirming step alone (type 2 given the digits it
        // expects), which skips the first entry.
        InputPasswardActivity.startPasswordInput(host, 2, "246810", 1001);
        InputPasswardActivity set = Robolectric.buildActivity(InputPasswardActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        type(set, "246810");
        waitFor(set::isFinishing);
        // The map itself is added to NOTES and kept, so the later isRead assertion shows that
        // opening the note marks this same stored row.
        Map<String, Object> note = new LinkedHashMap<>();
        note.put("orgId", 1001L);
        note.put("id", 77L);
        note.put("uid", "501");
        note.put("type", "Wage");
        note.put("title", "March wage");
        note.put("real", "8000");
        note.put("ifHideReminder", true);
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("type", "Base pay");
        line.put("money", "7000");
        // A money set is a type plus its items; one set holding one line should give the detail
        // screen two rows.
        Map<String, Object> earnings = new LinkedHashMap<>();
        earnings.put("type", "Earnings");
        earnings.put("items", java.util.Collections.singletonList(line));
        note.put("main", java.util.Collections.singletonList(earnings));
        server.data().table(SalaryNoteService.NOTES).add(note);

        // Opening a note goes through a pad first. Only after the right digits does the pad finish
        // and queue WageDetailActivity.
        InputPasswardActivity.startWageDetail(host, 1001L, 77L);
        InputPasswardActivity pad = Robolectric.buildActivity(InputPasswardActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        type(pad, "246810");
        waitFor(pad::isFinishing);
        Intent detail = shadowOf(pad).getNextStartedActivity();
        assertEquals(WageDetailActivity.class.getName(), detail.getComponent().getClassName());

        WageDetailActivity activity = Robolectric.buildActivity(WageDetailActivity.class, detail).setup().get();
        TextView title = activity.findViewById(R.id.detail_title);
        // The note is loaded from the server, so the title is polled before the rows are counted.
        waitFor(() -> "March wage".equals(title.getText().toString()));
        assertEquals(Boolean.TRUE, note.get("isRead"));
        // the note's money set: its title, then its line
        android.view.ViewGroup lines = activity.findViewById(R.id.ll_wage_detail);
        assertEquals(2, lines.getChildCount());
        assertEquals("Earnings", ((TextView) lines.getChildAt(0).findViewById(R.id.text_tv)).getText().toString());
        assertEquals("Base pay", ((TextView) lines.getChildAt(1).findViewById(R.id.tv_detail_name)).getText().toString());
        assertEquals("7000", ((TextView) lines.getChildAt(1).findViewById(R.id.tv_detail_value)).getText().toString());
    }

    /**
     * Adds a minimal note for uid "501" in org 1001 and returns the same map. Its startMs is the
     * value the list's newest-first order is checked against.
     */
    private Map<String, Object> note(long id, long startMs, String title) {
        Map<String, Object> note = new LinkedHashMap<>();
        note.put("orgId", 1001L);
        note.put("id", id);
        note.put("uid", "501");
        note.put("startMs", startMs);
        note.put("type", "Wage");
        note.put("title", title);
        server.data().table(SalaryNoteService.NOTES).add(note);
        return note;
    }

    @Test
    public void theListShowsTheNotesNewestFirstAndOneOpensOnThePasswordPad() throws Exception {
        InputPasswardActivity.startPasswordInput(host, 2, "246810", 1001);
        InputPasswardActivity set = Robolectric.buildActivity(InputPasswardActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        type(set, "246810");
        waitFor(set::isFinishing);
        // February starts at 1000 and March at 2000, so newest first puts March (id 72) at
        // position 0.
        note(71L, 1000L, "February wage");
        note(72L, 2000L, "March wage");

        WageListActivity.start(host);
        WageListActivity list = Robolectric.buildActivity(WageListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView notes = list.findViewById(R.id.wage_list);
        // Two notes give three adapter items, so the list holds one entry besides the notes, yet
        // the newest note is still at position 0.
        waitFor(() -> notes.getAdapter().getItemCount() == 3);
        // A RecyclerView makes no view holders until it is laid out, so without this the lookup
        // below would return null.
        WorkFragmentTest.layout(notes);
        View first = notes.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("March wage", ((TextView) first.findViewById(R.id.title_tv)).getText().toString());
        // The tap goes to the row's item view, whose id comes from the base module's resources,
        // not to the row root.
        first.findViewById(com.belrebex.base.R.id.item).performClick();
        Intent pad = shadowOf(list).getNextStartedActivity();
        assertEquals(InputPasswardActivity.class.getName(), pad.getComponent().getClassName());
        // The pad gets the tapped note's id as the long extra wageId, 72 for March.
        assertEquals(72L, pad.getLongExtra("wageId", 0));
    }

    /** The wage list's customer service opens the online service's page that the server names. */
    @Test
    public void theListsCustomerServiceOpensTheOnlineServicesPage() throws Exception {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("url", "http://kf.example/chat");
        server.data().table(CmssKfSrvService.TABLE).add(page);
        WageListActivity.start(host);
        WageListActivity list = Robolectric.buildActivity(WageListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Tests that tap a button on these screens call this after setup and before the tap.
        ButterKnifeTaps.enable();
        list.findViewById(R.id.customer_service).performClick();
        // The page address comes from the server, so the web screen starts later. Peeking waits
        // without taking the intent that the next line takes.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://kf.example/chat", web.getStringExtra("url"));
    }

    /** A wage note's "download picture" puts the note's picture into the phone's gallery. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aWageNotesDownloadedPictureGoesIntoTheGallery() throws Exception {
        // With native graphics the note's picture can really be drawn. The test then expects
        // exactly one content resolver insert whose URI is the external images URI.
        WageDetailActivity detail = openMarchNote().get();
        ButterKnifeTaps.enable();
        detail.findViewById(R.id.download_pic).performClick();
        assertEquals(1, shadowOf(detail.getContentResolver()).getInsertStatements().stream()
                .filter(i -> android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(i.getUri())).count());
    }

    /** A wage note deleted and left before the server answers: the late answer ends nothing. */
    @Test
    public void aDeleteAnsweredAfterTheNoteIsLeftEndsNothing() throws Exception {
        // The controller is kept, not just the activity, so the screen can later be paused,
        // stopped and destroyed.
        ActivityController<WageDetailActivity> detail = openMarchNote();
        // Holds back the delete reply until the screen is gone.
        CountDownLatch answer = new CountDownLatch(1);
        // Replaces the SalaryNote delSalaryRecord handler. It blocks on the latch, then empties
        // NOTES so the test can see the call was served, and replies ok.
        server.register("SalaryNote", "delSalaryRecord", call -> {
            answer.await();
            server.data().table(SalaryNoteService.NOTES).clear();
            return Reply.ok();
        });
        ButterKnifeTaps.enable();
        detail.get().findViewById(com.belrebex.base.R.id.del_layout).performClick();
        // The delete asks for confirmation in a dialog, and confirming sends the call that then
        // blocks.
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();

        // a phone's runtime ends the app at an uncaught exception on its main thread
        Thread thread = Thread.currentThread();
        // The previous handler is kept so that finally restores it even if a wait fails.
        Thread.UncaughtExceptionHandler before = thread.getUncaughtExceptionHandler();
        List<Throwable> stopped = new ArrayList<>();
        thread.setUncaughtExceptionHandler((t, e) -> stopped.add(e));
        try {
            // The screen is destroyed before the latch is released, so the reply always reaches a
            // screen that is already gone.
            detail.pause().stop().destroy();
            answer.countDown();
            // An empty NOTES table proves the handler got past the latch, but the reply may still
            // be on its way.
            waitFor(() -> server.data().table(SalaryNoteService.NOTES).isEmpty());
            // About a second of sleeping while draining the main looper gives the reply's callback
            // time to run on the main thread, where an exception would reach the handler set
            // above.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            thread.setUncaughtExceptionHandler(before);
        }
        // Any exception from the late reply would be in stopped, so an empty list means it ended
        // nothing.
        assertEquals(Collections.emptyList(), stopped);
    }

    @Test
    public void theSettingsResetTheForgottenPasswordWithTheSmsCode() throws Exception {
        // The forgotten-password screen sends its code to the session's phone number, and the test
        // finds the sms row by that number.
        SessionManager.getInstance().setPhone("13800000001");
        SettingActivity.startSettingForResult(host);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ButterKnifeTaps.enable();
        settings.findViewById(R.id.forget_password).performClick();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The code is sent through the server, so the test waits for the sms row and then reads
        // the code back from it.
        waitFor(() -> server.data().first("sms", "mobile", "13800000001") != null);
        // The test sets the code text and then only waits for a pad to start, with no tap.
        forget.mCodeView.setText(String.valueOf(server.data().first("sms", "mobile", "13800000001").get("code")));
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Intent first = shadowOf(forget).getNextStartedActivity();
        // Type 9 starts the reset flow's pad, which then queues a repeat pad as the first entry
        // does.
        assertEquals(9, first.getIntExtra("type", 0));

        InputPasswardActivity pad = Robolectric.buildActivity(InputPasswardActivity.class, first).setup().get();
        type(pad, "112233");
        InputPasswardActivity again = Robolectric.buildActivity(InputPasswardActivity.class,
                shadowOf(pad).getNextStartedActivity()).setup().get();
        type(again, "112233");
        waitFor(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertNotNull(server.data().first(SalaryNoteService.PASSWORDS, "uid", "501"));
    }
    /** The settings' password change (old one, then the new one twice) reports its success back to the settings. */
    @Test
    public void theSettingsChangeThePasswordAndReportIt() throws Exception {
        // A password must exist first so the old-password pad in the change flow has one to match.
        InputPasswardActivity.startPasswordInput(host, 2, "246810", 1001);
        InputPasswardActivity set = Robolectric.buildActivity(InputPasswardActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        type(set, "246810");
        waitFor(set::isFinishing);
        SettingActivity.startSettingForResult(host);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ButterKnifeTaps.enable();
        settings.findViewById(R.id.re_set_password).performClick();
        // The for-result record keeps the request code the settings used, which is needed at the
        // end. The old-password pad is then built from the plainly started intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult change = shadowOf(settings).getNextStartedActivityForResult();
        InputPasswardActivity old = Robolectric.buildActivity(InputPasswardActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        type(old, "246810");
        // Checking the old password goes through the server, so the test waits for the next pad.
        waitFor(() -> shadowOf(old).peekNextStartedActivity() != null);
        Intent first = shadowOf(old).getNextStartedActivity();
        InputPasswardActivity pad = Robolectric.buildActivity(InputPasswardActivity.class, first).setup().get();
        type(pad, "135790");
        Intent again = shadowOf(pad).getNextStartedActivity();
        InputPasswardActivity repeat = Robolectric.buildActivity(InputPasswardActivity.class, again).setup().get();
        type(repeat, "135790");
        waitFor(repeat::isFinishing);
        // Robolectric does not pass results between activities built this way, so each result is
        // handed by hand to its caller, innermost first: the repeat's to the new pad, then the new
        // pad's to the old one.
        shadowOf(pad).receiveResult(again, shadowOf(repeat).getResultCode(), null);
        shadowOf(old).receiveResult(first, shadowOf(pad).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(old).getResultCode());
        // the pads' intents differ only in extras, so the result goes back under the request code the settings used
        shadowOf(settings).callOnActivityResult(change.requestCode, shadowOf(old).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    /** Sets the wage password, keeps note 77 ("March wage") and opens it through the password pad. */
    private ActivityController<WageDetailActivity> openMarchNote() throws Exception {
        InputPasswardActivity.startPasswordInput(host, 2, "246810", 1001);
        InputPasswardActivity set = Robolectric.buildActivity(InputPasswardActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        type(set, "246810");
        waitFor(set::isFinishing);
        // startMs is given only because note needs one; this note is opened directly, not from the
        // list.
        note(77L, 1000L, "March wage");
        InputPasswardActivity.startWageDetail(host, 1001L, 77L);
        InputPasswardActivity pad = Robolectric.buildActivity(InputPasswardActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        type(pad, "246810");
        waitFor(pad::isFinishing);
        ActivityController<WageDetailActivity> detail = Robolectric.buildActivity(WageDetailActivity.class,
                shadowOf(pad).getNextStartedActivity()).setup();
        // Callers start from a note whose content has loaded.
        waitFor(() -> "March wage".equals(((TextView) detail.get().findViewById(R.id.detail_title)).getText().toString()));
        return detail;
    }
}
