package com.belrebex.qoffice.biz.contacts.model;

import java.util.ArrayList;
import java.util.List;

/** Turns other models into plain member lists. */
public class ListUserMapper {
    public static List<ListUserVo> adminInfoToListUserVos(List<AdminInfo> admins) {
        List<ListUserVo> users = new ArrayList<>();
        if (admins != null) {
            for (AdminInfo admin : admins) {
                users.add(new ListUserVo(admin.getUid(), admin.getUserName()));
            }
        }
        return users;
    }
}
