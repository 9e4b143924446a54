/*
 * Holds a list of NewContent entries and a separate length count, which toString prints together.
 */
package com.huawei.mcs.cloud.trans.pcupload;

import com.huawei.mcs.cloud.trans.data.NewContent;

import java.util.List;

public class NewContentList {
    public int length;
    public List<NewContent> contentList;

    @Override
    public String toString() {
        return "NewContentList [length=" + length + ", list=" + contentList + "]";
    }

}
