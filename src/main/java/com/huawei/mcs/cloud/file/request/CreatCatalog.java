/*
 * Builds a catalog-creation request to the ICatalog endpoint. The caller sets input before
 * sending, getRequestBody packs it as the body, and onSuccess reads the JSON reply into output
 * through JsonParser. A parse failure is recorded in result as IllegalOutputParam rather than
 * thrown, so output is left unassigned and callers must check result.mcsError before reading it.
 */
package com.huawei.mcs.cloud.file.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.file.BaseFileOperation2;
import com.huawei.mcs.cloud.file.data.creatcatalog.CreatCatalogInput;
import com.huawei.mcs.cloud.file.data.creatcatalog.CreatCatalogOutput;
import com.huawei.mcs.util.JsonParser;
import com.huawei.tep.utils.Logger;

public class CreatCatalog extends BaseFileOperation2
{
    private static final String TAG = "CopyContentCatalog";
    public int resultCode;
    /**
     * Must be set before the request is sent, because getRequestBody throws IllegalInputParam
     * while it is null.
     */
    public CreatCatalogInput input;
    public CreatCatalogOutput output;
    
    public CreatCatalog(Object userData, McsCallback callback)
    {
        super(userData, callback);
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            JsonParser parser = new JsonParser();
            output = parser.parse(CreatCatalogOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), creatCatalogOutput = " + output);
        }
        catch (Exception exception)
        {
            // Parse errors are reported through result instead of being thrown, and the method
            // still returns 0.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e("test", "parse(), exception = " + exception);
        }
        return 0;
    }
    
    @Override
    protected String getRequestBody() throws McsException
    {
        if (input == null)
        {
            throw new McsException(McsError.IllegalInputParam, "creatCatalogInput is null", 0);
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
        // Returns 0 and leaves result unchanged.
        return 0;
    }
}
