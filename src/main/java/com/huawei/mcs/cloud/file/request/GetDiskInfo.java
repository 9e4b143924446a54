/*
 * Queries disk information for an account from the IUser endpoint and parses the reply with
 * DiskResponseParser into diskInfoOutput. A static subChannel value, shared by every instance, is
 * added as the x-subchannel request header only for instances whose useSubChannel flag is on.
 * requestDiskInfo is a fire-and-forget helper: it builds such an instance for a number, turns the
 * header on, and sends it with a callback that ignores every event. Parse failures are recorded in
 * result rather than thrown.
 */
package com.huawei.mcs.cloud.file.request;

import android.text.TextUtils;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.BaseFileOperation2;
import com.huawei.mcs.cloud.file.data.getdiskinfo.GetDiskInfoRequest;
import com.huawei.mcs.cloud.file.data.getdiskinfo.DiskResponse;
import com.huawei.mcs.cloud.parser.DiskResponseParser;
import com.huawei.tep.utils.Logger;

public class GetDiskInfo extends BaseFileOperation2
{
    /**
     * Shared by all instances and set through setSubChannel. While it is empty, requestDiskInfo
     * returns without sending anything.
     */
    private static String subChannel = "";
    
    public DiskResponse diskInfoOutput;
    public GetDiskInfoRequest diskInfoInput;
    
    /**
     * Per-instance switch that is off by default, so plain instances send no x-subchannel header.
     */
    private boolean useSubChannel = false;
    
    public GetDiskInfo(Object userData, McsCallback callback)
    {
        super(userData, callback);
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            DiskResponseParser parser = new DiskResponseParser();
            diskInfoOutput = parser.parseDiskResponse(mcsResponse);
            Logger.d("GetDiskInfo", "parse(),  getDiskInfoOutput=" + diskInfoOutput);
        }
        catch (Exception exception)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e("GetDiskInfo", "parse(), exception = " + exception);
        }
        return 0;
    }
    
    @Override
    protected String getRequestBody() throws McsException
    {
        // diskInfoInput must be set before sending, and null gives IllegalInputParam.
        if (diskInfoInput == null)
        {
            throw new McsException(McsError.IllegalInputParam, "GetDiskInfo pack() input is null.", 0);
        }
        return diskInfoInput.pack();
    }
    
    @Override
    protected void setRequestHead() throws McsException
    {
        // Base headers are built first, and then the extra header is added to the same
        // mRequestHeadMap.
        super.setRequestHead();
        if (useSubChannel)
        {
            mRequestHeadMap.put("x-subchannel", subChannel);
        }
    }
    
    /**
     * The value is static and is read whenever setRequestHead runs, so a change affects any header
     * built afterwards by any instance with useSubChannel on.
     */
    public static void setSubChannel(String subChannel)
    {
        GetDiskInfo.subChannel = subChannel;
    }
    
    public void setUseSubChannel(boolean useSubChannel)
    {
        this.useSubChannel = useSubChannel;
    }
    
    public static void requestDiskInfo(String backupNum)
    {
        // Returns silently when either the number or the shared subChannel is null or empty, for
        // example before setSubChannel has been called.
        if (TextUtils.isEmpty(backupNum)
                    || TextUtils.isEmpty(subChannel))
        {
            return;
        }
        
        try
        {
            // The callback returns 0 for every event, so the reply and any error never reach the
            // caller of requestDiskInfo.
            GetDiskInfo request = new GetDiskInfo("", new McsCallback()
            {
                @Override
                public int mcsCallback(Object userData, McsRequest req, McsEvent event,
                            McsParam param)
                {
                    return 0;
                }
            });
            request.setUseSubChannel(true);
            
            GetDiskInfoRequest input = new GetDiskInfoRequest();
            input.msisdn = backupNum;
            
            request.diskInfoInput = input;
            
            // 发送请求
            request.send();
        }
        catch (Throwable e)
        {
            // Any Throwable from building or sending is only printed, so callers get no failure
            // signal.
            e.printStackTrace();
        }
    }

	@Override
	protected String getRequestUrl() {
		return "/richlifeApp/devapp/IUser";
	}

	@Override
	protected int onError() {
		return 0;
	}
    
}
