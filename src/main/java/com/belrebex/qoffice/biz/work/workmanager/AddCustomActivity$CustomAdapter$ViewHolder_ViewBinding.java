/*
 * Wires the icon, name and status views of a custom-card grid cell into AddCustomActivity's
 * ViewHolder fields on construction, and nulls them on unbind. A second unbind throws.
 */
package com.belrebex.qoffice.biz.work.workmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.haxc.R;

public class AddCustomActivity$CustomAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AddCustomActivity.CustomAdapter.ViewHolder target;

    @UiThread
    public AddCustomActivity$CustomAdapter$ViewHolder_ViewBinding(AddCustomActivity.CustomAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws with the field name if the id is missing or the view has another
        // type, so the item_common_tool layout must contain all three views.
        target.mIconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'mIconView'", SimpleDraweeView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
        target.mStatusFi = Utils.findRequiredViewAsType(source, R.id.status_fi, "field 'mStatusFi'", FontIconWidget.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddCustomActivity.CustomAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so a repeated unbind hits the check above.
        this.target = null;

        target.mIconView = null;
        target.mNameTv = null;
        target.mStatusFi = null;
    }
}
