/*
 * Declares the store that sits behind group chats and conversations. It covers lifecycle calls,
 * lookups, group and member settings, membership changes, conversation refresh and syncing with
 * the server. openChat and getConversation hand back a ChatMessageView, and all reading and
 * writing of a single chat then goes through that interface. Results come back in four styles:
 * direct return values, ResultCallback callbacks, RxJava Observable, and Completable. Each caller
 * must consume the style of the method it calls. Group ids also appear both as String and as long,
 * depending on the method.
 */
package com.zendarel.cache2;

import com.belrebex.base.core.db.entity.JoinGroupEntity;
import com.belrebex.base.core.db.generator.FriendReqEntity;
import com.belrebex.base.core.db.generator.Single;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.vo.MemberListVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public interface GroupChatRepository {
    void init();

    void reset();

    void clear();

    void stop();

    void release();

    void refresh();

    void removeCache(String chatId);

    boolean isGroupExist(String chatId);

    String getCurrentGroupId();

    /**
     * Both openChat and getConversation return the same ChatMessageView type. openChat also takes
     * a groupId and an int type, while getConversation takes only the chatId.
     */
    ChatMessageView openChat(String chatId, String groupId, int type);

    ChatMessageView getConversation(String chatId);

    boolean isGroupOwner(String groupId);

    boolean isGroupMuted(String chatId);

    boolean isSameGroup(String chatId, String groupId);

    boolean isMessageValid(MessageVo movo);

    /** Whether a single chat with uid is known. */
    boolean hasSingle(String uid);

    /** Whether the message asks for a strong remind (a text sent with its remind flag). */
    boolean isStrongRemind(MessageVo vo);

    /**
     * Combines two ids into one String key. Obtaining keys from this one method keeps any lookup
     * built on them consistent, rather than each caller assembling its own format.
     */
    String buildKey(String groupId, String otherId);

    void updateGroupLink(String groupId, String url);

    void updateMemberInfo(String groupId, int type, String value, String name);

    /**
     * Takes the same arguments as updateMemberInfo plus cb. Only this form reports its outcome;
     * the plain form returns void.
     */
    void updateMemberInfoAsync(String groupId, int type, String value, String name, ResultCallback<Void> cb);

    void deleteGroup(String groupId);

    void deleteGroupLocal(String groupId);

    void clearUnread(String groupId);

    Observable<List<JoinGroupEntity>> loadJoinGroups();

    List<ChatConversation> getGroupDataList();

    List<ChatConversation> getGroupList();

    List<ChatConversation> getCachedGroups();

    void getGroupMembers(String groupId, ResultCallback<List<UserVo>> callback);

    void loadUnreadMembers(String groupId, long memberVersion, ResultCallback<MemberListVo> callback);

    void loadMembers(String groupId, ResultCallback<List<GroupMemberVo>> callback);

    void loadGroupMembers(String groupId, ResultCallback<List<GroupMemberVo>> callback);

    /**
     * Takes the group id as a long, while most lookups above take it as a String, so callers
     * holding one form must convert it.
     */
    Observable<List<GroupUser>> loadUsers(long groupId, long memberVersion);

    Observable<List<MessageVo>> loadGroupMessages(String groupId);

    /**
     * Expects the message ids as an ArrayList specifically, not any List.
     */
    Observable<List<MessageVo>> loadMessagesByIds(ArrayList<String> msgIds, long groupId);

    /**
     * The Observable is raw, so the compiler does not check what it emits and callers must cast
     * each item.
     */
    Observable getGroupAvatarUrl(String groupId);

    void getGroup(long groupId, String updateVersion, ResultCallback<GroupVo> cb);

    /**
     * Single here is the type imported from com.belrebex.base.core.db.generator, not RxJava's
     * Single, so it cannot be subscribed to like an Rx stream.
     */
    Single loadGroupEntity(String groupId);

    Observable<Boolean> getGroupAddSetting();

    /**
     * A Completable carries no data; it signals only completion or error.
     */
    Completable syncGroups();

    void createGroup(List<UserVo> selectedUsers, String groupName, int type, long version, ResultCallback<String> cb);

    void createOrgGroup(long version, long msgVersion, ResultCallback<Long> cb);

    void joinGroup(GroupVo vo, String name, String vipLevel, ResultCallback<Void> cb);

    /**
     * Takes two identifiers in order: a long groupId, then a String groupId2. setMemberNick and
     * the two-argument setGroupNotice share this shape.
     */
    void setGroupTop(long groupId, String groupId2, boolean isTop);

    void setGroupFlag(String groupId, boolean isNotice, ResultCallback<Void> cb);

    void setGroupSilence(String groupId, ResultCallback<Void> cb);

    void setGroupDisplay(String groupId, ResultCallback<Void> cb);

    void setGroupFlags(String groupId, boolean isNotice, boolean isMute, ResultCallback<Void> cb);

    void setMemberFlag(String groupId, String chatId, boolean flag);

    void setMemberNick(long groupId, String groupId2, ResultCallback<Void> cb);

    /**
     * setGroupNotice is overloaded. This form takes a long and one String. The form below takes a
     * long and two Strings. Both report through a ResultCallback<Void>.
     */
    void setGroupNotice(long groupId, String groupId2, ResultCallback<Void> cb);

    void deleteMembers(long groupId, List<GroupMemberVo> list, ResultCallback<Void> cb);

    void addMembers(long groupId, List<UserVo> users, ResultCallback<Void> cb);

    void loadGroupRemoved(long groupId, long userId, ResultCallback<Long> cb);

    void setCanSendBida(long groupId, boolean allowClip, ResultCallback<Void> cb);

    void setGroupName(long groupId, String name, ResultCallback<Void> cb);

    void setGroupNotice(long groupId, String id, String name, ResultCallback<Void> cb);

    Observable<Boolean> checkMember(long groupId);

    /**
     * The Completable returned here, like the others in this interface, must be subscribed for a
     * caller to learn whether it succeeded.
     */
    Completable quitGroup(long version, String groupId);

    Observable<Boolean> deleteJoinGroup(long groupId, String newName);

    Completable inviteMembers(long version, int count, long userId, ArrayList<String> ids);

    Completable updateMembers(long version, List<GroupMemberVo> members, boolean isOwner);

    void updateMemberRole(String groupId, int role, long targetUserId);

    Completable exitGroup(String groupId);

    Completable setGroupAddSetting(boolean mute);

    /**
     * These three setters return Observable<Boolean> instead of taking a callback, so a caller
     * sees the result only by subscribing.
     */
    Observable<Boolean> setCanUseAt(long groupId, boolean isReadOnly);

    Observable<Boolean> setJoinOnlyAdmin(long groupId, boolean isMute);

    Observable<Boolean> setJoinAuth(long groupId, boolean enabled);

    void setBackMask(long groupId, boolean isMute, ResultCallback<Void> cb);

    void notifyFriendRequest(FriendReqEntity entity);

    Observable<Boolean> saveJoinGroup(JoinGroupEntity e);

    /**
     * Takes a list of String group ids, while deleteGroup handles a single id.
     */
    void removeGroups(List<String> groupIds);

    /** Drops the conversation and its stored messages; with commit the change is posted. */
    void removeConversation(String id, boolean commit);

    void saveSetting(String groupId, String name, String voice);

    /** Rebuilds the conversation list and tells its screens (after a contacts sync, a group push). */
    void refreshConversations();

    /** Reloads one conversation's messages and tells its screens. */
    void refreshConversation(String chatId);

    /** Fetches the chat records since the last sync into the conversations (the main screen's start). */
    Completable syncConversations();

    /** Fetches a group's members from the server into the member store. */
    Completable syncGroupMembers(String groupId);

    /** Sends a red packet message (its packet as JSON) into the open chat of the id, a user's or a group's. */
    Observable<Object> sendPacketMessage(long chatId, String packetText);

}
