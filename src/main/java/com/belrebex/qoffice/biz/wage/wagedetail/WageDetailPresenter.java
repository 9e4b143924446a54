/*
 * Loads and deletes one wage record for an org through SalaryService, reporting each result to a
 * WageDetailView. loadDetail keeps its subscription in disposable so that release can cancel it.
 * deleteWage keeps no subscription, so its callbacks check instead whether release has nulled
 * view. Failures from both calls go through ErrorHandler, whose callback supplies a code and a
 * message.
 */
package com.belrebex.qoffice.biz.wage.wagedetail;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.salary.SalaryService;
import com.zendarel.service.ServiceManager;
import com.zendarel.utils.RxUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.qoffice.biz.wage.wagedetail.WageDetailContract.WageDetailView;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class WageDetailPresenter {

    private long orgId;
    private long wageId;
    private WageDetailView view;
    private SalaryService salaryService;
    private Disposable disposable;

    public WageDetailPresenter(long orgId, long wageId, WageDetailView view) {
        this.orgId = orgId;
        this.wageId = wageId;
        this.view = view;
        this.salaryService = ServiceManager.getInstance().getChatRepo();
    }

    /**
     * Shows loading first; onNext then hides it and hands the record to the view. Each call
     * overwrites disposable, so release can cancel only the latest load.
     */
    public void loadDetail() {
        view.showLoading();
        disposable = salaryService.getSalaryDetail(orgId, wageId)
                .compose(RxSchedulers.singleResultTransformer())
                .subscribeWith(new DisposableObserver<SalaryDetailCo>() {
                    @Override
                    public void onNext(SalaryDetailCo salaryDetail) {
                        view.hideLoading();
                        view.showDetail(salaryDetail);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleError(e, (code, msg) -> {
                            //-8表示工资记录已删除
                            if (code==-8){
                                view.wageIsDeleted();
                            }
                            // This runs for every error code, so the deleted case also shows the
                            // message toast while the screen waits to close.
                            view.hideLoading();
                            view.showError(msg);
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void deleteWage() {
        view.showLoading();
        // The work subscribes on io and delivers on the main thread, so onComplete and onError can
        // touch views directly.
        salaryService.deleteSalaryRecord(orgId, wageId)
                .subscribeOn(com.zendarel.schedulers.AppSchedulers.io())
                .observeOn(com.zendarel.schedulers.AppSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        // view is null once release has run in onDestroy, so a delete that
                        // finishes after the screen is gone is ignored.
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        view.onDel();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleError(e, (code, msg) -> {
                            if (view == null) {
                                return;
                            }
                            view.hideLoading();
                            view.showError(msg);
                        });
                    }
                });
    }

    /**
     * Called from the activity's onDestroy. It cancels the load subscription, then drops the view
     * so that later delete callbacks return early.
     */
    public void release() {
        RxUtils.dispose(disposable);
        view = null;
    }
}
