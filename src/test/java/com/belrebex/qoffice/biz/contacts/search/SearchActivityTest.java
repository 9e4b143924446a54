package com.belrebex.qoffice.biz.contacts.search;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.ORG;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.component.aace.packer.PackerUtils;
import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivityTest;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest;
import com.belrebex.qoffice.biz.openaccount.OpenAccountDetailActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.vote.votelist.VoteListActivity;
import com.belrebex.qoffice.biz.work.MoreToolsActivity;
import com.zendarel.account.AccountManager2;
import com.zendarel.indexmanager.IndexManager;
import com.zendarel.repo.RepoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.NewEnterpriseServeService;
import stubs.backend.services.OpenAccountService;

/**
 * The organisation's search, as the org tree's search button opens it: by name, by pinyin, by number; the more
 * tools' search of the apps and the main screen's search of the service numbers, their rows opened.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = OrgStructActivityTest.startSignedIn();
        member("503", "13800000005", "\u9648\u5b87\u822a", "12");
        // Key accounts, a department of Sales, with its member Zhou Kai
        Map<String, Object> dept = new LinkedHashMap<>();
        dept.put("deptId", "13");
        dept.put("orgId", "1001");
        dept.put("name", "Key accounts");
        dept.put("parentId", "12");
        server.data().table("departments").add(dept);
        member("504", "13800000006", "Zhou Kai", "13");
        OrgStructActivityTest.sync(server);
        ButterKnifeTaps.enable();
    }

    /** A member of the organisation on the server; the next sync brings him. */
    private void member(String uid, String mobile, String name, String deptId) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", uid);
        row.put("mobile", mobile);
        row.put("name", name);
        row.put("orgId", "1001");
        row.put("deptId", deptId);
        server.data().table("users").add(row);
    }

    @After
    public void end() {
        // the screens go as the app closes them: what they registered would outlive the test
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        AccountManager2.getInstance().setLogin(false);
        // the followed accounts are kept in the account's preferences
        AppContext.getInstance().getOpenAccountDao().removeAccount("oa-31");
        AppContext.getInstance().getOpenAccountDao().removeAccount("oa-32");
        // the group's conversation is kept in the repository, which outlives a test
        MessageFragmentTest.stop(server);
    }

    private static List<String> names(SearchActivity activity) {
        ListView list = activity.findViewById(R.id.global_search_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SearchResult && ((SearchResult) item).user != null) {
                names.add(((SearchResult) item).user.name);
            }
        }
        return names;
    }

    /** Types the keyword and waits for the results of that keyword. */
    private static void search(SearchActivity activity, String keyword, String expected) throws InterruptedException {
        EditText edit = activity.findViewById(com.belrebex.base.R.id.et_search);
        edit.setText(keyword);
        try {
            waitFor(() -> expected.equals(names(activity).toString()));
        } finally {
            assertEquals(expected, names(activity).toString());
        }
    }

    /** Taps the nth row of the given result type and answers the screen that opens. */
    private static Intent tap(SearchActivity activity, int type, int nth) {
        ListView list = activity.findViewById(R.id.global_search_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SearchResult) list.getAdapter().getItem(i)).resultType == type && nth-- == 0) {
                int row = i + list.getHeaderViewsCount();
                list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            }
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int count(SearchActivity activity, int type) {
        ListView list = activity.findViewById(R.id.global_search_listview);
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SearchResult) list.getAdapter().getItem(i)).resultType == type) n++;
        }
        return n;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** The search as the org tree's search button opens it. */
    private SearchActivity openFromTheTree() {
        Intent top = new Intent(RuntimeEnvironment.getApplication(), OrgStructActivity.class);
        top.putExtra("orgId", ORG);
        top.putExtra("departmentId", 0L);
        top.putExtra("name", "");
        OrgStructActivity org = open(OrgStructActivity.class, top);
        org.findViewById(com.belrebex.base.R.id.img_search).performClick();
        Intent intent = shadowOf(org).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return open(SearchActivity.class, intent);
    }

    @Test
    public void findsColleaguesByNamePinyinAndNumber() throws Exception {
        SearchActivity activity = openFromTheTree();

        // the name, and the pinyin of 陈 (chen)
        search(activity, "Chen", "[Chen Yu, \u9648\u5b87\u822a]");

        // the pinyin's initials
        search(activity, "cyh", "[\u9648\u5b87\u822a]");

        search(activity, "13800000002", "[Chen Yu]");

        ListView list = activity.findViewById(R.id.global_search_listview);
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("UID"));
    }

    /** The more tools' search lists each app in a row (type 23): a tap opens the app and keeps it in the search's history. */
    @Test
    public void theMoreToolsSearchOpensEachAppTapped() throws Exception {
        Map<String, Object> rules = new LinkedHashMap<>(server.data().table(NewEnterpriseServeService.TABLE).get(0));
        rules.put("appId", "7");
        rules.put("shortCutId", 7L);
        rules.put("name", "Voting rules");
        rules.put("targetType", "2");
        rules.put("target", "http://127.0.0.1/voting-rules");
        server.data().table(NewEnterpriseServeService.TABLE).add(rules);
        // the main screen stores the organisation's service apps at its start
        AccountManager2.getInstance().setLogin(true);
        MainActivity main = open(MainActivity.class, null);
        waitFor(() -> AppContext.getInstance().getAppInfoManager().loadServerInfo().ctServerInfo.size() == 2);
        MoreToolsActivity more = open(MoreToolsActivity.class, null);
        shadowOf(more).clearNextStartedActivities();
        more.findViewById(R.id.search_fi).performClick();
        SearchActivity activity = open(SearchActivity.class, shadowOf(more).getNextStartedActivity());
        EditText edit = activity.findViewById(com.belrebex.base.R.id.et_search);
        edit.setText("vot");
        waitFor(() -> count(activity, 23) == 2);

        assertEquals(VoteListActivity.class.getName(), tap(activity, 23, 0).getComponent().getClassName());
        Intent page = tap(activity, 23, 1);
        assertEquals("http://127.0.0.1/voting-rules", page.getStringExtra("url"));
        // kept in the history the main screen's search shows, the last opened first
        main.findViewById(R.id.search).performClick();
        ViewGroup history = open(SearchActivity.class, shadowOf(main).getNextStartedActivity()).findViewById(R.id.flow_app_history);
        assertEquals(2, history.getChildCount());
        assertEquals("Voting rules", ((TextView) history.getChildAt(0).findViewById(R.id.app_text)).getText().toString());
    }

    /** Two followed service numbers are listed by the main screen's search (type 27); a tap opens that one's chat. */
    @Test
    public void aListedServiceNumberOpensItsChat() throws Exception {
        AccountManager2.getInstance().setLogin(true);
        MainActivity main = open(MainActivity.class, null);
        for (String[] account : new String[][]{{"oa-31", "Harbour News"}, {"oa-32", "Harbour Ferries"}}) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("openId", account[0]);
            row.put("name", account[1]);
            server.data().table(OpenAccountService.ACCOUNTS).add(row);
            OpenAccountDetailActivity.launch(main, account[0]);
            OpenAccountDetailActivity detail = open(OpenAccountDetailActivity.class, shadowOf(main).getNextStartedActivity());
            TextView name = detail.findViewById(R.id.as_name);
            waitFor(() -> account[1].equals(name.getText().toString()));
            detail.findViewById(R.id.ib_submit).performClick();
            waitFor(() -> AppContext.getInstance().getOpenAccountDao().getAccount(account[0]) != null);
        }
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.search).performClick();
        SearchActivity activity = open(SearchActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) activity.findViewById(com.belrebex.base.R.id.et_search)).setText("Harbour");
        waitFor(() -> count(activity, 27) == 2);

        Intent chat = tap(activity, 27, 1);
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("oa-32", chat.getStringExtra(ChatDetailActivity.EXTRA_CID));
        assertEquals(3, chat.getIntExtra(ChatDetailActivity.EXTRA_TYPE, 0));
    }

    /**
     * Chen Yu is in the group Quay project, where he wrote a message with his name: the search of "Chen" lists him, the
     * group (by its member) and the chat record, each row with its name (the group's avatar keeps its own ids); the
     * record opens the group's chat on the message.
     */
    @Test
    public void aWordListsThePersonHisGroupAndTheChatRecord() throws Exception {
        String[] gid = new String[1];
        RepoProvider.getInstance().getImRepo().createGroup(Arrays.asList(new UserVo(502, "Chen Yu"), new UserVo(501, "Lin Wei")),
                "Quay project", 0, 0L, new DataCallback<String>(null) {
                    @Override
                    protected void onDataSuccess(String cid) {
                        gid[0] = cid;
                    }
                });
        waitFor(() -> gid[0] != null);
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setMessage("Chen brings the plans".getBytes());
        message.setUserName("Chen Yu");
        server.push("GroupChat", "notifyMsg", Long.parseLong(gid[0]), "502", 1, PackerUtils.pack(message), false, 9301L,
                System.currentTimeMillis(), false);
        waitFor(() -> IndexManager.getInstance().getGroupEntry().getBuilder().search("Chen").isFound()
                && IndexManager.getInstance().getGroupMessageEntry().getBuilder().search("Chen").isFound());

        SearchActivity activity = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        search(activity, "Chen", "[Chen Yu, \u9648\u5b87\u822a]");
        waitFor(() -> count(activity, 7) == 1 && count(activity, 11) == 1);
        ListView list = activity.findViewById(R.id.global_search_listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            int type = ((SearchResult) list.getAdapter().getItem(i)).resultType;
            if (type == 1 || type == 7 || type == 11) {
                View row = list.getAdapter().getView(i, null, list);
                rows.add(type + " " + ((TextView) row.findViewById(R.id.tv_title)).getText());
            }
        }
        assertEquals("[1 Chen Yu, 1 \u9648\u5b87\u822a, 7 Quay project, 11 Quay project]", rows.toString());

        ChatDetailActivity chat = open(ChatDetailActivity.class, tap(activity, 11, 0));
        waitFor(() -> ChatDetailActivityTest.shows(chat, "Chen brings the plans"));
    }

    /** The group's row, shown again for a word of its name alone, no longer lists the member the earlier word found. */
    @Test
    public void aGroupRowShownAgainForItsNameDropsTheEarlierMember() throws Exception {
        String[] gid = new String[1];
        RepoProvider.getInstance().getImRepo().createGroup(Arrays.asList(new UserVo(502, "Chen Yu"), new UserVo(501, "Lin Wei")),
                "Quay project", 0, 0L, new DataCallback<String>(null) {
                    @Override
                    protected void onDataSuccess(String cid) {
                        gid[0] = cid;
                    }
                });
        waitFor(() -> gid[0] != null && IndexManager.getInstance().getGroupEntry().getBuilder().search("Chen").isFound());
        SearchActivity activity = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        search(activity, "Chen", "[Chen Yu, \u9648\u5b87\u822a]");
        waitFor(() -> count(activity, 7) == 1);
        View row = groupRow(activity, null);
        assertTrue(((TextView) row.findViewById(R.id.tv_sub_title)).getText().toString().contains("Chen Yu"));

        ((EditText) activity.findViewById(com.belrebex.base.R.id.et_search)).setText("Quay");
        waitFor(() -> names(activity).isEmpty() && count(activity, 7) == 1);
        // the list's row reused for the group found now
        assertEquals("", ((TextView) groupRow(activity, row).findViewById(R.id.tv_sub_title)).getText().toString());
    }

    private static View groupRow(SearchActivity activity, View reused) {
        ListView list = activity.findViewById(R.id.global_search_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SearchResult) list.getAdapter().getItem(i)).resultType == 7) return list.getAdapter().getView(i, reused, list);
        }
        return null;
    }

    /** The org tree's search: a member of a department's department shows the path of departments down to his. */
    @Test
    public void aMemberShowsHisDepartmentsPath() throws Exception {
        SearchActivity activity = openFromTheTree();
        search(activity, "Zhou", "[Zhou Kai]");
        ListView list = activity.findViewById(R.id.global_search_listview);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Sales-Key accounts", ((TextView) row.findViewById(R.id.tv_sub_title)).getText().toString());
    }

    /** The main screen's search finds a department by its name: its row names its organisation. */
    @Test
    public void aDepartmentFoundNamesItsOrganisation() throws Exception {
        // the departments' index is rebuilt after the sync, on its own thread
        waitFor(() -> IndexManager.getInstance().getDepartmentEntry().getBuilder().search("Key").isFound());
        AccountManager2.getInstance().setLogin(true);
        MainActivity main = open(MainActivity.class, null);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.search).performClick();
        SearchActivity activity = open(SearchActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) activity.findViewById(com.belrebex.base.R.id.et_search)).setText("Key");
        waitFor(() -> count(activity, 15) == 1);
        ListView list = activity.findViewById(R.id.global_search_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SearchResult) list.getAdapter().getItem(i)).resultType == 15) {
                View row = list.getAdapter().getView(i, null, list);
                assertEquals("Harbour Works Ltd", ((TextView) row.findViewById(R.id.tv_head_title)).getText().toString());
            }
        }
    }

    /** Six colleagues are called Chen: the main screen's search lists five and a "more" row, which lists all six. */
    @Test
    public void theMoreColleaguesRowListsEveryColleagueFound() throws Exception {
        for (int i = 0; i < 4; i++) member("51" + i, "1380000002" + i, "Chen " + (char) ('A' + i), "11");
        OrgStructActivityTest.sync(server);
        AccountManager2.getInstance().setLogin(true);
        MainActivity main = open(MainActivity.class, null);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.search).performClick();
        SearchActivity activity = open(SearchActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) activity.findViewById(com.belrebex.base.R.id.et_search)).setText("Chen");
        // (the machine may be busy: the search of every organisation takes its time)
        waitFor(() -> count(activity, 5) == 1, 600);
        assertEquals(5, count(activity, 1));

        tap(activity, 5, 0);
        waitFor(() -> count(activity, 1) == 6, 600);
        assertEquals("[Chen A, Chen B, Chen C, Chen D, Chen Yu, \u9648\u5b87\u822a]", names(activity).stream().sorted().collect(java.util.stream.Collectors.toList()).toString());
    }

    /** Two messages found that were sent at the same time sort as equals: neither goes first. */
    @Test
    public void messagesSentAtTheSameTimeCompareAsEqual() {
        SimpleMessage first = new SimpleMessage();
        SimpleMessage second = new SimpleMessage();
        first.sendTime = second.sendTime = 1000L;
        assertEquals(0, first.compareTo(second));
    }
}
