/*
 * Pairs the two lists a new-message answer brings, fixed at construction since there are no
 * setters.
 */
package com.belrebex.qoffice.biz.circle.model.wrap;

import com.belrebex.protocol.workcirclestruct.WorkCircleContent;
import com.belrebex.protocol.workcirclestruct.WorkCircleNewMessage;

import java.util.List;

/** The answer of the new-message call: the messages and the posts they are about. */
public class NewMsgWrapVO {
    private List<WorkCircleNewMessage> newMsgs;
    private List<WorkCircleContent> contentInfos;

    /**
     * Keeps the lists passed in, not copies; either may be null, and the getters return the same
     * lists.
     */
    public NewMsgWrapVO(List<WorkCircleNewMessage> newMsgs, List<WorkCircleContent> contentInfos) {
        this.newMsgs = newMsgs;
        this.contentInfos = contentInfos;
    }

    public List<WorkCircleNewMessage> getNewMsgs() {
        return newMsgs;
    }

    public List<WorkCircleContent> getContentInfos() {
        return contentInfos;
    }
}
