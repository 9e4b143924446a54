package com.belrebex.qoffice.biz.contacts.selectperson.model;

import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.selectperson.model.selectable.Selectable;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.IUserVo;

/**
 * One row of the select-person pages. viewType says what the row is: 1 search keyword header,
 * 2 organisation header, 4 department, 5 person, 6 group, 8 select-all, 9 tag group, 10 "more",
 * 11 search key without results. data is the model the row shows (UserVo or another IUserVo,
 * BranchVo, GroupVo, TagGroupVO, OrganizationVo, or a Selectable).
 * Two rows are equal when they stand for the same person, department, group or tag, so the
 * selection sets of SelectRuleVO hold each once whichever page it was picked on.
 */
public class SelectVO {
    private final int viewType;
    private final Object data;

    public SelectVO(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    /** The row's data when it is a cls, else null. */
    public <T> T getData(Class<T> cls) {
        return cls.isInstance(data) ? cls.cast(data) : null;
    }

    /** The person of the row as a UserVo (made from its uid, name and mobile when held as another IUserVo). */
    public UserVo getUserVO() {
        if (data instanceof UserVo) {
            return (UserVo) data;
        }
        if (data instanceof IUserVo) {
            IUserVo user = (IUserVo) data;
            UserVo userVo = new UserVo();
            userVo.setUid(user.getUid());
            userVo.name = user.getName();
            userVo.mobile = user.getMobile();
            userVo.orgId = user.getOrgId();
            userVo.email = user.getEmail();
            userVo.isLogin = user.isLogin();
            return userVo;
        }
        return null;
    }

    public String getName() {
        if (data instanceof IUserVo) {
            return ((IUserVo) data).getName();
        }
        if (data instanceof IBranchVo) {
            return ((IBranchVo) data).getName();
        }
        if (data instanceof GroupVo) {
            return ((GroupVo) data).name;
        }
        if (data instanceof TagGroupVO) {
            return ((TagGroupVO) data).getTagName();
        }
        if (data instanceof OrganizationVo) {
            return ((OrganizationVo) data).name;
        }
        if (data instanceof Selectable) {
            return ((Selectable) data).getName();
        }
        return "";
    }

    /**
     * The id of what the row stands for: a person's uid, "orgId_departmentId" of a department, a
     * group's cid, a tag's id, an organisation's id; other rows use their name.
     */
    public String getSelectId() {
        if (data instanceof IUserVo) {
            return ((IUserVo) data).getUid();
        }
        if (data instanceof IBranchVo) {
            IBranchVo branch = (IBranchVo) data;
            return branch.getOrgId() + "_" + branch.getDepartmentId();
        }
        if (data instanceof GroupVo) {
            return String.valueOf(((GroupVo) data).cid);
        }
        if (data instanceof TagGroupVO) {
            return String.valueOf(((TagGroupVO) data).getBId());
        }
        if (data instanceof OrganizationVo) {
            return String.valueOf(((OrganizationVo) data).id);
        }
        return getName();
    }

    /** What kind of thing the row stands for, one letter each: u person, b department, g group, t tag, o organisation. */
    private char kind() {
        if (data instanceof IUserVo) {
            return 'u';
        }
        if (data instanceof IBranchVo) {
            return 'b';
        }
        if (data instanceof GroupVo) {
            return 'g';
        }
        if (data instanceof TagGroupVO) {
            return 't';
        }
        if (data instanceof OrganizationVo) {
            return 'o';
        }
        return (char) ('0' + viewType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SelectVO)) {
            return false;
        }
        SelectVO other = (SelectVO) o;
        String id = getSelectId();
        return kind() == other.kind() && (id == null ? other.getSelectId() == null : id.equals(other.getSelectId()));
    }

    @Override
    public int hashCode() {
        String id = getSelectId();
        return 31 * kind() + (id == null ? 0 : id.hashCode());
    }
}
