/*
 * Routes organisation-admin operations to OrgAdminService and returns its Rx streams. Methods that
 * change users or departments also mirror the server's reply into the local contacts database
 * inside a map step. They then call refreshCache from doOnNext or doOnComplete, so local writes
 * and the contact resync happen only as the returned stream emits or completes. The other methods
 * pass the service stream through unchanged. The logo update instead caches the logo map, posts it
 * on the EventBus and stores it in preferences.
 */
package com.zendarel.orgadmin;

import android.text.TextUtils;
import android.util.Pair;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.db.generator.User;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.core.eventbus.EventOnGetOrgLogos;
import com.belrebex.protocol.entsrv.ClientDeptInfo;
import com.belrebex.protocol.entsrv.ClientUser;
import com.belrebex.protocol.entsrv.ClientUserKey;
import com.belrebex.protocol.entsrv.MobileType;
import com.belrebex.protocol.entsrv.OrgExtraData;
import com.belrebex.protocol.entsrv.UserQuery;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class OrgSyncRepository {
    /**
     * Resyncs contact groups with the flag false. Any exception is printed and swallowed, so a
     * failed resync never turns the caller's successful server result into an error.
     */
    private void refreshCache() {
        try {
            RepoProvider.getInstance().getContactGroupRepo().syncContacts(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with the flag false, so the server's sequence values are kept.
     */
    public Observable<Pair<String, ArrayList<ClientUser>>> syncUsers(ArrayList<ClientUser> users) {
        return syncUsersWithFlag(users, false);
    }

    /**
     * Saves the users on the server, then rebuilds each returned ClientUser as a local User and
     * stores them as one batch. When b is true every saved user's sequence is forced to
     * Integer.MAX_VALUE. The server's pair is emitted unchanged.
     */
    public Observable<Pair<String, ArrayList<ClientUser>>> syncUsersWithFlag(
            ArrayList<ClientUser> users, final boolean b) {
        {
            return OrgAdminService.getInstance().saveUsers(users).map(
                    new Function<Pair<String, ArrayList<ClientUser>>, Pair<String, ArrayList<ClientUser>>>() {
                        @Override public Pair<String, ArrayList<ClientUser>> apply(
                                Pair<String, ArrayList<ClientUser>> pair) throws Exception {
                            ArrayList<User> _list=new ArrayList<User>();
                            for(ClientUser cuser:pair.second) {
                                // The uid string is parsed with Long.valueOf. A non-numeric uid
                                // throws NumberFormatException, which the map step delivers as a
                                // stream error before anything is saved.
                                User user = toUserEntity(Long.valueOf(cuser.getUid()), cuser);
                                if(b){
                                    user.setSequence(Integer.MAX_VALUE);
                                }
                                _list.add(user);
                            }
                            AppContext.getInstance().getContactsDbManager().saveUsers(_list);
                            return pair;
                        }
                    }).doOnNext(pair->onUsersSynced(pair));
        }
    }

    private void onUsersSynced(Pair pair) throws Exception {
        refreshCache();
    }

    /**
     * Builds a fresh User from a server record; the org name comes from AccountManager2 by org id.
     * isLogin is true for any nonzero activation: activation 2 gives true and 0 gives false.
     */
    private User toUserEntity(long id, ClientUser cuser) {
        User user=new User();
        user.setUid(id);
        user.setOrgId(cuser.getOrgId());
        user.setOrgName(AccountManager2.getInstance().getOrgName(cuser.getOrgId()));
        user.setDepartmentId(cuser.getDeptId());
        user.setEmail(cuser.getEmail());
        user.setFax(cuser.getFax());
        user.setIsAllowLogin(cuser.getIsallowlogin());
        user.setMobile(cuser.getMobile());
        user.setName(cuser.getUserName());
        user.setPrivilege(cuser.getPrivilege());
        user.setSequence(cuser.getSequence());
        user.setShortNum(cuser.getShortNum());
        user.setTitle(cuser.getTitle());
        user.setVirtualCellPhone(cuser.getVirtualCellPhone());
        user.setVirtualCode(cuser.getVirtualCode());
        user.setWorkPhone(cuser.getWorkPhone());
        user.setIsLogin(cuser.getActivation() != 0);
        return user;
    }

    /**
     * Upserts locally what the server returned after saving. Each user is looked up by org,
     * department and uid. A missing user becomes a new entity, while an existing row keeps its
     * uid, org id and org name and takes every other field from the server.
     */
    public Observable<Long> upsertUsers(ArrayList<ClientUser> users) {
        {
            return OrgAdminService.getInstance().saveUsers(users).map(
                    new Function<Pair<String, ArrayList<ClientUser>>, Long>() {
                        @Override public Long apply(Pair<String, ArrayList<ClientUser>> pair)
                                throws Exception {
                            ArrayList<User> list = new ArrayList<>();
                            for (ClientUser cuser : pair.second) {
                                User user = AppContext.getInstance()
                                        .getContactsDbManager()
                                        .getUser(cuser.getOrgId(), cuser.getDeptId(),
                                                Long.valueOf(cuser.getUid()));
                                // Both branches add the user to the list, so one saveUsers call
                                // writes new and updated rows together.
                                if (user == null) {
                                    user = toUserEntity(Long.valueOf(cuser.getUid()), cuser);
                                    list.add(user);
                                } else {
                                    user.setDepartmentId(cuser.getDeptId());
                                    user.setEmail(cuser.getEmail());
                                    user.setFax(cuser.getFax());
                                    user.setIsAllowLogin(cuser.getIsallowlogin());
                                    user.setMobile(cuser.getMobile());
                                    user.setName(cuser.getUserName());
                                    user.setPrivilege(cuser.getPrivilege());
                                    user.setSequence(cuser.getSequence());
                                    user.setShortNum(cuser.getShortNum());
                                    user.setTitle(cuser.getTitle());
                                    user.setVirtualCellPhone(cuser.getVirtualCellPhone());
                                    user.setVirtualCode(cuser.getVirtualCode());
                                    user.setWorkPhone(cuser.getWorkPhone());
                                    user.setIsLogin(cuser.getActivation() != 0);
                                    list.add(user);
                                }
                            }
                            AppContext.getInstance().getContactsDbManager().saveUsers(list);
                            // The emitted value is always 0L, whatever number of users were saved.
                            return 0L;
                        }
                    }).doOnNext(l->onUpsertDone(l));
        }
    }

    private void onUpsertDone(Long l) throws Exception {
        refreshCache();
    }

    /**
     * setManager and unsetManager differ only in the third argument to getSequence2, 0 and 1.
     * Neither writes anything locally.
     */
    public Observable<Integer> setManager(long orgId, long userId) {
        return OrgAdminService.getInstance().getSequence2(orgId,userId, 0);
    }

    public Observable<Integer> unsetManager(long orgId, long userId) {
        return OrgAdminService.getInstance().getSequence2(orgId,userId, 1);
    }

    public Observable<ArrayList<ClientUser>> queryUser(long orgId, String uid) {
        {
            UserQuery userQuery = new UserQuery();
            userQuery.setOrgId(orgId);
            // This parse runs when queryUser is called, not inside the stream, so a non-numeric
            // uid throws to the caller directly.
            userQuery.setUid(Long.valueOf(uid));
            return OrgAdminService.getInstance().getUserList(userQuery);
        }
    }

    public Completable setDeptVisible(long orgId, boolean b) {
        return OrgAdminService.getInstance().encryptContact2(orgId,b);
    }

    public Completable removeUserFromOrg(long orgId, String s) {
        // the admin page's industry (its id), the organisation's extra info
        return OrgAdminService.getInstance().saveOrgExtra2(orgId,s);
    }

    public Observable<OrgExtraData> fetchOrgExtra(long orgId) {
        return OrgAdminService.getInstance().getOrgExtra2(orgId);
    }

    public Observable<Integer> getUserCount(long orgId) {
        return OrgAdminService.getInstance().getEncryptContact2(orgId);
    }

    /**
     * The logo is cached only after the server call completes. If the call errors, neither the
     * event nor the preference write happens.
     */
    public Completable updateOrgLogo(final long orgId, final String logo) {
        return OrgAdminService.getInstance().saveOrgLogo2(orgId,logo)
                .doOnComplete(new Action() {
                    @Override public void run() throws Exception {
                        cacheOrgLogo(orgId, logo);
                    }
                });
    }

    /**
     * Starts from AccountManager2's logo map, or an empty TreeMap when it has none. put replaces
     * any earlier logo for the same org id. The map is posted on the EventBus before it is
     * persisted under "org_logo_map".
     */
    private void cacheOrgLogo(long orgId, String logo) {
        TreeMap<Long, String> logoMap = AccountManager2.getInstance().getOrgLogoMap();
        if (logoMap == null) {
            logoMap = new TreeMap<Long, String>();
        }
        logoMap.put(orgId, logo);
        EventOnGetOrgLogos eventOnGetOrgLogos = new EventOnGetOrgLogos();
        eventOnGetOrgLogos.logoMap = logoMap;
        EventBus.getDefault().post(eventOnGetOrgLogos);
        PreferenceUtils.getInstance().putObject("org_logo_map", logoMap);
    }

    public Completable removeOrgLogo(long orgId, String logo) {
        // the name screen saves (or, empty, resets) the organisation's custom name through it
        return OrgAdminService.getInstance().saveOrgCustomName(orgId,logo);
    }

    /**
     * Emits the service's getOrgsCustomName2 result unchanged; no branch list is built here.
     */
    public Observable<String> getBranchList(long orgId) {

        return OrgAdminService.getInstance().getOrgsCustomName2(orgId);
    }

    /**
     * Sends a ClientUser carrying the uid, sequence1 as its id, the org and the department ids to
     * the service's deleteUser. Once the server answers, the user is removed locally from each
     * listed department. An empty deptIds list means no local rows are removed.
     */
    public Observable<ClientUser> bindUser(final String uid, long sequence1, final long orgId,
            final ArrayList<Long> deptIds) {
        {
            ClientUser user=new ClientUser();
            user.setUid(uid);
            user.setId(sequence1);
            user.setOrgId(orgId);
            user.setDeptIds(deptIds);

            // The raw Function passes the service's emission through untouched; the loop is only a
            // side effect.
            return OrgAdminService.getInstance().deleteUser(user).map(new Function() {
                @Override public Object apply(Object o) throws Exception {
                    for(Long deptId:deptIds){
                        // the user the server took out of these departments leaves them locally too
                        AppContext.getInstance().getContactsDbManager().deleteUserByUid(orgId,deptId,uid);
                    }
                    return o;
                }
            }).doOnNext(o->onUserBound(o));
        }
    }

    private void onUserBound(Object o) throws Exception {
        refreshCache();
    }

    public Completable setUserDepts(long orgId, ArrayList<Long> deptIds) {
        return OrgAdminService.getInstance().setMobileType2(orgId,deptIds);
    }

    public Observable<Pair<MobileType, ArrayList<BranchVo>>> fetchMobileBranches(final long orgId) {
        return OrgAdminService.getInstance().getMobileType2(Long.valueOf(orgId));
    }

    public Observable<ClientDeptInfo> fetchDeptInfo(long orgId, long deptId) {
        return OrgAdminService.getInstance().getDeptInfoDetail2(orgId,deptId);
    }

    public Completable clearOrg(long orgId) {
        return OrgAdminService.getInstance().exitContacts2(orgId);
    }

    public Observable<Pair<String, ArrayList<ClientUserKey>>> fetchUserKeys(long orgId, String uid) {
        return OrgAdminService.getInstance().checkUserDept2(orgId,uid);
    }

    /**
     * andThen orders the steps: the local department row is deleted only after the server deletion
     * completes, and the resync runs only after both. A server error skips the local delete.
     */
    public Completable deleteDept(long orgId, long sequence1) {
        ClientDeptInfo dept=new ClientDeptInfo();
        dept.setOrgId(orgId);
        dept.setDeptId(sequence1);
        return OrgAdminService.getInstance().deleteDept(dept)
                .andThen(AppContext.getInstance().getContactsDbManager().deleteDepartmentRx(orgId,sequence1))
                .doOnComplete(new Action() {
                    @Override public void run() throws Exception {
                        refreshCache();
                    }
                });
    }

    /**
     * The server returns the new department's id. A local BranchVo is built from the arguments
     * with that id and saved. parentIds is not set here, unlike in updateDept.
     */
    public Observable<Long> addDept(final long orgId, final String name, final long parentId,
            final int sequence, final boolean b, ArrayList<Long> uids) {
        ClientDeptInfo dept=new ClientDeptInfo();
        dept.setOrgId(orgId);
        dept.setName(name);
        dept.setParentId(parentId);
        dept.setOrder(sequence);
        dept.setJudgeExist(b);
        dept.setUids(uids);

        return OrgAdminService.getInstance().saveDept2(dept).map(new Function<Long, Long>() {
            @Override public Long apply(Long aLong) throws Exception {
                List<BranchVo> list=new ArrayList<>();
                BranchVo branch = new BranchVo();
                branch.departmentId=aLong;
                branch.name=name;
                branch.parentId=parentId;
                branch.orgId=orgId;
                branch.sequence=sequence;
                list.add(branch);
                AppContext.getInstance().getContactsDbManager().saveDepartments(list);
                return aLong;
            }
        }).doOnNext(l->onDeptAdded(l));
    }

    private void onDeptAdded(Long aLong) throws Exception {
        refreshCache();
    }

    public Observable<Long> updateDept(final ClientDeptInfo info) {
        return OrgAdminService.getInstance().saveDept2(info).map(new Function<Long, Long>() {
            @Override public Long apply(Long aLong) throws Exception {
                List<BranchVo> list=new ArrayList<>();
                // The existing local row is reused when present, so fields this method does not
                // set keep their stored values.
                BranchVo branch = AppContext.getInstance().getContactsDbManager().getDepartment(info.getOrgId(),aLong);
                if(branch==null){
                    branch=new BranchVo();
                    branch.departmentId=aLong;
                    branch.orgId=info.getOrgId();
                }
                // For a child department, parentIds becomes the parent's path plus info's dept id.
                // Example: parent path "1,5" and dept id 9 give "1,5,9". If the parent's path is
                // empty, the branch's previous parentIds is left as it was.
                if(info.getParentId()!=0) {
                    BranchVo parentBranch=AppContext.getInstance().getContactsDbManager().getDepartment(info.getOrgId(),info.getParentId());
                    if(!TextUtils.isEmpty(parentBranch.parentIds)) {
                        branch.parentIds = parentBranch.parentIds+","+info.getDeptId();
                    }
                }else {
                    // A top-level department (parent id 0) gets only its own id as its path; dept
                    // id 9 gives "9".
                    branch.parentIds=""+info.getDeptId();
                }
                branch.name=info.getName();
                branch.parentId=info.getParentId();
                branch.sequence=info.getOrder();
                list.add(branch);
                AppContext.getInstance().getContactsDbManager().saveDepartments(list);
                return aLong;
            }
        }).doOnNext(l->onDeptUpdated(l));
    }

    private void onDeptUpdated(Long aLong) throws Exception {
        refreshCache();
    }
}
