/*
 * Looks up the five views of an IndustryTempHolder, two as plain Views and three with their types
 * checked, and nulls them all on unbind. The root id comes from the base module's R class, and the
 * rest come from the app's R class.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class IndustryTempHolder_ViewBinding implements Unbinder {
  private IndustryTempHolder target;

  @UiThread
  public IndustryTempHolder_ViewBinding(IndustryTempHolder target, View source) {
    this.target = target;

    // findRequiredView only checks that the id exists, because mRlRoot and mRlEffectContainer are
    // declared as plain View and need no type check.
    target.mRlRoot = Utils.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
    target.mRlEffectContainer = Utils.findRequiredView(source, com.belrebex.haxc.R.id.rl_effect_container, "field 'mRlEffectContainer'");
    // The typed lookups also throw if the view found has a different class, for example if
    // iv_effect were not an ImageView.
    target.mIvEffect = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.iv_effect, "field 'mIvEffect'", ImageView.class);
    target.mLlAdContainer = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.ll_ad_container, "field 'mLlAdContainer'", LinearLayout.class);
    target.mMarqueeView = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.marquee_view, "field 'mMarqueeView'", ViewFlipper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndustryTempHolder target = this.target;
    // Once target is null, any further unbind throws instead of repeating the clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlRoot = null;
    target.mRlEffectContainer = null;
    target.mIvEffect = null;
    target.mLlAdContainer = null;
    target.mMarqueeView = null;
  }
}
