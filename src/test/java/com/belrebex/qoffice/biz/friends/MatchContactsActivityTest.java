package com.belrebex.qoffice.biz.friends;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.SignedIn;
import com.belrebex.qoffice.biz.contacts.data.impl.DeviceContactsSearchTest;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;

import com.belrebex.base.core.utils.PreferenceUtils;

import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.ContactsMatchingService;

/**
 * Matching the phone's contacts from the add page: the phone's numbers go to the server, and the one that has an
 * account (Li Si, another organisation's) is listed to be added as a friend.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchContactsActivityTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // a fresh account's preferences (the preferences object outlives a test; the next test keeps these)
        PreferenceUtils.getInstance().clear();
        server = SignedIn.start();
        // 李四 of the phone's address book has an account
        Map<String, Object> li = new LinkedHashMap<>();
        li.put("uid", "602");
        li.put("mobile", "13900000002");
        li.put("name", "Li Si");
        li.put("orgId", "2001");
        server.data().table("users").add(li);
        Robolectric.setupContentProvider(DeviceContactsSearchTest.PhoneBook.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ButterKnifeTaps.enable();
    }

    @After
    public void stop() throws Exception {
        // the screens go as the app closes them: what they registered would outlive the test
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        OrgStructActivityTest.settle();
        SignedIn.stop(server);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void listsThePhonesContactsWhoHaveAnAccount() throws Exception {
        AddFriendsActivity add = open(AddFriendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddFriendsActivity.class).putExtra("type", 1));
        add.findViewById(R.id.add_book_layout).performClick();
        MatchContactsActivity match = open(MatchContactsActivity.class,
                shadowOf(add).getNextStartedActivity());
        match.findViewById(R.id.btn_match).performClick();
        waitFor(match::isFinishing, 200);
        // the two with a name and a number
        assertEquals(2, server.data().find(ContactsMatchingService.TABLE, "owner", "501").size());

        AddContactsFriendActivity friends = open(AddContactsFriendActivity.class,
                shadowOf(match).getNextStartedActivity());
        ListView list = friends.findViewById(R.id.contacts_listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        ContactsMatchedVo li = (ContactsMatchedVo) list.getAdapter().getItem(0);
        assertEquals("602", li.getUid());
        assertEquals("13900000002", li.getMobile());
    }

    /** The matched contact's row reads his name in the phone's address book (it was blank, under "#"). */
    @Test
    public void aMatchedContactIsListedUnderHisNameInThePhone() throws Exception {
        MatchContactsActivity match = open(MatchContactsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MatchContactsActivity.class));
        match.findViewById(R.id.btn_match).performClick();
        waitFor(match::isFinishing, 200);
        AddContactsFriendActivity friends = open(AddContactsFriendActivity.class,
                shadowOf(match).getNextStartedActivity());
        ListView list = friends.findViewById(R.id.contacts_listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李四", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("L", ((TextView) row.findViewById(R.id.letter_tv)).getText().toString());
    }

    /** A match the server refuses says so and takes the loading dialog away (it stayed over the screen). */
    @Test
    public void aFailedMatchSaysSoAndEndsItsLoading() throws Exception {
        server.register("ContactsMatching", "uploadContacts", call -> stubs.backend.Reply.error(500));
        MatchContactsActivity match = open(MatchContactsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MatchContactsActivity.class));
        match.findViewById(R.id.btn_match).performClick();
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null, 200);
        assertEquals(match.getString(com.belrebex.base.R.string.match_failed),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        org.junit.Assert.assertFalse(loading.isShowing());
    }
}
