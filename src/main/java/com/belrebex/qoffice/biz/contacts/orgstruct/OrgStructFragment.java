/*
 * Shows one department of an organization as a list of branch rows and user rows, and passes row
 * clicks to the host activity. onCreate reads the arguments saved by newInstance. onCreateView
 * builds the views and calls loadDepartment, which picks a repository by contactType and feeds the
 * shared queryItemsObserver. The observer keeps only results for the current departmentId, stores
 * them and calls refreshItems, which rebuilds viewItems and hands them to the adapter. EventBus
 * events re-run the query for the current department, so the register in onCreateView is paired
 * with the unregister in onDestroy.
 */
package com.belrebex.qoffice.biz.contacts.orgstruct;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.core.eventbus.EventOnUpdateDeptment;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.core.widget.letter.LetterIndex;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.adapter.OrgAdapter;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.ContactsIndex;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class OrgStructFragment extends BaseOrgStructFtagment implements AdapterView.OnItemClickListener {

    private final static String ORG_ID = "orgId";
    private final static String DEPARTMENT_ID = "departmentId";
    private final static String NAME = "name";
    private final static String CONTACT_TYPE = "contactType";
    private final static String IS_SHOW_PY_BAR = "isShowPyBar";

    /**
     * Looked up by orgId in onCreateView and may be null, so every read checks it; with
     * contactType 0 a null value means loadDepartment sends no query.
     */
    @Nullable
    private OrganizationVo organization;
    /**
     * Given to the adapter at creation and again through updateData; refreshItems clears and
     * refills this same list object rather than replacing it.
     */
    private List<OrgViewItem> viewItems = new ArrayList<>();
    private long orgId;
    /**
     * Department currently shown. loadDepartment overwrites it, and query results for any other
     * department are dropped; the value 0 makes refreshItems add the member-count row for
     * contactType 0.
     */
    private long departmentId;
    /**
     * Set only by loadDepartment when contactType is 0, so it stays null for the other contact
     * types; getTitle returns it.
     */
    private String departmentName;
    private String fragmentName;
    private Context context;
    private ListView listView;
    private OrgAdapter adapter;
    private List<BranchVo> branchVos;
    private List<UserVo> userVos;
    private OnBranchItemClickListener listener;
    private TextView selectText;
    private LetterView letterView;
    private LetterIndex sectionIndex;
    private View emptyView;
    /**
     * Chooses the data source in loadDepartment: 0 the contact group repository, 1 the member
     * repository, 2 the contact search repository; any other value loads nothing.
     */
    private int contactType;
    /**
     * Taken from the arguments, then forced to false by loadDepartment for contactType 1 or 2 or a
     * non-zero industryType; nothing sets it back to true after onCreate.
     */
    private boolean showPyBar = false;
    /**
     * -1 means the count has not been fetched yet; refreshItems requests it while it is -1 and
     * reuses the fetched value on later rebuilds.
     */
    private int memberCount = -1;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param orgId      orgId.
     * @param deptId     deptId.
     * @param name       name.
     * @param contctType contactType.
     * @return A new instance of fragment OrgStructFragment.
     */
    public static OrgStructFragment newInstance(Long orgId, Long deptId, String name, int contctType, boolean isShowPyBar) {
        OrgStructFragment fragment = new OrgStructFragment();
        Bundle args = new Bundle();
        // putLong unboxes its argument, so a null orgId or deptId throws NullPointerException
        // here.
        args.putLong(ORG_ID, orgId);
        args.putLong(DEPARTMENT_ID, deptId);
        args.putString(NAME, name);
        args.putInt(CONTACT_TYPE, contctType);
        args.putBoolean(IS_SHOW_PY_BAR, isShowPyBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing values fall back to 0, and a departmentId of 0 is the case in which
            // refreshItems adds the member-count row.
            orgId = getArguments().getLong(ORG_ID, 0);
            departmentId = getArguments().getLong(DEPARTMENT_ID, 0);
            fragmentName = getArguments().getString(NAME);
            this.contactType = getArguments().getInt(CONTACT_TYPE);
            this.showPyBar = getArguments().getBoolean(IS_SHOW_PY_BAR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_org_struct, container, false);
        // onCreateView can run again for the same instance when its view is rebuilt, so the guard
        // keeps the fragment from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context = getActivity();
        listView = v.findViewById(com.belrebex.base.R.id.listview);
        selectText = v.findViewById(R.id.selecttext);
        letterView = v.findViewById(R.id.citys_bladeview);
        emptyView = v.findViewById(com.belrebex.base.R.id.emptyview);
        adapter = new OrgAdapter(context, getActivity(), viewItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Must be read before loadDepartment, which checks it for contactType 0.
        organization = AccountManager2.getInstance().getOrganization(orgId);

        loadDepartment(departmentId, fragmentName);

        CommonHelper.setVisibleForUser(v.findViewById(R.id.water), orgId);

        return v;
    }

    /**
     * Records deptId first so queryItemsObserver accepts only this department's result, then
     * starts the query on the repository chosen by contactType. Errors are swallowed, which leaves
     * the list as it was. Example: calling with 7 while the query for 5 is still pending means the
     * late result for 5 fails the departmentId check and is ignored.
     */
    public void loadDepartment(Long deptId, String name) {
        departmentId = deptId;
        if (this.contactType == 0) {
            departmentName = name;
            if (organization != null) {
                // Any industryType other than 0 hides the letter bar.
                if (organization.industryType != 0) {
                    showPyBar = false;
                }

                RepoProvider.getInstance().getContactGroupRepo().queryOrgItems(orgId, deptId)
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(queryItemsObserver, throwable -> { });
            }
        } else if (this.contactType == 1) {
            this.showPyBar = false;
            RepoProvider.getInstance().getMemberRepo().queryOrgItems(orgId, deptId)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(queryItemsObserver, throwable -> { });
        } else if (this.contactType == 2) {
            this.showPyBar = false;
            RepoProvider.getInstance().getContactSearchRepo().queryOrgItems(orgId, deptId)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(queryItemsObserver, throwable -> { });
        }
    }

    /**
     * Shared by loadDepartment and queryCurrentItems. A null event is ignored, and an event for a
     * department other than departmentId is treated as stale and dropped. The empty view is
     * attached only after data arrives, so it cannot show while the first query is running.
     */
    BooleanConsumer<EventQueryOrgItems> queryItemsObserver = new BooleanConsumer<EventQueryOrgItems>() {
        @Override
        public void accept(EventQueryOrgItems e) throws Exception {
            if (e == null) {
                return;
            }

            if (e.departmentId == departmentId) {
                branchVos = e.branchVoList;
                userVos = e.userVoList;
                refreshItems();
                listView.setEmptyView(emptyView);
            }
        }
    };

    /**
     * Re-queries the current department; EventOrgLoaded below takes the same path.
     */
    public void onEventMainThread(EventUserInfoChange e) {
        queryCurrentItems();
    }

    public void onEventMainThread(EventOrgLoaded e) {
        queryCurrentItems();
    }

    /**
     * For contactType 0 this queries the contact group repository directly. That skips
     * loadDepartment's organization null check and leaves departmentName unchanged. Other types go
     * through loadDepartment with the stored department.
     */
    private void queryCurrentItems() {
        if (contactType == 0) {
            RepoProvider.getInstance().getContactGroupRepo().queryOrgItems(orgId, departmentId)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(queryItemsObserver, throwable -> { });
        } else {
            loadDepartment(departmentId, departmentName);
        }
    }

    /**
     * Besides re-querying, asks the host to refresh its navigation; the cast assumes the host is
     * OrgStructActivity and throws ClassCastException under any other host.
     */
    public void onEventMainThread(EventOnUpdateDeptment e) {
        queryCurrentItems();

        if (getActivity() != null && !getActivity().isFinishing()) {
            ((OrgStructActivity) getActivity()).refreshNavigation();
        }
    }

    /**
     * Rebuilds viewItems from branchVos and userVos, appends the extra rows, pushes the list to
     * the adapter and scrolls to the top. Branches come first when industryType is 1 or the saved
     * setting has displayAdvance 0, and users come first otherwise. Example: with displayAdvance
     * 0, industryType 0, 2 branches and 3 users, the rows are branch, branch, separator, then
     * three users.
     */
    public void refreshItems() {
        // A null result is handled below and leads to the users-first order unless industryType is
        // 1.
        ContactsSettingVO settingVO =
                PreferenceUtils.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        viewItems.clear();
        if ((organization != null && organization.industryType == 1)
                || (settingVO != null && settingVO.getDisplayAdvance() == 0)) {
            addBranches(branchVos);
            //同组存在组和user时 分组
            if (userVos != null && userVos.size() > 0
                    && branchVos != null && branchVos.size() > 0) {
                addTitle(null);
            }
            addUsers(userVos);
        } else {
            addUsers(userVos);
            //同组存在组和user时 分组
            if (userVos != null && userVos.size() > 0
                    && branchVos != null && branchVos.size() > 0) {
                addTitle(null);
            }
            addBranches(branchVos);
        }
        // The letter index is built here from the branch and user rows, before the rows appended
        // below are added.
        if (showPyBar) {
            letterView.setVisibility(View.VISIBLE);
            setupLetterView();
        } else {
            letterView.setVisibility(View.GONE);
        }

        // For contactType 0, when the organization is unknown or has modifyInfo set and its
        // industryType is not 1, a type 3 row framed by two separators follows the list.
        if (this.contactType == 0 && (organization == null || organization.modifyInfo) && (organization == null || organization.industryType != 1)) {
            addTitle(null);
            OrgViewItem item = new OrgViewItem();
            item.type = 3;
            viewItems.add(item);
            addTitle(null);
        }

        // A type 4 row carries memberCount, which is -1 until fetched. The count is requested only
        // while it is -1. On success it is stored for later rebuilds and given to the adapter only
        // if the view is still at department 0; a failed request leaves -1, so the next rebuild
        // asks again.
        if (contactType == 0 && departmentId == 0) {
            OrgViewItem item = new OrgViewItem();
            item.type = 4;
            item.size = memberCount;
            viewItems.add(item);

            if (memberCount == -1) {
                RepoProvider.getInstance().getContactGroupRepo().getUserCount(orgId, true)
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

        adapter.updateData(viewItems, showPyBar);
        listView.setSelection(0);
    }

    /**
     * Sets the adapter on listView again and builds a new ContactsIndex from the current viewItems
     * on every call, then links the letter bar to the list.
     */
    private void setupLetterView() {
        listView.setAdapter(adapter);
        sectionIndex = new ContactsIndex(viewItems);
        letterView.setLetterIndex(sectionIndex);
        letterView.setOnscrollListener(listView, null);

                /*点击导航字母listview跳转到指定的位置*/
        letterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter == null) {
                    return;
                }
                // A letter maps to a section and the section to a position; a negative value at
                // either step means no match, and nothing scrolls. The header count is added
                // because ListView positions include header views, so position 5 with one header
                // selects 6.
                int section = sectionIndex.getSectionForItem(s);
                if (section >= 0) {
                    int position = sectionIndex.getPositionForSection(section);
                    if (position >= 0) {
                        listView.setSelection(position + listView.getHeaderViewsCount());
                        selectText.setVisibility(View.VISIBLE);
                        selectText.setText(s);
                    }
                }
            }
        });

                /*手指放开时触发事件*/
        letterView.setOnTouchingLetterFinishListener(new LetterView.OnTouchingLetterFinishListener() {
            @Override
            public void onTouchingLetteFinish() {
                selectText.setVisibility(View.GONE);
                selectText.setText("");
            }
        });
        letterView.requestLayout();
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
     * industryType 1 gets the grouped layout; any other value, or a null organization, adds one
     * type 2 row per user.
     */
    private void addUsers(List<UserVo> userVos) {
        if (organization != null && organization.industryType == 1) {
            addUsersGrouped(userVos);
        } else {
            if (userVos != null && userVos.size() > 0) {
                for (UserVo vo : userVos) {
                    OrgViewItem item = new OrgViewItem();
                    item.type = 2;
                    item.userVo = vo;
                    viewItems.add(item);
                }
            }
        }
    }

    /**
     * Splits users by their own type: those not of type 2 come first, then a separator, then those
     * of type 2, each group in input order. Example: users typed 1, 2, 1 give user one, user
     * three, separator, user two. The separator follows the first group even when the second is
     * empty.
     */
    private void addUsersGrouped(List<UserVo> userVos) {
        if (userVos != null && userVos.size() > 0) {
            List<OrgViewItem> items1 = new ArrayList<>();
            List<OrgViewItem> items2 = new ArrayList<>();
            for (UserVo vo : userVos) {
                if (vo.type != 2) {
                    OrgViewItem item = new OrgViewItem();
                    item.type = 2;
                    item.userVo = vo;
                    items1.add(item);
                    continue;
                }
                OrgViewItem item = new OrgViewItem();
                item.type = 2;
                item.userVo = vo;
                items2.add(item);
            }
            if (CollectionUtils.isNotEmpty(items1)) {
                viewItems.addAll(items1);
                addTitle(null);
            }
            if (CollectionUtils.isNotEmpty(items2)) {
                viewItems.addAll(items2);
            }
        }
    }

    /**
     * Type 0 rows act as separators; every call here passes null, so no title text is set.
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
            // fails with a ClassCastException.
            listener = (OnBranchItemClickListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks after detaching reach no activity; onItemClick checks it for
        // null.
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is taken from the list's own adapter by position; a null row or a missing
        // listener makes the click do nothing.
        OrgViewItem item = (OrgViewItem) (parent.getAdapter()).getItem(position);
        if (item != null && listener != null) {
            listener.onBranchItemClick(this, item);
        }
    }

    @Override
    protected long getOrgId() {
        // Returns the department currently shown, which every loadDepartment call updates.
        return departmentId;
    }

    @Override
    protected String getTitle() {
        return departmentName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView; without it the EventBus would keep delivering
        // events to this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

}
