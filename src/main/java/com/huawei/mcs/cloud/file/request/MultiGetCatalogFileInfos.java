/*
 * The caller sets multiGetInput, and its packed form becomes the request body. onSuccess maps the
 * reply onto MultiGetCatalogInfosOutput with a fresh JsonParser. Failures while parsing are not
 * thrown: result gets IllegalOutputParam with a description, multiGetOutput stays unassigned, and
 * 0 is returned either way.
 */
package com.huawei.mcs.cloud.file.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.file.BaseFileOperation2;
import com.huawei.mcs.cloud.file.data.multigetcatalog.MultiGetCatalogInfoRequest;
import com.huawei.mcs.cloud.file.data.fileinfo.MultiGetCatalogInfosOutput;
import com.huawei.mcs.util.JsonParser;
import com.huawei.tep.utils.Logger;

/**
 * Batch catalog info request that posts to the saes_nd.ICatalog path and parses the JSON reply
 * into MultiGetCatalogInfosOutput.
 */
public class MultiGetCatalogFileInfos extends BaseFileOperation2
{
    /**
     * Must be non-null when the body is built, or IllegalInputParam is thrown.
     */
    public MultiGetCatalogInfoRequest multiGetInput;
    /**
     * Filled only by a successful parse in onSuccess, so it stays null after a failed first parse.
     */
    public MultiGetCatalogInfosOutput multiGetOutput;
    
    public MultiGetCatalogFileInfos(Object userData, McsCallback callback)
    {
        super(userData, callback);
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            
            JsonParser parser = new JsonParser();
            multiGetOutput = parser.parse(
                        MultiGetCatalogInfosOutput.class, mcsResponse);
            Logger.d("MultiGetCatalogFileInfos",
                        "MultiGetCatalogFileInfos parse() output " + multiGetOutput);
        }
        catch (Exception exception)
        {
            // The error code matches the other requests, while the description here is specific to
            // this output type.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to MultiGetCatalogInfosRes failed";
            Logger.e("MultiGetCatalogFileInfos", "parse(), exception = " + exception);
        }
        
        return 0;
    }
    
    @Override
    protected String getRequestBody() throws McsException
    {
        if (multiGetInput == null)
        {
            throw new McsException(McsError.IllegalInputParam, "multiGetCatalogInfosReq is null", 0);
        }
        return multiGetInput.pack();
    }
    
    @Override
    protected String getRequestUrl()
    {
        // Uses the saes_nd.ICatalog path rather than the plain ICatalog path used by CreatCatalog,
        // MgtVirDirInfo and SyncDirFileInfo.
        return "/richlifeApp/devapp/saes_nd.ICatalog";
    }
    
    @Override
    protected int onError()
    {
        return 0;
    }
}
