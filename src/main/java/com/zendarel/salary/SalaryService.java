/*
 * Declares the salary operations the app calls, each returning an RxJava source. SalaryServiceImpl
 * supplies them from SalaryRepository.
 */
package com.zendarel.salary;

import com.zendarel.result.ApiResult;
import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.protocol.salarynote.SalaryListCo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;

public interface SalaryService {

    Observable<ArrayList<SalaryListCo>> getSalaryList();

    /**
     * Takes orgId first and the record id second, the reverse of SalaryRepository.getSalaryDetail.
     */
    Observable<ApiResult<SalaryDetailCo>> getSalaryDetail(final long orgId,final long Id);

    Completable deleteSalaryRecord(final long orgId,final long Id);

    Observable<Boolean> verifyPassword(final String password);

    Completable setPassword(final String password);

    Observable<Boolean> checkFirstLogin();

}
