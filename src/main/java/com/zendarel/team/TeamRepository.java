package com.zendarel.team;

import com.belrebex.base.R;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.component.AppContext;
import com.zendarel.repo.RepoProvider;

import io.reactivex.Observable;

/**
 * Organisation (team) operations as Rx calls over TeamService.
 */
public class TeamRepository {
    private final TeamService service;

    public TeamRepository(TeamService service) {
        this.service = service;
    }

    /**
     * Dissolves the organisation; emits its id once the contacts sync has taken it out of the stored
     * organisations (a failed sync is printed and dropped), or fails with the server's code, a wrong
     * password (308) worded as the login's error table words it.
     */
    public Observable<Long> dissolveTeam(long orgId, String password) {
        return Observable.fromCallable(() -> {
            int code = service.dissolveTeam(orgId, password);
            if (code != 0) {
                throw new AceException(code, code == 308 ? AppContext.application().getString(R.string.LOGIN_PWD_ERROR) : null);
            }
            try {
                RepoProvider.getInstance().getContactGroupRepo().syncContacts(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return orgId;
        });
    }
}
