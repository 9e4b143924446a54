package com.belrebex.qoffice.biz.contacts.selectperson.model;

import java.util.List;

/**
 * One page of the select-person screen. fragmentType: 1 the main page, 2 frequent contacts,
 * 3 my groups, 4/5 groups, 6 a group's members, 7 tag groups, 8 a tag group's people,
 * 9 an organisation or department, 10 appointed departments, 11 the selected list, 12 search
 * results, 13-15 the main page's tabs. data is the row the page was opened from (the department,
 * group, tag, or the search's category), list the rows a page shows as they are (search, selected).
 */
public class SelectFragmentVO {
    private final int fragmentType;
    private String title;
    private final SelectVO data;
    private List<SelectVO> list;
    private boolean waitSearch;
    private boolean showAllUser;

    public SelectFragmentVO(int fragmentType) {
        this(fragmentType, null);
    }

    public SelectFragmentVO(int fragmentType, String title) {
        this(fragmentType, title, null, null);
    }

    public SelectFragmentVO(int fragmentType, String title, SelectVO data, List<SelectVO> list) {
        this.fragmentType = fragmentType;
        this.title = title;
        this.data = data;
        this.list = list;
    }

    public int getFragmentType() {
        return fragmentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SelectVO getData() {
        return data;
    }

    /** The model the page was opened from when it is a cls, else null. */
    public <T> T getRealData(Class<T> cls) {
        return data == null ? null : data.getData(cls);
    }

    public List<SelectVO> getList() {
        return list;
    }

    public void setList(List<SelectVO> list) {
        this.list = list;
    }

    public boolean getWaitSearch() {
        return waitSearch;
    }

    public void setWaitSearch(boolean waitSearch) {
        this.waitSearch = waitSearch;
    }

    public boolean getShowAllUser() {
        return showAllUser;
    }

    public void setShowAllUser(boolean showAllUser) {
        this.showAllUser = showAllUser;
    }
}
