package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.zendarel.chat.CommonHelper;

import java.util.List;

/**
 * The rows of the messages tab: one conversation each, with its name, its draft or notice, the time
 * of its last message and its unread count. The list is the conversation manager's own, so the
 * fragment only calls notifyDataSetChanged when it changes.
 */
public class ConversationAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChatConversation> conversations;
    private boolean animateTopItem;

    public ConversationAdapter(Context context, List<ChatConversation> conversations) {
        this.context = context;
        this.conversations = conversations;
    }

    /** The next time the first row is shown, it fades in (a conversation has moved to the top). */
    public void setAnimateTopItem(boolean animateTopItem) {
        this.animateTopItem = animateTopItem;
    }

    @Override
    public int getCount() {
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public ChatConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.conversation_list_item, parent, false);
        }
        ChatConversation conversation = getItem(position);
        // ChatConversation's view names stand for other fields: getDraft() is its name, getNotice()
        // its draft (MessageFragment titles a row's menu with getDraft())
        ((TextView) view.findViewById(R.id.conversation_name)).setText(conversation.getDraft());
        String draft = conversation.getNotice();
        MessageVo last = conversation.getLastMessage();
        ((TextView) view.findViewById(R.id.conversation_content)).setText(
                draft != null && draft.length() > 0 ? draft : last == null ? "" : last.type == MessageVo.TYPE_SYSTEM
                        ? last.getContent() : CommonHelper.getMessageTypeLabel(last.getType(), last.getContent()));
        long time = last != null ? last.getSendTime() : conversation.getSortTime();
        ((TextView) view.findViewById(R.id.conversation_time)).setText(
                time > 0 ? DateFormat.format("MM-dd HH:mm", time) : "");
        TextView unread = (TextView) view.findViewById(R.id.conversation_unread);
        int count = conversation.getUnreadCount();
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unread.setText(count > 99 ? "99+" : String.valueOf(count));

        if (position == 0 && animateTopItem) {
            animateTopItem = false;
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            view.startAnimation(fadeIn);
        }
        return view;
    }
}
