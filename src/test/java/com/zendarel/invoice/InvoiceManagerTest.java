/*
 * Exercises InvoiceManager against the local backend after
 * CollectionServiceImplTest.startAndSignIn has started it and signed in. The organisation comes
 * from InvoiceSession, which each test sets to 1001. One test adds, lists, renames and deletes a
 * title, switching to organisation 1002 midway to see an empty list. The other checks that editing
 * an id the organisation lacks surfaces the service's error code.
 */
package com.zendarel.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.invoicetitle.InvoiceTitleInfo;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.backend.BackendServer;
import stubs.backend.services.InvoiceTitleService;

/**
 * The invoice titles job against the backend stand-in: a title added for the organisation the titles were opened
 * for is listed, edited and deleted there, and no other organisation sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceManagerTest {
    private BackendServer server;
    private final InvoiceManager manager = InvoiceManager.getInstance();

    @Before
    public void start() throws Exception {
        server = CollectionServiceImplTest.startAndSignIn();
        // Titles are scoped by this session value: the manager calls below take no organisation
        // argument.
        InvoiceSession.setOrgId(1001L);
    }

    @After
    public void end() {
        CollectionServiceImplTest.stop(server);
    }

    /**
     * Only the name and tax number vary; the address and the byte-array code are fixed so every
     * title is complete.
     */
    private static InvoiceTitleInfo title(String orgName, String taxNumber) {
        InvoiceTitleInfo title = new InvoiceTitleInfo();
        title.setOrgName(orgName);
        title.setTaxNumber(taxNumber);
        title.setAddress("1 Harbour Road");
        title.setRqCode("QR-1".getBytes());
        return title;
    }

    @Test
    public void titlesAreAddedListedEditedAndDeletedPerOrganisation() {
        InvoiceTitleInfo added = manager.addInvoice(title("Acme Trading", "913100001234567")).blockingFirst();
        // The server assigns the id; a value above zero shows the add returned the stored title
        // rather than the input.
        assertTrue(added.getId() > 0);

        List<InvoiceVo> titles = manager.getInvoices().blockingFirst();
        assertEquals(1, titles.size());
        assertEquals("Acme Trading", titles.get(0).getOrgName());
        assertEquals("913100001234567", titles.get(0).getTaxNumber());
        assertEquals(added.getId(), titles.get(0).getId());

        added.setOrgName("Acme Trading Ltd");
        manager.updateInvoice(added).blockingFirst();
        assertEquals("Acme Trading Ltd", manager.getInvoices().blockingFirst().get(0).getOrgName());

        // After the switch, organisation 1002 must see nothing. Switching back is needed so the
        // delete and the following lists target 1001's title.
        InvoiceSession.setOrgId(1002L);
        assertTrue(manager.getInvoices().blockingFirst().isEmpty());
        InvoiceSession.setOrgId(1001L);

        // The delete emits the removed id, compared here as a Long.
        assertEquals(Long.valueOf(added.getId()), manager.deleteInvoice(added.getId()).blockingFirst());
        assertTrue(manager.getInvoices().blockingFirst().isEmpty());
        // Reading the server's table directly shows the row is gone on the server, not only from
        // the list the manager returns.
        assertTrue(server.data().table(InvoiceTitleService.TABLE).isEmpty());
    }

    @Test
    public void editingATitleTheOrganisationDoesNotHaveFails() {
        InvoiceTitleInfo unknown = title("Nobody", "913100000000000");
        unknown.setId(77L);
        // Id 77 was never added. blockingFirst must raise AceException itself, since a wrapped
        // exception would escape this catch.
        try {
            manager.updateInvoice(unknown).blockingFirst();
            fail("an unknown title was saved");
        } catch (AceException e) {
            assertEquals(InvoiceTitleService.RET_NO_TITLE, e.getCode());
        }
    }
}
