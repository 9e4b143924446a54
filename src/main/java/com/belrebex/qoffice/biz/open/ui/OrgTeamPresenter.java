/*
 * Submits a new organization team through TeamApiWrapper and reports the outcome to OrgTeamView.
 * On success the view gets the created id; on failure it gets either a shown message or a team id
 * of -1.
 */
package com.belrebex.qoffice.biz.open.ui;

import com.zendarel.team.TeamApiWrapper;
import com.zendarel.team.TeamClient;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.teamsrv.OrgTeamInfo;

public class OrgTeamPresenter extends RequestPresenter<OrgTeamView> {

    public void submitOrgTeam(OrgTeamInfo xOrgTeamInfo) {
        // A fresh TeamApiWrapper around the shared TeamClient instance is built for each
        // submission.
        subscribe4(new TeamApiWrapper(TeamClient.getInstance())
                        .createOrgTeam(xOrgTeamInfo),
                new ResultCallback<Long>() {
                    @Override
                    public void processData(Long teamId) {
                        getView().onTeamCreated(teamId);
                    }

                    @Override
                    public void processError(Throwable t) {
                        // Only an AceException whose code is -1 shows its own message. Any other
                        // AceException code, and every other throwable, calls onTeamCreated(-1L),
                        // so the view sees -1 instead of an error message.
                        if (t instanceof AceException) {
                            AceException exception = (AceException) t;
                            if (exception.getCode() == -1) {
                                getView().showError(exception.getMessage());
                            } else {
                                getView().onTeamCreated(-1L);
                            }
                        } else {
                            getView().onTeamCreated(-1L);
                        }
                    }
                });
    }
}
