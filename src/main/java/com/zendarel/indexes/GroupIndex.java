/*
 * Builds the group-chat index from the local database, storing each group under its id with its
 * name and its members' names as one text.
 */
package com.zendarel.indexes;

import android.text.TextUtils;

import com.google.common.base.Joiner;
import com.belrebex.component.AppContext;
import com.zendarel.dictionary.Dictionary;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.Group;
import com.belrebex.base.core.db.generator.GroupMember;
import com.belrebex.base.core.db.generator.GroupMemberDao;

import java.util.ArrayList;
import java.util.List;

public class GroupIndex extends EntryIndex<String> {

    public GroupIndex(String name, int type) {
        super(name, type);
    }

    @Override
    protected void buildIndex(Dictionary dictionary) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session == null) {
            return;
        }
        List<Group> groupList = session.getGroupDao().queryBuilder().build().list();
        if (groupList != null) {
            for (Group group : groupList) {
                // Runs one member query per group; groups with no members are skipped.
                List<GroupMember> memberList = session.getGroupMemberDao()
                        .queryBuilder()
                        .where(GroupMemberDao.Properties.Cid.eq(group.getGroupId()))
                        .build().list();
                if (memberList != null && memberList.size() > 0) {
                    List<String> names = new ArrayList<>();
                    for (GroupMember member : memberList) {
                        if (!TextUtils.isEmpty(member.getUserName())) {
                            names.add(member.getUserName());
                        }
                    }
                    // Example: group "Team" with members "Ann" and "Bo" gives "Team|Ann|Bo", and
                    // if every member name is empty it gives "Team|". A null id is stored as 0 and
                    // a null name as the empty string.
                    String nameStr = "";
                    if (names.size() > 0) {
                        nameStr = Joiner.on("|").join(names);
                    }
                    dictionary.add(group.getGroupId() != null ? group.getGroupId() : 0,
                            Joiner.on("|").join((group.getName() != null ? group.getName() : ""), nameStr));
                }
            }
        } else {
            return;
        }
        // Stored as builder with no flush call here. A null session or list leaves builder unset,
        // so loadIndex closes the dictionary.
        this.builder = dictionary;
    }
}
