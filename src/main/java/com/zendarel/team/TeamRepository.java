package com.zendarel.team;

import com.belrebex.base.core.exception.AceException;

import io.reactivex.Observable;

/**
 * Organisation (team) operations as Rx calls over TeamService.
 */
public class TeamRepository {
    private final TeamService service;

    public TeamRepository(TeamService service) {
        this.service = service;
    }

    /** Dissolves the organisation; emits its id, or fails with the server's code. */
    public Observable<Long> dissolveTeam(long orgId, String password) {
        return Observable.fromCallable(() -> {
            int code = service.dissolveTeam(orgId, password);
            if (code != 0) {
                throw new AceException(code);
            }
            return orgId;
        });
    }
}
