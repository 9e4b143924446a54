/*
 * Serves the user's groups from an in-memory cache keyed by cid, backed by the local group manager
 * and by GroupChatClient. getGroups fetches joined groups since a stored version, and
 * convertGroupInfos merges them into stored groups, replaces the stored set, rebuilds the cache,
 * refreshes matching conversations and drops some group conversations that are no longer cached.
 * Each fetched group also updates the search index. getAllGroups and getGroup read the local store
 * while preferring or filling the cache, and saveGroup writes cache, store and index together. The
 * Observables returned here do nothing until subscribed.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.google.common.base.Joiner;
import com.zendarel.contacts.GroupService;
import com.belrebex.component.AppContext;
import com.zendarel.chat.ErrorCodeResolver;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.cache2.ChatMessageView;
import com.zendarel.repo.RepoProvider;
import com.zendarel.indexmanager.IndexManager;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.protocol.groupchat.GetGroupBaseInfoCallback;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupstruct.GroupInfo;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.data.impl.ConversationRepository;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GroupDataImpl extends NetworkChecker implements GroupService {

    /**
     * Sorts empty names first, then names starting with a non-Chinese character, then those
     * starting with a Chinese one; within each of these, the default-locale Collator decides.
     * Example: "Alpha" against a Chinese-led name returns -1.
     */
    public static Comparator<GroupVo> nameComparator = new Comparator<GroupVo>() {

        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(GroupVo o1, GroupVo o2) {

            // An empty name on o1 returns -1, or 0 when o2's name is empty too.
            if (TextUtils.isEmpty(o1.name)) {
                return TextUtils.isEmpty(o2.name) ? 0 : -1;
            } else if (TextUtils.isEmpty(o2.name)) {
                return 1;
            }

            char first = o1.name.charAt(0);
            char second = o2.name.charAt(0);
            boolean firstCHI = DensityUtils.isChinese(first);
            boolean secondCHI = DensityUtils.isChinese(second);

            //非中文在前
            if (firstCHI) {
                if (!secondCHI) return 1;
            } else {
                if (secondCHI) {
                    return -1;
                }
            }

            return collator.compare(o1.name, o2.name);
        }
    };

    /**
     * Cleared and rebuilt wholesale by getAllGroups and convertGroupInfos, so entries added
     * elsewhere last only until the next such call.
     */
    private ConcurrentHashMap<Long, GroupVo> groupCache = new ConcurrentHashMap<>();

    /**
     * Also refreshes the search index from the group's name and member names.
     */
    public void saveGroup(GroupVo vo) {
        groupCache.put(vo.cid, vo);
        AppContext.getInstance().getGroupManager().saveGroup(vo);
        cacheGroupNames(vo);
    }

    @Override
    public void removeGroup(long gid) {
        // The search index entry is not touched here.
        groupCache.remove(gid);
        AppContext.getInstance().getGroupManager().deleteGroup(gid);
    }

    @Override
    public GroupVo getGroupByCid(String cid) {
        // Looks only at groups with memberCount 2 and exactly two members, and returns the first
        // one where a member's user id equals cid, or else null.
        List<GroupVo> groups = AppContext.getInstance().getGroupManager().getGroupsByType();
        if (groups != null && groups.size() > 0) {
            for (GroupVo vo : groups) {
                if (vo.memberCount != 2 || vo.members == null || vo.members.size() != 2) continue;
                for (GroupUser user : vo.members) {
                    if (user.getUserId().equals(cid)) {
                        return vo;
                    }
                }
            }
        }

        return null;
    }

    //从数据库读取群列表，内存中已有的群优先使用内存中的对象
    @Override
    public Observable<List<GroupVo>> getAllGroups() {
        return Observable.create(new ObservableOnSubscribe<List<GroupVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GroupVo>> e) throws Exception {
                List<GroupVo> list = AppContext.getInstance().getGroupManager().getGroups();
                // An empty store also empties the cache and emits an empty list.
                if (CollectionUtils.isEmpty(list)) {
                    groupCache.clear();
                    e.onNext(new ArrayList<GroupVo>());
                } else {
                    List<GroupVo> groups = new ArrayList<>();
                    for (GroupVo groupVo : list) {
                        if (groupCache.containsKey(groupVo.cid)) {
                            groups.add(groupCache.get(groupVo.cid));
                        } else {
                            groups.add(groupVo);
                        }
                    }

                    // The cache ends up holding exactly the stored groups. Cached objects are kept
                    // where both exist, and cached groups the store no longer has are dropped.
                    groupCache.clear();
                    for (GroupVo group : groups) {
                        groupCache.put(group.cid, group);
                    }
                    e.onNext(groups);
                }
                e.onComplete();
            }
        });

    }

    //数据库和网络同步
    @Override
    public Observable<List<GroupVo>> getGroups(final boolean force) {
        return Observable.create(new ObservableOnSubscribe<List<GroupInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<GroupInfo>> e) throws Exception {
                        if (isThereInternetConnection()) {

                            BooleanHolder booleanHolder = new BooleanHolder();

                            // force starts from version 0, asking for the full list.
                            long version = PreferenceUtils.getInstance().getLong("group_version_new_v1");
                            if (force) {
                                version = 0;
                            }
                            ArrayList<GroupInfo> list = new ArrayList<>();
                            LongHolder2 nextVersion = new LongHolder2();
                            int ret = GroupChatClient.get().getJoinedGroups(version, 1, 9, booleanHolder, list, nextVersion);
                            if (ret == 0) {
                                // The version is stored and the list emitted only when ret is zero.
                                PreferenceUtils.getInstance().putLong2("group_version_new_v1", nextVersion.get());
                                e.onNext(list);
                            }
                        }
                        // When offline or when ret is nonzero, nothing is emitted, so the map
                        // step, the store and the cache are left as they were.
                        e.onComplete();
                    }
                })
                .map(new Function<List<GroupInfo>, List<GroupVo>>() {
                    @Override
                    public List<GroupVo> apply(List<GroupInfo> list) throws Exception {
                        // Conversion runs first; then each fetched group's name and avatar-user
                        // names go to the search index.
                        List<GroupVo> groupVos = convertGroupInfos(list);

                        for (GroupInfo info : list) {
                            cacheAvatarNames(info);
                        }
                        return groupVos;
                    }
                });
    }

    private List<GroupVo> convertGroupInfos(List<GroupInfo> list) {
        ConversationRepository imRepo = (ConversationRepository) RepoProvider.getInstance().getImRepo();
        List<GroupVo> res = new ArrayList<>();
        List<ChatConversation> hasConv = new ArrayList<>();
        // The cache is cleared even when list is empty, while the store is only replaced for a
        // non-empty list.
        groupCache.clear();
        if (list != null && list.size() > 0) {
            for (GroupInfo groupInfo : list) {
                // the stored group keeps its settings (its detail), which the server's list does not carry
                GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(groupInfo.getGroupId());
                if (groupVo == null) groupVo = new GroupVo();
                groupVo.setFromNet(groupInfo);

                // An open conversation for the group is refreshed from it, and all such
                // conversations are re-added in one batch after the loop.
                ChatConversation chatMessageView = (ChatConversation) imRepo.getConversation(String.valueOf(groupInfo.getGroupId()));
                if (chatMessageView != null) {
                    chatMessageView.loadFromGroup(groupVo);
                    hasConv.add(chatMessageView);
                }

                res.add(groupVo);
                groupCache.put(groupVo.cid, groupVo);
            }

            AppContext.getInstance().getGroupManager().replaceGroups(res);
        }
        //解散的群从列表移除
        List<ChatConversation> views = imRepo.getGroupList();
        List<String> gidList = new ArrayList<>();
        for (ChatMessageView view : views) {
            // Chat ids are parsed as longs to match the cache keys. Only conversations that pass
            // both the message-count and sending checks and are missing from the rebuilt cache are
            // removed.
            if (view.getMessageCount() == 2 && view.isSending() && !groupCache.containsKey(Long.valueOf(view.getChatId()))) {
                gidList.add(view.getChatId());
            }
        }

        if (gidList.size() > 0){
            imRepo.removeGroups(gidList);
        }

        if (hasConv.size() > 0) {
            imRepo.addConversations(hasConv);
        }

        return res;
    }

    @Override
    public void fetchGroupInfo(long groupId, String groupName, String consortId, final ResultCallback<GroupVo> callback) {
        // The callback gets data only when checkGroupResult accepts retCode, and then by way of
        // ThreadUtils.post.
        GroupChatClient.get().async_getGroupBaseInfo(groupId, consortId, groupName, 500, new GetGroupBaseInfoCallback() {
            @Override
            protected void process(int retCode, final GroupInfo groupInfo) {
                if (ErrorCodeResolver.checkGroupResult(retCode, callback)) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            // The result is a fresh GroupVo; it is neither cached nor saved.
                            GroupVo vo = new GroupVo();
                            vo.setFromNet(groupInfo);

                            callback.onDataReceived(vo);
                        }
                    });
                }
            }
        });
    }

    @Override
    public GroupVo getGroup(long cid) {
        // Read-through: a miss falls back to the store and caches any group found, and a group
        // missing from both returns null.
        GroupVo group = groupCache.get(cid);
        if (group == null) {
            group = AppContext.getInstance().getGroupManager().getGroup(cid);
            if (group != null) {
                groupCache.put(cid, group);
            }
        }

        return group;
    }

    private void cacheAvatarNames(GroupInfo info) {
        // Builds the index text from the group name and the non-empty avatar-user names, joined by
        // "|". For example, name Team with users A and B gives Team|A|B. A group with no name is
        // not indexed.
        ArrayList<GroupUser> users = info.getAvatarUser();
        String idNames = "";
        if (users != null && users.size() > 0) {
            List<String> names = new ArrayList<>();
            for (GroupUser user : users) {
                if (TextUtils.isEmpty(user.getUserName())) continue;
                names.add(user.getUserName());
            }
            if (names.size() > 0) {
                idNames = Joiner.on("|").join(names);
            }
        }

        if (TextUtils.isEmpty(info.getGroupName())) return;

        IndexManager.getInstance().updateGroupIndex(info.getGroupId(), Joiner.on("|").join(info.getGroupName(), idNames), false);
    }

    private void cacheGroupNames(GroupVo vo) {
        // Same index text as cacheAvatarNames, built from the stored member list instead of the
        // avatar users.
        List<GroupUser> members = vo.members;
        String idNames = "";
        if (members != null && members.size() > 0) {
            List<String> names = new ArrayList<>();
            for (GroupUser user : members) {
                if (TextUtils.isEmpty(user.getUserName())) continue;
                names.add(user.getUserName());
            }
            if (names.size() > 0) {
                idNames = Joiner.on("|").join(names);
            }
        }

        if (TextUtils.isEmpty(vo.name)) return;

        IndexManager.getInstance().updateGroupIndex(vo.cid, Joiner.on("|").join(vo.name, idNames), false);
    }

    @Override
    public GroupVo getGroupOfOrg(long organizationCompanyId, long organizationId) {
        // A match needs a positive orgId equal to organizationCompanyId and a departmentId equal
        // to organizationId.
        for (GroupVo groupVo : groupCache.values()) {
            if (groupVo.orgId > 0 && groupVo.orgId == organizationCompanyId
                    && groupVo.departmentId == organizationId) {
                return groupVo;
            }
        }

        //groupcache没有就从数据库拿，并放入缓存
        List<GroupVo> groupVos = AppContext.getInstance().getGroupManager().getGroupsByOrg(organizationCompanyId, organizationId);
        // Groups from the store are cached one by one until the first match, so any after it stay
        // uncached.
        if (groupVos != null && groupVos.size() > 0) {
            for (GroupVo g : groupVos) {
                groupCache.put(g.cid, g);
                if (g.orgId > 0 && g.orgId == organizationCompanyId && g.departmentId == organizationId) {
                    return g;
                }
            }
        }

        return null;
    }


    @Override
    public void clearGroups() {
        // Only memory is cleared; getGroup and getGroupOfOrg refill from the store on demand.
        groupCache.clear();
    }

}
