/*
 * Shows one feed item and its comments in an auto-loading list, with an input bar for posting a
 * comment or a reply. A FeedDetailPresenter does the loading and changes and reports back through
 * the FeedDetailView methods. feed and adapter stay null until onFeedLoaded. Taps from the adapter
 * (like, reply, comment menu, feed delete) go to the presenter, and its results update the adapter
 * through notify calls. The input bar closes on a user scroll, when the root grows back after the
 * keyboard closes, and after a like or a posted comment. Exiting posts an EventCircleEdited on the
 * EventBus.
 */
package com.belrebex.qoffice.biz.circle.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.call.CallDialogs;
import com.zendarel.circle.presenter.FeedDetailPresenter;
import com.zendarel.circle.presenter.FeedDetailView;
import com.annimon.stream.Stream;
import com.zendarel.util.ClipboardUtil;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.util.CircleHelper;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.eventbus.EventCircleEdited;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.FeedActionListener;
import com.belrebex.qoffice.biz.circle.adapter.CircleDetailAdapter;
import com.belrebex.qoffice.biz.circle.model.FeedVO;

import de.greenrobot.event.EventBus;

public class CircleDetailActivity extends AppBaseActivity implements FeedDetailView, AutoLoadRecyclerView.LoadMoreListener, FeedActionListener, CircleDetailAdapter.Listener {
    @BindView(R.id.rv_detail)
    AutoLoadRecyclerView mRecyclerView;
    @BindView(R.id.bottomContainer)
    View mBottomContainer;
    @BindView(R.id.et_comment)
    EditText mEdComment;
    @BindView(com.belrebex.base.R.id.rl_root)
    View mRoot;

    private FeedVO feed;
    private long feedId;       //初始化时赋值
    private CircleDetailAdapter adapter;
    /**
     * Set just before the programmatic scroll in scrollToReply and cleared when scrolling goes
     * idle, so onScrolled does not mistake that scroll for a user scroll and close the bar.
     */
    private boolean autoScrolling = false;
    /**
     * Whether comments remain beyond those loaded. It is false when the first load returns fewer
     * than 50, and it stops changing once commentInserted is set.
     */
    private boolean hasMoreComments = true;
    /**
     * Once a comment has been posted here, setHasMoreComments no longer updates hasMoreComments or
     * the comment count.
     */
    private boolean commentInserted = false;

    /**
     * The reply context recorded by onFeedShared and sent by sendComment. These fields keep their
     * values after a post until the next onFeedShared.
     */
    private FeedVO replyTarget;
    private String replyCommentId;
    private String replyToName;

    /**
     * Sets no isExpand extra, so initRecycler reads false.
     */
    public static void start(Context context, long feedId) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra("feedId", feedId);
        context.startActivity(intent);
    }

    public static void startExpanded(Context context, long id, boolean isExpand) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra("feedId", id);
        intent.putExtra("isExpand", isExpand);
        context.startActivity(intent);
    }

    public FeedDetailPresenter onAddClick() {
        return new FeedDetailPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_detail;
    }

    @Override
    public BasePresenter createPresenter() {
        return onAddClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLongExtra returns 0 when the extra is absent, and that value goes to the presenter
        // unchanged.
        feedId = getIntent().getLongExtra("feedId", 0);
        ((FeedDetailPresenter) getPresenter()).loadFeed(feedId);

        // Treats the root's bottom edge moving down as the soft keyboard closing.
        mRoot.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> onLayoutChanged(v, l, t, r, b, ol, ot, or, ob));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int x, int y) {
                // Acts only on user scrolls: it skips programmatic scrolls, zero vertical deltas
                // and an already hidden bar, so the text is cleared and the keyboard hidden only
                // once.
                if (!autoScrolling && y != 0 && mBottomContainer.getVisibility() == View.VISIBLE) {
                    mBottomContainer.setVisibility(View.GONE);
                    mEdComment.setText("");
                    DensityUtils.hideSoftInput(CircleDetailActivity.this, mEdComment);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                if (state == RecyclerView.SCROLL_STATE_IDLE && autoScrolling) {
                    autoScrolling = false;
                }
            }
        });
    }

    private void onLayoutChanged(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        // A zero bottom means no earlier layout, so it is skipped. Example: ob 1200 and b 1800
        // give 600 > 100, so the bar hides. Posting the call defers it until the current layout
        // pass ends.
        if (ob != 0 && b != 0 && b - ob > 100) {
            mRoot.post(this::hideCommentBox);
        }
    }

    /**
     * Unlike hideCommentInput, this skips the visibility check and the keyboard call, since here
     * the keyboard has already closed.
     */
    private void hideCommentBox() {
        mBottomContainer.setVisibility(View.GONE);
        mEdComment.setText("");
    }

    /**
     * Copies the isExpand extra (false if absent) into feed before the adapter is built. It also
     * registers this as the load-more listener so onLoadMore is called.
     */
    private void initRecycler() {
        boolean isExpand = getIntent().getBooleanExtra("isExpand", false);
        feed.setExpand(isExpand);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CircleDetailAdapter(feed, this, CircleHelper.isEnabled(), this);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadMoreListener(this);
    }

    @Override
    public void onFeedLoaded(FeedVO feed) {
        this.feed = feed;
        initRecycler();
        // A first page under 50 comments means there is nothing more to fetch; for example, 30
        // comments turns load-more off. With 50 or more, for example 50, the count is set to 51.
        if (this.feed == null || this.feed.getCommentList() == null || this.feed.getCommentList().size() < 50) {
            mRecyclerView.setHasMore(false);
            hasMoreComments = false;

        } else {
            adapter.setCommentCount(this.feed.getCommentList().size() + 1);
        }
    }

    @Override
    public void onLikeCountChanged(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
            // Row 1 is also redrawn only when row 0 changes and the like count lands on 0 or 1,
            // meaning a toggle just emptied the likes or added the first one.
            if (adapter.getItemCount() > 1 && position == 0 && (feed.getLikeNum() == 0 || feed.getLikeNum() == 1)) {
                adapter.notifyItemChanged(1);
            }
        }
        hideCommentInput();
    }

    /**
     * The visibility guard makes repeated calls do nothing; a real hide also clears the text and
     * closes the keyboard.
     */
    private void hideCommentInput() {
        if (mBottomContainer.getVisibility() == View.VISIBLE) {
            mBottomContainer.setVisibility(View.GONE);
            mEdComment.setText("");
            DensityUtils.hideSoftInput(CircleDetailActivity.this, mEdComment);
        }
    }

    @Override
    public void onFeedDeleted() {
        EventBus.getDefault().post(new EventCircleEdited(feed, true));
        finish();
    }

    @Override
    public void onInvalidState() {
        // feed may still be null at this point, so a minimal FeedVO carrying only the id and the
        // current org is posted instead.
        FeedVO vo = new FeedVO();
        vo.setFeedId(feedId);
        vo.setOrgId(AccountManager2.getInstance().getCurrentOrgId());
        EventBus.getDefault().post(new EventCircleEdited(vo, true));
        finish();
    }

    @Override
    public void setHasMoreComments(boolean hasMore) {
        // Ends the list's loading state first, so onLoadMore can fire again.
        mRecyclerView.setLoading(false);
        mRecyclerView.setHasMore(hasMore);
        adapter.notifyDataSetChanged();
        if (!commentInserted) {
            hasMoreComments = hasMore;
            if (hasMore) {
                adapter.setCommentCount(feed.getCommentList().size() + 1);
            }
        }
    }

    @Override
    public void scrollToComment(boolean hasMore, int index) {
        // Shows comments through index; for example, index 9 gives a count of 10.
        adapter.setCommentCount(index + 1);
        adapter.setHasMore(hasMore);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentPosted(boolean hasMore) {
        commentInserted = true;
        // notifyItemInserted at the last position requires the adapter's item count to already
        // include the new comment. Row 0 is redrawn as well.
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        adapter.notifyItemChanged(0);
        // More is turned on only when the presenter reports more and the screen was still tracking
        // more before the post.
        if (hasMore && hasMoreComments) {
            adapter.setHasMore(true);
        }

        hideCommentInput();
    }

    @Override
    public void onCommentDeleted(int index) {
        // This overload removes a single comment row. The (long, int) overload below deletes the
        // whole feed.
        adapter.notifyItemRemoved(index);
        adapter.notifyItemChanged(0);
    }

    private void deleteFeed(long feedId) {
        ((FeedDetailPresenter) getPresenter()).deleteFeed(feedId);
    }

    @Override
    public void onCommentDeleted(long feedId, int position) {
        // After the user confirms, the feed with this id is deleted; position is not used.
        DialogUtils.showTextDialogWithCallback(this, getString(R.string.circle_delete_confirm), () -> deleteFeed(feedId));
    }

    @Override
    public void onFeedClicked(FeedVO feed, int i) {
        ((FeedDetailPresenter) getPresenter()).toggleLike(feed);
    }

    @Override
    public void onFeedShared(FeedVO feed, String commentId, String name, int comment, int[] location, int offset) {
        // Opens the input bar for either a comment or a reply; a non-empty name puts the reply
        // target in the hint.
        if (!TextUtils.isEmpty(name)) {
            mEdComment.setHint(getString(R.string.circle_reply_other, name));
        } else {
            mEdComment.setHint(getString(R.string.circle_comment));
        }
        DensityUtils.showSoftInput(this, mEdComment);
        mBottomContainer.setVisibility(View.VISIBLE);
        mEdComment.requestFocus();
        if (location != null) {
            // The scroll runs after a 300 ms delay, and only when the adapter passed a position.
            ThreadUtils.runDelayed(() -> scrollToReply(location, offset), 300L);
        }
        replyTarget = feed;
        replyCommentId = commentId;
        replyToName = name;
    }

    private void scrollToReply(int[] location, int offset) {
        int[] loc = new int[2];
        mBottomContainer.getLocationOnScreen(loc);
        autoScrolling = true;
        // Example: item y 900 plus offset 40, with the bar top at 700, scrolls by 240 px so that
        // point lines up with the bar's top.
        mRecyclerView.smoothScrollBy(0, location[1] + offset - loc[1]);
    }

    @Override
    public void onCommentReplied(FeedVO feedId, int position, int index, String content) {
        // Option 0 copies the comment and option 1 deletes it, matching the order that
        // handleCommentAction checks.
        CallDialogs.showListDialog(this, which -> {
            handleCommentAction(content, feedId, position, index, which);
        }, Stream.of(new String[]{"复制", "删除"}).toList());
    }

    private void handleCommentAction(String content, FeedVO feed, int position, int index, int which) {
        // Copy acts at once, delete asks for confirmation first, and any other value does nothing.
        if (which == 0) {
            ClipboardUtil.copy(content);
            ToastUtils.show(this, getString(com.belrebex.base.R.string.copy_success));
        } else if (which == 1) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, () -> deleteComment(feed, position, index));
            confirmDialog.setMessage(getString(R.string.circle_delete_confirm));
            confirmDialog.show();
        }
    }

    private void deleteComment(FeedVO feed, int position, int index) {
        ((FeedDetailPresenter) getPresenter()).deleteComment(feed, position, index);
    }

    @Override
    public void onTypeSelected(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    public void onLoadMore() {
        ((FeedDetailPresenter) presenter).loadMoreComments(feed);
    }

    @OnClick(R.id.comment_send)
    void sendComment() {
        // Whitespace-only input counts as empty; the reply form gets its own toast. The field is
        // not cleared here: onCommentPosted clears it through hideCommentInput.
        String content = mEdComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            if (replyCommentId == null) {
                ToastUtils.show((Context) this, R.string.comment_empty_tips);
            } else {
                ToastUtils.show((Context) this, R.string.comment_replay_empty_tips);
            }
            return;
        }
        ((FeedDetailPresenter) getPresenter()).addComment(replyTarget, content, replyCommentId, replyToName);
    }

    @OnClick(R.id.back)
    void goBack(View v) {
        // Posts the current feed, which is null if loading never finished; onBackPressed does the
        // same.
        EventBus.getDefault().post(new EventCircleEdited(feed));
        finish();
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new EventCircleEdited(feed));
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    public void loadMiddleMore(long startTime, long endTime) {
        ((FeedDetailPresenter) getPresenter()).loadCommentsAround(feed, startTime, endTime);
    }
}
