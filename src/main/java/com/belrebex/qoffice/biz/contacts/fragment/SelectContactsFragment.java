/*
 * Shows one level of an organization, branches first and then users, for picking people or whole
 * branches. onCreate picks a load path from the arguments, the department list and any preset
 * users; query results go through an apply method into loadOrgItems, which rebuilds the shared row
 * lists, and onRefresh updates the check-all box and the adapter once the view exists. Row clicks,
 * the check-all box and the latest-notify row each become an EventSelectPerson handed to the
 * inherited onPersonSelected. selectedBranchTags is shared with the adapter and changed here when
 * a branch check box is clicked.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.component.AppContext;
import com.zendarel.repo.RepoProvider;
import com.zendarel.task.Task2;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.adapter.SelectContactsAdapter;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsRepository;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectContactsFragment extends SelectBaseFragment implements View.OnClickListener {
    /**
     * Users supplied by setPresetUsers; they must be set before onCreate, which uses their
     * presence to choose between a repository query and showing them.
     */
    private List<UserVo> presetUsers;
    /**
     * Rows for the adapter, rebuilt by loadOrgItems; userItems and branchItems hold the same
     * entries split by kind for the check-all logic.
     */
    private List<OrgViewItem> orgItems = new ArrayList<>();
    private List<UserVo> userItems = new ArrayList<>();
    private List<BranchVo> branchItems = new ArrayList<>();
    private long orgId;							// 组织Id
    private SelectContactsAdapter adapter;
    private ListView listView;
    private boolean isShare;
    private long departmentId;					// 传入的部门Id(如果有)
    private ArrayList<Long> departmentList;		// 传入的部门list(如果有）
    /**
     * Tags of branches selected as a whole; read by updateCheckAllState and submitSelection,
     * toggled by onClick, and also handed to the adapter.
     */
    private Set<String> selectedBranchTags;

    private CheckBox allCheckBox;				// 选中所有

    private long templateId;
    private View checkboxLayout;

    private View notifyLayout;

    /**
     * selectedBranchTags is stored on the instance rather than in the bundle, so the caller's own
     * set object is the one read and changed here.
     */
    public static SelectContactsFragment newInstanceWithDepartment(long orgId,long departmentId, long templateId, Set<String> selectedBranchTags, boolean isShare) {
        SelectContactsFragment fragment = new SelectContactsFragment();
        fragment.selectedBranchTags = selectedBranchTags;

        Bundle bundle = new Bundle();
        bundle.putLong("orgId", orgId);
        bundle.putLong("departmentId", departmentId);
        bundle.putLong("templateId", templateId);
        bundle.putBoolean("isShare", isShare);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves isShare, departmentId and templateId out of the bundle, so onCreate reads them as
     * false and zero; addUsers then keeps only users of the listed departments.
     */
    public static SelectContactsFragment newInstanceWithDepartmentList(long orgId,ArrayList<Long> departmentList ,Set<String> selectedBranchTags) {
        SelectContactsFragment fragment = new SelectContactsFragment();
        fragment.selectedBranchTags = selectedBranchTags;

        Bundle bundle = new Bundle();
        bundle.putLong("orgId", orgId);
        bundle.putSerializable("departmentList", departmentList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /*
         presetUsers:需要显示的用户列表
     */
    public void setPresetUsers(List<UserVo> presetUsers) {
        this.presetUsers = presetUsers;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orgId = getArguments().getLong("orgId", 0);
            isShare = getArguments().getBoolean("isShare", false);
            departmentId = getArguments().getLong("departmentId", 0);
            templateId = getArguments().getLong("templateId", 0);
            departmentList = (ArrayList)getArguments().getSerializable("departmentList");
        }
        if (selectedBranchTags == null) {
            selectedBranchTags = new HashSet<>();
        }

        // Four load paths: with no department list and no preset users, the level for departmentId
        // is queried from the member repository when sharing and from the contact group repository
        // otherwise; else a list holding only 0 loads the root level, any other list loads those
        // departments by id, and preset users alone are shown without a query.
        if (CollectionUtils.isEmpty(departmentList) && presetUsers == null) {
            if (isShare) {
                disposables.add(RepoProvider.getInstance().getMemberRepo()
                        .queryOrgItems(orgId, departmentId)
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(this::applyShareItems));
            } else {
                disposables.add(RepoProvider.getInstance().getContactGroupRepo()
                        .queryOrgItems(orgId, departmentId)
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(this::applyOrgItems));
            }
        } else {
            if (presetUsers != null) {
                // Preset users are sorted once here, so every later loadOrgItems call appends them
                // in this order.
                ContactsRepository.sortUsers(presetUsers);
            }

            if (!CollectionUtils.isEmpty(departmentList)) {
                // 获取根节点
                if (departmentList.size() == 1 && departmentList.get(0) == 0) {
                    disposables.add(RepoProvider.getInstance().getContactGroupRepo()
                            .queryOrgItems(orgId, 0L)
                            .compose(RxSchedulers.ioToMainTransformer())
                            .subscribe(this::applyTemplateItems));
                } else {
                    disposables.add(RepoProvider.getInstance().getContactGroupRepo()
                            .queryOrgItemsByIds(orgId,departmentList)
                            .compose(RxSchedulers.ioToMainTransformer())
                            .subscribe(this::applyDepartmentItems));
                }
            } else {
                if (presetUsers != null) {
                    // No repository query: a new event goes straight to loadOrgItems so the preset
                    // users are listed at once.
                    loadOrgItems(new EventQueryOrgItems());
                }
            }
        }
    }

    /**
     * The four apply methods are alike: each drops a result that arrives after the activity is
     * gone or finishing, then rebuilds the rows through loadOrgItems.
     */
    private void applyTemplateItems(EventQueryOrgItems eventQueryOrgItems) throws Exception {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        loadOrgItems(eventQueryOrgItems);
    }

    private void applyDepartmentItems(EventQueryOrgItems eventQueryOrgItems) throws Exception {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        loadOrgItems(eventQueryOrgItems);
    }

    private void applyShareItems(EventQueryOrgItems eventQueryOrgItems) throws Exception {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        loadOrgItems(eventQueryOrgItems);
    }

    private void applyOrgItems(EventQueryOrgItems eventQueryOrgItems) throws Exception {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        loadOrgItems(eventQueryOrgItems);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_person, container, false);
        listView = (ListView) view.findViewById(com.belrebex.base.R.id.listview);
        checkboxLayout = view.findViewById(R.id.checkbox_layout);
        allCheckBox = (CheckBox) view.findViewById(com.belrebex.base.R.id.check_box);
        notifyLayout = view.findViewById(R.id.notify_layout);

        // The adapter gets the same orgItems list that loadOrgItems fills, so data loaded before
        // the view existed shows at once.
        adapter = new SelectContactsAdapter(getActivity(), orgItems, selectedUsers, candidateUsers, selectMode, maxCount, flags);
        listView.setAdapter(adapter);
        // Hands over the shared branch tags and this fragment, which implements
        // View.OnClickListener; its onClick expects the row position as an Integer tag under
        // R.id.item.
        adapter.setSelectionData(selectedBranchTags,userList,this);
        // The check box has already toggled when this runs, so its checked state is the new state
        // that submitSelection acts on.
        allCheckBox.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                submitSelection();
            }
        });

        notifyLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                submitLatestNotify();
            }
        });

        // Needed here because onRefresh does nothing while the adapter is null, so rows loaded
        // earlier still need the check-all state applied.
        updateCheckAllState();
        com.zendarel.chat.CommonHelper.setVisibleForUser(view.findViewById(R.id.water), orgId);

        // The latest-notify row appears only for a template at the top level: templateId above
        // zero and departmentId zero.
        if (templateId > 0 && departmentId == 0) {
            notifyLayout.setVisibility(View.VISIBLE);
        } else {
            notifyLayout.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Builds one bulk event from the check-all box. Example: users A (already selected) and B,
     * branches X (tagged) and Y; checking adds only B, if selectable, and Y's department id, while
     * unchecking removes A and B and sends X's id.
     */
    private void submitSelection() {
        EventSelectPerson event = new EventSelectPerson();
        List<UserVo> userVos = new ArrayList<>();
        List<Long> branchIds = new ArrayList<>();

        event.orgId = orgId;

        if (allCheckBox.isChecked()) {   //全选
            event.isAdd = true;
            // Skips users the helper reports as not selectable and users already in the selected
            // or candidate map, so an add event carries only new users.
            for (UserVo userVo : userItems) {
                if (!com.zendarel.chat.CommonHelper.isSelectableUser(userVo, userList, maxCount, flags)) {
                    continue;
                }
                if (!com.zendarel.chat.CommonHelper.containsUserInMap(selectedUsers, userVo, maxCount) && !com.zendarel.chat.CommonHelper.containsUserInMap(candidateUsers, userVo, maxCount)) {
                    userVos.add(userVo);
                }
            }

            BranchVo branchVo;
            for (int i = 0, size = branchItems.size(); i < size; ++i) {
                branchVo = branchItems.get(i);
                // selectedBranchTags must be non-null here, in updateCheckAllState and in onClick.
                // The factory methods set it; onCreate falls back to an empty set.
                if (selectedBranchTags.contains(branchVo.getTag())) {
                    continue;
                }
                branchIds.add(branchVo.departmentId);
            }
        } else {      //全不选
            event.isAdd = false;
            // Unchecking sends every listed user, selected or not, and only the branches currently
            // tagged.
            userVos.addAll(userItems);
            for (BranchVo branchVo : branchItems) {
                if (selectedBranchTags.contains(branchVo.getTag())) {
                    branchIds.add(branchVo.departmentId);
                }
            }

        }
        // allBranchId is this level's departmentId, zero at the top level or when none was passed
        // in.
        event.allBranchId = departmentId;
        event.allBranchIdList = branchIds;
        event.userList = userVos;
        event.isShare = isShare;
        onPersonSelected(event);
    }

    /**
     * Shows the check-all box only in multi-select mode with rows present. It is checked only when
     * something is selected or a candidate, the helper finds all listed users covered or there are
     * none, and every branch on this level is tagged; with no branches the user test alone
     * decides.
     */
    public void updateCheckAllState() {
        if (selectMode == 1) {
            checkboxLayout.setVisibility(View.GONE);
        } else {
            if (orgItems.size() == 0) {
                checkboxLayout.setVisibility(View.GONE);
            } else {
                checkboxLayout.setVisibility(View.VISIBLE);
                if (selectedUsers.size() + candidateUsers.size() == 0) {

                    allCheckBox.setChecked(false);
                } else if (!com.zendarel.chat.CommonHelper.isAllUsersFiltered(selectedUsers, candidateUsers, userItems, userList, maxCount, flags) && userItems.size() > 0) {
                    allCheckBox.setChecked(false);
                } else {
                    if (branchItems.size() != 0) {
                        boolean isAll = true;
                        for (BranchVo branchVo : branchItems) {
                            if (!selectedBranchTags.contains(branchVo.getTag())) {
                                isAll = false;
                                break;
                            }
                        }
                        if (isAll) {
                            allCheckBox.setChecked(true);
                        } else {
                            allCheckBox.setChecked(false);
                        }
                    } else {
                        allCheckBox.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds all three lists in place; clearing first keeps a repeated load from duplicating
     * rows. Row order is branches, users not of type 2, users of type 2, then preset users; for
     * example users A (type 2) and B (type 0) give rows B, A after the branches.
     */
    public void loadOrgItems(EventQueryOrgItems eventQueryOrgItems) {
        userItems.clear();
        branchItems.clear();
        orgItems.clear();
        OrgViewItem viewItem;
        if (eventQueryOrgItems.branchVoList != null && eventQueryOrgItems.branchVoList.size() > 0) {
            for (BranchVo vo : eventQueryOrgItems.branchVoList) {
                viewItem = new OrgViewItem();
                viewItem.type = 0;
                viewItem.branchVo = vo;
                orgItems.add(viewItem);
                branchItems.add(vo);
            }
        }

        if (eventQueryOrgItems.userVoList != null && eventQueryOrgItems.userVoList.size() > 0) {
            List<UserVo> normalUserVos = new ArrayList<>();
            List<UserVo> lockUserVos = new ArrayList<>();

            // type为2的用户排在其余用户之后
            for (UserVo vo : eventQueryOrgItems.userVoList) {
                if (vo.type != 2) {
                    normalUserVos.add(vo);
                } else {
                    lockUserVos.add(vo);
                }
            }

            addUsers(normalUserVos);

            addUsers(lockUserVos);
        }

        //显示预设的用户
        if (presetUsers != null && presetUsers.size() > 0) {
            final List<OrgViewItem> viewItems = new ArrayList<>();
            OrgViewItem item;

            // Preset rows are marked logged in until the database lookup below sets each one's
            // real flag; a user missing from the database keeps true.
            for (UserVo vo : presetUsers) {
                item = new OrgViewItem();
                item.type = 1;
                vo.isLogin = true;
                item.userVo = vo;
                orgItems.add(item);
                userItems.add(vo);
                viewItems.add(item);
            }

            // The database reads run off the main thread and only the refresh is posted back to
            // it; the lookups write into the same UserVo objects the rows already hold.
            Task2.runAsync(new Runnable() {
                @Override
                public void run() {
                    for (OrgViewItem orgViewItem : viewItems) {
                        if (orgViewItem.userVo != null) {
                            UserVo userVo = AppContext.getInstance().getContactsDbManager().getUserVo(orgViewItem.userVo.uid);
                            if (userVo != null) {
                                orgViewItem.userVo.isLogin = userVo.isLogin;
                            }
                        }
                    }
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            onRefresh();
                        }
                    });

                }
            });
        }
        // Refreshes at once with the provisional login flags; the background task refreshes again
        // when its lookup ends.
        onRefresh();
    }

    /**
     * Appends user rows in the given order. With a department list only users whose departmentId
     * is in it are kept, so with list [5, 7] a user of department 9 is dropped; without one every
     * user is kept.
     */
    private void addUsers(List<UserVo> vos) {
        if (vos.size() == 0) {
            return;
        }

        OrgViewItem viewItem;
        for (UserVo vo : vos) {
            viewItem = new OrgViewItem();
            viewItem.type = 1;
            viewItem.userVo = vo;
            if (departmentList != null && departmentList.size() > 0) {
                if (departmentList.contains(vo.departmentId)) {
                    orgItems.add(viewItem);
                    userItems.add(vo);
                }
            } else {
                orgItems.add(viewItem);
                userItems.add(vo);
            }
        }
    }

    /**
     * Sends the branch in branchVo, unlike the check box path in onClick, which uses selectBranch.
     */
    private void selectBranch(BranchVo vo) {
        EventSelectPerson event = new EventSelectPerson();
        event.branchVo = vo;
        event.isShare = isShare;
        onPersonSelected(event);
    }

    private void selectUser(UserVo user) {
        EventSelectPerson event = new EventSelectPerson(user);
        event.isShare = isShare;
        onPersonSelected(event);
    }

    /**
     * Sent from the row shown only when templateId is positive and departmentId is zero.
     */
    private void submitLatestNotify() {
        EventSelectPerson event = new EventSelectPerson();
        event.isClickLatestNotify = true;
        event.orgId = orgId;
        event.templateId = templateId;
        onPersonSelected(event);
    }

    /**
     * A no-op until onCreateView builds the adapter; updates the check-all box before the list
     * redraws.
     */
    @Override
    public void onRefresh() {
        if (adapter != null) {
            updateCheckAllState();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The row view must carry its position as an Integer tag under R.id.item, or this cast and
        // unboxing fail.
        int position = (Integer) v.getTag(com.belrebex.base.R.id.item);
        OrgViewItem viewItem = (OrgViewItem) adapter.getItem(position);

        // A user row is forwarded whichever of its views was clicked.
        if (viewItem.type == 1) {  //人
            selectUser(viewItem.userVo);
            return;
        }
        //部门
        if (com.zendarel.chat.CommonHelper.isBranchInSet(selectedBranchTags, viewItem.branchVo)) {
            return;
        }
        // The clicked view's id picks the action: the check box toggles the branch's tag, the next
        // arrow opens the branch.
        switch (v.getId()) {
            case com.belrebex.base.R.id.check_box:
                // Single-select mode ignores branch check boxes.
                if (selectMode == 1) {
                    return;
                }
                EventSelectPerson event = new EventSelectPerson();
                // The shared tag set is changed before the event is sent, so the adapter's checks
                // and the check-all box agree after onRefresh.
                if (selectedBranchTags.contains(viewItem.branchVo.getTag())) {
                    selectedBranchTags.remove(viewItem.branchVo.getTag());
                    event.isAdd = false;
                } else {
                    selectedBranchTags.add(viewItem.branchVo.getTag());
                    event.isAdd = true;
                }
                event.selectBranch = viewItem.branchVo;
                event.isShare = isShare;
                onPersonSelected(event);
                onRefresh();
                break;
            case R.id.department_next:
                if (selectedBranchTags.contains(viewItem.branchVo.getTag())) {
                    return;
                }
                selectBranch(viewItem.branchVo);
                break;
        }
    }
}
