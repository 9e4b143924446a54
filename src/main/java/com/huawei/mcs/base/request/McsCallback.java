package com.huawei.mcs.base.request;

import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;

/**
 * Hears the events of a request.
 */
public interface McsCallback {
    int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param);
}
