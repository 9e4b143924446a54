/*
 * Fills MySelfDetailActivity's seven annotated view fields from a source hierarchy and sets them
 * back to null on unbind. Each lookup is required, so a missing id makes the constructor throw.
 * Five fields are checked as TextView, while the short-number layout and the address icon stay
 * plain Views. No listeners are attached, so unbind only clears fields.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class MySelfDetailActivity_ViewBinding implements Unbinder {
    private MySelfDetailActivity target;

    @UiThread
    public MySelfDetailActivity_ViewBinding(MySelfDetailActivity target, View source) {
        this.target = target;

        target.addressTv1 = Utils.findRequiredViewAsType(source, R.id.address_tv1, "field 'addressTv1'", TextView.class);
        target.addressTv2 = Utils.findRequiredViewAsType(source, R.id.address_tv2, "field 'addressTv2'", TextView.class);
        target.addressTv3 = Utils.findRequiredViewAsType(source, R.id.address_tv3, "field 'addressTv3'", TextView.class);
        // These two stay plain View lookups; the activity only changes their visibility.
        target.shortNumberLayout = Utils.findRequiredView(source, R.id.short_number_layout, "field 'shortNumberLayout'");
        target.shortNumberTv = Utils.findRequiredViewAsType(source, R.id.short_number, "field 'shortNumberTv'", TextView.class);
        target.mSignatureTv = Utils.findRequiredViewAsType(source, R.id.signature_tv, "field 'mSignatureTv'", TextView.class);
        target.addressIcon = Utils.findRequiredView(source, R.id.address_icon, "field 'addressIcon'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MySelfDetailActivity target = this.target;
        // A repeated unbind throws here, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addressTv1 = null;
        target.addressTv2 = null;
        target.addressTv3 = null;
        target.shortNumberLayout = null;
        target.shortNumberTv = null;
        target.mSignatureTv = null;
        target.addressIcon = null;
    }
}
