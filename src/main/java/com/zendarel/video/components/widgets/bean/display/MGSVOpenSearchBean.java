/*
 * Collects one search response: the programs found, results matched by character, how each kind of
 * content is displayed, an optional person found, and the total count and pages. The three lists
 * are created with the object and grow only through the add methods, so their getters never return
 * null but hand out the live lists. starInfo stays null when no person was set, and the totals
 * default to zero.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a search.
 */
public class MGSVOpenSearchBean {
    private List<MGSVOpenSearchResultBean> characterResult = new ArrayList<>();
    private List<MGSVOpenSearchContDisplayTypeBean> contDisplayType = new ArrayList<>();
    private List<MGSVOpenSearchResultBean> searchResult = new ArrayList<>();
    private MGSVOpenSearchStarInfoBean starInfo;
    /**
     * Set apart from the lists, so nothing here ties it to searchResult's size: a total of 120 may
     * sit beside 20 items loaded so far.
     */
    private int totalCount;
    private int totalPage;

    public List<MGSVOpenSearchResultBean> getCharacterResult() {
        return characterResult;
    }

    public void addCharacterResult(MGSVOpenSearchResultBean item) {
        characterResult.add(item);
    }

    public List<MGSVOpenSearchContDisplayTypeBean> getContDisplayType() {
        return contDisplayType;
    }

    public void addContDisplayType(MGSVOpenSearchContDisplayTypeBean item) {
        contDisplayType.add(item);
    }

    public List<MGSVOpenSearchResultBean> getSearchResult() {
        return searchResult;
    }

    public void addSearchResult(MGSVOpenSearchResultBean item) {
        searchResult.add(item);
    }

    public MGSVOpenSearchStarInfoBean getStarInfo() {
        return starInfo;
    }

    public void setStarInfo(MGSVOpenSearchStarInfoBean starInfo) {
        this.starInfo = starInfo;
    }

    public int getTotalCount() {
        return totalCount;
    }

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
