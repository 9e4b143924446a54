package com.belrebex.qoffice.biz.circle.model.wrap;

import com.belrebex.protocol.workcirclestruct.WorkCircleInfo;

import java.util.List;

/** The answer of a page of posts: whether it is the last page, and the posts. */
public class DynamicWrapVO {
    public boolean bEnd;
    public List<WorkCircleInfo> infos;

    public DynamicWrapVO(boolean bEnd, List<WorkCircleInfo> infos) {
        this.bEnd = bEnd;
        this.infos = infos;
    }
}
