/*
 * Base for transfer tasks: the shared node plus cancel and pause.
 */
package com.huawei.mcs.cloud.trans.task.executor;

import com.huawei.mcs.cloud.trans.node.TransNode;

public abstract class TransTask {

    public TransNode node;

    public abstract void cancel();

    public abstract void pause();
}
