/*
 * Fills a banner ViewHolder's image and close fields from an inflated item view, and clears them
 * again on unbind.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class BannerLoopPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BannerLoopPagerAdapter.ViewHolder target;

    @UiThread
    public BannerLoopPagerAdapter$ViewHolder_ViewBinding(BannerLoopPagerAdapter.ViewHolder target, View source) {
        this.target = target;

        // The image must be a SimpleDraweeView or the lookup throws. close is bound as a plain
        // View, and a missing id throws for either one.
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", SimpleDraweeView.class);
        target.close = Utils.findRequiredView(source, com.belrebex.haxc.R.id.close, "field 'close'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BannerLoopPagerAdapter.ViewHolder target = this.target;
        // unbind works once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
        target.close = null;
    }
}
