/*
 * Handles pushed single-chat messages that arrive through the notifyMsg override and routes each
 * one by its numeric type code. Ordinary chat types pass through getMessageVo and setMessageVo to
 * build a MessageVo. handleNormalMsg then moves to the main handler to find or create the
 * ChatConversation, and setConversation updates it, raises notifications, posts events and saves
 * both the message and the conversation. Other type codes change conversation flags, apply read or
 * send receipts (handleFeedback), revocations (handleRevoke) or deletions, or post ad, order,
 * benefit and call events. State is shared through the ConversationRepository from RepoProvider
 * and through the static callingMap.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.NotificationHelper;
import com.belrebex.component.AppContext;
import com.zendarel.cache2.ChatMessageView;
import com.zendarel.alert.AlertInfo;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.component.aace.packer.PackerUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.component.AppComponent;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventDidiStatus;
import com.belrebex.core.eventbus.EventMessageBox;
import com.belrebex.core.eventbus.EventMobileBenefit;
import com.belrebex.core.eventbus.EventPushMessage;
import com.belrebex.core.eventbus.EventShowAd;
import com.belrebex.protocol.entpay.CurrentCarOrderVO;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgcenter.SingleChatInterface;
import com.belrebex.protocol.msgstruct.AckMessage;
import com.belrebex.protocol.msgstruct.DelMessage;
import com.belrebex.protocol.msgstruct.EncMessage;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OptMessage;
import com.belrebex.protocol.msgstruct.RevokeMessage;
import com.belrebex.protocol.offlinemsg.GetSingleChatNameCallback;
import com.belrebex.protocol.offlinemsg.OfflineMsgClient;
import com.belrebex.qoffice.AppConfig;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.StrongRemindActivity;
import com.belrebex.qoffice.biz.im.model.AppMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.NewSystemMessageVo;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.biz.qrcode.QrcodeLoginActivity;
import com.belrebex.qoffice.biz.umeet.model.CallDiplayVO;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSingleMessage extends SingleChatInterface {

    /**
     * handleCall fills this map with a call's display number mapped to its creator mobile, for
     * calls whose isCreate is 1. This class only adds to the map.
     */
    public static Map<String, String> callingMap = new HashMap<>(1);


    /**
     * Runs once for each incoming push. The receipt is sent before the type is looked at, so every
     * message with a positive id is acknowledged even when its payload later fails to unpack.
     */
    @Override
    protected void notifyMsg(final String fromUid, final int type, final byte[] msg, final boolean isNeedBack, final long messageId, final long sendTime, final
            boolean isBida) {
        if (messageId > 0) {
            // acknowledge receipt to the sender
            AckMessage ackMessage = new AckMessage();
            ackMessage.setMsgId(messageId);
            ackMessage.setStatus(1);
            // The receipt goes out as type 2 with status 1, the same type code that handleFeedback
            // processes when it arrives here.
            SingleChatClient.get().async_sendMsg(fromUid, 2, PackerUtils.pack(ackMessage), isNeedBack, isBida, "", null);
        }
        switch (type) {
            case 1:
            case 14:
            case 16:
            case 17:
            case 18:
            case 20:
                String From = fromUid;
                // For type 20, or when the sender is "19999", sendId becomes the current user's id
                // while cid stays fromUid. Example: a type 20 message from "123" gets cid "123"
                // and the user's own sendId, so setConversation treats it as the user's own
                // message and raises no unread count or notification.
                if (type == 20 || From.equals("19999")) {
                    From = AccountManager2.getInstance().getUserId();
                }
                final MessageVo messageVo = getMessageVo(fromUid, From, msg, isNeedBack, messageId, sendTime, isBida);
                handleNormalMsg(messageVo, type);
                break;

            case 2:
                handleFeedback(fromUid, msg);
                break;

            case 6:
                handleRevoke(fromUid, msg);
                break;
            case 22:
                RepoProvider.getInstance().getImRepo().removeConversation(fromUid, true);
                break;
            case 8:
                handleRelodex(msg);
                break;
            case 24:
                // Subtype 2 sets the member flag or the top flag, true when status is 2. Subtype 1
                // removes the conversation. Subtype 3 sets notifications, true when status is 1. A
                // non-empty chat uid takes precedence, and a group id is used only when it is
                // positive.
                OptMessage message = new OptMessage();
                if (PackerUtils.unpack(msg, message)) {
                    ConversationRepository conversationRepository = (ConversationRepository) RepoProvider.getInstance().getImRepo();
                    if (message.getType() == 2) {
                        if (!TextUtils.isEmpty(message.getChatUid())) {
                            conversationRepository.setMemberFlag(message.getChatUid(), message.getChatName(), message.getStatus() == 2 ? true : false);
                        } else if (message.getGroupId() > 0) {
                            conversationRepository.setConversationTop(String.valueOf(message.getGroupId()), message.getStatus() == 2 ? true : false);
                        }
                    } else if (message.getType() == 1) {
                        if (!TextUtils.isEmpty(message.getChatUid())) {
                            conversationRepository.removeConversation(message.getChatUid(), true);
                        } else if (message.getGroupId() > 0) {
                            conversationRepository.removeConversation(String.valueOf(message.getGroupId()), true);
                        }
                    } else if (message.getType() == 3) {
                        if (!TextUtils.isEmpty(message.getChatUid())) {
                            conversationRepository.setSingleNotification(message.getChatUid(), message.getStatus() == 1 ? true : false);
                        } else if (message.getGroupId() > 0) {
                            conversationRepository.setGroupNotification(String.valueOf(message.getGroupId()), message.getStatus() == 1 ? true : false);
                        }
                    }
                }
                break;
            case 12:
                handleCall(msg);
                break;
            case 23:
                // The extdata JSON's image and action are posted as a sticky EventShowAd, so
                // subscribers that register later still receive it. Parse failures are swallowed.
                ImMessage storehouse = new ImMessage();
                if (PackerUtils.unpack(msg, storehouse)) {
                    byte[] bytes = storehouse.getExtdata();
                    if (bytes != null && bytes.length > 0) {
                        try {
                            String json = new String(bytes);
                            JSONObject jb = new JSONObject(json);
                            String image = jb.optString("image");
                            String action = jb.optString("action");
                            EventBus.getDefault().postSticky(new EventShowAd(image, action));
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            case 21:
                EncMessage encMessage = new EncMessage();
                if (PackerUtils.unpack(msg, encMessage)) {
                    // MessageVo.getMessageVo fills funcMap as a side effect. Each non-empty role
                    // list is pushed to the contact detail repository under its Long key before
                    // the message itself is handled.
                    Map<Long, List<Integer>> funcMap = new HashMap<Long, List<Integer>>();
                    MessageVo vo = MessageVo.getMessageVo(encMessage, funcMap);
                    if (funcMap.size() > 0) {
                        for (Map.Entry<Long, List<Integer>> entry : funcMap.entrySet()) {
                            if (entry.getValue() != null && entry.getValue().size() > 0) {
                                RepoProvider.getInstance().getContactDetailRepo().updateRoles(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                    if (vo != null) {
                        // Both cid and sendId are fromUid here, without the own-id substitution
                        // done for the types above.
                        setMessageVo(vo, fromUid, fromUid, isNeedBack, messageId, sendTime, isBida);
                        handleNormalMsg(vo, type);
                    }
                }

                break;
            case 25:
                // Subtypes 100 to 103 each have their own action. Any other subtype below 100 is
                // processed as a normal chat message, and other subtypes of 100 or more are
                // ignored.
                ImMessage newSystem = new ImMessage();
                if (PackerUtils.unpack(msg, newSystem)) {
                    switch (newSystem.getType()) {
                        case 100:
                            ThreadUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs through ThreadUtils.execute, not on this callback's
                                    // thread.
                                    QrcodeLoginActivity.start(AppContext.getContext(), 2);
                                }
                            });
                            break;
                        case 101:
                            String webJson = new String(newSystem.getMessage());
                            try {
                                JSONObject jb = new JSONObject(webJson);
                                long groupId = jb.optLong("id");
                                String chatName = jb.optString("name");
                                int dialog = jb.optInt("type");
                                String title = jb.optString("content");
                                // The JSON id serves as both the group id and the conversation id.
                                // When type is 2 the message goes to the group conversation;
                                // otherwise it becomes a single chat whose cid is that id and
                                // whose name comes from "name".
                                MessageVo vo = MessageVo.getSystemMsg(String.valueOf(groupId), title, messageId, sendTime);
                                if (dialog == 2) {
                                    PushGroupMessage.handleConversation(groupId, vo);
                                } else {
                                    vo.name = chatName;
                                    handleNormalMsg(vo, type);
                                }
                            } catch (Throwable e) {
                            }
                            break;
                        case 102:
                            String stringData = new String(newSystem.getMessage());
                            try {
                                JSONObject jb = new JSONObject(stringData);
                                String action = jb.optString("action");
                                int orderCount = jb.optInt("count");
                                String title = jb.optString("title");
                                CurrentCarOrderVO orderVO = new CurrentCarOrderVO();
                                orderVO.setAction(action);
                                orderVO.setCount(orderCount);
                                orderVO.setTitle(title);
                                // Only posted as an event and not stored. A malformed JSON payload
                                // is dropped without any event.
                                EventBus.getDefault().post(new EventDidiStatus(orderVO));
                            } catch (Throwable e) {
                            }
                            break;
                        case 103:
                            // This subtype reads extdata, not the message body. The event is also
                            // saved under "service_unread_count" followed by the user id, so each
                            // account keeps its own count.
                            String mobileJson = new String(newSystem.getExtdata());
                            try {
                                JSONObject json = new JSONObject(mobileJson);
                                long utilityId = json.optLong("exclusiveId");
                                int msgCount = json.optInt("unReadCount");
                                String uid = AccountManager2.getInstance().getUserId();
                                EventMobileBenefit eventMobileBenefit = new EventMobileBenefit();
                                eventMobileBenefit.setShortcutId(utilityId);
                                eventMobileBenefit.setUserId(uid);
                                eventMobileBenefit.setMsgCount(msgCount);
                                EventBus.getDefault().post(eventMobileBenefit);
                                PreferenceUtils.getInstance().putObject("service_unread_count" + uid, eventMobileBenefit);
                            } catch (Throwable e) {
                            }
                            break;
                        default:
                            if (newSystem.getType() < 100) {
                                // The original packed bytes go back through getMessageVo rather
                                // than the already unpacked ImMessage.
                                MessageVo normalMessage = getMessageVo(fromUid, fromUid, msg, isNeedBack, messageId, sendTime, isBida);
                                handleNormalMsg(normalMessage, type);
                            }
                            break;
                    }
                }
                break;
            case 27:
                DelMessage delMessage = new DelMessage();
                if (PackerUtils.unpack(msg, delMessage)) {
                    // A blank chat uid falls back to the group id as a string.
                    String chatId = delMessage.getChatUid();
                    if (StringHelper.isBlankString(chatId)) {
                        chatId = String.valueOf(delMessage.getGroupId());
                    }

                    if (TextUtils.isEmpty(chatId)) {
                        return;
                    }

                    // Only a conversation already held by the repository is changed. isClear wipes
                    // its whole state; otherwise only the listed message ids are removed.
                    ChatMessageView tempConversation = RepoProvider.getInstance().getImRepo().getConversation(chatId);
                    if (tempConversation != null) {
                        if (delMessage.getIsClear()) {
                            ConversationRepository conversationRepository = (ConversationRepository) RepoProvider.getInstance().getImRepo();
                            conversationRepository.clearConversationState((ChatConversation) tempConversation,true);
                        } else {
                            ChatConversation conversation = (ChatConversation) tempConversation;
                            conversation.removeMessageIds(delMessage.getMsgIds(), true);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * A null parse result passes through setMessageVo unchanged and is dropped by handleNormalMsg.
     */
    private MessageVo getMessageVo(String cid, String sendId, byte[] data, boolean isNeedBack, long messageId, long sendTime, boolean isBida) {
        MessageVo messageVo = MessageVo.getMessageVo(data);
        setMessageVo(messageVo, cid, sendId, isNeedBack, messageId, sendTime, isBida);
        return messageVo;
    }

    /**
     * The routing fields are set before MessageVo.handleMessage runs, so that call already sees
     * them.
     */
    private void setMessageVo(final MessageVo vo, String cid, String sendId, boolean isNeedBack, long messageId, long sendTime, boolean isBida) {
        if (vo != null) {
            vo.cid = cid;
            vo.isNeedBack = isNeedBack;
            vo.isBida = isBida;
            vo.messageId = messageId;
            vo.sendId = sendId;
            vo.sendTime = sendTime;
            MessageVo.handleMessage(vo);
            // The user's own message that expects a receipt (isBida or isNeedBack) starts with
            // unreadCount 1. handleFeedback later sets it to 0 when a status 2 receipt arrives.
            if ((vo.isBida || vo.isNeedBack) && sendId.equals(
                    AccountManager2.getInstance().getUserId())) {
                vo.unreadCount = 1;
            }
        }
    }


    private void handleNormalMsg(final MessageVo mvo, final int type) {
        if (mvo != null) {
            // The assistant timestamp is stored before the type 90 check, so it is also updated
            // for messages that are then discarded.
            if (type == 16) {
                PreferenceUtils.getInstance().putLong2("last_assistant_time", mvo.sendTime);
            }
            // A type 90 message only clears the friend cache and is never stored or shown.
            if (mvo.getType() == 90) {
                RepoProvider.getInstance().getFriendDataRepo().clearCache();
                return;
            }



            // Everything that touches the conversation from here on runs on the main handler.
            AppComponent.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ConversationRepository conversationRepository = (ConversationRepository) RepoProvider.getInstance().getImRepo();
                    // The open chat id is captured once here and passed to the async callbacks, so
                    // they compare against the chat that was open when the message was processed.
                    final String currentChatId = conversationRepository.getCurrentGroupId();

                    ChatConversation conversation = (ChatConversation) conversationRepository.getConversation(mvo.cid);

                    // When no conversation exists, types 16 and 18 build one from the local open
                    // account. Without a local account, type 18 fetches it from the server and
                    // continues asynchronously, while type 16 is dropped. Every other type gets a
                    // new ChatConversation(cid, 1).
                    if (conversation == null) {
                        if (type == 16 || type == 18) {
                            OpenAccountVo vo = RepoProvider.getInstance().getMailRepo().getLocalAccount(mvo.cid);

                            if (vo == null) {
                                if (type == 18) {
                                    ArrayList<String> uidList = new ArrayList<>();
                                    uidList.add(mvo.cid);
                                    RepoProvider.getInstance().getMailRepo().pullAccountsFromServer(uidList, new ResultCallback<List<OpenAccountVo>>() {
                                        @Override
                                        public void onDataReceived(List<OpenAccountVo> vos) {
                                            if (vos != null && vos.size() > 0) {
                                                OpenAccountVo vo = vos.get(0);
                                                // A muted account never gets a conversation, so its
                                                // messages are dropped.
                                                if (vo.isMute) {
                                                    return;
                                                }
                                                ChatConversation conversation = new ChatConversation();
                                                conversation.loadFromOpenAccount(vo);

                                                // Bit 0x20 of function marks the new conversation as
                                                // top.
                                                if ((vo.function & 0x20) == 0x20) {
                                                    conversation.setTop(true);
                                                }
                                                setConversation(conversation, type, mvo, currentChatId, conversationRepository);
                                            }
                                        }

                                        @Override
                                        public void onProgress(Object data, int progress) {

                                        }

                                        @Override
                                        public void onException(int errorCode, String errorMsg) {

                                        }
                                    });
                                }
                                return;
                            }

                            if (vo.isMute) {
                                return;
                            }
                            conversation = new ChatConversation();
                            conversation.loadFromOpenAccount(vo);
                        } else {
                            conversation = new ChatConversation(mvo.cid, 1);
                        }
                    }
                    // When the message count is 3 and isAtMe is true, the message is dropped
                    // before anything is stored.
                    if (conversation.getMessageCount() == 3) {
                        if (conversation.isAtMe()) {
                            return;
                        }

                    }

                    // isQuery is true for the user's own messages, except in chat "19999", and it
                    // governs both the name lookup and the notification decision.
                    boolean isQuery = false;
                    if (!TextUtils.isEmpty(mvo.sendId)) {
                        isQuery = mvo.sendId.equals(AccountManager2.getInstance().getUserId());

                        if (conversation.getChatId().equals("19999")) {
                            isQuery = false;
                        }
                    }
                    if (isQuery && TextUtils.isEmpty(conversation.getDraft())) {
                        try {
                            // A non-numeric cid makes parseLong throw. The throw is caught, the
                            // name stays unchanged and setConversation still runs at the end.
                            UserVo vo = AppContext.getInstance().getContactManager().getUserVo(Long.parseLong(mvo.cid));
                            if (vo == null) {
                                ArrayList<String> uidList = new ArrayList<>();
                                uidList.add(mvo.cid);
                                final ChatConversation conv = conversation;
                                // When the contact is not cached, the name is fetched from the
                                // server, and setConversation runs only from the callback. The
                                // return below stops it from running twice.
                                OfflineMsgClient.get().async_getSingleChatName(uidList, new GetSingleChatNameCallback() {
                                    @Override protected void process(final int status, final TreeMap<String, String> result) {
                                        // A name is applied only when the lookup returns status 0
                                        // and a non-empty name. The message is stored either way,
                                        // and setConversation runs on the main handler.
                                        final String name = (status == 0 && result != null && result.size() > 0) ? result.get(mvo.cid) : null;
                                        AppComponent.getInstance().getMainHandler().post(new Runnable() {
                                            @Override public void run() {
                                                if (!TextUtils.isEmpty(name)) {
                                                    conv.setName(name);
                                                }
                                                setConversation(conv, type, mvo, currentChatId, conversationRepository);
                                            }
                                        });
                                    }
                                });
                                return;
                            }
                            conversation.setName(vo.getName());
                        } catch (Throwable t) {

                        }
                    }
                    setConversation(conversation, type, mvo, currentChatId, conversationRepository);
                }
            });
        }
    }

    private void setConversation(final ChatConversation conversation, int type, MessageVo mvo, String currentChatId, ConversationRepository
            conversationRepository) {
        // isQuery is worked out again here because the server callback path calls this method
        // directly.
        boolean isQuery = false;
        if (!TextUtils.isEmpty(mvo.sendId)) {
            isQuery = mvo.sendId.equals(AccountManager2.getInstance().getUserId());

            if (conversation.getChatId().equals("19999")) {
                isQuery = false;
            }
        }
        // Naming: the user's own messages take the contact's name when the draft is empty. Chat
        // "19999" always takes the string resource, and any other chat takes the message's name
        // only when it is non-empty.
        if (isQuery) {
            if (TextUtils.isEmpty(conversation.getDraft())) {
                try {
                    UserVo vo = AppContext.getInstance().getContactManager().getUserVo(Long.parseLong(mvo.cid));
                    if (vo != null) {
                        conversation.setName(vo.getName());
                    }
                } catch (Throwable t) {

                }
            }
        } else {
            if (conversation.getChatId().equals("19999")) {
                conversation.setName(AppContext.getContext().getString(com.belrebex.base.R.string.web_file_assistant));
            } else if (!TextUtils.isEmpty(mvo.name)) {
                conversation.setName(mvo.name);
            }
        }

        conversation.setLastMessage(mvo);
        boolean isNotify = true;
        // When the message belongs to the chat that is open, it is added to that conversation and
        // no notification is raised. In that case the unread mode and the at-mention handling are
        // skipped.
        if (!TextUtils.isEmpty(currentChatId) && currentChatId.equals(mvo.cid)) {
            isNotify = false;
            conversation.addIncomingMessage(mvo);
        } else {
            if (isQuery) {
                conversation.setMode(0);
                isNotify = false;
            } else {
                // The value passed to setMode is the current unread count plus one, so a count of
                // 2 becomes 3. The user's own messages reset it to 0.
                conversation.setMode(conversation.getUnreadCount() + 1);
            }
            conversation.handleAtMention(mvo);

            if (mvo.isBida) {
                CommonHelper.addBidaMessage(mvo, 1);
            }

            if (mvo.type == 25 && mvo instanceof NewSystemMessageVo) {
                NewSystemMessageVo newSystemMessageVo = (NewSystemMessageVo) mvo;
                if (newSystemMessageVo.systemVo != null && newSystemMessageVo.systemVo.getDialogType() == 1) {
                    CommonHelper.addChangePhoneMessage(newSystemMessageVo);
                }
            }
        }

        boolean isReplenish = false;
        // For chat 10108, an app message whose user id is empty or belongs to another user goes to
        // showAlert. A true result suppresses the system notification below.
        if (conversation.getChatId().equals("10108") && mvo.getType() == 18 && mvo instanceof
                AppMessageVo) {
            AppMessageVo appMessageVo = (AppMessageVo) mvo;
            if (appMessageVo.appMsgVo != null) {
                if (TextUtils.isEmpty(appMessageVo.appMsgVo.getUserId()) || (!appMessageVo.appMsgVo.getUserId().equals(
                        AccountManager2.getInstance().getUserId()))) {
                    isReplenish = DensityUtils.showAlert(new AlertInfo(appMessageVo.appMsgVo.getTitle(), appMessageVo.appMsgVo.getDescript(), appMessageVo
                            .appMsgVo.getAction()));
                }
            }
        }
        // The conversation is published before the notification is built, so the notification
        // fields are read after all the updates above.
        conversationRepository.putConversation(conversation, new EventConversationChange(conversation.getChatId()));

        if (!isQuery) {
            // A notification needs a message that is not the user's own and no alert shown. It
            // also needs either isNotify or ASSISTANT_NOTIFY off, so with that flag off a message
            // for the open chat still notifies.
            if (isNotify || !AppConfig.ASSISTANT_NOTIFY) {
                if (!isReplenish) {
                    EventPushMessage pushMessage = new EventPushMessage();
                    pushMessage.conversationType = conversation.getMessageCount();
                    pushMessage.messageVo = mvo;
                    pushMessage.title = conversation.getDraft();
                    pushMessage.unreadCount = conversation.getUnreadCount();
                    pushMessage.isAt = conversation.isTop();
                    pushMessage.isReply = conversation.isMessageFlagSet();
                    // isJump is set on the message object itself, which is saved below with that
                    // value.
                    pushMessage.messageVo.isJump = type == 17;
                    NotificationHelper.notifyNewMessage(pushMessage);
                }
            }
        }
        // A strong-remind screen opens only for messages from other users.
        if (RepoProvider.getInstance().getImRepo().isStrongRemind(mvo) && !mvo.sendId.equals(AccountManager2.getInstance()
                .getUserId())) {
            StrongRemindActivity.start(YbApplication.getInstance(), mvo.cid, mvo.name, mvo.messageId);
        }

        // These three steps run on every path through this method: the event is posted, then the
        // message is saved, then the conversation is saved.
        EventBus.getDefault().post(new EventMessageBox(mvo));
        AppContext.getInstance().getSingleMessageManager().saveMessage(mvo);
        AppContext.getInstance().getConversationManager().saveConversation(conversation);
    }

    /**
     * Status 2 clears the unread count and status 3 marks the message as sent. Other statuses
     * change nothing.
     */
    private void handleFeedback(String fromUid, byte[] msg) {
        AckMessage ack = new AckMessage();
        if (PackerUtils.unpack(msg, ack)) {
            ConversationRepository conversationRepository = (ConversationRepository) RepoProvider.getInstance().getImRepo();
            String currentChatId = conversationRepository.getCurrentGroupId();
            boolean handle = false;
            // When the sender's chat is open and loaded, the in-memory conversation is updated.
            // Otherwise the stored message is updated and saved.
            if (!TextUtils.isEmpty(currentChatId) && currentChatId.equals(fromUid)) {
                ChatConversation conversation = (ChatConversation) conversationRepository.getConversation(fromUid);
                if (conversation != null) {
                    handle = true;
                    if (ack.getStatus() == 2) {
                        conversation.updateUnread(ack.getMsgId(), 0);
                    } else if (ack.getStatus() == 3) {
                        conversation.markMsmSent(ack.getMsgId());
                    }
                }
            }

            if (!handle) {
                MessageVo messageVo = AppContext.getInstance().getSingleMessageManager().getMessage(ack.getMsgId());
                if (messageVo != null) {
                    if (ack.getStatus() == 2) {
                        messageVo.unreadCount = 0;
                    } else if (ack.getStatus() == 3) {
                        messageVo.isMsmSend = true;
                    }
                    // The message is saved even when the status was neither 2 nor 3, which leaves
                    // it unchanged.
                    AppContext.getInstance().getSingleMessageManager().saveMessage(messageVo);
                }
            }
        }
    }

    /**
     * The message is looked up in fromUid's conversation first and in the store only when there is
     * no conversation. With no conversation, a stored message is marked revoked and saved back.
     */
    private void handleRevoke(String fromUid, byte[] msg) {
        RevokeMessage revokeMessage = new RevokeMessage();
        if (PackerUtils.unpack(msg, revokeMessage)) {
            final ConversationRepository conversationRepository = (ConversationRepository) RepoProvider.getInstance().getImRepo();

            ChatConversation conversation = (ChatConversation) conversationRepository.getConversation(fromUid);

            MessageVo messageVo = null;
            if (conversation != null) {
                messageVo = conversation.findMessage(revokeMessage.getMsgId());
            } else {
                messageVo = AppContext.getInstance().getSingleMessageManager().getMessage(revokeMessage.getMsgId());
            }
            if (messageVo == null) {
                return;
            }

            if (conversation != null) {
                conversation.markRevoked(messageVo, messageVo.sendId, revokeMessage.getUserName());

                // The conversation's last message is replaced only when there is none or when it
                // is the revoked message, so the list preview shows the revoked state.
                if (conversation.getLastMessage() == null) {
                    conversation.setLastMessage(messageVo);
                } else if (conversation.getLastMessage().messageId == messageVo.messageId) {
                    conversation.setLastMessage(messageVo);
                }

                conversationRepository.putConversation(conversation, new EventConversationChange(conversation.getChatId()));

                AppContext.getInstance().getConversationManager().saveConversation(conversation);
                String currentChatId = conversationRepository.getCurrentGroupId();

                // The revoked message is put back into the message list only when its chat is the
                // one open.
                if (!TextUtils.isEmpty(currentChatId) && currentChatId.equals(messageVo.cid)) {
                    conversation.putMessage(true, messageVo);
                }
            } else {
                // With no conversation, the message is rewritten as type 9 with generated revoke
                // text and saved back.
                messageVo.type = 9;
                messageVo.content = MessageVo.getRevokeContent(messageVo.sendId, revokeMessage.getUserName(), messageVo.sendId, messageVo.name);
                AppContext.getInstance().getSingleMessageManager().saveMessage(messageVo);
            }
        }
    }

    /**
     * Input-status callbacks are accepted and ignored.
     */
    @Override
    protected void notifyInputStatus(String cid, int status) {

    }

    @Override
    protected void sendInputStatus(String cid, int messageId) {

    }

    /**
     * Reads "errorCode" from the extdata JSON, which becomes an empty string when the key is
     * missing, and passes it to the notification helper. Only JSONException is caught.
     */
    private void handleRelodex(byte[] msg) {
        ImMessage message = new ImMessage();
        if (PackerUtils.unpack(msg, message)) {
            try {
                String extData = new String(message.getExtdata());
                JSONObject jsonObject = new JSONObject(extData);
                String errorCode = jsonObject.optString("errorCode");
                NotificationHelper.notifyIdentificationResult(errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The message text is always shown as a plain notification before extdata is parsed. Any parse
     * failure, including a null result from Gson, is swallowed and leaves callingMap unchanged.
     */
    private void handleCall(byte[] msg) {
        ImMessage message = new ImMessage();
        if (PackerUtils.unpack(msg, message)) {
            NotificationHelper.notifyPlainText(new String(message.getMessage()));
            try {
                String json = new String(message.getExtdata());
                CallDiplayVO callDiplayVO = new Gson().fromJson(json, CallDiplayVO.class);
                // Only calls whose isCreate is 1 are recorded, as display number mapped to creator
                // mobile.
                if(callDiplayVO.getIsCreate() == 1){
                    callingMap.put(callDiplayVO.getDisNum(),callDiplayVO.getCreatorMobile());
                }
            } catch (Exception e) {

            }
        }
    }
}
