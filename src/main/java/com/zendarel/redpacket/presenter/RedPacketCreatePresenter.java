/*
 * Sends a red packet creation request through the cloud repository and routes the outcome to a
 * RedPacketCreateView: the created result goes to showCreateResult, and a failure goes to
 * ErrorHandler, whose callback forwards only the message to showError.
 */
package com.zendarel.redpacket.presenter;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.redpacket2.RedPacketApi;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.protocol.redpacketstruct.RedPacketCreation;
import com.belrebex.qoffice.biz.redpacket.model.CreateResultVO;

public class RedPacketCreatePresenter extends RequestPresenter<RedPacketCreateView> {

    private RedPacketApi repository = RepoProvider.getInstance().getCloudRepo();

    /**
     * accountType is handed to the repository as its redPacketType argument, so the type chosen
     * here is the type the server creates.
     */
    public void createRedPacket(RedPacketCreation creation, int accountType){
        subscribe4(repository.createRedPacket(creation,accountType), new ResultCallback<CreateResultVO>() {
            @Override
            public void processData(CreateResultVO vo) {
                getView().showCreateResult(vo);
            }

            @Override
            public void processError(Throwable e) {
                ErrorHandler.handle(e,(code,msg) -> getView().showError(msg));
            }
        });
    }
}
