package com.belrebex.qoffice.biz.contacts.search;

import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.MessageVO;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;

/**
 * One hit of the contacts search: resultType says which of the fields holds it (7 a group, 8 a
 * phone contact, 11 the messages of a chat …).
 */
public class SearchResultVo {
    public int resultType;
    public Contacts contacts;
    public ContactsMatchedVo matchedContacts;
    public MessageVO message;
    public GroupVo group;
}
