/*
 * Presenter for the service screen. It loads data through HomeRepository and the shared
 * repositories, subscribes with the RequestPresenter helpers, and sends results either to the
 * attached ServiceView or to the callback passed into each call. The view is attached in the
 * constructor, before any load runs. Several loaders report failure by passing null to their
 * callback, so callbacks must read null as no data.
 */
package com.zendarel.service;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.enterprise.HomeRepository;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.protocol.cmmchotactive.HotActivityResponse;
import com.belrebex.protocol.customerinfo.CustomerInfoVO;
import com.belrebex.protocol.worknum.WorkNumText;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.enterpriseserve.model.CtResourceVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ServicePresenter extends RequestPresenter<ServiceView> {

    public interface CtResourceCallback {
        void onGetCtResource(CtResourceVO ctResourceVO);
    }

    public interface DataNumsCallback {
        void onGetDataNums(TreeMap<Integer, WorkNumText> data);
    }

    public interface HotActivityCallback {
        void onGetHotActivity(HotActivityResponse hotActivityResponse);
    }

    public interface CustomerInfoCallback {
        void onGetCustomerInfo(CustomerInfoVO customerInfoVO);
    }

    /**
     * Created once in the constructor and shared by all loaders.
     */
    private HomeRepository dataSource;

    public ServicePresenter(ServiceView view) {
        super.attachView(view);
        dataSource = new HomeRepository();
    }

    /**
     * Errors are swallowed, so the callback fires only on success.
     */
    public void loadCtResource(CtResourceCallback callback) {
        subscribe4(dataSource.getCtResource(), new ResultCallback<CtResourceVO>() {
            @Override
            public void processData(CtResourceVO vo) {
                callback.onGetCtResource(vo);
            }

            @Override
            public void processError(Throwable throwable) {
            }
        });
    }

    /**
     * silent goes both to the repository and to the view, and it hides the error message. Loading
     * is dismissed on failure either way. The trailing false is handed on to subscribeQuietly.
     */
    public void loadMyCards(boolean silent) {
        subscribeQuietly(dataSource.getMyCards(silent), new ResultCallback<List<MyCardVO>>() {
            @Override
            public void processData(List<MyCardVO> myCardVOS) {
                getView().showMyCards(myCardVOS, silent);
            }

            @Override
            public void processError(Throwable throwable) {
                // ErrorHandler splits the throwable into a code and a message for onError; only
                // the message is used here.
                ErrorHandler.handle(throwable, (errCode, errMsg) -> onError(silent, errCode, errMsg));
            }

            private void onError(boolean isSilent, Integer errCode, String errMsg) {
                if (!isSilent) {
                    getView().showError(errMsg);
                }
                getView().dismissLoading();
            }
        }, false);
    }

    /**
     * Fire-and-forget: both the completion and any error are ignored.
     */
    public void syncData() {
        subscribeCompletable(dataSource.syncUnreadBenefit(), new ResultCallback<Void>() {
            @Override
            public void processData(Void aVoid) {

            }

            @Override
            public void processError(Throwable exception) {
            }
        });
    }

    /**
     * Reads synchronously from the storage repository, with no subscription.
     */
    public ArrayList<Customize> getCustomizes(int type) {
        return RepoProvider.getInstance().getStorageRepo().getCustomizesByType(type);
    }

    /**
     * On error the callback receives null, not an empty map.
     */
    public void loadDataNums(ArrayList<Integer> numType, DataNumsCallback callback) {
        subscribe4(dataSource.getWorkNumTexts(numType), new ResultCallback<TreeMap<Integer,WorkNumText>>() {
            @Override
            public void processData(TreeMap<Integer,WorkNumText> data) {
                callback.onGetDataNums(data);
            }

            @Override
            public void processError(Throwable throwable) {
                callback.onGetDataNums(null);
            }
        });
    }

    /**
     * Uses the same null-on-error contract as loadDataNums.
     */
    public void loadHotActivity(String oKey, HotActivityCallback callback) {
        subscribe4(dataSource.getHotActivity(oKey), new ResultCallback<HotActivityResponse>() {
            @Override
            public void processData(HotActivityResponse response) {
                callback.onGetHotActivity(response);
            }

            @Override
            public void processError(Throwable throwable) {
                callback.onGetHotActivity(null);
            }
        });
    }

    /**
     * The result map is keyed by org id as a decimal string. For org 42 the entry under "42" is
     * returned, and a missing key also yields null.
     */
    public void loadCustomerInfo(CustomerInfoCallback callback) {
        subscribe4(RepoProvider.getInstance().getContactGroupRepo().getCustomerInfos(), new ResultCallback<TreeMap<String,CustomerInfoVO>>() {
            @Override
            public void processData(TreeMap<String,CustomerInfoVO> data) {
                if (CollectionUtils.isEmpty(data)) {
                    callback.onGetCustomerInfo(null);
                } else {
                    callback.onGetCustomerInfo(data.get(""+ AccountManager2.getInstance().getCurrentOrgId()));
                }
            }
        });
    }
}
