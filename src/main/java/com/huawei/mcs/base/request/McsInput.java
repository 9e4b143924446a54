package com.huawei.mcs.base.request;

import com.huawei.mcs.base.constant.McsException;

/**
 * The input of a request, packed into its XML body.
 */
public abstract class McsInput {
    public abstract String pack() throws McsException;
}
