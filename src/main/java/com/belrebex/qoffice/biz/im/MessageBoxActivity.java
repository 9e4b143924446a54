package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.fragment.MessageBoxFragment;
import com.zendarel.chat.CommonHelper;
import com.zendarel.repo.RepoProvider;

/** The work notices' box (conversation "11"): the messages the work apps sent. */
public class MessageBoxActivity extends SwipeBackActivity {
    static final String BOX_ID = "11";

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageBoxActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_box;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        String name = getString(R.string.chat_work_box);
        ((TextView) findViewById(R.id.title)).setText(name);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, MessageBoxFragment.newInstance(BOX_ID, name, 1)).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the notices read here are read in the work apps' conversations the box gathers
        markRead();
    }

    /** Marks read every work app's conversation the box gathers (the messages tab's "mark read" of the box's row). */
    public static void markRead() {
        for (ChatConversation box : RepoProvider.getInstance().getImRepo().getGroupDataList()) {
            if (CommonHelper.isPersonalUserId(box.getChatId()) && box.getUnreadCount() > 0) {
                RepoProvider.getInstance().getImRepo().updateMemberRole(box.getChatId(), box.getMessageCount(), box.getLastTime());
            }
        }
    }
}
