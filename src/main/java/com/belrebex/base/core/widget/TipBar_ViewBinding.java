/*
 * Connects TipBar's @BindView fields to views in the inflated layout and releases them again. The
 * constructor runs when TipBar calls ButterKnife.bind and assigns each typed view straight into a
 * field. unbind nulls the same fields and may be called only once.
 */
package com.belrebex.base.core.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class TipBar_ViewBinding implements Unbinder {
    private TipBar target;

    @UiThread
    public TipBar_ViewBinding(TipBar target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing under source or the view is
        // of another type.
        target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'iconView'", FontIcon.class);
        target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTv'", TextView.class);
        target.moreIcon = Utils.findRequiredViewAsType(source, R.id.more_icon, "field 'moreIcon'", FontIcon.class);
        target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", CustomizedButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TipBar target = this.target;
        // target is cleared before the fields, so a second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconView = null;
        target.tipTv = null;
        target.moreIcon = null;
        target.tipLayout = null;
        target.imageView = null;
        target.rightBtn = null;
    }
}
