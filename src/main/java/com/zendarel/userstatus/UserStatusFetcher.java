/*
 * Loads the status of every user in each organization of the current account and emits one map
 * from org id to a map of uid to status. The class is a lazily created singleton. Each
 * subscription queries the server org by org and ends with an error at the first failed org, so
 * partial results are never emitted. Without a network connection it returns early after the
 * inherited check, which is given the emitter.
 */
package com.zendarel.userstatus;

import com.zendarel.holder.LongHolder2;
import com.zendarel.account.AccountManager2;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.protocol.userstatus.USInfo;
import com.belrebex.protocol.userstatus.UserStatusClient;
import com.belrebex.qoffice.userstatus.model.UserStatusMapper;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户状态加载
 */
public class UserStatusFetcher extends NetworkChecker {
  private static UserStatusFetcher instance;

  private UserStatusFetcher() {
  }

  public static UserStatusFetcher getInstance() {
    if (instance == null) {
      instance = new UserStatusFetcher();
    }
    return instance;
  }

  public Observable<Map<Long, Map<String, UserStatusVO>>> fetchAllUserStatus() {
    return Observable.create(this::fetchStatuses);
  }

  private void fetchStatuses(ObservableEmitter<Map<Long, Map<String, UserStatusVO>>> emitter) throws Exception {

    if (!isThereInternetConnection(emitter)) {
      return;
    }

    Map<Long, Map<String, UserStatusVO>> allStatus = new HashMap<>();
    for (Long orgId : AccountManager2.getInstance().getOrgIds()) {
      ArrayList<USInfo> infos = new ArrayList<>();
      LongHolder2 ts = new LongHolder2();
      // The lists and holder are filled as outputs of the call; any nonzero return aborts the
      // whole load.
      int ret = UserStatusClient.get().checkOrgUserStatus(orgId, 0, infos, ts);
      if (ret == 0) {
        Map<String, UserStatusVO> statusVOMap = new HashMap<>();
        for (USInfo info : infos) {
          UserStatusVO vo = UserStatusMapper.INSTANCE.boToVo(info);
          // Statuses are keyed by uid, so a repeated uid keeps the later entry.
          statusVOMap.put(info.getUid(), vo);
        }
        allStatus.put(orgId, statusVOMap);
      } else {
        // The error names the org and return code, and statuses already collected for earlier orgs
        // are discarded.
        emitter.onError(new Exception("checkOrgUserStatus failed, orgId=" + orgId + ", ret=" + ret));
        return;
      }
    }

    emitter.onNext(allStatus);
    emitter.onComplete();
  }
}
