package com.belrebex.qoffice.biz.circle.model.wrap;

import com.belrebex.protocol.workcirclestruct.WorkCircleInfo;
import com.belrebex.protocol.workcirclestruct.WorkCircleNewMessage;

import java.util.List;

/**
 * The answer of an update pull: the new version, the deleted post ids, the new or changed posts,
 * the number of new messages and the last of them.
 */
public class UpdateWrapVO {
    public long newVersion;
    public List<Long> delIds;
    public List<WorkCircleInfo> newInfos;
    public int newMsgNum;
    public WorkCircleNewMessage lastnewMessage;

    public UpdateWrapVO(long newVersion, List<Long> delIds, List<WorkCircleInfo> newInfos, long newMsgNum,
                        WorkCircleNewMessage lastnewMessage) {
        this.newVersion = newVersion;
        this.delIds = delIds;
        this.newInfos = newInfos;
        this.newMsgNum = (int) newMsgNum;
        this.lastnewMessage = lastnewMessage;
    }
}
