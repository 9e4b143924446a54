/*
 * Edits one CommentObject passed in through the intent and returns the same object through
 * setResult, so the caller reads both the text and the send decision from one extra. onCreate
 * fills the input from the object. The send button first uploads the object's local files through
 * the presenter and only then marks the object for sending. Leaving the editor stores whatever was
 * typed without marking it. Both paths end in handBack, which sets the result and finishes.
 */
package com.belrebex.qoffice.biz.comment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.LoadingView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.comment.AttachmentUploadPresenter;
import com.belrebex.qoffice.biz.comment.model.CommentObject;

/**
 * The comment editor of tasks, meeting invites and web pages. It shows the object's placeholder as the hint and its
 * draft text, and always hands the object back as "commentObject" (RESULT_OK): with sendComment set once the text
 * is sent (after the local attachments are uploaded), unset when the editor is left, so the caller keeps the draft.
 */
public class AddCommentActivity extends AppBaseActivity<AttachmentUploadPresenter<LoadingView>> {
    /**
     * The same key is used for the start intent and the result intent, so the caller reads the
     * returned object under the name it sent it with.
     */
    private static final String EXTRA_COMMENT = "commentObject";

    private CommentObject commentObject;
    private EditText input;

    public static void startForResult(Activity activity, CommentObject commentObject, int requestCode) {
        Intent intent = new Intent(activity, AddCommentActivity.class);
        intent.putExtra(EXTRA_COMMENT, commentObject);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public AttachmentUploadPresenter<LoadingView> createPresenter() {
        return new AttachmentUploadPresenter<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, a blank object is used so the later getFiles and getContent calls
        // have a target; its files list starts out empty rather than null.
        commentObject = (CommentObject) getIntent().getSerializableExtra(EXTRA_COMMENT);
        if (commentObject == null) {
            commentObject = new CommentObject();
        }
        input = findViewById(R.id.add_comment_input);
        if (!TextUtils.isEmpty(commentObject.getPlaceholder())) {
            input.setHint(commentObject.getPlaceholder());
        }
        input.setText(commentObject.getContent());
        initBackButton();
        // The activity is the listener, and onClick dispatches on the view id; it also answers
        // R.id.back.
        findViewById(R.id.add_comment_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_comment_send) {
            String content = input.getText().toString().trim();
            // Nothing to send: for example, "   " with no attachments trims to empty, so the tap
            // does nothing and the editor stays open. Text that is empty but has files attached
            // still goes out, with empty content.
            if (TextUtils.isEmpty(content) && commentObject.getFiles().isEmpty()) {
                return;
            }
            commentObject.setContent(content);
            showLoading();
            // The result is handed back only from inside the callback given to
            // uploadLocalAttachments, so sendComment is set to true only after that call reports
            // back.
            presenter.uploadLocalAttachments(commentObject.getFiles(), () -> {
                hideLoading();
                commentObject.setSendComment(true);
                handBack();
            });
        } else if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The untrimmed text is kept so the draft comes back exactly as typed. Clearing
        // sendComment lets the caller tell leaving apart from sending.
        commentObject.setContent(input.getText().toString());
        commentObject.setSendComment(false);
        handBack();
    }

    private void handBack() {
        // RESULT_OK is used on both paths, so the caller has to check isSendComment, not the
        // result code.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_COMMENT, commentObject));
        finish();
    }
}
