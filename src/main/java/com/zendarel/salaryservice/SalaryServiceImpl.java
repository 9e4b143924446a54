/*
 * Implements SalaryService by forwarding each call to the SalaryRepository singleton, fetched
 * again on each call, and returning its source unchanged.
 */
package com.zendarel.salaryservice;

import com.zendarel.salary.SalaryRepository;
import com.zendarel.salary.SalaryService;
import com.zendarel.result.ApiResult;
import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.protocol.salarynote.SalaryListCo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;

public class SalaryServiceImpl implements SalaryService {

    @Override
    public Observable<ArrayList<SalaryListCo>> getSalaryList() {
        return SalaryRepository.getInstance().getSalaryList();
    }

    @Override
    public Observable<ApiResult<SalaryDetailCo>> getSalaryDetail(long orgId, long Id) {
        // Swaps to (Id, orgId) because the repository's getSalaryDetail takes the record id first;
        // passing them in interface order would mix the two up.
        return SalaryRepository.getInstance().getSalaryDetail(Id, orgId);
    }

    @Override
    public Completable deleteSalaryRecord(long orgId, long Id) {
        // Here the order already matches: deleteSalaryRecord takes orgId, then the record id.
        return SalaryRepository.getInstance().deleteSalaryRecord(orgId, Id);
    }

    @Override
    public Observable<Boolean> verifyPassword(String password) {
        return SalaryRepository.getInstance().verifyPassword(password);
    }

    @Override
    public Completable setPassword(String password) {
        return SalaryRepository.getInstance().setPassword(password);
    }

    @Override
    public Observable<Boolean> checkFirstLogin() {
        return SalaryRepository.getInstance().checkFirstLogin();
    }
}
