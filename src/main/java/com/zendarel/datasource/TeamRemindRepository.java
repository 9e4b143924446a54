/*
 * Declares the reactive contract for team reminders: load one by id, save one for a Long result,
 * update, delete, finish, reopen or cancel it, and clear a start-to-end range.
 */
package com.zendarel.datasource;

import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

public interface TeamRemindRepository {

    Observable<TeamRemindVo> getTeamRemind(long remindId);

    Observable<Long> saveTeamRemind(TeamRemindVo vo);

    Completable updateTeamRemind(TeamRemindVo vo);

    Completable deleteTeamRemind(TeamRemindVo vo);

    Completable finishTeamRemind(TeamRemindVo vo);

    Completable reopenTeamRemind(TeamRemindVo vo);

    Completable cancelTeamRemind(TeamRemindVo vo);

    Completable clearTeamRemindRange(long start, long end);

}
