package com.huawei.mcs.cloud.trans;

import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.node.TransNode;

/**
 * Hears the events of a transfer (upload, download), with its transfer nodes.
 */
public interface TransCallback {
    int transCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, TransNode[] nodes);
}
