/*
 * AsyncTask that sends a batch of formatted log strings in one RecordOprLogExRequest and reports
 * the outcome to a Callback. RecordPackageQueue uses that outcome to clear its upload flag and
 * mark rows as sent. doInBackground puts the strings into the request's UserBehaviorLogInput.logs
 * and calls send. A success event calls Callback.success and any other event calls fail. An
 * exception while building or sending, or cancelling the task, also calls fail.
 */
package com.chinamobile.mcloud.common.record.core;

import android.os.AsyncTask;

import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.behavior.model.UserBehaviorLogInput;
import com.huawei.mcs.cloud.request.RecordOprLogExRequest;
import com.huawei.tep.utils.Logger;

/**
 * 数据统计上报异步类
 */
public class RecordUpload extends AsyncTask<String, Void, Void> {
    private Callback callback;
    private static final String TAG = "RecordUpload";

    public RecordUpload(Callback callback){
        this.callback = callback;
    }

    @Override
    protected void onCancelled() {
        // Cancelling reports fail, so the queue's upload flag is released rather than left set.
        if (callback != null) {
            callback.fail();
        }
        super.onCancelled();
    }

    interface Callback {
        void success();
        void fail();
    }


    @Override
    protected Void doInBackground(String... params) {
        Logger.d(TAG, "数据统计上报开始");
        try
        {
            RecordOprLogExRequest request = new RecordOprLogExRequest(this, new McsCallback()
            {
                @Override
                public int mcsCallback(Object o, McsRequest request, McsEvent event, McsParam mcsParam)
                {
                    switch (event)
                    {
                    case success:
                        // A success event for any other request type fires neither callback.
                        if (request instanceof RecordOprLogExRequest) {
                            if (callback != null)
                            {
                                callback.success();
                            }
                            Logger.d(TAG, "数据统计上报成功");
                        }
                        break;

                    default:
                        if (callback != null)
                        {
                            callback.fail();
                        }
                        Logger.d(TAG, "数据统计上报失败");
                        break;
                    }

                    return 0;
                }
            });
            request.input = new UserBehaviorLogInput();
            // params holds the array passed to execute, one entry per record.
            request.input.logs = params;
            request.send();
        }
        catch (Exception e)
        {
            if (callback != null)
            {
                callback.fail();
            }
        }
        // The result is always null. The outcome is reported only through the Callback.
        return null;
    }

}
