package com.belrebex.qoffice.biz.friends;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.SignedIn;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.contacts.ContactsTabTest;
import com.belrebex.qoffice.biz.main.contacts.fragment.MyFriendsFragment;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonRemarkActivity;
import com.zendarel.account.AccountManager2;
import com.zendarel.dbhelper.DbOpenHelper;
import com.zendarel.dp.DbManager;
import com.zendarel.remote.CollectionServiceImplTest;
import com.zendarel.repo.RepoProvider;
import com.zendarel.service.ServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.Reply;
import stubs.backend.Wire;
import stubs.backend.services.FriendCenterService;
import stubs.backend.services.UserStorageCenterService;

/** Friends against the backend stand-in: a request reaching its receiver (at once, or at his sign-in), received (fetched on the server's push) and accepted. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestsTest {
    private ActivityController<NewFriendsActivity> controller;
    private ActivityController<MainActivity> main;
    private BackendServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // the account manager registers the server pushes' handlers (PushFriend) when the app first uses it
        AccountManager2.getInstance();
        // the app's preferences outlive a test (a singleton): an earlier test's friend list version would be taken as this one's
        PreferenceUtils.getInstance().clear();
        server = SignedIn.start();
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        // the screen goes as the app closes it: its event subscription would outlive the test
        if (controller != null) controller.pause().stop().destroy();
        if (main != null) main.pause().stop().destroy();
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        AccountManager2.getInstance().setLogin(false);
        // (stopping runs the main thread's queued work, a refresh's filling of the friends among it)
        CollectionServiceImplTest.stop(server);
        // the friends the repository keeps in memory (it outlives a test) go with the account
        ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                com.belrebex.qoffice.biz.friends.data.impl.FriendManagerImpl.class, "cachedFriends")).clear();
    }

    /** Chen Yu's request to Lin Wei, fetched on the server's push. */
    public static Map<String, Object> requestFromChenYu(BackendServer server) throws Exception {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("fromUid", "502");
        row.put("toUid", "501");
        row.put("mobile", "13800000002");
        row.put("name", "Chen Yu");
        row.put("time", System.currentTimeMillis());
        row.put("source", SourceEnum.SOURCE_NET.getSource());
        row.put("content", "Chen from Sales");
        row.put("orgName", "Harbour Works Ltd");
        row.put("state", "pending");
        server.data().table(FriendCenterService.REQUESTS).add(row);
        server.push("FriendCenter", "notifyFriendRequest", 1L);
        waitFor(() -> ServiceManager.getInstance().getFriendRequestManager().getVisibleFriendReqs().size() == 1);
        return row;
    }

    /** Opens "new friends" and waits for its one request's row. */
    private View newFriend() throws InterruptedException {
        controller = Robolectric.buildActivity(NewFriendsActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.friend_list);
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null;
        });
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void aReceivedRequestIsAccepted() throws Exception {
        Map<String, Object> row = requestFromChenYu(server);
        newFriend().findViewById(R.id.status_btn).performClick();

        waitFor(controller.get()::isFinishing);
        assertEquals("accepted", row.get("state"));
        assertEquals(2, server.data().table(FriendCenterService.FRIENDS).size());
    }

    /** Chen Yu's request, deleted on the new friends page (long press, Delete), is gone from the server too: a new phone would not bring it back. */
    @Test
    public void aRequestDeletedOnTheNewFriendsPageIsGoneFromTheServer() throws Exception {
        requestFromChenYu(server);
        newFriend().performLongClick();
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.base_action_sheet_list);
        sheet.performItemClick(sheet.getAdapter().getView(0, null, sheet), 0, 0);
        waitFor(() -> server.data().table(FriendCenterService.REQUESTS).isEmpty());
    }

    /** Chen Yu's organisation shows on his request among the new friends; once he turns "show my organisation" off (his privacy page's setting), his note shows instead. */
    @Test
    public void aRequestersOrganisationShowsUnlessHeHidesIt() throws Exception {
        requestFromChenYu(server);
        newFriend();
        waitFor(() -> "Harbour Works Ltd".equals(shownUnderTheName()));
        controller.pause().stop().destroy();
        Map<String, Object> hidden = new LinkedHashMap<>();
        hidden.put("uid", "502");
        hidden.put("ifDisplayOrgInfo", false);
        server.data().table(UserStorageCenterService.TABLE).add(hidden);
        newFriend();
        OrgStructActivityTest.settle();
        assertEquals("Chen from Sales", shownUnderTheName());
    }

    /** What the new friends list shows under its one request's name, laid out again. */
    private String shownUnderTheName() {
        RecyclerView list = controller.get().findViewById(R.id.friend_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_tv)).getText().toString();
    }

    /**
     * The contacts tab's friends page lists my friends: Zhao Min, whom the server's friend change push brings (as when
     * he accepts my request), and not Chen Yu, whose request waits.
     */
    @Test
    public void theFriendsPageListsMyFriendsNotTheRequests() throws Exception {
        requestFromChenYu(server);
        Map<String, Object> mine = new LinkedHashMap<>();
        mine.put("uid", "501");
        mine.put("friendUid", "601");
        server.data().table(FriendCenterService.FRIENDS).add(mine);
        ListView friends = openTheFriendsPage();
        waitFor(() -> friends.getCount() == friends.getHeaderViewsCount() + 1);
        assertEquals("Zhao Min", ((FriendVo) friends.getItemAtPosition(friends.getHeaderViewsCount())).getName());
    }

    /** The contacts tab's friends page, once the server's friend change push has brought my friends. */
    private ListView openTheFriendsPage() throws Exception {
        AccountManager2.getInstance().setLogin(true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_contacts).performClick();
        waitFor(() -> main.get().findViewById(com.belrebex.base.R.id.tab_layout) != null);
        ((TabLayout) main.get().findViewById(com.belrebex.base.R.id.tab_layout)).getTabAt(1).select();
        server.push("FriendCenter", "notifyFriendChange", 1L);

        // (the tab's pages are fragments of the main screen)
        waitFor(() -> friendsPage() != null);
        return friendsPage().findViewById(R.id.contacts_listview);
    }

    /** Zhao Min, deleted from the friends page (long press, Delete friend, Delete), stays off it when Chen Yu becomes a friend later. */
    @Test
    public void aFriendDeletedFromTheFriendsPageStaysDeleted() throws Exception {
        Map<String, Object> zhao = new LinkedHashMap<>();
        zhao.put("uid", "501");
        zhao.put("friendUid", "601");
        server.data().table(FriendCenterService.FRIENDS).add(zhao);
        ListView friends = openTheFriendsPage();
        waitFor(() -> friends.getCount() == friends.getHeaderViewsCount() + 1);
        int row = friends.getHeaderViewsCount();
        friends.getOnItemLongClickListener().onItemLongClick(friends, friends.getAdapter().getView(row, null, friends), row, row);
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.base_action_sheet_list);
        sheet.performItemClick(sheet.getAdapter().getView(0, null, sheet), 0, 0);
        ButterKnifeTaps.enable();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        waitFor(() -> friends.getCount() == friends.getHeaderViewsCount());

        Map<String, Object> chen = new LinkedHashMap<>();
        chen.put("uid", "501");
        chen.put("friendUid", "502");
        server.data().table(FriendCenterService.FRIENDS).add(chen);
        server.push("FriendCenter", "notifyFriendChange", 2L);
        waitFor(() -> friends.getCount() > friends.getHeaderViewsCount());
        OrgStructActivityTest.settle();
        assertEquals(friends.getHeaderViewsCount() + 1, friends.getCount());
        assertEquals("Chen Yu", ((FriendVo) friends.getItemAtPosition(friends.getHeaderViewsCount())).getName());
    }

    /** A friend sync that only adds Chen Yu (the server's changes since the version kept, none removed) keeps him on this phone. */
    @Test
    public void aFriendAddedSinceTheLastSyncIsKept() throws Exception {
        server.register("FriendCenter", "getFriendData", call -> {
            Wire.TypedList changed = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
            changed.add(new Wire.Struct("502", "Chen Yu", "13800000002"));
            return Reply.ok(changed, new Wire.TypedList(Wire.Type.of(Wire.STRUCT)), 2L, false);
        });
        RepoProvider.getInstance().getFriendDataRepo().refreshFriends();
        // until the refresh has filled the friends kept in memory (its last step, on the main thread): else it would fill them in the next test
        waitFor(() -> ((List<?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                com.belrebex.qoffice.biz.friends.data.impl.FriendManagerImpl.class, "cachedFriends")).size() == 1);
        assertEquals("Chen Yu", ServiceManager.getInstance().getFriendManager().getAllFriendVos().get(0).getName());
    }

    /** Chen Yu asks Lin Wei on his own phone (a connection to the stand-in) while Lin Wei is signed in: at once it is among his new friends. */
    @Test
    public void aRequestReachesItsSignedInReceiverAtOnce() throws Exception {
        server.data().first("users", "uid", "502").put("loginToken", "t-502");
        String[] address = server.address().split(":");
        try (java.net.Socket phone = new java.net.Socket(address[0], Integer.parseInt(address[1]))) {
            ContactsTabTest.send(phone.getOutputStream(), "IMLogin", "newTokenLogin", "13800000002", "t-502");
            ContactsTabTest.send(phone.getOutputStream(), "FriendCenter", "addFriend", "501", "", "13800000002", "Chen Yu",
                    SourceEnum.SOURCE_NET.getSource(), "Chen from Sales", "Harbour Works Ltd");
            ContactsTabTest.readAnswersToEnd(phone);
        }
        assertEquals("Chen Yu", ((TextView) newFriend().findViewById(R.id.name_tv)).getText().toString());
    }

    /** Lin Wei asks Zhao Min, who accepts on his own phone: at once he is on Lin Wei's friends page. */
    @Test
    public void anAcceptedRequestBringsTheFriendToItsSender() throws Exception {
        FriendsSearchActivityTest.askZhaoMin(screens, "Lin Wei, from the trade fair");
        waitFor(() -> !server.data().table(FriendCenterService.REQUESTS).isEmpty());
        ListView friends = openTheFriendsPage();
        // the page's own fetch of the friends done first (it would list him)
        Thread.sleep(2000);
        OrgStructActivityTest.settle();
        server.data().first("users", "uid", "601").put("loginToken", "t-601");
        String[] address = server.address().split(":");
        try (java.net.Socket phone = new java.net.Socket(address[0], Integer.parseInt(address[1]))) {
            ContactsTabTest.send(phone.getOutputStream(), "IMLogin", "newTokenLogin", "13800000003", "t-601");
            ContactsTabTest.send(phone.getOutputStream(), "FriendCenter", "acceptFriend", 501L, "13800000003", "Zhao Min");
            ContactsTabTest.readAnswersToEnd(phone);
        }
        waitFor(() -> friends.getCount() == friends.getHeaderViewsCount() + 1);
        assertEquals("Zhao Min", ((FriendVo) friends.getItemAtPosition(friends.getHeaderViewsCount())).getName());
    }

    /** Lin Wei asks Zhao Min, who is signed out, to be a friend: once Zhao Min signs in, it is among his new friends. */
    @Test
    public void aRequestReachesItsSignedOutReceiverWhenHeSignsIn() throws Exception {
        FriendsSearchActivityTest.askZhaoMin(screens, "Lin Wei, from the trade fair");
        waitFor(() -> !server.data().table(FriendCenterService.REQUESTS).isEmpty());
        AccountManager2.getInstance().logoutAndClearToken(false);
        signInOnTheLoginScreen("13800000003", "zhao-pass-3");
        assertEquals("Lin Wei", ((TextView) newFriend().findViewById(R.id.name_tv)).getText().toString());
    }

    /** Chen Yu's request, seen on Lin Wei's phone, is among his new friends on a new phone (no store, no settings) he signs in on, and he accepts it there. */
    @Test
    public void aRequestSeenOnOnePhoneReachesANewPhone() throws Exception {
        Map<String, Object> row = requestFromChenYu(server);
        assertEquals("Chen Yu", ((TextView) newFriend().findViewById(R.id.name_tv)).getText().toString());
        controller.pause().stop().destroy();
        OrgStructActivityTest.settle();
        signInOnANewPhone();
        newFriend().findViewById(R.id.status_btn).performClick();
        waitFor(controller.get()::isFinishing);
        assertEquals("accepted", row.get("state"));
    }

    /** Lin Wei signs in on a new phone: none of his settings (the requests' and remarks' versions among them), no store. */
    private void signInOnANewPhone() throws InterruptedException {
        PreferenceUtils.getInstance().edit().clear().commit();
        AccountManager2.getInstance().logoutAndClearToken(false);
        DbManager.getInstance().close();
        RuntimeEnvironment.getApplication().deleteDatabase(DbOpenHelper.databaseName("501"));
        signInOnTheLoginScreen("13800000001", "lin-pass-1");
    }

    /** Zhao Min, remarked on his detail opened from the friends page, is listed there by his remark. */
    @Test
    public void aFriendIsListedByHisRemark() throws Exception {
        ListView friends = zhaoMinsFriendsPage();
        int row = friends.getHeaderViewsCount();
        friends.performItemClick(friends.getAdapter().getView(row, null, friends), row, row);
        saveARemarkOnTheOpenedDetail("Chess on Fridays");
        waitFor(() -> "Chess on Fridays".equals(listedAs(friends)));
    }

    /** Back on the friends page from Zhao Min's detail, where his remark was saved, his row reads the remark. */
    @Test
    public void theFriendsPageShowsTheRemarkWhenBack() throws Exception {
        ListView friends = zhaoMinsFriendsPage();
        int row = friends.getHeaderViewsCount();
        friends.performItemClick(friends.getChildAt(row), row, row);
        main.pause();
        saveARemarkOnTheOpenedDetail("Chess on Fridays");
        main.resume();
        waitFor(() -> "Chess on Fridays".equals(((TextView) friends.getChildAt(row).findViewById(R.id.name_tv)).getText().toString()));
    }

    /** On the friend's detail the friends page opened: Remark, that text, Save, until the remark's screen closes. */
    private void saveARemarkOnTheOpenedDetail(String remark) throws InterruptedException {
        ActivityController<PersonDetailActivity> detail = Robolectric.buildActivity(PersonDetailActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        screens.add(detail);
        waitFor(() -> detail.get().findViewById(R.id.remark_layout) != null);
        detail.get().findViewById(R.id.remark_layout).performClick();
        ActivityController<PersonRemarkActivity> edit = Robolectric.buildActivity(PersonRemarkActivity.class,
                shadowOf(detail.get()).getNextStartedActivityForResult().intent).setup();
        screens.add(edit);
        ((EditText) edit.get().findViewById(R.id.content)).setText(remark);
        ButterKnifeTaps.enable();
        edit.get().findViewById(com.belrebex.base.R.id.save).performClick();
        waitFor(edit.get()::isFinishing);
    }

    /** Lin Wei's remark on Zhao Min, which the server keeps (set on his other phone), lists Zhao Min by it on a new phone. */
    @Test
    public void aFriendsRemarkReachesANewPhone() throws Exception {
        Map<String, Object> remark = new LinkedHashMap<>();
        remark.put("uid", "501");
        remark.put("orgId", 0L);
        remark.put("contactId", "601");
        remark.put("desc", "Chess on Fridays");
        remark.put("version", 1L);
        server.data().table(UserStorageCenterService.REMARKS).add(remark);
        signInOnANewPhone();
        ListView friends = zhaoMinsFriendsPage();
        waitFor(() -> "Chess on Fridays".equals(listedAs(friends)));
    }

    /** The friends page with its one friend, Zhao Min. */
    private ListView zhaoMinsFriendsPage() throws Exception {
        Map<String, Object> zhao = new LinkedHashMap<>();
        zhao.put("uid", "501");
        zhao.put("friendUid", "601");
        server.data().table(FriendCenterService.FRIENDS).add(zhao);
        ListView friends = openTheFriendsPage();
        waitFor(() -> friends.getCount() == friends.getHeaderViewsCount() + 1);
        return friends;
    }

    /** The name the friends page's first friend's row shows, as the list binds it. */
    private static String listedAs(ListView friends) {
        View row = friends.getAdapter().getView(friends.getHeaderViewsCount(), null, friends);
        return ((TextView) row.findViewById(R.id.name_tv)).getText().toString();
    }

    /** Signs in with that mobile and password on the login screen, until it opens the next screen. */
    private void signInOnTheLoginScreen(String mobile, String password) throws InterruptedException {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        screens.add(login);
        ((EditText) login.get().findViewById(R.id.tvPhone)).setText(mobile);
        ((EditText) login.get().findViewById(R.id.tvPasswd)).setText(password);
        ButterKnifeTaps.enable();
        login.get().findViewById(R.id.ib_submit).performClick();
        waitFor(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
    }

    private View friendsPage() {
        for (Fragment f : main.get().getSupportFragmentManager().findFragmentByTag("contacts").getChildFragmentManager().getFragments()) {
            if (f instanceof MyFriendsFragment) return f.getView();
        }
        return null;
    }
}
