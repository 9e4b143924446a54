package com.belrebex.qoffice.biz.trail.presenter;

import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.utils.RxSchedulers;
import com.zendarel.trail.TrailSyncManager;

/**
 * Loads the running track's record (the latest stored one) for TrailActivity when it reopens while
 * the track service runs.
 */
public class TrailPresenter extends BasePresenter<TrailView> {

    public void loadTrailRecord() {
        disposables.add(TrailSyncManager.getInstance().getLatestRecord()
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(trailRecord -> {
                    if (getView() != null) {
                        getView().onTrailRecordLoaded(trailRecord);
                    }
                }, throwable -> {
                    if (getView() != null) {
                        getView().showError(throwable.getMessage());
                    }
                }));
    }
}
