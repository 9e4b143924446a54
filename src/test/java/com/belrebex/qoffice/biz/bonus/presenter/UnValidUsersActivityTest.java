package com.belrebex.qoffice.biz.bonus.presenter;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/**
 * A bonus as the web page's bridge hands it out (launchbonus): a member whose number is no longer his account's is
 * not a valid user; the bonus screen counts him apart and lists him on UnValidUsersActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnValidUsersActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = OrgStructActivityTest.startSignedInAndSynced();
    }

    @After
    public void end() throws Exception {
        OpenScreens.destroy();
        OrgStructActivityTest.settle();
        CollectionServiceImplTest.stop(server);
    }

    @Test
    public void aMemberWhoseNumberIsNotHisAccountsIsListedApart() throws Exception {
        server.data().first("users", "uid", "502").put("mobile", "13900000009");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new SchemaController(page, null).launchbonus("1", "{\"total\": 20, \"single\": 1, \"trafficId\": 7, \"departments\": [12]}");
        SendBonusActivity bonus = Robolectric.buildActivity(SendBonusActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        View unValid = bonus.findViewById(R.id.chat3_bonus_unvalid);
        waitFor(() -> unValid.getVisibility() == View.VISIBLE);
        unValid.performClick();
        Intent intent = shadowOf(bonus).getNextStartedActivity();
        UnValidUsersActivity users = Robolectric.buildActivity(UnValidUsersActivity.class, intent).setup().get();
        ListView list = users.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Chen Yu", ((UserVo) list.getAdapter().getItem(0)).name);
    }
}
