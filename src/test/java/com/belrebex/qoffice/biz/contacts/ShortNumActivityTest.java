/*
 * Exercises short-number dialling end to end against a stub backend. Setup signs in, gives two
 * users short numbers on the server and syncs them to the device. The test calls the bridge method
 * from a bare page, follows each recorded intent into the next screen, drills into a department in
 * the person picker, taps a colleague and checks the dial intent. Every screen goes through open,
 * so end can destroy them all before the server is stopped.
 */
package com.belrebex.qoffice.biz.contacts;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.zendarel.remote.CollectionServiceImplTest;

import com.belrebex.base.core.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Short numbers, as a web page opens them (the bridge's dialvirtualnum): Lin Wei, who has a short number, picks a
 * colleague in his organisation and dials the colleague's short number.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortNumActivityTest {
    /**
     * Controllers in the order open built them; end destroys each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // a fresh account's preferences (the preferences object outlives a test; the next test keeps these)
        PreferenceUtils.getInstance().clear();
        server = OrgStructActivityTest.startSignedIn();
        // the organisation's short numbers
        server.data().first("users", "uid", "501").put("virtualCellPhone", "6501");
        // The numbers must be on the server before the sync below so the local contacts carry
        // them; the expected tel:6502 is uid 502's value set here.
        server.data().first("users", "uid", "502").put("virtualCellPhone", "6502");
        OrgStructActivityTest.sync(server);
        // Tap handling is switched on before the first click; the test switches it on again before
        // its last tap.
        ButterKnifeTaps.enable();
    }

    @After
    public void end() throws Exception {
        // the screens go as the app closes them: what they registered would outlive the test
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        OrgStructActivityTest.settle();
        CollectionServiceImplTest.stop(server);
    }

    /**
     * Scans the adapter for the first row whose department or user name equals name, checking the
     * department first on each row. It returns -1 when nothing matches, which the wait conditions
     * treat as not loaded yet. Each item is cast to OrgViewItem.
     */
    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            OrgViewItem item = (OrgViewItem) list.getAdapter().getItem(i);
            if (item.branchVo != null && name.equals(item.branchVo.name)) return i;
            if (item.userVo != null && name.equals(item.userVo.name)) return i;
        }
        return -1;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void dialsAPickedColleaguesShortNumber() throws Exception {
        Activity page = open(Activity.class, null);
        // The bridge method runs on a bare page so the test only has to follow the intent it
        // starts; "{}" passes no parameters.
        new SchemaController(page, null).dialvirtualnum("1", "{}");
        ShortNumActivity intro = open(ShortNumActivity.class,
                shadowOf(page).getNextStartedActivity());
        intro.findViewById(R.id.btn_short_num).performClick();
        // The intro's button starts the picker for a result; the test replays that intent itself
        // rather than have a picker started for it.
        Intent pick = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(SelectPersonActivity.class.getName(), pick.getComponent().getClassName());

        SelectPersonActivity picker = open(SelectPersonActivity.class, pick);
        ListView top = picker.findViewById(com.belrebex.base.R.id.listview);
        // The org tree fills in asynchronously, so the test polls until the department row exists
        // before building its view.
        waitFor(() -> row(top, "Sales") >= 0);
        // getView builds a view for that row so its department_next control can be clicked.
        top.getAdapter().getView(row(top, "Sales"), null, top).findViewById(R.id.department_next).performClick();
        // Opening a department puts a different ListView on screen, so the wait needs a non-null
        // list that is not the top one and already holds the colleague.
        waitFor(() -> {
            ListView sales = picker.findViewById(com.belrebex.base.R.id.listview);
            return sales != top && sales != null && row(sales, "Chen Yu") >= 0;
        });
        ListView sales = picker.findViewById(com.belrebex.base.R.id.listview);
        ButterKnifeTaps.enable();
        // Tapping the colleague's row starts the dialler with a plain start, so the next started
        // activity is read, not one for a result.
        sales.getAdapter().getView(row(sales, "Chen Yu"), null, sales).performClick();

        Intent call = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:6502", call.getDataString());
    }
}
