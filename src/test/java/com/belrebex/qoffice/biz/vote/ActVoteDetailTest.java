/*
 * Tests the vote screens: the detail page, creating a vote, the vote list and its tabs, the member
 * list, export, copy and delete. The user is signed in as 501 through
 * MessageFragmentTest.startSignedIn. The `vote` helper puts a row into VoteService.TABLE and
 * returns that same map. Tests change it after insertion and read it back to see what the server
 * wrote, for example `selections` after a submit. Each screen is built from the intent its
 * predecessor started. Menus are read from the latest popup window, and asynchronous results are
 * polled with MessageFragmentTest.waitFor. `end` clears the account's login flag before stopping
 * the server.
 */
package com.belrebex.qoffice.biz.vote;

import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.waitFor;
import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.PARTNER;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.widget.refreshlist.PullToRefreshListView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.ChatDetailSmileyPacketVoteTest;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.VoteMessageVo;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest;
import com.belrebex.qoffice.biz.vote.votelist.VoteListActivity;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetInviteScreensTest;
import com.zendarel.repo.RepoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.VoteService;

/**
 * A vote in chat as its card opens it (ActVoteDetail.start with the vote's id), signed in as Lin Wei (501):
 * the subject, creator and options come from the vote service, and the picked option is kept as his vote.
 */
@RunWith(RobolectricTestRunner.class)
public class ActVoteDetailTest {
    /**
     * The backend from MessageFragmentTest.startSignedIn. MessageFragmentTest.stop stops it in
     * `end`.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        // Enabled before sign-in. Tests that tap a popup menu's rows enable it again just before
        // that tap.
        ButterKnifeTaps.enable();
        server = MessageFragmentTest.startSignedIn();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        // Cleared because aVoteMadeFromTheMainScreensVoteAppOpensItsPage sets login to true, and
        // the next test must not start with it set.
        com.zendarel.account.AccountManager2.getInstance().setLogin(false);
        MessageFragmentTest.stop(server);
    }

    /**
     * Builds a vote of organisation 1001 created by user 502 and asks both 501 and 502. The map
     * itself stays in the table, so puts made on the returned map after this call change what the
     * server serves.
     */
    private Map<String, Object> vote(long id, long endTime) {
        Map<String, Object> vote = new LinkedHashMap<>();
        vote.put("voteId", id);
        vote.put("orgId", 1001L);
        vote.put("subject", "Team lunch place");
        vote.put("userId", "502");
        vote.put("userName", "Chen Yu");
        vote.put("optType", 1L);
        vote.put("minSelectCount", 1L);
        vote.put("endTime", endTime);
        vote.put("createdTime", 1000L);
        vote.put("isCreatorIncluded", true);
        vote.put("attenders", Arrays.asList("501", "502"));
        // The order of the options fixes their indices: 0 is Noodle bar and 1 is Harbour grill.
        // Selections store these indices as strings.
        vote.put("options", Arrays.asList("Noodle bar", "Harbour grill"));
        server.data().table(VoteService.TABLE).add(vote);
        return vote;
    }

    @Test
    public void showsTheVoteAndKeepsThePick() throws Exception {
        // The end time is three days ahead (3 × 86,400,000 ms), so the vote is still open to
        // picks.
        long end = System.currentTimeMillis() + 3 * 86_400_000L;
        Map<String, Object> vote = vote(7L, end);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActVoteDetail.class).putExtra("voteId", 7L);
        ActVoteDetail screen = Robolectric.buildActivity(ActVoteDetail.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.vote_lsit);
        // The option list becomes visible once the vote has loaded, and the header texts are read
        // only after that.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // the end shows its day, not only its time of day
        assertEquals(screen.getString(R.string.chat3_vote_end, com.zendarel.time.TimeUtils.formatDateTime(end)),
                ((TextView) screen.findViewById(R.id.chat3_vote_end)).getText().toString());
        assertEquals("Team lunch place", ((TextView) screen.findViewById(R.id.chat3_vote_subject)).getText().toString());
        assertEquals("Chen Yu", ((TextView) screen.findViewById(R.id.chat3_vote_creator)).getText().toString());
        // Adapter positions count header views first. The options start at `first`, and the count
        // minus headers and footers is the two options.
        int first = list.getHeaderViewsCount();
        assertEquals(2, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        // Position first + 1 is the second option, index 1.
        View second = list.getAdapter().getView(first + 1, null, list);
        CheckBox option = second.findViewById(R.id.chat3_vote_option);
        assertEquals("Harbour grill", option.getText().toString());

        // Checking index 1 and submitting sends user 501's pick as index 1.
        option.performClick();
        screen.findViewById(R.id.chat3_vote_submit).performClick();
        // the stand-in puts the vote's selections first and the pick into them after: the pick is awaited
        waitFor(() -> vote.get("selections") != null && ((Map<?, ?>) vote.get("selections")).containsKey("501"));
        // User 501's selection is ["1"], the index of Harbour grill.
        assertEquals(Arrays.asList("1"), ((Map<?, ?>) vote.get("selections")).get("501"));
        // the screen reloads the vote on the reply; awaited, so that the load is not left to time out in a later test
        waitFor(() -> screen.getString(com.belrebex.base.R.string.vote_success).equals(ShadowToast.getTextOfLatestToast())
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A colleague the vote does not ask (it was shared into his chat) who picks and submits is told he is not among its voters, not that the server is busy. */
    @Test
    public void aColleagueTheVoteDoesNotAskIsToldSoOnSubmitting() throws Exception {
        // Attenders are narrowed to 502 after insertion, so the signed-in user 501 is not among
        // those the vote asks.
        Map<String, Object> vote = vote(8L, System.currentTimeMillis() + 3 * 86_400_000L);
        vote.put("attenders", Arrays.asList("502"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActVoteDetail.class).putExtra("voteId", 8L);
        ActVoteDetail screen = Robolectric.buildActivity(ActVoteDetail.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.vote_lsit);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        ((CheckBox) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.chat3_vote_option)).performClick();
        screen.findViewById(R.id.chat3_vote_submit).performClick();
        // The submit ends with the NOT_WITHIN_THE_SCOPE toast and the progress dialog closed.
        waitFor(() -> screen.getString(R.string.NOT_WITHIN_THE_SCOPE).equals(ShadowToast.getTextOfLatestToast())
                && !ShadowDialog.getLatestDialog().isShowing());
        // A refused submit leaves the vote with no selections at all.
        assertEquals(null, vote.get("selections"));
    }

    /**
     * A new vote as the vote app's "start" opens it (ActCreateNewVote.start): without a subject nothing is sent;
     * with one, two options and two members picked it is made on the vote service as Lin Wei's, and the screen
     * closes. Opened from the vote app's list, its page's share (SelectChatActivity) puts it into the chat with
     * Zhou Lan, who gets it as a vote message; tapped there, it opens its page with its options and members.
     */
    @Test
    public void aNewVoteIsMadeWithItsOptionsAndMembersAndSharedIntoAChat() throws Exception {
        long time = System.currentTimeMillis();
        // A text from PARTNER is both pushed and kept, so that a conversation with PARTNER exists
        // for the share picker to list.
        MessageFragmentTest.pushText(server, PARTNER, "Zhou Lan", "Lunch?", 9001L, time);
        MessageFragmentTest.keepText(server, PARTNER, "Zhou Lan", "Lunch?", 9001L, time);
        // Waits until the conversation is in the IM repository before any screen needs it.
        waitFor(() -> RepoProvider.getInstance().getImRepo().getConversation(PARTNER) != null);
        android.app.Activity work = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ActCreateNewVote.start(work, false);
        ActCreateNewVote create = Robolectric.buildActivity(ActCreateNewVote.class,
                org.robolectric.Shadows.shadowOf(work).getNextStartedActivity()).setup().get();
        android.widget.LinearLayout options = create.findViewById(R.id.chat3_vote_options);
        ((TextView) options.getChildAt(0)).setText("Noodle bar");
        ((TextView) options.getChildAt(1)).setText("Harbour grill");
        // The subject is still empty, so create only shows the subject hint as a toast and nothing
        // is sent.
        create.findViewById(R.id.chat3_vote_create).performClick();
        assertEquals(create.getString(R.string.chat3_vote_subject_hint), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        TextView members = create.findViewById(R.id.chat3_vote_members);
        members.performClick();
        // Stands in for the member picker's reply: receiveResult hands the screen two users with
        // RESULT_OK.
        Intent picked = new Intent();
        com.belrebex.qoffice.IntentWrapper.putExtra(picked, "userList", new java.util.ArrayList<>(Arrays.asList(
                new com.belrebex.qoffice.biz.contacts.model.UserVo(502L, "Chen Yu"), new com.belrebex.qoffice.biz.contacts.model.UserVo(601L, "Zhao Min"))));
        org.robolectric.Shadows.shadowOf(create).receiveResult(org.robolectric.Shadows.shadowOf(create).getNextStartedActivity(),
                android.app.Activity.RESULT_OK, picked);
        // The members text now counts the two users that were picked.
        assertEquals(create.getString(R.string.chat3_vote_members, 2), members.getText().toString());
        ((TextView) create.findViewById(R.id.chat3_vote_subject)).setText("Team lunch place");
        create.findViewById(R.id.chat3_vote_create).performClick();
        waitFor(create::isFinishing);
        // Exactly one vote was made, and row 0 is it, with 501 as its creator.
        assertEquals(1, server.data().table(VoteService.TABLE).size());
        Map<String, Object> made = server.data().table(VoteService.TABLE).get(0);
        assertEquals("Team lunch place", made.get("subject"));
        assertEquals("501", made.get("userId"));

        // The vote list loads the new vote, and tapping it opens its page.
        VoteListActivity.start(work);
        VoteListActivity votes = Robolectric.buildActivity(VoteListActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        ListView listed = votes.findViewById(R.id.vote_list);
        waitFor(() -> listed.getCount() == 1);
        listed.performItemClick(null, 0, 0);
        ActVoteDetail page = Robolectric.buildActivity(ActVoteDetail.class, shadowOf(votes).getNextStartedActivity()).setup().get();
        waitFor(() -> page.findViewById(R.id.vote_lsit).getVisibility() == View.VISIBLE);
        // btnRight opens the page's popup menu. Its first child is the share row.
        page.findViewById(com.belrebex.base.R.id.btnRight).performClick();
        ButterKnifeTaps.enable();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        SelectChatActivity pick = Robolectric.buildActivity(SelectChatActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ListView chats = pick.findViewById(R.id.listview);
        // The chat picker lists the PARTNER conversation at row 0.
        assertEquals("Zhou Lan", ((TextView) chats.getAdapter().getView(0, null, chats)).getText().toString());
        chats.performItemClick(null, 0, 0);
        // Picking the chat sends one message to PARTNER, which sentToPartner returns.
        waitFor(() -> ChatDetailSmileyPacketVoteTest.sentToPartner(server).size() == 1);
        VoteMessageVo got = (VoteMessageVo) ChatDetailSmileyPacketVoteTest.sentToPartner(server).get(0);
        // The vote message carries the new vote's id as a string and the subject as its content.
        assertEquals(String.valueOf(made.get("voteId")), got.imVoteVo.getVoteId());
        assertEquals("Team lunch place", got.getContent());

        ChatDetailActivity.start(work, PARTNER, "Zhou Lan", 1);
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        ListView messages = ((PullToRefreshListView) chat.findViewById(R.id.chat_list)).getRefreshableView();
        // The pushed text is row 0, so the vote message must be row 1.
        waitFor(() -> messages.getAdapter().getCount() == 2 && messages.getAdapter().getItem(1) instanceof VoteMessageVo);
        // Tapping the vote message in the chat opens the vote's page.
        messages.performItemClick(messages.getAdapter().getView(1, null, messages), 1, 1);
        ActVoteDetail screen = Robolectric.buildActivity(ActVoteDetail.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.vote_lsit);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        int first = list.getHeaderViewsCount();
        assertEquals(2, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        assertEquals("Noodle bar", ((CheckBox) list.getAdapter().getView(first, null, list).findViewById(R.id.chat3_vote_option)).getText().toString());
        assertEquals("Harbour grill", ((CheckBox) list.getAdapter().getView(first + 1, null, list).findViewById(R.id.chat3_vote_option)).getText().toString());
        assertEquals(screen.getString(R.string.chat3_vote_members, 2), ((TextView) screen.findViewById(R.id.chat3_vote_attenders)).getText().toString());
    }

    /** Lin Wei's new vote that asks him and Chen Yu counts both as its members, and him among those who voted once he has. */
    @Test
    public void itsMakerAskedInHisVoteIsCountedAmongItsMembers() throws Exception {
        android.app.Activity work = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ActCreateNewVote.start(work, false);
        ActCreateNewVote create = Robolectric.buildActivity(ActCreateNewVote.class, shadowOf(work).getNextStartedActivity()).setup().get();
        android.widget.LinearLayout options = create.findViewById(R.id.chat3_vote_options);
        ((TextView) options.getChildAt(0)).setText("Noodle bar");
        ((TextView) options.getChildAt(1)).setText("Harbour grill");
        ((TextView) create.findViewById(R.id.chat3_vote_subject)).setText("Team lunch place");
        create.findViewById(R.id.chat3_vote_members).performClick();
        Intent picked = new Intent();
        // The picked members include the creator 501 and user 502.
        com.belrebex.qoffice.IntentWrapper.putExtra(picked, "userList", new java.util.ArrayList<>(Arrays.asList(
                new com.belrebex.qoffice.biz.contacts.model.UserVo(501L, "Lin Wei"), new com.belrebex.qoffice.biz.contacts.model.UserVo(502L, "Chen Yu"))));
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), android.app.Activity.RESULT_OK, picked);
        create.findViewById(R.id.chat3_vote_create).performClick();
        waitFor(create::isFinishing);

        // Opens the page of the vote just made, using the id read from row 0 of the table.
        ActVoteDetail page = Robolectric.buildActivity(ActVoteDetail.class, new Intent(work, ActVoteDetail.class)
                .putExtra("voteId", (Long) server.data().table(VoteService.TABLE).get(0).get("voteId"))).setup().get();
        ListView list = page.findViewById(R.id.vote_lsit);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        TextView members = page.findViewById(R.id.chat3_vote_attenders);
        // The members read 2: the creator who picked himself is counted once.
        assertEquals(page.getString(R.string.chat3_vote_members, 2), members.getText().toString());
        ((CheckBox) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.chat3_vote_option)).performClick();
        page.findViewById(R.id.chat3_vote_submit).performClick();
        waitFor(() -> page.getString(com.belrebex.base.R.string.vote_success).equals(ShadowToast.getTextOfLatestToast())
                && !ShadowDialog.getLatestDialog().isShowing());
        members.performClick();
        // Tapping the member count starts ActVoteMember for a result, built here from that intent.
        ActVoteMember voters = Robolectric.buildActivity(ActVoteMember.class, shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        com.belrebex.base.core.widget.designtablayout.TabLayout tabs = voters.findViewById(com.belrebex.base.R.id.tab_layout);
        // The second tab reads voted_member_list formatted with "(1)", the creator's own vote.
        waitFor(() -> voters.getString(com.belrebex.base.R.string.voted_member_list, "(1)").equals(tabs.getTabAt(1).getText().toString()));
    }

    /**
     * A vote made from the main screen's vote app: the main screen stores the organisation's apps at its start
     * (the stand-in's vote app, appId 6, targetType 1), a page on it asks the bridge to open app 6 with "start"
     * (openapp: CommonHelper.openAppWithDefaultOrg, the stored app, dispatchAppAction), and the new vote's page opens.
     */
    @Test
    public void aVoteMadeFromTheMainScreensVoteAppOpensItsPage() throws Exception {
        // Set to true so MainActivity starts as signed in. `end` clears it again.
        com.zendarel.account.AccountManager2.getInstance().setLogin(true);
        com.belrebex.qoffice.biz.main.MainActivity main = Robolectric.buildActivity(com.belrebex.qoffice.biz.main.MainActivity.class).setup().get();
        // Waits until the app list of organisation 1001 holds app "6", which openapp looks up.
        waitFor(() -> com.belrebex.component.AppContext.getInstance().getAppInfoManager().findApp(1001L, "6") != null);
        // Calls the bridge's openapp with app id 6 and param start, exactly as a page would.
        new com.belrebex.core.common.jsbridge.SchemaController(main, null).openapp("1", "{\"appid\": \"6\", \"param\": \"start\"}");
        // The main screen starts ActCreateNewVote for a result. Its intent is used to build the
        // form.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActCreateNewVote.class.getName(), asked.intent.getComponent().getClassName());
        ActCreateNewVote create = Robolectric.buildActivity(ActCreateNewVote.class, asked.intent).setup().get();
        android.widget.LinearLayout options = create.findViewById(R.id.chat3_vote_options);
        ((TextView) options.getChildAt(0)).setText("Noodle bar");
        ((TextView) options.getChildAt(1)).setText("Harbour grill");
        ((TextView) create.findViewById(R.id.chat3_vote_subject)).setText("Team lunch place");
        create.findViewById(R.id.chat3_vote_create).performClick();
        waitFor(create::isFinishing);
        // The form's result code and intent are fed back to the main screen, which then starts the
        // new vote's page.
        shadowOf(main).receiveResult(asked.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ActVoteDetail.class.getName(), page.getComponent().getClassName());
        // The page's voteId extra must equal the id of the row the form made.
        assertEquals(server.data().table(VoteService.TABLE).get(0).get("voteId"), page.getLongExtra("voteId", 0));
    }

    /**
     * The members of Lin Wei's own vote, from its page's member count: ActVoteMember lists who has picked and
     * who has not, as the vote service has them.
     */
    @Test
    public void itsCreatorSeesWhoVotedAndWhoDidNot() throws Exception {
        // Vote 8 ends in one hour (3,600,000 ms). It is re-owned by 501, asks three members, and
        // holds one pick, by 502.
        Map<String, Object> vote = vote(8L, System.currentTimeMillis() + 3600_000L);
        vote.put("userId", "501");
        vote.put("userName", "Lin Wei");
        vote.put("attenders", Arrays.asList("501", "502", "503"));
        Map<String, Object> picks = new LinkedHashMap<>();
        picks.put("502", Arrays.asList("0"));
        vote.put("selections", picks);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActVoteDetail.class).putExtra("voteId", 8L);
        ActVoteDetail screen = Robolectric.buildActivity(ActVoteDetail.class, intent).setup().get();
        waitFor(() -> screen.findViewById(R.id.vote_lsit).getVisibility() == View.VISIBLE);
        TextView members = screen.findViewById(R.id.chat3_vote_attenders);
        assertEquals(screen.getString(R.string.chat3_vote_members, 3), members.getText().toString());

        members.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult();
        // The member list is started for a result with request code 10002.
        assertEquals(10002, asked.requestCode);
        ActVoteMember list = Robolectric.buildActivity(ActVoteMember.class, asked.intent).setup().get();
        TextView title = list.findViewById(R.id.title);
        // The title counts all 3 members. The tabs then split them: 2 not voted (501 and 503) and
        // 1 voted (502).
        waitFor(() -> list.getString(com.belrebex.base.R.string.allVote_member_list, "3").equals(title.getText().toString()));
        com.belrebex.base.core.widget.designtablayout.TabLayout tabs = list.findViewById(com.belrebex.base.R.id.tab_layout);
        assertEquals(list.getString(com.belrebex.base.R.string.notvoted_member_list, "(2)"), tabs.getTabAt(0).getText().toString());
        assertEquals(list.getString(com.belrebex.base.R.string.voted_member_list, "(1)"), tabs.getTabAt(1).getText().toString());
    }

    /** The vote app's list, its "ended" tab: the votes that have ended, from the vote service. */
    @Test
    public void theVoteListsEndedTabShowsTheEndedVotes() throws Exception {
        // An endTime of 5000 ms after the epoch is long past, so vote 9 has ended.
        vote(9L, 5000L);
        android.app.Activity work = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VoteListActivity.start(work);
        VoteListActivity votes = Robolectric.buildActivity(VoteListActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        // Switches to the history tab, which lists only the ended votes.
        votes.findViewById(R.id.tab_history).performClick();
        ListView listed = votes.findViewById(R.id.vote_list);
        waitFor(() -> listed.getCount() == 1);
        // Each row shows the vote's subject in text1.
        assertEquals("Team lunch place", ((TextView) listed.getAdapter().getView(0, null, listed)
                .findViewById(android.R.id.text1)).getText().toString());
    }

    /** The vote list's open tab looks apart: in progress as it opens, ended once tapped. */
    @Test
    public void theVoteListsOpenTabLooksApart() throws Exception {
        vote(9L, 5000L);
        android.app.Activity work = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VoteListActivity.start(work);
        VoteListActivity votes = Robolectric.buildActivity(VoteListActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        TextView progress = votes.findViewById(R.id.tab_progress);
        TextView history = votes.findViewById(R.id.tab_history);
        // The in-progress tab's colour at opening is the selected colour. The history tab must
        // differ from it until it is tapped, and then the two tabs swap.
        int open = progress.getCurrentTextColor();
        org.junit.Assert.assertNotEquals(open, history.getCurrentTextColor());
        history.performClick();
        assertEquals(open, history.getCurrentTextColor());
        org.junit.Assert.assertNotEquals(open, progress.getCurrentTextColor());
        // The list's load is awaited before the test ends, as in showsTheVoteAndKeepsThePick.
        waitFor(() -> ((ListView) votes.findViewById(R.id.vote_list)).getCount() == 1);
    }

    /** Offline, the vote list's tabs show the votes seen before from the phone's store, in progress and ended apart. */
    @Test
    public void offlineTheVoteListsTabsKeepTheVotesInProgressAndEndedApart() throws Exception {
        // One ended vote (9) and one open vote (10, named Friday walk, created later) give each
        // tab exactly one row.
        vote(9L, 5000L);
        Map<String, Object> walk = vote(10L, System.currentTimeMillis() + 3600_000L);
        walk.put("subject", "Friday walk");
        walk.put("createdTime", 2000L);
        android.app.Activity work = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VoteListActivity.start(work);
        VoteListActivity votes = Robolectric.buildActivity(VoteListActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        ListView listed = votes.findViewById(R.id.vote_list);
        // Online, the progress tab lists only the open vote and the history tab lists only the
        // ended one.
        waitFor(() -> listed.getCount() == 1 && "Friday walk".equals(((VoteVo) listed.getItemAtPosition(0)).getSubject()));
        votes.findViewById(R.id.tab_history).performClick();
        waitFor(() -> listed.getCount() == 1 && "Team lunch place".equals(((VoteVo) listed.getItemAtPosition(0)).getSubject()));

        // Clearing the active network takes the phone offline, so the tabs must now list the votes
        // from the local store.
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        votes.findViewById(R.id.tab_progress).performClick();
        waitFor(() -> listed.getCount() == 1 && "Friday walk".equals(((VoteVo) listed.getItemAtPosition(0)).getSubject()));
        votes.findViewById(R.id.tab_history).performClick();
        waitFor(() -> listed.getCount() == 1 && "Team lunch place".equals(((VoteVo) listed.getItemAtPosition(0)).getSubject()));
    }

    /** Lin Wei deletes his own vote from its page's menu: the vote service no longer has it, and the page closes. */
    @Test
    public void itsCreatorDeletesTheVoteFromItsMenu() throws Exception {
        // Re-owned by 501 so that the page offers this user the delete row.
        vote(8L, System.currentTimeMillis() + 3600_000L).put("userId", "501");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActVoteDetail.class).putExtra("voteId", 8L);
        ActVoteDetail screen = Robolectric.buildActivity(ActVoteDetail.class, intent).setup().get();
        deleteFromItsMenu(screen);
        assertEquals(0, server.data().table(VoteService.TABLE).size());
    }

    /** Lin Wei exports his vote from its page's menu: the download opens on a file of the options and their picks. */
    @Test
    public void itsCreatorExportsTheVotesPicks() throws Exception {
        Intent download = export();
        // The download is named after the vote's subject plus .csv.
        assertEquals("Team lunch place.csv", download.getStringExtra("name"));
        String url = download.getStringExtra("url");
        // The file id is the last path segment of the URL. The file lists each option with its
        // number of picks: Noodle bar 0 and Harbour grill 1, because 502 picked index 1.
        assertEquals("Noodle bar,0\nHarbour grill,1\n", new String(stubs.backend.FileServer.content(
                url.substring(url.lastIndexOf('/') + 1)), java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The export opens in the reader once its file is downloaded (the reader read its address's path, never fetched). */
    @Test
    public void theExportOpensInTheReaderDownloaded() throws Exception {
        // A FileServer on port 0 takes any free port. Its URL goes into the system property for
        // the download, and the finally block stops it and clears the property.
        stubs.backend.FileServer files = new stubs.backend.FileServer().start(0);
        System.setProperty(stubs.backend.FileServer.SETTING, files.url());
        try {
            com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity reader = Robolectric.buildActivity(
                    com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity.class, export()).setup().get();
            // The reader fragment replaces the download screen's content once the file has been
            // downloaded.
            waitFor(() -> reader.getSupportFragmentManager().findFragmentById(R.id.download_container)
                    instanceof com.belrebex.qoffice.biz.clouddisk.download.ReaderFragment);
            // The fragment's filePath argument names the file on disk, whose bytes must be the
            // export.
            String path = reader.getSupportFragmentManager().findFragmentById(R.id.download_container).getArguments().getString("filePath");
            assertEquals("Noodle bar,0\nHarbour grill,1\n", new String(java.nio.file.Files.readAllBytes(
                    new java.io.File(path).toPath()), java.nio.charset.StandardCharsets.UTF_8));
        } finally {
            files.stop();
            System.clearProperty(stubs.backend.FileServer.SETTING);
        }
    }

    /** Lin Wei's vote with Chen Yu's pick, exported from its page's menu: the download it opens. */
    private Intent export() throws Exception {
        // The selections are a mutable LinkedHashMap holding 502's pick of index 1.
        Map<String, Object> vote = vote(8L, System.currentTimeMillis() + 3600_000L);
        vote.put("userId", "501");
        vote.put("selections", new LinkedHashMap<>(java.util.Collections.singletonMap("502", Arrays.asList("1"))));
        ActVoteDetail screen = Robolectric.buildActivity(ActVoteDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActVoteDetail.class).putExtra("voteId", 8L)).setup().get();
        waitFor(() -> screen.findViewById(R.id.vote_lsit).getVisibility() == View.VISIBLE);
        screen.findViewById(com.belrebex.base.R.id.btnRight).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ButterKnifeTaps.enable();
        // Export is the second-last row of the menu, and delete is the last.
        menu.getChildAt(menu.getChildCount() - 2).performClick();
        // peekNextStartedActivity leaves the intent in place, so the following get still returns
        // it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A copy of the vote (its page's menu) opens its picker with the vote's members picked: confirmed, it keeps them. */
    @Test
    public void aCopysPickerOpensWithTheVotesMembersPicked() throws Exception {
        ActCreateNewVote copy = copyOfTheVote();
        TextView members = copy.findViewById(R.id.chat3_vote_members);
        // The picker's confirm button is expected to read "OK (2/500)", with the vote's two
        // members picked.
        MeetInviteScreensTest.confirmThePickerAsItOpens(copy, members, "OK (2/500)");
        assertEquals(copy.getString(R.string.chat3_vote_members, 2), members.getText().toString());
    }

    /** A copy's picker names its picked members under their avatars, as a new pick does. */
    @Test
    public void aCopysPickerNamesItsMembers() throws Exception {
        // Syncs the organisation structure, so the picker can show the members' names.
        com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.sync(server);
        ActCreateNewVote copy = copyOfTheVote();
        copy.findViewById(R.id.chat3_vote_members).performClick();
        ViewGroup chips = Robolectric.buildActivity(com.belrebex.qoffice.biz.contacts.SelectPersonActivity.class,
                shadowOf(copy).getNextStartedActivity()).setup().get().findViewById(com.belrebex.base.R.id.recycler_view);
        // The two chips are the vote's attenders, 501 and then 502, in that order.
        waitFor(() -> chips.getChildCount() == 2);
        assertEquals("Lin Wei", ((TextView) chips.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("Chen Yu", ((TextView) chips.getChildAt(1).findViewById(R.id.name_tv)).getText().toString());
    }

    /** Vote 7's page, copied from its menu: the new vote's form. */
    private ActCreateNewVote copyOfTheVote() throws InterruptedException {
        // Vote 7 asks 501 and 502. Its page's copy row, child 1 of the menu, opens the form.
        vote(7L, System.currentTimeMillis() + 3600_000L);
        ActVoteDetail screen = Robolectric.buildActivity(ActVoteDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActVoteDetail.class).putExtra("voteId", 7L)).setup().get();
        waitFor(() -> screen.findViewById(R.id.vote_lsit).getVisibility() == View.VISIBLE);
        screen.findViewById(com.belrebex.base.R.id.btnRight).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ButterKnifeTaps.enable();
        menu.getChildAt(1).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ActCreateNewVote.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    /** Taps delete, the last row of the loaded vote page's menu, and waits for the page to close. */
    private static void deleteFromItsMenu(ActVoteDetail screen) throws InterruptedException {
        waitFor(() -> screen.findViewById(R.id.vote_lsit).getVisibility() == View.VISIBLE);
        screen.findViewById(com.belrebex.base.R.id.btnRight).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The delete row is the menu's last child, and its label is that row's last child.
        ViewGroup delete = (ViewGroup) menu.getChildAt(menu.getChildCount() - 1);
        assertEquals(screen.getString(com.belrebex.base.R.string.vote_delete),
                ((TextView) delete.getChildAt(delete.getChildCount() - 1)).getText().toString());
        ButterKnifeTaps.enable();
        delete.performClick();
        waitFor(screen::isFinishing);
    }

    /**
     * Lin Wei, asked in Chen Yu's vote, deletes it from its page opened from his vote list: the list,
     * listed again as the page closes, no longer has it (a vote made meanwhile shows, so the server was asked).
     */
    @Test
    public void aMemberDeletesAVoteFromHisList() throws Exception {
        // Vote 7 is created by 502, and 501 is asked to vote.
        vote(7L, System.currentTimeMillis() + 3600_000L);
        android.app.Activity work = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VoteListActivity.start(work);
        VoteListActivity votes = Robolectric.buildActivity(VoteListActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        ListView listed = votes.findViewById(R.id.vote_list);
        waitFor(() -> listed.getCount() == 1);
        listed.performItemClick(null, 0, 0);
        ActVoteDetail page = Robolectric.buildActivity(ActVoteDetail.class, shadowOf(votes).getNextStartedActivity()).setup().get();
        // Vote 8 is added after the list has loaded, so it can appear only if the list asks the
        // server again.
        Map<String, Object> walk = vote(8L, System.currentTimeMillis() + 3600_000L);
        walk.put("subject", "Friday walk");
        walk.put("createdTime", 2000L);
        deleteFromItsMenu(page);
        // Once the page closes, the list reloads. Only Friday walk remains, which shows that the
        // server was asked.
        waitFor(() -> listed.getCount() == 1 && "Friday walk".equals(((VoteVo) listed.getItemAtPosition(0)).getSubject()));
    }

    /** A copy made from a vote's page opened from the vote list is listed there when the user comes back to it. */
    @Test
    public void aCopyMadeFromAVotesPageIsOnTheListBehindIt() throws Exception {
        vote(7L, System.currentTimeMillis() + 3600_000L);
        android.app.Activity work = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VoteListActivity.start(work);
        org.robolectric.android.controller.ActivityController<VoteListActivity> list =
                Robolectric.buildActivity(VoteListActivity.class, shadowOf(work).getNextStartedActivity()).setup();
        ListView listed = list.get().findViewById(R.id.vote_list);
        waitFor(() -> listed.getCount() == 1);
        listed.performItemClick(null, 0, 0);
        // The list is paused and stopped, as it would be while the vote page covers it.
        list.pause().stop();
        ActVoteDetail page = Robolectric.buildActivity(ActVoteDetail.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        waitFor(() -> page.findViewById(R.id.vote_lsit).getVisibility() == View.VISIBLE);
        page.findViewById(com.belrebex.base.R.id.btnRight).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ButterKnifeTaps.enable();
        menu.getChildAt(1).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent form = shadowOf(page).getNextStartedActivity();
        ActCreateNewVote copy = Robolectric.buildActivity(ActCreateNewVote.class, form).setup().get();
        // The copy keeps the vote's subject, options and members, so create succeeds with no
        // further input.
        copy.findViewById(R.id.chat3_vote_create).performClick();
        waitFor(copy::isFinishing);
        // The form's result goes back to the page that started it.
        shadowOf(page).receiveResult(form, shadowOf(copy).getResultCode(), shadowOf(copy).getResultIntent());
        // The copy is now the server's second vote.
        waitFor(() -> server.data().table(VoteService.TABLE).size() == 2);
        page.finish();
        // Restarting, starting and resuming the list, as when the user comes back to it, must make
        // it list both votes.
        list.restart().start().resume();
        waitFor(() -> listed.getCount() == 2);
    }
}
