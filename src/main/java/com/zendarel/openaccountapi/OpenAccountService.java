package com.zendarel.openaccountapi;

import com.belrebex.qoffice.biz.openaccount.model.AccountMenu;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.base.core.utils.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The open (service) accounts as the chat and the screens reach them (RepoProvider.getMailRepo):
 * fetch accounts from the server, the followed ones kept here, conversation settings and menu
 * messages. OpenAccountRepositoryImpl is the implementation.
 */
public interface OpenAccountService {

    void pullAccountsFromServer(ArrayList<String> openIds, ResultCallback<List<OpenAccountVo>> callback);

    void refreshAccount(OpenAccountVo vo, ResultCallback<OpenAccountVo> callback);

    OpenAccountVo getLocalAccount(String openId);

    void setConversationMute(String openId, boolean top);

    void sendMenuMessage(String openId, AccountMenu menu, ResultCallback<Void> callback);
}
