/*
 * Callback for a finished comment together with its type, and for a URL result paired with comment
 * text.
 */
package com.belrebex.qoffice.biz.comment;

import com.belrebex.protocol.commentstruct.CommentInfo;

public interface CommentResultListener {
    void onCommentResult(CommentInfo commentInfo, int commentType);

    void onUrlResult(String url, String comment);
}
