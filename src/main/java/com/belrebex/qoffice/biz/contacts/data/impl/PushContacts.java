/*
 * Applies pushed contact changes to local storage. Each pushed batch of department member lists is
 * posted to one background looper thread, which is started on the first push, so batches are
 * processed one at a time in the order they arrive. For each department whose pushed version is
 * newer than the stored one, the pushed members are matched by uid against the stored members.
 * They are sorted into add, update, delete and search-change lists, which are written in one call
 * at the end. The shared-organization path does the same against the share contacts store, while
 * organization-level notices start a repository sync, a cache save or a settings fetch.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.os.Handler;
import android.os.HandlerThread;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.repo.RepoProvider;
import com.zendarel.task.CallCallback;
import com.belrebex.base.core.db.entity.ShareUser;
import com.belrebex.base.core.db.generator.User;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.contacts.ContactsImpl;
import com.belrebex.protocol.contacts.OrgConfVo;
import com.belrebex.protocol.contacts.OrgDepartmentUser;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PushContacts extends ContactsImpl {

    /**
     * Created at most once by checkThread. It is assigned after contactsHandler, so any caller
     * that sees it non-null also sees the handler.
     */
    private volatile HandlerThread contactsThread;

    /**
     * Both notify methods post their work here, so they share the same ordered queue.
     */
    private volatile Handler contactsHandler;

    /**
     * The comparison runs later on the contacts thread and the caller returns at once, so the
     * departments list is read after this call returns and must not be changed by the caller
     * afterwards.
     */
    @Override
    public void notifyOrgUsers(final long orgId, final long userVersion, final ArrayList<OrgDepartmentUser> departments) {
        DebugLog.info("sync_contacts", "notifyOrgUsers start orgId=" + orgId);
        // Must run before the post, because contactsHandler stays null until the first call
        // creates it.
        checkThread();
        contactsHandler.post(new Runnable() {
            @Override
            public void run() {
                // The signed-in account's id, compared below with each pushed uid to refresh the
                // cached account name.
                String myUid = AccountManager2.getInstance().getUserId();
                OrganizationVo organizationVo = AppContext.getInstance().getContactsDbManager().getOrganization(orgId);
                // A push for an organization that is not stored locally is dropped; nothing is
                // created from it.
                if (organizationVo == null) {
                    return;
                }

                // Drops a stale push: a stored version of 12 with a pushed version of 10 returns
                // here, while equal versions still go on.
                if (organizationVo.userVersion > userVersion) {
                    return;
                }

                // A minimal organization value holding only the id and name, passed to each member
                // conversion below.
                OrgVo orgVo = new OrgVo();
                orgVo.setId(orgId);
                orgVo.setName(organizationVo.name);

                ArrayList<User> updateUsers = new ArrayList<>();
                ArrayList<User> addUsers = new ArrayList<>();
                ArrayList<User> deleteUsers = new ArrayList<>();
                // These lists collect results across every department in the push and are written
                // together at the end. A member can be in both updateUsers and searchChangeUsers.
                ArrayList<User> searchChangeUsers = new ArrayList<>();

                for (OrgDepartmentUser orgDepartmentUser : departments) {
                    long deptId = orgDepartmentUser.getId();
                    long deptVersion = orgDepartmentUser.getVersion();
                    // Department id 0 skips the stored-department lookup and both version checks,
                    // so its members are always compared. Its version goes into the direct version
                    // map instead.
                    if (deptId != 0) {
                        BranchVo branchVo = AppContext.getInstance().getContactsDbManager().getDepartment(orgId, deptId);
                        if (branchVo == null) {
                            continue;
                        }

                        // department no longer exists
                        if (deptVersion == -1) {
                            // Removes the department and its members at once, apart from the final
                            // sync call, and skips the member comparison for it.
                            DebugLog.info("sync_contacts", "dept unexist orgId=" + orgId + ", deptId=" + deptId);
                            List<Long> deptIds = new ArrayList<>();
                            deptIds.add(deptId);
                            AppContext.getInstance().getContactsDbManager().deleteDepartmentsAndUsers(orgId, deptIds);
                            continue;
                        }

                        // Only a strictly newer version continues: a stored 5 with a pushed 5
                        // skips the department, and a pushed 6 goes on.
                        if (branchVo.version >= deptVersion) {
                            continue;
                        }
                    }

                    ArrayList<com.belrebex.protocol.contacts.User> usersV = orgDepartmentUser.getUsers();
                    // A null list counts as empty, so every stored member of that department ends
                    // up in deleteUsers.
                    if (usersV == null) {
                        usersV = new ArrayList<>();
                    }

                    List<User> netDeptUsers = new ArrayList<>();
                    for (com.belrebex.protocol.contacts.User u : usersV) {
                        UserVo userVo = new UserVo();
                        // Converted through UserVo into the database entity, so the comparison
                        // below is between objects of the same type.
                        userVo.setFromNet(orgVo, u);
                        netDeptUsers.add(userVo.getFromDb());
                        //刷新全局变量
                        if (String.valueOf(u.getUid()).equals(myUid)) {
                            AccountManager2.getInstance().setUserName(u.getName());
                        }

                    }

                    List<User> dbDeptUsers;
                    // A failed read skips only this department; the other departments and the
                    // final sync still run.
                    try {
                        dbDeptUsers = AppContext.getInstance().getContactsDbManager().getUsersInDepartment(orgId, deptId);
                    } catch (Exception e) {
                        DebugLog.error("sync_contacts", "getDepartmentUsers error");
                        continue;
                    }

                    // Keyed by uid, so if a uid appears twice in the push, the later entry wins.
                    Map<Long, User> netDeptUserMap = new HashMap<>();
                    for (User user : netDeptUsers) {
                        netDeptUserMap.put(user.getUid(), user);
                    }
                    // Every matched stored member is removed from the map, so whatever is left in
                    // the map afterwards is new to this department. A stored member with no match
                    // is deleted.
                    for (User dbUser : dbDeptUsers) {
                        boolean isExist = false;
                        if (netDeptUserMap.containsKey(dbUser.getUid())) {
                            //user exist
                            isExist = true;
                            User user = netDeptUserMap.get(dbUser.getUid());
                            // Takes over the stored row id so the save updates the existing row
                            // rather than inserting a new one, and its signed-in mark, which no pushed member carries.
                            user.setId(dbUser.getId());
                            user.setIsLogin(dbUser.getIsLogin());
                            //content change
                            if (!user.toString().equals(dbUser.toString())) {
                                updateUsers.add(user);
                            }
                            //nameGroup change
                            if (!VersionCache.instance.userSignature(user).equals(VersionCache.instance.userSignature(dbUser))) {
                                searchChangeUsers.add(user);
                            }
                            //delete
                            netDeptUserMap.remove(dbUser.getUid());
                        }
                        if (!isExist) {
                            deleteUsers.add(dbUser);
                        }
                    }

                    // The leftovers are members pushed for this department but not stored in it.
                    for (Map.Entry<Long, User> entry : netDeptUserMap.entrySet()) {
                        addUsers.add(entry.getValue());
                    }
                    //更新直属部门和成员版本
                    if (deptId == 0) {
                        // Takes the cached map, which is loaded from preferences on first use,
                        // sets this organization's entry and passes the map back so the change is
                        // persisted.
                        TreeMap<Long, Long> versionMap = VersionCache.instance.getDirectVersionMap();
                        versionMap.put(orgId, deptVersion);
                        VersionCache.instance.setDirectVersionMap(versionMap);
                    }
                }
                // A member moved or added from another department keeps his stored rows' signed-in mark (read once,
                // before the sync deletes his old rows).
                List<User> stored = addUsers.isEmpty() ? null : AppContext.getInstance().getContactsDbManager().getUsersByOrg(orgId);
                // The organization-wide read happens only when there are members to add; otherwise
                // stored is null and this step is skipped.
                if (stored != null) {
                    Set<Long> signedIn = new HashSet<>();
                    // A single signed-in stored row for a uid anywhere in the organization is
                    // enough to mark that uid's added row as signed in.
                    for (User u : stored) if (u.getIsLogin()) signedIn.add(u.getUid());
                    for (User u : addUsers) if (signedIn.contains(u.getUid())) u.setIsLogin(true);
                }
                //删除部门，跟变化
                AppContext.getInstance().getContactsDbManager().syncOrganizationData(orgVo, updateUsers, searchChangeUsers, addUsers, deleteUsers, departments);
            }
        });
    }

    /**
     * Same flow as notifyOrgUsers, but against the share contacts store and ShareUser entities.
     * There is no organization-level version check and no account name refresh, but each
     * department still passes its own version check.
     */
    @Override
    public void notifyShareOrgUsers(final long orgId, final String updateTime, final ArrayList<OrgDepartmentUser> updateUsers) {
        DebugLog.info("sync_contacts", "notifyOrgUsers start orgId=" + orgId);
        checkThread();
        contactsHandler.post(new Runnable() {
            @Override
            public void run() {
                // An organization missing from the share store is ignored.
                OrganizationVo organizationVo = AppContext.getInstance().getShareContactsManager().getOrganization(orgId);
                if (organizationVo == null) {
                    return;
                }

                OrgVo orgVo = new OrgVo();
                orgVo.setId(orgId);
                orgVo.setName(organizationVo.name);

                ArrayList<ShareUser> shareUpdateUsers = new ArrayList<>();
                ArrayList<ShareUser> addUsers = new ArrayList<>();
                ArrayList<ShareUser> deleteUsers = new ArrayList<>();
                ArrayList<ShareUser> searchChangeUsers = new ArrayList<>();

                for (OrgDepartmentUser orgDepartmentUser : updateUsers) {
                    long deptId = orgDepartmentUser.getId();
                    long deptVersion = orgDepartmentUser.getVersion();
                    if (deptId != 0) {
                        BranchVo branchVo = AppContext.getInstance().getShareContactsManager().getDepartment(orgId, deptId);
                        if (branchVo == null) {
                            continue;
                        }

                        // department no longer exists
                        if (deptVersion == -1) {
                            DebugLog.info("sync_contacts", "dept unexist orgId=" + orgId + ", deptId=" + deptId);
                            List<Long> deptIds = new ArrayList<>();
                            deptIds.add(deptId);
                            AppContext.getInstance().getShareContactsManager().deleteDepartmentsAndUsers(orgId, deptIds);
                            continue;
                        }

                        if (branchVo.version >= deptVersion) {
                            continue;
                        }
                    }

                    ArrayList<com.belrebex.protocol.contacts.User> usersV = orgDepartmentUser.getUsers();
                    if (usersV == null) {
                        usersV = new ArrayList<>();
                    }

                    List<ShareUser> netDeptUsers = new ArrayList<>();
                    for (com.belrebex.protocol.contacts.User u : usersV) {
                        UserVo userVo = new UserVo();
                        userVo.setFromNet(orgVo, u);
                        ShareUser shareUser = userVo.getShareUserFromDb();
                        // Every pushed share member is marked signed in. Unlike the main path, the
                        // stored flag is not carried over from the database row.
                        shareUser.setIsLogin(true);
                        netDeptUsers.add(shareUser);

                    }

                    List<ShareUser> dbDeptUsers;
                    try {
                        dbDeptUsers = AppContext.getInstance().getShareContactsManager().getShareUsers(orgId, deptId);
                    } catch (Exception e) {
                        DebugLog.error("sync_contacts", "getDepartmentUsers error");
                        continue;
                    }

                    Map<Long, ShareUser> netDeptUserMap = new HashMap<>();
                    for (ShareUser user : netDeptUsers) {
                        netDeptUserMap.put(user.getUid(), user);
                    }
                    for (ShareUser dbUser : dbDeptUsers) {
                        boolean isExist = false;
                        if (netDeptUserMap.containsKey(dbUser.getUid())) {
                            //user exist
                            isExist = true;
                            ShareUser user = netDeptUserMap.get(dbUser.getUid());
                            // Only the row id is carried over, so the save updates the existing
                            // row instead of inserting a new one.
                            user.setId(dbUser.getId());
                            //content change
                            if (!user.toString().equals(dbUser.toString())) {
                                shareUpdateUsers.add(user);
                            }
                            //nameGroup change
                            if (!ShareVersionStore.instance.buildUserKey(user).equals(ShareVersionStore.instance.buildUserKey(dbUser))) {
                                searchChangeUsers.add(user);
                            }
                            //delete
                            netDeptUserMap.remove(dbUser.getUid());
                        }
                        if (!isExist) {
                            deleteUsers.add(dbUser);
                        }
                    }

                    for (Map.Entry<Long, ShareUser> entry : netDeptUserMap.entrySet()) {
                        addUsers.add(entry.getValue());
                    }
                    //更新直属部门和成员版本
                    if (deptId == 0) {
                        // The share direct-version map keeps its versions as strings, so the long
                        // value is converted first.
                        Map<Long, String> versionMap = ShareVersionStore.instance.getShareCdirectVersionMap();
                        versionMap.put(orgId, String.valueOf(deptVersion));
                        ShareVersionStore.instance.setShareCdirectVersionMap(versionMap);
                    }
                }
                //删除部门，跟变化
                AppContext.getInstance().getShareContactsManager().syncContacts(orgVo, shareUpdateUsers, searchChangeUsers, addUsers, deleteUsers, updateUsers);
            }
        });
    }


    /**
     * Whatever the arguments are, this starts the repository's contacts sync with false as its
     * first argument. The callback only calls the base onAfterCall.
     */
    @Override
    public void notifyOrg(long orgId, long t, int type) {
        RepoProvider.getInstance().getContactGroupRepo().syncContacts(false,  new CallCallback() {
            @Override
            public void onAfterCall() {
                super.onAfterCall();
            }
        });
    }

    /**
     * Type 1 refreshes the organization's settings and type 2 asks the repository to save its
     * cache. Any other type does nothing.
     */
    @Override
    public void notifyOrgChange(long orgId, int type) {
        switch (type) {
            case 1:
                getOrgConf(orgId);
                break;
            case 2:
                RepoProvider.getInstance().getContactGroupRepo().saveCache();
                break;
        }

    }

    /**
     * Fetches the configuration on an io thread, receives it on the main thread and stores it in
     * the account manager under this organization's id.
     */
    private void getOrgConf(final long orgId) {
        RepoProvider.getInstance().getContactGroupRepo().getOrgConf(orgId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new BooleanConsumer<OrgConfVo>() {
                    @Override
                    public void accept(OrgConfVo vo) throws Exception {
                        AccountManager2.getInstance().putOrgSetting(orgId, vo);
                    }
                });
    }

    /**
     * Double-checked lazy start of the single looper thread. The thread is started before its
     * looper is read, and the handler is set before contactsThread, so once the outer check sees
     * the thread it can skip the lock.
     */
    private void checkThread() {
        if (contactsThread == null) {
            synchronized (this) {
                if (contactsThread == null) {
                    HandlerThread thread = new HandlerThread("contacts-thread");
                    thread.start();
                    contactsHandler = new Handler(thread.getLooper());
                    contactsThread = thread;
                }
            }
        }
    }

}
