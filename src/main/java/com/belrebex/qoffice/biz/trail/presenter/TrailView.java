package com.belrebex.qoffice.biz.trail.presenter;

import com.belrebex.qoffice.biz.trail.model.TrailRecord;

/**
 * The track screen as TrailPresenter sees it: the running track's record once loaded, or an error.
 */
public interface TrailView {
    void onTrailRecordLoaded(TrailRecord trailRecord);

    void showError(String message);
}
