/*
 * Sends a NewEventInput to the timeline event endpoint and turns the reply into a NewEventOutput.
 * The caller fills input before the request runs. getRequestBody packs input, and onSuccess parses
 * mcsResponse with JsonParser into output. A parsing failure does not throw; it marks the shared
 * result with IllegalOutputParam.
 */
package com.huawei.mcs.cloud.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.CloudMsgRequest;
import com.huawei.mcs.cloud.event.model.NewEventInput;
import com.huawei.mcs.cloud.event.model.NewEventOutput;
import com.huawei.mcs.util.JsonParser;
import com.huawei.tep.utils.Logger;

/**
 * 新事件接口发送请求及解析
 */
public class NewEventRequest extends CloudMsgRequest
{
    /**
     * Must be set before sending, because getRequestBody throws IllegalInputParam when it is null.
     */
    public NewEventInput input;

    /**
     * Assigned in onSuccess, and left unassigned when parsing throws.
     */
    public NewEventOutput output;

    /**
     * 构造方法
     * 
     * @param userTag 用户自定标识
     * @param callback 请求返回回调接口
     */
    public NewEventRequest(Object userTag, McsCallback callback)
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
        try
        {
            JsonParser parser = new JsonParser();
            output = parser.parse(NewEventOutput.class, mcsResponse);
            Logger.i("NewEvent", "parse() success");
        }
        catch (Exception e)
        {
            // The error is recorded on result instead of being rethrown, and the method still
            // returns 0.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to NewEventOutput failed";
            Logger.e("NewEvent", "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected String getRequestUrl()
    {
        return "/richlifeApp/devapp/saes_timeline.IEvent";
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        if (input == null)
        {
            throw new McsException(McsError.IllegalInputParam, "NewEvent pack() input is null.", 0);
        }

        // Any McsException from pack, such as an empty account, propagates to the caller of
        // getRequestBody.
        return input.pack();
    }

}
