/*
 * Carries one search hit as public fields without logic: a type code, a matched flag and the
 * keyword. Alongside these it holds one reference per kind of record (user, service, group,
 * contacts, branch, friend, app, open account, message, matched contacts, rolodex) and a list of
 * apps.
 */
package com.belrebex.qoffice.biz.contacts.search;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.MessageVO;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.biz.rolodex.bean.RolodexSearchItem;

import java.util.List;

public class SearchResult {
    public int resultType;
    public boolean matched;
    public String keyword;

    /**
     * All reference fields start as null; nothing here ties which of them is set to resultType.
     */
    public UserVo user;
    public ServiceVO service;
    public GroupVo group;
    public Contacts contacts;
    public BranchVo branch;
    public FriendVo friend;
    public AppInfoVo app;
    public List<AppInfoVo> apps;
    public OpenAccountVo openAccount;
    public MessageVO message;
    public ContactsMatchedVo matchedContacts;
    public RolodexSearchItem rolodex;
}
