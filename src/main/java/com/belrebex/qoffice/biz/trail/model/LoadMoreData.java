package com.belrebex.qoffice.biz.trail.model;

/**
 * A data row of a LoadMoreAdapter list: its view type (not 10001 or 10002, the adapter's footer and empty rows).
 */
public interface LoadMoreData {
    int getViewType();
}
