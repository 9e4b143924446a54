/*
 * Checks the server for a newer app version and caches the answer in preferences under
 * "versionupgradeinfo". checkUpgrade reuses the cached info unless it is missing, forced or
 * overLimit() reports it stale, and then queries only when a network connection exists;
 * checkForUpdate always queries and reports a boolean. Both turn a valid reply into stored info
 * through toUpgradeInfo, so either path updates what UpgradeState reads.
 */
package com.zendarel.update;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.UpdateStruct;
import com.belrebex.qoffice.upgrade.model.VersionUpgradeInfo;
import com.belrebex.uban.ApiConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class UpgradeChecker extends NetworkChecker {

  public Observable<VersionUpgradeInfo> checkUpgrade(boolean force) {
    return Observable.<VersionUpgradeInfo>create(emitter -> fetchUpgradeInfo(force, emitter))
        .compose(RxSchedulers.schedulerToMainTransformer());
  }

  private void fetchUpgradeInfo(boolean force, ObservableEmitter<VersionUpgradeInfo> emitter) throws Exception {
    VersionUpgradeInfo info =
        (VersionUpgradeInfo) PreferenceUtils.getInstance()
            .getObject("versionupgradeinfo", VersionUpgradeInfo.class);

    // Example: with info cached, force false and overLimit() false, the network is skipped and the
    // cached info is emitted only if hasNewVersion(); info is never null in the else branch.
    if (info == null || force || info.overLimit()) {
      if (isThereInternetConnection()) {
        UpdateStruct updateStruct = new UpdateStruct();
        // The struct is filled by the call; a return of 0 with a non-empty app url counts as a
        // valid reply.
        int ret =
            IMLoginClient.get().newUpdateCheck("1.0.4", 0, ApiConfig.updateChannel, updateStruct, 10000, false);

        if (ret == 0 && !TextUtils.isEmpty(updateStruct.getAppUrl())) {
          info = toUpgradeInfo(updateStruct);
          // A zero status emits nothing, but the reply has already been stored by toUpgradeInfo.
          if (updateStruct.getStatus() != 0) {
            emitter.onNext(info);
          }
        }
      }
    } else if (info != null && info.hasNewVersion()) {
      emitter.onNext(info);
    }
    // Completes on every path that returns normally, including no network or a failed call, so
    // subscribers get an empty stream instead of an error.
    emitter.onComplete();
  }

  /**
   * 检查是否有更新
   */
  public Observable<Boolean> checkForUpdate() {
    // Unlike checkUpgrade, no scheduler transformer is applied, so the blocking server call runs
    // on whichever thread subscribes.
    return Observable.create(this::emitUpdateCheck);
  }

  private void emitUpdateCheck(ObservableEmitter<Boolean> emitter) throws Exception {
    UpdateStruct updateStruct = new UpdateStruct();
    int ret =
        IMLoginClient.get().newUpdateCheck("1.0.4", 0, ApiConfig.updateChannel, updateStruct, 10000, false);

    if (ret == 0 && !TextUtils.isEmpty(updateStruct.getAppUrl())) {
      // The result is dropped; the call is made for its side effect of storing the reply.
      toUpgradeInfo(updateStruct);

      if (updateStruct.getStatus() != 0) {
        emitter.onNext(true);
        emitter.onComplete();
        return;
      }
    }
    // A failed call, an empty url and a zero status all end here with false.
    emitter.onNext(false);
    emitter.onComplete();
  }

  @NonNull private VersionUpgradeInfo toUpgradeInfo(UpdateStruct updateStruct) {
    VersionUpgradeInfo versionUpgradeInfo = new VersionUpgradeInfo();
    versionUpgradeInfo.setUrl(updateStruct.getAppUrl());
    versionUpgradeInfo.setDescription(updateStruct.getDescript());
    versionUpgradeInfo.setStatus(updateStruct.getStatus());
    // Stamps the current time as the last check time of the stored info.
    versionUpgradeInfo.setLastCheckTime(System.currentTimeMillis());
    versionUpgradeInfo.setVersion(updateStruct.getUpdateToVersion());
    versionUpgradeInfo.setAppSize(updateStruct.getAppSize());

    PreferenceUtils.getInstance().putObject("versionupgradeinfo", versionUpgradeInfo);
    return versionUpgradeInfo;
  }
}
