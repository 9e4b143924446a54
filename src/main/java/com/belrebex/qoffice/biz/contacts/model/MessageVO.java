/*
 * Groups the search hits of one conversation: its id and name, the latest message and its time,
 * and lists of message ids, texts and times.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.protocol.groupstruct.GroupUser;

import java.io.Serializable;
import java.util.List;

/** The chat messages of one conversation that a search found. */
public class MessageVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String cid;
    public String name;
    public String lastMessage;
    public long sendTime;
    public int count;
    public int messageType;
    public List<String> mids;
    public List<String> messages;
    public List<Long> times;
    /**
     * Transient, so the members are not serialised and come back null.
     */
    public transient List<GroupUser> members;
}
