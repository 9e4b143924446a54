/*
 * Binds one feed item into a RecyclerView row and reports taps on it to a FeedActionListener. The
 * constructor resolves the row's views through ButterKnife and stores per-list settings: manage
 * rights, source type and the excluded user id. bindFeed then fills the row section by section:
 * author header, title, collapsible text, image grid, an extra line chosen by feed type, time,
 * delete, like and comment counts, inline comments and a relation icon. Rows are reused, so most
 * sections set visibility on every branch. Click handlers read the FeedVO captured at bind time,
 * store the expand state on it, and pass getAdapterPosition() to the listener.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.call.CallDialogs;
import com.zendarel.chat.SmileUtils;
import com.zendarel.util.CollectionUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.util.CircleHelper;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.TimeFormatUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.TextLinkHelper;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.RelationMembersActivity;
import com.belrebex.qoffice.biz.circle.WorkCircleActivity;
import com.belrebex.qoffice.biz.circle.FeedActionListener;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.DiscussHobbyVO;
import com.belrebex.qoffice.biz.circle.model.DiscussWorkVO;
import com.belrebex.qoffice.biz.circle.model.FeedTitleTag;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.circle.model.Location;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;
import com.belrebex.qoffice.biz.circle.ui.detail.CircleDetailActivity;
import com.belrebex.qoffice.biz.circle.widget.NineGridView;
import com.belrebex.qoffice.biz.circle.widget.NineGridViewClickAdapter;

import java.util.List;

/**
 * One instance is rebound to different FeedVO objects as the list scrolls, so each bind must
 * overwrite whatever the previous item left in the views.
 */
public class FeedHolder extends RecyclerView.ViewHolder {

    /**
     * The ids mix the app's R with com.belrebex.base.R for the name, department and title views.
     * FeedHolder_ViewBinding assigns all of these fields.
     */
    @BindView(R.id.avi_header)
    AvatarImageView mAviHeader;
    @BindView(com.belrebex.base.R.id.tv_name)
    TextView mTvName;
    @BindView(com.belrebex.base.R.id.tv_department)
    TextView mTvDepartment;
    @BindView(R.id.ll_title)
    LinearLayout mLlTitle;
    @BindView(com.belrebex.base.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_expand)
    TextView mTvExpand;
    @BindView(R.id.ngv_img)
    NineGridView mNgvImg;
    @BindView(R.id.tv_extra)
    TextView mTvExtra;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.fi_like)
    FontIcon mFiLike;
    @BindView(R.id.tv_like_count)
    TextView mTvLikeCount;
    @BindView(R.id.fi_comment)
    FontIcon mFiComment;
    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;
    @BindView(R.id.ll_comment_container)
    LinearLayout mLlCommentContainer;
    @BindView(R.id.ll_like_container)
    LinearLayout mLlLikeContainer;
    @BindView(R.id.tv_like_name)
    TextView mTvLikeName;
    @BindView(R.id.divider_comment)
    View mCommentDivider;
    @BindView(R.id.ll_comment_load_more)
    LinearLayout mLlCommentLoadMore;
    @BindView(R.id.ll_reply_container)
    LinearLayout mLlReplyContainer;
    @BindView(R.id.fi_relation)
    FontIcon mFiRelation;

    /**
     * Used for resources, screen width, dialogs and launching other screens.
     */
    private Activity activity;
    private TextLinkHelper textLinkHelper;
    /**
     * When true, the delete and comment-management actions appear on feeds and comments by any
     * user, not just the current user's own.
     */
    private boolean canManage;
    /**
     * May be null; every callback below checks it before calling.
     */
    private FeedActionListener actionListener;
    /**
     * A value of 1 enables header clicks and selects the CIRCLE_* tracking events, and any other
     * value selects the USER_CIRCLE_* ones. A value of 2 also turns on excludeUserId in
     * applyUserSpan.
     */
    private int sourceType;
    /**
     * The constructor overwrites this empty default, possibly with null, which applyUserSpan
     * tolerates.
     */
    private String excludeUserId = "";

    public FeedHolder(View itemView, Activity activity, boolean canManage, FeedActionListener actionListener, int sourceType, TextLinkHelper textLinkHelper, String excludeUserId) {
        super(itemView);
        // Must run before any field is read; bindFeed assumes every @BindView field is set.
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.canManage = canManage;
        this.actionListener = actionListener;
        this.sourceType = sourceType;
        this.textLinkHelper = textLinkHelper;
        this.excludeUserId = excludeUserId;
    }

    /**
     * The captured vo is mutated by the expand toggle, so the expanded state survives recycling
     * and is restored on the next bind.
     */
    public void bindFeed(final FeedVO vo) {
        // A null feed returns at once, leaving the row's views as the previous bind left them.
        if (vo == null) return;
        mAviHeader.setAvatar(vo.getUserName(), vo.getUserId());
        mTvName.setText(vo.getUserName());
        // Header listeners are set only for source type 1. sourceType is fixed per holder, so
        // holders of other types never get them.
        if (sourceType == 1) {
            View.OnClickListener headerListener = v -> onHeaderClick(vo, v);
            mAviHeader.setOnClickListener(headerListener);
            mTvName.setOnClickListener(headerListener);
        }
        //部门名称
        String departmentName = vo.getFeedVO().getDepartmentName();
        if (!TextUtils.isEmpty(departmentName)) {
            mTvDepartment.setText(departmentName);
            mTvDepartment.setVisibility(View.VISIBLE);
        } else {
            mTvDepartment.setVisibility(View.GONE);
        }
        //标题
        FeedTitleTag titleTag = vo.getTitleTag();
        // The title row needs both a tag object and a non-empty title. The tag is prefixed with a
        // space, e.g. tag "#A" and title "B" give "#A B", and links are applied after setText.
        if (titleTag == null) {
            mLlTitle.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(titleTag.getTitle())) {
            mLlTitle.setVisibility(View.VISIBLE);
            String title = titleTag.getTag() + " " + titleTag.getTitle();
            mTvTitle.setText(title);
            textLinkHelper.applyLinks(activity, mTvTitle);
        } else {
            mLlTitle.setVisibility(View.GONE);
        }
        //文字内容
        String content = vo.getFeedVO().getContent();
        if (TextUtils.isEmpty(content)) {
            mTvContent.setVisibility(View.GONE);
            mTvExpand.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvExpand.setVisibility(View.VISIBLE);
            // Text is measured off-screen at screen width minus 83dp with the TextView's own
            // paint, to count its lines before display; e.g. 1080px at density 3 gives 1080 - 249
            // = 831px.
            int contentWidth = DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(83);
            StaticLayout staticLayout = new StaticLayout(content, mTvContent.getPaint(), contentWidth, Layout
                    .Alignment.ALIGN_NORMAL, 1f, 0, false);
            int lineNum = staticLayout.getLineCount();
            // Only text longer than five measured lines gets the toggle. For 7 lines with isExpand
            // false, 5 lines show with the label 全文 (full text); when expanded, all lines show
            // with 收起 (collapse).
            if (lineNum > 5) {
                if (!vo.isExpand()) {
                    mTvContent.setMaxLines(5);
                    mTvExpand.setText("全文");
                } else {
                    mTvExpand.setText("收起");
                    mTvContent.setMaxLines(Integer.MAX_VALUE);
                }
            } else {
                // Short text hides the toggle and clears any 5-line limit a reused row may still
                // carry.
                mTvContent.setMaxLines(Integer.MAX_VALUE);
                mTvExpand.setVisibility(View.GONE);
            }
            // The raw string was what StaticLayout counted; the linkified span is set only after
            // measuring.
            mTvContent.setText(SmileUtils.linkify(activity, content));
            mTvContent.setOnLongClickListener(v -> onContentLongClick(content, v));
            // Flips the flag on vo as well as the view, so a later bind shows the same state.
            mTvExpand.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (vo.isExpand()) {
                        mTvContent.setMaxLines(5);
                        mTvExpand.setText("全文");
                        vo.setExpand(false);
                        // Only collapsing reports the row position, through onTypeSelected;
                        // expanding does not call the listener.
                        if (actionListener != null)
                            actionListener.onTypeSelected(getAdapterPosition());
                    } else {
                        mTvContent.setMaxLines(Integer.MAX_VALUE);
                        mTvExpand.setText("收起");
                        vo.setExpand(true);
                    }
                }
            });
            // Runs on the text just set, so it must follow setText.
            textLinkHelper.applyLinks(activity, mTvContent);
            // Fires on every bind of a row with text, so scrolling back to a row logs it again.
            if (sourceType == 1)
                LinkHandler.sendMessage(TrackEvents.CIRCLE_CONTENT_SHOW);
            else
                LinkHandler.sendMessage(TrackEvents.USER_CIRCLE_CONTENT_SHOW);
        }
        //图片
        List<ImageVO> images = vo.getFeedVO().getImages();
        // Null and empty lists both hide the grid; a new adapter is made on every bind.
        if (images == null || images.size() == 0) {
            mNgvImg.setVisibility(View.GONE);
        } else {
            mNgvImg.setVisibility(View.VISIBLE);
            mNgvImg.setAdapter(new NineGridViewClickAdapter(activity, images));
        }
        //其他信息(位置或提醒用户)
        mTvExtra.setVisibility(View.GONE);
        // Background, color and visibility are reset first because each branch below sets only
        // what its feed type needs.
        mTvExtra.setBackground(null);
        mTvExtra.setTextColor(activity.getResources().getColor(R.color.c_gray4));
        // Type 1 shows the address. showRemindUsers then writes to the same view, so mentions
        // replace the address when both exist.
        if (vo.getFeedType() == 1 && vo.getFeedVO() instanceof SpeakFreeVO) {
            SpeakFreeVO speakFreeVO = (SpeakFreeVO) vo.getFeedVO();
            if (speakFreeVO != null) {
                Location location = ((SpeakFreeVO) vo.getFeedVO()).getLocation();
                if (location != null && !TextUtils.isEmpty(location.getAddress())) {
                    mTvExtra.setVisibility(View.VISIBLE);
                    mTvExtra.setText(location.getAddress());
                }
                showRemindUsers(speakFreeVO.getRemindUsers(), vo.getUserId());
            }
        } else if (vo.getFeedType() == 3 && vo.getFeedVO() instanceof DiscussWorkVO) {
            // Type 3 shows only the mentions from getSpecialUsers.
            DiscussWorkVO discussWorkVO = (DiscussWorkVO) vo.getFeedVO();
            if (discussWorkVO != null) {
                showRemindUsers(discussWorkVO.getSpecialUsers(), vo.getUserId());
            }
        } else if (vo.getFeedType() == 2 && vo.getFeedVO() instanceof DiscussHobbyVO) {
            // Type 2 shows a non-empty tag as a chip, with the tag background and link color. Any
            // other type, or a body of an unexpected class, leaves the line hidden.
            DiscussHobbyVO discussHobby = (DiscussHobbyVO) vo.getFeedVO();
            if (discussHobby != null && !TextUtils.isEmpty(discussHobby.getTag())) {
                mTvExtra.setBackground(activity.getResources().getDrawable(R.drawable.circle_tag_bg));
                mTvExtra.setText(discussHobby.getTag());
                mTvExtra.setTextColor(activity.getResources().getColor(R.color.c_link));
                mTvExtra.setVisibility(View.VISIBLE);
            }
        }
        //时间
        mTvTime.setText(TimeFormatUtils.formatSmartDateTime(vo.getCreateTime()));
        //删除按钮
        if (canManage || CircleHelper.isCurrentUser(vo.getUserId())) {
            // Shown to managers and to the feed's author.
            mTvDelete.setVisibility(View.VISIBLE);
            mTvDelete.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The listener gets the feed id and the row position. The delete event is
                    // tracked only for the author's own feed.
                    if (actionListener != null)
                        actionListener.onCommentDeleted(vo.getFeedId(), getAdapterPosition());
                    if (CircleHelper.isCurrentUser(vo.getUserId()))
                        LinkHandler.sendMessage(TrackEvents.DELETE_OWN_FEED);
                }
            });
        } else {
            mTvDelete.setVisibility(View.GONE);
        }
        //点赞状态及个数，评论个数
        int likeColor;
        // A self-like uses the brand color and the filled icon glyph; the icon and the count share
        // one color.
        if (vo.isSelfLike()) {
            likeColor = activity.getResources().getColor(R.color.c_brand);
            mFiLike.setText(activity.getString(com.belrebex.base.R.string.icon_font_dianzan_shixin));
        } else {
            likeColor = activity.getResources().getColor(R.color.c_gray5);
            mFiLike.setText(activity.getString(com.belrebex.base.R.string.icon_font_dianzan));
        }
        mFiLike.setTextColor(likeColor);
        mTvLikeCount.setTextColor(likeColor);
        int likeNum = vo.getLikeNum();
        int commentNum = vo.getCommentNum();
        // Zero counts hide the number rather than showing 0.
        if (likeNum == 0) {
            mTvLikeCount.setVisibility(View.GONE);
        } else {
            mTvLikeCount.setVisibility(View.VISIBLE);
            mTvLikeCount.setText(likeNum + "");
        }
        if (commentNum == 0) {
            mTvCommentCount.setVisibility(View.GONE);
        } else {
            mTvCommentCount.setVisibility(View.VISIBLE);
            mTvCommentCount.setText(commentNum + "");
        }
        // The icon and the count share one listener.
        View.OnClickListener likeListener = v -> onLikeClick(vo, v);
        mFiLike.setOnClickListener(likeListener);
        mTvLikeCount.setOnClickListener(likeListener);
        //评论列表容器
        TextView tvEmpty = null;
        // The whole section hides only when both counts are zero; e.g. 0 likes and 2 comments
        // hides just the like line and its divider.
        if (likeNum == 0 && commentNum == 0) {
            mLlCommentContainer.setVisibility(View.GONE);
        } else {
            mLlCommentContainer.setVisibility(View.VISIBLE);
            if (likeNum == 0) {
                mLlLikeContainer.setVisibility(View.GONE);
                mCommentDivider.setVisibility(View.GONE);
            } else {
                mLlLikeContainer.setVisibility(View.VISIBLE);
                mCommentDivider.setVisibility(View.VISIBLE);
                mTvLikeName.setText(CircleHelper.joinUsers(vo.getLikeUsers()));
            }
            // The container holds a fixed set of child rows. The first showCount rows are filled
            // and the rest hidden, so comments beyond the child count are not shown here.
            List<CommentVO> commentList = vo.getCommentList();
            int showCount = commentList == null ? 0 : commentList.size();
            for (int i = 0; i < mLlReplyContainer.getChildCount(); i++) {
                // Every child must be a TextView, or this cast throws.
                TextView textView = (TextView) (mLlReplyContainer.getChildAt(i));
                if (i < showCount && commentList != null) {
                    textView.setVisibility(View.VISIBLE);
                    CommentVO commentVO = commentList.get(i);
                    String userName = commentVO.getUserName();
                    String repliedName = commentVO.getRepliedName();
                    Spannable span;
                    // With no reply target, the name plus the full-width colon is colored and
                    // linked; e.g. "Ann：" covers 0..4.
                    if (TextUtils.isEmpty(repliedName)) {
                        String tempStr = userName + "：";
                        span = SmileUtils.linkify(activity, (tempStr + commentVO.getContent()));
                        span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_link)), 0,
                                userName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        applyUserSpan(span, 0, userName.length() + 1, commentVO.getUserId(), userName);
                    } else {
                        // With a reply target, userName "Ann" and repliedName "Bob" give tempStr
                        // "Ann 回复 Bob：" (回复 = reply). The first span covers 0..3 ("Ann"), and the
                        // second covers 3+4=7 to 3+5+3=11, which is "Bob：" including its colon.
                        String tempStr = userName + " 回复 " + repliedName + "：";
                        span = SmileUtils.linkify(activity, (tempStr + commentVO.getContent()));
                        span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_link)), 0,
                                userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        applyUserSpan(span, 0, userName.length(), commentVO.getUserId(), userName);

                        span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_link)),
                                userName.length() + 4, userName.length() + 5 + repliedName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        applyUserSpan(span, userName.length() + 4, userName.length() + 5 + repliedName.length(),
                                commentVO.getRepliedId(), repliedName);
                    }
                    // LinkMovementMethod is what lets the ClickableSpans added by applyUserSpan
                    // react to taps.
                    textView.setText(span);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    // A tap passes the commenter, the row position, and the row's screen location
                    // and height to onFeedShared. Taps on the current user's own comments do
                    // nothing.
                    textView.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            if (actionListener != null && !CircleHelper.isCurrentUser(commentVO.getUserId())) {
                                int[] arrays = new int[2];
                                textView.getLocationOnScreen(arrays);
                                actionListener.onFeedShared(vo, commentVO.getUserId(), commentVO.getUserName(),
                                        getAdapterPosition(), arrays, textView.getHeight());
                            }
                        }
                    });
                    // A long press goes to onCommentLongClick, which consumes it.
                    textView.setOnLongClickListener(v -> onCommentLongClick(commentVO, vo, v));
                    // After the loop this holds the last filled row, or null when no comment was
                    // shown; it becomes the anchor used by onCommentIconClick.
                    tvEmpty = textView;
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
        //查看更多评论
        if (commentNum > 10) {
            // Load more appears only above 10 comments. It opens the detail screen with the feed's
            // current expand flag.
            mLlCommentLoadMore.setVisibility(View.VISIBLE);
            mLlCommentLoadMore.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    CircleDetailActivity.startExpanded(activity, vo.getFeedId(), vo.isExpand());
                    if (sourceType == 1)
                        LinkHandler.sendMessage(TrackEvents.CIRCLE_LOAD_MORE_COMMENTS);
                    else
                        LinkHandler.sendMessage(TrackEvents.USER_CIRCLE_LOAD_MORE_COMMENTS);
                }
            });
        } else {
            mLlCommentLoadMore.setVisibility(View.GONE);
        }
        //发表评论
        TextView anchorView = tvEmpty;
        // The lambda needs an effectively final copy. isShown is checked at click time, since the
        // row may be hidden by then.
        View.OnClickListener commentListener = v -> onCommentIconClick(anchorView, vo, v);
        mFiComment.setOnClickListener(commentListener);
        mTvCommentCount.setOnClickListener(commentListener);
        //查看关联成员
        if (CircleHelper.isCurrentUser(vo.getUserId()) && vo.isRelation()) {
            // The relation icon shows only on the current user's own feeds that are marked as
            // relation.
            mFiRelation.setVisibility(View.VISIBLE);
            mFiRelation.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    RelationMembersActivity.start(activity, vo.getFeedId(), vo.getOrgId());
                }
            });
        } else {
            mFiRelation.setVisibility(View.GONE);
        }
    }

    /**
     * Opens that user's circle, then logs one event: own header when the ids match, otherwise
     * avatar or name depending on which view was tapped.
     */
    private void onHeaderClick(FeedVO vo, View v) {
        WorkCircleActivity.launchForUser(activity, vo.getUserId(), vo.getUserName());
        if (AccountManager2.getInstance().getUserId().equals(vo.getUserId())) {
            LinkHandler.sendMessage(TrackEvents.CLICK_OWN_HEADER);
        } else if (v instanceof AvatarImageView) {
            LinkHandler.sendMessage(TrackEvents.CLICK_OTHER_AVATAR);
        } else
            LinkHandler.sendMessage(TrackEvents.CLICK_OTHER_NAME);
    }

    /**
     * Returns false, so unlike onCommentLongClick the long press is not reported as consumed.
     */
    private boolean onContentLongClick(String content, View v) {
        CallDialogs.showCopyDialog(activity, content);
        return false;
    }

    /**
     * Like taps are passed to onFeedClicked with the row position; the holder does not change the
     * like state itself.
     */
    private void onLikeClick(FeedVO vo, View v) {
        if (actionListener != null)
            actionListener.onFeedClicked(vo, getAdapterPosition());
    }

    /**
     * Managers and the comment's author get onCommentReplied, with the comment id narrowed to int.
     * Everyone else gets only a copy dialog.
     */
    private boolean onCommentLongClick(CommentVO commentItem, FeedVO feed, View v) {
        if (canManage || CircleHelper.isCurrentUser(commentItem.getUserId())) {
            if (actionListener != null)
                actionListener.onCommentReplied(feed, (int) commentItem.getCommentId(), getAdapterPosition(), commentItem.getContent());
            // The manage event is logged only for managers, even when they are also the author.
            if (canManage) {
                if (sourceType == 1)
                    LinkHandler.sendMessage(TrackEvents.CIRCLE_MANAGE_COMMENT);
                else
                    LinkHandler.sendMessage(TrackEvents.USER_CIRCLE_MANAGE_COMMENT);
            }
        } else {
            // The copy dialog is shown only when a listener exists.
            if (actionListener != null)
                CallDialogs.showCopyDialog(activity, commentItem.getContent());
        }
        // Returning true consumes the long press, so the row's click listener does not fire on
        // release.
        return true;
    }

    /**
     * Anchors the comment action at the last comment row when it is on screen, otherwise at the
     * comment icon. It passes a null user id and name, unlike a tap on a comment row.
     */
    private void onCommentIconClick(TextView anchorView, FeedVO vo, View v) {
        if (actionListener != null) {
            int[] arrays = new int[2];
            int height;
            if (anchorView != null && anchorView.isShown()) {
                anchorView.getLocationOnScreen(arrays);
                height = anchorView.getHeight();
            } else {
                mFiComment.getLocationOnScreen(arrays);
                height = mFiComment.getHeight();
            }
            actionListener.onFeedShared(vo, null, null, getAdapterPosition(), arrays, height);
        }
    }

    /**
     * Writes into mTvExtra; an empty list returns at once and leaves the view as bindFeed set it.
     */
    private void showRemindUsers(List<SimpleUser> remindUsers, String userId) {
        if (CollectionUtils.isEmpty(remindUsers)) return;
        // The author sees every name after 提到了： (mentioned); e.g. users A and B give "提到了：A,B"
        // once the trailing comma is removed.
        if (CircleHelper.isCurrentUser(userId)) {
            StringBuilder sb = new StringBuilder("提到了：");
            for (SimpleUser user : remindUsers) {
                sb.append(user.getName());
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            mTvExtra.setText(sb.toString());
            mTvExtra.setVisibility(View.VISIBLE);
        } else {
            // Others see 提到我 (mentioned me) only when they are in the list. contains relies on
            // SimpleUser.equals matching an object built from the user id alone.
            if (remindUsers.contains(new SimpleUser(AccountManager2.getInstance().getUserId()))) {
                mTvExtra.setText("提到我");
                mTvExtra.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Makes the range [start, end) of the span open that user's circle when tapped.
     */
    private void applyUserSpan(Spannable span, int start, int end, final String userId, final String userName) {
        // On source type 2 the excludeUserId user gets no link, though the color span set by the
        // caller stays.
        if (sourceType == 2 && excludeUserId != null && excludeUserId.equals(userId)) return;
        span.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                WorkCircleActivity.launchForUser(activity, userId, userName);
            }

            // Not calling super keeps off the ClickableSpan default underline and link color; the
            // color comes from the caller's ForegroundColorSpan.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setLinearText(false);
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

}
