package com.belrebex.core.widget.dialog;

import android.content.Context;

import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;

/**
 * Asks before messages or a file are sent to a chat: "Send to <name>?" for a person (setSingleTarget) or a group
 * (setGroupTarget); confirming sends.
 */
public class SendToChatDialog extends ConfirmDialog {

    public interface OnSendListener {
        void onSend();
    }

    public SendToChatDialog(Context context, final OnSendListener listener) {
        super(context, listener::onSend);
        setTitleText(context.getString(R.string.forward_send_to_title));
    }

    public void setSingleTarget(String uid, String name) {
        setContent(getContext().getString(R.string.forward_send_to, name));
    }

    public void setGroupTarget(long groupId, String name) {
        setContent(getContext().getString(R.string.forward_send_to_group, name));
    }
}
