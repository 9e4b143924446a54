package com.belrebex.qoffice.biz.main.fragment;

import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.cache2.ChatMessageView;
import com.zendarel.cache2.GroupChatRepository;
import com.zendarel.chat.CommonHelper;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.Message2;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.MenuPopup;
import com.belrebex.base.core.widget.TipBar;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventNetworkChanged;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.friends.AddFriendsActivity;
import com.belrebex.qoffice.biz.friends.NewFriendsActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.ChatKefuActivity;
import com.belrebex.qoffice.biz.im.GroupEnterInfoListActivity;
import com.belrebex.qoffice.biz.im.ImCheckNetHelpActivity;
import com.belrebex.qoffice.biz.im.MessageBoxActivity;
import com.belrebex.qoffice.biz.im.SingleBoxActivity;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.main.adapter.ConversationAdapter;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends MBaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private boolean atBottom;
    private ChatMessageView conversation;
    private List<ChatConversation> conversations;
    private GroupChatRepository conversationManager;
    private ConversationAdapter conversationAdapter;
    private int firstVisibleItem;
    private ListView listView;
    private TipBar netChangeTip;
    private View noNotifyLayout;
    private FontIcon noNotifyIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same list object is handed to the adapter in onCreateView, so the adapter and the
        // click handlers index the same data.
        conversationManager = RepoProvider.getInstance().getImRepo();
        conversations = conversationManager.getGroupList();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_message, container, false);
        view.findViewById(R.id.plus).setOnClickListener(this);
        listView = (ListView) view.findViewById(android.R.id.list);
        conversationAdapter = new ConversationAdapter(getActivity(), conversations);

        // The header must be added before setAdapter: older Android versions reject addHeaderView
        // once an adapter is set, and every position offset in this class assumes exactly this one
        // header.
        setupHeader();

        listView.setAdapter(conversationAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Position 0 is the header, so a top of 0 is stored as 1. The first conversation row
            // (position 1) then never counts as "below the screen" in scrollToUnread.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    MessageFragment.this.firstVisibleItem = 1;
                } else {
                    MessageFragment.this.firstVisibleItem = firstVisibleItem;
                }
                // Footers count toward the bottom test. For example, first 3 + footers 0 + visible
                // 8 >= total 11 sets atBottom.
                if (firstVisibleItem + listView.getFooterViewsCount() + visibleItemCount >= totalItemCount) {
                    atBottom = true;
                } else {
                    atBottom = false;
                }

            }
        });
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        setupFuLiIcon((FontIconTextView) view.findViewById(R.id.fuli_icon));

        return view;
    }

    private void setupFuLiIcon(FontIconTextView fuliIcon) {
        // The dot shows until the first click, and the preference defaults to true for new
        // installs.
        if (PreferenceUtils.getInstance().getBooleanOrDefault("first_fu_li", true)) {
            fuliIcon.setDotVisible(true);
        } else {
            fuliIcon.setDotVisible(false);
        }

        fuliIcon.setOnClickListener(view -> onFuLiIconClicked(fuliIcon, view));
    }

    private void onFuLiIconClicked(FontIconTextView fuliIcon, View v) {
        fuliIcon.setDotVisible(false);
        // Cleared before navigating so the dot stays hidden on return.
        PreferenceUtils.getInstance().putBoolean2("first_fu_li", false);
        CommonWebViewActivity.start(getActivity(), ApiConfig.FU_LI_URL,
                AccountManager2.getInstance().getCurrentOrgId());
    }

    private void setupHeader() {
        View headerView = View.inflate(getActivity(), R.layout.tab_message_header, null);
        netChangeTip = (TipBar) headerView.findViewById(R.id.net_change_text);
        noNotifyLayout = headerView.findViewById(R.id.no_notify_layout);
        noNotifyIcon = (FontIcon) headerView.findViewById(R.id.no_notify_fi);

        netChangeTip.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ImCheckNetHelpActivity.start(getActivity());
            }
        });

        noNotifyLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                CommonHelper.openNotificationSettings(getActivity());
            }
        });

        noNotifyIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Records server time so isNotificationDisabled hides the banner for the next 10
                // days.
                PreferenceUtils.getInstance().putLong2("no_notify_hide_time",
                        AccountManager2.getInstance().getServerTime());
                refreshNoNotifyState();
            }
        });
        headerView.findViewById(R.id.search).setOnClickListener(this);

        listView.addHeaderView(headerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshNoNotifyState();
    }

    public void onEventMainThread(EventConversationChange ev) {
        // Changes flagged as background or mask changes leave the list untouched.
        if (ev.backgrougChange || ev.isBackMask) {
            return;
        }

        if (conversationAdapter != null) {
            conversationAdapter.notifyDataSetChanged();
            if (ev.isJuhe) {
                final int len = conversations.size();
                int lastIndex = 0;
                for (int i = 0; i < len; i++) {
                    ChatMessageView chat = conversations.get(i);
                    if (chat.getChatId().equals("11")) {
                        lastIndex = i;
                        break;
                    }
                }
                conversationAdapter.setAnimateTopItem(true);

                final int index = lastIndex;
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The +1 skips the single header row. If no "11" row exists, lastIndex
                        // stays 0 and the first conversation is selected. The 300 ms delay lets
                        // the list relayout after notifyDataSetChanged.
                        listView.setSelection(index + 1);
                    }
                }, 300L);
            }
        }
    }

    private void refreshNoNotifyState() {
        // Can run from onResume or a network event before onCreateView has built the header, so
        // missing views are ignored.
        if (netChangeTip == null || noNotifyLayout == null) {
            return;
        }

        // The offline banner takes priority; at most one of the two banners is visible at a time.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            netChangeTip.setVisibility(View.VISIBLE);
            noNotifyLayout.setVisibility(View.GONE);
            return;
        }

        if (isNotificationDisabled()) {
            netChangeTip.setVisibility(View.GONE);
            noNotifyLayout.setVisibility(View.VISIBLE);
        } else {
            netChangeTip.setVisibility(View.GONE);
            noNotifyLayout.setVisibility(View.GONE);
        }
    }

    private boolean isNotificationDisabled() {
        long nowTime = AccountManager2.getInstance().getServerTime();
        long lastClickTime = PreferenceUtils.getInstance().getLong("no_notify_hide_time");
        // Show the banner again only when it was hidden more than 10 days ago
        return getActivity() != null && !NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()
                && nowTime - lastClickTime > 10 * 24 * 60 * 60 * 1000L;
    }

    public void onEventMainThread(EventNetworkChanged eve) {
        refreshNoNotifyState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.plus:
                LinkHandler.report(TrackEvents.CLICK_PLUS);
                showAddMenu(v);
                break;
            case R.id.search:
                LinkHandler.report(TrackEvents.CLICK_SEARCH);
                SearchActivity.start(getActivity(), 0, "");
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Convert list position to data index. Taps on the header give a negative value and are
        // ignored, as are positions past the end of a list that changed underneath.
        final int pos = position - listView.getHeaderViewsCount();
        if (pos < 0 || pos >= conversations.size()) {
            return;
        }

        // The special ids below return before any tracking or chat opening, so their order matters
        // only among themselves.
        ChatMessageView conversation = conversations.get(pos);
        if (conversation.getChatId().equals("5")) {
            return;
        }

        if (conversation.getChatId().equals("6")) {
            LinkHandler.report(TrackEvents.OPEN_NEW_FRIENDS);
            NewFriendsActivity.start(getActivity());
            return;
        }

        if (conversation.getChatId().equals("250")) {
            GroupEnterInfoListActivity.launch(getActivity());
            return;
        }

        if (conversation.getChatId().equals("11")) {
            MessageBoxActivity.start(getActivity());
            return;
        }

        if (conversation.getChatId().equals("19")) {
            ChatKefuActivity.start(getActivity());
            return;
        }

        if (conversation.getChatId().equals("10105")) {
            LinkHandler.report(TrackEvents.OPEN_CHAT_10105);
        } else if (conversation.getChatId().equals("10104")) {
            LinkHandler.report(TrackEvents.OPEN_CHAT_10104);
        } else if (conversation.getChatId().equals("10108")) {
            LinkHandler.report(TrackEvents.OPEN_CHAT_10108);
        } else if (conversation.getChatId().equals("10103")) {
            LinkHandler.report(TrackEvents.OPEN_CHAT_10103);
        } else if (conversation.getChatId().equals("10102")) {
            LinkHandler.report(TrackEvents.OPEN_CHAT_10102);
        } else if (conversation.getChatId().equals("12000")) {
            LinkHandler.report(TrackEvents.OPEN_CHAT_12000_20000);
        } else if (conversation.getChatId().equals("20000")) {
            LinkHandler.report(TrackEvents.OPEN_CHAT_12000_20000);
        } else if (conversation.getChatId().equals("10100")) {
            LinkHandler.report(TrackEvents.OPEN_CHAT_10100);
        } else if (conversation.getChatId().equals("10106")) {
            LinkHandler.report(TrackEvents.OPEN_CHAT_10106);
        } else if (conversation.getChatId().equals("10110")) {
            LinkHandler.report(TrackEvents.OPEN_CHAT_10110);
        }

        if (conversation.getMessageCount() == 3) {
            Message2 message = new Message2(conversation.getChatId(), conversation.getChatId(), "1");
            message.setContent("0");
            LinkHandler.report(message);
        }

        if (conversation.getMessageCount() == 2) {
            LinkHandler.report(TrackEvents.OPEN_CHAT_TYPE_2);
        } else if (conversation.getMessageCount() == 1) {
            LinkHandler.report(TrackEvents.OPEN_CHAT_TYPE_1);
        }

        // Ids the repository reports as group owner open the single box, except "19999", which
        // always falls through to the chat detail screen.
        if (conversationManager.isGroupOwner(conversation.getChatId()) && !conversation.getChatId()
                .equals("19999")) {
            SingleBoxActivity.start(getActivity(), conversation.getChatId(), conversation.getDraft());
            return;
        }

        ChatDetailActivity.startWithType(getActivity(), conversation.getChatId(), conversation.getMessageCount());

    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final int pos = position - listView.getHeaderViewsCount();
        if (pos >= 0 && pos < conversations.size()) {
            ChatMessageView conv = conversations.get(pos);

            List<String> menuList = new ArrayList<>();
            if (!conv.isSending()) {
                if (conv.getUnreadCount() > 0) {
                    menuList.add(getString(R.string.set_readed));
                } else if (!conv.getChatId().equals("11")) {
                    menuList.add(getString(R.string.set_unreaded));
                }
            }

            if (!conv.isSending()) {
                if (conv.isMuted()) {
                    menuList.add(getString(R.string.cancel_top));
                } else {
                    menuList.add(getString(R.string.top));
                }
            }
            // Stored in a field because the menu callback runs later and acts on this row.
            conversation = conv;
            if (!conv.getChatId().equals("11")) {
                menuList.add(getString(R.string.delete));
            }
            // Items are matched back by their label text in handleMenuAction, so the four labels
            // must stay distinct strings.
            if (menuList.size() > 0) {
                ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), menuList);
                dialog.setTitle(conv.getDraft());
                dialog.setOnItemClickListener((parent1, view1, position1, id1)
                        -> onLongClickMenuItem(menuList, dialog, parent1, view1, position1, id1));
                dialog.show();
            }
        }
        // Always consumes the long press, so onItemClick does not also fire, even for header taps.
        return true;
    }

    private void onLongClickMenuItem(final List<String> menuList, final ActionSheetDialog dialog,
            final AdapterView<?> parent, final View view, final int position, final long id1) {
        String text = menuList.get(position);
        handleMenuAction(text);

        dialog.dismiss();
    }

    private void handleMenuAction(String text) {
        // Both labels toggle: the new state is always the opposite of the current isMuted. Which
        // repository call is used depends on the message count.
        if (text.equals(getString(R.string.cancel_top)) || text.equals(getString(R.string.top))) {
            switch (conversation.getMessageCount()) {
                case 2:
                    RepoProvider.getInstance().getImRepo()
                            .setGroupTop(Long.valueOf(conversation.getChatId()), conversation.getDraft(),
                                    !conversation.isMuted());
                    break;
                case 3:
                    RepoProvider.getInstance().getMailRepo().setConversationMute(conversation.getChatId(), !conversation.isMuted());
                    break;
                default:
                    RepoProvider.getInstance().getImRepo()
                            .setMemberFlag(conversation.getChatId(), conversation.getDraft(), !conversation.isMuted());
                    break;
            }
        } else if (text.equals(getString(R.string.delete))) {
            // For a secure group created by the current user, the owner dialog replaces the local
            // delete. Long.parseLong throws NumberFormatException if the chat id is not numeric.
            if (conversation.isSending()) {
                GroupVo groupVo = RepoProvider.getInstance().getFriendRepo()
                        .getGroup(Long.parseLong(conversation.getChatId()));
                if (groupVo != null && groupVo.isSecurit()) {
                    String userId = AccountManager2.getInstance().getUserId();
                    if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(groupVo.createId) && groupVo.createId
                            .equals(userId)) {
                        showQuitOwnerDialog(conversation.getChatId());
                        return;
                    }

                }
            }
            RepoProvider.getInstance().getImRepo().deleteGroupLocal(conversation.getChatId());
        } else if (text.equals(getString(R.string.set_readed)) || text.equals(getString(R.string.set_unreaded))) {
            // An unread row is marked read. For "11" this applies to every personal chat that has
            // unread messages.
            if (conversation.getUnreadCount() > 0) {
                if (conversation.getChatId().equals("11")) {
                    MessageBoxActivity.markRead();
                } else {
                    RepoProvider.getInstance().getImRepo()
                            .updateMemberRole(conversation.getChatId(), conversation.getMessageCount(),
                                    conversation.getLastTime());
                }
            } else {
                // Marking as unread sets the count to 1, posts a change so lists refresh, then
                // persists. The cast holds because the rows come from a List of ChatConversation.
                ChatConversation conv = (ChatConversation) conversation;
                conv.resetUnreadCount(1);
                EventBus.getDefault().post(new EventConversationChange(conv.getChatId()));
                AppContext.getInstance().getConversationManager().saveConversation(conv);
            }
        }
    }

    private void showQuitOwnerDialog(String groupId) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setOnConfirmListener(() -> quitGroupAsOwner(groupId));
        dialog.setTitleAndContent(getString(R.string.security_quit_owner), getString(R.string.security_quit_owner_desc));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void quitGroupAsOwner(String groupId) {
        showProgressDialog2();
        requestQuitGroup(groupId);
    }

    private void requestQuitGroup(String groupId) {
        RepoProvider.getInstance().getImRepo().setGroupSilence(groupId, new DataCallback<Void>(getActivity()) {
            @Override
            public void onDataSuccess(Void aVoid) {
                // The progress dialog is hidden on both success and failure so it never stays on
                // screen.
                hideProgressDialog2();
            }

            @Override
            public void onException(int errorCode, String error) {
                super.onException(errorCode, error);
                hideProgressDialog2();
            }
        });
    }

    private void showAddMenu(View view) {
        // A click can arrive after the fragment has left its activity, and the popup needs a live
        // activity.
        if (getActivity() == null || isDetached()) {
            return;
        }
        showAddPopup(view);
    }

    private void showAddPopup(View view) {
        List<MenuPopup.Item> items = new ArrayList<>();
        items.add(new MenuPopup.Item(getString(R.string.icon_font_faxiaoxi), getString(R.string.contacts_manager_chat)));
        items.add(new MenuPopup.Item(getString(R.string.icon_font_tianjia1), getString(R.string.add_friends)));
        items.add(new MenuPopup.Item(getString(R.string.icon_font_saoyisao), getString(R.string.scan)));
        items.add(new MenuPopup.Item(getString(R.string.icon_font_xiaoxi), getString(R.string.guide_msg)));
        MenuPopup popup = new MenuPopup(getActivity(), items);
        popup.setOnItemClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The popup stores the item index in the view tag. Actions are chosen by label, so
                // item order can change freely.
                int p = (int) v.getTag();
                String text = items.get(p).text;
                if (text.equals(getString(R.string.contacts_manager_chat))) {
                    LinkHandler.report(TrackEvents.CLICK_START_CHAT);
                    SelectPersonActivity.startWithCount(getActivity(), 8, 1000, 369);
                } else if (text.equals(getString(R.string.add_friends))) {
                    AddFriendsActivity.start(getActivity(), 2);
                } else if (text.equals(getString(R.string.scan))) {
                    QrcodeActivity.start(getActivity());
                } else if (text.equals(getString(R.string.guide_msg))) {
                    SelectPersonActivity
                            .startWithNeedType(getActivity(), 512, 50, 1, 127,
                                    111);
                }
                popup.dismiss();
            }
        });
        popup.show(view, (AppBaseActivity) getActivity());
    }

    /**
     * Jumps to the next unread conversation below the current top row, wrapping to the top when
     * none is left below or the list already shows its bottom. Positions include the header
     * offset.
     */
    public void scrollToUnread() {
        if (conversations == null || conversations.size() == 0) {
            return;
        }
        // Unread conversations other than at-me, friend requests and group enter notices
        final int len = conversations.size();
        boolean hasUnreadCrossScreen = false;
        for (int i = 0; i < len; i++) {
            int position = i + listView.getHeaderViewsCount();
            ChatConversation chat = conversations.get(i);
            if (chat.getUnreadCount() > 0 && !chat.isAtMe() && !chat.getChatId()
                    .equals("6") && !chat.getChatId()
                    .equals("250")) {
                if (position > firstVisibleItem && !atBottom) {
                    scrollToPosition(position);
                    return;
                } else {
                    hasUnreadCrossScreen = true;
                }
            }
        }
        // Such unread rows exist but are all above or on screen, or the list is at its bottom, so
        // wrap to the top instead of falling through to the second pass.
        if (hasUnreadCrossScreen) {
            scrollToPosition(0);
            return;
        }

        //未读的
        for (int i = 0; i < len; i++) {
            int position = i + listView.getHeaderViewsCount();
            ChatConversation chat = conversations.get(i);
            if (chat.getUnreadCount() > 0 && position > firstVisibleItem && !atBottom) {
                scrollToPosition(position);
                return;
            }
        }
        scrollToPosition(0);
    }

    private void scrollToPosition(int position) {
        listView.setSelection(position);
    }
}
