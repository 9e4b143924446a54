/*
 * Implements the enterprise-contact repository as Rx sources that wrap blocking protocol client
 * calls, each first gated by the inherited isThereInternetConnection check. Organisation contact
 * remarks are synced incrementally: a per-organisation version kept in preferences under
 * "OrgContactDesc" plus the id is sent to the user storage service, returned remarks go to the
 * remark DAO and the new version is stored, and single remark edits update the same table and key.
 * Signature, admin-list and contract-field calls go to the enterprise service, and a non-zero
 * result code becomes an AceException.
 */
package com.zendarel.entcontact;

import com.zendarel.schedulers.AppSchedulers;
import android.content.Context;

import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;
import com.zendarel.util.CollectionUtils;
import com.belrebex.component.AppContext;
import com.zendarel.result.ApiResult;
import com.zendarel.account.AccountManager2;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.db.entity.RemarkEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.entsrv.EntAdminResult;
import com.belrebex.protocol.entsrv.EntSrvClient;
import com.belrebex.protocol.userstoragecenter.UserStorageCenterClient;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class EnterpriseContactRepositoryImpl extends NetworkChecker implements
        EnterpriseContactRepository {
    /**
     * 同步org备注信息
     */
    @Override
    public Completable syncOrgContactDescs() {
        // Runs the blocking sync on AppSchedulers.background() at subscription; an exception
        // thrown inside the lambda reaches the subscriber as an error through Completable.create.
        return Completable.create(emitter -> doSyncOrgContactDescs(emitter))
                .subscribeOn(AppSchedulers.background());
    }

    private void doSyncOrgContactDescs(CompletableEmitter emitter) throws Exception {
        // When the check returns false the sync stops without calling onComplete; the emitter is
        // handed to that check, which decides what the subscriber sees.
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        // 拉取备注
        List<Long> orgIds = AccountManager2.getInstance().getOrgIds();
        // A null or empty org list is replaced by a new list so the 0 entry can still be appended
        // and synced.
        if (CollectionUtils.isEmpty(orgIds)) {
            orgIds = new ArrayList<>();
        }

        // 追加一个 0 节点
        orgIds.add(0L);

        // Each org is pulled from its own stored version, e.g. org 42 reads the key
        // "OrgContactDesc42"; the client call fills the remark map and versionHolder.
        for (Long orgId : orgIds) {
            // 取version
            long version = PreferenceUtils.getInstance().getLong
                    ("OrgContactDesc" + orgId);

            // 拉取备注信息和version
            TreeMap<String, String> orgContactDescs = new TreeMap<>();
            LongHolder2 versionHolder = new LongHolder2();
            int code = UserStorageCenterClient.get().getOrgContactDesc(orgId,
                    version, orgContactDescs, versionHolder);

            // Only a zero code stores the new version, and it is stored even when no remarks came
            // back; a non-zero code skips the org and keeps its old version, so the next sync asks
            // from the same point.
            if (code == 0) {
                if (!CollectionUtils.isEmpty(orgContactDescs)) {
                    ArrayList<RemarkEntity> remarks = new ArrayList<>();
                    // 存入数据库
                    for (Object key : orgContactDescs.keySet()) {
                        String uid = (String) key;
                        String remark = orgContactDescs.get(uid);
                        remarks.add(new RemarkEntity(null, uid, orgId, remark));
                    }

                    AppContext.getInstance().getRemarkDao().saveRemarks(remarks);
                }
                // 保存备注version
                PreferenceUtils.getInstance().putLong2("OrgContactDesc" +
                        orgId, versionHolder.getValue());
            }
        }

        // 删除废弃的机构的备注
        ArrayList<Long> obsoleteOrgIds = AppContext.getInstance().getRemarkDao()
                .getRemarkOrgIds(
                        orgIds);

        // The full orgIds list, including the appended 0, goes to getRemarkOrgIds; each id it
        // returns loses its local remarks and gets a server delete with a null callback, so that
        // result is not checked.
        if (!CollectionUtils.isEmpty(obsoleteOrgIds)) {
            AppContext.getInstance().getRemarkDao().deleteRemarks(obsoleteOrgIds);

            for (Long orgId : obsoleteOrgIds) {
                UserStorageCenterClient.get().async_delOrgContactDesc(orgId, null);
            }
        }

        // Per-org failures never turn into an error; the sync completes once every org has been
        // tried.
        emitter.onComplete();
    }

    /**
     * 设置单个备注
     */
    @Override
    public Observable<Object> setOrgContactDesc2(long orgId, String contactId,
                                        String desc) {
        // Threads come from RxSchedulers.ioToMainTransformer(), not the background scheduler used
        // by syncOrgContactDescs.
        return Observable.create(
                emitter -> doSetOrgContactDesc(orgId, contactId, desc, emitter))
                .compose(RxSchedulers.ioToMainTransformer());
    }

    private void doSetOrgContactDesc(long orgId, String contactId, String desc,
                                     ObservableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        // 取version
        LongHolder2 ver = new LongHolder2();
        int code = UserStorageCenterClient.get().setOrgContactDesc
                (orgId, contactId,
                        desc,
                        ver);

        // On success the remark is saved and the version is written under the same key the sync
        // uses, since "OrgContactDesc" + String.valueOf(7) and "OrgContactDesc" + 7 both give
        // "OrgContactDesc7"; the single item emitted is ApiResult.success().
        if (code == 0) {
            // 存入数据库
            RemarkEntity remarkEntity = new RemarkEntity(null, contactId, orgId, desc);
            AppContext.getInstance().getRemarkDao().saveRemark(remarkEntity);

            // 保存备注version
            PreferenceUtils.getInstance().putLong2("OrgContactDesc" + String.valueOf
                    (orgId), ver.getValue());
            emitter.onNext(ApiResult.success());
            emitter.onComplete();
        } else {
            // A non-zero code becomes AceException(code) and nothing is stored locally.
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 获取用户签名
     */
    @Override
    public Observable<String> getUserSignature2(final String uid) {
        // No scheduler is applied, so the blocking client call runs on whichever thread
        // subscribes.
        return Observable.create(emitter -> doGetUserSignature(uid, emitter));
    }

    private void doGetUserSignature(String uid, ObservableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            StringHolder signature = new StringHolder();
            int code = EntSrvClient.get().getUserSignature(uid, signature);

            if (code == 0) {
                String result = signature.getValue();
                // A null signature is emitted as an empty string, because RxJava rejects null
                // items in onNext.
                emitter.onNext(result == null ? "" : result);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code, ""));
            }
        }
    }

    /**
     * 保存用户签名
     */
    @Override
    public Completable saveUserSignature2(final String signature) {
        // Like getUserSignature2 this applies no scheduler, and when the connection check fails no
        // signal is sent from here.
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                if (isThereInternetConnection(e)) {
                    int code = EntSrvClient.get().saveUserSignature(signature);
                    if (code == 0) {
                        e.onComplete();
                    } else {
                        e.onError(new AceException(code, ""));
                    }
                }
            }
        });
    }

    /**
     * 获取管理员列表
     */
    @Override
    public Observable<TreeMap<String, String>> getAdminList() {
        return Observable.create(emitter -> doGetAdminList(emitter));
    }

    private void doGetAdminList(ObservableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            String uid = AccountManager2.getInstance().getUserId();
            TreeMap<String, String> adminMap = new TreeMap<>();
            // Asks for the admins of the signed-in user; the map the client fills is emitted as
            // is, so it may be empty.
            int code = EntSrvClient.get().getAdminByUid(uid, adminMap);
            if (code == 0) {
                emitter.onNext(adminMap);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code, ""));
            }
        }
    }

    /**
     * 更新合同自定制字段
     */
    @Override
    public Completable updateContractCustom2(Context context, long oid, long uid, int fieldId, String
            fieldName, String fieldValue) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                if (isThereInternetConnection(e)) {
                    EntAdminResult result = new EntAdminResult();
                    int code = EntSrvClient.get().updateContractCustom(oid, uid, fieldId,
                            fieldName, fieldValue, result);
                    // Success needs both a zero code and result.getSuccess(); only then is the
                    // field written locally, so a rejected update leaves the database untouched
                    // and the error carries result.getMessage().
                    if (code == 0 && result.getSuccess()) {
                        saveContractCustomLocally(context, oid, uid, fieldId, fieldName,
                                fieldValue);
                        e.onComplete();
                    } else {
                        e.onError(new AceException(code, result.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * 更新自定制字段数据库
     */
    private void saveContractCustomLocally(Context context, long oid, long uid, int fieldId,
                                           String fieldName, String fieldValue) {
        String myuid = AccountManager2.getInstance().getUserId();
        // The DAO receives both the uid argument and the signed-in user's id.
        AppContext.getInstance().getEnterpriseDao().updateUserField(context,oid, uid,
                myuid, fieldId, fieldName, fieldValue);
    }
}
