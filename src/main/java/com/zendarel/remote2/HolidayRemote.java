/*
 * Wraps a blocking holiday-detail lookup in an RxJava Observable, reached through one lazily
 * created shared instance; each subscription checks connectivity, fills a fresh HolidayDetail and
 * emits it, or fails with the lookup's nonzero code.
 */
package com.zendarel.remote2;

import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.holiday.HolidayInfoClient;
import com.belrebex.protocol.holidaystruct.HolidayDetail;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class HolidayRemote extends NetworkChecker {
    private static volatile HolidayRemote instance;

    private HolidayRemote() {}

    /**
     * The volatile field lets the unlocked first read see a fully built instance, and the second
     * check inside the lock stops two racing threads from each creating one.
     */
    public static HolidayRemote getInstance() {
        if (instance == null) {
            synchronized (HolidayRemote.class) {
                if (instance == null) {
                    instance = new HolidayRemote();
                }
            }
        }
        return instance;
    }

    public Observable<HolidayDetail> getHolidayDetail2(Long holidayId) {
        return Observable.create(emitter -> getHolidayDetailInternal(holidayId, emitter));
    }

    /**
     * holidayId is unboxed, so a null id throws here and RxJava's create routes it to onError.
     */
    private void getHolidayDetailInternal(Long holidayId, ObservableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        HolidayDetail detail = new HolidayDetail();
        int resCode = HolidayInfoClient.get().getHolidayDetail(holidayId.longValue(), detail);
        if (resCode == 0) {
            emitter.onNext(detail);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(resCode));
        }
    }
}
