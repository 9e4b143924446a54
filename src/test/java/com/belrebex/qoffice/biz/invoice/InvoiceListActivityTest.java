/*
 * Drives the invoice title list for organisation 1001 against a signed-in backend server whose
 * title table each test seeds or checks. The list pages through the titles and ends with one more
 * page used to add a title, so with n titles the total reads n+1: "/1" for none, "/2" for one. A
 * form opened from the list is built from the intent the list started, saved with a tap, and its
 * result handed back with receiveResult, after which the list reloads from the server.
 * ButterKnifeTaps is enabled again before each save tap, and the admin map is reset in a finally
 * block so the admin role set by one test does not reach the others.
 */
package com.belrebex.qoffice.biz.invoice;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.WorkFragmentTest;
import com.zendarel.invoice.InvoiceSession;
import com.zendarel.remote.CollectionServiceImplTest;

import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.account.AccountManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.InvoiceTitleService;

/**
 * The organisation's invoice titles (InvoiceListActivity, opened for organisation 1001 as the invoice app does):
 * the stand-in's titles are paged (a title's QR code opens large), and a title added on AddOrEditInvoiceActivity
 * is kept there; an admin deletes one.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceListActivityTest {
    /**
     * Started signed in for each test in start and stopped in end.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkFragmentTest.startSignedIn();
        // Enabled here for the first taps; the tests enable it again before each save tap that
        // must register.
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    @Test
    public void listsTheTitlesAndAddsOne() throws Exception {
        // A LinkedHashMap keeps the columns in insertion order; rqCode holds the QR text encoded
        // as GBK bytes.
        Map<String, Object> title = new LinkedHashMap<>();
        title.put("id", 1L);
        title.put("orgId", 1001L);
        title.put("orgName", "Acme Trading");
        title.put("taxNumber", "913100001234567");
        title.put("rqCode", "title:Acme Trading".getBytes("GBK"));
        server.data().table(InvoiceTitleService.TABLE).add(title);
        // Set before the activity is created, as every test here does, so the list's first load is
        // for organisation 1001.
        InvoiceSession.setOrgId(1001L);
        InvoiceListActivity list = Robolectric.buildActivity(InvoiceListActivity.class).setup().get();
        TextView total = list.findViewById(R.id.tv_page_total);
        // One seeded title plus the add page gives two pages.
        waitFor(() -> "/2".equals(total.getText().toString()));
        assertEquals("Acme Trading", ((TextView) list.findViewById(R.id.txt_title)).getText().toString());
        // the title's QR code, tapped, shows large
        list.findViewById(R.id.iv_code).performClick();
        Intent code = shadowOf(list).getNextStartedActivity();
        assertEquals(InvoiceQrCodeActivity.class.getName(), code.getComponent().getClassName());
        // The extra equals the seeded GBK bytes decoded back to text, so the list converts rqCode
        // to a string before starting InvoiceQrCodeActivity.
        assertEquals("title:Acme Trading", code.getStringExtra("code_info"));

        list.findViewById(R.id.fi_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        AddOrEditInvoiceActivity form = Robolectric.buildActivity(AddOrEditInvoiceActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("Harbour Works");
        ((EditText) form.findViewById(R.id.et_tax_num)).setText("91310000123456");
        ButterKnifeTaps.enable();
        // The 14-character tax number entered above is refused: the form stays open and nothing is
        // saved, as the count of two below confirms.
        form.findViewById(R.id.btn_save).performClick();
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.et_tax_num)).setText("913100001234568");
        ButterKnifeTaps.enable();
        // With a 15-character tax number the save goes through and the form finishes.
        form.findViewById(R.id.btn_save).performClick();
        waitFor(form::isFinishing);
        // The seeded title plus the one just saved.
        assertEquals(2, server.data().find(InvoiceTitleService.TABLE, "orgId", 1001L).size());
        // Robolectric does not deliver the form's result on its own, so it is passed to the list
        // by hand; the list then reloads and shows three pages.
        shadowOf(list).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor(() -> "/3".equals(total.getText().toString()));
        assertTrue(server.data().find(InvoiceTitleService.TABLE, "orgName", "Harbour Works").size() == 1);
    }

    /** A title added on the form gets its QR code, which its page shows and opens large. */
    @Test
    public void anAddedTitleHasItsQrCode() throws Exception {
        InvoiceSession.setOrgId(1001L);
        InvoiceListActivity list = Robolectric.buildActivity(InvoiceListActivity.class).setup().get();
        TextView total = list.findViewById(R.id.tv_page_total);
        // No titles are seeded, so only the add page exists.
        waitFor(() -> "/1".equals(total.getText().toString()));
        addHarbourWorksOnTheForm(list);
        waitFor(() -> "/2".equals(total.getText().toString()));

        list.findViewById(R.id.iv_code).performClick();
        String info = shadowOf(list).getNextStartedActivity().getStringExtra("code_info");
        // The code text of a title added on the form contains its name and tax number; info
        // doubles as the failure message.
        assertTrue(info, info.contains("Harbour Works") && info.contains("913100001234568"));
    }

    /** A title's page opens it on the form to edit; the change is kept and the page shows it. */
    @Test
    public void aTitleIsEditedFromItsPage() throws Exception {
        serverHasATitle();
        InvoiceSession.setOrgId(1001L);
        InvoiceListActivity list = Robolectric.buildActivity(InvoiceListActivity.class).setup().get();
        // The edit key lives on a title page, which exists only after the titles load, so the test
        // waits for it.
        waitFor(() -> list.findViewById(R.id.invoice_edit) != null);
        list.findViewById(R.id.invoice_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        AddOrEditInvoiceActivity form = Robolectric.buildActivity(AddOrEditInvoiceActivity.class, edit).setup().get();
        EditText name = form.findViewById(R.id.et_name);
        // The form opened for editing is prefilled with the title's current name.
        assertEquals("Acme Trading", name.getText().toString());
        name.setText("Acme Trading Ltd");
        ButterKnifeTaps.enable();
        form.findViewById(R.id.btn_save).performClick();
        waitFor(form::isFinishing);
        shadowOf(list).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor(() -> "Acme Trading Ltd".equals(((TextView) list.findViewById(R.id.txt_title)).getText().toString()));
        // The edit is stored on the server under the new name.
        assertEquals(1, server.data().find(InvoiceTitleService.TABLE, "orgName", "Acme Trading Ltd").size());
    }

    @Test
    public void anAdminDeletesATitle() throws Exception {
        serverHasATitle();
        // Signed-in user 501 is made an admin of organisation 1001, with roles holding 0, before
        // the list is built so the delete key is shown.
        AdminInfo owner = new AdminInfo();
        owner.setUid("501");
        owner.setRoles(new ArrayList<>(Arrays.asList(0)));
        Map<String, List<AdminInfo>> admins = new HashMap<>();
        admins.put("1001", new ArrayList<>(Arrays.asList(owner)));
        AccountManager2.getInstance().saveOrgAdminMap(admins);
        try {
            InvoiceSession.setOrgId(1001L);
            InvoiceListActivity list = Robolectric.buildActivity(InvoiceListActivity.class).setup().get();
            // the title's page, with its delete button, is made once the titles are in
            waitFor(() -> list.findViewById(R.id.invoice_delete) != null
                    && list.findViewById(R.id.invoice_delete).getVisibility() == View.VISIBLE);
            // Deleting the only title leaves just the add page, hence "/1", and an empty server
            // table.
            list.findViewById(R.id.invoice_delete).performClick();
            TextView total = list.findViewById(R.id.tv_page_total);
            waitFor(() -> "/1".equals(total.getText().toString()));
            assertTrue(server.data().find(InvoiceTitleService.TABLE, "orgId", 1001L).isEmpty());
            // left is the page to add from, which has no Scan key
            assertEquals(View.GONE, list.findViewById(R.id.fi_scan).getVisibility());
        } finally {
            // Clearing the admin map here keeps 501's admin role out of later tests even when an
            // assertion fails.
            AccountManager2.getInstance().saveOrgAdminMap(null);
        }
    }

    /** A title added from the last page (the one to add from): the list goes back to its first title, with its scan key. */
    @Test
    public void aTitleAddedFromTheLastPageShowsTheScanKeyOnTheFirst() throws Exception {
        serverHasATitle();
        InvoiceSession.setOrgId(1001L);
        InvoiceListActivity list = Robolectric.buildActivity(InvoiceListActivity.class).setup().get();
        TextView total = list.findViewById(R.id.tv_page_total);
        waitFor(() -> "/2".equals(total.getText().toString()));
        ((android.support.v4.view.ViewPager) list.findViewById(com.belrebex.base.R.id.viewpager)).setCurrentItem(1);
        assertEquals(View.GONE, list.findViewById(R.id.fi_scan).getVisibility());

        addHarbourWorksOnTheForm(list);
        waitFor(() -> "/3".equals(total.getText().toString()));
        // Page numbers count from 1, so after the add the list is back on its first title, where
        // the scan key shows.
        assertEquals("1", ((TextView) list.findViewById(R.id.tv_page)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.fi_scan).getVisibility());
    }

    /** Acme Trading, organisation 1001's title, on the server. */
    private void serverHasATitle() {
        // Unlike the first test, no rqCode column is seeded.
        Map<String, Object> title = new LinkedHashMap<>();
        title.put("id", 1L);
        title.put("orgId", 1001L);
        title.put("orgName", "Acme Trading");
        title.put("taxNumber", "913100001234567");
        server.data().table(InvoiceTitleService.TABLE).add(title);
    }

    /** Harbour Works added on the form the list's add key opens, its result handed back to the list. */
    private static void addHarbourWorksOnTheForm(InvoiceListActivity list) throws Exception {
        // Uses a 15-character tax number, which the form accepts, and waits for the form to finish
        // before handing its result to the list.
        list.findViewById(R.id.fi_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        AddOrEditInvoiceActivity form = Robolectric.buildActivity(AddOrEditInvoiceActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("Harbour Works");
        ((EditText) form.findViewById(R.id.et_tax_num)).setText("913100001234568");
        ButterKnifeTaps.enable();
        form.findViewById(R.id.btn_save).performClick();
        waitFor(form::isFinishing);
        shadowOf(list).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }
}
