package com.huawei.mcs.cloud.file.data.getcontentinfobytype;

import com.huawei.mcs.cloud.file.data.getdisk.GetDiskResult;

/**
 * The answer to a listing of the account's files of one content type.
 */
public class GetContentInfoByTypeOutput {
    public int resultCode;

    public GetDiskResult getDiskResult;
}
