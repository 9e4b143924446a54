package com.huawei.mcs.base;

import com.huawei.mcs.base.operation.McsOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * The long-lived operations of the SDK (the singletons an app resumes, such as the message restore),
 * registered once when they are made.
 */
public final class McsTask {
    private static final List<McsOperation> OPERATIONS = new ArrayList<McsOperation>();

    private McsTask() {
    }

    public static synchronized void append(McsOperation operation) {
        if (!OPERATIONS.contains(operation)) {
            OPERATIONS.add(operation);
        }
    }
}
