/*
 * Requests content entries filtered by file suffix from the IContent endpoint. The caller fills
 * input, getRequestBody packs it into the body, and onSuccess passes the raw reply to the static
 * AllContentInfosParser.parseAllContentInfos to fill output. Any exception during parsing is
 * caught and stored in result as IllegalOutputParam, leaving output unassigned, so callers check
 * result before reading output.
 */
package com.huawei.mcs.cloud.file.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.file.BaseFileOperation2;
import com.huawei.mcs.cloud.file.data.getallcontentinfosbysuffix.GetAllContentInfosBySuffixInput;
import com.huawei.mcs.cloud.file.data.getallcontentinfosbysuffix.GetAllContentInfosBySuffixOutput;
import com.huawei.mcs.cloud.parser.AllContentInfosParser;
import com.huawei.tep.utils.Logger;

public class GetAllContentInfosBySuffix extends BaseFileOperation2
{
    private static final String TAG = "GetAllContentInfosBySuffix";
    /**
     * Required: getRequestBody throws IllegalInputParam while this is still null.
     */
    public GetAllContentInfosBySuffixInput input;
    public GetAllContentInfosBySuffixOutput output;
    
    public GetAllContentInfosBySuffix(Object userData, McsCallback callback)
    {
        super(userData, callback);
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            // Static parser call, so unlike the other requests no parser instance is created here.
            output = AllContentInfosParser.parseAllContentInfos(mcsResponse);
            Logger.d(TAG, "parse(), copyContentCatalogOutput = " + output);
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
        String str = "getAllContentInfosBySuffixInput is null";
        if (input == null)
        {
            throw new McsException(McsError.IllegalInputParam, str, 0);
        }
        
        // The packed input is sent as it is, with no XML declaration in front, unlike
        // GetContentInfosByType.
        return input.pack();
    }
    
    @Override
    protected String getRequestUrl()
    {
        return "/richlifeApp/devapp/IContent";
    }
    
    @Override
    protected int onError()
    {
        // Returns 0 and leaves result unchanged.
        return 0;
    }
}
