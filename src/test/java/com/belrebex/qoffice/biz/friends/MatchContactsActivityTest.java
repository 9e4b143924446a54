package com.belrebex.qoffice.biz.friends;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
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

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.ContactsMatchingService;

/**
 * Matching the phone's contacts from the add page: the phone's numbers go to the server, and the one that has an
 * account (Li Si, another organisation's) is listed to be added as a friend.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchContactsActivityTest {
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
        OrgStructActivityTest.settle();
        SignedIn.stop(server);
    }

    @Test
    public void listsThePhonesContactsWhoHaveAnAccount() throws Exception {
        AddFriendsActivity add = Robolectric.buildActivity(AddFriendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddFriendsActivity.class).putExtra("type", 1)).setup().get();
        add.findViewById(R.id.add_book_layout).performClick();
        MatchContactsActivity match = Robolectric.buildActivity(MatchContactsActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        match.findViewById(R.id.btn_match).performClick();
        waitFor(match::isFinishing, 200);
        // the two with a name and a number
        assertEquals(2, server.data().find(ContactsMatchingService.TABLE, "owner", "501").size());

        AddContactsFriendActivity friends = Robolectric.buildActivity(AddContactsFriendActivity.class,
                shadowOf(match).getNextStartedActivity()).setup().get();
        ListView list = friends.findViewById(R.id.contacts_listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        ContactsMatchedVo li = (ContactsMatchedVo) list.getAdapter().getItem(0);
        assertEquals("602", li.getUid());
        assertEquals("13900000002", li.getMobile());
    }
}
