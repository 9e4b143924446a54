package com.belrebex.core.widget.dialog;

import android.content.Context;
import android.widget.EditText;

import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;

/**
 * Forwards a message shared from outside the app: shows what is forwarded and takes an optional line of text that
 * goes out after it; confirming hands that text (possibly empty) to the listener.
 */
public class ForwardMessageDialog extends ConfirmDialog {

    public interface OnSendListener {
        void onSend(String text);
    }

    public ForwardMessageDialog(Context context, final OnSendListener listener, ForwardMessageVo message) {
        super(context);
        final EditText input = new EditText(context);
        input.setHint(R.string.forward_reply_hint);
        setTitleText(context.getString(R.string.forward_send_to_title));
        setContent(message != null ? message.getContent() : "");
        setCustomView(input);
        setConfirmListener(() -> listener.onSend(input.getText().toString().trim()));
    }
}
