package com.belrebex.qoffice.biz.trail.model;

import com.belrebex.base.core.db.entity.TrailRecordEntity;

/**
 * The answer to a record upload: the server code (0: uploaded) and the stored record it was for.
 */
public class RecordUploadWrapper {
    private int resultCode;
    private TrailRecordEntity recordEntity;

    public int getResultCode() {
        return resultCode;
    }

    public TrailRecordEntity getRecordEntity() {
        return recordEntity;
    }

    public RecordUploadWrapper(int resultCode, TrailRecordEntity recordEntity) {
        this.resultCode = resultCode;
        this.recordEntity = recordEntity;
    }

}
