/*
 * Sends a virtual-directory management request to the ICatalog endpoint. The caller sets input,
 * getRequestBody packs it with no XML declaration, and onSuccess parses the reply through a
 * VirDirParser instance into output. Exceptions from parsing become an IllegalOutputParam entry in
 * result, output is left unassigned, and 0 is still returned.
 */
package com.huawei.mcs.cloud.file.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.file.BaseFileOperation2;
import com.huawei.mcs.cloud.file.data.mgtvirdirinfo.MgtVirDirInput;
import com.huawei.mcs.cloud.file.data.mgtvirdirinfo.MgtVirDirOutput;
import com.huawei.mcs.cloud.parser.VirDirParser;
import com.huawei.tep.utils.Logger;

public class MgtVirDirInfo extends BaseFileOperation2
{
    private static final String TAG = "MgtVirDirInfo";
    /**
     * Required before sending, because a null value makes getRequestBody throw IllegalInputParam.
     */
    public MgtVirDirInput input;
    public MgtVirDirOutput output;
    
    public MgtVirDirInfo(Object userData, McsCallback callback)
    {
        super(userData, callback);
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            VirDirParser parser = new VirDirParser();
            output = parser.parse(mcsResponse);
            Logger.d(TAG, "parse(), mgtVirDirOutput = " + output);
        }
        catch (Exception exception)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + exception.toString());
        }
        // Returns 0 whether parsing succeeded or not, so the outcome is only visible through
        // result and output.
        return 0;
    }
    
    @Override
    protected String getRequestBody() throws McsException
    {
        if (input == null)
        {
            throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() mgtVirDirInput is null.", 0);
        }
        
        return input.pack();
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
