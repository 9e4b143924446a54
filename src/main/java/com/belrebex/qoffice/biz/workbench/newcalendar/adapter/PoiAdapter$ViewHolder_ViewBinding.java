/*
 * Butter Knife binding for PoiAdapter.ViewHolder. The constructor finds the address text,
 * description text and divider line in the inflated row and assigns them to the holder's fields. A
 * required lookup fails when its view is absent from the layout. unbind nulls the same three
 * fields and releases the holder.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class PoiAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PoiAdapter.ViewHolder target;

    @UiThread
    public PoiAdapter$ViewHolder_ViewBinding(PoiAdapter.ViewHolder target, View source) {
        this.target = target;

        target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
        target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
        target.divideLine = Utils.findRequiredView(source, R.id.divide_line, "field 'divideLine'");
    }

    @CallSuper
    @Override
    public void unbind() {
        PoiAdapter.ViewHolder target = this.target;
        // The target is cleared on the first call, so a second unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addressTv = null;
        target.descTv = null;
        target.divideLine = null;
    }
}
