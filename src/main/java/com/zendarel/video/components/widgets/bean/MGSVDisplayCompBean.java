/*
 * Holds one display component's ID, name, paging counts and content items. The items are appended
 * one at a time.
 */
package com.zendarel.video.components.widgets.bean;

import java.util.ArrayList;
import java.util.List;

import java.util.ArrayList;
import java.util.List;

/**
 * A component of a display page and the content it shows.
 */
public class MGSVDisplayCompBean {
    private List<MGSVDisplayCompDataBean> compData = new ArrayList<>();
    private String id;
    private String name;
    private int totalCount;
    private int totalPage;

    /**
     * Returns the live compData list, so changes made through it affect this bean.
     */
    public List<MGSVDisplayCompDataBean> getData() {
        return compData;
    }

    public void addCompData(MGSVDisplayCompDataBean item) {
        compData.add(item);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * totalCount and totalPage are stored as given. Neither is derived from the other or from the
     * size of compData.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
