/*
 * Maps an organisation to and from the Organization, ShareOrganization and EDUOrganization rows
 * and the server's OrgVo and OrgBaseInfo. Each setter fills this object and returns it, and each
 * row getter builds a new row. The sources carry different subsets of the fields, so what a caller
 * can read depends on which setter ran.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.base.core.db.entity.ShareOrganization;
import com.belrebex.base.core.db.generator.EDUOrganization;
import com.belrebex.base.core.db.generator.Organization;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.protocol.contacts.OrgBaseInfo;
import com.belrebex.protocol.contacts.OrgVo;

import java.io.Serializable;

/**
 * An organisation the user belongs to, from the database rows or the server's structs.
 * industryType 1 is an education organisation (its tree is kept in the EDU tables).
 */
public class OrganizationVo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
    public String pinyin;
    public String avatar;
    public String address;
    public boolean isAuth;
    public boolean modifyInfo;
    public int industryType;
    public long userVersion;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    /** Its name, as a chooser of organisations (ActionSheetDialog) shows it. */
    @Override
    public String toString() {
        return name;
    }

    public OrganizationVo setFromDb(Organization o) {
        id = o.id == null ? 0L : o.id;
        name = o.name;
        pinyin = o.pinyin;
        isAuth = o.isAuth;
        modifyInfo = o.modifyInfo;
        return this;
    }

    public Organization getFromDb() {
        Organization o = new Organization();
        o.id = id;
        o.name = name;
        o.pinyin = pinyin;
        o.isAuth = isAuth;
        o.modifyInfo = modifyInfo;
        return o;
    }

    public OrganizationVo setFromDb(ShareOrganization o) {
        // Only the id comes from a shared row; name, pinyin and the other fields stay as they
        // were.
        id = o.id == null ? 0L : o.id;
        return this;
    }

    public OrganizationVo setFromDb(EDUOrganization o) {
        id = o.id == null ? 0L : o.id;
        name = o.name;
        // Reading from the EDU table marks the organisation as education; no other setter here
        // changes industryType.
        industryType = 1;
        return this;
    }

    public EDUOrganization getEDUOrgFromDb() {
        EDUOrganization o = new EDUOrganization();
        o.id = id;
        o.name = name;
        return o;
    }

    public OrganizationVo setFromNet(OrgVo org) {
        id = org.getId();
        name = org.getName();
        // The pinyin is computed locally from the name rather than taken from the server, and
        // isAuth is not set from OrgVo.
        pinyin = PinyinMatcher.toPinyin(name);
        userVersion = org.getUserVersion();
        modifyInfo = org.getModifyInfo();
        return this;
    }

    /** The shared organisation's row for the base info the server sent. */
    public ShareOrganization setFromNetForOrgBaseInfo(OrgBaseInfo org) {
        id = org.getId();
        name = org.getName();
        userVersion = org.getUserVersion();
        // This object's id, name and userVersion are filled, but the returned row gets only the
        // id.
        ShareOrganization o = new ShareOrganization();
        o.id = id;
        return o;
    }
}
