package com.belrebex.qoffice.biz.open.ui;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.component.AppContext;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.admin.ui.AdminMainActivity;
import com.belrebex.qoffice.biz.admin.ui.AdminOrgStructActivity;
import com.belrebex.qoffice.biz.admin.ui.EditUserActivity;
import com.belrebex.qoffice.biz.contacts.InviteAllActivity;
import com.belrebex.qoffice.biz.contacts.data.impl.VersionCache;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.main.SelectOrgActivity;
import com.belrebex.qoffice.biz.main.contacts.ContactsTabTest;
import com.belrebex.qoffice.biz.work.WorkFragmentTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.repo.RepoProvider;
import com.zendarel.account.AccountManager2;
import com.zendarel.remote.CollectionServiceImplTest;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.IntSupplier;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;

/**
 * Creating a team (CreateTeamActivity, as the work tab opens it): the area picked on its picker (PickAreaActivity),
 * the industry and members picked come back from their screens, and "create" adds the team on the backend stand-in
 * and opens its success page, which leads to the team's management (showing the industry picked).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        // a fresh account's preferences and organisation versions (both outlive a test in memory; an earlier test's
        // team has this one's id)
        PreferenceUtils.getInstance().clear();
        VersionCache.instance.clear();
        server = WorkFragmentTest.startSignedIn();
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    private static UserVo user(String mobile, String name) {
        UserVo vo = new UserVo();
        vo.mobile = mobile;
        vo.name = name;
        return vo;
    }

    @Test
    public void createsTheTeamWithThePickedAreaIndustryAndMembers() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CreateTeamActivity.start(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        CreateTeamActivity activity = Robolectric.buildActivity(CreateTeamActivity.class, started).setup().get();
        ((EditText) activity.findViewById(R.id.edt_team_name)).setText("Quay Crew");
        assertFalse(activity.findViewById(R.id.btn_create_team).isEnabled());

        // the area picked on its picker: 南宁市, then 兴宁区
        ButterKnifeTaps.enable();
        activity.findViewById(R.id.ll_select_area).performClick();
        Intent pickArea = shadowOf(activity).getNextStartedActivity();
        PickAreaActivity areas = Robolectric.buildActivity(PickAreaActivity.class, pickArea).setup().get();
        RecyclerView areaList = areas.findViewById(R.id.rv_area);
        waitFor(() -> areaList.getAdapter() != null && areaList.getAdapter().getItemCount() > 0);
        tapArea(areaList, "南宁市");
        tapArea(areaList, "兴宁区");
        assertTrue(areas.isFinishing());
        shadowOf(activity).receiveResult(pickArea, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        activity.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("selectIndustry", "Logistics,201"));
        ArrayList<UserVo> members = new ArrayList<>();
        members.add(user("13800000002", "Chen Yu"));
        members.add(user("13800000003", "Zhou Min"));
        Intent picked = new Intent();
        IntentWrapper.putExtra(picked, "userList", members);
        activity.onActivityResult(103, Activity.RESULT_OK, picked);
        assertTrue(activity.findViewById(R.id.btn_create_team).isEnabled());

        activity.findViewById(R.id.btn_create_team).performClick();
        waitFor(() -> server.data().first("orgs", "orgName", "Quay Crew") != null);
        Map<String, Object> team = server.data().first("orgs", "orgName", "Quay Crew");
        assertEquals("450102", team.get("city"));
        waitFor(activity::isFinishing);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(success.getExtras()), String.valueOf(success.getExtras()).contains(String.valueOf(team.get("orgId"))));

        // the success screen leads to the new team's management
        CreateTeamSuccessActivity done = Robolectric.buildActivity(CreateTeamSuccessActivity.class, success).setup().get();
        ButterKnifeTaps.enable();
        done.findViewById(R.id.btn_manage).performClick();
        Intent manage = shadowOf(done).getNextStartedActivity();
        assertEquals(AdminMainActivity.class.getName(), manage.getComponent().getClassName());
        assertTrue(String.valueOf(manage.getExtras()), String.valueOf(manage.getExtras()).contains(String.valueOf(team.get("orgId"))));
        // the management shows the team's industry as picked
        AdminMainActivity admin = Robolectric.buildActivity(AdminMainActivity.class, manage).setup().get();
        TextView industry = admin.findViewById(R.id.txt_industry);
        waitFor(() -> "Logistics".equals(industry.getText().toString()));

        // the team is among its creator's organisations (those the switch lists), with him and the members picked
        long id = Long.parseLong(String.valueOf(team.get("orgId")));
        waitFor(() -> AppContext.getInstance().getContactsDbManager().getUsersByOrg(id).size() == 3);
        boolean listed = false;
        for (OrganizationVo org : AccountManager2.getInstance().getSortedOrganizations()) listed |= org.id == id;
        assertTrue(listed);
    }

    /** The creator of a new team dissolves it from its pages (the bridge's dissolveteam), confirming with his password. */
    @Test
    public void theCreatorDissolvesTheNewTeam() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        create(host);
        String id = String.valueOf(server.data().first("orgs", "orgName", "Quay Crew").get("orgId"));

        dissolve(host, id, "lin-pass-1");
        waitFor(() -> server.data().first("orgs", "orgId", id) == null);
    }

    /** A wrong password when dissolving the team is told as a wrong password, and the team stays. */
    @Test
    public void aWrongPasswordDissolvesNothingAndSaysSo() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        create(host);
        String id = String.valueOf(server.data().first("orgs", "orgName", "Quay Crew").get("orgId"));
        dissolve(host, id, "not-my-password");
        waitFor(() -> host.getString(R.string.LOGIN_PWD_ERROR).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.data().first("orgs", "orgId", id));
    }

    /** The creator standing in his new team dissolves it: it leaves his organisations, and he stands in his other one. */
    @Test
    public void theDissolvedTeamLeavesItsCreatorsOrganisations() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        create(host);
        long id = Long.parseLong(String.valueOf(server.data().first("orgs", "orgName", "Quay Crew").get("orgId")));
        waitFor(() -> AccountManager2.getInstance().getOrganization(id) != null);
        // the Me tab's switch: the team
        SelectOrgActivity switcher = Robolectric.buildActivity(SelectOrgActivity.class).setup().get();
        ListView orgs = switcher.findViewById(R.id.select_list);
        for (int i = 0; i < orgs.getCount(); i++) {
            if (((OrganizationVo) orgs.getItemAtPosition(i)).id == id) orgs.performItemClick(null, i, i);
        }
        assertEquals(id, AccountManager2.getInstance().findCurrentOrgId());

        dissolve(host, String.valueOf(id), "lin-pass-1");
        waitFor(() -> AccountManager2.getInstance().findCurrentOrgId() == 1001L);
        for (OrganizationVo org : AccountManager2.getInstance().getSortedOrganizations()) assertNotEquals(id, org.id);
    }

    /** The team's page dissolves it (the bridge's dissolveteam): confirmed, then the creator's password. */
    private static Dialog dissolve(Activity host, String id, String password) {
        new SchemaController(host, null).dissolveteam("1", "{\"orgid\": \"" + id + "\"}");
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        ((EditText) asked.findViewById(R.id.editText)).setText(password);
        asked.findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        return asked;
    }

    /** The page's dissolve with an empty password sends nothing and keeps asking. */
    @Test
    public void thePagesDissolveKeepsAskingWhileThePasswordIsEmpty() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        create(host);
        String id = String.valueOf(server.data().first("orgs", "orgName", "Quay Crew").get("orgId"));
        assertTrue(dissolve(host, id, "").isShowing());
        assertNotNull(server.data().first("orgs", "orgId", id));
    }

    /** The new team's management, reached from its success page after its creator signs in again, offers to dissolve it. */
    @Test
    public void theNewTeamsManagementOffersToDissolveIt() throws Exception {
        AdminMainActivity admin = theNewTeamsManagement();
        assertFalse(admin.isFinishing());
        assertEquals(View.VISIBLE, admin.findViewById(R.id.group_layout).getVisibility());
    }

    /** The management's dissolve asks for the password with its text; an empty one sends nothing and the dialog stays. */
    @Test
    public void theManagementsDissolveAsksForThePasswordAndKeepsAskingWhileEmpty() throws Exception {
        AdminMainActivity admin = theNewTeamsManagement();
        ButterKnifeTaps.enable();
        admin.findViewById(R.id.group_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        TextView text = asked.findViewById(com.belrebex.base.R.id.base_dialog_content);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(admin.getString(com.belrebex.base.R.string.cancel_team_confirm_content), text.getText().toString());
        asked.findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(asked.isShowing());
        assertNotNull(server.data().first("orgs", "orgName", "Quay Crew"));
    }

    /**
     * Who has signed in, before the team was made (Lin Wei) or after (Chen Yu, on his phone), is neither counted on
     * the team's management as not signed in nor listed on its invite page: Zhao Min only.
     */
    @Test
    public void whoHasSignedInIsNeitherCountedNorInvitedInTheNewTeam() throws Exception {
        Intent success = create(Robolectric.buildActivity(Activity.class).setup().get());
        String[] address = server.address().split(":");
        try (java.net.Socket phone = new java.net.Socket(address[0], Integer.parseInt(address[1]))) {
            ContactsTabTest.send(phone.getOutputStream(), "IMLogin", "newPasswdLogin", "13800000002", "chen-pass-2");
            waitFor(() -> !BackendData.text(server.data().first("users", "mobile", "13800000002"), "loginToken").isEmpty());
        }
        CreateTeamSuccessActivity done = Robolectric.buildActivity(CreateTeamSuccessActivity.class, success).setup().get();
        ButterKnifeTaps.enable();
        done.findViewById(R.id.btn_manage).performClick();
        AdminMainActivity admin = Robolectric.buildActivity(AdminMainActivity.class, shadowOf(done).getNextStartedActivity()).setup().get();
        ItemMenuView count = admin.findViewById(R.id.inactivated_item);
        waitFor(() -> "1".equals(count.getRightTv().getText().toString()));

        ButterKnifeTaps.enable();
        count.performClick();
        InviteAllActivity invite = Robolectric.buildActivity(InviteAllActivity.class, shadowOf(admin).getNextStartedActivity()).setup().get();
        ListView list = invite.findViewById(com.belrebex.base.R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Zhao Min", ((UserVo) list.getAdapter().getItem(0)).name);
    }

    /** A member removed on his edit page, opened from the new team's departments and members, leaves the team. */
    @Test
    public void aMemberRemovedFromTheNewTeamLeavesIt() throws Exception {
        AdminMainActivity admin = theNewTeamsManagement();
        String id = String.valueOf(server.data().first("orgs", "orgName", "Quay Crew").get("orgId"));
        // the tree reads the team's members as the phone holds them: the contacts tab's pull brings them, pulled again
        // while they are not there (the sign-in over a signed-in session may leave the versions synced and no rows)
        IntSupplier stored = () -> AppContext.getInstance().getContactsDbManager().getUsersByOrg(Long.parseLong(id)).size();
        for (int pull = 0; pull < 6 && stored.getAsInt() != 3; pull++) {
            RepoProvider.getInstance().getContactGroupRepo().syncContacts(true);
            for (int i = 0; i < 100 && stored.getAsInt() != 3; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals(3, stored.getAsInt());
        ButterKnifeTaps.enable();
        admin.findViewById(R.id.manager_dept_item).performClick();
        AdminOrgStructActivity tree = Robolectric.buildActivity(AdminOrgStructActivity.class, shadowOf(admin).getNextStartedActivity()).setup().get();
        RecyclerView members = tree.findViewById(com.belrebex.base.R.id.recycler_view);
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 4);
        WorkFragmentTest.layout(members);
        View zhao = members.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Zhao Min", ((TextView) zhao.findViewById(com.belrebex.base.R.id.tv_title)).getText().toString());
        ButterKnifeTaps.enable();
        zhao.findViewById(R.id.item_layout).performClick();
        EditUserActivity edit = Robolectric.buildActivity(EditUserActivity.class, shadowOf(tree).getNextStartedActivity()).setup().get();
        waitFor(() -> "Zhao Min".equals(((EditText) edit.findViewById(R.id.et_name)).getText().toString()));
        ButterKnifeTaps.enable();
        edit.findViewById(R.id.ll_remove_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        waitFor(edit::isFinishing);
        for (Map<String, Object> row : server.data().find("users", "uid", "601")) assertNotEquals(id, BackendData.text(row, "orgId"));
    }

    /** The management of Lin Wei's new team, reached from its success page after he signs in again (the app learns its type). */
    private AdminMainActivity theNewTeamsManagement() throws Exception {
        Intent success = create(Robolectric.buildActivity(Activity.class).setup().get());
        long id = Long.parseLong(String.valueOf(server.data().first("orgs", "orgName", "Quay Crew").get("orgId")));
        waitFor(() -> AccountManager2.getInstance().getOrganization(id) != null);
        // the app learns its organisations' types at sign-in
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tvPhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.tvPasswd)).setText("lin-pass-1");
        ButterKnifeTaps.enable();
        login.findViewById(R.id.ib_submit).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        CreateTeamSuccessActivity done = Robolectric.buildActivity(CreateTeamSuccessActivity.class, success).setup().get();
        ButterKnifeTaps.enable();
        done.findViewById(R.id.btn_manage).performClick();
        return Robolectric.buildActivity(AdminMainActivity.class, shadowOf(done).getNextStartedActivity()).setup().get();
    }

    /** Lin Wei creates the team "Quay Crew" with two members on the screen the host opens: its success page. */
    private static Intent create(Activity host) throws Exception {
        CreateTeamActivity.start(host);
        CreateTeamActivity activity = Robolectric.buildActivity(CreateTeamActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.edt_team_name)).setText("Quay Crew");
        activity.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("areaInfo", "兴宁区,450102"));
        activity.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("selectIndustry", "Shipping,12"));
        ArrayList<UserVo> members = new ArrayList<>();
        members.add(user("13800000002", "Chen Yu"));
        members.add(user("13800000003", "Zhou Min"));
        Intent picked = new Intent();
        IntentWrapper.putExtra(picked, "userList", members);
        activity.onActivityResult(103, Activity.RESULT_OK, picked);
        activity.findViewById(R.id.btn_create_team).performClick();
        waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the row of the area (or organisation) picker's list that shows the name. */
    public static void tapArea(RecyclerView list, String name) {
        WorkFragmentTest.layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((android.widget.TextView) row.findViewById(R.id.txt_area_name)).getText().toString())) {
                ButterKnifeTaps.enable();
                row.findViewById(com.belrebex.base.R.id.rl_container).performClick();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
