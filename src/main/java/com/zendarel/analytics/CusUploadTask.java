/*
 * Runnable that builds the custom-event JSON for one event id from the buffer. It passes that JSON
 * to the listener's cusUpload, with the event id as the file name and isReaded as the save flag.
 */
package com.zendarel.analytics;

import android.content.Context;

import com.zendarel.listener.CustomEventUploadListener;

final class CusUploadTask implements Runnable {
    final Context context;
    final boolean extraMapData;
    final CustomEventUploadListener lis;
    final boolean isReaded;
    final String eventId;
    final AnalyticsDataBuffer owner;

    CusUploadTask(AnalyticsDataBuffer store, Context context, boolean extractData,
                   String id, CustomEventUploadListener listener, boolean isReaded) {
        owner = store;
        this.context = context;
        extraMapData = extractData;
        lis = listener;
        this.isReaded = isReaded;
        this.eventId = id;
    }

    @Override
    public final void run() {
        String value = owner.buildCustomJson(this.context, this.extraMapData, this.eventId);
        // An empty string means the id has no data, so only a log line is written.
        if (!"".equals(value)) {
            this.lis.cusUpload(value, this.isReaded, this.eventId);
        } else {
            LogUtil2.logChunks(this.eventId + "无自定义事件上报数据！");
        }
    }
}
