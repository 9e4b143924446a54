/*
 * Request type carrying a PlaceholderContent field; its pack() returns null instead of an XML
 * body.
 */
package com.huawei.mcs.cloud.file.data.multigetcatalog;

import com.huawei.mcs.base.request.McsInput;

public class PlaceholderRequest extends McsInput {
    public PlaceholderContent content;

    @Override
    public String pack() {
        return null;
    }
}
