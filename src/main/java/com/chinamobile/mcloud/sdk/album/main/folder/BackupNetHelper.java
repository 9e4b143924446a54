/*
 * Requests one range of backed-up file entries of a type from the cloud file service and relays
 * the outcome to a NetCallback on the main thread. A reply with data becomes onSuccess2 with the
 * server total and the list. A reply without a content list becomes onSuccess2 with count 0 and a
 * null list. Weak-network errors and other errors both become onFailure.
 */
package com.chinamobile.mcloud.sdk.album.main.folder;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.common.net.BaseFileOperation;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.cloud.file.data.getcontentinfobytype.GetContentInfoByTypeInput;
import com.huawei.mcs.cloud.file.data.getcontentinfobytype.GetContentInfoByTypeOutput;
import com.huawei.mcs.cloud.file.request.GetContentInfosByType;
import com.huawei.tep.utils.Logger;

import java.util.List;

public class BackupNetHelper implements BaseFileOperation.BaseFileCallBack {
    private static final String TAG = "AlbumBackupNetRequestHelper";
    Context context;
    NetCallback callback;
    /**
     * Main-looper handler through which all NetCallback calls are posted.
     */
    private Handler handler;

    public BackupNetHelper(@NonNull Context context, @NonNull NetCallback callback) {
        this.context = context;
        this.callback = callback;
        handler = new Handler(context.getMainLooper());
    }

    /**
     * 请求网络数据。
     *
     * @param startNum 指定请求开始的序号
     * @param endNum   指定请求结束的序号
     */
    public void requestBackupFiles(String phoneNumber, int contentType, int startNum, int endNum) {
        // Without a phone number the user sees a login-expired toast, and the request ends as an
        // error that reaches the callback as onFailure. Otherwise a ContentInfoRequest is built
        // with the range and this object as callback, then started.
        if (phoneNumber == null) {
            ToastUtil.showDefaultToast(context, "登录信息失效，请重新登录");
            onError(null);
            return;
        }
        ContentInfoRequest request = new ContentInfoRequest(context, phoneNumber, contentType, startNum, endNum, this);
        request.doRequest();
    }

    /**
     * Output of any other type is ignored. The contentType passed on is read from the request's
     * own input, so it belongs to the range that was requested.
     */
    @Override
    public void onSuccess(Object output) {
        if (output == null || !(output instanceof GetContentInfosByType)) return;
        GetContentInfosByType request = (GetContentInfosByType) output;
        final GetContentInfoByTypeOutput result = request.output;
        final GetContentInfoByTypeInput input = request.input;
        // The manager treats this null list as all data fetched.
        if (result.getDiskResult.contentList == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess2(0, input.contentType, null);
                }
            });
            return;
        }
        //服务器的总数
        final int nodeCount = result.getDiskResult.nodeCount;
        final List<ContentInfo> list = result.getDiskResult.contentList.list;
        Logger.i(TAG, "result contentType:" + input.contentType + "   request result list size:" + list.size() + "   nodeCount 服务器总数:" + nodeCount);
        if (callback != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess2(nodeCount, input.contentType, list);
                }
            });
    }

    /**
     * Handled exactly like onError.
     */
    @Override
    public void onWeakNetError(Object result) {
        Logger.i(TAG, "onWeakNetError");
        if (callback != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure();
                }
            });
    }

    @Override
    public void onError(Object result) {
        Logger.i(TAG, "onError");

        if (callback != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure();
                }
            });
    }

    public interface NetCallback {
        void onSuccess2(int count, int contentType, List<ContentInfo> list);

        void onFailure();
    }
}
