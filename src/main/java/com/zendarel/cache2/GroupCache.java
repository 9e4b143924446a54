/*
 * Persists chat groups through greenDAO, converting between stored Group rows and GroupVo objects
 * with getFromDb and setFromDb. Saves and deletes are posted to the constructor's handler and run
 * in posting order on its thread. Every read queries synchronously on the caller's thread, so a
 * read right after a posted write may not see it yet. Each step first fetches the DaoSession from
 * AppContext and skips the work when it is null. Reads differ on empty results: some return null,
 * while the id, id-list and org lookups return an empty collection.
 */
package com.zendarel.cache2;

import android.os.Handler;

import com.belrebex.component.AppContext;
import org.greenrobot.greendao.query.WhereCondition;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.Group;
import com.belrebex.base.core.db.generator.GroupDao;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import org.greenrobot.greendao.Property;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupCache {

    private Handler handler;

    public GroupCache(Handler handler) {
        this.handler = handler;
    }


    /**
     * getFromDb is called on the handler thread when the task runs, so the group's state at that
     * moment is what gets stored.
     */
    public void saveGroup(final GroupVo group) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getGroupDao().insertOrReplace(group.getFromDb());
                }
            }
        });
    }

    /**
     * Rows are built from the GroupVo list on the caller's thread; an empty list returns before
     * posting and leaves the stored groups untouched rather than clearing them, and a null list
     * throws here.
     */
    public void replaceGroups(List<GroupVo> list) {
        if (list.size() <= 0) {
            return;
        }
        final List<Group> groups = new ArrayList<>();
        for (GroupVo groupVo : list) {
            groups.add(groupVo.getFromDb());
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    // Deleting everything first means groups absent from the new list are gone
                    // afterwards; the delete and the batch insert are separate steps.
                    daoSession.getGroupDao().deleteAll();
                    daoSession.getGroupDao().insertOrReplaceInTx(groups);
                }
            }
        });
    }

    /**
     * Sorted by Name ascending; returns null when there is no session or no rows.
     */
    public List<GroupVo> getGroups() {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            List<Group> list = daoSession.getGroupDao().queryBuilder().orderAsc(new Property[]{GroupDao.Properties.Name}).build().list();
            if (list != null && list.size() > 0) {
                List<GroupVo> groups = new ArrayList<>();
                for (Group g : list) {
                    GroupVo groupVo = new GroupVo();
                    groupVo.setFromDb(g);
                    groups.add(groupVo);
                }
                return groups;
            }
        }
        return null;
    }

    /**
     * The ids of the stored groups; empty when there is no session or no rows.
     */
    public Set<Long> getGroupIds() {
        Set<Long> ids = new HashSet<>();
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            for (Group g : daoSession.getGroupDao().loadAll()) {
                ids.add(g.getId());
            }
        }
        return ids;
    }

    /**
     * Keeps only groups whose Type is 3 or 1, in the query's default order; returns null when
     * nothing matches.
     */
    public List<GroupVo> getGroupsByType() {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            List<Group> list = daoSession.getGroupDao().queryBuilder().where(GroupDao.Properties.Type.in(Integer.valueOf(3), Integer.valueOf(1)), new WhereCondition[0]).build().list();
            if (list != null && list.size() > 0) {
                List<GroupVo> groups = new ArrayList<>();
                for (Group g : list) {
                    GroupVo groupVo = new GroupVo();
                    groupVo.setFromDb(g);
                    groups.add(groupVo);
                }
                return groups;
            }
        }
        return null;
    }

    /**
     * Looks up by primary key; returns null when the session or the row is missing.
     */
    public GroupVo getGroup(long groupId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            Group g = daoSession.getGroupDao().load(groupId);
            if (g != null) {
                GroupVo group = new GroupVo();
                group.setFromDb(g);
                return group;
            }
        }
        return null;
    }

    public void deleteGroup(final long groupId) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    // Removes by primary key, the same key that getGroup loads by.
                    daoSession.getGroupDao().deleteByKey(groupId);
                }
            }
        });
    }


    /** Deletes the stored groups with these ids in one go. */
    public void deleteGroups(final List<Long> groupIds) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getGroupDao().deleteByKeyInTx(groupIds);
                }
            }
        });
    }

    /**
     * Matches on the GroupId column, not on the primary key used by getGroup and deleteGroup;
     * returns an empty list rather than null when the session is missing or nothing matches.
     */
    public List<GroupVo> getGroupsByIds(List<Long> ids) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession == null) {
            return new ArrayList<>();
        }
        List<Group> list = daoSession.getGroupDao().queryBuilder().where(GroupDao.Properties.GroupId.in(ids), new WhereCondition[0]).build().list();
        List<GroupVo> groups = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (Group g : list) {
                GroupVo groupVo = new GroupVo();
                groupVo.setFromDb(g);
                groups.add(groupVo);
            }
        }
        return groups;
    }

    /**
     * Both conditions must hold: a group is returned only when its OrgId equals orgId and its
     * DepartmentId equals departmentId.
     */
    public List<GroupVo> getGroupsByOrg(long orgId, long departmentId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession == null) {
            return new ArrayList<>();
        }
        List<Group> list = daoSession.getGroupDao().queryBuilder().where(GroupDao.Properties.OrgId.eq(orgId), new WhereCondition[]{GroupDao.Properties.DepartmentId.eq(departmentId)}).build().list();
        List<GroupVo> groups = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (Group g : list) {
                GroupVo groupVo = new GroupVo();
                groupVo.setFromDb(g);
                groups.add(groupVo);
            }
        }
        return groups;
    }

}
