/*
 * Contract for looking up user statuses by organization and uid, either synchronously from held
 * data or as an observable, plus refreshing and clearing that data.
 */
package com.zendarel.userstatus;

import com.belrebex.qoffice.userstatus.model.UserStatusVO;

import io.reactivex.Observable;

import java.util.Map;

public interface UserStatusProvider {
  public void refresh();

  Observable<Map<Long, Map<String, UserStatusVO>>> fetchAllUserStatus();

  UserStatusVO getStatus(long orgId, String uid);

  UserStatusVO getStatusByUid(String uid);

  Observable<UserStatusVO> getStatusAsync(long orgId, String uid);

  void clear();
}
