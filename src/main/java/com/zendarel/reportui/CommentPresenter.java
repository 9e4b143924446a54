/*
 * Drives a report's comment screen. It loads the report detail through ReportRepositoryImpl and
 * lists, deletes and publishes comments through the CommentRepository singleton. Each action
 * subscribes through the inherited subscribe3 or subscribe4 helper, with a callback that forwards
 * results to the CommentView. Every error path hands only the ErrorHandler message to showError.
 */
package com.zendarel.reportui;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.model.Triplet;
import com.belrebex.protocol.commentstruct.CommentInfo;
import com.belrebex.qoffice.biz.comment.AttachmentUploadPresenter;
import com.belrebex.qoffice.biz.comment.CommentRepository;
import com.belrebex.qoffice.biz.reportform.model.ChartValue;
import com.zendarel.reportdata.ReportRepository;
import com.zendarel.reportdata.ReportRepositoryImpl;

import java.util.List;

public class CommentPresenter extends AttachmentUploadPresenter<CommentView> {
    private ReportRepository repository = ReportRepositoryImpl.getInstance();

    public void loadReportDetail(long reportId, long reportDate) {
        subscribe4(repository.getReportDetail(reportId, reportDate), new ResultCallback<Triplet<List<List<String>>, List<ChartValue>, String>>() {
            @Override
            public void processData(Triplet<List<List<String>>, List<ChartValue>, String> data) {
                getView().showReportDetail(data);
            }

            @Override
            public void processError(Throwable e) {
                // The error code is dropped, so only the message reaches the view.
                ErrorHandler.handle(e, (code, s) -> getView().showError(s));
            }
        });
    }

    public void loadComments(String summarySnapId, boolean more) {
        // Listing and deleting both pass 12 as the second argument. The more flag is not sent with
        // the request; it is handed to the view together with the result.
        subscribe3(CommentRepository.getInstance().getCommentList2(summarySnapId, 12, true), new ResultCallback<List<CommentInfo>>() {
            @Override
            public void processData(List<CommentInfo> data) {
                getView().showComments(data, more);
            }

            @Override
            public void processError(Throwable e) {
                ErrorHandler.handle(e, (code, s) -> getView().showError(s));
            }
        }, false);
    }

    public void deleteComment(String summarySnapId, CommentInfo comment, int position) {
        // The Integer the server returns is ignored, and the view gets back the same position and
        // comment the caller passed in.
        subscribe4(CommentRepository.getInstance().deleteComment(summarySnapId, 12, comment.getCommentId()), new ResultCallback<Integer>() {
            @Override
            public void processData(Integer data) {
                getView().onCommentDeleted(position, comment);
            }

            @Override
            public void processError(Throwable e) {
                ErrorHandler.handle(e, (code, s) -> getView().showError(s));
            }
        });
    }

    public void publishComment(String summarySnapId, int atUserCount, long replyTo, CommentInfo comment) {
        // Loading is shown before subscribing and hidden in both callbacks, so the indicator
        // clears whether publishing succeeds or fails.
        getView().showLoading();
        subscribe3(CommentRepository.getInstance().addComment2(summarySnapId, atUserCount, replyTo, comment), new ResultCallback<CommentInfo>() {
            @Override
            public void processData(CommentInfo data) {
                getView().hideLoading();
                getView().onCommentPublished();
            }

            @Override
            public void processError(Throwable e) {
                getView().hideLoading();
                ErrorHandler.handle(e, (code, s) -> getView().showError(s));
            }
        }, false);
    }
}
