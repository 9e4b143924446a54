package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A row of the chat's message list that a message kind draws itself (MessageAdapter hands it the
 * rows of that kind): createView inflates the row, initBaseView finds the sender and time every row
 * has, bindMessage fills them. A tap on a view given this holder as its listener goes to the
 * adapter's click listener, with the message as the view's tag.
 */
public abstract class BaseMessageViewHolder implements View.OnClickListener {
    protected final Context context;
    /** The long press of the list's rows, or null. */
    protected View.OnLongClickListener longClickListener;
    private View.OnClickListener clickListener;
    private TextView nameView;
    private TextView timeView;

    public BaseMessageViewHolder(Context context) {
        this.context = context;
    }

    public abstract View createView();

    /** The listeners of the list the row is in (either may be null). */
    public void setListeners(View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    protected void initBaseView(View view) {
        nameView = (TextView) view.findViewById(R.id.message_name);
        timeView = (TextView) view.findViewById(R.id.message_time);
    }

    /** The row shows message (its place in the list: position). */
    public void bind(int position, MessageVo message) {
        bindMessage(position, message);
    }

    protected void bindMessage(int position, MessageVo messageItem) {
        nameView.setText(messageItem.name);
        timeView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(messageItem.sendTime)));
    }

    /** A message that waits for its read receipt is marked (the view's activated state). */
    protected void bindNeedBack(View view, boolean needBack) {
        view.setActivated(needBack);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
