/*
 * Callbacks a scene edit list uses to report card removals, additions and other changes.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import com.belrebex.qoffice.biz.work.model.HomeCardVo;

public interface SceneEditCallback {

  void onRemove(HomeCardVo card);

  void onAdd(HomeCardVo card);

  void onDataChanged();
}
