/*
 * Shows a work-circle feed in one of two modes, chosen by the "type" extra: 1 for the shared
 * circle, 2 for one user's posts (also given "uid" and "userName"). Startup asks the presenter
 * whether the user is an admin, then loads the first page. The presenter answers through
 * showRefreshResult in mode 1 or appendFeeds in mode 2, and both build a CircleFragmentAdapter
 * over feedList. loadMore then asks for the page after the last feed's id, and showFeeds or
 * appendFeeds append it to the same list. Feed actions come back through the listener methods and
 * go to the presenter. onFeedShared stores the reply target that sendComment reads later, and
 * EventBus events keep other open instances up to date.
 */
package com.belrebex.qoffice.biz.circle;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.call.CallDialogs;
import com.zendarel.circle.presenter.CircleFeedPresenter;
import com.zendarel.circle.presenter.CircleFeedView;
import com.zendarel.util.ClipboardUtil;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.chat.SmileUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.annimon.stream.Stream;
import com.zendarel.util.CircleHelper;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.core.widget.tipsview.TipsView;
import com.belrebex.component.widget.rollviewpager.hintview.CommonHintView;
import com.belrebex.core.eventbus.EventCircleEdited;
import com.belrebex.core.eventbus.EventWorkCircleNewMsg;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.adapter.CircleFragmentAdapter;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.NewMessageVO;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;
import com.belrebex.qoffice.biz.circle.ui.publish.PublishWCActivity;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;
import com.belrebex.qoffice.biz.im.adapter.SmallSmilePageAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Acts as the presenter's view, as the adapter's action and load-more listener, and as the
 * EventBus subscriber for the two onEventMainThread methods.
 */
public class WorkCircleActivity extends SwipeBackActivity implements CircleFeedView, FeedActionListener, CircleFragmentAdapter.LoadMoreListener {
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.bottomContainer)
    View mBottomContainer;
    @BindView(R.id.et_comment)
    EditText mEdComment;
    @BindView(R.id.add_circle)
    FontIcon mFiAddCircle;

    @BindView(R.id.chv_emoji)
    CommonHintView chvEmoji;
    @BindView(R.id.vp_emoji)
    ViewPager vpEmoji;
    @BindView(R.id.rl_smile)
    RelativeLayout rlSmile;
    @BindView(com.belrebex.base.R.id.rl_root)
    View mRoot;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.srl_circle)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tiv_mask)
    TipsView mTipsView;

    /**
     * Null until the first page arrives, and set back to null by a mode-2 pull refresh; callers
     * check for null before using it, except showFeeds.
     */
    private CircleFragmentAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so addAll here makes new feeds visible once
     * the adapter is notified.
     */
    private List<FeedVO> feedList;

    /**
     * Admin flag from checkAdmin; also false when that check fails.
     */
    private boolean isOwnCircle;
    /**
     * Set before the keyboard hides for the smile panel, so onLayoutChanged does not close the
     * input bar when the layout grows back.
     */
    private boolean isSmileShowing;
    /**
     * True while scrollToComment scrolls the list, so onScrolled keeps the input bar open; it is
     * cleared when scrolling goes idle.
     */
    private boolean isScrollLocked = false;
    /**
     * Once showUserDisabled clears it, later refresh results are dropped.
     */
    private boolean hasPermission = true;

    /**
     * The reply fields are written by onFeedShared and read by sendComment; a null replyUid only
     * changes which empty-text toast is shown.
     */
    private int replyIndex;
    private String replyUid;
    private String replyName;

    private FeedVO replyFeed;

    /**
     * 1 is the shared circle and 2 is a single user's posts.
     */
    private int circleType = 1;
    /**
     * Set true in onCreate and false in onDestroy of the shared circle (type 1), so it reflects
     * whether the feed with its new-message row is open; a user's page leaves it as it is.
     */
    public static boolean isAlive;

    /**
     * Null in mode 1; in mode 2 it is the user passed to every searchFeeds call.
     */
    private String userId;

    /**
     * Sets no extras, so onCreate falls back to type 1.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, WorkCircleActivity.class);
        context.startActivity(intent);
    }

    public static void launchForUser(Context context, String userId, String userName) {
        Intent intent = new Intent(context, WorkCircleActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("uid", userId);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @Override
    public CircleFeedPresenter createPresenter() {
        return new CircleFeedPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 1, the shared circle.
        circleType = getIntent().getIntExtra("type", 1);
        if (circleType == 1) WorkCircleActivity.isAlive = true;
        userId = getIntent().getStringExtra("uid");
        String name = getIntent().getStringExtra("userName");
        if (!TextUtils.isEmpty(name)) {
            mTvTitle.setText(name + "主页");
        }
        // Feeds are requested only after the admin check returns, so isOwnCircle is set before any
        // adapter is built. If the check fails, the error is printed and feeds load as for a
        // non-owner.
        disposables.add(((CircleFeedPresenter) getPresenter()).checkAdmin()
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(this::onOwnerFlagLoaded,
                        throwable -> {
                            throwable.printStackTrace();
                            onOwnerFlagLoaded(false);
                        })
        );
        initBackButton();
        setupEmojiPanel();
        mRoot.addOnLayoutChangeListener(this::onLayoutChanged);
        // A drag by the user closes the comment bar, drops the typed text and hides the keyboard.
        // The programmatic scroll from scrollToComment is skipped because of isScrollLocked.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isScrollLocked && dy != 0 && mBottomContainer.getVisibility() == View.VISIBLE) {
                    mBottomContainer.setVisibility(View.GONE);
                    mEdComment.setText("");
                    DensityUtils.hideKeyboard(WorkCircleActivity.this, mEdComment);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Clearing the lock only at idle covers the whole smooth scroll, not just its
                // first frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isScrollLocked) {
                        isScrollLocked = false;
                    }
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(() -> {
            refreshFeeds();
        });
        mRefreshLayout.setColorSchemeResources(R.color.c_brand, com.belrebex.base.R.color.c_brand1);
        // Registered here and unregistered in onDestroy; the events arrive at the two
        // onEventMainThread methods.
        EventBus.getDefault().register(this);
    }

    /**
     * In mode 1 it sets CircleHelper's enabled flag, checks the user's status and refreshes with
     * true, as onActivityResult also does. In mode 2 it hides the publish button and searches from
     * id 0, which asks for the first page.
     */
    private void onOwnerFlagLoaded(Boolean isOwner) throws Exception {
        isOwnCircle = isOwner;
        if (circleType == 1) {
            CircleHelper.setEnabled(isOwnCircle);
            ((CircleFeedPresenter) getPresenter()).checkUserStatus();
            ((CircleFeedPresenter) getPresenter()).refreshFeeds(true);
        } else {
            mFiAddCircle.setVisibility(View.GONE);
            ((CircleFeedPresenter) getPresenter()).searchFeeds(0, userId, true);
        }
    }

    /**
     * Fires on every relayout of the root. For example, with oldBottom 700 and bottom 1300 the
     * growth is 600, which is over 100, so the bar closes. The zero checks skip layouts where
     * either bottom is still unset.
     */
    private void onLayoutChanged(View v, int left, int top, int right, int bottom,
                                 int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Layout grew back (keyboard closed) while the smile panel is not shown: hide the input bar
        if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > 100 && !isSmileShowing) {
            mBottomContainer.setVisibility(View.GONE);
            mEdComment.setText("");
        }
    }

    /**
     * Pull-to-refresh entry point. Mode 1 refreshes with false, unlike the true used at startup
     * and after publishing.
     */
    private void refreshFeeds() {
        if (circleType == 1) {
            ((CircleFeedPresenter) presenter).refreshFeeds(false);
            LinkHandler.sendMessage(TrackEvents.CIRCLE_REFRESH);
        } else {
            // Clearing the adapter makes appendFeeds rebuild the list from the first page instead
            // of appending to it; the old one stops asking for pages.
            if (adapter != null) mRecyclerView.removeOnScrollListener(adapter.scrollListener);
            adapter = null;
            ((CircleFeedPresenter) presenter).searchFeeds(0, userId, false);
        }
    }

    @Override
    protected void onDestroy() {
        if (circleType == 1) WorkCircleActivity.isAlive = false;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                case 1002:
                    ((CircleFeedPresenter) getPresenter()).refreshFeeds(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCommentDeleted(long feedId, int feedIndex) {
        DialogUtils.showTextDialogWithCallback(this, getString(R.string.circle_delete_confirm), () -> {
            deleteFeed(feedId, feedIndex);
        });
    }

    /**
     * The tracking event sent depends on the circle type.
     */
    private void deleteFeed(long feedId, int feedIndex) {
        ((CircleFeedPresenter) getPresenter()).deleteFeed(feedId, feedIndex);
        if (circleType == 1) {
            LinkHandler.sendMessage(TrackEvents.CIRCLE_DELETE_FEED);
        } else {
            LinkHandler.sendMessage(TrackEvents.USER_CIRCLE_DELETE_FEED);
        }
    }

    @Override
    public void onFeedClicked(FeedVO feedVO, int feedPosition) {
        ((CircleFeedPresenter) getPresenter()).toggleLike(feedVO, feedPosition);
        if (circleType == 1) {
            LinkHandler.sendMessage(TrackEvents.CIRCLE_LIKE);
        } else {
            LinkHandler.sendMessage(TrackEvents.USER_CIRCLE_LIKE);
        }
    }

    @Override
    public void onItemUpdated(int position) {
        if (null != adapter) {
            adapter.notifyItemChanged(position);
        }
        // a like or comment on one user's posts shows on the feed below too
        if (circleType != 1) EventBus.getDefault().post(new EventCircleEdited(feedList.get(position)));
        if (mBottomContainer.getVisibility() == View.VISIBLE) {
            mBottomContainer.setVisibility(View.GONE);
            mEdComment.setText("");
            DensityUtils.hideKeyboard(WorkCircleActivity.this, mEdComment);
        }
    }

    @Override
    public void onFeedRemoved(int feedIndex, long feedId) {
        if (null != adapter) {
            adapter.removeFeed(new FeedVO(feedId, AccountManager2.getInstance().getCurrentOrgId()));
            adapter.notifyItemRemoved(feedIndex);
        }
        // one deleted on one user's posts leaves the feed below too
        if (circleType != 1) EventBus.getDefault().post(new EventCircleEdited(new FeedVO(feedId, AccountManager2.getInstance().getCurrentOrgId()), true));
        if (mBottomContainer.getVisibility() == View.VISIBLE) {
            mBottomContainer.setVisibility(View.GONE);
            mEdComment.setText("");
            DensityUtils.hideKeyboard(WorkCircleActivity.this, mEdComment);
        }
    }

    @Override
    public void showRefreshResult(PullRefreshVo pullRefreshVo) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (!hasPermission)
            return;
        if (pullRefreshVo == null) {
            return;
        }
        NewMessageVO newMessageVO = pullRefreshVo.getNewMessageVO();
        feedList = pullRefreshVo.getFeedVOS();
        // Each refresh replaces the adapter and the list with the new first page; the old adapter
        // stops asking for pages.
        if (adapter != null) mRecyclerView.removeOnScrollListener(adapter.scrollListener);
        // This constructor carries the new-message row data and the publish callback, which the
        // mode-2 constructor in appendFeeds does not get.
        adapter = new CircleFragmentAdapter(feedList, this, newMessageVO, isOwnCircle, this, this, this::addCircle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(adapter.scrollListener);
        mRecyclerView.setAdapter(adapter);
        showNewMessageCount(newMessageVO);
    }

    private void showNewMessageCount(NewMessageVO newMessageVO) {
        if (newMessageVO != null) {
            newMessageVO.getNewMsgCount();
        }
    }

    /**
     * Touching the text field hides the smile panel so the keyboard can take its place. The delete
     * button sends a DEL key press to the field instead of editing the text directly.
     */
    private void setupEmojiPanel() {
        mEdComment.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isSmileShowing = false;
                rlSmile.setVisibility(View.GONE);
            }
            return false;
        });
        SmallSmilePageAdapter smilPageAdapter = new SmallSmilePageAdapter(getSupportFragmentManager(),
                new EmojSmileFragment.SmileClickListener() {
                    @Override
                    public void onSmileClick(String smile) {
                        SmileUtils.insertSmile(smile, mEdComment);
                    }

                    @Override
                    public void onDeleteClick() {
                        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        mEdComment.dispatchKeyEvent(keyEvent);
                    }
                }, SmileUtils.getSmiles(this));
        chvEmoji.initView(4, 1);
        chvEmoji.setCurrent(0);
        // The limit equals the page count, so every emoji page stays in memory after it is first
        // built.
        vpEmoji.setOffscreenPageLimit(smilPageAdapter.getCount());
        vpEmoji.setAdapter(smilPageAdapter);
        vpEmoji.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                chvEmoji.setCurrent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void showFeeds(LoadedFeeds newFeeds) {
        int oldTotal = adapter.getItemCount();
        if (CollectionUtils.isEmpty(newFeeds.getFeedVOS())) {
            adapter.setNoMore(true);
            adapter.notifyItemChanged(oldTotal - 1);
        } else {
            feedList.addAll(newFeeds.getFeedVOS());
            adapter.setNoMore(newFeeds.isEnd());
            adapter.notifyItemRangeInserted(oldTotal - 1, newFeeds.getFeedVOS().size());
        }
        adapter.setLoading(false);
    }

    @Override
    public void appendFeeds(LoadedFeeds loadedFeeds) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (adapter == null) {
            feedList = loadedFeeds.getFeedVOS();
            adapter = new CircleFragmentAdapter(feedList, this, this, this, isOwnCircle, userId);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addOnScrollListener(adapter.scrollListener);
            mRecyclerView.setAdapter(adapter);
        } else {
            int oldTotal = adapter.getItemCount();
            if (CollectionUtils.isEmpty(loadedFeeds.getFeedVOS())) {
                adapter.setNoMore(true);
                adapter.notifyItemChanged(oldTotal - 1);
            } else {
                feedList.addAll(loadedFeeds.getFeedVOS());
                adapter.setNoMore(loadedFeeds.isEnd());
                adapter.notifyItemRangeInserted(oldTotal - 1, loadedFeeds.getFeedVOS().size());
            }
            adapter.setLoading(false);
        }
    }

    @Override
    public void hideLoading2() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void startRefreshing() {
        mRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showLoading2() {
        // Posted to the layout's queue, so the spinner starts on the UI thread after pending work.
        mRefreshLayout.post(this::startRefreshing);
    }

    @Override
    public void showUserDisabled() {
        hasPermission = false;
        if (adapter != null) {
            adapter.clear();
        }
        if (mTipsView.getVisibility() == View.VISIBLE) {
            mTipsView.setVisibility(View.GONE);
        }
        DialogUtils.showNonCancelableDialog(this, getString(R.string.circle_not_permission), this::finish);
    }

    @Override
    public void onFeedShared(FeedVO feedVO, String userId, String userName, int position, int[] animLocation, int sourceItemHeight) {
        if (!TextUtils.isEmpty(userName)) {
            mEdComment.setHint(getString(R.string.circle_reply_other, userName));
        } else {
            mEdComment.setHint(getString(R.string.circle_comment));
        }
        isSmileShowing = false;
        rlSmile.setVisibility(View.GONE);
        DensityUtils.showKeyboard(this, mEdComment);
        mBottomContainer.setVisibility(View.VISIBLE);
        mEdComment.requestFocus();

        //scroll to current selected feed
        ThreadUtils.postDelayed(() -> {
            scrollToComment(animLocation, sourceItemHeight);
        }, 300);

        replyFeed = feedVO;
        replyIndex = position;
        replyUid = userId;
        replyName = userName;
    }

    /**
     * animLocation[1] is the row's screen top. For example, a top of 900 and height of 200 put its
     * bottom at 1100; with the bar at 800 the list scrolls 300 so the row's bottom meets the bar.
     * The lock is set first so onScrolled keeps the bar open.
     */
    private void scrollToComment(int[] location, int sourceItemHeight) {
        int[] bottomLocation = new int[2];
        if (mBottomContainer != null) {
            mBottomContainer.getLocationOnScreen(bottomLocation);
            isScrollLocked = true;
            mRecyclerView.smoothScrollBy(0, (location[1] + sourceItemHeight - bottomLocation[1]));
        }
    }

    @Override
    public void onCommentReplied(FeedVO feedVO, int feedIndex, int commentIndex, String comment) {
        CallDialogs.showListDialog(this, which -> {
                    if (which == 0) {
                        ClipboardUtil.copy(comment);
                        ToastUtils.show(this, getString(com.belrebex.base.R.string.copy_success));
                    } else if (which == 1) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(this, () -> ((CircleFeedPresenter) getPresenter()).deleteComment(feedVO, feedIndex, commentIndex));
                        confirmDialog.setContent(getString(R.string.circle_delete_confirm));
                        confirmDialog.show();
                    }
                },
                Stream.of(new String[]{"复制", "删除"}).toList());
    }

    @Override
    public void onTypeSelected(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    @OnClick(R.id.comment_send)
    void sendComment() {
        String msg = mEdComment.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            if (replyUid == null) {
                ToastUtils.show(this, R.string.comment_empty_tips);
            } else {
                ToastUtils.show(this, R.string.comment_replay_empty_tips);
            }
        } else {
            ((CircleFeedPresenter) getPresenter()).addComment(replyFeed, msg, replyUid, replyName, replyIndex);
            if (circleType == 1) {
                LinkHandler.sendMessage(TrackEvents.CIRCLE_COMMENT);
            } else {
                LinkHandler.sendMessage(TrackEvents.USER_CIRCLE_COMMENT);
            }
        }
    }

    @OnClick(R.id.add_circle)
    void addCircle() {
        if (mTipsView.getVisibility() == View.VISIBLE) {
            mTipsView.setVisibility(View.GONE);
        }
        PublishWCActivity.start(this, 1001);
    }

    /**
     * Only mode 1 passes the new-message data on to the adapter.
     */
    public void onEventMainThread(EventWorkCircleNewMsg msg) {
        // One user's posts (type 2) have no new-message row
        if (adapter != null && circleType == 1) {
            adapter.setNewMessage(msg.getNewMessageVO());
        }
        showNewMessageCount(msg.getNewMessageVO());
    }

    /**
     * Mode-2 instances post these from onItemUpdated and onFeedRemoved. Every registered instance,
     * including the sender, applies the update or the deletion to its own adapter.
     */
    public void onEventMainThread(EventCircleEdited msg) {
        if (adapter != null) {
            adapter.updateFeed(msg.getFeedVO(), msg.isDelete());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_circle;
    }

    @Override
    public void loadMore() {
        int size = feedList.size();
        if (circleType == 1) {
            if (size > 0) {
                LinkHandler.sendMessage(TrackEvents.CIRCLE_LOAD_MORE);
                ((CircleFeedPresenter) getPresenter()).loadFeedsById(feedList.get(size - 1).getFeedId());
            }
        } else {
            if (size > 0) {
                ((CircleFeedPresenter) getPresenter()).searchFeeds(feedList.get(size - 1).getFeedId(), userId, false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    public void onBackPressed() {
        if (rlSmile.isShown()) {
            isSmileShowing = false;
            rlSmile.setVisibility(View.GONE);
            mBottomContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.comment_smile)
    public void onViewClicked() {
        if (rlSmile.isShown()) {
            isSmileShowing = false;
            rlSmile.setVisibility(View.GONE);
            DensityUtils.showKeyboard(this, mEdComment);
        } else {
            isSmileShowing = true;
            DensityUtils.hideKeyboard(this, mEdComment);
            ThreadUtils.postDelayed(() -> {
                showSmilePanel();
            }, 50);
        }
    }

    private void showSmilePanel() {
        rlSmile.setVisibility(View.VISIBLE);
    }
}
