/*
 * Shows one department of an organization as branch rows followed by user rows, all fetched from
 * the member repository. onCreate reads the arguments saved by newInstance. onCreateView builds
 * the list and calls loadDepartment, whose consumer keeps only results for the current
 * departmentId and passes them to refreshItems. refreshItems rebuilds viewItems and hands them to
 * the adapter with no letter bar. Row clicks go to the host activity's OnBranchItemClickListener.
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
import android.widget.TextView;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.adapter.OrgAdapter;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class ShareOrgStructFragment extends BaseOrgStructFtagment implements AdapterView.OnItemClickListener {

    private final static String ORG_ID = "orgId";
    private final static String DEPARTMENT_ID = "departmentId";
    private final static String NAME = "name";

    private OrganizationVo organization;
    private List<OrgViewItem> viewItems = new ArrayList<>();
    private long orgId;
    private long departmentId;
    private String fragmentName;
    private Context context;
    private ListView listView;
    private OrgAdapter adapter;
    private List<BranchVo> branchVos;
    private List<UserVo> userVos;
    private OnBranchItemClickListener listener;
    private TextView selectText;
    private View emptyView;
    /**
     * -1 until the member count is fetched; refreshItems keeps requesting it while it stays -1.
     */
    private int memberCount = -1;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param orgId  orgId.
     * @param deptId deptId.
     * @param name   name.
     * @return A new instance of fragment ShareOrgStructFragment.
     */
    public static ShareOrgStructFragment newInstance(Long orgId, Long deptId, String name) {
        ShareOrgStructFragment fragment = new ShareOrgStructFragment();
        Bundle args = new Bundle();
        // putLong unboxes its argument, so a null orgId or deptId throws NullPointerException
        // here.
        args.putLong(ORG_ID, orgId);
        args.putLong(DEPARTMENT_ID, deptId);
        args.putString(NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orgId = getArguments().getLong(ORG_ID, 0);
            // A missing department id becomes 0, the value at which refreshItems adds the
            // member-count row.
            departmentId = getArguments().getLong(DEPARTMENT_ID, 0);
            fragmentName = getArguments().getString(NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_org_struct, container, false);
        context = getActivity();
        listView = v.findViewById(com.belrebex.base.R.id.listview);
        selectText = v.findViewById(R.id.selecttext);
        emptyView = v.findViewById(com.belrebex.base.R.id.emptyview);
        adapter = new OrgAdapter(context, getActivity(), viewItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        organization = AccountManager2.getInstance().getOrganization(orgId);

        loadDepartment(departmentId, fragmentName);

        CommonHelper.setVisibleForUser(v.findViewById(R.id.water), orgId);

        return v;
    }

    /**
     * Records deptId before querying, so a late result for an earlier department fails the check
     * in the consumer and is dropped. Example: moving from department 5 to 7 before the result for
     * 5 arrives leaves departmentId at 7, so that result is ignored.
     */
    public void loadDepartment(Long deptId, String name) {
        departmentId = deptId;
        RepoProvider.getInstance().getMemberRepo().queryOrgItems(orgId, deptId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new BooleanConsumer<EventQueryOrgItems>() {
                    @Override
                    public void accept(EventQueryOrgItems e) throws Exception {
                        if (e == null) {
                            return;
                        }

                        if (e.departmentId == departmentId) {
                            branchVos = e.branchVoList;
                            userVos = e.userVoList;
                            refreshItems();
                            // Attached only after a result arrives, so the empty view cannot
                            // appear while the list is loading.
                            listView.setEmptyView(emptyView);
                        }
                    }
                }, throwable -> {
                    // An error leaves the current list as it was.
                });
    }

    /**
     * Rows are always branches, then a separator when both lists are non-empty, then users.
     * Example: 2 branches and 3 users give branch, branch, separator and three user rows, six in
     * all before any member-count row.
     */
    public void refreshItems() {
        ContactsSettingVO settingVO = PreferenceUtils.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        viewItems.clear();
        addBranches(branchVos);
        if (userVos != null && userVos.size() > 0
                && branchVos != null && branchVos.size() > 0) {
            addTitle(null);
        }
        addUsers(userVos);

        // At department 0 a type 4 row carries memberCount. The count is fetched only while it is
        // -1 and stored on success. It is pushed to the adapter only if the list is still at
        // department 0.
        if (departmentId == 0) {
            OrgViewItem item = new OrgViewItem();
            item.type = 4;
            item.size = memberCount;
            viewItems.add(item);

            if (memberCount == -1) {
                RepoProvider.getInstance().getMemberRepo().getUserCount(orgId, true)
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(new DisposableObserver<Long>() {
                            @Override
                            public void onNext(Long count) {
                                memberCount = count.intValue();
                                if (departmentId == 0) {
                                    adapter.setMemberCount(memberCount);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                            }

                            @Override
                            public void onComplete() {
                            }

                        });
            }
        }

        // Passes false where OrgStructFragment passes showPyBar, since no letter bar is set up
        // here.
        adapter.updateData(viewItems, false);
        listView.setSelection(0);
    }

    /**
     * One type 1 row per branch in the given order; null or empty adds nothing.
     */
    private void addBranches(List<BranchVo> branchVos) {
        if (branchVos != null && branchVos.size() > 0) {
            for (BranchVo branchVo : branchVos) {
                OrgViewItem item = new OrgViewItem();
                item.type = 1;
                item.branchVo = branchVo;
                viewItems.add(item);
            }
        }
    }

    /**
     * One type 2 row per user in input order, with no grouping by user type.
     */
    private void addUsers(List<UserVo> userVos) {
        if (userVos != null && userVos.size() > 0) {
            for (UserVo userVo : userVos) {
                OrgViewItem item = new OrgViewItem();
                item.type = 2;
                item.userVo = userVo;
                viewItems.add(item);
            }
        }
    }

    /**
     * Type 0 separator row; the call here passes null, so no title text is set.
     */
    private void addTitle(String title) {
        OrgViewItem item = new OrgViewItem();
        item.type = 0;
        if (!TextUtils.isEmpty(title)) {
            item.title = title;
        }
        viewItems.add(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement OnBranchItemClickListener, otherwise attaching
            // throws a ClassCastException.
            listener = (OnBranchItemClickListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; onItemClick skips the call while it is null.
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null row or a missing listener makes the click do nothing.
        OrgViewItem item = (OrgViewItem) (parent.getAdapter()).getItem(position);
        if (item != null && listener != null) {
            listener.onBranchItemClick(this, item);
        }
    }

}
