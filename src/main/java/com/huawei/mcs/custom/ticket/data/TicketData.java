package com.huawei.mcs.custom.ticket.data;

/**
 * A service ticket: its id, the ticket itself and when it expires.
 */
public class TicketData {
    public String id;

    public String st;

    public String expires;
}
