/*
 * Holds a member list as two separate lists, one of people and one of departments. Both start
 * empty, so add works at once. A setter stores the caller's list reference itself, so later adds
 * change that list too.
 */
package com.belrebex.qoffice.biz.clouddisk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The members of a shared space or of one right on a file: people and departments. */
public class ShareMemberVo implements Serializable {
    private List<ShareGroupUserVo> shareGroupUserVos = new ArrayList<>();
    private List<ShareGroupDeptVo> shareGroupDepts = new ArrayList<>();

    public List<ShareGroupUserVo> getShareGroupUserVos() {
        return shareGroupUserVos;
    }

    /**
     * Swaps in the given list as is; with null here, the next add of a person throws
     * NullPointerException.
     */
    public void setShareGroupUserVos(List<ShareGroupUserVo> shareGroupUserVos) {
        this.shareGroupUserVos = shareGroupUserVos;
    }

    public void add(ShareGroupUserVo user) {
        shareGroupUserVos.add(user);
    }

    public void add(ShareGroupDeptVo dept) {
        shareGroupDepts.add(dept);
    }

    public List<ShareGroupDeptVo> getShareGroupDepts() {
        return shareGroupDepts;
    }

    public void setShareGroupDepts(List<ShareGroupDeptVo> shareGroupDepts) {
        this.shareGroupDepts = shareGroupDepts;
    }
}
