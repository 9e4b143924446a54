/*
 * Wraps the local contacts database (organizations, departments and users reached through the
 * shared DaoSession from AppContext) with read queries that map rows to value objects, with
 * writes, and with a background sync path. Nearly every method fetches the session afresh and
 * returns null, an empty collection, zero or -1 when it is absent, so callers must handle those
 * results. Writes either run on the caller's thread, some synchronized on this instance, or are
 * posted to one lazily created HandlerThread, so posted jobs run one at a time in the order they
 * were posted. A department row whose version is -1 counts as pending sync. syncOrganizationData
 * stores each batch and, once no such row remains, refreshes the group cache and posts a
 * completion event. Id lists longer than 500 are split with DensityUtils.partition before IN
 * queries.
 */
package com.zendarel.contacts;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.chat.CommonHelper;
import com.zendarel.indexmanager.IndexManager;
import com.zendarel.repo.RepoProvider;
import org.greenrobot.greendao.internal.SqlUtils;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.Department;
import com.belrebex.base.core.db.generator.DepartmentDao;
import com.belrebex.base.core.db.generator.Organization;
import com.belrebex.base.core.db.generator.OrganizationDao;
import com.belrebex.base.core.db.generator.User;
import com.belrebex.base.core.db.generator.UserDao;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.core.eventbus.EventWorkLoad;
import com.belrebex.protocol.contacts.OrgDepartmentUser;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.IBranchVo;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contacts data access manager backed by GreenDAO DaoSession.
 * Provides queries for organizations, departments, and users.
 */
public class ContactsDbManager {
    /**
     * Written last in ensureHandler, after handler, so a thread that reads it as non-null also
     * sees the handler assigned before it. release() sets it back to null so the next
     * ensureHandler starts a new thread.
     */
    private volatile HandlerThread handlerThread;
    /**
     * Bound to the background thread's looper; every async method posts its Runnable here, which
     * is why those jobs never overlap each other.
     */
    private volatile Handler handler;

    /** The handler argument is not used; background work runs on an internal database thread. */
    public ContactsDbManager(Handler h) {
        // Starts the background thread at construction. Async methods still call ensureHandler
        // themselves, because release() may have stopped the thread since.
        ensureHandler();
    }

    // ==================== Organization queries ====================

    public List<OrganizationVo> getAllOrganizations() {
        // Returns null rather than an empty list both when there is no session and when the table
        // is empty, so callers need a null check. Otherwise every row is converted and the list
        // goes through CommonHelper.sortOrganizations.
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<Organization> allOrganization = s.getOrganizationDao().queryBuilder().build().list();
            if (allOrganization != null && allOrganization.size() > 0) {
                List<OrganizationVo> vos = new ArrayList<>();
                for (Organization org : allOrganization) {
                    vos.add(new OrganizationVo().setFromDb(org));
                }
                // The order callers see is whatever CommonHelper.sortOrganizations returns, not
                // the database order.
                return CommonHelper.sortOrganizations(vos);
            }
        }
        return null;
    }

    /**
     * Looks up one organization by its key. loadOrganization runs the same query and gives the
     * same result.
     */
    public OrganizationVo getOrganization(long organizationId) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            // Id is the key passed to deleteByKeyInTx in deleteOrganizations, so unique() finds at
            // most one row here and returns null when none matches.
            Organization organization = s.getOrganizationDao().queryBuilder().where(OrganizationDao.Properties.Id.eq(organizationId)).build().unique();
            if (organization != null) {
                return new OrganizationVo().setFromDb(organization);
            }
        }
        return null;
    }

    /**
     * Never returns null: it builds on getAllOrganizations and yields an empty set when there is
     * no session or no stored organization.
     */
    public Set<Long> getOrganizationIds() {
        List<OrganizationVo> orgs = getAllOrganizations();
        Set<Long> ids = new HashSet<>();
        if (orgs != null && orgs.size() > 0) {
            for (OrganizationVo o : orgs) {
                ids.add(o.id);
            }
        }
        return ids;
    }

    public OrganizationVo loadOrganization(long orgId) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            Organization org = s.getOrganizationDao().queryBuilder().where(OrganizationDao.Properties.Id.eq(orgId)).build().unique();
            if (org != null) {
                OrganizationVo orgVo = new OrganizationVo();
                orgVo.setFromDb(org);
                return orgVo;
            }
        }
        return null;
    }

    /**
     * Returns the raw User entities, one per stored row, so a person filed under several
     * departments of the org appears once for each. Returns null without a session.
     */
    public synchronized List<User> getUsersByOrg(long orgId) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        return s != null ? s.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(orgId)).build().list() : null;
    }

    /**
     * Removes the organization rows by key in one transaction, then, organization by organization,
     * its department rows and user rows. The later deletes are separate statements, so a failure
     * partway leaves earlier organizations fully removed.
     */
    public synchronized void deleteOrganizations(List<Long> orgIds) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            s.getOrganizationDao().deleteByKeyInTx(orgIds);
            for (Long orgId : orgIds) {
                // executeDeleteWithoutDetachingEntities removes the rows in SQL but leaves any
                // entity objects the session already cached, so code holding those objects still
                // sees them.
                AppContext.getInstance().getDaoSession().getDepartmentDao().queryBuilder().where(DepartmentDao.Properties.OrgId.eq(orgId)).buildDelete().executeDeleteWithoutDetachingEntities();
                AppContext.getInstance().getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(orgId)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * Before the organization row is replaced, a change of name is copied into the organization
     * name stored on each of its user rows. For example, a stored "Alpha" saved again as "Beta"
     * rewrites the user rows to "Beta"; the same name skips that update.
     */
    public synchronized void saveOrganization(OrganizationVo o) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            // The converted entity is what gets written, and its name and id drive the user update
            // below.
            Organization organization = o.getFromDb();
            Organization old = s.getOrganizationDao().queryBuilder().where(OrganizationDao.Properties.Id.eq(o.id)).build().unique();
            // Only runs when a row already exists; a first save of an organization writes no user
            // rows.
            if (old != null && !old.getName().equals(organization.getName())) {
                updateOrgNameOfUsers(organization.getId().longValue(), organization.getName());
            }
            // insertOrReplace overwrites the whole row that has the same key, so fields absent
            // from the value object are replaced too.
            s.getOrganizationDao().insertOrReplaceInTx(organization);
        }
    }

    // ==================== Department operations ====================

    public synchronized void saveDepartments(List<BranchVo> branchVos) {
        // Converts every BranchVo and writes them all in one transaction; rows whose key already
        // exists are replaced whole. An empty list writes nothing.
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<Department> departments = new ArrayList<>();
            for (BranchVo b : branchVos) {
                departments.add(b.getFromDb());
            }
            s.getDepartmentDao().insertOrReplaceInTx(departments);
        }
    }

    /**
     * Deletes the listed departments of one organization together with the user rows filed under
     * them. The department rows and the user rows go in two separate statements for each chunk.
     */
    public synchronized void deleteDepartmentsAndUsers(long org, List<Long> departmentIds) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            // A list of exactly 500 ids still goes out as one query; only longer lists are
            // partitioned, which keeps each IN clause to a bounded number of bound values.
            if (departmentIds.size() > 500) {
                List<List<Long>> lists = DensityUtils.partition(departmentIds, 500);
                for (int i = 0; i < lists.size(); i++) {
                    // Each chunk deletes its departments, then their users, before the next chunk
                    // starts; a failure in a later chunk leaves earlier chunks already deleted.
                    s.getDepartmentDao().queryBuilder().where(DepartmentDao.Properties.OrgId.eq(org), DepartmentDao.Properties.DepartmentId.in(lists.get(i))).buildDelete().executeDeleteWithoutDetachingEntities();
                    s.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(org), UserDao.Properties.DepartmentId.in(lists.get(i))).buildDelete().executeDeleteWithoutDetachingEntities();
                }
            } else {
                s.getDepartmentDao().queryBuilder().where(DepartmentDao.Properties.OrgId.eq(org), DepartmentDao.Properties.DepartmentId.in(departmentIds)).buildDelete().executeDeleteWithoutDetachingEntities();
                s.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(org), UserDao.Properties.DepartmentId.in(departmentIds)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * Returns at once; the delete runs on the background thread after every job posted before it.
     * Only user rows are removed; the department row itself stays.
     */
    public void deleteUsersInDepartmentAsync(final long org, final long departmentId) {
        ensureHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession s = AppContext.getInstance().getDaoSession();
                if (s != null) {
                    s.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(org), UserDao.Properties.DepartmentId.eq(departmentId)).buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and is not synchronized. Only the person's row under this
     * department is removed; rows for the same uid under other departments remain.
     */
    public void deleteUserByUid(long org, long departmentId, String uid) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            s.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(org), UserDao.Properties.DepartmentId.eq(departmentId), UserDao.Properties.Uid.eq(uid)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Takes the first matching row from a list rather than calling unique(), so duplicate rows for
     * the same department do not throw.
     */
    public BranchVo getDepartment(long orgId, long deptId) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<Department> departments = s.getDepartmentDao().queryBuilder().where(DepartmentDao.Properties.OrgId.eq(orgId), DepartmentDao.Properties.DepartmentId.eq(deptId)).build().list();
            if (departments != null && departments.size() > 0) {
                BranchVo branch = new BranchVo();
                branch.setFromDb(departments.get(0));
                // countMembers counts only users filed directly under this department, not those
                // in its sub-departments.
                branch.userCounts = countMembers(s, orgId, deptId);
                return branch;
            }
        }
        return null;
    }

    /**
     * Maps departmentId to stored version for one organization, so callers can compare against
     * server versions; -1 marks a department still pending sync. Never null, and empty without a
     * session.
     */
    public Map<Long, Long> getDepartmentVersions(long org) {
        Map<Long, Long> map = new HashMap<>();
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<Department> departments = s.getDepartmentDao().queryBuilder().where(DepartmentDao.Properties.OrgId.eq(org)).build().list();
            if (departments != null && departments.size() > 0) {
                for (Department d : departments) {
                    // If two rows share a departmentId, the one read later overwrites the earlier
                    // entry.
                    map.put(d.getDepartmentId(), d.getVersion());
                }
            }
        }
        return map;
    }

    /**
     * Users come ordered by Sequence ascending. The result is never null: an empty list means no
     * session or no members.
     */
    public List<UserVo> getUserVosInDepartment(long org, long departmentId) {
        List<UserVo> userVos = new ArrayList<>();
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<User> users = s.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(org), UserDao.Properties.DepartmentId.eq(departmentId)).orderAsc(UserDao.Properties.Sequence).build().list();
            if (users != null && users.size() > 0) {
                userVos = new ArrayList<>();
                for (User user : users) {
                    userVos.add(new UserVo().setFromDb(user));
                }
            }
        }
        return userVos;
    }

    /**
     * Counts rather than loads rows; false without a session.
     */
    public boolean hasUser(long org, long departmentId, String uid) {
        long count = 0;
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            count = s.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(org), UserDao.Properties.DepartmentId.eq(departmentId), UserDao.Properties.Uid.eq(uid)).count();
        }
        return count > 0;
    }

    /**
     * A positive userFiledCode means fieldKey is a display label matched against localized string
     * resources to choose a fixed column; zero or below means fieldKey names an entry in the JSON
     * custom-field map. Nothing happens when no row matches.
     */
    public void updateUserField(Context context, long orgId, long departmentId, String userId, int userFiledCode, String fieldKey, String value) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            UserDao userDao = s.getUserDao();
            // unique() throws if the same person has more than one row under this department.
            User user = userDao.queryBuilder().where(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.DepartmentId.eq(departmentId), UserDao.Properties.Uid.eq(userId)).unique();
            if (user != null) {
                if (userFiledCode > 0) {
                    if (!TextUtils.isEmpty(fieldKey)) {
                        // The labels come from the context's current resources, so a key written
                        // in another language matches no branch and no column changes, although
                        // the row is still written back.
                        if (fieldKey.equals(context.getString(R.string.name))) {
                            user.setName(value);
                        } else if (fieldKey.equals(context.getString(R.string.fixed_phone))) {
                            user.setWorkPhone(value);
                        } else if (fieldKey.equals(context.getString(R.string.short_num))) {
                            user.setShortNum(value);
                        } else if (fieldKey.equals(context.getString(R.string.mail_box))) {
                            user.setEmail(value);
                        }
                    }
                } else {
                    Gson gson = new Gson();
                    // LinkedHashMap keeps the insertion order of entries when the map is written
                    // back as JSON. For example, {"Desk":"12"} updated with key "Office" and value
                    // "3F" becomes {"Desk":"12","Office":"3F"}.
                    Map<String, String> customMap = new LinkedHashMap<>();
                    if (!StringHelper.isNullOrEmptyString(user.getCustomField())) {
                        try {
                            customMap = gson.fromJson(user.getCustomField(), new TypeToken<LinkedHashMap<String, String>>() {
                            }.getType());
                            // Gson yields null for a document that is the JSON literal null, so a
                            // fresh map is used instead.
                            if (customMap == null) {
                                customMap = new LinkedHashMap<>();
                            }
                            customMap.put(fieldKey, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Stored custom-field text that Gson cannot parse aborts the whole
                            // update, leaving the row unchanged.
                            return;
                        }
                    } else {
                        customMap.put(fieldKey, value);
                    }
                    user.setCustomField(gson.toJson(customMap));
                }
                // updateInTx writes every column of the entity, not only the changed field.
                userDao.updateInTx(user);
            }
        }
    }

    // ==================== User operations ====================

    public void updateLoginStatusAsync(long uid, boolean isLogin) {
        // Loads every row of this uid across organizations and departments on the background
        // thread. Only rows whose flag is still false take the new value; rows already true stay
        // true whatever isLogin is.
        ensureHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession s = AppContext.getInstance().getDaoSession();
                if (s != null) {
                    List<User> users = s.getUserDao().queryBuilder().where(UserDao.Properties.Uid.eq(uid)).build().list();
                    if (users != null && users.size() > 0) {
                        for (User u : users) {
                            if (!u.getIsLogin()) {
                                u.setIsLogin(isLogin);
                            }
                        }
                    }
                    // Writes back every row that was loaded, changed or not; an empty list writes
                    // nothing.
                    s.getUserDao().insertOrReplaceInTx(users);
                }
            }
        });
    }

    /**
     * The list is read later on the background thread, so the caller should not modify it after
     * this call. Lists over 500 are updated chunk by chunk, each chunk in its own transaction.
     */
    public void updateLoginStatusByUids(List<Long> uids, boolean isLogin) {
        ensureHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession s = AppContext.getInstance().getDaoSession();
                if (s != null) {
                    if (uids.size() > 500) {
                        List<List<Long>> lists = DensityUtils.partition(uids, 500);
                        for (List<Long> p : lists) {
                            updateIsLogin(s, p, isLogin);
                        }
                    } else {
                        updateIsLogin(s, uids, isLogin);
                    }
                }
            }
        });
    }

    /**
     * The ids are converted on the caller's thread, so a non-numeric string throws
     * NumberFormatException here and nothing is posted. A null or empty list returns before any
     * work.
     */
    public void markLoggedIn(List<String> userIds) {
        if (userIds == null || userIds.isEmpty()) return;
        List<Long> uids = new ArrayList<>();
        for (String userId : userIds) {
            uids.add(Long.valueOf(userId));
        }
        updateLoginStatusByUids(uids, true);
    }

    /**
     * Shared by both branches of updateLoginStatusByUids; it applies the same rule as
     * updateLoginStatusAsync, where only rows still false take the new value.
     */
    private void updateIsLogin(DaoSession s, List<Long> users, boolean isLogin) {
        List<User> userList = s.getUserDao().queryBuilder().where(UserDao.Properties.Uid.in(users)).build().list();
        if (userList != null && userList.size() > 0) {
            for (User user : userList) {
                if (!user.getIsLogin()) {
                    user.setIsLogin(isLogin);
                }
            }
        }
        s.getUserDao().insertOrReplaceInTx(userList);
    }

    /**
     * The list is read later on the background thread, so the caller must not change it after
     * posting. Rows with an existing key are replaced whole.
     */
    public void saveUsersAsync(final ArrayList<User> users) {
        ensureHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession s = AppContext.getInstance().getDaoSession();
                if (s != null) {
                    s.getUserDao().insertOrReplaceInTx(users);
                }
            }
        });
    }

    /**
     * Same write as saveUsersAsync but on the caller's thread, so it blocks until the transaction
     * ends.
     */
    public void saveUsers(ArrayList<User> users) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            s.getUserDao().insertOrReplaceInTx(users);
        }
    }

    /**
     * One background job applies a sync batch for one organization. It updates changed users,
     * inserts new ones, deletes removed ones, stores each department's new version, and only then
     * checks whether any department is still pending. Storing versions before that check lets the
     * batch count itself. addAUsers is both input and output: newly inserted users are appended to
     * it before it goes to the index.
     */
    public void syncOrganizationData(final OrgVo organization,
                                     final ArrayList<User> usersNeedUpdate,
                                     final ArrayList<User> addAUsers,
                                     final List<User> insertUsers,
                                     final List<User> deleteUsers,
                                     final ArrayList<OrgDepartmentUser> orgDepartmentUsers) {
        ensureHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = AppContext.getInstance().getDaoSession();
                // Without a session the whole batch is dropped silently and nothing is indexed.
                if (session == null) return;

                UserDao userDao = session.getUserDao();
                // Runs in its own transaction, separate from the inserts below.
                userDao.updateInTx(usersNeedUpdate);

                // The inserts share one explicit transaction, so they commit together or roll back
                // together when an exception escapes the loop.
                userDao.getDatabase().beginTransaction();
                try {
                    for (User userTmp : insertUsers) {
                        long userId = 0;
                        try {
                            // A plain insert throws on a key conflict; the fallback replaces the
                            // existing row instead. Either call returns the row id used below.
                            userId = userDao.insert(userTmp);
                        } catch (Throwable t) {
                            userId = userDao.insertOrReplace(userTmp);
                        }
                        // The returned row id is stored on the entity so that the index receives a
                        // populated id.
                        userTmp.setId(userId);
                        addAUsers.add(userTmp);
                    }
                    // Reached only when every insert or its fallback succeeded; otherwise
                    // endTransaction in the finally block rolls all inserts back.
                    userDao.getDatabase().setTransactionSuccessful();
                } finally {
                    userDao.getDatabase().endTransaction();
                }

                userDao.deleteInTx(deleteUsers);

                DepartmentDao departmentDao = session.getDepartmentDao();
                List<Department> departmentList = new ArrayList<>();
                for (OrgDepartmentUser orgDepartmentUserTmp : orgDepartmentUsers) {
                    long departmentId = orgDepartmentUserTmp.getId();
                    long version = orgDepartmentUserTmp.getVersion();
                    // Entries with id 0 are skipped and get no version update.
                    if (departmentId == 0) {
                        continue;
                    }

                    // One lookup per entry. unique() throws if the same department is stored twice
                    // in this organization.
                    Department department = departmentDao.queryBuilder().where(
                            DepartmentDao.Properties.OrgId.eq(organization.getId()),
                            DepartmentDao.Properties.DepartmentId.eq(departmentId)).unique();
                    if (department != null) {
                        // Overwriting a -1 version with the server's version is what takes a
                        // department out of the pending set that isSyncComplete checks.
                        department.setVersion(version);
                        departmentList.add(department);
                    } else {
                        // A department absent locally is only logged; no row is created for it.
                        DebugLog.log("sync_contacts", "dept unexist orgId=" + organization.getId() + ", dpteId=" + departmentId);
                    }
                }
                departmentDao.updateInTx(departmentList);

                // Goes through the manager held by AppContext and counts pending departments
                // across every organization, not just this one.
                boolean isSyncEnd = AppContext.getInstance().getContactsDbManager().isSyncComplete();
                // More than 500 added users switches on the index's check-replace flag: 501 users
                // give true, exactly 500 give false.
                boolean isCheckReplace = addAUsers.size() > 500;
                // Passes the completion result along, so the index knows whether this is the final
                // batch.
                IndexManager.instance.getContactsEntry().addUsersAsync(organization.getId(), addAUsers, isCheckReplace, isSyncEnd);

                if (isSyncEnd) {
                    DebugLog.log("sync_contacts", "sync_contacts db end");
                    // Only the job that finds no pending department left does this; jobs for
                    // earlier organizations skip it.
                    RepoProvider.getInstance().getContactGroupRepo().refreshCache();
                    // Every org's batch is stored now, the current org's too, whichever came last.
                    EventBus.getDefault().post(new EventWorkLoad(2));
                }
            }
        });
    }

    /**
     * Unlike most getters here, this throws a checked exception when there is no session, instead
     * of returning null. Rows come in query order.
     */
    public List<User> getUsersInDepartment(long orgId, long deptId) throws Exception {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            return s.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.DepartmentId.eq(deptId)).build().list();
        } else {
            throw new Exception("daosession is null!");
        }
    }

    /**
     * Returns null when no row matches; unique() throws if the person has duplicate rows under the
     * department.
     */
    public User getUser(long orgId, long departmentId, long userId) throws Exception {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            return s.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.DepartmentId.eq(departmentId), UserDao.Properties.Uid.eq(userId)).build().unique();
        } else {
            throw new Exception("daosession is null!");
        }
    }

    /**
     * True when no department anywhere has version -1. Without a session it also answers true, so
     * callers cannot tell that case from a finished sync. For example, versions 3 and -1 give a
     * count of 1 and so false.
     */
    public boolean isSyncComplete() {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            return s.getDepartmentDao().queryBuilder().where(DepartmentDao.Properties.Version.eq(Integer.valueOf(-1))).count() == 0;
        }
        return true;
    }

    /**
     * Groups pending department ids by organization. For example, rows (org 1, dept 5), (org 2,
     * dept 7) and (org 1, dept 9) give {1: [5, 9], 2: [7]}. The lists keep query order, and the
     * work grows with organizations times departments.
     */
    public Map<Long, List<Long>> getPendingDepartmentsByOrg() {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s == null) {
            // Collections.emptyMap() is immutable, so callers must not add to the result in this
            // case.
            return Collections.emptyMap();
        }
        List<Department> departments = s.getDepartmentDao().queryBuilder().where(DepartmentDao.Properties.Version.eq(-1)).build().list();
        if (departments == null || departments.size() == 0) {
            return Collections.emptyMap();
        }
        Map<Long, List<Long>> map = new HashMap<>();
        Set<Long> orgIds = new HashSet<>();
        for (Department dept : departments) {
            orgIds.add(dept.getOrgId());
        }
        for (Long orgId : orgIds) {
            List<Long> deptIds = new ArrayList<>();
            for (Department dept : departments) {
                // getOrgId returns a boxed value, so equals compares the numbers; == would compare
                // references for values outside the small boxing cache.
                if (dept.getOrgId().equals(orgId)) {
                    deptIds.add(dept.getDepartmentId());
                }
            }
            map.put(orgId, deptIds);
        }
        return map;
    }

    /**
     * Same pending-row query as getPendingDepartmentsByOrg, keeping only the distinct organization
     * ids; the empty set returned here is immutable.
     */
    public Set<Long> getPendingOrgIds() {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s == null) {
            return Collections.emptySet();
        }
        List<Department> departments = s.getDepartmentDao().queryBuilder().where(DepartmentDao.Properties.Version.eq(-1)).build().list();
        if (departments == null || departments.size() == 0) {
            return Collections.emptySet();
        }
        Set<Long> orgIds = new HashSet<>();
        for (Department dept : departments) {
            orgIds.add(dept.getOrgId());
        }
        return orgIds;
    }

    /**
     * Takes the first row in query order, so for a person in several organizations the result
     * depends on row order. Returns 0 when there is no row or no session.
     */
    public long getOrgIdOfUser(long uid) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            List<User> users = session.getUserDao().queryBuilder().where(UserDao.Properties.Uid.eq(uid)).build().list();
            if (users != null && users.size() > 0) {
                return users.get(0).getOrgId();
            }
        }
        return 0;
    }

    /**
     * Walks every organization and keeps those with at least one row for this uid, attaching the
     * department of each row with a positive departmentId. A person filed only at id 0 still gets
     * the organization with an empty branch list. It issues one query per organization and one per
     * row.
     */
    public List<OrgAndBranchVO> getOrgAndBranches(long uid) {
        List<OrgAndBranchVO> organizationVos = new ArrayList<>();
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            UserDao userDao = session.getUserDao();
            OrganizationDao organizationDao = session.getOrganizationDao();
            DepartmentDao departmentDao = session.getDepartmentDao();
            List<Organization> organizationList = organizationDao.queryBuilder().build().list();
            if (CollectionUtils.isNotEmpty(organizationList)) {
                for (Organization org : organizationList) {
                    List<User> users = userDao.queryBuilder().where(UserDao.Properties.Uid.eq(uid), UserDao.Properties.OrgId.eq(org.getId())).build().list();
                    if (CollectionUtils.isNotEmpty(users)) {
                        OrgAndBranchVO orgVo = new OrgAndBranchVO();
                        OrganizationVo organizationVo = new OrganizationVo();
                        organizationVo.setFromDb(org);
                        orgVo.organizationVo = organizationVo;
                        List<BranchVo> branchVos = new ArrayList<>();
                        for (User user : users) {
                            long departmentId = user.getDepartmentId();
                            if (departmentId > 0) {
                                // unique() returns one department or null, and throws if the
                                // organization stores that department twice.
                                Department d = departmentDao.queryBuilder()
                                        .where(DepartmentDao.Properties.OrgId.eq(org.getId()), DepartmentDao.Properties.DepartmentId.eq(departmentId))
                                        .orderAsc(DepartmentDao.Properties.Sequence).build().unique();
                                if (d != null) {
                                    BranchVo branchVo = new BranchVo();
                                    branchVo.setFromDb(d);
                                    branchVos.add(branchVo);
                                }
                            }
                        }
                        orgVo.branchVos = branchVos;
                        organizationVos.add(orgVo);
                    }
                }
            }
        }
        return organizationVos;
    }

    // ==================== Additional query methods ====================

    public List<BranchVo> getChildDepartments(long orgId, long parentDeptId) {
        // Returns the direct children of one department, ordered by Sequence, each with its own
        // member count; that is one count query per child. Returns null when there are none.
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<Department> depts = s.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.OrgId.eq(orgId), DepartmentDao.Properties.ParentId.eq(parentDeptId))
                    .orderAsc(DepartmentDao.Properties.Sequence).build().list();
            if (depts != null && depts.size() > 0) {
                List<BranchVo> branchVos = new ArrayList<>();
                for (Department d : depts) {
                    BranchVo branchVo = new BranchVo().setFromDb(d);
                    // The count covers only members filed directly under the child, not its
                    // descendants.
                    branchVo.userCounts = countMembers(s, orgId, d.departmentId);
                    branchVos.add(branchVo);
                }
                return branchVos;
            }
        }
        return null;
    }

    /**
     * The result follows the stored Sequence, not the order of the requested ids, and ids with no
     * row are simply missing. Returns null when none match.
     */
    public List<BranchVo> getDepartmentsByIds(long orgId, List<Long> departmentIds) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<Department> depts = s.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.OrgId.eq(orgId), DepartmentDao.Properties.DepartmentId.in(departmentIds))
                    .orderAsc(DepartmentDao.Properties.Sequence).build().list();
            if (depts != null && depts.size() > 0) {
                List<BranchVo> branchVos = new ArrayList<>();
                for (Department d : depts) {
                    branchVos.add(new BranchVo().setFromDb(d));
                }
                return branchVos;
            }
        }
        return null;
    }

    /**
     * Across all of the person's rows, it prefers the first row with a non-empty mobile number and
     * otherwise falls back to the first row. For example, rows A without a mobile and B with one
     * give B.
     */
    public UserVo getUserVo(long userId) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<User> users = s.getUserDao().queryBuilder().where(UserDao.Properties.Uid.eq(userId)).build().list();
            if (users != null && users.size() > 0) {
                UserVo vo = null;
                for (User u : users) {
                    if (!TextUtils.isEmpty(u.getMobile())) {
                        vo = new UserVo();
                        vo.setFromDb(u);
                        break;
                    }
                }
                if (vo == null) {
                    vo = new UserVo();
                    vo.setFromDb(users.get(0));
                }
                return vo;
            }
        }
        return null;
    }

    /**
     * Lists over 500 ids are queried chunk by chunk and the results concatenated. The result keeps
     * one value object per person in row order, not input order, and is null when nothing matches.
     */
    public ArrayList<UserVo> getUserVosByUids(List<Long> userIds) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<User> users = new ArrayList<>();
            if (userIds.size() > 500) {
                List<List<Long>> partitions = DensityUtils.partition(userIds, 500);
                for (List<Long> p : partitions) {
                    List<User> subUsers = s.getUserDao().queryBuilder()
                            .where(UserDao.Properties.Uid.in(p)).build().list();
                    if (subUsers != null) {
                        users.addAll(subUsers);
                    }
                }
            } else {
                users = s.getUserDao().queryBuilder()
                        .where(UserDao.Properties.Uid.in(userIds)).build().list();
            }
            if (users != null && users.size() > 0) {
                ArrayList<UserVo> vos = new ArrayList<>();
                Set<Long> distinctUserIds = new HashSet<>();
                for (User u : users) {
                    // The set is checked with the row's uid but filled from the value object's
                    // getUserId(), so a later row is skipped only when the two agree for the
                    // earlier row.
                    if (distinctUserIds.contains(u.getUid())) {
                        continue;
                    }
                    UserVo vo = new UserVo();
                    vo.setFromDb(u);
                    vos.add(vo);
                    distinctUserIds.add(vo.getUserId());
                }
                return vos;
            }
        }
        return null;
    }

    /**
     * Same chunking and one-per-person rule as getUserVosByUids, limited to one organization.
     */
    public ArrayList<UserVo> getUserVosInOrg(List<Long> userIds, long orgId) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<User> users = new ArrayList<>();
            if (userIds.size() > 500) {
                List<List<Long>> partitions = DensityUtils.partition(userIds, 500);
                for (List<Long> p : partitions) {
                    List<User> subUsers = s.getUserDao().queryBuilder()
                            .where(UserDao.Properties.Uid.in(p), UserDao.Properties.OrgId.eq(orgId)).build().list();
                    if (subUsers != null) {
                        users.addAll(subUsers);
                    }
                }
            } else {
                users = s.getUserDao().queryBuilder()
                        .where(UserDao.Properties.Uid.in(userIds), UserDao.Properties.OrgId.eq(orgId)).build().list();
            }
            if (users != null && users.size() > 0) {
                ArrayList<UserVo> vos = new ArrayList<>();
                Set<Long> distinctUserIds = new HashSet<>();
                for (User u : users) {
                    if (distinctUserIds.contains(u.getUid())) {
                        continue;
                    }
                    UserVo vo = new UserVo();
                    vo.setFromDb(u);
                    vos.add(vo);
                    distinctUserIds.add(vo.getUserId());
                }
                return vos;
            }
        }
        return null;
    }

    /**
     * Same chunking and one-per-person rule as getUserVosByUids, plus a department lookup for each
     * kept user to fill departName. That is one extra query per user, and departName stays unset
     * when the department is missing.
     */
    public List<UserVo> getUserVosWithDepartNames(List<Long> userIds) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<User> users = new ArrayList<>();
            if (userIds.size() > 500) {
                List<List<Long>> partitions = DensityUtils.partition(userIds, 500);
                for (List<Long> p : partitions) {
                    List<User> subUsers = s.getUserDao().queryBuilder()
                            .where(UserDao.Properties.Uid.in(p)).build().list();
                    if (subUsers != null) {
                        users.addAll(subUsers);
                    }
                }
            } else {
                users = s.getUserDao().queryBuilder()
                        .where(UserDao.Properties.Uid.in(userIds)).build().list();
            }
            if (users != null && users.size() > 0) {
                List<UserVo> vos = new ArrayList<>();
                Set<Long> distinctUserIds = new HashSet<>();
                for (User u : users) {
                    if (distinctUserIds.contains(u.getUid())) {
                        continue;
                    }
                    UserVo vo = new UserVo();
                    vo.setFromDb(u);
                    BranchVo d = getDepartmentInOrg(vo.orgId, vo.departmentId);
                    if (d != null) {
                        vo.departName = d.name;
                    }
                    vos.add(vo);
                    distinctUserIds.add(vo.getUserId());
                }
                return vos;
            }
        }
        return null;
    }

    /**
     * Queries all ids at once, without chunking. When a uid repeats and the later row is flagged
     * logged-in, that row's value object is removed and re-added, which puts it at the end.
     * Whether an earlier entry is removed depends on how UserVo defines equals.
     */
    public List<UserVo> getUserVosDeduplicated(List<Long> userIds) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<User> users = s.getUserDao().queryBuilder()
                    .where(UserDao.Properties.Uid.in(userIds)).build().list();
            if (users != null && users.size() > 0) {
                List<UserVo> vos = new ArrayList<>();
                Set<Long> distinctUserIds = new HashSet<>();
                for (User u : users) {
                    if (distinctUserIds.contains(u.getUid())) {
                        if (u.getIsLogin()) {
                            UserVo vo = new UserVo();
                            vo.setFromDb(u);
                            vos.remove(vo);
                            vos.add(vo);
                        }
                    } else {
                        UserVo vo = new UserVo();
                        vo.setFromDb(u);
                        vos.add(vo);
                        distinctUserIds.add(vo.getUserId());
                    }
                }
                return vos;
            }
        }
        return null;
    }

    /**
     * Filters by the row Id column, not Uid, in each listed organization. Users of the account's
     * current organization are inserted at the front. For example, orgs [1, 2] with current org 2
     * give org 2's users first, then org 1's.
     */
    public List<UserVo> getUserVosByIdsAndOrgs(List<Long> orgIds, List<Long> userIds) {
        List<UserVo> vos = new ArrayList<>();
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            for (Long orgId : orgIds) {
                List<User> users = s.getUserDao().queryBuilder()
                        .where(UserDao.Properties.Id.in(userIds), UserDao.Properties.OrgId.eq(orgId)).build().list();
                if (users != null && users.size() > 0) {
                    List<UserVo> tmp = new ArrayList<>();
                    for (User u : users) {
                        UserVo vo = new UserVo();
                        vo.setFromDb(u);
                        tmp.add(vo);
                    }
                    if (orgId == AccountManager2.getInstance().getCurrentOrgId()) {
                        vos.addAll(0, tmp);
                    } else {
                        vos.addAll(tmp);
                    }
                }
            }
        }
        return vos;
    }

    /**
     * Matches row Ids, not uids, among the given departments of one organization; returns null
     * when nothing matches.
     */
    public List<UserVo> getUserVosByDepartmentsAndIds(long orgId, List<Long> departmentIds, List<Long> ids) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<User> users = s.getUserDao().queryBuilder()
                    .where(UserDao.Properties.Id.in(ids),
                            UserDao.Properties.DepartmentId.in(departmentIds),
                            UserDao.Properties.OrgId.eq(orgId)).build().list();
            if (users != null && users.size() > 0) {
                List<UserVo> vos = new ArrayList<>();
                for (User u : users) {
                    UserVo vo = new UserVo();
                    vo.setFromDb(u);
                    vos.add(vo);
                }
                return vos;
            }
        }
        return null;
    }

    /**
     * Exact email match; among several rows, the one whose name sorts first by Name ascending is
     * returned.
     */
    public UserVo getUserVoByEmail(String email) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<User> users = s.getUserDao().queryBuilder()
                    .where(UserDao.Properties.Email.eq(email))
                    .orderAsc(UserDao.Properties.Name).build().list();
            if (users != null && users.size() > 0) {
                UserVo vo = new UserVo();
                vo.setFromDb(users.get(0));
                return vo;
            }
        }
        return null;
    }

    /**
     * All rows with exactly this email, ordered by Name; null rather than an empty list when none
     * match.
     */
    public List<UserVo> getUserVosByEmail(String email) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<User> users = s.getUserDao().queryBuilder()
                    .where(UserDao.Properties.Email.eq(email))
                    .orderAsc(UserDao.Properties.Name).build().list();
            if (users != null && users.size() > 0) {
                List<UserVo> vos = new ArrayList<>();
                for (User u : users) {
                    UserVo vo = new UserVo();
                    vo.setFromDb(u);
                    vos.add(vo);
                }
                return vos;
            }
        }
        return null;
    }

    /**
     * Returns null for a null or empty id list before any query. The rows come in query order,
     * with no sorting.
     */
    public List<BranchVo> getDepartmentVos(long orgId, List<Long> departmentIds) {
        if (CollectionUtils.isEmpty(departmentIds)) {
            return null;
        }
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<Department> departments = s.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.OrgId.eq(orgId),
                            DepartmentDao.Properties.DepartmentId.in(departmentIds)).build().list();
            if (departments != null && departments.size() > 0) {
                List<BranchVo> vos = new ArrayList<>();
                for (Department d : departments) {
                    vos.add(new BranchVo().setFromDb(d));
                }
                return vos;
            }
        }
        return null;
    }

    /**
     * Same query and result as getDepartmentVos, but without the up-front check on the id list.
     */
    public List<BranchVo> getDepartmentVosNonEmpty(long orgId, List<Long> departmentIds) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<Department> departments = s.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.OrgId.eq(orgId),
                            DepartmentDao.Properties.DepartmentId.in(departmentIds)).build().list();
            if (departments != null && departments.size() > 0) {
                List<BranchVo> vos = new ArrayList<>();
                for (Department d : departments) {
                    vos.add(new BranchVo().setFromDb(d));
                }
                return vos;
            }
        }
        return null;
    }

    /**
     * The single-department lookup that several user methods use to attach a department name;
     * returns null when the department is not stored.
     */
    public BranchVo getDepartmentInOrg(long orgId, long departmentId) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            Department department = s.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.OrgId.eq(orgId),
                            DepartmentDao.Properties.DepartmentId.eq(departmentId)).build().unique();
            if (department != null) {
                BranchVo branchVo = new BranchVo();
                branchVo.setFromDb(department);
                return branchVo;
            }
        }
        return null;
    }

    /**
     * Nothing is deleted until the Completable is subscribed, and the work runs on the subscribing
     * scheduler. Only the department row goes; its users stay. An exception thrown by the delete
     * reaches the subscriber as an error.
     */
    public Completable deleteDepartmentRx(final long orgId, final long deptId) {
        return Completable.create(emitter -> deleteDepartment(orgId, deptId, emitter));
    }

    private static void deleteDepartment(long orgId, long deptId, CompletableEmitter e) throws Exception {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            s.getDepartmentDao().queryBuilder().where(DepartmentDao.Properties.OrgId.eq(orgId),
                    DepartmentDao.Properties.DepartmentId.eq(deptId)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // Completes even without a session, in which case nothing was deleted.
        e.onComplete();
    }

    /**
     * Same query as getDepartmentVos but returns an empty list, never null, when nothing matches.
     */
    public List<BranchVo> getDepartmentVosByIds(long orgId, List<Long> departmentIds) {
        List<BranchVo> branches = new ArrayList<>();
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<Department> departments = s.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.OrgId.eq(orgId),
                            DepartmentDao.Properties.DepartmentId.in(departmentIds)).build().list();
            if (CollectionUtils.isNotEmpty(departments)) {
                for (Department d : departments) {
                    BranchVo branchVo = new BranchVo();
                    branchVo.setFromDb(d);
                    branches.add(branchVo);
                }
            }
        }
        return branches;
    }

    /**
     * Looks up by the row Id column, not by DepartmentId, so the argument is the local row key.
     */
    public BranchVo getDepartmentById(long departmentId) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            Department department = s.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.Id.eq(departmentId)).build().unique();
            if (department != null) {
                BranchVo branchVo = new BranchVo();
                branchVo.setFromDb(department);
                return branchVo;
            }
        }
        return null;
    }

    /**
     * Returns every row of the person across all organizations and departments; never null.
     */
    public List<UserVo> getUserVosByUid(long uid) {
        List<UserVo> userVos = new ArrayList<>();
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<User> users = s.getUserDao().queryBuilder().where(UserDao.Properties.Uid.eq(uid)).build().list();
            if (users != null && users.size() > 0) {
                for (User u : users) {
                    UserVo vo = new UserVo();
                    vo.setFromDb(u);
                    userVos.add(vo);
                }
            }
        }
        return userVos;
    }

    /**
     * For each of the person's rows in the organization, departmentIds is replaced with the
     * getParentIdList() of that row's department. It is left as loaded when the department is
     * missing.
     */
    public List<UserVo> getUserVosWithBranchNames(long orgId, long uid) {
        List<UserVo> userVos = new ArrayList<>();
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            List<User> users = session.getUserDao().queryBuilder()
                    .where(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.Uid.eq(uid)).build().list();
            if (users != null && users.size() > 0) {
                for (User u : users) {
                    UserVo vo = new UserVo();
                    vo.setFromDb(u);
                    BranchVo d = getDepartmentInOrg(u.getOrgId(), u.getDepartmentId());
                    if (d != null) {
                        vo.departmentIds = d.getParentIdList();
                    }
                    userVos.add(vo);
                }
            }
        }
        return userVos;
    }

    /**
     * For each uid, the first of the person's rows with a non-empty email supplies the pair
     * (email, name). Uids without any email are absent from the map, and each uid costs one query.
     */
    public Map<Long, Pair<String, String>> getUserEmailPairs(List<Long> uids) {
        Map<Long, Pair<String, String>> map = new HashMap<>();
        for (int i = 0; i < uids.size(); i++) {
            long uid = uids.get(i);
            List<UserVo> vos = AppContext.getInstance().getContactsDbManager().getUserVosByUid(uid);
            if (vos != null && vos.size() > 0) {
                for (int j = 0; j < vos.size(); j++) {
                    UserVo vo = vos.get(j);
                    String email = vo.email;
                    String name = vo.name;
                    if (!StringHelper.isNullOrEmptyString(email)) {
                        Pair<String, String> item = new Pair<>(email, name);
                        map.put(uid, item);
                        break;
                    }
                }
            }
        }
        return map;
    }

    /**
     * Returns one BranchVo per row of the person in the organization. It starts with the
     * organization name and only the orgId, then takes the department's id and name when the row
     * has a non-zero departmentId that is stored. If several department rows match, the last one
     * read wins.
     */
    public List<BranchVo> getBranchesOfUser(long orgId, long uid) {
        List<BranchVo> branches = new ArrayList<>();
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            List<User> users = session.getUserDao().queryBuilder()
                    .where(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.Uid.eq(uid)).build().list();
            if (users != null && users.size() > 0) {
                for (User u : users) {
                    BranchVo branchVo = new BranchVo();
                    branchVo.orgId = orgId;
                    branchVo.name = u.getOrgName();
                    if (u.getDepartmentId() != 0) {
                        List<Department> departments = session.getDepartmentDao().queryBuilder().where(
                                DepartmentDao.Properties.OrgId.eq(orgId),
                                DepartmentDao.Properties.DepartmentId.eq(u.getDepartmentId())).build().list();
                        if (departments != null && !departments.isEmpty()) {
                            for (Department d : departments) {
                                branchVo.departmentId = d.getDepartmentId();
                                branchVo.name = d.getName();
                            }
                        }
                    }
                    branches.add(branchVo);
                }
            }
        }
        return branches;
    }

    /**
     * Exact match on either the mobile or the home phone column; never null.
     */
    public List<UserVo> getUserVosByMobileOrHomePhone(String mobile) {
        List<UserVo> userVos = new ArrayList<>();
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<User> users = s.getUserDao().queryBuilder()
                    .whereOr(UserDao.Properties.Mobile.eq(mobile), UserDao.Properties.HomePhone.eq(mobile)).build().list();
            if (users != null && users.size() > 0) {
                for (User u : users) {
                    UserVo vo = new UserVo();
                    vo.setFromDb(u);
                    userVos.add(vo);
                }
            }
        }
        return userVos;
    }

    /**
     * Exact mobile match across every organization; null rather than an empty list when none
     * match.
     */
    public List<UserVo> getUserVosByMobile(String mobile) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<User> users = s.getUserDao().queryBuilder()
                    .where(UserDao.Properties.Mobile.eq(mobile)).build().list();
            if (users != null && users.size() > 0) {
                List<UserVo> vos = new ArrayList<>();
                for (User u : users) {
                    UserVo vo = new UserVo();
                    vo.setFromDb(u);
                    vos.add(vo);
                }
                return vos;
            }
        }
        return null;
    }

    /**
     * Same as getUserVosByMobile limited to one organization.
     */
    public List<UserVo> getUserVosByMobileInOrg(long orgId, String mobile) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<User> users = s.getUserDao().queryBuilder()
                    .where(UserDao.Properties.Mobile.eq(mobile), UserDao.Properties.OrgId.eq(orgId)).build().list();
            if (users != null && users.size() > 0) {
                List<UserVo> vos = new ArrayList<>();
                for (User u : users) {
                    UserVo vo = new UserVo();
                    vo.setFromDb(u);
                    vos.add(vo);
                }
                return vos;
            }
        }
        return null;
    }

    /**
     * Uses the signed-in account's uid, so nothing is returned when no account is signed in. A uid
     * that is not numeric makes Long.valueOf throw. Returns the first row with a non-empty
     * virtualCellPhone.
     */
    public UserVo getVirtualCellPhoneUser() {
        String uid = AccountManager2.getInstance().getUserId();
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        List<UserVo> userVoList = getUserVosByUid(Long.valueOf(uid));
        for (UserVo vo : userVoList) {
            if (!TextUtils.isEmpty(vo.virtualCellPhone)) {
                return vo;
            }
        }
        return null;
    }

    /**
     * The rule depends on DensityUtils.isEnglish(). When true, the first non-empty virtualCode
     * wins. Otherwise the first non-empty code that does not equal any of the account's
     * organization ids written as text wins. For example, org ids [12, 34] and row codes "12" then
     * "77" give "77".
     */
    public String getVirtualCode() {
        String uid = AccountManager2.getInstance().getUserId();
        if (TextUtils.isEmpty(uid)) {
            return "";
        }

        List<UserVo> userVoList = getUserVosByUid(Long.valueOf(uid));
        String virtualCode = "";
        List<Long> accountOrgIds = AccountManager2.getInstance().getOrgIds();
        Set<String> orgIds = new HashSet<>();
        if (accountOrgIds != null && accountOrgIds.size() > 0) {
            for (Long curOrgId : accountOrgIds) {
                orgIds.add(String.valueOf(curOrgId));
            }
        }

        for (UserVo vo : userVoList) {
            if (DensityUtils.isEnglish()) {
                virtualCode = vo.virtualCode;
                if (!TextUtils.isEmpty(virtualCode)) {
                    return virtualCode;
                }
            } else {
                // Requires accountOrgIds to be non-null, so with no organization list this branch
                // never returns and the method ends with "".
                if (accountOrgIds != null && !TextUtils.isEmpty(vo.virtualCode) && !orgIds.contains(vo.virtualCode)) {
                    return vo.virtualCode;
                }
            }
        }
        // Reached when no row qualified; in the English branch this is the last row's code, which
        // is then empty or null.
        return virtualCode;
    }

    /**
     * In the English branch the lookup requires a virtual code and returns empty without one.
     * Otherwise the code narrows the search only when present, and without it every row with this
     * virtual number matches. Never null.
     */
    public List<UserVo> getUsersByVirtualPhone(String virtualCellPhone) {
        List<UserVo> userVoList = new ArrayList<>();
        String uid = AccountManager2.getInstance().getUserId();
        if (TextUtils.isEmpty(uid)) {
            return userVoList;
        }

        String virtualCode = getVirtualCode();
        DebugLog.debug("tag", "virtualCode====" + virtualCode);

        List<User> userList = null;
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s == null) {
            return userVoList;
        }
        UserDao userDao = s.getUserDao();
        if (DensityUtils.isEnglish()) {
            if (TextUtils.isEmpty(virtualCode)) {
                return userVoList;
            }
            userList = userDao.queryBuilder()
                    .where(UserDao.Properties.VirtualCellPhone.eq(virtualCellPhone)
                            , UserDao.Properties.VirtualCode.eq(virtualCode))
                    .build().list();
        } else {
            if (!TextUtils.isEmpty(virtualCode)) {
                userList = userDao.queryBuilder()
                        .where(UserDao.Properties.VirtualCellPhone.eq(virtualCellPhone)
                                , UserDao.Properties.VirtualCode.eq(virtualCode))
                        .build().list();
            } else {
                userList = userDao.queryBuilder()
                        .where(UserDao.Properties.VirtualCellPhone.eq(virtualCellPhone))
                        .build().list();
            }
        }
        if (userList != null && userList.size() > 0) {
            for (User u : userList) {
                UserVo vo = new UserVo();
                vo.setFromDb(u);
                userVoList.add(vo);
            }
        }
        if (userVoList.size() > 0) {
            DebugLog.debug("tag", "userVoList.name====" + userVoList.get(0).name);
        }
        return userVoList;
    }

    /**
     * Substring match on either work phone column: "5678" matches "010-12345678". Any % or _ in
     * the input acts as a LIKE wildcard.
     */
    public List<UserVo> getUsersByWorkPhone(String mobile) {
        List<UserVo> vos = new ArrayList<>();
        if (AppContext.getInstance().getDaoSession() != null) {
            List<User> users = AppContext.getInstance().getDaoSession().getUserDao().queryBuilder()
                    .whereOr(UserDao.Properties.WorkPhone.like("%" + mobile + "%")
                            , UserDao.Properties.WorkPhone2.like("%" + mobile + "%")).build().list();
            if (users != null && users.size() > 0) {
                for (User u : users) {
                    UserVo vo = new UserVo();
                    vo.setFromDb(u);
                    vos.add(vo);
                }
            }
        }
        return vos;
    }

    /**
     * Looks up device contacts whose number exactly equals the input, and answers true only if one
     * of them is named with this app's app_name string. The query runs before the try block, so an
     * exception it throws reaches the caller.
     */
    public boolean hasSystemContact(Context ctx, String mobile) {
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor c = ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{String.valueOf(mobile)}, null);
        // A null cursor means the contacts provider returned nothing, so the answer is false.
        if (c == null) {
            if (c != null) {
                c.close();
            }
            return false;
        }

        try {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                String name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                if (!TextUtils.isEmpty(name) && name.equals(ctx.getString(com.belrebex.haxc.R.string.app_name))) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // a failed lookup is treated as an existing contact
            return true;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Returns, as strings, the uid of every stored row whose Uid matches one of the inputs. A
     * person with several rows appears several times. Lists over 500 are queried in chunks.
     */
    public List<String> getUidStrings(List<String> users) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        List<String> results = new ArrayList<>();
        if (s != null) {
            if (users.size() > 500) {
                List<List<String>> lists = DensityUtils.partition(users, 500);
                for (List<String> l : lists) {
                    collectUidStrings(s, results, l);
                }
            } else {
                collectUidStrings(s, results, users);
            }
        }
        return results;
    }

    /**
     * Only rows with IsLogin equal to 0 are returned, ordered by Pinyin. A null or empty
     * department array widens the search to the whole organization. Returns null when nothing
     * matches.
     */
    public List<UserVo> getUserVosByDepartments(long orgId, long[] departmentIds) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            UserDao userDao = AppContext.getInstance().getDaoSession().getUserDao();
            List<User> users = null;
            if (departmentIds != null && departmentIds.length > 0) {
                List<Long> ids = new ArrayList<>();
                for (long id : departmentIds) {
                    ids.add(id);
                }
                users = userDao.queryBuilder()
                        .where(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.IsLogin.eq(0), UserDao.Properties.DepartmentId.in(ids))
                        .orderAsc(UserDao.Properties.Pinyin).build().list();
            } else {
                users = userDao.queryBuilder().where(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.IsLogin.eq(0))
                        .orderAsc(UserDao.Properties.Pinyin).build().list();
            }
            if (users != null && users.size() > 0) {
                List<UserVo> userVos = new ArrayList<>();
                for (User u : users) {
                    UserVo vo = new UserVo();
                    vo.setFromDb(u);
                    userVos.add(vo);
                }
                return userVos;
            }
        }
        return null;
    }

    /**
     * With needDistinct the count is of distinct uids; otherwise it is of rows. For example, one
     * person filed in two departments counts 1 and 2 respectively. A failure in the raw query
     * leaves the count at 0.
     */
    public long countUsers(long orgId, boolean needDistinct) {
        long count = 0;
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            UserDao userDao = AppContext.getInstance().getDaoSession().getUserDao();
            if (needDistinct) {
                Cursor cur = null;
                try {
                    // The table name USER is written into the SQL, while the column names come
                    // from the generated properties.
                    String sql = "select count( DISTINCT " + UserDao.Properties.Uid.columnName + " ) from USER where " + UserDao.Properties.OrgId.columnName + "=?";
                    cur = s.getDatabase().rawQuery(sql, new String[]{String.valueOf(orgId)});
                    if (cur != null && cur.moveToFirst()) {
                        count = cur.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cur != null) cur.close();
                }
            } else {
                count = userDao.queryBuilder().where(UserDao.Properties.OrgId.eq(orgId)).buildCount().count();
            }
        }
        return count;
    }

    /**
     * Appends to the caller's results list, which is how getUidStrings gathers the output of every
     * chunk into one list.
     */
    public void collectUidStrings(DaoSession s, List<String> results, List<String> users) {
        List<User> uList = s.getUserDao().queryBuilder().where(UserDao.Properties.Uid.in(users)).build().list();
        for (User u : uList) {
            results.add("" + u.getUid());
        }
    }

    /**
     * One value object per row of the person in the organization. departName is filled only when
     * the row's department exists and has a non-empty name.
     */
    public List<UserVo> getUserVosWithDepartNameByUid(long orgId, long uid) {
        List<UserVo> vos = new ArrayList<>();
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<User> users = s.getUserDao().queryBuilder()
                    .where(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.Uid.eq(uid)).list();
            if (users != null && users.size() > 0) {
                for (User u : users) {
                    BranchVo branchVo = AppContext.getInstance().getContactsDbManager().getDepartmentInOrg(orgId, u.getDepartmentId());
                    UserVo vo = new UserVo();
                    vo.setFromDb(u);
                    if (branchVo != null && !TextUtils.isEmpty(branchVo.name)) {
                        vo.departName = branchVo.name;
                    }
                    vos.add(vo);
                }
            }
        }
        return vos;
    }

    /**
     * Uses only the first row in query order. The department lookup rewrites departmentId with the
     * same value and fills departName.
     */
    public UserVo getUserVoWithDepart(long orgId, long uid) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            List<User> users = s.getUserDao().queryBuilder()
                    .where(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.Uid.eq(uid)).list();
            if (users != null && users.size() > 0) {
                UserVo vo = new UserVo();
                vo.setFromDb(users.get(0));
                BranchVo branchVo = AppContext.getInstance().getContactsDbManager().getDepartmentInOrg(orgId, vo.departmentId);
                if (branchVo != null) {
                    vo.departmentId = branchVo.departmentId;
                    vo.departName = branchVo.name;
                }
                return vo;
            }
        }
        return null;
    }

    /**
     * Collects the departmentId of each of the person's rows and loads those departments. It
     * returns null when the person has no rows or none of the departments is stored.
     */
    public List<BranchVo> getDepartmentsOfUserUid(long orgId, String uid) {
        DaoSession s = AppContext.getInstance().getDaoSession();
        List<Long> departmentIds = new ArrayList<>();
        if (s != null) {
            List<User> userList = s.getUserDao().queryBuilder()
                    .where(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.Uid.eq(uid)).list();
            if (CollectionUtils.isNotEmpty(userList)) {
                for (User u : userList) {
                    departmentIds.add(u.getDepartmentId());
                }
            }
            if (CollectionUtils.isEmpty(departmentIds)) {
                return null;
            }
            List<BranchVo> branchVos = AppContext.getInstance().getContactsDbManager().getDepartmentVosByIds(orgId, departmentIds);
            if (CollectionUtils.isNotEmpty(branchVos)) {
                return branchVos;
            }
        }
        return null;
    }

    /**
     * Deferred until subscription, and emits one list. It filters with departmentId 0, so role 3
     * only matches admins whose department list contains 0. A limit of -1 means no cap.
     */
    public Observable<List<UserVo>> getAdminUsersRx(final long orgId, final List<AdminInfo> adminInfos, final int limit, final int... roles) {
        return Observable.create(emitter -> emitAdminUsers(orgId, adminInfos, limit, roles, emitter));
    }

    private void emitAdminUsers(long orgId, List adminInfos, int limit, int[] roles, ObservableEmitter e) throws Exception {
        e.onNext(filterAdminUsers(orgId, adminInfos, 0, limit, roles));
        e.onComplete();
    }

    /**
     * Each admin is checked against the requested roles in order and added at most once. Role 5
     * needs a stored row in the organization, role 3 needs departmentId among the admin's
     * departments, and any other requested role the admin holds qualifies outright. For example,
     * requested {3, 5} and an admin holding only 5 with a stored row is kept. The survivors are
     * capped by limit and turned into value objects.
     */
    public List<UserVo> filterAdminUsers(long orgId, List<AdminInfo> adminInfos, long departmentId, int limit, int... roles) {
        List<AdminInfo> adminInfos1 = new ArrayList<>();
        for (AdminInfo info : adminInfos) {
            if (CollectionUtils.isEmpty(info.getRoles())) {
                continue;
            }
            for (int r : roles) {
                if (info.getRoles().contains(r)) {
                    if (r == 5) {
                        UserVo userVo = AppContext.getInstance().getContactsDbManager().getUserVoWithDepart(orgId, Long.valueOf(info.getUid()));
                        if (userVo != null) {
                            adminInfos1.add(info);
                            break;
                        }
                        // An admin holding role 5 without a stored row moves on to the next
                        // requested role instead of being dropped.
                        continue;
                    } else if (r == 3) {
                        if (CollectionUtils.isNotEmpty(info.getDeptIds())) {
                            if (info.getDeptIds().contains(departmentId)) {
                                adminInfos1.add(info);
                                break;
                            }
                        }
                    } else {
                        adminInfos1.add(info);
                        break;
                    }
                }
            }
        }
        // -1 keeps all; a limit of 3 keeps the first 3 of 7. The same test makes any other
        // negative limit call subList with a negative end, which throws.
        List<AdminInfo> infos = limit == -1 ? adminInfos1 : (adminInfos1.size() > limit ? adminInfos1.subList(0, limit) : adminInfos1);
        List<UserVo> vos = new ArrayList<>();
        for (AdminInfo info : infos) {
            // Prefers the person's first stored row with its department name. Without one, it
            // falls back to the uid, name and mobile carried in the admin info, so every kept
            // admin yields a value object.
            List<UserVo> userVos = AppContext.getInstance().getContactsDbManager().getUserVosWithDepartNameByUid(orgId, Long.valueOf(info.getUid()));
            UserVo vo = new UserVo();
            if (userVos != null && userVos.size() != 0) {
                vo = userVos.get(0);
            } else {
                vo.uid = Long.valueOf(info.getUid());
                vo.name = info.getUserName();
                vo.mobile = info.getMobile();
            }
            vos.add(vo);
        }
        return vos;
    }

    /**
     * Deferred until subscription. It keeps only admins holding role 3 whose department list
     * contains departmentId, with no cap on the count.
     */
    public Observable<List<UserVo>> getDepartmentAdminsRx(final long orgId, final long departmentId, final List<AdminInfo> adminInfos) {
        return Observable.create(emitter -> emitDepartmentAdmins(adminInfos, departmentId, orgId, emitter));
    }

    private void emitDepartmentAdmins(List adminInfos, long departmentId, long orgId, ObservableEmitter e) throws Exception {
        List<AdminInfo> adminInfos1 = new ArrayList<>();
        for (AdminInfo info : (List<AdminInfo>) adminInfos) {
            if (CollectionUtils.isEmpty(info.getRoles())) {
                continue;
            }
            if (info.getRoles().contains(3)) {
                if (info.getDeptIds() == null || info.getDeptIds().size() <= 0) {
                    continue;
                }
                for (long targetId : info.getDeptIds()) {
                    if (targetId == departmentId) {
                        adminInfos1.add(info);
                        break;
                    }
                }
            }
        }
        e.onNext(getAdminUserVos(orgId, adminInfos1));
        e.onComplete();
    }

    /**
     * One value object per admin info in input order, built with the same stored-row-or-fallback
     * rule as filterAdminUsers.
     */
    public List<UserVo> getAdminUserVos(long orgId, List<AdminInfo> adminInfos) {
        List<UserVo> vos = new ArrayList<>();
        for (AdminInfo info : adminInfos) {
            List<UserVo> userVos = AppContext.getInstance().getContactsDbManager().getUserVosWithDepartNameByUid(orgId, Long.valueOf(info.getUid()));
            UserVo vo = new UserVo();
            if (userVos == null || userVos.size() == 0) {
                vo.uid = Long.valueOf(info.getUid());
                vo.name = info.getUserName();
                vo.mobile = info.getMobile();
            } else {
                vo = userVos.get(0);
            }
            vos.add(vo);
        }
        return vos;
    }

    /**
     * Double-checked creation: the unlocked read is the fast path, and the check is repeated
     * inside the lock so two threads cannot both start a thread. Assigning handler before the
     * volatile handlerThread makes a non-null handlerThread imply a usable handler.
     */
    private void ensureHandler() {
        if (handlerThread == null) {
            synchronized (this) {
                if (handlerThread == null) {
                    HandlerThread thread = new HandlerThread("contacts-db-thread");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                    handlerThread = thread;
                }
            }
        }
    }

    /**
     * quit() stops the looper and drops messages still queued, so async writes posted but not yet
     * run are lost. Clearing handlerThread makes the next ensureHandler start a new thread.
     */
    public synchronized void release() {
        if (handlerThread != null) {
            try {
                handlerThread.quit();
            } catch (Throwable e) {
                // ignore
            }
        }
        handlerThread = null;
    }

    /**
     * Returns the stored comma-separated parentIds text of one department, or "" when the
     * department is not found.
     */
    public String getDepartmentParentIds(long orgId, long departmentId) {
        String parentIds = "";
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            Department department = s.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.DepartmentId.eq(departmentId),
                            DepartmentDao.Properties.OrgId.eq(orgId)).build().unique();
            if (department != null) {
                parentIds = department.getParentIds();
            }
        }
        return parentIds;
    }

    /**
     * Splits the department's comma-separated parentIds, loads those departments, and returns them
     * in the order the ids appear in the text. Ids with no stored row are skipped. For example,
     * "1,4,9" with rows 9 and 1 stored gives [1, 9].
     */
    public List<Department> getParentDepartments(long orgId, long departmentId) {
        List<Department> parents = new ArrayList<>();
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            Department department = session.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.DepartmentId.eq(departmentId),
                            DepartmentDao.Properties.OrgId.eq(orgId)).build().unique();
            String[] parentIds = null;
            if (department != null && !TextUtils.isEmpty(department.getParentIds())) {
                parentIds = department.getParentIds().split(",");
            }
            if (parentIds == null || parentIds.length == 0) {
                return parents;
            }
            List<Department> list = session.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.OrgId.eq(orgId),
                            DepartmentDao.Properties.DepartmentId.in(Arrays.asList(parentIds))).build().list();
            if (list != null && list.size() > 0) {
                for (String pid : parentIds) {
                    for (Department depart : list) {
                        // Matching compares text, so an id written with surrounding spaces in
                        // parentIds matches no department.
                        if (pid.equals(String.valueOf(depart.getDepartmentId()))) {
                            parents.add(depart);
                            break;
                        }
                    }
                }
            }
        }
        return parents;
    }

    /**
     * Returns the given ids plus every department of the organization whose parentIds text lists
     * one of them. For example, input [2] adds department 5 with parentIds "1,2" but not
     * department 7 with "1". Departments already in the input are not added twice, but duplicates
     * in the input are kept.
     */
    public List<Long> getDepartmentIdsWithParents(long orgId, List<Long> adminInfoDepartment) {
        List<Long> ids = new ArrayList<>();
        ids.addAll(adminInfoDepartment);
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            List<Department> list = session.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.OrgId.eq(orgId)).build().list();
            if (list != null && list.size() > 0) {
                for (Department department : list) {
                    if (adminInfoDepartment.contains(department.getDepartmentId()) || TextUtils.isEmpty(department.getParentIds())) {
                        continue;
                    }
                    String[] parentIds = department.getParentIds().split(",");
                    if (parentIds == null || parentIds.length == 0) {
                        continue;
                    }
                    for (String parentId : parentIds) {
                        try {
                            // A part that is not a number is ignored and the next part is tried.
                            long id = Long.valueOf(parentId);
                            if (adminInfoDepartment.contains(id)) {
                                ids.add(department.getDepartmentId());
                                break;
                            }
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
            }
        }
        return ids;
    }

    /**
     * Runs on the caller's thread. It renames and re-pinyins the organization's rows, then
     * rewrites the organization name on its user rows, which happens even when no organization row
     * was found.
     */
    public void updateOrganizationName(long orgId, String name, String pinyin) {
        ensureHandler();
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            OrganizationDao organizationDao = session.getOrganizationDao();
            List<Organization> list = organizationDao.queryBuilder()
                    .where(OrganizationDao.Properties.Id.eq(orgId)).build().list();
            if (!CollectionUtils.isEmpty(list)) {
                for (Organization organization : list) {
                    organization.setName(name);
                    organization.setPinyin(pinyin);
                }
                organizationDao.updateInTx(list);
            }
            updateOrgNameOfUsers(orgId, name);
        }
    }

    /**
     * SqlUtils.createSqlUpdate builds an UPDATE of the USER table setting OrgName where OrgId
     * matches, with both values bound. A raw statement changes only stored rows, so User objects
     * the session has already cached keep the old name.
     */
    public void updateOrgNameOfUsers(long orgId, String name) {
        ensureHandler();
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            UserDao userDao = s.getUserDao();
            String sql = SqlUtils.createSqlUpdate("USER", new String[]{UserDao.Properties.OrgName.columnName}, new String[]{UserDao.Properties.OrgId.columnName});
            userDao.getDatabase().execSQL(sql, new String[]{name, orgId + ""});
        }
    }

    /**
     * Same raw UPDATE approach keyed by uid, so every row of the person gets the new home address.
     */
    public void updateHomeAddress(String uid, String homeAddress) {
        ensureHandler();
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            UserDao userDao = session.getUserDao();
            String sql = SqlUtils.createSqlUpdate("USER", new String[]{UserDao.Properties.HomeAddress.columnName}, new String[]{UserDao.Properties.Uid.columnName});
            userDao.getDatabase().execSQL(sql, new String[]{homeAddress, uid});
        }
    }

    /**
     * Reads the first matching row's home address; a failed query is logged and leaves the result
     * "".
     */
    public String getHomeAddress(String uid) {
        String sql = "Select " + UserDao.Properties.HomeAddress.columnName + " from USER where " + UserDao.Properties.Uid.columnName + "=?";
        String homeAddress = "";
        ensureHandler();
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            UserDao userDao = s.getUserDao();
            Cursor cur = null;
            try {
                cur = userDao.getDatabase().rawQuery(sql, new String[]{uid});
                if (cur != null && cur.moveToFirst()) {
                    homeAddress = cur.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
        }
        return homeAddress;
    }

    /**
     * 更新人员信息
     */
    public void updateUserInfo(long orgId, long departmentId, User user) {
        // Does nothing unless an account is signed in. The row is found by the user's own
        // departmentId, and a non-zero departmentId argument then moves it. For example, a user in
        // 10 with argument 20 updates the row in 10 and refiles it under 20. Only non-null fields
        // are copied, so null keeps the stored value while an empty string overwrites it.
        String uid = AccountManager2.getInstance().getUserId();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        ensureHandler();
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            UserDao userDao = session.getUserDao();
            List<User> users = session.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.DepartmentId.eq(user.getDepartmentId()), UserDao.Properties.Uid.eq(user.getUid())).build().list();
            if (!CollectionUtils.isEmpty(users)) {
                // Only the first matching row is updated.
                User tmpUser = users.get(0);
                if (user.getName() != null) {
                    tmpUser.setName(user.getName());
                }
                if (user.getMobile() != null) {
                    tmpUser.setMobile(user.getMobile());
                }
                if (user.getTitle() != null) {
                    tmpUser.setTitle(user.getTitle());
                }
                if (user.getTitle() != null) {
                    tmpUser.setTitle(user.getTitle());
                }
                if (user.getEmail() != null) {
                    tmpUser.setEmail(user.getEmail());
                }
                if (user.getWorkPhone() != null) {
                    tmpUser.setWorkPhone(user.getWorkPhone());
                }
                if (user.getWorkPhone2() != null) {
                    tmpUser.setWorkPhone2(user.getWorkPhone2());
                }
                if (user.getShortNum() != null) {
                    tmpUser.setShortNum(user.getShortNum());
                }
                if (user.getShortNum2() != null) {
                    tmpUser.setShortNum2(user.getShortNum2());
                }
                if (user.getHomePhone() != null) {
                    tmpUser.setHomePhone(user.getHomePhone());
                }
                if (user.getFax() != null) {
                    tmpUser.setFax(user.getFax());
                }
                if (departmentId != 0) {
                    tmpUser.setDepartmentId(departmentId);
                }
                userDao.updateInTx(tmpUser);
            }
        }
    }

    /**
     * 是否认证
     *
     * @return 1:认证 2：未认证 -1：未知
     */
    public int getOrganizationAuthState(long orgId) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            Organization org = session.getOrganizationDao().queryBuilder()
                    .where(OrganizationDao.Properties.Id.eq(orgId)).unique();
            if (org != null) {
                // -1 below covers both a missing session and an organization that is not stored.
                return org.getIsAuth() ? 1 : 2;
            }
        }
        return -1;
    }

    /**
     * Counts the signed-in person's rows whose virtual number is not NULL, so an empty string
     * counts here, while getVirtualCellPhoneUser ignores it.
     */
    public boolean hasVirtualCellPhone() {
        String uid = AccountManager2.getInstance().getUserId();
        long count = 0;
        DaoSession s = AppContext.getInstance().getDaoSession();
        if (s != null) {
            count = s.getUserDao().queryBuilder().where(UserDao.Properties.Uid.eq(uid), UserDao.Properties.VirtualCellPhone.isNotNull()).count();
        }
        return count != 0;
    }

    /**
     * Deferred until subscription. It emits one Pinyin-ordered list of every row in the
     * organization and completes, so a person in several departments appears several times. The
     * list is empty when there is no session.
     */
    public Observable<List<UserVo>> getOrgUsersRx(final long orgId) {
        return Observable.create(emitter -> emitOrgUsers(orgId, emitter));
    }

    private static void emitOrgUsers(long orgId, ObservableEmitter e) throws Exception {
        List<UserVo> userVoList = new ArrayList<>();
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            List<User> userList = session.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(orgId)).orderAsc(UserDao.Properties.Pinyin).build().list();
            if (userList != null && userList.size() > 0) {
                for (User user : userList) {
                    userVoList.add(new UserVo().setFromDb(user));
                }
            }
        }
        e.onNext(userVoList);
        e.onComplete();
    }

    /** How many stored members the department has (its own, not its sub-departments'). */
    private static int countMembers(DaoSession s, long orgId, long deptId) {
        // Used by getDepartment and getChildDepartments; each call is a separate count query.
        return (int) s.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.DepartmentId.eq(deptId)).count();
    }
}
