/*
 * Loads a group's details when the screen opens, keeps them in groupVo, and lets the join button
 * act only once they have arrived. Both network calls show the progress dialog first and hide it
 * in both callbacks, moving to the main thread before touching views. A successful join opens the
 * group chat by the groupId from the intent and closes this screen.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ToastUtils;

/**
 * Joins a group from its QR code: the group's base info is fetched (not stored: no member yet), its name shown, and
 * "join" sends the request with the QR code's token and the words typed; on success the group's chat opens.
 */
public class AddGroupActivity extends SwipeBackActivity {
    /**
     * 0 when the intent lacks the extra.
     */
    private long groupId;
    private String encryCode;
    /**
     * Null until loadGroup succeeds with data; join returns at once while it is null.
     */
    private GroupVo groupVo;
    private TextView groupName;
    private EditText wordsEdit;

    public static void start(Activity activity, long groupId, String userId, String encryCode) {
        Intent intent = new Intent(activity, AddGroupActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("userId", userId);
        intent.putExtra("encryCode", encryCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        initBackButton();
        // Read before loadGroup runs, since the fetch uses groupId.
        groupId = getIntent().getLongExtra("groupId", 0);
        encryCode = getIntent().getStringExtra("encryCode");
        groupName = findViewById(R.id.group_name);
        wordsEdit = findViewById(R.id.words_edit);
        findViewById(R.id.join_btn).setOnClickListener(v -> join());
        loadGroup();
    }

    private void loadGroup() {
        showProgressDialog();
        RepoProvider.getInstance().getFriendRepo().fetchGroupInfo(groupId, "", "", new ResultCallback<GroupVo>() {
            @Override
            public void onDataReceived(GroupVo data) {
                // The callback may arrive off the main thread, so dialog and view work is posted
                // to it.
                runOnUiThread(() -> {
                    hideProgressDialog();
                    groupVo = data;
                    // A null result leaves the name blank and groupVo null, so join stays inert.
                    if (groupVo != null) {
                        groupName.setText(groupVo.name);
                    }
                });
            }

            @Override
            public void onException(int errorCode, String message) {
                runOnUiThread(() -> {
                    hideProgressDialog();
                    // On failure groupVo stays null, so later join taps do nothing; the screen
                    // stays open with only this toast.
                    ToastUtils.show(AddGroupActivity.this, message);
                });
            }
        });
    }

    private void join() {
        if (groupVo == null) {
            return;
        }
        showProgressDialog();
        // The text typed and encryCode from the intent go with the loaded group object.
        RepoProvider.getInstance().getImRepo().joinGroup(groupVo, wordsEdit.getText().toString(), encryCode,
                new ResultCallback<Void>() {
                    @Override
                    public void onDataReceived(Void data) {
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            // Type 2 opens the chat as a group; finish removes this screen so Back
                            // from the chat does not return here.
                            ChatDetailActivity.start(AddGroupActivity.this, String.valueOf(groupId), 2);
                            finish();
                        });
                    }

                    @Override
                    public void onException(int errorCode, String message) {
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            ToastUtils.show(AddGroupActivity.this, message);
                        });
                    }
                });
    }
}
