/*
 * Copies the uid and name from administrator or member records into new ListUserVo lists, keeping
 * their order.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;
import java.util.List;

/** Turns other models into plain member lists. */
public class ListUserMapper {
    public static List<ListUserVo> adminInfoToListUserVos(List<AdminInfo> admins) {
        List<ListUserVo> users = new ArrayList<>();
        // A null input list gives an empty list rather than null; both methods do this.
        if (admins != null) {
            for (AdminInfo admin : admins) {
                users.add(new ListUserVo(admin.getUid(), admin.getUserName()));
            }
        }
        return users;
    }

    public static List<ListUserVo> memberVoToListUserVos(List<MemberVo> members) {
        List<ListUserVo> users = new ArrayList<>();
        if (members != null) {
            for (MemberVo member : members) {
                users.add(new ListUserVo(member.getUid(), member.getName()));
            }
        }
        return users;
    }
}
