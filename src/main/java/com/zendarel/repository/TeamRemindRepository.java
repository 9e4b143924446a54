/*
 * Pairs each call on the remote2 TeamRemindRepository, which shares this class's simple name and
 * is therefore written fully qualified, with an update of the TeamRemindStore. Write methods
 * change the caller's TeamRemindVo only after the server emits or completes, convert it with vo2Db
 * and insert, update, replace or delete the cached row. getTeamRemind concatenates the cached
 * remind with the server copy, and the server copy replaces the cached row.
 */
package com.zendarel.repository;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.mapper.TeamRemindMapper;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;

public class TeamRemindRepository implements com.zendarel.datasource.TeamRemindRepository {

    @Override
    public Observable<Long> saveTeamRemind(TeamRemindVo vo) {
        // The server's id becomes the remind id, and the creator fields come from the signed-in
        // account before insertion.
        return com.zendarel.remote2.TeamRemindRepository.getInstance().createRemind(TeamRemindMapper.INSTANCE.vo2Ace(vo)).doOnNext((aLong) -> {
            vo.setRemindId(aLong);
            vo.setCreatorName(AccountManager2.getInstance().getUserName());
            vo.setCreatorUid(AccountManager2.getInstance().getUserId());
            // Example: a team remind with timing send off is stamped with the server time as its
            // send time. With timing send on, the send time already on the vo is kept.
            if (vo.isTeamRemind() && !vo.getIsTimingSend()) {
                vo.setSendTime(AccountManager2.getInstance().getServerTime());
            }
            AppContext.getInstance().getTeamRemindStore().insertRemindEntity(TeamRemindMapper.INSTANCE.vo2Db(vo));
        });
    }

    @Override
    public Completable updateTeamRemind(TeamRemindVo vo) {
        // On completion of openRemind, personRemind is set to true and the row is updated.
        return com.zendarel.remote2.TeamRemindRepository.getInstance().openRemind(vo.getRemindId()).doOnComplete(() -> {
            vo.setPersonRemind(true);
            AppContext.getInstance().getTeamRemindStore().updateRemindEntity(TeamRemindMapper.INSTANCE.vo2Db(vo));
        });
    }

    @Override
    public Completable deleteTeamRemind(TeamRemindVo vo) {
        // On completion of closeRemind, personRemind is set to false and the row is updated.
        return com.zendarel.remote2.TeamRemindRepository.getInstance().closeRemind(vo.getRemindId()).doOnComplete(() -> {
            vo.setPersonRemind(false);
            AppContext.getInstance().getTeamRemindStore().updateRemindEntity(TeamRemindMapper.INSTANCE.vo2Db(vo));
        });
    }

    @Override
    public Completable finishTeamRemind(TeamRemindVo vo) {
        // The whole vo is sent to cancelRemind.
        return com.zendarel.remote2.TeamRemindRepository.getInstance().cancelRemind(vo).doOnComplete(() -> {
            // Status 2 is written after cancelRemind and status 4 after recallRemind.
            vo.setStatus(2);
            AppContext.getInstance().getTeamRemindStore().updateRemindEntity(TeamRemindMapper.INSTANCE.vo2Db(vo));
        });
    }

    @Override
    public Completable reopenTeamRemind(TeamRemindVo vo) {
        // The whole vo is sent to recallRemind, and status 4 is cached on completion.
        return com.zendarel.remote2.TeamRemindRepository.getInstance().recallRemind(vo).doOnComplete(() -> {
            vo.setStatus(4);
            AppContext.getInstance().getTeamRemindStore().updateRemindEntity(TeamRemindMapper.INSTANCE.vo2Db(vo));
        });
    }

    @Override
    public Completable clearTeamRemindRange(long bizType, long bisId) {
        // The cached row is deleted only after the server delete completes.
        return com.zendarel.remote2.TeamRemindRepository.getInstance().deleteRemind(bizType, bisId).doOnComplete(() -> {
            AppContext.getInstance().getTeamRemindStore().deleteRemindEntity(bizType);
        });
    }

    // Emits the cached copy first, then the server copy.
    @Override
    public Observable<TeamRemindVo> getTeamRemind(long remindId) {
        // The remote load starts only after the local load completes.
        return Observable.concat(loadLocal(remindId), loadRemote(remindId));
    }

    private Observable<TeamRemindVo> loadRemote(long teamId) {
        return com.zendarel.remote2.TeamRemindRepository.getInstance().getRemindDetail(teamId)
                .map((aceVo) -> {
                    TeamRemindVo vo = TeamRemindMapper.INSTANCE.ace2Vo(aceVo);
                    vo.setRemindId(teamId);
                    // replaceRemindEntity writes the full server copy over any cached row for this
                    // id.
                    AppContext.getInstance().getTeamRemindStore().replaceRemindEntity(TeamRemindMapper.INSTANCE.vo2Db(vo));
                    return vo;
                })
                .compose(RxSchedulers.ioToMainTransformer());
    }

    private Observable<TeamRemindVo> loadLocal(long teamId) {
        // Each cached entity is mapped straight to a vo, with no null filter here.
        return AppContext.getInstance().getTeamRemindStore()
                .loadRemindEntity(teamId)
                .map((entity) -> TeamRemindMapper.INSTANCE.db2Vo(entity))
                .compose(RxSchedulers.ioToMainTransformer());
    }

    @Override
    public Completable cancelTeamRemind(TeamRemindVo vo) {
        // Event reminds go through updateRemindDetail with their remind time, which may return a
        // new id. All other reminds go through modifyRemind with the flag true.
        if (vo.isEventRemind()) {
            return com.zendarel.remote2.TeamRemindRepository.getInstance().updateRemindDetail(vo.getRemindId(), TeamRemindMapper.INSTANCE.vo2Ace(vo), vo.getRemindTime())
                    .flatMapCompletable((orgId) -> {
                        // The server may answer with a new id; drop the old cached row
                        if (orgId.longValue() != vo.getRemindId()) {
                            // Example: a vo with id 10 answered with 12 deletes cached row 10,
                            // takes id 12, and the next line writes row 12.
                            AppContext.getInstance().getTeamRemindStore().deleteRemindEntity(vo.getRemindId());
                            vo.setRemindId(orgId);
                        }
                        AppContext.getInstance().getTeamRemindStore().replaceRemindEntity(TeamRemindMapper.INSTANCE.vo2Db(vo));
                        // The returned source completes as soon as it is subscribed, so the result
                        // finishes when updateRemindDetail does.
                        return CompletableObserver::onComplete;
                    });
        }
        return com.zendarel.remote2.TeamRemindRepository.getInstance().modifyRemind(vo.getRemindId(), TeamRemindMapper.INSTANCE.vo2Ace(vo), true).doOnComplete(() -> {
            // A team remind sent at once gets the server time as its send time and status 1 before
            // the row is replaced.
            if (vo.isTeamRemind() && !vo.getIsTimingSend()) {
                vo.setSendTime(AccountManager2.getInstance().getServerTime());
                vo.setStatus(1);
            }
            AppContext.getInstance().getTeamRemindStore().replaceRemindEntity(TeamRemindMapper.INSTANCE.vo2Db(vo));
        });
    }
}
