/*
 * Shows one level of an organization's structure as a list. onCreate reads the org id, department
 * id and name from the arguments, and onCreateView starts a query for that department's branches
 * and users, delivered on the main thread. refreshList flattens the result into OrgViewItem rows
 * and hands them to the adapter: type 1 for branches, 2 for users, 0 for title rows, and at the
 * root 4 for the member count. A header menu sits above the list, and taps go to the hosting
 * activity, which must implement OnBranchItemClickListener. Query subscriptions are added to
 * disposables, which onDestroyView clears.
 */
package com.belrebex.qoffice.biz.contacts.orgstruct;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.util.CollectionUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.adapter.OrgAdapter;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.view.ContactsAdminHeaderMenu;

import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class EDUOrgStructFragment extends BaseOrgStructFtagment implements
        AdapterView.OnItemClickListener {

    /**
     * Host activity cast in onAttach and set to null in onDetach; onItemClick drops taps while it
     * is null.
     */
    private OnBranchItemClickListener listener;
    private Context context;
    private ListView listView;
    private OrgAdapter adapter;
    /**
     * Row list shared with the adapter; refreshList clears and refills it in place, then passes it
     * to updateData.
     */
    private List<OrgViewItem> items = new ArrayList<>();
    private long orgId;
    private long departmentId;
    private String name;
    private List<BranchVo> branchVoList;
    private List<UserVo> userVoList;
    private OrganizationVo organization;
    private ContactsAdminHeaderMenu headerMenu;
    private View emptyView;
    /**
     * Cached member count for the root row. -1 means it has not been fetched yet, so only the
     * first root refresh starts getMemberCount, and later refreshes reuse the stored value.
     */
    private int size = -1;

    /**
     * orgId and department are unboxed by putLong, so both must be non-null; onCreate reads the
     * values back.
     */
    public static EDUOrgStructFragment newInstance(Long orgId, Long department, String name) {
        EDUOrgStructFragment fragment = new EDUOrgStructFragment();
        Bundle args = new Bundle();
        args.putLong("orgId", orgId);
        args.putLong("departmentId", department);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, orgId and departmentId stay 0, so the fragment acts as the
        // organization root.
        if (getArguments() != null) {
            orgId = getArguments().getLong("orgId", 0);
            departmentId = getArguments().getLong("departmentId", 0);
            name = getArguments().getString("name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_org_struct, container, false);
        context = getActivity();
        listView = view.findViewById(com.belrebex.base.R.id.listview);
        emptyView = view.findViewById(com.belrebex.base.R.id.emptyview);
        // The adapter gets the same items list that refreshList rebuilds.
        adapter = new OrgAdapter(context, getActivity(), items);
        headerMenu = new ContactsAdminHeaderMenu(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Looked up before loadData because addUsers reads organization.industryType once the
        // query result arrives.
        organization = AccountManager2.getInstance().getOrganization(orgId);
        loadData(departmentId, name);
        CommonHelper.setVisibleForUser(view.findViewById(R.id.water), orgId);
        return view;
    }

    /**
     * Stores departmentId first because refreshList checks it to decide on the member row. It then
     * adds the header menu and starts the branch and user query, whose result arrives on the main
     * thread through ioToMainTransformer.
     */
    public void loadData(Long departmentId, String name) {
        this.departmentId = departmentId;
        listView.addHeaderView(headerMenu);
        disposables.add(RepoProvider.getInstance().getContactSearchRepo().queryOrgItems(orgId, departmentId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new BooleanConsumer<EventQueryOrgItems>() {
                    @Override
                    public void accept(EventQueryOrgItems eventQueryOrgItems) throws Exception {
                        // A null event leaves the previous branch and user lists and the rows
                        // untouched.
                        if(eventQueryOrgItems == null) return;
                        branchVoList = eventQueryOrgItems.branchVoList;
                        userVoList = eventQueryOrgItems.userVoList;
                        refreshList();
                        // The empty view is attached only after the first result, so an empty list
                        // is not reported while the query is still running.
                        listView.setEmptyView(emptyView);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error leaves the current list as it was.
                    }
                }));
        headerMenu.setData(orgId, departmentId, name, new ContactsAdminHeaderMenu.AdminHeaderCallback() {
            @Override
            public void afterBuildView(int menuSize) {

            }

            @Override
            public void onRmMenu() {
                listView.removeHeaderView(headerMenu);
            }

            @Override
            public void onDeptDel() {

            }
        });
    }

    /**
     * Rebuilds the rows from the last query result in this order: branches, then a title row only
     * when both branches and users exist, then users, then at the root a member row. Example: 2
     * branches and 3 users, in an organization whose industryType is not 1, at departmentId 0 give
     * row types 1,1,0,2,2,2,4.
     */
    public void refreshList() {
        items.clear();
        addBranches(branchVoList);
        if (userVoList != null && userVoList.size() > 0
                && branchVoList != null && branchVoList.size() > 0)
            addTitle(null);
        addUsers(userVoList);
        if (departmentId == 0) {
            OrgViewItem memberItem = new OrgViewItem();
            memberItem.type = 4;
            memberItem.size = size;
            items.add(memberItem);
            // The member row starts with -1. When the count arrives, it goes to the adapter
            // through setMemberCount instead of a full rebuild, and size keeps it for later
            // refreshes.
            if (size == -1)
                disposables.add(RepoProvider.getInstance().getContactSearchRepo().getMemberCount(orgId, true)
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribeWith(new DisposableObserver<Long>() {
                            @Override
                            public void onNext(Long num) {
                                size = num.intValue();
                                // departmentId is checked again because loadData may have moved
                                // the fragment away from the root while the count was loading.
                                if (departmentId == 0)
                                    adapter.setMemberCount(size);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
        }
        adapter.updateData(items, false);
        // Returns the list to the first position after every rebuild.
        listView.setSelection(0);
    }

    private void addBranches(List<BranchVo> branchVos) {
        if (branchVos != null && branchVos.size() > 0) {
            for (BranchVo branchVo : branchVos) {
                OrgViewItem item = new OrgViewItem();
                item.type = 1;
                item.branchVo = branchVo;
                items.add(item);
            }
        }
    }

    /**
     * industryType 1 sends users through addUserGroups. Otherwise each user becomes a type 2 row
     * in the order received, and null or empty input adds nothing.
     */
    private void addUsers(List<UserVo> userVos) {
        if (organization.industryType == 1)
            addUserGroups(userVos);
        else if (userVos != null && userVos.size() > 0) {
            for (UserVo userVo : userVos) {
                OrgViewItem item = new OrgViewItem();
                item.type = 2;
                item.userVo = userVo;
                items.add(item);
            }
        }
    }

    /**
     * Splits users by userVo.type: users not of type 2 come first, then a title row, then the type
     * 2 users, and each group keeps its input order. Example: user types 1,2,3 give rows for the
     * first user, the third user, a title row, then the second user. The title row follows the
     * first group even when no type 2 user exists, and when every user is type 2 no title row is
     * added.
     */
    private void addUserGroups(List<UserVo> userVos) {
        if (userVos != null && userVos.size() > 0) {
            List<OrgViewItem> users = new ArrayList<>();
            List<OrgViewItem> parents = new ArrayList<>();
            for (UserVo userVo : userVos) {
                if (userVo.type != 2) {
                    OrgViewItem item = new OrgViewItem();
                    item.type = 2;
                    item.userVo = userVo;
                    users.add(item);
                    continue;
                }
                OrgViewItem item = new OrgViewItem();
                item.type = 2;
                item.userVo = userVo;
                parents.add(item);
            }
            if (CollectionUtils.isNotEmpty(users)) {
                items.addAll(users);
                addTitle(null);
            }
            if (CollectionUtils.isNotEmpty(parents)) items.addAll(parents);
        }
    }

    private void addTitle(String str) {
        OrgViewItem item = new OrgViewItem();
        item.type = 0;
        // Null or empty text leaves title unset; every caller in this class passes null.
        if (!TextUtils.isEmpty(str)) item.title = str;
        items.add(item);
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, so the queries collected from loadData and refreshList
        // are cleared while the views they update still exist.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host comes from getActivity rather than the context argument. A host that does
            // not implement OnBranchItemClickListener makes attach fail with a new
            // ClassCastException naming the context.
            listener = (OnBranchItemClickListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from parent.getAdapter, which with a header view is the ListView's
        // wrapping adapter, so positions count the header. The header position yields null and is
        // skipped.
        OrgViewItem item = (OrgViewItem) parent.getAdapter().getItem(position);
        if (item != null && listener != null) {
            listener.onBranchItemClick(this, item);
        }
    }
}
