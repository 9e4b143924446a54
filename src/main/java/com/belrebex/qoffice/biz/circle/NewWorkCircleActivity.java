/*
 * Shows the organisation's feed list in a swipe-to-refresh RecyclerView, with an input bar at the
 * bottom for commenting on feeds and replying, and an emoji panel that can replace the keyboard.
 * On create, the activity asks the presenter for admin status. The answer decides whether the
 * settings icon shows, and it starts the first load of feeds. The presenter then calls back
 * through the view methods (onRefreshSuccess, onFeedsLoaded, onMoreFeedsLoaded, onFeedUpdated,
 * onFeedRemoved), and each rebuilds or patches the adapter. The adapter, the shared feeds list and
 * the comment-target fields are the state that these callbacks, the scroll and layout listeners
 * and the EventBus handlers all read and change.
 */
package com.belrebex.qoffice.biz.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.chat.SmileUtils;
import com.zendarel.events.EventIds;
import com.zendarel.tracker.EventTracker;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.workcircle.NewWorkCirclePresenter;
import com.zendarel.workcircle.NewWorkCircleView;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.utils.DialogUtils;
import com.zendarel.utils.RxUtils;
import com.belrebex.base.core.utils.ViewUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.rollviewpager.hintview.CommonHintView;
import com.belrebex.core.eventbus.EventCircleEdited;
import com.belrebex.core.eventbus.EventWorkCircleNewMsg;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.adapter.CircleFragmentAdapter;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.NewMessageVO;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;
import com.belrebex.qoffice.biz.circle.ui.admin.CircleAdminActivity;
import com.belrebex.qoffice.biz.circle.ui.publish.PublishWCActivity;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;
import com.belrebex.qoffice.biz.im.adapter.SmallSmilePageAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewWorkCircleActivity extends SwipeBackActivity implements NewWorkCircleView,
        AppBaseActivity.PresenterProvider, CircleActionListener, CircleFragmentAdapter.OnLoadMoreListener,
        CircleFragmentAdapter.OnItemActionListener {
    /**
     * Static, so every instance shares it. It is set true in onCreate and false in onDestroy, and
     * lets other code check whether this screen is alive.
     */
    public static boolean isRunning = false;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.bottomContainer)
    View mBottomContainer;
    @BindView(R.id.et_comment)
    EditText mEdComment;
    @BindView(R.id.chv_emoji)
    CommonHintView chvEmoji;
    @BindView(R.id.vp_emoji)
    ViewPager vpEmoji;
    @BindView(R.id.rl_smile)
    RelativeLayout rlSmile;
    @BindView(cn.talbefen.arscan.R.id.rl_root)
    View mRoot;
    @BindView(R.id.srl_circle)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.fab_add)
    View fabAdd;
    @BindView(R.id.add_circle)
    ImageView mAddCircle;
    @BindView(R.id.setting_image)
    ImageView mSettingImage;

    private boolean isSmileOpen;//是否打开表情面板
    /**
     * True only while scrollToComment's programmatic scroll runs. It stops onScrolled from closing
     * the input bar that the scroll is meant to reveal, and it is cleared once scrolling goes
     * idle.
     */
    private boolean isSmoothScrolling = false;
    /**
     * Cleared only by stopLoading. Once it is false, onRefreshSuccess stops the spinner but no
     * longer rebuilds the list.
     */
    private boolean shouldLoad = true;
    private CircleFragmentAdapter adapter;

    /**
     * These four fields say which feed, row and reply target the open input bar is for.
     * showCommentBox writes them and sendComment reads them.
     */
    private FeedVO commentFeed;
    private int commentPosition;
    private String replyId;
    private String replyName;

    /**
     * The same list object is handed to the adapter, so load-more pages are appended to it in
     * place and then announced with notifyItemRangeInserted.
     */
    private List<FeedVO> feeds;
    private String circleId;
    /**
     * The value 1 selects the work-circle path (loadFeeds, loadMoreFeeds, WORK_CIRCLE_* events).
     * Any other value uses loadCircleFeeds with circleId and the CIRCLE_* events.
     */
    private int circleType = 1;
    private boolean isAdmin;

    public NewWorkCirclePresenter newWorkCirclePresenter() {
        return new NewWorkCirclePresenter();
    }

    @Override
    public BasePresenter createPresenter() {
        return newWorkCirclePresenter();
    }

    /**
     * The admin check goes first because its result triggers the initial feed load. EventBus
     * registration comes last, once all views and listeners are ready to handle events.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
        observeAdminState();
        initData();
        initEmojiPanel();
        mAddCircle.setOnClickListener(view -> {
            onAdd();
        });
        mSettingImage.setOnClickListener(view -> {
            CircleAdminActivity.start(view.getContext());
        });
        mRoot.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // A zero value means the view has not been laid out yet. Example: bottom grows from
            // 1100 to 1800 px, which is more than 60dp, so the keyboard has closed and the bar is
            // hidden, unless the emoji panel is what took the keyboard's place.
            if (oldBottom != 0 && bottom != 0) {
                if (bottom - oldBottom > ViewUtils.dp2px(60.0F) && !isSmileOpen) {
                    mBottomContainer.setVisibility(View.GONE);
                    mEdComment.setText("");
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isSmoothScrolling) {
                    // Any user drag while the bar is visible dismisses it, clears the draft and
                    // hides the keyboard.
                    if (dy != 0) {
                        if (mBottomContainer.getVisibility() == View.VISIBLE) {
                            mBottomContainer.setVisibility(View.GONE);
                            mEdComment.setText("");
                            ViewUtils.hideKeyboard(NewWorkCircleActivity.this, mEdComment);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // This resets the flag set in scrollToComment, so user scrolls close the input bar
                // again afterwards.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isSmoothScrolling) {
                    isSmoothScrolling = false;
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(() -> refreshFeeds());
        mRefreshLayout.setColorSchemeResources(cn.talbefen.arscan.R.color.c_brand, cn.talbefen.arscan.R.color.c_brand1);
        EventBus.getDefault().register(this);
    }

    /**
     * On the non-work-circle path the adapter is dropped first, so that onFeedsLoaded builds a
     * fresh one instead of appending the first page to the old list.
     */
    private void refreshFeeds() {
        if (circleType == 1) {
            ((NewWorkCirclePresenter) presenter).loadFeeds(false);
            EventTracker.onEvent(EventIds.WORK_CIRCLE_REFRESH);
        } else {
            releaseAdapter();
            ((NewWorkCirclePresenter) presenter).loadCircleFeeds(0L, circleId, false);
        }

    }

    /**
     * The adapter's load-more scroll listener is removed before the reference goes, because each
     * new adapter adds its own listener. Without this, old listeners would pile up on the
     * RecyclerView.
     */
    private void releaseAdapter() {
        if (adapter != null) {
            mRecyclerView.removeOnScrollListener(adapter.loadMoreScrollListener);
            adapter = null;
        }
    }

    /**
     * Called on create and after a successful result for 1001 or 1002. Each call adds a new
     * subscription to disposables. Errors are printed and feeds still load with the current isAdmin.
     */
    private void observeAdminState() {
        disposables.add(((NewWorkCirclePresenter) getPresenter()).checkAdmin().compose(RxUtils.ioToMain())
                .subscribe(admin -> onAdminStateChanged(admin), error -> {
                    error.printStackTrace();
                    onAdminStateChanged(isAdmin);
                }));
    }

    /**
     * Runs on the main thread through ioToMain. It is also the error fallback with the current
     * isAdmin, so a failed check still shows feeds, with admin status unchanged.
     */
    private void onAdminStateChanged(Boolean admin) throws Exception {
        isAdmin = admin;
        mSettingImage.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        if (circleType == 1) {
            // The admin flag is stored globally only on the work-circle path.
            com.zendarel.circleadmin.CircleAdminState.setAdmin(isAdmin);
            ((NewWorkCirclePresenter) getPresenter()).loadNewMessage();
            ((NewWorkCirclePresenter) getPresenter()).loadFeeds(true);
        } else {
            releaseAdapter();
            ((NewWorkCirclePresenter) getPresenter()).loadCircleFeeds(0L, circleId, true);
        }
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1001 is the request code used by onAdd to start PublishWCActivity. After either
            // result, admin status is re-checked, and that reloads the feeds.
            if (requestCode == 1001 || requestCode == 1002) {
                observeAdminState();
            }
        }
    }

    @Override
    public void onDeleteFeed(final long feedId, final int position) {
        // Deletion runs only after the user confirms the dialog.
        DialogUtils.showTextDialogWithCallback(this, getString(R.string.circle_delete_confirm), () -> deleteFeed(feedId, position));
    }

    private void deleteFeed(final long feedId, final int position) {
        ((NewWorkCirclePresenter) getPresenter()).deleteFeed(feedId, position);
        if (circleType == 1) {
            EventTracker.onEvent(EventIds.WORK_CIRCLE_DELETE_FEED);
        } else {
            EventTracker.onEvent(EventIds.CIRCLE_DELETE_FEED);
        }
    }

    @Override
    public void onFeedClick(FeedVO feedVO, int position) {
        ((NewWorkCirclePresenter) getPresenter()).handleFeedClick(feedVO, position);
        if (circleType == 1) {
            EventTracker.onEvent(EventIds.WORK_CIRCLE_FEED_CLICK);
        } else {
            EventTracker.onEvent(EventIds.CIRCLE_FEED_CLICK);
        }
    }

    @Override
    public void onFeedUpdated(int position) {
        // The adapter may still be null before the first load. The input bar is closed whether or
        // not a row was refreshed.
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
        if (mBottomContainer.getVisibility() == View.VISIBLE) {
            mBottomContainer.setVisibility(View.GONE);
            mEdComment.setText("");
            ViewUtils.hideKeyboard(this, mEdComment);
        }
    }

    @Override
    public void onFeedRemoved(int position, long feedId) {
        if (adapter != null) {
            // The feed to drop is given to the adapter as a new FeedVO built from the id and the
            // current org id, rather than looked up from the list.
            adapter.removeFeed(new FeedVO(feedId, com.zendarel.account.AccountManager2.getInstance().getOrgId()));
            adapter.notifyItemRemoved(position);
        }
        if (mBottomContainer.getVisibility() == View.VISIBLE) {
            mBottomContainer.setVisibility(View.GONE);
            mEdComment.setText("");
            ViewUtils.hideKeyboard(this, mEdComment);
        }
    }

    @Override
    public void onRefreshSuccess(PullRefreshVo pullRefreshVo) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // After stopLoading, refresh results are discarded, though the spinner is still stopped.
        if (!shouldLoad) {
            return;
        }
        NewMessageVO newMessageVO = null;
        feeds = null;
        if (pullRefreshVo != null) {
            newMessageVO = pullRefreshVo.getNewMessageVO();
            feeds = pullRefreshVo.getFeedVOS();
        }

        // Every successful refresh replaces the whole adapter and layout manager. The old
        // adapter's scroll listener goes first so that only the new one triggers loadMore.
        releaseAdapter();
        adapter = new CircleFragmentAdapter(feeds, this, newMessageVO, isAdmin, this, this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(adapter.loadMoreScrollListener);
        mRecyclerView.setAdapter(adapter);
        handleNewMessage(newMessageVO);
    }

    private void handleNewMessage(NewMessageVO newMessageVO) {
        if (newMessageVO != null) {
            newMessageVO.getNewMsgCount();
        }
    }

    private void initEmojiPanel() {
        // Touching the text field closes the emoji panel so the keyboard can take its place.
        // Returning false lets the EditText still handle the touch.
        mEdComment.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isSmileOpen = false;
                rlSmile.setVisibility(View.GONE);
            }
            return false;
        });
        SmallSmilePageAdapter smallSmilePageAdapter = new SmallSmilePageAdapter(getSupportFragmentManager(), new EmojSmileFragment.SmileClickListener() {
            @Override
            public void onSmileClick(String emoj) {
                SmileUtils.insertSmile(emoj, mEdComment);
            }

            @Override
            public void onDeleteClick() {
                // A DEL key event is sent instead of editing the text directly, so the EditText
                // removes the character before the cursor by its normal key handling.
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                mEdComment.dispatchKeyEvent(keyEvent);
            }
        }, SmileUtils.getSmiles(this));

        chvEmoji.initView(4, 1);
        chvEmoji.setCurrent(0);
        // The page limit equals the page count, so every emoji page stays built while the user
        // swipes.
        vpEmoji.setOffscreenPageLimit(smallSmilePageAdapter.getCount());
        vpEmoji.setAdapter(smallSmilePageAdapter);
        vpEmoji.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int pos) {
                chvEmoji.setCurrent(pos);
            }
        });
    }

    @Override
    public void onMoreFeedsLoaded(LoadedFeeds loadedFeeds) {
        int current = adapter.getItemCount();
        if (com.zendarel.util.CollectionUtils.isEmpty(loadedFeeds.getFeedVOS())) {
            adapter.setEnd(true);
            adapter.notifyItemChanged(current - 1);
        } else {
            feeds.addAll(loadedFeeds.getFeedVOS());
            adapter.setEnd(loadedFeeds.isEnd());
            adapter.notifyItemRangeInserted(current - 1, loadedFeeds.getFeedVOS().size());
        }
        adapter.setLoading(false);
    }

    @Override
    public void onFeedsLoaded(LoadedFeeds loadedFeeds) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // No adapter means this is the first page, or refreshFeeds has dropped the old adapter, so
        // the list is built from scratch. Otherwise the page is appended the same way as in
        // onMoreFeedsLoaded.
        if (adapter == null) {
            feeds = loadedFeeds.getFeedVOS();
            adapter = new CircleFragmentAdapter(feeds, this, this, this, isAdmin, circleId);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addOnScrollListener(adapter.loadMoreScrollListener);
            mRecyclerView.setAdapter(adapter);
        } else {
            int current = adapter.getItemCount();
            if (com.zendarel.util.CollectionUtils.isEmpty(loadedFeeds.getFeedVOS())) {
                adapter.setEnd(true);
                adapter.notifyItemChanged(current - 1);
            } else {
                feeds.addAll(loadedFeeds.getFeedVOS());
                adapter.setEnd(loadedFeeds.isEnd());
                adapter.notifyItemRangeInserted(current - 1, loadedFeeds.getFeedVOS().size());
            }
            adapter.setLoading(false);
        }
    }

    @Override
    public void hideRefreshing() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void startRefreshing() {
        // The call is posted rather than run directly, so it works even if this runs before the
        // layout has been measured.
        mRefreshLayout.post(() -> mRefreshLayout.setRefreshing(true));
    }

    @Override
    public void stopLoading() {
        // This blocks later refresh rebuilds and tells the current adapter to stop its load-more
        // state.
        shouldLoad = false;
        if (adapter != null) {
            adapter.stopLoading();
        }
    }

    @Override
    public void showCommentBox(FeedVO commentFeed, String replyId, String replyName, int position, int[] location, int height) {
        if (!TextUtils.isEmpty(replyName)) {
            mEdComment.setHint(getString(R.string.circle_reply_other, replyName));
        } else {
            mEdComment.setHint(getString(R.string.circle_comment));
        }
        isSmileOpen = false;
        rlSmile.setVisibility(View.GONE);
        ViewUtils.showKeyboard(this, mEdComment);
        mBottomContainer.setVisibility(View.VISIBLE);
        mEdComment.requestFocus();
        // scroll the feed so the tapped comment stays above the input box
        ThreadUtils.postDelayed(() -> scrollToComment(location, height), 300L);
        // These are stored after the UI work, and stay until the next showCommentBox call. They
        // are not cleared when the bar closes.
        this.commentFeed = commentFeed;
        this.commentPosition = position;
        this.replyId = replyId;
        this.replyName = replyName;
    }

    /**
     * Example: the comment's top is at y=1000 and its height is 80, and the input bar's top is at
     * y=900. The list scrolls by 1000+80-900=180 px, so the comment's bottom lines up with the
     * bar's top.
     */
    private void scrollToComment(int[] location, int height) {
        int[] commentLoc = new int[2];
        if (mBottomContainer != null) {
            mBottomContainer.getLocationOnScreen(commentLoc);
            isSmoothScrolling = true;
            mRecyclerView.smoothScrollBy(0,
                    location[1] + height - commentLoc[1]);
        }
    }

    @Override
    public void onFeedLongClick(FeedVO feedVO, int feedPosition, int commentIndex, String commentStr) {
        // The action sheet has two options. btnIndex 0 matches the first label and 1 matches the
        // second.
        com.zendarel.actionsheet.ActionSheetHelper.show(this, btnIndex -> onFeedMenuSelected(commentStr, feedVO, feedPosition, commentIndex, btnIndex), com.zendarel.collection.ArrayStream.of(new String[]{"复制", "删除"}).toList());
    }

    private void onFeedMenuSelected(String commentStr, FeedVO feedVO, int feedPosition, int commentIndex, int btnIndex) {
        // Index 0 copies the comment text to the clipboard. Index 1 asks for confirmation and then
        // deletes the comment at commentIndex in the feed.
        if (btnIndex == 0) {
            com.zendarel.util.ClipboardUtil.copy(commentStr);
            ToastUtils.show(this, getString(cn.talbefen.arscan.R.string.copy_success));
        } else if (btnIndex == 1) {
            ConfirmDialog dlg = new ConfirmDialog(this, () -> deleteComment(feedVO, feedPosition, commentIndex));
            dlg.setContent(getString(R.string.circle_delete_confirm));
            dlg.show();
        }
    }

    private void deleteComment(FeedVO feedVO, int feedPosition, int commentIndex) {
        ((NewWorkCirclePresenter) getPresenter()).deleteComment(feedVO, feedPosition, commentIndex);
    }

    @Override
    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    public void loadMore() {
        // The last loaded feed's id is the paging cursor. A null or empty list sends no request.
        if (feeds == null) {
            return;
        }
        int size = feeds.size();
        if (circleType == 1) {
            if (size > 0) {
                EventTracker.onEvent(EventIds.WORK_CIRCLE_LOAD_MORE);
                ((NewWorkCirclePresenter) getPresenter()).loadMoreFeeds(feeds.get(size - 1).getFeedId());
            }
        } else {
            if (size > 0) {
                ((NewWorkCirclePresenter) getPresenter()).loadCircleFeeds(feeds.get(size - 1).getFeedId(), circleId, false);
            }

        }

    }

    @OnClick(R.id.comment_send)
    void sendComment() {
        // Trimmed text that is empty is rejected. The toast depends on whether a reply target is
        // set.
        String comment = mEdComment.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            if (replyId == null) {
                ToastUtils.show((Context) this, R.string.comment_empty_tips);
            } else {
                ToastUtils.show((Context) this, R.string.comment_replay_empty_tips);
            }
            return;
        }
        ((NewWorkCirclePresenter) getPresenter()).sendComment(commentFeed, comment, replyId, replyName, commentPosition);
        if (circleType == 1) {
            EventTracker.onEvent(EventIds.WORK_CIRCLE_SEND_COMMENT);
        } else {
            EventTracker.onEvent(EventIds.CIRCLE_SEND_COMMENT);

        }
    }

    /**
     * greenrobot EventBus delivers to methods with this name on the main thread. They are
     * registered in onCreate and unregistered in onDestroy.
     */
    public void onEventMainThread(EventWorkCircleNewMsg event) {
        if (adapter != null) {
            adapter.setNewMessage(event.getNewMessageVO());
        }
        handleNewMessage(event.getNewMessageVO());
    }

    /**
     * This applies an edit or a deletion made elsewhere to the current list. It is ignored until
     * an adapter exists.
     */
    public void onEventMainThread(EventCircleEdited event) {
        if (adapter != null) {
            adapter.updateFeed(event.getFeedVO(), event.isDelete());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen leaves the foreground.
        hideSoftInput();
    }

    @OnClick(R.id.comment_smile)
    public void onViewClicked() {
        // When the panel is shown, it closes and the keyboard comes back. When it is hidden,
        // isSmileOpen is set first so the layout listener keeps the bar open while the keyboard
        // drops, and the panel appears 50 ms after the keyboard is hidden.
        if (rlSmile.isShown()) {
            isSmileOpen = false;
            rlSmile.setVisibility(View.GONE);
            ViewUtils.showKeyboard(this, mEdComment);
        } else {
            isSmileOpen = true;
            ViewUtils.hideKeyboard(this, mEdComment);
            ThreadUtils.postDelayed(() -> {
                showSmilePanel();
            }, 50L);
        }
    }

    private void showSmilePanel() {
        rlSmile.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdd() {
        // An org id of 0 means the user has no organisation, so a toast is shown instead of the
        // publish screen.
        if (com.zendarel.account.AccountManager2.getInstance().getOrgId() == 0L) {
            ToastUtils.show(this, "您暂未加入乡村，无法使用乡村圈功能");
        } else {
            PublishWCActivity.startForResult(this, 1001);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_work_circle;
    }

}
