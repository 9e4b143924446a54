/*
 * Reacts to a work-circle message notice by syncing feeds at once while WorkCircleActivity is
 * alive, and otherwise recording an entry for the org in the locale repo under a fixed key.
 */
package com.belrebex.qoffice.biz.circle.data;

import com.zendarel.repo.RepoProvider;
import com.belrebex.protocol.workcircle.WorkCircleInterface;
import com.belrebex.qoffice.biz.circle.WorkCircleActivity;

public class CircleMessageNotify extends WorkCircleInterface {

  @Override
  protected void notifyMsg(long orgId, long uuid, int type) {
    if (WorkCircleActivity.isAlive) {
      CircleRepositoryImpl.getInstance().syncFeeds();
    } else {
      RepoProvider.getInstance().getLocaleRepo().update("2603492", orgId, 1, true);
    }
  }
}
