package com.zendarel.datasource;

import com.belrebex.qoffice.biz.workbench.model.holiday.HolidayVo;

import io.reactivex.Observable;

/**
 * 仓库接口之——请假日程仓库
 */
public interface HolidayRepository {
    /**
     * 加载请假日程
     * @param holidayId
     * @return
     */
    Observable<HolidayVo> loadHolidays(long holidayId);
}
