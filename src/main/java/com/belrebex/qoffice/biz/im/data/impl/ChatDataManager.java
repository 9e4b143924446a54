/*
 * Pulls chat state from the messaging servers after login and merges it into the conversation
 * repository, the message stores and new-message notifications. syncConversations fetches changed
 * chat records, refreshing groups first when the stored group version differs. It turns each
 * record into a ChatConversation, pulls each group's unread messages and all single-chat offline
 * messages, then saves and publishes the conversations on the main thread. syncAssistantMessages,
 * syncGroupUnreadMessages and syncDeletedMessages each wrap one server call in an Observable; the
 * chat, assistant and deletion fetches keep a cursor in PreferenceUtils so the next call resumes
 * after it. The static parsers fill caller-owned lists and maps, and applyRevokes and applyAcks
 * then rewrite the messages they can find there or in a conversation.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.zendarel.alert.AlertInfo;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.NotificationHelper;
import com.belrebex.component.AppContext;
import com.zendarel.functions.MapFunction;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.R;
import com.belrebex.base.component.aace.packer.PackerUtils;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.core.eventbus.EventMessageBox;
import com.belrebex.core.eventbus.EventPushMessage;
import com.belrebex.core.eventbus.EventShowBida;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupstruct.AddGroupMemberMsg;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;
import com.belrebex.protocol.groupstruct.GroupMsgUnreadInfo;
import com.belrebex.protocol.groupstruct.JoinGroupMsg;
import com.belrebex.protocol.groupstruct.ModifyGroupTypeMsg;
import com.belrebex.protocol.msgcenter.ClearUnreadMsgCountCallback;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.AckMessage;
import com.belrebex.protocol.msgstruct.ChatRecord;
import com.belrebex.protocol.msgstruct.DelMessage;
import com.belrebex.protocol.msgstruct.EncMessage;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.protocol.msgstruct.RevokeMessage;
import com.belrebex.protocol.offlinemsg.OfflineMsgClient;
import com.belrebex.qoffice.ActivityForegroundTracker;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.StrongRemindActivity;
import com.belrebex.qoffice.biz.im.model.AppMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.NewSystemMessageVo;
import com.belrebex.qoffice.biz.im.model.RevokeMessageVo;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.biz.qrcode.QrcodeLoginActivity;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatDataManager extends NetworkChecker {

    /**
     * Created by the first getInstance call and then reused; it holds only the two login values
     * read by syncMessages.
     */
    private static ChatDataManager instance;

    /** The private group version the login handed over; syncMessages() syncs the chat records against it. */
    private long privateGroupVersion;

    /** The login's force-sync-all flag: the assistant messages are fetched from the first on. */
    private boolean forceSyncAll;

    /**
     * Private, so getInstance is the only way to obtain one.
     */
    private ChatDataManager() {
    }

    /**
     * Read only by syncMessages, so it must be set before that call; until then it holds the long
     * default 0.
     */
    public void setPrivateGroupVersion(long privateGroupVersion) {
        this.privateGroupVersion = privateGroupVersion;
    }

    /**
     * Read only by syncMessages; until set it is false, and syncAssistantMessages then receives
     * false.
     */
    public void setForceSyncAll(boolean forceSyncAll) {
        this.forceSyncAll = forceSyncAll;
    }

    /** The login's message sync: the chat records, the assistant messages and the messages deleted on the server. */
    public void syncMessages() {
        // Each call builds and subscribes its own chain; none consumes another's result, so the
        // order here does not pass data between them.
        syncConversations(privateGroupVersion);
        syncAssistantMessages(forceSyncAll);
        syncDeletedMessages();
    }

    /**
     * The login's group sync: the unread counts of the stored group messages, and the requests to join the
     * user's groups since the last ones (the repository's stop(), which nothing else calls).
     */
    public void syncGroups() {
        // The stored group messages' unread counts are refreshed through their own Observable
        // before the repository's stop() is called.
        syncGroupUnreadMessages();
        RepoProvider.getInstance().getImRepo().stop();
    }

    /**
     * Lazy creation: the null check builds the instance on first use and returns the same object
     * afterwards.
     */
    public static ChatDataManager getInstance() {
        if (instance == null) {
            instance = new ChatDataManager();
        }
        return instance;
    }

    /**
     * Fetches the changed chat records and keeps records whose status is 0. It builds a
     * conversation for each and, for group records, reads their unread messages. Once all records
     * are built, it reads the single-chat offline messages in one pass. It also removes chats
     * whose records have any other status. Then it saves the parsed group messages, updates member
     * roles, and notifies the shown chats. The conversation list is saved to the repository and
     * the database on the main thread.
     */
    public void syncConversations(long syncGroupVersion) {
        //群组版本变化时，先重新拉取群组信息
        long currentGroupVersion = PreferenceUtils.getInstance().getLong("group_version_new_v1");
        Observable<List<ChatRecord>> download;
        // When the versions differ, the group list from getGroups(false) is discarded; flatMap
        // only makes the chat-record fetch start after it, so buildConversation can find newly
        // loaded groups. This method does not write group_version_new_v1 itself.
        if (currentGroupVersion != syncGroupVersion) {
            download = RepoProvider.getInstance().getFriendRepo().getGroups(false).flatMap(new MapFunction<List<GroupVo>, ObservableSource<List<ChatRecord>>>() {
                @Override
                public ObservableSource<List<ChatRecord>> apply(List<GroupVo> groupVos) throws Exception {
                    return fetchChatRecords();
                }
            });
        } else {
            download = fetchChatRecords();
        }
        // fetchChatListFromServer emits only non-empty lists, and this filter also drops null or
        // empty ones, so the map step always receives at least one record.
        download
                .filter(records -> records != null && records.size() > 0)
                .map(new MapFunction<List<ChatRecord>, List<ChatConversation>>() {
                    @Override
                    public List<ChatConversation> apply(List<ChatRecord> records) throws Exception {
                        // conversations is the result list, idMaps indexes it by chat id, and
                        // shownCids lists chats whose record had a showCount above 0; these chats
                        // are notified at the end.
                        List<ChatConversation> conversations = new ArrayList<>();
                        List<MessageVo> newSystemMessages = new ArrayList<>();
                        String currentChatId = RepoProvider.getInstance().getImRepo().getCurrentGroupId();
                        Map<String, ChatConversation> idMaps = new HashMap<>();
                        List<String> shownCids = new ArrayList<>();

                        // count sums single-chat unread counts only; group unread messages are
                        // handled per record by handleGroupRecord.
                        int count = 0;
                        List<String> chatUids = new ArrayList<>();
                        // Filled by parseOfflineMessage when it decodes encrypted records; once
                        // all records are done, each group's non-empty list is sent to
                        // updateRoles.
                        Map<Long, List<Integer>> groupUsers = new HashMap<>();
                        for (ChatRecord record : records) {
                            // Status 0 keeps the chat; any other status queues its id (group id or
                            // uid) for removal from the repository.
                            if (record.getStatus() == 0) {
                                MessageVo vo = null;
                                if (record.getMessage() != null) {
                                    OfflineMsgRecord offlineMsgRecord = new OfflineMsgRecord();
                                    // If unpacking fails, vo stays null and the conversation is
                                    // still built, just without a new last message.
                                    if (PackerUtils.unpack(record.getMessage(), offlineMsgRecord)) {
                                        // An empty chat uid makes parseImRecord keep the cid that
                                        // setFromOffline gave the message.
                                        vo = parseOfflineMessage("", offlineMsgRecord, groupUsers);
                                        // For group records the message's cid is forced to the
                                        // group id, so the later lookups by cid reach the group
                                        // conversation.
                                        if (vo != null && record.getChatType() == 2) {
                                            vo.cid = String.valueOf(record.getGroupId());
                                        }
                                    }
                                }
                                if (vo != null && vo.type == 9 && vo.status == 69) {
                                    // a group ended while he was away: as when its end is pushed
                                    PushGroupMessage.quitGroup(record.getGroupId(), vo.sendId, vo, true);
                                    // The record builds no conversation, so the ended group
                                    // appears neither in the returned list nor in idMaps.
                                    continue;
                                }
                                // A null result drops the record entirely, including its unread
                                // count and its shown flag.
                                ChatConversation conversation = buildConversation(record, vo);
                                if (conversation != null) {
                                    conversations.add(conversation);
                                    if (record.getChatType() == 2) {
                                        handleGroupRecord(record, conversation, newSystemMessages, currentChatId, vo);
                                    } else {
                                        // Only single chats add to count; a single chat with
                                        // unread messages is enough to trigger the offline-message
                                        // pass below.
                                        count += record.getUnreadCount();
                                    }
                                    if (record.getShowCount() > 0) {
                                        shownCids.add(conversation.getChatId());
                                    }
                                    // A later record with the same chat id replaces the map entry,
                                    // while the conversations list keeps both.
                                    idMaps.put(conversation.getChatId(), conversation);
                                }
                            } else {
                                if (record.getChatType() == 2) {
                                    chatUids.add(String.valueOf(record.getGroupId()));
                                } else {
                                    chatUids.add(record.getUid());
                                }
                            }
                        }
                        // Runs after every record is built, so idMaps holds every conversation of
                        // this sync; offline messages are matched to their chats by cid through
                        // it.
                        if (count > 0) {
                            handleOfflineMessages(currentChatId, idMaps);
                        }

                        // removeGroups receives the ids of every record whose status was not 0,
                        // single chats included.
                        if (chatUids.size() > 0) {
                            RepoProvider.getInstance().getImRepo().removeGroups(chatUids);
                        }
                        // newSystemMessages here holds the messages handleGroupRecord collected
                        // for all groups; bida ones are passed with 2 here, while
                        // handleOfflineMessages passes 1.
                        if (newSystemMessages.size() > 0) {
                            List<MessageVo> bidaMessages = null;
                            List<NewSystemMessageVo> systemMessageVos = null;
                            for (MessageVo messageVo : newSystemMessages) {
                                if (messageVo.isBida) {
                                    if (bidaMessages == null) {
                                        bidaMessages = new ArrayList<>();
                                    }
                                    bidaMessages.add(messageVo);
                                }
                                // Only type 25 NewSystemMessageVo instances whose systemVo reports
                                // dialog type 1 go to addChangePhoneMessages.
                                if (messageVo.type == 25 &&
                                        messageVo instanceof NewSystemMessageVo) {
                                    NewSystemMessageVo newVo = (NewSystemMessageVo) messageVo;
                                    if (newVo.systemVo != null && newVo.systemVo.getDialogType() == 1) {
                                        if (systemMessageVos == null) {
                                            systemMessageVos = new ArrayList<>();
                                        }
                                        systemMessageVos.add(newVo);
                                    }
                                }
                            }
                            if (bidaMessages != null) {
                                CommonHelper.addBidaMessages(bidaMessages, 2);
                            }

                            if (systemMessageVos != null) {
                                CommonHelper.addChangePhoneMessages(systemMessageVos);
                            }
                            // All collected group messages are saved, including the ones already
                            // handed to the bida and change-phone helpers.
                            AppContext.getInstance().getGroupMessageManager().saveMessages(newSystemMessages);
                        }

                        // These role updates come only from the records' last messages;
                        // handleGroupRecord updates roles for the messages it fetches itself.
                        if (groupUsers.size() > 0) {
                            for (Map.Entry<Long, List<Integer>> group : groupUsers.entrySet()) {
                                if (group.getValue() != null && group.getValue().size() > 0)
                                    RepoProvider.getInstance().getContactDetailRepo().updateRoles(group.getKey(), group.getValue());
                            }
                        }
                        // Every shown chat is notified except the chat currently open while the
                        // app is in the foreground; the empty branch leaves that one silent.
                        for (String chatId : shownCids) {
                            ChatConversation conversation = idMaps.get(chatId);
                            if (conversation != null) {
                                if (!TextUtils.isEmpty(currentChatId) && currentChatId.equals(conversation.getChatId()) && ActivityForegroundTracker.appForeground) {

                                } else {
                                    pushConversationEvent(conversation);
                                }
                            }
                        }
                        // Posted after every batch that reaches this step, whether or not it held
                        // bida messages.
                        EventBus.getDefault().post(new EventShowBida());
                        return conversations;
                    }
                }).

                compose(RxSchedulers.<List<ChatConversation>>ioToMainTransformer()).

                subscribe(new DisposableObserver<List<ChatConversation>>() {
                    @Override
                    public void onNext(List<ChatConversation> value) {
                        // The cast requires the IM repository to be a ConversationRepository; any
                        // other implementation throws here.
                        ConversationRepository repository = (ConversationRepository) RepoProvider.getInstance().getImRepo();
                        if (value != null && value.size() > 0) {
                            //不展示 11100 的会话
                            for (ChatConversation conversation : value) {
                                // The break right after remove ends the for-each loop before its
                                // iterator advances again, which avoids a
                                // ConcurrentModificationException; only the first matching
                                // conversation is removed.
                                if (conversation.getChatId().equals("11100")) {
                                    value.remove(conversation);
                                    break;
                                }
                            }

                            // The repository is updated before the database save, with the same
                            // list.
                            repository.addConversations(value);
                            AppContext.getInstance().getConversationManager().saveConversations(value);
                        }
                    }

                    // Errors from any step end the chain with no retry; the chat version saved by
                    // fetchChatListFromServer has already moved past the fetched records.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Returns null, so the caller drops the record, when the chat type is neither 1 nor 2, when
     * the group is unknown locally, when a single-chat record has no uid, or when an open-account
     * record has no local account data.
     */
    private ChatConversation buildConversation(ChatRecord record, MessageVo messageVo) {
        ChatConversation conversation = null;
        // A group conversation is reused from the repository when present; otherwise it is built
        // from the local group, and an unknown group yields null.
        if (record.getChatType() == 2) {
            conversation = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation(String.valueOf(record.getGroupId()));
            if (conversation == null) {
                GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(record.getGroupId());
                if (groupVo == null)
                    return null;
                conversation = new ChatConversation();
                conversation.loadFromGroup(groupVo);
            }
        } else if (record.getChatType() == 1) {
            // An empty uid returns null, so the following non-empty check always holds.
            if (TextUtils.isEmpty(record.getUid()))
                return null;
            if (!TextUtils.isEmpty(record.getUid())) {
                conversation = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation(record.getUid());
                if (conversation == null) {
                    // Sub type 3 or a uid starting with "oa" is treated as an open account and
                    // needs local account data; any other uid gets a plain conversation of kind 1.
                    if (record.getSubType() == 3 || record.getUid().startsWith("oa")) {
                        OpenAccountVo accountVo = RepoProvider.getInstance().getMailRepo().getLocalAccount(record.getUid());
                        if (accountVo == null)
                            return null;
                        else {
                            conversation = new ChatConversation();
                            conversation.loadFromOpenAccount(accountVo);
                        }
                    } else {
                        conversation = new ChatConversation(record.getUid(), 1);
                    }
                }
            }
        } else {
            return null;
        }
        if (messageVo != null) {
            // Mentions are checked only when the record's showCount is above 0.
            if (record.getShowCount() > 0) {
                conversation.handleAtMention(messageVo);
            }

            // A revoke never becomes the last message; it only raises lastMid, for example a
            // revoke with id 500 and lastMid 420 sets lastMid to 500.
            if (!(messageVo instanceof RevokeMessageVo)) {
                conversation.setLastMessage(messageVo);
            } else {
                if (messageVo.messageId > conversation.lastMid)
                    conversation.lastMid = messageVo.messageId;
            }
            //判断是修改群类型消息
            if (messageVo.type == 9 && messageVo.status == 87) {
                // The record is unpacked again down three layers, OfflineMsgRecord, ImMessage and
                // ModifyGroupTypeMsg; a failure at any layer leaves the group type unchanged.
                OfflineMsgRecord offlineMsgRecord = new OfflineMsgRecord();
                if (PackerUtils.unpack(record.getMessage(), offlineMsgRecord)) {
                    ImMessage imMessage = new ImMessage();
                    if (PackerUtils.unpack(offlineMsgRecord.getMessage(), imMessage)) {
                        ModifyGroupTypeMsg modifyGroupTypeMsg = new ModifyGroupTypeMsg();
                        if (PackerUtils.unpack(imMessage.getMessage(), modifyGroupTypeMsg)) {
                            conversation.setGroupType(modifyGroupTypeMsg.getType());
                            try {
                                // Long.valueOf throws on a non-numeric chat id; the catch then
                                // skips the local group update, but setGroupType has already been
                                // applied.
                                GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(conversation.getChatId()));
                                if (groupVo != null) {
                                    groupVo.type = modifyGroupTypeMsg.getType();
                                    groupVo.orgId = modifyGroupTypeMsg.getOrgId();
                                    AppContext.getInstance().getGroupManager().saveGroup(groupVo);
                                }
                            } catch (Throwable e) {
                            }

                        }
                    }

                }

            }
        }

        // The record's showCount becomes the conversation's mode, and its name replaces the stored
        // one; for uid 19999 that name is replaced again by a string resource.
        conversation.setMode(record.getShowCount());
        conversation.setName(record.getName());

        // Top value 2 pins the chat, 1 unpins it, and any other value keeps the current setting.
        if (record.getTop() == 2) {
            conversation.setTop(true);
        } else if (record.getTop() == 1) {
            conversation.setTop(false);
        }
        if (record.getChatType() == 1 && record.getUid().equals("19999")) {
            conversation.setName(AppContext.getContext().getString(R.string.web_file_assistant));
        }

        // lastMid takes the larger of the two ids: a record id of 900 over 850 gives 900, while 0
        // or a smaller id leaves lastMid unchanged.
        if (record.getLastMsgId() > 0 && record.getLastMsgId() > conversation.lastMid) {
            conversation.lastMid = record.getLastMsgId();
        }
        return conversation;
    }

    /**
     * Collects a group record's messages. It starts with the record's last message and, when
     * unreadCount is above 0, adds what getMsgByDesc returns for the last message id and the
     * unread count. It applies mentions, group-type changes and member additions, then revokes.
     * Finally it appends the batch to newSystemMessages, which the caller saves. If the group is
     * the open chat, the batch is also added to its conversation.
     */
    public void handleGroupRecord(ChatRecord record, ChatConversation conversation,
                                  List<MessageVo> newSystemMessages, String currentChatId,
                                  MessageVo messageVo) {
        // Maps message id to message for this batch, so applyRevokes can find a revoked message
        // without reading the store.
        Map<Long, MessageVo> map = new HashMap<>();
        List<RevokeMessageVo> revokeMessageVos = new ArrayList<>();
        List<MessageVo> vos = new ArrayList<>();
        boolean checkModifyAction = false;
        // A local map kept apart from the caller's; its roles are updated at the end of this
        // method.
        Map<Long, List<Integer>> groupUsers = new HashMap<>();
        if (messageVo != null) {
            if (messageVo instanceof RevokeMessageVo) {
                revokeMessageVos.add((RevokeMessageVo) messageVo);
            } else {
                vos.add(messageVo);
            }
            // The record's last message is added to the map, so a revoke in the fetched batch can
            // target it.
            map.put(messageVo.messageId, messageVo);
        }
        if (record.getUnreadCount() > 0) {
            ArrayList<GroupMsgInfo> groupMsgInfos = new ArrayList<>();
            BooleanHolder booleanHolder = new BooleanHolder();
            int error = GroupChatClient.get().getMsgByDesc(record.getGroupId(),
                    record.getLastMsgId(), record.getUnreadCount(), conversation.getStatus(), conversation.getName(),
                    groupMsgInfos, booleanHolder);

            // On a non-zero error or an empty result, only the record's last message is used.
            if (error == 0 && groupMsgInfos.size() > 0) {
                // Messages at positions below index get mention handling. With showCount 3, index
                // is 2, so positions 0 and 1 are checked; each skipped message raises index by
                // one.
                int index = record.getShowCount() - 1;

                for (int i = 0; i < groupMsgInfos.size(); i++) {
                    GroupMsgInfo groupMsgInfo = groupMsgInfos.get(i);
                    try {
                        // parseGroupMessage has already put the message into vos or
                        // revokeMessageVos; revokes and unknown types return null and skip the
                        // rest of the loop.
                        MessageVo vo = parseGroupMessage(conversation.getChatId(), groupMsgInfo,
                                vos, revokeMessageVos, groupUsers);
                        if (vo == null) {
                            continue;
                        }

                        // Status 68 is kept in vos but, unless the current user created the group,
                        // it sets neither the last message nor the map. A missing group or creator
                        // id throws, and the catch treats it as a normal message.
                        if (vo.getType() == 9 && vo.getStatus() == 68) {
                            try {
                                GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(conversation.getChatId()));
                                String ownerId = groupVo.createId;
                                if (!ownerId.equals(AccountManager2.getInstance().getUserId())) {
                                    index++;
                                    continue;
                                }
                            } catch (Throwable e) {

                            }
                        }

                        // Only the first 9/87 message in the batch is applied, and only when the
                        // conversation's last message is not already one; that one was applied by
                        // buildConversation.
                        if (!checkModifyAction && vo.getType() == 9
                                && vo.getStatus() == 87) {
                            checkModifyAction = true;
                            if (conversation.getLastMessage() == null
                                    || conversation.getLastMessage().getType() != 9
                                    || conversation.getLastMessage().getStatus() != 87) {
                                ImMessage imMessage = new ImMessage();
                                if (PackerUtils.unpack(groupMsgInfo.getMessage(), imMessage)) {
                                    ModifyGroupTypeMsg modifyGroupTypeMsg = new ModifyGroupTypeMsg();
                                    if (PackerUtils.unpack(imMessage.getMessage(), modifyGroupTypeMsg)) {

                                        conversation.setGroupType(modifyGroupTypeMsg.getType());
                                        try {
                                            GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(conversation.getChatId()));
                                            if (groupVo != null) {
                                                groupVo.type = modifyGroupTypeMsg.getType();
                                                groupVo.orgId = modifyGroupTypeMsg.getOrgId();
                                                AppContext.getInstance().getGroupManager().saveGroup(groupVo);
                                            }
                                        } catch (Throwable e) {

                                        }
                                    }

                                }
                            }
                        }
                        // A member who joined or was added meanwhile is stored as PushGroupMessage stores one it is
                        // told of; the group's count and preview come with the groups' sync.
                        if (vo.getType() == 9 && (vo.getStatus() == 64 || vo.getStatus() == 76 || vo.getStatus() == 83)) {
                            ImMessage imMessage = new ImMessage();
                            JoinGroupMsg joinGroupMsg = new JoinGroupMsg();
                            AddGroupMemberMsg addGroupMemberMsg = new AddGroupMemberMsg();
                            // Status 64 unpacks an AddGroupMemberMsg, while 76 and 83 unpack a
                            // JoinGroupMsg; if either unpack fails, no member is stored.
                            if (PackerUtils.unpack(groupMsgInfo.getMessage(), imMessage) && PackerUtils.unpack(imMessage.getMessage(),
                                    vo.getStatus() == 64 ? addGroupMemberMsg : joinGroupMsg)) {
                                PushGroupMessage.addMember(Long.parseLong(conversation.getChatId()), vo.getStatus() == 64
                                        ? PushGroupMessage.addedMembers(addGroupMemberMsg) : PushGroupMessage.joinedMember(joinGroupMsg), null, true, false);
                            }
                        }
                        // Example: with index 2, only positions 0 and 1 reach handleAtMention.
                        if (index > i) {
                            conversation.handleAtMention(vo);
                        }
                        conversation.setLastMessage(vo);
                        // Registered so that a revoke handled afterwards can rewrite this message
                        // in place.
                        map.put(vo.getMessageId(), vo);
                    } catch (Throwable e) {

                    }
                }
            }
        }

        if (groupUsers.size() > 0) {
            for (Map.Entry<Long, List<Integer>> group : groupUsers.entrySet()) {
                if (group.getValue() != null && group.getValue().size() > 0)
                    RepoProvider.getInstance().getContactDetailRepo().updateRoles(group.getKey(), group.getValue());
            }
        }

        // Revokes are applied after every message is parsed, so a revoke can reach a message that
        // came later in the list.
        if (revokeMessageVos.size() > 0) {
            applyRevokes(conversation, revokeMessageVos, vos, map);
        }
        // vos may now also hold conversation messages that applyRevokes rewrote; the caller saves
        // them all together.
        if (vos.size() > 0) {
            newSystemMessages.addAll(vos);
        }
        // The open chat receives the batch directly, in addition to the save done by the caller.
        if (!TextUtils.isEmpty(currentChatId) && currentChatId.equals(conversation.getChatId()))
            conversation.addMessages(conversation.getChatId(), vos);
    }

    /**
     * Reads every single-chat unread offline record in one call. processOfflineRecord sorts them
     * into messages, acks, revokes and system notices. Acks and revokes are applied, and each
     * chat's last message is reset. Messages of unknown open accounts are loaded, and the open
     * chat is fed. Notices are saved and may open the QR-login screen; the 11100 count is cleared,
     * and the messages are saved and posted.
     */
    public void handleOfflineMessages(String currentChatId, Map<String, ChatConversation> idMaps) {
        //离线消息
        ArrayList<OfflineMsgRecord> records = new ArrayList<>();
        // A non-zero result or no records leaves every conversation as buildConversation made it.
        int result = OfflineMsgClient.get().getSingleUnreadMsg(records);
        if (result == 0 && records.size() > 0) {
            List<MessageVo> vos = new ArrayList<>();
            List<MessageVo> newSystemMessages = new ArrayList<>();
            boolean loginNotify = false;
            //已读消息，需要变更消息状态
            Map<Long, AckMessage> ackMessages = new HashMap<>();
            //撤回消息
            Map<String, List<RevokeMessageVo>> map = new HashMap<>();

            Map<Long, MessageVo> mapVoById = new HashMap<>();
            List<MessageVo> openAccountMessageVos = new ArrayList<>();
            // Set by any type 25 record from 11100; the server-side unread count for that chat is
            // cleared once, after the loop.
            boolean clearSingle = false;
            for (OfflineMsgRecord record : records) {
                if (record.getMsgType() == 25 && !TextUtils.isEmpty(record.getFromUserId())
                        && record.getFromUserId().equals("11100")) {
                    clearSingle = true;
                }
                // The empty chat uid keeps each message's cid as set from the record.
                MessageVo messageVo = processOfflineRecord("", record, vos, ackMessages, map,
                        newSystemMessages);
                if (messageVo != null) {
                    // Type 16 or 18 messages whose chat is not among this sync's conversations
                    // also go to the open-account load; they stay in vos as well.
                    if (idMaps.get(messageVo.cid) == null && (record.getMsgType() == 16 || record.getMsgType() == 18)) {
                        openAccountMessageVos.add(messageVo);
                    }
                    // Every non-null result is indexed, system notices included, so acks and
                    // revokes can find them in memory.
                    mapVoById.put(messageVo.getMessageId(), messageVo);

                }
            }

            //处理已读
            if (ackMessages.size() > 0) {
                // applyAcks adds to vos only the messages it loads from the store; messages
                // already in vos are changed in place.
                applyAcks(ackMessages, vos, mapVoById);

            }
            //处理撤回
            if (map.size() > 0) {
                for (Map.Entry<String, List<RevokeMessageVo>> revokeMessageVos : map.entrySet()) {

                    // Revokes are keyed by sender uid; a sender with no conversation in idMaps
                    // makes applyRevokes return at once, and those revokes are dropped.
                    applyRevokes(idMaps.get(revokeMessageVos.getKey()), revokeMessageVos.getValue(), vos, mapVoById);
                }
            }
            // each chat's newest message reads as its last (setLastMessage keeps the newer): a record's newest may be a
            // revoke, which buildConversation makes no last message, and the row read empty
            for (MessageVo vo : vos) {
                if (idMaps.get(vo.cid) != null) idMaps.get(vo.cid).setLastMessage(vo);
            }

            if (openAccountMessageVos.size() > 0) {
                loadOpenAccountsAndNotify(openAccountMessageVos, currentChatId);
            }

            // Every collected message has a cid equal to currentChatId, so the first message's cid
            // is that id.
            if (!TextUtils.isEmpty(currentChatId)) {
                List<MessageVo> currentChatVos = new ArrayList<>();
                for (MessageVo vo : vos) {
                    if (currentChatId.equals(vo.getCid())) {
                        currentChatVos.add(vo);
                    }
                }
                for (MessageVo vo : newSystemMessages) {
                    if (currentChatId.equals(vo.getCid())) {
                        currentChatVos.add(vo);
                    }
                }

                if (currentChatVos.size() > 0) {
                    String chatId = currentChatVos.get(0).cid;
                    if (idMaps.get(chatId) != null) {
                        idMaps.get(chatId).addMessages(chatId, currentChatVos);
                    }
                }
            }

            //notify 通知
            if (newSystemMessages.size() > 0) {
                List<MessageVo> messageVos2 = null;
                for (MessageVo vo : newSystemMessages) {
                    // Type 100 notices are never saved; one sent within 30000 ms of server time
                    // sets loginNotify. For example, server time 1,000,000 and a send time of
                    // 975,000 differ by 25,000, so it opens.
                    if (vo.getType() == 100) {
                        //只处理半分钟内的通知
                        if ((AccountManager2.getInstance().getServerTime() - vo.sendTime) < 30 * 1000)
                            loginNotify = true;
                        continue;
                    } else if (messageVos2 == null) {
                        messageVos2 = new ArrayList<>();
                    }
                    messageVos2.add(vo);
                }
                if (messageVos2 != null) {
                    AppContext.getInstance().getGroupMessageManager().saveMessages(messageVos2);
                }
            }

            // Opens QrcodeLoginActivity with argument 2, through a Runnable passed to
            // ThreadUtils.post.
            if (loginNotify) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        QrcodeLoginActivity.start(AppContext.getContext(), 2);
                    }
                });
            }

            if (clearSingle) {
                //清除 11100 的未读数
                SingleChatClient.get().async_clearUnreadMsgCount("11100", 0, new ClearUnreadMsgCountCallback() {
                    @Override
                    protected void process(int result) {
                        if (result == 0)
                            DebugLog.debug("tag", "clear single success");
                    }
                });
            }
            // vos holds ordinary messages and the ones changed by acks and revokes; each one is
            // checked for bida, change-phone notices and strong reminders.
            if (vos.size() > 0) {
                List<MessageVo> bidaMessages = null;
                List<NewSystemMessageVo> systemMessageVos = null;
                for (MessageVo messageVo : vos) {
                    if (messageVo.isBida) {
                        if (bidaMessages == null) {
                            bidaMessages = new ArrayList<>();
                        }
                        bidaMessages.add(messageVo);
                    }
                    if (messageVo.type == 25 &&
                            messageVo instanceof NewSystemMessageVo) {
                        NewSystemMessageVo newVo = (NewSystemMessageVo) messageVo;
                        if (newVo.systemVo != null && newVo.systemVo.getDialogType() == 1) {
                            if (systemMessageVos == null) {
                                systemMessageVos = new ArrayList<>();
                            }
                            systemMessageVos.add(newVo);
                        }
                    }

                    // A strong reminder opens StrongRemindActivity only for messages not sent by
                    // the current user.
                    if (RepoProvider.getInstance().getImRepo().isStrongRemind(messageVo)
                            && !messageVo.sendId.equals(AccountManager2.getInstance().getUserId())) {
                        StrongRemindActivity.start(YbApplication.getInstance(), messageVo.cid, messageVo.name, messageVo.messageId);
                    }
                }
                if (bidaMessages != null) {
                    CommonHelper.addBidaMessages(bidaMessages, 1);
                }

                if (systemMessageVos != null) {
                    CommonHelper.addChangePhoneMessages(systemMessageVos);
                }
                // The whole list is saved and then posted in one EventMessageBox event.
                AppContext.getInstance().getSingleMessageManager().saveMessages(vos);
                EventBus.getDefault().post(new EventMessageBox(vos));
            }
        }
    }

    /**
     * Decodes a record's last message. Types 1, 3, 14, 16, 17, 18, 20 and 26 go through
     * parseImRecord. Type 21 is decrypted with groupUsers, and type 6 becomes a RevokeMessageVo.
     * Any other type, or a failed unpack, returns null.
     */
    private MessageVo parseOfflineMessage(String chatUid, OfflineMsgRecord record, Map<Long, List<Integer>> groupUsers) {
        MessageVo messageVo = null;
        int type = record.getMsgType();
        if (type == 1 || type == 3) {
            messageVo = parseImRecord(chatUid, record);
        } else if (type == 21) {
            EncMessage encMessage = new EncMessage();
            if (PackerUtils.unpack(record.getMessage(), encMessage)) {
                messageVo = MessageVo.getMessageVo(encMessage, groupUsers);
                if (messageVo != null) {
                    messageVo.setFromOffline(record);
                }
            }
        } else if (type == 16 || type == 17 || type == 18 || type == 20) {
            messageVo = parseImRecord(chatUid, record);
        } else if (type == 6) {
            RevokeMessage revokeMessage = new RevokeMessage();
            if (PackerUtils.unpack(record.getMessage(), revokeMessage)) {
                messageVo = new RevokeMessageVo();
                ((RevokeMessageVo) messageVo).revokeId = revokeMessage.getMsgId();
                ((RevokeMessageVo) messageVo).revokeName = revokeMessage.getUserName();
                ((RevokeMessageVo) messageVo).sendRevokeId = revokeMessage.getSenderId();
                ((RevokeMessageVo) messageVo).sendRevokeName = revokeMessage.getSenderName();
                ((RevokeMessageVo) messageVo).setFromOffline(record);
            }
        } else if (type == 14 || type == 26) {
            messageVo = parseImRecord(chatUid, record);
        }
        return messageVo;
    }

    /**
     * @param gmi        服务器GroupMsgInfo
     * @param groupUsers 离线消息中需要请求的群组用户数据
     */
    public static MessageVo parseGroupMessage(String gid, GroupMsgInfo gmi, List<MessageVo> vos,
                                              List<RevokeMessageVo> revokeMessageVos, Map<Long, List<Integer>> groupUsers) {
        MessageVo messageVo = null;
        short type = gmi.getMsgType();
        // Types 1, 7 and 26 decode directly and type 3 through an ImMessage; type 21 decodes only
        // when groupUsers is non-null. Type 6 goes to revokeMessageVos and returns null, and other
        // types return null.
        switch (type) {
            case 1:
            case 7:
            case 26:
                messageVo = MessageVo.getMessageVo(gmi.getMessage());
                if (messageVo != null) {
                    if (TextUtils.isEmpty(messageVo.name)) {
                        try {
                            UserVo userVo = AppContext.getInstance().getContactManager().getUserVo(Long.parseLong(gmi.getFromUserId()));
                            if (userVo != null) {
                                messageVo.name = userVo.getName();
                            }
                        } catch (Throwable e) {
                        }
                    }
                    // Callers pass the same vos for a whole batch, so this list accumulates every
                    // parsed message.
                    vos.add(messageVo);
                }
                break;
            case 6:
                RevokeMessage revokeMessage = new RevokeMessage();
                if (PackerUtils.unpack(gmi.getMessage(), revokeMessage)) {
                    RevokeMessageVo tmp = new RevokeMessageVo();
                    tmp.revokeId = revokeMessage.getMsgId();
                    tmp.revokeName = revokeMessage.getUserName();
                    tmp.sendRevokeId = revokeMessage.getSenderId();
                    tmp.sendRevokeName = revokeMessage.getSenderName();
                    tmp.setGroupMessage(gmi, gid);
                    // The revoke stays only in the list, and messageVo stays null, so the caller
                    // skips further handling.
                    if (revokeMessageVos != null)
                        revokeMessageVos.add(tmp);
                }
                break;
            case 3:
                ImMessage imMessage = new ImMessage();
                if (PackerUtils.unpack(gmi.getMessage(), imMessage)) {
                    messageVo = MessageVo.getMsgByType(imMessage);
                    if (messageVo != null) {
                        vos.add(messageVo);
                    }
                }
                break;
            case 21:
                EncMessage encMessage = new EncMessage();
                if (PackerUtils.unpack(gmi.getMessage(), encMessage)) {
                    if (groupUsers != null) {
                        messageVo = MessageVo.getMessageVo(encMessage, groupUsers);
                        if (messageVo != null) {
                            vos.add(messageVo);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Every non-null result gets its group fields here; revokes already received theirs above.
        if (messageVo != null)
            messageVo.setGroupMessage(gmi, gid);
        return messageVo;
    }


    /**
     * Rewrites each revoked message as type 9 with revoke text. It looks first in this batch's
     * map, then among the conversation's messages by id, then through findMessage. A target
     * already of type 9 is skipped. A batch hit is changed in place; a conversation hit is added
     * to vos so the caller saves it; a findMessage hit is persisted at once.
     */
    public static void applyRevokes(ChatConversation conversation, List<RevokeMessageVo> revokeVos,
                                    List<MessageVo> vos, Map<Long, MessageVo> map) {
        if (conversation == null) return;
        if (revokeVos.size() > 0) {
            String currentUid = AccountManager2.getInstance().getUserId();
            for (RevokeMessageVo vo : revokeVos) {
                //先在本批消息中查找被撤回的消息
                MessageVo revokeMessage = map.get(vo.revokeId);
                String content = MessageVo.getRevokeContent(vo.sendId, vo.revokeName, vo.sendRevokeId, vo.sendRevokeName);
                // Batch hits are already in the caller's lists, so they are not added to vos, and
                // the last message is left unchanged.
                if (revokeMessage != null) {
                    if (revokeMessage.type == 9) continue;
                    revokeMessage.type = 9;
                    revokeMessage.content = content;

                    MessageVo target = conversation.getMessageById(vo.revokeId);
                    if (target != null) {
                        target.type = 9;
                        target.content = content;
                    }
                    if (!TextUtils.isEmpty(vo.sendId) && !vo.sendId.equals(currentUid) &&
                            !TextUtils.isEmpty(revokeMessage.sendId) && revokeMessage.sendId.equals(currentUid)) {
                        //对方撤回了自己的消息
                        conversation.addMessageType(8);
                    }
                    continue;
                }

                // A conversation copy is added to vos, which the caller later saves with the rest
                // of the batch.
                revokeMessage = conversation.getMessageById(vo.revokeId);

                if (revokeMessage != null) {
                    if (revokeMessage.type == 9) continue;
                    revokeMessage.type = 9;
                    revokeMessage.content = content;
                    vos.add(revokeMessage);
                } else {
                    // Found only through findMessage, the message is saved directly by
                    // persistMessage rather than through vos.
                    revokeMessage = conversation.findMessage(vo.revokeId);
                    if (revokeMessage != null) {
                        if (revokeMessage.type == 9) continue;
                        revokeMessage.type = 9;
                        revokeMessage.content = content;
                        conversation.persistMessage(revokeMessage);
                    }
                }

                //修改lastMessage消息
                if (revokeMessage != null) {
                    if (!TextUtils.isEmpty(vo.sendId) && !vo.sendId.equals(currentUid) &&
                            !TextUtils.isEmpty(revokeMessage.sendId) && revokeMessage.sendId.equals(currentUid)) {
                        //对方撤回了自己的消息
                        conversation.addMessageType(8);
                    }
                    // The revoked message becomes the last message when its id is at least the
                    // current one's: revoked 120 against a last id of 120 replaces it, while 100
                    // does not.
                    MessageVo lastMessage = conversation.getLastMessage();
                    if (lastMessage == null)
                        conversation.setLastMessage(revokeMessage);
                    else {
                        if (lastMessage.messageId <= revokeMessage.messageId)
                            conversation.setLastMessage(revokeMessage);
                    }
                }

            }
        }
    }

    /**
     * Status 2 sets unreadCount to 0 and status 3 sets isMsmSend; other statuses and ids found
     * nowhere are ignored. Messages loaded from the store are appended to vos so the caller saves
     * them.
     */
    public static void applyAcks(Map<Long, AckMessage> acks, List<MessageVo> vos, Map<Long, MessageVo> map) {
        for (AckMessage ack : acks.values()) {
            boolean fromMemory = false;
            MessageVo target = map.get(ack.getMsgId());
            if (target == null) {
                target = AppContext.getInstance().getSingleMessageManager().getMessage(ack.getMsgId());
            } else {
                fromMemory = true;
            }
            if (target != null)
                if (ack.getStatus() == 2) {
                    target.unreadCount = 0;
                    if (!fromMemory)
                        vos.add(target);
                } else if (ack.getStatus() == 3) {
                    target.isMsmSend = true;
                    if (!fromMemory)
                        vos.add(target);
                }
        }
    }


    /**
     * The server call runs only when the chain is subscribed, on whatever thread the subscriber's
     * scheduler gives it.
     */
    private Observable<List<ChatRecord>> fetchChatRecords() {
        return Observable.create(emitter -> {
            fetchChatListFromServer(emitter);
        });
    }

    private void fetchChatListFromServer(ObservableEmitter<List<ChatRecord>> emitter) throws Exception {
        // Without a connection nothing is fetched and the chain completes empty.
        if (isThereInternetConnection()) {
            long localVersion = PreferenceUtils.getInstance().getLong("lastest_chat_version");
            //page条数，一次拉取20条
            int page = 20;
            ArrayList<ChatRecord> records = new ArrayList<>();
            LongHolder2 longHolder2 = new LongHolder2();
            int error = OfflineMsgClient.get().getChatList(localVersion, page, records, longHolder2);
            if (error == 0) {
                // The returned version is stored before the records are processed; on a non-zero
                // error the stored version is kept.
                PreferenceUtils.getInstance().putLong("lastest_chat_version", longHolder2.getValue());
                if (records.size() > 0) {
                    emitter.onNext(records);
                }
            }
        }
        // Completes in every case, so the downstream chain always terminates.
        emitter.onComplete();

    }

    /**
     * Subscribed with no observer, so results are handled entirely inside fetchAssistantMessages.
     */
    public void syncAssistantMessages(boolean isFirst) {

        Observable.<String>create(emitter -> {
            fetchAssistantMessages(isFirst, emitter);
        }).compose(RxSchedulers.ioToMainTransformer()).subscribe();
    }

    /**
     * Fetches assistant records from the last stored send time, skips records sent before it, and
     * handles each of the others. It then raises the cursor to the latest send time seen. It may
     * show an alert for a 10108 app message, and it saves and notifies the touched conversations.
     * Messages of unknown open accounts are loaded from the server.
     */
    private void fetchAssistantMessages(boolean isFirst, ObservableEmitter<String> emitter) throws Exception {
        long status = PreferenceUtils.getInstance().getLong("last_assistant_time");
        ArrayList<OfflineMsgRecord> records = new ArrayList<>();
        ArrayList<Long> orgs = new ArrayList<>();
        List<Long> currentOrgs = AccountManager2.getInstance().getOrgIds();
        // A copy of the account's org ids; null or empty sends an empty list.
        if (currentOrgs != null && currentOrgs.size() > 0) {
            orgs.addAll(currentOrgs);
        }
        int error = OfflineMsgClient.get().getAsstMsg(status, ApiConfig.appType,
                AccountManager2.getInstance().getAreaCode(), AccountManager2.getInstance().getLoginService(),
                orgs, isFirst, records);
        if (error == 0 && records.size() > 0) {
            List<MessageVo> messageVos = new ArrayList<>();
            ArrayList<MessageVo> messageVos1 = new ArrayList<>();
            HashMap<String, ChatConversation> maps = new HashMap<>();
            ConversationRepository repository = (ConversationRepository) RepoProvider.getInstance().getImRepo();

            ArrayList<MessageVo> currentMessageVos = new ArrayList<>();

            String currentCid = repository.getCurrentGroupId();

            // Example: cursor 1000 with records sent at 900, 1000 and 1500 skips 900, handles the
            // other two, and stores 1500. Records at exactly the cursor are handled again on the
            // next sync.
            long lastSendTime = status;
            for (OfflineMsgRecord record : records) {
                if (record.getSendTime() < status) continue;
                if (record.getSendTime() > lastSendTime) {
                    lastSendTime = record.getSendTime();
                }
                handleAssistantRecord(record, currentCid, maps, repository, messageVos, currentMessageVos, messageVos1);

            }

            boolean showAlert = false;
            // No alert on the very first sync (cursor 0). Otherwise the first 10108 type-18 app
            // message with appMsgVo decides showAlert, which later keeps 10108 from being
            // notified.
            if (status > 0 && messageVos.size() > 0) {
                for (MessageVo messageVo : messageVos) {
                    if (messageVo.getCid().equals("10108") && messageVo.getType() == 18 &&
                            messageVo instanceof AppMessageVo) {
                        AppMessageVo vo = (AppMessageVo) messageVo;
                        if (vo.appMsgVo != null) {
                            showAlert = DensityUtils.showAlert(new AlertInfo(vo.appMsgVo.getTitle(), vo.appMsgVo.getDescript(),
                                    vo.appMsgVo.getAction()));
                            break;
                        }
                    }
                }
            }
            // The cursor is saved before the flush, so a failure afterwards does not refetch these
            // records.
            PreferenceUtils.getInstance().putLong("last_assistant_time", lastSendTime);

            flushAssistantMessages(currentCid, maps, repository, messageVos,
                    currentMessageVos, showAlert);

            // Queued messages belong to open accounts missing locally; the open chat id is read
            // again at this point.
            loadOpenAccountsAndNotify(messageVos1, repository.getCurrentGroupId());
        }

        // Reached when no exception occurred, even when the call failed or returned nothing.
        emitter.onComplete();
    }

    /**
     * 解析收到的消息
     *
     * @param chatUid         会话chatUid
     * @param record          离线消息记录
     * @param messageVos      除notify外
     * @param ackMessageMap   已读消息  需要更改msg状态
     * @param revokeMessages  撤回消息
     * @param systemMessages  系统通知
     * @return 解析结果MessageVo, 若非以上情况 直接返回null
     */
    public static MessageVo processOfflineRecord(String chatUid, OfflineMsgRecord record, List<MessageVo> messageVos,
                                                 Map<Long, AckMessage> ackMessageMap,
                                                 Map<String, List<RevokeMessageVo>> revokeMessages,
                                                 List<MessageVo> systemMessages) {
        MessageVo messageVo = null;
        int type = record.getMsgType();
        // These types become ordinary messages; acks and revokes fill their maps and return null.
        if (type == 1 || type == 14
                || type == 16 || type == 17 || type == 18) {
            messageVo = parseImRecord(chatUid, record);
            if (messageVo != null) messageVos.add(messageVo);
        } else if (type == 2) {
            AckMessage ackTmp = new AckMessage();
            // A failed unpack drops the ack silently.
            if (PackerUtils.unpack(record.getMessage(), ackTmp)) {
                if (ackMessageMap != null) {
                    // Keeps one ack per message id; a later ack replaces an earlier one.
                    ackMessageMap.put(ackTmp.getMsgId(), ackTmp);
                }
            }
        } else if (type == 6) {
            // Revokes are grouped by sender uid, which handleOfflineMessages then uses to find the
            // conversation.
            RevokeMessage revokeMessage = new RevokeMessage();
            if (PackerUtils.unpack(record.getMessage(), revokeMessage)) {
                RevokeMessageVo vo = new RevokeMessageVo();
                vo.revokeId = revokeMessage.getMsgId();
                vo.revokeName = revokeMessage.getUserName();
                vo.sendRevokeId = revokeMessage.getSenderId();
                vo.sendRevokeName = revokeMessage.getSenderName();
                vo.setFromOffline(record);
                if (revokeMessages != null) {
                    List<RevokeMessageVo> voList = revokeMessages.get(record.getFromUserId());
                    if (voList == null) {
                        voList = new ArrayList<>();
                        revokeMessages.put(record.getFromUserId(), voList);
                    }
                    voList.add(vo);
                }
            }
        } else if (type == 25) {
            // Type 25 wraps an ImMessage: 100 becomes a bare marker in systemMessages, 101 a JSON
            // notice, and anything below 100 an ordinary message. Types above 101 return null.
            ImMessage imMessage = new ImMessage();
            if (PackerUtils.unpack(record.getMessage(), imMessage)) {
                // This branch adds to systemMessages without a null check, so callers sending type
                // 100 records must pass a list.
                if (imMessage.getType() == 100) {
                    messageVo = new MessageVo();
                    messageVo.setType(imMessage.getType());
                    messageVo.setCid(record.getFromUserId());
                    messageVo.sendTime = record.getSendTime();
                    systemMessages.add(messageVo);
                } else if (imMessage.getType() == 101) {//系统通知
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    String json = new String(imMessage.getMessage());
                    try {
                        JSONObject object = new JSONObject(json);
                        // The opt getters return 0 or an empty string for missing keys, so a
                        // notice without an id gets id "0".
                        long id = object.optLong("id");
                        int dialogId = object.optInt("type");
                        String title = object.optString("name");
                        String content = object.optString("content");
                        messageVo = MessageVo.getSystemMsg(String.valueOf(id), content, record.getMsgId(),
                                record.getSendTime());
                        // Dialog type 2 goes to systemMessages; any other value becomes a named
                        // ordinary message.
                        if (dialogId == 2) {
                            if (systemMessages != null)
                                systemMessages.add(messageVo);
                        } else {
                            messageVo.name = title;
                            messageVos.add(messageVo);
                        }

                    } catch (JSONException e) {

                    }
                } else if (imMessage.getType() < 100) {
                    // Below 100 the record is parsed as an ordinary message; a parse that returns
                    // null adds nothing.
                    messageVo = parseImRecord(chatUid, record);
                    if (messageVo != null) messageVos.add(messageVo);
                }
            }
        }
        return messageVo;
    }

    /**
     * Handles one assistant record. Ordinary messages update, or create, the sender's conversation
     * in idMaps. Acks and revokes rewrite messages from the store or conversation; every changed
     * message lands in messageVos, and messages for the open chat also land in currentMessageVos.
     * Messages of unknown open accounts go to openAccountMessageVos.
     */
    private void handleAssistantRecord(OfflineMsgRecord record, String currentChatId,
                                       Map<String, ChatConversation> idMaps, ConversationRepository repository,
                                       List<MessageVo> messageVos, List<MessageVo> currentMessageVos,
                                       List<MessageVo> openAccountMessageVos) {
        //消息来源
        String fromUserId = record.getFromUserId();
        int type = record.getMsgType();
        if (type == 1 || type == 14
                || type == 16 || type == 17 || type == 18) {

            // idMaps is checked first, so records from one sender within a batch share one
            // conversation object.
            ChatConversation conversation = idMaps.get(fromUserId);
            if (conversation == null) {
                conversation = (ChatConversation) repository.getConversation(fromUserId);
            }
            MessageVo messageVo = parseImRecord(fromUserId, record);
            if (messageVo == null) return;
            // A type 18 message already in the store is dropped, which also stops repeats of
            // records at exactly the cursor time.
            if (record.getMsgType() == 18 && AppContext.getInstance().getSingleMessageManager().hasMessage(messageVo.messageId))
                return;
            // A new conversation for type 16 or 18 needs local account data. Without it, only type
            // 18 is queued for loading and type 16 is dropped; muted accounts are dropped too.
            if (conversation == null) {
                if (record.getMsgType() == 16 || record.getMsgType() == 18) {
                    OpenAccountVo openAccountVo = RepoProvider.getInstance().getMailRepo().getLocalAccount(fromUserId);
                    if (openAccountVo == null) {

                        if (record.getMsgType() == 18)
                            openAccountMessageVos.add(messageVo);
                        return;
                    }
                    if (openAccountVo.isMute) return;
                    conversation = new ChatConversation();
                    conversation.loadFromOpenAccount(openAccountVo);
                } else {
                    conversation = new ChatConversation(fromUserId, 1);
                }

            }
            // A conversation whose getMessageCount() is 3 and whose isAtMe() is true takes no
            // message from this record at all, not even into messageVos.
            if (conversation.getMessageCount() == 3
                    && conversation.isAtMe()) return;

            // The newer or equal message id wins: 205 replaces 200, while 190 leaves 200 in place.
            if (conversation.getLastMessage() == null) {
                conversation.setLastMessage(messageVo);
            } else if (conversation.getLastMessage().messageId <= messageVo.messageId) {
                conversation.setLastMessage(messageVo);
            }
            // The name comes from the message only while getDraft() is empty.
            if (TextUtils.isEmpty(conversation.getDraft())) {
                conversation.setName(messageVo.name);
            }
            // A message for the open chat does not raise the unread count; any other raises it by
            // one and is checked for mentions.
            if (!TextUtils.isEmpty(currentChatId) && currentChatId.equals(messageVo.cid)) {
                currentMessageVos.add(messageVo);
            } else {
                conversation.setMode(conversation.getUnreadCount() + 1);
                conversation.handleAtMention(messageVo);
            }
            // Stored under the sender uid, which parseImRecord also set as the message cid.
            idMaps.put(fromUserId, conversation);
            messageVos.add(messageVo);

        } else if (type == 2) {
            AckMessage ack = new AckMessage();
            if (PackerUtils.unpack(record.getMessage(), ack)) {
                // Acks are looked up only in the single-message store, not among this batch's
                // messages.
                if (ack.getStatus() == 2) {
                    MessageVo messageVo = AppContext.getInstance().getSingleMessageManager().getMessage(ack.getMsgId());
                    if (messageVo != null) {
                        messageVo.unreadCount = 0;
                        messageVos.add(messageVo);
                    }
                } else if (ack.getStatus() == 3) {
                    MessageVo messageVo = AppContext.getInstance().getSingleMessageManager().getMessage(ack.getMsgId());
                    if (messageVo != null) {
                        messageVo.isMsmSend = true;
                        messageVos.add(messageVo);
                    }
                }
            }
        } else if (type == 6) {
            // A revoke searches the conversation when there is one, else the store. The found
            // message becomes type 9 and is queued for saving; with a conversation it also updates
            // the last message, name and unread count as ordinary messages do.
            RevokeMessage revokeMessage = new RevokeMessage();
            if (PackerUtils.unpack(record.getMessage(), revokeMessage)) {
                ChatConversation conversation = idMaps.get(fromUserId);
                if (conversation == null) {
                    conversation = (ChatConversation) repository.getConversation(fromUserId);
                }
                // No message found means nothing changes, and the conversation is not added to
                // idMaps.
                MessageVo messageVo = null;
                if (conversation != null) {
                    messageVo = conversation.findMessage(revokeMessage.getMsgId());
                } else {
                    messageVo = AppContext.getInstance().getSingleMessageManager().getMessage(revokeMessage.getMsgId());
                }
                if (messageVo != null) {
                    messageVo.type = 9;
                    messageVo.content = MessageVo.getRevokeContent(record.getFromUserId(), revokeMessage.getUserName(),
                            revokeMessage.getSenderId(), revokeMessage.getSenderName());
                    messageVos.add(messageVo);
                    if (conversation != null) {
                        if (conversation.getLastMessage() == null) {
                            conversation.setLastMessage(messageVo);
                        } else if (conversation.getLastMessage().messageId <= messageVo.messageId) {
                            conversation.setLastMessage(messageVo);
                        }

                        if (TextUtils.isEmpty(conversation.getDraft())) {
                            conversation.setName(messageVo.name);
                        }

                        if (!TextUtils.isEmpty(currentChatId) && currentChatId.equals(messageVo.cid)) {
                            currentMessageVos.add(messageVo);
                        } else {
                            conversation.setMode(conversation.getUnreadCount() + 1);
                        }
                        idMaps.put(fromUserId, conversation);
                    }
                }

            }
        }
    }

    /**
     * 解析单聊/聊天/通知类消息
     *
     * @param recordFrom 会话chatUid，为空时不覆盖
     * @param record     服务器Record
     */
    public static MessageVo parseImRecord(String recordFrom, OfflineMsgRecord record) {
        // A failed unpack or an unknown message type returns null. Type 90 is dropped even after
        // decoding. A non-empty recordFrom replaces the cid, and an empty name is looked up in
        // contacts by sendId. A non-numeric sendId throws in parseLong and the name stays empty.
        MessageVo messageVo = null;
        ImMessage imMessage = new ImMessage();
        if (PackerUtils.unpack(record.getMessage(), imMessage)) {
            messageVo = MessageVo.getMsgByType(imMessage);
            if (messageVo != null) {
                messageVo.setFromOffline(record);
                if (messageVo.getType() == 90) {
                    return null;
                }

                if (!TextUtils.isEmpty(recordFrom)) {
                    messageVo.cid = recordFrom;
                }
                if (TextUtils.isEmpty(messageVo.getName())) {
                    try {
                        UserVo userVo = AppContext.getInstance().getContactManager().getUserVo(Long.parseLong(messageVo.sendId));
                        if (userVo != null) {
                            messageVo.name = userVo.getName();
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        }
        return messageVo;
    }

    /**
     * Saves every changed message and feeds the open chat. It notifies each touched conversation
     * except the open one in the foreground, and 10108 when an alert was shown. All touched
     * conversations are added to the repository.
     */
    private void flushAssistantMessages(String currentChatId, Map<String, ChatConversation> idMaps,
                                        ConversationRepository repository, List<MessageVo> messageVos,
                                        List<MessageVo> currentMessageVos, boolean showAlert) {
        if (messageVos.size() > 0) {
            AppContext.getInstance().getSingleMessageManager().saveMessages(messageVos);
        }

        // Relies on idMaps holding the open chat whenever currentMessageVos is non-empty.
        if (currentMessageVos.size() > 0) {
            idMaps.get(currentChatId).addMessages(currentChatId, currentMessageVos);
        }
        if (idMaps.size() > 0) {
            List<ChatConversation> conversations = new ArrayList<>(idMaps.size());

            for (ChatConversation conversation : idMaps.values()) {
                conversations.add(conversation);
                // The empty branch keeps the open chat silent while the app is in the foreground;
                // it is still added to the repository.
                if (!TextUtils.isEmpty(currentChatId)
                        && currentChatId.equals(conversation.getChatId())
                        && ActivityForegroundTracker.appForeground) {

                } else {
                    if ((conversation.getChatId().equals("10108") && showAlert)) {
                        continue;
                    } else

                        pushConversationEvent(conversation);
                }

            }

            // Every touched conversation is added, including the ones not notified.
            repository.addConversations(conversations);
        }
    }


    /**
     * Asks the server for the accounts named by the messages' cids. In the callback it builds
     * conversations for non-muted accounts and matches each message to one of them. It then
     * notifies, saves the matched messages, and adds the conversations to the repository. An empty
     * input list makes no request.
     */
    private void loadOpenAccountsAndNotify(List<MessageVo> accountMessageVos,
                                           String currentChatId) {
        if (accountMessageVos.size() > 0) {
            // Duplicate cids are removed, so each account is requested once.
            ArrayList<String> cids = new ArrayList<>();
            for (MessageVo messageVo : accountMessageVos) {
                if (!cids.contains(messageVo.cid))
                    cids.add(messageVo.cid);
            }
            RepoProvider.getInstance().getMailRepo().pullAccountsFromServer(cids, new ResultCallback<List<OpenAccountVo>>() {
                @Override
                public void onDataReceived(List<OpenAccountVo> obj) {
                    if (obj != null && obj.size() > 0) {
                        List<ChatConversation> conversations = new ArrayList<>();
                        List<MessageVo> messageVos = new ArrayList<>();
                        for (OpenAccountVo accountVo : obj) {
                            // Muted accounts get no conversation, so their messages find no target
                            // below.
                            if (accountVo.isMute)
                                continue;
                            ChatConversation conversation = new ChatConversation();
                            conversation.loadFromOpenAccount(accountVo);
                            // Bit 32 of function pins the chat: function 33 gives 33 & 32 = 32, so
                            // it is pinned.
                            if ((accountVo.function & 32) == 32)
                                conversation.setTop(true);
                            conversations.add(conversation);
                        }
                        for (MessageVo messageVo : accountMessageVos) {
                            ChatConversation target = null;
                            for (ChatConversation conversation : conversations) {
                                if (conversation.getChatId().equals(messageVo.getCid())) {
                                    target = conversation;
                                    break;
                                }
                            }
                            // Messages whose account was not returned or is muted are dropped.
                            // Each matched message raises the unread count by one.
                            if (target != null) {
                                if (target.getLastMessage() == null) {
                                    target.setLastMessage(messageVo);
                                } else if (target.getLastMessage().messageId <= messageVo.messageId) {
                                    target.setLastMessage(messageVo);
                                }
                                if (TextUtils.isEmpty(target.getDraft())) {
                                    target.setName(messageVo.name);
                                }

                                // Example: three messages for one account raise an unread count of
                                // 0 to 3.
                                target.setMode(target.getUnreadCount() + 1);

                                messageVos.add(messageVo);
                            }
                        }
                        // Same rule as elsewhere: all conversations but the open one in the
                        // foreground are notified, before the messages are saved.
                        for (ChatConversation conversation : conversations) {
                            if (!TextUtils.isEmpty(currentChatId)
                                    && currentChatId.equals(conversation.getChatId())
                                    && ActivityForegroundTracker.appForeground) {

                            } else {
                                pushConversationEvent(conversation);
                            }
                        }
                        // Only matched messages are saved; the rest are not stored.
                        if (messageVos.size() > 0) {
                            AppContext.getInstance().getSingleMessageManager().saveMessages(messageVos);
                        }

                        if (conversations.size() > 0) {
                            ConversationRepository repository = (ConversationRepository) RepoProvider.getInstance().getImRepo();
                            repository.addConversations(conversations);
                        }
                    }
                }

                @Override
                public void onException(int errorCode, String message) {

                }

                @Override
                public void onProgress(Object data, int percent) {

                }
            });
        }
    }

    /**
     * Copies conversation fields into the event as they stand: conversationType from
     * getMessageCount, title from getDraft, isAt from isTop and isReply from isMessageFlagSet.
     */
    private void pushConversationEvent(ChatConversation conversation) {
        EventPushMessage pushMessage = new EventPushMessage();
        pushMessage.conversationType = conversation.getMessageCount();
        pushMessage.messageVo = conversation.getLastMessage();
        pushMessage.title = conversation.getDraft();
        pushMessage.unreadCount = conversation.getUnreadCount();
        pushMessage.isAt = conversation.isTop();
        pushMessage.isReply = conversation.isMessageFlagSet();
        NotificationHelper.notifyNewMessage(pushMessage);
    }


    /**
     * Errors and completion are ignored; each emitted list is saved on the main thread in onNext.
     */
    public void syncGroupUnreadMessages() {
        Observable.<List<GroupMessage>>create(emitter -> {
            fetchGroupUnreadData(emitter);
        }).compose(RxSchedulers.ioToMainTransformer()).subscribe(new DisposableObserver<List<GroupMessage>>() {
            @Override
            public void onNext(List<GroupMessage> value) {
                AppContext.getInstance().getGroupMessageManager().saveGroupMessages(value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Reads the server's unread counts for group messages and replaces them on the matching stored
     * messages. Messages not stored locally are skipped, and nothing is emitted when none match.
     */
    private static void fetchGroupUnreadData(ObservableEmitter<List<GroupMessage>> emitter) throws Exception {
        ArrayList<GroupMsgUnreadInfo> infos = new ArrayList<>();

        // A non-zero error or an empty list emits nothing and only completes.
        int error = GroupChatClient.get().getUserOfflineUnreadData(infos);
        if (error == 0 && infos.size() > 0) {
            List<MessageVo> vos = new ArrayList<>();
            for (GroupMsgUnreadInfo info : infos) {
                // A non-numeric message id throws here and ends the chain in the observer's empty
                // onError.
                MessageVo messageVo = AppContext.getInstance().getGroupMessageManager().getMessage(Long.parseLong(info.getMsgId()));
                if (messageVo != null) {
                    // The server count replaces the stored count outright; it is not added to it.
                    messageVo.unreadCount = info.getCount();
                    vos.add(messageVo);
                }
            }
            if (vos.size() > 0) {
                List<GroupMessage> messages = new ArrayList<>();
                for (MessageVo vo : vos) {
                    messages.add(vo.getGroupFromDb());
                }
                // The list is built upstream of the scheduler transformer; saveGroupMessages runs in
                // onNext.
                emitter.onNext(messages);

            }
        }
        emitter.onComplete();

    }

    /**
     * For each deletion, a group id above 0 selects the group path, and otherwise a non-empty chat
     * uid selects the single-chat path. An open conversation removes the ids itself, and otherwise
     * the store deletes them. Entries with no message ids are skipped.
     */
    public void syncDeletedMessages() {
        //同步服务端已删除的消息
        Observable.<List<DelMessage>>create(emitter -> {
            fetchDeletedMessages(emitter);
        }).compose(RxSchedulers.ioToMainTransformer()).subscribe(new DisposableObserver<List<DelMessage>>() {
            @Override
            public void onNext(List<DelMessage> value) {

                // Runs on the main thread after the transformer, so conversations are changed
                // there.
                for (DelMessage delMessage : value) {
                    if (delMessage.getMsgIds() != null && delMessage.getMsgIds().size() > 0) {
                        if (delMessage.getGroupId() > 0) {
                            //群组处理
                            ChatConversation chatConversation = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation(String.valueOf(delMessage.getGroupId()));
                            if (chatConversation != null) {
                                chatConversation.removeMessageIds(delMessage.getMsgIds(), true);

                            } else {
                                AppContext.getInstance().getGroupMessageManager().deleteMessages(delMessage.getMsgIds(), true);
                            }
                        } else if (!TextUtils.isEmpty(delMessage.getChatUid())) {
                            // Entries with neither a group id above 0 nor a chat uid are ignored.
                            ChatConversation chatConversation = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation(delMessage.getChatUid());
                            if (chatConversation != null) {
                                chatConversation.removeMessageIds(delMessage.getMsgIds(), true);
                            } else {
                                AppContext.getInstance().getSingleMessageManager().deleteMessages(delMessage.getMsgIds(), true);
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Asks the server for deletions since the stored time and saves the returned time as the next
     * cursor. Non-empty results are emitted, and the chain always completes.
     */
    private static void fetchDeletedMessages(ObservableEmitter<List<DelMessage>> emitter) throws Exception {
        long lastTime = PreferenceUtils.getInstance().getLong("del_msg_lasttime");
        LongHolder2 newDeleteTime = new LongHolder2();
        ArrayList<DelMessage> delete = new ArrayList<>();
        int error = OfflineMsgClient.get().checkDelData(lastTime, newDeleteTime, delete);
        if (error == 0) {
            // The cursor moves forward before the deletions are applied; a failure downstream does
            // not refetch them.
            PreferenceUtils.getInstance().putLong("del_msg_lasttime", newDeleteTime.getValue());
            if (delete.size() > 0) {
                emitter.onNext(delete);
            }
        }
        emitter.onComplete();

    }

}
