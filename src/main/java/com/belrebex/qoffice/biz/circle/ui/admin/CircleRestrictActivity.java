/*
 * Manages the users and departments in a circle restriction list. loadShieldList fills the list
 * through showShieldInfo, picker screens return new selections to onActivityResult, and tapping an
 * entry asks to confirm its removal. Two working lists, deptList and userList, are the state sent
 * on every save: each change calls saveShieldTargets with both whole lists, and onSaveSuccess
 * rebuilds the displayed RestrictVO rows from them. Rows carry type 2 for departments and type 1
 * for users, and that type decides which list a removal edits.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.circle.presenter.ShieldListPresenter;
import com.zendarel.circle.presenter.ShieldView;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;
import com.belrebex.protocol.workcirclestruct.WQShieldDeptInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldUserInfo;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.circle.adapter.RestrictAdapter;
import com.belrebex.qoffice.biz.circle.model.RestrictVO;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.IBranchVo;

import java.util.ArrayList;
import java.util.List;

public class CircleRestrictActivity extends AppBaseActivity implements ShieldView {
    @BindView(R.id.rv_restrict)
    RecyclerView mRvRestrict;

    /**
     * Recreated on each row tap; the confirm callback dismisses whichever dialog is current.
     */
    private ConfirmDialog confirmDialog;
    private RestrictAdapter restrictAdapter;
    /**
     * Departments selected for restriction, in the form handed to SelectDepartActivity and to
     * saveShieldTargets.
     */
    private ArrayList<IBranchVo> deptList = new ArrayList<>();
    private ArrayList<UserVo> userList = new ArrayList<>();


    /**
     * Rows shown by the adapter; showShieldInfo and onSaveSuccess replace this list rather than
     * changing it.
     */
    private List<RestrictVO> restrictList = new ArrayList<>();

    /**
     * Supplies the presenter returned by createPresenter; getPresenter() is cast to
     * ShieldListPresenter throughout.
     */
    public ShieldListPresenter onAddClick() {
        return new ShieldListPresenter();
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CircleRestrictActivity.class));
    }

    @Override
    public BasePresenter createPresenter() {
        return onAddClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_restrict);
        ButterKnife.bind(this);
        initBackButton();
        mRvRestrict.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the empty restrictList; later data arrives through setData.
        restrictAdapter = new RestrictAdapter(this, R.layout.item_restrict, restrictList);

        mRvRestrict.setAdapter(restrictAdapter);
        restrictAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener2<RestrictVO>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, RestrictVO restrict, int position) {
                confirmDialog = new ConfirmDialog(CircleRestrictActivity.this, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // For a department row, removal builds a BranchVo from the current org id,
                        // the row's dept id and its name, so List.remove drops an entry only if
                        // BranchVo.equals matches one in deptList.
                        if (restrict.getType() == 2) {
                            BranchVo branchVo = new BranchVo(AccountManager2.getInstance().getCurrentOrgId(),
                                    restrict.getDeptId(),
                                    restrict.getName());
                            deptList.remove(branchVo);
                        } else {
                            // User rows hold uid as a string; Long.valueOf throws
                            // NumberFormatException if it is not numeric.
                            UserVo userVo = new UserVo(Long.valueOf(restrict.getUid()).longValue(), restrict.getName());
                            userList.remove(userVo);
                        }
                        ((ShieldListPresenter) getPresenter()).saveShieldTargets(userList, deptList);
                        confirmDialog.dismiss();
                    }
                });
                // Reuses the filter-word deletion message string.
                confirmDialog.setMessage(getString(R.string.del_filter_word_hint));
                confirmDialog.show();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, RestrictVO wordVO, int position) {
                return false;
            }
        });
        ((ShieldListPresenter) getPresenter()).loadShieldList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            // Request 1000 carries departments, read under the "userList" key. The returned list
            // replaces deptList entirely, and an empty or absent list clears it. Example: two
            // departments before and one returned leaves deptList with one.
            case 1000:
                List<IBranchVo> branches = (List<IBranchVo>) IntentWrapper.getExtra(data, "userList");
                deptList.clear();
                if (!CollectionUtils.isEmpty(branches)) {
                    deptList.addAll(branches);
                }
                ((ShieldListPresenter) getPresenter()).saveShieldTargets(userList, deptList);
                break;

            // Request 1001 replaces userList in the same way, also under the "userList" key, then
            // saves both lists.
            case 1001:

                List<UserVo> users = (List<UserVo>) IntentWrapper.getExtra(data, "userList");

                userList.clear();
                if (!CollectionUtils.isEmpty(users)) {
                    userList.addAll(users);
                }
                ((ShieldListPresenter) getPresenter()).saveShieldTargets(userList, deptList);
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.add_user_layout)
    public void addUsers() {
        // With no users yet, SelectPersonActivity opens; otherwise SelectReceiverActivity receives
        // userList so the current picks show. Both pass 1001 as the last argument, the code
        // handled as users in onActivityResult.
        if (CollectionUtils.isEmpty(userList)) {
            SelectPersonActivity.startForOrg(CircleRestrictActivity.this, 1,
                    1000, 0, AccountManager2.getInstance().getCurrentOrgId(),
                    AccountManager2.getInstance().getCurrentOrgName(), 1, null, 1001);
        } else {
            SelectReceiverActivity.startWithOrg(CircleRestrictActivity.this, 1, 1000,
                    0, AccountManager2.getInstance().getCurrentOrgId(),
                    AccountManager2.getInstance().getCurrentOrgName(), 1, userList, 1001);
        }
    }

    @OnClick(R.id.add_dept_layout)
    public void addDepts() {
        // Passes deptList as the preselection and 1000, the code read back as departments.
        SelectDepartActivity.startWithSelectedList(CircleRestrictActivity.this,
                AccountManager2.getInstance().getCurrentOrgId(), deptList, 0, 1000);
    }

    @Override
    public void showShieldInfo(Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>> shieldInfo) {
        List<WQShieldUserInfo> users = shieldInfo.first;
        List<WQShieldDeptInfo> depts = shieldInfo.second;

        List<RestrictVO> restrictVOList = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(depts)) {
            for (WQShieldDeptInfo shieldDeptInfo : depts) {
                RestrictVO restrictVO = new RestrictVO();
                restrictVO.setType(2);
                restrictVO.setDeptId(shieldDeptInfo.getDeptId());
                restrictVO.setName(shieldDeptInfo.getName());
                restrictVOList.add(restrictVO);

                BranchVo branchVo = new BranchVo(AccountManager2.getInstance().getCurrentOrgId(),
                        shieldDeptInfo.getDeptId(),
                        shieldDeptInfo.getName());
                deptList.add(branchVo);
            }
        }

        if (CollectionUtils.isNotEmpty(users)) {

            for (WQShieldUserInfo shieldUserInfo : users) {
                RestrictVO restrictVO = new RestrictVO();
                restrictVO.setType(1);
                restrictVO.setUid(shieldUserInfo.getUid());
                restrictVO.setName(shieldUserInfo.getName());
                restrictVOList.add(restrictVO);

                // Parses the uid into a long; a non-numeric uid throws NumberFormatException.
                UserVo userVo = new UserVo(Long.valueOf(shieldUserInfo.getUid()).longValue(), shieldUserInfo.getName());

                userList.add(userVo);
            }
        }

        restrictList = restrictVOList;
        // The adapter gets the fresh list through setData; the list passed to its constructor is
        // no longer the one shown.
        restrictAdapter.setData(restrictList);
    }

    @Override
    public void onSaveSuccess() {
        List<RestrictVO> restrictVOList = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(deptList)) {
            for (IBranchVo branchVo : deptList) {
                RestrictVO restrictVO = new RestrictVO();
                restrictVO.setType(2);
                restrictVO.setDeptId(branchVo.getDepartmentId());
                restrictVO.setName(branchVo.getName());
                restrictVOList.add(restrictVO);

            }
        }

        if (CollectionUtils.isNotEmpty(userList)) {

            for (UserVo userVo : userList) {
                RestrictVO restrictVO = new RestrictVO();
                restrictVO.setType(1);
                // UserVo holds uid as a number, so it is converted back to the string form
                // RestrictVO uses.
                restrictVO.setUid(String.valueOf(userVo.uid));
                restrictVO.setName(userVo.name);
                restrictVOList.add(restrictVO);


            }
        }

        restrictList = restrictVOList;
        restrictAdapter.setData(restrictList);
    }
}
