/*
 * Drives adding a friend end to end under Robolectric against the stub backend, with no real
 * navigation. Each click only records an intent on the clicking activity's shadow, and the next
 * screen is built from that intent by hand: the add page, the number search, the person detail,
 * then the verification screen. Every screen built through open() goes into a shared list, and
 * stop() tears each one down before the server stops. askZhaoMin is public and static, so other
 * tests can run the same flow with their own list and message.
 */
package com.belrebex.qoffice.biz.friends;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.SignedIn;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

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
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.FriendCenterService;

/**
 * Adding a friend from the add page's search: a stranger found by his mobile on the server, his detail's
 * "add friend" and the verification message sent as a friend request.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsSearchActivityTest {
    /**
     * Holds every controller built through open(), in build order, so stop() can pause, stop and
     * destroy each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // a fresh account's preferences (the preferences object outlives a test; the next test keeps these)
        PreferenceUtils.getInstance().clear();
        // The stub server the assertions read from; the signed-in user shows up as uid 501 in the
        // request row.
        server = SignedIn.start();
        ButterKnifeTaps.enable();
    }

    @After
    public void stop() throws Exception {
        // the screens go as the app closes them: what they registered would outlive the test
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        // Called after the screens are destroyed and before the server is stopped.
        OrgStructActivityTest.settle();
        SignedIn.stop(server);
    }

    /**
     * Static and given the list explicitly so the static askZhaoMin can use it. setup() runs the
     * activity through create, start and resume before it is recorded.
     */
    private static <T extends Activity> T open(List<ActivityController<?>> screens, Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void findsAStrangerByMobileAndAsksHimToBeAFriend() throws Exception {
        askZhaoMin(screens, "Lin Wei, from the trade fair");

        // The request reaches the server asynchronously, so the table is polled until a row
        // exists. get(0) assumes it is the only request this test made.
        waitFor(() -> !server.data().table(FriendCenterService.REQUESTS).isEmpty());
        Map<String, Object> request = server.data().table(FriendCenterService.REQUESTS).get(0);
        assertEquals("501", request.get("fromUid"));
        assertEquals("601", request.get("toUid"));
        assertEquals("Lin Wei, from the trade fair", request.get("content"));
    }

    /** Lin Wei finds Zhao Min by his mobile on the add page's search and sends him this message from his detail's "add friend". */
    public static void askZhaoMin(List<ActivityController<?>> screens, String message) throws Exception {
        AddFriendsActivity add = open(screens, AddFriendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddFriendsActivity.class).putExtra("type", 1));
        // The click only records the search screen's intent on the add page's shadow; the next
        // line builds the screen from it.
        add.findViewById(R.id.number_layout).performClick();
        FriendsSearchActivity search = open(screens, FriendsSearchActivity.class,
                shadowOf(add).getNextStartedActivity());
        ((EditText) search.findViewById(com.belrebex.base.R.id.et_search)).setText("13800000003");
        ListView results = search.findViewById(R.id.search_list);
        waitFor(() -> results.getAdapter().getCount() > 0);
        // A fresh row view for position 0 is built so the click has a view, with position and id
        // both 0.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        // peek does not consume the intent, so the wait can poll it; getNextStartedActivity then
        // takes it.
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent found = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), found.getComponent().getClassName());
        assertEquals("601", found.getStringExtra("UID"));
        assertEquals("Zhao Min", found.getStringExtra("NAME"));

        PersonDetailActivity detail = open(screens, PersonDetailActivity.class, found);
        // The bottom button may not be in the layout until the detail has loaded, so it is polled
        // for before the click.
        waitFor(() -> detail.findViewById(R.id.fnn_buttom_text) != null);
        detail.findViewById(R.id.fnn_buttom_text).performClick();
        // The detail starts verification for a result, so the intent is read from the for-result
        // queue rather than the plain one.
        VerificationActivity verify = open(screens, VerificationActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent);
        ((EditText) verify.findViewById(R.id.msg_et)).setText(message);
        // Returns right after the tap; callers poll the server for the request.
        verify.findViewById(R.id.send_tv).performClick();
    }
}
