/*
 * Caches group members in greenDAO, grouped by their cid value, converting between GroupMember
 * rows and GroupMemberVo objects. Writes and deletes are posted to the constructor's handler and
 * run in posting order on its thread, while reads query synchronously on the caller's thread.
 * getMembers also writes: it fills in missing pinyin and updates those rows on the calling thread.
 * Every step skips its work when AppContext has no DaoSession.
 */
package com.zendarel.cache2;

import android.os.Handler;
import android.text.TextUtils;

import com.belrebex.component.AppContext;
import org.greenrobot.greendao.query.WhereCondition;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.GroupMember;
import com.belrebex.base.core.db.generator.GroupMemberDao;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberCache {

    private Handler handler;

    public GroupMemberCache(Handler handler) {
        this.handler = handler;
    }

    /**
     * Deletes every member stored under cid and then inserts the new list, so the stored set for
     * cid ends up equal to list; an empty list leaves cid with no members.
     */
    public void replaceMembers(final long cid, final List<GroupMemberVo> list) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getGroupMemberDao().queryBuilder().where(GroupMemberDao.Properties.Cid.eq(cid), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
                    if (list.size() > 0) {
                        List<GroupMember> gList = new ArrayList<>();
                        // Iterates a copy of list taken when the task runs, so the conversion loop
                        // walks that snapshot rather than the caller's list.
                        List<GroupMemberVo> mList = new ArrayList<>(list);
                        for (GroupMemberVo m : mList) {
                            gList.add(m.getFromDb());
                        }
                        daoSession.getGroupMemberDao().insertOrReplaceInTx(gList);
                    }
                }
            }
        });

    }

    /**
     * Adds or replaces members by key without removing any others; an empty list is skipped inside
     * the task.
     */
    public void saveMembers(final List<GroupMemberVo> list) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null && list.size() > 0) {
                    List<GroupMember> gList = new ArrayList<>();
                    List<GroupMemberVo> mList = new ArrayList<>(list);
                    for (GroupMemberVo m : mList) {
                        gList.add(m.getFromDb());
                    }
                    daoSession.getGroupMemberDao().insertOrReplaceInTx(gList);
                }
            }
        });

    }

    /**
     * Returns null when there is no session or cid has no members; otherwise returns every member,
     * with pinyin derived from the name for any that lacked it.
     */
    public List<GroupMemberVo> getMembers(long cid) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            List<GroupMember> gList = daoSession.getGroupMemberDao().queryBuilder().where(GroupMemberDao.Properties.Cid.eq(cid), new WhereCondition[0]).build().list();
            List<GroupMember> updateList = null;
            if (gList != null && gList.size() > 0) {
                List<GroupMemberVo> mList = new ArrayList<>();
                for (GroupMember m : gList) {
                    GroupMemberVo groupMemberVo = new GroupMemberVo();
                    mList.add(groupMemberVo.setFromDb(m));
                    //为缺少拼音的成员补全拼音并写回数据库
                    if (TextUtils.isEmpty(groupMemberVo.pinyin)) {
                        groupMemberVo.pinyin = PinyinMatcher.toPinyin(groupMemberVo.name);
                        m.setPinyin(groupMemberVo.pinyin);

                        // The update list is created lazily, so when every member already has
                        // pinyin no update is issued.
                        if (updateList == null) {
                            updateList = new ArrayList<>();
                        }
                        updateList.add(m);
                    }
                }

                if (updateList != null) {
                    // Runs one batch update on the caller's thread, outside the handler queue, so
                    // the filled-in pinyin is stored before the list is returned.
                    daoSession.getGroupMemberDao().updateInTx(updateList);
                }

                return mList;
            }
        }
        return null;
    }

    /**
     * Same cid filter as getMembers but capped at limit rows and without the pinyin fill; returns
     * null rather than an empty list when nothing matches.
     */
    public List<GroupMemberVo> getMembersLimit(long cid, int limit) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession == null) {
            return null;
        }
        List<GroupMember> list = daoSession.getGroupMemberDao().queryBuilder().where(GroupMemberDao.Properties.Cid.eq(cid), new WhereCondition[0]).limit(limit).build().list();
        List<GroupMemberVo> gList = null;
        if (list != null && list.size() > 0) {
            gList = new ArrayList<>();
            for (GroupMember m : list) {
                gList.add(new GroupMemberVo().setFromDb(m));
            }
        }
        return gList;
    }

    /**
     * Filters on both cid and uid; if several rows match, the loop leaves vo holding the last one,
     * and null means no session or no match.
     */
    public GroupMemberVo getMember(long cid, String uid) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession == null) {
            return null;
        }
        List<GroupMember> list = daoSession.getGroupMemberDao().queryBuilder().where(GroupMemberDao.Properties.Cid.eq(cid), new WhereCondition[]{GroupMemberDao.Properties.Uid.eq((Object) uid)}).build().list();
        GroupMemberVo vo = null;
        if (list != null && list.size() > 0) {
            for (GroupMember m : list) {
                vo = new GroupMemberVo();
                vo.setFromDb(m);
            }
        }
        return vo;
    }

    /**
     * Removes, in one delete statement, only the rows of cid whose Uid is in uids.
     */
    public void deleteMembersByUids(final long cid, final List<String> uids) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getGroupMemberDao().queryBuilder().where(GroupMemberDao.Properties.Cid.eq(cid), new WhereCondition[]{GroupMemberDao.Properties.Uid.in(uids)}).buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }
        });
    }

    /**
     * Same delete as the first step of replaceMembers, without inserting anything afterwards.
     */
    public void deleteMembers(final long cid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getGroupMemberDao().queryBuilder().where(GroupMemberDao.Properties.Cid.eq(cid), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }
        });
    }
}
