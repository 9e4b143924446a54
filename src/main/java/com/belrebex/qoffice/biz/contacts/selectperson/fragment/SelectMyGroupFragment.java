/*
 * The "my groups" page (type 3) loads no rows of its own: it asks the presenter to fill it as a
 * groups page (type 4), carrying this page's title.
 */
package com.belrebex.qoffice.biz.contacts.selectperson.fragment;

import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectFragmentVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectRuleVO;

/** The page of one's groups (fragment type 3): lists the groups as a groups page (type 4) does. */
public class SelectMyGroupFragment extends SelectCommonFragment {

    public static SelectMyGroupFragment newInstance(SelectFragmentVO fragmentVO, SelectRuleVO selectRuleVO, SelectCallback callback) {
        SelectMyGroupFragment fragment = new SelectMyGroupFragment();
        fragment.setup(fragmentVO, selectRuleVO, callback);
        return fragment;
    }

    @Override
    protected void loadData() {
        if (needLoad()) {
            // The first load dispatches and marks the data as loaded; later loads only refresh.
            getPresenter().dispatchFragment(new SelectFragmentVO(4, getTitle()), ruleVo);
            dataLoaded = true;
        } else {
            refresh();
        }
    }

    @Override
    public void onDataReady() {
        // Dispatches again whether or not dataLoaded is set, so fresh data always reloads the
        // groups.
        getPresenter().dispatchFragment(new SelectFragmentVO(4, getTitle()), ruleVo);
    }
}
