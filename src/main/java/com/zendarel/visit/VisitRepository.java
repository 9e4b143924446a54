/*
 * App-facing visit operations: most methods read the current org id from AccountManager2 and
 * forward to the shared VisitRemoteSource. They unwrap holder objects into plain values and
 * support-library Pairs. The visit configuration is also cached as one object in PreferenceUtils
 * under a single key. fetchVisitConf writes it after each emitted value, getCachedVisitConf reads
 * it back, and the three save list methods patch one list inside the cached object. The org id is
 * read when a method is called, not when its stream is subscribed, so a stream built before an org
 * switch still targets the old org.
 */
package com.zendarel.visit;

import android.support.v4.util.Pair;

import com.zendarel.account.AccountManager2;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.protocol.visitsrvstruct.VisitAddress;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.protocol.visitsrvstruct.VisitDetail;
import com.belrebex.protocol.visitsrvstruct.VisitEquTypeInfo;
import com.belrebex.protocol.visitsrvstruct.VisitFullInfo;
import com.belrebex.protocol.visitsrvstruct.VisitPurpose;
import com.belrebex.protocol.visitsrvstruct.VisitShortDetail;
import com.belrebex.protocol.visitsrvstruct.VisitUserIdName;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;

public class VisitRepository extends NetworkChecker {

    /**
     * The one preference key behind every cache read and write in this class; changing it leaves
     * any earlier cached config unread.
     */
    private static final String VISIT_CONF = "SP_VISIT_CONF";

    public Observable<VisitConf> fetchVisitConf() {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        // doAfterNext saves only after a successful emission has reached downstream, so a server
        // error leaves the old cache untouched.
        return VisitRemoteSource.getInstance().getVisitConf2(orgId)
                .doAfterNext(VisitRepository::saveVisitConf);
    }

    private static void saveVisitConf(VisitConf visitConf) throws Exception {
        PreferenceUtils.getInstance().putObject(VISIT_CONF, visitConf);
    }

    public Observable<VisitConf> getCachedVisitConf() {
        // Reads the cache on each subscription, so it reflects the latest save.
        return Observable.create(VisitRepository::emitCachedConf);
    }

    private static void emitCachedConf(ObservableEmitter emitter) throws Exception {
        VisitConf visitConf = (VisitConf) PreferenceUtils.getInstance().getObject(
                VISIT_CONF, VisitConf.class);
        // Falls back to an empty VisitConf because RxJava 2 rejects null in onNext; subscribers
        // then see a blank config instead of an error when nothing is cached.
        emitter.onNext(visitConf != null ? visitConf : new VisitConf());
        emitter.onComplete();
    }

    public Observable<Pair<Long, Boolean>> addVisit(VisitDetail visitDetail) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        // Callers get plain values: the Long from the id holder and the Boolean from the flag
        // holder.
        return VisitRemoteSource.getInstance().addVisit2(orgId, visitDetail)
                .map(VisitRepository::toAddVisitResult);
    }

    /**
     * Converts the android.util.Pair from the remote source into the support-library Pair this
     * class returns.
     */
    private static Pair<Long, Boolean> toAddVisitResult(android.util.Pair<LongHolder2, BooleanHolder> holderPair) throws Exception {
        return new Pair<>(holderPair.first.getValue(), holderPair.second.getValue());
    }

    /**
     * Unlike most methods here, this one uses the org id given by the caller rather than the
     * current org.
     */
    public Completable cancelVisit(long orgId, long visitId) {
        return VisitRemoteSource.getInstance().cancelVisit2(orgId, visitId);
    }

    public Observable<VisitFullInfo> getVisitByCode(String code) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return VisitRemoteSource.getInstance().getVisitByCode(orgId, code);
    }

    public Completable checkInVisit(String code, long visitId) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return VisitRemoteSource.getInstance().checkInVisit2(orgId, code, visitId);
    }

    /**
     * Also takes an explicit org id, so a visit of another org than the current one can be read.
     */
    public Observable<VisitFullInfo> getVisit(long orgId, long visitId) {
        return VisitRemoteSource.getInstance().getVisit2(orgId, visitId);
    }

    public Observable<Pair<Boolean, ArrayList<VisitShortDetail>>> getVisitShortDetails(
            int type, long moment, long followId, long sendPath) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        // The page size is fixed at 10; moment, followId and sendPath pass through as given for
        // paging.
        return VisitRemoteSource.getInstance().getVisitShortDetails2(orgId, type, moment,
                followId, 10, sendPath)
                .map(VisitRepository::toShortDetailResult);
    }

    private static Pair<Boolean, ArrayList<VisitShortDetail>> toShortDetailResult(
            android.util.Pair<BooleanHolder, ArrayList<VisitShortDetail>> holderPair) throws Exception {
        // Unwraps only the flag; the list is passed on as the same object the remote source
        // emitted.
        return new Pair<>(holderPair.first.getValue(), holderPair.second);
    }

    public Completable setVisitReceptionist(ArrayList<VisitUserIdName> list) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return VisitRemoteSource.getInstance().setVisitReceptionist2(orgId, list);
    }

    public Observable<Long> addVisitAddress(String description) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        // Emits the new address id as a plain Long.
        return VisitRemoteSource.getInstance().addVisitAddress2(orgId, description)
                .map(LongHolder2::getValue);
    }

    public Completable editVisitAddress(long addressId, String description) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return VisitRemoteSource.getInstance().editVisitAddress2(orgId, addressId, description);
    }

    public Completable deleteVisitAddress(long addressId) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return VisitRemoteSource.getInstance().deleteVisitAddress(orgId, addressId);
    }

    public Observable<ArrayList<VisitAddress>> getVisitAddressList() {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return VisitRemoteSource.getInstance().getVisitAddressList2(orgId);
    }

    public Observable<Long> addVisitPurpose(String description) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        // Emits the new purpose id as a plain Long.
        return VisitRemoteSource.getInstance().addVisitPurpose2(orgId, description)
                .map(LongHolder2::getValue);
    }

    public Completable deleteVisitPurpose(long purposeId) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return VisitRemoteSource.getInstance().deleteVisitPurpose(orgId, purposeId);
    }

    public Observable<ArrayList<VisitPurpose>> getVisitPurposeList() {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return VisitRemoteSource.getInstance().getVisitPurposeList2(orgId);
    }

    public Completable setVisitNeedApprove(boolean approve) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return VisitRemoteSource.getInstance().setVisitNeedApprove2(orgId, approve);
    }

    public Completable setVisitVerifyMode(int verifyMode) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return VisitRemoteSource.getInstance().setVisitVerifyMode(orgId, verifyMode);
    }

    /**
     * Rewrites the whole cached VisitConf with the new purpose list; if nothing is cached yet, the
     * list is not stored at all.
     */
    public void saveVisitPurposeList(ArrayList<VisitPurpose> list) {
        VisitConf visitConf = (VisitConf) PreferenceUtils.getInstance().getObject(
                VISIT_CONF, VisitConf.class);
        if (visitConf != null) {
            visitConf.setPurposeList(list);
            PreferenceUtils.getInstance().putObject(VISIT_CONF, visitConf);
        }
    }

    /**
     * Same read, patch and write pattern as saveVisitPurposeList, for the address list.
     */
    public void saveVisitAddressList(ArrayList<VisitAddress> list) {
        VisitConf visitConf = (VisitConf) PreferenceUtils.getInstance().getObject(
                VISIT_CONF, VisitConf.class);
        if (visitConf != null) {
            visitConf.setAddressList(list);
            PreferenceUtils.getInstance().putObject(VISIT_CONF, visitConf);
        }
    }

    /**
     * Same pattern for the receptionist list; it is a no-op when no config is cached.
     */
    public void saveVisitReceptionistList(ArrayList<VisitUserIdName> list) {
        VisitConf visitConf = (VisitConf) PreferenceUtils.getInstance().getObject(
                VISIT_CONF, VisitConf.class);
        if (visitConf != null) {
            visitConf.setReceptionistList(list);
            PreferenceUtils.getInstance().putObject(VISIT_CONF, visitConf);
        }
    }


    /**
     * factoryNo is boxed to Integer for the remote call, and the new equipment id is emitted as a
     * Long.
     */
    public Observable<Long> addVisitEquInfo(String typeIds, String brand, int factoryNo) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return VisitRemoteSource.getInstance().addVisitEquInfo2(orgId, typeIds, brand, factoryNo)
                .map(LongHolder2::getValue);
    }

    public Completable deleteVisitEquInfo(long equId) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return VisitRemoteSource.getInstance().deleteVisitEquInfo(orgId, equId);
    }

    public Completable editVisitEquInfo(long equId, String typeIds, String brand) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return VisitRemoteSource.getInstance().editVisitEquInfo2(orgId, equId, typeIds, brand);
    }

    /**
     * The pass flag is boxed to Boolean and sent with the current org id.
     */
    public Completable checkFace(long visitId, boolean pass) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return VisitRemoteSource.getInstance().checkFace2(orgId, visitId, pass);
    }

    /**
     * Emits the equipment type list for the current org without caching it.
     */
    public Observable<ArrayList<VisitEquTypeInfo>> getVisitEquTypeInfoList() {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return VisitRemoteSource.getInstance().getVisitEquTypeInfoList2(orgId);
    }
}
