/*
 * A plain serializable holder of one message's fields, each read and written only through its
 * getter and setter pair, with no checks.
 */
package com.chinamobile.mcloud.sms.sms.model;

import java.io.Serializable;

/**
 * One text message as the SMS backup screens and records hold it.
 */
public class SMSModel implements Serializable {
    /**
     * A fixed version number, so serialized instances stay readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept as text, unlike threadId, which is an int.
     */
    private String id;

    private String address;

    private String body;

    private long date;

    private int person;

    private int protocol;

    private int threadId;

    /**
     * type, person and protocol are plain ints, and this class checks no range for them.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getPerson() {
        return person;
    }

    public void setPerson(int person) {
        this.person = person;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists all eight fields in declaration order, the message body included.
        return "SMSModel [id=" + id + ", address=" + address + ", body=" + body + ", date=" + date + ", person="
                + person + ", protocol=" + protocol + ", threadId=" + threadId + ", type=" + type + "]";
    }
}
