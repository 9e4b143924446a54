package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * The manager service's answer to a ticket request: code 200 and the ticket (data) that a manager page
 * is opened with.
 */
public class GuestManagerTicket {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
