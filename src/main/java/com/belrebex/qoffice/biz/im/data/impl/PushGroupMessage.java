/*
 * Receives group-chat pushes and turns each one into local state. notifyMsg first acknowledges the
 * message, then unpacks the payload by its outer type and, for wrapped ImMessages, by the inner
 * type, and passes the result to one of the static handlers. Those handlers update the cached
 * GroupVo, the stored member rows and the ChatConversation. The member, name, notice, creator,
 * type and gag handlers all finish in handlerGroup, which records the message, updates unread
 * counts, raises a notification and publishes the conversation with an EventConversationChange
 * flagging what changed. When a group is not cached, handlerNullGroup reloads the group list
 * asynchronously and replays the message once the group appears. Throughout, the repository's
 * current group id decides whether a message goes straight into the open chat or counts as unread.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.NotificationHelper;
import com.belrebex.component.AppContext;
import com.zendarel.utils.JsonUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.base.component.aace.packer.PackerUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventPushMessage;
import com.belrebex.core.eventbus.EventReceiveMessage;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupchat.GroupChatImpl;
import com.belrebex.protocol.groupstruct.AddGroupMemberMsg;
import com.belrebex.protocol.groupstruct.CreateGroupMsg;
import com.belrebex.protocol.groupstruct.DestroyGroupMsg;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.groupstruct.JoinGroupMsg;
import com.belrebex.protocol.groupstruct.KickoutMemberMsg;
import com.belrebex.protocol.groupstruct.ModifyGroupInfoBoolMsg;
import com.belrebex.protocol.groupstruct.ModifyGroupInfoMsg;
import com.belrebex.protocol.groupstruct.ModifyGroupInfoStrMsg;
import com.belrebex.protocol.groupstruct.ModifyGroupNameMsg;
import com.belrebex.protocol.groupstruct.ModifyGroupTypeMsg;
import com.belrebex.protocol.groupstruct.ModifyMemberNickMsg;
import com.belrebex.protocol.groupstruct.OptBatchGroupMsg;
import com.belrebex.protocol.groupstruct.OptGroupMsg;
import com.belrebex.protocol.groupstruct.QuitGroupMsg;
import com.belrebex.protocol.msgstruct.AckMessage;
import com.belrebex.protocol.msgstruct.EncMessage;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.RevokeMessage;
import com.belrebex.qoffice.ActivityForegroundTracker;
import com.belrebex.qoffice.biz.contacts.data.impl.GroupDataImpl;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.NewSystemMessageVo;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields. Only notifyMsg, createGroup and handleUnactive are instance methods; every
 * other handler is static and reads all it needs through RepoProvider, AppContext and
 * AccountManager2.
 */
public class PushGroupMessage extends GroupChatImpl {


    /**
     * cid is the group id and type selects how the payload is unpacked. messageId, sendId and
     * sendTime are copied onto the MessageVo built from the payload. A payload that fails to
     * unpack ends its branch with no further effect, but the acknowledgement below has already
     * gone out by then.
     */
    @Override
    public void notifyMsg(final long cid, String sendId, int type, byte[] message, final boolean isNeedBack, long messageId, long sendTime, final boolean isBida) {
        // A positive messageId is acknowledged before any parsing. So a payload that later fails
        // to unpack, or is deliberately ignored, is still confirmed. The ack is an AckMessage with
        // status 1, sent back as type 2 on the same cid with the same isNeedBack and isBida flags.
        if (messageId > 0) {
            AckMessage ackMessage = new AckMessage();
            ackMessage.setMsgId(messageId);
            ackMessage.setStatus(1);
            GroupChatClient.get().async_sendMsg(cid, 2, PackerUtils.pack(ackMessage), isNeedBack, isBida, null);
        }

        // The cast is needed because the revoke and acknowledgement paths use getCurrentGroupId
        // and ChatConversation lookups.
        ConversationRepository repository = (ConversationRepository) RepoProvider.getInstance().getImRepo();

        switch (type) {
            // Type 6 carries a RevokeMessage that names the id of the message being withdrawn.
            case 6:
                RevokeMessage revokeMessage = new RevokeMessage();
                if (!PackerUtils.unpack(message, revokeMessage)) {
                    return;
                }
                // The message is looked up in the loaded conversation first. If no conversation is
                // loaded, the group message store is searched instead. An id found in neither
                // place ends the call.
                ChatConversation conversation = (ChatConversation) repository.getConversation(String.valueOf(cid));
                MessageVo vo;
                if (conversation != null) {
                    vo = conversation.findMessage(revokeMessage.getMsgId());
                } else {
                    vo = AppContext.getInstance().getGroupMessageManager().getMessage(revokeMessage.getMsgId());

                }

                if (vo == null) {
                    return;
                }

                // A loaded conversation applies the revoke; a message found only in the database
                // is marked revoked and saved back.
                if (conversation != null) {
                    conversation.markRevoked(vo, sendId, revokeMessage.getUserName());
                    String myId = AccountManager2.getInstance().getUserId();
                    // Message type 8 is added only when someone other than the current user
                    // withdrew a message that the current user sent. An empty id on either side
                    // skips this step.
                    if (!TextUtils.isEmpty(sendId) && !sendId.equals(myId) && !TextUtils.isEmpty(vo.sendId) && vo.sendId.equals(myId)) {
                        conversation.addMessageType(8);
                    }

                    // The last-message preview is replaced only when there was none, or when it is
                    // the revoked message itself (compared by messageId). Revoking an older
                    // message therefore leaves the preview unchanged.
                    if (conversation.getLastMessage() == null) {
                        conversation.setLastMessage(vo);
                    } else if (conversation.getLastMessage().messageId == vo.messageId) {
                        conversation.setLastMessage(vo);
                    }

                    // The conversation is published and saved before the open chat is touched, so
                    // the conversation list shows the revoke even when this chat is not open.
                    repository.putConversation(conversation, new EventConversationChange(conversation.getChatId()));
                    AppContext.getInstance().getConversationManager().saveConversation(conversation);

                    String currentChatId = repository.getCurrentGroupId();

                    // The revoked message is pushed into the visible list only when this group's
                    // chat is the one currently open.
                    if (!TextUtils.isEmpty(currentChatId) && currentChatId.equals(vo.cid)) {
                        conversation.putMessage(true, vo);
                    }
                } else {
                    // The stored message becomes type 9. Its text is built from the revoker id,
                    // the revoker's name, and the original sender's id and name. No event is
                    // posted and no unread count changes on this path.
                    vo.type = 9;
                    vo.content = MessageVo.getRevokeContent(sendId, revokeMessage.getUserName(), vo.sendId, vo.name);
                    AppContext.getInstance().getGroupMessageManager().saveMessage(vo);
                }
                break;
            // Types 1, 3, 7 and 26 all wrap an ImMessage, and its own type selects the handling
            // below.
            case 1:
            case 3:
            case 7:
            case 26:
                ImMessage msg = new ImMessage();
                if (!PackerUtils.unpack(message, msg)) {
                    return;
                }
                // Inner type 75 only updates the group's backMask and posts a change flagged
                // isBackMask. Like 77, 78 and 80, it returns before any MessageVo is built, so
                // none of these four leaves a message in the chat.
                if (msg.getType() == 75) {
                    ModifyGroupInfoBoolMsg modifyGroupInfoBoolMsg = new ModifyGroupInfoBoolMsg();
                    if (PackerUtils.unpack(msg.getMessage(), modifyGroupInfoBoolMsg)) {
                        GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(cid);
                        if (groupVo != null) {
                            groupVo.backMask = modifyGroupInfoBoolMsg.getValue();
                            AppContext.getInstance().getGroupManager().saveGroup(groupVo);
                            EventConversationChange change = new EventConversationChange(String.valueOf(cid));
                            change.isBackMask = true;
                            EventBus.getDefault().post(change);
                        }
                    }
                    return;
                }
                // Inner type 77 copies the full group detail onto the cached group and flags
                // modifyGroupSetting. A group that is not cached is left alone rather than
                // fetched.
                if (msg.getType() == 77) {
                    ModifyGroupInfoMsg modifyGroupInfoMsg = new ModifyGroupInfoMsg();
                    if (PackerUtils.unpack(msg.getMessage(), modifyGroupInfoMsg)) {
                        GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(cid);
                        if (groupVo != null) {
                            groupVo.setFromDetail(modifyGroupInfoMsg.getInfo());
                            AppContext.getInstance().getGroupManager().saveGroup(groupVo);
                            EventConversationChange change = new EventConversationChange(String.valueOf(cid));
                            change.modifyGroupSetting = true;
                            EventBus.getDefault().post(change);
                        }
                    }
                    return;
                }

                // Inner type 78 does not apply a change locally; it reloads every conversation
                // from the repository.
                if (msg.getType() == 78) {
                    RepoProvider.getInstance().getImRepo().refreshConversations();
                    return;
                }

                // Inner type 80 stores a member's nickname as a setting for this group, then posts
                // EventReceiveMessage for the group id.
                if (msg.getType() == 80) {
                    ModifyMemberNickMsg modifyMemberNickMsg = new ModifyMemberNickMsg();
                    if (PackerUtils.unpack(msg.getMessage(), modifyMemberNickMsg)) {
                        RepoProvider.getInstance().getImRepo().saveSetting(String.valueOf(cid), modifyMemberNickMsg.getUserId(), modifyMemberNickMsg.getUserName());
                        EventBus.getDefault().post(new EventReceiveMessage(String.valueOf(cid)));
                    }
                    return;
                }

                // Inner types 85 and 86 update group details in the same way as 77, but post no
                // event of their own. They then continue into the inner switch, where they have no
                // case, so the default branch records them as an ordinary message.
                if (msg.getType() == 85 || msg.getType() == 86) {
                    ModifyGroupInfoMsg modifyGroupInfoMsg = new ModifyGroupInfoMsg();
                    if (PackerUtils.unpack(msg.getMessage(), modifyGroupInfoMsg)) {
                        GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(cid);
                        if (groupVo != null) {
                            groupVo.setFromDetail(modifyGroupInfoMsg.getInfo());
                            AppContext.getInstance().getGroupManager().saveGroup(groupVo);

                        }
                    }
                }

                // A null result ends the call, so any inner type that getMsgByType cannot build is
                // dropped here.
                MessageVo messageVo = MessageVo.getMsgByType(msg);
                if (messageVo == null)
                    return;

                // These fields come from the push arguments, not from the payload. Later steps
                // depend on them: cid selects the conversation, and sendId decides whether the
                // unread count is reset or raised.
                messageVo.cid = String.valueOf(cid);
                messageVo.isNeedBack = isNeedBack;
                messageVo.isBida = isBida;
                messageVo.messageId = messageId;
                messageVo.sendId = sendId;
                messageVo.sendTime = sendTime;

                // When the payload has no sender name, the name is looked up in the user database
                // by sendId, except for outer type 3. A sendId that is not a number throws
                // NumberFormatException. That error, like any other failure here, is swallowed and
                // the name stays empty.
                if (TextUtils.isEmpty(messageVo.name) && type != 3) {
                    try {
                        UserVo user = AppContext.getInstance().getUserDb().getUserVo(Long.parseLong(messageVo.sendId));
                        if (user != null) {
                            messageVo.name = user.getName();
                        }
                    } catch (Throwable e) {

                    }
                }
                // The inner type picks a group-management handler. Any case whose payload fails to
                // unpack simply breaks, and any inner type not listed is treated as an ordinary
                // chat message.
                switch (msg.getType()) {
                    case 61:
                        CreateGroupMsg createGroupMsg = new CreateGroupMsg();
                        if (PackerUtils.unpack(msg.getMessage(), createGroupMsg)) {
                            // A group created this way gets an empty notice and zero organization
                            // and department. Those fields are filled only when a group arrives
                            // through an add notice with isNew set.
                            createGroup(cid, createGroupMsg.getGroupName(), createGroupMsg.getMemberList(), createGroupMsg.getUserId(), messageVo,
                                    createGroupMsg.getGroupType(), "", 0, 0, createGroupMsg.getGroupToken());
                        }
                        break;
                    case 62:

                        ModifyGroupNameMsg modifyGroupNameMsg = new ModifyGroupNameMsg();
                        if (PackerUtils.unpack(msg.getMessage(), modifyGroupNameMsg)) {
                            updateTitle(cid, modifyGroupNameMsg.getGroupName(), messageVo, true);
                        }
                        break;
                    case 64:
                        AddGroupMemberMsg addGroupMemberMsg = new AddGroupMemberMsg();
                        if (PackerUtils.unpack(msg.getMessage(), addGroupMemberMsg)) {

                            // Active and not-active users form one list, which both branches below
                            // use.
                            ArrayList<GroupUser> newUserList = addedMembers(addGroupMemberMsg);

                            // With isNew set, the whole group is built from this notice, including
                            // notice, organization, department and token. Otherwise isActivate is
                            // passed on, and addMember stops right after storing the members when
                            // it is true.
                            if (addGroupMemberMsg.getIsNew()) {
                                createGroup(cid, addGroupMemberMsg.getGroupName(),
                                        newUserList, addGroupMemberMsg.getCreatorId(), messageVo, addGroupMemberMsg.getType(), addGroupMemberMsg.getGroupNotice(), addGroupMemberMsg.getOrgId(), addGroupMemberMsg.getDepartmentId(), addGroupMemberMsg.getGroupToken());
                            } else {
                                addMember(cid, newUserList, messageVo, addGroupMemberMsg.getIsActivate(), true);
                            }
                        }
                        break;

                    case 71:
                        ModifyGroupInfoStrMsg modifyGroupInfoStrMsg = new ModifyGroupInfoStrMsg();
                        if (PackerUtils.unpack(msg.getMessage(), modifyGroupInfoStrMsg)) {
                            handleNotice(cid, modifyGroupInfoStrMsg.getValue(), messageVo, true);
                        }
                        break;
                    case 67:
                        KickoutMemberMsg kickoutMemberMsg = new KickoutMemberMsg();
                        if (PackerUtils.unpack(msg.getMessage(), kickoutMemberMsg)) {
                            // When the current user is the one removed, quitGroup drops the whole
                            // group locally and the member-removal path is skipped. Any other
                            // member is handled as a one-element removal list.
                            if (kickoutMemberMsg.getMemberId().equals(AccountManager2.getInstance().getUserId())) {
                                quitGroup(cid, kickoutMemberMsg.getMemberId(), messageVo, false);
                                return;
                            }

                            List<String> kickoutMemberIdList = new ArrayList<>();
                            kickoutMemberIdList.add(kickoutMemberMsg.getMemberId());
                            handleKickoutMember(cid, kickoutMemberIdList, messageVo, true);
                        }
                        break;
                    case 68:
                        QuitGroupMsg quitGroupMsg = new QuitGroupMsg();
                        if (PackerUtils.unpack(msg.getMessage(), quitGroupMsg)) {

                            // For a group whose isSecurit flag is set, the message text is
                            // replaced by a resource string naming the user who quit. This runs
                            // before the self check, so it applies on both paths.
                            GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(cid);
                            if (groupVo != null && groupVo.isSecurit()) {
                                messageVo.setContent(AppContext.application().getResources().getString(R.string.msg_quit_group2, quitGroupMsg.getUserName()));
                            }

                            if (quitGroupMsg.getUserId().equals(AccountManager2.getInstance().getUserId())) {
                                quitGroup(cid, quitGroupMsg.getUserId(), messageVo, false);
                                return;
                            }

                            List<String> kickoutMemberIdList = new ArrayList<>();
                            kickoutMemberIdList.add(quitGroupMsg.getUserId());
                            handleKickoutMember(cid, kickoutMemberIdList, messageVo, true);
                        }
                        break;
                    case 69:
                        DestroyGroupMsg destroyGroupMsg = new DestroyGroupMsg();
                        if (PackerUtils.unpack(msg.getMessage(), destroyGroupMsg)) {
                            // A destroy notice goes through quitGroup with isDestroy true, whoever
                            // the sender is.
                            quitGroup(cid, destroyGroupMsg.getUserId(), messageVo, true);
                        }
                        break;
                    case 70:
                        // handleUnactive records the message but leaves group and member data
                        // untouched.
                        handleUnactive(messageVo);
                        break;
                    case 76:
                    case 83:
                        JoinGroupMsg joinGroupMsg = new JoinGroupMsg();
                        if (PackerUtils.unpack(msg.getMessage(), joinGroupMsg)) {
                            // Join notices call addMember with isActivate false. So when the group
                            // is cached, the preview, member count and event are all updated.
                            addMember(cid, joinedMember(joinGroupMsg), messageVo, false, true);
                        }
                        break;
                    case 81:
                        // Gag and ungag notices share OptBatchGroupMsg. The boolean passed to
                        // updateGag decides whether this group id is added to or removed from the
                        // stored gag list.
                        OptBatchGroupMsg addGagMsg = new OptBatchGroupMsg();
                        if (PackerUtils.unpack(msg.getMessage(), addGagMsg)) {
                            updateGag(cid, addGagMsg.getMemberList(), true, messageVo, true);
                        }
                        break;
                    case 82:
                        OptBatchGroupMsg removeGagMsg = new OptBatchGroupMsg();
                        if (PackerUtils.unpack(msg.getMessage(), removeGagMsg)) {
                            updateGag(cid, removeGagMsg.getMemberList(), false, messageVo, true);
                        }
                        break;
                    case 79:
                        OptBatchGroupMsg removeGroupMembers = new OptBatchGroupMsg();
                        if (PackerUtils.unpack(msg.getMessage(), removeGroupMembers)) {
                            // A batch removal without a member list is dropped. If the current
                            // user appears anywhere in the list, only the current user's removal
                            // is applied, through quitGroup, and the other ids in the batch are
                            // not processed.
                            if (removeGroupMembers.getMemberList() == null)
                                return;
                            String myId = AccountManager2.getInstance().getUserId();
                            boolean isSelfRemoved = false;
                            for (GroupUser groupUser : removeGroupMembers.getMemberList()) {
                                if (myId != null && myId.equals(groupUser.getUserId())) {
                                    isSelfRemoved = true;
                                    break;
                                }
                            }
                            if (isSelfRemoved) {
                                quitGroup(cid, AccountManager2.getInstance().getUserId(), messageVo, false);
                                return;
                            }

                            List<String> kickoutMemberIdList = new ArrayList<>();
                            for (GroupUser groupUser : removeGroupMembers.getMemberList())
                                kickoutMemberIdList.add(groupUser.getUserId());
                            handleKickoutMember(cid, kickoutMemberIdList, messageVo, true);
                        }
                        break;
                    case 74:
                        OptGroupMsg optGroupMsg = new OptGroupMsg();
                        if (PackerUtils.unpack(msg.getMessage(), optGroupMsg)) {
                            // The user id carried by the notice becomes the group's createId.
                            handleModifyCreator(cid, optGroupMsg.getUserId(), messageVo, true);
                        }
                        break;
                    case 87:
                        ModifyGroupTypeMsg modifyGroupTypeMsg = new ModifyGroupTypeMsg();
                        if (PackerUtils.unpack(msg.getMessage(), modifyGroupTypeMsg)) {
                            // No removal list is passed here, so handleChangeType changes only the
                            // group type and organization.
                            handleChangeType(cid, modifyGroupTypeMsg.getType(), modifyGroupTypeMsg.getOrgId(), messageVo, true, null);
                        }
                        break;
                    default:
                        // Plain chat content, and every group notice type not listed above, goes
                        // through handleConversation.
                        handleConversation(cid, messageVo);
                        break;
                }
                break;
            // Type 2 is an acknowledgement. Status 2 carries an unread count for the message and
            // status 3 marks it as sent. Any other status changes nothing, although on the
            // database path the message is still saved again.
            case 2:
                boolean isSended = false;
                AckMessage ackMessage = new AckMessage();
                if (PackerUtils.unpack(message, ackMessage)) {
                    // If this group's chat is open and its conversation is loaded, the
                    // conversation applies the change in memory. In every other case the stored
                    // message is updated and saved, if it exists.
                    String chatId = repository.getCurrentGroupId();
                    if (!TextUtils.isEmpty(chatId) && chatId.equals(String.valueOf(cid))) {
                        ChatConversation chatConversation = (ChatConversation) repository.getConversation(String.valueOf(cid));
                        if (chatConversation != null) {
                            if (ackMessage.getStatus() == 2) {
                                chatConversation.updateUnread(ackMessage.getMsgId(), ackMessage.getCount());
                            } else if (ackMessage.getStatus() == 3) {
                                chatConversation.markMsmSent(ackMessage.getMsgId());
                            }
                            isSended = true;
                        }
                    }

                    if (!isSended) {
                        MessageVo ackedMessageVo = AppContext.getInstance().getGroupMessageManager().getMessage(ackMessage.getMsgId());
                        if (ackedMessageVo != null) {
                            if (ackMessage.getStatus() == 2) {
                                ackedMessageVo.unreadCount = ackMessage.getCount();
                            } else if (ackMessage.getStatus() == 3) {
                                ackedMessageVo.isMsmSend = true;
                            }
                            AppContext.getInstance().getGroupMessageManager().saveMessage(ackedMessageVo);
                        }
                    }
                }
                break;
            // Type 21 carries an EncMessage. getMessageVo builds the message and fills
            // unencInfoMap with per-user integer lists, which are then written to the contact
            // detail repository as roles.
            case 21:
                EncMessage encMessage = new EncMessage();
                if (!PackerUtils.unpack(message, encMessage)) {
                    return;
                }

                Map<Long, List<Integer>> unencInfoMap = new HashMap<>();
                MessageVo messageVo1 = MessageVo.getMessageVo(encMessage, unencInfoMap);

                // Entries with a null or empty list are skipped, so this step never replaces roles
                // with an empty list.
                if (unencInfoMap.size() > 0) {
                    for (Map.Entry<Long, List<Integer>> entry : unencInfoMap.entrySet()) {
                        if (entry.getValue() != null && entry.getValue().size() > 0)
                            RepoProvider.getInstance().getContactDetailRepo().updateRoles(entry.getKey(), entry.getValue());
                    }
                }

                // A null message is allowed, and the role updates above still take effect.
                if (messageVo1 != null) {
                    messageVo1.cid = String.valueOf(cid);
                    messageVo1.isNeedBack = isNeedBack;
                    messageVo1.isBida = isBida;
                    messageVo1.messageId = messageId;
                    messageVo1.sendId = sendId;
                    messageVo1.sendTime = sendTime;
                    handleConversation(cid, messageVo1);
                }
                break;
            // Type 22 only asks the repository to reload this one conversation.
            case 22:
                RepoProvider.getInstance().getImRepo().refreshConversation(String.valueOf(cid));
                break;
        }

    }

    /**
     * Applies gag or ungag for the given members of a group. The per-group gag entry in
     * preferences changes only when the current user is in memberList. The conversation is updated
     * and the message recorded in every case, so changes to other members still appear as a
     * message.
     */
    public static void updateGag(long groupId, List<GroupUser> memberList, boolean isGag, MessageVo messageVo, boolean isPersistence) {

        boolean isSend = false;
        if (memberList != null) {
            for (GroupUser groupUser : memberList) {
                if (groupUser.getUserId().equals(AccountManager2.getInstance().getUserId())) {
                    isSend = true;
                    break;
                }
            }
        }

        if (isSend) {
            // The gag list is a JSON array of group ids stored under group_gag_list. A missing or
            // empty preference, or JSON that yields null, starts an empty list. For example, with
            // [12,34] stored, gagging group 56 writes [12,34,56]; ungagging 34 from the original
            // value writes [12].
            String gagGroup = PreferenceUtils.getInstance().getString("group_gag_list");

            List<Long> gagList = null;
            if (!TextUtils.isEmpty(gagGroup)) {
                gagList = JsonUtils.fromJson(gagGroup, new TypeToken<List<Long>>() {
                }.getType());
            }

            if (gagList == null) {
                gagList = new ArrayList<>();
            }
            // Each branch writes back only when the list actually changes, so repeating a gag or
            // ungag leaves the preference untouched.
            if (isGag && !gagList.contains(groupId)) {
                gagList.add(groupId);
                PreferenceUtils.getInstance().putString2("group_gag_list", JsonUtils.toJson(gagList));
            }
            if (!isGag && gagList.contains(groupId)) {
                // The boxed Long makes this remove the element equal to the group id, not an
                // element at an index.
                gagList.remove(Long.valueOf(groupId));
                PreferenceUtils.getInstance().putString2("group_gag_list", JsonUtils.toJson(gagList));
            }
        }

        ConversationRepository repository = (ConversationRepository) RepoProvider.getInstance().getImRepo();

        // Without a cached group, the group list is fetched and the message is recorded once it
        // arrives. The gag preference above has already been written either way.
        GroupVo groupVo = ((GroupDataImpl) RepoProvider.getInstance().getFriendRepo()).getGroup(groupId);
        if (groupVo == null) {
            handlerNullGroup(groupId, messageVo, isPersistence);
        } else {
            // The conversation is looked up through messageVo.cid, so callers must pass a non-null
            // messageVo. If no conversation is loaded, one is built from the cached group.
            ChatConversation conversation = (ChatConversation) repository.getConversation(messageVo.cid);
            if (conversation == null) {
                conversation = new ChatConversation();
                conversation.loadFromGroup(groupVo);
            }
            EventConversationChange change = new EventConversationChange(conversation.getChatId());
            change.isModifyGag = true;

            handlerGroup(conversation, messageVo, change, isPersistence);
        }
    }


    /**
     * Builds a group from a create notice or a first-time add notice. Every user is stored as a
     * member row, the first five become the preview list, and memberCount is the full list size.
     * For example, 8 users give 8 stored rows, a preview of 5 and memberCount 8. Member rows are
     * saved before the group, and a fresh conversation is built instead of looking up a loaded
     * one.
     */
    private void createGroup(long groupId, String groupName, List<GroupUser> userList, String createId, MessageVo messageVo, int groupType, String notice, long orgId, long departmentId, String groupToken) {

        List<GroupMemberVo> memberVoList = new ArrayList<>();
        List<GroupUser> topList = new ArrayList<>();
        int i = 0;
        for (GroupUser groupUser : userList) {
            GroupMemberVo groupMemberVo = new GroupMemberVo();
            groupMemberVo.setFromNet(groupId, groupUser);
            memberVoList.add(groupMemberVo);
            if (i < 5) {
                topList.add(groupUser);
            }
            i++;

        }
        AppContext.getInstance().getGroupMemberDb().saveMembers(memberVoList);
        GroupVo groupVo = new GroupVo();
        groupVo.cid = groupId;
        groupVo.createId = createId;
        groupVo.memberCount = userList.size();
        groupVo.name = groupName;
        groupVo.members = topList;
        // The pinyin form is derived from the name, both here and in updateTitle, so the two
        // fields stay in step.
        groupVo.pinyin = PinyinMatcher.toPinyin(groupName);

        groupVo.notice = notice;
        groupVo.type = groupType;
        groupVo.orgId = orgId;
        groupVo.departmentId = departmentId;
        groupVo.groupToken = groupToken;
        AppContext.getInstance().getGroupManager().saveGroup(groupVo);

        ChatConversation conversation = new ChatConversation();
        conversation.loadFromGroup(groupVo);
        EventConversationChange change = new EventConversationChange(conversation.getChatId());
        change.isCreateGroup = true;

        handlerGroup(conversation, messageVo, change, true);
    }

    /**
     * Renames a group. The cached group gets the new name and pinyin and is saved through both the
     * friend repository and the group manager. A loaded conversation is renamed in place; one
     * built from the group already carries the new name. With no cached group, the rename is not
     * applied locally: the group list is refetched and only the message is recorded.
     */
    public static void updateTitle(long groupId, String groupTitle, MessageVo messageVo, boolean isPersistence) {
        ConversationRepository repository = (ConversationRepository) RepoProvider.getInstance().getImRepo();

        GroupVo groupVo = ((GroupDataImpl) RepoProvider.getInstance().getFriendRepo()).getGroup(groupId);
        if (groupVo == null) {
            handlerNullGroup(groupId, messageVo, isPersistence);
        } else {
            groupVo.name = groupTitle;
            groupVo.pinyin = PinyinMatcher.toPinyin(groupTitle);
            ((GroupDataImpl) RepoProvider.getInstance().getFriendRepo()).saveGroup(groupVo);
            AppContext.getInstance().getGroupManager().saveGroup(groupVo);

            ChatConversation conversation = (ChatConversation) repository.getConversation(messageVo.cid);
            if (conversation == null) {
                conversation = new ChatConversation();
                conversation.loadFromGroup(groupVo);
            } else {
                conversation.setName(groupTitle);
            }

            EventConversationChange change = new EventConversationChange(conversation.getChatId());
            change.isModifyName = true;
            handlerGroup(conversation, messageVo, change, isPersistence);
        }

    }

    /**
     * A loaded conversation is used first, then one built from the cached group. If the group is
     * not cached, it is fetched and the message is recorded later.
     */
    public static void handleKickoutMember(long groupId, List<String> kickoutMemberIdList, MessageVo messageVo, boolean isPersistence) {
        ConversationRepository repository = (ConversationRepository) RepoProvider.getInstance().getImRepo();

        // This handler looks up the conversation by groupId, whereas most other handlers here use
        // messageVo.cid.
        GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(groupId);
        ChatConversation conversation = (ChatConversation) repository.getConversation(String.valueOf(groupId));
        if (conversation == null || groupVo == null) {
            if (groupVo == null) {
                handlerNullGroup(groupId, messageVo, isPersistence);
                return;
            } else {
                conversation = new ChatConversation();
                conversation.loadFromGroup(groupVo);
            }
        }

        kickoutMember(groupVo, conversation, kickoutMemberIdList);
        // The group is saved after kickoutMember has shrunk its preview and memberCount.
        AppContext.getInstance().getGroupManager().saveGroup(groupVo);

        // Department groups stop once the data is updated. No event is posted, the conversation is
        // not saved, and the message is not recorded.
        if (groupVo.isDepartmentGroup())
            return;

        EventConversationChange change = new EventConversationChange(conversation.getChatId());
        change.kickoutMemberIdList = kickoutMemberIdList;

        //非本人创建的群收到退群通知时只发通知并保存会话，不保存消息
        if (messageVo.type == 9 && messageVo.status == 68
                && !TextUtils.isEmpty(groupVo.createId) && !groupVo.createId.equals(AccountManager2.getInstance().getUserId())) {
            EventBus.getDefault().post(change);
            AppContext.getInstance().getConversationManager().saveConversation(conversation);
        } else {
            // Every other case records the message through handlerGroup, with the removal list
            // attached to the event.
            handlerGroup(conversation, messageVo, change, isPersistence);
        }
    }

    /**
     * Despite its name, kickoutMembers holds the group's preview of remaining members, and it is
     * edited in place. The given ids are removed from it, then it is topped back up to nine from
     * stored member rows, skipping removed ids and anyone already shown. For example, a preview of
     * 9 with 2 ids removed holds 7; two stored members not yet shown are appended to reach 9
     * again. The removed ids' rows are deleted last; the refill skips them by id because they are
     * still stored at that point.
     */
    private static void kickoutMember(GroupVo groupVo, ChatConversation conversation, List<String> kickoutMemberIdList) {
        List<GroupUser> kickoutMembers = groupVo.members;
        boolean isRemove = false;
        for (String memberId : kickoutMemberIdList) {
            // Each id removes at most one matching entry. Breaking right after the removal stops
            // the for-each from advancing over a list it has just changed, which can throw
            // ConcurrentModificationException.
            for (GroupUser groupUser : kickoutMembers) {
                if (memberId.equals(groupUser.getUserId())) {
                    kickoutMembers.remove(groupUser);
                    isRemove = true;
                    break;
                }
            }
        }

        if (isRemove) {
            List<GroupMemberVo> memberVos = AppContext.getInstance().getGroupMemberDb().getMembers(groupVo.cid);
            // The refill runs only when something was removed, stored rows exist, and the preview
            // holds fewer than nine entries.
            if (memberVos != null && memberVos.size() > 0 && kickoutMembers.size() < 9) {
                finish:
                for (GroupMemberVo groupMemberVo : memberVos) {
                    if (!kickoutMemberIdList.contains(groupMemberVo.uid)) {
                        boolean isAlreadyAdd = false;
                        if (kickoutMembers.size() > 0) {

                            for (GroupUser groupUser : kickoutMembers) {
                                if (groupUser.getUserId().equals(groupMemberVo.uid)) {
                                    isAlreadyAdd = true;
                                    break;
                                }
                            }
                        }
                        if (!isAlreadyAdd) {
                            GroupUser groupUser = new GroupUser();
                            groupUser.setUserId(groupMemberVo.uid);
                            groupUser.setUserName(groupMemberVo.name);
                            kickoutMembers.add(groupUser);

                            // The labeled break ends both loops as soon as nine entries are shown.
                            if (kickoutMembers.size() >= 9)
                                break finish;
                        }
                    }
                }
            }
        }

        // memberCount drops by the full number of ids given, whether or not they were in the
        // preview, but only while it is above 1.
        if (groupVo.memberCount > 1)
            groupVo.memberCount -= kickoutMemberIdList.size();

        conversation.setGroupUsers(kickoutMembers);
        groupVo.members = kickoutMembers;
        AppContext.getInstance().getGroupMemberDb().deleteMembersByUids(groupVo.cid, kickoutMemberIdList);

    }

    /** The one member a join notice (76, 83) names, as the list addMember takes. */
    static ArrayList<GroupUser> joinedMember(JoinGroupMsg joinGroupMsg) {
        ArrayList<GroupUser> newUserList = new ArrayList<>();
        GroupUser groupUser = new GroupUser();
        groupUser.setUserId(joinGroupMsg.getUserId());
        groupUser.setUserName(joinGroupMsg.getUserName());
        newUserList.add(groupUser);
        return newUserList;
    }

    /** The members an add notice (64) names: active and not-active users are merged, so both are stored as members. */
    static ArrayList<GroupUser> addedMembers(AddGroupMemberMsg addGroupMemberMsg) {
        ArrayList<GroupUser> newUserList = new ArrayList<>();
        if (addGroupMemberMsg.getMemberList() != null && addGroupMemberMsg.getMemberList().size() > 0) {
            for (final GroupUser groupUser : addGroupMemberMsg.getMemberList()) {
                newUserList.add(groupUser);
            }
        }

        if (addGroupMemberMsg.getNotactiveList() != null && addGroupMemberMsg.getNotactiveList().size() > 0) {
            for (final GroupUser groupUser : addGroupMemberMsg.getNotactiveList()) {
                newUserList.add(groupUser);
            }
        }
        return newUserList;
    }

    /**
     * New users are stored as members first, where the group's members are stored (into an empty store they would be
     * all its details list, which then ask the server for none).
     */
    public static void addMember(long groupId, ArrayList<GroupUser> userList, MessageVo messageVo, boolean isActivate, boolean isPersistence) {
        ChatConversation conversation = (ChatConversation) ((ConversationRepository) RepoProvider.getInstance().getImRepo()).getConversation(String.valueOf(groupId));

        GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(groupId);
        // A loaded conversation is used even when the group is not cached; in that case members
        // are still stored and the call ends at the group check below. With neither a conversation
        // nor a group, the group list is fetched, unless messageVo is null, in which case nothing
        // happens.
        if (conversation == null) {
            if (groupVo == null) {
                if (messageVo != null)
                    handlerNullGroup(groupId, messageVo, isPersistence);
                return;
            } else {
                conversation = new ChatConversation();
                conversation.loadFromGroup(groupVo);
            }
        }

        List<GroupMemberVo> memberVoList = new ArrayList<>();

        for (GroupUser groupUser : userList) {
            GroupMemberVo groupMemberVo = new GroupMemberVo();
            groupMemberVo.cid = String.valueOf(groupId);
            groupMemberVo.uid = groupUser.getUserId();
            groupMemberVo.name = groupUser.getUserName();
            memberVoList.add(groupMemberVo);
        }
        // This check comes before the isActivate return, so activation notices still store the new
        // rows.
        if (AppContext.getInstance().getGroupMemberDb().getMembersLimit(groupId, 1) != null)
            AppContext.getInstance().getGroupMemberDb().saveMembers(memberVoList);

        // For an activation, the preview, memberCount and conversation stay unchanged and no
        // message is recorded.
        if (isActivate) {
            return;
        }
        if (groupVo == null) {
            if (messageVo != null)
                handlerNullGroup(groupId, messageVo, isPersistence);
            return;
        }

        List<GroupUser> groupUsers = groupVo.members;

        // Before appending, the first preview entry whose user id is "0" is removed. The break
        // also stops the for-each from continuing after the list has changed.
        for (GroupUser usr : groupUsers) {
            if (usr.getUserId().equals("0")) {
                groupUsers.remove(usr);
                break;
            }
        }

        // New users are appended only until the preview holds nine, while memberCount grows by
        // every new user. For example, a preview of 7 and 4 new users gives a preview of 9 and
        // memberCount raised by 4.
        for (GroupUser groupUser : userList) {

            if (groupUsers.size() >= 9) {
                break;
            }

            groupUsers.add(groupUser);
        }

        conversation.setGroupUsers(groupUsers);
        groupVo.memberCount += memberVoList.size();
        AppContext.getInstance().getGroupManager().saveGroup(groupVo);
        EventConversationChange change = new EventConversationChange(conversation.getChatId());
        change.addMemberList = memberVoList;

        // messageVo may be null here. In that case handlerGroup only publishes and saves the
        // conversation.
        handlerGroup(conversation, messageVo, change, isPersistence);
    }

    /**
     * Removes a group from the current user's local data. This happens either because the group
     * was destroyed, or because the current user left or was removed (userId is the current user
     * on those calls in notifyMsg). Unlike the other handlers, it never fetches a missing group:
     * with no loaded conversation and no cached group, it returns silently.
     */
    public static void quitGroup(long groupId, String userId, MessageVo messageVo, boolean isDestroy) {
        ConversationRepository repository = (ConversationRepository) RepoProvider.getInstance().getImRepo();

        ChatConversation conversation = (ChatConversation) repository.getConversation(messageVo.cid);
        GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(groupId);
        if (conversation == null) {
            if (groupVo == null) {
                return;
            }
            conversation = new ChatConversation();
            conversation.loadFromGroup(groupVo);
        }

        // A destroyed group whose conversation reports isSending is removed at once. If its chat
        // is open, the visible messages are first replaced by the destroy text. Then the
        // conversation and group are dropped, and nothing is recorded or posted.
        if (isDestroy && conversation.isSending()) {
            String chatId = repository.getCurrentGroupId();
            if (!TextUtils.isEmpty(chatId) && chatId.equals(messageVo.cid)) {
                messageVo.content = DensityUtils.getString(R.string.destroy_securit_group_msg, "");
                conversation.replaceMessages(messageVo);
            }
            repository.removeConversation(conversation.getChatId(), true);
            RepoProvider.getInstance().getFriendRepo().removeGroup(groupId);
            return;
        }

        // When the current user leaves, the preview is rebuilt only if that user was in it. It is
        // rebuilt from up to ten stored member rows, skipping the leaving user and stopping at
        // nine; for example, ten stored rows that include the user give nine entries. The rows
        // must be read here because they are all deleted right after.
        if (!isDestroy && groupVo != null) {
            List<GroupUser> quitMembers = groupVo.members;
            boolean isRemove = false;
            for (GroupUser groupUser : quitMembers) {
                if (groupUser.getUserId().equals(userId)) {
                    quitMembers.remove(groupUser);
                    isRemove = true;
                    break;
                }
            }

            if (isRemove) {
                List<GroupMemberVo> groupMemberList = AppContext.getInstance().getGroupMemberDb().getMembersLimit(groupId, 10);
                if (groupMemberList.size() > 0) {
                    quitMembers.clear();
                    for (GroupMemberVo groupMemberVo : groupMemberList) {
                        if (groupMemberVo.uid.equals(userId)) {
                            continue;
                        }
                        GroupUser groupUser = new GroupUser();
                        groupUser.setUserId(groupMemberVo.uid);
                        groupUser.setUserName(groupMemberVo.name);
                        quitMembers.add(groupUser);

                        if (quitMembers.size() >= 9)
                            break;
                    }
                }
            }
            conversation.setGroupUsers(quitMembers);
        }
        // All stored member rows and the cached group are removed for both leave and destroy. The
        // conversation itself is kept and is published below.
        AppContext.getInstance().getGroupMemberDb().deleteMembers(groupId);


        RepoProvider.getInstance().getFriendRepo().removeGroup(groupId);

        // For a destroy the event carries isDetroy; otherwise it carries a one-element removal
        // list holding userId.
        EventConversationChange change = new EventConversationChange(String.valueOf(groupId));
        if (isDestroy) {
            change.isDetroy = true;
        } else {
            change.kickoutMemberIdList = new ArrayList<>();
            change.kickoutMemberIdList.add(userId);
        }

        //非本人创建的群收到退群通知时只发通知并保存会话，不保存消息
        if (messageVo.type == 9 && messageVo.status == 68 && groupVo != null
                && !TextUtils.isEmpty(groupVo.createId) && !groupVo.createId.equals(AccountManager2.getInstance().getUserId())) {
            EventBus.getDefault().post(change);
            AppContext.getInstance().getConversationManager().saveConversation(conversation);
        } else {
            // When the group was not cached, the creator cannot be checked, so the message is
            // always recorded.
            handlerGroup(conversation, messageVo, change, true);
        }

    }

    /**
     * Records a notice only for a group whose conversation is loaded; otherwise the notice is
     * dropped. The message is saved, then either added to the open chat or counted as one more
     * unread, with the conversation saved and published. Unlike handlerGroup, it sets no last
     * message and raises no notification.
     */
    private void handleUnactive(MessageVo messageVo) {
        ConversationRepository repository = (ConversationRepository) RepoProvider.getInstance().getImRepo();
        ChatConversation conversation = (ChatConversation) repository.getConversation(messageVo.cid);
        if (conversation == null) {
            return;
        }
        AppContext.getInstance().getGroupMessageManager().saveMessage(messageVo);
        String chatId = repository.getCurrentGroupId();
        if (!TextUtils.isEmpty(chatId) && chatId.equals(messageVo.cid)) {
            conversation.addIncomingMessage(messageVo);
        } else {
            conversation.resetUnreadCount(conversation.getUnreadCount() + 1);
            AppContext.getInstance().getConversationManager().saveConversation(conversation);
            repository.putConversation(conversation, new EventConversationChange(conversation.getChatId()));
        }
    }

    /**
     * Routes an ordinary group message to handlerGroup. When no conversation is loaded, one is
     * built from the cached group; when neither exists, the group list is fetched.
     */
    public static void handleConversation(long cid, MessageVo messageVo) {
        ChatConversation conversation = (ChatConversation) ((ConversationRepository) RepoProvider.getInstance().getImRepo()).getConversation(messageVo.cid);
        if (conversation == null) {
            GroupVo groupVo = ((GroupDataImpl) RepoProvider.getInstance().getFriendRepo()).getGroup(cid);
            if (groupVo == null) {
                handlerNullGroup(cid, messageVo, true);
                return;
            } else {
                conversation = new ChatConversation();
                conversation.loadFromGroup(groupVo);
            }
        }
        // When the current user sends a message with isBida or isNeedBack set, its unread count
        // starts at every other member; for example, memberCount 20 gives 19. sendId is
        // dereferenced here, so it must be set.
        if ((messageVo.isBida || messageVo.isNeedBack) && messageVo.sendId.equals(AccountManager2.getInstance().getUserId())) {
            GroupVo groupVo = RepoProvider.getInstance().getFriendRepo().getGroup(cid);
            if (groupVo != null)
                messageVo.unreadCount = groupVo.memberCount - 1;
        }

        EventConversationChange change = new EventConversationChange(conversation.getChatId());
        handlerGroup(conversation, messageVo, change, true);
    }


    /**
     * Fetches the group list with getGroups(true) through ioToMainTransformer and looks for
     * groupId. If the group is found, a new conversation is built from it and the message goes
     * through handlerGroup. If the group is absent, the list is null, or the fetch fails, the
     * message is dropped. The call returns at once, so the message is recorded after the caller
     * has finished.
     */
    public static void handlerNullGroup(final long groupId, final MessageVo messageVo, final boolean isPersistence) {
        RepoProvider.getInstance().getFriendRepo().getGroups(true).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new DisposableObserver<List<GroupVo>>() {
                    @Override
                    public void onNext(List<GroupVo> groupVos) {
                        if (groupVos != null) {
                            GroupVo groupVo = null;
                            for (GroupVo vo : groupVos) {
                                if (vo.cid == groupId) {
                                    groupVo = vo;
                                    break;
                                }

                            }
                            if (groupVo == null) {
                                return;
                            }
                            // Only the message is applied here. The specific change the caller was
                            // handling is not repeated, and the event carries no change flags.
                            ChatConversation conversation = new ChatConversation();

                            conversation.loadFromGroup(groupVo);
                            EventConversationChange change = new EventConversationChange(conversation.getChatId());
                            handlerGroup(conversation, messageVo, change, isPersistence);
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
     * The common last step for group notices and messages. A message becomes the last message, is
     * saved when isPersistence is set, and then either goes into the open chat or updates unread
     * state. The conversation is always published with change and saved, even when messageVo is
     * null.
     */
    public static void handlerGroup(ChatConversation conversation, MessageVo messageVo, EventConversationChange change, boolean isPersistence) {
        ConversationRepository repository = (ConversationRepository) RepoProvider.getInstance().getImRepo();

        if (messageVo != null) {
            conversation.setLastMessage(messageVo);
            if (isPersistence) {
                AppContext.getInstance().getGroupMessageManager().saveMessage(messageVo);
            }

            boolean messagePushed = false;
            String chatId = repository.getCurrentGroupId();
            // An open chat takes the message directly. There is no unread count, mention handling
            // or notification flag on this path.
            if (!TextUtils.isEmpty(chatId) && chatId.equals(messageVo.cid)) {
                conversation.addIncomingMessage(messageVo);
            } else {
                // A message from the current user clears the unread count. A message from anyone
                // else adds one and marks the message for a notification.
                if (!TextUtils.isEmpty(messageVo.sendId) && messageVo.sendId.equals(AccountManager2.getInstance().getUserId())) {
                    conversation.resetUnreadCount(0);
                } else {
                    messagePushed = true;
                    conversation.resetUnreadCount(conversation.getUnreadCount() + 1);
                }

                // Outside the open chat, a type 9 status 71 message from another sender adds
                // conversation message type 2. Mentions, isBida messages and system messages with
                // dialog type 1 are each passed on to their helper.
                if (messageVo.type == 9 && messageVo.status == 71 && !messageVo.sendId.equals(AccountManager2.getInstance().getUserId())) {
                    conversation.addMessageType(2);
                }

                conversation.handleAtMention(messageVo);

                if (messageVo.isBida) {
                    CommonHelper.addBidaMessage(messageVo, 2);
                }
                if (messageVo.type == 25 && messageVo instanceof NewSystemMessageVo) {
                    NewSystemMessageVo systemMessageVo = (NewSystemMessageVo) messageVo;
                    if (systemMessageVo.systemVo != null && systemMessageVo.systemVo.getDialogType() == 1) {
                        CommonHelper.addChangePhoneMessage(systemMessageVo);
                    }
                }
            }

            // Status 72 or 73 refreshes the contact group cache whether or not the chat is open.
            if (messageVo.type == 9 && (messageVo.status == 72 || messageVo.status == 73)) {
                RepoProvider.getInstance().getContactGroupRepo().refreshCache();
            }

            // A notification goes out for any counted message from another sender. While the app
            // is in the background, one goes out for every message, including the current user's
            // own and those in the open chat.
            if (messagePushed || !ActivityForegroundTracker.appForeground) {
                EventPushMessage pushMessage = new EventPushMessage();
                // The event carries conversation type 2 and the unread count, which has already
                // been raised above when the message was counted.
                pushMessage.conversationType = 2;
                pushMessage.messageVo = messageVo;
                pushMessage.title = conversation.getDraft();
                pushMessage.unreadCount = conversation.getUnreadCount();
                pushMessage.isSecurity = conversation.isSending();
                pushMessage.isAt = conversation.isTop();
                pushMessage.isReply = conversation.isMessageFlagSet();
                NotificationHelper.notifyNewMessage(pushMessage);
            }
        }
        // Publishing and saving happen on every call, including calls with no message, so event
        // flags reach listeners even when nothing is recorded.
        repository.putConversation(conversation, change);
        AppContext.getInstance().getConversationManager().saveConversation(conversation);
    }

    /**
     * Sets a group's type and organization. With a non-empty kickoutMemberIdList, those members
     * are also removed through kickoutMember and listed on the event. The group is saved after
     * both changes, then the message is recorded. With no cached group, neither change is applied
     * locally.
     */
    public static void handleChangeType(long cid, int type, long orgId, MessageVo messageVo, boolean isPersistence, ArrayList<String> kickoutMemberIdList) {
        ConversationRepository repository = (ConversationRepository) RepoProvider.getInstance().getImRepo();
        GroupVo groupVo = ((GroupDataImpl) RepoProvider.getInstance().getFriendRepo()).getGroup(cid);
        if (groupVo == null) {
            handlerNullGroup(cid, messageVo, isPersistence);
        } else {
            groupVo.type = type;
            groupVo.orgId = orgId;

            ChatConversation conversation = (ChatConversation) repository.getConversation(messageVo.cid);
            if (conversation == null) {
                conversation = new ChatConversation();
                conversation.loadFromGroup(groupVo);
            } else {
                conversation.setGroupType(type);
            }
            EventConversationChange change = new EventConversationChange(conversation.getChatId());
            change.isModifyType = true;
            if (kickoutMemberIdList != null && kickoutMemberIdList.size() > 0) {
                kickoutMember(groupVo, conversation, kickoutMemberIdList);
                change.kickoutMemberIdList = kickoutMemberIdList;
            }
            AppContext.getInstance().getGroupManager().saveGroup(groupVo);
            handlerGroup(conversation, messageVo, change, isPersistence);
        }
    }

    /**
     * Makes userId the group's createId and records the message with isModifyCreator. The quit and
     * kick handlers compare this createId against the current user to decide whether to record
     * their messages.
     */
    public static void handleModifyCreator(long cid, String userId, MessageVo messageVo, boolean isPersistence) {
        ConversationRepository repository = (ConversationRepository) RepoProvider.getInstance().getImRepo();
        GroupVo groupVo = ((GroupDataImpl) RepoProvider.getInstance().getFriendRepo()).getGroup(cid);
        if (groupVo == null) {
            handlerNullGroup(cid, messageVo, isPersistence);
        } else {
            groupVo.createId = userId;
            AppContext.getInstance().getGroupManager().saveGroup(groupVo);

            ChatConversation conversation = (ChatConversation) repository.getConversation(messageVo.cid);
            if (conversation == null) {
                conversation = new ChatConversation();
                conversation.loadFromGroup(groupVo);
            }
            EventConversationChange change = new EventConversationChange(conversation.getChatId());
            change.isModifyCreator = true;
            handlerGroup(conversation, messageVo, change, isPersistence);
        }
    }

    /**
     * Stores the new notice text on the cached group and records the message with isModifyNotice.
     * A loaded conversation is used as it is, without changes. With no cached group, the notice is
     * not stored and only the message is recorded after the refetch.
     */
    public static void handleNotice(long cid, String notice, MessageVo messageVo, boolean isPersistence) {
        ConversationRepository repository = (ConversationRepository) RepoProvider.getInstance().getImRepo();
        GroupVo groupVo = ((GroupDataImpl) RepoProvider.getInstance().getFriendRepo()).getGroup(cid);
        if (groupVo == null) {
            handlerNullGroup(cid, messageVo, isPersistence);
        } else {
            groupVo.notice = notice;
            AppContext.getInstance().getGroupManager().saveGroup(groupVo);

            ChatConversation conversation = (ChatConversation) repository.getConversation(messageVo.cid);
            if (conversation == null) {
                conversation = new ChatConversation();
                conversation.loadFromGroup(groupVo);
            }
            EventConversationChange change = new EventConversationChange(conversation.getChatId());
            change.isModifyNotice = true;
            handlerGroup(conversation, messageVo, change, isPersistence);
        }
    }
}
