/*
 * Requests directory and file information for syncing from the ICatalog endpoint. getRequestBody
 * checks syncDirInput, puts a UTF-8 XML declaration in front of its packed XML, and logs the full
 * body before returning it. onSuccess creates a new SyncDirFileInfoOutput and has it parse itself
 * from a byte stream of the reply, with parse errors recorded in result.
 */
package com.huawei.mcs.cloud.file.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.file.BaseFileOperation2;
import com.huawei.mcs.cloud.file.data.syncdirfileinfo.SyncDirFileInfoOutput;
import com.huawei.mcs.cloud.file.data.syncdirfileinfo.SyncDirFileInfoReq;
import com.huawei.tep.utils.Logger;

import java.io.ByteArrayInputStream;

public class SyncDirFileInfo extends BaseFileOperation2
{
    public SyncDirFileInfoReq syncDirInput;
    
    public SyncDirFileInfoOutput syncDirOutput;
    
    public SyncDirFileInfo(Object userData, McsCallback callback)
    {
        super(userData, callback);
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            // The output object is assigned before parsing starts, so after an exception
            // syncDirOutput is non-null but may be only partly filled. Callers should check
            // result.mcsError first.
            syncDirOutput = new SyncDirFileInfoOutput();
            // getBytes() with no argument uses the platform default charset to turn the reply
            // string into the bytes the stream serves.
            ByteArrayInputStream input = new ByteArrayInputStream(
                                                                  mcsResponse.getBytes());
            syncDirOutput.parse(input);
        }
        catch (Exception exception)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            // The exception is passed as a separate argument to the logger instead of being joined
            // into the message text.
            Logger.e("SyncDirFileInfo", "parse(), exception", exception);
        }
        return 0;
        
    }
    
    @Override
    protected String getRequestBody() throws McsException
    {
        if (syncDirInput == null)
        {
            // A null request object is rejected here, before any body text is built.
            throw new McsException(McsError.IllegalInputParam, "syncDirFileInfoReq is null", 0);
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append(syncDirInput.pack());
        Logger.d("SyncDirFileInfo", "parse(), syncDirFileInfoReq = " + buffer.toString());
        return buffer.toString();
    }
    
    @Override
    protected String getRequestUrl()
    {
        return "/richlifeApp/devapp/ICatalog";
    }
    
    @Override
    protected int onError()
    {
        return 0;
    }
    
}
