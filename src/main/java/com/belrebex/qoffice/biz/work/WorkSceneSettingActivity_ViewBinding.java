/*
 * Binds mRvList and the right_tv click to WorkSceneSettingActivity, so tapping right_tv calls
 * save() through a debounced listener, and undoes both in unbind.
 */
package com.belrebex.qoffice.biz.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class WorkSceneSettingActivity_ViewBinding implements Unbinder
{
    private WorkSceneSettingActivity target;
    private View                     rightTvView;

    @UiThread
    public WorkSceneSettingActivity_ViewBinding(final WorkSceneSettingActivity target, View source)
    {
        this.target = target;
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        // right_tv backs no field; only its click handler is bound, so this reference is kept
        // solely for unbind.
        View view = Utils.findRequiredView(source, R.id.right_tv, "method 'save'");
        rightTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.save();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        WorkSceneSettingActivity target = this.target;
        // A repeated unbind throws here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvList = null;

        // Removing the listener drops its captured reference to the activity.
        rightTvView.setOnClickListener(null);
        rightTvView = null;
    }
}
