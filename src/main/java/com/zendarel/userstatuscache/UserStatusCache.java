/*
 * Keeps user statuses in one static map of org id to uid to status, shared by all instances, and
 * answers lookups from it. refresh replaces the map from UserStatusFetcher and ignores errors,
 * while the observable lookups emit the cached map first and query the server only when it is
 * empty, saving what they fetch. The synchronous getters read only the map and return null when
 * nothing matches.
 */
package com.zendarel.userstatuscache;

import com.zendarel.userstatus.UserStatusFetcher;
import com.zendarel.userstatus.UserStatusProvider;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;

import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserStatusCache implements UserStatusProvider {

  private static Map<Long, Map<String, UserStatusVO>> cache = new ConcurrentHashMap<>();

  @Override
  public void refresh() {

    UserStatusFetcher.getInstance()
        .fetchAllUserStatus()
        .compose(RxSchedulers.ioToMainTransformer())
        .subscribe(UserStatusCache::updateCache, UserStatusCache::ignoreLoadError);
  }

  private static void updateCache(Map<Long, Map<String, UserStatusVO>> allStatuses) throws Exception {
    // A null or empty result leaves the old data in place instead of wiping it.
    if (allStatuses != null && allStatuses.size() > 0) {
      cache.clear();
      cache.putAll(allStatuses);
    }
  }

  @Override
  public Observable<Map<Long, Map<String, UserStatusVO>>> fetchAllUserStatus() {

    // concat subscribes to the server fetch only when the cached emission is filtered out as
    // empty, and take(1) stops after the first non-empty map. Example: with data cached the server
    // is never called; with an empty cache the fetched map is saved and emitted. The live cache
    // map is emitted, not a copy.
    return Observable.concat(cachedStatuses(), fetchFromServer())
        .filter(UserStatusCache::isNonEmpty)
        .take(1)
        .compose(RxSchedulers.ioToMainTransformer());
  }

  private static boolean isNonEmpty(Map<Long, Map<String, UserStatusVO>> allStatuses)
      throws Exception {
    return allStatuses != null && !allStatuses.isEmpty();
  }

  @Override
  public UserStatusVO getStatus(long orgId, String uid) {
    Map<String, UserStatusVO> allStatus = cache.get(orgId);
    // An org with an empty map is treated like a missing one.
    if (allStatus != null && !allStatus.isEmpty()) {
      return allStatus.get(uid);
    }
    return null;
  }

  @Override
  public UserStatusVO getStatusByUid(String uid) {
    if (cache.isEmpty()) return null;

    // Scans orgs in the map's iteration order and returns the first status whose own uid matches,
    // ignoring the map keys.
    for (Map<String, UserStatusVO> userStatusMap : cache.values()) {
      for (UserStatusVO userStatus : userStatusMap.values()) {
        if (userStatus.getUid().equals(uid)) {
          return userStatus;
        }
      }
    }
    return null;
  }

  @Override
  public Observable<UserStatusVO> getStatusAsync(long orgId, String uid) {

    // Takes the first non-empty map from cache or server, then emits the status if present; if
    // that map lacks the uid, the stream completes empty without trying the server.
    return Observable.concat(cachedStatuses(), fetchFromServer())
        .filter(UserStatusCache::isLoaded)
        .take(1)
        .filter(allStatus -> extractStatus(orgId, uid, allStatus) != null)
        .map(allStatus -> extractStatus(orgId, uid, allStatus))
        .compose(RxSchedulers.ioToMainTransformer());
  }

  private static boolean isLoaded(Map<Long, Map<String, UserStatusVO>> allStatuses)
      throws Exception {
    return allStatuses != null && !allStatuses.isEmpty();
  }

  private static UserStatusVO extractStatus(long orgId, String uid,
      Map<Long, Map<String, UserStatusVO>> allStatuses) throws Exception {
    Map<String, UserStatusVO> orgStatuses = allStatuses.get(orgId);
    return orgStatuses == null ? null : orgStatuses.get(uid);
  }

  private Observable<Map<Long, Map<String, UserStatusVO>>> fetchFromServer() {
    return UserStatusFetcher.getInstance()
        .fetchAllUserStatus()
        .doOnNext(UserStatusCache::saveToCache)
        .doOnError(UserStatusCache::ignoreFetchError);
  }

  private static void ignoreLoadError(Throwable throwable) throws Exception {

  }

  private static void ignoreFetchError(Throwable throwable) throws Exception {

  }

  private static void saveToCache(Map<Long, Map<String, UserStatusVO>> statuses)
      throws Exception {
    if (statuses != null) {
      // Put then retain makes the cache match the result org by org: cache {1,2} with result {2,3}
      // ends as {2,3}, and an empty result empties the cache, unlike updateCache.
      cache.putAll(statuses);
      cache.keySet().retainAll(statuses.keySet());
    }
  }

  private Observable<Map<Long, Map<String, UserStatusVO>>> cachedStatuses() {
    return Observable.just(cache);
  }

  @Override
  public void clear() {
    if (cache != null) cache.clear();
  }
}
