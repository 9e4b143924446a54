package com.belrebex.qoffice.biz.main.contacts;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.component.aace.packer.PackerUtils;
import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.widget.refreshlist.PullToRefreshListView;
import com.belrebex.haxc.R;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.SignedIn;
import com.belrebex.qoffice.biz.contacts.addressbook.AddressBookFragment;
import com.belrebex.qoffice.biz.contacts.data.impl.DeviceContactsSearchTest;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.contacts.fragment.MyFriendsFragment;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.AppContext;
import com.zendarel.account.AccountManager2;
import com.zendarel.repo.RepoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import stubs.backend.BackendServer;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.Wire;
import stubs.backend.services.ChatService;

/**
 * The main screen's contacts tab: the organisation's members are listed, those who have signed in marked so, one opens his detail;
 * the address book page lists the phone's contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // a fresh account's preferences, organisation versions and conversations (all outlive a test in memory)
        PreferenceUtils.getInstance().clear();
        com.belrebex.qoffice.biz.contacts.data.impl.VersionCache.instance.clear();
        RepoProvider.getInstance().getImRepo().release();
        server = SignedIn.start();
        // Chen Yu has signed in on his phone
        server.data().first("users", "uid", "502").put("loginToken", "t-502");
        OrgStructActivityTest.sync(server);
        ButterKnifeTaps.enable();
    }

    @After
    public void stop() throws Exception {
        // the main screen stops listening (EventBus) and drops its calls, as when it closes
        if (main != null) {
            main.pause().stop().destroy();
        }
        OrgStructActivityTest.settle();
        SignedIn.stop(server);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            names.add(((UserVo) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    private static List<String> signedIn(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            UserVo user = (UserVo) list.getAdapter().getItem(i);
            if (user.isLogin) names.add(user.name);
        }
        return names;
    }

    /** The main screen as the login opens it (MainActivity.launchWithLogin), on its contacts tab. */
    private org.robolectric.android.controller.ActivityController<MainActivity> main;

    private MainActivity openContactsTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("isLogin", true);
        this.main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = this.main.get();
        main.findViewById(R.id.tab_contacts).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The main screen as the launcher opens it for a signed-in account (no sync of its own), on its contacts tab. */
    private ListView openContactsTabAsTheLauncherDoes() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        main.get().findViewById(R.id.tab_contacts).performClick();
        OrgStructActivityTest.settle();
        return main.get().findViewById(R.id.contacts_listview);
    }

    @Test
    public void listsTheSignedInMembersAndOpensOne() throws Exception {
        // the main screen's sync finds who has signed in since
        MainActivity main = openContactsTab();
        ListView list = main.findViewById(R.id.contacts_listview);
        waitFor(() -> signedIn(list).contains("Chen Yu"), 600);
        assertEquals("[Chen Yu, Lin Wei]", signedIn(list).toString());

        int chen = list.getHeaderViewsCount() + names(list).indexOf("Chen Yu");
        list.getAdapter().getView(chen, null, list).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("UID"));
    }

    /** Chen Yu messaged twice from his detail shows once among the tab's recent people. */
    @Test
    public void aColleagueMessagedTwiceShowsOnceAmongTheRecent() throws Exception {
        MainActivity main = openContactsTab();
        ListView list = main.findViewById(R.id.contacts_listview);
        waitFor(() -> signedIn(list).contains("Chen Yu"), 600);
        int chen = list.getHeaderViewsCount() + names(list).indexOf("Chen Yu");
        list.getAdapter().getView(chen, null, list).performClick();
        org.robolectric.android.controller.ActivityController<PersonDetailActivity> opened =
                Robolectric.buildActivity(PersonDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        PersonDetailActivity detail = opened.get();
        for (int i = 0; i < 2; i++) {
            ButterKnifeTaps.enable();
            detail.findViewById(R.id.msg_layout).performClick();
        }
        ShadowLooper.idleMainLooper();
        RecyclerView recent = main.findViewById(R.id.user_recycler_view);
        assertEquals(1, recent.getAdapter().getItemCount());
        opened.pause().stop().destroy();
    }

    /**
     * The tab, open since before, lists the members a later sync marks signed in (the server's notice that
     * the organisation changed starts it), its header with the public services' entry with them.
     */
    @Test
    public void listsTheMembersALaterSyncMarksSignedIn() throws Exception {
        // nobody marked signed in yet
        ListView list = openContactsTabAsTheLauncherDoes();
        assertEquals("[Chen Yu, Lin Wei]", names(list).toString());
        assertEquals("[]", signedIn(list).toString());

        server.push("Contacts", "notifyOrg", SignedIn.ORG, System.currentTimeMillis(), 0);
        waitFor(() -> signedIn(list).size() == 2, 600);
        assertEquals("[Chen Yu, Lin Wei]", signedIn(list).toString());
        assertEquals(1, list.getHeaderViewsCount());
    }

    /** A member who signs in after one was marked is marked by the next sync (the org's active-user version moved). */
    @Test
    public void marksAMemberWhoSignsInLater() throws Exception {
        server.data().first("users", "uid", "502").remove("loginToken");
        ListView list = openContactsTabAsTheLauncherDoes();
        server.push("Contacts", "notifyOrg", SignedIn.ORG, System.currentTimeMillis(), 0);
        waitFor(() -> signedIn(list).contains("Lin Wei"), 600);
        assertEquals("[Lin Wei]", signedIn(list).toString());

        // Chen Yu signs in on his phone
        server.data().first("users", "uid", "502").put("loginToken", "t-502");
        server.push("Contacts", "notifyOrg", SignedIn.ORG, System.currentTimeMillis(), 0);
        waitFor(() -> signedIn(list).contains("Chen Yu"), 600);
        assertEquals("[Chen Yu, Lin Wei]", signedIn(list).toString());
    }

    /** A sync that brings a department's changes (a member joins Chen Yu's) keeps the members marked signed in. */
    @Test
    public void keepsTheMarksWhenTheOrganisationChanges() throws Exception {
        ListView list = openContactsTabAsTheLauncherDoes();
        server.push("Contacts", "notifyOrg", SignedIn.ORG, System.currentTimeMillis(), 0);
        waitFor(() -> signedIn(list).size() == 2, 600);

        Map<String, Object> zhao = new LinkedHashMap<>();
        zhao.put("uid", "503");
        zhao.put("mobile", "13800000003");
        zhao.put("name", "Zhao Min");
        zhao.put("orgId", "1001");
        zhao.put("deptId", "12");
        synchronized (server.data()) {
            server.data().table("users").add(zhao);
            server.data().first("orgs", "orgId", "1001").put("version", "2");
            server.data().first("departments", "deptId", "12").put("version", "2");
        }
        // the server tells again while he is not listed: a notice that comes while the last sync's task is still held
        // is dropped (TaskScheduler2, order 0)
        for (int i = 0; i < 30 && !names(list).contains("Zhao Min"); i++) {
            server.push("Contacts", "notifyOrg", SignedIn.ORG, System.currentTimeMillis(), 0);
            for (int j = 0; j < 5 && !names(list).contains("Zhao Min"); j++) OrgStructActivityTest.settle();
        }
        assertTrue(names(list).contains("Zhao Min"));
        assertEquals("[Chen Yu, Lin Wei]", signedIn(list).toString());
    }

    /**
     * Chen Yu, signed in, renames himself on his phone (My details > Name), then is moved from Sales to
     * Engineering (EntSrv.saveUser with his old department, as the admin's edit page sends it): Lin Wei's open tab reads
     * him renamed, then moved, and still signed in each time.
     */
    @Test
    public void aColleagueRenamedOrMovedStillReadsSignedIn() throws Exception {
        ListView list = openContactsTabAsTheLauncherDoes();
        server.push("Contacts", "notifyOrg", SignedIn.ORG, System.currentTimeMillis(), 0);
        waitFor(() -> signedIn(list).size() == 2, 600);
        OrgStructActivityTest.settle();

        Wire.TypedList engineering = new Wire.TypedList(Wire.Type.of(Wire.INT));
        engineering.add(11L);
        Wire.TypedList edited = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
        edited.add(new Wire.Struct("502", SignedIn.ORG, 11L, "", "", true, "13800000002", "ChenYuming", "", 0, "", "", "", "", "", 0, 0L, engineering, "", 12L));
        String[] address = server.address().split(":");
        try (Socket phone = new Socket(address[0], Integer.parseInt(address[1]))) {
            send(phone.getOutputStream(), "IMLogin", "newTokenLogin", "13800000002", "t-502");
            send(phone.getOutputStream(), "IMLogin", "modifyName", "13800000002", "ChenYuming");
            waitFor(() -> names(list).contains("ChenYuming"), 600);
            OrgStructActivityTest.settle();
            assertEquals("[ChenYuming, Lin Wei]", signedIn(list).toString());

            send(phone.getOutputStream(), "EntSrv", "saveUser", edited);
            readAnswersToEnd(phone);
        }
        waitFor(() -> ((UserVo) list.getAdapter().getItem(list.getHeaderViewsCount() + names(list).indexOf("ChenYuming")))
                .departmentId == 11L, 600);
        OrgStructActivityTest.settle();
        assertEquals("[ChenYuming, Lin Wei]", signedIn(list).toString());
    }

    /**
     * The tab, open on an organisation the phone holds none of (empty), lists its members once the
     * organisation's first sync (the server's notice starts it) has stored them; a village of 3000 members, whose
     * store (the push of its members) ends after the sync's own event.
     */
    @Test
    public void listsTheMembersOnceTheOrganisationsFirstSyncStoresThem() throws Exception {
        synchronized (server.data()) {
            for (int i = 0; i < 3000; i++) {
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("uid", i == 0 ? "501" : String.valueOf(70000 + i));
                user.put("name", i == 0 ? "Lin Wei" : "村民" + i);
                user.put("orgId", "3001");
                server.data().table("users").add(user);
            }
        }
        AccountManager2.getInstance().setCurrentOrgId(3001L);
        ListView list = openContactsTabAsTheLauncherDoes();
        assertEquals(0, list.getHeaderViewsCount());

        server.push("Contacts", "notifyOrg", 3001L, System.currentTimeMillis(), 0);
        waitFor(() -> names(list).size() == 3000, 400);
        assertEquals(1, list.getHeaderViewsCount());
    }

    /**
     * The same when the user is in a second organisation the phone holds none of (3002, two teams), synced
     * by the same sync; the server sends the members once both were asked, the village's first, so that the other
     * organisation's are the last the store writes.
     */
    @Test
    public void listsTheMembersWhenTheOtherOrganisationsAreStoredLast() throws Exception {
        synchronized (server.data()) {
            for (int i = 0; i < 3000; i++) {
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("uid", i == 0 ? "501" : String.valueOf(70000 + i));
                user.put("name", i == 0 ? "Lin Wei" : "村民" + i);
                user.put("orgId", "3001");
                server.data().table("users").add(user);
            }
            Map<String, Object> linWei = new LinkedHashMap<>();
            linWei.put("uid", "501");
            linWei.put("name", "Lin Wei");
            linWei.put("orgId", "3002");
            server.data().table("users").add(linWei);
            Map<String, Object> farm = new LinkedHashMap<>();
            farm.put("orgId", "3002");
            farm.put("orgName", "Beishan Farm");
            server.data().table("orgs").add(farm);
            for (int i = 0; i < 2; i++) {
                Map<String, Object> team = new LinkedHashMap<>();
                team.put("deptId", String.valueOf(3100 + i));
                team.put("orgId", "3002");
                team.put("name", "Team " + i);
                server.data().table("departments").add(team);
            }
        }
        List<Object[]> pushed = new ArrayList<>();
        MethodHandler[] asked = new MethodHandler[1];
        new BackendServer(server.data()) { // takes the stand-in's handler of the members asked for, and what it pushes
            @Override
            public synchronized void register(String iface, String method, MethodHandler handler) {
                if (method.equals("needOrgDepartments")) asked[0] = handler;
            }

            @Override
            public void push(String iface, String method, Object... args) {
                pushed.add(args);
            }
        };
        server.register("Contacts", "needOrgDepartments", call -> {
            Reply reply = asked[0].handle(call);
            if (pushed.size() == 2) {
                pushed.sort((a, b) -> Long.compare((Long) a[0], (Long) b[0]));
                for (Object[] args : pushed) server.push("Contacts", "notifyOrgUsers", args);
            }
            return reply;
        });
        AccountManager2.getInstance().setCurrentOrgId(3001L);
        ListView list = openContactsTabAsTheLauncherDoes();

        server.push("Contacts", "notifyOrg", 3001L, System.currentTimeMillis(), 0);
        waitFor(() -> names(list).size() == 3000, 400);
    }

    /** The tab's address book page: the phone's contacts with a number, by their index letter; one opens his detail. */
    @Test
    public void theAddressBookPageListsThePhonesContacts() throws Exception {
        Robolectric.setupContentProvider(DeviceContactsSearchTest.PhoneBook.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = openContactsTab();
        ((ViewPager) main.findViewById(R.id.vhl_viewpager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        AddressBookFragment book = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("contacts").getChildFragmentManager().getFragments()) {
            if (f instanceof AddressBookFragment) book = (AddressBookFragment) f;
        }
        ListView list = book.getView().findViewById(R.id.contacts_listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("李四", ((Contacts) list.getAdapter().getItem(0)).getName());
        assertEquals("张三", ((Contacts) list.getAdapter().getItem(1)).getName());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13900000002", detail.getStringExtra("PHONEEXTRA"));
    }

    /** A group in the stand-in's chat_groups: its creator and members. */
    private void addGroup(long cid, String name, String creator, String... members) {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("cid", cid);
        group.put("name", name);
        group.put("creator", creator);
        group.put("members", new ArrayList<Object>(java.util.Arrays.asList(members)));
        server.data().put(ChatService.GROUPS, "cid", group);
    }

    /** The friends page's groups entry (GroupActivity) as the main screen opens it. */
    private RecyclerView openTheGroupsPage() throws Exception {
        openContactsTabAsTheLauncherDoes();
        // the main screen's group sync has stored them
        waitFor(() -> AppContext.getInstance().getGroupManager().getGroups() != null);
        ((ViewPager) main.get().findViewById(R.id.vhl_viewpager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        ListView friends = null;
        for (Fragment f : main.get().getSupportFragmentManager().findFragmentByTag("contacts").getChildFragmentManager().getFragments()) {
            if (f instanceof MyFriendsFragment) friends = f.getView().findViewById(R.id.contacts_listview);
        }
        friends.getAdapter().getView(0, null, friends).findViewById(R.id.group_layout).performClick();
        GroupActivity page = Robolectric.buildActivity(GroupActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        return page.findViewById(R.id.org_group_list);
    }

    /** The rows' texts: "my teams" and the others' counts, then the groups listed. */
    private static List<String> rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        List<String> rows = new ArrayList<>();
        for (int id : new int[]{R.id.tv_org_size, R.id.tv_size, R.id.group_item_name}) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(id);
                if (text != null) rows.add(text.getText().toString());
            }
        }
        return rows;
    }

    /**
     * The groups page lists Lin Wei's groups, the one he made under "my teams" and the one Chen Yu put him
     * in under the others; a contacts sync (as at a sign-in) keeps them stored.
     */
    @Test
    public void theGroupsPageListsTheUsersGroupsAndTheContactsSyncKeepsThem() throws Exception {
        addGroup(4301L, "Quay project", "502", "502", "501");
        addGroup(4302L, "Harbour crew", "501", "501", "502");
        addGroup(4303L, "Farm board", "502", "502");
        RecyclerView list = openTheGroupsPage();
        waitFor(() -> list.getAdapter().getItemCount() == 4, 100);
        assertEquals("[1, 1, Quay project]", rows(list).toString());

        OrgStructActivityTest.sync(server);
        OrgStructActivityTest.settle();
        assertEquals(2, RepoProvider.getInstance().getFriendRepo().getAllGroups().blockingFirst().size());
    }

    /** A group Chen Yu makes on his phone with Lin Wei shows on Lin Wei's open groups page, no message sent. */
    @Test
    public void aGroupAColleagueMakesShowsOnTheOpenGroupsPage() throws Exception {
        addGroup(4301L, "Quay project", "502", "502", "501");
        RecyclerView list = openTheGroupsPage();
        waitFor(() -> list.getAdapter().getItemCount() == 4, 100);
        String[] address = server.address().split(":");
        try (Socket phone = new Socket(address[0], Integer.parseInt(address[1]))) {
            send(phone.getOutputStream(), "IMLogin", "newTokenLogin", "13800000002", "t-502");
            send(phone.getOutputStream(), "GroupChat", "createGroup", "Night shift",
                    java.util.Arrays.asList(new Wire.Struct("501", "Lin Wei", "", true)), 0L, java.util.Arrays.asList("501"), 0L);
            waitFor(() -> rows(list).contains("Night shift"), 200);
        }
        assertEquals("[0, 2, Night shift, Quay project]", rows(list).toString());
    }

    /** Chen Yu's picture reads as a picture on Lin Wei's messages tab (the one the main screen opens on), not as its address. */
    @Test
    public void aPictureReadsAsAPictureOnTheMessagesTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        ListView list = main.get().findViewById(android.R.id.list);
        ImMessage picture = new ImMessage();
        picture.setType(2);
        picture.setMessage("http://127.0.0.1/p.png".getBytes());
        picture.setUserName("Chen Yu");
        String[] address = server.address().split(":");
        try (Socket phone = new Socket(address[0], Integer.parseInt(address[1]))) {
            send(phone.getOutputStream(), "IMLogin", "newTokenLogin", "13800000002", "t-502");
            send(phone.getOutputStream(), "SingleChat", "sendMsg", "501", 1L, PackerUtils.pack(picture), false, false, "");
            waitFor(() -> list.getCount() > list.getHeaderViewsCount(), 200);
        }
        TextView row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.conversation_content);
        assertEquals(main.get().getString(com.belrebex.base.R.string.conversation_image), row.getText().toString());
    }

    /** A group Chen Yu makes with Lin Wei reads on Lin Wei's messages tab as the tip that he made it, and its chat shows the tip. */
    @Test
    public void aGroupAColleagueMakesReadsAsHisTipOnTheMessagesTabAndInItsChat() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        ListView list = main.get().findViewById(android.R.id.list);
        String[] address = server.address().split(":");
        try (Socket phone = new Socket(address[0], Integer.parseInt(address[1]))) {
            send(phone.getOutputStream(), "IMLogin", "newTokenLogin", "13800000002", "t-502");
            send(phone.getOutputStream(), "GroupChat", "createGroup", "Night shift",
                    java.util.Arrays.asList(new Wire.Struct("501", "Lin Wei", "", true)), 0L, java.util.Arrays.asList("501"), 0L);
            waitFor(() -> list.getCount() > list.getHeaderViewsCount() && "Night shift".equals(((TextView) list.getAdapter()
                    .getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.conversation_name)).getText().toString()), 200);
        }
        int position = list.getHeaderViewsCount();
        android.view.View row = list.getAdapter().getView(position, null, list);
        String tip = main.get().getString(R.string.msg_create_group, "Chen Yu");
        assertEquals(tip, ((TextView) row.findViewById(R.id.conversation_content)).getText().toString());

        list.performItemClick(row, position, position);
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ListView messages = ((PullToRefreshListView) chat.findViewById(R.id.chat_list)).getRefreshableView();
        waitFor(() -> messages.getAdapter().getCount() == messages.getHeaderViewsCount() + 1, 100);
        android.view.View shown = messages.getAdapter().getView(messages.getHeaderViewsCount(), null, messages);
        assertEquals(tip, ((TextView) shown.findViewById(R.id.message_content)).getText().toString());
        // a tip: no sender's name above it
        assertEquals(android.view.View.GONE, shown.findViewById(R.id.message_name).getVisibility());
    }

    /**
     * Chen Yu adds Wu Hao to Sales from his phone (EntSrv.saveUser, as the admin's add page sends it): Lin Wei's open
     * tab lists him, the server telling the organisation's phones (it only moved the version his next sync reads).
     */
    @Test
    public void listsAMemberAnAdminAddsOnHisPhone() throws Exception {
        ListView list = openContactsTabAsTheLauncherDoes();
        assertEquals("[Chen Yu, Lin Wei]", names(list).toString());
        Wire.TypedList sales = new Wire.TypedList(Wire.Type.of(Wire.INT));
        sales.add(12L);
        Wire.TypedList added = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
        added.add(new Wire.Struct("", SignedIn.ORG, 12L, "", "", true, "13800000005", "Wu Hao", "", 2, "", "", "", "", "", 0, 0L, sales, "", 0L));
        String[] address = server.address().split(":");
        try (Socket phone = new Socket(address[0], Integer.parseInt(address[1]))) {
            send(phone.getOutputStream(), "IMLogin", "newTokenLogin", "13800000002", "t-502");
            send(phone.getOutputStream(), "EntSrv", "saveUser", added);
            readAnswersToEnd(phone);
        }
        waitFor(() -> names(list).contains("Wu Hao"), 600);
    }

    /**
     * Zhao Min, of Hill Street School and Harbour Works, is taken out of Harbour Works by Chen Yu on his phone
     * (EntSrv.delUserInfo, the edit page's removal): her signed-in phone's organisation switch lists Hill Street alone.
     */
    @Test
    public void aMemberRemovedOnAnAdminsPhoneLosesTheOrganisationAtOnce() throws Exception {
        Map<String, Object> zhao = new LinkedHashMap<>(server.data().first("users", "uid", "601"));
        zhao.put("orgId", String.valueOf(SignedIn.ORG));
        zhao.put("deptId", "12");
        server.data().table("users").add(zhao);
        OrgStructActivityTest.onThePhoneOf("13800000003", "zhao-pass-3", "601", "Zhao Min");
        RepoProvider.getInstance().getContactGroupRepo().syncContacts(true);
        waitFor(() -> AccountManager2.getInstance().getSortedOrganizations().size() == 2, 600);
        OrgStructActivityTest.settle();
        Wire.TypedList sales = new Wire.TypedList(Wire.Type.of(Wire.INT));
        sales.add(12L);
        String[] address = server.address().split(":");
        try (Socket phone = new Socket(address[0], Integer.parseInt(address[1]))) {
            send(phone.getOutputStream(), "IMLogin", "newTokenLogin", "13800000002", "t-502");
            send(phone.getOutputStream(), "EntSrv", "delUserInfo", new Wire.Struct("601", SignedIn.ORG, 0L, "", "", true, "", "", "", 0,
                    "", "", "", "", "", 0, 0L, sales, "", 0L));
            readAnswersToEnd(phone);
        }
        waitFor(() -> AccountManager2.getInstance().getSortedOrganizations().size() == 1, 600);
        com.belrebex.qoffice.biz.main.SelectOrgActivity select = Robolectric.buildActivity(com.belrebex.qoffice.biz.main.SelectOrgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.belrebex.qoffice.biz.main.SelectOrgActivity.class)).setup().get();
        ListView orgs = select.findViewById(R.id.select_list);
        assertEquals(1, orgs.getAdapter().getCount());
        assertEquals(2001L, ((com.belrebex.qoffice.biz.contacts.model.OrganizationVo) orgs.getAdapter().getItem(0)).id);
    }

    /** A one-way call on a phone's own connection to the stand-in, framed as the app frames it. */
    public static void send(OutputStream out, String iface, String method, Object... args) throws Exception {
        Wire.Writer call = new Wire.Writer().raw(2).integer(1).string(iface).string(method).raw(args.length);
        for (Object arg : args) call.tagged(arg);
        byte[] payload = call.toBytes();
        CRC32 crc = new CRC32();
        crc.update(payload);
        long sum = crc.getValue();
        out.write(new Wire.Writer().varint(6 + payload.length).raw(0xAC).raw(0).raw((int) (sum >>> 24))
                .raw((int) (sum >>> 16)).raw((int) (sum >>> 8)).raw((int) sum).toBytes());
        out.write(payload);
        out.flush();
    }

    /**
     * The stand-in answers each call before it closes its end: read to that end, as a closed phone would have it stop
     * at the first answer it cannot write and drop the calls after it.
     */
    public static void readAnswersToEnd(Socket phone) throws Exception {
        phone.shutdownOutput();
        phone.setSoTimeout(20000);
        byte[] answers = new byte[4096];
        while (phone.getInputStream().read(answers) >= 0) {
            // read on
        }
    }
}
