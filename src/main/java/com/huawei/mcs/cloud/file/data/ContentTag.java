package com.huawei.mcs.cloud.file.data;

import java.io.Serializable;

/**
 * A tag of a cloud file.
 */
public class ContentTag implements Serializable {
    private static final long serialVersionUID = 1L;

    public String value;
}
