/*
 * Declares the operations the friends feature performs on its data: starting and stopping sync,
 * clearing the cache, loading friends and matched phone contacts, adding and removing friends and
 * friend requests, fetching user and org information, and looking up friends by uid or mobile.
 * Most methods report through a ResultCallback instead of returning a value. matchContacts returns
 * an RxJava Observable, and a few lookups such as findFriendEntity, isFriend, getFriendVos,
 * findFriendVo and getPhoneContactStates return their result directly.
 */
package com.belrebex.qoffice.biz.friends.data;

import com.belrebex.base.core.db.generator.FriendEntity;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.friends.model.SimpleUser;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface FriendDataSource {

    void startSync();

    void stopSync();

    void clearCache();

    void refreshFriends();

    void refreshContacts();

    void loadFriends(ResultCallback<List<FriendVo>> callback);

    void syncFriendsFromServer(ResultCallback<List<FriendVo>> callback);

    void loadMatchedContacts(ResultCallback<List<ContactsMatchedVo>> callback);

    void checkFriendStatus(String uid, ResultCallback<Boolean> callback);

    void addFriend2(SimpleUser user, ResultCallback<Void> callback);

    Observable<List<ContactsMatchedVo>> matchContacts(List<Contacts> contacts,boolean isInit);

    void removeFriend2(String uid, ResultCallback<Void> callback);

    void fetchUserInfo(String uid, ResultCallback<SimpleUser> callback);

    FriendEntity findFriendEntity(String uid);

    boolean isFriend(String uid);

    void addFriendRequest(String uid, String msg, SourceEnum sourceEnum, String alias, String mobile, final ResultCallback<Void> callback);

    void getFriendRemark(String uid, ResultCallback<String> callback);

    void fetchUserOrgInfo(ArrayList<String> uids, ResultCallback<Void> callback);

    List<FriendVo> getFriendVos();

    FriendEntity findFriendByMobile(String mobile);

    void getFriendVosAsync(ResultCallback<List<FriendVo>> callback);

    void removeFriendRequest(String uid, ResultCallback<Void> callback);

    FriendVo findFriendVo(String uid);

    void markRequestsRead();

    Map<String, PhoneContactState> getPhoneContactStates(final List<String> mobiles);

    List<ContactsMatchedVo> getAllMatchedContacts();
}
