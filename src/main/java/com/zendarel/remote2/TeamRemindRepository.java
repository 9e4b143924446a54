/*
 * Wraps the synchronous TeamRemindClient calls for creating, opening, closing, cancelling,
 * recalling, deleting, reading and editing team reminds in RxJava sources, handed out through one
 * lazily built shared instance. Each public method only builds an Observable or Completable whose
 * lambda calls a private worker, so no server call happens until subscription. Every worker first
 * asks the inherited isThereInternetConnection, passing the emitter, and stops if it returns
 * false. It then calls the client, reads any result from a holder or info object the client fills,
 * and maps a return code of 0 to success and anything else to an AceException carrying that code.
 */
package com.zendarel.remote2;

import com.zendarel.holder.LongHolder;
import com.zendarel.account.AccountManager2;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.core.eventbus.EventWorkbenchRead;
import com.belrebex.protocol.teamremind.TeamRemindClient;
import com.belrebex.protocol.teamremind.TeamRemindDetail;
import com.belrebex.protocol.teamremind.TeamRemindInfo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * @Description: 团队提醒
 */
public class TeamRemindRepository extends NetworkChecker {
    /**
     * Shared instance, created on the first getInstance call and reused afterwards; the class
     * keeps no other fields, so every caller works through the same stateless object.
     */
    private static TeamRemindRepository instance;

    private TeamRemindRepository() {
    }

    public static TeamRemindRepository getInstance() {
        if (instance == null) {
            instance = new TeamRemindRepository();
        }
        return instance;
    }



    /**
     * Emits exactly one Long, the remind id the server wrote into the holder, then completes; on
     * failure onError arrives instead and no id is emitted.
     */
    public Observable<Long> createRemind(TeamRemindDetail teamRemindDetail) {
        return Observable.create((ObservableEmitter<Long> e) -> subscribeCreateRemind(teamRemindDetail, e));
    }

    private void subscribeCreateRemind(TeamRemindDetail teamRemindDetail, ObservableEmitter<Long> e) throws Exception {
        // When the check, which is given the emitter, returns false, the worker returns before any
        // client call and emits nothing further itself.
        if (!isThereInternetConnection(e)) {
            return;
        }

        LongHolder remindId = new LongHolder();
        int ret;
        // Type 5 routes to createNewRemind and every other type to createTeamRemind; both get the
        // same user name, current org id and app type, read from AccountManager2 at subscription
        // time, and both fill remindId.
        if (teamRemindDetail.getType() == 5) {// 新版提醒
            ret = TeamRemindClient.get().createNewRemind(AccountManager2.getInstance().getUserName(), AccountManager2.getInstance().getCurrentOrgId(),
                        ApiConfig.APP_TYPE, teamRemindDetail, remindId);
        } else {
            ret = TeamRemindClient.get().createTeamRemind(AccountManager2.getInstance().getUserName(), AccountManager2.getInstance().getCurrentOrgId(),
                    ApiConfig.APP_TYPE, teamRemindDetail, remindId);
        }
        // Only 0 counts as success; any other code travels inside the AceException, so callers
        // tell failures apart by that code.
        if (ret == 0) {
            e.onNext(remindId.getValue());
            e.onComplete();
        } else {
            e.onError(new AceException(ret));
        }
    }
    /**
     * Completes with no value on success; openRemind and closeRemind differ only in which client
     * call their workers make.
     */
    public Completable openRemind(long remindId) {
        return Completable.create(e -> doOpenRemind(remindId, e));
    }

    private void doOpenRemind(long remindId, CompletableEmitter e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }

        int ret = TeamRemindClient.get().openRemind(remindId);

        if (ret == 0) {
            e.onComplete();
        } else {
            e.onError(new AceException(ret));
        }

    }
    public Completable closeRemind(long remindId) {
        return Completable.create(e -> doCloseRemind(remindId, e));
    }

    private void doCloseRemind(long remindId, CompletableEmitter e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }

        int ret = TeamRemindClient.get().closeRemind(remindId);

        if (ret == 0) {
            e.onComplete();
        } else {
            e.onError(new AceException(ret));
        }

    }

    public Completable cancelRemind(TeamRemindVo teamRemindVo){
        return Completable.create(e -> doCancelRemind(teamRemindVo, e));
    }
    /**
     * Cancel and recall send only the id taken from the view object, read when the worker runs
     * rather than when the Completable is built.
     */
    private void doCancelRemind(TeamRemindVo teamRemindVo, CompletableEmitter e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }
        int result = TeamRemindClient.get().cancelTeamRemind(teamRemindVo.getRemindId());
        if (result == 0) {
            e.onComplete();
        } else {
            e.onError(new AceException(result));
        }
    }

    public Completable recallRemind(TeamRemindVo teamRemindVo){
        return Completable.create(e -> doRecallRemind(teamRemindVo, e));
    }

    private void doRecallRemind(TeamRemindVo teamRemindVo, CompletableEmitter e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }
        int result = TeamRemindClient.get().recallRemind(teamRemindVo.getRemindId());
        if (result == 0) {
            e.onComplete();
        } else {
            e.onError(new AceException(result));
        }
    }

    /**
     * The public order is (detailId, remindId) but the worker takes (remindId, detailId); the
     * lambda swaps them, so keep both orders in mind when editing either signature.
     */
    public Completable deleteRemind(long detailId,long remindId){
        return Completable.create(e -> doDeleteRemind(remindId, detailId, e));
    }

    private void doDeleteRemind(long remindId, long detailId, CompletableEmitter e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }
        int result = 0;
        // A remindId of 0 or below selects delTeamRemind with only the detail id, e.g.
        // deleteRemind(42, 0) calls delTeamRemind(42); a positive one, e.g. deleteRemind(42, 7),
        // calls delNewRemindDetail(42, 7).
        if (remindId<=0) {
            result = TeamRemindClient.get().delTeamRemind(detailId);
        }else{
            result = TeamRemindClient.get().delNewRemindDetail(detailId,remindId);
        }
        if (result == 0) {
            e.onComplete();
        } else {
            e.onError(new AceException(result));
        }
    }

    public Observable<TeamRemindInfo> getRemindDetail(long remindId) {
        return Observable.create((ObservableEmitter<TeamRemindInfo> e) -> doGetRemindDetail(remindId, e));
    }

    private void doGetRemindDetail(long remindId, ObservableEmitter<TeamRemindInfo> e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }

        // Filled in place by getTeamRemindDetail and emitted only when that call returns 0.
        TeamRemindInfo teamRemindInfo = new TeamRemindInfo();
        int ret = TeamRemindClient.get().getTeamRemindDetail(remindId, teamRemindInfo);

        if (ret == 0) {
            e.onNext(teamRemindInfo);
            e.onComplete();
            // Posted after onComplete and only on success, so listeners hear that this remind id
            // was read only once its detail really loaded; a failed load posts nothing.
            EventBus.getDefault().post(new EventWorkbenchRead(remindId));
        } else {
            e.onError(new AceException(ret));
        }
    }

    public Completable modifyRemind(long remindId, TeamRemindDetail teamRemindDetail,boolean isPush) {
        return Completable.create(e -> doModifyRemind(teamRemindDetail, remindId,isPush,e));
    }

    private void doModifyRemind(TeamRemindDetail teamRemindDetail, long remindId,boolean isPush,CompletableEmitter e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }
        int result = 0;
        // Type 5 goes to modNewTeamRemind, which takes no isPush flag, so isPush only reaches the
        // server for the other types.
        if(teamRemindDetail.getType()==5){// 新版提醒
            result = TeamRemindClient.get().modNewTeamRemind(remindId,teamRemindDetail);
        }else{
            result = TeamRemindClient.get().modTeamRemindDetail(remindId,teamRemindDetail, isPush);
        }

        if (result == 0) {
            e.onComplete();
        } else {
            e.onError(new AceException(result));
        }
    }

    public Observable<Long> updateRemindDetail(long detailId,TeamRemindDetail teamContent,long remindId){
        return Observable.create((ObservableEmitter<Long> e) -> doUpdateRemindDetail(detailId, teamContent,remindId,e));
    }
    /**
     * Emits the detail id the server wrote into remindDetailId; unlike modifyRemind, this always
     * goes through modNewRemindDetail whatever the detail's type.
     */
    private void doUpdateRemindDetail(long detailId,TeamRemindDetail teamContent, long remindId, ObservableEmitter<Long> e) throws Exception {
        if(!isThereInternetConnection(e))
            return ;
        LongHolder remindDetailId = new LongHolder();
        int result = TeamRemindClient.get().modNewRemindDetail(detailId, teamContent, remindId, remindDetailId);
        if (result == 0) {
            e.onNext(remindDetailId.getValue());
            e.onComplete();
        } else {
            e.onError(new AceException(result));
        }
    }
}
