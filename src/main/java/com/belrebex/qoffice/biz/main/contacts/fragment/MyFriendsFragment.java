/*
 * Shows the user's friends as a letter-indexed list, with a header row that previews pending
 * friend requests and links to groups. onCreateView sets up the letter bar, header and adapter,
 * then starts an asynchronous friend load. Load results, deletions and friend events all change
 * the single friends list in place and then call dismissLoading, which rebuilds the index and
 * redraws. The request preview is redrawn from the friend request manager whenever the
 * conversation with id "6" changes. Long-pressing a friend leads through an action sheet and a
 * confirm dialog to a removal through the repository.
 */
package com.belrebex.qoffice.biz.main.contacts.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.component.AppContext;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.db.generator.FriendReqEntity;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.headerviewpage.ScrollHelper;
import com.belrebex.base.core.widget.headerviewpage.ScrollingViewChild;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventFriendPush;
import com.belrebex.core.eventbus.EventFriendUpdate;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.FriendsIndex;
import com.belrebex.qoffice.biz.friends.NewFriendsActivity;
import com.belrebex.qoffice.biz.friends.adapter.FriendsAdapter;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.main.contacts.GroupActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友列表
 */
public class MyFriendsFragment extends MBaseFragment implements ScrollingViewChild, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    @BindView(R.id.contacts_listview)
    ListView mContactListView;
    @BindView(R.id.letter)
    LetterView letter;

    private FriendsIndex friendsIndex;
    private FriendsAdapter adapter;
    private View headerView;
    private ConfirmDialog confirmDialog;
    private ActionSheetDialog listDialog;

    /**
     * The one list shared by the adapter and friendsIndex; it is only changed in place and never
     * reassigned, so both always see the current contents.
     */
    private List<FriendVo> friends = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_friends, null, false);
        ButterKnife.bind(this, view);
        // Setup must come before the load, since the load callback refreshes through the adapter
        // that setup creates.
        tryRestoreState();
        getHostContext();
        return view;
    }

    private void tryRestoreState() {
        // The index wraps this same friends list, so after a change it only needs updateIndexer,
        // not a new instance.
        friendsIndex = new FriendsIndex(friends);
        letter.setLetterIndex(friendsIndex);
        letter.setOnscrollListener(mContactListView, null);
        letter.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {
                    // A touched letter maps to a section and then to that section's first row; a
                    // negative result at either step means no friends under that letter, and the
                    // list stays where it is.
                    int sectionIndex = friendsIndex.getSectionForItem(s);
                    if (sectionIndex >= 0) {
                        int pos = friendsIndex.getPositionForSection(sectionIndex);
                        if (pos >= 0) {
                            // The header row sits above the friends, so with one header the friend
                            // at index 4 is selected at list position 5.
                            mContactListView.setSelection(pos + mContactListView.getHeaderViewsCount());
                        }
                    }
                }
            }
        });

        mContactListView.setFastScrollEnabled(false);
        mContactListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mContactListView.setOnItemLongClickListener(this);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_my_friends_hearder, null);
        headerView.findViewById(R.id.group_layout).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                GroupActivity.start(getContext());
            }
        });
        // The header is added before setAdapter, which ListView on older platform versions
        // requires.
        mContactListView.addHeaderView(headerView);
        mContactListView.setHeaderDividersEnabled(false);

        restoreState();
        adapter = new FriendsAdapter(getActivity(), friends, friendsIndex);
        mContactListView.setAdapter(adapter);
        mContactListView.setOnItemClickListener(this);

    }

    private void restoreState() {
        // The request preview appears only when this conversation has unread messages and the
        // manager returns at least one visible request; every other case shows the empty layout.
        ChatConversation data = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation("6");
        if (data != null && data.getUnreadCount() > 0) {
            List<FriendReqEntity> reqList = AppContext.getInstance().getFriendRequestManager().getVisibleFriendReqs();
            if (reqList != null && reqList.size() > 0) {
                headerView.findViewById(com.belrebex.base.R.id.header_layout).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.empty_layout).setVisibility(View.GONE);

                TextView fDot = (TextView) headerView.findViewById(R.id.friend_dot);

                AvatarImageView mImgAvatar = (AvatarImageView) headerView.findViewById(com.belrebex.base.R.id.img_avatar);
                mImgAvatar.setAvatar(reqList.get(0).getName(), reqList.get(0).getUid());

                // A single request shows its name and message text; with more than one, the text
                // row is hidden and extra avatars are added beside the first.
                if (reqList.size() == 1) {
                    headerView.findViewById(R.id.name_layout).setVisibility(View.VISIBLE);
                    ((LinearLayout) headerView.findViewById(R.id.box_layout)).removeAllViews();

                    TextView mNameTv = (TextView) headerView.findViewById(R.id.name_tv);
                    TextView mReqTv = (TextView) headerView.findViewById(R.id.req_tv);

                    mNameTv.setText(reqList.get(0).getName());
                    mReqTv.setText(reqList.get(0).getContent_new());
                } else {
                    headerView.findViewById(R.id.name_layout).setVisibility(View.GONE);
                    LinearLayout boxLayout = (LinearLayout) headerView.findViewById(R.id.box_layout);
                    // Cleared first, so repeated refreshes do not stack avatars.
                    boxLayout.removeAllViews();
                    // At most five avatars appear in all: with 7 requests size becomes 5, so
                    // indexes 1 to 4 add four avatars next to the first one at index 0.
                    int size = reqList.size() > 5 ? 5 : reqList.size();
                    for (int i = 1; i < size; i++) {
                        AvatarImageView mAvatar = new AvatarImageView(getActivity());
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(getActivity(), 40), DensityUtils.dp2px(getActivity(), 40));
                        lp.setMargins(DensityUtils.dp2px(getActivity(), 15), 0, 0, 0);
                        mAvatar.setLayoutParams(lp);
                        mAvatar.setAvatar(reqList.get(i).getName(), reqList.get(i).getUid());
                        boxLayout.addView(mAvatar);
                    }
                }

                fDot.setVisibility(View.VISIBLE);
                // The dot shows the full request count, such as 7, even when only five avatars
                // fit.
                fDot.setText(String.valueOf(reqList.size()));
            } else {
                headerView.findViewById(com.belrebex.base.R.id.header_layout).setVisibility(View.GONE);
                headerView.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
            }
        } else {
            headerView.findViewById(com.belrebex.base.R.id.header_layout).setVisibility(View.GONE);
            headerView.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
        }
    }

    public void getHostContext() {
        // The load is asynchronous. The callback replaces the list's contents rather than the list
        // itself, and a null result leaves the list empty. Errors are ignored, so the previous
        // friends stay on screen.
        RepoProvider.getInstance().getFriendDataRepo().loadFriends(new DataCallback<List<FriendVo>>(getActivity()) {
            @Override
            public void onDataSuccess(List<FriendVo> friendVos) {
                friends.clear();
                if (friendVos != null) {
                    friends.addAll(friendVos);
                }
                MyFriendsFragment.this.dismissLoading();
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include the header, so position 0 is the new-friends header row.
        if (position == 0) {
            LinkHandler.track(TrackEvents.CLICK_NEW_FRIENDS);
            NewFriendsActivity.start(getActivity());
        } else {
            // Shifts to a friends index, so position 3 with one header gives index 2. The bounds
            // check skips any position outside the list.
            position = position - mContactListView.getHeaderViewsCount();
            if (position >= 0 && position < friends.size()) {
                LinkHandler.track(TrackEvents.CLICK_FRIEND_DETAIL);
                PersonDetailActivity.startWithFriend(getActivity(), friends.get(position), null, SourceEnum.SOURCE_CONTACTS);
            }
        }
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
        // The parent's adapter includes the header, so the position is used unshifted. The header
        // was added without data, so its item is null and no dialog opens. True is returned either
        // way, so the long press is always consumed.
        final FriendVo vo = (FriendVo) parent.getAdapter().getItem(position);
        if (vo != null) {
            showDeleteDialog(vo);
            return true;
        } else {
            return true;
        }
    }

    public void showDeleteDialog(final FriendVo friend) {
        // A one-entry action sheet. The chosen title is matched against the same string before
        // confirmation is asked, and the sheet is dismissed on any choice.
        String[] menus = {getString(com.belrebex.base.R.string.my_friend_del)};
        // Kept in a field so the listener, which is built before the dialog exists, can dismiss
        // it.
        listDialog = new ActionSheetDialog(getActivity(), menus, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String title = (String) parent.getAdapter().getItem(position);
                if (title.equals(getString(com.belrebex.base.R.string.my_friend_del))) {
                    confirmDelete(friend);
                }
                listDialog.dismiss();
            }
        });
        listDialog.show();
    }


    private void deleteFriend(final FriendVo friend) {
        // The local list changes only after the repository reports success; on failure nothing is
        // removed here.
        RepoProvider.getInstance().getFriendDataRepo().removeFriend2(friend.getUid(), new DataCallback<Void>(getActivity()) {
            @Override
            public void onDataSuccess(Void data) {
                friends.remove(friend);
                MyFriendsFragment.this.dismissLoading();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows, so a remark set or cleared on a friend's detail shows on coming back.
        dismissLoading();
    }

    /**
     * Both friend events reload the whole list from the repository.
     */
    public void onEventMainThread(EventFriendPush friendPush) {
        getHostContext();
    }

    public void onEventMainThread(EventFriendUpdate friendUpdate) {
        getHostContext();
    }

    public void onEventMainThread(EventConversationChange change) {
        // Only changes to this conversation affect the request preview, so only they redraw the
        // header.
        if (change.cid.equals("6")) {
            restoreState();
        }
    }

    private void confirmDelete(final FriendVo friend) {
        // The listener reads confirmDialog from the field, so the field must hold this dialog
        // before onConfirm can fire.
        confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteFriend(friend);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setConfirmText(getString(com.belrebex.base.R.string.mail_menu_del));
        confirmDialog.setCancelText(getString(com.belrebex.base.R.string.dialog_cancle));
        // The title is empty; the body is a formatted string containing the friend's name.
        confirmDialog.setTitleAndContent("", getString(com.belrebex.base.R.string.remove_content, friend.getName()));
        confirmDialog.show();
    }

    /**
     * Despite its name, this refreshes the view. Rebuilding the index first lets the letter bar
     * and the rows read sections that match the current list. It does nothing before the adapter
     * exists.
     */
    public void dismissLoading() {
        if (adapter != null) {
            friendsIndex.updateIndexer();
            letter.invalidate();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean canScroll(int i) {
        // Delegates the scroll check to the friend list view.
        return ScrollHelper.canScroll(mContactListView, i);
    }
}
