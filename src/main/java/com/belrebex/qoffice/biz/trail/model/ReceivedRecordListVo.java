package com.belrebex.qoffice.biz.trail.model;

/**
 * A row of the received tracks' list (MyReceivedRecordAdapter): type 0 a day's header (dateDes), type 1 a track.
 * Rows are equal when they show the same: the same day's header or the same track, so a later page adds neither
 * twice.
 */
public class ReceivedRecordListVo implements LoadMoreData {
    private int type;
    private String dateDes;
    private TrailReceivedRecord trailRecord;

    public static ReceivedRecordListVo header(String dateDes) {
        ReceivedRecordListVo vo = new ReceivedRecordListVo();
        vo.dateDes = dateDes;
        return vo;
    }

    public static ReceivedRecordListVo record(TrailReceivedRecord record) {
        ReceivedRecordListVo vo = new ReceivedRecordListVo();
        vo.type = 1;
        vo.trailRecord = record;
        return vo;
    }

    public int getType() {
        return type;
    }

    public String getDateDes() {
        return dateDes;
    }

    public TrailReceivedRecord getTrailRecord() {
        return trailRecord;
    }

    @Override
    public int getViewType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ReceivedRecordListVo)) {
            return false;
        }
        ReceivedRecordListVo other = (ReceivedRecordListVo) o;
        return type == 0 ? other.type == 0 && dateDes.equals(other.dateDes)
                : other.type == 1 && trailRecord.getRecordId() == other.trailRecord.getRecordId();
    }

    @Override
    public int hashCode() {
        return type == 0 ? dateDes.hashCode() : Long.hashCode(trailRecord.getRecordId());
    }
}
