/*
 * Drives the meeting-invitation detail screen under Robolectric against an in-process backend.
 * Each test seeds or edits the meeting row, and any comment rows, in the backend's tables. It then
 * opens the screen the way startWithSign launches it, taps the screen's views, and polls with
 * waitFor until the screen or the member map in me shows the expected change. The comment list's
 * header sits at adapter position 0; it is read by binding that row into a detached view and
 * gathering every visible text line, and comment rows are bound the same way by position.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import static com.belrebex.qoffice.biz.workbench.WorkbenchSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.time.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.MeetingInviteService;

/**
 * A meeting invitation as the web agenda opens it (SchemaController: MeetRemindDetailActivity.startWithSign): the
 * server's meeting shows (time, place, creator, the members' answers; to the creator, the sign-in code he opened) with
 * its comments, an invited member can't attend with a reason, and turns the meeting's remind on; signing in, a wrong
 * code keeps the code dialog with its hint; the creator opens the sign-in by code and signs in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetRemindDetailActivityTest {
    /**
     * Id of the one seeded meeting; open passes it to startWithSign, and every seeded comment row
     * carries it in meetingId.
     */
    private static final long MEETING = 77L;
    private BackendServer server;
    /**
     * The only invited member's map. Tests change it before opening, and afterwards read from it
     * the fields the screen's actions produce: refuse, reason, remind, deleted and signTime.
     */
    private Map<String, Object> me;

    /**
     * Runs before each test in a fixed order: screen tracking first, then the signed-in backend,
     * then the meeting row.
     */
    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkbenchSignIn.start();
        Map<String, Object> meeting = new LinkedHashMap<>();
        meeting.put("meetingId", MEETING);
        meeting.put("orgId", WorkbenchSignIn.ORG);
        meeting.put("content", "Budget meeting");
        meeting.put("address", "Room 2");
        // Times are epoch milliseconds and 3600_000 is one hour, so with now at t the meeting runs
        // from t+1h to t+2h and is still ahead when the screen opens.
        long begin = System.currentTimeMillis() + 3600_000L;
        meeting.put("beginTime", begin);
        meeting.put("endTime", begin + 3600_000L);
        meeting.put("creatorUid", "502");
        meeting.put("creatorName", "Zhao Min");
        // The creator, uid 502, is not in the member list; the only member is uid 501.
        List<Map<String, Object>> members = new ArrayList<>();
        me = new LinkedHashMap<>();
        me.put("uid", "501");
        me.put("name", "Lin Wei");
        members.add(me);
        meeting.put("members", members);
        // The row is added after it already holds the member list; tests reach it again with
        // get(0) and edit it before calling open().
        server.data().table(MeetingInviteService.TABLE).add(meeting);
    }

    /**
     * Runs after each test: destroys the tracked screens first, then stops the backend.
     */
    @After
    public void end() {
        OpenScreens.destroy();
        WorkbenchSignIn.stop(server);
    }

    /**
     * Opens with sign action 0; only the creator tests pass 1.
     */
    private MeetRemindDetailActivity open() throws Exception {
        return open(0);
    }

    /** The detail as startWithSign opens it, with the sign-in action given (1: open the sign-in). */
    private MeetRemindDetailActivity open(int sign) throws Exception {
        // A bare activity plays the agenda. startWithSign only records an intent on it, and the
        // next line builds the real detail screen from that intent.
        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        MeetRemindDetailActivity.startWithSign(agenda, MEETING, sign);
        // setup() drives the detail through create, start and resume with the extras startWithSign
        // put on the intent.
        MeetRemindDetailActivity detail = Robolectric.buildActivity(MeetRemindDetailActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_comments);
        // The meeting loads asynchronously, so this waits until the header holds the meeting's
        // content; every test then starts with the server's meeting on screen.
        waitFor(() -> header(list).contains("Budget meeting"));
        return detail;
    }

    /**
     * Binds the adapter's row at the given position into a fresh view holder whose parent is a
     * detached FrameLayout. This lets any row be read whether or not the RecyclerView has laid it
     * out.
     */
    @SuppressWarnings("unchecked")
    private static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The view type comes from the position, so the header and the comment rows each get their
        // own layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Casts the bound row to a single TextView, as the comment rows are here.
     */
    private static String row(RecyclerView list, int position) {
        return ((TextView) bound(list, position)).getText().toString();
    }

    /** The header's shown texts, one a line. */
    private static List<String> header(RecyclerView list) {
        List<String> lines = new ArrayList<>();
        // Position 0 is the header; its texts are gathered depth-first, in child order.
        texts(bound(list, 0), lines);
        return lines;
    }

    /**
     * Skips any view that is not VISIBLE (INVISIBLE or GONE) together with all its children, so
     * only what the user can see is collected.
     */
    private static void texts(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each TextView's text is split on newlines, so "a\nb" adds "a" and "b". split drops
            // trailing empty strings, so a text ending in a newline adds no blank entry, but an
            // empty text still adds one empty string.
            lines.addAll(Arrays.asList(((TextView) view).getText().toString().split("\n")));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }

    /**
     * Adds a second member who refused with a reason, then expects the header's visible lines in
     * this order: the content, the time label and range, the address label and value, the creator
     * label and name, the members label, and one line per member. A refusal shows its reason in
     * brackets.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theHeaderShowsWhenAndWhereTheCreatorAndEachMembersAnswer() throws Exception {
        // The row is edited before open(), because the screen reads it when it loads.
        Map<String, Object> meeting = server.data().table(MeetingInviteService.TABLE).get(0);
        Map<String, Object> chen = new LinkedHashMap<>();
        chen.put("uid", "503");
        chen.put("name", "Chen Yu");
        chen.put("refuse", true);
        chen.put("reason", "travelling");
        ((List<Map<String, Object>>) meeting.get("members")).add(chen);

        MeetRemindDetailActivity detail = open();
        // The time line is the begin and the end, each formatted by TimeUtils.formatDateTime and
        // joined by " - ".
        assertEquals(Arrays.asList("Budget meeting",
                detail.getString(R.string.meet_time), TimeUtils.formatDateTime((long) meeting.get("beginTime"))
                        + " - " + TimeUtils.formatDateTime((long) meeting.get("endTime")),
                detail.getString(R.string.meet10_address), "Room 2",
                detail.getString(R.string.task_creator_label), "Zhao Min",
                detail.getString(R.string.workbench4_remind_members), "Lin Wei",
                "Chen Yu (" + detail.getString(R.string.refused) + ": travelling)"),
                header((RecyclerView) detail.findViewById(R.id.rv_comments)));
    }

    /**
     * With one comment seeded, the list holds the header at position 0 and the comment at 1, shown
     * as the sender's name, a colon and the content.
     */
    @Test
    public void theMeetingShowsItsComments() throws Exception {
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("meetingId", MEETING);
        comment.put("commentId", 5L);
        comment.put("content", "Bring the figures");
        comment.put("fromUid", "502");
        comment.put("fromName", "Zhao Min");
        server.data().table(MeetingInviteService.COMMENTS).add(comment);

        RecyclerView list = (RecyclerView) open().findViewById(R.id.rv_comments);
        // 2 = the header row + one comment.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Zhao Min: Bring the figures", row(list, 1));
    }

    /** A meeting with 25 comments: scrolled to its end, the detail brings the five oldest after the 20 newest. */
    @Test
    public void theOlderCommentsComeWhenTheListIsScrolledToItsEnd() throws Exception {
        // Ids 1 to 25 are added in ascending order. The assertions below show the screen lists
        // them newest first, so id 25 comes first and id 1 last.
        for (long id = 1; id <= 25; id++) {
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("meetingId", MEETING);
            comment.put("commentId", id);
            comment.put("content", "Point " + id);
            comment.put("fromUid", "502");
            comment.put("fromName", "Zhao Min");
            server.data().table(MeetingInviteService.COMMENTS).add(comment);
        }

        RecyclerView list = (RecyclerView) open().findViewById(R.id.rv_comments);
        // the detail scrolls to its last row once loaded, which may already bring the older ones
        waitFor(() -> list.getAdapter().getItemCount() >= 21);
        // Position 20 is the last row of the header plus 20 comments. The final count of 26 is the
        // header plus all 25 comments, whether the older five came with the first scroll or with
        // this one.
        list.scrollToPosition(20);
        waitFor(() -> list.getAdapter().getItemCount() == 26);
        // Row 1 holds the newest comment (id 25) and row 25 the oldest (id 1).
        assertEquals("Zhao Min: Point 25", row(list, 1));
        assertEquals("Zhao Min: Point 1", row(list, 25));
    }

    @Test
    public void anInvitedMemberCantAttendWithAReason() throws Exception {
        MeetRemindDetailActivity detail = open();
        TextView refuse = (TextView) detail.findViewById(R.id.refuse_tv);
        assertEquals(detail.getString(R.string.meet_cant_attend), refuse.getText().toString());

        ButterKnifeTaps.enable();
        refuse.performClick();
        // The tap opens the reason dialog, reached as the latest dialog; its text field and
        // confirm key are found by id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("travelling");
        // Confirming sends the refusal together with the typed reason.
        dialog.findViewById(R.id.base_dialog_confirm).performClick();

        // the stand-in writes the refusal and then its reason: the last one written is awaited
        waitFor(() -> me.get("reason") != null);
        assertEquals(Boolean.TRUE, me.get("refuse"));
        assertEquals("travelling", me.get("reason"));
        // and the screen shows it declined, no longer offering to decline
        waitFor(() -> detail.getString(R.string.refused).equals(refuse.getText().toString()));
    }

    /**
     * The more menu's first row is the remind toggle, and its label is the row's last child. After
     * the tap, the member's map gets remind true and the same row then offers the opposite action.
     */
    @Test
    public void theMoreMenuTurnsTheMeetingsRemindOn() throws Exception {
        MeetRemindDetailActivity detail = open();

        ButterKnifeTaps.enable();
        detail.findViewById(R.id.more_fi).performClick();
        // Robolectric's latest popup window is the menu that more_fi opened, and its content
        // view's children are the menu rows.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup first = (ViewGroup) menu.getChildAt(0);
        assertEquals(detail.getString(R.string.remind_meetinvite),
                ((TextView) first.getChildAt(first.getChildCount() - 1)).getText().toString());
        first.performClick();

        waitFor(() -> Boolean.TRUE.equals(me.get("remind")));
        // the menu now offers to turn it off
        waitFor(() -> detail.getString(R.string.no_remind_meetinvite).equals(firstMenuRow(detail)));
    }

    /**
     * A member who has already declined finds Delete as the last menu row. Confirming it sets
     * deleted on the member's map and finishes the screen.
     */
    @Test
    public void aDeclinedMeetingIsDeleted() throws Exception {
        // Set before open(), so the screen loads the meeting as already declined.
        me.put("refuse", true);
        MeetRemindDetailActivity detail = open();

        ButterKnifeTaps.enable();
        detail.findViewById(R.id.more_fi).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup last = (ViewGroup) menu.getChildAt(menu.getChildCount() - 1);
        // The delete label comes from the base library's resources, not from the app's R.
        assertEquals(detail.getString(com.belrebex.base.R.string.delete),
                ((TextView) last.getChildAt(last.getChildCount() - 1)).getText().toString());
        last.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the delete takes it off his own list only, and the dialog says so
        assertEquals("Delete this meeting from your list? The others invited keep it.",
                ((TextView) ((ViewGroup) dialog.findViewById(R.id.base_dialog_custom)).getChildAt(0)).getText().toString());
        dialog.findViewById(R.id.base_dialog_confirm).performClick();

        // The answer to the delete arrives asynchronously, so this polls until the screen finishes
        // before checking the deleted flag.
        waitFor(detail::isFinishing);
        assertEquals(Boolean.TRUE, me.get("deleted"));
    }

    /**
     * signModel 1 on the meeting row opens the sign-in for it. With no code set, one tap on
     * big_sign_tv signs the member in, and the sign-in panel then hides.
     */
    @Test
    public void anInvitedMemberSignsIn() throws Exception {
        // Set on the row before open(), so the loaded meeting carries it.
        server.data().table(MeetingInviteService.TABLE).get(0).put("signModel", 1);
        MeetRemindDetailActivity detail = open();
        View signIn = detail.findViewById(R.id.sign_dialog_root_layout);
        assertEquals(View.VISIBLE, signIn.getVisibility());

        ButterKnifeTaps.enable();
        detail.findViewById(R.id.big_sign_tv).performClick();

        waitFor(() -> me.get("signTime") != null);
        // The panel must become GONE, not just INVISIBLE.
        waitFor(() -> signIn.getVisibility() == View.GONE);
    }

    /** The meeting's sign-in open, by code, under 4821. */
    private void openTheSignInByCode() {
        // The row gets signModel 1 and signType 1, and signCode holds the code the backend will
        // compare against.
        Map<String, Object> meeting = server.data().table(MeetingInviteService.TABLE).get(0);
        meeting.put("signModel", 1);
        meeting.put("signType", 1);
        meeting.put("signCode", "4821");
    }

    /** Taps the big sign key, types the code in its dialog and confirms; answers the dialog's hint, input and key. */
    private static ViewGroup signWithCode(MeetRemindDetailActivity detail, String code) {
        ButterKnifeTaps.enable();
        detail.findViewById(R.id.big_sign_tv).performClick();
        // The dialog's layout is the first child of android.R.id.content. Its children, reached by
        // index in these tests, are the hint TextView (0), the code EditText (1) and the confirm
        // key (2).
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) dialog.getChildAt(1)).setText(code);
        dialog.getChildAt(2).performClick();
        // Returned so callers can read the hint at child 0 once the backend has answered.
        return dialog;
    }

    /**
     * The right code signs the member in, after which both sign keys, big and small, are gone.
     */
    @Test
    public void aMemberSignsInWithTheCode() throws Exception {
        openTheSignInByCode();
        MeetRemindDetailActivity detail = open();
        signWithCode(detail, "4821");

        waitFor(() -> me.get("signTime") != null);
        // Idles the main looper so view changes posted after the answer are applied before any
        // visibility is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // signed: no sign-in button is left
        assertEquals(View.GONE, detail.findViewById(R.id.sign_dialog_root_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.small_sign_tv).getVisibility());
        // the code is the creator's to show, not the member's who typed it
        assertFalse(header((RecyclerView) detail.findViewById(R.id.rv_comments)).contains("4821"));
    }

    /**
     * 1234 is not the row's code, so the dialog shows the error hint and stays open, and the
     * member's map gets no signTime.
     */
    @Test
    public void aWrongCodeKeepsTheDialogOpenWithItsHint() throws Exception {
        openTheSignInByCode();
        MeetRemindDetailActivity detail = open();
        ViewGroup dialog = signWithCode(detail, "1234");

        TextView hint = (TextView) dialog.getChildAt(0);
        waitFor(() -> detail.getString(R.string.meet_sign_code_error_hint).equals(hint.getText().toString()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Checked only after the hint has appeared, which comes after the backend's answer.
        assertNull(me.get("signTime"));
    }

    /**
     * Lin Wei made the meeting (Zhao Min invited): he opens the sign-in by code and sees the code; a mistyped code
     * leaves it shown; he signs in with it.
     */
    @Test
    public void theCreatorOpensTheSignInByCodeSeesItAndSignsInWithIt() throws Exception {
        // Swaps the roles: the row's creator becomes uid 501, and the only member map becomes uid
        // 502.
        Map<String, Object> meeting = server.data().table(MeetingInviteService.TABLE).get(0);
        meeting.put("creatorUid", "501");
        meeting.put("creatorName", "Lin Wei");
        me.put("uid", "502");
        me.put("name", "Zhao Min");
        // With sign action 1, an action sheet of sign-in types appears as the latest dialog. Its
        // item 1 is the type by code, after which the backend puts a generated signCode into the
        // row.
        MeetRemindDetailActivity detail = open(1);
        ListView types = ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_action_sheet_list);
        shadowOf(types).performItemClick(1);
        // The code is generated rather than seeded, so the test waits for it and then reads it
        // from the row.
        waitFor(() -> meeting.get("signCode") != null);
        // he sees the code he opened, to tell the invitees
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_comments);
        // The header is bound again on each poll, so this sees the code once the screen shows it.
        waitFor(() -> header(list).contains(meeting.get("signCode")));

        // he mistypes it (codes are 1000-9999) and gets the hint; the dialog closed, his header keeps the meeting's code
        ViewGroup dialog = signWithCode(detail, "0999");
        waitFor(() -> detail.getString(R.string.meet_sign_code_error_hint).equals(((TextView) dialog.getChildAt(0)).getText().toString()));
        // Cancel closes the code dialog; the header must still hold the code afterwards.
        ShadowDialog.getLatestDialog().cancel();
        assertTrue(header(list).contains(meeting.get("signCode")));

        detail.findViewById(R.id.small_sign_tv).performClick();
        ((EditText) dialog.getChildAt(1)).setText((String) meeting.get("signCode"));
        dialog.getChildAt(2).performClick();
        // The sign answer arrives asynchronously, so the success toast is polled before the
        // panel's visibility is checked.
        waitFor(() -> detail.getString(R.string.meet_sign_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, detail.findViewById(R.id.sign_dialog_root_layout).getVisibility());
    }

    /** Lin Wei opens the sign-in of his meeting two days away, confirming the tip: back, the agenda is told to reload. */
    @Test
    public void theCreatorOpensTheSignInOfALaterMeetingAndTheAgendaIsTold() throws Exception {
        // Moves the meeting two days ahead (2 × 86_400_000 ms). After item 1 of the action sheet,
        // a dialog with a confirm key now appears, and it must be confirmed before the code is
        // made.
        Map<String, Object> meeting = server.data().table(MeetingInviteService.TABLE).get(0);
        meeting.put("creatorUid", "501");
        meeting.put("creatorName", "Lin Wei");
        me.put("uid", "502");
        me.put("name", "Zhao Min");
        long begin = System.currentTimeMillis() + 2 * 86_400_000L;
        meeting.put("beginTime", begin);
        meeting.put("endTime", begin + 3600_000L);
        MeetRemindDetailActivity detail = open(1);
        ListView types = ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_action_sheet_list);
        shadowOf(types).performItemClick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        waitFor(() -> meeting.get("signCode") != null);
        // Going back finishes the detail with RESULT_OK, the result the agenda receives as its cue
        // to reload.
        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    /**
     * Reads the first menu row's label. It idles the looper so pending menu changes apply, opens
     * the menu, reads the row's last child, then taps more_fi a second time before returning,
     * since the caller polls it repeatedly.
     */
    private static String firstMenuRow(MeetRemindDetailActivity detail) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        detail.findViewById(R.id.more_fi).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup first = (ViewGroup) menu.getChildAt(0);
        String text = ((TextView) first.getChildAt(first.getChildCount() - 1)).getText().toString();
        detail.findViewById(R.id.more_fi).performClick();
        return text;
    }
}
