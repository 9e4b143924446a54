/*
 * Defines the calls the salary list presenter makes on its screen: show the list, or open the
 * contact-admin or apply-admin screen for an org.
 */
package com.belrebex.qoffice.biz.wage.wagelist;

import com.belrebex.base.core.BaseView;
import com.belrebex.protocol.salarynote.SalaryListCo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

public interface WageListContract {
    interface WageListView extends BaseView {

        void showList(ArrayList<SalaryListCo> list);

        void goContactAdminActivity(long orgId, List<UserVo> admins);

        void goApplyAdminActivity(long orgId);
    }
}
