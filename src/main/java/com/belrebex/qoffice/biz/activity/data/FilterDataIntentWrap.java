package com.belrebex.qoffice.biz.activity.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Carries the activity filters (sponsor, time, status, type) to the filter screen and back. */
public class FilterDataIntentWrap implements Serializable {
    private List<ActivityFilterData> dataList;

    public FilterDataIntentWrap(List<ActivityFilterData> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }

    public List<ActivityFilterData> getDataList() {
        return dataList;
    }
}
