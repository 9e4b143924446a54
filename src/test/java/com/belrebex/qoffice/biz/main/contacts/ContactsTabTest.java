package com.belrebex.qoffice.biz.main.contacts;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.SignedIn;
import com.belrebex.qoffice.biz.contacts.addressbook.AddressBookFragment;
import com.belrebex.qoffice.biz.contacts.data.impl.DeviceContactsSearchTest;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import com.belrebex.base.core.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/**
 * The main screen's contacts tab: the organisation's members are listed, those who have signed in marked so, one opens his detail;
 * the address book page lists the phone's contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // a fresh account's preferences and organisation versions (both outlive a test in memory)
        PreferenceUtils.getInstance().clear();
        com.belrebex.qoffice.biz.contacts.data.impl.VersionCache.instance.clear();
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

    /**
     * Issue 27: the tab, open since before, lists the members a later sync marks signed in (the server's notice that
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

    /** Issue 49: a member who signs in after one was marked is marked by the next sync (the org's active-user version moved). */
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

    /** Issue 49: a sync that brings a department's changes (a member joins Chen Yu's) keeps the members marked signed in. */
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

    /** The tab's address book page: the phone's contacts with a number, by their index letter; one opens his detail. */
    @Test
    public void theAddressBookPageListsThePhonesContacts() throws Exception {
        Robolectric.setupContentProvider(DeviceContactsSearchTest.PhoneBook.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = openContactsTab();
        ((ViewPager) main.findViewById(R.id.vhl_viewpager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        AddressBookFragment book = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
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
}
