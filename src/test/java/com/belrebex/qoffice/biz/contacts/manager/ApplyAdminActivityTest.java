package com.belrebex.qoffice.biz.contacts.manager;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.zendarel.remote.CollectionServiceImplTest;

import com.belrebex.base.core.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.OrgAdminApplyCenterService;

/** Applying to be the organisation's admin, as its web page opens it (the bridge's openrecommandmanager). */
@RunWith(RobolectricTestRunner.class)
public class ApplyAdminActivityTest {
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
        new SchemaController(page, null).openrecommandmanager("1", "{\"orgid\": 1001}");
        ApplyAdminActivity apply = Robolectric.buildActivity(ApplyAdminActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        apply.findViewById(R.id.btn_apply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("I keep the contacts up to date");
        dialog.findViewById(R.id.base_dialog_confirm).performClick();

        waitFor(() -> !server.data().table(OrgAdminApplyCenterService.TABLE).isEmpty());
        Map<String, Object> kept = server.data().table(OrgAdminApplyCenterService.TABLE).get(0);
        assertEquals("1001", kept.get("orgId"));
        assertEquals("501", kept.get("uid"));
        assertEquals("I keep the contacts up to date", kept.get("reason"));
        assertEquals("13800000001", kept.get("mobile"));
        // applied: the button is off for the day
        waitFor(() -> !apply.findViewById(R.id.btn_apply).isEnabled());
        assertFalse(apply.findViewById(R.id.btn_apply).isEnabled());
    }
}
