/*
 * Keeps one chat's state (id, type, unread count, flags, last message) together with an in-memory
 * cache of its messages, keyed by message id, and drives loading, sending, deleting and
 * read-acking for that chat. Loads fill the cache from the local single- or group-message store
 * and from the chat servers, replacing encrypted messages with their decrypted form. Sends create
 * a local placeholder whose id is the server time, cache and persist it, upload any media, then
 * push it and re-key it under the server id. postMessageEvent is the single point that rebuilds
 * the sorted messageList from the cache on the UI thread and posts it on EventBus. The cache is
 * written from background tasks, network callbacks and the UI thread. toConversation and
 * loadFromConversation map the state to and from the stored Conversation row.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.zendarel.account.AccountManager2;
import com.zendarel.cache2.ChatMessageView;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorCodeResolver;
import com.zendarel.payload.PayloadTransformer;
import com.zendarel.dp.DbManager;
import com.zendarel.functions.MapFunction;
import com.zendarel.groupspace.FileCopierImpl;
import com.zendarel.groupspace.GroupSpaceFileRepository2;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.repo.RepoProvider;
import com.zendarel.task.Task2;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.JsonUtils;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.R;
import com.belrebex.base.component.aace.packer.PackerUtils;
import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.base.core.db.generator.Conversation;
import com.belrebex.base.core.db.generator.Single;
import com.belrebex.base.core.db.generator.User;
import com.belrebex.base.core.model.DiskVo;
import com.belrebex.base.core.utils.AccountUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.AppComponent;
import com.belrebex.component.AppContext;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventReceiveMessage;
import com.belrebex.protocol.groupchat.GetMsgByTypeCallback;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupstruct.AckGroupMsg;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.msgcenter.AckReadMsgCallback;
import com.belrebex.protocol.msgcenter.SendMsgCallback;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.AckMessage;
import com.belrebex.protocol.msgstruct.AckSingleMsg;
import com.belrebex.protocol.msgstruct.EncMessage;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.protocol.msgstruct.RevokeMessage;
import com.belrebex.protocol.offlinemsg.DelGroupMsgCallback;
import com.belrebex.protocol.offlinemsg.DelSingleMsgCallback;
import com.belrebex.protocol.offlinemsg.GetSingleMsgByTypeCallback;
import com.belrebex.protocol.offlinemsg.OfflineMsgClient;
import com.belrebex.protocol.onlinesrv.OnlineSrvClient;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.contacts.model.OrgKeyVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.file.model.GroupSpaceFileVo;
import com.belrebex.qoffice.biz.im.model.AddGroupMessageVo;
import com.belrebex.qoffice.biz.im.model.AppMessageVo;
import com.belrebex.qoffice.biz.im.model.ApproveMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.BirthCardMessageVo;
import com.belrebex.qoffice.biz.im.model.CardMessageVo;
import com.belrebex.qoffice.biz.im.model.CardVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileMessageVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileVo;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.EncMessageVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.LogMessageVo;
import com.belrebex.qoffice.biz.im.model.MailMessageVo;
import com.belrebex.qoffice.biz.im.model.MailVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MultiImageTxtMessage;
import com.belrebex.qoffice.biz.im.model.MultiMessageVo;
import com.belrebex.qoffice.biz.im.model.NewSystemMessageVo;
import com.belrebex.qoffice.biz.im.model.PersonalCardMessageVo;
import com.belrebex.qoffice.biz.im.model.PersonalCardVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.RedpacketMessageVo;
import com.belrebex.qoffice.biz.im.model.ReplyVo;
import com.belrebex.qoffice.biz.im.model.RevokeMessageVo;
import com.belrebex.qoffice.biz.im.model.ScheduleMessageVo;
import com.belrebex.qoffice.biz.im.model.SmileMessageVo;
import com.belrebex.qoffice.biz.im.model.SmileVo;
import com.belrebex.qoffice.biz.im.model.StepMessageVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;
import com.belrebex.qoffice.biz.im.model.TextVo;
import com.belrebex.qoffice.biz.im.model.TrailMessageVo;
import com.belrebex.qoffice.biz.im.model.VedioMessageVo;
import com.belrebex.qoffice.biz.im.model.VedioVo;
import com.belrebex.qoffice.biz.im.model.VoteMessageVo;
import com.belrebex.qoffice.biz.im.vo.AtVo;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.biz.selector.support.MultiItem;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableTransformer;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * One conversation as the chat screen and the conversation list see it. Equality uses cid alone,
 * and ordering in the list comes from compareConversation.
 */
public class ChatConversation implements ChatMessageView, Comparable {

    /**
     * Holds both placeholders and delivered messages. Placeholders from fillMessage are keyed by
     * their generated seq id until sendToServer or replaceMessageById moves them to the
     * server-assigned id. It is a ConcurrentHashMap because background tasks, network callbacks
     * and the UI thread all write to it.
     */
    private Map<Long, MessageVo> messageCache = new ConcurrentHashMap<>();//消息缓存
    /**
     * A sorted snapshot of the cache, rebuilt only by postMessageEvent and handed to listeners as
     * event.list. It is also read by addIncomingMessage for de-duplication, by removeMessage and
     * removeMessageIds to choose a new last message, and by fetchGroupByDesc to find a server id.
     */
    private List<MessageVo> messageList = new ArrayList<>();

    //conversation
    private String cid;
    private String name;
    private MessageVo lastMessage;
    /**
     * Sets the size of the first page in loadMessagesInto and gates the server pull in
     * deleteMessages. deleteMessages resets it to zero and setMode overwrites it.
     */
    private int unreadCount;
    /**
     * Copied from the accepted last message's sendTime in setLastMessage. compareConversation uses
     * it as the main recency key, with zero meaning unknown.
     */
    private long lastModifyTime;
    private boolean notification;
    /**
     * Besides 1 and 2, loadFromOpenAccount sets 3. pushMessage, removeMessage and the deletion
     * paths route type 3 through the single-chat clients and stores.
     */
    private int conversationType;//1 单聊 2 群聊
    private List<GroupUser> groupUsers;
    /**
     * Bit flags combined with OR by addMessageType: handleAtMention adds 4 for a reply to the
     * current user and 1 for a bida message from someone else. deleteMessages clears all flags
     * back to 0.
     */
    private int messageType;
    /**
     * The highest messageId ever passed to setLastMessage, raised even when that message is not
     * kept as the last message. It is stored with the conversation.
     */
    public long lastMid;
    /**
     * Only copied between the stored Conversation row and this object here.
     */
    public long lastPullMid;

    private boolean top;//置顶
    private boolean atMe; //@我的

    private String chatBackground;

    private String draft;

    /**
     * Passed to the group-chat server calls in loadMessagesPage and fetchGroupByDesc. For
     * open-account conversations loadFromOpenAccount stores the logo URL in it.
     */
    private String groupToken;
    private boolean openState;
    /**
     * Together with groupType 1 or 3, this makes isSending true, which pins the conversation in
     * compareConversation.
     */
    private boolean secure;
    private int groupType;

    /**
     * Copies the stored notification flag from the Single record when the chat is type 1 or a
     * Single record exists for cid. In every other case notification stays false.
     */
    public ChatConversation(String cid, int conversationType) {
        this.cid = cid;
        this.conversationType = conversationType;
        //设置isNotification
        if (RepoProvider.getInstance().getImRepo().hasSingle(cid) || conversationType == 1) {//是否有单聊信息
            // The lookup may return null for a single chat with no Single row, which leaves
            // notification at its default.
            Single single = RepoProvider.getInstance().getImRepo().loadGroupEntity(cid);
            if (single != null) {
                setNotification(single.getIsNotification());
            }
        }
    }

    public ChatConversation() {
        super();
    }

    /**
     * conversationType stays 0 here. Branches that test for 2 then take the single-chat path,
     * while pushMessage sends nothing because it only handles 1, 2 and 3.
     */
    public ChatConversation(String cid, String name) {
        super();
        this.cid = cid;
        this.name = name;
    }

    /**
     * Runs loadMessagesInto on the io scheduler and delivers on the main thread. The Observable
     * emits one list (possibly empty) and then completes.
     */
    @Override
    public Observable loadMessages(final long mid) {
        return Observable.create(emitter -> ChatConversation.this.loadMessagesInto(mid, emitter))
                .compose(RxSchedulers.ioToMainTransformer());
    }

    /**
     * Synchronized on this instance so that the cleanup block posted by removeMessageIds cannot
     * run in the middle of a page load. The first page holds all unread messages, with at least 20
     * more when there are fewer than 20 unread. For example, 5 unread loads 25 messages and 30
     * unread loads 30.
     */
    private synchronized void loadMessagesInto(long mid, ObservableEmitter emitter) throws Exception {
        List<MessageVo> list = new ArrayList<>();
        int pageCount;
        if (unreadCount >= 20) {
            pageCount = unreadCount;
        } else {
            pageCount = unreadCount + 20;
        }
        // After the clear, the cache holds exactly this page. A placeholder still waiting for a
        // send result reappears only if the store returns it.
        messageCache.clear();
        if (conversationType == 2) {
            // A positive mid opens the chat at that message: queryMessagesFrom loads from it
            // onward and ignores pageCount. Zero loads the newest pageCount messages.
            if (mid > 0) {
                List<MessageVo> data = AppContext.getInstance().getGroupMessageManager()
                        .queryMessagesFrom(cid, mid);
                if (data != null) {
                    list.addAll(data);
                }
            } else {
                List<MessageVo> data = AppContext.getInstance().getGroupMessageManager()
                        .queryLatestMessages(cid, pageCount);
                if (data != null) {
                    list.addAll(data);
                }
            }
        } else {
            if (mid > 0) {
                List<MessageVo> data = AppContext.getInstance().getSingleMessageManager()
                        .queryMessagesFrom(cid, mid);
                if (data != null) {
                    list.addAll(data);
                }
            } else {
                List<MessageVo> data = AppContext.getInstance().getSingleMessageManager()
                        .queryLatestMessages(cid, pageCount);
                if (data != null) {
                    list.addAll(data);
                }
            }
        }
        // With an empty result nothing is decrypted or sorted, but the empty list is still
        // emitted.
        if (list.size() > 0) {
            int size = list.size();
            List<MessageVo> decryptMessageVos = null;
            for (int i = 0; i < size; i++) {
                MessageVo message = list.get(i);
                // A placeholder still in status 1 (set by fillMessage) that is more than 15000 ms
                // old by server time is shown as failed (2). For example, a message sent at 100000
                // and checked at 116000 is 16000 ms old, so it becomes 2. The change is made only
                // in memory here. A sendTime of 0 is never changed.
                if (message.status == 1 && message.sendTime > 0 && (AccountManager2.getInstance().getServerTime() - message.sendTime) > 15000L) {
                    message.status = 2;
                }
                // Approval-request messages in a group are shown only to the group's creator.
                if (conversationType == 2 && message.getType() == 9 && message.getStatus() == 68) {
                    //审批申请类消息需要判断
                    try {
                        GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(cid));
                        // If the group lookup or the Long parse throws, the message is kept.
                        if (groupVo != null && !groupVo.createId.equals(AccountManager2.getInstance().getUserId())) { //不需要展示
                            // The element is removed while walking by index, so i steps back and
                            // size shrinks. This makes the next pass read the element that shifted
                            // into slot i.
                            list.remove(i--);
                            size--;
                            continue;
                        }
                    } catch (Throwable e) {
                    }
                }
                // A decrypted copy replaces the encrypted message in the list and in the cache
                // under the encrypted message's id. It is also collected so the store keeps the
                // readable version.
                MessageVo decryptMessageVo = decryptMessage(message);
                if (decryptMessageVo != null) {
                    if (decryptMessageVos == null) {
                        decryptMessageVos = new ArrayList<>();
                    }
                    list.set(i, decryptMessageVo);
                    messageCache.put(message.messageId, decryptMessageVo);
                    decryptMessageVos.add(decryptMessageVo);
                } else {
                    messageCache.put(message.messageId, message);
                }
            }

            // Writes the decrypted copies back so later loads from the store do not have to
            // decrypt them again.
            if (decryptMessageVos != null) {
                persistMessages(decryptMessageVos);
            }

            // Ordered by MessageVo's own Comparable.
            Collections.sort(list);

        }
        // No error path: a failing store query that returns null yields an empty list instead.
        emitter.onNext(list);
        emitter.onComplete();
    }

    /**
     * Runs once the shown page is known. It pulls the newest 20 server messages if needed, merges
     * them into the cache, fills any gap from the store, updates the last message, and then marks
     * the whole conversation read locally and saves it. messages is the page as shown, oldest
     * first (index 0 is the oldest). mid is the message the chat was opened at.
     */
    @Override
    public void deleteMessages(List<MessageVo> messages, long mid) {
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                MessageVo lastMessageVo = null;
                List<MessageVo> pullMessages = new ArrayList<>();
                // The pull happens only when online, when opened at the newest end (mid 0), and
                // when the page is empty or there were fewer than 20 unread. For example, 25
                // unread with 25 shown messages and mid 0 skips the pull, because loadMessagesInto
                // already loaded every unread message.
                if (NetworkUtils.isNetworkConnected(AppContext.getContext()) && (messages.size() == 0 || unreadCount < 20) && mid == 0) {
                    // Types other than 1 and 2 never pull, so pullMessages stays empty for them.
                    switch (conversationType) {
                        case 1:
                            fetchOfflineSingle(pullMessages, 0);
                            break;
                        case 2:
                            fetchGroupByDesc(pullMessages, 0);
                            break;
                    }
                }

                // An empty pull (offline, a server error or no records) skips the merge and goes
                // straight to the read-state reset.
                if (pullMessages.size() > 0) {
                    // epoch ends as the oldest sendTime among the pulled messages. For pulled
                    // times 900, 700 and 800 it ends at 700.
                    long epoch = pullMessages.get(0).sendTime;
                    for (MessageVo chatMessageObj : pullMessages) {
                        if (chatMessageObj.sendTime < epoch) {
                            epoch = chatMessageObj.sendTime;
                        }
                        // A message already in the cache keeps its cached copy. Only ids not seen
                        // yet are added, decrypted where possible.
                        if (!messageCache.containsKey(chatMessageObj.getMessageId())) {
                            MessageVo decryptMessageVo = decryptMessage(chatMessageObj);
                            if (decryptMessageVo != null) {
                                messageCache.put(decryptMessageVo.messageId, decryptMessageVo);
                            } else {
                                messageCache.put(chatMessageObj.messageId, chatMessageObj);
                            }
                        }
                    }

                    // When the server window starts after the shown page's newest message (the page
                    // is stale), its sent messages (status 0) older than the window are dropped from
                    // the cache. Sending and failed ones stay, so pending local messages are not lost.
                    // A window reaching into the page (of 20 records, acks among them) keeps the page.
                    if (messages.size() > 0 && epoch > messages.get(messages.size() - 1).sendTime) {
                        // The comment above explains the condition. Here, each shown message older
                        // than epoch with status 0 is dropped from the cache.
                        for (MessageVo message : messages) {
                            if (message.sendTime < epoch) {
                                if (message.status == 0) {
                                    messageCache.remove(message.messageId);
                                }
                            }
                        }
                    }

                    // The pulled window starts before the oldest shown message, so the store is
                    // asked for everything between epoch and that message's sendTime. Only ids
                    // missing from the cache are added, which closes the gap between the pulled
                    // page and the shown one.
                    if (messages.size() > 0 && epoch < messages.get(0).sendTime) {
                        List<MessageVo> data;
                        if (conversationType == 2) {
                            data = AppContext.getInstance().getGroupMessageManager().queryMessagesBetween(cid, epoch, messages.get(0).sendTime);
                        } else {
                            data = AppContext.getInstance().getSingleMessageManager().queryMessagesBetween(cid, epoch, messages.get(0).sendTime);
                        }

                        if (data != null && data.size() > 0) {
                            for (MessageVo chatMessageObj : data) {
                                if (!messageCache.containsKey(chatMessageObj.messageId)) {
                                    messageCache.put(chatMessageObj.messageId, chatMessageObj);
                                }
                            }
                        }
                    }

                    // The first pulled element becomes the candidate last message when its id is
                    // higher than the current one. setLastMessage then also requires a sendTime no
                    // older than the current last message.
                    lastMessageVo = pullMessages.get(0);
                    if (ChatConversation.this.lastMessage == null || ChatConversation.this.lastMessage.messageId < lastMessageVo.messageId) {
                        setLastMessage(lastMessageVo); //修改会话最后一条消息内容
                        ((ConversationRepository) RepoProvider.getInstance().getImRepo()).putConversation(ChatConversation.this, new EventConversationChange(cid));
                    }
                }

                // Opening the chat counts as reading it: the unread count, the @-me mark and all
                // messageType flags are cleared below.
                if (unreadCount > 0) { //会话已读
                    unreadCount = 0;
                }
                // atMe and messageType are reset even when no pull happened.
                atMe = false;
                messageType = 0; //标志全部已读
                // Only a conversation already known to the repository is re-announced and saved,
                // so opening an unknown chat does not create a stored row.
                if (RepoProvider.getInstance().getImRepo().getConversation(cid) != null) {
                    // Customer-service conversations (the kf prefix) announce through the
                    // repository's own change hook rather than EventBus directly.
                    if (cid.startsWith("kf")) {//客服
                        ((ConversationRepository) RepoProvider.getInstance().getImRepo()).postConversationChange(new EventConversationChange(cid));//更新会话
                    } else {
                        EventBus.getDefault().post(new EventConversationChange(cid));
                    }
                    AppContext.getInstance().getConversationManager().saveConversation(ChatConversation.this);
                }
                //对于初始化不主动更新ui
                EventReceiveMessage messageEvent = new EventReceiveMessage();
                // postMessageEvent rebuilds messageList from the merged cache, and the event
                // carries the combined page.
                messageEvent.isInit = true;
                postMessageEvent(messageEvent);
            }
        });
    }

    /**
     * Returns a new message of the inner type, or null when the message is not an EncMessageVo or
     * any step fails: no payload, no key for the org and key id, no content, a failed decrypt, an
     * unknown inner type, or an exception, which is swallowed. Every caller treats null as "keep
     * the original". A message that cannot be decrypted therefore stays encrypted and is tried
     * again on each postMessageEvent.
     */
    public static MessageVo decryptMessage(MessageVo message) {
        if (message instanceof EncMessageVo) {
            EncMessageVo encMessageVo = (EncMessageVo) message;
            try {
                if (encMessageVo.encVo != null) {
                    long orgId = encMessageVo.encVo.getOrgId();
                    // Keys are looked up by the pair of org id and key id. The same pair is what
                    // encryptMessage writes on the sending side.
                    byte[] key = AccountManager2.getInstance().getOrgKey(orgId, (int) encMessageVo.encVo.getKeyId());
                    if (key != null) {
                        byte[] contents = encMessageVo.encVo.getContent();
                        if (contents != null) {
                            // Content arrives as URL-safe Base64 and is decoded before
                            // PayloadTransformer.decrypt is applied with the org key.
                            byte[] datas = PayloadTransformer.decrypt(Base64.decode(contents, Base64.URL_SAFE), key);
                            if (datas != null) {
                                MessageVo decryptMessageVo = MessageVo.getMessageVo(encMessageVo.encVo.getMsgType());
                                if (decryptMessageVo != null) {
                                    // The plaintext becomes the body through setFromMessageVo,
                                    // which also receives the original message and the inner type.
                                    // new String uses the platform charset, which is UTF-8 on
                                    // Android.
                                    decryptMessageVo.setFromMessageVo(message, encMessageVo.encVo.getMsgType(), new String(datas));
                                    byte[] extraDatas = encMessageVo.encVo.getExtraData();
                                    if (extraDatas != null) {
                                        // Extra data is decoded and decrypted with the same key.
                                        // handleExtra is applied only when the result is
                                        // non-empty, so an empty or failed extra leaves the
                                        // decrypted body in place.
                                        byte[] extraData = PayloadTransformer.decrypt(Base64.decode(extraDatas, Base64.URL_SAFE), key);
                                        if (extraData != null && extraData.length > 0) {
                                            decryptMessageVo.handleExtra(new String(extraData));
                                        }
                                    }
                                    return decryptMessageVo;
                                }
                            }

                        }
                    }
                }
            } catch (Throwable e) {
            }
        }

        return null;
    }

    /**
     * Blocking call, used from the background tasks in deleteMessages and resendMessage. The
     * parameter named messageList shadows the field, so results go to the caller's list and the
     * field is never touched. It requests 20 records from epoch, where 0 means the newest.
     */
    private void fetchOfflineSingle(List<MessageVo> messageList, long epoch) {
        if (!NetworkUtils.isNetworkConnected(AppContext.getContext()))
            return;
        ArrayList<OfflineMsgRecord> recordList = new ArrayList<>();
        BooleanHolder hasMoreFlag = new BooleanHolder();

        List<MessageVo> messages = new ArrayList<>();
        int code;
        // The cid "10003" is served by OnlineSrvClient instead of OfflineMsgClient. Its results
        // also skip the store merge further down.
        if (cid.equals("10003")) {
            code = OnlineSrvClient.get().getSingleMsg(epoch, 20, recordList, hasMoreFlag);
        } else {
            code = OfflineMsgClient.get().getSingleMsg(cid, epoch, 20, false, recordList, hasMoreFlag);
        }
        // On a non-zero code or no records the caller's list is left unchanged. hasMoreFlag is
        // filled but not read.
        if (code == 0 && recordList.size() > 0) {

            Map<Long, AckMessage> ackMessagesMap = new HashMap<>();
            Map<String, List<RevokeMessageVo>> revokeMessageMap = new HashMap<>();
            Map<Long, MessageVo> dataMessageMap = new HashMap<>();

            // processOfflineRecord appends displayable messages to messages and collects acks and
            // revokes into the maps. Records that yield a message are also indexed by id, so acks
            // and revokes can find their target.
            for (OfflineMsgRecord record : recordList) {
                MessageVo chatMessageObj = ChatDataManager.processOfflineRecord(cid, record, messages, ackMessagesMap, revokeMessageMap, null);
                if (chatMessageObj != null)
                    dataMessageMap.put(chatMessageObj.getMessageId(), chatMessageObj);
            }

            // Acks are applied only after every record is parsed, so an ack that arrived before
            // its message in the batch still finds it.
            if (ackMessagesMap.size() > 0) {
                ChatDataManager.applyAcks(ackMessagesMap, messages, dataMessageMap);
            }

            // Only revokes filed under this conversation's cid are applied. Entries for other cids
            // in the map are ignored.
            if (revokeMessageMap.size() > 0) {
                List<RevokeMessageVo> revokeMessageVos = revokeMessageMap.get(cid);
                if (revokeMessageVos != null && revokeMessageVos.size() > 0) {
                    ChatDataManager.applyRevokes(this, revokeMessageVos, messages, dataMessageMap);
                }
            }

            if (messages.size() > 0) {
                // For "10003" the parsed messages are returned as they are and never written to
                // the single-message store.
                if (cid.equals("10003")) {
                    messageList.addAll(messages);
                } else {
                    // Only rows returned by mergeMessages are handed back; anything it does not
                    // return is dropped from the result.
                    List<MessageVo> temp = AppContext.getInstance().getSingleMessageManager().mergeMessages(messages, false);
                    if (temp != null && temp.size() > 0) {
                        messageList.addAll(temp);
                    }
                }
            }
        }
    }

    /**
     * Fetches one page of 20 around epoch in the given direction without touching messageCache.
     * The merged rows are delivered to callback on the UI thread. The code goes to
     * ErrorCodeResolver.checkGroupResult together with callback, and the list is built only when
     * that check passes.
     */
    @Override
    public void loadMessagesPage(long epoch, int direction, ResultCallback<List<MessageVo>> callback) {
        if (conversationType == 2) {
            long groupId = Long.valueOf(cid);
            GroupChatClient.get().async_getMsgByType(groupId, epoch, 1, direction, 20, groupToken, new GetMsgByTypeCallback() {
                @Override
                protected void process(int code, ArrayList<GroupMsgInfo> recordList, boolean hasMoreFlag) {
                    // Parse failures of a single group record are swallowed, so one bad record
                    // drops only itself from the page.
                    if (ErrorCodeResolver.checkGroupResult(code, callback)) {
                        List<MessageVo> list = new ArrayList<>();
                        if (recordList != null) {
                            int size = recordList.size();
                            for (int i = 0; i < size; i++) {
                                GroupMsgInfo record = recordList.get(i);
                                try {
                                    ChatDataManager.parseGroupMessage(cid, record, list, null, null);
                                } catch (Throwable e) {

                                }
                            }
                        }
                        if (list.size() > 0) {
                            // mergeMessages(list, true) stores the page. The result replaces list,
                            // so the callback receives only the rows the merge returned.
                            List<MessageVo> temp = AppContext.getInstance().getGroupMessageManager().mergeMessages(list, true);
                            list.clear();
                            if (temp != null && temp.size() > 0) {
                                list.addAll(temp);
                            }
                        }

                        // Network callbacks may arrive on another thread, and the result is moved
                        // to the UI thread before the callback is invoked.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(list);
                            }
                        });
                    }
                }
            });
        } else {
            // The single-chat counterpart of the group request above. It takes no token and has no
            // per-record try/catch.
            OfflineMsgClient.get().async_getSingleMsgByType(cid, epoch, 1, direction, 20, new GetSingleMsgByTypeCallback() {
                @Override
                protected void process(int code, ArrayList<OfflineMsgRecord> recordList, boolean hasMoreFlag) {
                    if (ErrorCodeResolver.checkGroupResult(code, callback)) {
                        List<MessageVo> list = new ArrayList<>();
                        if (recordList != null) {
                            for (OfflineMsgRecord record : recordList) {
                                ChatDataManager.processOfflineRecord(cid, record, list, null, null, null);
                            }
                        }
                        // As in fetchOfflineSingle, "10003" pages are handed back raw without a
                        // store merge.
                        if (list.size() > 0 && !cid.equals("10003")) {
                            List<MessageVo> temp = AppContext.getInstance().getSingleMessageManager().mergeMessages(list, true);
                            list.clear();
                            if (temp != null && temp.size() > 0) {
                                list.addAll(temp);
                            }
                        }

                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(list);
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Blocking group counterpart of fetchOfflineSingle, using the same parameter shadowing:
     * messageList below is the caller's list, and this.messageList is the field. epoch is a
     * message id, with 0 meaning the newest.
     */
    private void fetchGroupByDesc(List<MessageVo> messageList, long epoch) {
        if (!NetworkUtils.isNetworkConnected(AppContext.getContext()))
            return;
        ArrayList<GroupMsgInfo> recordList = new ArrayList<>();
        BooleanHolder hasMoreFlag = new BooleanHolder();
        long startDate = 0;
        // Locally generated ids are server-time milliseconds of about 13 digits. For example, with
        // epoch 1234567890123 the loop picks the first message in the field list whose id has 15
        // or more digits. If none qualifies, startDate stays 0 and the newest page is fetched.
        if (epoch != 0 && String.valueOf(epoch).length() < 15) { //本地生成的短id，改用已加载消息中的服务端id

            List<MessageVo> temp = new ArrayList<>();
            if (this.messageList.size() > 0) {
                // Walks a copy instead of the field list that postMessageEvent clears and refills
                // on the UI thread.
                temp.addAll(this.messageList);
                for (MessageVo message : temp) {
                    // Takes the first match in messageList order, not necessarily the oldest or
                    // the newest server id.
                    if (String.valueOf(message.messageId).length() >= 15) {
                        startDate = message.messageId;
                        break;
                    }
                }
            }
        } else {
            startDate = epoch;
        }

        // Uses the group's type and token. recordList and hasMoreFlag are output holders filled by
        // the call.
        int code = GroupChatClient.get().getMsgByDesc(Long.valueOf(cid), startDate, 20, groupType, groupToken, recordList, hasMoreFlag);
        int size = recordList.size();
        if (code == 0 && size > 0) {

            List<MessageVo> temp = new ArrayList<>();

            List<RevokeMessageVo> revokeMessageVos = new ArrayList<>();
            Map<Long, MessageVo> dataMessageMap = new HashMap<>();
            Map<Long, List<Integer>> fetchMemberMap = new HashMap<>();

            for (int i = 0; i < size; i++) {
                GroupMsgInfo record = recordList.get(i);
                try {
                    MessageVo chatMessageObj = ChatDataManager.parseGroupMessage(cid, record, temp, revokeMessageVos, fetchMemberMap);
                    if (chatMessageObj != null)
                        dataMessageMap.put(chatMessageObj.messageId, chatMessageObj);
                } catch (Throwable e) {

                }
            }

            if (revokeMessageVos.size() > 0) {
                ChatDataManager.applyRevokes(this, revokeMessageVos, temp, dataMessageMap);
            }

            // parseGroupMessage may collect role lists per member key. Each non-empty list is
            // written to the contact repository.
            if (fetchMemberMap.size() > 0) {
                for (Map.Entry<Long, List<Integer>> entry : fetchMemberMap.entrySet()) {
                    if (entry.getValue() != null && entry.getValue().size() > 0)
                        RepoProvider.getInstance().getContactDetailRepo().updateRoles(entry.getKey(), entry.getValue());
                }
            }

            if (temp.size() > 0) {
                // If the merge returns rows, the caller's list is cleared and refilled with them.
                // Otherwise the list keeps whatever it had, which for every caller here is
                // nothing.
                List<MessageVo> ben = AppContext.getInstance().getGroupMessageManager().mergeMessages(temp, false);
                if (ben != null && ben.size() > 0) {
                    messageList.clear();
                    messageList.addAll(ben);
                }
            }
        }
    }


    /**
     * Loads older history before target (the oldest shown message, or null for none). It combines
     * messages from the store older than target's sendTime with a server page fetched from
     * target's id. Everything goes into the cache, and an isAdd event reports how many were added.
     * callback always receives null on the main handler, even offline or when nothing was found.
     */
    @Override
    public void resendMessage(final MessageVo target, final ResultCallback<Void> callback) {
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                long lastMessageSendTime = 0;
                // With a null target both the store cutoff and the server epoch are 0.
                if (target != null) {
                    lastMessageSendTime = target.sendTime;
                }
                List<MessageVo> cacheDataList = new ArrayList<>();
                // Type 1 reads the single store, and every other type reads the group store.
                if (conversationType == 1) {
                    List<MessageVo> data = AppContext.getInstance().getSingleMessageManager().queryMessagesBefore(cid, lastMessageSendTime);
                    if (data != null) {
                        cacheDataList.addAll(data);
                    }
                } else {
                    List<MessageVo> data = AppContext.getInstance().getGroupMessageManager().queryMessagesBefore(cid, lastMessageSendTime);
                    if (data != null) {
                        cacheDataList.addAll(data);
                    }
                }

                List<MessageVo> pullMessages = new ArrayList<>();
                // Offline, pullMessages stays empty and only the stored rows are used.
                if (NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                    long epoch = 0;
                    if (target != null) {
                        epoch = target.messageId;
                    }
                    switch (conversationType) {
                        case 1:
                            fetchOfflineSingle(pullMessages, epoch);
                            break;
                        case 2:
                            fetchGroupByDesc(pullMessages, epoch);
                            break;
                    }
                }

                // Server rows win. A stored row is appended only when its id was not pulled and it
                // is newer than the last pulled row.
                if (pullMessages.size() > 0) {
                    Set<Long> pullIds = new HashSet<>();
                    for (MessageVo chatMessageObj : pullMessages) {
                        pullIds.add(chatMessageObj.messageId);
                    }
                    // For example, if the last pulled message has sendTime 300, a stored message
                    // at 350 whose id was not pulled is added, and one at 250 is left out.
                    long maxEpoch = pullMessages.get(pullMessages.size() - 1).sendTime;

                    // The stored rows counted here include ones the server did not return.
                    for (MessageVo chatMessageObj : cacheDataList) {
                        if ((chatMessageObj.sendTime > maxEpoch) && !pullIds.contains(chatMessageObj.getMessageId())) {
                            pullMessages.add(chatMessageObj);
                        }
                    }
                } else {
                    pullMessages.addAll(cacheDataList);
                }

                // All combined rows are cached, and the highest id among them becomes the last
                // message only when the conversation had none.
                if (pullMessages.size() > 0) {
                    MessageVo lastPositionMessage = pullMessages.get(0);
                    for (MessageVo chatMessageObj : pullMessages) {
                        if (chatMessageObj.messageId > lastPositionMessage.messageId) {
                            lastPositionMessage = chatMessageObj;
                        }
                        messageCache.put(chatMessageObj.messageId, chatMessageObj);
                    }

                    //最后一条为空说明是新会话
                    if (ChatConversation.this.lastMessage == null) {
                        setLastMessage(lastPositionMessage); //修改会话最后一条消息内容
                        ((ConversationRepository) RepoProvider.getInstance().getImRepo()).putConversation(ChatConversation.this, new EventConversationChange(cid));
                    }

                    // addOldCounts is the number of rows combined above, including rows that were
                    // already in the cache.
                    EventReceiveMessage messageEvent = new EventReceiveMessage();
                    messageEvent.isAdd = true;
                    messageEvent.addOldCounts = pullMessages.size();
                    postMessageEvent(messageEvent);
                }

                // The callback fires after the event is queued, whether or not anything was
                // loaded.
                if (callback != null) {
                    AppComponent.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Updates the @-me mark and messageType flags for an incoming message, ignoring messages the
     * current user sent. Text mentioning everyone, or listing the current user's id, sets atMe. A
     * reply to one of the current user's messages adds flag 4. A bida message from someone else
     * adds flag 1. addMessageType skips both flags while this chat is the one currently open.
     */
    public void handleAtMention(MessageVo message) {
        if (message instanceof TextMessageVo) {
            TextMessageVo textMessage = (TextMessageVo) message;
            String id = AccountManager2.getInstance().getUserId();
            if (textMessage.textVo != null && !textMessage.sendId.equals(id)) {
                if (textMessage.textVo.isAtAll()) {
                    setAtMe(true);
                } else {
                    List<String> atList = textMessage.textVo.getAtList();
                    if (atList != null && atList.size() > 0) {
                        for (String atId : atList) {
                            if (atId.equals(id)) {
                                setAtMe(true);
                            }
                        }
                    }
                }

                // The reply check runs even when the message was an at-all, so a message can set
                // both atMe and flag 4.
                if (textMessage.textVo.getReply() != null && textMessage.textVo.getReply().getUid().equals(id)) {
                    addMessageType(4);
                }
            }
        }

        // Runs for every message type, not only text.
        if (message.isBida && !message.sendId.equals(AccountManager2.getInstance().getUserId())) {
            addMessageType(1);
        }
    }


    /**
     * Rebuilds messageList from the cache and posts event with it, always on the UI thread.
     * Approval-request messages are left out of the list for non-creators but stay in the cache.
     * Messages that decrypt now replace their encrypted copies in both the cache and the store.
     * event.list is the field itself, so a listener that keeps it sees the next rebuild's
     * contents.
     */
    public void postMessageEvent(final EventReceiveMessage event) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call rebuilds the list from the cache in full, so removals from the cache
                // take effect here.
                messageList.clear();
                if (messageCache.size() > 0) {
                    List<MessageVo> decryptMessageVos = null;
                    for (MessageVo chatMessageObj : messageCache.values()) {
                        // The same creator-only filter as in loadMessagesInto. A failing lookup
                        // keeps the message.
                        if (conversationType == 2 && chatMessageObj.getType() == 9 && chatMessageObj.getStatus() == 68) {
                            //审批申请类消息需要判断
                            try {
                                GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(cid));
                                if (groupVo != null && !groupVo.createId.equals(AccountManager2.getInstance().getUserId())) { //不需要展示
                                    continue;
                                }
                            } catch (Throwable e) {
                            }
                        }

                        // Encrypted messages whose keys have arrived since they were cached are
                        // decrypted at this point.
                        MessageVo decryptMessageVo = decryptMessage(chatMessageObj);
                        if (decryptMessageVo != null) {
                            if (decryptMessageVos == null) {
                                decryptMessageVos = new ArrayList<>();
                            }
                            decryptMessageVos.add(decryptMessageVo);
                            messageList.add(decryptMessageVo);
                        } else {
                            messageList.add(chatMessageObj);
                        }
                    }

                    // Decrypted copies are put under their own getMessageId and persisted, so the
                    // next rebuild finds them already readable.
                    if (decryptMessageVos != null) {
                        for (MessageVo message : decryptMessageVos) {
                            messageCache.put(message.getMessageId(), message);
                        }

                        persistMessages(decryptMessageVos);
                    }

                    // Sorted by MessageVo's Comparable, which the code below relies on to treat
                    // the last element as the newest.
                    Collections.sort(messageList);
                }

                // Listeners find the conversation by event.cid.
                event.list = messageList;
                event.cid = cid;
                //申请权限会话，最后一条消息修改
                if (messageList.size() > 0 && lastMessage != null && lastMessage.type == 999) {
                    // When the stored last message has type 999 and the newest listed message has
                    // the same id but another type, the listed copy becomes the last message. For
                    // example, a last message with id 42 and type 999 is replaced by the listed
                    // id-42 message of type 1, and the conversation is then saved and
                    // re-announced.
                    MessageVo lastChatMessageVo = messageList.get(messageList.size() - 1);
                    if (lastChatMessageVo.type != 999 && lastChatMessageVo.messageId == lastMessage.messageId) {
                        lastMessage = lastChatMessageVo;
                        AppContext.getInstance().getConversationManager().saveConversation(ChatConversation.this); //修改会话最后一条消息内容
                        EventBus.getDefault().post(new EventConversationChange(cid));
                    }
                }

                // Posted last, after any last-message update, so listeners see the final state.
                EventBus.getDefault().post(event);
            }
        });

    }


    //------------------singleMessage----------------------------//

    @Override
    public void recallMessage(MessageVo recallMessageVO) {
        // An entry is swapped for the given object only when its id is already cached, and only
        // then is a UI rebuild posted. The message is persisted in every case.
        if (messageCache.containsKey(recallMessageVO.getMessageId())) {
            messageCache.remove(recallMessageVO.getMessageId());
            messageCache.put(recallMessageVO.getMessageId(), recallMessageVO);
            postMessageEvent(new EventReceiveMessage());
        }

        persistMessage(recallMessageVO);
    }


    /**
     * Cache only. findMessage also falls back to the store.
     */
    public MessageVo getMessageById(long mid) {
        return messageCache.get(mid);
    }

    //----------------发送消息-----------//

    private void uploadMedia(MessageVo ChatMessage, ResultCallback callback) {
        // Used only by ImageSendQueue and reports to that queue. Any message that is not an
        // ImageMessageVo is cast to VedioMessageVo, so only images and videos may reach it.
        final MessageVo message = ChatMessage;
        // Images upload the original file when isOrigin is set, and the scaled path otherwise. The
        // returned URL becomes both content and the picture URL, and the message is persisted
        // before the queue is told.
        if (message instanceof ImageMessageVo) {
            final PictureVo picture = ((ImageMessageVo) message).picture;

            String path = picture.getPath();
            boolean isOriginal = false;
            if (picture.isOrigin()) {
                path = picture.getOriginPath();
                isOriginal = true;
            }

            RepoProvider.getInstance().getFileCacheRepo().uploadFileAsync(path, isOriginal, new ResultCallback<String>() {
                @Override
                public void onDataReceived(String content) {
                    message.content = content;
                    picture.setUrl(content);
                    persistMessage(message);
                    callback.onDataReceived(null);
                }

                @Override
                public void onException(int code, String msg) {
                    callback.onException(code, msg);
                }

                @Override
                public void onProgress(Object data, int percent) {

                }
            });
        } else {
            // Videos upload the thumbnail and then the video file. The video URL becomes content.
            // A failure at either step goes to the queue's onException.
            final VedioVo vedioVo = ((VedioMessageVo) message).vedioVo;
            uploadFile(vedioVo.getPicturePath(), new ResultCallback<String>() {
                @Override
                public void onDataReceived(String content) {
                    vedioVo.setPictureUrl(content);
                    // The second upload starts only after the thumbnail URL is stored, so a
                    // persisted video message never has a video URL without a picture URL.
                    uploadFile(vedioVo.getVedioPath(), new ResultCallback<String>() {
                        @Override
                        public void onDataReceived(String content) {
                            message.content = content;
                            vedioVo.setVedioUrl(content);
                            persistMessage(message);
                            callback.onDataReceived(null);
                        }

                        @Override
                        public void onException(int code, String msg) {
                            callback.onException(code, msg);
                        }

                        @Override
                        public void onProgress(Object data, int percent) {

                        }
                    });
                }

                @Override
                public void onException(int code, String msg) {
                    callback.onException(code, msg);
                }

                @Override
                public void onProgress(Object data, int percent) {

                }
            });
        }
    }

    /**
     * A relay over uploadFileAsync for non-original files. It forwards success and failure and
     * drops progress.
     */
    private void uploadFile(String path, final ResultCallback<String> callback) {

        RepoProvider.getInstance().getFileCacheRepo().uploadFileAsync(path, false, new ResultCallback<String>() {
            @Override
            public void onException(int code, String msg) {
                callback.onException(code, msg);
            }

            @Override
            public void onDataReceived(String content) {
                callback.onDataReceived(content);
            }

            @Override
            public void onProgress(Object data, int percent) {

            }
        });
    }

    /**
     * Uploads and sends a batch one message at a time, in array order. It is its own upload
     * callback: each result sends or fails the current item, moves the index, and starts the next.
     * Each upload must report exactly once, or the queue stalls or skips an item.
     */
    class ImageSendQueue implements ResultCallback {

        /**
         * Filled once by sendMultiItems and never changed afterwards.
         */
        public MessageVo[] imageMessageVos;

        /**
         * Index of the item whose upload is in flight. Both callbacks read it before incrementing
         * it.
         */
        int sendIndex = 0;

        public ImageSendQueue(MessageVo[] imageMessageVos) {
            this.imageMessageVos = imageMessageVos;
        }

        /**
         * After the last item, the conversation's last message is set to the final item, and the
         * conversation is saved and announced.
         */
        private void sendNext() {
            if (sendIndex < imageMessageVos.length) {
                uploadMedia(imageMessageVos[sendIndex], this);
            } else {
                // An empty batch clears the last message.
                if (imageMessageVos.length == 0) {
                    setLastMessage(null);
                } else {
                    setLastMessage(imageMessageVos[imageMessageVos.length - 1]);
                }
                AppContext.getInstance().getConversationManager().saveConversation(ChatConversation.this);
                EventBus.getDefault().post(new EventConversationChange(cid));
            }
        }

        /**
         * pushMessage is asynchronous, so the next upload starts without waiting for the server's
         * reply to this send.
         */
        @Override
        public void onDataReceived(Object data) {
            pushMessage(imageMessageVos[sendIndex]);
            sendIndex++;
            sendNext();
        }

        /**
         * A failed upload marks the item failed and the queue moves on, so one failure does not
         * block the rest.
         */
        @Override
        public void onException(int code, String msg) {
            markFailed(imageMessageVos[sendIndex]);
            sendIndex++;
            sendNext();
        }

        @Override
        public void onProgress(Object data, int percent) {

        }
    }

    /**
     * Turns picked media into video or image messages, skipping items without a path. All of them
     * are shown, cached and persisted at once, and then ImageSendQueue uploads and sends them one
     * by one. Each message becomes the last message while it is built, so the final one stays
     * last.
     */
    @Override
    public void sendMultiItems(List<MultiItem> items, boolean isNeedBack) {
        List<MessageVo> messageVos = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            MultiItem img = items.get(i);
            // Items with an empty path produce no message and no slot in the queue.
            if (!TextUtils.isEmpty(img.path)) {
                MessageVo ChatMessage;
                if (img.isVedio) {
                    ChatMessage = new VedioMessageVo();
                    VedioVo vedioVo = new VedioVo();
                    // The duration arrives in milliseconds and is stored in whole seconds. For
                    // example, 65400 becomes 65.
                    vedioVo.setDuration(img.getDuration() / 1000L);
                    vedioVo.setHeight(img.height);
                    vedioVo.setWidth(img.width);
                    vedioVo.setPicturePath(img.path);
                    vedioVo.setSize(img.getSize());
                    vedioVo.setVedioPath(img.getImagePath());
                    VedioMessageVo vedioMessageVo = (VedioMessageVo) ChatMessage;
                    vedioMessageVo.vedioVo = vedioVo;
                    fillMessage(ChatMessage, generateSeqId(), "", 35, isNeedBack, false);
                } else {
                    ChatMessage = new ImageMessageVo();
                    PictureVo pictureVo = new PictureVo();
                    pictureVo.setHeight(img.height);
                    pictureVo.setIsGif(img.isGif);
                    pictureVo.setIsOrigin(img.isOrigin);
                    pictureVo.setOriginPath(img.getImagePath());
                    pictureVo.setPath(img.path);
                    pictureVo.setSize(img.getSize());
                    pictureVo.setWidth(img.width);
                    ImageMessageVo imageMessageVo = (ImageMessageVo) ChatMessage;
                    imageMessageVo.picture = pictureVo;
                    fillMessage(ChatMessage, generateSeqId(), "", 2, isNeedBack, false);
                }
                // Cached before the next generateSeqId call, so two items built in the same
                // millisecond still get different ids.
                messageCache.put(ChatMessage.getMessageId(), ChatMessage);
                setLastMessage(ChatMessage);
                messageVos.add(ChatMessage);
            }
        }

        // The queue takes an array. Its order matches the order of the items, which sets the send
        // order.
        MessageVo[] imageMessageVos = new MessageVo[messageVos.size()];
        for (int i = 0, j = messageVos.size(); i < j; i++) {
            imageMessageVos[i] = messageVos.get(i);
        }

        // One rebuild shows every placeholder before any upload starts.
        postMessageEvent(new EventReceiveMessage());

        //更新会话最后一条消息内容
        ((ConversationRepository) RepoProvider.getInstance().getImRepo()).putConversation(this, new EventConversationChange(cid));
        persistMessages(messageVos);
        AppContext.getInstance().getConversationManager().saveConversation(this);


        // Started on the calling thread. The uploads report through uploadFileAsync's callbacks.
        ImageSendQueue sendQueue = new ImageSendQueue(imageMessageVos);
        sendQueue.sendNext();
    }

    /**
     * Sends several pictures with parallel uploads, unlike sendMultiItems. All placeholders are
     * shown and persisted first. Then a background task waits until every upload has reported,
     * sends the successful ones in array order with blocking sendToServer calls, and announces the
     * conversation once.
     */
    @Override
    public void sendPictures(List<PictureVo> pictures, boolean isNeedBack) {
        int size = pictures.size();
        final ImageMessageVo[] messageVos = new ImageMessageVo[size];
        List<MessageVo> ds = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            ImageMessageVo chatMessageImage = new ImageMessageVo();
            fillMessage(chatMessageImage, generateSeqId(), "", 2, isNeedBack, false);
            chatMessageImage.picture = pictures.get(i);
            messageVos[i] = chatMessageImage;
            messageCache.put(chatMessageImage.getMessageId(), chatMessageImage);
            setLastMessage(chatMessageImage);
            ds.add(chatMessageImage);

        }

        // The first rebuild shows every picture as sending before any upload.
        postMessageEvent(new EventReceiveMessage());

        //更新会话最后一条消息内容
        ((ConversationRepository) RepoProvider.getInstance().getImRepo()).putConversation(this, new EventConversationChange(cid));
        persistMessages(ds);
        AppContext.getInstance().getConversationManager().saveConversation(this);

        // The latch counts one per picture and is created before the uploads start, so uploads
        // that finish quickly still count.
        final CountDownLatch latch = new CountDownLatch(size);
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks the background task until every upload has counted down, whether it
                    // succeeded or failed.
                    latch.await();

                    // A picture whose upload failed has empty content and is skipped. markFailed
                    // has already set it to status 2.
                    for (ImageMessageVo message : messageVos) {
                        if (!TextUtils.isEmpty(message.content)) {
                            sendToServer(message);
                        }
                    }
                    postMessageEvent(new EventReceiveMessage());
                    //更新会话最后一条消息内容
                    ChatConversation.this.setLastMessage(messageVos[messageVos.length - 1]);
                    AppContext.getInstance().getConversationManager().saveConversation(ChatConversation.this);
                    EventBus.getDefault().post(new EventConversationChange(cid));
                } catch (InterruptedException e) {

                }
            }
        });

        // All uploads start at once. Each picks the original path when isOrigin is set.
        for (final ImageMessageVo message : messageVos) {
            String path = message.picture.getPath();
            if (message.picture.isOrigin()) {
                path = message.picture.getOriginPath();
            }
            // On success the URL is written into content and the picture before persisting and
            // counting down, so the waiting task sees it.
            RepoProvider.getInstance().getFileCacheRepo().uploadFileAsync(path, message.picture.isOrigin(), new ResultCallback<String>() {
                @Override
                public void onDataReceived(String content) {
                    message.content = content;
                    message.picture.setUrl(content);
                    persistMessage(message);
                    latch.countDown();
                }

                @Override
                public void onException(int code, String msg) {
                    // markFailed persists status 2 and the latch is still released, so the batch
                    // finishes.
                    markFailed(message);
                    latch.countDown();
                }

                @Override
                public void onProgress(Object data, int percent) {

                }
            });
        }
    }

    /**
     * Sends local files as type-43 disk messages. Paths that are empty or missing on disk are
     * skipped. When nothing is left, the method returns before any event or save. Uploads run in
     * parallel, and a background task waits for all of them before sending.
     */
    @Override
    public void sendFiles(String[] paths, boolean isNeedBack) {
        List<DiskMessageVo> diskMessageVos = new ArrayList<>();
        List<MessageVo> dbDatas = new ArrayList<>();
        for (int i = 0; i < paths.length; i++) {
            if (!TextUtils.isEmpty(paths[i])) {
                File file = new File(paths[i]);
                // Only files that exist become messages. Their size comes from the file itself.
                if (file.exists()) {
                    DiskMessageVo message = new DiskMessageVo();
                    String realName = paths[i];
                    String name = paths[i];
                    // The shown name is the part after the last separator. For example,
                    // "/sdcard/doc.pdf" gives "doc.pdf". A separator only at index 0, as in
                    // "/doc", keeps the whole path.
                    int index = paths[i].lastIndexOf(File.separator);
                    if (index > 0) {
                        realName = name.substring(index + 1, name.length());
                    }
                    fillMessage(message, generateSeqId(), realName, 43, isNeedBack, false);
                    DiskVo diskVo = new DiskVo();
                    diskVo.setFilePath(paths[i]);
                    diskVo.setFileSize(file.length());
                    diskVo.setFileName(message.content);
                    message.disk = diskVo;
                    diskMessageVos.add(message);
                    messageCache.put(message.getMessageId(), message);
                    setLastMessage(message);
                    dbDatas.add(message);
                }
            }
        }

        // Returning here means no latch and no background task are created for an empty batch.
        if (diskMessageVos.size() == 0) {
            return;
        }

        postMessageEvent(new EventReceiveMessage());

        ((ConversationRepository) RepoProvider.getInstance().getImRepo()).putConversation(this, new EventConversationChange(cid));
        persistMessages(dbDatas);
        AppContext.getInstance().getConversationManager().saveConversation(this);


        // One count per message. uploadFileToDisk and uploadToGroupDisk count down on both success
        // and failure.
        final CountDownLatch latch = new CountDownLatch(diskMessageVos.size());
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await();
                    for (final DiskMessageVo message : diskMessageVos) {
                        // A successful upload sets a code (personal disk) or a file id (group
                        // space). A message with none of a download URL, code or file id failed,
                        // and is not sent.
                        if (TextUtils.isEmpty(message.disk.getDownloadUrl()) && TextUtils.isEmpty(message.disk.getCode()) && TextUtils.isEmpty(message.disk.getFileId()))
                            continue;

                        sendToServer(message);
                    }
                    postMessageEvent(new EventReceiveMessage());
                    setLastMessage(diskMessageVos.get(diskMessageVos.size() - 1));
                    AppContext.getInstance().getConversationManager().saveConversation(ChatConversation.this);
                    EventBus.getDefault().post(new EventConversationChange(cid));
                } catch (InterruptedException e) {

                }
            }
        });

        // The upload target follows the conversation type, through uploadDiskByType.
        for (DiskMessageVo message : diskMessageVos) {
            uploadDiskByType(message.disk.getFilePath(), message, latch);
        }
    }

    /**
     * Copies a local file to the personal disk. The returned file code is stored and the disk type
     * set to 1. With a latch the batch sender sends it later, and without one this method pushes
     * it itself. Results are delivered on the main thread.
     */
    private void uploadFileToDisk(String path, final DiskMessageVo diskMessageVo, final CountDownLatch latch) {
        new FileCopierImpl().uploadFile(path).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(diskUploadVo -> {
                    diskMessageVo.disk.setCode(diskUploadVo.fileCode);
                    diskMessageVo.disk.setMd5(diskUploadVo.hashval);
                    diskMessageVo.disk.setType(1);
                    persistMessage(diskMessageVo);
                    // A non-null latch means sendFiles owns sending. A null latch comes from the
                    // single-message path in addMessage.
                    if (latch != null) {
                        latch.countDown();
                    } else {
                        pushMessage(diskMessageVo);
                    }
                }, throwable -> {
                    // A failed upload is marked failed and still releases the latch, so the batch
                    // task does not wait forever.
                    markFailed(diskMessageVo);
                    if (latch != null) {
                        latch.countDown();
                    }
                });
    }

    /**
     * Group counterpart of uploadFileToDisk: uploads into the group space of this cid, stores the
     * returned file id and sets disk type 2. An empty cid does nothing at all, not even a
     * countdown.
     */
    private void uploadToGroupDisk(String path, final DiskMessageVo diskMessageVo, final CountDownLatch latch) {
        if (!TextUtils.isEmpty(cid)) {
            try {
                // A cid that is not a number throws here and goes to the catch below, which marks
                // the message failed.
                long groupId = Long.valueOf(cid).longValue();
                new GroupSpaceFileRepository2().uploadFile(groupId, getName(), path).compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(diskUploadVo -> {
                            diskMessageVo.disk.setFileId(diskUploadVo.fileId);
                            diskMessageVo.disk.setMd5(diskUploadVo.hashval);
                            diskMessageVo.disk.setType(2);
                            persistMessage(diskMessageVo);
                            if (latch != null) {
                                latch.countDown();
                            } else {
                                pushMessage(diskMessageVo);
                            }
                        }, throwable -> {
                            markFailed(diskMessageVo);
                            if (latch != null) {
                                latch.countDown();
                            }
                        });
            } catch (Exception e) {
                // The same failure handling as the stream's error branch: mark failed and release
                // the latch.
                e.printStackTrace();
                markFailed(diskMessageVo);
                if (latch != null) {
                    latch.countDown();
                }
            }
        }
    }

    /**
     * Single chats upload to the personal disk and group chats to the group space. Other
     * conversation types start no upload.
     */
    private void uploadDiskByType(String path, DiskMessageVo message, CountDownLatch latch) {
        if (conversationType == 1) {
            uploadFileToDisk(path, message, latch);
        } else if (conversationType == 2) {
            uploadToGroupDisk(path, message, latch);
        }
    }


    /**
     * A single-message upload without a latch, so the upload callback pushes the message itself.
     */
    private void uploadDiskMessage(DiskMessageVo message) {
        uploadDiskByType(message.disk.getFilePath(), message, null);
    }

    /**
     * Sends an image whose content is already a URL, so there is no upload. A URL ending in "gif"
     * is flagged as a GIF. The message is shown and persisted before it is pushed.
     */
    @Override
    public void sendStyledText(String content, int width, int height, boolean isNeedBack) {
        ImageMessageVo chatMessageImage = new ImageMessageVo();
        fillMessage(chatMessageImage, generateSeqId(), "", 2, isNeedBack, false);
        PictureVo picture = new PictureVo();
        picture.setHeight(height);
        picture.setUrl(content);
        picture.setWidth(width);
        // The test is on the text ending, so "x.gif" and "animatedgif" both count.
        if (content.endsWith("gif")) {
            picture.setIsGif(true);
        }
        chatMessageImage.picture = picture;
        chatMessageImage.content = content;
        saveAndNotify(chatMessageImage);
        pushMessage(chatMessageImage);
    }

    /**
     * Sends a disk message with the given DiskVo as it is, without copying the file as sendFile
     * does.
     */
    @Override
    public void sendDiskFile(String fileName, DiskVo diskVo, boolean isNeedBack) {
        long seqId = generateSeqId();
        DiskMessageVo message = new DiskMessageVo();
        fillMessage(message, seqId, fileName, 43, isNeedBack, false);
        message.disk = diskVo;
        saveAndNotify(message);
        pushMessage(message);
    }

    /**
     * Builds a plain MessageVo of type 4 with content as its body, then shows, persists and pushes
     * it like every other send.
     */
    @Override
    public void setDraft(String content, boolean isNeedBack) {
        long seqId = generateSeqId();
        MessageVo message = new MessageVo();
        fillMessage(message, seqId, content, 4, isNeedBack, false);

        saveAndNotify(message);
        pushMessage(message);
    }

    /**
     * Creates two local messages and sends nothing to the server: a type-9 notice and a type-1
     * message whose sendId is cid, so it shows as coming from the peer. The notice text and
     * default greeting depend on whether the contact store knows cid. An empty str is replaced by
     * the greeting.
     */
    @Override
    public void sendText(String str) {
        // cid is parsed as a long, so this path needs a numeric conversation id.
        List<UserVo> userVos = DbManager.getInstance().getContactManager().getUserVosByUid(Long.parseLong(cid));
        String content = "";
        String greeting = "";
        if (userVos != null && userVos.size() > 0) {
            //已经是好友
            content = AppContext.getContext().getString(R.string.mate_message);
            greeting = AppContext.getContext().getString(R.string.mate_hello, name);
        } else {
            content = AppContext.getContext().getString(R.string.unmate_message);
            greeting = AppContext.getContext().getString(R.string.unmate_hello, name);
        }

        //打招呼
        if (TextUtils.isEmpty(str)) {
            // The greeting resource is formatted with this conversation's name.
            str = greeting;
        }

        List<MessageVo> messages = new ArrayList<>();

        // No fillMessage here: the seq id serves as both the message id and the time, and the
        // status stays at MessageVo's default.
        MessageVo message = new MessageVo();
        long seqId = generateSeqId();
        message.cid = cid;
        message.seqId = seqId;
        message.messageId = seqId;
        message.content = content;
        message.type = 9;
        message.sendTime = seqId;
        messages.add(message);
        // Caching the first message before the second generateSeqId call makes the two ids differ,
        // even within the same millisecond.
        messageCache.put(message.getMessageId(), message);

        //------------------伪造-------------------------//

        MessageVo message1 = new MessageVo();
        // Generated after the notice, so it sorts after it and becomes the last message.
        long seqId1 = generateSeqId();
        message1.cid = cid;
        message1.seqId = seqId1;
        message1.messageId = seqId1;
        message1.content = str;
        message1.name = name;
        // sendId is the peer's id, not the current user's.
        message1.sendId = cid;
        message1.type = 1;
        message1.sendTime = seqId1;
        messages.add(message1);
        messageCache.put(message1.getMessageId(), message1);

        // The peer-side message is the one shown in the conversation list.
        setLastMessage(message1);
        persistMessages(messages);
        ((ConversationRepository) RepoProvider.getInstance().getImRepo()).putConversation(this, new EventConversationChange(cid));
        AppContext.getInstance().getConversationManager().saveConversation(this);

        // One rebuild shows both messages.
        postMessageEvent(new EventReceiveMessage());
    }

    /**
     * Forwards one message into this chat. With isNeedBack set, disk types 43 and 37 are first
     * copied into this chat's storage (37 is sent as 43). groupId names the source group for
     * group-space files. Every other case goes through sendForward with isNeedBack and isBida both
     * false.
     */
    @Override
    public void forwardMessage(long groupId, ForwardMessageVo message, boolean isNeedBack) {
        if (message != null) {
            // isNeedBack only chooses the copy path here. buildForwardMessage then receives false
            // for it and the message's own bida flag.
            if (isNeedBack && (message.getType() == 43 || message.getType() == 37)) {
                //网盘转发
                message.setType(43);
                MessageVo chatMessageObj = buildForwardMessage(message, false, message.isBida());
                uploadDiskWithScheduler(groupId, chatMessageObj, RxSchedulers.ioToMainTransformer());
            } else {
                // The isNeedBack passed in is not forwarded to sendForward.
                sendForward(message, false, false);
            }
        }
    }

    /**
     * Forwards one message into this chat. Local paths are re-sent as pictures (type 2) or files
     * (type 5), and paths with other types send nothing. A picture or position without a URL is
     * uploaded again. Anything else is rebuilt as a copy and pushed as it is.
     */
    @Override
    public void sendForward(final ForwardMessageVo message, final boolean isNeedBack, final boolean isBida) {
        if (message != null) {
            String paths[] = message.getPaths();
            // Paths take priority over every other field of the forwarded message.
            if (paths != null && paths.length > 0) {
                if (message.getType() == 2) {
                    CommonHelper.loadPicturesWithOptions(paths, true, false, new ResultCallback<List<PictureVo>>() {
                        @Override
                        public void onDataReceived(List<PictureVo> pictures) {
                            if (pictures != null && pictures.size() > 0) {
                                sendPictures(pictures, isNeedBack);
                            }
                        }

                        @Override
                        public void onException(int errorCode, String msg) {
                        }

                        @Override
                        public void onProgress(Object data, int percent) {
                        }
                    });
                } else if (message.getType() == 5) {
                    // sendFiles checks each path and skips ones missing on disk.
                    sendFiles(paths, isNeedBack);
                }
            } else if (message.getType() == 2 && message.getPicture() != null && TextUtils.isEmpty(message.getPicture().getUrl())) {
                // No URL means the picture exists only locally, so it goes through the normal
                // picture upload.
                sendPicture(message.getPicture(), isNeedBack);
            } else if (message.getType() == 26 && message.getPositionVo() != null && TextUtils.isEmpty(message.getPositionVo().getUrl())) {
                sendPosition(message.getPositionVo(), isNeedBack);
            } else {
                // buildForwardMessage already caches, shows and persists the copy before it is
                // pushed.
                MessageVo chatMessageObj = buildForwardMessage(message, isNeedBack, isBida);
                pushMessage(chatMessageObj);
            }
        }
    }

    /**
     * Forwards a batch on a background task. Disk items are copied with uploadDiskWithScheduler
     * and sent from its observer. Other items are built and sent with blocking sendToServer calls,
     * and one rebuild and conversation update follows. Any exception ends the batch silently.
     */
    @Override
    public void forwardMessages(long groupId, final List<ForwardMessageVo> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    List<MessageVo> dbDatas = new ArrayList<>();
                    for (ForwardMessageVo forwardMessageVo : messages) {
                        // Disk files are copied into this chat's storage before sending.
                        if (forwardMessageVo.getType() == 43 || forwardMessageVo.getType() == 37) { //网盘文件需要重新备份
                            MessageVo messageVo = buildForwardMessage(forwardMessageVo, false, forwardMessageVo.isBida());
                            // No scheduler transform is applied, so the copy stream is subscribed
                            // on this background thread.
                            uploadDiskWithScheduler(groupId, messageVo, null);
                        } else {
                            MessageVo messageVo = buildForwardMessage(forwardMessageVo, false, forwardMessageVo.isBida());
                            // Blocking send, which re-keys the message to its server id when it
                            // succeeds.
                            sendToServer(messageVo);
                            dbDatas.add(messageVo);
                        }
                    }
                    // A batch made only of disk items skips this block. Those messages update the
                    // conversation through their own send results.
                    if (CollectionUtils.isNotEmpty(dbDatas)) {
                        postMessageEvent(new EventReceiveMessage());

                        setLastMessage(dbDatas.get(dbDatas.size() - 1));
                        AppContext.getInstance().getConversationManager().saveConversation(ChatConversation.this);
                        EventBus.getDefault().post(new EventConversationChange(cid));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Passes 0 as groupId, so group-space disk items look up group 0 as their source.
     */
    @Override
    public void forwardList(List<ForwardMessageVo> messages) {
        forwardMessages(0, messages);
    }

    /**
     * Copies a forwarded disk file into this chat's storage, then pushes the message with the new
     * file reference. Single chats copy to the personal disk and get back a code, which becomes
     * disk type 1. Group chats copy into this group's space and get back a file id, which becomes
     * type 2. An unknown source type, a missing DiskVo or another conversation type leaves upload
     * null, and then nothing is sent or marked.
     */
    public void uploadDiskWithScheduler(final long groupId, final MessageVo chatMessageObj, final ObservableTransformer scheduler) {
        final DiskMessageVo diskMessage = (DiskMessageVo) chatMessageObj;
        DiskVo diskVo = diskMessage.getDisk();
        Observable upload = null;
        if (diskVo != null) {
            // The source type decides which copy call runs: 1 is a personal-disk code with its
            // owner, 2 a group-space file from groupId's group, and -2 a shared file with org and
            // share ids.
            if (conversationType == 1) {

                // Personal-disk sources are copied by their code and the owner's user id.
                if (diskVo.getType() == 1) {
                    upload = new FileCopierImpl().copyFileAgain(diskVo.getCode(), diskVo.getUserId());
                } else if (diskVo.getType() == 2) {
                    GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(groupId);
                    upload = new FileCopierImpl().copyGSpaceFile(groupVo.cid, groupVo.groupToken, diskVo.getLongFileId());
                } else if (diskVo.getType() == -2) {
                    upload = new FileCopierImpl().copyCDiskFile(diskVo.getLongOrgId(), diskVo.getSrcShareType(), diskVo.getSrcShareId(), diskVo.getLongFileId());
                }
                // The returned code becomes a fresh DiskVo (type 1, current user) and replaces the
                // message's disk before onNext.
                if (upload != null) {
                    upload = upload.map((MapFunction<String, DiskVo>) code -> buildDiskVoByCode(diskVo, code))
                            .map((MapFunction<DiskVo, DiskMessageVo>) diskRes -> withDisk(diskMessage, diskRes));
                }
            } else if (conversationType == 2) {
                // The destination is this chat's group, parsed from cid.
                long targetGroupId = Long.valueOf(cid);
                if (diskVo.getType() == 1) {
                    upload = new FileCopierImpl().copyFileToGSpace(targetGroupId, getName(), 0L, diskVo.getCode(), diskVo.getFileName());
                } else if (diskVo.getType() == 2) {
                    GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(groupId);
                    // The source group id is recorded on the message's disk before copying. The
                    // fresh DiskVo built on success replaces that disk.
                    diskMessage.getDisk().setSrcGroupId(String.valueOf(groupVo.cid));
                    upload = new GroupSpaceFileRepository2().uploadOtherFile(targetGroupId, getName(), 0L, diskVo.getLongFileId(), groupVo.cid, groupVo.groupToken);
                } else if (diskVo.getType() == -2) {
                    upload = new FileCopierImpl().copyCDiskToGSpace(targetGroupId, getName(), 0L, diskVo.getLongFileId(), diskVo.getLongOrgId(), diskVo.getSrcShareType(), diskVo.getSrcShareId());
                }
                // The returned file id becomes a fresh type-2 DiskVo on the message.
                if (upload != null) {
                    upload = upload.map((MapFunction<Long, DiskVo>) fileId -> buildDiskVoById(diskVo, fileId))
                            .map((MapFunction<DiskVo, DiskMessageVo>) diskRes -> withDiskRx(diskMessage, diskRes));
                }
            }
        }

        // One observer for both branches. A successful copy pushes the message and any error marks
        // it failed. onNext receives the same message object with the new disk.
        DisposableObserver<DiskMessageVo> observer = new DisposableObserver<DiskMessageVo>() {
            @Override
            public void onNext(DiskMessageVo messageVo) {
                pushMessage(messageVo);
            }

            @Override
            public void onError(Throwable e) {
                markFailed(diskMessage);
            }

            @Override
            public void onComplete() {

            }
        };

        // A null scheduler means the stream is subscribed on the calling thread.
        if (upload != null) {
            if (scheduler != null) {
                upload.compose(scheduler).subscribe(observer);
            } else {
                upload.subscribe(observer);
            }
        }
    }

    /**
     * 构建转发的网盘
     */
    private DiskVo buildDiskVoByCode(DiskVo diskVo, String code) throws Exception {
        // A non-empty code makes buildDiskVoFrom produce a personal-disk (type 1) entry, and the
        // id 0 is ignored.
        return buildDiskVoFrom(code, 0, diskVo);
    }

    /**
     * 增加网盘
     */
    private static DiskMessageVo withDisk(DiskMessageVo diskMessageVo, DiskVo diskVo) throws Exception {
        // Sets the disk on the given message and returns that same instance.
        diskMessageVo.setDisk(diskVo);
        return diskMessageVo;
    }

    /**
     * 构建转发的网盘
     */
    private DiskVo buildDiskVoById(DiskVo diskVo, Long fileId) throws Exception {
        // An empty code makes buildDiskVoFrom produce a group-space (type 2) entry with this file
        // id.
        return buildDiskVoFrom("", fileId, diskVo);
    }

    /**
     * 增加网盘
     */
    private static DiskMessageVo withDiskRx(DiskMessageVo diskMessageVo, DiskVo diskVo) throws Exception {
        // Same as withDisk. It serves the group-chat chain.
        diskMessageVo.setDisk(diskVo);
        return diskMessageVo;
    }

    /**
     * Shared files become disk type -2 with org, share id and share type; group-space files become
     * type 2 with their source group. Other file types keep no disk type. The message is built
     * once these fields are set (ForwardMessageVo keeps a copy of the DiskVo).
     */
    @Override
    public void sendFile(BaseFileInfo baseFileInfo) { //发送网盘文件
        // Name, size, md5 and file id are taken from the file info before the type-specific fields
        // are set.
        DiskVo diskVo = new DiskVo();

        diskVo.setFileSize(baseFileInfo.fileSize);
        diskVo.setFileName(baseFileInfo.name);
        diskVo.setMd5(baseFileInfo.hashval);
        diskVo.setFileId(baseFileInfo.getId());

        if (baseFileInfo instanceof DiskFileInfoVo) {//共享文件 云盘
            DiskFileInfoVo fileInfoDiskVo = (DiskFileInfoVo) baseFileInfo;
            diskVo.setType(-2);
            diskVo.setOrgId(String.valueOf(fileInfoDiskVo.getOrgId()));
            diskVo.setSrcShareId(fileInfoDiskVo.getShareId());
            diskVo.setSrcShareType(fileInfoDiskVo.getShareType());
        } else if (baseFileInfo instanceof GroupSpaceFileVo) {//群网盘
            GroupSpaceFileVo groupSpaceFileVo = (GroupSpaceFileVo) baseFileInfo;
            diskVo.setType(2);
            diskVo.setSrcGroupId(String.valueOf(groupSpaceFileVo.getGroupId()));
        }

        final ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
        forwardMessageVo.setContent(diskVo.getFileName());
        forwardMessageVo.setType(43);
        forwardMessageVo.setDisk(diskVo);
        MessageVo messageVo = buildForwardMessage(forwardMessageVo, false, false);

        // The DiskVo's source group id is the group that uploadDiskWithScheduler looks up for
        // group-space files.
        uploadDiskWithScheduler(diskVo.getSrcGroupId(), messageVo, RxSchedulers.ioToMainTransformer());
    }

    /**
     * Builds the disk entry for a copied file. A non-empty code gives a personal-disk entry (type
     * 1) owned by the current user. Otherwise id becomes the file id with type 2. Name and size
     * come from the source. Download URL and source ids are not copied.
     */
    private DiskVo buildDiskVoFrom(String code, long id, DiskVo diskVo) {
        DiskVo disk = new DiskVo();
        // The code decides the branch, so callers pass an empty code to get a group-space entry.
        if (!TextUtils.isEmpty(code)) {
            disk.setCode(code);
            disk.setUserId(AccountManager2.getInstance().getUserId());
            disk.setType(1);
        } else {
            disk.setFileId(String.valueOf(id));
            disk.setType(2);
        }

        // A missing md5 is replaced by the md5 of the name followed by the size. For example,
        // "a.txt" with size 120 hashes "a.txt120".
        String md5 = diskVo.getMd5();
        if (TextUtils.isEmpty(md5)) {
            md5 = FileNameUtils.getMd5(diskVo.getFileName() + diskVo.getFileSize());
        }
        disk.setMd5(md5);
        disk.setFileName(diskVo.getFileName());
        disk.setFileSize(diskVo.getFileSize());

        return disk;
    }

    /**
     * Creates the outgoing copy of a forwarded message: the subclass matching its type, carrying
     * the same payload object. The copy is then filled as a fresh placeholder from the current
     * user, and it is shown, cached, persisted and set as the last message before it is returned.
     * Callers only have to push or send it.
     */
    private MessageVo buildForwardMessage(ForwardMessageVo message, boolean isNeedBack, boolean isBida) {
        long seqId = generateSeqId();
        MessageVo messageForward;
        // Types without a case become a plain MessageVo carrying only the content.
        switch (message.getType()) {
            case 1:
                messageForward = new TextMessageVo();
                break;
            case 2:
                messageForward = new ImageMessageVo();
                ((ImageMessageVo) messageForward).picture = message.getPicture();
                break;
            case 3:
                messageForward = new AudioMessageVo();
                ((AudioMessageVo) messageForward).audio = message.getAudio();
                break;
            case 5:
            case 37:
            case 43:
                messageForward = new DiskMessageVo();
                ((DiskMessageVo) messageForward).disk = message.getDisk();
                break;
            case 6:
                messageForward = new VoteMessageVo();
                ((VoteMessageVo) messageForward).imVoteVo = message.getVote();
                break;
            case 7:
                messageForward = new CardMessageVo();
                ((CardMessageVo) messageForward).cardVo = message.getCard();
                break;
            case 8:
            case 10:
            case 11:
                messageForward = new AssistantMessageVo();
                ((AssistantMessageVo) messageForward).assistantVo = message.getAssistant();
                break;
            case 12:
                messageForward = new SmileMessageVo();
                ((SmileMessageVo) messageForward).smileVo = message.getSmile();
                break;
            case 16:
                messageForward = new MailMessageVo();
                ((MailMessageVo) messageForward).mMailVo = message.getMailVo();
                break;
            case 17:
            case 27:
                messageForward = new ScheduleMessageVo();
                ((ScheduleMessageVo) messageForward).scheduleVo = message.getScheduleVo();
                break;
            case 19:
                messageForward = new MultiImageTxtMessage();
                ((MultiImageTxtMessage) messageForward).imageTxtVo = message.getMultiImageTxtVo();
                break;
            case 22:
                messageForward = new LogMessageVo();
                ((LogMessageVo) messageForward).logVo = message.getLogVo();
                break;
            case 24:
                messageForward = new StepMessageVo();
                ((StepMessageVo) messageForward).mStepVo = message.getStepVo();
                break;
            case 26:
                messageForward = new PositionMessageVo();
                ((PositionMessageVo) messageForward).positionVo = message.getPositionVo();
                break;
            case 29:
                messageForward = new TrailMessageVo();
                ((TrailMessageVo) messageForward).mImTrailVo = message.getTrailVo();
                break;
            case 30:
                messageForward = new CustomSmileMessageVo();
                ((CustomSmileMessageVo) messageForward).customSmileVo = message.getCustomSmileVo();
                break;
            case 31:
                messageForward = new MultiMessageVo();
                ((MultiMessageVo) messageForward).list = MultiMessageVo.getList(message.getMultijson());
                break;
            case 35:
                messageForward = new VedioMessageVo();
                ((VedioMessageVo) messageForward).vedioVo = message.getVedioVo();
                break;
            case 40:
                messageForward = new PersonalCardMessageVo();
                ((PersonalCardMessageVo) messageForward).cardVo = message.getPersonalCardVo();
                break;
            case 41:
            case 42:
                messageForward = new BirthCardMessageVo();
                ((BirthCardMessageVo) messageForward).cardVo = message.getBirthCardVo();
                break;
            default:
                messageForward = new MessageVo();
                break;

        }
        // Type 11 goes out as type 10 and always asks for read receipts.
        if (message.getType() == 11) {
            fillMessage(messageForward, seqId, message.getContent(), 10, true, isBida);
        } else {
            fillMessage(messageForward, seqId, message.getContent(), message.getType(), isNeedBack || isBida, isBida);
        }

        // Callers get a message that is already visible as sending (status 1) under its local seq
        // id.
        saveAndNotify(messageForward);
        return messageForward;
    }

    /**
     * Sends an existing message again, uploading whatever it still lacks. Images and audio with
     * empty content upload first. Type-5 disk messages with neither a download URL nor a file id
     * upload their file. Type-43 disk messages are copied. Videos upload the thumbnail and video,
     * or just the video. Anything else is pushed directly. The message's cache entry and status
     * are not reset here.
     */
    @Override
    public void addMessage(final MessageVo message) {
        // Each case either returns after starting an upload, whose callback pushes the message, or
        // breaks to the push at the end.
        switch (message.type) {
            // Non-empty content means the picture was already uploaded, so only the send is
            // repeated.
            case 2:
                if (!TextUtils.isEmpty(message.content)) {
                    break;
                }
                uploadImage((ImageMessageVo) message);
                return;
            case 3:
                if (!TextUtils.isEmpty(message.content)) {
                    break;
                }
                uploadAudio((AudioMessageVo) message);
                return;
            // A disk message with a download URL or file id already has its file on the server and
            // is just pushed.
            case 5:
                if (message instanceof DiskMessageVo) {
                    DiskMessageVo diskMessage = (DiskMessageVo) message;
                    // A null disk also falls through to a direct push.
                    if (diskMessage.disk != null && TextUtils.isEmpty(diskMessage.disk.getDownloadUrl()) && TextUtils.isEmpty(diskMessage.disk.getFileId())) {
                        uploadDiskMessage(diskMessage);
                        return;
                    }
                }
                break;
            // Any type-43 disk message is copied again, and a non-null disk always returns here.
            case 43:
                if (message instanceof DiskMessageVo) {
                    DiskMessageVo diskMessage = (DiskMessageVo) message;
                    if (diskMessage.disk != null) {
                        uploadDiskWithScheduler(diskMessage.getDisk().getSrcGroupId(), diskMessage, RxSchedulers.ioToMainTransformer());
                        return;
                    }
                }
                break;
            // A type-35 message that is not a VedioMessageVo is pushed as it is.
            case 35:
                if (!(message instanceof VedioMessageVo)) {
                    break;
                }
                VedioMessageVo vedioMessageVo = (VedioMessageVo) message;
                if (vedioMessageVo.vedioVo != null) {
                    final VedioVo vedio = vedioMessageVo.vedioVo;
                    // Without a picture URL the thumbnail has not uploaded, so both files go up in
                    // order, as in sendVideo.
                    if (TextUtils.isEmpty(vedioMessageVo.vedioVo.getPictureUrl())) {

                        uploadFile(vedio.getPicturePath(), new ResultCallback<String>() {
                            @Override
                            public void onDataReceived(String content) {
                                vedio.setPictureUrl(content);
                                uploadFile(vedio.getVedioPath(), new ResultCallback<String>() {
                                    @Override
                                    public void onDataReceived(String content) {

                                        vedio.setVedioUrl(content);
                                        persistMessage(message);
                                        pushMessage(message);
                                    }

                                    @Override
                                    public void onException(int code, String msg) {
                                        markFailed(message);
                                    }

                                    @Override
                                    public void onProgress(Object data, int percent) {

                                    }
                                });
                            }

                            @Override
                            public void onException(int code, String msg) {
                                markFailed(message);
                            }

                            @Override
                            public void onProgress(Object data, int percent) {

                            }
                        });
                        return;
                    } else if (TextUtils.isEmpty(vedioMessageVo.vedioVo.getVedioUrl())) {
                        // A thumbnail URL with no video URL means only the video upload failed
                        // before, so only that upload is repeated.
                        uploadFile(vedio.getVedioPath(), new ResultCallback<String>() {
                            @Override
                            public void onDataReceived(String content) {

                                vedio.setVedioUrl(content);
                                persistMessage(message);
                                pushMessage(message);
                            }

                            @Override
                            public void onException(int code, String msg) {
                                markFailed(message);
                            }

                            @Override
                            public void onProgress(Object data, int percent) {

                            }
                        });
                        return;
                    }
                    break;
                } else {
                    break;
                }
        }
        // The fall-through for messages that need no upload.
        pushMessage(message);
    }

    /**
     * Encodes a message and hands it to the single- or group-chat client without blocking.
     * onSendResult later re-keys it under the server id, or marks it failed.
     */
    private void pushMessage(MessageVo chatMessage) {
        // Type 0 is dropped without any status change, so such a message stays in status 1.
        if (chatMessage.type == 0)
            return;

        byte[] data = null;
        boolean isEnc = false;

        // isEnabled only returns true for a group found in the repository, so groupVo is not null
        // here.
        if (isEnabled()) {
            GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(cid));
            data = encryptMessage(chatMessage, groupVo.orgId);
            isEnc = true;
        }

        // Encryption returns null when the org has no usable key. The message is then sent as
        // plaintext and isEnc reset to false.
        if (data == null) {
            ImMessage imMessage = buildImMessage(chatMessage, null);
            data = PackerUtils.pack(imMessage);
            isEnc = false;
        }
        // Messages to "19999" never request read receipts.
        if (cid.equals("19999")) {
            chatMessage.isNeedBack = false;
        }
        if (data != null) {
            // Types 1 and 3 use the single-chat client and 2 the group client. Any other type
            // sends nothing and the message stays in status 1. The content type is 21 for
            // encrypted payloads and 1 for plain ones.
            if (this.conversationType == 1 || this.conversationType == 3) {
                sendSingleMsg(cid, data, isEnc ? 21 : 1, chatMessage, chatMessage.isNeedBack, chatMessage.isBida);
            } else if (this.conversationType == 2) {
                sendGroupMsg(cid, data, isEnc ? 21 : 1, chatMessage, chatMessage.isNeedBack, chatMessage.isBida);
            }
        }
    }

    /**
     * Only group chats can be encrypted. The group must be a department group with a positive org
     * id, and AccountManager2 must report encryption enabled for that org.
     */
    @Override
    public boolean isEnabled() {
        if (conversationType == 2) {
            GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(cid));
            // The repository lookup happens on every call, so a group's encryption state is read
            // again for each send.
            if (groupVo != null && groupVo.isDepartmentGroup() && groupVo.orgId > 0 && AccountManager2.getInstance().isOrgEncryptEnabled(groupVo.orgId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the encrypted payload. Body and extra data are encrypted by buildImMessage with the
     * org's first key, and the packed ImMessage is wrapped in an EncMessage of type 21 that
     * carries the key id and org id. decryptMessage uses that pair to find the key. Returns null
     * when there is no key.
     */
    private byte[] encryptMessage(MessageVo message, long orgId) {
        EncMessage encMessage = new EncMessage();
        encMessage.setMsgType(21);
        // The first key of the org is used for sending. Receivers resolve the key by the stored
        // key id instead.
        OrgKeyVo orgKeyVo = AccountManager2.getInstance().getFirstOrgKey(orgId);
        if (orgKeyVo != null && !TextUtils.isEmpty(orgKeyVo.getKey())) {
            ImMessage imMessage = buildImMessage(message, Base64.decode(orgKeyVo.getKey(), Base64.URL_SAFE));
            byte[] data = PackerUtils.pack(imMessage);
            // Only body and extra are encrypted. The ImMessage's seq id, type and sender name
            // inside this content are not encrypted by this code.
            encMessage.setContent(data);
            encMessage.setKeyId(orgKeyVo.getId());
            encMessage.setOrgId(orgId);
            return PackerUtils.pack(encMessage);
        }
        return null;
    }

    /**
     * The server's reply decides whether receipts apply. When they do, one unread reader (the
     * peer) is recorded before onSendResult runs.
     */
    private void sendSingleMsg(final String uid, byte[] data, int contentType, final MessageVo chatMessage, boolean isNeedBack, boolean isBida) {

        SingleChatClient.get().async_sendMsg(uid, contentType, data, isNeedBack, isBida, "", new SendMsgCallback() {
            @Override
            protected void process(int code, long seqId, long dateTime, boolean isNeedBack) {
                // The flag from the reply overrides the one requested in fillMessage.
                chatMessage.isNeedBack = isNeedBack;
                if (chatMessage.isNeedBack) {
                    chatMessage.unreadCount = 1;
                }
                onSendResult(chatMessage, code, seqId, dateTime);
            }
        });
    }

    /**
     * The group server returns how many members have not read the message yet.
     */
    private void sendGroupMsg(final String gid, byte[] data, int contentType, final MessageVo chatMessage, boolean isNeedBack, boolean isBida) {

        GroupChatClient.get().async_sendMsg(Long.valueOf(gid), contentType, data, isNeedBack, isBida, new com.belrebex.protocol.groupchat.SendMsgCallback() {
            @Override
            protected void process(int code, long seqId, long dateTime, int unreadCount) {
                // Receipts follow the count: 0 turns them off, and for example 5 keeps them on
                // with unreadCount 5.
                if (unreadCount == 0) {
                    chatMessage.isNeedBack = false;
                } else {
                    chatMessage.isNeedBack = true;
                }
                chatMessage.unreadCount = unreadCount;
                onSendResult(chatMessage, code, seqId, dateTime);
            }
        });
    }

    /**
     * Blocking send used by the batch paths (sendPictures, sendFiles, forwardMessages) from
     * background threads. On success the message takes the server id and time, becomes status 0,
     * and is re-keyed in the cache and the store. It posts no event and no conversation change, so
     * callers do that after the batch. On failure it persists status 2.
     */
    private void sendToServer(MessageVo chatMessage) {

        byte[] data = null;
        boolean isEnc = false;

        if (isEnabled()) {
            GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(cid));
            data = encryptMessage(chatMessage, groupVo.orgId);
            isEnc = true;
        }

        if (data == null) {
            ImMessage imMessage = buildImMessage(chatMessage, null);
            data = PackerUtils.pack(imMessage);
            isEnc = false;
        }

        if (data != null) {
            LongHolder2 id = new LongHolder2();
            LongHolder2 date = new LongHolder2();
            BooleanHolder isNeedBackHolder = new BooleanHolder();
            LongHolder unreadCountHolder = new LongHolder();
            int result = -1;
            // Types other than 1, 2 and 3 leave result at -1 and no request is made.
            if (this.conversationType == 1 || this.conversationType == 3) {
                result = SingleChatClient.get().sendMsg(cid, isEnc ? 21 : 1, data, chatMessage.isNeedBack, chatMessage.isBida, "", id, date, isNeedBackHolder);
            } else if (this.conversationType == 2) {
                result = GroupChatClient.get().sendMsg(Long.valueOf(cid), isEnc ? 21 : 1, data, chatMessage.isNeedBack, chatMessage.isBida, id, date, unreadCountHolder);
            }
            // The local seq id is read before messageId is overwritten, so the cache and store
            // rows can be found under their old key.
            long seqId = chatMessage.messageId;
            if (ErrorCodeResolver.checkGroupResult(result, null)) {
                if (this.conversationType == 1 || this.conversationType == 3) {
                    chatMessage.isNeedBack = isNeedBackHolder.getValue();
                    if (chatMessage.isNeedBack) {
                        chatMessage.unreadCount = 1;
                    }
                } else {
                    // As in sendGroupMsg, a positive unread count turns receipts on.
                    if (unreadCountHolder.getValue() > 0)
                        chatMessage.isNeedBack = true;
                    else
                        chatMessage.isNeedBack = false;
                    chatMessage.unreadCount = (int) unreadCountHolder.getValue();
                }

                chatMessage.messageId = id.getValue();
                chatMessage.sendTime = date.getValue();
                chatMessage.status = 0;

                // The placeholder key is removed before the server id is added, so the cache never
                // holds the message under both keys.
                messageCache.remove(seqId);
                messageCache.put(chatMessage.messageId, chatMessage);

                if (this.conversationType == 2) {
                    AppContext.getInstance().getGroupMessageManager().replaceMessage(seqId, chatMessage);
                } else {
                    AppContext.getInstance().getSingleMessageManager().replaceMessage(seqId, chatMessage);
                }
            } else {
                // The failed message keeps its local id in the cache and in the store.
                chatMessage.status = 2;
                persistMessage(chatMessage);
            }
        }
    }

    /**
     * The common first step of a send: cache the placeholder, queue a UI rebuild, persist it, make
     * it the last message and save the conversation. Callers then push or upload.
     */
    private void saveAndNotify(MessageVo message) {
        messageCache.put(message.getMessageId(), message);

        postMessageEvent(new EventReceiveMessage());

        persistMessage(message);
        setLastMessage(message);
        ((ConversationRepository) RepoProvider.getInstance().getImRepo()).putConversation(this, new EventConversationChange(cid));
        AppContext.getInstance().getConversationManager().saveConversation(this);
    }

    /**
     * Packs a message for the wire. With a key, body and extra data are encrypted and URL-safe
     * Base64 encoded. Without one they are sent as raw bytes in the platform charset.
     */
    private ImMessage buildImMessage(MessageVo chatMessage, byte[] enctryptKey) {
        ImMessage imMessage = new ImMessage();
        imMessage.setSeqId(chatMessage.seqId);
        // A null content is written back to the message as "", so the message object changes too.
        if (chatMessage.content == null) {
            chatMessage.content = "";
        }
        // encryptMessage passes the key. pushMessage and sendToServer pass null for plaintext.
        if (enctryptKey == null) {
            imMessage.setMessage(chatMessage.content.getBytes());
        } else {
            imMessage.setMessage(Base64.encode(PayloadTransformer.encrypt(chatMessage.content.getBytes(), enctryptKey), Base64.URL_SAFE));
        }
        imMessage.setType(chatMessage.type);
        // The sender name comes from the message, as set by fillMessage, and falls back to the
        // account's user name.
        if (TextUtils.isEmpty(chatMessage.getName())) {
            imMessage.setUserName(AccountManager2.getInstance().getUserName());
        } else {
            imMessage.setUserName(chatMessage.getName());
        }

        // getExtraData(true) gives the type-specific payload. It is attached only when non-empty.
        String extdata = chatMessage.getExtraData(true);
        if (!TextUtils.isEmpty(extdata)) {
            if (enctryptKey == null) {
                imMessage.setExtdata(extdata.getBytes());
            } else {
                imMessage.setExtdata(Base64.encode(PayloadTransformer.encrypt(extdata.getBytes(), enctryptKey), Base64.URL_SAFE));
            }
        }

        return imMessage;
    }


    /**
     * Turns a new message into a local placeholder from the current user. Its seq id (server time)
     * is used as the message id and as sendTime, with status 1, this cid, and the receipt and bida
     * flags. The sender name depends on the group: the org name for org-wide groups, the
     * department contact name for department groups, or the member card for type-4 groups. It
     * falls back to the account name when these are missing or fail.
     */
    public void fillMessage(MessageVo message, long seqId, String content, int type, boolean isNeedBack, boolean isBida) {
        String name = "";

        try {
            if (conversationType == 2) {
                GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(cid));

                if (groupVo != null) {
                    // Group type 2 or native groups with an org use the org name (org-wide group)
                    // or the department contact entry.
                    if (groupVo.type == 2 || groupVo.isNative()) {
                        if (groupVo.orgId > 0) {
                            // A departmentId of zero or less marks an org-wide group, as the
                            // existing comment says. Otherwise the current user's contact row in
                            // that department supplies the name.
                            if (groupVo.departmentId <= 0) {
                                //单位群
                                name = AccountUtils.getInstance().getNameInOrg(groupVo.orgId);
                            } else {
                                User user = DbManager.getInstance().getContactManager().getUser(groupVo.orgId, groupVo.departmentId, Long.valueOf(AccountManager2.getInstance().getUserId()));
                                if (user != null)
                                    name = user.getName();
                            }
                        }
                    } else if (groupVo.type == 4) {
                        //获取专属群名片
                        GroupMemberVo groupMemberVo = AppContext.getInstance().getGroupMemberDb().getMember(Long.valueOf(cid).longValue(), String.valueOf(AccountManager2.getInstance().getUserId()));
                        if (groupMemberVo != null)
                            name = groupMemberVo.name;
                    }
                }
            }
        } catch (Throwable e) {
        }
        // 没获取到name时用用户名
        if (TextUtils.isEmpty(name)) {
            // Any failure or empty result above lands here, including for single chats, which
            // never look up a group.
            name = AccountManager2.getInstance().getUserName();
            // For cids ending in "10003" the phone number is appended in parentheses after the
            // name.
            if (cid.endsWith("10003")) {
                name += "(" + AccountManager2.getInstance().getPhone() + ")";
            }
        }
        // A placeholder's messageId equals its seqId until a send result replaces it with the
        // server id.
        message.seqId = seqId;
        message.messageId = seqId;
        message.content = content;
        message.name = name;
        message.sendId = AccountManager2.getInstance().getUserId();
        message.type = type;
        message.status = 1;
        message.sendTime = seqId;
        message.cid = cid;
        message.isNeedBack = isNeedBack;
        message.isBida = isBida;
        // The expected number of unread readers: 1 in a single chat, and member count minus one in
        // a group. For example, a 10-member group gives 9. If the group lookup fails, the count is
        // left as it was.
        if (isNeedBack) {
            if (conversationType == 1) {
                message.unreadCount = 1;
            } else {
                GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(cid));
                if (groupVo != null) {
                    message.unreadCount = groupVo.memberCount - 1;
                }
            }
        }
    }


    /**
     * Sends a custom sticker (type 30) whose URL is already known, so there is no upload. The URL
     * is used as content.
     */
    @Override
    public void sendSmile(CustomSmileEntity customSmileEntity, boolean isNeedBack) {
        long seqId = generateSeqId();
        CustomSmileMessageVo message = new CustomSmileMessageVo();
        CustomSmileVo customSmileVo = new CustomSmileVo();
        customSmileVo.setWidth(customSmileEntity.getWidth());
        customSmileVo.setHeight(customSmileEntity.getHeight());
        customSmileVo.setUrl(customSmileEntity.getUrl());
        customSmileVo.setGif(customSmileEntity.getIsGif());
        customSmileVo.setIconId(customSmileEntity.getIconId());
        message.customSmileVo = customSmileVo;

        fillMessage(message, seqId, customSmileEntity.getUrl(), 30, isNeedBack, false);
        saveAndNotify(message);
        pushMessage(message);
    }

    /**
     * Shows the position message first, then uploads its snapshot image. On success the URL
     * becomes content and the position URL, and the message is persisted and pushed. A failed
     * upload marks it failed without sending.
     */
    @Override
    public void sendPosition(PositionVo positionVo, boolean isNeedBack) {
        long seqId = generateSeqId();
        PositionMessageVo message = new PositionMessageVo();
        fillMessage(message, seqId, "", 26, isNeedBack, false);
        message.positionVo = positionVo;
        saveAndNotify(message);

        // The message is already visible as sending while the upload runs.
        RepoProvider.getInstance().getFileCacheRepo().uploadFileAsync(positionVo.getPath(), false, new ResultCallback<String>() {
            @Override
            public void onDataReceived(String content) {
                message.content = content;
                message.positionVo.setUrl(content);
                persistMessage(message);
                pushMessage(message);
            }

            @Override
            public void onException(int code, String msg) {
                markFailed(message);
            }

            @Override
            public void onProgress(Object data, int percent) {

            }
        });
    }

    /**
     * Uploads a picture, using the original file when isOrigin is set, then stores the URL,
     * persists and pushes. On failure it marks the message failed. Used by sendPicture and by
     * addMessage for pictures that were not uploaded yet.
     */
    private void uploadImage(final ImageMessageVo message) {
        String path = message.picture.getPath();
        if (message.picture.isOrigin()) {
            path = message.picture.getOriginPath();
        }
        RepoProvider.getInstance().getFileCacheRepo().uploadFileAsync(path, message.picture.isOrigin(), new ResultCallback<String>() {
            @Override
            public void onException(int code, String msg) {
                markFailed(message);
            }

            @Override
            public void onDataReceived(String content) {
                message.content = content;
                message.picture.setUrl(content);
                persistMessage(message);
                pushMessage(message);
            }

            @Override
            public void onProgress(Object data, int percent) {

            }
        });
    }

    /**
     * Shows and persists the picture message before uploading, so it appears at once as sending.
     */
    @Override
    public void sendPicture(PictureVo picture, boolean isNeedBack) {
        ImageMessageVo message = new ImageMessageVo();
        fillMessage(message, generateSeqId(), "", 2, isNeedBack, false);
        message.picture = picture;
        saveAndNotify(message);
        uploadImage(message);
    }

    /**
     * Sends a voice message. A bida send always requests receipts, whatever isNeedBack says.
     */
    @Override
    public void sendAudio(AudioVo audio, boolean isNeedBack, boolean isBida) {
        AudioMessageVo message = new AudioMessageVo();
        boolean needBack = isNeedBack;
        // For example, isNeedBack false with isBida true gives needBack true. Otherwise isNeedBack
        // is kept.
        if (isBida) {
            needBack = isBida;
        }
        fillMessage(message, generateSeqId(), "", 3, needBack, isBida);
        message.audio = audio;
        saveAndNotify(message);
        uploadAudio(message);
    }

    /**
     * Uploads the recording, then moves the local file into the audio directory under the md5 of
     * the returned URL, so it can later be found by URL. The message is persisted and pushed after
     * that.
     */
    private void uploadAudio(final AudioMessageVo message) {
        RepoProvider.getInstance().getFileCacheRepo().uploadFileAsync(message.audio.getPath(), false, new ResultCallback<String>() {
            @Override
            public void onException(int code, String msg) {
                markFailed(message);
            }

            @Override
            public void onDataReceived(String content) {
                message.content = content;
                message.audio.setUrl(content);
                // If the local file is gone or the rename fails, the message keeps its old path
                // and is still sent.
                File ful = new File(message.audio.getPath());
                if (ful.exists()) {
                    // The target name is the md5 of the URL string, with no extension.
                    File dir = new File(FileHelper.getAudioDir(AppContext.getContext()), FileNameUtils.getMd5(content));
                    if (ful.renameTo(dir)) {
                        message.audio.setPath(dir.getAbsolutePath());
                    }
                }
                persistMessage(message);
                pushMessage(message);
            }

            @Override
            public void onProgress(Object data, int percent) {

            }
        });
    }

    /**
     * Uploads the thumbnail and then the video. Only after both are stored is the message
     * persisted and pushed. A failure at either step marks it failed. content is not set to a URL
     * here.
     */
    @Override
    public void sendVideo(VedioVo vedio, boolean isNeedBack) {
        VedioMessageVo message = new VedioMessageVo();
        fillMessage(message, generateSeqId(), "", 35, isNeedBack, false);
        message.vedioVo = vedio;
        saveAndNotify(message);

        // The video upload starts only after the thumbnail URL is stored, so a resend through
        // addMessage can tell which step is still missing.
        uploadFile(vedio.getPicturePath(), new ResultCallback<String>() {
            @Override
            public void onDataReceived(String content) {
                vedio.setPictureUrl(content);
                uploadFile(vedio.getVedioPath(), new ResultCallback<String>() {
                    @Override
                    public void onDataReceived(String content) {

                        vedio.setVedioUrl(content);
                        persistMessage(message);
                        pushMessage(message);
                    }

                    @Override
                    public void onException(int code, String msg) {
                        markFailed(message);
                    }

                    @Override
                    public void onProgress(Object data, int percent) {

                    }
                });
            }

            @Override
            public void onException(int code, String msg) {
                markFailed(message);
            }

            @Override
            public void onProgress(Object data, int percent) {

            }
        });
    }

    /**
     * Sends a personal card (type 40). Like the sends below it, it fills a placeholder, attaches
     * the payload, shows and persists it, and pushes it at once with nothing to upload.
     */
    @Override
    public void sendPersonalCard(String content, PersonalCardVo text, boolean isNeedBack) {
        long seqId = generateSeqId();
        PersonalCardMessageVo message = new PersonalCardMessageVo();
        fillMessage(message, seqId, content, 40, isNeedBack, false);
        message.cardVo = text;
        saveAndNotify(message);
        pushMessage(message);
    }

    /**
     * Sends a card of type 7 with the given content and CardVo.
     */
    @Override
    public void sendCard(String content, CardVo card, boolean isNeedBack) {
        long seqId = generateSeqId();
        CardMessageVo cardMessage = new CardMessageVo();
        fillMessage(cardMessage, seqId, content, 7, isNeedBack, false);
        cardMessage.cardVo = card;
        saveAndNotify(cardMessage);
        pushMessage(cardMessage);
    }

    /**
     * Sends a mail message of type 16.
     */
    @Override
    public void sendMail(String content, MailVo mailVo, boolean isNeedBack) {
        long seqId = generateSeqId();
        MailMessageVo message = new MailMessageVo();
        fillMessage(message, seqId, content, 16, isNeedBack, false);
        message.mMailVo = mailVo;
        saveAndNotify(message);
        pushMessage(message);
    }

    /**
     * Sends a built-in smile of type 12.
     */
    @Override
    public void sendSmileById(String content, SmileVo smile, boolean isNeedBack) {
        long seqId = generateSeqId();
        SmileMessageVo smileMessage = new SmileMessageVo();
        fillMessage(smileMessage, seqId, content, 12, isNeedBack, false);
        smileMessage.smileVo = smile;
        saveAndNotify(smileMessage);
        pushMessage(smileMessage);
    }

    /**
     * Sends a vote of type 6.
     */
    @Override
    public void sendVote(String content, ImVoteVo imVoteVo, boolean isNeedBack) {
        long seqId = generateSeqId();
        VoteMessageVo message = new VoteMessageVo();
        fillMessage(message, seqId, content, 6, isNeedBack, false);
        message.imVoteVo = imVoteVo;
        saveAndNotify(message);
        pushMessage(message);
    }


    /**
     * The plain-text send with the remind flag off.
     */
    @Override
    public void sendTextWithReply(String content, boolean isAtAll, List<AtVo> atList, ReplyVo reply, boolean isNeedBack, boolean isBida) {
        sendTextWithReplyAndFlag(content, isAtAll, atList, reply, isNeedBack, isBida, false);
    }


    /**
     * Sends a text message (type 1) with optional reply, mentions and remind flag. A TextVo is
     * created only when one of these is present, so plain text carries none. A bida send always
     * requests receipts.
     */
    @Override
    public void sendTextWithReplyAndFlag(String content, boolean isAtAll, List<AtVo> atList, ReplyVo reply, boolean isNeedBack, boolean isBida, boolean replyFlag) {
        long seqId = generateSeqId();

        TextMessageVo message = new TextMessageVo();
        // For example, isNeedBack false with isBida true gives needBack true.
        boolean needBack = isNeedBack;
        if (isBida) {
            needBack = isBida;
        }

        // The reply, mentions and remind flag share one TextVo, created on first need.
        if (reply != null) {
            message.textVo = new TextVo();
            message.textVo.setReply(reply);
        }

        if (atList != null) {
            if (message.textVo == null) {
                message.textVo = new TextVo();
            }
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (AtVo atVo : atList) {
                ids.add(atVo.uid);
                // The name is trimmed and a leading "@" is then removed. For example, "@Ann "
                // becomes "Ann". The "@" test reads the untrimmed name, so " @Ann" keeps its "@".
                String name = atVo.name.trim();
                // The length check keeps a lone "@" as it is.
                if (atVo.name.startsWith("@") && atVo.name.length() > 1) {
                    name = name.substring(1, name.length());
                }
                names.add(name);
            }

            message.textVo.setAtList(ids);
            message.textVo.setAtNameList(names);
            message.textVo.setAtAll(isAtAll);
        }

        // The remind flag is stored only when true.
        if (replyFlag) {
            if (message.textVo == null) {
                message.textVo = new TextVo();
            }
            message.textVo.setRemind(replyFlag);
        }

        // fillMessage runs after the TextVo is built, and content becomes the visible text.
        fillMessage(message, seqId, content, 1, needBack, isBida);
        saveAndNotify(message);
        pushMessage(message);
    }

    /**
     * Marks actionable system-style messages as handled: each listed payload type whose state is 0
     * is set to 1, persisted, and announced with an event for this cid. Nothing is removed from
     * the cache. Messages of other types, or already handled ones, cause no change.
     */
    @Override
    public void removeMessage(MessageVo message) {
        // One event is shared by all the checks below and may be posted more than once.
        EventReceiveMessage messageEvent = new EventReceiveMessage(cid);

        if (message instanceof AssistantMessageVo) {
            AssistantMessageVo assistantMessageVo = (AssistantMessageVo) message;
            if (assistantMessageVo.assistantVo != null && assistantMessageVo.assistantVo.getState() == 0) {
                assistantMessageVo.assistantVo.setState(1);
                persistMessage(message);
                EventBus.getDefault().post(messageEvent);
            }
        }

        if (message instanceof ApproveMessageVo) {
            ApproveMessageVo approveMessageVo = (ApproveMessageVo) message;
            if (approveMessageVo.approveVo != null && approveMessageVo.approveVo.getState() == 0) {
                approveMessageVo.approveVo.setState(1);
                persistMessage(message);
                EventBus.getDefault().post(messageEvent);
            }
        }

        if (message instanceof AppMessageVo) {
            AppMessageVo appMessageVo = (AppMessageVo) message;
            if (appMessageVo.appMsgVo != null && appMessageVo.appMsgVo.getState() == 0) {
                appMessageVo.appMsgVo.setState(1);
                persistMessage(message);
                EventBus.getDefault().post(messageEvent);
            }
        }

        if (message instanceof RedpacketMessageVo) {
            RedpacketMessageVo redpacketMessageVo = (RedpacketMessageVo) message;
            if (redpacketMessageVo.redPacketVo != null && redpacketMessageVo.redPacketVo.getState() == 0) {
                redpacketMessageVo.redPacketVo.setState(1);
                persistMessage(message);
                EventBus.getDefault().post(messageEvent);
            }
        }

        if (message instanceof NewSystemMessageVo) {
            NewSystemMessageVo newSystemMessageVo = (NewSystemMessageVo) message;
            if (newSystemMessageVo.systemVo != null && newSystemMessageVo.systemVo.getState() == 0) {
                newSystemMessageVo.systemVo.setState(1);
                persistMessage(message);
                EventBus.getDefault().post(messageEvent);
            }
        }

        if (message instanceof AddGroupMessageVo) {
            AddGroupMessageVo addGroupMessageVo = (AddGroupMessageVo) message;
            if (addGroupMessageVo.addGroupVo != null && addGroupMessageVo.addGroupVo.getState() == 0) {
                addGroupMessageVo.addGroupVo.setState(1);
                persistMessage(message);
                EventBus.getDefault().post(messageEvent);
            }
        }
    }

    /**
     * Restores state from a stored Conversation row. The stored cid carries the conversation type
     * as a one-character prefix (see toConversation), which is removed here. The member list and
     * last message are parsed from JSON. messageCache and messageList are not touched.
     */
    public void loadFromConversation(Conversation conversation) {
        // For example, "2123456" becomes cid "123456". This relies on the type being a single
        // digit.
        this.cid = conversation.getCid().substring(1, conversation.getCid().length());
        this.conversationType = conversation.getConversationType();
        this.notification = conversation.getIsNotification();
        this.lastModifyTime = conversation.getLastModifyTime();
        this.name = conversation.getName();
        this.unreadCount = conversation.getUnreadCount();

        // Members are restored only when the stored JSON is non-empty, so an empty value leaves
        // groupUsers as it was.
        String urlList = conversation.getUrlList();
        if (!TextUtils.isEmpty(urlList)) {
            this.groupUsers = (List) JsonUtils.fromJson(urlList, new TypeToken<List<GroupUser>>() {
            }.getType());
        }
        // An empty stored last message (as toConversation writes when there is none) leaves
        // lastMessage unchanged.
        String message = conversation.getLastMessage();
        if (!TextUtils.isEmpty(message)) {
            this.lastMessage = (MessageVo) JsonUtils.fromJson(message, new TypeToken<MessageVo>() {
            }.getType());
        }

        this.chatBackground = conversation.getChatBackgroud();
        this.top = conversation.getIsTop();
        this.groupToken = conversation.getGroupToken();
        this.atMe = conversation.getIsAt();
        this.messageType = conversation.getMessageType();
        this.draft = conversation.getDraft();
        this.secure = conversation.getIsSecurit();
        this.openState = conversation.getIsOpenState();
        this.groupType = conversation.getGroupType();
        this.lastMid = conversation.getLastMid();
        this.lastPullMid = conversation.getLastPullMid();
    }

    /**
     * Builds the stored row. The cid is prefixed with the conversation type, so a single chat
     * "123" and a group "123" get different keys ("1123" and "2123"). The last message and members
     * are stored as JSON.
     */
    public Conversation toConversation() {
        Conversation conversation = new Conversation();
        // The prefix is removed again in loadFromConversation.
        conversation.setCid(conversationType + cid);
        conversation.setConversationType(conversationType);
        conversation.setIsNotification(notification);
        if (lastMessage != null) {
            conversation.setLastMessage(JsonUtils.toJson(lastMessage));
        } else {
            // An empty string marks "no last message".
            conversation.setLastMessage("");
        }
        conversation.setLastModifyTime(lastModifyTime);
        conversation.setName(name);
        conversation.setUnreadCount(unreadCount);
        if (groupUsers != null && groupUsers.size() > 0) {
            // The members are serialized through a fresh list copy.
            conversation.setUrlList(JsonUtils.toJson(new ArrayList<>(groupUsers)));
        }

        conversation.setChatBackgroud(this.chatBackground);
        conversation.setGroupToken(groupToken);
        conversation.setIsTop(top);
        conversation.setIsAt(atMe);
        conversation.setMessageType(messageType);
        conversation.setDraft(draft);
        conversation.setIsSecurit(secure);
        conversation.setIsOpenState(openState);
        conversation.setGroupType(groupType);


        conversation.setLastMid(lastMid);
        conversation.setLastPullMid(lastPullMid);
        return conversation;
    }

    /**
     * Adds one pushed message to an open conversation and rebuilds. A message whose seqId is
     * already in the rendered list is ignored, and so is a message for another cid. A birthday
     * message asks the UI for animation 1.
     */
    void addIncomingMessage(MessageVo chatMessageObj) {
        // Duplicates are checked against the last rendered snapshot, not the cache, so a message
        // cached after the last rebuild is not caught here.
        for (MessageVo oldMessage : messageList) {
            if (oldMessage.seqId == chatMessageObj.seqId) {
                return;
            }
        }

        // The cid check comes after the duplicate scan, so the scan also runs for messages that
        // are then dropped.
        if (!chatMessageObj.cid.equals(cid)) {
            return;
        }

        messageCache.put(chatMessageObj.messageId, chatMessageObj);
        EventReceiveMessage eventReceiveMessage = new EventReceiveMessage();
        // isShowBirthAnimation decides from the type and content.
        if (MessageVo.isShowBirthAnimation(chatMessageObj.type, chatMessageObj.content)) {
            eventReceiveMessage.animationType = 1;
        }
        postMessageEvent(eventReceiveMessage);
    }

    /**
     * Batch form of addIncomingMessage, without the seqId check. Messages for other cids are
     * skipped one by one, while a mismatched cid argument skips the whole batch.
     */
    public void addMessages(String cid, List<MessageVo> messageVos) {
        if (TextUtils.isEmpty(this.cid) || !cid.equals(this.cid))
            return;

        EventReceiveMessage eventReceiveMessage = new EventReceiveMessage();
        for (MessageVo message : messageVos) {
            if (message.cid.equals(this.cid)) {
                if (MessageVo.isShowBirthAnimation(message.type, message.content)) {
                    eventReceiveMessage.animationType = 1;
                }

                messageCache.put(message.messageId, message);
            }
        }
        // A rebuild is posted even when no message in the batch matched.
        postMessageEvent(eventReceiveMessage);
    }

    /**
     * Replaces the whole cache with one message. The clear and put run on the main handler, and a
     * UI rebuild is queued as well.
     */
    void replaceMessages(final MessageVo message) {
        AppComponent.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                messageCache.clear();
                messageCache.put(message.messageId, message);
            }
        });

        postMessageEvent(new EventReceiveMessage());
    }


    /**
     * Stores a new unread-reader count for a message. The message is looked up in the cache first
     * and then in the store of the conversation's type. A rebuild is posted even when the message
     * is found in neither.
     */
    void updateUnread(long mid, int unreadCount) {
        MessageVo chatMessageObj = messageCache.get(mid);
        // Type 1 uses the single store and every other type the group store.
        if (chatMessageObj == null) {
            if (conversationType == 1) {
                chatMessageObj = AppContext.getInstance().getSingleMessageManager().getMessage(mid);
            } else {
                chatMessageObj = AppContext.getInstance().getGroupMessageManager().getMessage(mid);
            }
        }

        if (chatMessageObj != null) {
            chatMessageObj.unreadCount = unreadCount;
            persistMessage(chatMessageObj);
        }

        postMessageEvent(new EventReceiveMessage());
    }

    /**
     * The same lookup and rebuild pattern as updateUnread, here setting isMsmSend.
     */
    void markMsmSent(long messageId) {
        MessageVo chatMessageObj = messageCache.get(messageId);
        if (chatMessageObj == null) {
            if (conversationType == 1) {
                chatMessageObj = AppContext.getInstance().getSingleMessageManager().getMessage(messageId);
            } else {
                chatMessageObj = AppContext.getInstance().getGroupMessageManager().getMessage(messageId);
            }
        }

        if (chatMessageObj != null) {
            chatMessageObj.isMsmSend = true;
            persistMessage(chatMessageObj);
        }

        postMessageEvent(new EventReceiveMessage());
    }

    /**
     * Fills the state from a group and sets the type to 2. The group id becomes cid.
     */
    public void loadFromGroup(GroupVo group) {
        this.chatBackground = group.chatBackgroud;
        this.cid = String.valueOf(group.cid);
        this.name = group.name;
        this.groupToken = group.groupToken;
        this.notification = group.isNotification;
        this.groupUsers = group.members;
        this.conversationType = 2;
        this.secure = group.isSecurit;
        this.groupType = group.type;
    }

    /**
     * Fills the state from an open account and sets the type to 3. The open id becomes cid and
     * isMute becomes the notification flag.
     */
    public void loadFromOpenAccount(OpenAccountVo openAccount) {
        this.cid = openAccount.openId;
        this.name = openAccount.name;
        notification = openAccount.isMute;
        this.conversationType = 3;
        // The logo URL is stored in groupToken, the only field this code uses to hold it.
        this.groupToken = openAccount.logoUrl;
    }

    /**
     * Only the background and the notification flag come from the Single record.
     */
    public void loadFromSingle(Single single) {
        this.chatBackground = single.getChatBackgroud();
        notification = single.getIsNotification();
    }

    public void setGroupType(int myType) {
        this.groupType = myType;
    }

    public int getGroupType() {
        return groupType;
    }

    /**
     * Sends read acks for the given messages: type 1 through the single-chat client, type 2
     * through the group client. Other types send nothing.
     */
    @Override
    public void removeMessages(List<MessageVo> messages) {
        if (conversationType == 1) {
            ackSingleRead(messages);
        } else if (conversationType == 2) {
            ackGroupRead(messages);
        }
    }

    /**
     * Marks the messages read locally before the ack goes out. When the server accepts,
     * isReadSuccess is set. When it rejects, isRead is reverted. Either way the messages are
     * persisted, so the store records the outcome.
     */
    private void ackSingleRead(final List<MessageVo> labels) {
        if (labels.size() == 0) {
            return;
        }
        ArrayList<AckSingleMsg> seqList = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            AckSingleMsg ack = new AckSingleMsg();
            MessageVo message = labels.get(i);

            ack.setMsgId(message.messageId);
            ack.setUserId(message.sendId);
            seqList.add(ack);
            // The flag is set optimistically, before the server answers.
            message.isRead = true;
        }
        SingleChatClient.get().async_ackReadMsg(seqList, new AckReadMsgCallback() {
            @Override
            protected void process(int code) {
                // The result is applied on whichever thread the client uses for the callback.
                if (code == 0) {
                    for (MessageVo chatMessage : labels) {
                        chatMessage.isReadSuccess = true;
                    }
                } else {
                    for (MessageVo chatMessage : labels) {
                        chatMessage.isRead = false;
                    }
                }
                persistMessages(labels);
            }
        });
    }

    /**
     * Group counterpart of ackSingleRead. Each ack also carries the group id. On success
     * isReadSuccess is set and persisted on the main handler. A failed ack changes nothing
     * further, so isRead stays true in memory.
     */
    private void ackGroupRead(final List<MessageVo> labels) {
        if (labels.size() == 0) {
            return;
        }
        ArrayList<AckGroupMsg> seqList = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            AckGroupMsg ack = new AckGroupMsg();
            MessageVo chatMessageObj = labels.get(i);
            ack.setMsgId(chatMessageObj.messageId);
            ack.setUserId(chatMessageObj.sendId);
            ack.setGroupId(Long.valueOf(cid));
            seqList.add(ack);
            chatMessageObj.isRead = true;
        }

        GroupChatClient.get().async_ackReadMsg(seqList, new com.belrebex.protocol.groupchat.AckReadMsgCallback() {
            @Override
            protected void process(int code, ArrayList<Long> faild) {
                // Only code 0 is handled.
                if (code == 0) {
                    AppComponent.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            for (MessageVo chatMessage : labels) {
                                chatMessage.isReadSuccess = true;
                            }
                            persistMessages(labels);
                        }
                    });
                }
            }
        });
    }

    /**
     * Conversations are sorted with compareConversation, and a negative result places this one
     * first.
     */
    @Override
    public int compareTo(Object another) {

        return compareConversation((ChatConversation) another);
    }


    /**
     * Two conversations are equal when their cids match, whatever their types.
     */
    @Override
    public boolean equals(Object object) {
        if (object != null) {
            ChatConversation chatConversationObj = (ChatConversation) object;
            //是一样的直接返回true
            return cid.equals(chatConversationObj.cid);
        }
        return false;
    }

    /**
     * Orders the conversation list. First come isSending groups created by the current user. Then
     * pinned (top) or isSending conversations. Then conversations with a lastModifyTime, newest
     * first. Then ones with a last message, by its sendTime. For example, lastModifyTime 200
     * against 100 returns -1, placing this one first.
     */
    public int compareConversation(ChatConversation another) {
        // The creator check looks the group up by cid, so it reads the repository on each
        // comparison.
        if (isSending()) {
            GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(cid));
            if (groupVo != null) {
                String userId = AccountManager2.getInstance().getUserId();
                if (!TextUtils.isEmpty(groupVo.createId) && !TextUtils.isEmpty(userId) && groupVo.createId.equals(userId)) {
                    return -1; //自己创建的群排前面
                }
            }
        }
        if (another.isSending()) {
            GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(another.cid));
            if (groupVo != null) {
                String userId = AccountManager2.getInstance().getUserId();
                if (!TextUtils.isEmpty(groupVo.createId) && !TextUtils.isEmpty(userId) && groupVo.createId.equals(userId)) {
                    return 1;
                }
            }
        }

        // isSending also counts as pinned, so such conversations stay above unpinned ones even
        // when the user did not create them.
        boolean myTop = false;
        if (top || isSending()) {
            myTop = true;
        }
        boolean anotherTop = false;
        if (another.top || another.isSending()) {
            anotherTop = true;
        }

        if (myTop && !anotherTop)//置顶
            return -1;
        if (!myTop && anotherTop) {
            return 1;
        }
        // A conversation with a known modify time sorts ahead of one without.
        if (lastModifyTime != 0 && another.lastModifyTime == 0) {//lastModifyTime比较
            return -1;
        }
        if (lastModifyTime == 0 && another.lastModifyTime != 0) {
            return 1;
        }
        if (lastModifyTime != 0 && another.lastModifyTime != 0) {
            return lastModifyTime < another.lastModifyTime ? 1 : -1;
        }
        // Only when neither side has a modify time do the last messages decide.
        if (lastMessage == null && another.lastMessage == null) {//lastMessage为空的比较
            return 0;
        }
        if (lastMessage != null && another.lastMessage == null) {
            return -1;
        }
        if (lastMessage == null && another.lastMessage != null) {
            return 1;
        }

        // Equal sendTimes compare as 0. Otherwise the newer one comes first.
        if (lastMessage.sendTime == another.lastMessage.sendTime) {
            return 0;
        }

        return lastMessage.sendTime < another.lastMessage.sendTime ? 1 : -1;
    }

    /**
     * Empties both the cache and the list, then posts an empty rebuild.
     */
    public void clearAndReload() {
        clearCache();

        postMessageEvent(new EventReceiveMessage());
    }

    public void clearCache() {
        messageList.clear();
        messageCache.clear();
    }

    /**
     * Creates a local id from the server time in milliseconds, moving forward past any id already
     * in the cache. For example, if 1000 and 1001 are cached, a call at time 1000 returns 1002.
     * Ids are unique only among cached messages.
     */
    private long generateSeqId() {
        long seqId = AccountManager2.getInstance().getServerTime();
        // This is why batch builders cache each placeholder before creating the next id.
        while (messageCache.containsKey(seqId)) {
            seqId++;
        }
        return seqId;
    }

    /**
     * Moves a message from its local id to its server id in the cache and the store. It posts a
     * plain event for this cid directly instead of calling postMessageEvent, so messageList is not
     * rebuilt here.
     */
    private void replaceMessageById(long messageId, MessageVo chatMessage) {
        messageCache.remove(messageId);
        messageCache.put(chatMessage.messageId, chatMessage);
        EventReceiveMessage messageEvent = new EventReceiveMessage(cid);
        // The event carries no list, only the cid.
        EventBus.getDefault().post(messageEvent);
        if (this.conversationType == 2) {
            AppContext.getInstance().getGroupMessageManager().replaceMessage(messageId, chatMessage);
        } else {
            AppContext.getInstance().getSingleMessageManager().replaceMessage(messageId, chatMessage);
        }
    }

    /**
     * Applies the asynchronous send result from pushMessage. On success the message takes the
     * server id and time, becomes status 0, and is re-keyed. On failure it becomes status 2, is
     * persisted, and an event carries the error code. Either way it is offered as the last
     * message, and the conversation is saved and announced.
     */
    private void onSendResult(MessageVo chatMessage, int code, long seqId, long dateTime) {
        // The local id is read before it is overwritten, for replaceMessageById.
        long localSeqId = chatMessage.messageId;
        if (ErrorCodeResolver.checkGroupResult(code, null)) {
            chatMessage.messageId = seqId;
            chatMessage.sendTime = dateTime;
            chatMessage.status = 0;
            replaceMessageById(localSeqId, chatMessage);
        } else {
            EventReceiveMessage messageEvent = new EventReceiveMessage(cid);
            chatMessage.status = 2;
            messageEvent.errorCode = code;
            EventBus.getDefault().post(messageEvent);
            persistMessage(chatMessage);
        }
        // setLastMessage keeps the current last message if it is newer. For example, a failed send
        // whose sendTime is older than the last message does not replace it.
        setLastMessage(chatMessage);  //修改会话最后一条消息内容
        AppContext.getInstance().getConversationManager().saveConversation(this);
        EventBus.getDefault().post(new EventConversationChange(cid));
    }


    /**
     * Sets status 2, persists it, rebuilds the UI and announces the conversation. Used by every
     * upload and copy failure.
     */
    private void markFailed(MessageVo chatMessage) {
        chatMessage.status = 2;
        persistMessage(chatMessage);

        postMessageEvent(new EventReceiveMessage());

        EventBus.getDefault().post(new EventConversationChange(cid));
    }

    /**
     * Deletes one message by id. For a single chat without a Single record, and for a group, the
     * server deletes it first, local removal follows only when code is 0, and a toast reports
     * failure. Single chats with a Single record and open accounts delete locally only.
     */
    @Override
    public void markRead(final long mid) {
        // The existence of a Single record decides whether a single chat's delete goes through the
        // server.
        if (conversationType == 1 && !RepoProvider.getInstance().getImRepo().hasSingle(cid)) {
            ArrayList<Long> seqIds = new ArrayList<>();
            seqIds.add(mid);
            OfflineMsgClient.get().async_delSingleMsg(cid, name, seqIds, new DelSingleMsgCallback() {
                @Override
                protected void process(int code) {
                    if (code == 0) {
                        removeMessage(mid);
                    } else {
                        ToastUtils.show(YbApplication.getInstance(), "删除失败");
                    }
                }
            });
        } else if (conversationType == 2) {
            ArrayList<Long> seqIds = new ArrayList<>();
            seqIds.add(mid);
            OfflineMsgClient.get().async_delGroupMsg(Long.valueOf(cid), name, seqIds, new DelGroupMsgCallback() {
                @Override
                protected void process(int code) {
                    if (code == 0) {
                        removeMessage(mid);
                    } else {
                        ToastUtils.show(YbApplication.getInstance(), "删除失败");
                    }
                }
            });
        } else {
            // Local-only deletion. removeMessage also marks the message deleted in the store.
            removeMessage(mid);
        }
    }

    /**
     * Removes one message locally. If it was the last message, the previous one takes its place:
     * the second-to-last in messageList, or else the second-newest in the store. The removal is
     * shown at once through an isFlat rebuild with deleteMid. Finally the stored row is marked
     * deleted.
     */
    private void removeMessage(long mid) {
        if (getLastMessage() != null && getLastMessage().messageId == mid) {
            // messageList is sorted, so its last element is assumed to be the deleted last
            // message. For example, with three listed messages, index 1 becomes the last message.
            if (messageList.size() > 1) {
                lastMessage = messageList.get(messageList.size() - 2);
            } else {
                List<MessageVo> messages = null;
                if (conversationType == 1 || conversationType == 3) {
                    // With one or no listed message, the two newest stored rows are read and the
                    // older one (index 1) is used. If there are fewer than two, the last message
                    // becomes null.
                    messages = AppContext.getInstance().getSingleMessageManager().queryLatestMessages(cid, 2);
                } else {
                    messages = AppContext.getInstance().getGroupMessageManager().queryLatestMessages(cid, 2);
                }
                if (messages != null && messages.size() > 1) {
                    lastMessage = messages.get(1);
                } else {
                    lastMessage = null;
                }
            }
            AppContext.getInstance().getConversationManager().saveConversation(ChatConversation.this);
            EventBus.getDefault().post(new EventConversationChange(cid));
        }
        // The cache entry is removed after the last-message update, so the rebuild below no longer
        // shows it.
        messageCache.remove(mid);

        EventReceiveMessage eventReceiveMessage = new EventReceiveMessage();
        eventReceiveMessage.isFlat = true;
        eventReceiveMessage.deleteMid = mid;
        eventReceiveMessage.cid = cid;
        postMessageEvent(eventReceiveMessage);
        // Type 1 and 3 mark in the single store and type 2 in the group store.
        switch (conversationType) {
            case 1:
            case 3:
                AppContext.getInstance().getSingleMessageManager().markMessageDeleted(mid);
                break;
            case 2:
                AppContext.getInstance().getGroupMessageManager().markMessageDeleted(mid);
                break;
        }
    }

    /**
     * Removes several messages locally. The ids are dropped from the cache, a new last message is
     * chosen when needed, the UI is rebuilt, and the store deletes them with the given isFlat
     * flag. After the store's handler has finished, any of these ids that a page load put back
     * into the cache are removed again.
     */
    public void removeMessageIds(List<Long> ids, boolean isFlat) {
        List<Long> mids = new ArrayList<>();
        boolean found = false;

        // The list mids is built in reverse order of ids. The same ids are removed from the cache
        // along the way.
        for (int i = ids.size() - 1; i >= 0; i--) {
            long mid = ids.get(i);
            mids.add(mid);

            if (getLastMessage() != null && getLastMessage().messageId == mid) {
                found = true;
            }
            messageCache.remove(mid);
        }
        // The new last message is the newest listed message not being deleted. If every listed
        // message is deleted, it becomes null.
        if (found) {
            boolean isFilled = false;
            for (int i = messageList.size() - 1; i >= 0; i--) {
                MessageVo messageVo = messageList.get(i);
                // The list is walked from the newest end, so the first survivor found is the
                // newest one.
                if (!ids.contains(messageVo.messageId)) {
                    lastMessage = messageVo;
                    isFilled = true;
                    break;
                }
            }
            if (!isFilled) {
                lastMessage = null;
            }
            AppContext.getInstance().getConversationManager().saveConversation(ChatConversation.this);
            EventBus.getDefault().post(new EventConversationChange(cid));
        }
        EventReceiveMessage eventReceiveMessage = new EventReceiveMessage();
        eventReceiveMessage.isFlat = true;
        postMessageEvent(eventReceiveMessage);
        // isFlat is passed through to the store unchanged.
        switch (conversationType) {
            case 1:
            case 3:
                AppContext.getInstance().getSingleMessageManager().deleteMessages(mids, isFlat);
                break;
            case 2:
                AppContext.getInstance().getGroupMessageManager().deleteMessages(mids, isFlat);
                break;
        }
        // a page loading meanwhile may have read them from the store before the delete: once it is done, they leave its page
        AppContext.getInstance().chatDbHandler().post(() -> {
            synchronized (ChatConversation.this) {
                if (messageCache.keySet().removeAll(mids)) postMessageEvent(new EventReceiveMessage());
            }
        });
    }

    /**
     * Deletes several messages. It uses the same server-or-local routing as markRead.
     * Server-confirmed deletions pass isFlat true to removeMessageIds, while local-only ones pass
     * false.
     */
    @Override
    public void recallMessages(final List<MessageVo> messages) {
        final ArrayList<Long> ids = new ArrayList<>();
        for (MessageVo messageVo : messages) {
            ids.add(messageVo.messageId);
        }
        // A failed server delete leaves everything in place and shows the toast.
        if (conversationType == 1 && !RepoProvider.getInstance().getImRepo().hasSingle(cid)) {
            OfflineMsgClient.get().async_delSingleMsg(cid, name, ids, new DelSingleMsgCallback() {
                @Override
                protected void process(int code) {
                    if (code == 0) {
                        removeMessageIds(ids, true);
                    } else {
                        ToastUtils.show(YbApplication.getInstance(), "删除失败");
                    }
                }
            });
        } else if (conversationType == 2) {
            OfflineMsgClient.get().async_delGroupMsg(Long.valueOf(cid), name, ids, new DelGroupMsgCallback() {
                @Override
                protected void process(int code) {
                    if (code == 0) {
                        removeMessageIds(ids, true);
                    } else {
                        ToastUtils.show(YbApplication.getInstance(), "删除失败");
                    }
                }
            });
        } else {
            // Single chats with a Single record and open accounts delete locally without a server
            // call.
            removeMessageIds(ids, false);
        }
    }

    /**
     * Sets the count directly. setMode does the same for every cid except "19999".
     */
    public void resetUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setAtMe(boolean atMe) {
        this.atMe = atMe;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * True when flag 4 is set, which handleAtMention sets for replies to the current user. For
     * example, messageType 5 (1 and 4) gives true, and 1 gives false.
     */
    public boolean isMessageFlagSet() {
        return (messageType & 4) == 4;
    }

    /**
     * Flags are combined with OR, so each bit is kept until deleteMessages clears all of them. For
     * example, adding 1 and then 4 gives 5.
     */
    public void addMessageType(int messageType) {
        String cid = ((ConversationRepository) RepoProvider.getInstance().getImRepo()).getCurrentGroupId();
        if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(this.cid) && cid.equals(this.cid)) {
            return;
        }
        // Skipped entirely while this cid is the group the repository reports as current.
        this.messageType = this.messageType | messageType;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Returns the cached message, or reads it from the store of the conversation's type. Returns
     * null when it is in neither.
     */
    public MessageVo findMessage(long messageId) {
        MessageVo chatMessageVo = messageCache.get(messageId);
        if (chatMessageVo == null) {
            if (conversationType == 2) {
                chatMessageVo = AppContext.getInstance().getGroupMessageManager().getMessage(messageId);
            } else {
                chatMessageVo = AppContext.getInstance().getSingleMessageManager().getMessage(messageId);
            }
        }

        return chatMessageVo;
    }

    /**
     * Turns a message into a revoke notice in place: type 9, with content built from the recaller
     * and the original sender. It is persisted. If the object is also cached, the cache shows the
     * change because it holds the same object.
     */
    public void markRevoked(MessageVo chatMessage, String recallerID, String reallerName) {
        chatMessage.type = 9;
        chatMessage.content = MessageVo.getRevokeContent(recallerID, reallerName, chatMessage.sendId, chatMessage.name);
        persistMessage(chatMessage);
    }

    /**
     * Caches one message and rebuilds the UI. isFlat is passed on through the event.
     */
    public void putMessage(boolean isFlat, MessageVo message) {
        EventReceiveMessage messageEvent = new EventReceiveMessage();
        if (isFlat) {
            messageEvent.isFlat = true;
        }
        messageCache.put(message.getMessageId(), message);
        postMessageEvent(messageEvent);
    }

    /**
     * Group chats save to the group store. Every other type, including 3 and 0, saves to the
     * single store. A null message is ignored.
     */
    public void persistMessage(MessageVo chatMessageObj) {
        if (chatMessageObj == null) {
            return;
        }
        // The same type routing is used throughout the class.
        if (conversationType == 2) {
            AppContext.getInstance().getGroupMessageManager().saveMessage(chatMessageObj);
        } else {
            AppContext.getInstance().getSingleMessageManager().saveMessage(chatMessageObj);
        }
    }

    /**
     * A null or empty list writes nothing.
     */
    public void persistMessages(List<MessageVo> dds) {
        if (dds == null || dds.size() == 0) {
            return;
        }
        if (conversationType == 2) {
            AppContext.getInstance().getGroupMessageManager().saveMessages(dds);
        } else {
            AppContext.getInstance().getSingleMessageManager().saveMessages(dds);
        }
    }


    /**
     * Revokes a sent message. Unless force is set, this is allowed only within 60000 ms of
     * sendTime by server time. For example, sent at 100000 and revoked at 159000 is allowed, while
     * 161000 fails with the revoke-time message. The revoke is sent as content type 6, and
     * onRevoked applies it locally after the server accepts.
     */
    @Override
    public void updateMessage(final MessageVo chatMessage, boolean force, final ResultCallback<Void> callback) {
        // Measured against the message's sendTime, which after a successful send is the server's
        // time.
        if (force || AccountManager2.getInstance().getServerTime() - chatMessage.sendTime <= 60000L) {
            RevokeMessage revokeMessage = new RevokeMessage();
            revokeMessage.setMsgId(chatMessage.messageId);
            revokeMessage.setUserName(AccountManager2.getInstance().getUserName());
            revokeMessage.setSenderId(chatMessage.sendId);
            revokeMessage.setSenderName(chatMessage.name);
            if (conversationType == 1) {
                SingleChatClient.get().async_sendMsg(cid, 6, PackerUtils.pack(revokeMessage), false, false, "", new SendMsgCallback() {
                    @Override
                    protected void process(int code, long seqId, long dateTime, boolean isNeedBack) {
                        if (ErrorCodeResolver.checkGroupResult(code, callback)) {
                            onRevoked(chatMessage.messageId, callback);
                        }
                    }
                });
            } else {
                // Group revokes of disk messages also carry the file id. A cast or lookup failure
                // is printed and the revoke is sent without it.
                if (chatMessage.getType() == 43) {
                    try {
                        DiskMessageVo diskMessageVo = (DiskMessageVo) chatMessage;
                        revokeMessage.setFileId(diskMessageVo.disk.getLongFileId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                GroupChatClient.get().async_sendMsg(Long.valueOf(cid), 6, PackerUtils.pack(revokeMessage), false, false, new com.belrebex.protocol.groupchat.SendMsgCallback() {
                    @Override
                    protected void process(int code, long seqId, long dateTime, int unreadCount) {
                        if (ErrorCodeResolver.checkGroupResult(code, callback)) {
                            onRevoked(chatMessage.messageId, callback);
                        }
                    }
                });
            }
        } else {
            // callback must not be null on this path.
            callback.onException(-1, AppContext.getContext().getString(R.string.revoke_time_fail));
        }
    }

    /**
     * Applies an accepted revoke locally. A text message keeps its original text and the revoke
     * time in its TextVo. The message becomes a revoke notice, and if it was the last message the
     * conversation is updated. The UI is rebuilt and callback is told on the main handler, even if
     * the message was not found.
     */
    private void onRevoked(long seqId, ResultCallback<Void> callback) {
        MessageVo chatMessage = findMessage(seqId);
        if (chatMessage != null) {
            String content = chatMessage.content;
            // The text is kept before markRevoked replaces content.
            if (chatMessage instanceof TextMessageVo) {
                TextMessageVo textMessageVO = (TextMessageVo) chatMessage;
                if (textMessageVO.textVo == null) {
                    textMessageVO.textVo = new TextVo();
                }
                textMessageVO.textVo.setRevokeTime(AccountManager2.getInstance().getServerTime());
                textMessageVO.textVo.setRevokeText(content);
            }
            markRevoked(chatMessage, AccountUtils.getInstance().getUserId(), AccountUtils.getInstance().getUserName());
            // Only the message that is currently last changes the conversation preview.
            if (lastMessage != null && lastMessage.messageId == seqId) {
                setLastMessage(chatMessage);
                AppContext.getInstance().getConversationManager().saveConversation(this);
                EventBus.getDefault().post(new EventConversationChange(cid));
            }
        }

        postMessageEvent(new EventReceiveMessage());

        // The callback runs after the rebuild has been queued.
        AppComponent.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }
        });
    }

    public void setNotification(boolean isNotification) {
        this.notification = isNotification;
    }

    /**
     * Offers a message as the conversation's last message. null clears it. Approval-request
     * messages are accepted only for the group creator. A message older than the current last
     * message is ignored. A red packet's content is rewritten to a label followed by its title.
     * lastMid rises to the message's id even when the message itself is not accepted.
     */
    public void setLastMessage(MessageVo lastMessage) {
        if (lastMessage == null) {
            this.lastMessage = null;
        } else {
            boolean isShowMessage = true;
            // If the group lookup fails, isShowMessage stays true and the message is accepted.
            if (conversationType == 2 && lastMessage.getType() == 9 && lastMessage.getStatus() == 68) {
                try {
                    GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(cid));
                    isShowMessage = groupVo.createId.equals(AccountManager2.getInstance().getUserId());
                } catch (Throwable e) {
                }
            }
            // Equal sendTimes replace the current message. For example, a current last message at
            // 500 is kept against one at 400 but replaced by one at 500.
            if (isShowMessage && (this.lastMessage == null || lastMessage.sendTime >= this.lastMessage.sendTime)) {
                // The type must be 34 and the object a RedpacketMessageVo.
                if (lastMessage.getType() == 34 && lastMessage instanceof RedpacketMessageVo) {
                    String text = AppContext.getContext().getResources().getString(R.string.conversation_redpacket);
                    RedpacketMessageVo redpacketMessageVo = (RedpacketMessageVo) lastMessage;
                    if (redpacketMessageVo.redPacketVo != null) {
                        switch (redpacketMessageVo.redPacketVo.getType()) {
                            case 2:
                                text = "[拼手气红包]";
                                break;
                            case 3:
                                text = "[专属红包]";
                                break;
                            case 4:
                                text = "[位置红包]";
                                break;
                        }
                        text += redpacketMessageVo.redPacketVo.getTitle();
                    }
                    // This overwrites the message's own content, so the same object shows the
                    // label wherever else it is referenced.
                    lastMessage.setContent(text);
                }
                this.lastMessage = lastMessage;
                setLastModifyTime(lastMessage.sendTime);
            }

            // For example, with lastMid 90, a rejected message with id 95 still raises lastMid to
            // 95.
            if (lastMessage.messageId > lastMid)
                lastMid = lastMessage.messageId;
        }
    }

    public void setChatBackground(String chatBackground) {
        this.chatBackground = chatBackground;
    }

    @Override
    public String getChatId() {
        return cid;
    }

    public void setConversationType(int cType) {
        this.conversationType = cType;
    }

    /**
     * The cid "19999" keeps its unread count unchanged.
     */
    @Override
    public void setMode(int mode) {
        if (cid.equals("19999")) {
            return;
        }
        unreadCount = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroupUsers(List<GroupUser> users) {
        groupUsers = users;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    @Override
    public String getDraft() {
        return name;
    }

    @Override
    public boolean isAtMe() {
        return notification;
    }

    @Override
    public List<GroupUser> getMembers() {
        return groupUsers;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public MessageVo getLastMessage() {
        return lastMessage;
    }

    @Override
    public int getType2() {
        return messageType;
    }

    @Override
    public long getSortTime() {
        return lastModifyTime;
    }

    @Override
    public int getMessageCount() {
        return conversationType;
    }

    @Override
    public boolean isTop() {
        return atMe;
    }

    /**
     * True for groupType 1 or 3, or when secure is set. compareConversation pins such
     * conversations, and puts ones the current user created first.
     */
    @Override
    public boolean isSending() {
        return groupType == 1 || groupType == 3 || secure;
    }

    @Override
    public long getLastTime() {
        return lastMid;
    }

    @Override
    public String getNotice() {
        return draft;
    }

    @Override
    public boolean isMuted() {
        return top;
    }

    @Override
    public String getName() {
        return groupToken;
    }

    @Override
    public String getAvatar() {
        return chatBackground;
    }

    @Override
    public int getStatus() {
        return groupType;
    }
}
