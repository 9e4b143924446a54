/*
 * Fetches the industry list through TeamApiWrapper and passes it to the attached IndustryView. The
 * static cachedIndustries field keeps the last successful result across presenter instances, so a
 * later failed load can show that list again instead of an error message.
 */
package com.belrebex.qoffice.biz.open.ui;

import com.zendarel.team.TeamApiWrapper;
import com.zendarel.team.TeamClient;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.protocol.teamsrv.PIndustry;

import java.util.List;

public class IndustryPresenter extends RequestPresenter<IndustryView> {

    private TeamApiWrapper industryApi = new TeamApiWrapper(TeamClient.getInstance());

    // Last successfully loaded list, shown again when a later load fails
    static List<PIndustry> cachedIndustries;

    public void loadIndustries() {
        subscribe4(industryApi.getIndustries(), new ResultCallback<List<PIndustry>>() {
            @Override
            public void processData(List<PIndustry> industries) {
                cachedIndustries = industries;
                getView().showIndustries(industries);
            }

            @Override
            public void processError(Throwable t) {
                // Only a null cache leads to the error message; any earlier successful result is
                // shown again, even an empty list.
                if (cachedIndustries != null) {
                    getView().showIndustries(cachedIndustries);
                } else {
                    getView().showError("加载行业失败，请检查网络后重试");
                }
            }
        });
    }
}
