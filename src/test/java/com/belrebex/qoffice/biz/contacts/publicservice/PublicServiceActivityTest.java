/*
 * Drives the public services directory under Robolectric: sign in against the test backend, sync
 * the organisation, open the main screen as a login does, switch to the contacts tab and follow
 * its public services entry. The directory lists groups with their entry counts. A tapped group
 * opens a screen of its entries, and a tapped entry, once phone permissions are granted, starts a
 * call intent. Every screen goes through open, which records its controller so that the teardown
 * can pause, stop and destroy each one before it settles the main looper and stops the server.
 */
package com.belrebex.qoffice.biz.contacts.publicservice;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.SignedIn;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.main.MainActivity;

import com.belrebex.base.core.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * The public services from the contacts tab's header: the server's directory by group, a group's entries, one
 * called.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicServiceActivityTest {
    private BackendServer server;
    /**
     * Controllers of the activities opened, in opening order; the teardown walks this list.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // a fresh account's preferences (the preferences object outlives a test; the next test keeps these)
        PreferenceUtils.getInstance().clear();
        server = SignedIn.start();
        // The sync returns only once every member of the organisation is stored and the last one's
        // number is searchable, so the contacts tab has data when the test opens it.
        OrgStructActivityTest.sync(server);
        ButterKnifeTaps.enable();
    }

    @After
    public void stop() throws Exception {
        // the screens go as the app closes them: the main screen's event subscriptions and its static instance
        // would outlive the test
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        // Runs after the destroys, so that main-thread messages posted by the app's background
        // work are handled before the server stops.
        OrgStructActivityTest.settle();
        SignedIn.stop(server);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /**
     * Turns each row into text for comparison. A group row gives its service name and sub-service
     * count, for example "Emergency 2". An entry row gives its name and phone, for example "Police
     * 110". Every adapter item must be a ServiceVO, or the cast fails.
     */
    private static List<String> rows(ListView list, boolean groups) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ServiceVO s = (ServiceVO) list.getAdapter().getItem(i);
            rows.add(groups ? s.service + " " + s.subServiceCount : s.subService + " " + s.phone);
        }
        return rows;
    }

    @Test
    public void listsTheDirectoryByGroupAndCallsAnEntry() throws Exception {
        // as the login opens it: its sync marks the signed-in members, and the contacts page's header (with the
        // public services' entry) comes with them
        Intent login = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        login.putExtra("isLogin", true);
        MainActivity main = open(MainActivity.class, login);
        main.findViewById(R.id.tab_contacts).performClick();
        ShadowLooper.idleMainLooper();
        // The header with the public services item appears only after the contacts page loads, so
        // this wait allows 600 tries of 50 ms, thirty seconds.
        waitFor(() -> main.findViewById(R.id.public_item) != null, 600);
        main.findViewById(R.id.public_item).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicServiceActivity.class.getName(), next.getComponent().getClassName());
        PublicServiceActivity directory = open(PublicServiceActivity.class, next);
        ListView groups = directory.findViewById(com.belrebex.base.R.id.service_phone_list);
        // The directory fills its list asynchronously; waiting for exactly two groups holds back
        // the assertion on their order until the list has loaded.
        waitFor(() -> groups.getAdapter().getCount() == 2);
        assertEquals("[Emergency 2, Banks 1]", rows(groups, true).toString());

        // Row 0 is the first group, Emergency, whose two entries the next screen lists.
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
        SubServiceActivity emergency = open(SubServiceActivity.class,
                shadowOf(directory).getNextStartedActivity());
        ListView entries = emergency.findViewById(com.belrebex.base.R.id.service_phone_list);
        // The entries are checked straight after the screen is set up, with no wait.
        assertEquals("[Police 110, Fire and rescue 119]", rows(entries, false).toString());

        // Both permissions are granted before the tap. The wait below then picks up the started
        // intent, whose data must be tel:110 for the first entry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE",
                "android.permission.READ_PHONE_STATE");
        entries.performItemClick(entries.getAdapter().getView(0, null, entries), 0, 0);
        waitFor(() -> shadowOf(emergency).peekNextStartedActivity() != null);
        assertEquals("tel:110", shadowOf(emergency).getNextStartedActivity().getDataString());
    }
}
