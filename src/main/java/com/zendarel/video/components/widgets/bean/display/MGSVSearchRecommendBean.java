/*
 * Keeps the recommended programs as a list of MGSVOpenSearchResultBean that is created empty with
 * the object. addData appends to it, and getData returns that live list, never null.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

/**
 * Programs recommended with a search.
 */
public class MGSVSearchRecommendBean {
    private List<MGSVOpenSearchResultBean> data = new ArrayList<>();

    public List<MGSVOpenSearchResultBean> getData() {
        return data;
    }

    public void addData(MGSVOpenSearchResultBean item) {
        data.add(item);
    }
}
