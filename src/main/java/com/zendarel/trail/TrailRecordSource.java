/*
 * Declares RxJava Observable reads of trail records: pages by timestamp and page size, received
 * records also filtered by organization and user id, original records, and the latest record.
 */
package com.zendarel.trail;

import com.belrebex.qoffice.biz.trail.model.TrailOriginalRdVo;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecordVo;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;

import io.reactivex.Observable;

public interface TrailRecordSource {

    Observable<TrailRecord> getRecords(long timestamp, int pageSize);

    Observable<TrailReceivedRecordVo> getReceivedRecords(long startTime, int pageSize, long orgId, long uid);

    Observable<TrailOriginalRdVo> getOriginalRecords(long timestamp, int pageSize);

    Observable<TrailRecord> getLatestRecord();

}
