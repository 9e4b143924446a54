/*
 * Holds a single FilePayload reference and has no behaviour.
 */
package com.huawei.mcs.cloud.file.data.holder;

public class FileHolder {
    public FilePayload payload;
}
