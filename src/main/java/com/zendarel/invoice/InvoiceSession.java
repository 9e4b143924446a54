package com.zendarel.invoice;

/**
 * The organisation whose invoice titles the user opened from its work app (CommonHelper sets it before it starts the
 * invoice list).
 */
public class InvoiceSession {
    private static long orgId;

    public static void setOrgId(long orgId) {
        InvoiceSession.orgId = orgId;
    }

    /** The organisation whose invoice titles InvoiceManager reads and writes. */
    public static long getOrgId() {
        return orgId;
    }
}
