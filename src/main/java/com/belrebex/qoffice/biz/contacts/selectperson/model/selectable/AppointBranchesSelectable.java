package com.belrebex.qoffice.biz.contacts.selectperson.model.selectable;

import java.util.List;

/**
 * The departments a page lists (fragment type 10): their ids in the current organisation, or the
 * single id 0 for the organisation's top level.
 */
public class AppointBranchesSelectable implements Selectable {
    private final String name;
    private final List<Long> departList;

    public AppointBranchesSelectable(String name, List<Long> departList) {
        this.name = name;
        this.departList = departList;
    }

    public List<Long> getDepartList() {
        return departList;
    }

    @Override
    public String getName() {
        return name;
    }
}
