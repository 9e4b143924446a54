package com.zendarel.team;

import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.teamsrv.OrgTeamInfo;
import com.belrebex.protocol.teamsrv.PIndustry;
import com.zendarel.holder.LongHolder2;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The new organisation's calls (TeamClient) as Rx calls: each runs the blocking call when subscribed, needs a
 * network connection, and fails with the server's code as an AceException.
 */
public class TeamApiWrapper extends NetworkChecker {
    private final TeamClient client;

    public TeamApiWrapper(TeamClient client) {
        this.client = client;
    }

    public Observable<List<PIndustry>> getIndustries() {
        return Observable.create(e -> {
            if (isThereInternetConnection(e)) {
                ArrayList<PIndustry> industries = new ArrayList<>();
                int code = client.getIndustries(industries);
                if (code == 0) {
                    e.onNext(industries);
                    e.onComplete();
                } else {
                    e.onError(new AceException(code));
                }
            }
        });
    }

    /** Emits the new organisation's id. */
    public Observable<Long> createOrgTeam(OrgTeamInfo info) {
        return Observable.create(e -> {
            if (isThereInternetConnection(e)) {
                LongHolder2 teamId = new LongHolder2();
                int code = client.createOrgTeam(info, teamId);
                if (code == 0) {
                    e.onNext(teamId.value);
                    e.onComplete();
                } else {
                    e.onError(new AceException(code));
                }
            }
        });
    }
}
