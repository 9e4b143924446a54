/*
 * Reads and writes the shared-contacts tables (organizations, departments and users) through the
 * greenDAO session held by AppContext, and turns the stored entities into view objects for
 * callers. Most reads and the synchronized writes run on the calling thread. Two writes are posted
 * to one lazily started background HandlerThread and run one at a time in the order they were
 * posted: deleting a department's users, and applying a contacts sync. The database methods fetch
 * the session on every call and treat a missing session as no data, giving null, an empty
 * collection, zero or, in two methods, true or an exception. releaseThread stops the background
 * thread, and the next posting call starts a new one.
 */
package com.zendarel.contacts;

import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.chat.CommonHelper;
import com.zendarel.indexmanager.IndexManager;
import org.greenrobot.greendao.query.WhereCondition;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.db.entity.ShareDepartment;
import com.belrebex.base.core.db.entity.ShareOrganization;
import com.belrebex.base.core.db.entity.ShareUser;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.ShareDepartmentDao;
import com.belrebex.base.core.db.generator.ShareOrganizationDao;
import com.belrebex.base.core.db.generator.ShareUserDao;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.contacts.OrgDepartmentUser;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactsDbCache {
    /**
     * Handler bound to the background thread's looper. ensureThreadStarted sets it before
     * dbThread, releaseThread clears it, and the posting methods read it only inside a
     * synchronized block.
     */
    private volatile Handler dbHandler;
    /**
     * The background thread. A non-null value is the flag that ensureThreadStarted checks, so it
     * is written only after dbHandler is ready.
     */
    private volatile HandlerThread dbThread;

    public ContactsDbCache(Handler uiHandler) {
        // The background thread is started here, before any write is posted. Later calls find it
        // running unless releaseThread has stopped it.
        this.ensureThreadStarted();
    }

    /**
     * Loads every organization row, converts each one with setFromDb and returns the list that
     * CommonHelper.sortOrganizations gives. Returns null, not an empty list, when there is no
     * session or no rows.
     */
    public List<OrganizationVo> getAllOrganizations() {
        List<OrganizationVo> orgList = null;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            List<ShareOrganization> directories = daoSession.getShareOrganizationDao().queryBuilder().build().list();
            // An empty row list leaves orgList null, so callers must check for null rather than
            // for an empty list.
            if (directories != null && directories.size() > 0) {
                List<OrganizationVo> orgs = new ArrayList();
                Iterator vo = directories.iterator();

                while (vo.hasNext()) {
                    ShareOrganization directory = (ShareOrganization) vo.next();
                    OrganizationVo vo1 = (new OrganizationVo()).setFromDb(directory);
                    orgs.add(vo1);
                }

                List<OrganizationVo> sortedOrgs = CommonHelper.sortOrganizations(orgs);
                orgList = sortedOrgs;
            }
        }

        return (List) orgList;
    }

    /**
     * Looks up one organization by its primary key. Returns null when there is no session or no
     * row. greenDAO's unique() throws if more than one row matches, which a key lookup cannot
     * produce.
     */
    public OrganizationVo getOrganization(long orgId) {
        OrganizationVo orgObj = null;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            WhereCondition cond = ShareOrganizationDao.Properties.Id.eq(orgId);
            ShareOrganization directory = (ShareOrganization) daoSession.getShareOrganizationDao()
                    .queryBuilder()
                    .where(cond, new WhereCondition[0])
                    .build()
                    .unique();
            if (directory != null) {
                OrganizationVo vo = (new OrganizationVo()).setFromDb(directory);
                orgObj = vo;
            }
        }

        return orgObj;
    }

    /**
     * Builds on getAllOrganizations and keeps its sorted order. Unlike that method it never
     * returns null; it gives an empty list when there are no organizations or no session.
     */
    public List<Long> getOrganizationIds() {
        List<OrganizationVo> orgs = this.getAllOrganizations();
        ArrayList orgIds = new ArrayList();
        if (orgs != null && orgs.size() > 0) {
            Iterator orgIterator = orgs.iterator();

            while (orgIterator.hasNext()) {
                OrganizationVo org = (OrganizationVo) orgIterator.next();
                orgIds.add(Long.valueOf(org.id));
            }
        }

        return orgIds;
    }

    /**
     * Does the same key lookup as getOrganization and fills a fresh OrganizationVo in place.
     * Returns null when there is no session or no row.
     */
    public OrganizationVo queryOrganization(long orgId) {
        OrganizationVo org = null;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            WhereCondition cond = ShareOrganizationDao.Properties.Id.eq(orgId);
            ShareOrganization directory = (ShareOrganization) daoSession.getShareOrganizationDao()
                    .queryBuilder()
                    .where(cond, new WhereCondition[0])
                    .build()
                    .unique();
            if (directory != null) {
                org = new OrganizationVo();
                org.setFromDb(directory);
            }
        }

        return org;
    }

    /**
     * Removes the organization rows by key in one transaction. Then, for each id, it deletes every
     * department and user row that carries that org id, as separate statements after that
     * transaction. An empty list deletes nothing.
     */
    synchronized public void deleteOrganizations(List<Long> orgIds) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getShareOrganizationDao().deleteByKeyInTx(orgIds);
            Iterator orgIterator = orgIds.iterator();

            while (orgIterator.hasNext()) {
                Long orgId = (Long) orgIterator.next();
                // executeDeleteWithoutDetachingEntities runs the DELETE in SQL but leaves any
                // entities for these rows that are already cached in the session's identity scope.
                WhereCondition builder = ShareDepartmentDao.Properties.OrgId.eq(orgId);
                daoSession.getShareDepartmentDao()
                        .queryBuilder()
                        .where(builder, new WhereCondition[0])
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                WhereCondition builder1 = ShareUserDao.Properties.OrgId.eq(orgId);
                daoSession.getShareUserDao()
                        .queryBuilder()
                        .where(builder1, new WhereCondition[0])
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
        }

    }

    /**
     * Inserts the organization, or replaces the row with the same key, in its own transaction.
     */
    synchronized public void saveOrganization(ShareOrganization share) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getShareOrganizationDao().insertOrReplaceInTx(new ShareOrganization[]{share});
        }

    }

    /**
     * Converts every branch with getShareDeptFromDb and writes them all with insert-or-replace, so
     * existing department rows with the same key are overwritten. A null list throws when it is
     * iterated.
     */
    synchronized public void saveDepartments(List<BranchVo> branches) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            ArrayList shares = new ArrayList();
            Iterator branchIterator = branches.iterator();

            while (branchIterator.hasNext()) {
                BranchVo branch = (BranchVo) branchIterator.next();
                ShareDepartment share = branch.getShareDeptFromDb();
                shares.add(share);
            }

            // All converted departments go in a single transaction, so one failure writes none of
            // them.
            daoSession.getShareDepartmentDao().insertOrReplaceInTx(shares);
        }

    }

    /**
     * Deletes the given departments of one org and the users filed under those department ids.
     * Both queries match org id and department id together, so the same department numbers in
     * other orgs are left alone.
     */
    synchronized public void deleteDepartmentsAndUsers(long orgId, List<Long> departIds) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // When there are more than 500 ids, DensityUtils.splitList breaks them up and each
            // piece gets its own pair of DELETEs. This keeps every IN list short and inside
            // SQLite's bound-variable limit, which is 999 by default. Exactly 500 ids still take
            // the single-query branch and bind 501 values, the org id included.
            if (departIds.size() > 500) {
                // delete in chunks of 500 ids
                List ids = DensityUtils.splitList(departIds, 500);

                for(int i = 0; i < ids.size(); ++i) {
                    WhereCondition builder = ShareDepartmentDao.Properties.OrgId.eq(Long.valueOf(orgId));
                    // Each piece binds only its own department ids, and the org id condition is
                    // repeated for every piece.
                    WhereCondition builder2 = ShareDepartmentDao.Properties.DepartmentId.in((Collection) ids.get(i));
                    daoSession.getShareDepartmentDao()
                            .queryBuilder()
                            .where(builder, new WhereCondition[]{builder2})
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                    WhereCondition builder1 = ShareUserDao.Properties.OrgId.eq(Long.valueOf(orgId));
                    WhereCondition builder3 = ShareUserDao.Properties.DepartmentId.in((Collection) ids.get(i));
                    daoSession.getShareUserDao()
                            .queryBuilder()
                            .where(builder1, new WhereCondition[]{builder3})
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }
            } else {
                // With 500 or fewer ids, one DELETE per table covers all of them.
                WhereCondition id = ShareDepartmentDao.Properties.OrgId.eq(Long.valueOf(orgId));
                WhereCondition builder4 = ShareDepartmentDao.Properties.DepartmentId.in((Collection) departIds);
                daoSession.getShareDepartmentDao()
                        .queryBuilder()
                        .where(id, new WhereCondition[]{builder4})
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                WhereCondition id2 = ShareUserDao.Properties.OrgId.eq(Long.valueOf(orgId));
                WhereCondition departCond = ShareUserDao.Properties.DepartmentId.in((Collection) departIds);
                daoSession.getShareUserDao()
                        .queryBuilder()
                        .where(id2, new WhereCondition[]{departCond})
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
        }

    }

    /**
     * Queues deletion of one department's users on the background thread and returns at once, so
     * the rows may still be present right after the call. The handler is captured under the lock,
     * which also restarts the thread if releaseThread stopped it.
     */
    public void deleteUsersInDepartment(final long orgId, final long depId) {
        Handler handler;
        synchronized (this) {
            this.ensureThreadStarted();
            handler = this.dbHandler;
        }
        handler.post(new Runnable() {
            // Runs on the background thread without the instance lock, so it can overlap the
            // synchronized write methods called from other threads.
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    WhereCondition orgCond = ShareUserDao.Properties.OrgId.eq(Long.valueOf(orgId));
                    WhereCondition departCond = ShareUserDao.Properties.DepartmentId.eq(Long.valueOf(depId));
                    daoSession.getShareUserDao()
                            .queryBuilder()
                            .where(orgCond, new WhereCondition[]{departCond})
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }

            }
        });
    }

    /**
     * Maps department id to stored version for one org. The map is never null and is empty when
     * there is no session or no departments. If two rows share a department id, the row listed
     * later wins.
     */
    public Map<Long, Long> getDepartmentVersions(long orgId) {
        HashMap versions = new HashMap();
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            WhereCondition cond = ShareDepartmentDao.Properties.OrgId.eq(Long.valueOf(orgId));
            List<ShareDepartment> depts = daoSession.getShareDepartmentDao()
                    .queryBuilder()
                    .where(cond, new WhereCondition[0])
                    .build()
                    .list();
            if (depts != null && depts.size() > 0) {
                Iterator deptIterator = depts.iterator();

                while (deptIterator.hasNext()) {
                    ShareDepartment depart = (ShareDepartment) deptIterator.next();
                    versions.put(depart.getDepartmentId(), depart.getVersion());
                }
            }
        }

        return versions;
    }

    /**
     * Returns the users of one department in ascending Sequence order. Returns null, not an empty
     * list, when none match or there is no session.
     */
    public List<UserVo> getUsersInDepartment(long orgId, long depId) {
        List<UserVo> userVoList = null;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            WhereCondition orgCond = ShareUserDao.Properties.OrgId.eq(Long.valueOf(orgId));
            WhereCondition departCond = ShareUserDao.Properties.DepartmentId.eq(Long.valueOf(depId));
            List<ShareUser> shareUsers = daoSession.getShareUserDao()
                    .queryBuilder()
                    .where(orgCond, new WhereCondition[]{departCond})
                    .orderAsc(new org.greenrobot.greendao.Property[]{ShareUserDao.Properties.Sequence})
                    .build()
                    .list();
            if (shareUsers != null && shareUsers.size() > 0) {
                ArrayList vos = new ArrayList();
                Iterator userIterator = shareUsers.iterator();

                while (userIterator.hasNext()) {
                    ShareUser shareUser = (ShareUser) userIterator.next();
                    UserVo vo = (new UserVo()).setFromDb(shareUser);
                    vos.add(vo);
                }

                userVoList = vos;
            }
        }

        return (List) userVoList;
    }

    /**
     * Applies one batch of a contacts sync on the background thread and returns before any of it
     * is written. The steps run in this order: updates, inserts, deletes, department versions,
     * then search indexing. The runnable adds to normalUsers, so the caller's list changes on the
     * background thread after this method returns.
     */
    public void syncContacts(final OrgVo vo, final ArrayList<ShareUser> updateUsers, final ArrayList<ShareUser> normalUsers, final List<ShareUser> insertUsers, final List<ShareUser> deleteUsers, final ArrayList<OrgDepartmentUser> departs) {
        Handler handler;
        synchronized (this) {
            this.ensureThreadStarted();
            handler = this.dbHandler;
        }
        handler.post(new Runnable() {
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    ShareUserDao shareUserDao = daoSession.getShareUserDao();
                    // Updates are written in their own transaction before the insert transaction
                    // opens.
                    shareUserDao.updateInTx(updateUsers);
                    // All inserts share one explicit transaction. endTransaction in the finally
                    // block commits only if setTransactionSuccessful was reached; otherwise the
                    // inserts roll back.
                    shareUserDao.getDatabase().beginTransaction();

                    try {
                        Iterator userIterator = insertUsers.iterator();

                        while (userIterator.hasNext()) {
                            ShareUser user = (ShareUser) userIterator.next();
                            long rowId;

                            // fall back to replace when the plain insert fails
                            try {
                                rowId = shareUserDao.insert(user);
                            } catch (Throwable ex) {
                                rowId = shareUserDao.insertOrReplace(user);
                            }

                            // The row id from whichever call succeeded is written back onto the
                            // entity, so the users handed to the index carry their database ids.
                            user.setId(rowId);
                            // Inserted users are added to the caller's normalUsers, which later
                            // feeds the index step.
                            normalUsers.add(user);
                        }

                        shareUserDao.getDatabase().setTransactionSuccessful();
                    } finally {
                        shareUserDao.getDatabase().endTransaction();
                    }

                    // Deletes run in a separate transaction after the inserts have committed.
                    shareUserDao.deleteInTx(deleteUsers);
                    ShareDepartmentDao departmentDao = daoSession.getShareDepartmentDao();
                    ArrayList updateDepts = new ArrayList();
                    Iterator departIterator = departs.iterator();

                    while (departIterator.hasNext()) {
                        OrgDepartmentUser depart = (OrgDepartmentUser) departIterator.next();
                        long deptId = depart.getId();
                        long version = depart.getVersion();
                        // A department id of 0 is skipped and gets no version update.
                        if (deptId == 0L) {
                            continue;
                        }

                        // Looks up the department by this sync's org id and the reported
                        // department id. unique() is called directly on the builder here.
                        WhereCondition orgCond = ShareDepartmentDao.Properties.OrgId.eq(Long.valueOf(vo.getId()));
                        WhereCondition deptCond = ShareDepartmentDao.Properties.DepartmentId.eq(Long.valueOf(deptId));
                        ShareDepartment department = (ShareDepartment) departmentDao
                                .queryBuilder()
                                .where(orgCond, new WhereCondition[]{deptCond})
                                .unique();
                        // Departments that are found get the new version and are saved together
                        // after the loop. Departments missing from the table are only logged and
                        // never created.
                        if (department != null) {
                            department.setVersion(version);
                            updateDepts.add(department);
                            continue;
                        }

                        DebugLog.log("sync_contacts", "dept unexist orgId=" + vo.getId() + ", dpteId=" + deptId);
                    }

                    departmentDao.updateInTx(updateDepts);
                    // The manager's sync-complete flag is read at this point. It is passed to the
                    // index and decides whether the end-of-sync line is logged.
                    boolean isEnd = AppContext.getInstance().getContactsDbManager().isSyncComplete();
                    // Example: 400 users passed in plus 150 inserted gives 550, which is above
                    // 500, so the index gets the optimize flag. 300 plus 100 gives 400, which does
                    // not.
                    boolean useOptimize = normalUsers.size() > 500;
                    IndexManager.instance.getShareContactsEntry().addEntriesAsync(normalUsers, useOptimize, isEnd);
                    if (isEnd) {
                        DebugLog.log("sync_contacts", "sync_contacts db end");
                    }
                }

            }
        });
    }

    /**
     * Unlike the other readers, this throws when there is no session, and it returns raw entities
     * in no set order.
     */
    public List<ShareUser> getShareUsers(long orgId, long depId) throws Exception {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession == null) {
            throw new Exception("daosession is null!");
        } else {
            WhereCondition orgCond = ShareUserDao.Properties.OrgId.eq(Long.valueOf(orgId));
            WhereCondition departCond = ShareUserDao.Properties.DepartmentId.eq(Long.valueOf(depId));
            return daoSession.getShareUserDao().queryBuilder().where(orgCond, new WhereCondition[]{departCond}).build().list();
        }
    }

    /**
     * True when no department row has version -1. It is also true when there is no session, so a
     * missing session reads as fully synced.
     */
    public boolean isAllDepartmentsSynced() {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession == null) {
            return true;
        } else {
            WhereCondition version = ShareDepartmentDao.Properties.Version.eq(Integer.valueOf(-1));
            // count() runs a SQL COUNT and does not load the matching rows.
            return daoSession.getShareDepartmentDao().queryBuilder().where(version, new WhereCondition[0]).count() == 0L;
        }
    }

    /**
     * Groups the department ids of rows with version -1 by org id. It first collects the distinct
     * org ids, then scans the whole row list once per org, so the work grows with orgs times rows.
     * Returns the immutable Collections.EMPTY_MAP when there is no session or no such rows, and a
     * mutable HashMap otherwise.
     */
    public Map<Long, List<Long>> getUnsyncedDepartmentsByOrg() {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession == null) {
            return Collections.EMPTY_MAP;
        } else {
            WhereCondition version = ShareDepartmentDao.Properties.Version.eq(Integer.valueOf(-1));
            List branches = daoSession.getShareDepartmentDao().queryBuilder().where(version, new WhereCondition[0]).build().list();
            if (branches != null && branches.size() != 0) {
                HashMap ret = new HashMap();
                HashSet orgIdSet = new HashSet();
                Iterator branchIterator = branches.iterator();

                Long orgId;
                while (branchIterator.hasNext()) {
                    ShareDepartment branch = (ShareDepartment) branchIterator.next();
                    orgIdSet.add(branch.getOrgId());
                }

                Iterator orgIterator = orgIdSet.iterator();

                while (orgIterator.hasNext()) {
                    orgId = (Long) orgIterator.next();
                    ArrayList depts = new ArrayList();
                    Iterator deptIterator = branches.iterator();

                    while (deptIterator.hasNext()) {
                        ShareDepartment branch2 = (ShareDepartment) deptIterator.next();
                        if (branch2.getOrgId() == orgId) {
                            depts.add(branch2.getDepartmentId());
                        }
                    }

                    ret.put(orgId, depts);
                }

                return ret;
            } else {
                return Collections.EMPTY_MAP;
            }
        }
    }

    /**
     * Returns the org ids that have at least one department row with version -1. The empty result
     * is the immutable Collections.EMPTY_SET, which throws if a caller adds to it; a non-empty
     * result is a mutable HashSet.
     */
    public Set<Long> getUnsyncedOrgIds() {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession == null) {
            return Collections.EMPTY_SET;
        } else {
            WhereCondition version = ShareDepartmentDao.Properties.Version.eq(Integer.valueOf(-1));
            List branches = daoSession.getShareDepartmentDao().queryBuilder().where(version, new WhereCondition[0]).build().list();
            if (branches != null && branches.size() != 0) {
                HashSet orgIdSet = new HashSet();
                Iterator branchIterator = branches.iterator();

                while (branchIterator.hasNext()) {
                    ShareDepartment branch = (ShareDepartment) branchIterator.next();
                    orgIdSet.add(branch.getOrgId());
                }

                return orgIdSet;
            } else {
                return Collections.EMPTY_SET;
            }
        }
    }

    /**
     * Returns the listed departments of one org in ascending Sequence order, or null when none
     * match or there is no session. findDepartments runs the same filter without ordering and
     * returns an empty list instead.
     */
    public List<BranchVo> getDepartments(long orgId, List<Long> depIds) {
        List<BranchVo> branchVoList = null;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            WhereCondition cond = ShareDepartmentDao.Properties.OrgId.eq(Long.valueOf(orgId));
            WhereCondition idCond = ShareDepartmentDao.Properties.DepartmentId.in(depIds);
            List<ShareDepartment> shareDepts = daoSession.getShareDepartmentDao()
                    .queryBuilder()
                    .where(cond, new WhereCondition[]{idCond})
                    .orderAsc(new org.greenrobot.greendao.Property[]{ShareDepartmentDao.Properties.Sequence})
                    .build()
                    .list();
            if (shareDepts != null && shareDepts.size() > 0) {
                ArrayList vos = new ArrayList();
                Iterator deptIterator = shareDepts.iterator();

                while (deptIterator.hasNext()) {
                    ShareDepartment dept = (ShareDepartment) deptIterator.next();
                    BranchVo vo = (new BranchVo()).setFromDb(dept);
                    vos.add(vo);
                }

                branchVoList = vos;
            }
        }

        return branchVoList;
    }

    /**
     * Returns direct children only: departments of the org whose parent id equals departId,
     * ordered by Sequence. Returns null when there are none.
     */
    public List<BranchVo> getChildDepartments(long orgId, long departId) {
        List<BranchVo> branchVoList = null;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            WhereCondition cond = ShareDepartmentDao.Properties.OrgId.eq(Long.valueOf(orgId));
            WhereCondition idCond = ShareDepartmentDao.Properties.ParentId.eq(Long.valueOf(departId));
            List<ShareDepartment> shareDepts = daoSession.getShareDepartmentDao()
                    .queryBuilder()
                    .where(cond, new WhereCondition[]{idCond})
                    .orderAsc(new org.greenrobot.greendao.Property[]{ShareDepartmentDao.Properties.Sequence})
                    .build()
                    .list();
            if (shareDepts != null && shareDepts.size() > 0) {
                ArrayList vos = new ArrayList();
                Iterator deptIterator = shareDepts.iterator();

                while (deptIterator.hasNext()) {
                    ShareDepartment dept = (ShareDepartment) deptIterator.next();
                    BranchVo vo = (new BranchVo()).setFromDb(dept);
                    vos.add(vo);
                }

                branchVoList = vos;
            }
        }

        return branchVoList;
    }

    /**
     * Several rows may share a uid. This returns the first row the query gives, with no ordering
     * applied, so which row that is is not fixed. Returns null when none match; getUsersByUid
     * returns them all.
     */
    public UserVo getUserByUid(long uid) {
        UserVo userVo = null;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            WhereCondition cond = ShareUserDao.Properties.Uid.eq(uid);
            List<ShareUser> userList = daoSession.getShareUserDao().queryBuilder().where(cond, new WhereCondition[0]).build().list();
            if (userList != null && userList.size() > 0) {
                UserVo vo = new UserVo();
                vo.setFromDb((ShareUser) userList.get(0));
                userVo = vo;
            }
        }

        return userVo;
    }

    /**
     * The shared orgs the signed-in user is a member of, each with the departments the user is in
     * (ArrayLists, as the share sync sends them). Empty with no session or no user.
     */
    public Map<Long, List<Long>> getUserSharedOrgDepts() {
        Map<Long, List<Long>> orgDepts = new HashMap<>();
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        String uid = AccountManager2.getInstance().getUserId();
        // An empty or null user id skips the query and yields an empty map. Long.valueOf throws
        // NumberFormatException if the id is not numeric.
        if (daoSession != null && uid != null && !uid.isEmpty()) {
            for (ShareUser user : daoSession.getShareUserDao().queryBuilder()
                    .where(ShareUserDao.Properties.Uid.eq(Long.valueOf(uid))).build().list()) {
                List<Long> depts = orgDepts.get(user.getOrgId());
                if (depts == null) {
                    depts = new ArrayList<>();
                    orgDepts.put(user.getOrgId(), depts);
                }
                // The contains check keeps each department id once per org, even when several rows
                // repeat it, and preserves first-seen order.
                if (!depts.contains(user.getDepartmentId())) {
                    depts.add(user.getDepartmentId());
                }
            }
        }
        return orgDepts;
    }

    public List<Long> getUserSharedOrgIds() {
        // Copies the keys of getUserSharedOrgDepts into a list. HashMap key order is unspecified,
        // so the list is in no set order.
        return new ArrayList<>(getUserSharedOrgDepts().keySet());
    }

    /**
     * Filters on the row's primary key Id, not on Uid, and on org id. Returns null when nothing
     * matches.
     */
    public List<UserVo> getUsersByIdsAndOrgs(List<Long> orgIds, List<Long> userIds) {
        List<UserVo> userVoList = null;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            List<ShareUser> userList = daoSession.getShareUserDao()
                    .queryBuilder()
                    .where(ShareUserDao.Properties.Id.in(userIds), new WhereCondition[]{ShareUserDao.Properties.OrgId.in(orgIds)})
                    .build()
                    .list();
            if (userList != null && userList.size() > 0) {
                ArrayList vos = new ArrayList();
                Iterator userIterator = userList.iterator();

                while (userIterator.hasNext()) {
                    ShareUser shareUser = (ShareUser) userIterator.next();
                    UserVo vo = new UserVo();
                    vo.setFromDb(shareUser);
                    vos.add(vo);
                }

                userVoList = vos;
            }
        }

        return (List) userVoList;
    }

    /**
     * Returns one department by org id and department id, or null when it is absent. greenDAO's
     * unique() throws a DaoException if the pair matches more than one row.
     */
    public BranchVo getDepartment(long orgId, long deptId) {
        BranchVo branchKVo = null;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            WhereCondition cond = ShareDepartmentDao.Properties.OrgId.eq(Long.valueOf(orgId));
            WhereCondition deptCond = ShareDepartmentDao.Properties.DepartmentId.eq(Long.valueOf(deptId));
            ShareDepartment branch = (ShareDepartment) daoSession.getShareDepartmentDao()
                    .queryBuilder()
                    .where(cond, new WhereCondition[]{deptCond})
                    .build()
                    .unique();
            if (branch != null) {
                BranchVo branchVo = new BranchVo();
                branchVo.setFromDb(branch);
                branchKVo = branchVo;
            }
        }

        return branchKVo;
    }

    /**
     * Uses the same filter as getDepartments, but the result is unsorted and never null.
     */
    public List<BranchVo> findDepartments(long orgId, List<Long> deptIds) {
        ArrayList branchKVos = new ArrayList();
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            WhereCondition cond = ShareDepartmentDao.Properties.OrgId.eq(Long.valueOf(orgId));
            WhereCondition deptCond = ShareDepartmentDao.Properties.DepartmentId.in(deptIds);
            List branches = daoSession.getShareDepartmentDao().queryBuilder().where(cond, new WhereCondition[]{deptCond}).build().list();
            if (CollectionUtils.isNotEmpty(branches)) {
                Iterator branchIterator = branches.iterator();

                while (branchIterator.hasNext()) {
                    ShareDepartment branch = (ShareDepartment) branchIterator.next();
                    BranchVo branchKVo = new BranchVo();
                    branchKVo.setFromDb(branch);
                    branchKVos.add(branchKVo);
                }
            }
        }

        return branchKVos;
    }

    /**
     * Returns every row with this uid, converted. The result is an empty list, never null, when
     * there are none or no session.
     */
    public List<UserVo> getUsersByUid(long uid) {
        ArrayList userVoList = new ArrayList();
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            WhereCondition cond = ShareUserDao.Properties.Uid.eq(uid);
            List<ShareUser> userList = daoSession.getShareUserDao().queryBuilder().where(cond, new WhereCondition[0]).build().list();
            if (userList != null && userList.size() > 0) {
                Iterator userIterator = userList.iterator();

                while (userIterator.hasNext()) {
                    ShareUser shareUser = (ShareUser) userIterator.next();
                    UserVo vo = new UserVo();
                    vo.setFromDb(shareUser);
                    userVoList.add(vo);
                }
            }
        }

        return userVoList;
    }

    /**
     * Returns an empty list rather than null when nothing matches.
     */
    public List<UserVo> getUsersByMobile(String mobile) {
        ArrayList userVoList = new ArrayList();
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            WhereCondition cond = ShareUserDao.Properties.Mobile.eq((Object) mobile);
            WhereCondition cond2 = ShareUserDao.Properties.HomePhone.eq((Object) mobile);
            // matches either the mobile or the home phone
            List<ShareUser> userList = daoSession.getShareUserDao().queryBuilder().whereOr(cond, cond2, new WhereCondition[0]).build().list();
            if (userList != null && userList.size() > 0) {
                Iterator userIterator = userList.iterator();

                while (userIterator.hasNext()) {
                    ShareUser shareUser = (ShareUser) userIterator.next();
                    UserVo vo = new UserVo();
                    vo.setFromDb(shareUser);
                    userVoList.add(vo);
                }
            }
        }

        return userVoList;
    }

    public List<UserVo> getUsersByVirtualPhone(String virtualPhone) {
        ArrayList userKVoList = new ArrayList();
        String uid = AccountManager2.getInstance().getUserId();
        // Returns an empty list when no user is signed in. Long.valueOf below throws
        // NumberFormatException for a non-numeric user id.
        if (TextUtils.isEmpty(uid)) {
            return userKVoList;
        } else {
            if(!DensityUtils.isVirtualCodeIgnored()) {
                // restrict the lookup to the current user's virtual code
                List userViews = AppContext.getInstance().getContactsDbManager().getUserVosByUid(Long.valueOf(uid).longValue());
                // Walks the current user's UserVos and stops at the first non-empty virtualCode.
                // The string variable userList ends up holding that code, or the last value seen
                // if all of them are empty.
                String userList = null;
                Iterator daoSession = userViews.iterator();

                while (daoSession.hasNext()) {
                    UserVo cond = (UserVo) daoSession.next();
                    userList = cond.virtualCode;
                    if (!TextUtils.isEmpty(userList)) {
                        break;
                    }
                }

                // With no virtual code for the current user, no row can match, so the result is
                // empty.
                if (TextUtils.isEmpty(userList)) {
                    return userKVoList;
                }

                DaoSession daoSession1 = AppContext.getInstance().getDaoSession();
                if (daoSession1 == null) {
                    return userKVoList;
                }
                // Both the virtual phone and the current user's virtual code must match.
                WhereCondition cond1 = ShareUserDao.Properties.VirtualCellPhone.eq((Object) virtualPhone);
                WhereCondition cond2 = ShareUserDao.Properties.VirtualCode.eq((Object) userList);
                List shareList = daoSession1.getShareUserDao().queryBuilder().where(cond1, new WhereCondition[]{cond2}).build().list();
                if (shareList != null && shareList.size() > 0) {
                    Iterator userIterator = shareList.iterator();

                    while (userIterator.hasNext()) {
                        ShareUser shareUser = (ShareUser) userIterator.next();
                        UserVo vo = new UserVo();
                        vo.setFromDb(shareUser);
                        userKVoList.add(vo);
                    }
                }
            } else {
                // When the virtual code is ignored, any row with the virtual phone matches,
                // whatever its code.
                DaoSession daoSession1 = AppContext.getInstance().getDaoSession();
                if (daoSession1 == null) {
                    return userKVoList;
                }
                List shareList = daoSession1.getShareUserDao().queryBuilder().where(ShareUserDao.Properties.VirtualCellPhone.eq((Object) virtualPhone), new WhereCondition[0]).build().list();
                if (shareList != null && shareList.size() > 0) {
                    Iterator userIterator = shareList.iterator();

                    while (userIterator.hasNext()) {
                        ShareUser shareUser = (ShareUser) userIterator.next();
                        UserVo vo = new UserVo();
                        vo.setFromDb(shareUser);
                        userKVoList.add(vo);
                    }
                }
            }

            return userKVoList;
        }
    }

    /**
     * Returns an empty list, not null, when no row matches either column.
     */
    public List<UserVo> getUsersByWorkPhone(String workPhone) {
        ArrayList userKVoList = new ArrayList();
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // matches either of the two work phone columns
            List shareList = daoSession.getShareUserDao()
                    .queryBuilder()
                    .whereOr(ShareUserDao.Properties.WorkPhone.eq((Object) workPhone), ShareUserDao.Properties.WorkPhone2.eq((Object) workPhone), new WhereCondition[0])
                    .build()
                    .list();
            if (shareList != null && shareList.size() > 0) {
                Iterator userIterator = shareList.iterator();

                while (userIterator.hasNext()) {
                    ShareUser shareUser = (ShareUser) userIterator.next();
                    UserVo vo = new UserVo();
                    vo.setFromDb(shareUser);
                    userKVoList.add(vo);
                }
            }
        }

        return userKVoList;
    }

    /**
     * Returns the users with this email, sorted by Name ascending. Returns null, not an empty
     * list, when there are none.
     */
    public List<UserVo> getUsersByEmail(String email) {
        List<UserVo> userVoList = null;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            WhereCondition cond1 = ShareUserDao.Properties.Email.eq((Object) email);
            List<ShareUser> shareUsers = daoSession.getShareUserDao()
                    .queryBuilder()
                    .where(cond1, new WhereCondition[0])
                    .orderAsc(new org.greenrobot.greendao.Property[]{ShareUserDao.Properties.Name})
                    .build()
                    .list();
            if (shareUsers != null && shareUsers.size() > 0) {
                ArrayList vos = new ArrayList();
                Iterator userIterator = shareUsers.iterator();

                while (userIterator.hasNext()) {
                    ShareUser shareUser = (ShareUser) userIterator.next();
                    UserVo vo = new UserVo();
                    vo.setFromDb(shareUser);
                    vos.add(vo);
                }

                userVoList = vos;
            }
        }

        return userVoList;
    }

    /**
     * Starts the background thread with a double check. The unlocked check skips the lock once the
     * thread exists, and the second check inside the lock stops two callers from each starting
     * one. dbThread is volatile and written after dbHandler, so a caller that sees the thread also
     * sees its handler. The posting methods already hold the lock, which is reentrant.
     */
    private void ensureThreadStarted() {
        if (this.dbThread == null) {
            synchronized (this) {
                if (this.dbThread == null) {
                    HandlerThread thread = new HandlerThread("contacts-db-thread");
                    // getLooper returns null for a thread that has not started and waits until a
                    // started thread's looper exists, so start must come first.
                    thread.start();
                    this.dbHandler = new Handler(thread.getLooper());
                    this.dbThread = thread;
                }
            }
        }

    }

    /**
     * Quits the looper, which drops messages still queued, so posted writes that have not begun
     * never run. Any exception from quit is swallowed. Both fields are then cleared, so the next
     * posting call starts a fresh thread.
     */
    synchronized public void releaseThread() {
        if (this.dbThread != null) {
            try {
                this.dbThread.quit();
            } catch (Throwable ignored) {
            }
        }

        this.dbHandler = null;
        this.dbThread = null;
    }

    /**
     * Reads the department's parentIds column, a comma-separated list of ids, and loads those
     * departments from the same org. Returns null when the department is absent or has no parent
     * ids, and an empty list when there is no session. The result is in whatever order the query
     * gives.
     */
    public List<ShareDepartment> getAncestorDepartments(long orgId, long deptId) {
        List departs = new ArrayList();
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            WhereCondition deptCond = ShareDepartmentDao.Properties.DepartmentId.eq(Long.valueOf(deptId));
            WhereCondition orgCond = ShareDepartmentDao.Properties.OrgId.eq(Long.valueOf(orgId));
            ShareDepartment department = (ShareDepartment) daoSession.getShareDepartmentDao()
                    .queryBuilder()
                    .where(deptCond, new WhereCondition[]{orgCond})
                    .build()
                    .unique();
            String[] parentIds = null;
            if (department != null && !TextUtils.isEmpty(department.getParentIds())) {
                // Example: a parentIds value of "3,7,12" splits into "3", "7" and "12", which
                // become the IN values of the second query.
                parentIds = department.getParentIds().split(",");
            }

            if (parentIds != null && parentIds.length != 0) {
                WhereCondition inOrgs = ShareDepartmentDao.Properties.OrgId.eq(Long.valueOf(orgId));
                WhereCondition inParents = ShareDepartmentDao.Properties.DepartmentId.in(Arrays.asList(parentIds));
                departs = daoSession.getShareDepartmentDao()
                        .queryBuilder()
                        .where(inOrgs, new WhereCondition[]{inParents})
                        .build()
                        .list();
            } else {
                departs = null;
            }
        }

        return departs;
    }

    /**
     * Counts the user rows of one org, or the distinct uids when distinct is set. Example: a uid
     * present in two departments adds 2 to the plain count and 1 to the distinct count. Returns 0
     * when there is no session.
     */
    public long countUsers(long orgId, boolean distinct) {
        long count = 0L;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            ShareUserDao userDao = daoSession.getShareUserDao();
            if (distinct) {
                try {
                    // Column names come from the DAO properties, and the org id is bound as a
                    // parameter. A query error is printed and leaves the count at 0.
                    Cursor cursor = daoSession.getDatabase().rawQuery("select count( DISTINCT " + ShareUserDao.Properties.Uid.columnName + " ) from SHARE_USER where " + ShareUserDao.Properties.OrgId.columnName + "=?", new String[]{String.valueOf(orgId)});
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                // The count is read as an int and widened to long.
                                count = (long)cursor.getInt(0);
                            }
                        } finally {
                            // The cursor is closed in the finally block even when reading it
                            // fails.
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // buildCount runs the count in SQL without loading the rows.
                WhereCondition builder = ShareUserDao.Properties.OrgId.eq(orgId);
                count = userDao
                        .queryBuilder()
                        .where(builder, new WhereCondition[0])
                        .buildCount()
                        .count();
            }
        }
        return count;
    }
}
