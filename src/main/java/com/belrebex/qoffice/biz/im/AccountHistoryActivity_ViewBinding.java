/*
 * Butterknife binding for AccountHistoryActivity: the constructor looks up three views by id and
 * assigns them to the activity's fields, and unbind clears those fields again.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.refreshlist.PullToRefreshListView;
import com.belrebex.haxc.R;

public class AccountHistoryActivity_ViewBinding implements Unbinder {
    private AccountHistoryActivity target;

    @UiThread
    public AccountHistoryActivity_ViewBinding(AccountHistoryActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so a layout change fails here at bind time.
        target.titleTopBar = Utils.findRequiredViewAsType(source, R.id.title_top_bar, "field 'titleTopBar'", TitleTopBar.class);
        target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
        target.empty = Utils.findRequiredViewAsType(source,
                R.id.empty, "field 'empty'", StandardEmptyView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        AccountHistoryActivity target = this.target;
        // A second unbind throws. target is cleared first so the binding keeps no reference to the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTopBar = null;
        target.mPullRefreshListView = null;
        target.empty = null;
    }
}
