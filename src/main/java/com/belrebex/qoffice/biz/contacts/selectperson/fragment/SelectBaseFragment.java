/*
 * Holds the state every select-person page shares: the page descriptor, the selection rules and
 * the callback, all stored by setup. setup must run before the page needs them. The getters read
 * the descriptor defensively, so a page without one reports type 0, an empty title and no pending
 * search. Subclasses supply refresh and may react to onDataReady.
 */
package com.belrebex.qoffice.biz.contacts.selectperson.fragment;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectCallbackVo;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectFragmentVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectRuleVO;

public abstract class SelectBaseFragment<P extends BasePresenter> extends BaseFragment<P> {


    protected SelectFragmentVO fragmentVo;
    protected SelectRuleVO ruleVo;
    protected SelectCallback callback;

    /**
     * The newInstance factories call this right after constructing the fragment.
     */
    public void setup(SelectFragmentVO fragmentVo, SelectRuleVO ruleVo, SelectCallback callback) {
        this.fragmentVo = fragmentVo;
        this.ruleVo = ruleVo;
        this.callback = callback;
    }

    public void dispatchCallback(SelectCallbackVo callbackVo) {
        // Without a callback, requests are dropped silently.
        if (callback != null) {
            callback.dispatchCallback(callbackVo);
        }
    }

    public int getFragmentType() {
        return fragmentVo == null ? 0 : fragmentVo.getFragmentType();
    }

    public boolean isSearchType() {
        return getFragmentType() == 12;
    }

    public boolean isGroupType() {
        // Example: type 9 counts as a group page, type 12 does not.
        return getFragmentType() == 1 || getFragmentType() == 9;
    }

    public String getTitle() {
        return fragmentVo != null ? fragmentVo.getTitle() : "";
    }

    public boolean isWaitingSearch() {
        // Search pages never wait for a search, whatever the stored flag says.
        return !isSearchType() && fragmentVo != null && fragmentVo.getWaitSearch();
    }

    public void setWaitSearch(boolean waitSearch) {
        if (fragmentVo != null) {
            fragmentVo.setWaitSearch(waitSearch);
        }
    }

    public SelectFragmentVO getFragmentVo() {
        return fragmentVo;
    }

    public abstract void refresh();

    public void onDataReady() {

    }
}
