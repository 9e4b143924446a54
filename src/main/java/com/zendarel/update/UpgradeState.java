/*
 * Answers, from the cached upgrade info alone and without any network call, whether a newer
 * version is known; UpgradeChecker writes that cache.
 */
package com.zendarel.update;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.qoffice.upgrade.model.VersionUpgradeInfo;

/**
 * 版本检测状态
 */
public class UpgradeState {

  /**
   * 是否有本地方存储的新版本
   *
   * @return true:有新版本， false:没有新版本
   */
  public static boolean hasCachedNewVersion() {

    VersionUpgradeInfo info =
        (VersionUpgradeInfo) PreferenceUtils.getInstance()
            .getObject("versionupgradeinfo", VersionUpgradeInfo.class);

    // No cached info counts as no new version.
    return info != null && info.hasNewVersion();
  }
}
