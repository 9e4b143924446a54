/*
 * Tests the visitor settings screens against the BackendServer: addresses, purposes, the approval
 * switch, verification modes and hardware devices. Each test signs in through
 * WorkFragmentTest.startSignedIn with ButterKnifeTaps enabled. A screen is launched through its
 * static launch method on a bare host Activity, and each following screen is built from the intent
 * the previous one started. Results are checked in two places: in the server's tables, where rows
 * must carry organisation 1001, and in lists that are opened or resumed again so that they reload
 * from the server. RecyclerViews are laid out before their view holders are read.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import static com.belrebex.qoffice.biz.work.WorkFragmentTest.layout;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.core.widget.LimitEditText;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.WorkFragmentTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.VisitSrvService;

/**
 * The visitor settings' addresses (VisitorAddressActivity): an address added on its add screen is kept by the
 * backend stand-in for the current organisation and listed; the settings (VisitorSettingActivity) count the
 * organisation's purposes and open them (VisitorPurposeActivity), where one is added; their hardware access binds a
 * device of a kind the stand-in lists (HardwareAccessActivity), which the device list then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorAddressScreensTest {
    /**
     * The backend from WorkFragmentTest.startSignedIn. `end` stops it through
     * CollectionServiceImplTest.stop.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkFragmentTest.startSignedIn();
        // Enabled once per test here. Tests that tap again after a dialog or popup call enable
        // again before that tap.
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    @Test
    public void addsAnAddressAndListsIt() throws Exception {
        // A bare Activity acts as the host, so the intent that VisitorAddressActivity.launch
        // starts can be read from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VisitorAddressActivity.launch(host);
        Intent listIntent = shadowOf(host).getNextStartedActivity();
        VisitorAddressActivity list = Robolectric.buildActivity(VisitorAddressActivity.class, listIntent).setup().get();
        list.findViewById(R.id.add_btn).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        // The add button must open the add-or-edit screen with an intent naming that class.
        assertEquals(VisitorAddOREditAddressActivity.class.getName(), addIntent.getComponent().getClassName());

        VisitorAddOREditAddressActivity add = Robolectric.buildActivity(VisitorAddOREditAddressActivity.class, addIntent).setup().get();
        ((LimitEditText) add.findViewById(R.id.content_et)).getContentEt().setText("Gate 3, Quay Road");
        add.findViewById(R.id.save_btn).performClick();
        // Saving is asynchronous. The add screen finishes once it is done, and only then is the
        // server row read.
        waitFor(add::isFinishing);
        Map<String, Object> row = server.data().first(VisitSrvService.ADDRESSES, "address", "Gate 3, Quay Road");
        assertEquals(1001L, row.get("orgId"));
        // The add screen's result carries the id the server gave the new row. The default of -1
        // makes a missing extra fail the comparison.
        assertEquals(row.get("addressId"), shadowOf(add).getResultIntent().getLongExtra("addressId", -1));

        // listIntent is reused to build a fresh list screen, which loads the addresses from the
        // server again.
        VisitorAddressActivity again = Robolectric.buildActivity(VisitorAddressActivity.class, listIntent).setup().get();
        RecyclerView addresses = again.findViewById(R.id.address_list);
        waitFor(() -> addresses.getAdapter().getItemCount() == 1);
        // findViewHolderForAdapterPosition only returns holders for laid-out children, so the list
        // is laid out before row 0 is read.
        layout(addresses);
        assertEquals("Gate 3, Quay Road", ((TextView) addresses.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.address_tv)).getText().toString());
    }

    @Test
    public void theSettingsCountThePurposesAndOneAddedOnThePurposesScreenIsKept() throws Exception {
        // Two purposes for organisation 1001. purposeId is the length of the name: 9 for Interview
        // and 8 for Delivery, so the two ids differ.
        for (String purpose : new String[] {"Interview", "Delivery"}) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("orgId", 1001L);
            row.put("purposeId", (long) purpose.length());
            row.put("purpose", purpose);
            server.data().table(VisitSrvService.PURPOSES).add(row);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VisitorSettingActivity.launch(host);
        VisitorSettingActivity settings = Robolectric.buildActivity(VisitorSettingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ItemMenuView purposeItem = settings.findViewById(R.id.purpose_item);
        // The purpose item's right-hand text must read visitor_count formatted with 2, the
        // organisation's number of purposes.
        waitFor(() -> purposeItem.getRightTv().getText().toString().equals(settings.getString(R.string.visitor_count, 2)));
        purposeItem.performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(VisitorPurposeActivity.class.getName(), intent.getComponent().getClassName());

        VisitorPurposeActivity purposes = Robolectric.buildActivity(VisitorPurposeActivity.class, intent).setup().get();
        RecyclerView list = purposes.findViewById(R.id.word_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Tapping add shows an input dialog, which is fetched as the latest dialog so its field
        // and confirm button can be used.
        purposes.findViewById(R.id.add_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Audit");
        dialog.findViewById(R.id.base_dialog_confirm).performClick();
        // The list must grow from 2 to 3 rows once the new purpose has been kept.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(1001L, server.data().first(VisitSrvService.PURPOSES, "purpose", "Audit").get("orgId"));
    }

    /** The visitor settings as the current organisation's admin opens them. */
    private VisitorSettingActivity openSettings() {
        // Follows the same launch path as the tests above and returns the settings screen the host
        // started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VisitorSettingActivity.launch(host);
        return Robolectric.buildActivity(VisitorSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void approvalSwitchedOnInTheSettingsIsStillOnWhenTheyOpenAgain() throws Exception {
        VisitorSettingActivity settings = openSettings();
        // The second settings screen is opened only after the latest dialog stops showing, so it
        // loads after the first screen's change has finished.
        settings.findViewById(R.id.need_approved_item).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // A fresh settings screen must come up with the approval switch checked.
        ItemMenuView approval = openSettings().findViewById(R.id.need_approved_item);
        waitFor(() -> approval.getSwitchBtn().isChecked());
    }

    /** Each verification mode in the settings' list reads as the mode it sets. */
    @Test
    public void eachVerifyModeListedReadsAsTheModeItSets() throws Exception {
        VisitorSettingActivity settings = openSettings();
        ItemMenuView mode = settings.findViewById(R.id.id_card_item);
        // Three passes, for rows 0, 1 and 2. Each pass opens the action sheet again from the mode
        // item.
        for (int i = 0; i < 3; i++) {
            // Re-enabled before each tap on the mode item, as in the other tests that tap again
            // after a popup.
            ButterKnifeTaps.enable();
            mode.performClick();
            android.widget.ListView items = ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_action_sheet_list);
            // The adapter item's string value is the text that the sheet listed at row i.
            String listed = String.valueOf(items.getAdapter().getItem(i));
            // The click uses a null view, position i and id i. The mode item's right-hand text
            // must then equal the listed text.
            items.performItemClick(null, i, i);
            assertEquals(listed, mode.getRightTv().getText().toString());
        }
    }

    /**
     * Adds a device row for organisation 1001, of equType 3, with the given id, name and serial
     * number.
     */
    private void device(long equId, String name, String sn) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orgId", 1001L);
        row.put("equId", equId);
        row.put("name", name);
        row.put("sn", sn);
        row.put("equType", 3L);
        server.data().table(VisitSrvService.EQUS).add(row);
    }

    @Test
    public void aDeviceRenamedOnItsEditScreenIsListedSoAndOneDeletedThereIsGone() throws Exception {
        device(1L, "Front gate", "SN-1");
        device(2L, "Back gate", "SN-2");
        VisitorSettingActivity settings = openSettings();
        ItemMenuView hardware = settings.findViewById(R.id.hardware_access);
        // With two devices, the hardware item reads visitor_equinfo_count formatted with 2, and
        // with devices present it opens HardwareListActivity.
        waitFor(() -> hardware.getRightTv().getText().toString().equals(settings.getString(R.string.visitor_equinfo_count, 2)));
        hardware.performClick();
        // The list is kept as a controller so it can be paused and resumed later to make it
        // reload.
        org.robolectric.android.controller.ActivityController<HardwareListActivity> list =
                Robolectric.buildActivity(HardwareListActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        RecyclerView devices = list.get().findViewById(R.id.rv_list);
        waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 2);

        layout(devices);
        // Tapping row 0 opens the edit screen for that device, where it is renamed.
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        HardwareEditActivity edit = Robolectric.buildActivity(HardwareEditActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.edt_name)).setText("Main gate");
        edit.findViewById(R.id.btn_confirm).performClick();
        waitFor(edit::isFinishing);
        // The list has not reloaded yet, so row 1 is still the second of the original two devices.
        // Its edit screen deletes it.
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
        HardwareEditActivity delete = Robolectric.buildActivity(HardwareEditActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        delete.findViewById(R.id.btn_delete).performClick();
        waitFor(delete::isFinishing);

        // Pausing and resuming the list reloads it. After the rename and the delete, one row
        // remains and it reads Main gate.
        list.pause().resume();
        waitFor(() -> devices.getAdapter().getItemCount() == 1);
        layout(devices);
        assertEquals("Main gate", ((TextView) devices.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.services4_equ_name)).getText().toString());
    }

    /** The organisation's one device deleted on its edit screen: back on the settings, no device count is read. */
    @Test
    public void theSettingsCountNoDeviceOnceTheLastIsDeleted() throws Exception {
        // A single device, so the count text reads visitor_equinfo_count formatted with 1.
        device(1L, "Front gate", "SN-1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VisitorSettingActivity.launch(host);
        // The settings screen is kept as a controller so it can be paused and resumed after the
        // delete.
        org.robolectric.android.controller.ActivityController<VisitorSettingActivity> settings =
                Robolectric.buildActivity(VisitorSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        ItemMenuView hardware = settings.get().findViewById(R.id.hardware_access);
        String one = settings.get().getString(R.string.visitor_equinfo_count, 1);
        waitFor(() -> hardware.getRightTv().getText().toString().equals(one));
        hardware.performClick();
        HardwareListActivity list = Robolectric.buildActivity(HardwareListActivity.class,
                shadowOf(settings.get()).getNextStartedActivity()).setup().get();
        RecyclerView devices = list.findViewById(R.id.rv_list);
        waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1);
        layout(devices);
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        HardwareEditActivity delete = Robolectric.buildActivity(HardwareEditActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        delete.findViewById(R.id.btn_delete).performClick();
        waitFor(delete::isFinishing);

        // Resuming the settings reloads the count. The test only requires that the text no longer
        // reads one device.
        settings.pause().resume();
        waitFor(() -> !hardware.getRightTv().getText().toString().equals(one));
    }

    @Test
    public void theSettingsHardwareAccessBindsADeviceThenListed() throws Exception {
        // One device kind in EQU_TYPES: equType 3, named Gate reader.
        Map<String, Object> kind = new LinkedHashMap<>();
        kind.put("equType", 3L);
        kind.put("name", "Gate reader");
        server.data().table(VisitSrvService.EQU_TYPES).add(kind);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VisitorSettingActivity.launch(host);
        VisitorSettingActivity settings = Robolectric.buildActivity(VisitorSettingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // With no device bound, the hardware access item opens HardwareAccessActivity rather than
        // the device list.
        settings.findViewById(R.id.hardware_access).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(HardwareAccessActivity.class.getName(), intent.getComponent().getClassName());

        HardwareAccessActivity access = Robolectric.buildActivity(HardwareAccessActivity.class, intent).setup().get();
        TextView type = access.findViewById(R.id.tv_type);
        // The type field is filled asynchronously from the server's device kinds.
        waitFor(() -> "Gate reader".equals(type.getText().toString()));
        ((EditText) access.findViewById(R.id.edt_name)).setText("Front gate");
        ((EditText) access.findViewById(R.id.edt_scan)).setText("SN-7781");
        access.findViewById(R.id.btn_save).performClick();
        waitFor(access::isFinishing);
        // The bound device is found by its serial number. It must carry the organisation and the
        // kind's equType 3.
        Map<String, Object> bound = server.data().first(VisitSrvService.EQUS, "sn", "SN-7781");
        assertEquals(1001L, bound.get("orgId"));
        assertEquals(3L, bound.get("equType"));

        // After saving, the access screen starts the device list, which is built from that intent
        // and must show the new device.
        HardwareListActivity list = Robolectric.buildActivity(HardwareListActivity.class,
                shadowOf(access).getNextStartedActivity()).setup().get();
        RecyclerView devices = list.findViewById(R.id.rv_list);
        waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1);
        layout(devices);
        assertEquals("Front gate", ((TextView) devices.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.services4_equ_name)).getText().toString());
    }
}
