/*
 * Fills TitleTopBar's seven @BindView fields from the inflated layout and clears them again on
 * unbind, which may be called only once.
 */
package com.belrebex.base.core.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class TitleTopBar_ViewBinding implements Unbinder {
    private TitleTopBar target;

    @UiThread
    public TitleTopBar_ViewBinding(TitleTopBar target, View source) {
        this.target = target;

        // Each typed lookup throws, naming the field, when the id is absent under source or the
        // view is not of the requested class.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.back, "field 'backBtn'", FontIcon.class);
        target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
        target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitleTv'", TextView.class);
        target.helpIv = Utils.findRequiredViewAsType(source, R.id.help_iv, "field 'helpIv'", FontIcon.class);
        target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeBtn'", FontIcon.class);
        // The divider is bound as a plain View, so findRequiredView only checks that the id exists
        // and no cast is needed.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleTopBar target = this.target;
        // target is nulled first, so a repeated unbind throws this exception instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.backBtn = null;
        target.backLayout = null;
        target.subTitleTv = null;
        target.helpIv = null;
        target.closeBtn = null;
        target.divider = null;
    }
}
