/*
 * LinearLayout form of the same message notice that BidaDialog shows. The constructor inflates
 * dialog_bida into this view, binds it, and fills it from the message and chatType in the same
 * way. setOnConfirmListener supplies the single listener that both confirm and close call. Confirm
 * comes from the reply text or the layout; close comes from the ignore text or a quick upward
 * swipe. With no listener set, both do nothing. Unlike the dialog, this view claims ACTION_DOWN so
 * that it sees the swipe.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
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

public class BidaView extends LinearLayout {
    @BindView(R.id.avatar) AvatarImageView mAvatar;
    @BindView(R.id.group_avatar) GroupAvatarItemView mGroupAvatar;
    @BindView(com.belrebex.haxc.R.id.title) TextView mTitle;
    @BindView(com.belrebex.haxc.R.id.content) TextView mContent;
    @BindView(com.belrebex.haxc.R.id.title_text) TextView mTitleText;
    @BindView(com.belrebex.haxc.R.id.title_icon) TextView mTitleIcon;
    @BindView(com.belrebex.haxc.R.id.time) TextView mTime;
    @BindView(com.belrebex.haxc.R.id.cancel_tv) TextView mCancelView;
    @BindView(com.belrebex.haxc.R.id.confirm_tv) TextView mConformView;

    BidaDialog.BidaActionListener listener;

    private int touchDownX;
    private int touchDownY;
    private long touchDownTime;

    /**
     * Sets the listener for close as well as for confirm.
     */
    public void setOnConfirmListener(BidaDialog.BidaActionListener listener) {
        this.listener = listener;
    }

    public BidaView(Context context, MessageVo message, int chatType) {
        super(context);
        LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated views to this layout, which ButterKnife.bind
        // then searches.
        inflater.inflate(R.layout.dialog_bida, this);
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
            // The prefix is the sender's name followed by ": ", so a group text message reads as
            // "name: text".
            prefix = message.getName() + ": ";
        }
        mTime.setText(TimeFormatUtils.formatSmartDateTime(message.sendTime));
        String content = prefix;
        if (message.getType() == 1) {
            content = prefix + message.content;
        } else if (message.getType() == 3) {
            // Messages of any type other than 1 or 3 show just the prefix.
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

    @Override public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                touchDownTime = System.currentTimeMillis();
                // Returning true on ACTION_DOWN makes this view the touch target, so it receives
                // the matching ACTION_UP. super still runs, but its result is ignored.
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_UP:
                // A quick upward swipe closes the notice
                int slop = DensityUtils.dpToPx(getContext(), 20.0F);
                long touchTime = System.currentTimeMillis() - touchDownTime;
                // A 20 dp slop is 40 px at density 2. Going down at y=300 and up at y=250 within
                // 500 ms is 50 px upward and closes; a slower or shorter move falls through to
                // super.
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
