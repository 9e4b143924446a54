package com.belrebex.qoffice.biz.comment.model;

import com.belrebex.qoffice.biz.task.model.AttachmentVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the comment editor works on and hands back: the hint it shows, the text and files written,
 * and whether the user chose to send it.
 */
public class CommentObject implements Serializable {
    private String placeholder;
    private String content;
    private List<AttachmentVO> files = new ArrayList<>();
    private boolean sendComment;

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AttachmentVO> getFiles() {
        return files;
    }

    public void setFiles(List<AttachmentVO> files) {
        this.files = files;
    }

    public boolean isSendComment() {
        return sendComment;
    }

    public void setSendComment(boolean sendComment) {
        this.sendComment = sendComment;
    }
}
