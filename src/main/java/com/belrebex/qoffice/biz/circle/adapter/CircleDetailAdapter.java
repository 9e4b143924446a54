/*
 * Lays out a single post followed by its comments, with an optional "more" row standing in for
 * comments not yet loaded. The caller sets commentCount and hasMore to mark where the gap sits.
 * Every row position is mapped to a comment index around that gap. Taps on comment rows are
 * reported through FeedActionListener. A tap on the "more" row goes to Listener with the ids of
 * the comments on either side of the gap.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.core.widget.WidgetProvider;
import com.zendarel.call.CallDialogs;
import com.zendarel.util.CircleHelper;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.FeedActionListener;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;

import java.util.List;

/**
 * A post's detail: the post at row 0, then its comments one a row. While more comments lie
 * between those shown (hasMore), a "more" row follows the first commentCount - 1 comments; tapping
 * it asks the listener for the comments after the one above it.
 */
public class CircleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The detail screen sets this listener to fill in the gap; until it is set, taps on the "more"
     * row do nothing.
     */
    public interface Listener {
        /** Load the comments after startCommentId, then show the one with scrollCommentId. */
        void loadMiddleMore(long startCommentId, long scrollCommentId);
    }

    private static final int TYPE_FEED = 0, TYPE_COMMENT = 1, TYPE_MORE = 2;

    private final FeedVO feed;
    private final Activity activity;
    private final boolean canManage;
    private final FeedActionListener actionListener;
    private Listener listener;
    /**
     * This is one more than the number of comments shown above the gap, so the "more" row sits at
     * position commentCount.
     */
    private int commentCount;
    private boolean hasMore;

    public CircleDetailAdapter(FeedVO feed, Activity activity, boolean canManage, FeedActionListener actionListener) {
        this.feed = feed;
        this.activity = activity;
        this.canManage = canManage;
        this.actionListener = actionListener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    private List<CommentVO> comments() {
        return feed.getCommentList();
    }

    private boolean showsMore() {
        // The row shows only when every comment meant to sit above the gap is loaded. For example,
        // commentCount 3 needs at least 2 loaded comments, and a count of 0 or 1 never shows it.
        return hasMore && commentCount > 1 && commentCount - 1 <= comments().size();
    }

    /** Position of the "more" row, or -1. */
    private int morePosition() {
        // Position commentCount is row 0 for the post plus the commentCount - 1 comments above the
        // gap.
        return showsMore() ? commentCount : -1;
    }

    private CommentVO commentAt(int position) {
        // Row 0 is the post, so row n normally shows comment n - 1. Rows below the gap lose one
        // more index. With commentCount 3 and 5 comments, rows 1 and 2 show indices 0 and 1, row 3
        // is "more", and rows 4 to 6 show indices 2 to 4.
        int index = position - 1;
        if (showsMore() && position > morePosition()) {
            index--;
        }
        return comments().get(index);
    }

    @Override
    public int getItemCount() {
        // With no comment list the adapter shows just the post row.
        int size = comments() == null ? 0 : comments().size();
        return 1 + size + (showsMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_FEED;
        return position == morePosition() ? TYPE_MORE : TYPE_COMMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_FEED) {
            return new FeedHolder(inflater.inflate(R.layout.item_circle_feed, parent, false), activity, canManage,
                    actionListener, 1, WidgetProvider.get(), "");
        }
        View view = inflater.inflate(R.layout.item_circle_detail_comment, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeedHolder) {
            ((FeedHolder) holder).bindFeed(feed);
            // the comments are the rows below: the post's own box keeps only its likes
            holder.itemView.findViewById(R.id.ll_reply_container).setVisibility(View.GONE);
            // The post's own comment and load-more boxes are hidden here because the comments
            // appear as the rows below.
            holder.itemView.findViewById(R.id.divider_comment).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.ll_comment_load_more).setVisibility(View.GONE);
            // The like box stays hidden when the post has no likes.
            if (feed.getLikeNum() == 0) {
                holder.itemView.findViewById(R.id.ll_comment_container).setVisibility(View.GONE);
            }
            return;
        }
        TextView text = holder.itemView.findViewById(R.id.tv_comment_text);
        if (getItemViewType(position) == TYPE_MORE) {
            text.setText(R.string.circle_more_comments);
            // Above is the last comment before the gap, at index position - 2, and below is the
            // first comment after it. When no comment follows the gap, below falls back to above.
            CommentVO above = comments().get(position - 2);
            CommentVO below = position - 1 < comments().size() ? comments().get(position - 1) : above;
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) listener.loadMiddleMore(above.getCommentId(), below.getCommentId());
            });
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        CommentVO comment = commentAt(position);
        if (TextUtils.isEmpty(comment.getRepliedName())) {
            text.setText(activity.getString(R.string.circle_comment_line, comment.getUserName(), comment.getContent()));
        } else {
            text.setText(activity.getString(R.string.circle_reply_line, comment.getUserName(), comment.getRepliedName(),
                    comment.getContent()));
        }
        holder.itemView.setOnClickListener(v -> {
            // one's own comment is no one to reply to, as in the feed
            if (actionListener != null && !CircleHelper.isCurrentUser(comment.getUserId())) {
                // The row's screen location and height let the listener place the comment box
                // under this row.
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                actionListener.onFeedShared(feed, comment.getUserId(), comment.getUserName(),
                        holder.getAdapterPosition(), location, v.getHeight());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            // Someone who cannot manage the post, pressing another person's comment, can only copy
            // its text. Their own comments, or any comment for a manager, go on to the delete
            // flow.
            if (!canManage && !CircleHelper.isCurrentUser(comment.getUserId())) {
                CallDialogs.showCopyDialog(activity, comment.getContent());
            } else if (actionListener != null) {
                // The comment id is narrowed to int because that is the type the listener method
                // takes.
                actionListener.onCommentReplied(feed, (int) comment.getCommentId(), holder.getAdapterPosition(),
                        comment.getContent());
            }
            // Returning true consumes the long press, so the row's click handler does not also
            // fire.
            return true;
        });
    }
}
