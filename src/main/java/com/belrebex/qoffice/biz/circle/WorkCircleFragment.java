/*
 * Shows a paged feed of posts, driven by a CircleFeedPresenter that calls back through the
 * CircleFeedView methods. The first load waits for the admin check. Each refresh result then
 * builds a new CircleFragmentAdapter over feedList, and later pages are appended to that same
 * list. Row actions come back through FeedActionListener and are turned into presenter calls.
 * EventBus events carry changes made elsewhere into the list. Registration and the static
 * WorkCircleActivity.isAlive flag are set in onCreateView and cleared in onDestroyView.
 */
package com.belrebex.qoffice.biz.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.core.eventbus.EventCircleEdited;
import com.belrebex.core.eventbus.EventWorkCircleNewMsg;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.circle.adapter.CircleFragmentAdapter;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;
import com.belrebex.qoffice.biz.circle.ui.detail.CircleDetailActivity;
import com.belrebex.qoffice.biz.circle.ui.publish.PublishWCActivity;
import com.zendarel.circle.presenter.CircleFeedPresenter;
import com.zendarel.circle.presenter.CircleFeedView;
import com.zendarel.util.CircleHelper;
import com.zendarel.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The work circle as a tab of the main screen (and the first page of the life screen): the feed
 * of the current organisation, refreshed by pulling and paged by scrolling, with likes and
 * deletes in the list; commenting and replying open the post's detail. The main screen's floating
 * button (bundle "float_layout") publishes a post or opens the circle's messages.
 */
public class WorkCircleFragment extends BaseFragment implements CircleFeedView, FeedActionListener,
        CircleFragmentAdapter.LoadMoreListener, CircleFragmentAdapter.AddListener, AppBaseActivity.ActivityResultListener {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * This is null until the first refresh result arrives. Callbacks that change rows check for
     * null, and appendFeeds drops a page that arrives before it exists.
     */
    private CircleFragmentAdapter adapter;
    /**
     * This is the same list object the adapter shows, so anything added to it here must be
     * followed by the matching notify call on the adapter.
     */
    private List<FeedVO> feedList = new ArrayList<>();
    private boolean isAdmin;
    /**
     * Set by onAdd so that returning from the publish screen reloads the feed once.
     */
    private boolean refreshOnResume;
    private WorlCircleFloatActionLayout floatLayout;

    public static WorkCircleFragment newInstance() {
        return new WorkCircleFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_work_circle;
    }

    @Override
    public CircleFeedPresenter createPresenter() {
        return new CircleFeedPresenter();
    }

    /**
     * The presenter is the one returned by createPresenter, so this cast always matches.
     */
    private CircleFeedPresenter feedPresenter() {
        return (CircleFeedPresenter) getPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRefreshLayout = view.findViewById(R.id.srl_circle);
        mRecyclerView = view.findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pulling to refresh passes false, while the first load in onAdminLoaded passes true.
        mRefreshLayout.setOnRefreshListener(() -> feedPresenter().refreshFeeds(false));
        // The arguments are wrapped in an Intent so IntentWrapper.getExtra can read them. Without
        // arguments, or without that extra, the tab works with no floating button.
        floatLayout = getArguments() == null ? null
                : IntentWrapper.getExtra(new Intent().putExtras(getArguments()), "float_layout");
        if (floatLayout != null) {
            floatLayout.setActionListener(new WorlCircleFloatActionLayout.ActionListener() {
                @Override
                public void onPublish() {
                    onAdd();
                }

                @Override
                public void onMessages() {
                    // Request 1002 is the code that onActivityResult reloads the feed for.
                    CircleMessageActivity.start(getActivity(), 1002);
                }
            });
        }
        // The list is loaded once the admin check has told whether the user may manage it.
        disposables.add(feedPresenter().checkAdmin()
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(this::onAdminLoaded, error -> onAdminLoaded(false)));
        // This pairs with the unregister call in onDestroyView, and it is what lets the two
        // onEventMainThread handlers receive events.
        EventBus.getDefault().register(this);
        // the feed with its new-message row is open: a colleague's like or comment syncs it at once
        WorkCircleActivity.isAlive = true;
        return view;
    }

    /**
     * The error path of the check passes false here, so a failed check still loads the feed, only
     * without manager rights. The user status check runs before the first feed load.
     */
    private void onAdminLoaded(Boolean admin) {
        isAdmin = admin;
        CircleHelper.setEnabled(isAdmin);
        feedPresenter().checkUserStatus();
        feedPresenter().refreshFeeds(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshOnResume) {
            // The flag is cleared before reloading so that later resumes do not reload again.
            refreshOnResume = false;
            feedPresenter().refreshFeeds(false);
        }
    }

    /** The floating button is the main screen's: it shows with this tab only (the tab host hides the tab left). */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag follows the tab's visibility, so a hidden tab counts as not open.
        WorkCircleActivity.isAlive = !hidden;
        if (floatLayout != null) {
            floatLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        WorkCircleActivity.isAlive = false;
        super.onDestroyView();
    }

    /** Back from the messages (request 1002, the float's or the new-message row's): the feed again, without the read ones. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, including publish's 1001, is ignored here; publish is refreshed
        // through refreshOnResume instead.
        if (requestCode == 1002 && resultCode == android.app.Activity.RESULT_OK) {
            feedPresenter().refreshFeeds(false);
        }
    }

    @Override
    public void onAdd() {
        refreshOnResume = true;
        PublishWCActivity.start(getActivity(), 1001);
    }

    @Override
    public void showRefreshResult(PullRefreshVo pullRefreshVo) {
        // The spinner stops even for a null result, and in that case the list shown before is left
        // as it is.
        mRefreshLayout.setRefreshing(false);
        if (pullRefreshVo == null) {
            return;
        }
        // A null list from the server becomes an empty one, so feedList is never null when the
        // adapter gets it.
        feedList = pullRefreshVo.getFeedVOS() == null ? new ArrayList<>() : pullRefreshVo.getFeedVOS();
        adapter = new CircleFragmentAdapter(feedList, getActivity(), pullRefreshVo.getNewMessageVO(), isAdmin, this, this, this);
        // Each refresh brings a new adapter with its own scroll listener, so the old listener is
        // removed first to keep the previous adapter from paging too.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(adapter.scrollListener);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemUpdated(int pos) {
        if (adapter != null) {
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void showFeeds(LoadedFeeds loadedFeeds) {
        // A page passed to showFeeds is handled exactly like an appended one.
        appendFeeds(loadedFeeds);
    }

    @Override
    public void appendFeeds(LoadedFeeds loadedFeeds) {
        mRefreshLayout.setRefreshing(false);
        if (adapter == null) {
            return;
        }
        // The last row is the footer, which is why positions are counted from oldTotal - 1. For
        // example, 10 posts plus the footer give oldTotal 11, with the footer at position 10.
        int oldTotal = adapter.getItemCount();
        if (CollectionUtils.isEmpty(loadedFeeds.getFeedVOS())) {
            adapter.setNoMore(true);
            // An empty page only turns the footer into its no-more form by redrawing it in place.
            adapter.notifyItemChanged(oldTotal - 1);
        } else {
            feedList.addAll(loadedFeeds.getFeedVOS());
            adapter.setNoMore(loadedFeeds.isEnd());
            // New rows are inserted where the footer was. In the example above, 5 new posts take
            // positions 10 to 14 and the footer moves to 15.
            adapter.notifyItemRangeInserted(oldTotal - 1, loadedFeeds.getFeedVOS().size());
        }
        // The loading flag is cleared on both paths, so the next scroll to the bottom can ask for
        // another page.
        adapter.setLoading(false);
    }

    @Override
    public void onFeedRemoved(int pos, long feedId) {
        if (adapter != null) {
            FeedVO removed = null;
            // The removed post is found by its feedId in feedList before the adapter is asked to
            // drop it.
            for (FeedVO feed : feedList) {
                if (feed.getFeedId() == feedId) {
                    removed = feed;
                    break;
                }
            }
            adapter.updateFeed(removed, true);
        }
    }

    @Override
    public void showLoading2() {
        // Posted to the view's message queue rather than set at once.
        mRefreshLayout.post(() -> mRefreshLayout.setRefreshing(true));
    }

    @Override
    public void hideLoading2() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showUserDisabled() {
        // The list rows are cleared before the permission error is shown.
        if (adapter != null) {
            adapter.clear();
        }
        showError(getString(R.string.circle_not_permission));
    }

    @Override
    public void loadMore() {
        if (CollectionUtils.isNotEmpty(feedList)) {
            // Pages are keyed by the id of the last post shown. An empty list asks for nothing,
            // and a pull to refresh must load first.
            feedPresenter().loadFeedsById(feedList.get(feedList.size() - 1).getFeedId());
        }
    }

    @Override
    public void onCommentDeleted(long feedId, int feedIndex) {
        // The post is deleted only after the user confirms the dialog.
        DialogUtils.showTextDialogWithCallback(getActivity(), getString(R.string.circle_delete_confirm),
                () -> feedPresenter().deleteFeed(feedId, feedIndex));
    }

    @Override
    public void onFeedClicked(FeedVO feedVO, int feedPosition) {
        feedPresenter().toggleLike(feedVO, feedPosition);
    }

    @Override
    public void onFeedShared(FeedVO feedVO, String userId, String userName, int position, int[] animLocation, int sourceItemHeight) {
        // Both commenting and replying open the post's detail by id. The reply target and the row
        // placement values are not used here.
        CircleDetailActivity.start(getActivity(), feedVO.getFeedId());
    }

    @Override
    public void onCommentReplied(FeedVO feedVO, int commentId, int feedIndex, String comment) {
        // A long-pressed comment is offered for deletion, and the presenter deletes it only after
        // the user confirms.
        DialogUtils.showTextDialogWithCallback(getActivity(), getString(R.string.circle_delete_confirm),
                () -> feedPresenter().deleteComment(feedVO, commentId, feedIndex));
    }

    @Override
    public void onTypeSelected(int position) {
        // Scrolls the list back to the post whose text was just collapsed.
        mRecyclerView.scrollToPosition(position);
    }

    public void onEventMainThread(EventWorkCircleNewMsg msg) {
        if (adapter != null) {
            // Updates the adapter's new-message row in place, without reloading the feed.
            adapter.setNewMessage(msg.getNewMessageVO());
        }
    }

    public void onEventMainThread(EventCircleEdited msg) {
        if (adapter != null) {
            // Applies an edit or a deletion made on another screen to the matching row.
            adapter.updateFeed(msg.getFeedVO(), msg.isDelete());
        }
    }
}
