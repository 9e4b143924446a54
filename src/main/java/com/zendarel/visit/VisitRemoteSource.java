/*
 * Wraps each visit-server call of VisitSrvClient in an RxJava Observable or Completable, all
 * reached through one shared instance. Every public method only builds a stream with create, so
 * its private do method runs on each subscription, on the subscribing thread. Each do method first
 * runs the inherited connection check on the emitter and stops if it returns false. Otherwise it
 * makes one client call with freshly made out-parameters and turns a non-zero result code into
 * AceException. On a zero code an Observable emits the filled objects once and completes, while a
 * Completable just completes.
 */
package com.zendarel.visit;

import android.util.Pair;

import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.visitsrv.VisitSrvClient;
import com.belrebex.protocol.visitsrvstruct.VisitAddress;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.protocol.visitsrvstruct.VisitDetail;
import com.belrebex.protocol.visitsrvstruct.VisitEquTypeInfo;
import com.belrebex.protocol.visitsrvstruct.VisitFullInfo;
import com.belrebex.protocol.visitsrvstruct.VisitPurpose;
import com.belrebex.protocol.visitsrvstruct.VisitShortDetail;
import com.belrebex.protocol.visitsrvstruct.VisitUserIdName;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;

/**
 * Extends NetworkChecker only to reach isThereInternetConnection, which every do method calls
 * first.
 */
public class VisitRemoteSource extends NetworkChecker {

    /**
     * Lazily created by getInstance and then returned to every caller.
     */
    private static VisitRemoteSource instance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private VisitRemoteSource() {
    }

    /**
     * The outer null check skips locking once the instance exists, so the lock is only taken on
     * early calls.
     */
    public static VisitRemoteSource getInstance() {
        if (null == instance) {
            synchronized (VisitRemoteSource.class) {
                // Re-checked inside the lock so a thread that waited on the lock does not build a
                // second instance after another thread already did.
                if (null == instance) {
                    instance = new VisitRemoteSource();
                }
            }
        }
        return instance;
    }

    /**
     * 获取相关配置
     */
    public Observable<VisitConf> getVisitConf2(Long orgId) {
        // Nothing is sent when this returns; each subscription runs doGetVisitConf and so makes
        // its own server request.
        return Observable.create(emitter -> doGetVisitConf(orgId, emitter));
    }

    private void doGetVisitConf(Long orgId, ObservableEmitter<VisitConf> emitter) throws Exception {
        // A false result ends the method before any server call, and this method then emits
        // nothing itself.
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // A new object per subscription, passed as an out-parameter so the client can fill it
        // before it is emitted.
        VisitConf visitConf = new VisitConf();
        // An exception thrown here leaves the lambda, and Observable.create delivers it to the
        // subscriber as onError.
        int result = VisitSrvClient.get().getVisitConf(orgId, visitConf);
        // Zero means success; any other code is carried in AceException so subscribers can read
        // the server's result code.
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onNext(visitConf);
            // Completing right after the single onNext makes this a one-value stream, so operators
            // such as toList or concat can finish.
            emitter.onComplete();
        }
    }

    /**
     * 新增访问
     */
    public Observable<Pair<LongHolder2, BooleanHolder>> addVisit2(Long orgId, VisitDetail visitDetail) {
        // Emits one android.util.Pair of an id holder and a flag holder;
        // VisitRepository.toAddVisitResult unwraps them into plain values.
        return Observable.create(emitter -> doAddVisit(orgId, visitDetail, emitter));
    }

    private void doAddVisit(Long orgId, VisitDetail visitDetail, ObservableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // Both holders are made per call, so two concurrent subscriptions never write into the
        // same output objects.
        LongHolder2 longHolder2 = new LongHolder2();
        BooleanHolder booleanHolder = new BooleanHolder();
        // The holders are emitted as they are after a zero result, carrying whatever values the
        // call left in them.
        int result = VisitSrvClient.get().addVisit(orgId, visitDetail, longHolder2, booleanHolder);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onNext(new Pair<>(longHolder2, booleanHolder));
            emitter.onComplete();
        }
    }

    /**
     * 取消访问
     */
    public Completable cancelVisit2(Long orgId, Long visitId) {
        // A Completable carries no value, so success is signalled only by onComplete.
        return Completable.create(emitter -> doCancelVisit(orgId, visitId, emitter));
    }

    private void doCancelVisit(Long orgId, Long visitId, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        int result = VisitSrvClient.get().cancelVisit(orgId, visitId);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onComplete();
        }
    }

    /**
     * 获取访问通过code获取访问信息
     */
    public Observable<VisitFullInfo> getVisitByCode(Long orgId, String code) {
        // The code and org id go to checkInVisitVerificationCode, and the VisitFullInfo it fills
        // is emitted on success.
        return Observable.create(emitter -> doGetVisitByCode(orgId, code, emitter));
    }

    private void doGetVisitByCode(Long orgId, String code, ObservableEmitter<VisitFullInfo> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        VisitFullInfo visitFullInfo = new VisitFullInfo();
        // Only looks up the visit by its code; the actual check-in is the separate checkInVisit2
        // call.
        int result = VisitSrvClient.get().checkInVisitVerificationCode(orgId, code, visitFullInfo);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onNext(visitFullInfo);
            emitter.onComplete();
        }
    }

    /**
     * 签到访问
     */
    public Completable checkInVisit2(Long orgId, String code, Long visitId) {
        // Both the code and the visit id are sent to the server in the same call.
        return Completable.create(emitter -> doCheckInVisit(orgId, code, visitId, emitter));
    }

    private void doCheckInVisit(Long orgId, String code, Long visitId, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        int result = VisitSrvClient.get().checkInVisit(orgId, code, visitId);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onComplete();
        }
    }

    /**
     * 获取访问信息
     */
    public Observable<VisitFullInfo> getVisit2(Long orgId, Long visitId) {
        // Same flow as getVisitByCode, but the visit is looked up by its id.
        return Observable.create(emitter -> doGetVisit(orgId, visitId, emitter));
    }

    private void doGetVisit(Long orgId, Long visitId, ObservableEmitter<VisitFullInfo> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        VisitFullInfo visitFullInfo = new VisitFullInfo();
        int result = VisitSrvClient.get().getVisit(orgId, visitId, visitFullInfo);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onNext(visitFullInfo);
            emitter.onComplete();
        }
    }

    /**
     * 获取访问列表
     */
    public Observable<Pair<BooleanHolder, ArrayList<VisitShortDetail>>> getVisitShortDetails2(
            Long orgId, Integer type, Long moment, Long followId,
            Integer size, Long sendPath) {
        // All paging arguments pass through unchanged; VisitRepository always supplies 10 for
        // size.
        return Observable.create(emitter -> doGetVisitShortDetails(orgId, type, moment, followId,
                size, sendPath, emitter));
    }

    private void doGetVisitShortDetails(Long orgId, Integer type, Long moment,
                                        Long followId, Integer size, Long sendPath,
                                        ObservableEmitter<Pair<BooleanHolder, ArrayList<VisitShortDetail>>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // The flag holder and the list are filled together by one call and emitted as a pair; a
        // zero result with no entries emits an empty list.
        BooleanHolder flag = new BooleanHolder();
        ArrayList<VisitShortDetail> visitShortDetails = new ArrayList<>();
        int result = VisitSrvClient.get().getVisitShortDetails(orgId,type, moment,
                followId, size, sendPath, flag, visitShortDetails);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onNext(new Pair<>(flag, visitShortDetails));
            emitter.onComplete();
        }
    }

    /**
     * 设置接待人
     */
    public Completable setVisitReceptionist2(Long orgId, ArrayList<VisitUserIdName> list) {
        // The receptionist list is handed to the client as passed, without being copied here.
        return Completable.create(emitter -> doSetVisitReceptionist(orgId, list, emitter));
    }

    private void doSetVisitReceptionist(Long orgId, ArrayList<VisitUserIdName> list, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        int result = VisitSrvClient.get().setVisitReceptionist(orgId, list);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onComplete();
        }
    }

    /**
     * 添加访问地址
     */
    public Observable<LongHolder2> addVisitAddress2(Long orgId, String description) {
        // Emits the holder with the new address id; VisitRepository maps it to a plain Long.
        return Observable.create(emitter -> doAddVisitAddress(orgId, description, emitter));
    }

    private void doAddVisitAddress(Long orgId, String description, ObservableEmitter<LongHolder2> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // A fresh holder per subscription keeps the returned id separate between concurrent
        // requests.
        LongHolder2 addressId = new LongHolder2();
        int result = VisitSrvClient.get().addVisitAddress(orgId, description, addressId);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onNext(addressId);
            emitter.onComplete();
        }
    }

    /**
     * 编辑访问地址
     */
    public Completable editVisitAddress2(Long orgId, Long addressId, String description) {
        // Editing only sends the id and the new description, and no value comes back.
        return Completable.create(emitter -> doEditVisitAddress(orgId, addressId, description, emitter));
    }

    private void doEditVisitAddress(Long orgId, Long addressId, String description, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        int result = VisitSrvClient.get().editVisitAddress(orgId, addressId, description);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onComplete();
        }
    }

    /**
     * 删除访问地址
     */
    public Completable deleteVisitAddress(Long orgId, Long addressId) {
        // Deleting an address emits only completion, or AceException with the server code.
        return Completable.create(emitter -> doDeleteVisitAddress(orgId, addressId, emitter));
    }

    private void doDeleteVisitAddress(Long orgId, Long addressId, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        int result = VisitSrvClient.get().delVisitAddress(orgId, addressId);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onComplete();
        }
    }

    /**
     * 获取访问地址列表
     */
    public Observable<ArrayList<VisitAddress>> getVisitAddressList2(Long orgId) {
        // The list starts empty and is filled by the client; on success it is emitted even when it
        // is still empty.
        return Observable.create(emitter -> doGetVisitAddressList(orgId, emitter));
    }

    private void doGetVisitAddressList(Long orgId, ObservableEmitter<ArrayList<VisitAddress>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        ArrayList<VisitAddress> list = new ArrayList<>();
        int result = VisitSrvClient.get().getVisitAddressList(orgId, list);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onNext(list);
            emitter.onComplete();
        }
    }

    /**
     * 添加访问事由
     */
    public Observable<LongHolder2> addVisitPurpose2(Long orgId, String description) {
        // Same shape as addVisitAddress2, returning the new purpose id in a LongHolder2.
        return Observable.create(emitter -> doAddVisitPurpose(orgId, description, emitter));
    }

    private void doAddVisitPurpose(Long orgId, String description, ObservableEmitter<LongHolder2> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        LongHolder2 purposeId = new LongHolder2();
        int result = VisitSrvClient.get().addVisitPurpose(orgId, description, purposeId);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onNext(purposeId);
            emitter.onComplete();
        }
    }

    /**
     * 删除访问事由
     */
    public Completable deleteVisitPurpose(Long orgId, Long purposeId) {
        // Deletes a purpose by id; the client method used is delVisitPurpose.
        return Completable.create(emitter -> doDeleteVisitPurpose(orgId, purposeId, emitter));
    }

    private void doDeleteVisitPurpose(Long orgId, Long purposeId, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        int result = VisitSrvClient.get().delVisitPurpose(orgId, purposeId);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onComplete();
        }
    }

    /**
     * 获取访问事由列表
     */
    public Observable<ArrayList<VisitPurpose>> getVisitPurposeList2(Long orgId) {
        // Filled and emitted the same way as the address list, with an empty list as a valid
        // result.
        return Observable.create(emitter -> doGetVisitPurposeList(orgId, emitter));
    }

    private void doGetVisitPurposeList(Long orgId, ObservableEmitter<ArrayList<VisitPurpose>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        ArrayList<VisitPurpose> list = new ArrayList<>();
        int result = VisitSrvClient.get().getVisitPurposeList(orgId, list);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onNext(list);
            emitter.onComplete();
        }
    }

    /**
     * 设置是否需要审核
     */
    public Completable setVisitNeedApprove2(Long orgId, Boolean approve) {
        // The Boolean is passed straight to setVisitNeedApprove without any conversion here.
        return Completable.create(emitter -> doSetVisitNeedApprove(orgId, approve, emitter));
    }

    private void doSetVisitNeedApprove(Long orgId, Boolean approve, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        int result = VisitSrvClient.get().setVisitNeedApprove(orgId, approve);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onComplete();
        }
    }

    /**
     * 设置验证方式
     */
    public Completable setVisitVerifyMode(Long orgId, Integer verifyMode) {
        // verifyMode is passed through unchanged; VisitStatusUtils.getVerifyTypeName names the
        // values 0, 1 and 2.
        return Completable.create(emitter -> doSetVisitVerifyMode(orgId, verifyMode, emitter));
    }

    private void doSetVisitVerifyMode(Long orgId, Integer verifyMode, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        int result = VisitSrvClient.get().setVistitVerifyMode(orgId, verifyMode);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onComplete();
        }
    }

    /**
     * 添加携带设备
     */
    public Observable<LongHolder2> addVisitEquInfo2(Long orgId, String typeIds, String brand, Integer factoryNo) {
        // typeIds, brand and factoryNo are sent as given, and the new equipment id is emitted in a
        // LongHolder2.
        return Observable.create(emitter -> doAddVisitEquInfo(orgId, typeIds, brand, factoryNo, emitter));
    }

    private void doAddVisitEquInfo(Long orgId,  String typeIds, String brand, Integer factoryNo, ObservableEmitter<LongHolder2> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // This holder receives the id returned for the new equipment entry, not a purpose id,
        // despite its name.
        LongHolder2 purposeId = new LongHolder2();
        int result = VisitSrvClient.get().addVisitEquInfo(orgId, typeIds, brand, factoryNo, purposeId);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onNext(purposeId);
            emitter.onComplete();
        }
    }

    /**
     * 编辑携带设备
     */
    public Completable editVisitEquInfo2(Long orgId, Long equId, String typeIds, String brand) {
        // Unlike addVisitEquInfo2, no factory number is sent when editing.
        return Completable.create(emitter -> doEditVisitEquInfo(orgId, equId, typeIds, brand, emitter));
    }

    private void doEditVisitEquInfo(Long orgId, Long equId, String typeIds, String brand, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        int result = VisitSrvClient.get().editVisitEquInfo(orgId, equId, typeIds, brand);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onComplete();
        }
    }

    /**
     * 删除携带设备
     */
    public Completable deleteVisitEquInfo(Long orgId, Long equId) {
        // Completes with no value once the server accepts the deletion.
        return Completable.create(emitter -> doDeleteVisitEquInfo(orgId, equId, emitter));
    }

    private void doDeleteVisitEquInfo(Long orgId, Long equId, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        int result = VisitSrvClient.get().delVisitEquInfo(orgId, equId);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onComplete();
        }
    }

    /**
     * 上传人脸识别信息
     */
    public Completable checkFace2(Long orgId, Long visitId, Boolean pass) {
        // Sends the face check result for a visit as the pass flag; success emits only completion.
        return Completable.create(emitter -> doCheckFace(orgId, visitId, pass, emitter));
    }

    private void doCheckFace(Long orgId, Long visitId, Boolean pass, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        int result = VisitSrvClient.get().checkFace(orgId, visitId, pass);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onComplete();
        }
    }

    /**
     * Fetches the equipment type list for an org, emitted once as an ArrayList and then completed.
     */
    public Observable<ArrayList<VisitEquTypeInfo>> getVisitEquTypeInfoList2(Long orgId) {
        return Observable.create(emitter -> doGetVisitEquTypeInfoList(orgId, emitter));
    }

    private void doGetVisitEquTypeInfoList(Long orgId, ObservableEmitter<ArrayList<VisitEquTypeInfo>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        ArrayList<VisitEquTypeInfo> visitEquTypeInfos = new ArrayList<>();
        // A zero result with no types still emits the empty list before completing.
        int result = VisitSrvClient.get().getVisitEquTypeInfoList(orgId, visitEquTypeInfos);
        if (result != 0) {
            emitter.onError(new AceException(result));
        } else {
            emitter.onNext(visitEquTypeInfos);
            emitter.onComplete();
        }
    }

}
