/*
 * Loads holiday data for a calendar type from the local holiday store and then from HolidayRemote.
 * Both sources run through ioToMainTransformer and are joined with concat. A subscriber first gets
 * any stored holidays and then the fetched ones. Each fetched value is saved to the store in
 * doOnNext before it reaches the subscriber, so a later load finds it locally.
 */
package com.zendarel.repository;

import com.belrebex.component.AppContext;
import com.zendarel.datasource.HolidayRepository;
import com.zendarel.remote2.HolidayRemote;
import com.belrebex.base.core.db.entity.HolidayEntity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.holidaystruct.HolidayDetail;
import com.belrebex.qoffice.biz.workbench.model.holiday.HolidayVo;
import com.belrebex.qoffice.biz.workbench.model.holiday.mapper.HolidayMapper;

import io.reactivex.Observable;

public class HolidayRepositoryImpl implements HolidayRepository {

    @Override
    public Observable<HolidayVo> loadHolidays(long calenderType) {
        return Observable.concat(getLocalHolidays(calenderType),
                getRemoteHolidays(calenderType));
    }

    private Observable<HolidayVo> getLocalHolidays(long calenderType) {
        return AppContext.get()
                .getHolidayStore()
                .loadHolidayEntity(calenderType)
                .filter(entity -> isValidEntity(entity))
                .map(entity -> entityToHolidayVo(entity))
                .compose(RxSchedulers.ioToMainTransformer());
    }

    private static HolidayVo entityToHolidayVo(HolidayEntity entity) throws Exception {
        return HolidayMapper.INSTANCE.db2Vo(entity);
    }

    private Observable<HolidayVo> getRemoteHolidays(final long calenderType) {
        return HolidayRemote.getInstance()
                .getHolidayDetail2(calenderType)
                .map(detail -> detailToHolidayVo(detail))
                .doOnNext(vo -> saveLocalHoliday(vo))
                .compose(RxSchedulers.ioToMainTransformer());
    }

    private static HolidayVo detailToHolidayVo(HolidayDetail detail) throws Exception {
        HolidayVo vo = HolidayMapper.INSTANCE.ace2Vo(detail);
        return vo;
    }

    private static void saveLocalHoliday(HolidayVo vo) throws Exception {
        AppContext.get()
                .getHolidayStore()
                .saveHolidayEntity(HolidayMapper.INSTANCE.vo2Db(vo));
    }

    private static boolean isValidEntity(HolidayEntity entity) throws Exception {
        return entity != null;
    }
}
