package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.comment.model.CommentMapper;
import com.belrebex.qoffice.biz.comment.model.CommentObject;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a comment and sends it through AddCommentPresenter by the type passed: a task's comment (the task with its
 * users and first id: type 0), a meeting's minutes (type 2) or an activity's comment (type 3), optionally prefilled
 * with a text and attachments. Answers RESULT_OK once it is sent.
 * Written from its callers (the first commit calls it but does not hold it), on the comment editor's layout.
 */
public class CommentActivity extends SwipeBackActivity<AddCommentPresenter> implements AddCommentContract.AddCommentView {
    private EditText input;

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
    public AddCommentPresenter createPresenter() {
        return new AddCommentPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);
        initBackButton();
        input = (EditText) findViewById(R.id.add_comment_input);
        input.setText(getIntent().getStringExtra("content"));
        findViewById(R.id.add_comment_send).setOnClickListener(v -> send());
    }

    @SuppressWarnings("unchecked")
    private void send() {
        String content = input.getText().toString().trim();
        List<AttachmentVO> files = (List<AttachmentVO>) getIntent().getSerializableExtra("attachments");
        if (TextUtils.isEmpty(content) && (files == null || files.isEmpty())) {
            return;
        }
        CommentObject comment = new CommentObject();
        comment.setContent(content);
        if (files != null) {
            comment.setFiles(files);
        }
        presenter.addComment(CommentMapper.INSTANCE.convertToTaskComment(comment, null, getIntent().getLongExtra("taskId", 0)),
                getIntent().getLongExtra("id", 0), getIntent().getIntExtra("type", 0));
    }

    @Override
    public void showToast(int resId) {
        showToastRes(resId);
    }

    @Override
    public void addComplete() {
        setResult(RESULT_OK);
        finish();
    }
}
