/*
 * Shows one level of an organization's structure. onCreate reads orgId, departmentId, name and
 * contactType from the intent, resolves the display name from a store picked by contactType, sets
 * the breadcrumb and title, and places one fragment in the content container: OrgStructFragment
 * for 0, EDUOrgStructFragment for 2, ShareOrgStructFragment for any other value. Going into a
 * branch or jumping through the breadcrumb starts a new instance of this activity instead of
 * swapping fragments. The fragment reports taps through onBranchItemClick, which opens a deeper
 * level, a person or student screen, or an invite flow. The toolbar star marks the current
 * department as frequent, and search and error reports start from onClick.
 */
package com.belrebex.qoffice.biz.contacts.orgstruct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.common.collect.Lists;
import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.chat.CommonHelper;
import com.zendarel.dialog.OrgStructTipDialog;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.InvitingPeopleActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.contacts.view.DepartmentNavigation;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.contacts.OrgItemViews;
import com.belrebex.qoffice.biz.persondetail.StudentActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;

import io.reactivex.observers.DisposableObserver;

import java.util.Map;

/**
 * 组织架构Activity
 */
public class OrgStructActivity extends SwipeBackActivity implements
        BaseOrgStructFtagment.OnBranchItemClickListener {
    /**
     * The one fragment placed in the content container; it is set only in onCreate.
     */
    private BaseOrgStructFtagment currentFragment;

    private TextView titleView;
    private FontIcon frequentIcon;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private DepartmentNavigation navigation;

    private View searchView;

    /**
     * Saved contacts settings; may be null, in which case the internal fragment gets sorting off.
     */
    private ContactsSettingVO settings;

    private Long orgId;
    private Long departmentId;
    private String name;
    private String queryKey;
    /**
     * The code also routes other values: 2 picks EDUOrgStructFragment and the team store and hides
     * search, and any value other than 0 hides the frequent star and error button.
     */
    private int contactType = 0; //0:内部通讯录 1:共享通讯录
    /**
     * Filled by loadDepartmentName only for contactType 0, and only when the organization is found
     * in the contacts database.
     */
    private int industryType = 0;

    /**
     * Same as startWithType with type 0.
     */
    public static void start(Context context, long orgId, long departmentId, String name) {
        Intent i = new Intent(context, OrgStructActivity.class);
        i.putExtra("orgId", orgId);
        i.putExtra("departmentId", departmentId);
        i.putExtra("name", name);
        i.putExtra("contactType", 0);
        context.startActivity(i);
    }

    /**
     * Every drill-down and breadcrumb jump calls this, so each level of the tree is its own
     * activity on the back stack.
     */
    public static void startWithType(Context context, long orgId, long departmentId, String name, int type) {
        Intent i = new Intent(context, OrgStructActivity.class);
        i.putExtra("orgId", orgId);
        i.putExtra("departmentId", departmentId);
        i.putExtra("name", name);
        i.putExtra("contactType", type);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DensityUtils.adjustForNotch(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_struct);
        // Runs before the intent is read, so the title it sets from name is null here;
        // updateHeader replaces it below.
        initViews();
        subscribeUserStatus();
        settings = PreferenceUtils.getInstance().getObject("contactsSetting", ContactsSettingVO.class);

        Intent intent = getIntent();
        orgId = intent.getLongExtra("orgId", 0);
        departmentId = intent.getLongExtra("departmentId", 0);
        name = intent.getStringExtra("name");
        contactType = intent.getIntExtra("contactType", 0);
        fragmentManager = getSupportFragmentManager();
        // The current user id, passed to shouldHideFrequent as its query key.
        queryKey = AccountManager2.getInstance().getUserId();
        // Needs searchView from initViews and the intent values read above. It may replace name
        // with the stored department or organization name before the navigation and title use it.
        loadDepartmentName();

        navigation.setNavigation(orgId, departmentId, name, contactType);
        updateHeader(orgId, departmentId, name);

        transaction = fragmentManager.beginTransaction();
        if (contactType == 0) {
            // The sorting flag is true only when saved settings exist and their sort value is 1.
            currentFragment = OrgStructFragment.newInstance(orgId, departmentId, name, contactType, (settings != null && settings.getSort() == 1));
        } else if (contactType == 2) {
            currentFragment = EDUOrgStructFragment.newInstance(orgId, departmentId, name);
        } else {
            currentFragment = ShareOrgStructFragment.newInstance(orgId, departmentId, name);
        }
        transaction.replace(com.belrebex.haxc.R.id.content, currentFragment);
        // Unlike commit, this does not throw if the activity state was already saved; the fragment
        // change may then be lost on restore.
        transaction.commitAllowingStateLoss();
        findViewById(R.id.help_btn).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                OrgStructTipDialog dialog = new OrgStructTipDialog(OrgStructActivity.this);
                dialog.show();
            }
        });
    }

    /**
     * Picks the store by contactType (0 contacts database, 1 department repo, 2 team repo) and
     * hides search only for type 2. Inside a department, the department's name replaces name; at
     * the root (departmentId 0), the organization's name does. If the lookup returns null, or
     * contactType is outside 0 to 2, the name from the intent stays.
     */
    private void loadDepartmentName() {
        searchView.setVisibility(View.VISIBLE);
        OrganizationVo organizationVo = null;
        BranchVo branchVo = null;
        switch (contactType) {
            case 0:
                organizationVo = AppContext.getInstance().getContactsDbManager().getOrganization(orgId);
                if (organizationVo != null) industryType = organizationVo.industryType;
                break;
            case 1:
                organizationVo = AppContext.getInstance().getDepartmentRepo().getOrganization(orgId);
                break;
            case 2:
                searchView.setVisibility(View.GONE);
                organizationVo = AppContext.getInstance().getTeamRepo().getOrganization(orgId);
                break;
        }
        if (departmentId != 0L) {
            switch (contactType) {
                case 0:
                    branchVo = AppContext.getInstance().getContactsDbManager().getDepartment(orgId, departmentId);
                    break;
                case 1:
                    branchVo = AppContext.getInstance().getDepartmentRepo().getDepartment(orgId, departmentId);
                    break;
                case 2:
                    branchVo = AppContext.getInstance().getTeamRepo().getDepartment(orgId, departmentId);
                    break;
            }
            if (branchVo != null)
                name = branchVo.name;
        } else {
            if (organizationVo != null)
                name = organizationVo.name;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void subscribeUserStatus() {
        disposables.add(RepoProvider.getInstance().getTaskRepo().fetchAllUserStatus()
                .subscribeWith(new DisposableObserver<Map<Long, Map<String, UserStatusVO>>>() {
                    @Override
                    public void onNext(Map<Long, Map<String, UserStatusVO>> longMapMap) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private void initViews() {
        initBackButton();
        titleView = findViewById(com.belrebex.haxc.R.id.title);
        frequentIcon = findViewById(R.id.frequently_department);
        // These clicks, and the others registered here, are handled in onClick below.
        frequentIcon.setOnClickListener(this);
        searchView = findViewById(R.id.img_search);
        searchView.setOnClickListener(this);
        findViewById(R.id.org_error).setOnClickListener(this);
        titleView.setText(name);
        navigation = findViewById(R.id.departmentNavigation);
        // Breadcrumb jumps open a new activity with the same contactType; onEmpty opens
        // MainActivity instead.
        navigation.setNavigationAction(new DepartmentNavigation.NavigationListener() {
            @Override
            public void onNavigationItemClick(long orgId, long departmentId, String name) {
                OrgStructActivity.startWithType(OrgStructActivity.this, orgId, departmentId, name, contactType);
            }

            @Override
            public void onEmpty() {
                Intent intent = new Intent(OrgStructActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * At the root, name is refreshed from AccountManager2 before the navigation is rebuilt. The
     * title then shows the navigation's last entry when it has one.
     */
    public void refreshNavigation() {
        if (departmentId == 0) {
            name = AccountManager2.getInstance().getOrgName(orgId);
        }

        if (navigation != null) {
            navigation.setNavigation(orgId, departmentId, name, contactType);

            Pair<Long, String> pair = navigation.getLastData();
            if (pair != null) {
                titleView.setText(pair.second);
            }
        }
    }

    /**
     * Stores departmentId and name, which the star toggle and search in onClick read later.
     */
    private void updateHeader(Long orgId, Long departmentId, String title) {
        updateFrequentIcon(departmentId);
        titleView.setText(title);
        this.departmentId = departmentId;
        this.name = title;
    }

    /**
     * Only internal contacts (contactType 0) may show the star; other types hide it and the error
     * button and skip the query.
     */
    private void updateFrequentIcon(final long departmentId) {
        if (contactType != 0) {
            frequentIcon.setVisibility(View.GONE);
            findViewById(R.id.org_error).setVisibility(View.GONE);
            return;
        }
        frequentIcon.setVisibility(View.VISIBLE);
        disposables.add(RepoProvider.getInstance().getContactGroupRepo()
                .shouldHideFrequent(orgId, departmentId, queryKey)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The root never shows the star, whatever the repo answers.
                        if ((departmentId == 0) || aBoolean) {
                            frequentIcon.setVisibility(View.GONE);
                            return;
                        }

                        frequentIcon.setVisibility(View.VISIBLE);
                        // Filled star when the department is already frequent, outline star
                        // otherwise; the toggle in onClick sets the same two icons.
                        boolean flag = RepoProvider.getInstance().getContactGroupRepo().isFrequentDepartment(orgId, departmentId);
                        if (flag) {
                            frequentIcon.setText(R.string.icon_font_xingbiaoxuanzhong);
                        } else {
                            frequentIcon.setText(R.string.icon_font_xingbiao);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Routes by row type. Type 1 opens this activity one level down. Type 2 opens a student screen
     * when the user's type is 2 and a person detail screen otherwise. Type 3 starts the invite
     * check below. Other row types, such as title or member rows, do nothing.
     */
    @Override
    public void onBranchItemClick(final BaseOrgStructFtagment fragment, OrgViewItem item) {
        if (item.type == 1) {
            startWithType(this, orgId, item.branchVo.departmentId, item.branchVo.name, contactType);
        } else if (item.type == 2) {
            LinkHandler.sendMessage(TrackEvents.ORG_MEMBER_CLICK);
            if (item.userVo.type == 2) {
                StudentActivity.start(this, item.userVo.orgId, item.userVo.uid, contactType == 2);
            } else {
                PersonDetailActivity.startWithParams(OrgStructActivity.this, item.userVo.orgId, item.userVo.uid + "", item.userVo.name, item.userVo.mobile, SourceEnum.SOURCE_CONTACTS, "");
            }
        } else if (item.type == 3) {
            disposables.add(RepoProvider.getInstance().getContactGroupRepo().getUserCount(orgId)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribeWith(new DisposableObserver<Integer>() {
                        @Override
                        public void onNext(Integer role) {
                            // A result of 1 shows a message through CommonHelper, and 2 opens the
                            // invite screen with the fragment's own org id and title; other values
                            // do nothing. With the base fragment's defaults, the id and title are
                            // 0 and an empty string.
                            switch (role) {
                                case 1:
                                    CommonHelper.isSupportedDocument(OrgStructActivity.this, getString(R.string.inviting_people_to_join_org_title));
                                    break;
                                case 2:
                                    InvitingPeopleActivity.start(OrgStructActivity.this, orgId, fragment.getOrgId(), fragment.getTitle());
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // On large screens this goes through onBackPressed; elsewhere the activity finishes
            // directly.
            case com.belrebex.haxc.R.id.back:
                if (DensityUtils.isLargeScreen()) {
                    onBackPressed();
                } else {
                    finish();
                }
                break;
            case R.id.frequently_department:
                // Toggles the current department as frequent. The icon and toast change right
                // away; the callbacks only store the returned version in preferences when it
                // differs from the saved one.
                boolean b = RepoProvider.getInstance().getContactGroupRepo().isFrequentDepartment(orgId, departmentId);
                if (b) {
                    BranchVo branchVo = new BranchVo(orgId, departmentId, name);
                    RepoProvider.getInstance().getContactGroupRepo().removeFrequentDepartment(branchVo, true, new DataCallback<Long>(OrgStructActivity.this) {
                        @Override
                        public void onDataSuccess(Long version) {
                            if (PreferenceUtils.getInstance().getLongOrDefault("frequDepartment_version", 0)
                                    != version) {
                                PreferenceUtils.getInstance().putLong2("frequDepartment_version", version);
                            }
                        }
                    });
                    frequentIcon.setText(R.string.icon_font_xingbiao);
                    showCenterToast(getString(R.string.unset_frequently_department));
                } else {
                    // A true isAdminOf result is treated as the frequent list being full: the
                    // toast is shown and nothing is added.
                    boolean over = RepoProvider.getInstance().getContactGroupRepo().isAdminOf(orgId, departmentId);
                    if (over) {
                        showCenterToast(getString(R.string.over_max_frequent_department_size));
                        return;
                    }
                    BranchVo branchVo = new BranchVo(orgId, departmentId, name);
                    RepoProvider.getInstance().getContactGroupRepo().addFrequentDepartment(branchVo, new DataCallback<Long>(this) {
                        @Override
                        public void onDataSuccess(Long version) {
                            if (PreferenceUtils.getInstance().getLongOrDefault("frequDepartment_version", 0)
                                    != version) {
                                PreferenceUtils.getInstance().putLong2("frequDepartment_version", version);
                            }
                        }
                    });
                    frequentIcon.setText(R.string.icon_font_xingbiaoxuanzhong);
                    showCenterToast(getString(R.string.set_frequently_department));
                }
                break;
            case R.id.img_search:
                LinkHandler.sendMessage(TrackEvents.ORG_SEARCH_CLICK);
                // Search type 13 is used for shared contacts (contactType 1) and 1 for every other
                // type, limited to this organization and the current department.
                int type = contactType == 1 ? 13 : 1;
                SearchActivity.start(this, true, type,
                        "", Lists.newArrayList(orgId), departmentId);
                break;
            case R.id.org_error:
                LinkHandler.sendMessage(TrackEvents.ORG_ERROR_CLICK);
                // Opens the connection error dialog with the organization's name.
                OrgItemViews.showConnectErrorDialog(this, orgId,
                        AccountManager2.getInstance().getOrgName(orgId));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
