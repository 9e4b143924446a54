package com.belrebex.qoffice.biz.contacts.cloudcontact;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.SignedIn;
import com.belrebex.qoffice.biz.contacts.data.impl.DeviceContactsSearchTest;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.backend.Reply;
import stubs.backend.services.PhoneContactsService;

import java.util.ArrayList;
import java.util.List;

/** The cloud address book: the phone's contacts backed up to the server and listed from it, then all deleted. */
@RunWith(RobolectricTestRunner.class)
public class CloudAddressBookActivityTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // a fresh account's preferences (the preferences object outlives a test; the next test keeps these)
        PreferenceUtils.getInstance().clear();
        server = SignedIn.start();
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
    public void backsUpThePhonesContactsAndDeletesThem() throws Exception {
        Robolectric.setupContentProvider(DeviceContactsSearchTest.PhoneBook.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity caller = open(Activity.class, null);
        CloudAddressBookActivity.launch(caller);
        CloudAddressBookActivity book = open(CloudAddressBookActivity.class,
                shadowOf(caller).getNextStartedActivity());
        ListView list = book.findViewById(R.id.contacts_listview);
        assertEquals(0, list.getAdapter().getCount());

        // nothing in the cloud yet: the empty page's button backs the phone's contacts up, once confirmed
        book.findViewById(R.id.emptyview).findViewById(com.belrebex.base.R.id.base_empty_main_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2, 200);
        assertEquals("李四", ((CloudContactVo) list.getAdapter().getItem(0)).username);
        assertEquals("13900000002", ((CloudContactVo) list.getAdapter().getItem(0)).phonesary.get(0));
        assertEquals(2, server.data().find(PhoneContactsService.TABLE, "owner", "501").size());

        // edit, select all, delete, confirmed
        book.findViewById(R.id.edit).performClick();
        ButterKnifeTaps.enable();
        book.findViewById(R.id.edit).performClick();
        ButterKnifeTaps.enable();
        book.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(server.data().find(PhoneContactsService.TABLE, "owner", "501").isEmpty());
    }

    /** The server refuses the list: the page says so, not only the empty book as if the cloud held no contact. */
    @Test
    public void aListTheServerRefusesIsSaid() throws Exception {
        server.register("PhoneContacts", "getUserPhoneData", call -> Reply.error(1));
        CloudAddressBookActivity book = open(CloudAddressBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CloudAddressBookActivity.class));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 200);
        assertEquals(0, ((ListView) book.findViewById(R.id.contacts_listview)).getAdapter().getCount());
    }
}
