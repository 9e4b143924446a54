/*
 * Callback pair for a video info request: one method receives the VideoInfoBean on success, the
 * other a failure message string.
 */
package com.zendarel.video.components.videoInterface;

import com.zendarel.video.components.bean.VideoInfoBean;

public interface VideoInfoActionCallback {
    //callback success
    void onGetActionSuccess(VideoInfoBean mVideoInfoBean);

    //callback fail
    void onGetActionFailed(String fail);
}
