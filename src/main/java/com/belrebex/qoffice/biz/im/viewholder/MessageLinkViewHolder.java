/*
 * Renders an assistant link-card chat message. createView inflates the receive-link layout and
 * caches its child views; bindMessage then fills them from an AssistantMessageVo and its
 * AssistantVo. The message's own content becomes the title. Image, body text and a source line
 * with an optional icon come from the AssistantVo and appear only when they are non-empty.
 * createView has to run before bindMessage, because bindMessage writes into the cached views.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;

public class MessageLinkViewHolder extends BaseMessageViewHolder {
    private SimpleDraweeView imageView;
    private TextView titleView;
    private TextView contentView;
    private TextView fromView;
    private SimpleDraweeView fromIconView;

    private View fromLayout;
    private View rootView;

    public MessageLinkViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {

        View view = View.inflate(context, R.layout.chat_receive_link, null);

        // The base class gets the same inflated view before the link-specific children are looked
        // up.
        super.initBaseView(view);

        imageView = (SimpleDraweeView) view.findViewById(R.id.chat_link_image);
        titleView = (TextView) view.findViewById(R.id.chat_link_title);
        contentView = (TextView) view.findViewById(R.id.chat_link_content);
        fromView = (TextView) view.findViewById(R.id.chat_link_from);
        fromIconView = (SimpleDraweeView) view.findViewById(R.id.chat_link_from_icon);
        fromLayout = view.findViewById(R.id.chat_link_from_layout);
        rootView = view.findViewById(R.id.message_link_root);

        return view;
    }

    @Override
    protected void bindMessage(int position, MessageVo messageItem) {
        super.bindMessage(position, messageItem);
        // Only AssistantMessageVo is rendered here. For any other MessageVo the link views keep
        // whatever they showed before; only the base bind runs.
        if (messageItem instanceof AssistantMessageVo) {
            AssistantMessageVo messageVo = (AssistantMessageVo) messageItem;
            titleView.setText(messageVo.content);
            AssistantVo assistantVo = messageVo.assistantVo;

            // Holders are reused for other rows, so the source line, image and body are cleared
            // first. Without this, a message with an empty field would show the value of the
            // previously bound message.
            fromLayout.setVisibility(View.GONE);
            imageView.setImageURI((Uri) null);
            contentView.setText("");
            if (assistantVo != null) {
                if (!TextUtils.isEmpty(assistantVo.getImage())) {
                    imageView.setImageURI(Uri.parse(assistantVo.getImage()));
                }

                if (!TextUtils.isEmpty(assistantVo.getContent())) {
                    contentView.setText(assistantVo.getContent());
                }

                if (!TextUtils.isEmpty(assistantVo.getFrom())) {
                    fromLayout.setVisibility(View.VISIBLE);
                    fromView.setText(assistantVo.getFrom());

                    // Icon visibility is set in both branches because a reused holder may have
                    // hidden it for an earlier message.
                    if (!TextUtils.isEmpty(assistantVo.getFromIcon())) {
                        fromIconView.setVisibility(View.VISIBLE);
                        fromIconView.setImageURI(Uri.parse(assistantVo.getFromIcon()));
                    } else {
                        fromIconView.setVisibility(View.GONE);
                    }
                }
            }

            // The tag carries the message, so the click handler (this holder) and the long-click
            // listener can tell which message was tapped.
            rootView.setTag(messageVo);
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(longClickListener);

            bindNeedBack(rootView, messageItem.isNeedBack);

        }
    }
}
