package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.zendarel.cache2.ChatMessageView;
import com.zendarel.repo.RepoProvider;

/**
 * The settings of a system message box (the single box's detail button): keep it on top of the conversation list,
 * and clear its messages after a confirmation — as the single chat's detail screen does for a chat.
 */
public class SystemDetailActivity extends SwipeBackActivity {
    private String cid;
    private ConfirmDialog clearDialog;

    public static void start(Context context, String cid) {
        Intent intent = new Intent(context, SystemDetailActivity.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_detail);
        initBackButton();
        cid = getIntent().getStringExtra("cid");
        CompoundButton topSwitch = findViewById(R.id.set_top);
        ChatMessageView conversation = RepoProvider.getInstance().getImRepo().getConversation(cid);
        // its isMuted() is whether it is on top (isTop() whether it holds an @)
        topSwitch.setChecked(conversation != null && conversation.isMuted());
        // ChatConversation's getDraft() is its name (its getName() the group's token)
        String name = conversation != null ? conversation.getDraft() : cid;
        topSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                RepoProvider.getInstance().getImRepo().setMemberFlag(cid, name, isChecked));
        findViewById(R.id.clear_message).setOnClickListener(v -> {
            if (clearDialog == null) {
                clearDialog = new ConfirmDialog(this, () -> RepoProvider.getInstance().getImRepo().removeCache(cid));
                clearDialog.setMessage(getString(R.string.clear_all_message));
            }
            if (!clearDialog.isShowing()) {
                clearDialog.show();
            }
        });
    }
}
