package com.zendarel.profile;

import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.zendarel.account.AccountManager2;
import com.zendarel.invoice.InvoiceSession;

/**
 * The name and address of the organisation the invoice titles are opened for (InvoiceSession, else the current
 * one): what a new invoice title is filled with (AddOrEditInvoiceActivity). Empty when it is not known.
 */
public class ProfileCache {

    public static String getOrgName() {
        OrganizationVo org = organization();
        return org == null || org.name == null ? "" : org.name;
    }

    public static String getAddress() {
        OrganizationVo org = organization();
        return org == null || org.address == null ? "" : org.address;
    }

    private static OrganizationVo organization() {
        long orgId = InvoiceSession.getOrgId();
        return orgId != 0 ? AccountManager2.getInstance().getOrganization(orgId)
                : AccountManager2.getInstance().getCurrentOrganization();
    }
}
