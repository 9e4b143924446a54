/*
 * Holds the group list of a display page in a list created at construction, so getGroups never
 * returns null and each addGroup appends to it.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of a display page.
 */
public class MGSVGroupBean {
    private List<MGSVGroupItemBean> group = new ArrayList<>();

    /**
     * Returns the live list, so a caller that adds to or clears it changes this bean directly.
     */
    public List<MGSVGroupItemBean> getGroups() {
        return group;
    }

    public void addGroup(MGSVGroupItemBean item) {
        group.add(item);
    }
}
