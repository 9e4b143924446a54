/*
 * Loads a filtered page of activities from the repository and hands it to ActivityListView. The
 * view also learns whether more pages exist and whether this page replaces the current list.
 * Errors with a code are shown through the view.
 */
package com.zendarel.activity;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.core.utils.Pair;
import com.belrebex.qoffice.biz.activity.data.ActivityDataSource;
import com.belrebex.qoffice.biz.activity.data.ActivityRepository;
import com.belrebex.qoffice.biz.activity.model.ActivityVO;

import java.util.ArrayList;
import java.util.List;

public class ActivityListPresenter extends RequestPresenter<ActivityListView> {
    ActivityDataSource activityData = ActivityRepository.getInstance();

    @Override
    public void attachView(ActivityListView view) {
        super.attachView(view);
        errorHandler = ErrorHandler.create()
                .withHandler(ErrorHandler::handleCommonError)
                .withCodeHandler((integer, s) -> handleError(integer, s));
    }

    private boolean handleError(Integer integer, String s) {
        getView().showError(s);
        return true;
    }

    public void loadActivities(long lastId, int type, ArrayList<Integer> status, long startTime, long endTime, ArrayList<Integer> otype, ArrayList<Long> startIds, long orgId) {
        // The empty processError means a failed search gives the view no callback at all.
        subscribe(activityData.searchActivities(lastId, type, status, startTime, endTime, otype, startIds, orgId), new ResultCallback<Pair<List<ActivityVO>, Boolean>>() {

            @Override
            public void processError(Throwable t) {
            }

            @Override
            public void processData(Pair<List<ActivityVO>, Boolean> data) {
                if (getView() != null) {
                    // A lastId of 0 marks the first page, so the view is told to replace its data
                    // rather than append.
                    getView().showActivities(data.getFirst(), data.getSecond(), lastId == 0);
                }
            }
        });
    }
}
