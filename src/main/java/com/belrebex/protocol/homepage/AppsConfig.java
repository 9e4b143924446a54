/*
 * Holds one app configuration record of 29 fields and converts it to and from a tagged binary form
 * through the packer c. size() predicts how many bytes packData will write. packData writes a
 * field count of 29 and then, for each field, a tag byte followed by its value. unpackData reads
 * the fields back in the same order and checks each tag before taking the value. names(), size(),
 * packData and unpackData all depend on one shared field order, so adding, removing or moving a
 * field means changing all four together.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c;
import com.belrebex.base.component.aace.packer.d;

import java.util.ArrayList;

/**
 * Fields keep Java defaults (0 for numbers, null for strings) until a setter or unpackData assigns
 * them. Nothing in this class checks ranges, nulls or string formats.
 */
public class AppsConfig implements d {
    /**
     * The declaration order here is the order used by names(), size(), packData and unpackData.
     * The long fields go out under the same tag 2 as the int fields.
     */
    protected long id_ ;
    protected String gmtCreate_ ;
    protected String gmtModified_ ;
    protected int orgType_ ;
    protected String language_ ;
    protected String appOs_ ;
    protected String appId_ ;
    protected String appName_ ;
    protected String appDesc_ ;
    protected String appDetail_ ;
    protected String appIcon_ ;
    protected int appType_ ;
    protected int appSrc_ ;
    protected int appActive_ ;
    protected int appAuth_ ;
    protected int apiVer_ ;
    protected int sequence_ ;
    protected int status_ ;
    protected int tag_ ;
    protected String config_ ;
    protected int offlingVer_ ;
    protected long whiteListId_ ;
    protected long blackListId_ ;
    protected int allOrg_ ;
    protected int tokenType_ ;
    protected long orgId_ ;
    protected String label_ ;
    protected long orgBlackid_ ;
    protected long userWhiteList_ ;

    /**
     * Builds a new list on every call, holding the 29 wire names in packing order, so index i
     * names the i-th field that packData writes. The names are snake_case and differ from the Java
     * field names; for example, offlingVer_ is listed as offling_ver.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldList = new ArrayList<String>(29);
        fieldList.add("id");
        fieldList.add("gmt_create");
        fieldList.add("gmt_modified");
        fieldList.add("org_type");
        fieldList.add("language");
        fieldList.add("app_os");
        fieldList.add("app_id");
        fieldList.add("app_name");
        fieldList.add("app_desc");
        fieldList.add("app_detail");
        fieldList.add("app_icon");
        fieldList.add("app_type");
        fieldList.add("app_src");
        fieldList.add("app_active");
        fieldList.add("app_auth");
        fieldList.add("api_ver");
        fieldList.add("sequence");
        fieldList.add("status");
        fieldList.add("tag");
        fieldList.add("config");
        fieldList.add("offling_ver");
        fieldList.add("white_list_id");
        fieldList.add("black_list_id");
        fieldList.add("all_org");
        fieldList.add("token_type");
        fieldList.add("org_id");
        fieldList.add("label");
        fieldList.add("org_blackid");
        fieldList.add("user_white_list");
        return fieldList;
    }

    public long getId() {
        return id_;
    }

    public void setId(long id) {
        id_ = id;
    }

    public String getGmtCreate() {
        return gmtCreate_;
    }

    /**
     * Timestamps are kept as plain strings, and neither the setters nor unpackData parse or
     * validate them.
     */
    public void setGmtCreate(String gmtCreate) {
        gmtCreate_ = gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified_;
    }

    public void setGmtModified(String gmtModified) {
        gmtModified_ = gmtModified;
    }

    public int getOrgType() {
        return orgType_;
    }

    public void setOrgType(int orgType) {
        orgType_ = orgType;
    }

    public String getLanguage() {
        return language_;
    }

    public void setLanguage(String language) {
        language_ = language;
    }

    public String getAppOs() {
        return appOs_;
    }

    public void setAppOs(String appOs) {
        appOs_ = appOs;
    }

    public String getAppId() {
        return appId_;
    }

    public void setAppId(String appId) {
        appId_ = appId;
    }

    public String getAppName() {
        return appName_;
    }

    public void setAppName(String appName) {
        appName_ = appName;
    }

    public String getAppDesc() {
        return appDesc_;
    }

    public void setAppDesc(String appDesc) {
        appDesc_ = appDesc;
    }

    public String getAppDetail() {
        return appDetail_;
    }

    public void setAppDetail(String appDetail) {
        appDetail_ = appDetail;
    }

    public String getAppIcon() {
        return appIcon_;
    }

    public void setAppIcon(String appIcon) {
        appIcon_ = appIcon;
    }

    public int getAppType() {
        return appType_;
    }

    public void setAppType(int appType) {
        appType_ = appType;
    }

    public int getAppSrc() {
        return appSrc_;
    }

    public void setAppSrc(int appSrc) {
        appSrc_ = appSrc;
    }

    public int getAppActive() {
        return appActive_;
    }

    public void setAppActive(int appActive) {
        appActive_ = appActive;
    }

    public int getAppAuth() {
        return appAuth_;
    }

    public void setAppAuth(int appAuth) {
        appAuth_ = appAuth;
    }

    public int getApiVer() {
        return apiVer_;
    }

    public void setApiVer(int apiVer) {
        apiVer_ = apiVer;
    }

    public int getSequence() {
        return sequence_;
    }

    public void setSequence(int sequence) {
        sequence_ = sequence;
    }

    public int getStatus() {
        return status_;
    }

    public void setStatus(int status) {
        status_ = status;
    }

    public int getTag() {
        return tag_;
    }

    public void setTag(int tag) {
        tag_ = tag;
    }

    public String getConfig() {
        return config_;
    }

    public void setConfig(String config) {
        config_ = config;
    }

    public int getOfflingVer() {
        return offlingVer_;
    }

    public void setOfflingVer(int offlingVer) {
        offlingVer_ = offlingVer;
    }

    public long getWhiteListId() {
        return whiteListId_;
    }

    public void setWhiteListId(long whiteListId) {
        whiteListId_ = whiteListId;
    }

    public long getBlackListId() {
        return blackListId_;
    }

    public void setBlackListId(long blackListId) {
        blackListId_ = blackListId;
    }

    public int getAllOrg() {
        return allOrg_;
    }

    public void setAllOrg(int allOrg) {
        allOrg_ = allOrg;
    }

    public int getTokenType() {
        return tokenType_;
    }

    public void setTokenType(int tokenType) {
        tokenType_ = tokenType;
    }

    public long getOrgId() {
        return orgId_;
    }

    public void setOrgId(long orgId) {
        orgId_ = orgId;
    }

    public String getLabel() {
        return label_;
    }

    public void setLabel(String label) {
        label_ = label;
    }

    public long getOrgBlackid() {
        return orgBlackid_;
    }

    public void setOrgBlackid(long orgBlackid) {
        orgBlackid_ = orgBlackid;
    }

    public long getUserWhiteList() {
        return userWhiteList_;
    }

    public void setUserWhiteList(long userWhiteList) {
        userWhiteList_ = userWhiteList;
    }


    /**
     * Sums the bytes packData will emit. Each long field adds a c.a term, each String field a c.b
     * term and each int field a c.c term, matching the writer call packData uses for that field.
     * The fixed part is 2 + 28 × 1 = 30 bytes, and the 29 value terms are added to it.
     */
    public int size() {
        int _ret_data = 0;
        // one byte for the field count, then one type byte per field
        _ret_data += 2;
        _ret_data += c.a(id_);
        _ret_data += 1;
        _ret_data += c.b(gmtCreate_);
        _ret_data += 1;
        _ret_data += c.b(gmtModified_);
        _ret_data += 1;
        _ret_data += c.c(orgType_);
        _ret_data += 1;
        _ret_data += c.b(language_);
        _ret_data += 1;
        _ret_data += c.b(appOs_);
        _ret_data += 1;
        _ret_data += c.b(appId_);
        _ret_data += 1;
        _ret_data += c.b(appName_);
        _ret_data += 1;
        _ret_data += c.b(appDesc_);
        _ret_data += 1;
        _ret_data += c.b(appDetail_);
        _ret_data += 1;
        _ret_data += c.b(appIcon_);
        _ret_data += 1;
        _ret_data += c.c(appType_);
        _ret_data += 1;
        _ret_data += c.c(appSrc_);
        _ret_data += 1;
        _ret_data += c.c(appActive_);
        _ret_data += 1;
        _ret_data += c.c(appAuth_);
        _ret_data += 1;
        _ret_data += c.c(apiVer_);
        _ret_data += 1;
        _ret_data += c.c(sequence_);
        _ret_data += 1;
        _ret_data += c.c(status_);
        _ret_data += 1;
        _ret_data += c.c(tag_);
        _ret_data += 1;
        _ret_data += c.b(config_);
        _ret_data += 1;
        _ret_data += c.c(offlingVer_);
        _ret_data += 1;
        _ret_data += c.a(whiteListId_);
        _ret_data += 1;
        _ret_data += c.a(blackListId_);
        _ret_data += 1;
        _ret_data += c.c(allOrg_);
        _ret_data += 1;
        _ret_data += c.c(tokenType_);
        _ret_data += 1;
        _ret_data += c.a(orgId_);
        _ret_data += 1;
        _ret_data += c.b(label_);
        _ret_data += 1;
        _ret_data += c.a(orgBlackid_);
        _ret_data += 1;
        // There is no trailing += 1 after this term, because each field's type byte is counted
        // before its value rather than after it.
        _ret_data += c.a(userWhiteList_);
        return _ret_data;
    }

    /**
     * Writes the count and then each field as a tag plus a value, in the order of names(). Tag 3
     * precedes every String field, which is written with bc.c. Tag 2 precedes every int field,
     * written with bc.d, and every long field, written with bc.b. Any change to this sequence must
     * be mirrored in size() and unpackData, which expect exactly the same layout.
     */
    public void packData(c bc) {
        // _len_ is a byte, so this count cannot exceed 127 without changing its type.
        byte _len_ = 29;
        bc.b(_len_);

        // The (byte) casts select the single-byte overload of bc.b. An uncast int literal would
        // widen to long and pick the overload that id_ goes through instead.
        bc.b((byte) 2);
        bc.b(id_);

        bc.b((byte) 3);
        bc.c(gmtCreate_);

        bc.b((byte) 3);
        bc.c(gmtModified_);

        bc.b((byte) 2);
        bc.d(orgType_);

        bc.b((byte) 3);
        bc.c(language_);

        bc.b((byte) 3);
        bc.c(appOs_);

        bc.b((byte) 3);
        bc.c(appId_);

        bc.b((byte) 3);
        bc.c(appName_);

        bc.b((byte) 3);
        bc.c(appDesc_);

        bc.b((byte) 3);
        bc.c(appDetail_);

        bc.b((byte) 3);
        bc.c(appIcon_);

        bc.b((byte) 2);
        bc.d(appType_);

        bc.b((byte) 2);
        bc.d(appSrc_);

        bc.b((byte) 2);
        bc.d(appActive_);

        bc.b((byte) 2);
        bc.d(appAuth_);

        bc.b((byte) 2);
        bc.d(apiVer_);

        bc.b((byte) 2);
        bc.d(sequence_);

        bc.b((byte) 2);
        bc.d(status_);

        bc.b((byte) 2);
        bc.d(tag_);

        bc.b((byte) 3);
        bc.c(config_);

        bc.b((byte) 2);
        bc.d(offlingVer_);

        // The long fields share tag 2 with the ints, so the reader tells them apart only by
        // position, calling bc.e() here rather than bc.g().
        bc.b((byte) 2);
        bc.b(whiteListId_);

        bc.b((byte) 2);
        bc.b(blackListId_);

        bc.b((byte) 2);
        bc.d(allOrg_);

        bc.b((byte) 2);
        bc.d(tokenType_);

        bc.b((byte) 2);
        bc.b(orgId_);

        bc.b((byte) 3);
        bc.c(label_);

        bc.b((byte) 2);
        bc.b(orgBlackid_);

        bc.b((byte) 2);
        bc.b(userWhiteList_);
    }


    /**
     * Reads the count, then for each of the 29 fields compares the tag returned by bc.k() with the
     * expected one using c.a. It then stores the value read by bc.e(), bc.j() or bc.g() for a
     * long, String or int field respectively. Fields are assigned as soon as they are read, so a
     * PackException part way through leaves the earlier fields already overwritten.
     */
    public void unpackData(c bc) throws PackException {
        byte _len_ = bc.c();
        // A count below 29 fails with code 3 before any field is read. Because the count is a
        // signed byte, a value above 127 reads as negative and also fails here.
        if (_len_ < 29) {
            PackException ex = new PackException(3,
                    "PACK_LENGTH_ERROR");
            throw ex;
        }

        // Each of these blocks fails with code 5 when the tag does not match. For example, a tag 3
        // found where id_ expects 2 throws before id_ is touched.
        if (!c.a(bc.k().a, (byte) 2)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        // bc.e() is the reader paired with the long overload bc.b in packData and with c.a in
        // size().
        id_ = bc.e();

        if (!c.a(bc.k().a, (byte) 3)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        gmtCreate_ = bc.j();

        if (!c.a(bc.k().a, (byte) 3)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        gmtModified_ = bc.j();

        if (!c.a(bc.k().a, (byte) 2)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        orgType_ = bc.g();

        if (!c.a(bc.k().a, (byte) 3)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        language_ = bc.j();

        if (!c.a(bc.k().a, (byte) 3)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        appOs_ = bc.j();

        if (!c.a(bc.k().a, (byte) 3)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        appId_ = bc.j();

        if (!c.a(bc.k().a, (byte) 3)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        appName_ = bc.j();

        if (!c.a(bc.k().a, (byte) 3)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        appDesc_ = bc.j();

        if (!c.a(bc.k().a, (byte) 3)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        appDetail_ = bc.j();

        if (!c.a(bc.k().a, (byte) 3)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        appIcon_ = bc.j();

        if (!c.a(bc.k().a, (byte) 2)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        appType_ = bc.g();

        if (!c.a(bc.k().a, (byte) 2)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        appSrc_ = bc.g();

        if (!c.a(bc.k().a, (byte) 2)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        appActive_ = bc.g();

        if (!c.a(bc.k().a, (byte) 2)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        appAuth_ = bc.g();

        if (!c.a(bc.k().a, (byte) 2)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        apiVer_ = bc.g();

        if (!c.a(bc.k().a, (byte) 2)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        sequence_ = bc.g();

        if (!c.a(bc.k().a, (byte) 2)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        status_ = bc.g();

        if (!c.a(bc.k().a, (byte) 2)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        tag_ = bc.g();

        // config_ is stored exactly as received, as a single String, with no parsing.
        if (!c.a(bc.k().a, (byte) 3)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        config_ = bc.j();

        if (!c.a(bc.k().a, (byte) 2)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        offlingVer_ = bc.g();

        if (!c.a(bc.k().a, (byte) 2)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        whiteListId_ = bc.e();

        if (!c.a(bc.k().a, (byte) 2)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        blackListId_ = bc.e();

        if (!c.a(bc.k().a, (byte) 2)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        allOrg_ = bc.g();

        if (!c.a(bc.k().a, (byte) 2)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        tokenType_ = bc.g();

        if (!c.a(bc.k().a, (byte) 2)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        orgId_ = bc.e();

        if (!c.a(bc.k().a, (byte) 3)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        label_ = bc.j();

        if (!c.a(bc.k().a, (byte) 2)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        orgBlackid_ = bc.e();

        if (!c.a(bc.k().a, (byte) 2)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        userWhiteList_ = bc.e();

        // Calls bc.l() once for each field the writer sent beyond these 29. A count of 31 gives
        // two calls, for i = 29 and i = 30, while a count of exactly 29 gives none.
        for (int i = 29; i < _len_; i++) {
            bc.l();
        }
    }
}
