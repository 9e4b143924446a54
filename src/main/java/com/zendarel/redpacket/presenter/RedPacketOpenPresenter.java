/*
 * Backs the screen that opens red packets and lists their records, and repeats the detail
 * presenter's account linking steps. Most requests go through subscribe4, but loadRecords uses
 * subscribe3 with a loading flag chosen by the caller. Results go to the matching
 * RedPacketOpenView method. Errors go to ErrorHandler, which reports only the message to
 * showError.
 */
package com.zendarel.redpacket.presenter;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.redpacket2.RedPacketApi;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.redpacket.RedPacketCache;
import com.belrebex.qoffice.biz.redpacket.model.AliInfoVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketDetailVO;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketRecordsDetailVO;

public class RedPacketOpenPresenter extends RequestPresenter<RedPacketOpenView> {

    private RedPacketApi repository = RepoProvider.getInstance().getCloudRepo();

    /**
     * Opening here only fetches the packet detail; redPacketType and position are never sent to
     * the server and are passed unchanged to showOpenResult with the result.
     */
    public void openRedPacket(long redPacketId, int redPacketType, int position) {
        subscribe4(repository.getRedPacketDetail(redPacketId),new ResultCallback<RedPacketDetailVO>(){
            @Override
            public void processData(RedPacketDetailVO vo) {
                // The returned detail gets the requested redPacketId as its id; a null vo skips
                // this step and is still passed to the view.
                if (vo != null){
                    vo.setId(redPacketId);
                }
                getView().showOpenResult(vo, redPacketType, position);
            }

            @Override
            public void processError(Throwable e) {
                ErrorHandler.handle(e, (code, msg) -> getView().showError(msg));
            }
        });
    }

    /**
     * lastId is sent as the API's offset and pageSize as its limit. isRefresh is true only when
     * lastId is 0: lastId 0 gives showRecords(type, vo, true), while lastId 57 gives false.
     */
    public void loadRecords(int type,long lastId,int pageSize,boolean showLoading){
        subscribe3(repository.getRecordsList(type, lastId, pageSize), new ResultCallback<RedPacketRecordsDetailVO>() {
            @Override
            public void processData(RedPacketRecordsDetailVO vo) {
                getView().showRecords(type,vo,lastId == 0);
            }

            @Override
            public void processError(Throwable e) {
                ErrorHandler.handle(e, (code, msg) -> getView().showError(msg));
            }
        },showLoading);
    }

    /**
     * Shows RedPacketCache's value first and the fetched one after it, so showAliInfo runs up to
     * twice.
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
