package com.chinamobile.mcloud.sdk.album.main.folder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.common.net.BaseFileOperation;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.huawei.mcs.cloud.file.request.CreatCatalog;
import com.huawei.mcs.cloud.parser.NewFolderCatalog;
import com.huawei.mcs.cloud.parser.NewFolderCatalogBean;

public class FolderCreator implements BaseFileOperation.BaseFileCallBack {

    private static String ownFolderPath = "";
    private Context context;

    public FolderCreator(Context context) {
        this.context = context;
    }

    public void createFolder(String userNumber, String parentCatalogID, String name, int type, String path) {
        CreateFolderRequest request = new CreateFolderRequest(context, userNumber, parentCatalogID, name, type, path, this);
        request.doRequest();
    }

    public void createFolder(String userNumber, String parentCatalogID, String name, int type, String path,
                             BaseFileOperation.BaseFileCallBack folderCallback) {
        CreateFolderRequest request = new CreateFolderRequest(context, userNumber, parentCatalogID, name, type, path, folderCallback);
        request.doRequest();
    }

    @Override
    public void onSuccess(Object baseResult) {
        Log.d("devlog","success"+baseResult);
        if (baseResult == null) {
            return;
        }
        CreatCatalog result = (CreatCatalog) baseResult;
        String xmlResponse = result.mcsResponse;
        NewFolderCatalogBean catalog = new NewFolderCatalog().parseXmlString(xmlResponse);
        if (catalog == null) {
            return;
        }

        createFolder(MCloudSDK.getPhoneNumber(),catalog.catalogID,"",0,catalog.path,new ImageFolderCallback());
        createFolder(MCloudSDK.getPhoneNumber(),catalog.catalogID,"",0,catalog.path,new VideoFolderCallback());
    }

    public class ImageFolderCallback implements BaseFileOperation.BaseFileCallBack {

        @Override
        public void onSuccess(Object baseResult) {
            if (baseResult == null) {
                return;
            }
            CreatCatalog result = (CreatCatalog) baseResult;
            String xmlResponse = result.mcsResponse;
            NewFolderCatalogBean catalog = new NewFolderCatalog().parseXmlString(xmlResponse);
            if(catalog == null || TextUtils.isEmpty(catalog.path)){
                return;
            }
            Preferences.getInstance(context.getApplicationContext()).putRemoteImageFolderPath(catalog.catalogID);
        }

        @Override
        public void onError(Object errorResult) {

        }

        @Override
        public void onWeakNetError(Object errorResult) {

        }
    }

    public class VideoFolderCallback implements BaseFileOperation.BaseFileCallBack{

        @Override
        public void onSuccess(Object baseResult) {
            if (baseResult == null) {
                return;
            }
            CreatCatalog result = (CreatCatalog) baseResult;
            String xmlResponse = result.mcsResponse;
            NewFolderCatalogBean catalog = new NewFolderCatalog().parseXmlString(xmlResponse);
            if(catalog == null || TextUtils.isEmpty(catalog.path)){
                return;
            }
            Preferences.getInstance(context.getApplicationContext()).putRemoteVideoFolderPath(catalog.catalogID);

        }

        @Override
        public void onError(Object errorResult) {

        }

        @Override
        public void onWeakNetError(Object errorResult) {

        }
    }

    @Override
    public void onWeakNetError(Object errorResult) {
        Log.d("devlog",errorResult.toString());
    }

    @Override
    public void onError(Object errorResult) {
        if(errorResult == null){
            return;
        }
        Log.d("devlog","error"+errorResult.toString());
    }

}
