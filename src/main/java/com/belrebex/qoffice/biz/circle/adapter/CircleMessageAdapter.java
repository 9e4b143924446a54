/*
 * Lists MessageVO notifications in a RecyclerView, one row per message. Each row shows the
 * sender's avatar and name, what they did, a formatted time and a preview of the related feed.
 * Each bound row stores its message as the item view's tag. The click listeners are set up once
 * per holder and read that tag, so they act on the message currently bound to a recycled row.
 * Tapping a row opens the feed's detail screen, and tapping the avatar opens that user's circle.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.TimeFormatUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.WorkCircleActivity;
import com.belrebex.qoffice.biz.circle.model.FeedBaseVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.MessageVO;
import com.belrebex.qoffice.biz.circle.ui.detail.CircleDetailActivity;

import java.util.List;

public class CircleMessageAdapter extends RecyclerView.Adapter {


    private Activity activity;
    private List<MessageVO> messages;


    public CircleMessageAdapter(Activity activity, List<MessageVO> messages) {
        this.activity = activity;
        this.messages = messages;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the same layout, so viewType is ignored.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_new_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(messages.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows, so onBindViewHolder never calls messages.get on a
        // null list.
        return CollectionUtils.isEmpty(messages) ? 0 : messages.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.like_fi)
        FontIcon likeFi;
        @BindView(R.id.comment_tv)
        TextView commentTv;
        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.drawee_view)
        SimpleDraweeView draweeView;
        @BindView(com.belrebex.base.R.id.avatar_view)
        AvatarImageView avatarView;
        @BindView(R.id.feed_content_tv)
        TextView feedContentTv;

        ViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
            // DebouncingOnClickListener drops a click that comes right after another, so a double
            // tap opens the detail screen once. A message without a feed does nothing.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    MessageVO messageVO = (MessageVO) view.getTag();
                    if (messageVO != null) {
                        FeedVO feedVO = messageVO.getFeedVO();
                        if (feedVO != null) {
                            CircleDetailActivity.start(activity, feedVO.getFeedId());
                        }
                    }
                }
            });
            avatarView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {

                    // The message is tagged on the item view, not on the avatar
                    MessageVO messageVO = (MessageVO) view.getTag();
                    if (messageVO != null) {
                        WorkCircleActivity.launchForUser(activity, messageVO.getUid(), messageVO.getName());
                    }
                }
            });
        }

        void bind(MessageVO messageVO) {
            itemView.setTag(messageVO);
            avatarView.setAvatar(messageVO.getName(), messageVO.getUid());
            nameTv.setText(messageVO.getName());

            // Type 1 shows only the like icon, and type 3 shows a fixed string resource. Every
            // other type shows the message text, or a fixed deleted-comment string when existType
            // is 2.
            if (messageVO.getType() == 1) {
                likeFi.setVisibility(View.VISIBLE);
                commentTv.setVisibility(View.GONE);

            } else if (messageVO.getType() == 3) {
                likeFi.setVisibility(View.GONE);
                commentTv.setVisibility(View.VISIBLE);
                commentTv.setText(R.string.circle_remind_me);
            } else {
                likeFi.setVisibility(View.GONE);
                commentTv.setVisibility(View.VISIBLE);
                if (messageVO.getExistType() == 2) {
                    commentTv.setText(R.string.circle_comment_delete);
                } else {
                    commentTv.setText(messageVO.getText());
                }
            }


            timeTv.setText(TimeFormatUtils.formatSmartDate(messageVO.getTime()));

            // Both preview views are hidden first because holders are reused. A message with no
            // feed leaves them hidden; a feed with images shows only the first image's URL, and
            // one without images shows the feed's content text.
            draweeView.setVisibility(View.GONE);
            feedContentTv.setVisibility(View.GONE);
            FeedVO feedVO = messageVO.getFeedVO();
            if (feedVO != null) {
                FeedBaseVO baseVO = feedVO.getFeedVO();
                if (!CollectionUtils.isEmpty(baseVO.getImages())) {
                    draweeView.setVisibility(View.VISIBLE);
                    draweeView.setImageURI(baseVO.getImages().get(0).getUrl());
                } else {
                    feedContentTv.setVisibility(View.VISIBLE);
                    feedContentTv.setText(baseVO.getContent());
                }
            }
        }
    }
}
