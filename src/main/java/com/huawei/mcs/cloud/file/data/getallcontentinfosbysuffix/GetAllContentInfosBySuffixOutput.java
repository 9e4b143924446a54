package com.huawei.mcs.cloud.file.data.getallcontentinfosbysuffix;

import com.huawei.mcs.cloud.file.data.getdisk.GetDiskResult;

/**
 * The answer to a listing of the files of some kinds in a folder.
 */
public class GetAllContentInfosBySuffixOutput {
    public GetDiskResult getDiskResult;
}
