package com.chinamobile.mcloud.common.module.xrv.adapter;

/**
 * Tells a CommonAdapter which row layout an item takes.
 */
public interface MultiItemTypeSupport<T> {
    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);
}
