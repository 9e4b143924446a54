/*
 * Dialog form of a single-message notice. onCreate inflates dialog_bida, binds its views and fills
 * them from the message. When chatType is 1 it shows a person's avatar and name; otherwise it
 * shows the group found by the message's cid in the friend repository and puts the sender's name
 * before the text. Reply and the layout itself call the listener's onConfirm, while the ignore
 * text or a quick upward swipe call onClose. The dialog never dismisses itself, so closing is left
 * to the listener.
 */
package com.belrebex.qoffice.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.TimeFormatUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.zendarel.repo.RepoProvider;

/**
 * Shows one incoming message with reply and ignore actions. The constructor takes the chatType and
 * message that onCreate reads.
 */
public class BidaDialog extends Dialog {
    @BindView(R.id.avatar) AvatarImageView mAvatar;
    @BindView(R.id.group_avatar) GroupAvatarItemView mGroupAvatar;
    @BindView(com.belrebex.haxc.R.id.title) TextView mTitle;
    @BindView(com.belrebex.haxc.R.id.content) TextView mContent;
    @BindView(com.belrebex.haxc.R.id.title_text) TextView mTitleText;
    @BindView(com.belrebex.haxc.R.id.title_icon) TextView mTitleIcon;
    @BindView(com.belrebex.haxc.R.id.time) TextView mTime;
    @BindView(com.belrebex.haxc.R.id.cancel_tv) TextView mCancelView;
    @BindView(com.belrebex.haxc.R.id.confirm_tv) TextView mConformView;

    private int chatType;
    private MessageVo message;
    /**
     * Package-private and may be null, in which case confirm and close do nothing.
     */
    BidaActionListener listener;

    private int touchDownX;
    /**
     * Position and time of the last ACTION_DOWN, read on ACTION_UP to detect the swipe.
     */
    private int touchDownY;
    private long touchDownTime;

    public interface BidaActionListener {
        void onConfirm();
        void onClose();

    }

    protected BidaDialog(Context context, int chatType, MessageVo message) {
        super(context);
        this.chatType = chatType;
        this.message = message;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // With cancelling off, Back presses and outside touches leave the dialog open.
        this.setCancelable(false);
        setContentView(R.layout.dialog_bida);
        // Binding has to follow setContentView, because the binding looks up required views and
        // throws when one is missing.
        ButterKnife.bind(this);
        String prefix = "";
        if (chatType == 1) {
            mAvatar.setVisibility(View.VISIBLE);
            mAvatar.setAvatar(message.getName(), message.sendId);
            mTitle.setText(message.getName());
        } else {
            mGroupAvatar.setVisibility(View.VISIBLE);
            GroupVo groupVo =
                RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(message.cid));
            if (groupVo != null) {
                mGroupAvatar.setAvatar(groupVo);
                mTitle.setText(groupVo.name);
            }
            prefix = message.getName() + ": ";
        }
        mTime.setText(TimeFormatUtils.formatSmartDateTime(message.sendTime));
        String content = prefix;
        // Type 1 shows its text and type 3 a fixed voice placeholder. Any other type shows only
        // the prefix, which is empty when chatType is 1.
        if (message.getType() == 1) {
            content = prefix + message.content;
        } else if (message.getType() == 3) {
            content = prefix + "[语音消息]";
        }
        mContent.setText(content);
        mConformView.setText(R.string.reply);
        mCancelView.setText(R.string.mail_dialog_ignore);
        mTitleIcon.setText(R.string.icon_font_bidaxiaoxi_mian);
        mTitleText.setText(R.string.chat_bida);
    }

    @OnClick({com.belrebex.haxc.R.id.confirm_tv, R.id.bida_layout})
    void confirm() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * A Dialog receives these only for touches that no child view consumed.
     */
    @Override public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // A quick upward swipe closes the notice
                int slop = DensityUtils.dpToPx(getContext(), 20.0F);
                long touchTime = System.currentTimeMillis() - touchDownTime;
                // For example, at a density of 2 the slop is 40 px. A touch that goes down at
                // y=300 and up at y=250 within 500 ms moves 50 px upward and closes. The touchTime
                // > 0 check rules out an UP in the same millisecond as its DOWN.
                if (touchTime > 0 && touchTime < 500 && touchDownY - y > slop) {
                    close();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @OnClick(com.belrebex.haxc.R.id.cancel_tv)
    void close() {
        if (listener != null) {
            listener.onClose();
        }
    }

}
