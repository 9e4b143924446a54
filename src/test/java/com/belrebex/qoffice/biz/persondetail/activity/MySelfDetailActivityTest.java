/*
 * Tests the signed-in user's own detail screen and the editors it opens, in Robolectric against a
 * BackendServer that OrgStructActivityTest signs in and syncs. Screens are opened through open,
 * which keeps each ActivityController in screens so that end can pause, stop and destroy them
 * before the server is stopped. Most tests tap a row on MySelfDetailActivity, build the editor
 * from the recorded intent, type and save, and then check the users row on the server and the
 * local contacts store. They also check the text the detail screen shows after receiveResult hands
 * it the editor's result. The avatar tests point ApiConfig at a FileServer of their own and put
 * both URLs back in finally.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.login.CheckPasswordActivity;
import com.zendarel.repo.RepoProvider;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;

/** My own detail and its edits (signature, address, a custom field, the phone change, the info error report), saved on the server and shown back. */
@RunWith(RobolectricTestRunner.class)
public class MySelfDetailActivityTest {
    /**
     * Holds every controller that open builds, in order, so end can tear each one down.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = OrgStructActivityTest.startSignedInAndSynced();
        // the phone sign-in sets, which the address save sends with it
        SessionManager.getInstance().setPhone("13800000001");
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        // the screens go as the app closes them: what they registered would outlive the test
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        // Reset to empty so the number set in start does not carry into the next test.
        SessionManager.getInstance().setPhone("");
        CollectionServiceImplTest.stop(server);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the returned screen is
        // ready for findViewById and taps.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void editsMySignature() throws Exception {
        MySelfDetailActivity detail = open(MySelfDetailActivity.class, null);
        assertEquals("Lin Wei", ((TextView) detail.findViewById(R.id.name_text)).getText().toString());
        detail.findViewById(R.id.signature_layout).performClick();
        // The tap starts the editor for a result, and its request intent is kept so the result can
        // be handed back later.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(PersonSignatureActivity.class.getName(), started.intent.getComponent().getClassName());

        PersonSignatureActivity edit = open(PersonSignatureActivity.class, started.intent);
        ((EditText) edit.findViewById(R.id.content)).setText("  Tide waits\n for no one ");
        ButterKnifeTaps.enable();
        edit.findViewById(com.belrebex.base.R.id.save).performClick();
        // The editor finishes itself after saving; the wait polls until then before the result
        // code and the server row are read.
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Tide waits for no one", BackendData.text(server.data().first("users", "uid", "501"), "signature"));

        // receiveResult delivers the editor's result intent to the detail screen as
        // onActivityResult would, after which the signature line must show the saved text.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("Tide waits for no one", ((TextView) detail.findViewById(R.id.signature_tv)).getText().toString());
    }

    @Test
    public void renamingMyselfShowsTheNewNameHereAndOnTheMeTabAndKeepsItOnTheServer() throws Exception {
        // a colleague's phone (Chen Yu, Sales) has synced; Lin is a member of Sales too
        OrgStructActivityTest.onThePhoneOf("13800000002", "chen-pass-2", "502", "Chen Yu");
        OrgStructActivityTest.sync(server);
        // A copy of the user's row with deptId 12 is added, so the same uid is listed in
        // department 11 and in department 12 of the synced organisation.
        Map<String, Object> inSales = new java.util.LinkedHashMap<>(server.data().first("users", "uid", "501"));
        inSales.put("deptId", "12");
        server.data().table("users").add(inSales);
        // Back on the user's own phone before any screen is opened, so the rename is made as uid
        // 501.
        OrgStructActivityTest.onThePhoneOf("13800000001", "lin-pass-1", "501", "Lin Wei");
        android.support.v7.app.AppCompatActivity host = open(android.support.v7.app.AppCompatActivity.class, null);
        // commitNow attaches MyselfFragment at once, so its linear_info view already exists for
        // the tap that follows.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.belrebex.qoffice.biz.enterpriseserve.MyselfFragment()).commitNow();
        host.findViewById(R.id.linear_info).performClick();
        MySelfDetailActivity detail = open(MySelfDetailActivity.class, shadowOf(host).getNextStartedActivity());

        detail.findViewById(R.id.name_layout).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.belrebex.base.R.id.create_group_name)).setText("Lin Wen");
        dialog.findViewById(R.id.base_dialog_confirm).performClick();
        // The new name is polled for on the server first, then on the detail screen; the host's
        // tv_name from MyselfFragment is then checked with no wait.
        waitFor(() -> "LinWen".equals(BackendData.text(server.data().first("users", "uid", "501"), "name")));
        waitFor(() -> "LinWen".contentEquals(((TextView) detail.findViewById(R.id.name_text)).getText()));
        assertEquals("LinWen", ((TextView) host.findViewById(com.belrebex.base.R.id.tv_name)).getText().toString());
        // her own Contacts rows read it at once (no sync of her own), the colleague's next sync on her row in Sales
        listsLinWenIn(11L);
        listsLinWenIn(12L);
        // On the colleague's phone, syncContacts(false) pulls the renamed row again, and
        // department 12 must list the new name there too.
        OrgStructActivityTest.onThePhoneOf("13800000002", "chen-pass-2", "502", "Chen Yu");
        RepoProvider.getInstance().getContactGroupRepo().syncContacts(false);
        listsLinWenIn(12L);
    }

    /** The phone's store, then the Contacts tab's department, list her so. */
    private void listsLinWenIn(long deptId) throws Exception {
        // Polls the local store's users of the department, passing a limit of 300 to waitFor,
        // before the department screen is opened.
        waitFor(() -> AppContext.getInstance().getContactsDbManager().getUserVosInDepartment(OrgStructActivityTest.ORG, deptId)
                .stream().anyMatch(u -> "LinWen".equals(u.name)), 300);
        android.widget.ListView members = open(OrgStructActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrgStructActivity.class)
                .putExtra("orgId", OrgStructActivityTest.ORG).putExtra("departmentId", deptId)).findViewById(com.belrebex.base.R.id.listview);
        // indexOf finds the member row by its label, "user" followed by the name.
        waitFor(() -> OrgStructActivityTest.indexOf(members, "user LinWen") >= 0);
    }

    /** A name refused (special characters) leaves its dialog open with what was typed, to mend it and save. */
    @Test
    public void aRefusedNameStaysInItsDialogToBeMended() throws Exception {
        android.support.v7.app.AppCompatActivity host = open(android.support.v7.app.AppCompatActivity.class, null);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.belrebex.qoffice.biz.enterpriseserve.MyselfFragment()).commitNow();
        host.findViewById(R.id.linear_info).performClick();
        MySelfDetailActivity detail = open(MySelfDetailActivity.class, shadowOf(host).getNextStartedActivity());
        detail.findViewById(R.id.name_layout).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(com.belrebex.base.R.id.create_group_name);
        // The @ makes the tap show the name_not_good toast at once, while the dialog stays open
        // and keeps the typed text.
        name.setText("Lin@Wen");
        dialog.findViewById(R.id.base_dialog_confirm).performClick();
        assertEquals(detail.getString(com.belrebex.base.R.string.name_not_good), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("Lin@Wen", name.getText().toString());
        name.setText("LinWen");
        dialog.findViewById(R.id.base_dialog_confirm).performClick();
        // Accepted input closes the dialog on the tap itself, and the server update is polled for
        // afterwards.
        assertFalse(dialog.isShowing());
        waitFor(() -> "LinWen".equals(BackendData.text(server.data().first("users", "uid", "501"), "name")));
    }

    /** One of the built-in avatars, shown whole in the picker as the app lays it out, picked on my detail is uploaded as mine, and the upload's dialog goes (drawn as a device draws). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aBuiltInAvatarPickedBecomesMine() throws Exception {
        // A FileServer of this test's own; BASE_URL is saved so finally can restore both it and
        // ApiUrl, which are pointed at the same URL.
        stubs.backend.FileServer files = new stubs.backend.FileServer().start(0);
        String base = com.belrebex.uban.ApiConfig.BASE_URL;
        com.belrebex.uban.ApiConfig.BASE_URL = com.belrebex.uban.ApiConfig.ApiUrl = files.url();
        // Any avatar501 left in the shared STORE is removed first, so the wait below can only be
        // met by this upload.
        stubs.backend.FileServer.STORE.remove("avatar501");
        try {
            MySelfDetailActivity detail = open(MySelfDetailActivity.class, null);
            detail.findViewById(R.id.facelayout).performClick();
            android.support.v7.widget.RecyclerView avatars =
                    org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.avatar_recycler_view);
            // Idling the main looper lets the dialog's RecyclerView lay out its items; without
            // that, findViewHolderForAdapterPosition(2) finds no holder.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            android.view.View picked = avatars.findViewHolderForAdapterPosition(2).itemView;
            // as the app lays the dialog out, the avatar shows whole (its window squeezed it to a sliver)
            android.view.View avatar = picked.findViewById(R.id.avatar);
            android.graphics.Rect shown = new android.graphics.Rect();
            // getGlobalVisibleRect is true when any part of the view is on screen, and the width
            // check adds that none of it is cut off across.
            assertTrue(avatar.getGlobalVisibleRect(shown) && shown.width() == avatar.getWidth());
            picked.performClick();
            // The latest dialog after the tap is the upload's, so the wait needs both the stored
            // file and that dialog closed.
            android.app.Dialog uploading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            waitFor(() -> stubs.backend.FileServer.content("avatar501") != null && !uploading.isShowing());
        } finally {
            com.belrebex.uban.ApiConfig.BASE_URL = com.belrebex.uban.ApiConfig.ApiUrl = base;
            stubs.backend.FileServer.STORE.remove("avatar501");
            files.stop();
        }
    }

    /** A built-in avatar picked while the file server is down: the upload's dialog goes. */
    @Test
    public void aBuiltInAvatarThatFailsToUploadTakesItsDialogAway() throws Exception {
        stubs.backend.FileServer files = new stubs.backend.FileServer().start(0);
        String base = com.belrebex.uban.ApiConfig.BASE_URL;
        com.belrebex.uban.ApiConfig.BASE_URL = com.belrebex.uban.ApiConfig.ApiUrl = files.url();
        // Stopped before any tap, so ApiConfig points at a URL with nothing answering and the
        // upload fails.
        files.stop();
        try {
            MySelfDetailActivity detail = open(MySelfDetailActivity.class, null);
            detail.findViewById(R.id.facelayout).performClick();
            android.support.v7.widget.RecyclerView avatars =
                    org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.avatar_recycler_view);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            avatars.findViewHolderForAdapterPosition(0).itemView.performClick();
            android.app.Dialog uploading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            waitFor(() -> !uploading.isShowing(), 400);
        } finally {
            com.belrebex.uban.ApiConfig.BASE_URL = com.belrebex.uban.ApiConfig.ApiUrl = base;
        }
    }

    /** After a built-in avatar, "default avatar" in the picker takes mine off the server. */
    @Test
    public void myAvatarSetBackToTheDefaultIsGoneFromTheServer() throws Exception {
        stubs.backend.FileServer files = new stubs.backend.FileServer().start(0);
        String base = com.belrebex.uban.ApiConfig.BASE_URL;
        com.belrebex.uban.ApiConfig.BASE_URL = com.belrebex.uban.ApiConfig.ApiUrl = files.url();
        try {
            MySelfDetailActivity detail = open(MySelfDetailActivity.class, null);
            detail.findViewById(R.id.facelayout).performClick();
            android.support.v7.widget.RecyclerView avatars =
                    org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.avatar_recycler_view);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Position 0 is uploaded first so there is an avatar501 on the server to take away.
            avatars.findViewHolderForAdapterPosition(0).itemView.performClick();
            android.app.Dialog uploading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            waitFor(() -> stubs.backend.FileServer.content("avatar501") != null && !uploading.isShowing(), 400);
            // Taps are enabled again before each of the next two taps, on the face row and then on
            // the default entry.
            ButterKnifeTaps.enable();
            detail.findViewById(R.id.facelayout).performClick();
            ButterKnifeTaps.enable();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_avatar_default).performClick();
            // Choosing the default asks for confirmation, and only after confirm must avatar501 be
            // gone from the store.
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
            waitFor(() -> stubs.backend.FileServer.content("avatar501") == null, 400);
        } finally {
            com.belrebex.uban.ApiConfig.BASE_URL = com.belrebex.uban.ApiConfig.ApiUrl = base;
            stubs.backend.FileServer.STORE.remove("avatar501");
            files.stop();
        }
    }

    @Test
    public void editsMyAddress() throws Exception {
        MySelfDetailActivity detail = open(MySelfDetailActivity.class, null);
        detail.findViewById(R.id.address_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), started.intent.getComponent().getClassName());

        AddressActivity edit = open(AddressActivity.class, started.intent);
        ((EditText) edit.findViewById(R.id.content)).setText("  7 Pier Lane\n");
        ButterKnifeTaps.enable();
        edit.findViewById(com.belrebex.base.R.id.save).performClick();
        waitFor(edit::isFinishing, 300);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("7 Pier Lane", BackendData.text(server.data().first("users", "uid", "501"), "address"));
        // The local contacts store must hold the new address too, read by uid with no wait once
        // the editor has finished.
        assertEquals("7 Pier Lane", AppContext.getInstance().getContactsDbManager().getHomeAddress("501"));

        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("7 Pier Lane", ((TextView) detail.findViewById(R.id.address_tv3)).getText().toString());
    }

    @Test
    public void editsACustomFieldOfMine() throws Exception {
        MySelfDetailActivity detail = open(MySelfDetailActivity.class, null);
        // as a row of my work section opens it: my organisation and department, the field's name, value and id
        CustomFieldActivity.start(detail, OrgStructActivityTest.ORG, 11L, "Station", "Pier 2", 0, true);
        // start opens the editor for a result from the detail screen, with request code 1000.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);

        CustomFieldActivity edit = open(CustomFieldActivity.class, started.intent);
        // The editor shows the value passed to start, ready to be replaced.
        assertEquals("Pier 2", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("Pier 4");
        ButterKnifeTaps.enable();
        edit.findViewById(R.id.save_btn).performClick();
        waitFor(edit::isFinishing, 300);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Pier 4", shadowOf(edit).getResultIntent().getStringExtra("customValue"));
        // The server keeps custom fields as a map on the users row, keyed by field name, so
        // Station must now map to the new value.
        Map<?, ?> custom = (Map<?, ?>) server.data().first("users", "uid", "501").get("custom");
        assertEquals("Pier 4", custom.get("Station"));
        // The local store's user for this organisation, department 11 and uid 501 must hold the
        // new value in its custom field text.
        assertTrue(AppContext.getInstance().getContactsDbManager().getUser(OrgStructActivityTest.ORG, 11L, 501L)
                .getCustomField().contains("Pier 4"));
    }

    @Test
    public void changingMyPhoneStartsWithThePasswordCheck() throws Exception {
        ChangePhoneActivity change = open(ChangePhoneActivity.class, null);
        // The label shows the number set in start after its fixed prefix.
        assertEquals("当前手机号：13800000001", ((TextView) change.findViewById(R.id.current_phone_tv)).getText().toString());
        ButterKnifeTaps.enable();
        change.findViewById(R.id.change_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(change).getNextStartedActivityForResult();
        assertEquals(CheckPasswordActivity.class.getName(), started.intent.getComponent().getClassName());
        // The password check is started for a result with a type extra of 7, read with a default
        // of 0 so a missing extra fails the check.
        assertEquals(7, started.intent.getIntExtra("type", 0));
    }

    @Test
    public void reportingAnInfoErrorSendsANonAdminToApplyForAdmin() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoErrorActivity.class);
        intent.putExtra("ORGID", OrgStructActivityTest.ORG);
        // The department ids go in as an ArrayList holding 11.
        intent.putExtra("DEPTIDS", new ArrayList<>(Collections.singletonList(11L)));
        InfoErrorActivity report = open(InfoErrorActivity.class, intent);
        // No tap is needed: for this user the screen finishes on its own and records a start of
        // ApplyAdminActivity.
        waitFor(report::isFinishing, 300);
        Intent apply = shadowOf(report).getNextStartedActivity();
        assertEquals(ApplyAdminActivity.class.getName(), apply.getComponent().getClassName());
        // The apply screen gets the same organisation id, plus a from extra of 1.
        assertEquals(OrgStructActivityTest.ORG, apply.getLongExtra("mOrgId", 0));
        assertEquals(1, apply.getIntExtra("from", 0));
    }
}
