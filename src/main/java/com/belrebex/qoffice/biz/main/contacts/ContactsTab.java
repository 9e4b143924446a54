/*
 * Builds the contacts tab screen: a pager of contact categories with tabs, an optional promotional
 * GIF icon, a grid of recently viewed users, and buttons for search, adding friends and call
 * settings. onCreateView binds the views and then fills each section from the repositories. Pager
 * setup must come first, because the share-icon check uses the pager adapter it creates. Two event
 * handlers refresh the share icon and the history grid later. A picker result with request code
 * 9999 is turned into a list of uids and sent to the department repository as frequent contacts,
 * with a progress dialog shown during the call.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.annimon.stream.function.BiConsumer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.tracker.EventTracker;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.base.qoffice.biz.orderroom.model.PinyinMemberAble;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventUserHistoryRefresh;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.friends.AddFriendsActivity;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.main.contacts.adapter.ContactsTabAdapter;
import com.belrebex.qoffice.biz.main.contacts.adapter.UserHistoryAdapter;
import com.belrebex.qoffice.biz.main.contacts.model.UserHistoryInfo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingCallActivity;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.List;

public class ContactsTab extends MBaseFragment implements AppBaseActivity.ActivityResultListener, UserHistoryAdapter.OnHistoryClickListener {
    @BindView(R.id.back)
    View back;
    /**
     * Read only in onCreateView, so setBackVisible must be called before the view is created to
     * have any effect.
     */
    private boolean backVisible;
    @BindView(com.belrebex.base.R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vhl_viewpager)
    ViewPager viewPager;
    private ContactsTabAdapter pagerAdapter;

    @BindView(R.id.title_icon)
    SimpleDraweeView titleIcon;
    @BindView(R.id.icon_layout)
    View iconLayout;
    @BindView(R.id.user_recycler_view)
    RecyclerView userRecyclerView;

    @BindView(R.id.tv_search_hint)
    TextView mTvSearchHint;

    @BindView(com.belrebex.base.R.id.banner_view)
    RollPagerView bannerView;

    @BindView(R.id.gif_banner_tv)
    TextView gifBannerTv;

    @BindView(R.id.call_icon)
    FontIconTextView callIcon;
    @BindView(R.id.user_history_layout)
    View userHistoryLayout;

    /**
     * Holds the bindings from onCreateView, so onDestroyView can clear the view fields and click
     * listeners.
     */
    private Unbinder unbinder5;
    private UserHistoryAdapter userHistoryAdapter;
    /**
     * The same list instance is cleared and refilled, and each new UserHistoryAdapter is given
     * this instance.
     */
    private List<UserHistoryInfo> userHistoryList = new ArrayList<>();

    public void setBackVisible(boolean backVisible) {
        this.backVisible = backVisible;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_tab_contacts, container, false);
        // Must run before anything below, because every @BindView field is null until this call.
        unbinder5 = ButterKnife.bind(this, view);

        // When false, the back view keeps its layout-defined visibility and gets no listener.
        if (backVisible) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this::onBackClick);
        }
        dismissLoading();
        // Runs after dismissLoading because tryRestoreState calls pagerAdapter, which would still
        // be null otherwise.
        restoreState();
        tryRestoreState();
        captureState();
        return view;
    }

    private void onBackClick(View view) {
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against onDestroyView running without onCreateView having bound anything, for
        // example if inflation failed.
        if (unbinder5 != null) {
            unbinder5.unbind();
        }
    }

    private void dismissLoading() {
        // Uses the child fragment manager, so the page fragments belong to this fragment and not
        // to the hosting activity.
        pagerAdapter = new ContactsTabAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tab types 1 to 5 each log their own tracking event. Any other type logs nothing.
                switch (pagerAdapter.getTabType(position)) {
                    case 1:
                        EventTracker.onEvent(TrackEvents.CONTACTS_TAB_TYPE_1);
                        break;
                    case 2:
                        EventTracker.onEvent(TrackEvents.CONTACTS_TAB_TYPE_2);
                        break;
                    case 3:
                        EventTracker.onEvent(TrackEvents.CONTACTS_TAB_TYPE_3);
                        break;
                    case 4:
                        EventTracker.onEvent(TrackEvents.CONTACTS_TAB_TYPE_4);
                        break;
                    case 5:
                        EventTracker.onEvent(TrackEvents.CONTACTS_TAB_TYPE_5);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Called after the adapter is set, so the tab layout can read the page count and titles
        // from it.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void tryRestoreState() {
        // The share icon is shown only when conversation "6" exists and has at least one unread
        // message. A missing conversation counts as no unread messages.
        ChatConversation conversation = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation("6");
        if (conversation != null && conversation.getUnreadCount() > 0) {
            pagerAdapter.setShowShareIcon(true);
        } else {
            pagerAdapter.setShowShareIcon(false);
        }
    }

    private void restoreState() {
        // Only the first customize entry of type 5 is used. If the list is empty, iconLayout keeps
        // its layout-defined visibility.
        ArrayList<Customize> customizes = RepoProvider.getInstance().getStorageRepo().getCustomizesByType(5);
        if (CollectionUtils.isNotEmpty(customizes)) {
            final Customize customize = customizes.get(0);
            if (!TextUtils.isEmpty(customize.getImgUrl())) {
                iconLayout.setVisibility(View.VISIBLE);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(customize.getImgUrl())
                    .setAutoPlayAnimations(true) // 自动播放gif动画
                    .build();
                titleIcon.setController(controller);

                String content = customize.getName();
                String showContent;
                // A label of up to 4 characters is kept whole, and a longer one becomes its first
                // 3 characters plus an ellipsis. For example, "Team" stays "Team" and "Campus"
                // becomes "Cam…". Null or empty text passes through unchanged.
                showContent = (TextUtils.isEmpty(content) || content.length() <= 4) ? content : content.substring(0, 3) + "…";

                gifBannerTv.setText(showContent);

                iconLayout.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // The captured customize is the one shown, so the click opens that entry's
                        // action.
                        CommonRedirectActivity.launch(getActivity(), customize.getAction());
                    }
                });
            } else {
                iconLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restarts the title icon's animation when one has loaded. Every step is null-checked, so
     * calling it after the views are unbound, or before the image loads, does nothing.
     */
    public void getHostContext() {
        if (titleIcon != null) {
            DraweeController draweeController = titleIcon.getController();
            if (draweeController != null) {
                Animatable gifDrawable = draweeController.getAnimatable();
                if (gifDrawable != null) {
                    gifDrawable.start();
                }
            }
        }
    }

    private void captureState() {
        // Reloads the history on each call, so refresh events replace the grid contents instead of
        // appending to them.
        List<UserHistoryInfo> infoList = RepoProvider.getInstance().getContactGroupRepo().getHistory();
        userHistoryList.clear();
        if (CollectionUtils.isNotEmpty(infoList)) {
            userHistoryList.addAll(infoList);
            // A new adapter and a 6-column grid manager are set on each non-empty load. An empty
            // result hides the whole section instead.
            userHistoryAdapter = new UserHistoryAdapter(getActivity(), userHistoryList, this);
            userRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 6));
            userRecyclerView.setAdapter(userHistoryAdapter);
            userHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            userHistoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only changes to conversation "6" matter here, because that conversation alone controls the
     * share icon.
     */
    public void onEventMainThread(EventConversationChange event) {
        if (event.cid.equals("6")) {
            tryRestoreState();
        }
    }

    /**
     * Re-reads the history from the repository and rebuilds the grid, or hides it if the history
     * is empty.
     */
    public void onEventMainThread(EventUserHistoryRefresh event) {
        captureState();
    }


    @OnClick({R.id.add_friends, R.id.search_layout, R.id.call_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_friends:
                AddFriendsActivity.start(getActivity(), 1);
                break;
            case com.belrebex.base.R.id.search_layout:
                // The current hint text is passed on to the search screen, which gets search type
                // 0 and an empty keyword.
                SearchActivity.start(getContext(), 0, "", mTvSearchHint.getText().toString());
                EventTracker.onEvent(TrackEvents.CONTACTS_SEARCH_CLICK);
                break;
            case R.id.call_icon:
                SettingCallActivity.start(getActivity());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are ignored. Only an OK result for code 9999
        // carries the selectList extra that is read below.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9999) {
                @SuppressWarnings("unchecked")
                ArrayList<PinyinMemberAble> lists = (ArrayList<PinyinMemberAble>) IntentWrapper.getExtra(data, "selectList");
                if (CollectionUtils.isNotEmpty(lists)) {
                    ArrayList<String> uids = new ArrayList<>();
                    // Keeps the selection order. Each member contributes only its uid to the
                    // request.
                    for (PinyinMemberAble item : lists) {
                        uids.add(item.getUid());
                    }
                    addMembers(uids);
                }
            }
        }
    }

    private void addMembers(ArrayList<String> uids) {
        // The progress dialog is hidden on both completion and error, so it never stays open after
        // the request ends.
        showProgressDialog2();
        DisposableCompletableObserver disposable = RepoProvider.getInstance().getDepartmentRepo().addFrequentList(uids).
            subscribeWith(new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    hideProgressDialog2();
                }

                @Override
                public void onError(Throwable e) {
                    hideProgressDialog2();
                    // The handler maps the error to a code and a message. Only the message is
                    // shown, as a toast.
                    ErrorHandler.handleError(e, new BiConsumer<Integer, String>() {
                        @Override
                        public void accept(Integer integer, String msg) {
                            showToast2(msg);
                        }
                    });
                }
            });

        // Kept in the inherited disposables container, so the request can be disposed together
        // with the fragment's other subscriptions.
        disposables.add(disposable);
    }

    /**
     * Called by UserHistoryAdapter when a history entry is tapped. It opens that user's detail
     * page by uid and name.
     */
    @Override
    public void onClick(String uid, String name) {
        PersonDetailActivity.startByUid(getContext(), name, uid);
    }
}
