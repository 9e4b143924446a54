/*
 * Callbacks the comment presenter uses to show report detail, a comment list, a deletion at a
 * position and a finished publish, alongside the methods inherited from LoadingView.
 */
package com.zendarel.reportui;

import com.belrebex.base.core.LoadingView;
import com.belrebex.base.core.model.Triplet;
import com.belrebex.protocol.commentstruct.CommentInfo;
import com.belrebex.qoffice.biz.reportform.model.ChartValue;

import java.util.List;

public interface CommentView extends LoadingView {
    void showReportDetail(Triplet<List<List<String>>, List<ChartValue>, String> data);

    void showComments(List<CommentInfo> comments, boolean more);

    void onCommentDeleted(int position, CommentInfo commentInfo);

    void onCommentPublished();
}
