/*
 * Plain serializable bean that HolidayMapper fills from the holiday struct or the stored row; each
 * field has only a getter and a setter.
 */
package com.belrebex.qoffice.biz.workbench.model.holiday;

/**
 * A holiday of the almanac: its id, name and days.
 */
public class HolidayVo implements java.io.Serializable {
    /**
     * HolidayMapper.vo2Db stores this as the entity's id.
     */
    private long holidayId;
    private String name;
    private long beginTime;
    private long endTime;

    public long getHolidayId() {
        return holidayId;
    }

    public void setHolidayId(long holidayId) {
        this.holidayId = holidayId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
