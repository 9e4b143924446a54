/*
 * Loads and saves the shield list through the CircleAdminManager singleton, with the results
 * handled by LoadShieldCallback and SaveShieldCallback. Before saving, the chosen users and
 * departments are turned into id lists.
 */
package com.zendarel.circle.presenter;

import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.circle.data.CircleAdminManager;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.IBranchVo;

import java.util.ArrayList;
import java.util.List;

public class ShieldListPresenter extends RequestPresenter<ShieldView> {

    public ShieldListPresenter() {
    }

    public void loadShieldList() {
        subscribe(CircleAdminManager.getInstance().getShieldList(), new LoadShieldCallback(this));
    }

    /**
     * Empty inputs give empty id lists rather than an error, so the save request is still sent.
     * User ids go as strings (user 42 becomes "42"), while department ids stay as longs.
     */
    public void saveShieldTargets(ArrayList<UserVo> users, List<IBranchVo> depts) {
        ArrayList<String> userIds = new ArrayList<>();
        ArrayList<Long> deptIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(users)) {
            for (UserVo userVo : users) {
                userIds.add(String.valueOf(userVo.getUserId()));
            }
        }
        if (CollectionUtils.isNotEmpty(depts)) {
            for (IBranchVo dept : depts) {
                deptIds.add(dept.getDepartmentId());
            }
        }
        subscribeQuietly(CircleAdminManager.getInstance().setShield(userIds, deptIds), new SaveShieldCallback(this));
    }

}
