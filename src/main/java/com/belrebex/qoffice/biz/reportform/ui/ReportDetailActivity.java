/*
 * Shows one report and its comment thread, working with a CommentPresenter that calls back into
 * this screen through CommentView. onCreate reads the report id and asks for both the report
 * detail and the comments. showReportDetail and showComments then fill separate views. Sending or
 * deleting a comment goes through the presenter, and the publish and delete callbacks reload the
 * whole comment list instead of patching the shown rows. reportId is the shared key, and every
 * comment call sends it as decimal text.
 */
package com.belrebex.qoffice.biz.reportform.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.model.Triplet;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.commentstruct.CommentInfo;
import com.belrebex.qoffice.biz.comment.model.CommentMapper;
import com.belrebex.qoffice.biz.comment.model.CommentObject;
import com.belrebex.qoffice.biz.reportform.model.ChartValue;
import com.zendarel.account.AccountManager2;
import com.zendarel.reportui.CommentPresenter;
import com.zendarel.reportui.CommentView;
import com.zendarel.time.TimeUtils;

import java.util.List;

/**
 * One report of the report forms (a report message, CommonHelper): its title and table rows, then its comments
 * (the comment thread is keyed by the report's id), each of one's own with its delete word, and a comment to send.
 */
public class ReportDetailActivity extends SwipeBackActivity<CommentPresenter> implements CommentView {
    /**
     * Read from the intent in onCreate and 0 when the extra is absent. Every comment call passes
     * it through String.valueOf.
     */
    private long reportId;
    private TextView titleView;
    private TextView rowsView;
    private TextView commentsView;
    /**
     * Holds one inflated row per comment and is rebuilt from scratch by each showComments.
     */
    private LinearLayout commentRows;
    private EditText commentInput;

    public static void start(Context context, long reportId, long orgId) {
        Intent intent = new Intent(context, ReportDetailActivity.class);
        intent.putExtra("reportId", reportId);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    public CommentPresenter createPresenter() {
        return new CommentPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.misc3_activity_report_detail);
        initBackButton();
        titleView = findViewById(R.id.misc3_report_title);
        rowsView = findViewById(R.id.misc3_report_rows);
        commentsView = findViewById(R.id.misc3_report_comments);
        commentRows = findViewById(R.id.misc3_report_comment_rows);
        commentInput = findViewById(R.id.misc3_report_comment_input);
        // sendComment reads reportId when the button is clicked, so wiring the button before the
        // id is read below does no harm.
        findViewById(R.id.misc3_report_comment_send).setOnClickListener(v -> sendComment());
        reportId = getIntent().getLongExtra("reportId", 0L);
        // No report date is given with the report: 0 asks for the report as it stands.
        getPresenter().loadReportDetail(reportId, 0L);
        getPresenter().loadComments(String.valueOf(reportId), false);
    }

    @Override
    public void showReportDetail(Triplet<List<List<String>>, List<ChartValue>, String> data) {
        // The third element holds the title. A null or empty title falls back to the generic
        // detail string.
        titleView.setText(TextUtils.isEmpty(data.third) ? getString(R.string.misc3_report_detail) : data.third);
        // Cells are joined by two spaces and rows by newlines, so [["A","1"],["B","2"]] gives "A
        // 1\nB  2". The chart values in data.second are not drawn on this screen.
        StringBuilder rows = new StringBuilder();
        for (List<String> row : data.first) {
            // The newline goes before every row except the first, so the text never ends with a
            // line break.
            if (rows.length() > 0) {
                rows.append('\n');
            }
            rows.append(TextUtils.join("  ", row));
        }
        rowsView.setText(rows);
    }

    @Override
    public void showComments(List<CommentInfo> comments, boolean more) {
        // The plural resource picks its form from the size of the loaded list, and that size is
        // also passed as the format argument.
        commentsView.setText(getResources().getQuantityString(R.plurals.misc3_report_comment_count, comments.size(), comments.size()));
        // Rows are cleared before refilling, so a reload after a publish or delete does not
        // duplicate them.
        commentRows.removeAllViews();
        for (int i = 0; i < comments.size(); i++) {
            CommentInfo comment = comments.get(i);
            // Gives the lambda an effectively final copy of the loop index.
            int position = i;
            View row = getLayoutInflater().inflate(R.layout.misc3_item_report_comment, commentRows, false);
            ((TextView) row.findViewById(R.id.misc3_report_comment_writer)).setText(comment.getFromUser().getName());
            ((TextView) row.findViewById(R.id.misc3_report_comment_time)).setText(TimeUtils.formatTime(comment.getCommentTime()));
            ((TextView) row.findViewById(R.id.misc3_report_comment_text)).setText(comment.getContent());
            View delete = row.findViewById(R.id.misc3_report_comment_delete);
            // The delete control is shown and wired only when the signed-in user wrote the
            // comment. For other comments the layout's own visibility stays.
            if (AccountManager2.getInstance().getUserId().equals(comment.getFromUser().getUid())) {
                delete.setVisibility(View.VISIBLE);
                // position is the comment's index in this list. It travels through deleteComment
                // and comes back in onCommentDeleted.
                delete.setOnClickListener(v -> confirmDeleteComment(comment, position));
            }
            commentRows.addView(row);
        }
    }

    private void sendComment() {
        // Input is trimmed, so text made only of whitespace sends nothing.
        String content = commentInput.getText().toString().trim();
        if (content.isEmpty()) {
            return;
        }
        CommentObject commentObject = new CommentObject();
        commentObject.setContent(content);
        // 12 is the report comments' type, as loadComments and deleteComment ask; the comment replies to no one.
        getPresenter().publishComment(String.valueOf(reportId), 12, 0L,
                CommentMapper.INSTANCE.convertToCommon(commentObject, "", ""));
    }

    /**
     * Deletion starts only when the dialog's confirm action runs. The lambda captures both the
     * comment and its index.
     */
    private void confirmDeleteComment(CommentInfo comment, int position) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this,
                () -> getPresenter().deleteComment(String.valueOf(reportId), comment, position));
        confirmDialog.setTitleText(getString(R.string.delete_comment_title));
        confirmDialog.show();
    }

    @Override
    public void onCommentDeleted(int position, CommentInfo commentInfo) {
        // Reloads the full list rather than removing the row at position, so every row's delete
        // listener gets a fresh index.
        getPresenter().loadComments(String.valueOf(reportId), false);
    }

    @Override
    public void onCommentPublished() {
        // The input is cleared in this callback and not in sendComment, so the text stays until
        // the presenter reports the comment published.
        commentInput.setText("");
        getPresenter().loadComments(String.valueOf(reportId), false);
    }
}
