/*
 * Requests content entries of a given type from the IContent endpoint. getRequestBody first runs
 * checkInput, then puts an XML declaration in front of the packed input. onSuccess parses the
 * reply with a new ContentInfoByTypeParser into output. Parse exceptions are caught and stored in
 * result as IllegalOutputParam, so output is left unassigned on failure and the method still
 * returns 0.
 */
package com.huawei.mcs.cloud.file.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.file.BaseFileOperation2;
import com.huawei.mcs.cloud.file.data.getcontentinfobytype.GetContentInfoByTypeInput;
import com.huawei.mcs.cloud.file.data.getcontentinfobytype.GetContentInfoByTypeOutput;
import com.huawei.mcs.cloud.parser.ContentInfoByTypeParser;
import com.huawei.tep.utils.Logger;

public class GetContentInfosByType extends BaseFileOperation2
{
    public static final String TAG = "GetContentInfosByType";
    public GetContentInfoByTypeOutput output;
    public GetContentInfoByTypeInput input;
    
    public GetContentInfosByType(Object userData, McsCallback callback)
    {
        super(userData, callback);
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            ContentInfoByTypeParser parser = new ContentInfoByTypeParser();
            output = parser.parseContentInfoByType(mcsResponse);
        }
        catch (Exception exception)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + exception);
        }
        return 0;
    }
    
    @Override
    protected String getRequestBody() throws McsException
    {
        // checkInput has to run before input.pack(). Without it, a null input would fail with a
        // NullPointerException instead of an McsException carrying IllegalInputParam.
        checkInput();
        StringBuffer buffer = new StringBuffer();
        // The declaration is written first so the body is a complete UTF-8 XML document: the
        // declaration followed directly by the packed element.
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append(input.pack());
        return buffer.toString();
    }
    
    /**
     * Throws IllegalInputParam when input is null and returns quietly otherwise.
     */
    private void checkInput() throws McsException
    {
        String str = "getContentInfoByTypeInput is null";
        if (input == null)
        {
            throw new McsException(McsError.IllegalInputParam, str, 0);
        }
    }
    
    @Override
    protected String getRequestUrl()
    {
        return "/richlifeApp/devapp/IContent";
    }
    
    @Override
    protected int onError()
    {
        return 0;
    }
    
}
