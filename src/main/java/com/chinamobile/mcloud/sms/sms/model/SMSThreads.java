package com.chinamobile.mcloud.sms.sms.model;

import java.io.Serializable;

/**
 * A conversation of the device's text messages: its thread, the other party, the latest message
 * and when it came, and how many messages it holds.
 */
public class SMSThreads implements Serializable {
    private static final long serialVersionUID = 1L;

    private int threadId;

    private String address;

    private String snippet;

    private long date;

    private int count;

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
