package com.huawei.mcs.cloud.file.factory;

import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.file.FileCallback;
import com.huawei.mcs.cloud.file.operation.FileInfoOperation;

public class FileOperationFactory {
    /**
     * 创建文件信息操作
     * 
     * @param tag
     *        操作tag
     * @param callback
     *        操作回调
     * @param fileIds
     *        文件ID列表
     * @param shouldGetLinkId
     *        传给操作的标志
     * @return 操作请求
     */
    public static McsOperation create(Object tag, FileCallback callback,
            String[] fileIds, boolean shouldGetLinkId) {
        // Every call builds a new FileInfoOperation. fileIds is passed through unchecked, so null
        // or empty arrays reach the operation unchanged.
        return new FileInfoOperation(tag, callback, fileIds, shouldGetLinkId);
    }
}
