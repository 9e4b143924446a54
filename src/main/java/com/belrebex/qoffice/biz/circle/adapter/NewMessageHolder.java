/*
 * Row announcing new circle messages, showing the last sender's avatar and a count of new
 * messages. The constructor wires the tap, which opens CircleMessageActivity from the given
 * activity. bind then fills the content from a NewMessageVO.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.CircleMessageActivity;
import com.belrebex.qoffice.biz.circle.model.NewMessageVO;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;

public class NewMessageHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.aiv_message)
    AvatarImageView mAivMessage;
    @BindView(R.id.txt_new_message)
    TextView mTxtNewMessage;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    private Context context;

    public NewMessageHolder(View view, final Activity activity) {
        super(view);
        ButterKnife.bind(this, view);
        mLlContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Uses the activity passed to the constructor, captured by the listener, to start
                // the message screen.
                CircleMessageActivity.start(activity, 1002);
            }
        });
        // Kept as the context for formatting the count string in bind.
        context = activity;
    }

    public void bind(NewMessageVO vo) {
        // A null value leaves the row showing whatever it held before.
        if(vo == null){
            return;
        }
        // The last user must be non-null, as its name and id are read without a check.
        SimpleUser lastUser = vo.getLastUser();
        mAivMessage.setAvatar(lastUser.getName(), lastUser.getUserId());
        // The new message count fills the placeholder of the circle_new_message_count string.
        mTxtNewMessage.setText(context.getString(R.string.circle_new_message_count, vo.getNewMsgCount()));
    }

}
