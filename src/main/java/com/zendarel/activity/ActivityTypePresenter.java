/*
 * Fetches the organisation's activity types and passes them to ActivityTypeView. A failed fetch
 * gives the view no result. Coded errors are shown as messages.
 */
package com.zendarel.activity;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.activity.data.ActivityDataSource;
import com.belrebex.qoffice.biz.activity.data.ActivityRepository;
import com.belrebex.qoffice.biz.activity.model.ActivityTypeVO;

import java.util.List;

public class ActivityTypePresenter extends RequestPresenter<ActivityTypeView> {
    ActivityDataSource activityData = ActivityRepository.getInstance();

    @Override
    public void attachView(ActivityTypeView view) {
        super.attachView(view);
        errorHandler = ErrorHandler.create()
                .withHandler(ErrorHandler::handleCommonError)
                .withCodeHandler((integer, s) -> handleError(integer, s));
    }

    private boolean handleError(Integer integer, String s) {
        getView().showError(s);
        return true;
    }

    public void loadActivityTypes() {
        // Because processError is empty, a failure leaves the view without a showActivityTypes
        // call.
        subscribe(activityData.getOrgActivityTypes(), new ResultCallback<List<ActivityTypeVO>>() {
            @Override
            public void processError(Throwable throwable) {
            }

            @Override
            public void processData(List<ActivityTypeVO> orgActivityTypeVOS) {
                if (getView() != null) {
                    getView().showActivityTypes(orgActivityTypeVOS);
                }
            }
        });
    }
}
