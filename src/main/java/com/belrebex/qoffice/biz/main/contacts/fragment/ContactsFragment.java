/*
 * Shows the current organisation's members as a letter-indexed list under a header with the
 * organisation name, a help button, a public service entry and an admin setting button.
 * onCreateView builds the header, the LetterIndexer and the adapter over one shared users list,
 * then loads members and the current user's admin roles off the main thread. Each load refills the
 * list in place, adds the header only when there are members, and rebuilds the index before
 * notifying the adapter. Organisation and work-load events rerun the whole load. An empty list
 * shows an empty view whose button checks whether the user has already submitted an application.
 */
package com.belrebex.qoffice.biz.main.contacts.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.dialog.OrgStructTipDialog;
import com.zendarel.functions.OnCompleteAction;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.headerviewpage.ScrollHelper;
import com.belrebex.base.core.widget.headerviewpage.ScrollingViewChild;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventOrgChange;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.core.eventbus.EventWorkLoad;
import com.belrebex.core.widget.letter.LetterIndexer;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.admin.ui.AdminMainActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.publicservice.PublicServiceActivity;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.main.contacts.adapter.ContactsAdapter;
import com.belrebex.qoffice.biz.main.infomation.PerfectInformationActivity;
import com.belrebex.qoffice.biz.main.infomation.model.PerfectInformationApiWrapper;
import com.belrebex.qoffice.biz.main.infomation.model.UserDataInfo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.ApiConfig;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends MBaseFragment implements ScrollingViewChild, ContactsAdapter.OnItemClickListener2 {

    @BindView(R.id.contacts_listview)
    ListView mContactListView;
    @BindView(com.belrebex.base.R.id.no_record_emptyview)
    StandardEmptyView emptyView;
    @BindView(R.id.letter)
    LetterView letter;

    private ContactsAdapter    contactsAdapter;

    private TextView orgNameView;
    /**
     * The single list shared by the indexer and the adapter; it is cleared and refilled in place,
     * never replaced, so both always see the same data.
     */
    private List<UserVo>       users  = new ArrayList<>();
    private LetterIndexer      indexer;
    private View               settingButton;
    private View               headerView;

    /**
     * Returns a new fragment carrying an empty argument Bundle.
     */
    public static ContactsFragment getHostContext() {
        Bundle bundle = new Bundle();

        ContactsFragment fragment = new ContactsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_new_contacts, container, false);
        ButterKnife.bind(this, root);

        // restoreState has to run first, because it creates headerView, orgNameView, the indexer
        // and the adapter that the load result in tryRestoreState writes to.
        restoreState();
        tryRestoreState();
        return root;
    }

    private void tryRestoreState() {
        // Member lists arrive on the main thread and each one replaces the list; a failed load
        // leaves the current rows and header untouched, because onError does nothing.
        disposables.add(RepoProvider.getInstance().getContactGroupRepo().getOnlineUsers(AccountManager2.getInstance().getCurrentOrgId())
            .compose(RxSchedulers.ioToMainTransformer())
            .subscribeWith(new DisposableObserver<List<UserVo>>() {
                @Override
                public void onNext(List<UserVo> userVos) {

                    orgNameView.setText(AccountManager2.getInstance().getCurrentOrgName());
                    // The header is removed before every refill and re-added only for a non-empty
                    // result, so repeated loads never add it twice and no header shows over an
                    // empty list.
                    mContactListView.removeHeaderView(headerView);
                    users.clear();
                    if (CollectionUtils.isNotEmpty(userVos)) {
                        users.addAll(userVos);

                        mContactListView.addHeaderView(headerView);
                    }

                    // Rebuilds the index and redraws the rows now that the list contents have
                    // changed.
                    dismissLoading();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            }));
        // Admin roles are fetched again on every load, so the setting button follows organisation
        // changes.
        loadOrgAdmin();
    }

    private void restoreState() {
        // The header is inflated with no parent; it is attached to the list only once members are
        // loaded.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_new_contacts_header, null, false);
        settingButton = headerView.findViewById(R.id.setting_btn);
        orgNameView = headerView.findViewById(R.id.org_name);
        //获取通讯录帮助的监听
        headerView.findViewById(R.id.org_btn_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OrgStructTipDialog(getContext()).show();
            }
        });
        //公众，系统消息
        headerView.findViewById(R.id.public_item).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                PublicServiceActivity.start(getContext());
            }
        });

        // The indexer wraps the same users list, so after a refill it only needs updateIndexer.
        indexer = new LetterIndexer(users);
        
        // The empty view's main button runs captureState to look up the information the user has
        // submitted.
        emptyView.setMainButtonClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                captureState();
            }
        });
        ((TextView) emptyView.findViewById(com.belrebex.base.R.id.base_empty_main_button)).setText(R.string.label_contacts_complete_info);
        mContactListView.setEmptyView(emptyView);
        contactsAdapter = new ContactsAdapter(getActivity(), users, indexer, this);
        mContactListView.setFastScrollEnabled(false);
        mContactListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mContactListView.setAdapter(contactsAdapter);
        letter.setLetterIndex(indexer);
        letter.setOnscrollListener(mContactListView, null);
        letter.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (contactsAdapter == null) {
                    return;
                }
                // A letter is turned into a section and then into a data position. Header views
                // come before data rows in the ListView, so their count is added: with one header,
                // a section starting at data row 5 selects list row 6.
                int section = indexer.getSectionForItem(s);

                if (section >= 0) {
                    int position = indexer.getPositionForSection(section);
                    if (position >= 0) {
                        mContactListView.setSelection(position + mContactListView.getHeaderViewsCount());
                    }
                }

            }
        });

        // Only an AppBaseActivity host gets setSuppressNotice(true); other hosts are left as they
        // are.
        if (getActivity() instanceof AppBaseActivity) {
            AppBaseActivity baseActivity = (AppBaseActivity) getActivity();
            baseActivity.setSuppressNotice(true);
        }
    }

    private void captureState() {
        // The loading indicator is hidden in doFinally, so it closes whether the request
        // completes, fails or is disposed.
        showLoading();
        disposables.add(PerfectInformationApiWrapper.getInstance().getUserByMobile(AccountManager2.getInstance().getPhone())
            .doFinally(new OnCompleteAction() {
                @Override
                public void run() throws Exception {
                    hideLoading();
                }
            })
            .compose(RxSchedulers.ioToMainTransformer())
            .subscribeWith(new DisposableObserver<UserDataInfo>() {
                @Override
                public void onNext(UserDataInfo userDataInfo) {
                    // Only return code 101 ends with a toast; every other code opens the
                    // information form with the returned data.
                    if (userDataInfo.getRetCode() == 101) {
                        //已提交入村申请
                        showToast2("您已提交入村申请，请耐心等待处理。");
                    } else {
                        //没有填写过
                        PerfectInformationActivity.start(getContext(), userDataInfo, true);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request only shows a retry toast, and the form is not opened.
                    showToast2("获取信息失败，请稍后重试");
                }

                @Override
                public void onComplete() {

                }
            }));
    }


    /**
     * Does nothing before the adapter exists. The indexer is updated first so the letter bar and
     * the section headers drawn by the adapter use the new positions.
     */
    public void dismissLoading() {
        if (contactsAdapter != null) {
            indexer.updateIndexer();
            letter.invalidate();
            contactsAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean canScroll(int i) {
        // Lets the scrolling container ask whether the list can still scroll in direction i.
        return ScrollHelper.canScroll(mContactListView, i);
    }

    private void loadOrgAdmin() {
        // With no current organisation, no admin request is made and the setting button keeps its
        // state.
        final OrganizationVo org = AccountManager2.getInstance().getCurrentOrganization();
        if (org == null) {
            return;
        }
        //admin
        disposables.add(RepoProvider.getInstance().getContactGroupRepo().getAdmins(org.id)
            .compose(RxSchedulers.ioToMainTransformer())
            .subscribeWith(new DisposableObserver<List<AdminInfo>>() {
                @Override
                public void onNext(List<AdminInfo> adminInfos) {
                    // settingButton is the button this call changes.
                    showAdminEntry(org.id, org.name, adminInfos, settingButton);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            }));
    }

    private void showAdminEntry(final long orgId, final String orgName, List<AdminInfo> admins, View button) {
        // Nothing changes when there are no admins or no header button yet, so a previously shown
        // button keeps its state.
        if (admins == null || admins.isEmpty()) {
            return;
        }
        if (settingButton == null) {
            return;
        }

        // The button starts hidden and is shown only when the current user's entry carries a
        // matching role.
        button.setVisibility(View.GONE);
        // Entries without roles are skipped. The first entry whose uid matches the current user
        // decides the outcome and ends the loop, even when none of its roles match.
        for (AdminInfo info : admins) {
            if (CollectionUtils.isEmpty(info.getRoles())) {
                continue;
            }

            if (info.getUid().equals(AccountManager2.getInstance().getUserId())) {
                List<Integer> roles = info.getRoles();
                // Roles 1, 0 or 5 open the admin screen; failing those, role 2 opens the review
                // web page. Both actions send the same tracking event.
                if (roles.contains(1) || roles.contains(0) || roles.contains(5)) {
                    button.setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            AdminMainActivity.start(getContext(), orgId, orgName);
                            LinkHandler.sendMessage(TrackEvents.ADMIN_SETTING_CLICK);
                        }
                    });
                } else if (roles.contains(2)) {
                    button.setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            CommonWebViewActivity.start(getContext(), ApiConfig.ORG_REVIEW_URL, orgId);
                            LinkHandler.sendMessage(TrackEvents.ADMIN_SETTING_CLICK);
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Only a successful organisation load triggers a reload.
     */
    public void onEventMainThread(EventOrgLoaded event) {
        if (event.isSuccess) {
            tryRestoreState();
        }
    }

    /**
     * Updates and organisation switches reload members and admin roles, reading the current
     * organisation again from AccountManager2.
     */
    public void onEventMainThread(EventOrgUpdated event) {
        tryRestoreState();
    }

    public void onEventMainThread(EventOrgChange de) {
        tryRestoreState();
    }

    /** The store has written the current organisation's synced members (ContactsDbManager.syncOrganizationData). */
    public void onEventMainThread(EventWorkLoad event) {
        tryRestoreState();
    }

    @Override
    public void onItemClick(UserVo userVo) {
        // Opens the person's detail page with name, uid and phone, tagged with the mobile source.
        PersonDetailActivity.startWithMobile(this.getActivity(),userVo.getName(), userVo.getUid(), userVo.getPhone(), SourceEnum.SOURCE_MOBILE);

    }
}
