package com.huawei.mcs.cloud.file.data.multigetcatalog;

/**
 * The content a PlaceholderRequest carries; nothing reads its members.
 */
public class PlaceholderContent {
}
