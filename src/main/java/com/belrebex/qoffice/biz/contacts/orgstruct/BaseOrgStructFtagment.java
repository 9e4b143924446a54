/*
 * Base for org-structure fragments whose hosts receive taps through the nested listener; getOrgId
 * and getTitle return 0 and an empty string unless a subclass overrides them.
 */
package com.belrebex.qoffice.biz.contacts.orgstruct;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;

public abstract class BaseOrgStructFtagment extends BaseFragment {

    protected long getOrgId() {
        return 0;
    }

    protected String getTitle() {
        return "";
    }

    public interface OnBranchItemClickListener {
        void onBranchItemClick(BaseOrgStructFtagment fragment, OrgViewItem item);
    }

}
