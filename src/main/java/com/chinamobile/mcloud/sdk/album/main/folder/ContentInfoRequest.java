package com.chinamobile.mcloud.sdk.album.main.folder;

import android.content.Context;

import com.chinamobile.mcloud.common.net.BaseFileOperation;
import com.huawei.mcs.cloud.file.data.getcontentinfobytype.GetContentInfoByTypeInput;
import com.huawei.mcs.cloud.file.request.GetContentInfosByType;

/**
 * A page (startNum to endNum, from 1) of the account's backed-up files of one content type (1
 * pictures, 3 videos) from the cloud; the callback gets the finished GetContentInfosByType request.
 */
public class ContentInfoRequest extends BaseFileOperation {
    private final GetContentInfosByType request;

    public ContentInfoRequest(Context context, String phoneNumber, int contentType, int startNum, int endNum,
                              BaseFileCallBack callback) {
        super(context);
        this.callback = callback;
        GetContentInfoByTypeInput input = new GetContentInfoByTypeInput();
        input.msisdn = phoneNumber;
        input.contentType = contentType;
        input.startNumber = startNum;
        input.endNumber = endNum;
        request = new GetContentInfosByType(context, this);
        request.input = input;
    }

    @Override
    public void doRequest() {
        request.send();
    }
}
