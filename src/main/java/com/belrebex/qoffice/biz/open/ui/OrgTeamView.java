/*
 * Receives the new team id from OrgTeamPresenter, which passes -1 for most failures.
 */
package com.belrebex.qoffice.biz.open.ui;

import com.belrebex.base.core.LoadingView;

public interface OrgTeamView extends LoadingView {
    void onTeamCreated(long teamId);
}
