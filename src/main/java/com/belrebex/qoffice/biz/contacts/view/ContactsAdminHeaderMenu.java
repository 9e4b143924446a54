/*
 * Fills a contacts header with either a department administrator's name or an admin menu, based on
 * an admin list fetched for the organization. setData inflates and binds the layout, then either
 * tells the callback to remove the header or starts loadAdmins. loadAdmins fetches on the io
 * scheduler and delivers on the main thread to setEduHeader or setHeaderForAdmin. Those methods
 * toggle the admin-name row, the admin menu, the no-admin tip and the divider, and report through
 * AdminHeaderCallback. pendingLoad and reloadOnAttach let a fetch cut off by leaving the window
 * run again on the next attach.
 */
package com.belrebex.qoffice.biz.contacts.view;

import com.zendarel.schedulers.AppSchedulers;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.repo.RepoProvider;
import com.zendarel.schedulers.RxSchedulers;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.widget.TipBar;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.main.view.ContactsAdminMenu;
import com.belrebex.qoffice.biz.persondetail.activity.MycenterActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ContactsAdminHeaderMenu extends LinearLayout {
    private Context context;
    /**
     * Boxed ids: the comparisons with 0 below unbox them, so deptId must be non-null when setData
     * runs.
     */
    private Long orgId, deptId;
    private String unitName, extraInfo;
    /**
     * Set to -1, 0, 1, 2 or 3 depending on the branch taken in setHeaderForAdmin and
     * fallbackHeader, then passed to the admin menu and to afterBuildView.
     */
    private int headerType = -1;
    private AdminHeaderCallback callback;
    @BindView(R.id.no_admin_layout)
    TipBar noAdminLayout;
    @BindView(R.id.admin_name)
    TextView adminName;
    @BindView(R.id.have_admin_layout)
    View haveAdminLayout;
    @BindView(R.id.admin_meun_layout)
    ContactsAdminMenu adminMeunLayout;
    @BindView(R.id.invite_divide)
    View inviteDivide;
    @BindView(R.id.admin_type)
    TextView adminType;
    @BindView(R.id.banner_view)
    RollPagerView bannerView;
    private List<UserVo> userList;
    /**
     * Holds the admin fetch; cleared on detach so its result is dropped once the header leaves the
     * window.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Tri-state flags: pendingLoad holds the isEdu flag of a fetch still running and is null
     * otherwise; reloadOnAttach holds the flag of a fetch cut off by detaching.
     */
    private Boolean pendingLoad, reloadOnAttach;

    public ContactsAdminHeaderMenu(Context context) {
        this(context, null);
    }

    public ContactsAdminHeaderMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsAdminHeaderMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }


    /**
     * Must be called before anything else, since it inflates the layout into this view and binds
     * the fields the other methods use. An organization unknown to the edu manager, or deptId 0,
     * sends onRmMenu instead of fetching.
     */
    public void setData(Long orgId, Long deptId, String extraInfo, AdminHeaderCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_org_struct_admin_header_menu, this);
        ButterKnife.bind(this, view);
        this.orgId = orgId;
        this.deptId = deptId;
        this.extraInfo = extraInfo;
        this.callback = callback;
        OrganizationVo organizationVo = AppContext.getInstance().getEduOrgManager().getOrganization(orgId);
        if (organizationVo != null) {
            if (deptId == 0) {
                if (callback != null) {
                    callback.onRmMenu();
                }
            } else {
                loadAdmins(true);
            }
        } else {
            if (callback != null) {
                callback.onRmMenu();
            }
        }

    }


    /**
     * Clears any queued reload and records isEdu as the running fetch, so onDetachedFromWindow can
     * tell whether the result was still pending.
     */
    private void loadAdmins(boolean isEdu) {
        reloadOnAttach = null;
        pendingLoad = isEdu;
        disposables.add(RepoProvider.getInstance().getContactGroupRepo().getAdmins(orgId)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<AdminInfo>>() {


                    @Override
                    public void onNext(List<AdminInfo> adminInfos) {
                        if (isEdu) {
                            setEduHeader(adminInfos);
                        } else {
                            setHeaderForAdmin(adminInfos);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch is not queued for reattach; the header is removed
                        // instead.
                        pendingLoad = null;
                        if (callback != null) {
                            callback.onRmMenu();
                        }
                    }

                    @Override
                    public void onComplete() {
                        pendingLoad = null;
                    }
                }));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a fetch interrupted by the last detach restarts, with the same isEdu flag, so it
        // takes the same branch as before.
        if (reloadOnAttach != null) {
            boolean isEdu = reloadOnAttach;
            reloadOnAttach = null;
            loadAdmins(isEdu);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The copy must precede clearing the disposables: once disposed, onComplete never runs, so
        // without it an unfinished fetch would not be rerun on reattach.
        reloadOnAttach = pendingLoad;
        pendingLoad = null;
        disposables.clear();
        super.onDetachedFromWindow();
    }


    /**
     * Keeps admins with role 3 whose department ids fall within deptId's branch, keyed by uid so
     * duplicates collapse. If none remain, or the list is null or empty, the callback gets
     * onRmMenu and the views stay as they are.
     */
    private void setEduHeader(List<AdminInfo> adminInfos) {
        Map<String, AdminInfo> adminMaps = new HashMap<>();
        if (CollectionUtils.isNotEmpty(adminInfos)) {
            for (AdminInfo info : adminInfos) {
                if (deptId != 0l && !CollectionUtils.isEmpty(info.getRoles()) && info.getRoles().contains(3)) {
                    if (RepoProvider.getInstance().getContactGroupRepo().isInBranches(orgId, deptId, info.getDeptIds())) {
                        adminMaps.put(info.getUid(), info);
                    }
                }
            }

            if (CollectionUtils.isNotEmpty(adminMaps)) {
                haveAdminLayout.setVisibility(VISIBLE);
                inviteDivide.setVisibility(VISIBLE);
                adminMeunLayout.setVisibility(GONE);
                noAdminLayout.setVisibility(GONE);
                // The signed-in user takes precedence: if matched, their own name is shown and a
                // click opens MycenterActivity.
                AdminInfo self = adminMaps.get(AccountManager2.getInstance().getUserId());
                if (self != null) {
                    adminType.setText(R.string.header_teacher_name);
                    adminName.setText(self.getUserName());
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MycenterActivity.start(context);
                        }
                    });
                } else {
                    // Each pass overwrites the text and click listener, so the admin shown is the
                    // last in the HashMap's iteration order, which is unspecified.
                    for (final AdminInfo adminInfo : adminMaps.values()) {
                        adminType.setText(R.string.header_teacher_name);
                        adminName.setText(adminInfo.getUserName());
                        setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PersonDetailActivity.startWithParams(context, orgId, adminInfo.getUid(), adminInfo.getUserName(), adminInfo.getMobile(), SourceEnum.SOURCE_CONTACTS, "");
                            }
                        });
                    }
                }
            } else {
                if (callback != null) {
                    callback.onRmMenu();
                }
            }
        } else {
            if (callback != null) {
                callback.onRmMenu();
            }
        }
    }

    /**
     * Gives headerType 0 for role 0 or 5, 1 for role 3 within deptId's branch, 3 when menu
     * permission 3 is granted, each showing the admin menu; any other case, including an empty
     * list or the user missing from it, goes to fallbackHeader.
     */
    private void setHeaderForAdmin(List<AdminInfo> adminInfos) {
        // Reset first so an earlier call's value cannot leak; fallbackHeader may leave it at -1,
        // e.g. deptId 7 with users found locally.
        headerType = -1;
        Map<String, AdminInfo> adminMaps = new HashMap<>();
        if (adminInfos == null || adminInfos.size() == 0) {
            /** 没有管理员 */
            fallbackHeader(adminInfos);
        } else {
            for (AdminInfo adminInfo : adminInfos) {
                adminMaps.put(adminInfo.getUid(), adminInfo);
            }
            AdminInfo adminInfo = adminMaps.get(AccountManager2.getInstance().getUserId());
            if (adminInfo == null) {
                /** 没有自己 */
                fallbackHeader(adminInfos);
            } else {
                if (!CollectionUtils.isEmpty(adminInfo.getRoles()) && (adminInfo.getRoles().contains(0) || adminInfo.getRoles().contains(5))) {
                    headerType = 0;
                    showAdminMenu();
                } else if (deptId != 0l && !CollectionUtils.isEmpty(adminInfo.getRoles()) && adminInfo.getRoles().contains(3)
                        && RepoProvider.getInstance().getContactGroupRepo().isInBranches(orgId, deptId, adminInfo.getDeptIds())) {
                    headerType = 1;
                    showAdminMenu();
                } else {
                    if (AccountManager2.getInstance().hasMenuPermission(3L, orgId, deptId)) {
                        headerType = 3;
                        showAdminMenu();
                    } else {
                        fallbackHeader(adminInfos);
                    }
                }
            }
        }
        // Reached after every branch, so a set callback always learns the final headerType,
        // including -1.
        if (callback != null) {
            callback.afterBuildView(headerType);
        }

    }

    private void showAdminMenu() {
        noAdminLayout.setVisibility(GONE);
        haveAdminLayout.setVisibility(GONE);
        // Binds with the current headerType, so it must run after headerType is set; the last
        // argument is 2 here and 3 in fallbackHeader's empty case.
        adminMeunLayout.bind(orgId, unitName, deptId, extraInfo, headerType, callback, 2);
        inviteDivide.setVisibility(VISIBLE);
    }

    /**
     * Shows the first user returned by the local contacts database for the org or department, or
     * the no-admin tip when none is returned. headerType becomes 2 when deptId is 0 with no
     * admins, or when the database returns nobody.
     */
    private void fallbackHeader(List<AdminInfo> adminInfos) {
        if (deptId == 0 && CollectionUtils.isEmpty(adminInfos)) {
            headerType = 2;
        }
        if (deptId == 0) {
            userList = AppContext.getInstance().getContactsDbManager().filterAdminUsers(orgId, adminInfos, deptId, -1, 0, 5);
        } else {
            userList = AppContext.getInstance().getContactsDbManager().filterAdminUsers(orgId, adminInfos, deptId, -1, 3);
        }

        if (userList != null && userList.size() > 0) {
            haveAdminLayout.setVisibility(VISIBLE);
            inviteDivide.setVisibility(VISIBLE);
            adminMeunLayout.setVisibility(GONE);
            noAdminLayout.setVisibility(GONE);
            if (deptId == 0) {
                adminType.setText(R.string.header_admin_name);
            } else {
                adminType.setText(R.string.header_dept_admin_name);
            }
            adminName.setText(userList.get(0).name);
        } else {
            haveAdminLayout.setVisibility(GONE);
            noAdminLayout.setVisibility(VISIBLE);
            inviteDivide.setVisibility(VISIBLE);
            headerType = 2;
            // Organization level shows a fixed tip; department level picks a no_dept_admin string
            // at random on every call.
            noAdminLayout.setText(deptId == 0 ? context.getString(R.string.header_no_admin_tip) : pickRandomString(R.array.no_dept_admin));
            adminMeunLayout.bind(orgId, unitName, deptId, extraInfo, headerType, callback, 3);
        }
    }

    /**
     * The array must be non-empty: Random.nextInt throws IllegalArgumentException for a bound of
     * 0. For three items, nextInt(3) yields 0, 1 or 2.
     */
    private String pickRandomString(int array) {
        String[] stringArray = context.getResources().getStringArray(array);
        int randomNo = new Random().nextInt(stringArray.length);
        return stringArray[randomNo];
    }

    public interface AdminHeaderCallback {
        void onDeptDel();

        /**
         * Sent instead of building the header: organization missing, deptId 0, fetch error, or no
         * admins matched in setEduHeader.
         */
        void onRmMenu();

        void afterBuildView(int headerType);
    }

}
