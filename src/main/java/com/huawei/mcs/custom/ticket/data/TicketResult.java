package com.huawei.mcs.custom.ticket.data;

/**
 * The answer to a ticket request: an error code and message, or the ticket.
 */
public class TicketResult {
    public String errorCode;

    public String msg;

    public TicketData data;

    @Override
    public String toString() {
        return "TicketResult [errorCode=" + errorCode + ", msg=" + msg + "]";
    }
}
