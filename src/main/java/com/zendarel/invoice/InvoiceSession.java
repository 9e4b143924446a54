package com.zendarel.invoice;

/**
 * The organisation the invoice titles' screens serve: the work app that opens them sets it (CommonHelper), and the
 * list asks whether the user administers it (InvoicePresenter.checkAdmin).
 */
public class InvoiceSession {
    private static long orgId;

    public static void setOrgId(long orgId) {
        InvoiceSession.orgId = orgId;
    }

    public static long getOrgId() {
        return orgId;
    }
}
