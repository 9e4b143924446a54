/*
 * Screen contract for the presenter: loading display, plus search results with their keyword,
 * source item and expand flag.
 */
package com.zendarel.contacts.select;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectVO;

import java.util.List;

public interface SelectSearchView extends LoadingView {
    void showSearchResult(String key, SelectVO selectVO, List<SelectVO> selectVOS, boolean needExpandAll);
}
