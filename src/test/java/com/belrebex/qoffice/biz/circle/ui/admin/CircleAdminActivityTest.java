/*
 * Drives the circle's admin screens under Robolectric against a BackendServer that
 * WorkCircleActivityTest.startSignedIn starts before each test. Each test seeds server tables with
 * row, opens CircleAdminActivity with openAdmin, taps an entry and uses follow to build the screen
 * that the tap started, so screens open only in the order the app starts them. Checks read both
 * the on-screen lists and the server tables. Forbidden users are rows of GAGS, filter words are
 * rows of SENSITIVE and hidden posters are rows of SHIELD. Because loading is asynchronous, each
 * check waits with waitFor before asserting.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import static com.belrebex.qoffice.biz.circle.WorkCircleActivityTest.confirmDialog;
import static com.belrebex.qoffice.biz.circle.WorkCircleActivityTest.tap;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.circle.WorkCircleActivity;
import com.belrebex.qoffice.biz.circle.WorkCircleActivityTest;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivityTest;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.zendarel.account.AccountManager2;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.WorkCircleService;

/**
 * The circle's admin screens as the feed's header opens them for an admin (CircleAdminActivity.launch): forbidden users
 * (list, lift, add one as the person picker hands him on), filter words (list, add, a duplicate or an over-long
 * one refused, remove) and whose posts are not shown (list, remove, add the people the picker hands back), each
 * kept by the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleAdminActivityTest {
    /**
     * The organisation id shared with WorkCircleActivityTest. row stamps it on every seeded row,
     * and the admin map in the first test is keyed by its string form.
     */
    private static final long ORG = WorkCircleActivityTest.ORG;
    /**
     * Set anew in start for each test, read by row and by the table assertions, and handed to
     * CollectionServiceImplTest.stop in end.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Paired with OpenScreens.destroy in end, so screens built in one test are dealt with
        // before the next one runs.
        OpenScreens.track();
        server = WorkCircleActivityTest.startSignedIn();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        // AccountManager2 is reached through getInstance, so admin rights saved by one test would
        // otherwise still be in place when the next test opens the feed.
        AccountManager2.getInstance().saveOrgAdminMap(null);
        CollectionServiceImplTest.stop(server);
    }

    /**
     * Keys and values alternate, so an odd count fails at keysAndValues[i + 1]. orgId is put
     * first, which means a caller's own "orgId" pair overrides it. For example, row(GAGS, "uid",
     * "502", "desc", "flooding") adds {orgId=ORG, uid=502, desc=flooding} to GAGS and returns that
     * same map.
     */
    private Map<String, Object> row(String table, Object... keysAndValues) {
        Map<String, Object> row = new HashMap<>();
        row.put("orgId", ORG);
        for (int i = 0; i < keysAndValues.length; i += 2) row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        server.data().table(table).add(row);
        return row;
    }

    /**
     * getNextStartedActivity consumes the intent, so a second follow on the same screen needs a
     * new start. The target is built from that very intent so its extras reach it. If nothing was
     * started, next is null and the call fails.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Built with a bare intent and no extras.
     */
    private static CircleAdminActivity openAdmin() {
        return Robolectric.buildActivity(CircleAdminActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleAdminActivity.class)).setup().get();
    }

    /**
     * Fails with a ClassCastException if the view with that id in the row is not a TextView.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) WorkCircleActivityTest.item(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void onlyAnAdminHasTheFeedsAdminEntryAndManagesOthersPosts() throws Exception {
        // A single post by uid 502 gives the feed three rows, with the header at 0 and the post at
        // 1. A non-admin viewer sees neither the header's setting button nor the delete on someone
        // else's post.
        WorkCircleActivityTest.post("502", "Chen Yu", "lunch at noon");
        WorkCircleActivity feed = openFeed();
        RecyclerView list = feed.findViewById(R.id.rv_list);
        OrgStructActivityTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, WorkCircleActivityTest.item(list, 0).findViewById(R.id.setting_btn).getVisibility());
        assertEquals(View.GONE, WorkCircleActivityTest.item(list, 1).findViewById(R.id.tv_delete).getVisibility());

        // Lin Wei made an admin of her organisation
        AdminInfo admin = new AdminInfo();
        // Role 1 is set as given. The map's key is String.valueOf(ORG) because the saved map is
        // keyed by the organisation as a string.
        admin.setUid("501");
        admin.setRoles(new ArrayList<>(Arrays.asList(1)));
        Map<String, List<AdminInfo>> admins = new HashMap<>();
        admins.put(String.valueOf(ORG), new ArrayList<>(Arrays.asList(admin)));
        AccountManager2.getInstance().saveOrgAdminMap(admins);
        // A second feed is built because the first one was created before the admin map held any
        // rights. This one must show both the delete and the setting entry.
        WorkCircleActivity managed = openFeed();
        RecyclerView rows = managed.findViewById(R.id.rv_list);
        OrgStructActivityTest.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, WorkCircleActivityTest.item(rows, 1).findViewById(R.id.tv_delete).getVisibility());
        View setting = WorkCircleActivityTest.item(rows, 0).findViewById(R.id.setting_btn);
        assertEquals(View.VISIBLE, setting.getVisibility());
        tap(setting);
        // The admin screen's start is read from the application's shadow, not from the feed's
        // shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CircleAdminActivity.class.getName(), next.getComponent().getClassName());
    }

    private static WorkCircleActivity openFeed() {
        return Robolectric.buildActivity(WorkCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkCircleActivity.class)).setup().get();
    }

    @Test
    public void listsLiftsAndAddsForbiddenUsers() throws Exception {
        // endTime is one day ahead (86,400,000 ms), so the forbidding is still in force when the
        // list loads.
        row(WorkCircleService.GAGS, "uid", "502", "desc", "flooding", "endTime", System.currentTimeMillis() + 86_400_000L);

        CircleAdminActivity admin = openAdmin();
        tap(admin.findViewById(R.id.forbidden_user_layout));
        ForbidMainActivity forbidden = follow(admin, ForbidMainActivity.class);
        RecyclerView list = forbidden.findViewById(R.id.rv_forbid_users);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Chen Yu", text(list, 0, R.id.tv_name));
        assertEquals("flooding", text(list, 0, R.id.tv_content));

        tap(WorkCircleActivityTest.item(list, 0).findViewById(R.id.bt_remove));
        confirmDialog();
        // Waits on the table first, so the lift is known to have reached the server before the
        // list is checked to be empty.
        waitFor(() -> server.data().table(WorkCircleService.GAGS).isEmpty());
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        // the person picker hands the chosen user on to the add screen
        AddForbidUserActivity.launch(forbidden, new UserVo(502L, "Chen Yu"));
        AddForbidUserActivity add = follow(forbidden, AddForbidUserActivity.class);
        assertEquals("Chen Yu", ((TextView) add.findViewById(com.belrebex.base.R.id.tv_name)).getText().toString());
        ((EditText) add.findViewById(R.id.et_desc)).setText("spam links");
        // before is taken ahead of the tap, so it gives the lower bound: 30 × 86,400,000 =
        // 2,592,000,000 ms added to before, minus 1,000 ms of tolerance.
        long before = System.currentTimeMillis();
        tap(add.findViewById(R.id.right_tv));
        waitFor(() -> server.data().table(WorkCircleService.GAGS).size() == 1);
        Map<String, Object> gag = server.data().table(WorkCircleService.GAGS).get(0);
        assertEquals("502", gag.get("uid"));
        assertEquals("spam links", gag.get("desc"));
        // thirty days by default
        assertTrue(((Number) gag.get("endTime")).longValue() >= before + 2592000000L - 1000);
        // peekNextStartedActivity leaves the intent in place. Saving must end with the add screen
        // starting ForbidMainActivity.
        waitFor(() -> {
            Intent next = shadowOf(add).peekNextStartedActivity();
            return next != null && ForbidMainActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void aUserForbiddenShowsOnTheListAlreadyOpen() throws Exception {
        CircleAdminActivity admin = openAdmin();
        tap(admin.findViewById(R.id.forbidden_user_layout));
        Intent listIntent = shadowOf(admin).getNextStartedActivity();
        // The controller is kept, not just the activity, so that newIntent can deliver a later
        // intent to this same list screen.
        org.robolectric.android.controller.ActivityController<ForbidMainActivity> open =
                Robolectric.buildActivity(ForbidMainActivity.class, listIntent).setup();
        RecyclerView list = open.get().findViewById(R.id.rv_forbid_users);
        // The list starts empty here because this test seeds no GAGS rows.
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        AddForbidUserActivity.launch(open.get(), new UserVo(502L, "Chen Yu"));
        AddForbidUserActivity add = follow(open.get(), AddForbidUserActivity.class);
        tap(add.findViewById(R.id.right_tv));
        // Waits until saving has started the next screen, then takes that intent.
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent back = shadowOf(add).getNextStartedActivity();
        // the list is one a task: the system clears the add screen above it and hands it the intent
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication()
                .getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // Delivers the returned intent to the list that is already open, as the single-task launch
        // mode checked above implies. The list must reload from one row to... more precisely from
        // zero rows to one.
        open.newIntent(back);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Chen Yu", text(list, 0, R.id.tv_name));
    }

    @Test
    public void aUserLiftedAfterTheListReloadedIsPickedAgainWithoutBeingCalledMuted() throws Exception {
        row(WorkCircleService.GAGS, "uid", "502", "desc", "flooding", "endTime", System.currentTimeMillis() + 86_400_000L);
        OrgStructActivityTest.sync(server);
        CircleAdminActivity admin = openAdmin();
        tap(admin.findViewById(R.id.forbidden_user_layout));
        Intent listIntent = shadowOf(admin).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<ForbidMainActivity> open =
                Robolectric.buildActivity(ForbidMainActivity.class, listIntent).setup();
        RecyclerView list = open.get().findViewById(R.id.rv_forbid_users);
        // The list first shows only uid 502's forbidding.
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // Zhao Min forbidden meanwhile: the list handed the intent again (as after an add) loads again; then Chen
        // Yu's forbidding is lifted
        row(WorkCircleService.GAGS, "uid", "601", "desc", "spam", "endTime", System.currentTimeMillis() + 86_400_000L);
        // Re-delivering the list's own start intent must trigger a reload, which picks up the row
        // for uid 601 and brings the count to 2.
        open.newIntent(listIntent);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Row order is not relied on. The index is 0 if row 0 shows uid 502's name, otherwise 1.
        int chen = "Chen Yu".equals(text(list, 0, R.id.tv_name)) ? 0 : 1;
        tap(WorkCircleActivityTest.item(list, chen).findViewById(R.id.bt_remove));
        confirmDialog();
        // Only uid 601's row should remain after the lift is confirmed.
        waitFor(() -> server.data().table(WorkCircleService.GAGS).size() == 1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // picked to be forbidden again, he goes straight to the add screen: no "already muted" question
        tap(open.get().findViewById(com.belrebex.base.R.id.add_layout));
        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class,
                shadowOf(open.get()).getNextStartedActivity()).setup().get();
        ListView top = picker.findViewById(com.belrebex.base.R.id.listview);
        // Waits for the "Sales" department row, then descends into it through its department_next
        // button.
        waitFor(() -> SelectPersonActivityTest.row(top, "Sales") >= 0);
        top.getAdapter().getView(SelectPersonActivityTest.row(top, "Sales"), null, top).findViewById(R.id.department_next).performClick();
        // The picker puts a new ListView in place for the department, so the wait requires a view
        // other than top before it looks for the person.
        waitFor(() -> {
            ListView shown = picker.findViewById(com.belrebex.base.R.id.listview);
            return shown != top && shown != null && SelectPersonActivityTest.row(shown, "Chen Yu") >= 0;
        });
        ListView sales = picker.findViewById(com.belrebex.base.R.id.listview);
        ButterKnifeTaps.enable();
        sales.getAdapter().getView(SelectPersonActivityTest.row(sales, "Chen Yu"), null, sales).performClick();
        // Picking the person must lead straight to AddForbidUserActivity, with no question asked
        // first.
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertTrue("asked whether to change his muting", next != null);
        assertEquals(AddForbidUserActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aUserForbiddenForEverIsShownInForceAndLiftedOnlyWhenConfirmed() throws Exception {
        // An endTime of -1 is the forbidding with no end that the test checks is shown as the
        // forever string.
        row(WorkCircleService.GAGS, "uid", "502", "desc", "flooding", "endTime", -1L);

        CircleAdminActivity admin = openAdmin();
        tap(admin.findViewById(R.id.forbidden_user_layout));
        ForbidMainActivity forbidden = follow(admin, ForbidMainActivity.class);
        RecyclerView list = forbidden.findViewById(R.id.rv_forbid_users);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = WorkCircleActivityTest.item(list, 0);
        assertEquals(forbidden.getString(R.string.forever), text(list, 0, R.id.tv_deadline));
        // not dimmed as a forbidding that has ended
        assertEquals(1f, row.getAlpha(), 0f);

        tap(row.findViewById(R.id.bt_remove));
        // After 300 ms the row is still there, so the remove tap alone sends nothing. Only
        // confirmDialog lifts it.
        Thread.sleep(300);
        assertEquals(1, server.data().table(WorkCircleService.GAGS).size());
        confirmDialog();
        waitFor(() -> server.data().table(WorkCircleService.GAGS).isEmpty());
    }

    @Test
    public void listsAddsAndRemovesFilterWords() throws Exception {
        row(WorkCircleService.SENSITIVE, "word", "spam");

        CircleAdminActivity admin = openAdmin();
        tap(admin.findViewById(R.id.add_word_layout));
        FilterWordsAdminActivity words = follow(admin, FilterWordsAdminActivity.class);
        RecyclerView list = words.findViewById(R.id.word_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The count line is the filter_words string formatted with "1" as a string argument.
        assertEquals(words.getString(R.string.filter_words, "1"),
                ((TextView) words.findViewById(R.id.tv_word_count)).getText().toString());

        tap(words.findViewById(com.belrebex.base.R.id.add_layout));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText(" scam ");
        confirmDialog();
        waitFor(() -> server.data().find(WorkCircleService.SENSITIVE, "word", "scam").size() == 1);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("scam", text(list, 0, R.id.tv_filter_word));

        // a word already there, or longer than ten characters, is refused and nothing is sent
        tap(words.findViewById(com.belrebex.base.R.id.add_layout));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("spam");
        confirmDialog();
        assertEquals(words.getString(R.string.circle_word_exist), ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("advertisements");
        confirmDialog();
        assertEquals(words.getString(R.string.filter_word_too_long), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        Thread.sleep(200);
        // After 200 ms the table still holds only "spam" and "scam", which shows that neither
        // refused word was sent.
        assertEquals(2, server.data().table(WorkCircleService.SENSITIVE).size());

        // Position 1 holds "spam", because "scam" was added at position 0. The tap and the
        // confirmation remove it.
        tap(WorkCircleActivityTest.item(list, 1));
        confirmDialog();
        waitFor(() -> server.data().find(WorkCircleService.SENSITIVE, "word", "spam").isEmpty());
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(words.getString(R.string.filter_words, "1"),
                ((TextView) words.findViewById(R.id.tv_word_count)).getText().toString());
    }

    @Test
    public void listsAndRemovesWhosePostsAreNotShown() throws Exception {
        // One department row and one user row. The list must show the user, by name, at position
        // 1.
        row(WorkCircleService.SHIELD, "kind", "dept", "id", "11");
        row(WorkCircleService.SHIELD, "kind", "user", "id", "502");

        CircleAdminActivity admin = openAdmin();
        tap(admin.findViewById(R.id.circle_restrict_layout));
        CircleRestrictActivity restrict = follow(admin, CircleRestrictActivity.class);
        RecyclerView list = restrict.findViewById(R.id.rv_restrict);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Chen Yu", text(list, 1, com.belrebex.base.R.id.tv_name));

        tap(WorkCircleActivityTest.item(list, 1));
        confirmDialog();
        waitFor(() -> server.data().table(WorkCircleService.SHIELD).size() == 1);
        // The department row with id 11 must be the one left.
        List<Map<String, Object>> left = server.data().table(WorkCircleService.SHIELD);
        assertEquals("dept", left.get(0).get("kind"));
        assertEquals("11", left.get(0).get("id"));
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // the people the picker hands back are added to whose posts are not shown
        Intent picked = new Intent();
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(new UserVo(601L, "Zhao Min"))));
        // Calls onActivityResult directly with request 1001 and a "userList" extra, as the picker
        // would hand it back. This must add a SHIELD row for uid 601 and keep the department row.
        restrict.onActivityResult(1001, Activity.RESULT_OK, picked);
        waitFor(() -> server.data().table(WorkCircleService.SHIELD).size() == 2);
        assertEquals(1, server.data().find(WorkCircleService.SHIELD, "id", "601").size());
        assertEquals(1, server.data().find(WorkCircleService.SHIELD, "id", "11").size());
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }
}
