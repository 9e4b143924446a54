/*
 * Lists the departments of an organization for selection, with a check-all box. onCreate starts
 * the branch load, either by the ids given to setSelection or by departmentId; dataCallback
 * rebuilds the shared branches list, may add a root entry, may post a one-time add-all event, and
 * refreshes. Selection changes leave the fragment as EventSelectBranch posts on the default
 * EventBus, while selectedBranches is only read, by the adapter and the check-all test.
 * setSelection must run before onCreate and onCreateView for its values to take effect.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendarel.account.AccountManager2;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.core.eventbus.EventSelectBranch;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.adapter.SelectDepartmentAdapter;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.router.model.IBranchVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectDepartmentFragment extends BaseFragment implements SelectPersonActivity.RefreshListener {

    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.check_box)
    CheckBox allCheckBox;
    @BindView(com.belrebex.haxc.R.id.checkbox_layout)
    View checkboxLayout;
    private SelectDepartmentAdapter adapter;
    private long orgId;
    private long departmentId;
    private int mode;
    private ArrayList<Long> departmentList;
    /**
     * Selected branches owned by the caller, handed to the adapter and read by updateCheckAll;
     * null until setSelection runs.
     */
    private List<IBranchVo> selectedBranches;
    private List<IBranchVo> branches = new ArrayList<>();
    private boolean includeRoot;
    private int bizType;
    private Unbinder unbinder4;
    /**
     * Set from setSelection's isAdd and cleared after the first finished load posts its add-all
     * event, so later loads do not post it again.
     */
    private boolean pendingAdd;

    /**
     * Runs when the branch load finishes; a result for an absent or finishing activity is dropped.
     */
    private DataCallback<List<BranchVo>> dataCallback = new DataCallback<List<BranchVo>>(getActivity()) {
        @Override
        public void onDataSuccess(List<BranchVo> data) {

            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            branches.clear();
            // A root entry with department id 0 is prepended only when loading by department at
            // the top level with includeRoot set; bizType 1 names it after the organization, other
            // values use the generic root string.
            if (CollectionUtils.isEmpty(departmentList) && departmentId == 0 && includeRoot) {    //需要添加根节点
                BranchVo root = new BranchVo();
                root.departmentId = 0;
                if(bizType == 1){
                    root.name = AccountManager2.getInstance().getOrgName(orgId);
                }else {
                    root.name = getString(R.string.root_department);
                }

                root.orgId = orgId;
                branches.add(root);
            }

            if (CollectionUtils.isNotEmpty(data)) {
                branches.addAll(data);
            }

            if(pendingAdd){
                EventSelectBranch event = new EventSelectBranch();
                event.isAdd = true;
                // The event carries the live branches list, so it includes the root entry if one
                // was added.
                event.departmentList = branches;
                EventBus.getDefault().post(event);
                pendingAdd =false;
            }
            // Does nothing once the view is gone, because onDestroyView nulls the adapter.
            onRefresh();
        }
    };

    /**
     * 设置选中项
     *
     * @param selectedBranches
     * @param departmentList
     * @param isAdd            加载完成后是否发送全部添加事件
     * @param includeRoot      是否包含根节点
     */
    public void setSelection(List<IBranchVo> selectedBranches, ArrayList<Long> departmentList, boolean isAdd, boolean includeRoot) {
        // Must be called before onCreate, which picks the loader from departmentList, and before
        // onCreateView, which hands selectedBranches to the adapter.
        this.selectedBranches = selectedBranches;
        this.departmentList = departmentList;
        this.includeRoot = includeRoot;
        this.pendingAdd = isAdd;
    }

    public static SelectDepartmentFragment newInstance(long orgId, long departmentId, int mode, int bizType) {
        SelectDepartmentFragment fragment = new SelectDepartmentFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("orgId", orgId);
        bundle.putLong("departmentId", departmentId);
        bundle.putInt("mode", mode);
        bundle.putInt("bizType", bizType);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orgId = getArguments().getLong("orgId", 0);
            departmentId = getArguments().getLong("departmentId", 0);
            mode = getArguments().getInt("mode", 0);
            bizType = getArguments().getInt("bizType", 0);
        }

        // A non-empty department list loads those branches by id; otherwise the branches for
        // departmentId are loaded, with 0 at the top level.
        if (departmentList != null && CollectionUtils.isNotEmpty(departmentList)) {
            RepoProvider.getInstance().getContactGroupRepo().loadBranchesByIds(orgId, departmentList, dataCallback);
        } else {
            RepoProvider.getInstance().getContactGroupRepo().loadBranches(orgId, departmentId, dataCallback);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.belrebex.haxc.R.layout.fragment_select_department, null);
        unbinder4 = ButterKnife.bind(this, view);
        // The adapter reads the same branches list that dataCallback fills, so a load that
        // finished earlier shows after this refresh.
        adapter = new SelectDepartmentAdapter(getActivity(), branches, selectedBranches, mode);
        mListView.setAdapter(adapter);
        onRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter turns onRefresh into a no-op for loads that finish after the view
        // is gone.
        adapter = null;
        if (unbinder4 != null) {
            unbinder4.unbind();
        }
    }

    @OnClick(R.id.check_box)
    void checkAll() {
        EventSelectBranch eventSelectBranch = new EventSelectBranch();
        // isAdd is set only when the box is now checked; otherwise the event keeps its default.
        if (allCheckBox.isChecked()) {
            eventSelectBranch.isAdd = true;
        }
        eventSelectBranch.departmentList = branches;
        EventBus.getDefault().post(eventSelectBranch);
    }


    /**
     * Shows the box only in multi-select mode with branches present, checked when the helper finds
     * every listed branch among the selected ones.
     */
    public void updateCheckAll() {
        if (mode == 1) {
            checkboxLayout.setVisibility(View.GONE);
        } else {
            if (branches.size() == 0) {
                checkboxLayout.setVisibility(View.GONE);
            } else {
                checkboxLayout.setVisibility(View.VISIBLE);
                if (!com.zendarel.chat.CommonHelper.containsAllBranches(selectedBranches, branches)) {
                    allCheckBox.setChecked(false);
                } else {
                    allCheckBox.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        if (adapter != null) {
            updateCheckAll();
            adapter.notifyDataSetChanged();
        }
    }
}
