package com.belrebex.qoffice.biz.contacts;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.component.AppContext;
import com.zendarel.remote.CollectionServiceImplTest;
import com.zendarel.repo.RepoProvider;

import com.belrebex.base.core.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;
import stubs.backend.services.ClientSmsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The invite page as the admin's web page opens it (the bridge's activeall): the organisation's members who have
 * not signed in yet, one invited by an activation SMS; the invite-all page lists them from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // a fresh account's preferences (the preferences object outlives a test; the next test keeps these)
        PreferenceUtils.getInstance().clear();
        server = OrgStructActivityTest.startSignedInAndSynced();
        // the main screen's sync after the login marks who has signed in
        RepoProvider.getInstance().getContactGroupRepo().syncContacts(false);
        waitFor(() -> AppContext.getInstance().getContactsDbManager().getUsersByOrg(OrgStructActivityTest.ORG).stream()
                .anyMatch(u -> u.getUid() == 501L && u.getIsLogin()), 600);
        ButterKnifeTaps.enable();
    }

    @After
    public void end() throws Exception {
        // the screens go as the app closes them: what they registered would outlive the test
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        OrgStructActivityTest.settle();
        CollectionServiceImplTest.stop(server);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void invitesAMemberWhoHasNotSignedIn() throws Exception {
        Activity page = open(Activity.class, null);
        new SchemaController(page, null).activeall("1", "{\"orgId\": 1001}");
        InviteActivity invite = open(InviteActivity.class,
                shadowOf(page).getNextStartedActivity());
        ListView list = invite.findViewById(com.belrebex.base.R.id.listview);
        // Lin Wei has signed in: Chen Yu only
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Chen Yu", ((UserVo) list.getAdapter().getItem(0)).name);

        android.view.View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.invite).performClick();
        waitFor(() -> !server.data().table(ClientSmsService.TABLE).isEmpty());
        assertEquals("13800000002", server.data().table(ClientSmsService.TABLE).get(0).get("mobile"));
        // sent today: the row's button is off
        waitFor(() -> !list.getAdapter().getView(0, null, list).findViewById(R.id.invite).isEnabled());
        assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.invite).isEnabled());
    }

    /** Members listed under their letter headers, one a letter: Bo Wen and Bai Lu, who came after Chen Yu, under B. */
    @Test
    public void listsTheMembersUnderTheirLetterHeaders() throws Exception {
        for (String[] member : new String[][]{{"503", "Bo Wen"}, {"504", "Bai Lu"}}) {
            Map<String, Object> row = new LinkedHashMap<>(server.data().first("users", "uid", "502"));
            row.put("uid", member[0]);
            row.put("name", member[1]);
            row.put("mobile", "13800000" + member[0]);
            server.data().table("users").add(row);
        }
        OrgStructActivityTest.sync(server);
        Activity page = open(Activity.class, null);
        new SchemaController(page, null).activeall("1", "{\"orgId\": 1001}");
        InviteActivity invite = open(InviteActivity.class, shadowOf(page).getNextStartedActivity());
        ListView list = invite.findViewById(com.belrebex.base.R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 3);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            TextView header = row.findViewById(R.id.contacts_list_item_section_tv);
            shown.add((row.findViewById(R.id.section_layout).getVisibility() == android.view.View.VISIBLE
                    ? header.getText() + " " : "") + ((UserVo) list.getAdapter().getItem(i)).name);
        }
        assertEquals(Arrays.asList("B Bai Lu", "Bo Wen", "C Chen Yu"), shown);
    }

    /** The invite-all button, never used for this organisation, sends the activation SMS to who has not signed in. */
    @Test
    public void invitingAllSendsTheSmsToWhoHasNotSignedIn() throws Exception {
        Activity page = open(Activity.class, null);
        new SchemaController(page, null).activeall("1", "{\"orgId\": 1001}");
        InviteActivity invite = open(InviteActivity.class, shadowOf(page).getNextStartedActivity());
        ListView list = invite.findViewById(com.belrebex.base.R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // a button that is off takes no tap
        assertTrue(invite.findViewById(R.id.action_all).isEnabled());
        invite.findViewById(R.id.action_all).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        waitFor(() -> !server.data().table(ClientSmsService.TABLE).isEmpty());
        assertEquals("13800000002", server.data().table(ClientSmsService.TABLE).get(0).get("mobile"));
    }

    /** The invite-all page, as the admin's web page opens it (openinvite), lists who has not signed in. */
    @Test
    public void theInviteAllPageListsTheMembersWhoHaveNotSignedIn() throws Exception {
        Activity page = open(Activity.class, null);
        new SchemaController(page, null).openinvite("1", "");
        InviteAllActivity invite = open(InviteAllActivity.class, shadowOf(page).getNextStartedActivity());
        ListView list = invite.findViewById(com.belrebex.base.R.id.listview);
        // Lin Wei has signed in: Chen Yu only
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Chen Yu", ((UserVo) list.getAdapter().getItem(0)).name);
    }
}
