package com.huawei.mcs.cloud.file.data;

import java.io.Serializable;
import java.util.List;

/**
 * The tags of a cloud file.
 */
public class ContentTagList implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<ContentTag> list;
}
