package com.belrebex.qoffice.biz.reportform.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belrebex.base.core.model.Triplet;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.commentstruct.CommentInfo;
import com.belrebex.qoffice.biz.reportform.model.ChartValue;
import com.zendarel.reportui.CommentPresenter;
import com.zendarel.reportui.CommentView;

import java.util.List;

/**
 * One report of the report forms (a report message, CommonHelper): its title and table rows, then its comments
 * (the comment thread is keyed by the report's id).
 */
public class ReportDetailActivity extends SwipeBackActivity<CommentPresenter> implements CommentView {
    private long reportId;
    private TextView titleView;
    private TextView rowsView;
    private TextView commentsView;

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
        reportId = getIntent().getLongExtra("reportId", 0L);
        // No report date is given with the report: 0 asks for the report as it stands.
        getPresenter().loadReportDetail(reportId, 0L);
        getPresenter().loadComments(String.valueOf(reportId), false);
    }

    @Override
    public void showReportDetail(Triplet<List<List<String>>, List<ChartValue>, String> data) {
        titleView.setText(TextUtils.isEmpty(data.third) ? getString(R.string.misc3_report_detail) : data.third);
        StringBuilder rows = new StringBuilder();
        for (List<String> row : data.first) {
            if (rows.length() > 0) {
                rows.append('\n');
            }
            rows.append(TextUtils.join("  ", row));
        }
        rowsView.setText(rows);
    }

    @Override
    public void showComments(List<CommentInfo> comments, boolean more) {
        StringBuilder text = new StringBuilder(getString(R.string.misc3_report_comment_count, comments.size()));
        for (CommentInfo comment : comments) {
            text.append('\n').append(comment.getContent());
        }
        commentsView.setText(text);
    }

    @Override
    public void onCommentDeleted(int position, CommentInfo commentInfo) {
        getPresenter().loadComments(String.valueOf(reportId), false);
    }

    @Override
    public void onCommentPublished() {
        getPresenter().loadComments(String.valueOf(reportId), false);
    }
}
