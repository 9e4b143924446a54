package com.huawei.mcs.cloud.file.data.multigetcatalog;

import com.huawei.mcs.base.request.McsRequest;

public class PlaceholderRequest extends McsRequest {
    public PlaceholderContent content;

    @Override
    public String pack() {
        return null;
    }
}
