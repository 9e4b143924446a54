package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.ChatPictureManagerActivity;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileMessageVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.qoffice.biz.im.viewholder.BaseMessageViewHolder;
import com.belrebex.qoffice.biz.im.viewholder.MessageLinkViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.account.AccountManager2;
import com.zendarel.cache2.ChatMessageView;
import com.zendarel.chat.CommonHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The messages of a chat as list rows: who sent it, what it says (a picture or a custom smiley: its picture) and
 * when (a voice message: its label). One's own messages are marked as such; a recalled message shows the recall notice instead of its content. An assistant
 * notice (AssistantMessageVo) is a link card, drawn by MessageLinkViewHolder.
 */
public class MessageAdapter extends BaseAdapter {
    private final Context context;
    private final List<MessageVo> messages;
    private final ChatMessageView conversation;
    private final int chatType;
    private final View.OnClickListener onClickListener;

    public MessageAdapter(Context context, List<MessageVo> messages) {
        this(context, messages, null, 0, null);
    }

    public MessageAdapter(Context context, List<MessageVo> messages, ChatMessageView conversation, int chatType,
                          View.OnClickListener onClickListener) {
        this.context = context;
        this.messages = messages;
        this.conversation = conversation;
        this.chatType = chatType;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageVo getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // a list in transcript mode keeps its selected row through a change that drops the last rows (a message
        // deleted on another phone): it asks once for the id of a row no longer there
        return position < messages.size() ? messages.get(position).messageId : android.widget.AdapterView.INVALID_ROW_ID;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof AssistantMessageVo ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            BaseMessageViewHolder holder;
            if (convertView == null) {
                holder = new MessageLinkViewHolder(context);
                // with no listener of the list's, a notice's card opens its link, as its push does (MainActivity)
                holder.setListeners(onClickListener != null ? onClickListener : v -> {
                    AssistantVo notice = ((AssistantMessageVo) v.getTag()).assistantVo;
                    if (notice != null) CommonRedirectActivity.launch(context, notice.getAction());
                }, null);
                convertView = holder.createView();
                convertView.setTag(holder);
            } else {
                holder = (BaseMessageViewHolder) convertView.getTag();
            }
            holder.bind(position, getItem(position));
            return convertView;
        }
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false);
        }
        MessageVo message = getItem(position);
        boolean mine = !TextUtils.isEmpty(message.sendId)
                && TextUtils.equals(message.sendId, AccountManager2.getInstance().getUserId());
        TextView name = view.findViewById(R.id.message_name);
        TextView content = view.findViewById(R.id.message_content);
        TextView time = view.findViewById(R.id.message_time);
        name.setText(mine ? context.getString(R.string.chat_me) : message.name);
        // a tip (a group's notice, a recall: type 9; a local one) stands centred with no sender
        boolean tip = message.type == 9 || message.type == MessageVo.TYPE_SYSTEM;
        ((LinearLayout) view).setGravity(tip ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        name.setVisibility(tip || chatType == 1 && !mine ? View.GONE : View.VISIBLE);
        // a voice message's or a location's content is its address: it reads as a voice message or a location, as on the messages tab
        content.setText(message.isDelete ? context.getString(R.string.chat_recalled) : message instanceof AudioMessageVo || message instanceof PositionMessageVo
                ? CommonHelper.getMessageTypeLabel(message.type, message.getContent()) : message.getContent());
        content.setSelected(mine);
        // a picture or a custom smiley shows its picture instead of its text
        String picture = message instanceof ImageMessageVo && ((ImageMessageVo) message).picture != null
                ? ChatPictureManagerActivity.addressOf(((ImageMessageVo) message).picture)
                : message instanceof CustomSmileMessageVo && ((CustomSmileMessageVo) message).customSmileVo != null
                ? ((CustomSmileMessageVo) message).customSmileVo.getUrl() : null;
        SimpleDraweeView pictureView = view.findViewById(R.id.message_picture);
        pictureView.setVisibility(picture != null && !message.isDelete ? View.VISIBLE : View.GONE);
        content.setVisibility(pictureView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        if (pictureView.getVisibility() == View.VISIBLE) {
            CommonHelper.loadAvatarImage(picture, false, pictureView, false);
        }
        time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(message.sendTime)));
        // a message whose send failed (ChatConversation's status 2: refused, or not answered) reads as not sent
        view.findViewById(R.id.message_failed).setVisibility(message.status == 2 ? View.VISIBLE : View.GONE);
        view.setTag(message);
        if (onClickListener != null) {
            view.setOnClickListener(onClickListener);
        }
        return view;
    }
}
