package com.belrebex.qoffice.biz.im.data.impl;

import android.text.TextUtils;

import com.google.common.base.Joiner;
import com.google.gson.reflect.TypeToken;
import com.zendarel.account.AccountManager2;
import com.belrebex.qoffice.biz.im.model.RedPacketVo;
import com.belrebex.qoffice.biz.im.model.RedpacketMessageVo;
import com.zendarel.cache2.ChatMessageView;
import com.zendarel.cache2.GroupChatRepository;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorCodeResolver;
import com.zendarel.chat.NotificationHelper;
import com.zendarel.auth.DatabaseManager;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.indexmanager.IndexManager;
import com.zendarel.repo.RepoProvider;
import com.zendarel.result.ApiResult;
import com.zendarel.schedulers.AppSchedulers;
import com.zendarel.task.Task2;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.JsonUtils;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.component.aace.packer.PackerUtils;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.db.entity.JoinGroupEntity;
import com.belrebex.base.core.db.generator.FriendReqEntity;
import com.belrebex.base.core.db.generator.Single;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.AppComponent;
import com.belrebex.component.AppContext;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventReceiveMessage;
import com.belrebex.haxc.R;
import com.belrebex.protocol.departmentgroup.CreateDepartmentGroupCallback;
import com.belrebex.protocol.departmentgroup.DelDepartmentGroupCallback;
import com.belrebex.protocol.departmentgroup.DepartmentGroupCenterClient;
import com.belrebex.protocol.groupchat.AddMembersCallback;
import com.belrebex.protocol.groupchat.ClearGroupUnreadMsgCountCallback;
import com.belrebex.protocol.groupchat.CreateGroupCallback;
import com.belrebex.protocol.groupchat.DestroyGroupCallback;
import com.belrebex.protocol.groupchat.GetGroupBaseInfoCallback;
import com.belrebex.protocol.groupchat.GetGroupInfoCallback;
import com.belrebex.protocol.groupchat.GetGroupMsgUnreadListCallback;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupchat.JoinGroupCallback;
import com.belrebex.protocol.groupchat.KickoutMembersCallback;
import com.belrebex.protocol.groupchat.ModifyGroupBackMaskCallback;
import com.belrebex.protocol.groupchat.ModifyGroupBidaCallback;
import com.belrebex.protocol.groupchat.ModifyGroupCreatorCallback;
import com.belrebex.protocol.groupchat.ModifyGroupNameCallback;
import com.belrebex.protocol.groupchat.ModifyGroupNoticeCallback;
import com.belrebex.protocol.groupchat.ModifyNickCallback;
import com.belrebex.protocol.groupchat.QuitGroupCallback;
import com.belrebex.protocol.groupchat.SetGroupMuteCallback;
import com.belrebex.protocol.groupstruct.GroupInfo;
import com.belrebex.protocol.groupstruct.GroupRenewInfo;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.groupstruct.JoinGroupApplyInfo;
import com.belrebex.protocol.msgcenter.SendMsgCallback;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.protocol.offlinemsg.ClearGroupMsgCallback;
import com.belrebex.protocol.offlinemsg.ClearSingleMsgCallback;
import com.belrebex.protocol.offlinemsg.DelGroupChatCallback;
import com.belrebex.protocol.offlinemsg.DelSingleChatCallback;
import com.belrebex.protocol.offlinemsg.OfflineMsgClient;
import com.belrebex.protocol.offlinemsg.SetGroupTopCallback;
import com.belrebex.protocol.offlinemsg.SetSingleTopCallback;
import com.belrebex.protocol.onlinesrv.ClearUnreadMsgCountCallback;
import com.belrebex.protocol.onlinesrv.OnlineSrvClient;
import com.belrebex.protocol.pushcenter.ChangeUserMuteByMeCallback;
import com.belrebex.protocol.pushcenter.IosTokenClient;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.contacts.data.impl.GroupDataImpl;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;
import com.belrebex.qoffice.biz.im.vo.MemberListVo;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.router.model.IUserVo;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationRepository extends NetworkChecker implements GroupChatRepository {

    private List<ChatConversation> conversationList = new ArrayList<>();
    private ConcurrentHashMap<String, ChatConversation> conversationMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Single> singleMap = new ConcurrentHashMap<>();
    private Queue<ChatMessageView> pendingConversations = new LinkedList<>();

    private Map<String, Map<String, String>> groupNickMap = new HashMap<>();

    private boolean initialized = false;

    private void cacheGroupNicks(String gid, final Map<String, String> infos) {
        if (infos == null || infos.size() == 0) {
            return;
        }
        groupNickMap.put(gid, infos);
        PreferenceUtils.getInstance().putString2("group_nick_" + gid, JsonUtils.toJson(infos));
    }

    @Override
    public void saveSetting(String gid, String userId, String nick) {
        Map<String, String> infos = groupNickMap.get(gid);
        if (infos == null) {
            infos = loadGroupNicks(gid);
            if (infos == null) {
                infos = new HashMap<>();
            }
        }
        infos.put(userId, nick);
        groupNickMap.put(gid, infos);
        PreferenceUtils.getInstance().putString2("group_nick_" + gid, JsonUtils.toJson(infos));
    }

    private Map<String, String> loadGroupNicks(String gid) {
        Map<String, String> infos = groupNickMap.get(gid);
        if (infos == null) {
            String json = PreferenceUtils.getInstance().getString("group_nick_" + gid);
            if (!TextUtils.isEmpty(json)) {
                infos = (Map<String, String>) JsonUtils.fromJson(json, new TypeToken<Map<String, String>>(){}.getType());
                groupNickMap.put(gid, infos);
            }
        }
        return infos;
    }

    @Override
    public String buildKey(String fromGroupId, String fromUserId) {
        Map<String, String> newInfos = groupNickMap.get(fromGroupId);
        if (newInfos == null) {
            String json = PreferenceUtils.getInstance().getString("group_nick_" + fromGroupId);
            if (!TextUtils.isEmpty(json)) {
                newInfos = (Map<String, String>) JsonUtils.fromJson(json, new TypeToken<Map<String, String>>(){}.getType());
            }
            if (newInfos == null) {
                newInfos = new HashMap<>();
            }
            groupNickMap.put(fromGroupId, newInfos);
        }

        String userName = newInfos.get(fromUserId);
        return userName;

    }

    @Override
    public List<ChatConversation> getGroupDataList() {
        List<ChatConversation> conversations = new ArrayList<>();
        for (ChatConversation cc : conversationMap.values()) {
            if (cc.getChatId().equals("11100") || cc.getChatId().
                    equals("10003")) {
                continue;
            }
            conversations.add(cc);
        }
        return conversations;
    }

    @Override
    public boolean isGroupExist(String gid) {
        if (gid.startsWith("")||gid.equals("10003")) return true;
        return false;
    }

    @Override
    public List<ChatConversation> getGroupList() {
        return conversationList;
    }

    @Override
    public List<ChatConversation> getCachedGroups() {
        if (conversationList.size() > 0) return conversationList;
        List<ChatConversation> list = AppContext.getInstance().getConversationManager().getConversations();
        if (list != null && list.size() > 0) {
            conversationList.clear();
            for (ChatConversation c : list) {
                conversationList.add(c);
                conversationMap.put(c.getChatId(), c);
            }
        }
        return conversationList;
    }

    @Override
    public ChatMessageView openChat(String id, String title, int mode) {
        ChatMessageView cc = getConversation(id);
        if (cc == null) {
            switch (mode) {
                case 1:
                    cc = new ChatConversation(id, 1);
                    ((ChatConversation) cc).setName(title);
                    break;
                case 2:
                    GroupVo group = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(id));
                    if (group != null) {
                        cc = new ChatConversation();
                        ((ChatConversation) cc).loadFromGroup(group);
                    } else {
                        cc = new ChatConversation(id, 2);
                        ((ChatConversation) cc).setName(title);
                    }
                    break;
                case 3:
                    OpenAccountVo detail = RepoProvider.getInstance().getMailRepo().getLocalAccount(id);
                    if (detail != null) {
                        cc = new ChatConversation();
                        ((ChatConversation) cc).loadFromOpenAccount(detail);
                    }
                    break;
            }
        }
        pendingConversations.offer(cc);
        return cc;
    }

    @Override
    public Observable getGroupAvatarUrl(final String id) {
        return Observable.create(e -> fetchGroupInfo(id, e)).
                compose(RxSchedulers.ioToMainTransformer());
    }

    private void fetchGroupInfo(String id, ObservableEmitter e)
            throws Exception {
        GroupVo group = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(id));

        if (group == null) {
            e.onComplete();
            return;
        }
        if (!isThereInternetConnection(e)) return;
        List<GroupMemberVo> userVo = DatabaseManager.getInstance().getGroupMemberDao().getMembers(Long.valueOf(id));
        long version = group.memberVersion;
        if (group.memberVersion != 0 && !PreferenceUtils.getInstance().getBooleanOrDefault("isGroupInit", false)) {
            version = 0;
        }
        version = userVo == null || userVo.size() == 0 ? 0 : version;
        GroupRenewInfo baseInfo = new GroupRenewInfo();
        BooleanHolder updated = new BooleanHolder();
        ArrayList<GroupUser> friends = new ArrayList<>();
        ArrayList<GroupUser> unFriends = new ArrayList<>();
        int code = GroupChatClient.get().getGroupInfo(String.valueOf(group.cid), (int) version, baseInfo, updated, friends, unFriends);
        if (code != 0) {
            e.onError(new AceException(code));
            return;
        }

        applyGroupInfo(group, updated.getValue(), baseInfo, friends, unFriends);
        e.onNext(ApiResult.empty());
        e.onComplete();
    }

    @Override
    public void loadMembers(String gid, final ResultCallback<List<GroupMemberVo>> callback) {
        final GroupVo group;
        try {
            group = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(gid));
        } catch (Exception e) {
            return;
        }

        if (group == null) return ;

        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                List<GroupMemberVo> userVo = DatabaseManager.getInstance().getGroupMemberDao().getMembers(Long.valueOf(gid));
                if (userVo != null && userVo.size() != 0) {
                    AppComponent.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(userVo);
                        }
                    });
                } else {
                    fetchGroupMembers(group, new ResultCallback<List<GroupMemberVo>>() {
                        @Override
                        public void onDataReceived(List<GroupMemberVo> vo) {
                            if (callback != null) callback.onDataReceived(vo);
                        }

                        @Override
                        public void onException(int errCode, String errMsg) {
                            if (callback != null) callback.onException(errCode, errMsg);
                        }

                        @Override
                        public void onProgress(Object data, int progress) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void setMemberNick(final long groupId, final String nick, final ResultCallback<Void> callback) {
        GroupChatClient.get().async_modifyNick(groupId, nick, new ModifyNickCallback() {
            @Override
            protected void process(int retCode) {
                if (!ErrorCodeResolver.checkGroupResult(retCode, callback)) return;
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        ConversationRepository.this.saveSetting(String.valueOf(groupId), AccountManager2.getInstance().getUserId(), nick);
                        if (callback != null) callback.onDataReceived(null);
                    }
                });
            }
        });
    }

    private void fetchGroupMembers(GroupVo group, final ResultCallback<List<GroupMemberVo>> callback) {
        GroupChatClient.get().async_getGroupInfo(String.valueOf(group.cid), 0, new GetGroupInfoCallback() {
            @Override
            protected void process(int retCode, GroupRenewInfo info, boolean updated,
                    ArrayList<GroupUser> friends, ArrayList<GroupUser> unFriends) {
                if (!ErrorCodeResolver.checkGroupResult(retCode, callback)) return;
                final List<GroupMemberVo> vo = applyGroupInfo(group, updated, info, friends, unFriends);
                if (callback != null) {
                    AppComponent.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(vo);
                        }
                    });

                }
            }
        });
    }

    private List<GroupMemberVo> applyGroupInfo(GroupVo group, boolean updated, GroupRenewInfo info,
            ArrayList<GroupUser> friends, ArrayList<GroupUser> unFriends) {

        PreferenceUtils.getInstance().putBoolean2("isGroupInit", true);
        group.setFromDetail(info);
        List<GroupMemberVo> members = new ArrayList<>();
        if (updated) {
            if (friends != null && friends.size() > 0) {
                Map<String, String> infos = null;
                for (GroupUser u : friends) {
                    GroupMemberVo user = new GroupMemberVo();
                    user.setFromNet(group.cid, u);
                    members.add(user);

                    if (!TextUtils.isEmpty(u.getNickName())) {
                        if (infos == null) {
                            infos = new HashMap<>();
                        }
                        infos.put(u.getUserId(), u.getNickName());
                    }
                }

                if (infos != null) {
                    cacheGroupNicks(String.valueOf(group.cid), infos);
                    EventBus.getDefault().post(new EventReceiveMessage(String.valueOf(group.cid)));
                }
            }

            if (unFriends != null && unFriends.size() > 0) {
                for (GroupUser u : unFriends) {
                    GroupMemberVo user = new GroupMemberVo();
                    user.setFromNet(group.cid, u);
                    members.add(user);
                }
            }
            DatabaseManager.getInstance().getGroupMemberDao().replaceMembers(group.cid, members);

            updateGroupSearchIndex(group, members);
        }

        ChatConversation old = (ChatConversation) getConversation(String.valueOf(group.cid));
        if (old != null) {
            boolean needUpdate = false;
            if (!old.getName().equals(info.getGroupName())) {
                needUpdate = true;
                old.setName(info.getGroupName());
            }

            if (old.getGroupType() != info.getType()) {
                needUpdate = true;
                old.setGroupType(info.getType());
            }
            if (needUpdate) {
                AppContext.getInstance().getConversationManager().saveConversation(old);
                postConversationChange(new EventConversationChange(old
                        .getChatId()));
            }
        }
        DatabaseManager.getInstance().getGroupDao().saveGroup(group);
        return members;
    }

    @Override
    public void loadGroupMembers(String gid, final ResultCallback<List<GroupMemberVo>> callback) {
        GroupVo vo = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(gid));

        if (vo == null) return;
        final GroupVo group = vo;

        Task2.runAsync(() -> loadGroupMembers(gid, group, callback));
    }

    private void loadGroupMembers(String gid, GroupVo group, ResultCallback<List<GroupMemberVo>> callback) {
        //firstly get data from local
        List<GroupMemberVo> userVo = DatabaseManager.getInstance().getGroupMemberDao().getMembers(Long.valueOf(gid));
        if (userVo != null && userVo.size() != 0) {
            fillUserPhones(userVo);
            AppComponent.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onDataReceived(userVo);
                }
            });
            return;
        }

        fetchGroupMembers(group, new ResultCallback<List<GroupMemberVo>>() {
            @Override
            public void onDataReceived(List<GroupMemberVo> vo) {
                fillUserPhones(vo);
                if (callback != null) callback.onDataReceived(vo);
            }

            @Override
            public void onException(int errCode, String errMsg) {
                if (callback != null) callback.onException(errCode, errMsg);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        });
    }

    private void fillUserPhones(List<GroupMemberVo> userVo) {
        if (userVo != null && userVo.size() > 0) {
            List<Long> uids = new ArrayList<>();
            for (GroupMemberVo vo : userVo) {
                uids.add(Long.parseLong(vo.uid));
            }
            List<UserVo> list = DatabaseManager.getInstance().getContactsDao().getUserVosByUids(uids);
            Map<Long, UserVo> infos = new HashMap<>();
            if (list != null && list.size() > 0) {
                for (UserVo v : list) {
                    infos.put(v.uid, v);
                }
            }
            for (GroupMemberVo vo : userVo) {
                UserVo u = infos.get(Long.parseLong(vo.uid));
                if (u != null) {
                    vo.phone = u.mobile;
                }
            }
        }
    }

    @Override
    public Completable exitGroup(String groupId) {
        return Completable.create(e -> ensureGroupMembers(groupId, e));
    }

    private void ensureGroupMembers(String gid, CompletableEmitter e)
            throws Exception {
        GroupVo group = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(gid));
        if (group == null) {
            e.onComplete();
            return;
        }
        List<GroupMemberVo> users = DatabaseManager.getInstance().getGroupMemberDao().getMembers(Long.valueOf(gid));
        if (CollectionUtils.isNotEmpty(users)) {
            e.onComplete();
            return;
        }
        fetchGroupMembers(group, null);
        e.onComplete();
    }

    @Override
    public void getGroupMembers(String gid, final ResultCallback<List<UserVo>> callback) {
        final GroupVo group = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(gid));
        if (group == null) return;

        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                List<GroupMemberVo> vo = DatabaseManager.getInstance().getGroupMemberDao().getMembers(Long.valueOf(gid));
                if (vo == null || vo.size() == 0) {
                    fetchGroupMembers(group, new ResultCallback<List<GroupMemberVo>>() {
                        @Override
                        public void onDataReceived(List<GroupMemberVo> members) {
                            final List<UserVo> users = toUserVos(members);
                            if (callback != null)
                                callback.onDataReceived(users);
                        }

                        @Override
                        public void onException(int errCode, String errMsg) {
                            if (callback != null)
                                callback.onException(errCode, errMsg);
                        }

                        @Override
                        public void onProgress(Object data, int progress) {

                        }
                    });
                } else {
                    final List<UserVo> users = toUserVos(vo);
                    if (callback != null)
                        AppComponent.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(users);
                            }
                        });
                }
            }
        });

    }

    private List<UserVo> toUserVos(List<GroupMemberVo> vo) {
        List<UserVo>  users = new ArrayList<>();
        if (vo != null && vo.size() > 0) {
            List<Long> uids = new ArrayList<>();
            for (GroupMemberVo v : vo) {
                uids.add(Long.parseLong(v.uid));
            }
            List<UserVo> list = DatabaseManager.getInstance().getContactsDao().getUserVosByUids(uids);
            Map<Long, UserVo> infos = new HashMap<>();
            if (list != null && list.size() > 0) {
                for (UserVo v : list) {
                    infos.put(v.uid, v);
                }
            }
            UserVo u;
            FriendVo friendVo;
            long uid;
            for (GroupMemberVo v : vo) {
                uid = Long.parseLong(v.uid);
                u = infos.get(uid);
                if (u == null) {
                    friendVo = RepoProvider.getInstance().getFriendDataRepo().findFriendVo(v.uid);
                    u = new UserVo();
                    if (friendVo != null) u.setFromFriend(friendVo);
                    else {
                        u.uid = uid;
                        u.name = v.name;
                        if (v.uid.equals(AccountManager2.getInstance().getUserId())) {
                            u.mobile = AccountManager2.getInstance().getMobile();
                        }
                        u.isLogin = true;
                    }
                }
                users.add(u);
            }
        }

        return users;
    }

    @Override
    public void loadUnreadMembers(final String gid, final long last, final ResultCallback<MemberListVo> callback) {

        loadMembers(gid, new ResultCallback<List<GroupMemberVo>>() {
            @Override
            public void onDataReceived(List<GroupMemberVo> result) {
                final List<GroupMemberVo> members = result;
                GroupChatClient.get().async_getGroupMsgUnreadList(Long.valueOf(gid), last, new GetGroupMsgUnreadListCallback() {
                    @Override
                    protected void process(int retCode, ArrayList<String> unread, boolean banned) {
                        if (!ErrorCodeResolver.checkGroupResult(retCode, callback)) return;

                        AppComponent.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                MemberListVo memberListVo = new MemberListVo();

                                GroupMemberVo create = null;
                                int size = 0;
                                for (GroupMemberVo vo : members) {
                                    if (vo.uid.equals(AccountManager2.getInstance().getUserId())) {
                                        create = vo;
                                    }
                                    if (unread.contains(vo.uid)) {
                                        vo.isRead = false;
                                        size++;
                                    } else vo.isRead = true;
                                }
                                if (create != null) {
                                    members.remove(create);
                                }
                                memberListVo.members = members;
                                memberListVo.allSelected = banned;

                                ChatConversation cc = (ChatConversation) getConversation(gid);
                                if (cc != null) {
                                    cc.updateUnread(last, size);
                                }
                                if (callback != null) callback.onDataReceived(memberListVo);
                            }
                        });
                    }
                });
            }

            @Override
            public void onException(int errCode, String errMsg) {
                if (callback != null) callback.onException(errCode, errMsg);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        });
    }

    @Override
    public void deleteGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) return;

        if (pendingConversations.size() == 0) return;
        ChatMessageView old = pendingConversations.poll();
        if (old == null) return;
        if (pendingConversations.size() > 0 && pendingConversations.peek() == old) {
            return;
        }
        ((ChatConversation) old).clearCache();
    }

    public void loadConversations() {
        if (initialized) return;
        initialized = true;
        List<Single> singleVos = DatabaseManager.getInstance().getSingleDao().loadSingles();
        if (singleVos != null) {
            for (Single vo : singleVos) {
                singleMap.put(vo.getUid(), vo);
            }
        }
        List<ChatConversation> conversations = AppContext.getInstance().getConversationManager().getConversations();
        if (conversations != null && conversations.size() > 0) {
            for (ChatMessageView cc : conversations) {
                if (cc.getChatId().equals("4")) continue;
                conversationMap.put(cc.getChatId(), (ChatConversation) cc);
            }
        }

        if (conversationMap.size() > 0) {
            postConversationChange(new EventConversationChange(""));
        }
    }

    @Override
    public void createGroup(final List<UserVo> users, final String name, final int groupType, final long orgId,
                           final ResultCallback<String> callback) {
        final ArrayList<String> uids = CommonHelper.getUserIdStrings(users);
        final ArrayList<GroupUser> members = toGroupUsers(users);
        final String uid = AccountManager2.getInstance().getUserId();
        boolean found = false;
        for (GroupUser user : members) {
            if (user.getUserId().equals(uid)) {
                found = true;
            }
        }
        if (!found) {
            GroupUser user = new GroupUser();
            user.setUserId(uid);
            user.setUserName(AccountManager2.getInstance().getUserName());
            members.add(user);
        }
        GroupChatClient.get().async_createGroup(name,
                members, groupType, uids, orgId, new CreateGroupCallback() {
                    @Override
                    protected void process(int retcode, final long cid, String groupToken,
                                           ArrayList<String> failedUsers) {
                        if (!ErrorCodeResolver.checkGroupResult(retcode, callback)) return;
                        if (failedUsers != null && failedUsers.size() > 0) {
                            for (String failedUid : failedUsers) {
                                for (GroupUser user : members) {
                                    if (user.getUserId().equals(failedUid)) {
                                        members.remove(user);
                                        break;
                                    }
                                }
                            }
                        }
                        saveNewGroup(members, name, cid, groupToken, groupType, orgId);
                        AppComponent.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                EventConversationChange change = new EventConversationChange(String.valueOf(cid));
                                change.isCreateGroup = true;
                                postConversationChange(change);
                                if (callback != null) callback.onDataReceived(String.valueOf(cid));
                            }
                        });

                    }
                });
    }

    private void saveNewGroup(ArrayList<GroupUser> members, String name, long cid, String groupToken,
                              int type, long orgId) {
        int size = 0;
        List<GroupUser> outList = new ArrayList<>();
        List<GroupMemberVo> users = new ArrayList<>();
        for (GroupUser user : members) {
            if (size < 9) {
                outList.add(user);
            }
            size++;
            GroupMemberVo memberVo = new GroupMemberVo();
            memberVo.setFromNet(cid, user);
            users.add(memberVo);
        }
        GroupVo groupVo = new GroupVo();
        groupVo.cid = cid;
        groupVo.createId = AccountManager2.getInstance().getUserId();
        groupVo.memberCount = members.size();
        groupVo.members = outList;
        groupVo.name = name;
        groupVo.groupToken = groupToken;
        groupVo.type = type;
        groupVo.orgId = orgId;
        ((GroupDataImpl) RepoProvider.getInstance().getFriendRepo()).saveGroup(groupVo);
        ChatConversation cc = new ChatConversation();
        cc.loadFromGroup(groupVo);
        cc.setLastModifyTime(System.currentTimeMillis());
        conversationMap.put(String.valueOf(cid), cc);
        DatabaseManager.getInstance().getGroupMemberDao().saveMembers(users);
        AppContext.getInstance().getConversationManager().saveConversation(cc);
    }

    @Override
    public void joinGroup(GroupVo g, String words ,String token, final ResultCallback<Void> callback) {
        GroupChatClient.get().async_joinGroup(String.valueOf(g.cid), AccountManager2.getInstance().getUserName(),
                words, token, new JoinGroupCallback() {
                    @Override
                    protected void process(int retCode) {
                        if (!ErrorCodeResolver.checkGroupResult(retCode, callback)) return;

                        ((GroupDataImpl) RepoProvider.getInstance().getFriendRepo()).saveGroup(g);
                        ChatConversation conversation = new ChatConversation();
                        conversation.loadFromGroup(g);
                        conversation.setLastModifyTime(AccountManager2.getInstance().getCurrentTime());
                        conversationMap.put(String.valueOf(g.cid), conversation);
                        AppContext.getInstance().getConversationManager().saveConversation(conversation);
                        postConversationChange(new EventConversationChange(String.valueOf(g.cid)));

                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(null);
                            }
                        });
                    }
                });
    }

    @Override
    public void getGroup(final long cid, String words, final ResultCallback<GroupVo> callback) {
        GroupChatClient.get().async_getGroupBaseInfo(cid, "", "", -1 , new GetGroupBaseInfoCallback() {
            @Override
            protected void process(int retcode, final GroupInfo info) {
                if (!ErrorCodeResolver.checkGroupResult(retcode, callback)) return;
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        GroupVo g = new GroupVo();
                        g.setFromNet(info);
                        ((GroupDataImpl) RepoProvider.getInstance().getFriendRepo()).saveGroup(g);
                        ChatConversation conversation = new ChatConversation();
                        conversation.loadFromGroup(g);
                        conversation.setLastModifyTime(AccountManager2.getInstance().getCurrentTime());
                        conversationMap.put(String.valueOf(g.cid), conversation);
                        AppContext.getInstance().getConversationManager().saveConversation(conversation);
                        postConversationChange(new EventConversationChange(String.valueOf(g.cid)));

                        callback.onDataReceived(g);
                    }
                });
            }
        });
    }

    @Override
    public void addMembers(final long gid, final List<UserVo> users, final ResultCallback<Void> callback) {
        final ArrayList<String> uids = CommonHelper.getUserIdStrings(users);
        final ArrayList<GroupUser> members = toGroupUsers(users);
        GroupChatClient.get().async_addMembers(Long.valueOf(gid), members, uids, new AddMembersCallback() {
            @Override
            protected void process(int retCode, ArrayList<String> failUsers) {
                if (!ErrorCodeResolver.checkGroupResult(retCode, callback)) return;
                String content = MessageVo.getAddMemberContent(members, true,
                        false, "");
                final MessageVo lastMessage = MessageVo.getSystemMsg(String.valueOf(gid), content);
                if (failUsers != null && failUsers.size() > 0) {
                    for (String uid : failUsers) {
                        for (GroupUser user : members) {
                            if (user.getUserId().equals(uid)) {
                                members.remove(user);
                                break;
                            }
                        }
                    }
                }
                PushGroupMessage.addMember(gid, members, lastMessage,
                        false, false);
                AppComponent.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onDataReceived(null);
                    }
                });
            }
        });
    }

    private ArrayList<GroupUser> toGroupUsers(List<UserVo> users) {
        ArrayList<GroupUser> members = new ArrayList<>();
        for (IUserVo uservo : users) {
            GroupUser u = new GroupUser();
            u.setUserId(uservo.getUid());
            u.setUserName(uservo.getName());
            u.setIsActivate(uservo.isLogin());
            members.add(u);
        }
        return members;
    }

    @Override
    public void setGroupFlag(final String gid, boolean flag, final ResultCallback<Void> callback) {
        if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
            callback.onException(-90001, AppContext.getContext().getResources().
                    getString(R.string.net_error));
            return;
        }

        GroupChatClient.get().async_setGroupMute(Long.valueOf(gid), flag, new SetGroupMuteCallback() {
            @Override
            protected void process(int retCode) {
                if (!ErrorCodeResolver.checkGroupResult(retCode, callback)) return;
                setGroupNotification(gid, flag);
            }
        });
    }

    public void setGroupNotification(final String gid, final boolean newFlag) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                GroupVo vo = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(gid));

                if (vo == null) return;
                if (newFlag == vo.isNotification) return;
                vo.isNotification = newFlag;

                DatabaseManager.getInstance().getGroupDao().saveGroup(vo);
                ChatConversation cc = (ChatConversation) getConversation(gid);
                if (cc != null) {
                    cc.setNotification(newFlag);
                    AppContext.getInstance().getConversationManager().saveConversation(cc);
                    EventBus.getDefault().post(new EventConversationChange(cc.getChatId()));
                }
            }
        });
    }

    @Override
    public Completable syncGroups() {
        return Completable.create(e -> syncMuteUsers(e)).
                subscribeOn(AppSchedulers.background());
    }

    private void syncMuteUsers(CompletableEmitter e)
            throws Exception {
        if (!isThereInternetConnection(e)) return;

        ArrayList<String> mutedList = new ArrayList<>();
        ArrayList<String> doNotRecList = new ArrayList<>();
        int code = IosTokenClient.get().getMuteUsersByMe(mutedList, doNotRecList);
        if (code == 0) {
            singleMap.clear();
            List<Single> singleVos = new ArrayList<>();
            if (mutedList.size() > 0) {
                for (String uid : mutedList) {
                    Single singleVo = loadGroupEntity(uid);
                    singleVo.setIsNotification(true);
                    singleVo.setIsToReceive(true);
                    singleVos.add(singleVo);
                }
            }

            if (doNotRecList.size() > 0) {
                for (String uid: doNotRecList) {
                    if (markNotReceive(singleVos, uid)) continue;
                    Single singleVo = loadGroupEntity(uid);
                    singleVo.setIsNotification(false);
                    singleVo.setIsToReceive(false);
                    singleVos.add(singleVo);
                }
            }
            DatabaseManager.getInstance().getSingleDao().replaceSingles(singleVos);
        }
        e.onComplete();
    }

    // Returns whether the uid is already in the list (and marks it as not receiving).
    private boolean markNotReceive(List<Single> singleVos, String uid) {
        boolean found = false;
        for (Single singleVo: singleVos) {
            if (singleVo.getUid().equals(uid)) {
                singleVo.setIsToReceive(false);
                found = true;
            }
        }
        return found;
    }

    @Override
    public void setGroupFlags(final String uid, boolean flag, boolean toReceive, final ResultCallback<Void> callback) {
        if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
            callback.onException(-90001, AppContext.getContext().getResources().
                    getString(R.string.net_error));
            return;
        }

        IosTokenClient.get().async_changeUserMuteByMe(uid, flag, !toReceive, new ChangeUserMuteByMeCallback() {
            @Override
            protected void process(int retCode) {
                if (!ErrorCodeResolver.checkGroupResult(retCode, callback)) return;
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        Single singleVo = loadGroupEntity(uid);
                        singleVo.setIsNotification(flag);
                        singleVo.setIsToReceive(toReceive);
                        DatabaseManager.getInstance().getSingleDao().saveSingle(singleVo);
                        ChatConversation cc = (ChatConversation)getConversation(uid);
                        if (cc != null) {
                            cc.setNotification(flag);
                            AppContext.getInstance().getConversationManager().saveConversation(cc);
                            postConversationChange(new EventConversationChange(cc.getChatId()));
                        }
                    }
                });
            }
        });
    }

    public void setSingleNotification(final String uid, final boolean newFlag) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                Single singleVo = loadGroupEntity(uid);
                singleVo.setIsNotification(newFlag);
                DatabaseManager.getInstance().getSingleDao().saveSingle(singleVo);
                ChatConversation cc = (ChatConversation)getConversation(uid);
                if (cc != null) {
                    cc.setNotification(newFlag);
                    AppContext.getInstance().getConversationManager().saveConversation(cc);
                    postConversationChange(new EventConversationChange(cc.getChatId()));
                }
            }
        });
    }
    
    @Override
    public Observable setJoinOnlyAdmin(final long gid, final boolean flag) {
        return Observable.create(e -> setGroupMutedInternal(gid, flag, e)).
               compose(RxSchedulers.ioToMainTransformer());
    }

    private void setGroupMutedInternal(final long gid, final boolean joinOnlyAdmin, ObservableEmitter e)
            throws Exception {
        if (!isThereInternetConnection(e)) return;
        int code = GroupChatClient.get().modifyGroupJoinOnlyAdmin(gid, joinOnlyAdmin);
        if (code == 0) {
            GroupVo vo = RepoProvider.getInstance().getFriendRepo().getGroup(gid);
            if (vo != null) {
                if (joinOnlyAdmin != vo.joinOnlyAdmin) {
                    vo.joinOnlyAdmin = joinOnlyAdmin;
                    DatabaseManager.getInstance().getGroupDao().saveGroup(vo);
                }
                e.onNext(joinOnlyAdmin);
                e.onComplete();
            } else e.onError(new AceException(-90006));
        } else e.onError(new AceException(code));
    }

    @Override
    public Observable<List<JoinGroupEntity>> loadJoinGroups() {
        return DatabaseManager.getInstance().getJoinGroupDao().loadJoinGroups().
                compose(RxSchedulers.ioToMainTransformer());
    }

    @Override
    public Observable saveJoinGroup(final JoinGroupEntity entity) {
        return Observable.create(e -> passJoinApply2(entity, e)).
                compose(RxSchedulers.ioToMainTransformer());
    }

    private void passJoinApply2(JoinGroupEntity entity, ObservableEmitter e) throws Exception {
        if (!isThereInternetConnection(e)) return;

        LongHolder2 version = new LongHolder2();
        int code = GroupChatClient.get().passJoinApply(entity.getGroupId(), entity.getUid(), version);
        if (code == 0) {
            entity.setStatus(1);
            DatabaseManager.getInstance().getJoinGroupDao().saveJoinGroup(entity);

            PreferenceUtils.getInstance().putLong2("join_group_version", version.getValue());

            ArrayList<GroupUser> members = new ArrayList<>();
            GroupUser user = new GroupUser();
            user.setUserId(entity.getUid());
            user.setUserName(entity.getName());
            members.add(user);
            PushGroupMessage.addMember(entity.getGroupId(), members, null, false, false);

            e.onNext(true);
            e.onComplete();
        } else e.onError(new AceException(code));
    }

    @Override
    public Observable deleteJoinGroup(final long gid, final String uid) {
        return Observable.create(e -> delJoinApply2(gid, uid, e)).
                compose(RxSchedulers.ioToMainTransformer());
    }

    private void delJoinApply2(long gid, String uid, ObservableEmitter e)
            throws Exception {
        if (!isThereInternetConnection(e)) return;
        LongHolder2 version = new LongHolder2();
        int code = GroupChatClient.get().delJoinApply(gid, uid, version);
        if (code == 0) {
            DatabaseManager.getInstance().getJoinGroupDao().removeJoinGroup(gid, uid);
            PreferenceUtils.getInstance().putLong2("join_group_version", version.getValue());
            e.onNext(true);
            e.onComplete();
        } else e.onError(new AceException(code));
    }

    @Override
    public void stop() {
        Observable.create(e -> fetchJoinApplies(e)).
                compose(RxSchedulers.ioToMainTransformer()).subscribe();
    }

    private void fetchJoinApplies(ObservableEmitter e)
            throws Exception {
        if (!isThereInternetConnection(e)) return;
        long version = PreferenceUtils.getInstance().getLong("join_group_version");
        LongHolder2 mversion = new LongHolder2();
        ArrayList<JoinGroupApplyInfo> applyInfos = new ArrayList<>();

        int code = GroupChatClient.get().checkJoinApply(version, mversion, applyInfos);
        if (code == 0) {
            List<JoinGroupEntity> list = new ArrayList<>();
            PreferenceUtils.getInstance().putLong2("join_group_version", mversion.getValue());
            if (applyInfos.size() > 0) {
                for (JoinGroupApplyInfo i: applyInfos) {
                    JoinGroupEntity ent = new JoinGroupEntity();
                    ent.setCreateTime(i.getCreateTime());
                    ent.setGroupId(i.getGroupId());
                    ent.setGroupName(i.getGroupName());
                    ent.setName(i.getName());
                    ent.setOptTime(i.getOptTime());
                    ent.setSrcName(i.getSrcName());
                    ent.setSrcUid(i.getSrcUid());
                    ent.setStatus(i.getStatus());
                    ent.setType(i.getType());
                    ent.setUid(i.getUid());
                    list.add(ent);
                }

                if (list.size() > 0) {
                    notifyJoinApply(list.get(0));
                    DatabaseManager.getInstance().getJoinGroupDao().replaceJoinGroups(list);
                    NotificationHelper.notifyGroupJoin(list.get(0));
                }

            }
            e.onNext(list);
            e.onComplete();
        } else e.onError(new AceException(code));
    }

    private void notifyJoinApply(JoinGroupEntity joinGroupEntity) {
        if (joinGroupEntity == null) {
            ChatConversation conv = conversationMap.get("250");
            if (conv != null) {
                conv.setLastMessage(null);
                AppContext.getInstance().getConversationManager().saveConversation(conv);
                postConversationChange(new EventConversationChange("250"));
            }
            return;
        }

        ChatConversation conv = conversationMap.get("250");
        if (conv == null) {
            conv = new ChatConversation();
            conv.setCid("250");
            conv.setName(AppContext.getContext().getString(com.belrebex.base.R.string.group_join_msg));
        }

        MessageVo last = conv.getLastMessage();
        if (last == null) {
            last = new MessageVo();
        }
        last.content = CommonHelper.getJoinGroupMessage(joinGroupEntity);
        last.sendTime = joinGroupEntity.getCreateTime();
        conv.setLastMessage(last);
        conv.resetUnreadCount(1);

        conversationMap.put("250", conv);
        AppContext.getInstance().getConversationManager().saveConversation(conv);
        postConversationChange(new EventConversationChange("250"));

    }

    @Override
    public Observable setJoinAuth(final long gid, final boolean flag) {
        return Observable.create(e -> updateJoinAuth(gid, flag, e)).
                compose(RxSchedulers.ioToMainTransformer());
    }

    private void updateJoinAuth(long gid, boolean joinAuth, ObservableEmitter e)
            throws Exception {
        if (!isThereInternetConnection(e)) return;

        int code = GroupChatClient.get().modifyGroupJoinAuth(gid, joinAuth);
        if (code == 0) {
            GroupVo vo = RepoProvider.getInstance().getFriendRepo().getGroup(gid);
            if (vo != null) {
                if (joinAuth != vo.joinAuth) {
                    vo.joinAuth = joinAuth;
                    DatabaseManager.getInstance().getGroupDao().saveGroup(vo);
                }
                e.onNext(joinAuth);
                e.onComplete();
            } else e.onError(new AceException(-90006));
        } else e.onError(new AceException(code));
    }

    @Override
    public Observable setCanUseAt(final long gid, final boolean at) {
        return Observable.create(e -> updateGroupAt(gid, at, e)).
                compose(RxSchedulers.ioToMainTransformer());
    }

    private void updateGroupAt(long gid, boolean canUseAt, ObservableEmitter e)
            throws Exception {
        if (!isThereInternetConnection(e)) return;

        int code = GroupChatClient.get().modifyGroupAt(gid, canUseAt);
        if (code == 0) {
            GroupVo vo = RepoProvider.getInstance().getFriendRepo().getGroup(gid);
            if (vo != null) {
                if (canUseAt != vo.canUseAt) {
                    vo.canUseAt = canUseAt;
                    DatabaseManager.getInstance().getGroupDao().saveGroup(vo);
                }
                e.onNext(canUseAt);
                e.onComplete();
            } else e.onError(new AceException(-90006));
        } else e.onError(new AceException(code));

    }

    @Override
    public void setCanSendBida(final long gid, final boolean flag, final ResultCallback<Void> callback) {
        if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
            callback.onException(-90001, AppContext.getContext().getResources().
                    getString(R.string.net_error));
            return;
        }
        GroupChatClient.get().async_modifyGroupBida(gid, flag, new ModifyGroupBidaCallback() {
            @Override
            protected void process(int retcode) {
                if (!ErrorCodeResolver.checkGroupResult(retcode, callback)) return;
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        GroupVo vo = RepoProvider.getInstance().getFriendRepo().getGroup(gid);
                        if (vo != null) {
                            if (flag != vo.canSendBida) {
                                vo.canSendBida = flag;
                                DatabaseManager.getInstance().getGroupDao().saveGroup(vo);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setBackMask(final long gid, final boolean flag, final ResultCallback<Void> callback) {
        if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
            callback.onException(-90001, AppContext.getContext().getResources().
                    getString(R.string.net_error));
            return;
        }
        GroupChatClient.get().async_modifyGroupBackMask(gid, flag, new ModifyGroupBackMaskCallback() {
            @Override
            protected void process(int retcode) {
                if (!ErrorCodeResolver.checkGroupResult(retcode, callback)) return;
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        String chatId = String.valueOf(gid);
                        GroupVo vo = RepoProvider.getInstance().getFriendRepo().getGroup(gid);
                        if (vo != null) {
                            if (flag != vo.backMask) {
                                vo.backMask = flag;
                                DatabaseManager.getInstance().getGroupDao().saveGroup(vo);
                                EventConversationChange change = new EventConversationChange(chatId);
                                change.isBackMask = true;
                                EventBus.getDefault().post(change);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setGroupTop(long gid, String chatId, boolean top) {
        OfflineMsgClient.get().async_setGroupTop(gid, chatId, top, new SetGroupTopCallback() {
            @Override
            protected void process(int retcode) {
                if (retcode == 0) {
                    DebugLog.debug("tag", "set GroupTop success");
                }
            }
        });
        setConversationTop(String.valueOf(gid), top);
    }

    public void setConversationTop(final String groupId, final boolean top) {
        ChatConversation cc = (ChatConversation) getConversation(groupId);
        long gid = Long.valueOf(groupId);
        GroupVo vo = RepoProvider.getInstance().getFriendRepo().getGroup(gid);
        if (cc == null) {
            if (vo == null) return;
            cc = new ChatConversation();
            cc.loadFromGroup(vo);
        }
        cc.setTop(top);
        cc.setLastModifyTime(AccountManager2.getInstance().getCurrentTime());
        conversationMap.put(groupId, cc);

        postConversationChange(new EventConversationChange(groupId));
        AppContext.getInstance().getConversationManager().saveConversation(cc);
    }

    @Override
    public void setMemberFlag(final String uid, final String chatId, final boolean used) {
        if (uid.equals("11")) {
            PreferenceUtils.getInstance().putBoolean2("conversation_work_top", used);
            postConversationChange(new EventConversationChange(""));
            return;
        }
        OfflineMsgClient.get().async_setSingleTop(uid, chatId, used, new SetSingleTopCallback() {
            @Override
            protected void process(int retcode) {
                if (retcode == 0) {
                    DebugLog.debug("tag", "set singleTop success");
                }
            }
        });
        applySingleTop(uid, chatId, used);
    }

    public void applySingleTop(final String groupId, final String chatId, final boolean top) {
        Single g = loadGroupEntity(groupId);
        ChatConversation cc = (ChatConversation) getConversation(groupId);
        if (cc == null) {
            cc = new ChatConversation(groupId, 1);
            cc.loadFromSingle(g);
        }
        cc.setTop(top);
        cc.setName(chatId);
        cc.setLastModifyTime(AccountManager2.getInstance().getCurrentTime());
        conversationMap.put(groupId, cc);

        AppContext.getInstance().getConversationManager().saveConversation(cc);
        postConversationChange(new EventConversationChange(groupId));
    }

    @Override
    public boolean isSameGroup(String chatId, String chatBackgroud) {
        long gid = Long.valueOf(chatId);
        GroupVo vo = RepoProvider.getInstance().getFriendRepo().getGroup(gid);
        if (vo == null) return false;
        vo.chatBackgroud = chatBackgroud;

        DatabaseManager.getInstance().getGroupDao().saveGroup(vo);

        ChatConversation cc = (ChatConversation) getConversation(chatId);
        if (cc != null) {
            cc.setChatBackground(chatBackgroud);
            AppContext.getInstance().getConversationManager().saveConversation(cc);
        }

        EventConversationChange change = new EventConversationChange(chatId);
        change.backgrougChange = true;
        EventBus.getDefault().post(change);
        return true;
    }

    @Override
    public void updateGroupLink(String chatId, String token) {
        Single g = loadGroupEntity(chatId);
        g.setChatBackgroud(token);
        DatabaseManager.getInstance().getSingleDao().saveSingle(g);
        EventConversationChange change = new EventConversationChange(chatId);
        change.backgrougChange = true;
        EventBus.getDefault().post(change);
    }

    @Override
    public void setGroupName(final long groupId, final String name, final ResultCallback<Void> callback) {
        GroupChatClient.get().async_modifyGroupName(groupId, name, new ModifyGroupNameCallback() {
            @Override
            protected void process(int retCode) {
                if (!ErrorCodeResolver.checkGroupResult(retCode, callback)) return;

                AppComponent.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        String content = AppContext.getContext().getString(com.belrebex.base.R.string.msg_update_title_me, name);
                        MessageVo lastMessage = MessageVo.getSystemMsg(String.valueOf(groupId), content);
                        PushGroupMessage.updateTitle(groupId, name, lastMessage, false);
                        if (callback != null) callback.onDataReceived(null);
                    }
                });
            }
        });
    }

    @Override
    public void setGroupNotice(final long groupId, final String notice, final ResultCallback<Void> callback) {
        GroupChatClient.get().async_modifyGroupNotice(groupId, notice, new ModifyGroupNoticeCallback() {
            @Override
            protected void process(int retCode) {
                if (!ErrorCodeResolver.checkGroupResult(retCode, callback)) return;

                AppComponent.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        String content = AppContext.getContext().getString(com.belrebex.base.R.string.msg_update_notice_me);
                        MessageVo lastMessage = MessageVo.getSystemMsg(String.valueOf(groupId), content);
                        PushGroupMessage.handleNotice(groupId, notice, lastMessage, false);
                        if (callback != null) callback.onDataReceived(null);
                    }
                });
            }
        });
    }

    @Override
    public void setGroupNotice(final long groupId, final String uid, final String title,
                               final ResultCallback<Void> callback) {
        GroupChatClient.get().async_modifyGroupCreator(groupId, uid, new ModifyGroupCreatorCallback() {
            @Override
            protected void process(int retCode) {
                if (!ErrorCodeResolver.checkGroupResult(retCode, callback)) return;

                AppComponent.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        String content = AppContext.getContext().getString(com.belrebex.base.R.string.msg_update_creator, title);
                        MessageVo lastMessage = MessageVo.getSystemMsg(String.valueOf(groupId), content);
                        PushGroupMessage.handleModifyCreator(groupId, uid, lastMessage, false);
                        if (callback != null) callback.onDataReceived(null);
                    }
                });
            }
        });
    }

    @Override
    public void deleteMembers(final long groupId, List<GroupMemberVo> delMembers, final ResultCallback<Void> callback) {
        final ArrayList<String> uids = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        int i = 0, size = delMembers.size();
        for (GroupMemberVo member : delMembers) {
            if (i < 3) {
                sb.append(member.name);
                if (i == 2) {
                    if (size > 3) {
                        sb.append("");
                    }
                } else {
                    if (i < size - 1) {
                        sb.append("");
                    }
                }
            }
            uids.add(member.uid);
            i++;
        }
        final String names = sb.toString();
        GroupChatClient.get().async_kickoutMembers(groupId, uids, new KickoutMembersCallback() {
            @Override
            protected void process(int retCode) {
                if (!ErrorCodeResolver.checkGroupResult(retCode, callback)) return;

                AppComponent.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        MessageVo lastMessage = MessageVo.getSystemMsg(String.valueOf(groupId),
                                AppContext.getContext().getString(com.belrebex.base.R.string.msg_kick_member_me, names));
                        PushGroupMessage.handleKickoutMember(groupId, uids, lastMessage, false);
                        if (callback != null) callback.onDataReceived(null);
                    }
                });
            }
        });
    }

    @Override
    public void setGroupDisplay(final String id, final ResultCallback<Void> callback) {
        GroupChatClient.get().async_quitGroup(Long.valueOf(id), new QuitGroupCallback() {
            @Override
            protected void process(int retCode) {
                handleGroupExit(retCode, id, callback);
            }
        });
    }

    @Override
    public void setGroupSilence(final String id, final ResultCallback<Void> callback) {
        GroupChatClient.get().async_destroyGroup(Long.valueOf(id), new DestroyGroupCallback() {
            @Override
            protected void process(int retCode) {
                handleGroupExit(retCode, id, callback);
            }
        });
    }

    @Override
    public void deleteGroupLocal(String s) {
        ChatConversation cc = conversationMap.get(s);
        if (cc != null) {
            if (cc.getMessageCount() == 2) {
                OfflineMsgClient.get().async_delGroupChat(Long.valueOf(s), new DelGroupChatCallback() {
                    @Override
                    protected void process(int i) {
                        DebugLog.debug("tag", "delete groupchat success");
                    }
                });
            } else {
                OfflineMsgClient.get().async_delSingleChat(s, new DelSingleChatCallback() {
                    @Override
                    protected void process(int i) {
                        DebugLog.debug("tag", "delete singlechat success");
                    }
                });
            }

        }
        removeConversation(s, false);
        EventConversationChange change = new EventConversationChange(s);
        change.isDetroy = true;
        postConversationChange(change);
    }

    @Override
    public void removeConversation(String id, boolean commit) {
        ChatConversation cc = conversationMap.remove(id);
        if (cc != null) {
            AppContext.getInstance().getConversationManager().deleteConversation(cc.getMessageCount(), id);

            switch (cc.getMessageCount()) {
                case 1:
                case 3:
                    AppContext.getInstance().getSingleMessageManager().deleteByCid(id, false);
                    break;
                case 2:
                    AppContext.getInstance().getGroupMessageManager().deleteByCid(id, false);
                    break;
            }

            if (commit) postConversationChange(new EventConversationChange(""));
        }
    }

    @Override
    public void removeGroups(List<String> groupIds) {
        for (String id: groupIds) {
            removeConversation(id, false);
        }
        postConversationChange(new EventConversationChange(""));
    }

    private void handleGroupExit(int retCode, final String id, final ResultCallback<Void> callback) {
        if (!ErrorCodeResolver.checkGroupResult(retCode, callback)) return;
        AppComponent.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                removeGroupConversation(id, callback);
            }
        });
    }

    private void removeGroupConversation(final String id, final ResultCallback<Void> callback) {
        ChatConversation cc = conversationMap.remove(id);
        ((GroupDataImpl) RepoProvider.getInstance().getFriendRepo()).removeGroup(Long.valueOf(id));
        EventConversationChange change = new EventConversationChange(id);
        change.isQuit = true;
        postConversationChange(change);

        DatabaseManager.getInstance().getGroupMemberDao().deleteMembers(Long.valueOf(id));
        if (cc != null) {
            AppContext.getInstance().getConversationManager().deleteConversation(cc.getMessageCount(), id);
            if (cc.getMessageCount() == 1) {
                AppContext.getInstance().getSingleMessageManager().deleteByCid(id, false);
            } else {
                AppContext.getInstance().getGroupMessageManager().deleteByCid(id, false);
            }
        }
        if (callback != null) callback.onDataReceived(null);
    }

    @Override
    public void removeCache(final String id) {
        final ChatConversation cc = (ChatConversation) getConversation(id);
        if (cc != null) {
            if (cc.getMessageCount() == 1 &&
                    !RepoProvider.getInstance().getImRepo().isGroupOwner(id)) {
                OfflineMsgClient.get().async_clearSingleMsg(cc.getChatId(), cc.getName(), cc.lastMid,
                        new ClearSingleMsgCallback() {
                    @Override
                    protected void process(int retcode)  {
                        if (retcode == 0) {
                            clearConversationState(cc, true);
                        } else {
                            ToastUtils.show(YbApplication.getInstance(), "");
                        }
                    }
                });
            } else if (cc.getMessageCount() == 2) {
                OfflineMsgClient.get().async_clearGroupMsg(Long.valueOf(cc.getChatId()), cc.getName(),
                        cc.lastMid, new ClearGroupMsgCallback() {
                    @Override
                    protected void process(int retcode)  {
                        if (retcode == 0) {
                            clearConversationState(cc, true);
                        } else {
                            ToastUtils.show(YbApplication.getInstance(), "");
                        }
                    }
                });
            } else {
                clearConversationState(cc, false);
            }
        }
    }

    public static void clearConversationState(ChatConversation cc, boolean clear) {
        cc.clearAndReload();
        cc.setLastMessage(null);
        AppContext.getInstance().getConversationManager().saveConversation(cc);
        EventBus.getDefault().post(new EventConversationChange(cc.getChatId()));
        if (cc.getMessageCount() == 2) {
            AppContext.getInstance().getGroupMessageManager().deleteByCid(cc.getChatId(), clear);
        } else {
            AppContext.getInstance().getSingleMessageManager().deleteByCid(cc.getChatId(), clear);
        }
    }

    @Override
    public ChatMessageView getConversation(String id) {
        if (TextUtils.isEmpty(id)) return null;
        //from map
        ChatMessageView cc = conversationMap.get(id);
        if (cc != null) return cc;
        // from pending
        if (pendingConversations.size() > 0) {
            cc = pendingConversations.peek();
            if (cc != null && (!TextUtils.isEmpty(cc.getChatId())) && cc.getChatId().equals(id)) {
                return cc;
            }
        }
        return null;
    }

    public void addConversations(final List<ChatConversation> list) {
        if (list == null || list.size() == 0) return;

        AppComponent.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (list.size() > 0) {
                    for (ChatConversation cc : list) {
                        conversationMap.put(cc.getChatId(), cc);
                    }
                    AppContext.getInstance().getConversationManager().saveConversations(list);
                    refreshConversationList();
                    EventConversationChange change = new EventConversationChange("");
                    change.isCreateGroup = true;
                    EventBus.getDefault().post(change);
                }
            }
        });
    }

    public void putConversation(ChatConversation cc, EventConversationChange change) {
        conversationMap.put(cc.getChatId(), cc);
        if (change == null) return;
        postConversationChange(change);
    }

    private void refreshConversationList() {
        conversationList.clear();

        boolean work = PreferenceUtils.getInstance().getBoolean("app_work_message");

        if (conversationMap.size() > 0) {
            List<ChatConversation> list = new ArrayList<>();
            List<ChatConversation> itemList = null;
            MessageVo lastMessageVo = null;

            List<ChatConversation> notifyList = null;

            for (ChatConversation cc : conversationMap.values()) {
                if (cc.getChatId().equals("11100") || cc.getChatId().
                        equals("10003")) {
                    continue;
                }
                String chatId = cc.getChatId();
                if ( work && CommonHelper.isPersonalUserId(chatId)) {
                    if (itemList == null) itemList = new ArrayList<>();
                    itemList.add(cc);
                } else if (chatId.startsWith("kf")) {
                    if (notifyList == null) notifyList = new ArrayList<>();
                    notifyList.add(cc);
                } else {
                    list.add(cc);
                    if (cc.getMessageCount() == 1) {
                        Single g = RepoProvider.getInstance().getImRepo().loadGroupEntity(cc.getChatId());

                        if (g != null) {
                            cc.setNotification(g.getIsNotification());
                        }
                    }
                }
            }

            if (notifyList != null) {
                ChatConversation cc = new ChatConversation("19", 0);
                cc.setName(AppContext.getContext().getString(com.belrebex.base.R.string.online_service));

                int unread = 0;
                lastMessageVo = null;
                for (ChatConversation temp : notifyList) {
                    if (temp.getLastMessage() != null) {
                        if (lastMessageVo == null) {
                            lastMessageVo = temp.getLastMessage();
                        } else if (lastMessageVo.sendTime < temp.getLastMessage().sendTime) {
                            lastMessageVo = temp.getLastMessage();
                        }
                    }

                    if (temp.getUnreadCount() <= 0) continue;
                    unread += temp.getUnreadCount();
                }

                if (lastMessageVo != null) {
                    cc.setLastMessage(lastMessageVo);
                }
                cc.resetUnreadCount(unread);
                list.add(cc);
            }
            if (work) {
                ChatConversation cc = new ChatConversation("11", 0);
                cc.setName(AppContext.getContext().getString(com.belrebex.base.R.string.app_notifycation));

                int unread = 0;
                int atme = 0;
                lastMessageVo = null;

                if (itemList != null) {
                    for (ChatConversation temp : itemList) {
                        if (temp.getLastMessage() != null) {
                            if (lastMessageVo == null) {
                                lastMessageVo = temp.getLastMessage();
                            } else if (lastMessageVo.sendTime < temp.getLastMessage().sendTime) {
                                lastMessageVo = temp.getLastMessage();
                            }
                        }

                        if (temp.getUnreadCount() <= 0) continue;
                        if (!temp.isAtMe()) unread += temp.getUnreadCount();
                        else atme+=temp.getUnreadCount();
                    }

                    if (lastMessageVo != null) {
                        cc.setLastMessage(lastMessageVo);
                    }

                    if (unread == 0 && atme > 0) {
                        cc.setNotification(true);
                        cc.resetUnreadCount(1);
                    } else {
                        cc.setNotification(false);
                        cc.resetUnreadCount(unread);
                    }
                }
                cc.setTop(PreferenceUtils.getInstance().getBoolean("conversation_work_top"));
                list.add(cc);
            }

            Collections.sort(list);
            conversationList.addAll(list);
        }
    }

    @Override
    public void refreshConversations() {
        postConversationChange(new EventConversationChange(""));
    }

    @Override
    public void refreshConversation(String id) {
        ChatConversation cc = (ChatConversation) getConversation(id);
        if (cc != null) {
            cc.clearAndReload();
        }
        postConversationChange(new EventConversationChange(id));
    }

    @Override
    public Completable syncConversations() {
        return Completable.fromAction(() -> ChatDataManager.getInstance()
                .syncConversations(PreferenceUtils.getInstance().getLong("group_version_new_v1")));
    }

    @Override
    public Completable syncGroupMembers(String gid) {
        return Completable.create(e -> {
            GroupVo group = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(gid));
            if (group == null) {
                e.onComplete();
                return;
            }
            fetchGroupMembers(group, new ResultCallback<List<GroupMemberVo>>() {
                @Override
                public void onDataReceived(List<GroupMemberVo> members) {
                    e.onComplete();
                }

                @Override
                public void onException(int errCode, String errMsg) {
                    e.tryOnError(new AceException(errCode, errMsg));
                }

                @Override
                public void onProgress(Object data, int progress) {

                }
            });
        });
    }

    public void postConversationChange(final EventConversationChange change) {
        AppComponent.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                refreshConversationList();
                EventBus.getDefault().post(change);
            }
        });
    }

    @Override
    public String getCurrentGroupId() {
        if (pendingConversations.size() > 0) {
            return pendingConversations.peek().getChatId();
        }
        return "";
    }

    @Override
    public boolean hasSingle(String uid) {
        return uid != null && singleMap.containsKey(uid);
    }

    @Override
    public boolean isStrongRemind(MessageVo vo) {
        return vo instanceof TextMessageVo && ((TextMessageVo) vo).textVo != null && ((TextMessageVo) vo).textVo.isRemind();
    }

    @Override
    public Single loadGroupEntity(String uid) {
        Single vo = singleMap.get(uid);
        if (vo == null) {
            vo = new Single();
            vo.setUid(uid);
            singleMap.put(uid, vo);
        }
        return vo;
    }

    private void updateGroupSearchIndex(GroupVo vo, List<GroupMemberVo> members) {
        String result = "";
        if (members != null && members.size() > 0) {
            List<String> out = new ArrayList<>();
            for (GroupMemberVo u: members) {
                if (!TextUtils.isEmpty(u.name)) {
                    out.add(u.name);
                }
            }
            if (out.size() > 0) {
                final String s = "|";
                result = Joiner.on(s).join(out);
            }
        }
        IndexManager.getInstance().
                updateGroupIndex(vo.cid,
                        Joiner.on("|").join(vo.name, result),
                        false);
    }

    @Override
    public void updateMemberInfo(String id, int mode, String title, String content) {
        ChatConversation cc = (ChatConversation) getConversation(id);
        if (cc == null) {
            cc = new ChatConversation(id, mode);
            switch (mode) {
                case 1:
                    cc.setName(title);
                    break;
                case 2:
                    GroupVo group = RepoProvider.getInstance().getFriendRepo().getGroup(Long.valueOf(id));
                    if (group == null) return;
                    cc.loadFromGroup(group);
                    break;
                case 3:
                    OpenAccountVo account = RepoProvider.getInstance().getMailRepo().getLocalAccount(id);
                    if (account == null) return;
                    cc.loadFromOpenAccount(account);
                    break;
            }
        }
        cc.setDraft(content);
        cc.setLastModifyTime(AccountManager2.getInstance().getCurrentTime());
        conversationMap.put(id, cc);
        AppContext.getInstance().getConversationManager().saveConversation(cc);
        postConversationChange(new EventConversationChange(id));
    }

    @Override
    public void updateMemberInfoAsync(String uid, int mode, String title, String content, final ResultCallback<Void> callback) {
        final ImMessage imMessage = new ImMessage();
        imMessage.setSeqId(System.currentTimeMillis());
        imMessage.setType(1);
        imMessage.setUserName(AccountManager2.getInstance().getUserName());
        imMessage.setMessage(title.getBytes());

        Map<String, String> extra = new HashMap<>();
        extra.put("", uid);
        extra.put("ctype", String.valueOf(mode));
        if (!TextUtils.isEmpty(content)) {
            extra.put("content", content);
        }
        imMessage.setExtdata(JsonUtils.toJson(extra).getBytes());
        SingleChatClient.get().async_sendMsg(String.valueOf(10000),
                1, PackerUtils.pack(imMessage), false, false, "", new SendMsgCallback() {
                    @Override
                    protected void process(int retcode, long msgId, long seqId, boolean isPass) {
                        if (!ErrorCodeResolver.checkGroupResult(retcode, callback)) return;

                        AppComponent.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) callback.onDataReceived(null);
                            }
                        });
                    }
                });
    }

    @Override
    public void notifyFriendRequest(FriendReqEntity entity) {
        if (entity == null) {
            ChatConversation conv = conversationMap.get("6");
            if (conv != null) {
                conv.setLastMessage(null);
                AppContext.getInstance().getConversationManager().saveConversation(conv);
                postConversationChange(new EventConversationChange("6"));
            }
            return;
        }

        ChatConversation conv = conversationMap.get("6");
        if (conv == null) {
            conv = new ChatConversation();
            conv.setCid("6");
            conv.setName(AppContext.getContext().getString(com.belrebex.base.R.string.chat_new_friend));
        }

        MessageVo last = conv.getLastMessage();
        if (last == null) {
            last = new MessageVo();
        } else if (last.getSendTime() > entity.getModifyTime()) {
            return;
        }
        last.cid = "";
        last.content = CommonHelper.getFriendRequestText(entity.getState(), entity.getName());
        last.sendTime = entity.getModifyTime();
        conv.setLastMessage(last);
        conv.resetUnreadCount(DatabaseManager.getInstance().getFriendRequestDao().getPendingReqCount());
        NotificationHelper.notifyNewFriend(last.content);
        conversationMap.put("6", conv);
        AppContext.getInstance().getConversationManager().saveConversation(conv);
        postConversationChange(new EventConversationChange("6"));
    }

    @Override
    public void refresh() {
        ChatConversation conv = conversationMap.get("6");
        if (conv == null) {
            conv = new ChatConversation();
            conv.setCid("6");
            conv.setName(AppContext.getContext().getString(com.belrebex.base.R.string.chat_new_friend));
        } else if (conv.getUnreadCount() > 0) {
            return;
        }
        MessageVo last = conv.getLastMessage();
        if (last == null) {
            last = new MessageVo();
        }
        String appname = AppContext.getContext().getString(R.string.app_name);
        last.cid = "";
        last.content = AppContext.getContext().getString(com.belrebex.base.R.string.chat_new_friends, appname);
        last.sendTime = System.currentTimeMillis();
        last.setUnreadCount(1);
        conv.setLastMessage(last);
        conversationMap.put("6", conv);
        AppContext.getInstance().getConversationManager().saveConversation(conv);
        postConversationChange(new EventConversationChange("6"));
    }

    @Override
    public void clear() {
        Observable.create(e -> syncOnlineUnread(e)).
                compose(RxSchedulers.ioToMainTransformer()).subscribe();
    }

    private void syncOnlineUnread(ObservableEmitter e)
            throws Exception {
        LongHolder unread = new LongHolder();
        if (com.belrebex.protocol.onlinesrv.OnlineSrvClient.get().getUnreadMsgCount(unread) == 0) {
            boolean needUpdate = false;
            ChatMessageView cc = getConversation("10003");
            if (cc != null && cc.getUnreadCount() > 0) {
                if (unread.getValue() == 0) {
                    needUpdate = true;
                    ((ChatConversation) cc).resetUnreadCount(0);
                }
            } else {
                if (unread.getValue() > 0) {
                    cc = (cc == null) ? new ChatConversation("10003", 1) : cc;
                    ((ChatConversation) cc).resetUnreadCount((int) unread.getValue());
                    needUpdate = true;
                }
            }
            if (needUpdate) {
                putConversation((ChatConversation) cc, new EventConversationChange(""));
            }
        }
        e.onComplete();
    }

    @Override
    public void reset() {
        conversationMap.clear();
        singleMap.clear();
        postConversationChange(new EventConversationChange(""));
        // delete db
        AppContext.getInstance().getSingleMessageManager().clearMessages();
        AppContext.getInstance().getGroupMessageManager().clearMessages();
        AppContext.getInstance().getConversationManager().clearConversations();
    }

    @Override
    public void clearUnread(String gid) {
        final ChatConversation cc = (ChatConversation) getConversation(gid);
        if (cc != null) {
            boolean needUpdate = false;
            if (cc.getUnreadCount() > 0) {
                needUpdate = true;
                cc.resetUnreadCount(0);
            }
            if (cc.getLastMessage() != null && cc.getChatId().equals("6")
                    && cc.getLastMessage().getUnreadCount() > 0) {
                cc.getLastMessage().setUnreadCount(0);
                needUpdate = true;
            }
            if (cc.getType2() > 0) {
                cc.addMessageType(0);
                needUpdate = true;
            }
            if (cc.isTop()) {
                cc.setAtMe(false);
                needUpdate = true;
            }

            if (needUpdate) {
                AppContext.getInstance().getConversationManager().saveConversation(cc);
                postConversationChange(new EventConversationChange(gid));
            }
        }
    }

    @Override
    public void updateMemberRole(String cid, int gType, long lastMid) {
        clearUnread(cid);
        if (gType == 1 || gType == 3) {
            if (cid.equals("19999")) {
                return;
            }
            if (cid.equals("10003")) {
                OnlineSrvClient.get().async_clearUnreadMsgCount(new ClearUnreadMsgCountCallback() {
                    @Override
                    protected void process(int i) {
                        if (i == 0) {
                            DebugLog.debug("tag", "clear single success");
                        }
                    }
                });
            } else {
                SingleChatClient.get().async_clearUnreadMsgCount(cid, lastMid, new com.belrebex.protocol.msgcenter.ClearUnreadMsgCountCallback() {
                    @Override
                    protected void process(int i) {
                        if (i == 0) {
                            DebugLog.debug("tag", "clear single success");
                        }
                    }
                });
            }

        } else if (gType == 2) {
            long gid = 0;
            try {
                gid = Long.valueOf(cid);
            } catch(Exception e) {}

            if (gid != 0) {
                GroupChatClient.get().async_clearGroupUnreadMsgCount(gid, lastMid, new ClearGroupUnreadMsgCountCallback() {
                    @Override
                    protected void process(int i) {
                        if (i == 0) {
                            DebugLog.debug("tag", "clear group success");
                        }
                    }
                });
            }
        }
    }

    @Override
    public void release() {
        initialized = false;
        conversationMap.clear();
        singleMap.clear();
        pendingConversations.clear();
    }

    @Override
    public boolean isGroupOwner(String cid) {
        if (TextUtils.isEmpty(cid)) return false;
        if (cid.startsWith("oa")) return true;
        else if (cid.startsWith("kf")) return false;
        long gid = 0;
        try {
            gid = Long.valueOf(cid);
        } catch (Throwable e) {}

        if (gid == 0) return false;
        if (gid == Integer.parseInt("10003")) return false;
        if (gid >= 10000 && gid <= 20000) return true;

        return gid < 1000;
    }

    @Override
    public boolean isGroupMuted(String from) {
        return "10104".equals(from);
    }

    @Override
    public boolean isMessageValid(MessageVo vo) {
        String content = vo.getExtraData(true);
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject obj = new JSONObject(content);
                return obj.optBoolean("isRemind");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void loadGroupRemoved(final long orgId, final long departmentId, final ResultCallback<Long> callback) {
        DepartmentGroupCenterClient.get().async_delDepartmentGroup(orgId, departmentId, new DelDepartmentGroupCallback() {
            @Override
            protected void process(int retCode, long modifyTime) {
                if (!ErrorCodeResolver.checkGroupResult(retCode, callback)) return;

                AppComponent.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        List<GroupVo> list = DatabaseManager.getInstance().getGroupDao().getGroupsByOrg(orgId, departmentId);
                        if (!CollectionUtils.isEmpty(list)) {
                            for (GroupVo group : list) {
                                if (group.orgId == orgId && group.departmentId == departmentId) {
                                    ConversationRepository.this.removeGroupConversation(String.valueOf(group.cid), null);
                                    break;
                                }
                            }
                        }
                        if (callback != null) callback.onDataReceived(modifyTime);
                    }

                });
            }
        });

    }

    @Override
    public void init() {
        List<Long> orgList = AccountManager2.getInstance().getOrgIds();
        if (orgList != null && orgList.size() > 0) {
            final List<Long> list = new ArrayList<>();
            list.addAll(orgList);
            Task2.runAsync(new Runnable() {
                @Override
                public void run() {

                    for (long orgId : list) {
                        long version = PreferenceUtils.getInstance().getLong("depart_group_version_" + orgId);
                        ArrayList<Long> deGroups = new ArrayList<Long>();
                        LongHolder2 mversion = new LongHolder2();
                        int retCode = DepartmentGroupCenterClient.get().getDepartmentGroups(version, orgId, deGroups, mversion);
                        if (retCode == 0) {
                            PreferenceUtils.getInstance().putLong2("depart_group_version_" + orgId, mversion.getValue());
                        }
                    }
                }
            });

        }
    }

    @Override
    public void createOrgGroup(final long orgId, final long departmentId,
                                      final ResultCallback<Long> callback) {
        DepartmentGroupCenterClient.get().async_createDepartmentGroup(orgId, departmentId, new CreateDepartmentGroupCallback() {
            @Override
            protected void process(int retCode, long gid, long modifyTime) {
                if (!ErrorCodeResolver.checkGroupResult(retCode, callback)) return;

                AppComponent.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onDataReceived(gid);
                    }
                });
            }
        });
    }

    @Override
    public Observable loadGroupMessages(String date) {
        return Observable.create(emit -> searchMessages(date, emit));
    }

    private static void searchMessages(String date, ObservableEmitter v) throws Exception {
        List list;
        if (!date.contains(",")) {
            list = AppContext.getInstance().getSingleMessageManager().queryLatestMessages(date, 20);
        } else {
            String[] ss = date.split(",");
            List<String> times = new ArrayList<>();
            for (String d: ss)   times.add(d);
            list = AppContext.getInstance().getSingleMessageManager().queryLatestMessagesByCids(times, 20);
        }
        if (list == null) list = new ArrayList<>();

        if (list.size() > 0) {
            Collections.sort(list);
            Collections.reverse(list);
        }
        v.onNext(list);
        v.onComplete();
    }

    @Override
    public Observable loadMessagesByIds(ArrayList<String> ids, long sendtime) {
        return Observable.create(e -> loadOfflineMessages(ids, sendtime, e));
    }

    private void loadOfflineMessages(ArrayList<String> ids, long sendTime, ObservableEmitter e)
            throws Exception {
        if (!isThereInternetConnection(e)) return;
        String groupId = (ids != null && ids.size() == 1) ? ids.get(0) : "";
        List<MessageVo> list = new ArrayList<>();

        ArrayList<OfflineMsgRecord> records = new ArrayList<>();
        BooleanHolder offFlag = new BooleanHolder();
        int code = 0;
        if (!TextUtils.isEmpty(groupId)) {
            code = OfflineMsgClient.get().getSingleMsg(groupId, sendTime, 20, false, records, offFlag);
        } else {
            code = OfflineMsgClient.get().getBusinessMsgs(ids, sendTime, 20, records, offFlag);
        }
        if (code == 0 && records.size() > 0) {
            List<MessageVo> newVos = new ArrayList<>();
            MessageVo vo;
            for (OfflineMsgRecord record: records) {
                vo = ChatDataManager.parseImRecord(record.getFromUserId(), record);
                if (vo == null) continue;
                newVos.add(vo);
            }
            if (newVos.size() > 0) {
                List<MessageVo> insertVos = AppContext.getInstance().getSingleMessageManager().mergeMessages(newVos, false);
                if (insertVos != null && insertVos.size() > 0) {
                    list.addAll(insertVos);
                }
            }
        }

        if (list.size() > 0) {
            Collections.sort(list);
            Collections.reverse(list);

            if (!TextUtils.isEmpty(groupId)) {
                ChatConversation conv = (ChatConversation) getConversation(groupId);
                if (conv != null) {
                    conv.setLastMessage(list.get(0));
                    postConversationChange(new EventConversationChange(conv.getChatId()));
                }
            }
        }
        e.onNext(list);
        e.onComplete();
    }

    @Override
    public Completable updateMembers(long groupId, List<GroupMemberVo> delMembers, boolean delete) {
        return Completable.create(e -> gagMembers(delMembers, groupId, delete, e));
    }

    private void gagMembers(List list, long groupId, boolean isGag, CompletableEmitter e)
            throws Exception {
        if (!isThereInternetConnection(e)) return;
        ArrayList<String> uids = new ArrayList<>();

        StringBuilder sb = new StringBuilder();
        int i = 0, size = list.size();

        for (Object obj: list) {
            GroupMemberVo member = (GroupMemberVo) obj;
            uids.add(member.uid);
            if (i < 3) {
                sb.append(member.name);
                if (i == 2) {
                    if (size > 3) {
                        sb.append(""+size+"");
                    }
                } else {
                    if (i < size - 1) {
                        sb.append("");
                    }
                }
            }
            i++;
        }
        int code = GroupChatClient.get().gagGroupMember(groupId, uids, isGag);
        if (code == 0) {
            for (Object obj: list) {
                GroupMemberVo member = (GroupMemberVo) obj;
                member.isGag = isGag;
            }
            DatabaseManager.getInstance().getGroupMemberDao().saveMembers(list);

            String content = sb.toString();
            if (!isGag) content += "\u88ab\u4f60\u89e3\u9664\u7981\u8a00";
            else content += "";
            PushGroupMessage.updateGag(groupId, null, false, MessageVo.getSystemMsg(String.valueOf(groupId),
                    content), false);
            e.onComplete();
        } else e.onError(new AceException(code));
    }

    @Override
    public Completable quitGroup(long uid, String gid) {
        return Completable.create(e -> passJoinInvite2(uid, gid, e));
    }

    private void passJoinInvite2(long uid, String gid, CompletableEmitter e)
            throws Exception {
        if (!isThereInternetConnection(e)) return;
        int code = GroupChatClient.get().passJoinInvite(uid, gid);
        if (code == 0) {
            e.onComplete();
        } else e.onError(new AceException(code));
    }

    @Override
    public Completable setGroupAddSetting(boolean flag) {
        return Completable.create(e -> setUserJoinControl2(flag, e));
    }

    private void setUserJoinControl2(boolean flag, CompletableEmitter e)
            throws Exception {
        if (!isThereInternetConnection(e)) return;

        int code = GroupChatClient.get().setUserJoinControl(flag);
        if (code == 0) {
            PreferenceUtils.getInstance().putBoolean2("hasGroupAddSetting", flag);
            e.onComplete();
        } else e.onError(new AceException(code));
    }

    @Override
    public Completable inviteMembers(long gid, int groupType, long orgId, final ArrayList<String> members) {
        return Completable.create(e -> changeGroupType(gid, groupType, orgId, members, e));
    }

    private void changeGroupType(long gid, int groupType, long orgId, final ArrayList members, CompletableEmitter e)
            throws Exception {
        if (!isThereInternetConnection(e)) return;
        int code = GroupChatClient.get().modifyGroupType(gid, groupType, orgId, members);
        if (code == 0) {
            String orgName = AccountManager2.getInstance().getOrgName(orgId);
            String content;
            if (groupType == 5) {
                content = YbApplication.getInstance().getString(com.belrebex.base.R.string.msg_update_type_native, "", orgName);
            } else {
                content = YbApplication.getInstance().getString(com.belrebex.base.R.string.msg_update_type_normal, "");
            }
            PushGroupMessage.handleChangeType(gid, groupType, orgId, MessageVo.getSystemMsg(String.valueOf(gid), content),
                    false, members);
            e.onComplete();
        } else e.onError(new AceException(code));
    }

    @Override
    public Observable loadUsers(long gid, long orgId) {
        return Observable.create(e -> checkGroupOrg(gid, orgId, e));
    }

    private void checkGroupOrg(long gid, long orgId, ObservableEmitter e)
            throws Exception {
        if (!isThereInternetConnection(e)) return;
        ArrayList<GroupUser> users = new ArrayList<>();
        int code = GroupChatClient.get().checkGroup4Org(gid, orgId, users);
        if (code == 0) {
            e.onNext(users);
            e.onComplete();
        } else e.onError(new AceException(code));
    }

    @Override
    public Observable getGroupAddSetting() {
        return Observable.create(emitter -> fetchUserJoinControl(emitter));
    }

    private void fetchUserJoinControl(ObservableEmitter e)
            throws Exception {
        if (!isThereInternetConnection(e)) return;
        BooleanHolder joinControl = new BooleanHolder();
        int code = GroupChatClient.get().getUserJoinControl(joinControl);
        if (code == 0) {
            PreferenceUtils.getInstance().putBoolean2("hasGroupAddSetting", joinControl.getValue());
            e.onNext(joinControl.getValue());
            e.onComplete();
        } else e.onError(new AceException(code));
    }

    @Override
    public Observable checkMember(long groupId) {
        return Observable.create(e -> fetchGagGroups(groupId, e));
    }

    private void fetchGagGroups(long groupId, ObservableEmitter e)
            throws Exception {
        if (!isThereInternetConnection(e)) return;
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(groupId);
        ArrayList<Long> gids = new ArrayList<>();
        int code = GroupChatClient.get().getUserGagGroups(ids, gids);
        if (code == 0) {
            boolean hasGaged = false;
            if (gids.size() > 0) {
                hasGaged = true;
            }

            List<Long> userVos = null;
            String json = PreferenceUtils.getInstance().getString("group_gag_list");
            if (!TextUtils.isEmpty(json)) {
                userVos = (List<Long>) JsonUtils.fromJson(json, new TypeToken<List<Long>>(){}.getType());

            }
            if (userVos == null) {
                userVos = new ArrayList<>();
            }

            if (hasGaged && !userVos.contains(Long.valueOf(groupId))) {
                userVos.add(groupId);
                PreferenceUtils.getInstance().putString2("group_gag_list", JsonUtils.toJsonString(userVos));
            }
            if (!hasGaged && userVos.contains(Long.valueOf(groupId))) {
                userVos.remove(Long.valueOf(groupId));
                PreferenceUtils.getInstance().putString2("group_gag_list", JsonUtils.toJsonString(userVos));
            }
            e.onNext(hasGaged);
            e.onComplete();
        } else e.onError(new AceException(code));
    }

    /**
     * A red packet message (type 34) into the open chat of the given id, a user's or a group's: the packet's JSON
     * is its extra (what RedpacketMessageVo reads), its greeting the text. The chat's conversation sends it as
     * its own messages (single or group) and shows it once the server has it; the conversation goes on the
     * messages tab's list at once, as its own sends put it there.
     */
    @Override
    public Observable<Object> sendPacketMessage(long chatId, String packetText) {
        return Observable.create(e -> {
            if (!isThereInternetConnection(e)) return;
            ChatConversation conversation = (ChatConversation) getConversation(String.valueOf(chatId));
            RedpacketMessageVo message = new RedpacketMessageVo();
            message.handleExtra(packetText);
            RedPacketVo packet = message.redPacketVo;
            conversation.fillMessage(message, MessageVo.getSeqId(), packet != null && packet.getTitle() != null ? packet.getTitle() : "",
                    34, false, false);
            conversation.addMessage(message);
            putConversation(conversation, new EventConversationChange(conversation.getChatId()));
            e.onNext(message.seqId);
            e.onComplete();
        });
    }
}
