/*
 * Screen callback that receives the shortcut list loaded by HomeShortcutPresenter.
 */
package com.zendarel.work.presenter;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.work.model.Shortcut;

import java.util.List;

public interface ShortcutView extends LoadingView {
    void showShortcuts(List<Shortcut> list);
}
