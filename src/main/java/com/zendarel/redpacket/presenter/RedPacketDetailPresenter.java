/*
 * Drives the red packet detail screen and the steps for linking a payout account. Each public
 * method starts one repository request through subscribe4 and hands a success to the matching
 * RedPacketDetailView method. Every failure goes to ErrorHandler, whose callback drops the code
 * and passes only the message to showError.
 */
package com.zendarel.redpacket.presenter;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.redpacket2.RedPacketApi;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.redpacket.RedPacketCache;
import com.belrebex.qoffice.biz.redpacket.model.AliInfoVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketDetailVO;

public class RedPacketDetailPresenter extends RequestPresenter<RedPacketDetailView> {

    /**
     * Shared by all four requests; it is looked up once, when the presenter is constructed.
     */
    private RedPacketApi repository = RepoProvider.getInstance().getCloudRepo();

    public void loadDetail(long id){
        subscribe4(repository.getRedPacketDetail(id), new ResultCallback<RedPacketDetailVO>() {
            @Override
            public void processData(RedPacketDetailVO vo) {
                getView().showDetail(vo);
            }

            @Override
            public void processError(Throwable e) {
                ErrorHandler.handle(e,(code,msg) -> getView().showError(msg));
            }
        });
    }

    /**
     * Shows the cached account from RedPacketCache at once and then fetches a fresh one, so
     * showAliInfo can run twice per call: first with the cache, then with the server value.
     */
    public void loadAliInfo(){
        getView().showAliInfo(RedPacketCache.getAliInfo());

        subscribe4(repository.getUserBindAccount(), new ResultCallback<AliInfoVO>() {
            @Override
            public void processData(AliInfoVO vo) {
                getView().showAliInfo(vo);
            }
            @Override
            public void processError(Throwable e) {
                ErrorHandler.handle(e,(code,msg) -> getView().showError(msg));
            }
        });
    }

    public void loadSignature(){
        subscribe4(repository.bindAccountSignature(), new ResultCallback<String>() {
            @Override
            public void processData(String vo) {
                getView().showSignature(vo);
            }

            @Override
            public void processError(Throwable e) {
                ErrorHandler.handle(e,(code,msg) -> getView().showError(msg));
            }
        });
    }

    /**
     * code is passed unchanged as the repository's bindAccount argument; the result goes to
     * showBindResult, not showAliInfo.
     */
    public void bindAccount(String code){
        subscribe4(repository.bindAccount(code), new ResultCallback<AliInfoVO>() {
            @Override
            public void processData(AliInfoVO vo) {
                getView().showBindResult(vo);
            }
            @Override
            public void processError(Throwable e) {
                ErrorHandler.handle(e,(code,msg) -> getView().showError(msg));
            }
        });
    }
}
