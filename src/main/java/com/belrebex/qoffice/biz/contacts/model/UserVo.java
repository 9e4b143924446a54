/*
 * Holds one person's contact row and converts it to and from several sources: the stored entities
 * (User, ShareUser, EDUUser), the server's user struct, phone contacts, friends and business
 * cards. Each setFrom method overwrites only the fields it maps and returns this, so it can be
 * chained after new UserVo(). Each get...FromDb builds a fresh entity from the same fields, so a
 * round trip keeps exactly the fields that pair maps. Identity is the uid alone, while ordering is
 * by pinyin. The object travels between screens as one Serializable inside a Parcel, and the
 * pinyin unit list is transient and rebuilt empty on demand.
 */
package com.belrebex.qoffice.biz.contacts.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.base.qoffice.biz.orderroom.model.PinyinMemberAble;
import com.belrebex.base.core.db.entity.ShareUser;
import com.belrebex.base.core.db.generator.EDUUser;
import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.base.core.db.generator.User;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.component.util.pinyin.PinyinUnit;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.router.model.IUserVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A member of an organisation as the contacts screens show it: one row per org and department.
 * It is filled from the database rows (User, ShareUser, EDUUser), from the server's structs and
 * from the phone's or the card holder's contacts, and written back to the rows.
 */
public class UserVo implements IUserVo, PinyinMemberAble, Comparable<UserVo>, Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    /**
     * The row's id, copied by the setFromDb and get...FromDb pairs; identity and the user id
     * getters use uid instead.
     */
    public Long id;
    public Long uid;
    public String name;
    public String mobile;
    public String homePhone;
    public String virtualCellPhone;
    public String virtualCode;
    public String workPhone;
    public String workPhone2;
    public String shortNum;
    public String shortNum2;
    public String customField;
    public String customCode;
    public String jobCode;
    public String pinyin;
    public String shortPinyin;
    public String title;
    public String email;
    public String fax;
    public String remark;
    public String orgName;
    public String departName;
    public String srcDepartName;
    public String homeAddress;
    public String personalCellPhone;
    public boolean isLogin;
    public long departmentId;
    public long orgId;
    public int sequence;
    /** 2 for a row shown after the title row of the edu tree; other values for plain members. */
    public int type;
    /**
     * The departments the user stands in (the search gathers them, one per row of the user); some queries fill
     * it with the department and its parents, from the department's parentIds.
     */
    public List<Long> departmentIds = new ArrayList<>();

    /**
     * Only kept for callers through the getter and setter; no method here reads it.
     */
    private SearchType searchType;
    /**
     * Transient, so Java serialization skips it; after a Parcel round trip it is null until
     * getNamePinyinUnits creates an empty list.
     */
    private transient List<PinyinUnit> namePinyinUnits;

    public UserVo() {
    }

    public UserVo(long uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public UserVo(long uid, String name, String mobile) {
        this.uid = uid;
        this.name = name;
        this.mobile = mobile;
    }

    @Override
    public long getUserId() {
        // A missing uid reads as 0, so callers comparing ids get 0 rather than a null.
        return uid == null ? 0L : uid;
    }

    @Override
    public String getUid() {
        // The text form keeps null for a missing uid, unlike getUserId; getEDUUserFromDb and
        // setAdminInfo store the uid this way.
        return uid == null ? null : String.valueOf(uid);
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUid(String uid) {
        // Null or empty text clears the uid; non-numeric text makes Long.valueOf throw
        // NumberFormatException.
        this.uid = TextUtils.isEmpty(uid) ? null : Long.valueOf(uid);
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return mobile;
    }

    @Override
    public long getOrgId() {
        return orgId;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getVirtualCellPhone() {
        return virtualCellPhone;
    }

    @Override
    public String getVirtualCode() {
        return virtualCode;
    }

    @Override
    public String getWorkPhone() {
        return workPhone;
    }

    @Override
    public String getShortNum() {
        return shortNum;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isLogin() {
        return isLogin;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    public List<PinyinUnit> getNamePinyinUnits() {
        // Created lazily because the transient field comes back null after deserialization;
        // callers fill the returned list in place.
        if (namePinyinUnits == null) {
            namePinyinUnits = new ArrayList<>();
        }
        return namePinyinUnits;
    }

    /**
     * Whether the keyword is in the name, its pinyin or initials, or one of the numbers.
     */
    public boolean isContainKey(String keyword) {
        // An empty keyword matches nothing, rather than everything.
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        // The name and pinyin checks compare in lower case; the number loop below uses the keyword
        // as given, which only matters for keywords with letters.
        String key = keyword.toLowerCase();
        if (name != null && name.toLowerCase().contains(key)) {
            return true;
        }
        // Stored pinyin is preferred, and the name is converted only when the field is null;
        // spaces are removed, so a pinyin of "zhang san" matches the keyword "zhangs".
        String py = pinyin != null ? pinyin : PinyinMatcher.toPinyin(name);
        if (py != null && py.toLowerCase().replace(" ", "").contains(key)) {
            return true;
        }
        // Matching is on initials; after lower-casing, a short pinyin of "zs" matches the keyword
        // "ZS".
        String spy = shortPinyin != null ? shortPinyin : PinyinMatcher.toShortPinyin(name);
        if (spy != null && spy.toLowerCase().contains(key)) {
            return true;
        }
        // Null numbers are skipped, and a hit in any one of these seven is enough.
        for (String number : new String[]{mobile, virtualCellPhone, shortNum, shortNum2, workPhone, workPhone2, homePhone}) {
            if (number != null && number.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies every column the User row maps here; departName, srcDepartName, jobCode, customCode,
     * personalCellPhone, type, departmentIds and searchType are left as they were.
     */
    public UserVo setFromDb(User user) {
        id = user.id;
        uid = user.uid;
        departmentId = user.departmentId;
        title = user.title;
        name = user.name;
        mobile = user.mobile;
        customField = user.customField;
        email = user.email;
        workPhone = user.workPhone;
        workPhone2 = user.workPhone2;
        shortNum = user.shortNum;
        shortNum2 = user.shortNum2;
        homePhone = user.homePhone;
        fax = user.fax;
        shortPinyin = user.shortPinyin;
        isLogin = user.isLogin;
        orgId = user.orgId;
        virtualCellPhone = user.virtualCellPhone;
        pinyin = user.pinyin;
        remark = user.remark;
        sequence = user.sequence;
        orgName = user.orgName;
        homeAddress = user.homeAddress;
        virtualCode = user.virtualCode;
        return this;
    }

    public User getFromDb() {
        // Mirrors setFromDb(User) field for field, so values read from a row and written back keep
        // the same columns; each call builds a new entity.
        User user = new User();
        user.id = id;
        user.uid = uid;
        user.departmentId = departmentId;
        user.title = title;
        user.name = name;
        user.mobile = mobile;
        user.customField = customField;
        user.email = email;
        user.workPhone = workPhone;
        user.workPhone2 = workPhone2;
        user.shortNum = shortNum;
        user.shortNum2 = shortNum2;
        user.homePhone = homePhone;
        user.fax = fax;
        user.shortPinyin = shortPinyin;
        user.isLogin = isLogin;
        user.orgId = orgId;
        user.virtualCellPhone = virtualCellPhone;
        user.pinyin = pinyin;
        user.remark = remark;
        user.sequence = sequence;
        user.orgName = orgName;
        user.homeAddress = homeAddress;
        user.virtualCode = virtualCode;
        return user;
    }

    /**
     * Maps the same columns as the User variant except orgName and homeAddress, which keep their
     * previous values.
     */
    public UserVo setFromDb(ShareUser user) {
        id = user.id;
        uid = user.uid;
        shortPinyin = user.shortPinyin;
        name = user.name;
        mobile = user.mobile;
        homePhone = user.homePhone;
        virtualCellPhone = user.virtualCellPhone;
        workPhone = user.workPhone;
        workPhone2 = user.workPhone2;
        shortNum = user.shortNum;
        shortNum2 = user.shortNum2;
        customField = user.customField;
        pinyin = user.pinyin;
        title = user.title;
        email = user.email;
        fax = user.fax;
        remark = user.remark;
        isLogin = user.isLogin;
        departmentId = user.departmentId;
        orgId = user.orgId;
        sequence = user.sequence;
        virtualCode = user.virtualCode;
        return this;
    }

    /**
     * Writes back exactly the set that setFromDb(ShareUser) reads, so orgName and homeAddress are
     * not stored in this row.
     */
    public ShareUser getShareUserFromDb() {
        ShareUser user = new ShareUser();
        user.id = id;
        user.uid = uid;
        user.shortPinyin = shortPinyin;
        user.name = name;
        user.mobile = mobile;
        user.homePhone = homePhone;
        user.virtualCellPhone = virtualCellPhone;
        user.workPhone = workPhone;
        user.workPhone2 = workPhone2;
        user.shortNum = shortNum;
        user.shortNum2 = shortNum2;
        user.customField = customField;
        user.pinyin = pinyin;
        user.title = title;
        user.email = email;
        user.fax = fax;
        user.remark = remark;
        user.isLogin = isLogin;
        user.departmentId = departmentId;
        user.orgId = orgId;
        user.sequence = sequence;
        user.virtualCode = virtualCode;
        return user;
    }

    public UserVo setFromDb(EDUUser user) {
        id = user.id;
        // The EDU row holds the uid as text: empty text becomes null and non-numeric text throws.
        // A null departmentId becomes 0, and name, title and the numbers are not touched.
        uid = TextUtils.isEmpty(user.uid) ? null : Long.valueOf(user.uid);
        departmentId = user.departmentId == null ? 0L : user.departmentId;
        mobile = user.mobile;
        orgId = user.orgId;
        orgName = user.orgName;
        sequence = user.sequence;
        return this;
    }

    public EDUUser getEDUUserFromDb() {
        EDUUser user = new EDUUser();
        user.id = id;
        // getUid turns the Long back into text, so 12 is stored as "12" and a null uid stays null,
        // matching the parse in setFromDb(EDUUser).
        user.uid = getUid();
        user.departmentId = departmentId;
        user.mobile = mobile;
        user.orgId = orgId;
        user.orgName = orgName;
        user.sequence = sequence;
        return user;
    }

    public UserVo setFromNet(OrgVo org, com.belrebex.protocol.contacts.User user) {
        // The organisation comes from the OrgVo and the person from the struct; fields not mapped
        // here, such as homePhone, shortNum2 and remark, keep their old values.
        orgId = org.getId();
        orgName = org.getName();
        setUid(user.getUid());
        name = user.getName();
        mobile = user.getMobile();
        title = user.getTitle();
        email = user.getEmail();
        workPhone = user.getWorkPhone();
        shortNum = user.getShortNum();
        virtualCellPhone = user.getVirtualCellPhone();
        departmentId = user.getDepartmentId();
        sequence = user.getSequence();
        // Pinyin and initials are computed from the name here, so isContainKey and compareTo can
        // use the stored fields instead of converting on each call.
        pinyin = PinyinMatcher.toPinyin(name);
        shortPinyin = PinyinMatcher.toShortPinyin(name);
        return this;
    }

    public UserVo setFromContacts(Contacts contacts) {
        // No uid is set, so a fresh UserVo built from a phone contact has a null uid; the search
        // screen's openUserRecord then opens it by mobile.
        name = contacts.getName();
        mobile = contacts.getPhoneNumber();
        email = contacts.email;
        return this;
    }

    public UserVo setFromFriend(FriendVo friend) {
        // The friend's pinyin and initials are taken as given, not recomputed from the name.
        setUid(friend.getUid());
        name = friend.getName();
        mobile = friend.getMobile();
        pinyin = friend.getPinyin();
        shortPinyin = friend.getShortPinyin();
        remark = friend.getRemark();
        return this;
    }

    public UserVo setFromRolodexInfo(RolodexInfo info, int maxCount) {
        // The card's id goes into uid, so equals and hashCode treat two UserVos built from the
        // same card as equal.
        uid = info.id;
        name = info.name;
        remark = info.remarks;
        type = info.type;
        return this;
    }

    /** A business card found by the search, as a person to pick: its name, number, company and position. */
    public UserVo setFromRolodex(com.belrebex.qoffice.biz.rolodex.bean.RolodexSearchItem item) {
        name = item.getName();
        mobile = item.getMobile();
        orgName = item.getOrgName();
        title = item.getPosition();
        return this;
    }

    /**
     * Builds and returns a new AdminInfo from uid (as text via getUid), name and mobile; this
     * object is left unchanged.
     */
    public AdminInfo setAdminInfo() {
        AdminInfo info = new AdminInfo();
        info.setUid(getUid());
        info.setUserName(name);
        info.setMobile(mobile);
        return info;
    }

    /** By the name's pinyin (the contacts sort setting "by name"). */
    @Override
    public int compareTo(UserVo other) {
        // Falls back to converting the name when pinyin is unset; compareToIgnoreCase makes "Li"
        // and "li" sort together.
        String a = pinyin != null ? pinyin : PinyinMatcher.toPinyin(name);
        String b = other.pinyin != null ? other.pinyin : PinyinMatcher.toPinyin(other.name);
        return a.compareToIgnoreCase(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserVo)) {
            return false;
        }
        UserVo other = (UserVo) o;
        // Only uid counts: the rows of one account in two organisations are equal, and two objects
        // without a uid are equal only when they are the same instance.
        return uid != null && uid.equals(other.uid);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal objects share a non-null uid and so the same hash, and every
        // object without a uid hashes to 0.
        return uid == null ? 0 : uid.hashCode();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as one Serializable, so every non-transient field travels and
        // the class has to stay Serializable; namePinyinUnits is dropped.
        dest.writeSerializable(this);
    }

    public static final Creator<UserVo> CREATOR = new Creator<UserVo>() {
        @Override
        public UserVo createFromParcel(Parcel source) {
            // Reads back the single Serializable that writeToParcel wrote and casts it.
            return (UserVo) source.readSerializable();
        }

        @Override
        public UserVo[] newArray(int size) {
            return new UserVo[size];
        }
    };
}
