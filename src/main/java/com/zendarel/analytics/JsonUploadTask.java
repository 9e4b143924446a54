/*
 * Runnable that builds the common event JSON from the buffer. Unless the JSON is empty, it hands
 * it to the listener's uploadJson with isReaded as the save flag.
 */
package com.zendarel.analytics;

import android.content.Context;

import com.zendarel.listener.UploadListener;

final class JsonUploadTask implements Runnable {
    final Context context;
    final boolean extraMapData;
    final UploadListener lis;
    final boolean isReaded;
    final AnalyticsDataBuffer owner;

    JsonUploadTask(AnalyticsDataBuffer store, Context context, boolean extractData,
                   UploadListener listener, boolean isReaded) {
        owner = store;
        this.context = context;
        extraMapData = extractData;
        lis = listener;
        this.isReaded = isReaded;
    }

    @Override
    public final void run() {
        String value = owner.buildJsonString(this.context, this.extraMapData);
        LogUtil2.logChunks("getJsonData value=" + value);
        // Empty output means there is nothing to upload, so only a log line is written.
        if (!"".equals(value)) {
            this.lis.uploadJson(value, this.isReaded);
        } else {
            LogUtil2.logChunks("无通用事件上报数据！");
        }
    }
}
