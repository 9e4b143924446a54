/*
 * Runnable that logs an activity start, increments the owner's shared activityCount, and then
 * always asks SessionLifecycleCallbacks to refresh the session for that owner.
 */
package com.valrerex.analitics.common;

import android.app.Activity;

import com.zendarel.analytics.LogUtil2;

final class ActivityStartedTask implements Runnable {

  final SessionLifecycleCallbacks owner;
  final Activity activity;
  ActivityStartedTask(SessionLifecycleCallbacks owner, Activity activity) {
    this.owner = owner;
    this.activity = activity;
  }

  @Override public final void run() {
    LogUtil2.logChunksAltTag(activity.getClass().getSimpleName() + "-->onActivityStarted");
    owner.activityCount++;
    // Only the start that raises the count from 0 to 1, and not during a configuration change,
    // calls recordBackCount.
    if (owner.activityCount == 1 && !owner.changingConfigurations) {
      SessionLifecycleCallbacks.recordBackCount(activity);
    }
    SessionLifecycleCallbacks.refreshSession(owner);
  }

}
