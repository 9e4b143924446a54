/*
 * Turns blocking calls on the enterprise-admin and contacts clients into RxJava Observables and
 * Completables, with one public factory per operation that hands off to a private task. Each task
 * runs only when subscribed, fills out-parameter objects such as EntAdminResult, lists or a
 * LongHolder, and maps the int return code to emitter calls. In most tasks a zero code with a true
 * success flag emits the result, a nonzero code becomes AceException with that code, and a zero
 * code with a false flag becomes AceException with code -1 and the server message. Some tasks
 * ignore the flag, and a few also update the local contacts database, the org cache or the event
 * bus after success.
 */
package com.zendarel.orgadmin;

import android.text.TextUtils;
import android.util.Pair;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.holder.LongHolder;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.protocol.contacts.ContactsClient;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.protocol.entsrv.ClientDeptInfo;
import com.belrebex.protocol.entsrv.ClientUser;
import com.belrebex.protocol.entsrv.ClientUserKey;
import com.belrebex.protocol.entsrv.EntAdminResult;
import com.belrebex.protocol.entsrv.EntSrvClient;
import com.belrebex.protocol.entsrv.MobileType;
import com.belrebex.protocol.entsrv.OrgCustomName;
import com.belrebex.protocol.entsrv.OrgExtraData;
import com.belrebex.protocol.entsrv.OrgLogo;
import com.belrebex.protocol.entsrv.UserQuery;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgCacheManager;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 通讯录后台管理相关的网络请求
 */
public class OrgAdminService extends NetworkChecker {

    /**
     * Volatile makes a thread that sees a non-null reference also see a fully constructed object.
     * Double-checked locking in getInstance depends on this.
     */
    private static volatile OrgAdminService instance;

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both passed the first check from each creating an
     * instance.
     */
    public static OrgAdminService getInstance() {
        if (instance == null) {
            synchronized (OrgAdminService.class) {
                if (instance == null) {
                    instance = new OrgAdminService();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private OrgAdminService() {
    }


    /**
     * 通讯录后台管理保存部门接口请求.
     */
    public Observable<Long> saveDept2(final ClientDeptInfo clientDeptInfo) {
        // Creation is deferred, so nothing is sent until subscribe, and each new subscription
        // sends a new request. No scheduler is applied here, so the blocking call runs on the
        // subscribing thread unless the caller adds subscribeOn.
        return Observable.create(new ObservableOnSubscribe<Long>() {
                    @Override
                    public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                        saveDeptTask(clientDeptInfo, emitter);
                    }
                });
    }

    /**
     * On success this emits the id returned in entAdminResult, then completes. Both error branches
     * keep the server message. A nonzero return code is passed through as the exception code,
     * while a zero code with a false flag is reported as -1.
     */
    private static void saveDeptTask(final ClientDeptInfo clientDeptInfo, ObservableEmitter emitter) throws Exception {
        EntAdminResult entAdminResult = new EntAdminResult();
        int retCode = EntSrvClient.get().saveDept(clientDeptInfo, entAdminResult);
        if (retCode == 0) {
            if (entAdminResult.getSuccess()) {
                emitter.onNext(entAdminResult.getId());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(-1, entAdminResult.getMessage()));
            }
        } else {
            emitter.onError(new AceException(retCode, entAdminResult.getMessage()));
        }
    }


    /**
     * 删除部门接口
     */
    public Completable deleteDept(final ClientDeptInfo clientDeptInfo) {
        // Completable because a delete returns no value, so the subscriber sees only completion or
        // an error.
        return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        deleteDeptTask(clientDeptInfo, emitter);
                    }
                });
    }

    /**
     * Unlike saveDeptTask, a nonzero return code here builds AceException from the code alone and
     * drops the server message. Only the flag-false branch carries a message.
     */
    private static void deleteDeptTask(final ClientDeptInfo clientDeptInfo, CompletableEmitter emitter) throws Exception {
        EntAdminResult entAdminResult = new EntAdminResult();
        int retCode = EntSrvClient.get().delClientDept(clientDeptInfo, entAdminResult);
        if (retCode == 0) {
            if (entAdminResult.getSuccess()) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(-1, entAdminResult.getMessage()));
            }
        } else {
            emitter.onError(new AceException(retCode));
        }
    }


    /**
     * 保存人员接口
     */
    public Observable<Pair<String, ArrayList<ClientUser>>> saveUsers(final ArrayList<ClientUser> clientUserInfos) {
        return Observable.create(new ObservableOnSubscribe<Pair<String, ArrayList<ClientUser>>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Pair<String, ArrayList<ClientUser>>> emitter) throws Exception {
                        saveUsersTask(clientUserInfos, emitter);
                    }
                });
    }

    /**
     * The raw ArrayList and raw emitter need this suppression, because saveUser receives untyped
     * lists.
     */
    @SuppressWarnings("unchecked")
    private static void saveUsersTask(final ArrayList clientUserInfos, ObservableEmitter emitter) throws Exception {
        EntAdminResult entAdminResult = new EntAdminResult();
        ArrayList<String> mobiles = new ArrayList();
        ArrayList failers = new ArrayList();
        // saveUser fills two out-lists, mobiles and failers. Only failers goes back to the
        // subscriber.
        int retCode = EntSrvClient.get().saveUser(clientUserInfos, entAdminResult, mobiles, failers);
        if (retCode == 0) {
            if (entAdminResult.getSuccess()) {
                // The emitted pair holds the server message first and the users the client put
                // into failers second. A save can report success and still return a non-empty
                // failers list.
                emitter.onNext(new Pair<>(entAdminResult.getMessage(), failers));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(-1, entAdminResult.getMessage()));
            }
        } else {
            emitter.onError(new AceException(retCode, entAdminResult.getMessage()));
        }
    }

    /**
     * 删除人员接口
     */
    public Observable<ClientUser> deleteUser(final ClientUser clientUserInfo) {
        // Emits exactly one item: the same ClientUser object that was passed in.
        return Observable.create(new ObservableOnSubscribe<ClientUser>() {
                    @Override
                    public void subscribe(ObservableEmitter<ClientUser> emitter) throws Exception {
                        deleteUserTask(clientUserInfo, emitter);
                    }
                });
    }

    /**
     * On success the input object itself is emitted, not a copy from the server. Any change the
     * caller makes to it later is visible to whoever received it.
     */
    private static void deleteUserTask(final ClientUser clientUserInfo, ObservableEmitter emitter) throws Exception {
        EntAdminResult entAdminResult = new EntAdminResult();
        int retCode = EntSrvClient.get().delUserInfo(clientUserInfo, entAdminResult);
        if (retCode == 0) {
            if (entAdminResult.getSuccess()) {
                emitter.onNext(clientUserInfo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(-1, entAdminResult.getMessage()));
            }
        } else {
            emitter.onError(new AceException(retCode));
        }
    }

    public Observable<ArrayList<ClientUser>> getUserList(final UserQuery userQuery) {

        return Observable.create(new ObservableOnSubscribe<ArrayList<ClientUser>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<ClientUser>> emitter) throws Exception {
                        getUserListTask(userQuery, emitter);
                    }
                });
    }

    /**
     * getUserInfoDetail fills the list in place, and the same list instance is emitted. A
     * successful query that matches nobody emits an empty list, not an error.
     */
    private static void getUserListTask(final UserQuery userQuery, ObservableEmitter emitter) throws Exception {
        EntAdminResult entAdminResult = new EntAdminResult();
        ArrayList<ClientUser> clientDeptUserInfos = new ArrayList<>();
        int retCode = EntSrvClient.get().getUserInfoDetail(userQuery, entAdminResult, clientDeptUserInfos);
        if (retCode == 0) {
            if (entAdminResult.getSuccess()) {
                emitter.onNext(clientDeptUserInfos);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(-1, entAdminResult.getMessage()));
            }
        } else {
            emitter.onError(new AceException(retCode));
        }
    }


    /**
     * 获取顺序接口
     */
    public Observable<Integer> getSequence2(final long orgId, final long deptId, final int type) {
        // The three arguments go straight to getSequence without checks. What type means is
        // decided by the server.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        getSequenceTask(orgId, deptId, type, emitter);
                    }
                });
    }

    private static void getSequenceTask(final long orgId, final long deptId, final int type, ObservableEmitter emitter) throws Exception {
        EntAdminResult entAdminResult = new EntAdminResult();
        // LongHolder acts as an out-parameter, because the client call returns only a status code
        // and writes the sequence value into the holder.
        LongHolder time = new LongHolder();
        int retCode = EntSrvClient.get().getSequence(orgId, deptId, type, entAdminResult, time);
        if (retCode == 0) {
            if (entAdminResult.getSuccess()) {
                // The holder is read only after both checks pass. On failure its value is never
                // emitted. The holder carries a long; the observable gives an Integer.
                emitter.onNext((int) time.getValue());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(-1, entAdminResult.getMessage()));
            }
        } else {
            emitter.onError(new AceException(retCode));
        }
    }

    /**
     * 隐私保护开关接口
     */
    public Completable encryptContact2(final long orgId, final boolean encrypt) {
        return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        encryptContactTask(orgId, encrypt, emitter);
                    }
                });
    }

    private static void encryptContactTask(final long orgId, final boolean encrypt, CompletableEmitter emitter) throws Exception {
        EntAdminResult entAdminResult = new EntAdminResult();
        // The server takes the switch as an int, so true is sent as 1 and false as 0.
        int retCode = EntSrvClient.get().encryptContact(orgId, encrypt ? 1 : 0, entAdminResult);
        if (retCode == 0) {
            if (entAdminResult.getSuccess()) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(-1, entAdminResult.getMessage()));
            }
        } else {
            emitter.onError(new AceException(retCode));
        }
    }


    /**
     * 获取隐私保护开关接口
     */
    public Observable<Integer> getEncryptContact2(final long orgId) {
        // The Integer emitted is the raw switch value from the server, not a boolean. Subscribers
        // must compare it themselves.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        getEncryptContactTask(orgId, emitter);
                    }
                });
    }

    private static void getEncryptContactTask(final long orgId, ObservableEmitter emitter) throws Exception {
        EntAdminResult entAdminResult = new EntAdminResult();
        LongHolder encrypt = new LongHolder();
        int retCode = EntSrvClient.get().getEncryptContact(orgId, encrypt, entAdminResult);
        if (retCode == 0) {
            if (entAdminResult.getSuccess()) {
                // The narrowing cast keeps only the low 32 bits. A stored 1 stays 1, but a value
                // such as 4294967297 (2^32 + 1) would also become 1.
                emitter.onNext((int) encrypt.getValue());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(-1, entAdminResult.getMessage()));
            }
        } else {
            emitter.onError(new AceException(retCode));
        }
    }

    /**
     * 设置机构logo接口
     */
    public Completable saveOrgLogo2(final long orgId, final String logoUrl) {
        return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        saveOrgLogoTask(orgId, logoUrl, emitter);
                    }
                });
    }

    private static void saveOrgLogoTask(final long orgId, final String logoUrl, CompletableEmitter emitter) throws Exception {
        // The org id and logo URL are wrapped in an OrgLogo request object, because saveOrgLogo
        // takes only that object plus the result holder.
        OrgLogo orgLogo = new OrgLogo();
        orgLogo.setOrgId(orgId);
        orgLogo.setLogoAddress(logoUrl);
        EntAdminResult entAdminResult = new EntAdminResult();
        int retCode = EntSrvClient.get().saveOrgLogo(orgLogo, entAdminResult);
        if (retCode == 0) {
            if (entAdminResult.getSuccess()) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(-1, entAdminResult.getMessage()));
            }
        } else {
            emitter.onError(new AceException(retCode));
        }
    }


    /**
     * 设置机构自定义名称接口
     */
    public Completable saveOrgCustomName(final long orgId, final String orgName) {
        return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        saveOrgCustomNameTask(orgId, orgName, emitter);
                    }
                });
    }

    /**
     * 保存成功后，同步更新本地保存的组织名称。
     */
    private static void saveOrgCustomNameTask(final long orgId, final String orgName, CompletableEmitter emitter) throws Exception {
        EntAdminResult entAdminResult = new EntAdminResult();
        OrgCustomName orgCustomName = new OrgCustomName();
        orgCustomName.setOrgId(orgId);
        orgCustomName.setCustomName(orgName);
        int retCode = EntSrvClient.get().saveOrgCustom(orgCustomName, entAdminResult);
        if (retCode == 0) {
            if (entAdminResult.getSuccess()) {
                // An empty or null orgName is treated as clearing the custom name. Any other value
                // is written to the local database as given.
                if (TextUtils.isEmpty(orgName)) {
                    //组织自定义名称置空时，改用服务器上的组织名称
                    OrgVo orgVo = new OrgVo();
                    // This is a second, separate request. If it fails, the custom name has already
                    // been cleared on the server but the local name is left unchanged, and the
                    // subscriber receives an error.
                    retCode = ContactsClient.get().getOrgInfo(orgId, orgVo);
                    if (retCode == 0) {
                        // The name is stored together with the pinyin form produced by
                        // PinyinMatcher.toPinyin, so the two local columns stay consistent with
                        // each other.
                        AppContext.getInstance().getContactsDbManager().updateOrganizationName(orgId, orgVo.getName(), com.belrebex.component.util.pinyin.PinyinMatcher.toPinyin(orgVo.getName()));
                        emitter.onComplete();
                    } else {
                        emitter.onError(new AceException(retCode));
                    }
                } else {
                    // The local database is updated only after the server confirms the save. A
                    // rejected name never reaches local storage.
                    AppContext.getInstance().getContactsDbManager().updateOrganizationName(orgId, orgName, com.belrebex.component.util.pinyin.PinyinMatcher.toPinyin(orgName));
                    emitter.onComplete();
                }
            } else {
                emitter.onError(new AceException(-1, entAdminResult.getMessage()));
            }
        } else {
            emitter.onError(new AceException(retCode));
        }
    }


    /**
     * 获取组织自定义名称的接口
     */
    public Observable<String> getOrgsCustomName2(final long orgId) {
        return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        getOrgsCustomNameTask(orgId, emitter);
                    }
                });
    }

    /**
     * This calls a batch lookup with a single id and reads back only that id's entry. No
     * EntAdminResult is involved, so the return code alone decides between success and error.
     */
    private static void getOrgsCustomNameTask(final long orgId, ObservableEmitter emitter) throws Exception {
        ArrayList<Long> orgIds = new ArrayList<>();
        orgIds.add(orgId);
        TreeMap<Long, String> orgCustomMap = new TreeMap<>();
        int retCode = ContactsClient.get().getOrgsCustomName(orgIds, orgCustomMap);
        if (retCode == 0) {
            String name = orgCustomMap.get(orgId);
            // A missing map entry gives null, and RxJava 2 forbids emitting null. Null and empty
            // names are therefore both emitted as "".
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            emitter.onNext(name);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(retCode));
        }
    }


    /**
     * 手机类型设置接口
     */
    public Completable setMobileType2(final long orgId, final ArrayList<Long> deptId) {
        // The list of department ids is passed through unchanged. An empty or null list is not
        // rejected here.
        return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        setMobileTypeTask(orgId, deptId, emitter);
                    }
                });
    }

    /**
     * The raw ArrayList parameter accepts the typed list from setMobileType2 without conversion.
     */
    private static void setMobileTypeTask(final long orgId, final ArrayList deptId, CompletableEmitter emitter) throws Exception {
        EntAdminResult entAdminResult = new EntAdminResult();
        int retCode = EntSrvClient.get().setMobileType(orgId, deptId, entAdminResult);
        if (retCode == 0) {
            if (entAdminResult.getSuccess()) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(-1, entAdminResult.getMessage()));
            }
        } else {
            emitter.onError(new AceException(retCode));
        }
    }

    /**
     * 机构附加信息保存
     */
    public Completable saveOrgExtra2(final long orgId, final String content) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                saveOrgExtraTask(orgId, content, emitter);
            }
        });
    }

    /**
     * Success depends only on the return code, because saveOrgExtra is given no EntAdminResult.
     * The content argument from saveOrgExtra2 arrives here as extra.
     */
    private static void saveOrgExtraTask(final long orgId, final String extra, CompletableEmitter emitter) throws Exception {
        int retCode = EntSrvClient.get().saveOrgExtra(orgId, 4, extra);
        if (retCode == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(retCode));
        }
    }


    /**
     * 获取机构附加信息
     */
    public Observable<OrgExtraData> getOrgExtra2(final long orgId) {
        return Observable.create(new ObservableOnSubscribe<OrgExtraData>() {
            @Override
            public void subscribe(ObservableEmitter<OrgExtraData> emitter) throws Exception {
                getOrgExtraTask(orgId, emitter);
            }
        });
    }

    /**
     * The OrgExtraData filled in by getOrgExtra is emitted whenever the return code is zero. No
     * separate success flag is checked.
     */
    private static void getOrgExtraTask(final long orgId, ObservableEmitter emitter) throws Exception {
        OrgExtraData orgExtraData = new OrgExtraData();
        int retCode = EntSrvClient.get().getOrgExtra(orgId, orgExtraData);
        if (retCode == 0) {
            emitter.onNext(orgExtraData);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(retCode));
        }
    }


    /**
     * 获取手机类型设置接口
     */
    public Observable<Pair<MobileType, ArrayList<BranchVo>>> getMobileType2(final Long orgId) {
        return Observable.create(new ObservableOnSubscribe<Pair<MobileType, ArrayList<BranchVo>>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Pair<MobileType, ArrayList<BranchVo>>> emitter) throws Exception {
                        getMobileTypeTask(orgId, emitter);
                    }
                });
    }

    /**
     * After the server returns the selected department ids, each id is resolved locally into a
     * BranchVo and the display names are joined into one string. Id 0 becomes an entry named after
     * the organization, using the name from AccountManager2. Other ids are looked up in the local
     * contacts database, and any id not found there is skipped in both the list and the joined
     * name. Example: ids [0, 12, 34] where 34 is not stored locally gives two entries and the name
     * "Org、Dept12".
     */
    private static void getMobileTypeTask(final Long orgId, ObservableEmitter emitter) throws Exception {
        EntAdminResult entAdminResult = new EntAdminResult();
        MobileType mobileType = new MobileType();
        int retCode = EntSrvClient.get().getMobileType(orgId, mobileType, entAdminResult);
        if (retCode == 0) {
            if (entAdminResult.getSuccess()) {
                String deptName = "";
                ArrayList<BranchVo> deptList = new ArrayList<>();
                // A null or empty id list skips the loop. The subscriber then gets an empty list
                // and deptName "".
                if (CollectionUtils.isNotEmpty(mobileType.getDeptId())) {
                    for (int i = 0; i < mobileType.getDeptId().size(); i++) {
                        long deptId = mobileType.getDeptId().get(i);
                        if (deptId == 0) {
                            // 部门 id 为 0 时表示整个组织
                            BranchVo model = new BranchVo();
                            // A BranchVo is built by hand for id 0, because it is not looked up in
                            // the database.
                            model.departmentId = deptId;
                            model.name = AccountManager2.getInstance().getOrgName(orgId);
                            deptName += (deptList.isEmpty() ? "" : "、") + model.name;
                            deptList.add(model);
                        } else {
                            BranchVo branch = AppContext.getInstance().getContactsDbManager().getDepartment(orgId, deptId);
                            if (null != branch) {
                                deptName += (deptList.isEmpty() ? "" : "、") + branch.name;
                                deptList.add(branch);
                            }
                        }
                        // The separator goes before each resolved name after the first, so the
                        // joined name matches the entries in deptList.
                    }
                }
                // The joined name is written back onto the server's MobileType object, so the
                // first element of the emitted pair carries the display text.
                mobileType.setDeptName(deptName);
                emitter.onNext(new Pair<MobileType, ArrayList<BranchVo>>(mobileType, deptList));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(-1, entAdminResult.getMessage()));
            }
        } else {
            emitter.onError(new AceException(retCode));
        }
    }


    /**
     * 查询部门接口
     */
    public Observable<ClientDeptInfo> getDeptInfoDetail2(final long orgId, final long deptId) {
        return Observable.create(new ObservableOnSubscribe<ClientDeptInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<ClientDeptInfo> emitter) throws Exception {
                        getDeptInfoDetailTask(orgId, deptId, emitter);
                    }
                });
    }

    /**
     * getDeptInfoDetail fills the new ClientDeptInfo in place, and that instance is emitted on
     * success.
     */
    private static void getDeptInfoDetailTask(final long orgId, final long deptId, ObservableEmitter emitter) throws Exception {
        EntAdminResult entAdminResult = new EntAdminResult();
        ClientDeptInfo clientDeptInfo = new ClientDeptInfo();
        int retCode = EntSrvClient.get().getDeptInfoDetail(orgId, deptId, entAdminResult, clientDeptInfo);
        if (retCode == 0) {
            if (entAdminResult.getSuccess()) {
                emitter.onNext(clientDeptInfo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(-1, entAdminResult.getMessage()));
            }
        } else {
            emitter.onError(new AceException(retCode));
        }
    }

    /**
     * 退出通讯录接口
     */
    public Completable exitContacts2(final long orgId) {
        return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        exitContactsTask(orgId, emitter);
                    }
                });
    }

    /**
     * Only the return code is checked; the success flag is ignored. On failure the exception is
     * built from the server message alone, with no code.
     */
    private static void exitContactsTask(long orgId, CompletableEmitter emitter) throws Exception {
        EntAdminResult entAdminResult = new EntAdminResult();
        int retCode = EntSrvClient.get().exitContacts(orgId, entAdminResult);
        if (retCode == 0) {
            // Local cleanup runs in this order: database rows first, then the in-memory org cache,
            // then the event. Any listener that reloads on EventOrgLoaded therefore sees the
            // organization already removed.
            List<Long> orgIdList = new ArrayList<Long>();
            orgIdList.add(orgId);
            AppContext.getInstance().getContactsDbManager().deleteOrganizations(orgIdList);
            OrgCacheManager.getInstance().removeOrg(orgId);
            EventOrgLoaded eventOrgLoaded = new EventOrgLoaded();
            // A new, empty EventOrgLoaded is posted on the default EventBus to tell listeners that
            // the set of organizations has changed.
            EventBus.getDefault().post(eventOrgLoaded);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(entAdminResult.getMessage()));
        }
    }

    /**
     * 检查用户部门接口
     */
    public Observable<Pair<String, ArrayList<ClientUserKey>>> checkUserDept2(final long orgId, final String key) {
        return Observable.create(new ObservableOnSubscribe<Pair<String, ArrayList<ClientUserKey>>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Pair<String, ArrayList<ClientUserKey>>> emitter) throws Exception {
                        checkUserDeptTask(orgId, key, emitter);
                    }
                });
    }

    private static void checkUserDeptTask(final long orgId, final String key, ObservableEmitter emitter) throws Exception {
        EntAdminResult entAdminResult = new EntAdminResult();
        ArrayList<ClientUserKey> userList = new ArrayList<>();
        // The third argument is a fixed 0L. The server's matches for key are written into
        // userList.
        int retCode = EntSrvClient.get().checkUserDept(orgId, key, 0L, entAdminResult, userList);
        // 1011 也视为成功，同样返回结果
        if (retCode == 0 || retCode == 1011) {
            // The server message is emitted whether or not the flag reports success. Subscribers
            // read the outcome from the message and the returned list.
            String importMsg = entAdminResult.getMessage();
            emitter.onNext(new Pair<>(importMsg, userList));
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(retCode, entAdminResult.getMessage()));
        }
    }

    /**
     * 获取未激活人员接口
     */
    public Observable<List<ClientUser>> listNoActivation2(final long orgId, final int offset, final int pageSize) {
        // offset and pageSize are passed unchanged, so one subscription returns one page and
        // callers handle paging.
        return Observable.create(new ObservableOnSubscribe<List<ClientUser>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<ClientUser>> emitter) throws Exception {
                        listNoActivationTask(orgId, offset, pageSize, emitter);
                    }
                });
    }

    private static void listNoActivationTask(final long orgId, final int offset, final int pageSize, ObservableEmitter emitter) throws Exception {
        ArrayList<ClientUser> clientDeptUserInfos = new ArrayList<>();
        EntAdminResult entAdminResult = new EntAdminResult();
        // The list is filled in place and emitted on a zero return code, even if it is empty. The
        // success flag is not consulted.
        int retCode = EntSrvClient.get().listNoActivation(orgId, offset, pageSize, clientDeptUserInfos, entAdminResult);
        if (retCode == 0) {
            emitter.onNext(clientDeptUserInfos);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(retCode, entAdminResult.getMessage()));
        }
    }


    /**
     * 用户体验管理接口
     */
    public Completable userExperience2(final String obj, final String clientId, final String content) {
        // This factory's task is an instance method, unlike the others. It needs the connectivity
        // check inherited from NetworkChecker.
        return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        userExperienceTask(obj, clientId, content, emitter);
                    }
                });
    }

    /**
     * isThereInternetConnection receives the emitter and reports whether a connection exists. When
     * it returns false, this method exits without sending a request and leaves any signal to the
     * subscriber to the checker.
     */
    private void userExperienceTask(final String obj, final String clientId, final String content, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        EntAdminResult entAdminResult = new EntAdminResult();
        int retCode = EntSrvClient.get().userExperience(obj, clientId, content, entAdminResult);
        if (retCode == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(retCode, entAdminResult.getMessage()));
        }
    }


    /**
     * 检查体验接口
     */
    public Observable<Boolean> checkExperience2(final String clientId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        checkExperienceTask(clientId, emitter);
                    }
                });
    }

    /**
     * The server's success flag is emitted as the value. False is a normal result here, not an
     * error, and only a nonzero return code leads to onError.
     */
    private static void checkExperienceTask(final String clientId, ObservableEmitter emitter) throws Exception {
        EntAdminResult entAdminResult = new EntAdminResult();
        int retCode = EntSrvClient.get().checkExperience(clientId, entAdminResult);
        if (retCode == 0) {
            emitter.onNext(entAdminResult.getSuccess());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(retCode, entAdminResult.getMessage()));
        }
    }
}
