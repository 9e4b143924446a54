/*
 * Bridges open-account features to the protocol clients, the local open-account DAO, the
 * conversation store and the event bus. Network operations use asynchronous clients whose
 * callbacks are moved to the main thread through ThreadUtils before listeners are called, while
 * local reads and searches run through Task2.runAsync and post their results back to the main
 * thread. Subscription and account-detail changes are announced with EventChangeOpenAccount.
 * Conversation flag changes are saved locally and announced with EventConversationChange, and the
 * outcome of the matching server call is only logged or ignored.
 */
package com.zendarel.openaccount;

import android.text.TextUtils;

import com.zendarel.chat.ErrorCodeResolver;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.task.Task2;
import com.belrebex.component.AppContext;
import com.zendarel.account.AccountManager2;
import com.zendarel.openaccountapi.OpenAccountService;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.component.aace.packer.PackerUtils;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.component.AppComponent;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.core.eventbus.EventChangeOpenAccount;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.protocol.msgcenter.SendMsgCallback;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.offlinemsg.OfflineMsgClient;
import com.belrebex.protocol.offlinemsg.SetSingleTopCallback;
import com.belrebex.protocol.openaccount.DelAccountCallback;
import com.belrebex.protocol.openaccount.DeltaPullServiceAccountsCallback;
import com.belrebex.protocol.openaccount.IcOpenAccountClient;
import com.belrebex.protocol.openaccount.MuteCallback;
import com.belrebex.protocol.openaccount.OpenAccount;
import com.belrebex.protocol.openaccount.OpenAccountsQueryResult;
import com.belrebex.protocol.openaccount.QueryAccountCallback;
import com.belrebex.protocol.openaccount.SubscribeAccountCallback;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.data.impl.ConversationRepository;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.openaccount.model.AccountMenu;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OpenAccountRepositoryImpl implements OpenAccountService {
    @Override
    public void pullAccountsFromServer(ArrayList<String> openIds, final ResultCallback<List<OpenAccountVo>> callback) {
        IcOpenAccountClient.get().async_deltaPullServiceAccounts(openIds, 0, new DeltaPullServiceAccountsCallback() {
            @Override
            protected void process(int code, OpenAccountsQueryResult openAccountsQueryResult) {
                // A non-zero code or a null result returns without calling the callback, so
                // callers hear nothing on failure.
                if (code != 0 || openAccountsQueryResult == null) {
                    return;
                }
                final List<OpenAccountVo> vos = new ArrayList<>();
                // A null account list still reaches the callback as an empty list; an account
                // without pinyin gets one computed from its name, and the DAO is written only when
                // at least one account was built.
                if (openAccountsQueryResult.getOpenAccountList() != null) {
                    for (OpenAccount account : openAccountsQueryResult.getOpenAccountList()) {
                        OpenAccountVo vo = new OpenAccountVo();
                        vo.setFromNet(account);
                        if (TextUtils.isEmpty(vo.pinyin)) {
                            vo.pinyin = PinyinMatcher.toPinyin(vo.name);
                        }
                        vos.add(vo);
                    }

                    if (vos.size() > 0) {
                        AppContext.getInstance().getOpenAccountDao().saveAccounts(vos);
                    }
                }

                // Saving happens on whichever thread runs process; only the callback is moved to
                // the main thread.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDataReceived(vos);
                        }
                    }
                });
            }
        });
    }

    public void loadLocalAccounts(final ResultCallback<List<OpenAccountVo>> callback) {
        // The DAO read runs as Task2 background work, and the list goes to the callback on the
        // main thread; a null callback skips the post.
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                final List<OpenAccountVo> vos = AppContext.getInstance().getOpenAccountDao().loadAccounts();
                if (callback != null) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(vos);
                        }
                    });
                }
            }
        });
    }

    public void subscribeAccount(OpenAccountVo vo, final ResultCallback<Void> callback) {
        SingleChatClient client = SingleChatClient.get();
        final OpenAccountVo vo1 = vo;
        // Subscribes ApiConfig.ownerId to vo.openId; a false checkCommonResult ends the flow here
        // and leaves any reporting to that helper.
        client.async_subscribeAccount(ApiConfig.ownerId, vo.openId, new SubscribeAccountCallback() {
            @Override
            protected void process(int code) {
                if (!ErrorCodeResolver.checkCommonResult(code, callback)) {
                    return;
                }

                // The passed-in vo is saved unchanged, then TYPE_ADD is posted, then the callback
                // gets null, all on the main thread.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AppContext.getInstance().getOpenAccountDao().saveAccount(vo1);
                        EventBus.getDefault().post(new EventChangeOpenAccount(EventChangeOpenAccount.TYPE_ADD, vo1));
                        if (callback != null) {
                            callback.onDataReceived(null);
                        }
                    }
                });
            }
        });
    }

    public void deleteAccount(String openId, final ResultCallback<Void> callback) {
        IcOpenAccountClient.get().async_delAccount(ApiConfig.ownerId, openId, new DelAccountCallback() {
            @Override
            protected void process(int code) {
                if (!ErrorCodeResolver.checkCommonResult(code, callback)) {
                    return;
                }

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Because of the finally block, the TYPE_DELETE event, which carries a vo
                        // with only openId set, and the callback fire even when removing the
                        // account or its local group throws.
                        try {
                            AppContext.getInstance().getOpenAccountDao().removeAccount(openId);
                            RepoProvider.getInstance().getImRepo().deleteGroupLocal(openId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            OpenAccountVo vo = new OpenAccountVo();
                            vo.openId = openId;
                            EventBus.getDefault().post(new EventChangeOpenAccount(EventChangeOpenAccount
                                    .TYPE_DELETE, vo));
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void refreshAccount(final OpenAccountVo vo, final ResultCallback<OpenAccountVo> callback) {
        IcOpenAccountClient client = IcOpenAccountClient.get();
        // The stored vo.updateTime goes with the query; the vo is updated in place only when an
        // account comes back and vo.openId is non-empty, and the callback always receives that
        // same vo, changed or not.
        client.async_queryAccount(vo.openId, vo.updateTime, new QueryAccountCallback() {
            @Override
            protected void process(int code, OpenAccount account) {
                if (!ErrorCodeResolver.checkCommonResult(code, callback)) {
                    return;
                }

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (account != null && !TextUtils.isEmpty(vo.openId)) {
                            vo.setFromNet(account);
                            AppContext.getInstance().getOpenAccountDao().saveAccount(vo);
                            EventBus.getDefault().post(new EventChangeOpenAccount(EventChangeOpenAccount
                                    .TYPE_UPDATE, vo));
                        }

                        if (callback != null) {
                            callback.onDataReceived(vo);
                        }
                    }
                });
            }
        });
    }

    @Override
    public OpenAccountVo getLocalAccount(String openId) {
        // Synchronous DAO read on the caller's thread, with no server call.
        return AppContext.getInstance().getOpenAccountDao().getAccount(openId);
    }

    public void fetchAccount(String openId, final ResultCallback<OpenAccountVo> callback) {
        // Unlike refreshAccount, this passes 0 instead of a stored update time and saves nothing;
        // a null account yields a blank OpenAccountVo rather than null.
        IcOpenAccountClient.get().async_queryAccount(openId, 0, new QueryAccountCallback() {
            @Override
            protected void process(int result, final OpenAccount account) {
                if (!ErrorCodeResolver.checkCommonResult(result, callback)) {
                    return;
                }

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        OpenAccountVo vo = new OpenAccountVo();
                        if (account != null) {
                            vo.setFromNet(account);
                        }

                        if (callback != null) {
                            callback.onDataReceived(vo);
                        }
                    }
                });
            }
        });
    }

    /**
     * Local state changes first: the vo and its DB row, then, if a conversation exists, its
     * notification flag, save and EventConversationChange. The server is sent 1 for mute and 0
     * otherwise, and its result code is not examined.
     */
    public void setAccountMute(OpenAccountVo vo, boolean isMute) {
        vo.isMute = isMute;
        AppContext.getInstance().getOpenAccountDao().saveAccount(vo);
        ChatConversation cv = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation(vo
                .openId);
        if (cv != null) {
            cv.setNotification(isMute);
            AppContext.getInstance().getConversationManager().saveConversation(cv);
            EventBus.getDefault().post(new EventConversationChange(cv.getChatId()));
        }
        IcOpenAccountClient.get().async_mute(vo.openId, isMute ? 1 : 0, new MuteCallback() {
            @Override
            protected void process(int code) {

            }
        });
    }

    /**
     * With no conversation and top false, this only sends setSingleTop with the account's openId
     * and name and creates nothing locally; with top true it first builds a conversation from vo.
     * In every other path the server call goes out before the local top flag, server-time stamp,
     * save and putConversation with its change event.
     */
    public void applyMuteToConversation(final OpenAccountVo vo, final boolean top) {
        ChatConversation cv = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation(vo.openId);
        if (cv == null) {
            if (!top) {
                setSingleTop(vo.openId, vo.name, top);
                return;
            }
            cv = new ChatConversation();
            cv.loadFromOpenAccount(vo);
        }

        setSingleTop(cv.getChatId(), cv.getDraft(), top);
        cv.setTop(top);

        cv.setLastModifyTime(AccountManager2.getInstance().getServerTime());
        AppContext.getInstance().getConversationManager().saveConversation(cv);
        ((ConversationRepository) RepoProvider.getInstance().getImRepo()).putConversation(cv, new
                EventConversationChange(cv.getChatId()));
    }

    @Override
    public void setConversationMute(String openId, boolean top) {
        // Behaves like applyMuteToConversation for an existing conversation, but a missing
        // conversation is ignored and no server call is made.
        ChatConversation cv = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation(openId);
        if (cv == null) {
            return;
        }

        setSingleTop(openId, cv.getDraft(), top);
        cv.setTop(top);

        cv.setLastModifyTime(AccountManager2.getInstance().getServerTime());
        AppContext.getInstance().getConversationManager().saveConversation(cv);
        ((ConversationRepository) RepoProvider.getInstance().getImRepo()).putConversation(cv, new
                EventConversationChange(cv.getChatId()));
    }

    private void setSingleTop(String chatId, String otherId, boolean top) {
        // Fire-and-forget: success is only logged and any other code is dropped.
        OfflineMsgClient.get().async_setSingleTop(chatId, otherId, top, new SetSingleTopCallback() {
            @Override
            protected void process(int code) {
                if (code == 0) {
                    DebugLog.info("tag", "set singleTop success");
                }
            }
        });
    }

    @Override
    public void sendMenuMessage(String openId, AccountMenu menu, final ResultCallback<Void>
            callback) {
        // The message carries MessageVo.getSeqId(), the sender's user name and, when present, the
        // menu's action content encoded in the platform default charset; it is packed with
        // PackerUtils before sending.
        ImMessage im = new ImMessage();
        String myId = AccountManager2.getInstance().getUserName();

        im.setSeqId(MessageVo.getSeqId());
        if (menu.getActionContent() != null) {
            im.setMessage(menu.getActionContent().getBytes());
        }
        im.setType(20);
        im.setUserName(myId);

        SingleChatClient client = SingleChatClient.get();
        client.async_sendMsg(openId, 1, PackerUtils.pack(im), false, false, "", new
                SendMsgCallback() {
                    @Override
                    protected void process(final int code, long seqId, long timestamp, boolean needSendSms) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onDataReceived(null);
                                }
                            }
                        });
                    }
                });
    }

    public void searchAccounts(final String keyword, final ResultCallback<List<SearchResult>> callback) {
        // The callback must be non-null, because it is called on the main handler without the null
        // check the other methods use.
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                final List<SearchResult> list = searchLocalAccounts(keyword);
                AppComponent.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(list);
                    }
                });
            }
        });
    }

    public List<SearchResult> searchLocalAccounts(String keyword) {
        List<SearchResult> list = new ArrayList<>();
        // Any exception is swallowed and the results built so far are returned, so the list is
        // never null but may be partial or empty.
        try {
            List<OpenAccountVo> accounts = AppContext.getInstance().getOpenAccountDao().searchAccounts
                    (keyword);
            if (!CollectionUtils.isEmpty(accounts)) {
                for (OpenAccountVo vo : accounts) {
                    SearchResult result = new SearchResult();
                    result.resultType = 27;
                    // Each hit gets a fresh pinyin-unit list parsed from its name, replacing any
                    // earlier units on that vo.
                    vo.setPinyinUnits(new ArrayList<>());
                    PinyinMatcher.parse(vo.name, vo.getPinyinUnits());
                    result.openAccount = vo;
                    list.add(result);
                }
            }
        } catch (Exception e) {
        }
        return list;
    }
}
