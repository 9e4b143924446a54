package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;

import java.util.ArrayList;

/**
 * Writes a comment on a task (type 2 or 3), optionally prefilled with a text and attachments, or
 * opens a task's comment with its users. Written from its callers (the first commit calls it but
 * does not hold it): it shows the prefilled text on the workbench's plain item layout.
 */
public class CommentActivity extends SwipeBackActivity {

    public static Intent createIntent(Context context, long taskId, int type) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("type", type);
        return intent;
    }

    public static Intent createIntent(Context context, long taskId, int type, String content, ArrayList<AttachmentVO> attachments) {
        Intent intent = createIntent(context, taskId, type);
        intent.putExtra("content", content);
        intent.putExtra("attachments", attachments);
        return intent;
    }

    public static Intent createIntent(Context context, long taskId, long id, ArrayList<TaskUserVO> users) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("id", id);
        intent.putExtra("users", users);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_item);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_comment);
        ((TextView) findViewById(R.id.content_tv)).setText(getIntent().getStringExtra("content"));
    }
}
