/*
 * Wraps blocking calls to the org-admin, SMS, contacts, user-setting, virtual-code, customer-info
 * and messaging clients as RxJava Completables and Observables. Each public method only builds a
 * cold stream, and the matching private method does the work when it is subscribed, on whatever
 * thread the subscriber picks. Most of them follow one pattern: check the network, call the client
 * with a holder or map that it fills, treat result code 0 as success and emit the filled object,
 * and wrap any other code in an AceException. The only state is the lazily created shared
 * instance.
 */
package com.zendarel.contacts;

import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.exception.AdminExistException;
import com.belrebex.base.core.exception.NetworkConnectionException;
import com.belrebex.protocol.assistmessage.AssistMessageClient;
import com.belrebex.protocol.clientsms.ClientSmsClient;
import com.belrebex.protocol.contacts.ContactsClient;
import com.belrebex.protocol.contacts.OrgConfVo;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.protocol.contacts.RelationUser;
import com.belrebex.protocol.contacts.UserOrgRoleInfo;
import com.belrebex.protocol.customerinfo.CustomerInfoClient;
import com.belrebex.protocol.customerinfo.CustomerInfoVO;
import com.belrebex.protocol.entsrv.AdminRole;
import com.belrebex.protocol.entsrv.EntSrvClient;
import com.belrebex.protocol.openesop.ErrorMsg;
import com.belrebex.protocol.openesop.GroupVPMN;
import com.belrebex.protocol.openesop.GxOpenEsopClient;
import com.belrebex.protocol.orgadmin.AdminCacheInfo;
import com.belrebex.protocol.orgadmin.ClientOrgAdminClient;
import com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo;
import com.belrebex.protocol.orgadminapplycenter.OrgAdminApplyCenterClient;
import com.belrebex.protocol.orgjoinapply.JoinOrgApplyInfo;
import com.belrebex.protocol.orgjoinapply.OrgJoinApplyClient;
import com.belrebex.protocol.userstoragecenter.PersonalSetting;
import com.belrebex.protocol.userstoragecenter.UserStorageCenterClient;
import com.belrebex.protocol.virtualcodesrv.VirtualCodeSrvClient;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.ApiConfig;
import com.zendarel.account.AccountManager2;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.util.CollectionUtils;
import com.belrebex.component.AppContext;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * NetworkChecker supplies two forms of the connection check. After the no-argument form, the
 * methods here emit NetworkConnectionException themselves. After the form that takes the emitter,
 * they have no else branch and emit nothing of their own.
 */
public class OrgAdminService extends NetworkChecker {

    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static OrgAdminService instance;

    private OrgAdminService() {
    }

    /**
     * The constructor is private, so this is the only way to get an instance.
     */
    public static OrgAdminService getInstance() {
        if (instance == null) {
            instance = new OrgAdminService();
        }
        return instance;
    }


    /**
     * Builds an AdminInfo with a single role, so role 3 becomes the roles list [3].
     * Completable.fromObservable drops the emitted AdminInfo and passes on only completion or the
     * error.
     */
    public Completable addOrgAdmin2(final long orgId, final String uid, final String mobile, final String userName, final int role, final boolean ifSend) {
        AdminInfo adminInfo = new AdminInfo();
        ArrayList<Integer> roles = new ArrayList<Integer>();
        roles.add(role);
        adminInfo.setRoles(roles);
        adminInfo.setMobile(mobile);
        adminInfo.setUid(uid);
        adminInfo.setUserName(userName);
        return Completable.fromObservable(addOrgAdminRx(orgId, adminInfo, ifSend));
    }

    /**
     * Nothing is sent until subscription, and each new subscription sends the add request again.
     */
    public Observable<AdminInfo> addOrgAdminRx(final long orgId, final AdminInfo adminInfo, final boolean ifSend) {
        return Observable.create(new ObservableOnSubscribe<AdminInfo>() {
            @Override
            public void subscribe(ObservableEmitter<AdminInfo> emitter) throws Exception {
                doAddOrgAdmin(adminInfo, orgId, ifSend, emitter);
            }
        });
    }

    private void doAddOrgAdmin(AdminInfo adminInfo, long orgId, boolean ifSend, ObservableEmitter<AdminInfo> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            AdminCacheInfo adminCacheInfo = new AdminCacheInfo();
            // A new ArrayList is built from the roles, so later changes to the caller's list do
            // not reach the request object.
            adminCacheInfo.setRoles(new ArrayList<Integer>(adminInfo.getRoles()));
            adminCacheInfo.setMobile(adminInfo.getMobile());
            adminCacheInfo.setUid(adminInfo.getUid());
            adminCacheInfo.setUsername(adminInfo.getUserName());
            // The current account's user name is recorded as the creator of the admin entry.
            adminCacheInfo.setCreateUser(AccountManager2.getInstance().getUserName());
            int result = ClientOrgAdminClient.get().addOrgAdmin(orgId, adminCacheInfo, ifSend);
            if (result == 0) {
                // Emits the same AdminInfo that was passed in rather than a server reply, which
                // lets addOrgAdmins tell which admin each emission belongs to.
                emitter.onNext(adminInfo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }


    public Completable applyOrgAdmin(final long orgId, final String uid, final OAApplyUserInfo applyUserInfo) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                doApplyOrgAdmin(orgId, uid, applyUserInfo, emitter);
            }
        });
    }

    private void doApplyOrgAdmin(long orgId, String uid, OAApplyUserInfo applyUserInfo, CompletableEmitter emitter) throws Exception {
        // Uses the no-argument check, so the else branch below must report the missing connection
        // itself.
        if (isThereInternetConnection()) {
            // Starts false and is filled by the client call, reporting whether the user already
            // holds the admin role.
            BooleanHolder isApply = new BooleanHolder(false);
            int result = OrgAdminApplyCenterClient.get().apply(orgId, uid, applyUserInfo, isApply);
            if (result == 0) {
                // A 0 result alone is not success: if the client set the flag, the subscriber gets
                // AdminExistException instead of completion.
                if (isApply.getValue()) {
                    emitter.onError(new AdminExistException());
                } else {
                    emitter.onComplete();
                }
            } else {
                emitter.onError(new AceException(result));
            }
        } else {
            emitter.onError(new NetworkConnectionException());
        }


    }


    public Completable recommendOrgAdmin(final String recommendUid, final OAApplyUserInfo recommendUserInfo, final long orgId, final String toUid, final OAApplyUserInfo applyUserInfo) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                doRecommendOrgAdmin(recommendUid, recommendUserInfo, orgId, toUid, applyUserInfo, emitter);
            }
        });
    }

    private void doRecommendOrgAdmin(String recommendUid, OAApplyUserInfo recommendUserInfo, long orgId, String toUid, OAApplyUserInfo applyUserInfo, CompletableEmitter emitter) throws Exception {
        if (isThereInternetConnection()) {
            BooleanHolder isApply = new BooleanHolder(false);
            // Uses the same rules as doApplyOrgAdmin: a non-zero code gives AceException, and a 0
            // code with the flag set gives AdminExistException.
            int result = OrgAdminApplyCenterClient.get().recommond(recommendUid, recommendUserInfo, orgId, toUid, applyUserInfo, isApply);
            if (result == 0) {
                if (isApply.getValue()) {
                    emitter.onError(new AdminExistException());
                } else {
                    emitter.onComplete();
                }
            } else {
                emitter.onError(new AceException(result));
            }
        } else {
            emitter.onError(new NetworkConnectionException());
        }
    }

    /**
     * Asks the SMS client to send activation messages for the whole organisation, tagged with
     * ApiConfig.APP_TYPE.
     */
    public Completable sendActiveSmsByOrgId2(final long orgId) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                doSendActiveSmsByOrgId(orgId, emitter);
            }
        });
    }

    private void doSendActiveSmsByOrgId(long orgId, CompletableEmitter emitter) throws Exception {
        if (isThereInternetConnection()) {
            int result = ClientSmsClient.get().sendActiveSmsByOrgId(orgId, ApiConfig.APP_TYPE);
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        } else {
            emitter.onError(new NetworkConnectionException());
        }
    }


    /**
     * The public signature takes orgId first, while the private method and the client take mobile
     * first.
     */
    public Completable sendActiveSmsByMobile2(final long orgId, final String mobile) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emit) throws Exception {
                doSendActiveSmsByMobile(mobile, orgId, emit);
            }
        });
    }

    private void doSendActiveSmsByMobile(String mobile, long orgId, CompletableEmitter emitter) throws Exception {
        if (isThereInternetConnection()) {
            int result = ClientSmsClient.get().sendActiveSmsByMobile(mobile, orgId, ApiConfig.APP_TYPE);
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        } else {
            emitter.onError(new NetworkConnectionException());
        }
    }


    public Observable<TreeMap<Long, ArrayList<AdminCacheInfo>>> getOrgAdminInfo2(final ArrayList<Long> orgIds) {
        return Observable.create(new ObservableOnSubscribe<TreeMap<Long, ArrayList<AdminCacheInfo>>>() {
            @Override
            public void subscribe(ObservableEmitter<TreeMap<Long, ArrayList<AdminCacheInfo>>> emitter) throws Exception {
                doGetOrgAdminInfo(orgIds, emitter);
            }
        });
    }

    private void doGetOrgAdminInfo(ArrayList<Long> orgIds, ObservableEmitter<TreeMap<Long, ArrayList<AdminCacheInfo>>> emitter) throws Exception {
        // When CollectionUtils.isNotEmpty rejects orgIds, subscribers get an empty map and
        // completion, with no network check and no request.
        if (CollectionUtils.isNotEmpty(orgIds)) {
            if (isThereInternetConnection()) {
                // Filled by the client and keyed by org id, so a TreeMap hands the entries back in
                // ascending id order.
                TreeMap<Long, ArrayList<AdminCacheInfo>> res = new TreeMap<Long, ArrayList<AdminCacheInfo>>();
                int result = ClientOrgAdminClient.get().getOrgAdminInfo(orgIds, false, res);
                if (result == 0) {
                    emitter.onNext(res);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            } else {
                emitter.onError(new NetworkConnectionException());
            }


        } else {
            emitter.onNext(new TreeMap<Long, ArrayList<AdminCacheInfo>>());
            emitter.onComplete();
        }
    }


    public Observable<TreeMap<Long, AdminRole>> getOrgAdminRoles(final ArrayList<Long> orgIds) {
        return Observable.create(new ObservableOnSubscribe<TreeMap<Long, AdminRole>>() {
            @Override
            public void subscribe(ObservableEmitter<TreeMap<Long, AdminRole>> emitter) throws Exception {
                doGetOrgAdminRoles(orgIds, emitter);
            }
        });
    }

    /**
     * Unlike doGetOrgAdminInfo, there is no empty-list shortcut, so an empty orgIds list still
     * needs a connection and a server call.
     */
    private void doGetOrgAdminRoles(ArrayList<Long> orgIds, ObservableEmitter<TreeMap<Long, AdminRole>> emitter) throws Exception {
        if (isThereInternetConnection()) {
            TreeMap<Long, AdminRole> adminRoleMap = new TreeMap<Long, AdminRole>();
            int result = EntSrvClient.get().listAdminRole(orgIds, adminRoleMap);
            if (result == 0) {
                emitter.onNext(adminRoleMap);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        } else {
            emitter.onError(new NetworkConnectionException());
        }
    }

    public Observable<TreeMap<Long, Integer>> checkVersions(final ArrayList<Long> orgIds) {
        return Observable.create(new ObservableOnSubscribe<TreeMap<Long, Integer>>() {
            @Override
            public void subscribe(ObservableEmitter<TreeMap<Long, Integer>> emitter) throws Exception {
                doCheckVersions(orgIds, emitter);
            }
        });
    }

    private void doCheckVersions(ArrayList<Long> orgIds, ObservableEmitter<TreeMap<Long, Integer>> emitter) throws Exception {
        // Uses the emitter form of the check, so when it fails this method emits nothing itself.
        if (isThereInternetConnection(emitter)) {
            // Filled by the client with one value per org id, in ascending key order.
            TreeMap<Long, Integer> versionMap = new TreeMap<>();
            int result = EntSrvClient.get().checkVersion(orgIds, versionMap);
            if (result == 0) {
                emitter.onNext(versionMap);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }


    public Completable applyDepartHead2(final long orgId, final long depId, final String uid, final OAApplyUserInfo applyUserInfo) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // The private method takes depId after applyUserInfo, unlike the public signature.
                doApplyDepartHead(orgId, uid, applyUserInfo, depId, emitter);
            }
        });
    }

    private void doApplyDepartHead(long orgId, String uid, OAApplyUserInfo applyUserInfo, long depId, CompletableEmitter emitter) throws Exception {
        if (isThereInternetConnection()) {
            BooleanHolder booleanHolder = new BooleanHolder(false);
            int result = OrgAdminApplyCenterClient.get().applyDepartHead(orgId, uid, applyUserInfo, depId, booleanHolder);
            if (result == 0) {
                // The client's flag turns a 0 result into AdminExistException, the same as for
                // org-admin applications.
                if (booleanHolder.getValue()) {
                    emitter.onError(new AdminExistException());
                } else {
                    emitter.onComplete();
                }

            } else {
                emitter.onError(new AceException(result));
            }
        } else {
            emitter.onError(new NetworkConnectionException());
        }
    }


    public Completable recommendDepartHead(final String recommendUid, final OAApplyUserInfo recommendUserInfo, final long orgId, final long branchId, final String toUid, final OAApplyUserInfo applyUserInfo) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // branchId moves to just before the emitter and is passed to the client as the
                // department id.
                doRecommendDepartHead(recommendUid, recommendUserInfo, orgId, toUid, applyUserInfo, branchId, emitter);
            }
        });
    }

    private void doRecommendDepartHead(String recommendUid, OAApplyUserInfo recommendUserInfo, long orgId, String toUid, OAApplyUserInfo applyUserInfo, long branchId, CompletableEmitter emitter) throws Exception {
        if (isThereInternetConnection()) {
            BooleanHolder booleanHolder = new BooleanHolder(false);
            int result = OrgAdminApplyCenterClient.get().recommondDepartHead(recommendUid, recommendUserInfo, orgId, toUid, applyUserInfo, branchId, booleanHolder);
            if (result == 0) {
                if (booleanHolder.getValue()) {
                    emitter.onError(new AdminExistException());
                } else {
                    emitter.onComplete();
                }

            } else {
                emitter.onError(new AceException(result));
            }
        } else {
            emitter.onError(new NetworkConnectionException());
        }
    }


    /**
     * A single call removes the given role for every uid in mUids.
     */
    public Completable deleteOrgAdminRole(final long orgId, final ArrayList<String> mUids, final int role) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                doDeleteOrgAdminRole(orgId, mUids, role, emitter);
            }
        });
    }

    private void doDeleteOrgAdminRole(long orgId, ArrayList<String> mUids, int role, CompletableEmitter emitter) throws Exception {
        // Emitter form of the check: nothing is emitted here when it fails.
        if (isThereInternetConnection(emitter)) {
            int result = ClientOrgAdminClient.get()
                    .delOrgAdminRole(orgId, mUids, role);
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    /**
     * Sends one add request per admin and merges their results. Inside, the streams run at once on
     * subscription, so with no schedulers added they run in list order. If three admins are given
     * and the second fails, the first AdminInfo is emitted, then the error, and flatMap disposes
     * the source before the third request is made.
     */
    public Observable<AdminInfo> addOrgAdmins(final long orgId, List<AdminInfo> admins, final boolean ifSend) {
        // An empty list gives an empty array, so the stream completes without items or requests.
        AdminInfo[] adminInfos = new AdminInfo[admins.size()];
        admins.toArray(adminInfos);
        return Observable.fromArray(adminInfos)
                .flatMap(new Function<AdminInfo, ObservableSource<AdminInfo>>() {
                    @Override
                    public ObservableSource<AdminInfo> apply(AdminInfo adminInfo) throws Exception {
                        return addOrgAdminRx(orgId, adminInfo, ifSend);
                    }
                });
    }

    public Completable recommendJoinOrg(final long orgId, final JoinOrgApplyInfo joinOrgApplyInfo) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                doRecommendJoinOrg(orgId, joinOrgApplyInfo, emitter);

            }
        });
    }

    private void doRecommendJoinOrg(long orgId, JoinOrgApplyInfo joinOrgApplyInfo, final CompletableEmitter emitter) throws Exception {
        // Emitter form of the check, with no else branch.
        if (isThereInternetConnection(emitter)) {
            // Long.valueOf throws on a non-numeric id, and an exception thrown inside subscribe
            // reaches the subscriber as onError.
            String myUid = AccountManager2.getInstance().getUserId();
            UserVo userVo = AppContext.getInstance().getContactsDbManager().getUserVoWithDepart(orgId, Long.valueOf(myUid));
            // The current user must be in the local contacts database for this org. If not, the
            // stream fails before any request is sent.
            if (userVo == null) {
                emitter.onError(new NullPointerException("userVo is null"));
            } else {
                joinOrgApplyInfo.setRecommendUid(myUid);
                joinOrgApplyInfo.setRecommendName(userVo.name);
                // Department id 0 means the user sits directly under the organisation, so the
                // organisation's name is used as the department name.
                if (userVo.departmentId == 0) {
                    joinOrgApplyInfo.setRecommendDeptName(AccountManager2.getInstance().getOrgName(orgId));
                } else {
                    List<BranchVo> branchVos = AppContext.getInstance().getContactsDbManager().getDepartmentsOfUserUid(orgId, myUid);
                    String deptName = "";
                    if (CollectionUtils.isNotEmpty(branchVos)) {
                        // Joins department names with "/" and no trailing separator. For example
                        // ["Sales", "East"] gives "Sales/East", and an empty or missing list
                        // leaves "".
                        for (int i = 0; i < branchVos.size(); i++) {
                            if (i >= branchVos.size() - 1) {
                                deptName = deptName + branchVos.get(i).name;
                            } else {
                                deptName = deptName + branchVos.get(i).name + "/";
                            }
                        }
                    }
                    joinOrgApplyInfo.setRecommendDeptName(deptName);
                }
                // The recommender's title is sent as the job field.
                joinOrgApplyInfo.setRecommendJob(userVo.title);
                // Only this request needs the server. Everything above reads local data to fill in
                // the recommender's details.
                int result = OrgJoinApplyClient.get().recommend(orgId, joinOrgApplyInfo);
                if (result == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        }
    }

    public Completable setDisplayOrgInfo(final boolean ifDisplayOrgInfo) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                doSetDisplayOrgInfo(ifDisplayOrgInfo, emitter);
            }
        });
    }

    private void doSetDisplayOrgInfo(boolean ifDisplayOrgInfo, CompletableEmitter emitter) throws Exception {
        // Emitter form of the check: this method emits nothing when it fails.
        if (isThereInternetConnection(emitter)) {
            PersonalSetting personalSetting = new PersonalSetting();
            // Only the display flag is set on the new PersonalSetting sent to the storage center.
            personalSetting.setIfDisplayOrgInfo(ifDisplayOrgInfo);
            LongHolder2 version = new LongHolder2();
            int result = UserStorageCenterClient.get().setPersonalSetting(personalSetting, version);
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    public Observable<Boolean> getDisplayOrgInfo() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                doGetDisplayOrgInfo(emitter);
            }
        });
    }

    private void doGetDisplayOrgInfo(ObservableEmitter<Boolean> emitter) throws Exception {
        // Emitter form of the check, as in the setter above.
        if (isThereInternetConnection(emitter)) {
            PersonalSetting personalSetting = new PersonalSetting();
            // The object starts with the flag false before the client fills it.
            personalSetting.setIfDisplayOrgInfo(false);
            LongHolder2 version = new LongHolder2();
            int result = UserStorageCenterClient.get().getPersonalSetting(0, personalSetting, version);
            if (result == 0) {
                // Emits the flag as read back into the same object the client filled.
                emitter.onNext(personalSetting.getIfDisplayOrgInfo());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }


    public Observable<Map<String, Boolean>> getDisplayOrgInfoBatch(final ArrayList<String> mUids) {
        return Observable.create(new ObservableOnSubscribe<Map<String, Boolean>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, Boolean>> emitter) throws Exception {
                doGetDisplayOrgInfoBatch(mUids, emitter);
            }
        });
    }

    private void doGetDisplayOrgInfoBatch(ArrayList<String> mUids, ObservableEmitter<Map<String, Boolean>> emitter) throws Exception {
        // Emitter form of the check, with no else branch.
        if (isThereInternetConnection(emitter)) {
            TreeMap<String, PersonalSetting> map = new TreeMap<String, PersonalSetting>();
            Map<String, Boolean> stringBooleanMap = new HashMap<>();
            // The client fills the map with one PersonalSetting per uid it returns.
            int result = UserStorageCenterClient.get().getPersonalSettingBatch(mUids, map);
            if (result == 0) {
                // Keeps only the display flag of each setting. A uid the server did not return
                // does not appear in the result map.
                for (String s : map.keySet()) {
                    stringBooleanMap.put(s, map.get(s).getIfDisplayOrgInfo());
                }
                emitter.onNext(stringBooleanMap);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }


    public Observable<Map<String, Boolean>> isVirtualCodeValidBatch2(final Set<String> mobiles) {
        return Observable.create(new ObservableOnSubscribe<Map<String, Boolean>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, Boolean>> emitter) throws Exception {
                doIsVirtualCodeValidBatch(mobiles, emitter);
            }
        });
    }

    private void doIsVirtualCodeValidBatch(Set<String> mobiles, ObservableEmitter<Map<String, Boolean>> emitter) throws Exception {
        // Emitter form of the check: nothing is emitted here when it fails.
        if (isThereInternetConnection(emitter)) {
            TreeMap<String, Boolean> map = new TreeMap<String, Boolean>();
            // The set is copied into an ArrayList because the client takes a list. Iteration order
            // of the set decides the list order.
            ArrayList<String> us = new ArrayList<>();
            us.addAll(mobiles);
            // Fills a map from mobile number to validity, which is emitted in ascending key order.
            int result = VirtualCodeSrvClient.get().isVirtualCodeValidBatch(us, map);
            if (result == 0) {
                emitter.onNext(map);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    /**
     * 查找用户的关联企业
     */
    public Observable<OrgVo> getRelationOrg2(final long orgId) {
        return Observable.create(new ObservableOnSubscribe<OrgVo>() {
            @Override
            public void subscribe(ObservableEmitter<OrgVo> emitter) throws Exception {
                // Emitter form of the check, with no else branch.
                if (isThereInternetConnection(emitter)) {
                    OrgVo orgVo = new OrgVo();
                    int result = ContactsClient.get().getRelationOrg(orgId, orgVo);
                    if (result == 0) {
                        // The returned org, with its departments and users, is saved through the
                        // relation-org manager before emission, so subscribers run after the save.
                        // An exception from the save reaches them as onError.
                        AppContext.getInstance().getRelationOrgManager().saveOrgFromNet(orgVo, orgVo.getDepartments(), orgVo.getUsers());
                        emitter.onNext(orgVo);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new AceException(result));
                    }
                }
            }
        });
    }


    /**
     * 获取用户关联信息列表
     */
    public Observable<ArrayList<RelationUser>> getOrgUserRelation2(final long orgId, final String uid) {
        return Observable.create(new ObservableOnSubscribe<ArrayList<RelationUser>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<RelationUser>> emitter) throws Exception {
                doGetOrgUserRelation(orgId, uid, emitter);

            }
        });
    }

    private void doGetOrgUserRelation(long orgId, String uid, ObservableEmitter<ArrayList<RelationUser>> emitter) throws Exception {
        // Emitter form of the check: this method emits nothing when it fails.
        if (isThereInternetConnection(emitter)) {
            ArrayList<RelationUser> relationUsers = new ArrayList<>();
            // The client fills relationUsers, and the list is emitted only on a 0 result.
            int result = ContactsClient.get().getOrgUserRelation(orgId, uid, relationUsers);
            if (result == 0) {
                emitter.onNext(relationUsers);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }


    /**
     * 通过uids获取用户的企业角色信息
     */
    public Observable<List<UserOrgRoleInfo>> getUserOrgRoles(final ArrayList<Long> uids) {
        return Observable.create(new ObservableOnSubscribe<List<UserOrgRoleInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UserOrgRoleInfo>> emitter) throws Exception {
                doGetUserOrgInfos(uids, emitter);
            }
        });
    }

    private void doGetUserOrgInfos(ArrayList<Long> uids, ObservableEmitter<List<UserOrgRoleInfo>> emitter) throws Exception {
        // Emitter form of the check, with no else branch.
        if (isThereInternetConnection(emitter)) {
            ArrayList<UserOrgRoleInfo> userOrgRoleInfos = new ArrayList<>();
            // The lookup is tagged with ApiConfig.APP_TYPE, like the SMS calls.
            int res = ContactsClient.get().getUserOrgInfos(uids, ApiConfig.APP_TYPE, userOrgRoleInfos);
            if (res == 0) {
                emitter.onNext(userOrgRoleInfos);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(res));
            }
        }
    }


    /**
     * 用户关联信息
     */
    public Observable<RelationUser> getOrgRelationInfo2(final long orgId, final String uid) {
        return Observable.create(new ObservableOnSubscribe<RelationUser>() {
            @Override
            public void subscribe(ObservableEmitter<RelationUser> emitter) throws Exception {
                doGetOrgRelationInfo(orgId, uid, emitter);
            }
        });
    }

    private void doGetOrgRelationInfo(long orgId, String uid, ObservableEmitter<RelationUser> emitter) throws Exception {

        // Emitter form of the check: nothing is emitted here when it fails.
        if (isThereInternetConnection(emitter)) {
            RelationUser relationUser = new RelationUser();
            int result = ContactsClient.get().getOrgRelationInfo(orgId, uid, relationUser);
            if (result == 0) {
                emitter.onNext(relationUser);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }


    public Observable<OrgConfVo> getOrgConf2(final long orgId) {
        return Observable.create(new ObservableOnSubscribe<OrgConfVo>() {
            @Override
            public void subscribe(ObservableEmitter<OrgConfVo> emitter) throws Exception {
                doGetOrgConf(orgId, emitter);
            }
        });
    }

    private void doGetOrgConf(long orgId, ObservableEmitter<OrgConfVo> emitter) throws Exception {
        // Emitter form of the check, with no else branch.
        if (isThereInternetConnection(emitter)) {
            OrgConfVo orgConfVo = new OrgConfVo();
            int result = ContactsClient.get().getOrgConf(orgId, orgConfVo);
            if (result == 0) {
                emitter.onNext(orgConfVo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }


    public Observable<TreeMap<String, CustomerInfoVO>> getByOrgIds2() {
        return Observable.create(new ObservableOnSubscribe<TreeMap<String, CustomerInfoVO>>() {
            @Override
            public void subscribe(ObservableEmitter<TreeMap<String, CustomerInfoVO>> emitter) throws Exception {
                doGetByOrgIds(emitter);
            }
        });
    }

    private void doGetByOrgIds(ObservableEmitter<TreeMap<String, CustomerInfoVO>> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            // The org ids come from the current account, not from the caller.
            List<Long> ids = AccountManager2.getInstance().getOrgIds();
            String orgIds = "";
            if (CollectionUtils.isNotEmpty(ids)) {
                // Builds a comma-separated id string with no trailing comma. For example ids [11,
                // 22, 33] give "11,22,33", and a single id 11 gives "11".
                for (int i = 0; i < ids.size(); i++) {
                    if (i == ids.size() - 1) {
                        orgIds += ids.get(i);
                    } else {
                        orgIds += (ids.get(i) + ",");
                    }
                }
                TreeMap<String, CustomerInfoVO> customerInfoVOTreeMap = new TreeMap<>();
                // The map the client fills is keyed by string and sorted by TreeMap's string
                // order.
                int result = CustomerInfoClient.get().getByOrgIds(orgIds, 1, customerInfoVOTreeMap);
                if (result == 0) {
                    emitter.onNext(customerInfoVOTreeMap);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            } else {
                // An account with no org ids fails with NullPointerException, and no request is
                // sent.
                emitter.onError(new NullPointerException("orgIds is empty"));
            }
        }
    }


    public Observable<GroupVPMN> checkGxGroupOrderVPMN2() {
        return Observable.create(new ObservableOnSubscribe<GroupVPMN>() {
            @Override
            public void subscribe(ObservableEmitter<GroupVPMN> emitter) throws Exception {
                doCheckGxGroupOrderVPMN(emitter);
            }
        });
    }

    private void doCheckGxGroupOrderVPMN(ObservableEmitter<GroupVPMN> emitter) throws Exception {
        // Emitter form of the check, with no else branch.
        if (isThereInternetConnection(emitter)) {
            GroupVPMN groupVPMN = new GroupVPMN();
            ErrorMsg errorMsg = new ErrorMsg();
            // The current org id is turned into text by concatenating it with "", so org 42 is
            // sent as "42", along with the account's phone number.
            int result = GxOpenEsopClient.get().checkGxGroupOrderVPMN(AccountManager2.getInstance().getCurrentOrgId() + "", AccountManager2.getInstance().getPhone(), groupVPMN, errorMsg);
            // Only the result code decides success. The filled groupVPMN is emitted on 0, and
            // errorMsg is not used to build the error.
            if (result == 0) {
                emitter.onNext(groupVPMN);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    public Completable sendYDCloudMessage2() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                doSendYDCloudMessage(emitter);
            }
        });
    }

    private void doSendYDCloudMessage(CompletableEmitter emitter) throws Exception {
        // Emitter form of the check: this method emits nothing when it fails.
        if (isThereInternetConnection(emitter)) {
            ArrayList<String> returnUids = new ArrayList<>();
            // The message is sent for the current account's user id, and the stream completes only
            // on a 0 result.
            int result = AssistMessageClient.get().sendYDCloudMessage(AccountManager2.getInstance().getUserId());
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }


}
