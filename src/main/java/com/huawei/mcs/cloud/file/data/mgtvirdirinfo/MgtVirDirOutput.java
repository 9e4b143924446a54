package com.huawei.mcs.cloud.file.data.mgtvirdirinfo;

/**
 * The answer to a change of a virtual folder.
 */
public class MgtVirDirOutput {
    public int resultCode;
}
