/*
 * Drives a RecyclerView that shows a list of feeds followed by one footer row. In header mode it
 * also shows a header row at position 0 and, when a new-message summary is set, a message row at
 * position 1. Adapter positions are turned into list indexes by subtracting those leading rows,
 * both when binding and when sending change notices. The footer is a loading row, a blank row when
 * no more pages are expected, or an empty-state row when there are no feeds. A scroll listener
 * asks the LoadMoreListener for the next page and holds a loading flag until the caller clears it
 * with setLoading.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Space;

import com.zendarel.util.CollectionUtils;
import com.belrebex.core.widget.WidgetProvider;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.FeedActionListener;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.NewMessageVO;

import java.util.List;

public class CircleFragmentAdapter extends RecyclerView.Adapter {

    /**
     * A starting list shorter than this is taken to be the only page, so the footer shows the
     * blank no-more row instead of the loading row; for example 12 feeds sets noMore, while 20
     * does not.
     */
    private static final int FEED_SIZE_FOR_NOMORE = 20;
    private List<FeedVO> feeds;
    private Activity activity;
    private FeedActionListener feedActionListener;
    /**
     * When true, the footer is view type 5 and the scroll listener stops asking for more pages.
     */
    private boolean noMore = false;
    private LoadMoreListener loadMoreListener;
    /**
     * Set by the scroll listener before it calls loadMore, so each page is requested once; it
     * stays true until setLoading(false) is called.
     */
    private boolean loading = false;
    private NewMessageVO newMessage;
    private boolean readOnly;
    /**
     * 1 puts the header row and the optional new-message row before the feeds; any other value
     * shows feeds from position 0. Only the second constructor leaves it at 1.
     */
    private int headerMode = 1;
    private AddListener addListener;
    private String sourceTag = "";


    public interface AddListener {
        void onAdd();
    }

    /**
     * Uses header mode 2, with no header or new-message row. The adapter keeps the caller's list
     * itself, so updateFeed, clear and removeFeed change that same list. An empty or null list
     * leaves noMore false.
     */
    public CircleFragmentAdapter(List<FeedVO> feeds, Activity activity, FeedActionListener feedActionListener,
                                 LoadMoreListener loadMoreListener, boolean readOnly, String sourceTag) {
        this.feeds = feeds;
        if(!CollectionUtils.isEmpty(this.feeds)){
            this.noMore = this.feeds.size() < FEED_SIZE_FOR_NOMORE;
        }
        this.activity = activity;
        this.feedActionListener = feedActionListener;
        this.loadMoreListener = loadMoreListener;
        this.headerMode = 2;
        this.readOnly = readOnly;
        this.sourceTag = sourceTag;
    }

    /**
     * Keeps header mode 1 and takes the initial new-message summary and the add listener that the
     * header and empty rows receive when bound.
     */
    public CircleFragmentAdapter(List<FeedVO> feeds, Activity activity, NewMessageVO newMessage, boolean readOnly, FeedActionListener feedActionListener, LoadMoreListener loadMoreListener, AddListener addListener) {
        this.feeds = feeds;
        if(!CollectionUtils.isEmpty(this.feeds)){
            this.noMore = this.feeds.size() < FEED_SIZE_FOR_NOMORE;
        }
        this.activity = activity;
        this.newMessage = newMessage;
        this.readOnly = readOnly;
        this.addListener = addListener;
        this.feedActionListener = feedActionListener;
        this.loadMoreListener = loadMoreListener;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    /**
     * The message row sits at position 1, so going from no message to one inserts a row there,
     * while replacing an existing message only rebinds that row.
     */
    public void setNewMessage(NewMessageVO newMessage) {
        if (this.newMessage == null) {
            this.newMessage = newMessage;
            notifyItemInserted(1);
        } else {
            this.newMessage = newMessage;

            notifyItemChanged(1);
        }
    }

    /**
     * Finds the feed with indexOf, so it matches by FeedVO equals, and does nothing when the feed
     * is absent. In header mode 1 the list index is shifted past the header row and, if present,
     * the message row: index 3 with a message notifies position 5, and without one position 4.
     */
    public void updateFeed(FeedVO feedVO, boolean delete) {
        if (feeds == null || feedVO == null) {
            return;
        }
        int pos = feeds.indexOf(feedVO);
        if (pos != -1) {
            if (delete) {
                feeds.remove(pos);
                if (headerMode == 1) {
                    notifyItemRemoved(hasNewMessage() ? pos + 1 + 1 : pos + 1);
                } else {
                    notifyItemRemoved(pos);
                }
            } else {
                feeds.set(pos, feedVO);
                if (headerMode == 1) {
                    notifyItemChanged(hasNewMessage() ? pos + 1 + 1 : pos + 1);
                } else {
                    notifyItemChanged(pos);
                }
            }
        }
    }

    /**
     * Empties the shared list and drops the message, which leaves only the header and the
     * empty-state footer in header mode 1, or only the empty-state row otherwise.
     */
    public void clear() {
        feeds.clear();
        newMessage = null;
        notifyDataSetChanged();
    }


    // View types: 1 header, 2 new message, 3 feed, 4 loading, 5 no more, 6 empty
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (viewType) {
            case 1:
                return new FragmentHeadHolder(inflater.inflate(R.layout.item_fragment_circle_header, parent, false), readOnly);
            case 2:
                return new NewMessageHolder(inflater.inflate(R.layout.item_circle_message, parent, false), activity);
            case 3:
                return new FeedHolder(inflater.inflate(R.layout.item_circle_feed, parent, false), activity, readOnly, feedActionListener,
                        headerMode, WidgetProvider.get(), sourceTag);
            case 4:
                return new LoadMoreHolder(inflater.inflate(R.layout.item_circle_loading, parent, false));
            case 5:
                return new NoMoreHolder(new Space(activity));
            case 6:
                RecyclerView.ViewHolder holder = new FragmentEmptyHolder(inflater.inflate(R.layout.item_fragment_circle_empty_main, parent, false));
                return holder;
            default:
                // getItemViewType only returns types 1 to 6, so this adapter's own rows never
                // reach this branch.
                return null;
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Loading and no-more holders need no data. Header and empty rows only get the add
        // listener, which stays null when the first constructor is used.
        if (holder instanceof FragmentHeadHolder) {
            ((FragmentHeadHolder) holder).setAddListener(addListener);
        } else if (holder instanceof NewMessageHolder) {
            ((NewMessageHolder) holder).bind(newMessage);
        } else if (holder instanceof FeedHolder) {
            ((FeedHolder) holder).bindFeed(getFeedAt(position));
        } else if(holder instanceof FragmentEmptyHolder){
            ((FragmentEmptyHolder) holder).setAddListener(addListener);
        }
    }

    // Feeds plus a footer row; in header mode also a header row and an optional new message row
    @Override
    public int getItemCount() {
        if(headerMode == 1) {
            // For example, 5 feeds with a message gives 8 rows: header 0, message 1, feeds 2 to 6
            // and footer 7. With no feeds and no message the count is 2.
            return (CollectionUtils.isNotEmpty(feeds) ? (2 + feeds.size()) : 2) + (newMessage != null ? 1 : 0);
        }else {
            return (CollectionUtils.isNotEmpty(feeds) ? (1 + feeds.size()) : 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes after the first two rows, so with no feeds and no message,
        // position 1 is the footer and shows the empty row.
        if(headerMode == 1) {
            if (position == 0) {
                return 1;
            } else if (position == 1 && hasNewMessage()) {
                return 2;
            } else if (position == getItemCount() - 1) {
                if(CollectionUtils.isEmpty(feeds)){
                    return 6;
                }else {
                    return noMore ? 5 : 4;
                }
            } else {
                return 3;
            }
        }else {
            if (position == getItemCount() - 1) {
                if(CollectionUtils.isEmpty(feeds)){
                    return 6;
                }else {
                    return noMore ? 5 : 4;
                }
            } else {
                return 3;
            }
        }
    }

    private boolean hasNewMessage() {
        return newMessage != null;
    }

    /**
     * Undoes the leading-row offset of header mode 1, so position 2 with a message becomes index
     * 0. Positions outside the list give null instead of throwing.
     */
    private FeedVO getFeedAt(int position) {
        if (headerMode == 1) {
            position -= 1;
            if (newMessage != null) {
                position -= 1;
            }
        }
        return position >= 0 && position < feeds.size() ? feeds.get(position) : null;
    }


    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                // Takes the last partly visible position, so loading can start as soon as any part
                // of the footer row scrolls into view.
                int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int totalItemCount = getItemCount();

                // Fires only on downward scrolls (dy > 0), so layout passes and upward scrolls
                // never request a page. Because the footer is always the last row, reaching it is
                // the trigger.
                if (loadMoreListener != null && !noMore && !loading && lastCompletelyVisibleItemPosition >= (totalItemCount - 1) && dy > 0) {
                    loading = true;
                    loadMoreListener.loadMore();
                }
            }
        }
    };

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public interface LoadMoreListener {
        void loadMore();
    }

    /**
     * Removes only from the backing list and sends no notice, so the displayed rows stay as they
     * were until the adapter is next notified.
     */
    public void removeFeed(FeedVO feedVO) {
        feeds.remove(feedVO);
    }
}
