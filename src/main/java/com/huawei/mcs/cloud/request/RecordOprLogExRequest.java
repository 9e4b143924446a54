/*
 * Sends a UserBehaviorLogInput to the log endpoint. The reply body is not read, since both result
 * hooks return 0 without touching it.
 */
package com.huawei.mcs.cloud.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.CloudMsgRequest;
import com.huawei.mcs.cloud.behavior.model.UserBehaviorLogInput;

/**
 * 记录用户行为日志请求
 */
public class RecordOprLogExRequest extends CloudMsgRequest
{
    /**
     * Must be set before sending. getRequestBody throws IllegalInputParam when it is null, and
     * pack throws the same error when its logs are empty.
     */
    public UserBehaviorLogInput input;

    /**
     * 构造方法
     * 
     * @param userTag 用户自定标识
     * @param callback 请求返回回调接口
     */
    public RecordOprLogExRequest(Object userTag, McsCallback callback)
    {
        super(userTag, callback);
    }

    @Override
    protected int onError()
    {
        return 0;
    }

    @Override
    protected int onSuccess()
    {
        return 0;
    }

    @Override
    protected String getRequestUrl()
    {
        return "/richlifeApp/devapp/ILog";
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        if (input == null)
        {
            throw new McsException(McsError.IllegalInputParam, "RecordOprLogEx pack() input is null.", 0);
        }

        // The packed body carries its own XML declaration, produced by UserBehaviorLogInput.pack.
        return input.pack();
    }

}
