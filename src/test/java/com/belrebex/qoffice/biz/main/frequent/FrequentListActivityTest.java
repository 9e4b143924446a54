/*
 * Robolectric tests drive the frequent-contacts screen from the add-friends page through the
 * person picker against a stub backend, then check both the rows stored on the server and the
 * on-screen list. Each test starts from cleared preferences, a signed-in stub server and an
 * organisation sync. Every activity opened through open is recorded, so stop can destroy them all
 * before the server is stopped. pickChenYu is shared by both tests and needs an already open
 * FrequentListActivity whose add button starts the picker.
 */
package com.belrebex.qoffice.biz.main.frequent;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.SignedIn;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.friends.AddFriendsActivity;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingActivityTest;
import com.zendarel.repo.RepoProvider;

import com.belrebex.base.core.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;
import stubs.backend.services.FrequentContactsService;

/** The frequent contacts, from the add page: a colleague picked is added on the server and listed, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class FrequentListActivityTest {
    /**
     * The stub backend returned by SignedIn.start; the tests read the frequent-contact rows from
     * its data, and stop hands it back to SignedIn.stop.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // a fresh account's preferences (the preferences object outlives a test; the next test keeps these)
        PreferenceUtils.getInstance().clear();
        server = SignedIn.start();
        OrgStructActivityTest.sync(server);
        ButterKnifeTaps.enable();
    }

    /**
     * Every controller built by open, in order of opening; stop walks it backwards so the last
     * screen opened is destroyed first.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked as soon as it returns.
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void stop() throws Exception {
        // the screens the test opened stop listening (EventBus) and drop their calls, as when they close
        for (int i = opened.size() - 1; i >= 0; i--) {
            // Each controller goes through pause, stop and destroy in the order the framework uses
            // when a screen closes.
            opened.get(i).pause().stop().destroy();
        }
        OrgStructActivityTest.settle();
        // the frequent contacts are kept in memory by the repository: dropped as the sign-out does
        RepoProvider.getInstance().getDepartmentRepo().syncFrequent();
        SignedIn.stop(server);
    }

    /**
     * Returns the adapter position of the first item whose department or user name equals name, or
     * -1 if none does; with items [Sales department, Chen Yu user], "Chen Yu" gives 1.
     */
    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            OrgViewItem item = (OrgViewItem) list.getAdapter().getItem(i);
            if (item.branchVo != null && name.equals(item.branchVo.name)) return i;
            if (item.userVo != null && name.equals(item.userVo.name)) return i;
        }
        return -1;
    }

    /** Add friends > Frequent contacts. */
    private FrequentListActivity frequentList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriendsActivity.class).putExtra("type", 1);
        AddFriendsActivity add = open(AddFriendsActivity.class, intent);
        add.findViewById(R.id.add_frequent).performClick();
        // getNextStartedActivity takes the intent that the click queued, and it is opened as a
        // real activity so its list can be inspected.
        return open(FrequentListActivity.class, shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void addsAPickedColleagueAndDeletesHim() throws Exception {
        FrequentListActivity activity = frequentList();
        RecyclerView list = activity.findViewById(com.belrebex.base.R.id.list);
        // A fresh account starts with no frequent contacts.
        assertEquals(0, list.getAdapter().getItemCount());
        pickChenYu(activity);

        // Waits until the pick has reached the server and the list shows one row.
        waitFor(() -> list.getAdapter().getItemCount() == 1, 200);
        // The server row for uid 502 must hold Chen Yu's name, and it must have owner 501.
        assertEquals("Chen Yu", server.data().first(FrequentContactsService.TABLE, "uid", "502").get("name"));
        assertEquals("501", server.data().first(FrequentContactsService.TABLE, "uid", "502").get("owner"));

        // a long press offers to delete him
        list.measure(0, 0);
        // A RecyclerView creates its child views only during measure and layout; without these
        // calls getChildAt(0) would return null.
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(com.belrebex.base.R.id.item_layout).performLongClick();
        // The long press shows an action sheet; its first entry is clicked through a view built
        // from the sheet's adapter.
        ListView actions = ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_action_sheet_list);
        actions.performItemClick(actions.getAdapter().getView(0, null, actions), 0, 0);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The deletion also removes the server row, so the lookup finds nothing.
        assertNull(server.data().first(FrequentContactsService.TABLE, "uid", "502"));
    }

    /** Chen Yu added, then Settings > Sign out and signing in again: the list fetched at sign-in still holds him. */
    @Test
    public void aColleagueAddedShowsAfterSigningOutInTheSettingsAndInAgain() throws Exception {
        FrequentListActivity activity = frequentList();
        RecyclerView list = activity.findViewById(com.belrebex.base.R.id.list);
        pickChenYu(activity);
        waitFor(() -> list.getAdapter().getItemCount() == 1, 200);

        // twice: the second sign-in's fetch starts from the version the first one kept
        for (int time = 0; time < 2; time++) {
            // Each round opens Settings anew, signs out and confirms, then signs in on the login
            // screen that the sign-out started.
            SettingActivity settings = open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
            settings.findViewById(R.id.logout_layout).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
            // The login screen is started asynchronously after the confirmation, so the test waits
            // until an intent is queued before taking it.
            waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
            // The sign-in with these credentials must succeed for the round to go on.
            assertTrue(SettingActivityTest.signIn(open(LoginActivity.class, shadowOf(settings).getNextStartedActivity()), "13800000001", "lin-pass-1"));
            // A new frequent list opened from the add page must show Chen Yu again after signing
            // in.
            RecyclerView again = frequentList().findViewById(com.belrebex.base.R.id.list);
            waitFor(() -> again.getAdapter().getItemCount() == 1, 200);
        }
    }

    /** The picker: the organisation, Sales, Chen Yu, confirmed. */
    private void pickChenYu(FrequentListActivity activity) throws Exception {
        ButterKnifeTaps.enable();
        activity.findViewById(com.belrebex.base.R.id.add_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The add button must start the person picker and not another screen.
        assertEquals(SelectPersonActivity.class.getName(), pick.getComponent().getClassName());
        SelectPersonActivity picker = open(SelectPersonActivity.class, pick);
        ((LinearLayout) picker.findViewById(R.id.org_container)).getChildAt(0).performClick();
        // The organisation entry loads the top-level list asynchronously, so the test waits until
        // the Sales row appears.
        waitFor(() -> {
            ListView top = picker.findViewById(com.belrebex.base.R.id.listview);
            return top != null && row(top, "Sales") >= 0;
        });
        ListView top = picker.findViewById(com.belrebex.base.R.id.listview);
        ButterKnifeTaps.enable();
        // The Sales row's next control opens its members; the row view is built from the adapter
        // because the ListView has not been laid out.
        top.getAdapter().getView(row(top, "Sales"), null, top).findViewById(R.id.department_next).performClick();
        waitFor(() -> {
            ListView sales = picker.findViewById(com.belrebex.base.R.id.listview);
            // Checking sales != top makes sure the list has been replaced by the Sales members,
            // not the top level still on screen.
            return sales != top && sales != null && row(sales, "Chen Yu") >= 0;
        });
        ListView sales = picker.findViewById(com.belrebex.base.R.id.listview);
        ButterKnifeTaps.enable();
        sales.getAdapter().getView(row(sales, "Chen Yu"), null, sales).performClick();
        ButterKnifeTaps.enable();
        // Confirming returns the pick to the frequent list, which then adds Chen Yu on the server
        // as the tests check.
        picker.findViewById(R.id.btn_confirm).performClick();
    }
}
