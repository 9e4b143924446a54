/*
 * Robolectric tests of SelectPersonActivity in several launch modes. The modes are picking from an
 * organisation's department tree, adding a colleague to a department, picking from a chat group or
 * the friends list for the admin's new-member form, and browsing business cards served by a
 * separate card server. Each test opens a caller, captures the intent it started and opens the
 * picker with it. The picker swaps a new list in under the shared listview id as it changes pages,
 * so waits compare against the previous list. Opened controllers collect in screens and extra
 * cleanups in stops; end runs both before clearing preferences and stopping the backend.
 */
package com.belrebex.qoffice.biz.contacts;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.ORG;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.admin.ui.AddUserActivity;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.friends.FriendRequestsTest;
import com.belrebex.qoffice.biz.friends.data.impl.FriendManagerImpl;
import com.zendarel.remote.CollectionServiceImplTest;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.uban.ApiConfig;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.ChatService;
import stubs.backend.services.FriendCenterService;
import stubs.cards.CardServer;

/**
 * The person picker as a screen of the app starts it for one organisation (startForOrg): a department opened, a
 * colleague picked, the choice handed back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPersonActivityTest {
    /**
     * Controllers created by open, destroyed in order in end.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Cleanups that individual tests register, such as restoring the card base url or clearing the
     * friends cache; end runs them after the screens are destroyed.
     */
    private final List<Runnable> stops = new ArrayList<>();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // a fresh account's preferences (they outlive a test: the card list kept there is read before the server's)
        PreferenceUtils.getInstance().clear();
        // A signed-in backend whose organisation contacts are already synced locally; the
        // department pages read these.
        server = OrgStructActivityTest.startSignedInAndSynced();
        // The tests call enable again before later taps on bound views, not only here.
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        // the screens go as the app closes them: what they registered would outlive the test
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        // Runs after every screen is destroyed, so the settings these restore are not changed
        // under a live screen.
        for (Runnable stop : stops) stop.run();
        // the account's preferences go with it (a later test class's would be read from them)
        PreferenceUtils.getInstance().clear();
        CollectionServiceImplTest.stop(server);
    }

    /**
     * Returns the position of the first item whose department name or user name equals name,
     * checking the department first. It returns -1 when nothing matches, and the waits treat that
     * as not loaded yet. Every item is cast to OrgViewItem, so only lists holding that type can be
     * passed.
     */
    public static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            OrgViewItem item = (OrgViewItem) list.getAdapter().getItem(i);
            if (item.branchVo != null && name.equals(item.branchVo.name)) return i;
            if (item.userVo != null && name.equals(item.userVo.name)) return i;
        }
        return -1;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void picksAColleagueInADepartmentAndHandsHimBack() throws Exception {
        Activity caller = open(Activity.class, null);
        SelectPersonActivity.startForOrg(caller, 1, 10, 0, ORG, "Harbour Works Ltd", 1, null, 1001);
        // startForOrg starts the picker for a result, so its intent is read from the caller's
        // for-result record.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        SelectPersonActivity activity = open(SelectPersonActivity.class, intent);

        ListView top = activity.findViewById(com.belrebex.base.R.id.listview);
        // Polls until the department tree has loaded the Sales row.
        waitFor(() -> row(top, "Sales") >= 0);
        // Opens the department through the row's next arrow rather than the row itself, on a row
        // view built fresh from the adapter.
        top.getAdapter().getView(row(top, "Sales"), null, top).findViewById(R.id.department_next).performClick();

        // Opening a department puts a new list under the same id, so the wait needs a non-null
        // list that differs from top and already holds the colleague.
        waitFor(() -> {
            ListView list = activity.findViewById(com.belrebex.base.R.id.listview);
            return list != top && list != null && row(list, "Chen Yu") >= 0;
        });
        ListView sales = activity.findViewById(com.belrebex.base.R.id.listview);
        ButterKnifeTaps.enable();
        // Clicking the built row view selects the colleague; the confirm key's text then counts
        // the pick.
        sales.getAdapter().getView(row(sales, "Chen Yu"), null, sales).performClick();
        // the confirm key counts the pick against the most allowed
        assertEquals("OK (1/10)", ((android.widget.TextView) activity.findViewById(R.id.btn_confirm)).getText().toString());
        ButterKnifeTaps.enable();
        activity.findViewById(R.id.btn_confirm).performClick();

        // Confirming finishes the picker with RESULT_OK and the picked users under ret_data, read
        // back through IntentWrapper.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        List<UserVo> picked = (List<UserVo>) IntentWrapper.getExtra(shadowOf(activity).getResultIntent(), "ret_data");
        assertEquals(1, picked.size());
        assertEquals("Chen Yu", picked.get(0).name);
        assertEquals(Long.valueOf(502L), picked.get(0).uid);
    }

    /** The add-member sheet's "from contacts": a colleague taken into Engineering keeps his title there. */
    @Test
    public void aColleagueAddedToADepartmentFromTheContactsKeepsHisTitle() throws Exception {
        // Gives the colleague's server row a title and syncs it, then waits with a limit of 600
        // until the local contacts database has the title, so that the pick carries it.
        server.data().first("users", "uid", "502").put("title", "Sales Lead");
        OrgStructActivityTest.sync(server);
        waitFor(() -> "Sales Lead".equals(com.belrebex.component.AppContext.getInstance().getContactsDbManager()
                .getUserVosByUid(502).get(0).title), 600);
        Activity caller = open(Activity.class, null);
        // This launch is a plain start, not for a result; afterwards the test looks for a server
        // row with deptId 11.
        SelectPersonActivity.startWithAddTo(caller, 20, 2, 50, 1, 17, ORG, 11, "Engineering");
        SelectPersonActivity activity = open(SelectPersonActivity.class, shadowOf(caller).getNextStartedActivity());
        ButterKnifeTaps.enable();
        ((android.view.ViewGroup) activity.findViewById(R.id.org_container)).getChildAt(0).performClick();

        waitFor(() -> shown(activity) != null && row(shown(activity), "Sales") >= 0);
        ListView top = shown(activity);
        top.getAdapter().getView(row(top, "Sales"), null, top).findViewById(R.id.department_next).performClick();
        waitFor(() -> shown(activity) != top && shown(activity) != null && row(shown(activity), "Chen Yu") >= 0);
        ListView sales = shown(activity);
        ButterKnifeTaps.enable();
        sales.getAdapter().getView(row(sales, "Chen Yu"), null, sales).performClick();
        ButterKnifeTaps.enable();
        activity.findViewById(R.id.btn_confirm).performClick();

        // The picker finishes only after the add; the wait passes 200 as its limit.
        waitFor(activity::isFinishing, 200);
        Map<String, Object> added = null;
        // One uid can have several user rows. The row with deptId 11 is the new membership, and
        // its deptId is compared as a string whatever type it is stored as.
        for (Map<String, Object> u : server.data().find("users", "uid", "502")) {
            if ("11".equals(String.valueOf(u.get("deptId")))) added = u;
        }
        assertEquals("Sales Lead", added.get("title"));
    }

    /** The picker's list on screen (its groups page, then the group's members). */
    private static ListView shown(Activity picker) {
        // Looked up again on each call because the picker replaces the list as it changes pages.
        return picker.findViewById(com.belrebex.base.R.id.listview);
    }

    /** The admin's new-member form takes a colleague from one of Lin Wei's groups: the group's members are listed. */
    @Test
    public void picksAColleagueFromAGroupForTheNewMemberForm() throws Exception {
        // A chat group of two members, one of them the colleague, put in the groups table keyed by
        // cid.
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("cid", 4301L);
        group.put("name", "Quay project");
        group.put("creator", "502");
        group.put("members", new ArrayList<Object>(Arrays.asList("502", "501")));
        server.data().put(ChatService.GROUPS, "cid", group);
        AddUserActivity add = open(AddUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddUserActivity.class).putExtra("orgId", ORG));
        // Tapping the phone-pick layout starts the picker for a result; the same intent is used
        // later to deliver the result back to the form.
        add.findViewById(R.id.select_phone_layout).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectPersonActivity picker = open(SelectPersonActivity.class, pick);
        ButterKnifeTaps.enable();
        picker.findViewById(R.id.group_entry).performClick();
        // The groups page is expected to hold only the seeded group.
        waitFor(() -> shown(picker) != null && shown(picker).getCount() == 1);
        ListView groups = shown(picker);
        // performItemClick fires the list's item listener, which clicking a detached row view
        // would not.
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);

        waitFor(() -> shown(picker) != groups && shown(picker).getCount() == 2);
        ListView members = shown(picker);
        // The test does not rely on the members' order: the colleague's index, 0 or 1, is found by
        // name.
        int chen = ((UserVo) members.getItemAtPosition(0)).name.equals("Chen Yu") ? 0 : 1;
        members.performItemClick(members.getAdapter().getView(chen, null, members), chen, 0);
        // In this mode a single item click finishes the picker, with no confirm step.
        assertTrue(picker.isFinishing());
        // Delivers the picker's result to the form as the system would; the form then fills the
        // name and phone fields from it.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Chen Yu", ((EditText) add.findViewById(R.id.name_et)).getText().toString());
        assertEquals("13800000002", ((EditText) add.findViewById(R.id.phone_et)).getText().toString());
    }

    /** The new-member form's picker, its friends entry tapped: Lin Wei's friend Zhao Min, not Chen Yu, whose request waits. */
    @Test
    public void theFriendsEntryListsTheFriendsNotTheRequests() throws Exception {
        // Seeds a pending friend request from the colleague and a separate confirmed friendship
        // for the signed-in user, so the friends page should show one user.
        FriendRequestsTest.requestFromChenYu(server);
        Map<String, Object> friend = new LinkedHashMap<>();
        friend.put("uid", "501");
        friend.put("friendUid", "601");
        server.data().table(FriendCenterService.FRIENDS).add(friend);
        // the friends the repository keeps in memory (it outlives a test) go with the account
        stops.add(() -> ((List<?>) ReflectionHelpers.getStaticField(FriendManagerImpl.class, "cachedFriends")).clear());
        AddUserActivity add = open(AddUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddUserActivity.class).putExtra("orgId", ORG));
        add.findViewById(R.id.select_phone_layout).performClick();
        SelectPersonActivity picker = open(SelectPersonActivity.class, shadowOf(add).getNextStartedActivityForResult().intent);
        ButterKnifeTaps.enable();
        picker.findViewById(R.id.friend_entry).performClick();

        waitFor(() -> shown(picker) != null && shown(picker).getCount() == 1);
        assertEquals("Zhao Min", ((UserVo) shown(picker).getItemAtPosition(0)).name);
    }

    /** The business-card picker as the add-member page opens it (its card entry), the user's cards on the card service. */
    private ListView openCardPicker(String... names) throws Exception {
        // Points ApiConfig.BASE_URL at a card server on a free port; the stops entry puts the old
        // url back and stops the server.
        CardServer cards = new CardServer().start(0);
        String api = ApiConfig.BASE_URL;
        ApiConfig.BASE_URL = cards.url();
        stops.add(() -> {
            ApiConfig.BASE_URL = api;
            cards.stop();
        });
        // Each card uses its name as its id and is stored under holder 501, the signed-in user.
        for (String name : names) {
            JsonObject card = new JsonObject();
            card.addProperty("cardId", name);
            card.addProperty("name", name);
            cards.holderOf("501").cards.put(name, card);
        }
        Activity caller = open(Activity.class, null);
        SelectPersonActivity.startWithNeedType(caller, 1024, 1, 0, 63, 10000);
        SelectPersonActivity picker = open(SelectPersonActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent);
        picker.findViewById(R.id.card_entry).performClick();
        // Polls until the card list has one row for each given name.
        waitFor(() -> {
            ListView list = picker.findViewById(com.belrebex.base.R.id.listview);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == names.length;
        });
        return picker.findViewById(com.belrebex.base.R.id.listview);
    }

    /** The business-card picker lists the cards by name under one header a letter. */
    @Test
    public void theCardPickerListsTheCardsByNameUnderTheirLetters() throws Exception {
        // The names are given out of order; the list is expected to sort them and show a header
        // only on the first name of each letter.
        ListView list = openCardPicker("Bo Ya", "Chen Hao", "Bai Yun");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TextView header = list.getAdapter().getView(i, null, list).findViewById(R.id.section_tv);
            // A row with a visible header contributes the header text and a space before the name;
            // a row without one contributes only the name.
            shown.add((header.getVisibility() == android.view.View.VISIBLE ? header.getText() + " " : "")
                    + ((UserVo) list.getAdapter().getItem(i)).name);
        }
        assertEquals("[B Bai Yun, Bo Ya, C Chen Hao]", shown.toString());
    }

    /** Scrolled into the B cards (B lit on the letter bar), a tap on B brings the list back to the first B card. */
    @Test
    public void tappingTheLitLetterGoesToTheStartOfItsCards() throws Exception {
        // Eleven cards, enough for the list to scroll; the first four start with B.
        ListView list = openCardPicker("Ba Te", "Bai Yun", "Bo Ya", "Bu Yi", "Chen Hao", "Cui Jian", "Du Fu", "Fang Yi",
                "Gao Ming", "He Ping", "Jin Lu");
        // Position 2 lies among the B cards, so the letter bar lights B.
        list.setSelection(2);
        settle(list);
        LetterView bar = ((View) list.getParent()).findViewById(R.id.letter);
        // y is the middle of the second of 27 equal bands of the bar's height. For a height of
        // 270, 270 × 1.5 / 27 = 15, which lies between 10 and 20; the test takes that band as B.
        float b = bar.getHeight() * 1.5f / 27;
        // A down and an up at the same point form a tap at x 5.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, b, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, b, 0));
        settle(list);
        // Position 0 is the first B card, which is also the first card in the list.
        assertEquals(0, list.getFirstVisiblePosition());
    }

    /** The list laid out again, as the next frame does. */
    private static void settle(ListView list) {
        // Measures at the current size and lays out within the current bounds, so a pending
        // selection or scroll takes effect without a real frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }
}
