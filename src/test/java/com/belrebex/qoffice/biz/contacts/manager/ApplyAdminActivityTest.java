/*
 * Exercises the admin-application screen against a stub backend that is signed in and synced
 * before each test. Each test opens the screen through the bridge method with an org id and
 * sometimes a department id. It then applies with a reason typed into the dialog, or picks a
 * colleague to recommend. It checks the row the stub server stored and that the matching button
 * turns off. The buttons' roles follow the page: with department 11, btn_recommend submits the
 * user's own application, and with department 12, btn_apply opens a member picker.
 */
package com.belrebex.qoffice.biz.contacts.manager;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.im.SelectMemberActivity;
import com.zendarel.remote.CollectionServiceImplTest;
import com.zendarel.repo.RepoProvider;
import com.belrebex.component.AppContext;

import com.belrebex.base.core.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.OrgAdminApplyCenterService;

/**
 * Applying to be the organisation's admin, or recommending a colleague, as its web page opens it (the bridge's
 * openrecommandmanager).
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyAdminActivityTest {
    /**
     * Stub server for the current test, replaced in each start and stopped in end.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // a fresh account's preferences (the preferences object outlives a test; the next test keeps these)
        PreferenceUtils.getInstance().clear();
        server = OrgStructActivityTest.startSignedInAndSynced();
    }

    @After
    public void end() throws Exception {
        OrgStructActivityTest.settle();
        CollectionServiceImplTest.stop(server);
    }

    @Test
    public void appliesWithAReason() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Only orgid is given, so the stored row is expected in the org-wide application table.
        new SchemaController(page, null).openrecommandmanager("1", "{\"orgid\": 1001}");
        ApplyAdminActivity apply = Robolectric.buildActivity(ApplyAdminActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        apply.findViewById(R.id.btn_apply).performClick();
        // The latest dialog is the reason dialog the apply button just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("I keep the contacts up to date");
        dialog.findViewById(R.id.base_dialog_confirm).performClick();

        // The submission is asynchronous, so the test polls the stub server's table until a row
        // appears instead of reading it at once.
        waitFor(() -> !server.data().table(OrgAdminApplyCenterService.TABLE).isEmpty());
        Map<String, Object> kept = server.data().table(OrgAdminApplyCenterService.TABLE).get(0);
        // The stored values are strings: org 1001 from the JSON and the signed-in user 501 are
        // compared as text.
        assertEquals("1001", kept.get("orgId"));
        assertEquals("501", kept.get("uid"));
        assertEquals("I keep the contacts up to date", kept.get("reason"));
        assertEquals("13800000001", kept.get("mobile"));
        // applied: the button is off for the day
        waitFor(() -> !apply.findViewById(R.id.btn_apply).isEnabled());
        assertFalse(apply.findViewById(R.id.btn_apply).isEnabled());
    }

    @Test
    public void appliesForHisDepartmentsAdminWithAReason() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // With departid 11, the application lands in the department applications table under
        // deptId 11.
        new SchemaController(page, null).openrecommandmanager("1", "{\"orgid\": 1001, \"departid\": 11}");
        ApplyAdminActivity apply = Robolectric.buildActivity(ApplyAdminActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // On this page btn_recommend opens the reason dialog for the user's own application, as
        // uid 501 in the stored row shows.
        apply.findViewById(R.id.btn_recommend).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("I keep Engineering's contacts");
        dialog.findViewById(R.id.base_dialog_confirm).performClick();

        waitFor(() -> !server.data().table(OrgAdminApplyCenterService.DEPT_APPLIES).isEmpty());
        Map<String, Object> kept = server.data().table(OrgAdminApplyCenterService.DEPT_APPLIES).get(0);
        assertEquals("11", kept.get("deptId"));
        assertEquals("501", kept.get("uid"));
        assertEquals("I keep Engineering's contacts", kept.get("reason"));
        waitFor(() -> !apply.findViewById(R.id.btn_recommend).isEnabled());
    }

    @Test
    public void recommendsAColleagueAsHisDepartmentsAdmin() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // With departid 12, btn_apply starts a member picker for a result instead of opening a
        // dialog.
        new SchemaController(page, null).openrecommandmanager("1", "{\"orgid\": 1001, \"departid\": 12}");
        ApplyAdminActivity apply = Robolectric.buildActivity(ApplyAdminActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        apply.findViewById(R.id.btn_apply).performClick();
        SelectMemberActivity picker = Robolectric.buildActivity(SelectMemberActivity.class,
                shadowOf(apply).getNextStartedActivityForResult().intent).setup().get();
        ListView members = picker.findViewById(R.id.listview);
        // Once loaded, the picker lists a single member; tapping position 0 picks that member and
        // opens the reason dialog.
        waitFor(() -> members.getAdapter().getCount() == 1);
        members.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("He knows every client of Sales");
        dialog.findViewById(R.id.base_dialog_confirm).performClick();

        // The picker finishes after the submission, which marks the row as stored. The row names
        // the picked user 502, with the signed-in 501 under by.
        waitFor(picker::isFinishing);
        Map<String, Object> kept = server.data().table(OrgAdminApplyCenterService.DEPT_RECOMMENDS).get(0);
        assertEquals("12", kept.get("deptId"));
        assertEquals("502", kept.get("uid"));
        assertEquals("He knows every client of Sales", kept.get("reason"));
        assertEquals("501", kept.get("by"));
    }

    /** The position of the department or colleague named on the picker's list on screen, or -1. */
    public static int row(ListView list, String name) {
        // Each row is checked as a department first, then as a user, and the first match wins. The
        // index is a position in the adapter just searched.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            OrgViewItem item = (OrgViewItem) list.getAdapter().getItem(i);
            if (item.branchVo != null && name.equals(item.branchVo.name)) return i;
            if (item.userVo != null && name.equals(item.userVo.name)) return i;
        }
        return -1;
    }

    @Test
    public void recommendsAColleagueWithAReason() throws Exception {
        // only a member who has signed in may be recommended: Chen Yu has, and the sync marks him
        server.data().first("users", "uid", "502").put("loginToken", "t-502");
        RepoProvider.getInstance().getContactGroupRepo().syncContacts(false);
        waitFor(() -> AppContext.getInstance().getContactsDbManager().getUserVosInDepartment(1001L, 12L).get(0).isLogin);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new SchemaController(page, null).openrecommandmanager("1", "{\"orgid\": 1001}");
        ApplyAdminActivity apply = Robolectric.buildActivity(ApplyAdminActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        apply.findViewById(R.id.btn_recommend).performClick();
        // The request is kept because its intent is used twice: to build the picker now and to
        // hand the picker's result back at the end.
        ShadowActivity.IntentForResult started = shadowOf(apply).getNextStartedActivityForResult();
        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, started.intent).setup().get();

        ListView top = picker.findViewById(com.belrebex.base.R.id.listview);
        waitFor(() -> row(top, "Sales") >= 0);
        // As in the short-number test, the department's next-level control is clicked on a freshly
        // built row view.
        top.getAdapter().getView(row(top, "Sales"), null, top).findViewById(R.id.department_next).performClick();
        // A department opens as a new ListView, so the wait needs a different, non-null list that
        // already holds the colleague.
        waitFor(() -> {
            ListView list = picker.findViewById(com.belrebex.base.R.id.listview);
            return list != top && list != null && row(list, "Chen Yu") >= 0;
        });
        ListView sales = picker.findViewById(com.belrebex.base.R.id.listview);
        // Tap handling is switched on again right before the colleague is tapped.
        ButterKnifeTaps.enable();
        sales.getAdapter().getView(row(sales, "Chen Yu"), null, sales).performClick();
        // The reason dialog appears only after the tap is handled, so the test waits for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("He keeps the sales contacts");
        dialog.findViewById(R.id.base_dialog_confirm).performClick();

        waitFor(picker::isFinishing);
        Map<String, Object> kept = server.data().table(OrgAdminApplyCenterService.RECOMMENDS).get(0);
        assertEquals("1001", kept.get("orgId"));
        assertEquals("502", kept.get("uid"));
        assertEquals("He keeps the sales contacts", kept.get("reason"));
        assertEquals("13800000002", kept.get("mobile"));
        assertEquals("501", kept.get("by"));
        // recommended: the screen's recommend button is off
        shadowOf(apply).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertFalse(apply.findViewById(R.id.btn_recommend).isEnabled());
    }
}
